/*
 * Callback that hands over a chosen answer's position along with the adapter holding it.
 */
package app.quiz.callback;

import com.ralritix.quizcash.ui.question.adapter.AnswerAdapter;

public interface AnswerListener {

    public void onAnswerSelected(int position, AnswerAdapter adapter);

}
