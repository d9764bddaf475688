/*
 * Checks MainActivity under each PLAY_MODE. In Bluetooth mode it shows a configuration bar, lists
 * bonded devices, connects over RFCOMM, toasts text it receives and sends lifecycle names to the
 * peer. Single mode keeps the bar at zero height, and internet mode registers one listener on the
 * fight record. Setup grants BLUETOOTH_CONNECT, bonds one device named Peer and keeps the socket
 * that Robolectric will hand out, so each test can feed its input, read its output or close it in
 * advance.
 */
package com.ek.sudoku;

import static com.ek.sudoku.BoardTest.config;
import static com.ek.sudoku.BoardTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.f_2;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

/**
 * The play modes, each from a PLAY_MODE stored in ek_config (read back as another String object,
 * as from the settings file).
 */
@RunWith(RobolectricTestRunner.class)
public class ModesTest {
    BluetoothDevice peer;
    BluetoothSocket socket;

    @Before
    public void pairedPeer() throws IOException {
        GameData.hintCountRecord = "06-22;10";
        // Without this permission the app could not read the bonded devices or their names.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        // The adapter reports this device, named Peer, as its only bonded one.
        peer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(peer).setName("Peer");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(peer));
        // Robolectric hands every RFCOMM connection of the test the same socket.
        socket = peer.createRfcommSocketToServiceRecord(UUID.randomUUID());
    }

    static void playMode(String mode) {
        config().edit().putString("PLAY_MODE", new String(mode)).commit();
    }

    static int barHeight(MainActivity board) {
        // The bar's height in pixels, read from its layout parameters.
        return board.findViewById(R.id.relBluetoothConfig).getLayoutParams().height;
    }

    /** Taps "list devices", then the first device listed. */
    static void connect(MainActivity board) {
        tap(board, R.id.listDevices);
        ListView devices = board.findViewById(R.id.listview);
        assertEquals("Peer", devices.getAdapter().getItem(0));
        // Item 0 is the bonded Peer, and clicking it starts the connection.
        devices.performItemClick(null, 0, 0);
    }

    /** Runs what the Bluetooth threads post until the status reads the given text. */
    static void awaitStatus(MainActivity board, int text) throws InterruptedException {
        TextView status = board.findViewById(R.id.bluetoothStatus);
        // A status that never matches times out quietly, so the assert below reports it.
        BoardTest.waitFor(() -> status.getText().toString().equals(board.getString(text)));
        assertEquals(board.getString(text), status.getText().toString());
    }

    @Test
    public void bluetoothConnectsToAPairedDeviceSendsLifecycleEventsAndToastsWhatArrives() throws Exception {
        playMode("BLUETOOTH");
        ActivityController<? extends android.app.Activity> controller = App.launch();
        MainActivity board = (MainActivity) controller.get();
        // Bluetooth opens the bar at 48 dp, converted with the display density; for example, a
        // density of 2.0 gives 96 px.
        assertEquals((int) (48 * board.getResources().getDisplayMetrics().density), barHeight(board));

        connect(board);
        awaitStatus(board, R.string.Connected);

        // Bytes fed to the socket's input are read by the connection thread, which posts them as a
        // toast.
        shadowOf(socket).getInputStreamFeeder().write("hello".getBytes());
        BoardTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        controller.pause();
        InputStream sent = shadowOf(socket).getOutputStreamSink();
        byte[] buffer = new byte[7];
        // Pausing writes the seven ASCII bytes of onPause to the peer.
        assertEquals(7, sent.read(buffer));
        assertEquals("onPause", new String(buffer));

        // The peer closes the link: the reader ends, and the board goes on.
        long readers = BoardTest.threads("ConnectedThread");
        shadowOf(socket).getInputStreamFeeder().close();
        BoardTest.waitFor(() -> BoardTest.threads("ConnectedThread") < readers);
        assertEquals(readers - 1, BoardTest.threads("ConnectedThread"));
    }

    @Test
    public void aFailedReadEndsTheLink() throws Exception {
        playMode("BLUETOOTH");
        MainActivity board = (MainActivity) App.start();
        connect(board);
        awaitStatus(board, R.string.Connected);

        // The peer's side goes away without closing, so the next read throws.
        long readers = BoardTest.threads("ConnectedThread");
        Thread peerSide = new Thread(() -> {
            try {
                // The write runs on a thread that ends without closing the stream, which makes the
                // reader's next read fail.
                shadowOf(socket).getInputStreamFeeder().write("bye".getBytes());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
        peerSide.start();
        peerSide.join();
        BoardTest.waitFor(() -> BoardTest.threads("ConnectedThread") < readers);
        assertEquals(readers - 1, BoardTest.threads("ConnectedThread"));
        // The reader posts "bye" before it ends, so the toast may still wait in the queue.
        App.idle();
        assertEquals("bye", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedBluetoothConnectionIsShown() throws Exception {
        playMode("BLUETOOTH");
        // Closing the shared socket in advance makes the connect attempt fail.
        socket.close();
        MainActivity board = (MainActivity) App.start();
        connect(board);
        awaitStatus(board, R.string.Connection_Failed);
    }

    @Test
    public void singleModeKeepsTheBluetoothBarClosed() {
        playMode("SINGLE");
        // In single mode the bar has zero height.
        assertEquals(0, barHeight((MainActivity) App.start()));
    }

    @Test
    public void internetSignsInAndListensOnTheFightRecord() {
        playMode("INTERNET");
        // Listeners left by earlier tests are cleared, so the counts below come only from this
        // start.
        f_2.b().listeners.clear();
        App.start();
        // Exactly one listener is registered, on sudoku_fight/sudoku_fight, and no other path has
        // any.
        assertEquals(1, f_2.b().listeners.get("sudoku_fight/sudoku_fight").size());
        assertEquals(1, f_2.b().listeners.size());
    }
}
