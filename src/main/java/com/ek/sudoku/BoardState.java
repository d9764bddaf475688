/*
 * Holds one board cell's data as public fields: its row and column, whether it is given, digits
 * kept as strings that start at "0", and per-digit note labels, view ids and flags.
 */
package com.ek.sudoku;

public class BoardState {
  public String viewName;
  public int viewId;
  public boolean given;
  public int[] noteViewIds = new int[10];
  public String columnText;
  public String[] noteLabels = new String[10];
  public String[] cellLabels = new String[10];
  public String solutionDigit = "0";
  public String noteText;
  public int column;
  public int row;
  public String puzzleDigit = "0";
  public Boolean[] noteFlags = new Boolean[10];
  public String currentDigit = "0";

  /**
   * Fills indices 1 to 9 only, so index 0 of the label and flag arrays stays null and the arrays
   * are indexed by digit.
   */
  public BoardState() {
    for ( int i = 1; i < 10; i++) {
      this.cellLabels[i] = Integer.toString(i);
      this.noteLabels[i] = Integer.toString(i);
      this.noteFlags[i] = false;
    }
  }

  /**
   * None of the setters checks bounds: an index outside 0 to 9 throws
   * ArrayIndexOutOfBoundsException.
   */
  public void setNoteViewId(int index, int value) {
    this.noteViewIds[index] = value;
  }

  public void setNoteLabel(int index, String label) {
    this.noteLabels[index] = label;
  }

  public void setNoteFlag(int index, Boolean value) {
    this.noteFlags[index] = value;
  }
}
