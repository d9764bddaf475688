/*
 * Menu for starting a new single-player Sudoku at one of five levels, showing how often each level
 * was finished and offering a settings popup. onCreate reads stored state from the "ek_config"
 * preferences, wires the buttons, and makes sure the puzzle database file exists, copying it from
 * assets if needed, before opening it into GameData.database. A level tap goes through
 * startGameWithConfirm, which asks before a running game is dropped, to startGame. startGame
 * stores the mode and a zero timer, has loadRandomPuzzle pick and decrypt a random puzzle into
 * GameData and the preferences, then opens SplashActivity and closes this menu. Level taps rely on
 * the database that onCreate opened.
 */
package com.ek.sudoku;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Random;

public class SinglePlayMenuActivity extends androidx.appcompat.app.AppCompatActivity  {
  /**
   * The activity itself, used where an explicit Context or Activity is needed.
   */
  private Context context;
  /**
   * Built once in onCreate and shown again on each settings tap, so the switches keep their
   * listeners.
   */
  private PopupWindow configPopup = null;

  private ImageView configButton;

  Switch wrongAnswerSwitch;
  Switch soundSwitch;
  Switch timerSwitch;

  private Button backToGameButton;

  private Button easyButton;
  private Button normalButton;
  private Button hardButton;
  private Button difficultButton;
  private Button masterButton;

  private TextView easyCountText;
  private TextView normalCountText;
  private TextView hardCountText;
  private TextView difficultCountText;
  private TextView masterCountText;

  /**
   * Each step relies on the one before: the mode must be stored before loadRandomPuzzle reads it
   * to choose a table. Any exception skips the remaining steps, so SplashActivity opens only after
   * the puzzle load returns normally.
   */
  private void startGame(String mMode) {
    try {
      GameData.singlePlayOn = true;
      getSharedPreferences("ek_config", Context.MODE_PRIVATE).edit().putBoolean("GAME_SINGLE_ON", GameData.singlePlayOn).apply();
      GameData.gameMode = mMode;
      getSharedPreferences("ek_config", Context.MODE_PRIVATE).edit().putString("GAME_MODE", GameData.gameMode).apply();
      getSharedPreferences("ek_config", Context.MODE_PRIVATE).edit().putInt("GAME_TIME_SEC", 0).apply();
      loadRandomPuzzle();
      // Writes whatever puzzle texts GameData holds; if no row was found, these are the texts from
      // before.
      saveGameState();
      startActivity(new Intent(getApplicationContext(), SplashActivity.class));
      finish();
    } catch (Exception e) {
      e.getMessage().toString();
      e.printStackTrace();
    } finally {
    }
  }

  /**
   * With no running game, the new one starts at once. Otherwise a dialog asks first, and Cancel
   * leaves the current game and its stored flag untouched.
   */
  private void startGameWithConfirm(final String gameMode) {
    if (GameData.singlePlayOn) {
      androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
      builder.setTitle(R.string.Info);
      builder.setMessage(getResources().getString(R.string.Give_up_existing_Sudoku_puzzles));
      builder.setPositiveButton(getResources().getString(R.string.Btn_Text_Ok), new DialogInterface.OnClickListener() {         
        public void onClick(DialogInterface dialog, int which) {
          // Cleared and stored before startGame, whose first step sets the flag back to true.
          GameData.singlePlayOn = false;
          getSharedPreferences("ek_config", Context.MODE_PRIVATE).edit().putBoolean("GAME_SINGLE_ON", GameData.singlePlayOn).apply();
          SinglePlayMenuActivity.this.startGame(gameMode);
        }
      });
      builder.setNegativeButton(getResources().getString(R.string.Btn_Text_Cancel), new DialogInterface.OnClickListener() {
        public void onClick( DialogInterface dialog, int which) {
        }
      });
      builder.show();
    } else {
      startGame(gameMode);
    }
  }

  /**
   * Copies the named asset to the app's database path. It returns false only when an exception
   * reaches its catch, such as a missing asset; errors inside copyStream are logged there and
   * still lead to true.
   */
  public boolean copyAssetToDatabase(String dbName, boolean overwrite) {
    AssetManager assetManager = getAssets();
    try {
      InputStream in = assetManager.open(dbName);
      String dbPath = getDatabasePath(dbName).getPath();
      // Strips the file name to get its folder: a path ending in /databases/suo.db becomes one
      // ending in /databases. mkdir creates only that last folder.
      String dbDirPath = dbPath.replace("/" + dbName, "");
      File f = new File(dbDirPath);
      try {
        if (!f.exists()) {
          f.mkdir();
        }
      } catch (Exception e) {}
      File f2 = new File(dbPath);
      // With overwrite set, the asset always replaces the file. Without it, the copy below runs
      // only if no file exists yet; after an overwrite the file is already there, so the second
      // copy is skipped.
      if (overwrite) {
        OutputStream out = new FileOutputStream(f2);
        GameData.copyStream(in, out);
      }
      long lengthOfFile = f2.length();
      if (!f2.exists()) {
        GameData.copyStream(in, new FileOutputStream(f2));
      }
      Thread.sleep(100);
      return true;
    } catch (Exception e2) {
      e2.printStackTrace();
      return false;
    }
  }


  /**
   * Despite the name, this returns true only when the asset can be opened and a database file of
   * that name already exists on the device; if either is missing it returns false.
   */
  private boolean assetExists(String fileName) {
    AssetManager assetManager = getAssets();
    try {
      assetManager.open(fileName).close();
      String filePath = getDatabasePath(fileName).getPath();
      File file = new File(filePath);
      if (file.exists()) {
        return true;
      }
      return false;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  /**
   * Returns a value from minValue to maxValue inclusive. For (1, 50000) the range is 50000,
   * nextInt gives 0 to 49999, and the result is 1 to 50000. maxValue must not be below minValue,
   * or nextInt throws IllegalArgumentException.
   */
  private int randomInRange( final int minValue, final int maxValue) {
    // A new Random is seeded with the current millisecond time on each call, so two calls in the
    // same millisecond return the same value.
    long timeSeed = System.currentTimeMillis();
    Random random = new Random();
    random.setSeed(timeSeed);
    int range = (maxValue - minValue) + 1;
    return minValue + random.nextInt(range);
  }

  /**
   * Each switch writes its value to the matching GameData flag and to the "ek_config" preferences,
   * so a change takes effect at once and survives restarts.
   */
  private void setupConfigPopup() {
    LayoutInflater inflater = LayoutInflater.from(this.context);
    View popUpView = inflater.inflate(R.layout.game_config_dialog, null);
    this.configPopup = new PopupWindow(popUpView);
    this.configPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    this.configPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    this.configPopup.setFocusable(false);
    popUpView.setAlpha(0.95f);
    wrongAnswerSwitch = popUpView.findViewById(R.id.swWrongAnswersAreShowInRed);
    wrongAnswerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        GameData.wrongAnswerInRed = isChecked;
        SinglePlayMenuActivity.this.getSharedPreferences("ek_config", Context.MODE_PRIVATE).edit().putBoolean("GAME_WRONG_ANSWER_ARE_SHOW_IN_RED", GameData.wrongAnswerInRed).apply();
      }
    });
    soundSwitch = (Switch)popUpView.findViewById(R.id.swSoundEffect);
    soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        GameData.soundEffectOn = isChecked;
        SinglePlayMenuActivity.this.getSharedPreferences("ek_config", Context.MODE_PRIVATE).edit().putBoolean("GAME_SOUND_EFFECT", GameData.soundEffectOn).apply();
      }
    });
    timerSwitch = (Switch)popUpView.findViewById(R.id.swTimerCount);
    timerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        GameData.timerCountOn = isChecked;
        SinglePlayMenuActivity.this.getSharedPreferences("ek_config", Context.MODE_PRIVATE).edit().putBoolean("GAME_TIMER_COUNT", GameData.timerCountOn).apply();
      }
    });
    Button exitButton = (Button)popUpView.findViewById(R.id.btnConfigExit);
    exitButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) { SinglePlayMenuActivity.this.configPopup.dismiss(); }
    });
    Button toMenuButton = (Button)popUpView.findViewById(R.id.btnConfigToSingleMenu);
    // The button is hidden but keeps its space.
    toMenuButton.setVisibility(View.INVISIBLE);
  }


  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_single_play_menu);
    getSupportActionBar().hide();

    // Defaults to false, so with no saved game the back button below is hidden.
    GameData.singlePlayOn = getSharedPreferences("ek_config", Context.MODE_PRIVATE).getBoolean("GAME_SINGLE_ON", false);
    // Must be set before setupConfigPopup, which inflates its layout through this context.
    this.context = this;

    setupConfigPopup();

    String finishCount;

    easyCountText = (TextView) findViewById(R.id.txtFinishTimesEasy);
    normalCountText = (TextView) findViewById(R.id.txtFinishTimesNormal);
    hardCountText = (TextView) findViewById(R.id.txtFinishTimesHard);
    difficultCountText = (TextView) findViewById(R.id.txtFinishTimesDifficult);
    masterCountText = (TextView) findViewById(R.id.txtFinishTimesMaster);

    // Each level's finish count comes from its own preference key and shows 0 when none is stored.
    finishCount = String.valueOf(getSharedPreferences("ek_config", Context.MODE_PRIVATE).getInt("FINISH_TIMES_EASY", 0));
    easyCountText.setText(finishCount);

    finishCount = String.valueOf(getSharedPreferences("ek_config", Context.MODE_PRIVATE).getInt("FINISH_TIMES_NORMAL", 0));
    normalCountText.setText(finishCount);

    finishCount = String.valueOf(getSharedPreferences("ek_config", Context.MODE_PRIVATE).getInt("FINISH_TIMES_HARD", 0));
    hardCountText.setText(finishCount);

    finishCount = String.valueOf(getSharedPreferences("ek_config", Context.MODE_PRIVATE).getInt("FINISH_TIMES_DIFFICULT", 0));
    difficultCountText.setText(finishCount);

    finishCount = String.valueOf(getSharedPreferences("ek_config", Context.MODE_PRIVATE).getInt("FINISH_TIMES_MASTER", 0));
    masterCountText.setText(finishCount);

    easyButton = (Button) findViewById(R.id.btnSinglePlayMenuEasy);
    setupEasyButton();

    normalButton = (Button) findViewById(R.id.btnSinglePlayMenuNormal);
    setupNormalButton();

    hardButton = (Button) findViewById(R.id.btnSinglePlayMenuHard);
    setupHardButton();

    difficultButton = (Button) findViewById(R.id.btnSinglePlayMenuDifficult);
    setupDifficultButton();

    masterButton = (Button) findViewById(R.id.btnSinglePlayMenuMaster);
    setupMasterButton();

    backToGameButton = (Button) findViewById(R.id.btnSinglePlayMenuBackToTheGame);
    setupBackButton();

    configButton = (ImageView) findViewById(R.id.btnSinglePlayConfigMenu);
    setupConfigButton();

    // Shown only when a game is saved, letting the player return to it.
    if (!GameData.singlePlayOn) {
      backToGameButton.setVisibility(View.INVISIBLE);
    }

    try {
      // A missing database file triggers a copy with overwrite set. If the asset itself cannot be
      // opened, copyAssetToDatabase returns false and the open below creates an empty database
      // file.
      if ( ! assetExists(GameData.databaseName)) {
        copyAssetToDatabase(GameData.databaseName, true);
      }
    } catch (Exception e) {
        e.printStackTrace();
    }

    try {
      GameData.databasePath = getDatabasePath(GameData.databaseName).getPath();
      // If this fails, GameData.database is not set here and later puzzle loading fails.
      GameData.database = openOrCreateDatabase(GameData.databasePath, Context.MODE_PRIVATE, null);
      // From API level P on, write-ahead logging is turned off for this connection, so SQLite uses
      // its rollback journal rather than a separate log file.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
          GameData.database.disableWriteAheadLogging();
      }
    } catch (Exception e2) {
        e2.printStackTrace();
    }
  }

  /**
   * Picks a random puzzle for GameData.gameMode, decrypts its answer and question, and stores them
   * in GameData and the preferences. The stored "NOTE" text is cleared whatever the outcome.
   */
  private void loadRandomPuzzle() {
    String tb_name;
    String solveName = "sudoku_solve_AES";
    String questionName = "sudoku_puzzle_AES";

    // Modes are compared case-sensitively; anything other than the four named harder levels,
    // including an empty mode, uses the level 0 table like EASY.
    if (GameData.gameMode.equals("MASTER")) {
      // Table names carry leading and trailing spaces so they join the concatenated SQL without
      // extra spacing.
      tb_name = " sudoku_level_4 ";
    } else if (GameData.gameMode.equals("DIFFICULT")) {
      tb_name = " sudoku_level_3 ";
    } else if (GameData.gameMode.equals("HARD")) {
      tb_name = " sudoku_level_2 ";
    } else if (GameData.gameMode.equals("NORMAL")) {
      tb_name = " sudoku_level_1 ";
    } else if (GameData.gameMode.equals("EASY")) {
      tb_name = " sudoku_level_0 ";
    } else {
      tb_name = " sudoku_level_0 ";
    }

    // Reset before every pick; the id range 1 to 50000 assumes each level table numbers its rows
    // that far.
    GameData.puzzleCount = 50000;

    int row_idx = randomInRange(1, GameData.puzzleCount);
    StringBuffer puzzle = new StringBuffer();
    puzzle.delete(0, puzzle.length());
    // For HARD and row 123 this builds: Select sudoku_solve_AES , sudoku_puzzle_AES from
    // sudoku_level_2  Where rowid = 123. Only fixed names and an int go into the text.
    StringBuffer select = puzzle.append("Select "+ solveName +" , "+ questionName +" from "+ tb_name +" Where rowid = " + Integer.toString(row_idx));
    try {
      Cursor cursor = GameData.database.rawQuery(select.toString(), null);
      // rowid is unique, so the loop runs at most once. An empty result leaves GameData unchanged
      // and skips saveGameState.
      if (cursor.getCount() != 0) {
        cursor.moveToFirst();
        do {
          String solve = cursor.getString(0);
          String question = cursor.getString(1);

          // rows hold Base64 text of AES-encrypted puzzles
          byte[] data = Base64.decode(solve.getBytes("UTF-8"), Base64.DEFAULT);
          // Uses the same 16-character IV and 32-character key as IAPActivity. A null from
          // decryptAes makes new String throw, which takes the catch path.
          byte[] result = GameData.decryptAes("1234567890abcdef".getBytes("UTF-8"), "12345678901234567890123456789012".getBytes("UTF-8"), data);
          solve = new String(result, "UTF-8");

          byte[] data2 = Base64.decode(question.getBytes("UTF-8"), Base64.DEFAULT);
          byte[] result2 = GameData.decryptAes("1234567890abcdef".getBytes("UTF-8"), "12345678901234567890123456789012".getBytes("UTF-8"), data2);
          question = new String(result2, "UTF-8");

          GameData.answerText = solve;
          GameData.questionText = question;
          // The answer-result text starts as a copy of the question.
          GameData.answerResultText = question;
        } while (cursor.moveToNext());

        saveGameState();
      }
      cursor.close();
    } catch (Exception e) {
      e.getMessage().toString();
      e.printStackTrace();
      // encoding failures are only logged; any other exception is passed on
      try {
        throw e;
      } catch (UnsupportedEncodingException e2) {
        e2.printStackTrace();
      }
    } finally {
      // Runs whether or not a row was found and whether or not an exception passed through.
      getSharedPreferences("ek_config", Context.MODE_PRIVATE).edit().putString("NOTE", "").apply();
    }
  }

  /**
   * Returns to the saved game without loading a new puzzle; finish removes this menu from the back
   * stack.
   */
  private void setupBackButton() {
    backToGameButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        Intent intent = new Intent(SinglePlayMenuActivity.this.getApplicationContext(), SplashActivity.class);
        SinglePlayMenuActivity.this.startActivity(intent);
        SinglePlayMenuActivity.this.finish();
      }
    });
  }

  /**
   * Each level button passes a mode string that must match one checked in loadRandomPuzzle
   * exactly.
   */
  private void setupDifficultButton() {
    difficultButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        SinglePlayMenuActivity.this.startGameWithConfirm("DIFFICULT");
      }
    });
  }

  private void setupEasyButton() {
    easyButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) { SinglePlayMenuActivity.this.startGameWithConfirm("EASY"); }
    });
  }

  private void setupHardButton() {
    hardButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) { SinglePlayMenuActivity.this.startGameWithConfirm("HARD"); }
    });
  }

  private void setupMasterButton() {
    masterButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) { SinglePlayMenuActivity.this.startGameWithConfirm("MASTER"); }
    });
  }

  private void setupNormalButton() {
    normalButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) { SinglePlayMenuActivity.this.startGameWithConfirm("NORMAL"); }
    });
  }


  /**
   * Reloads each setting from the preferences, defaulting to true, before showing the popup.
   * setChecked fires the switch listeners when the state changes, and they write the same value
   * straight back.
   */
  private void setupConfigButton() {
    this.configButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        GameData.wrongAnswerInRed = SinglePlayMenuActivity.this.getSharedPreferences("ek_config", Context.MODE_PRIVATE).getBoolean("GAME_WRONG_ANSWER_ARE_SHOW_IN_RED", true);
        SinglePlayMenuActivity.this.wrongAnswerSwitch.setChecked(GameData.wrongAnswerInRed);
        GameData.soundEffectOn = SinglePlayMenuActivity.this.getSharedPreferences("ek_config", Context.MODE_PRIVATE).getBoolean("GAME_SOUND_EFFECT", true);
        SinglePlayMenuActivity.this.soundSwitch.setChecked(GameData.soundEffectOn);
        GameData.timerCountOn = SinglePlayMenuActivity.this.getSharedPreferences("ek_config", Context.MODE_PRIVATE).getBoolean("GAME_TIMER_COUNT", true);

        SinglePlayMenuActivity.this.timerSwitch.setChecked(GameData.timerCountOn);
        // The popup is anchored to the activity's content view and centered horizontally with no
        // offset. Because it matches the parent in both directions, it covers the screen.
        View container = ((Activity) SinglePlayMenuActivity.this.context).getWindow().getDecorView().findViewById(android.R.id.content);
        SinglePlayMenuActivity.this.configPopup.showAtLocation(container, Gravity.CENTER_HORIZONTAL, 0, 0);
      }
    });
  }

  /**
   * Writes the three puzzle texts through one editor, so they are applied together.
   */
  private void saveGameState() {
    getSharedPreferences("ek_config", Context.MODE_PRIVATE).edit().putString("sudoku_answer", GameData.answerText)
        .putString("sudoku_questions", GameData.questionText)
        .putString("sudoku_answer_result", GameData.answerResultText)
        .apply();
  }
}
