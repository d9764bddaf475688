package e.b.b.a.f;

import android.app.Activity;

/**
 * Stand-in for the sign-in service's task (not here): already complete; b() hands it to the
 * listener, m() tells whether it succeeded.
 */
public class g_2<T> {
    private final boolean successful;

    public g_2(boolean successful) {
        this.successful = successful;
    }

    public void b(Activity activity, c_2<T> listener) {
        listener.a(this);
    }

    public boolean m() {
        return successful;
    }
}
