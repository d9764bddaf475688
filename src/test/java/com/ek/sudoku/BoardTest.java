package com.ek.sudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The board's jobs, each through MainActivity as the launcher opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class BoardTest {
    static SharedPreferences config() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("ek_config", Context.MODE_PRIVATE);
    }

    static TextView view(MainActivity board, String name) {
        return board.findViewById(board.getResources().getIdentifier(name, "id", board.getPackageName()));
    }

    @Test
    public void startDrawsAPuzzleFromTheShippedDatabase() {
        MainActivity board = (MainActivity) App.start();

        assertTrue(board.getDatabasePath("suo.db").exists());
        String solution = config().getString("sudoku_answer", "");
        String puzzle = config().getString("sudoku_questions", "");
        assertEquals(puzzle, config().getString("sudoku_answer_result", ""));
        for (int i = 0; i < 81; i++) {
            int row = i / 9, col = i % 9;
            char digit = solution.charAt(i);
            assertTrue(digit >= '1' && digit <= '9');
            for (int j = 0; j < 81; j++) {
                boolean peer = j / 9 == row || j % 9 == col || (j / 27 == i / 27 && j % 9 / 3 == col / 3);
                assertTrue(j == i || !peer || solution.charAt(j) != digit);
            }
            char given = puzzle.charAt(i);
            assertTrue(given == '0' || given == digit);
            assertEquals(given == '0' ? "" : String.valueOf(given), view(board, "txtAns_" + (row + 1) + "_" + (col + 1)).getText().toString());
        }
        assertNotEquals(81, puzzle.replace("0", "").length());
        assertEquals("10", ((TextView) board.findViewById(R.id.txtHintCount)).getText().toString());
    }
}
