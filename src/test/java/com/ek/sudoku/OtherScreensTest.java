/*
 * The purchase test steers the store through its static paid set: a tap shows no toast until the
 * product id is in that set, and the @After method empties the set so that one test's payment
 * cannot leak into another. The layout test looks only at the activity's content frame. The binder
 * tests hand CustomTabsService.Stub.asInterface a null, a locally attached stub and a Browser
 * binder, then check the code, arguments and reply handling of each transaction the resulting
 * proxy sends.
 */
package com.ek.sudoku;

import static com.ek.sudoku.BoardTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.support.customtabs.ICustomTabsCallback;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.customtabs.CustomTabsService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The purchase screen, the second screen and the custom tabs binder.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {
    /**
     * Interface token that Browser enforces and that the local stub is attached under; if it
     * differed from what the proxy writes, enforceInterface would throw and asInterface would find
     * no local object.
     */
    static final String DESCRIPTOR = "android.support.customtabs.ICustomTabsService";

    @After
    public void storeForgetsPayments() {
        e.c.a.m.paid.clear();
    }

    static Activity open(Class<? extends Activity> type) {
        return App.open(new Intent(RuntimeEnvironment.getApplication(), type)).get();
    }

    @Test
    public void thePurchaseButtonBuysTheRemoveAdProductOnlyWhenTheStoreSaysPaid() {
        Activity purchase = open(IAPActivity.class);
        tap(purchase, R.id.button);
        // With nothing paid, the store's d() returns before reaching any listener, so no toast is
        // shown.
        assertNull(ShadowToast.getTextOfLatestToast());

        e.c.a.m.paid.add("com_ek_sudoku_single_remove_ad");
        tap(purchase, R.id.button);
        assertEquals("com_ek_sudoku_single_remove_ad  Purchased", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSecondScreenShowsItsLayout() {
        // The content frame holds what setContentView added, so exactly one plain FrameLayout
        // child means the layout's root is a FrameLayout.
        ViewGroup content = open(MainActivity2.class).findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        assertEquals(FrameLayout.class, content.getChildAt(0).getClass());
    }

    /** The browser's side of the service: records each call and answers with the given int. */
    static class Browser extends Binder {
        final int answer;
        int code;
        long flags;
        IBinder callback;

        Browser(int answer) {
            this.answer = answer;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            data.enforceInterface(DESCRIPTOR);
            this.code = code;
            // Code 2 is the warmup call, which carries its long flags; the tests send newSession
            // as code 3, which carries the callback binder instead.
            if (code == 2) {
                this.flags = data.readLong();
            } else {
                callback = data.readStrongBinder();
            }
            // Replies as an AIDL stub does: a no-exception header, then the int that the proxy
            // turns into its boolean result, so 1 gives true and 0 gives false.
            reply.writeNoException();
            reply.writeInt(answer);
            return true;
        }
    }

    @Test
    public void asInterfaceGivesNullTheLocalServiceOrAProxy() throws Exception {
        assertNull(CustomTabsService.Stub.asInterface(null));

        CustomTabsService.Stub local = new CustomTabsService.Stub() {
            @Override
            public boolean newSession(ICustomTabsCallback callback) {
                return true;
            }

            @Override
            public boolean warmup(long flags) {
                return true;
            }

            @Override
            public IBinder asBinder() {
                return this;
            }
        };
        local.attachInterface(local, DESCRIPTOR);
        // attachInterface makes the descriptor lookup return local itself, so asInterface hands it
        // back with no proxy around it.
        assertSame(local, CustomTabsService.Stub.asInterface(local));

        Browser browser = new Browser(1);
        // A plain Binder has no local interface attached, so this is a proxy that sends
        // transactions to browser.
        CustomTabsService proxy = CustomTabsService.Stub.asInterface(browser);
        assertSame(browser, proxy.asBinder());
        assertTrue(proxy.warmup(7));
        assertEquals(2, browser.code);
        assertEquals(7, browser.flags);
        Binder session = new Binder();
        assertTrue(proxy.newSession(ICustomTabsCallback.Stub.asInterface(session)));
        assertEquals(3, browser.code);
        assertSame(session, browser.callback);
    }

    @Test
    public void aProxyReadsAZeroReplyAsFalse() throws Exception {
        CustomTabsService proxy = CustomTabsService.Stub.asInterface(new Browser(0));
        assertFalse(proxy.warmup(0));
        assertFalse(proxy.newSession(null));
    }
}
