/*
 * Runs one live game over the shared LiveSocketClient and passes its socket events on to the
 * registered QuestionListener objects. Companion.init keeps a single instance, and
 * handleStartCommand chooses join or spectate, which sets playMode and connects with the port and
 * URL from GameInfo. Event methods post their work to mainHandler, so listener loops and activity
 * launches run on the looper of the thread that built the manager. playMode is the shared state
 * that orders the flow: a join turns into a countdown on connect and into a started game when the
 * countdown reaches 1, which opens the question screen.
 */
package com.ralritix.quizcash.services;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.ralritix.quizcash.model.PlayModes;
import com.ralritix.quizcash.model.Question;
import com.ralritix.quizcash.model.nextevent.GameInfo;
import com.ralritix.quizcash.ui.main.QuizProfileActivity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.gson.JsonObject;
import app.quiz.callback.QuestionListener;
import app.prefs.Preferences;
import app.socket.LiveSocketClient;
import app.socket.ResultMarker;
import app.util.AnalyticsTracker;
import app.quiz.core.lifecycle.AppLifecycle;
import app.util.AppLogger;
import app.util.AppUtils;
import app.audio.AudioCongratsUtils;
import app.audio.AudioTimerUtils;
import app.audio.DynamicAudioUtils;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;

public final class GameSocketManager extends BaseSocketService implements ResultMarker {

    /**
     * Used to start activities with FLAG_ACTIVITY_NEW_TASK and to send local broadcasts; the
     * singleton holds it for as long as the manager lives.
     */
    private final Context appContext;
    /**
     * Created on the constructing thread, so every posted listener loop, countdown tick and
     * activity launch runs on that thread's looper; constructing on a thread with no looper makes
     * new Handler() throw.
     */
    private final Handler mainHandler;

    /**
     * Supplies the socket port and URL to joinGame and spectateGame; later Companion.init calls
     * replace it, and when it is null both methods use built-in defaults.
     */
    private GameInfo gameInfo;

    /**
     * Kept free of duplicates by addListener; every dispatch method walks this list on the
     * handler's looper.
     */
    private final ArrayList<QuestionListener> listeners;
    private final ArrayList<Activity> activities;

    /**
     * Set through onQuizProfileChanged. While it is null, connect errors and timeouts are only
     * logged, and handleError skips the profile callback.
     */
    private QuizProfileActivity profileActivity;
    private DynamicAudioUtils socketClient;

    /**
     * Holds one of the PlayModes constants. It decides which screen onConnectSuccess and
     * onCountdown open and whether handleError tells listeners about an error.
     */
    private int playMode;

    public static final Companion Companion = new Companion(null);

    /**
     * Assigned by every constructor call and by Companion.setInstance, so the manager built or set
     * last is the one that getInstance returns.
     */
    private static GameSocketManager instance;

    public GameSocketManager(Context context, GameInfo info) {
        this.appContext = context;
        this.gameInfo = info;
        this.mainHandler = new Handler();
        this.listeners = new ArrayList<>();
        this.activities = new ArrayList<>();

        // Because the constructor publishes itself here, even a direct constructor call replaces
        // the singleton that Companion.init returns.
        instance = this;
        new LiveSocketClient(this);
    }

    public static final GameSocketManager getInstance() {
        return instance;
    }

    /** BaseActivity's factory name for Companion.init. */
    public static GameSocketManager create(Context context, GameInfo info) {
        return Companion.init(context, info);
    }

    private void handleGameAction(String type) {
        // The hash comparison only narrows the choice and equals makes the decision, so any other
        // type string, including one with a matching hash, does nothing.
        int hashCode = type.hashCode();
        if (hashCode != -1672781233) {
            if (hashCode == -641961186 && type.equals("ACTION_JOIN_GAME")) {
                joinGame();
            }
        } else if (type.equals("ACTION_SPECTATE_GAME")) {
            spectateGame();
        }
    }

    /**
     * Opens the question screen as a new task with the given action, adding the user's three
     * assist counts read from the profile screen's companion.
     */
    private void startGameActivity(String type) {
        android.content.Intent intent = new android.content.Intent(
                this.appContext,
                com.ralritix.quizcash.ui.question.live.QuestionGrandGameActivity.class)
                .setAction(type)
                .setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);

        // Assist counts are capped at 10.
        if (com.ralritix.quizcash.ui.main.QuizProfileActivity.Companion.getLifeHelpCount() < 10) {
            // A count of 3 is passed through unchanged, while a count of 14 takes the else branch
            // and is sent as 10; each getter is read once for the comparison and again for the
            // value.
            intent.putExtra("ASSIST_LIVES",
                    com.ralritix.quizcash.ui.main.QuizProfileActivity.Companion.getLifeHelpCount());
        } else {
            intent.putExtra("ASSIST_LIVES", 10);
        }

        if (com.ralritix.quizcash.ui.main.QuizProfileActivity.Companion.getMoveTwoHelpCount() < 10) {
            intent.putExtra("ASSIST_2_2",
                    com.ralritix.quizcash.ui.main.QuizProfileActivity.Companion.getMoveTwoHelpCount());
        } else {
            intent.putExtra("ASSIST_2_2", 10);
        }

        if (com.ralritix.quizcash.ui.main.QuizProfileActivity.Companion.getSkipHelpCount() < 10) {
            intent.putExtra("ASSIST_SKIP",
                    com.ralritix.quizcash.ui.main.QuizProfileActivity.Companion.getSkipHelpCount());
        } else {
            intent.putExtra("ASSIST_SKIP", 10);
        }

        // The new-task flag set above lets startActivity work even when appContext is not an
        // Activity.
        this.appContext.startActivity(intent);
    }

    /**
     * playMode is set before connecting because onConnectSuccess reads it to turn the join into a
     * countdown. When GameInfo or one of its fields is null, port 8083 or the built-in URL is
     * used; a non-numeric port makes parseInt throw before connect is called.
     */
    private void joinGame() {
        this.playMode = PlayModes.GameJoining;
        LiveSocketClient.Companion
                .getInstance()
                .connect(
                        gameInfo != null && gameInfo.getSocketPort() != null ? Integer.parseInt(gameInfo.getSocketPort())
                                : 8083,
                        gameInfo != null && gameInfo.getSocketURL() != null ? gameInfo.getSocketURL()
                                : "https://live-socket.example");
    }

    /**
     * Connects exactly as joinGame does and differs only in mode: onConnectSuccess keeps the
     * spectator mode and opens the ready screen in its spectate form.
     */
    private void spectateGame() {
        this.playMode = PlayModes.GameSpectator;
        LiveSocketClient.Companion
                .getInstance()
                .connect(
                        gameInfo != null && gameInfo.getSocketPort() != null ? Integer.parseInt(gameInfo.getSocketPort())
                                : 8083,
                        gameInfo != null && gameInfo.getSocketURL() != null ? gameInfo.getSocketURL()
                                : "https://live-socket.example");
    }

    @Override
    public void stopTraining() {
        // Only disconnects the shared client; playMode and the listener list stay as they are.
        LiveSocketClient.Companion.getInstance().disconnect();
    }

    @Override
    public void sendPlayerAction(int input) {
        // A missing or empty ID is sent as null. A non-numeric ID makes parseInt throw here.
        String userId = Preferences.INSTANCE.getString("UserID", "");
        LiveSocketClient.Companion
                .getInstance()
                .sendHelpRequest(
                        input,
                        userId != null && userId.length() > 0 ? Integer.valueOf(Integer.parseInt(userId)) : null);
    }

    @Override
    public void sendTrainingResult(int questionId, int value) {
        String userId = Preferences.INSTANCE.getString("UserID", "");
        // A missing or empty ID, or the literal text "null", is sent as user 1. Any other ID is
        // parsed, so "42" is sent as 42 and a non-numeric ID throws.
        if (userId == null || userId.length() <= 0 || Intrinsics.areEqual(userId, "null")) {
            LiveSocketClient.Companion
                    .getInstance()
                    .sendAnswer(
                            questionId,
                            value,
                            1);
        } else {
            LiveSocketClient.Companion
                    .getInstance()
                    .sendAnswer(
                            questionId,
                            value,
                            Integer.parseInt(userId));
        }
    }

    /**
     * Hands the count and payload to each listener's onRowBound on the handler's looper; all
     * listeners receive the same JsonObject reference.
     */
    public void dispatchProgress(int count, JsonObject data) {
        mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                Iterator<QuestionListener> iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    QuestionListener item = iterator.next();
                    item.onRowBound(count, data);
                }
            }
        });
    }

    @Override
    public void onActivityLeft(Activity activity) {
        // Both audio singletons are released on every call, whether or not the activity was in the
        // list.
        this.activities.remove(activity);
        AudioCongratsUtils.Companion
                .getInstance()
                .release();
        AudioTimerUtils.companion
                .getInstance()
                .release();
    }

    /**
     * Inside one runnable on the handler's looper, broadcasts the question, starts a countdown of
     * one tick per second from its timer, and tells every listener about the question.
     */
    public void onQuestionReceived(Question question, int examId) {
        // A one-element array gives the anonymous runnables a millisecond counter they can capture
        // and still change.
        final long[] futureMillies = new long[1];
        mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                AppLogger.instance.logDebug("SocketIoLive", "questionReceived before if");
                // A question whose createdOn is empty is not broadcast as "received", but it still
                // drives the timer and the listeners.
                if (!Intrinsics.areEqual(question.getCreatedOn(), "")) {
                    AppLogger.instance.logDebug("SocketIoLive", "questionReceived  broadcast fire");
                    android.content.Intent intent = new Intent("received").putExtra("question", question);
                    LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
                }

                AppLogger.instance.logDebug("SocketIoLive", "questionReceived after if");

                // The timer is cast to long before multiplying so the millisecond value is
                // computed in long arithmetic; a 3-second timer gives 3000.
                futureMillies[0] = (long) (question.getTimer()) * 1000;
                AppLogger.instance.logDebug("SocketIoLive", "Timer : " + question.getTimer() + " :: Future Millies : " + futureMillies[0]);

                // This handler binds to the current looper, which is mainHandler's, so its first
                // tick runs only after this runnable ends; listeners therefore get
                // onQuestionSelected before the first onProgress.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        long timerMillis = futureMillies[0];
                        // Trace for a 3-second timer: the ticks report 3, 2, 1 and 0, one second
                        // apart, and the 0 tick does not repost, which makes four onProgress
                        // calls. A timer of 0 or below reports once and stops.
                        int second = ((int) (timerMillis / 1000L));

                        AppLogger.instance.logDebug("SocketIoLive", "Timer futuremillies " + futureMillies[0] + " :: time : " + second);
                        futureMillies[0] = futureMillies[0] - 1000L;
                        Iterator<QuestionListener> listenerIterator = listeners.iterator();

                        while (listenerIterator.hasNext()) {
                            QuestionListener item = listenerIterator.next();
                            item.onProgress(second, examId);
                        }

                        if (second > 0) {
                            handler.postDelayed(this, 1000L);
                        }
                    }
                });

                Iterator<QuestionListener> iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    QuestionListener item = iterator.next();
                    item.onQuestionSelected(question);
                }
            }
        });
    }

    public void setGameInfo(GameInfo info) {
        this.gameInfo = info;
    }

    @Override
    public void onQuizProfileChanged(QuizProfileActivity profile) {
        this.profileActivity = profile;
    }

    /**
     * Hands each result payload to every listener's onItemSelected on the handler's looper.
     */
    public void dispatchResult(JsonObject data) {
        mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                Iterator<QuestionListener> iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    QuestionListener item = iterator.next();
                    item.onItemSelected(data);
                }
            }
        });
    }

    @Override
    public void addListener(QuestionListener listener) {
        // A listener already in the list is ignored, so no listener gets the same event twice; the
        // check uses the listener's equals.
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public final void setSocketClient(DynamicAudioUtils audioUtils) {
        this.socketClient = audioUtils;
    }

    /**
     * Builds one error params object for the listeners and a separate one for the profile screen.
     */
    public final void handleError(Exception error) {
        AppLogger.instance.logDebug("SocketIoLive", "checkForError");

        // Listeners hear about the error only while the game is joining, counting down, started or
        // spectating; in any other mode only the bound profile screen is told.
        switch (this.playMode) {
            case PlayModes.GameJoining:
            case PlayModes.GameCountdown:
            case PlayModes.GameStarted:
            case PlayModes.GameSpectator:
                mainHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        Iterator<QuestionListener> iterator = listeners.iterator();

                        while (iterator.hasNext()) {
                            QuestionListener item = iterator.next();
                            Log.e("SocketIoLive", item.toString());
                            item.onItemRemoved(AppUtils.buildSocketErrorParams(error));
                        }
                    }
                });
                break;
        }

        // This call runs at once, while the listener loop above is only posted, so the profile
        // screen sees the error before the listeners do.
        QuizProfileActivity profile = this.profileActivity;
        if (profile != null) {
            profile.enableStartEvent(AppUtils.buildSocketErrorParams(error));
        }
    }

    @Override
    public void releaseSocket() {
        // Posting queues the release behind any listener runnables already waiting, so events
        // posted earlier are still delivered first.
        mainHandler.post(CloseSocketTask.INSTANCE);
    }

    /**
     * Logs and records the connect, then on the handler's looper moves playMode forward, opens the
     * matching ready screen and notifies the profile screen.
     */
    public void onConnectSuccess(int port) {
        AppLogger.instance.logDebug("SocketIoLive", "connect Success");
        AnalyticsTracker.instance.logFirebaseEvent("Node_Socket_Connected");

        try {
            mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    AppLogger.instance.logDebug("SocketIoLive", "wsOpened Port: " + port + " , playMode: " + playMode);

                    // Joining becomes countdown, while spectator and every other mode stay as they
                    // are. For example, a join that connects on any port other than 8989 ends in
                    // countdown and opens the start-quiz ready screen.
                    playMode = playMode != PlayModes.GameJoining
                            ? (playMode != PlayModes.GameSpectator ? playMode : PlayModes.GameSpectator)
                            : PlayModes.GameCountdown;

                    // Spectators get the ready screen in its spectate form with all three assists
                    // set to 0.
                    if (playMode == PlayModes.GameSpectator) {
                        appContext
                                .startActivity(
                                        new android.content.Intent(
                                                appContext, com.ralritix.quizcash.ui.ready.ReadyGrandGameActivity.class)
                                                .setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                                                .setAction("ACTION_SPECTATE_GAME")
                                                .putExtra("ASSIST_LIVES", 0)
                                                .putExtra("ASSIST_2_2", 0)
                                                .putExtra("ASSIST_SKIP", 0));
                    }

                    if (playMode != PlayModes.GameSpectator) {
                        // Any port other than 8989 opens the ready screen with ACTION_START_QUIZ
                        // and one of each assist; port 8989 opens it without an action or extras.
                        if (port != 8989) {
                            appContext
                                    .startActivity(
                                            new android.content.Intent(
                                                            appContext, com.ralritix.quizcash.ui.ready.ReadyGrandGameActivity.class)
                                                    .setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                                                    .setAction("ACTION_START_QUIZ")
                                                    .putExtra("ASSIST_LIVES", 1)
                                                    .putExtra("ASSIST_2_2", 1)
                                                    .putExtra("ASSIST_SKIP", 1));
                        } else {
                            Preferences.INSTANCE.getString("UserID", "");
                            android.content.Intent newIntent = (new android.content.Intent(appContext,
                                    com.ralritix.quizcash.ui.ready.ReadyGrandGameActivity.class))
                                    .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                            appContext.startActivity(newIntent);
                        }
                    }

                    // After a successful connect, enableStartEvent is called with null, whereas
                    // handleError passes the error params.
                    QuizProfileActivity profileActivity = GameSocketManager.this.profileActivity;
                    if (profileActivity != null) {
                        profileActivity.enableStartEvent(null);
                    }
                }
            });
        } catch (Exception exception) {
            AppLogger.instance.logDebug("SocketIoLive", String.valueOf(exception.getMessage()));
            exception.printStackTrace();
        }
    }

    /**
     * Passes countdown ticks to listeners and, once the count reaches 1, moves the game into play,
     * with both steps running on the handler's looper.
     */
    public void onCountdown(int count, int examId) {
        mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                AppLogger.instance.logDebug("SocketIoLive", "countDown " + count + " :: playerCount : " + examId + " :: playMode : " + playMode);

                // Only countdown and winner-undecided modes pass the tick on, so spectators and
                // started games get no onProgress from this method.
                if (playMode == PlayModes.GameCountdown || playMode == PlayModes.GameWinnerUndecided) {
                    Iterator<QuestionListener> iterator = listeners.iterator();

                    while (iterator.hasNext()) {
                        QuestionListener item = iterator.next();
                        item.onProgress(count, examId);
                    }
                }

                // At 1 or below, joining or countdown switches to started and opens the question
                // screen with ACTION_START_QUIZ; spectator opens it with ACTION_SPECTATE_GAME; any
                // other mode returns. For example, ticks 3, 2 and 1 in countdown notify listeners
                // three times and launch once at 1, and a later 0 finds started mode and does
                // nothing.
                if (count <= 1) {
                    int mode = playMode;

                    if (mode != PlayModes.GameJoining && mode != PlayModes.GameCountdown) {
                        if (mode != PlayModes.GameSpectator) {
                            return;
                        }

                        GameSocketManager.this.playMode = PlayModes.GameSpectator;
                        GameSocketManager.this.startGameActivity("ACTION_SPECTATE_GAME");
                    } else {
                        GameSocketManager.this.playMode = PlayModes.GameStarted;
                        GameSocketManager.this.startGameActivity("ACTION_START_QUIZ");
                    }
                }
            }
        });
    }

    /**
     * Hands each status payload to every listener's onItemUpdated on the handler's looper.
     */
    public void dispatchStatus(JsonObject data) {
        mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                Iterator<QuestionListener> iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    QuestionListener item = iterator.next();
                    item.onItemUpdated(data);
                }
            }
        });
    }

    @Override
    public void removeListener(QuestionListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Acts only when a profile screen is bound: it then disconnects the client and sends the error
     * through handleError. Otherwise the error is only logged, using a fixed text when the
     * exception has no message.
     */
    public void onConnectError(Exception error) {
        AppLogger.Logger logger = AppLogger.instance;

        String message = error.getMessage();
        if (message == null) {
            message = "connectError: unknown error";
        }

        logger.logDebug("SocketIoLive", message);

        if (this.profileActivity != null) {
            LiveSocketClient.Companion.getInstance().disconnect();
            handleError(error);
        }
    }

    public final DynamicAudioUtils getSocketClient() {
        return this.socketClient;
    }

    /**
     * Only logs the attempt number; neither the listeners nor the profile screen are told.
     */
    public void onReconnectAttempt(int count) {
        String message = "reconnectAttempt: " + count;
        Log.e("SocketIoLive", message);
    }

    /**
     * Passes both ints to each listener's onPageChanged on the handler's looper.
     */
    public void dispatchReconnect(int index, int type) {
        mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                Iterator<QuestionListener> iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    QuestionListener item = iterator.next();
                    item.onPageChanged(index, type);
                }
            }
        });
    }

    /**
     * Handled the same way as onConnectError, differing only in its fallback log text.
     */
    public void onConnectTimeout(Exception error) {
        AppLogger.Logger logger = AppLogger.instance;

        String message = error.getMessage();
        if (message == null) {
            message = "connectTimeout: unknown error";
        }

        logger.logDebug("SocketIoLive", message);

        if (this.profileActivity != null) {
            LiveSocketClient.Companion.getInstance().disconnect();
            handleError(error);
        }
    }

    @Override
    public void handleStartCommand(String type) {
        // AppLifecycle.get is called with appContext before the action is dispatched; the type
        // must not be null, because handleGameAction calls hashCode on it.
        AppLifecycle.get(appContext);

        handleGameAction(type);
    }

    public GameInfo getGameInfo() {
        return this.gameInfo;
    }

    public final void setPlayMode(int mode) {
        this.playMode = mode;
    }

    /**
     * Only logs; unlike onReconnectFailed, it tells neither the listeners nor the profile screen.
     */
    public void onReconnectError(Exception error) {
        AppLogger.Logger logger = AppLogger.instance;

        String message = error.getMessage();
        if (message == null) {
            message = "reconnectError: unknown error";
        }

        logger.logDebug("SocketIoLive", message);
    }

    /**
     * Records the disconnect right away and posts the listener notification to the handler's
     * looper.
     */
    public void onDisconnect(String reason) {
        AppLogger.instance.logDebug("SocketIoLive", "disconnect : " + reason);
        AnalyticsTracker.instance.logFirebaseEvent("Node_Socket_Disconnected");

        mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                // A client-side disconnect reaches listeners as onItemRemoved(null), while a
                // server-side one carries a socketError of socket_force_stop so listeners can tell
                // the two apart; any other reason notifies no one.
                if (Intrinsics.areEqual(reason, "io client disconnect")) {
                    Iterator<QuestionListener> iterator = listeners.iterator();

                    while (iterator.hasNext()) {
                        QuestionListener item = iterator.next();
                        Log.e("SocketIoLive", item.toString());
                        item.onItemRemoved(null);
                    }
                } else if (Intrinsics.areEqual(reason, "io server disconnect")) {
                    JsonObject data = new JsonObject();
                    data.addProperty("socketError", "socket_force_stop");

                    Iterator<QuestionListener> iterator = listeners.iterator();

                    while (iterator.hasNext()) {
                        QuestionListener item = iterator.next();
                        Log.e("SocketIoLive", item.toString());
                        item.onItemRemoved(data);
                    }
                }
            }
        });
    }

    public final Context getContext() {
        return this.appContext;
    }

    /**
     * Unlike connect errors and timeouts, this goes to handleError even when no profile screen is
     * bound, and it does not disconnect the client first.
     */
    public void onReconnectFailed(Exception error) {
        final AppLogger.Logger logger = AppLogger.instance;

        String message = error.getMessage();
        if (message == null) {
            message = "reconnectFailed: unknown error";
        }

        logger.logDebug("SocketIoLive", message);
        handleError(error);
    }

    /**
     * Replaces any earlier DynamicAudioUtils with a new one prepared with the given URL.
     */
    public final void setSocketUrl(String newURL) {
        socketClient = new DynamicAudioUtils();
        if (socketClient != null) {
            socketClient.prepare(newURL);
        }
    }

    public final int getPlayMode() {
        return this.playMode;
    }

    public final ArrayList<QuestionListener> getListeners() {
        return this.listeners;
    }

    /**
     * Only writes a debug log line; listeners are not told.
     */
    public void onReconnect() {
        final AppLogger.Logger logger = AppLogger.instance;

        logger.logDebug("SocketIoLive", "reconnect: unknown error");

    }

    public void onReconnecting() {
        final AppLogger.Logger logger = AppLogger.instance;

        logger.logDebug("SocketIoLive", "reconnecting: unknown error");
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final GameSocketManager getInstance() {
            return GameSocketManager.getInstance();
        }

        /**
         * The first call builds and publishes the manager; later calls keep the existing one and
         * only swap its GameInfo, so the context passed on those calls is ignored.
         */
        public final GameSocketManager init(android.content.Context context, GameInfo info) {
            if (getInstance() == null) {
                setInstance(new GameSocketManager(context, info));
            } else {
                GameSocketManager instance = getInstance();
                if (instance != null) {
                    instance.setGameInfo(info);
                }
            }

            return getInstance();
        }

        /**
         * Overwrites the shared instance that the constructor also sets; passing null makes the
         * next init build a new manager.
         */
        public final void setInstance(GameSocketManager manager) {
            instance = manager;
        }
    }
}
