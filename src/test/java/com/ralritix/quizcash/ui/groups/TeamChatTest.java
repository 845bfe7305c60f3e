package com.ralritix.quizcash.ui.groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.ralritix.quizcash.R;
import com.ralritix.quizcash.ui.main.QuizProfileActivity;
import io.socket.client.IO;
import io.socket.client.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import standin.AppStart;
import standin.Store;
import testsupport.Player;
import testsupport.StandInTest;

/** J17: the team chat, between this phone's player and a team mate on another phone. */
public class TeamChatTest extends StandInTest {
    private Socket mate;
    /**
     * Socket.IO callbacks run on the client's own threads, so a copy-on-write list lets the test
     * thread read while they add.
     */
    private final List<JSONObject> mateReceived = new CopyOnWriteArrayList<>();

    @After
    public void closeMate() {
        if (mate != null) {
            mate.disconnect();
        }
    }

    /** The mate's phone: the chat socket as the app opens it, with the mate's session. */
    private void connectMate(String token, int team) throws Exception {
        IO.Options options = new IO.Options();
        // forceNew gives the mate its own connection instead of a cached manager.
        options.forceNew = true;
        mate = IO.socket("http://127.0.0.1:" + server.getSocketIoPort() + "?deamonize=" + token + "&groupID=" + team, options);
        // The mate's own messages come back to it on messageReceive, which is how awaitMate
        // reaches 25 after 25 sends.
        mate.on("messageReceive", args -> mateReceived.add((JSONObject) args[0]));
        mate.connect();
        // Waits up to 5 seconds (50 × 100 ms) for the connection, and goes on even if it never
        // connects.
        for (int i = 0; i < 50 && !mate.connected(); i++) {
            Thread.sleep(100);
        }
    }

    private void awaitMate(int count) throws Exception {
        // Polls for up to 5 seconds, then asserts the exact count, so extra messages fail the test
        // too.
        for (int i = 0; i < 50 && mateReceived.size() < count; i++) {
            Thread.sleep(100);
        }
        assertEquals(count, mateReceived.size());
    }

    /**
     * A synthetic drag at x = 50 from y = 10 down to y = 400 over 150 ms, as a finger pulling the
     * history down.
     */
    private static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, 400, 0));
    }

    @Test
    public void messagesGoBetweenMembersAndOlderOnesLoadOnPull() throws Exception {
        Player.logIn(server, "mate@example.com", 0);
        String mateToken = Player.onServer(server, "mate@example.com").token;
        Player.logIn(server, "me@example.com", 0);
        // Both players join the new team, and its id goes into the mate's socket query.
        int team = server.addTeam("Falcons", "mate@example.com", "me@example.com");
        connectMate(mateToken, team);
        for (int i = 1; i <= 25; i++) {
            mate.emit("messageSend", "{\"message\":\"old " + i + "\"}");
        }
        awaitMate(25);
        Store.User me = Player.onServer(server, "me@example.com");
        // The store is locked while the marker changes, because the server's threads use it too.
        synchronized (server.getStore()) {
            // Index 19 is the 20th old message, so messages 21 to 25 stay unread: five.
            me.lastReadMessage = mateReceived.get(19).getInt("_id");
        }

        // A chat push, tapped: the home opens the chat, and shows the 5 unread messages' red dot
        Activity home = AppStart.launch(new Intent(app, QuizProfileActivity.class).putExtra("extras_is_send_chat_screen", true));
        AppStart.runFor(2000);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ivGroupRedDot).getVisibility());
        Intent next;
        // The home may start other screens first, so the queue is drained until the group screen's
        // intent appears.
        do {
            next = shadowOf(app).getNextStartedActivity();
        } while (!GroupActivity.class.getName().equals(next.getComponent().getClassName()));
        Activity hub = AppStart.launch(next);
        AppStart.runFor(1500);

        RecyclerView chat = hub.findViewById(R.id.rvChatList);
        // 20 of the 25 messages show before the pull.
        assertEquals(20, chat.getAdapter().getItemCount());
        // Scrolling to the top puts the list where the pull-down gesture applies.
        chat.scrollToPosition(0);
        AppStart.runFor(500);
        pullDown(hub.findViewById(R.id.pullChatHistory));
        AppStart.runFor(1500);
        // The pull loads the remaining five, for 25 in all.
        assertEquals(25, chat.getAdapter().getItemCount());

        ((EditText) hub.findViewById(R.id.edtMessage)).setText("hello mate");
        hub.findViewById(R.id.txtSend).performClick();
        // The app's message is the 26th the mate receives.
        awaitMate(26);
        assertEquals("hello mate", mateReceived.get(25).getString("message"));
        mate.emit("messageSend", "{\"message\":\"hi there\"}");
        // Waits up to 5 seconds for the reply as item 27: 25 old messages, the player's own and
        // the mate's.
        for (int i = 0; i < 20 && chat.getAdapter().getItemCount() < 27; i++) {
            AppStart.runFor(250);
        }
        assertEquals(27, chat.getAdapter().getItemCount());
    }
}
