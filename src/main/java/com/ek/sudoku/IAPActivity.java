/*
 * Screen with one button that sets up an m object on creation. It first AES-encrypts the package
 * name into packageHash and decrypts encryptedPayload into licenseKey. Then it builds the m from
 * three one-entry id lists, licenseKey and true. It passes an n, whose callbacks show toasts, to
 * a, and a p to b. Finally it wires the button to call d with this activity and removeAdSku. The
 * key setup has to come first because licenseKey is handed to the m at construction.
 */
package com.ek.sudoku;

import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import e.c.a.i;
import e.c.a.m;
import e.c.a.n;
import e.c.a.p;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class IAPActivity extends androidx.appcompat.app.AppCompatActivity  {
    String hintSku = "com_ek_sudoku_single_hint";
    String hintMonthSku = "com_ek_sudoku_single_hint_for_month";
    String removeAdSku = "com_ek_sudoku_single_remove_ad";
    /**
     * 16 characters give the 16-byte IV that CBC needs; aesKey's 32 characters give a 32-byte,
     * 256-bit AES key.
     */
    String aesIv = "1234567890abcdef";
    String aesKey = "12345678901234567890123456789012";
    /**
     * Base64 text of AES-encrypted data, decrypted with aesIv and aesKey in onCreate.
     */
    String encryptedPayload = "lo6kh331XapuVxdqAWojlcLP5fQOnMFbQv5k/FzQbwFDF/VpUGF/lMe4dO+H26PAiqW8RGrvYSRV/sDD5lS6SLh/FBbUQYJVQ+NPbqOUm//xsWP5jhClPYAUgNU5hqc0oRELNAVgShhO4FBCA/8zJXJvGzoHpNuhIz+g4Xtcc1UJqK/NMDVAaRdo3Q9OY2kjZZzOcxusy0fYEV6JqJggG8hzKS2gjMdW848uM4s5aZmS0p38unQjovELALfdpY1kUZGbYshPImQLpCeXwBDcqxV2YwWFq2iiedZCyZRpZEgId6RYkENRd0S8fFRDOQFHnqZSMbClfs8kXZtFDVSWSaTZNDnWrbVlVx+cUSVZM6WPJW6hTNAR4Mm+FE74YE6YXtZfXnoOUoOpdDmOMvm36E7/9WOCClCj8xBeXBahFbjPGP1Y2aJZfMo1hZO9xkgmLTMoufQsqEX0AFWoQ/m8w08VvovWS8ANc52O9uQwPcv4trOJuFaky3Qq+ZCdbVELgmyIGRe2RaOS99g55tJ8uw==";
    /**
     * Stays empty if any step of the setup in onCreate throws.
     */
    String licenseKey = "";
    String packageHash = "";

    Button buyButton;

    /**
     * Encrypts with AES/CBC/PKCS5Padding and returns null on any failure. Padding always adds 1 to
     * 16 bytes, so a 16-byte input comes out as 32 bytes.
     */
    private static byte[] encryptAes(byte[] iv, byte[] key, byte[] data) {
        try {
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            byte[] encrypted = cipher.doFinal(data);
            return encrypted;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Reverses encryptAes with the same IV and key; a wrong key, IV or damaged data makes it
     * return null.
     */
    private static byte[] decryptAes(byte[] iv, byte[] key, byte[] data) {
        try {
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            byte[] decrypted = cipher.doFinal(data);
            return decrypted;
        } catch (Exception ex) {
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_iapactivity);

        try {
            packageHash = this.getApplicationContext().getPackageName();
            // A null from either AES call makes the next conversion throw, which jumps to the
            // catch and leaves licenseKey empty.
            byte[] dataEncrypted = encryptAes(aesIv.getBytes("UTF-8"), aesKey.getBytes("UTF-8"), packageHash.getBytes("UTF-8"));
            packageHash = Base64.encodeToString(dataEncrypted, Base64.DEFAULT);
            // Base64.DEFAULT output wraps long lines and ends with a newline, and removing the
            // line separator leaves a single line. For example, 32 encrypted bytes encode to 44
            // characters plus that newline.
            packageHash = packageHash.replace(System.getProperty("line.separator"), "");

            byte[] data = Base64.decode(encryptedPayload.getBytes("UTF-8"), Base64.DEFAULT);
            byte[] result = decryptAes(aesIv.getBytes("UTF-8"), aesKey.getBytes("UTF-8"), data);
            licenseKey = new String(result, "UTF-8");
        } catch (Exception ex){
            ex.printStackTrace();
        }

        // The lists are passed in the order consumable, non-consumable, subscription, and each
        // holds one id string.
        List<String> consumableSkuList = Collections.singletonList(hintSku);
        List<String> nonConsumableSkuList = Arrays.asList(new String[]{removeAdSku});
        List<String> subSkuList = Collections.singletonList(hintMonthSku);
        // Declared final so the button listener below can reach it.
        final m purchaseManager = new m(this, consumableSkuList, nonConsumableSkuList, subSkuList, licenseKey, true);

        purchaseManager.a(new n() {
            @Override
            public void a(Map map) {
                Toast.makeText(IAPActivity.this , removeAdSku + "   " + map.toString() , Toast.LENGTH_SHORT).show();
            }

            @Override
            public void c(i purchase) {
                Toast.makeText(IAPActivity.this , removeAdSku + "  Restored" , Toast.LENGTH_SHORT).show();
            }

            @Override
            public void e(i purchase) {
                // A toast appears only when purchase.a() equals removeAdSku.
                if ( purchase.a().equals(removeAdSku)) {
                    Toast.makeText(IAPActivity.this , removeAdSku + "  Purchased" , Toast.LENGTH_SHORT).show();
                }
                else if ( purchase.a().equals("yearly")) {
                }
                else if ( purchase.a().equals("moderate")) {
                }
                else if ( purchase.a().equals("base")) {
                }
                else if ( purchase.a().equals("quite")) {
                }
            }
        });

        purchaseManager.b(new p() {
            @Override
            public void a(Map map) {
            }

            @Override
            public void b(i purchase) {
                if ( purchase.a().equals("subscription")) {
                }
            }

            @Override
            public void d(i purchase) {
            }
        });

        buyButton = (Button) findViewById(R.id.button);
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the activity and removeAdSku to d on each tap.
                purchaseManager.d(IAPActivity.this, removeAdSku);
            }
        });
    }

}
