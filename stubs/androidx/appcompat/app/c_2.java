package androidx.appcompat.app;

import android.app.ActionBar;
import android.app.Activity;

/**
 * Stand-in for the AppCompat activity base, which is not served here: hands on to the platform's
 * Activity. L() gives the action bar, whose k() hides it.
 */
public class c_2 extends Activity {
    public Bar L() {
        return new Bar(getActionBar());
    }

    public static class Bar {
        private final ActionBar actionBar;

        Bar(ActionBar actionBar) {
            this.actionBar = actionBar;
        }

        public void k() {
            actionBar.hide();
        }
    }
}
