/*
 * Exercises MainActivity end to end. Each test seeds the ek_config preferences, starts the app
 * through its launcher, taps views looked up by resource name, and then checks the cells,
 * drawables, stored preferences, popups, dialogs and toasts that result. The static helpers are
 * shared with MenuTest and ModesTest, so changing one changes those tests too. Robolectric runs
 * posted work only when the main looper is idled, so every tap idles it. The clock tests instead
 * sleep real time, because a separate thread posts the ticks.
 */
package com.ek.sudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * What the board does, each through MainActivity as the launcher opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class BoardTest {
    /**
     * A completed grid in row-major order: string index i is zero-based row i / 9 and column i %
     * 9.
     */
    static final String SOLUTION = "529876431673142895418935672341758269295364187867219543734581926956423718182697354";
    /**
     * SOLUTION with blanks as '0'. Several tests rely on these cells: (1,1) holds the given 5,
     * (1,3) is blank with solution digit 9, and (1,5) is blank.
     */
    static final String PUZZLE = "520800430070000095008935600040008000090364087060210003734001020900400018182600304";

    @Before
    public void freshProcess() {
        // These GameData statics are written directly before every test, so no test depends on
        // what an earlier one in the same JVM left in them.
        GameData.hintCountRecord = "06-22;10";
        // The wrong-digit test expects red text, which this switch turns on.
        GameData.wrongAnswerInRed = true;
    }

    static SharedPreferences config() {
        // The same preference file the app reads and writes, so seeding it here sets what the app
        // loads at start.
        return RuntimeEnvironment.getApplication().getSharedPreferences("ek_config", Context.MODE_PRIVATE);
    }

    /** Starts the app on a stored HARD game: SOLUTION, the given puzzle and the player's state. */
    static MainActivity start(String puzzle, String state) {
        // commit writes synchronously, so all four values are in place before the launch below
        // reads them; the player's state string uses the same '0'-for-blank form as the puzzle.
        config().edit().putString("GAME_MODE", "HARD").putString("sudoku_answer", SOLUTION)
                .putString("sudoku_questions", puzzle).putString("sudoku_answer_result", state).commit();
        return (MainActivity) App.start();
    }

    static TextView view(MainActivity board, String name) {
        // The name is resolved with getIdentifier, so a misspelt name yields id 0, this returns
        // null, and the failure shows later as a NullPointerException.
        return board.findViewById(board.getResources().getIdentifier(name, "id", board.getPackageName()));
    }

    static TextView cell(MainActivity board, int row, int col) {
        // Rows and columns are one-based in view names: txtAns_1_3 is the top row's third cell,
        // string index 2.
        return view(board, "txtAns_" + row + "_" + col);
    }

    static boolean noteShown(MainActivity board, int row, int col, int digit) {
        // Each cell has nine note views, one per digit, and a note counts as shown only when its
        // view is VISIBLE.
        return view(board, "txtNote_" + row + "_" + col + "_" + digit).getVisibility() == View.VISIBLE;
    }

    static void tap(View view) {
        // performClick runs the listener synchronously, and the idle that follows runs whatever
        // the listener posted.
        view.performClick();
        App.idle();
    }

    static void tap(MainActivity board, String name) {
        tap(view(board, name));
    }

    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    static void answerLatestDialog(int button) {
        // Clicks a button of the most recently shown dialog; the argument is a DialogInterface
        // constant such as BUTTON_POSITIVE.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button));
    }

    /** The class of the activity that the given one started last. */
    static String started(Activity from) {
        // Consumes the recorded intent, so asking again about the same activity looks past it.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    static PopupWindow latestPopup() {
        // The popup most recently shown by any activity of the application, or null if none has
        // been shown in this test.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static void tapInPopup(int id) {
        tap(latestPopup().getContentView().findViewById(id));
    }

    static String drawableName(Drawable drawable) {
        // Maps a drawable back to the resource entry it was inflated from, such as
        // border_shape_orange, so tests compare names rather than pixels.
        return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(shadowOf(drawable).getCreatedFromResId());
    }

    static int color(int id) {
        return RuntimeEnvironment.getApplication().getColor(id);
    }

    static String today() {
        // Same MM-dd form as the day part of the stored hint record, whose value is day;count.
        return new SimpleDateFormat("MM-dd").format(new Date());
    }

    static int clockSeconds(MainActivity board) {
        // The clock text reads hours : minutes : seconds.
        String[] parts = ((TextView) board.findViewById(R.id.txtTime)).getText().toString().split(" : ");
        // For example, 01 : 00 : 05 gives 3600 + 0 + 5 = 3605.
        return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Integer.parseInt(parts[2]);
    }

    /** Lets the clock's thread tick for the given time, then runs what it posted. */
    static void waitMillis(long millis) throws InterruptedException {
        // A real sleep is needed because the ticking thread runs outside the paused main looper;
        // its posts reach the TextView only in the idle that follows.
        Thread.sleep(millis);
        App.idle();
    }

    /** Runs what background threads post, for up to two seconds, until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 100 rounds of 20 ms bound the wait at about two seconds. It returns silently on timeout,
        // so callers assert after it.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            waitMillis(20);
        }
    }

    /** How many live threads run the given inner class of MainActivity. */
    static long threads(String type) {
        // A thread counts when any frame of its current stack belongs to MainActivity$type, so
        // only threads still inside that class's code are counted.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> Arrays.stream(thread.getStackTrace())
                .anyMatch(frame -> frame.getClassName().equals(MainActivity.class.getName() + "$" + type))).count();
    }

    /** Waits for the clock's first tick, which its thread posts at once, and reads the clock. */
    static int firstTick(MainActivity board) throws InterruptedException {
        TextView clock = board.findViewById(R.id.txtTime);
        // Empty text means the first tick has not yet been posted and run.
        waitFor(() -> clock.getText().length() > 0);
        return clockSeconds(board);
    }

    @Test
    public void startDrawsAPuzzleFromTheShippedDatabase() {
        // Nothing is stored, so the app has to choose and store a puzzle on its own.
        MainActivity board = (MainActivity) App.start();

        assertTrue(board.getDatabasePath("suo.db").exists());
        String solution = config().getString("sudoku_answer", "");
        String puzzle = config().getString("sudoku_questions", "");
        // On a fresh game the player's state equals the puzzle, because nothing has been entered
        // yet.
        assertEquals(puzzle, config().getString("sudoku_answer_result", ""));
        for (int i = 0; i < 81; i++) {
            int row = i / 9, col = i % 9;
            char digit = solution.charAt(i);
            assertTrue(digit >= '1' && digit <= '9');
            for (int j = 0; j < 81; j++) {
                // j / 27 == i / 27 selects the same band of three rows and j % 9 / 3 == col / 3
                // the same stack of three columns. For example, i = 10 (row 1, col 1) and j = 20
                // (row 2, col 2) both give 0 and 0, so they share a box.
                boolean peer = j / 9 == row || j % 9 == col || (j / 27 == i / 27 && j % 9 / 3 == col / 3);
                // No peer holds the cell's digit, so the stored solution is a valid grid.
                assertTrue(j == i || !peer || solution.charAt(j) != digit);
            }
            char given = puzzle.charAt(i);
            // A given must match the solution digit, and '0' marks a blank.
            assertTrue(given == '0' || given == digit);
            // A blank shows empty text and a given shows its digit, using one-based view names.
            assertEquals(given == '0' ? "" : String.valueOf(given), cell(board, row + 1, col + 1).getText().toString());
        }
        // No level is stored on a first start, so the easy table (40 givens) is read.
        assertEquals(40, puzzle.replace("0", "").length());
        // No hint record is stored, and the counter shows 10.
        assertEquals("10", ((TextView) board.findViewById(R.id.txtHintCount)).getText().toString());
    }

    @Test
    public void selectingACellMarksItTheSameDigitAndTheRadarNotes() {
        MainActivity board = start(PUZZLE, PUZZLE);
        tap(board, "txtAns_1_3");
        // Note 9 goes on blank (1,3), so the radar has a note to mark when a 9 is selected.
        tap(board, "txtAns_note_9");

        tap(board, "txtAns_5_2");
        // (5,2) holds a given 9 and is the selected cell, shown in orange.
        assertEquals("border_shape_orange", drawableName(cell(board, 5, 2).getBackground()));
        // (2,8) and (8,1) also hold 9, so they get the blue mark.
        assertEquals("border_shape_blue", drawableName(cell(board, 2, 8).getBackground()));
        assertEquals("border_shape_blue", drawableName(cell(board, 8, 1).getBackground()));
        // (1,3) holds no digit, only note 9, and the radar marks it blue as well.
        assertEquals("border_shape_blue", drawableName(cell(board, 1, 3).getBackground()));
        // (1,1) holds 5, shares no row, column or box with (5,2) and has no 9 note, so it keeps
        // the plain gray border.
        assertEquals("border_shape_gray", drawableName(cell(board, 1, 1).getBackground()));
    }

    @Test
    public void aDigitGoesInClearsTheNotesIsSavedAndIsColouredBySolution() {
        // NOTE stores notes as row,col,digit; entries with one-based row and column; here there
        // are two notes on (1,3).
        config().edit().putString("NOTE", "1,3,6;1,3,9;").commit();
        MainActivity board = start(PUZZLE, PUZZLE);
        assertTrue(noteShown(board, 1, 3, 6));

        tap(board, "txtAns_1_3");
        // 9 is the solution digit for (1,3), so it shows in the right-answer blue.
        tap(board, "txtAns_input_9");
        assertEquals("9", cell(board, 1, 3).getText().toString());
        assertEquals(color(R.color.md_blue_800), cell(board, 1, 3).getCurrentTextColor());
        // Entering a digit clears every note of that cell, and with no notes left the stored NOTE
        // string is empty.
        assertFalse(noteShown(board, 1, 3, 6));
        assertEquals("", config().getString("NOTE", null));
        // String index 2 of the saved state is cell (1,3).
        assertEquals('9', config().getString("sudoku_answer_result", "").charAt(2));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(board.mediaPlayer).getState());

        // Pressing the digit the cell already holds clears the cell again.
        tap(board, "txtAns_input_9");
        assertEquals("", cell(board, 1, 3).getText().toString());
        // The clearing is saved too, because a second start from the stored state shows the cell
        // empty.
        assertEquals("", cell((MainActivity) App.start(), 1, 3).getText().toString());

        // 1 is not the solution digit 9, and with wrongAnswerInRed set before the test it shows in
        // red.
        tap(board, "txtAns_input_1");
        assertEquals("1", cell(board, 1, 3).getText().toString());
        assertEquals(color(R.color.md_red_800), cell(board, 1, 3).getCurrentTextColor());
        // A wrong digit shows no popup.
        assertNull(latestPopup());

        // With the player dropped, the board has to create a new one to play the next sound.
        board.mediaPlayer = null;
        tap(board, "txtAns_1_1");
        tap(board, "txtAns_input_3");
        // Input on a given cell leaves its 5 unchanged.
        assertEquals("5", cell(board, 1, 1).getText().toString());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(board.mediaPlayer).getState());
    }

    static MainActivity win() {
        // SOLUTION with only cell (1,1) blank, so entering its 5 completes the grid.
        String last = "0" + SOLUTION.substring(1);
        // A note on that cell lets the tests check that a win clears NOTE.
        config().edit().putString("NOTE", "1,1,5;").commit();
        MainActivity board = start(last, last);
        tap(board, "txtAns_1_1");
        tap(board, "txtAns_input_5");
        return board;
    }

    @Test
    public void theLastRightDigitWinsAndNewGameDrawsAPuzzleOfTheSameLevel() {
        MainActivity board = win();
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        // The win popup names the stored level, HARD, as Hard.
        assertEquals("Hard", ((TextView) popup.getContentView().findViewById(R.id.txtLevel)).getText().toString());
        // The popup's time copies the board clock.
        assertEquals(((TextView) board.findViewById(R.id.txtTime)).getText().toString(),
                ((TextView) popup.getContentView().findViewById(R.id.txtUseTime)).getText().toString());
        // Each win adds one to the finish count of its own level.
        assertEquals(1, config().getInt("FINISH_TIMES_HARD", 0));
        assertEquals("", config().getString("NOTE", null));

        // New game keeps the level: a HARD puzzle has 30 givens, while the easy start above has 40
        // and the master button below has 25.
        tapInPopup(R.id.btnReSetNewGame);
        assertFalse(popup.isShowing());
        String puzzle = config().getString("sudoku_questions", "");
        assertEquals(30, puzzle.replace("0", "").length());
        // The board is redrawn from the newly stored puzzle, checked here at its first cell.
        assertEquals(puzzle.charAt(0) == '0' ? "" : puzzle.substring(0, 1), cell(board, 1, 1).getText().toString());
    }

    @Test
    public void theWinPopupGoesBackToTheMenuWithNoGameOn() {
        MainActivity board = win();
        tapInPopup(R.id.btnBackToMainMenu);
        // Going back to the menu asks first, and OK starts the menu with no game marked on.
        answerLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(SinglePlayMenuActivity.class.getName(), started(board));
        assertFalse(config().getBoolean("GAME_SINGLE_ON", true));
    }

    @Test
    public void notesToggleOnPlayerCellsOnlyAndComeBackOnTheNextStart() {
        MainActivity board = start(PUZZLE, PUZZLE);
        tap(board, "txtAns_1_3");
        // The note is tapped on, off and on again, and only the final state is stored.
        tap(board, "txtAns_note_6");
        assertTrue(noteShown(board, 1, 3, 6));
        tap(board, "txtAns_note_6");
        assertFalse(noteShown(board, 1, 3, 6));
        tap(board, "txtAns_note_6");
        assertEquals("1,3,6;", config().getString("NOTE", ""));

        tap(board, "txtAns_1_1");
        // (1,1) holds a given, so the note there is refused and NOTE is unchanged.
        tap(board, "txtAns_note_6");
        assertFalse(noteShown(board, 1, 1, 6));
        assertEquals("1,3,6;", config().getString("NOTE", ""));

        // A new start reads NOTE back and shows only the stored note.
        MainActivity next = (MainActivity) App.start();
        assertTrue(noteShown(next, 1, 3, 6));
        assertFalse(noteShown(next, 1, 3, 1));
    }

    @Test
    public void aHintFillsTheSolutionDigitAndAtZeroTheVideoGivesTen() {
        // Yesterday in the same MM-dd form (86400000 ms is one day); the board still shows 10, so
        // a record from an earlier day does not carry its count over.
        String yesterday = new SimpleDateFormat("MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
        config().edit().putString("GAME_SINGLE_HINT_COUNT", yesterday + ";3").commit();
        MainActivity board = start(PUZZLE, PUZZLE);
        TextView hints = board.findViewById(R.id.txtHintCount);
        assertEquals("10", hints.getText().toString());
        tap(board, R.id.btnHint);
        // With no cell selected, a hint only asks for a selection.
        assertEquals(board.getString(R.string.Please_select_the_cell_you_want_to_prompt), ShadowToast.getTextOfLatestToast());

        tap(board, "txtAns_1_1");
        tap(board, R.id.btnHint);
        // On a given cell the hint just shows the given digit and costs nothing, so the count
        // stays 10.
        assertEquals("5", cell(board, 1, 1).getText().toString());
        assertEquals("10", hints.getText().toString());

        tap(board, "txtAns_1_3");
        tap(board, R.id.btnHint);
        // On blank (1,3) the hint fills the solution digit 9 and costs one hint.
        assertEquals("9", cell(board, 1, 3).getText().toString());
        assertEquals("9", hints.getText().toString());
        // The count is stored as today;9 and the filled digit is saved into the player's state.
        assertEquals(today() + ";9", config().getString("GAME_SINGLE_HINT_COUNT", ""));
        assertEquals('9', config().getString("sudoku_answer_result", "").charAt(2));

        // This runs twice: with today's count at 0 the hint fills nothing and asks through a
        // dialog, and OK refills the counter to 10 and raises today's video count to the round
        // number.
        for (int refill = 1; refill <= 2; refill++) {
            config().edit().putString("GAME_SINGLE_HINT_COUNT", today() + ";0").commit();
            tap(board, "txtAns_1_5");
            tap(board, R.id.btnHint);
            assertEquals("", cell(board, 1, 5).getText().toString());
            answerLatestDialog(DialogInterface.BUTTON_POSITIVE);
            assertEquals("10", hints.getText().toString());
            assertEquals(today() + ";" + refill, config().getString("GAME_SINGLE_AD_SHOW_BEEN_TIMES", ""));
        }

        String last = "0" + SOLUTION.substring(1);
        // A hint on the only blank cell completes the grid and wins, just like an entered digit.
        board = start(last, last);
        tap(board, "txtAns_1_1");
        tap(board, R.id.btnHint);
        assertTrue(latestPopup().isShowing());
        assertEquals(1, config().getInt("FINISH_TIMES_HARD", 0));
    }

    @Test
    public void eraseRemovesAPlayerDigitOrTheNotesButNoGivenDigit() {
        MainActivity board = start(PUZZLE, PUZZLE);
        tap(board, "txtAns_1_3");
        tap(board, "txtAns_input_1");
        // Erasing a player digit puts the saved state back to the untouched puzzle.
        tap(board, R.id.btnErase);
        assertEquals("", cell(board, 1, 3).getText().toString());
        assertEquals(PUZZLE, config().getString("sudoku_answer_result", ""));

        tap(board, "txtAns_note_6");
        // On a cell with only notes, erase removes the notes.
        tap(board, R.id.btnErase);
        assertFalse(noteShown(board, 1, 3, 6));

        tap(board, "txtAns_1_1");
        tap(board, R.id.btnErase);
        // A given digit survives erase.
        assertEquals("5", cell(board, 1, 1).getText().toString());
        // The erased note stays gone after a new start.
        assertFalse(noteShown((MainActivity) App.start(), 1, 3, 6));
    }

    @Test
    public void allNotesShowEachEmptyCellsCandidates() {
        MainActivity board = start(PUZZLE, PUZZLE);
        // One tap fills every blank cell with its candidates.
        tap(board, R.id.btnNotesAllShow);

        StringBuilder notes = new StringBuilder();
        for (int i = 0; i < 81; i++) {
            for (char digit = '1'; digit <= '9'; digit++) {
                // When i itself is blank its '0' never equals a digit, so the cell does not rule
                // anything out for itself.
                boolean candidate = PUZZLE.charAt(i) == '0';
                for (int j = 0; j < 81; j++) {
                    boolean peer = j / 9 == i / 9 || j % 9 == i % 9 || (j / 27 == i / 27 && j % 9 / 3 == i % 9 / 3);
                    // A digit stays a candidate only if no peer holds it among the givens.
                    candidate &= !(peer && PUZZLE.charAt(j) == digit);
                }
                assertEquals(candidate, noteShown(board, i / 9 + 1, i % 9 + 1, digit - '0'));
                if (candidate) {
                    // NOTE must list the candidates in cell order, then digit order, in exactly
                    // this form.
                    notes.append(i / 9 + 1).append(',').append(i % 9 + 1).append(',').append(digit).append(';');
                }
            }
        }
        assertEquals(notes.toString(), config().getString("NOTE", ""));
    }

    @Test
    public void theRadarTogglesItsIconSettingAndHighlights() {
        MainActivity board = start(PUZZLE, PUZZLE);
        ImageView radar = board.findViewById(R.id.btnRelationRadar);
        tap(board, "txtAns_1_3");
        tap(board, "txtAns_note_9");

        tap(radar);
        // Turning the radar off switches to the plain icon and stores false.
        assertEquals("baseline_radar_black_36", drawableName(radar.getDrawable()));
        assertFalse(config().getBoolean("GAME_RELATION_RADAR", true));
        tap(board, "txtAns_5_2");
        // With the radar off, the note-only (1,3) is no longer marked when a 9 is selected.
        assertEquals("border_shape_gray", drawableName(cell(board, 1, 3).getBackground()));

        tap(radar);
        assertEquals("baseline_radar_black_36_purple", drawableName(radar.getDrawable()));
        assertTrue(config().getBoolean("GAME_RELATION_RADAR", false));
        // Turning the radar back on marks the current selection again without a new tap.
        assertEquals("border_shape_blue", drawableName(cell(board, 1, 3).getBackground()));
    }

    @Test
    public void thePausePopupRestartsOnlyAfterOkAndExitsToTheMenuWithTheGameKept() throws InterruptedException {
        // 500 stored seconds, so the test can show that a restart zeroes the clock.
        config().edit().putInt("GAME_TIME_SEC", 500).commit();
        MainActivity board = start(PUZZLE, PUZZLE);
        tap(board, "txtAns_1_3");
        tap(board, "txtAns_input_9");
        tap(board, "txtAns_1_5");
        tap(board, "txtAns_note_6");

        tap(board, R.id.btnPause);
        assertTrue(latestPopup().isShowing());
        tapInPopup(R.id.btnPauseToRestarts);
        // Cancel keeps the entered 9.
        answerLatestDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("9", cell(board, 1, 3).getText().toString());
        tapInPopup(R.id.btnPauseToRestarts);
        answerLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertFalse(latestPopup().isShowing());
        // OK wipes the entered digits and the notes, and the saved state goes back to the puzzle.
        assertEquals("", cell(board, 1, 3).getText().toString());
        assertFalse(noteShown(board, 1, 5, 6));
        assertEquals("", config().getString("NOTE", null));
        assertEquals(PUZZLE, config().getString("sudoku_answer_result", ""));
        waitMillis(1100);
        // After 1.1 s the clock reads at most 2, so it restarted from 0 rather than 500.
        assertTrue(clockSeconds(board) <= 2);

        tap(board, R.id.btnPause);
        tapInPopup(R.id.btnPauseToContinue);
        assertFalse(latestPopup().isShowing());

        tap(board, R.id.btnPause);
        tapInPopup(R.id.btnPauseExitToMainScreen);
        answerLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(SinglePlayMenuActivity.class.getName(), started(board));
        // Exiting from the pause popup keeps GAME_SINGLE_ON true, unlike the exit after a win.
        assertTrue(config().getBoolean("GAME_SINGLE_ON", false));
    }

    @Test
    public void theSettingsSwitchesAreStoredAndTakeEffect() {
        MainActivity board = start(PUZZLE, PUZZLE);
        tap(board, R.id.btnConfigMenu);
        View settings = latestPopup().getContentView();
        ((CompoundButton) settings.findViewById(R.id.swWrongAnswersAreShowInRed)).setChecked(false);
        ((CompoundButton) settings.findViewById(R.id.swSoundEffect)).setChecked(false);
        ((CompoundButton) settings.findViewById(R.id.swTimerCount)).setChecked(false);
        // Each switch is stored as soon as it changes, before the popup closes.
        assertFalse(config().getBoolean("GAME_WRONG_ANSWER_ARE_SHOW_IN_RED", true));
        assertFalse(config().getBoolean("GAME_SOUND_EFFECT", true));
        assertFalse(config().getBoolean("GAME_TIMER_COUNT", true));
        // With the timer off the clock is hidden but keeps its layout space.
        assertEquals(View.INVISIBLE, board.findViewById(R.id.txtTime).getVisibility());
        tapInPopup(R.id.btnConfigExit);
        assertFalse(latestPopup().isShowing());

        tap(board, "txtAns_1_3");
        tap(board, "txtAns_input_1");
        // With sound off, no player is ever created.
        assertNull(board.mediaPlayer);
        tap(board, "txtAns_1_5");
        // With red off, the wrong 1 shows in the normal blue.
        assertEquals(color(R.color.md_blue_800), cell(board, 1, 3).getCurrentTextColor());
        // (1,3) lies in the same row as the selected (1,5) and is drawn blue.
        assertEquals("border_shape_blue", drawableName(cell(board, 1, 3).getBackground()));

        tap(board, R.id.btnConfigMenu);
        tapInPopup(R.id.btnConfigToSingleMenu);
        // This settings button leaves the board for the single-play menu.
        assertEquals(SinglePlayMenuActivity.class.getName(), started(board));
    }

    @Test
    public void theClockCountsOnlyWhileUncoveredAndGoesOnAtTheNextStart() throws InterruptedException {
        // 3599 s is one second short of an hour, so the first tick reads 01 : 00 : 0 followed by a
        // digit.
        config().edit().putInt("GAME_TIME_SEC", 3599).commit();
        MainActivity board = start(PUZZLE, PUZZLE);
        firstTick(board);
        assertTrue(((TextView) board.findViewById(R.id.txtTime)).getText().toString().matches("01 : 00 : 0\\d"));

        tap(board, R.id.btnPause);
        int paused = clockSeconds(board);
        // Pausing saves the clock's value.
        assertEquals(paused, config().getInt("GAME_TIME_SEC", 0));
        waitMillis(1200);
        // While the pause popup covers the board, the clock stands still.
        assertEquals(paused, clockSeconds(board));
        tapInPopup(R.id.btnPauseToContinue);
        waitMillis(1200);
        assertNotEquals(paused, clockSeconds(board));

        tap(board, R.id.btnConfigMenu);
        int covered = clockSeconds(board);
        waitMillis(1200);
        // The settings popup stops the clock in the same way.
        assertEquals(covered, clockSeconds(board));
        tapInPopup(R.id.btnConfigExit);
        waitMillis(1200);
        assertNotEquals(covered, clockSeconds(board));

        ActivityController<? extends Activity> nextStart = App.launch();
        int next = firstTick((MainActivity) nextStart.get());
        // A second launch resumes from the saved seconds, one or two ticks later.
        assertTrue(next > covered && next < covered + 3);

        long clocks = threads("TimerRunnable");
        nextStart.pause().stop().destroy();
        waitFor(() -> threads("TimerRunnable") < clocks);
        // Destroying the second board ends exactly one clock thread, and the first board's thread
        // keeps running.
        assertEquals(clocks - 1, threads("TimerRunnable"));
    }
}
