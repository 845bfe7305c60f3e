/*
 * Runs training rounds against the test `server`. It enters from the guest home's try button or
 * from a logged-in player's home, waits for the countdown to hand over to the question screen,
 * then answers and uses helps through the views. The training service singletons are cleared
 * before each test and the socket.io client is closed after it, because these static objects would
 * otherwise carry one test's round into the next. The waiting helpers poll the main looper in 100
 * ms steps against wall-clock deadlines.
 */
package com.ralritix.quizcash.ui.question.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import app.binding.ViewIds;
import app.socket.TrainingSocketClient;
import com.ralritix.quizcash.R;
import com.ralritix.quizcash.services.SocketTrainingService;
import com.ralritix.quizcash.services.TrainingService;
import com.ralritix.quizcash.ui.counting.TrainingCountDownActivity;
import com.ralritix.quizcash.ui.main.MainActivity;
import com.ralritix.quizcash.ui.main.QuizProfileActivity;
import com.ralritix.quizcash.ui.question.adapter.AnswerAdapter;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import standin.AppStart;
import standin.SocketStandIn;
import testsupport.Player;
import testsupport.StandInTest;

/** J12: training, from the guest home's "Try" and the player's home, over socket.io and the WebSocket. */
public class QuestionTrainingActivityTest extends StandInTest {
    private static final int[] ANSWERS = {R.id.cl_answer_1, R.id.cl_answer_2, R.id.cl_answer_3, R.id.cl_answer_4};

    /** The training services are kept for good, with the screen that built them: each test starts afresh. */
    @Before
    public void forgetTrainingServices() throws Exception {
        SocketTrainingService.Companion.setInstance(null);
        // TrainingService keeps its singleton in a private static field named instance. Reflection
        // is used to set it to null, and a null target is enough for a static field.
        Field instance = TrainingService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The socket.io client would otherwise reconnect to the next test's lobby. */
    @After
    public void leaveTraining() {
        try {
            // getInstance throws a RuntimeException when no client was ever built, and this catch
            // ignores it.
            TrainingSocketClient.Companion.getInstance().close();
        } catch (RuntimeException neverBuilt) {
            // no training client in this test
        }
    }

    @Test
    public void aGuestTriesTrainingThroughTheCountdownToTrainingDone() throws Exception {
        server.startTraining(2, 2, 8);

        QuestionTrainingActivity quiz = tryAsGuest();
        awaitQuestion(quiz, 1);
        answer(quiz, true).performClick();
        // The timer is read right after answering and must be within 1 to 8. The 8 is the value
        // passed to startTraining.
        int timer = Integer.parseInt(text(quiz, R.id.tvCountDown));
        assertTrue("timer " + timer, timer > 0 && timer <= 8);

        awaitQuestion(quiz, 2);
        quiz.findViewById(R.id.llHelpSkip).performClick();
        AppStart.runFor(300);
        // The guest's skip counter reaches 0 after a single use.
        assertEquals("0", text(quiz, R.id.tv_assist_skip));

        await(() -> quiz.findViewById(R.id.ilTrainingDone).getVisibility() == View.VISIBLE, 30_000);
        // The round ended with "training done", and the wrong-answer panel never showed.
        assertEquals(View.GONE, quiz.findViewById(R.id.ilWrongAnswer).getVisibility());
    }

    @Test
    public void aWrongAnswerShowsItsDialogAndTryAgainJoinsANewRound() throws Exception {
        server.startTraining(2, 1, 8);
        QuestionTrainingActivity quiz = tryAsGuest();
        awaitQuestion(quiz, 1);
        answer(quiz, false).performClick();

        // The wrong-answer panel shows first, and the "training done" panel follows it. Try-again
        // is only tapped after that.
        await(() -> quiz.findViewById(R.id.ilWrongAnswer).getVisibility() == View.VISIBLE, 20_000);
        await(() -> quiz.findViewById(R.id.ilTrainingDone).getVisibility() == View.VISIBLE, 20_000);
        quiz.findViewById(R.id.tvTryAgain).performClick();

        // Try-again starts a fresh QuestionTrainingActivity, which must reach its first question
        // again.
        QuestionTrainingActivity again = (QuestionTrainingActivity) AppStart.launch(awaitStarted(QuestionTrainingActivity.class));
        awaitQuestion(again, 1);
    }

    @Test
    public void overTheWebSocketAQuestionIsPlayedAndItsAnswerTaken() throws Exception {
        server.startTraining(1, 1, 8);
        QuestionTrainingActivity quiz = tryAsGuest();
        awaitQuestion(quiz, 1);
        AnswerAdapter chosen = answer(quiz, true);
        chosen.performClick();

        // the answer counts (type 6) count this player's answer, which the app sent at the timer's end
        await(() -> "1".equals(((TextView) chosen.findViewById(ViewIds.tvAnswersNo)).getText().toString()), 15_000);
    }

    @Test
    public void withinTheContestWindowThePlayersHomeRefusesTraining() throws Exception {
        Player.logIn(server, "trainee@example.com", 0);
        // A live event 200 s ahead puts the player inside the contest window, so training is
        // refused.
        server.addEventIn(200, false, 100);
        server.startTraining(2, 1, 3);
        Activity home = AppStart.launch(new Intent(app, QuizProfileActivity.class));

        home.findViewById(R.id.btn_training).performClick();
        AppStart.runFor(2000);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.the_contest_has_started_you_can_train_after_the_completion),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // A refused player never joined the training room on the server.
        assertTrue(server.getSockets().players(SocketStandIn.TRAINING).isEmpty());
        // No screen is started after the refusal.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The guest home's "Try": the lobby opens the countdown, which hands over to the question screen. */
    private QuestionTrainingActivity tryAsGuest() throws Exception {
        Activity home = AppStart.launch(new Intent(app, MainActivity.class));
        home.findViewById(ViewIds.btn_home_try).performClick();
        // The countdown screen is launched by hand. Robolectric only records the start intent.
        Activity countdown = AppStart.launch(awaitStarted(TrainingCountDownActivity.class));
        // The countdown must show a single digit from 1 to 5 before its player count is read.
        await(() -> text(countdown, ViewIds.tvCountDown).matches("[1-5]"), 5000);
        // The player count must include this guest. It is checked with contains, so "1" anywhere
        // in the text passes.
        assertTrue(text(countdown, ViewIds.tvPlayersCount), text(countdown, ViewIds.tvPlayersCount).contains("1"));
        return (QuestionTrainingActivity) AppStart.launch(awaitStarted(QuestionTrainingActivity.class));
    }

    private Intent awaitStarted(Class<? extends Activity> screen) throws Exception {
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end; ) {
            Intent next = shadowOf(app).getNextStartedActivity();
            // Intents for other screens are taken off the queue and dropped while waiting.
            if (next != null && next.getComponent().getClassName().equals(screen.getName())) {
                return next;
            }
            AppStart.runFor(100);
        }
        throw new AssertionError(screen.getSimpleName() + " did not open");
    }

    private static void awaitQuestion(QuestionTrainingActivity quiz, int number) throws Exception {
        // Number 1 gives the first question's label. Any other number gives the second question's
        // label.
        String label = number == 1 ? "\u0627\u0644\u0633\u0624\u0627\u0644 \u0627\u0644\u0627\u0648\u0644"
                : "\u0627\u0644\u0633\u0624\u0627\u0644 \u0627\u0644\u062b\u0627\u0646\u064a";
        // The wait needs both the label and canSelectAnswer(), so answers are never clicked before
        // the screen accepts them.
        await(() -> label.equals(text(quiz, R.id.tvQuestionNum)) && quiz.canSelectAnswer(), 20_000);
        // Every training question text ends with "= ?".
        assertTrue(text(quiz, R.id.tvQuestion).endsWith("= ?"));
    }

    /** The answer card with the right answer, or a wrong one. */
    private static AnswerAdapter answer(QuestionTrainingActivity quiz, boolean right) {
        for (int id : ANSWERS) {
            AnswerAdapter card = quiz.findViewById(id);
            // A card matches when its validity (isValid() == 1) equals the wanted one. The first
            // match in slot order is returned.
            if ((card.getAnswer().isValid() == 1) == right) {
                return card;
            }
        }
        throw new AssertionError("no such answer");
    }

    private static void await(BooleanSupplier condition, long millis) throws Exception {
        // The condition is checked before the deadline, so a condition already true returns
        // without running the looper.
        for (long end = System.currentTimeMillis() + millis; !condition.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            AppStart.runFor(100);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
