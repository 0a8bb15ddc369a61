/*
 * Tests the coin upload over loopback with a real ServerSocket in the test thread: the upload
 * button and startClient send the count as a text line to port 13131, connect and sendMessage send
 * it with writeUTF to port 12345, and after a successful send the stored count is expected to drop
 * to 0, while a failed or dropped connection leaves it as it was.
 */
package com.example.SeekingPomes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.widget.TextView;

import com.Zero_Player.SeekingPoms.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SocketClientTest {

    private static ServerSocket listen(int port) throws Exception {
        ServerSocket server = new ServerSocket();
        // Lets consecutive tests bind the same port while an earlier connection on it is still in
        // TIME_WAIT.
        server.setReuseAddress(true);
        // accept throws after 10 seconds instead of hanging a test whose client never connects.
        server.setSoTimeout(10000);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        return server;
    }

    /** Waits for the worker thread's deduction to reach SQLite. */
    private static int awaitCount(Context context, int expected) throws InterruptedException {
        // Polls at most 100 times 50 ms, 5 seconds, and returns the last read even when it never
        // matched, so the assertion reports the real count.
        for (int tries = 0; tries < 100 && Coins.read(context) != expected; tries++) {
            Thread.sleep(50);
        }
        return Coins.read(context);
    }

    @Test
    public void uploadButtonSendsCountAndTakesItOff() throws Exception {
        ActivityController<PreMainActivity> controller = PreMainActivityTest.launch();
        PreMainActivity activity = controller.get();
        Coins.set(activity, 9);
        // The server is bound before the click so that the upload's connect finds it listening.
        try (ServerSocket server = listen(13131)) {
            activity.findViewById(R.id.prebutton4).performClick();
            try (Socket client = server.accept()) {
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
                assertEquals("9", in.readLine());
            }
        }
        assertEquals(0, awaitCount(activity, 0));
        // After pause and resume the label is expected to reread the count and show 0.
        controller.pause().resume();
        assertEquals("金币：0", ((TextView) activity.findViewById(R.id.pretext1)).getText().toString());
    }

    @Test
    public void connectSendMessageWritesUtfAndTakesCountOff() throws Exception {
        Context context = PreMainActivityTest.launch().get();
        Coins.set(context, 25);
        SocketClient client = new SocketClient();
        try (ServerSocket server = listen(12345)) {
            assertTrue(client.connect());
            assertTrue(client.sendMessage(context));
            // Accepting after sendMessage still works because the connection already waits in the
            // server's backlog; readUTF reads the two-byte length and then the modified UTF-8
            // bytes.
            try (Socket peer = server.accept()) {
                assertEquals("25", new DataInputStream(peer.getInputStream()).readUTF());
            }
            client.disconnect();
        }
        // Read without polling: the deduction is expected to be done by the time sendMessage
        // returns.
        assertEquals(0, Coins.read(context));
    }

    @Test
    public void withoutServerNothingIsSentAndCountStays() throws Exception {
        Context context = PreMainActivityTest.launch().get();
        Coins.set(context, 6);
        SocketClient client = new SocketClient();
        client.startClient(context);
        // Assumes nothing listens on either port; sendMessage without a connection and connect
        // both return false, and the count stays at 6.
        assertFalse(client.sendMessage(context));
        assertFalse(client.connect());
        assertEquals(6, Coins.read(context));
    }

    @Test
    public void uploadKeepsTheCountWhenTheServerDropsTheConnection() throws Exception {
        Context context = PreMainActivityTest.launch().get();
        Coins.set(context, 8);
        CountDownLatch dropped = new CountDownLatch(1);
        // startClient reads the count after connecting; this holds that read until the server has
        // reset the connection, so the send that follows fails.
        Context readsAfterDrop = new ContextWrapper(context) {
            @Override
            public File getDatabasePath(String name) {
                try {
                    // Bounded so that a missed countDown cannot hang the test; once the latch is
                    // released, every later call passes at once.
                    dropped.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // getDatabasePath cannot throw checked exceptions, so the interrupt is
                    // rethrown unchecked.
                    throw new IllegalStateException(e);
                }
                return super.getDatabasePath(name);
            }
        };
        try (ServerSocket server = listen(13131)) {
            Thread upload = new Thread(() -> new SocketClient().startClient(readsAfterDrop));
            upload.start();
            try (Socket peer = server.accept()) {
                // A linger time of 0 makes close send a reset instead of a normal close, so the
                // client's later write fails.
                peer.setSoLinger(true, 0);
            }
            dropped.countDown();
            // Bounded join; the count is checked only after startClient has finished or 10 seconds
            // have passed.
            upload.join(10000);
        }
        assertEquals(8, Coins.read(context));
    }
}
