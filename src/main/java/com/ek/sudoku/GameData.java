/*
 * Keeps app-wide state in static fields shared by the activities, such as the settings flags the
 * menu writes, the current puzzle texts and the open puzzle database. It also provides AES
 * decryption and a stream copy used when the database file is installed.
 */
package com.ek.sudoku;

import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class GameData {
    

    public static String gameMode = "";
    /**
     * Upper bound for the random row id picked when a puzzle is loaded.
     */
    public static int puzzleCount = 50000;

    public static String hintCountRecord = "06-22;10";
    public static String adShowCountRecord = "06-22;0";
    public static String promoEnabled = "N";

    public static int androidMajorVersion = 0;
    public static Boolean purchasedFlag = false;
    public static Boolean singlePlayOn = false;
    public static Boolean soundEffectOn = true;
    public static Boolean timerCountOn = true;
    public static Boolean wrongAnswerInRed = true;
    
    public static Boolean relationRadarOn = true;

    public static String answerText = "";
    public static String questionText = "";
    public static String answerResultText = "";
    public static String playMode = "";
    
    public static String databaseName = "suo.db";
    /**
     * Assigned in SinglePlayMenuActivity.onCreate; null until that open succeeds.
     */
    public static SQLiteDatabase database;
    public static String databasePath = "";

    
  /**
   * Decrypts with AES in CBC mode with PKCS5 padding; any failure, such as a wrong key length or
   * bad padding, yields null instead of an exception.
   */
  public static byte[] decryptAes(byte[] iv, byte[] key, byte[] data) {
    try {
      IvParameterSpec ivSpec = new IvParameterSpec(iv);
      SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
      
      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
      return cipher.doFinal(data);
    } catch (Exception ex) {}
    return null;
  }
  
  /**
   * Copies in 1024-byte chunks until read returns -1, then closes both streams. An IOException is
   * only logged, so callers cannot tell a failed copy from a finished one.
   */
  public static void copyStream(InputStream in, OutputStream out) {
    byte[] buffer = new byte[1024];
    try {
      for (;;) {
        int read = in.read(buffer);
        if (read <= 0)
          break; 
        out.write(buffer, 0, read);
      } 
      in.close();
      out.close();
    } catch (IOException e) {
      e.printStackTrace();
    } 
  }
}
