package app.quiz.callback;

import com.ralritix.quizcash.model.Question;

import f.f.d.o_2;

/**
 * Callback for question screen events: item changes, page changes and timer progress.
 */
public interface QuestionListener {

    abstract void onItemSelected(o_2 item);

    abstract void onItemUpdated(o_2 item);

    abstract void onQuestionSelected(Question model);

    abstract void onItemRemoved(o_2 item);

    /**
     * Timer progress, given together with the total number of seconds.
     */
    abstract void onProgress(int progress, int totalSeconds);

    void onPageChanged(int last, int current);

    void onRowBound(int position, o_2 item);
}
