package app.quiz.callback;

import com.ralritix.quizcash.model.Question;

import com.google.gson.JsonObject;

/**
 * Callback for question screen events. The socket services and the screens name the same event
 * differently, so every member is a default that hands on to the next name of its event; a screen
 * overrides the names it handles. Events: countdown/timer tick (onTimerTick -> onProgress), question
 * (onQuestion -> onQuestionReceived -> onQuestionSelected), answer stats (onQuestionTimer, onData ->
 * onAnswersCount -> onRowBound), correct answer (onMessage -> onAnswerResult -> onItemSelected ->
 * onParticipantReceived), help result (onResultUpdate, onHelpResponse -> onPageChanged -> onHelpResult),
 * quiz finished (onAnswerReceived, onResult -> onItemUpdated -> onQuizFinished), socket error
 * (onSocketError, onError -> onCountDownFinished -> onItemRemoved).
 */
public interface QuestionListener {

    default void onItemSelected(JsonObject item) { onParticipantReceived(item); }

    default void onItemUpdated(JsonObject item) { onQuizFinished(item); }

    default void onQuestionSelected(Question model) {}

    default void onItemRemoved(JsonObject item) {}

    /**
     * Timer seconds, given together with the number of players.
     */
    default void onProgress(int seconds, int playersCount) {}

    default void onPageChanged(int helpType, int status) { onHelpResult(helpType, status); }

    default void onRowBound(int playersCount, JsonObject item) {}

    default void onTimerTick(int seconds, int playersCount) { onProgress(seconds, playersCount); }

    default void onQuestion(Question model) { onQuestionReceived(model); }

    default void onQuestionReceived(Question model) { onQuestionSelected(model); }

    default void onQuestionTimer(int playersCount, JsonObject item) { onRowBound(playersCount, item); }

    default void onData(int playersCount, JsonObject item) { onAnswersCount(playersCount, item); }

    default void onAnswersCount(int playersCount, JsonObject item) { onRowBound(playersCount, item); }

    default void onMessage(JsonObject item) { onAnswerResult(item); }

    default void onAnswerResult(JsonObject item) { onItemSelected(item); }

    default void onParticipantReceived(JsonObject item) {}

    default void onResultUpdate(int helpType, int status) { onPageChanged(helpType, status); }

    default void onHelpResponse(int helpType, int status) { onPageChanged(helpType, status); }

    default void onHelpResult(int helpType, int status) {}

    default void onAnswerReceived(JsonObject item) { onItemUpdated(item); }

    default void onResult(JsonObject item) { onItemUpdated(item); }

    default void onQuizFinished(JsonObject item) {}

    default void onSocketError(JsonObject item) { onItemRemoved(item); }

    default void onError(JsonObject item) { onCountDownFinished(item); }

    default void onCountDownFinished(JsonObject item) { onItemRemoved(item); }

    default boolean isAnsweringAllowed() { return true; }

    default boolean canSelectAnswer() { return true; }
}
