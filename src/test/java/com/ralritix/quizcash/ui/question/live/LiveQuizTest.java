/*
 * Plays whole live games against the test `server`, whose games are scripted by GameRunner. It
 * logs a player in, opens their home, taps the ready button, follows the screens the app starts
 * (lobby, question screen, winners), answers through the answer views and then checks the player's
 * balance and helps on the server. The helpers poll the Robolectric main looper in 100 ms steps
 * against wall-clock deadlines, because the game runs on the server's own timing. The app's socket
 * services are static singletons, so they are cleared before and after each test.
 */
package com.ralritix.quizcash.ui.question.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import app.socket.LiveSocketClient2;
import com.ralritix.quizcash.R;
import com.ralritix.quizcash.services.LiveSocketService;
import com.ralritix.quizcash.services.LiveSocketService2;
import com.ralritix.quizcash.ui.main.QuizProfileActivity;
import com.ralritix.quizcash.ui.question.adapter.AnswerAdapter;
import com.ralritix.quizcash.ui.ready.ReadyActivity;
import com.ralritix.quizcash.ui.winner.WinnerActivity;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import standin.AppStart;
import standin.GameRunner;
import standin.SocketStandIn;
import standin.Store;
import testsupport.Player;
import testsupport.StandInTest;
import testsupport.Views;

/** J8: the live quiz, from the player's home through the lobby and the questions to the winners. */
public class LiveQuizTest extends StandInTest {
    /**
     * These are indexes into a player's helps array on the server.
     */
    private static final int LIFE = 2, SKIP = 3, TWO_OF_FOUR = 4;
    /**
     * The four answer slots, in on-screen order. question() returns the answer views in this
     * order.
     */
    private static final int[] ANSWERS = {R.id.cl_answer_1, R.id.cl_answer_2, R.id.cl_answer_3, R.id.cl_answer_4};

    @Before
    public void shortGame() {
        // Every event the server starts gets two questions with four answers each, unless a test
        // replaces this runner.
        server.setGames(event -> new GameRunner(server, event).questions(2, 4).pauses(3000, 500, 1500));
    }

    /** The app's socket services outlive a test (one process); each test's phone starts without them. */
    @Before
    @After
    public void leaveTheGame() {
        // The client is reset only when a service instance still exists from an earlier game. The
        // instances are cleared after that reset.
        if (LiveSocketService2.companion.getInstance() != null) {
            LiveSocketClient2.companion.getInstance().reset();
        }
        LiveSocketService2.companion.setInstance(null);
        LiveSocketService.Companion.setInstance(null);
    }

    /** Logs the player in, opens their home with a game some seconds ahead, and joins it. */
    private QuestionActivity join(String email) throws Exception {
        return join(email, 0);
    }

    private QuestionActivity join(String email, int lives) throws Exception {
        Player.logIn(server, email, 0);
        // The life count is set on the server before the home opens, so the app reads it when it
        // loads the player.
        Player.onServer(server, email).helps[LIFE] = lives;
        return joinNextGame();
    }

    /** Opens the home with a game some seconds ahead and joins it; the lobby shows only its countdown. */
    private QuestionActivity joinNextGame() throws Exception {
        // The last argument matches the 100 that a winner's balance reaches in the assertions
        // below.
        server.addEventIn(25, false, 100);
        Activity home = AppStart.launch(new Intent(app, QuizProfileActivity.class));
        AppStart.runFor(1000);
        home.findViewById(R.id.bnGameIsReady).performClick();
        // The lobby gets 15 s to open. The question screen gets 45 s, because the game is 25 s
        // ahead.
        ReadyActivity lobby = follow(ReadyActivity.class, 15000);
        AppStart.runFor(3000);
        List<String> shown = Views.texts(lobby.findViewById(android.R.id.content));
        // "\d*" also matches empty text, so blank views pass. Any view holding letters fails and
        // shows everything on the screen.
        assertTrue(shown.toString(), shown.stream().allMatch(t -> t.matches("\\d*")));
        return follow(QuestionActivity.class, 45000);
    }

    /** Launches each screen the app starts until one of the given class comes up. */
    private <T extends Activity> T follow(Class<T> screen, long millis) throws Exception {
        // The deadline uses wall-clock time, not the looper's clock, so a stalled app ends the
        // wait.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                // Screens of other classes are launched too, so they can start the next screen in
                // the chain (home, lobby, question screen).
                Activity launched = AppStart.launch(next);
                if (screen.isInstance(launched)) {
                    return screen.cast(launched);
                }
            }
            AppStart.runFor(100);
        }
        throw new AssertionError(screen.getSimpleName() + " did not come up");
    }

    /** Waits for question n on the screen and gives its answers' views. */
    private static List<AnswerAdapter> question(QuestionActivity screen, String label) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        // Polls until the question counter shows the wanted label. The assertion fails the test
        // once 20 s have passed.
        while (!label.equals(((TextView) screen.findViewById(R.id.tvQuestionNum)).getText().toString())) {
            assertTrue(label + " did not come", System.currentTimeMillis() < end);
            AppStart.runFor(100);
        }
        List<AnswerAdapter> answers = new ArrayList<>();
        for (int id : ANSWERS) {
            answers.add(screen.findViewById(id));
        }
        return answers;
    }

    private static AnswerAdapter right(List<AnswerAdapter> answers) {
        // The correct answer is the one whose isValid() returns 1. If there is none, orElseThrow
        // throws and the test fails.
        return answers.stream().filter(a -> a.getAnswer().isValid() == 1).findFirst().orElseThrow();
    }

    private static AnswerAdapter wrong(List<AnswerAdapter> answers) {
        return answers.stream().filter(a -> a.getAnswer().isValid() == 0).findFirst().orElseThrow();
    }

    private static void waitFor(String what, BooleanSupplier condition) throws Exception {
        // Each waitFor gets 15 s before its assertion fails with the given description.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue(what, System.currentTimeMillis() < end);
            AppStart.runFor(100);
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aPlayerWhoAnswersEveryQuestionRightSeesThemselfAmongTheWinners() throws Exception {
        QuestionActivity screen = join("winner@example.com");
        // The two labels are the question counter's texts for the first and second question. Both
        // must be answered correctly to win.
        right(question(screen, "السؤال الاول")).performClick();
        right(question(screen, "السؤال الثاني")).performClick();

        WinnerActivity winners = follow(WinnerActivity.class, 30000);
        AppStart.runFor(2000);
        List<String> shown = Views.texts(winners.findViewById(R.id.rvWinner));
        // The winners list shows the prize with two decimals, and the server credits the same 100.
        assertTrue(shown.toString(), shown.contains("$ 100.00"));
        assertEquals(100, Player.onServer(server, "winner@example.com").balance, 0.001);

        // The next game of the same run: the first game's question screen follows it no more
        screen = joinNextGame();
        right(question(screen, "السؤال الاول")).performClick();
        right(question(screen, "السؤال الثاني")).performClick();
        follow(WinnerActivity.class, 30000);
        AppStart.runFor(2000);
        // Drains every activity start still queued. Starts without a component are allowed. If the
        // first game's screens had stayed subscribed, a second WinnerActivity start would be left
        // over here.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertTrue(next.toString(), next.getComponent() == null
                    || !next.getComponent().getClassName().equals(WinnerActivity.class.getName()));
        }
    }

    @Test
    public void aWrongAnswerWithoutALifeMakesThePlayerASpectatorWhoFollowsTheGame() throws Exception {
        QuestionActivity screen = join("loser@example.com");
        wrong(question(screen, "السؤال الاول")).performClick();
        // The continue panel appearing is how the screen shows the player is out after a wrong
        // answer with no life.
        waitFor("the player is out", () -> screen.findViewById(R.id.ilContinue).getVisibility() == View.VISIBLE);

        question(screen, "السؤال الثاني");
        // The action bar text here is the title shown to a player who is out but still follows the
        // questions.
        assertEquals("متفرج", text(screen, R.id.tvActionBar));
        follow(WinnerActivity.class, 30000);
        // A player who was out gets nothing on the server.
        assertEquals(0, Player.onServer(server, "loser@example.com").balance, 0.001);
    }

    @Test
    public void aSpectatorWhoseSkipIsRefusedStillCannotAnswer() throws Exception {
        QuestionActivity screen = join("refused@example.com");
        wrong(question(screen, "السؤال الاول")).performClick();
        waitFor("the player is out", () -> screen.findViewById(R.id.ilContinue).getVisibility() == View.VISIBLE);

        question(screen, "السؤال الثاني");
        // As a player who is out, this player taps skip. The server's refusal shows as the skip
        // button becoming disabled.
        screen.findViewById(R.id.llHelpSkip).performClick();
        waitFor("the skip is refused", () -> !screen.findViewById(R.id.llHelpSkip).isEnabled());
        assertFalse(screen.isAnsweringAllowed());
    }

    @Test
    public void aLateJoinerDuringAQuestionFollowsTheGameAsASpectator() throws Exception {
        Player.logIn(server, "late@example.com", 0);
        // The event is 200 s ahead, so it does not start on its own. This runner plays it at once
        // on its own thread, with a shorter first pause.
        GameRunner runner = new GameRunner(server, server.addEventIn(200, false, 100)).questions(2, 4).pauses(1000, 500, 1500);
        Activity home = AppStart.launch(new Intent(app, QuizProfileActivity.class));
        Thread game = new Thread(() -> {
            try {
                runner.play();
            } catch (InterruptedException e) {
                // the test ended
            }
        });
        // A daemon thread does not keep the JVM alive if the interrupt in the finally block never
        // ends play().
        game.setDaemon(true);
        game.start();
        try {
            AppStart.runFor(2000);
            home.findViewById(R.id.bnGameIsReady).performClick();
            QuestionActivity screen = follow(QuestionActivity.class, 20000);
            // The player joins while the game is already running and goes straight to the question
            // screen without the lobby. Waiting for the second question checks that the screen
            // keeps following the game.
            question(screen, "السؤال الثاني");
            assertEquals("متفرج", text(screen, R.id.tvActionBar));
        } finally {
            // Interrupting stops runner.play(), which ends the thread through the caught
            // InterruptedException.
            game.interrupt();
        }
    }

    @Test
    public void eachHelpIsSpentOnceAndItsCountFallsOnTheServer() throws Exception {
        // Three questions with a longer last pause leave time to use all three helps before the
        // game ends.
        server.setGames(e -> new GameRunner(server, e).questions(3, 4).pauses(3000, 500, 3500));
        QuestionActivity screen = join("helped@example.com", 1);
        question(screen, "السؤال الاول");
        // Two-of-four is used first, then skip on the same first question. Each counter must reach
        // 0 before the next step.
        screen.findViewById(R.id.llHelp_2_2).performClick();
        waitFor("two wrong answers go", () -> "0".equals(text(screen, R.id.tv_assist_2_2)));
        screen.findViewById(R.id.llHelpSkip).performClick();
        waitFor("the question is skipped", () -> "0".equals(text(screen, R.id.tv_assist_skip)));

        wrong(question(screen, "السؤال الثاني")).performClick();
        waitFor("a life is offered", () -> screen.findViewById(R.id.ilWrongAnswer).getVisibility() == View.VISIBLE);
        long now = SystemClock.uptimeMillis();
        // A touch-down event is sent instead of a click, so the heart is taken through the view's
        // touch handling.
        screen.findViewById(R.id.tvWrongAnswerUseHeart)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        waitFor("the life is used", () -> "0".equals(text(screen, R.id.tv_assist_life)));

        right(question(screen, "السؤال الثالث")).performClick();
        follow(WinnerActivity.class, 30000);
        Store.User player = Player.onServer(server, "helped@example.com");
        // Each help held one use, and each was spent, so all three counts on the server are 0.
        assertEquals(List.of(0, 0, 0), List.of(player.helps[LIFE], player.helps[SKIP], player.helps[TWO_OF_FOUR]));
        // Correct answers on the third question, after a life was used on the second, still win
        // the 100.
        assertEquals(100, player.balance, 0.001);
    }

    @Test
    public void overTheWebSocketAQuestionIsPlayedAndItsAnswerTaken() throws Exception {
        // Socket type 1 switches the server's game channel to a plain WebSocket. The other tests
        // use the default.
        server.setSocketType(1);
        server.setGames(e -> new GameRunner(server, e).questions(1, 4).pauses(3000, 500, 1500));
        QuestionActivity screen = join("raw@example.com");
        right(question(screen, "السؤال الاول")).performClick();
        follow(WinnerActivity.class, 30000);
        assertEquals(100, Player.onServer(server, "raw@example.com").balance, 0.001);
    }

    @Test
    public void overTheWebSocketAFinishedGameIsLeftAndTheNextOneJoined() throws Exception {
        server.setSocketType(1);
        server.setGames(e -> new GameRunner(server, e).questions(1, 4).pauses(3000, 500, 1500));
        right(question(join("again@example.com"), "السؤال الاول")).performClick();
        follow(WinnerActivity.class, 30000);
        AppStart.runFor(2000);
        // The game room on the server must be empty once the winners screen is up. The next game
        // is then joined over the same channel.
        assertTrue(server.getSockets().players(SocketStandIn.GAME).isEmpty());

        right(question(joinNextGame(), "السؤال الاول")).performClick();
        follow(WinnerActivity.class, 30000);
    }

    @Test
    public void theWinnersScreenWaitsWhileTheServerAnswers129() throws Exception {
        Player.logIn(server, "early@example.com", 0);
        Store.Event game = server.addEventIn(300, false, 100);
        // The winning is stored under the store's monitor while the event is still unfinished.
        synchronized (server.getStore()) {
            server.getStore().addWinning(Player.onServer(server, "early@example.com").id, game.id, 100);
        }
        WinnerActivity winners = Robolectric.buildActivity(WinnerActivity.class,
                new Intent(app, WinnerActivity.class).putExtra("eventID", game.id)).setup().get();
        AppStart.runFor(600);
        // With the event unfinished, the winners list stays empty even though a winning is already
        // stored.
        assertTrue(Views.texts(winners.findViewById(R.id.rvWinner)).isEmpty());

        synchronized (server.getStore()) {
            // Marking the event finished under the same lock lets the app's next request get the
            // winners.
            game.finished = true;
        }
        AppStart.runFor(1500);
        assertTrue(Views.texts(winners.findViewById(R.id.rvWinner)).contains("$ 100.00"));
    }
}
