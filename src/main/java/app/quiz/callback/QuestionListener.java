package app.quiz.callback;

import com.ralritix.quizcash.model.Question;

import com.google.gson.JsonObject;

/**
 * Callback for question screen events: item changes, page changes and timer progress.
 */
public interface QuestionListener {

    abstract void onItemSelected(JsonObject item);

    abstract void onItemUpdated(JsonObject item);

    abstract void onQuestionSelected(Question model);

    abstract void onItemRemoved(JsonObject item);

    /**
     * Timer progress, given together with the total number of seconds.
     */
    abstract void onProgress(int progress, int totalSeconds);

    void onPageChanged(int last, int current);

    void onRowBound(int position, JsonObject item);
}
