/*
 * Covers SinglePlayMenuActivity as reached from a running board, reusing BoardTest's helpers and
 * its ek_config preferences. The tests check the finish counts it shows, when its back-to-game
 * button is hidden, the level buttons that store a new puzzle and open the board through
 * SplashActivity, and its settings popup. Each test leaves the board either through pause and
 * exit, which keeps the game on, or through the board's settings, and then opens whatever the
 * board started.
 */
package com.ek.sudoku;

import static com.ek.sudoku.BoardTest.answerLatestDialog;
import static com.ek.sudoku.BoardTest.config;
import static com.ek.sudoku.BoardTest.latestPopup;
import static com.ek.sudoku.BoardTest.started;
import static com.ek.sudoku.BoardTest.tap;
import static com.ek.sudoku.BoardTest.tapInPopup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * What the menu does, reached from the board as a user reaches it.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    @Before
    public void freshProcess() {
        // The hint record is reset before each test so no test depends on what an earlier one left
        // in it.
        GameData.hintCountRecord = "06-22;10";
    }

    /** Leaves the board for the menu: with the game kept (pause, exit) or from its settings. */
    static Activity menu(MainActivity board, boolean keepGame) {
        if (keepGame) {
            tap(board, R.id.btnPause);
            tapInPopup(R.id.btnPauseExitToMainScreen);
            // Exit asks first, and OK confirms it.
            answerLatestDialog(DialogInterface.BUTTON_POSITIVE);
        } else {
            tap(board, R.id.btnConfigMenu);
            tapInPopup(R.id.btnConfigToSingleMenu);
        }
        // Opens the menu activity that the board started on the way out.
        return App.follow(board);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theMenuShowsTheFinishCountsAndBackToTheGameReturnsToIt() {
        // Only easy and master are stored, so normal must fall back to 0.
        config().edit().putInt("FINISH_TIMES_EASY", 3).putInt("FINISH_TIMES_MASTER", 7).commit();
        MainActivity board = BoardTest.start(BoardTest.PUZZLE, BoardTest.PUZZLE);
        Activity menu = menu(board, true);
        assertEquals("3", text(menu, R.id.txtFinishTimesEasy));
        assertEquals("0", text(menu, R.id.txtFinishTimesNormal));
        assertEquals("7", text(menu, R.id.txtFinishTimesMaster));

        View back = menu.findViewById(R.id.btnSinglePlayMenuBackToTheGame);
        assertEquals(View.VISIBLE, back.getVisibility());
        // Back to the game goes through SplashActivity, which opens the board again.
        tap(back);
        Activity splash = App.follow(menu);
        assertEquals(SplashActivity.class, splash.getClass());
        MainActivity game = (MainActivity) App.follow(splash);
        // The kept game comes back: the given 5, and (1,3) still blank.
        assertEquals("5", BoardTest.cell(game, 1, 1).getText().toString());
        assertEquals("", BoardTest.cell(game, 1, 3).getText().toString());
    }

    @Test
    public void onAFirstStartTheMenuHidesBackToTheGame() {
        // A first start with no game on, left through settings, hides the back button.
        Activity menu = menu((MainActivity) App.start(), false);
        assertEquals(View.INVISIBLE, menu.findViewById(R.id.btnSinglePlayMenuBackToTheGame).getVisibility());
    }

    @Test
    public void aLevelButtonDrawsAPuzzleOfThatLevelAndOpensItOnTheBoard() {
        // A running clock and a note, both of which picking a level must reset.
        config().edit().putInt("GAME_TIME_SEC", 500).putString("NOTE", "1,3,6;").commit();
        Activity menu = menu((MainActivity) App.start(), false);
        tap(menu, R.id.btnSinglePlayMenuMaster);

        assertEquals("MASTER", config().getString("GAME_MODE", ""));
        assertEquals(0, config().getInt("GAME_TIME_SEC", -1));
        assertEquals("", config().getString("NOTE", null));
        String puzzle = config().getString("sudoku_questions", "");
        // A master puzzle has 25 givens.
        assertEquals(25, puzzle.replace("0", "").length());
        // The menu finishes itself after starting the board.
        assertTrue(menu.isFinishing());
        // The menu starts the splash, and the splash starts the board.
        MainActivity game = (MainActivity) App.follow(App.follow(menu));
        for (int i = 0; i < 81; i++) {
            char given = puzzle.charAt(i);
            assertEquals(given == '0' ? "" : String.valueOf(given), BoardTest.cell(game, i / 9 + 1, i % 9 + 1).getText().toString());
        }
    }

    @Test
    public void whileAGameIsOnALevelButtonAsksFirst() {
        Activity menu = menu(BoardTest.start(BoardTest.PUZZLE, BoardTest.PUZZLE), true);
        tap(menu, R.id.btnSinglePlayMenuEasy);
        answerLatestDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(BoardTest.PUZZLE, config().getString("sudoku_questions", ""));
        // Cancel keeps the running puzzle and starts nothing.
        assertNull(shadowOf(menu).getNextStartedActivity());

        tap(menu, R.id.btnSinglePlayMenuEasy);
        answerLatestDialog(DialogInterface.BUTTON_POSITIVE);
        // OK stores a new easy puzzle with 40 givens and opens the splash.
        assertEquals(40, config().getString("sudoku_questions", "").replace("0", "").length());
        assertEquals(SplashActivity.class.getName(), started(menu));
    }

    @Test
    public void theMenuSettingsLoadAndStoreTheSwitchesWithoutToMenu() {
        // Stored before the menu opens, so its settings popup must load it.
        config().edit().putBoolean("GAME_SOUND_EFFECT", false).commit();
        Activity menu = menu((MainActivity) App.start(), false);
        tap(menu, R.id.btnSinglePlayConfigMenu);
        View settings = latestPopup().getContentView();
        assertTrue(latestPopup().isShowing());
        assertFalse(((CompoundButton) settings.findViewById(R.id.swSoundEffect)).isChecked());
        assertTrue(((CompoundButton) settings.findViewById(R.id.swTimerCount)).isChecked());
        // The to-menu button is hidden when the settings are opened from the menu itself.
        assertEquals(View.INVISIBLE, settings.findViewById(R.id.btnConfigToSingleMenu).getVisibility());

        ((CompoundButton) settings.findViewById(R.id.swTimerCount)).setChecked(false);
        ((CompoundButton) settings.findViewById(R.id.swWrongAnswersAreShowInRed)).setChecked(false);
        // Switches here are stored at once, as on the board.
        assertFalse(config().getBoolean("GAME_TIMER_COUNT", true));
        assertFalse(config().getBoolean("GAME_WRONG_ANSWER_ARE_SHOW_IN_RED", true));
        tapInPopup(R.id.btnConfigExit);
        assertFalse(latestPopup().isShowing());
    }
}
