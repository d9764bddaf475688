package androidx.appcompat.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for the AppCompat alert dialog, which is not served here: its builder hands on to the
 * platform's AlertDialog.Builder.
 */
public class b {
    public static class a extends AlertDialog.Builder {
        public a(Context context) {
            super(context);
        }

        public void k(int titleId) {
            setTitle(titleId);
        }

        public void l(CharSequence title) {
            setTitle(title);
        }

        public void f(CharSequence message) {
            setMessage(message);
        }

        public void i(CharSequence text, DialogInterface.OnClickListener listener) {
            setPositiveButton(text, listener);
        }

        public void g(CharSequence text, DialogInterface.OnClickListener listener) {
            setNegativeButton(text, listener);
        }

        public void m() {
            show();
        }
    }
}
