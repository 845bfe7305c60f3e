package com.ralritix.quizcash.ui.gamedecision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.ralritix.quizcash.R;
import com.ralritix.quizcash.services.GameSocketManager;
import com.ralritix.quizcash.ui.main.QuizProfileActivity;
import com.ralritix.quizcash.ui.question.adapter.AnswerAdapter;
import com.ralritix.quizcash.ui.question.live.QuestionGrandGameActivity;
import com.ralritix.quizcash.ui.ready.ReadyGrandGameActivity;
import com.ralritix.quizcash.ui.winner.GrandGameWinnerActivity;
import io.socket.client.IO;
import io.socket.client.Socket;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import standin.AppStart;
import standin.GameRunner;
import standin.GrandGameRunner;
import standin.Store;
import testsupport.Player;
import testsupport.StandInTest;
import testsupport.Views;

/** J10, J11, J13: the grand game, its decision, the grand winners, and spectating it. */
public class GrandGameTest extends StandInTest {
    /**
     * The four answer slots in screen order; answerRight scans them for the valid answer.
     */
    private static final int[] ANSWERS = {R.id.cl_answer_1, R.id.cl_answer_2, R.id.cl_answer_3, R.id.cl_answer_4};
    /**
     * Every screen follow launched, in order; the winner test counts the question screens in it.
     */
    private final List<Activity> shown = new ArrayList<>();
    /**
     * Id of the first slot's answer in the last question answered. A question counts as new when
     * that id differs.
     */
    private int lastQuestion;
    /**
     * Runner thread of the current test, or null if play was not called.
     */
    private Thread game;

    /** Each test is a new start of the app: no grand-game socket is left from an earlier screen test. */
    @Before
    @After
    public void leaveGame() {
        // The runner's InterruptedException is caught in play, so an interrupt ends a waiting
        // runner without an error.
        if (game != null) {
            game.interrupt();
        }
        GameSocketManager manager = GameSocketManager.getInstance();
        // The instance is null when no grand screen created one; otherwise training is stopped
        // before the singleton is cleared.
        if (manager != null) {
            manager.stopTraining();
            GameSocketManager.Companion.setInstance(null);
        }
    }

    /** Plays the grand event from now, in short rounds: countdown, questions, decision. */
    private void play(Store.Event event, int rounds, int questions) {
        // Only the round and question counts vary per test; the second arguments and the three
        // pauses are fixed here.
        GameRunner runner = new GrandGameRunner(server, event).rounds(rounds, 4).questions(questions, 3)
                .pauses(3000, 500, 1000);
        // The game runs on its own thread because the test thread must keep running the app's
        // looper through follow and answerRight while the server advances.
        game = new Thread(() -> {
            try {
                runner.countdown(3);
                runner.play();
            } catch (InterruptedException e) {
                // the test ended
            }
        });
        // As a daemon, the runner cannot keep the JVM alive if a test ends before leaveGame
        // interrupts it.
        game.setDaemon(true);
        game.start();
    }

    /** The player's home, showing the grand event. */
    private Activity home() throws Exception {
        Activity home = AppStart.launch(new Intent(app, QuizProfileActivity.class));
        // Empties the started-activity queue, so follow later sees only screens opened after this
        // point.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drops what the home started on its own
        }
        return home;
    }

    /** The player joins from their home; the screens the app opens come up in turn until one of the given kind. */
    private Activity join(Activity home, Class<?> until) throws Exception {
        home.findViewById(R.id.bnGameIsReady).performClick();
        // The 30 seconds cover the lobby wait before a screen of the wanted kind appears.
        return follow(until, 30000);
    }

    private Activity follow(Class<?> until, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Intent next = shadowOf(app).getNextStartedActivity();
            // Each pass launches at most one pending intent, and only if it names a component.
            // Screens of other kinds are launched and kept in shown too, so the app's chain of
            // screens plays out as on a phone.
            if (next != null && next.getComponent() != null) {
                Activity screen = AppStart.launch(next);
                shown.add(screen);
                if (until.isInstance(screen)) {
                    return screen;
                }
            }
            // Lets the app run between polls, so it can start the next screen.
            AppStart.runFor(100);
        }
        // Reached only when time runs out, for example 20000 with no DecisionActivity started.
        throw new AssertionError("no " + until.getSimpleName());
    }

    /** Waits for the next question on the screen and taps its right answer. */
    private void answerRight(Activity game) throws Exception {
        // The update step runs the app for 100 between polls, for at most 20 seconds.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; AppStart.runFor(100)) {
            AnswerAdapter first = game.findViewById(ANSWERS[0]);
            // The slot holds no answer before the first question arrives. Comparing with
            // lastQuestion skips a question already answered that is still on screen.
            if (first.getAnswer() != null && first.getAnswer().getId() != lastQuestion) {
                lastQuestion = first.getAnswer().getId();
                for (int id : ANSWERS) {
                    AnswerAdapter answer = game.findViewById(id);
                    // The first slot whose answer has isValid() equal to 1 is tapped.
                    if (answer.getAnswer().isValid() == 1) {
                        answer.performClick();
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no question");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aPlayerWhoAnswersRightIsTheOneWinner() throws Exception {
        Player.logIn(server, "grand@example.com", 0);
        // The 1000 passed here comes back as the lone winner's balance, and as 500 each when two
        // players win.
        Store.Event event = server.addEventIn(200, true, 1000);
        Activity lobby = join(home(), ReadyGrandGameActivity.class);
        AppStart.runFor(3000);
        List<String> lobbyTexts = Views.texts(lobby.findViewById(android.R.id.content));
        // In the lobby, before play starts, every text under the content view must be empty.
        assertTrue(lobbyTexts.toString(), lobbyTexts.stream().allMatch(String::isEmpty));
        play(event, 3, 2);

        Activity game = follow(QuestionGrandGameActivity.class, 20000);
        // The skip assist counter starts at 1.
        assertEquals("1", text(game, R.id.tv_assist_skip));
        answerRight(game);
        answerRight(game);
        Activity decision = follow(DecisionActivity.class, 20000);
        AppStart.runFor(2000);

        assertEquals(View.VISIBLE, decision.findViewById(R.id.winnerView).getVisibility());
        assertEquals("player", text(decision, R.id.tvUserName));
        // The player started at 0 and is the only one playing, so the whole 1000 lands in their
        // balance; the delta allows for the double.
        assertEquals(1000, Player.onServer(server, "grand@example.com").balance, 0.001);
        // The question screen was started once for the whole game.
        assertEquals(1, shown.stream().filter(QuestionGrandGameActivity.class::isInstance).count());
    }

    @Test
    public void anUndecidedGameStartsANewRoundWithTheAssistsGivenBack() throws Exception {
        Player.logIn(server, "rival@example.com", 0);
        Player.logIn(server, "grand@example.com", 0);
        Store.User rival = Player.onServer(server, "rival@example.com");
        // Gives the rival 10 of the help with index 3, the helpType its messages below carry.
        rival.helps[3] = 10;
        // A second player who skips every question, so two are left after each round
        Socket socket = IO.socket("http://127.0.0.1:" + server.getSocketIoPort() + "?deamonize=" + rival.token
                + "&userID=" + rival.id + "&node=true");
        // Each payload wraps a JSON string under data. When its type is 4, the rival replies with
        // a type 7 message carrying its own userID.
        socket.on("onmessage", args -> {
            try {
                if (new JSONObject(((JSONObject) args[0]).getString("data")).optInt("type") == 4) {
                    socket.emit("onMessage", "{\"type\":7,\"helpType\":3,\"prizeID\":4,\"userID\":" + rival.id + "}");
                }
            } catch (Exception e) {
                // Rethrown unchecked because the listener cannot throw checked exceptions.
                throw new IllegalStateException(e);
            }
        });
        socket.connect();
        // The finally block disconnects the rival even when an assertion fails.
        try {
            Store.Event event = server.addEventIn(200, true, 1000);
            join(home(), ReadyGrandGameActivity.class);
            play(event, 2, 2);
            Activity game = follow(QuestionGrandGameActivity.class, 20000);
            answerRight(game);
            answerRight(game);
            Activity decision = follow(DecisionActivity.class, 20000);
            // Two players are left after the first round, so the decision shows the undecided
            // view.
            assertEquals(View.VISIBLE, decision.findViewById(R.id.undecidedView).getVisibility());
            // Waits up to 15 seconds for the decision screen's countdown to finish the screen.
            for (long end = System.currentTimeMillis() + 15000; !decision.isFinishing() && System.currentTimeMillis() < end; ) {
                AppStart.runFor(100);
            }
            // The decision's countdown ended: it hands its result back to the question screen, as the phone does
            ShadowActivity shadow = shadowOf(decision);
            assertTrue(decision.isFinishing());
            // The decision was launched on its own, so its result code and intent are read from
            // its shadow and handed to the question screen with receiveResult.
            shadowOf(game).receiveResult(new Intent(game, DecisionActivity.class),
                    shadow.getResultCode(), shadow.getResultIntent());
            // Once that result is handled, the life and 2_2 assist counters read 1 again.
            assertEquals("1", text(game, R.id.tv_assist_life));
            assertEquals("1", text(game, R.id.tv_assist_2_2));

            answerRight(game);
            answerRight(game);
            Activity winners = follow(GrandGameWinnerActivity.class, 20000);
            AppStart.runFor(2000);
            List<String> rows = Views.texts(winners.findViewById(R.id.rvWinner));
            // With two winners the 1000 is split, so exactly two rows read $ 500.00.
            assertTrue(rows.toString(), rows.stream().filter("$ 500.00"::equals).count() == 2);
        } finally {
            socket.disconnect();
        }
    }

    @Test
    public void aLateJoinerFollowsTheQuestionsToTheDecision() throws Exception {
        Player.logIn(server, "grand@example.com", 0);
        Store.Event event = server.addEventIn(200, true, 1000);
        Activity home = home();
        // One round of four questions starts before the player joins, and 12 seconds pass so the
        // player arrives mid-round.
        play(event, 1, 4);
        AppStart.runFor(12000);

        Activity game = join(home, QuestionGrandGameActivity.class);
        // A late join lands straight on the question screen, with the spectator title in the
        // action bar.
        assertEquals(app.getString(R.string.spectator), text(game, R.id.tvActionBar));
        String seen = text(game, R.id.tvQuestion);
        // Loops until the question text changes, and fails if 10 seconds pass first.
        for (long end = System.currentTimeMillis() + 10000; seen.equals(text(game, R.id.tvQuestion)); AppStart.runFor(100)) {
            assertTrue("no next question", System.currentTimeMillis() < end);
        }
        Activity decision = follow(DecisionActivity.class, 20000);
        AppStart.runFor(1000);
        // The only player was spectating and answered nothing, so the decision shows no winners.
        assertEquals(View.VISIBLE, decision.findViewById(R.id.noWinnersView).getVisibility());
    }
}
