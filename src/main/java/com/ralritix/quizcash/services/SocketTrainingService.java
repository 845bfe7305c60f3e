/*
 * Runs a training quiz over a socket connection and passes socket events on to registered
 * QuestionListener screens. One shared instance, normally made through Companion.getOrCreate, owns
 * a Handler bound to its creating thread, the listener list and playMode. joinTraining connects
 * the shared TrainingSocketClient. The client's callbacks (socket opened, countdown ticks,
 * questions, errors, disconnects) update playMode and post listener calls onto the handler. During
 * the countdown, a tick at 1 or below launches QuestionTrainingActivity with assist extras taken
 * from the profile's prizes. Answers and help uses go back through the same client, tagged with
 * the random id stored at join time.
 */
package com.ralritix.quizcash.services;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.ralritix.quizcash.model.GetPrize;
import com.ralritix.quizcash.model.PlayModes;
import com.ralritix.quizcash.model.Question;
import com.ralritix.quizcash.model.nextevent.GameInfo;
import com.ralritix.quizcash.ui.main.QuizProfileActivity;
import com.ralritix.quizcash.ui.question.training.QuestionTrainingActivity;

import app.audio.AudioCongratsUtils;
import app.audio.AudioTimerUtils;
import app.events.ServerConfig;
import app.prefs.Preferences;
import app.quiz.callback.QuestionListener;
import app.socket.TrainingSocketClient;
import app.quiz.core.lifecycle.AppLifecycle;
import app.util.AppLogger;
import app.util.AppUtils;

import java.util.ArrayList;

import kotlin.random.Random;

public final class SocketTrainingService extends com.ralritix.quizcash.services.BaseSocketService implements app.socket.ResultMarker {
    // 10: joining, 11: connected to the training lobby (port 3002), 12: playing the quiz
    private int playMode;
    /**
     * Bound to the Looper of the thread that built the service; every listener notification and
     * the disconnect task are posted here, so they run in order on that thread.
     */
    private final android.os.Handler handler;
    private final java.util.ArrayList<app.quiz.callback.QuestionListener> listeners;
    private final java.util.ArrayList<android.app.Activity> activities;
    private com.ralritix.quizcash.model.nextevent.GameInfo gameInfo;
    /**
     * Set by the constructor itself as well as by Companion.setInstance, so building a service
     * directly also replaces the shared one.
     */
    private static com.ralritix.quizcash.services.SocketTrainingService instance;
    /**
     * The Activity given at first construction; later getOrCreate calls do not replace it, and
     * startQuizActivity finishes it.
     */
    private final android.app.Activity context;
    @org.jetbrains.annotations.NotNull()
    public static final com.ralritix.quizcash.services.SocketTrainingService.Companion Companion = new Companion();
    
    private final void joinTraining() {
        Log.i("TrainingService", "joinTraining");
        playMode = PlayModes.TrainingJoining;
        // nextInt(9999) yields 0 to 9998, so each part is 1 to 9999 and an id looks like 42_7310;
        // it is saved so that later answers and help uses carry the same id.
        int firstPart = Random.Default.nextInt(9999) + 1;
        int secondPart = Random.Default.nextInt(9999) + 1;
        String randomId = String.valueOf(firstPart) + "_" + String.valueOf(secondPart);
        Preferences.INSTANCE.putString("randomId", randomId);
        TrainingSocketClient client = TrainingSocketClient.Companion.getInstance();
        GameInfo info = getGameInfo();
        String trainingSocketPort;
        int port;
        // A missing GameInfo or port falls back to 3002, the port onSocketOpened treats as the
        // countdown lobby; a non-numeric port string makes parseInt throw NumberFormatException.
        if (info != null && (trainingSocketPort = info.getTrainingSocketPort()) != null) {
            port = Integer.parseInt(trainingSocketPort);
        } else {
            port = 3002;
        }
        GameInfo currentInfo = getGameInfo();
        String trainingSocketURL;
        // A missing GameInfo or URL falls back to the configured training socket URL.
        if (currentInfo == null || (trainingSocketURL = currentInfo.getTrainingSocketURL()) == null) {
            trainingSocketURL = ServerConfig.getTrainingSocketUrl();
        }
        client.connect(port, trainingSocketURL);
    }
    
    private final void startQuizActivity(java.lang.String action) {
        Intent intent = new Intent(context, QuestionTrainingActivity.class).setAction("ACTION_START_QUIZ").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Iterable<GetPrize> prizes = QuizProfileActivity.Companion.getPrizes();
        if (prizes != null) {
            for (GetPrize prize : prizes) {
                String value = prize.getValue();
                // Only prizes whose value parses to a positive number count; a null value counts
                // as 0, and a non-numeric one throws NumberFormatException.
                if ((value != null ? Integer.parseInt(value) : 0) > 0) {
                    String type = prize.getType();
                    Integer prizeType;
                    if (type != null) {
                        prizeType = Integer.parseInt(type);
                    } else {
                        prizeType = null;
                    }
                    String assistKey;
                    // Type 2 maps to ASSIST_LIVES, 4 to ASSIST_2_2 and 3 to ASSIST_SKIP; any other
                    // or null type is skipped. For example, value "5" with type "4" adds
                    // ASSIST_2_2=1, and a repeated type just sets the same extra again.
                    if (prizeType == null || prizeType.intValue() != 2) {
                        if (prizeType == null || prizeType.intValue() != 4) {
                            if (prizeType == null || prizeType.intValue() != 3) {
                                continue;
                            }
                            assistKey = "ASSIST_SKIP";
                        } else {
                            assistKey = "ASSIST_2_2";
                        }
                    } else {
                        assistKey = "ASSIST_LIVES";
                    }
                    intent.putExtra(assistKey, 1);
                }
            }
        }
        // The kept context is finished after the launch, so the screen that created the service
        // closes when the quiz starts.
        context.startActivity(intent);
        context.finish();
    }
    
    @java.lang.Override()
    public void onQuizProfileChanged(@org.jetbrains.annotations.Nullable()
    com.ralritix.quizcash.ui.main.QuizProfileActivity context) {
    }
    
    @java.lang.Override()
    public void onActivityLeft(@org.jetbrains.annotations.NotNull()
    android.app.Activity activity) {
        // Also releases the shared congrats and timer audio players each time any activity leaves.
        activities.remove(activity);
        AudioCongratsUtils.Companion.getInstance().release();
        AudioTimerUtils.companion.getInstance().release();
    }
    
    @java.lang.Override()
    public void stopTraining() {
        // Closes the shared client only when its stage equals 3002; at any other stage the call
        // does nothing.
        if (TrainingSocketClient.Companion.getInstance().getStage() == 3002) {
            TrainingSocketClient.Companion.getInstance().close();
        }
    }
    
    @java.lang.Override()
    public void sendPlayerAction(int actionId) {
        String randomId = Preferences.INSTANCE.getString("randomId", "");
        // An empty, missing or literal "null" id is replaced by "1". After sending, listeners get
        // onHelpResponse(actionId, 1) on the handler thread without waiting for a server reply.
        if (randomId != null && randomId.length() > 0 && !randomId.equals("null")) {
            TrainingSocketClient.Companion.getInstance().sendUseHelp(actionId, randomId);
        } else {
            TrainingSocketClient.Companion.getInstance().sendUseHelp(actionId, "1");
        }
        notifyListenersProgress(actionId, 1);
    }
    
    @java.lang.Override()
    public void sendTrainingResult(int questionId, int answer) {
        String randomId = Preferences.INSTANCE.getString("randomId", "");
        // Uses the same id fallback as sendPlayerAction, but no listener is notified here.
        if (randomId != null && randomId.length() > 0 && !randomId.equals("null")) {
            TrainingSocketClient.Companion.getInstance().sendAnswer(questionId, answer, randomId);
        } else {
            TrainingSocketClient.Companion.getInstance().sendAnswer(questionId, answer, "1");
        }
    }
    
    public final void onStartCommand(@org.jetbrains.annotations.NotNull()
    java.lang.String action) {
        Log.i("SocketIoLive", "onStartCommand");
        // Any action other than ACTION_JOIN_TRAINING is only logged.
        if (action.equals("ACTION_JOIN_TRAINING")) {
            joinTraining();
        }
    }
    
    public void startQuestionCountdown(@org.jetbrains.annotations.NotNull()
    com.ralritix.quizcash.model.Question question, int questionNumber) {
        // Posted to the handler so that the timer Handler created inside binds to the same looper.
        handler.post(() -> {
            final long futureMillis = question.getTimer() * 1000L;
            Log.i("TrainingService", "Timer : " + question.getTimer() + " :: Future Millies : " + futureMillis);
            Handler timerHandler = new Handler();
            // Ticks count down once per second from the question's timer to 0. With a timer of 3,
            // remainingMillis goes 3000, 2000, 1000, 0 and listeners get ticks 3, 2, 1, 0, with no
            // repost after 0. A timer of 0 or less gives a single tick.
            timerHandler.post(new Runnable() {
                private long remainingMillis = futureMillis;

                @Override
                public void run() {
                    long millis = remainingMillis;
                    long step = 1000;
                    int time = (int) (millis / step);
                    Log.i("TrainingService", "Timer futuremillies " + remainingMillis + " :: time : " + time);
                    remainingMillis -= step;
                    for (QuestionListener listener : getListeners()) {
                        listener.onTimerTick(time, questionNumber);
                    }
                    if (time > 0) {
                        timerHandler.postDelayed(this, 1000L);
                    }
                }
            });
            // This runs before the first tick, because that tick was only queued on the same
            // looper, so listeners see onQuestion first and then the countdown.
            for (QuestionListener listener : getListeners()) {
                listener.onQuestion(question);
            }
        });
    }
    
    public void onCountdownTick(int time, int currentQuestion) {
        handler.post(() -> {
            // Ticks are passed on only while the service is in countdown mode.
            if (playMode == PlayModes.TrainingCountdown) {
                for (QuestionListener listener : getListeners()) {
                    listener.onTimerTick(time, currentQuestion);
                }
            }
            // Switching to TrainingStarted before the launch means only the first tick at or below
            // 1 starts the quiz; later ticks fail both checks.
            if (time <= 1 && playMode == PlayModes.TrainingCountdown) {
                playMode = PlayModes.TrainingStarted;
                startQuizActivity("ACTION_START_QUIZ");
            }
        });
    }
    
    public void onSocketOpened(int port) {
        AppLogger.INSTANCE.log("SocketIoLive", "Training connect Success");
        Log.e("TrainingService", "wsOpened Port: " + port + " , playMode: " + this.playMode);
        int mode = this.playMode;
        // Only a service that is still joining changes mode: port 3002 moves it to the countdown,
        // and any other port moves it straight to started. In other modes playMode stays as it is.
        if (mode == PlayModes.TrainingJoining) {
            if (port == 3002) {
                mode = PlayModes.TrainingCountdown;
            } else {
                mode = PlayModes.TrainingStarted;
            }
        }
        this.playMode = mode;
        // The start.training broadcast goes out on every open at port 3002, whatever the mode.
        if (port == 3002) {
            Preferences.INSTANCE.getString("randomId", "");
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("start.training"));
        }
        Log.e("TrainingService", "After playMode: " + this.playMode);
    }
    
    public void notifyListenersMessage(@org.jetbrains.annotations.Nullable()
    com.google.gson.JsonObject message) {
        // Listeners run on the handler thread here and in the other notify methods. A listener
        // that adds or removes listeners inside its callback makes the ArrayList iterator throw
        // ConcurrentModificationException.
        handler.post(() -> {
            for (QuestionListener listener : getListeners()) {
                listener.onMessage(message);
            }
        });
    }
    
    public void notifyListenersWithData(int position, @org.jetbrains.annotations.Nullable()
    com.google.gson.JsonObject message) {
        handler.post(() -> {
            for (QuestionListener listener : getListeners()) {
                listener.onData(position, message);
            }
        });
    }
    
    public void notifyListenersResult(@org.jetbrains.annotations.Nullable()
    com.google.gson.JsonObject message) {
        handler.post(() -> {
            for (QuestionListener listener : getListeners()) {
                listener.onResult(message);
            }
        });
    }
    
    public void notifyListenersProgress(int currentQuestion, int numberOfQuestions) {
        // sendPlayerAction calls this with the action id first and 1 second.
        handler.post(() -> {
            for (QuestionListener listener : getListeners()) {
                listener.onHelpResponse(currentQuestion, numberOfQuestions);
            }
        });
    }
    
    @java.lang.Override()
    public void addListener(@org.jetbrains.annotations.NotNull()
    app.quiz.callback.QuestionListener listener) {
        // The contains check keeps each listener in the list at most once, so repeat registrations
        // do not double the callbacks.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
    
    @java.lang.Override()
    public void removeListener(@org.jetbrains.annotations.NotNull()
    app.quiz.callback.QuestionListener listener) {
        listeners.remove(listener);
    }
    
    public final void handleError(@org.jetbrains.annotations.NotNull()
    java.lang.Exception err) {
        AppLogger.INSTANCE.log("SocketIoLive", "checkForError");
        // Errors reach listeners only in modes 10, 11 or 12. Before a join, playMode is 0 and
        // errors are dropped. Like the notify methods, this posts its listener work to the handler.
        handler.post(() -> {
        switch (playMode) {
            case PlayModes.TrainingJoining:
            case PlayModes.TrainingCountdown:
                for (QuestionListener listener : listeners) {
                    Log.e("SocketIoLive", listener.toString());
                    listener.onError(AppUtils.buildErrorJson(err));
                }
                break;
            case PlayModes.TrainingStarted:
                for (QuestionListener listener : listeners) {
                    Log.e("SocketIoLive", listener.toString());
                    listener.onError(AppUtils.buildErrorJson(err));
                }
                break;
            default:
                break;
        }
        });
    }
    
    public final void resumeTraining(int time) {
        // Setting started before connecting means a later onSocketOpened leaves the mode alone and
        // no countdown runs. The time argument goes to connect in the position where joinTraining
        // passes the port.
        playMode = PlayModes.TrainingStarted;
        TrainingSocketClient client = TrainingSocketClient.Companion.getInstance();
        GameInfo info = getGameInfo();
        String trainingSocketURL;
        if (info == null || (trainingSocketURL = info.getTrainingSocketURL()) == null) {
            trainingSocketURL = ServerConfig.getTrainingSocketUrl();
        }
        client.connect(time, trainingSocketURL);
    }
    
    public void onConnectError(@org.jetbrains.annotations.NotNull()
    java.lang.Exception error) {
        String message = error.getMessage();
        AppLogger.INSTANCE.log("SocketIoLive", message == null ? "connectError: unknown error" : message);
    }
    
    public void onReconnectAttempt(int attempt) {
        Log.e("SocketIoLive", "reconnectAttempt: " + attempt);
    }
    
    public void onConnectTimeout(@org.jetbrains.annotations.NotNull()
    java.lang.Exception error) {
        String message = error.getMessage();
        AppLogger.INSTANCE.log("SocketIoLive", message == null ? "connectTimeout: unknown error" : message);
    }
    
    public void onReconnectFailed(@org.jetbrains.annotations.NotNull()
    java.lang.Exception error) {
        String message = error.getMessage();
        AppLogger.INSTANCE.log("SocketIoLive", message == null ? "reconnectFailed: unknown error" : message);
        // Only a failed reconnect reaches listeners as an error; the other connection callbacks in
        // this class only log.
        handleError(error);
    }
    
    public void onReconnecting() {
        AppLogger.INSTANCE.log("SocketIoLive", "reconnecting: unknown error");
    }
    
    public void onReconnectError(@org.jetbrains.annotations.NotNull()
    java.lang.Exception error) {
        String message = error.getMessage();
        AppLogger.INSTANCE.log("SocketIoLive", message == null ? "reconnectError: unknown error" : message);
    }
    
    public void onReconnectUnknownError() {
        AppLogger.INSTANCE.log("SocketIoLive", "reconnect: unknown error");
    }
    
    @java.lang.Override()
    public void releaseSocket() {
        // Posted rather than run at once, so the disconnect happens after listener work already
        // queued on the handler.
        handler.post(DisconnectTask.INSTANCE);
    }
    
    public void onDisconnect(@org.jetbrains.annotations.NotNull()
    java.lang.String reason) {
        AppLogger.INSTANCE.log("SocketIoLive", "disconnect : " + reason);
        handler.post(() -> {
        // These are Socket.IO reason strings. A client-side disconnect gives listeners
        // onError(null), and a server-side one gives an error object with socketError set to
        // socket_force_stop. Any other reason is only logged.
        if ("io client disconnect".equals(reason)) {
            for (QuestionListener listener : listeners) {
                Log.e("SocketIoLive", listener.toString());
                listener.onError(null);
            }
        } else if ("io server disconnect".equals(reason)) {
            JsonObject error = new JsonObject();
            error.addProperty("socketError", "socket_force_stop");
            for (QuestionListener listener : listeners) {
                Log.e("SocketIoLive", listener.toString());
                listener.onError(error);
            }
        }
        });
    }
    
    @org.jetbrains.annotations.Nullable()
    public com.ralritix.quizcash.model.nextevent.GameInfo getGameInfo() {
        return gameInfo;
    }
    
    public void setGameInfo(@org.jetbrains.annotations.Nullable()
    com.ralritix.quizcash.model.nextevent.GameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.util.ArrayList<app.quiz.callback.QuestionListener> getListeners() {
        return listeners;
    }
    
    public SocketTrainingService(@org.jetbrains.annotations.NotNull()
    android.app.Activity mContext, @org.jetbrains.annotations.Nullable()
    com.ralritix.quizcash.model.nextevent.GameInfo gameInfo) {
        super();
        this.context = mContext;
        this.gameInfo = gameInfo;
        // new Handler() binds to the calling thread's Looper and throws if that thread has none,
        // so the service must be built on a looper thread such as the UI thread.
        this.handler = new Handler();
        this.listeners = new ArrayList<>();
        this.activities = new ArrayList<>();
        // The service becomes the shared instance before the client is built. The client is handed
        // this service, and no reference to the client is stored here.
        instance = this;
        new TrainingSocketClient(this);
    }
    
    @java.lang.Override()
    public void handleStartCommand(@org.jetbrains.annotations.NotNull()
    java.lang.String action) {
        // AppLifecycle.get is called with the kept context before the action is dispatched.
        AppLifecycle.get(context);
        onStartCommand(action);
    }
    
    /** BaseActivity's factory name for Companion.getOrCreate. */
    public static SocketTrainingService create(Activity context, GameInfo gameInfo) {
        return Companion.getOrCreate(context, gameInfo);
    }

    public static final class Companion {
        
        @org.jetbrains.annotations.Nullable()
        public final com.ralritix.quizcash.services.SocketTrainingService getInstance() {
            return instance;
        }
        
        public final void setInstance(@org.jetbrains.annotations.Nullable()
        com.ralritix.quizcash.services.SocketTrainingService service) {
            instance = service;
        }
        
        @org.jetbrains.annotations.Nullable()
        public final com.ralritix.quizcash.services.SocketTrainingService getOrCreate(@org.jetbrains.annotations.NotNull()
        android.app.Activity context, @org.jetbrains.annotations.Nullable()
        com.ralritix.quizcash.model.nextevent.GameInfo gameInfo) {
            // The first call builds the service with this context. Later calls keep the existing
            // context and handler and only replace gameInfo, even with null.
            if (getInstance() == null) {
                setInstance(new SocketTrainingService(context, gameInfo));
            } else {
                SocketTrainingService service = getInstance();
                if (service != null) {
                    service.setGameInfo(gameInfo);
                }
            }
            return getInstance();
        }
        
        private Companion() {
            super();
        }
    }
}
