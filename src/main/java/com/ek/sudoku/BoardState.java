package com.ek.sudoku;

/**
 * The 10-slot arrays are used at indexes 1 to 9. Slot 0 is never filled here, so its labels and
 * flag stay null.
 */
public class BoardState {
  public String answerText;
  public int difficultyLevel;
  public boolean completed;
  public int[] cellValues = new int[10];
  public String questionText;
  public String[] candidateLabels = new String[10];
  public String[] cellLabels = new String[10];
  public String timerText = "0";
  public String noteText;
  public int hintCount;
  public int selectedColumn;
  public String scoreText = "0";
  public Boolean[] cellFlags = new Boolean[10];
  public String errorCountText = "0";

  public BoardState() {
    for ( int i = 1; i < 10; i++) {
      this.cellLabels[i] = Integer.toString(i);
      this.candidateLabels[i] = Integer.toString(i);
      this.cellFlags[i] = Boolean.valueOf(false);
    }
  }

  /**
   * The index must be 0 to 9, or the array access throws.
   */
  public void setCellValue(int index, int value) {
    this.cellValues[index] = value;
  }

  public void setCandidateLabel(int index, String label) {
    this.candidateLabels[index] = label;
  }

  public void setCellFlag(int index, Boolean value) {
    this.cellFlags[index] = value;
  }
}
