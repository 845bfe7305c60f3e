package com.ralritix.quizcash.ui.question.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.ralritix.quizcash.R;
import com.ralritix.quizcash.ui.main.QuizProfileActivity;
import com.ralritix.quizcash.ui.question.adapter.AnswerAdapter;
import com.ralritix.quizcash.ui.winner.WinnerActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import standin.AppStart;
import standin.GameRunner;
import testsupport.Player;
import testsupport.StandInTest;

/** J8: the live quiz, from the player's home through the lobby and the questions to the winners. */
public class LiveQuizTest extends StandInTest {
    private static final int[] ANSWERS = {R.id.cl_answer_1, R.id.cl_answer_2, R.id.cl_answer_3, R.id.cl_answer_4};

    @Before
    public void shortGame() {
        server.setGames(event -> new GameRunner(server, event).questions(2, 4).pauses(3000, 500, 1500));
    }

    /** Logs the player in, opens their home with a game some seconds ahead, and joins it. */
    private QuestionActivity join(String email) throws Exception {
        Player.logIn(server, email, 0);
        server.addEventIn(25, false, 100);
        Activity home = AppStart.launch(new Intent(app, QuizProfileActivity.class));
        AppStart.runFor(1000);
        home.findViewById(R.id.bnGameIsReady).performClick();
        return follow(QuestionActivity.class, 30000);
    }

    /** Launches each screen the app starts until one of the given class comes up. */
    private <T extends Activity> T follow(Class<T> screen, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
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
        return answers.stream().filter(a -> a.getAnswer().isValid() == 1).findFirst().orElseThrow();
    }

    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    @Test
    public void aPlayerWhoAnswersEveryQuestionRightSeesThemselfAmongTheWinners() throws Exception {
        QuestionActivity screen = join("winner@example.com");
        right(question(screen, "السؤال الاول")).performClick();
        right(question(screen, "السؤال الثاني")).performClick();

        WinnerActivity winners = follow(WinnerActivity.class, 30000);
        AppStart.runFor(2000);
        List<String> shown = texts(winners.findViewById(R.id.rvWinner), new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("$ 100.00"));
        assertEquals(100, Player.onServer(server, "winner@example.com").balance, 0.001);
    }
}
