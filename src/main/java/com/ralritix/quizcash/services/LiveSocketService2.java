/*
 * Bridges a live quiz socket client to the app's screens. A start command picks joining or
 * spectating, which records the play mode and connects the shared LiveSocketClient2 to the port
 * and URL from the current GameInfo. Socket callbacks arrive here through ResultMarker and are
 * reposted to the Handler created in the constructor. From there they reach the registered
 * QuestionListeners, start ReadyActivity or QuestionActivity, and tell the quiz profile screen
 * whether starting is enabled again. The playMode field ties these together: connect success,
 * countdown ticks and errors all branch on it, and some of them advance it. One instance is kept
 * in a static field and reused by the companion, which only swaps in new game info.
 */
package com.ralritix.quizcash.services;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.ralritix.quizcash.model.GetPrize;
import com.ralritix.quizcash.model.PlayModes;
import com.ralritix.quizcash.model.Question;
import com.ralritix.quizcash.model.nextevent.GameInfo;
import com.ralritix.quizcash.ui.main.QuizProfileActivity;
import com.ralritix.quizcash.ui.question.live.QuestionActivity;
import com.ralritix.quizcash.ui.ready.ReadyActivity;

import app.quiz.callback.QuestionListener;
import app.prefs.Preferences;
import app.socket.LiveSocketClient2;
import app.socket.ResultMarker;
import app.util.AnalyticsTracker;
import app.quiz.core.lifecycle.AppLifecycle;
import app.util.AppLogger;
import app.util.AppUtils;
import app.audio.AudioCongratsUtils;
import app.audio.AudioTimerUtils;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Ref;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class LiveSocketService2 extends BaseSocketService implements ResultMarker {
   /**
    * Created once in the static initializer; create and the rest of the app reach the single
    * service through it.
    */
   public static final LiveSocketService2.Companion companion;
   /**
    * Holds the most recently constructed service; the constructor sets it, so getInstance returns
    * the newest instance even when getOrCreate was bypassed.
    */
   private static LiveSocketService2 instance;
   /**
    * Profile screen set by onQuizProfileChanged; while it is null, connect errors and timeouts are
    * only logged and no start-event update is sent.
    */
   private QuizProfileActivity activity;
   private final ArrayList<Activity> activities;
   private final Context context;
   private GameInfo gameInfo;
   /**
    * Built with the no-argument constructor, so it binds to the looper of the thread that creates
    * the service; every listener callback, activity start and play mode change posted here runs on
    * that thread in post order.
    */
   private final Handler handler;
   /**
    * Each listener appears at most once because of the check in addListener; all notify methods
    * iterate it on the handler thread.
    */
   private final ArrayList<QuestionListener> listeners;
   // 20 = joining, 21 = joined and waiting for start, 22 = quiz started, 29 = spectating
   private int playMode;

   /**
    * Stores the context and game info and publishes itself as the static instance before creating
    * a LiveSocketClient2 with this as its callback target.
    */
   public LiveSocketService2(Context mContext, GameInfo gameInfo) {
      super();
      this.context = mContext;
      this.gameInfo = gameInfo;
      // The no-argument Handler needs a looper on the constructing thread; Android throws when
      // there is none.
      this.handler = new Handler();
      this.listeners = new ArrayList();
      this.activities = new ArrayList();
      instance = this;
      new LiveSocketClient2(this);
   }

   /** BaseActivity's factory name for companion.getOrCreate. */
   public static LiveSocketService2 create(Context context, GameInfo info) {
      // When a service already exists it is returned after its game info is replaced, and the
      // context passed here is used only for a new instance.
      return companion.getOrCreate(context, info);
   }

   static {
      LiveSocketService2.Companion companionInstance = new LiveSocketService2.Companion();
      companion = companionInstance;
   }

   /**
    * Compares the string hash first and then confirms with equals, so a different string with the
    * same hash does nothing; actions other than joining or spectating are ignored.
    */
   private final void handleAction(String action) {
      int hash = action.hashCode();
      if(hash != -1672781233) {
         if(hash == -641961186 && action.equals("ACTION_JOIN_GAME")) {
            this.startJoinGame();
         }
      } else if(action.equals("ACTION_SPECTATE_GAME")) {
         this.startSpectateGame();
      }

   }

   /**
    * Builds the QuestionActivity intent and marks which assists the player holds. For each prize
    * with a value above zero, type 2 maps to ASSIST_LIVES, 4 to ASSIST_2_2 and 3 to ASSIST_SKIP,
    * each put as 1; other or missing types add nothing. Example: value "1" with type "3" adds
    * ASSIST_SKIP, while value "0" adds nothing for any type.
    */
   private final void launchQuestion(String action) {
      // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a plain Context
      // rather than an Activity.
      Intent intent = (new Intent(this.context, QuestionActivity.class)).setAction(action).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      Iterable prizes = QuizProfileActivity.Companion.getPrizes();
      if(prizes != null) {
         Iterator iterator = prizes.iterator();

         while(iterator.hasNext()) {
            GetPrize prize = (GetPrize)iterator.next();
            String value = prize.getValue();
            int count = 0;
            if(value != null) {
               // A missing value counts as 0; a non-numeric string throws NumberFormatException
               // and no activity is started.
               count = Integer.parseInt(value);
            }

            if(count > 0) {
               String type = prize.getType();
               Integer typeId = null;
               if(type != null) {
                  typeId = Integer.parseInt(type);
               }

               String extraKey;
               if(typeId != null && typeId.intValue() == 2) {
                  extraKey = "ASSIST_LIVES";
               } else if(typeId != null && typeId.intValue() == 4) {
                  extraKey = "ASSIST_2_2";
               } else {
                  if(typeId == null) {
                     continue;
                  }

                  if(typeId.intValue() != 3) {
                     continue;
                  }

                  extraKey = "ASSIST_SKIP";
               }

               // Two prizes of the same type write the same key, so the extra stays 1 rather than
               // counting them.
               intent.putExtra(extraKey, 1);
            }
         }
      }

      this.context.startActivity(intent);
   }

   /**
    * Marks the mode as joining before connecting, because onSocketOpened branches on playMode. The
    * port and URL come from GameInfo when present, otherwise port 8989 and the fallback URL.
    */
   private final void startJoinGame() {
      this.playMode = PlayModes.GameJoining;
      LiveSocketClient2 client = LiveSocketClient2.companion.getInstance();
      int port = 8989;
      GameInfo info = this.getGameInfo();
      if(info != null) {
         String socketPort = info.getSocketPort();
         if(socketPort != null) {
            // A non-numeric port string throws NumberFormatException before any connect call.
            port = Integer.parseInt(socketPort);
         }
      }

      String socketUrl = "https://quizsocket.example";
      info = this.getGameInfo();
      if(info != null) {
         String url = info.getSocketURL();
         if(url != null) {
            socketUrl = url;
         }
      }

      client.connect(port, socketUrl);
   }

   /**
    * Same connection steps as startJoinGame, but the spectator mode makes onSocketOpened open
    * ReadyActivity in spectate mode.
    */
   private final void startSpectateGame() {
      this.playMode = PlayModes.GameSpectator;
      LiveSocketClient2 client = LiveSocketClient2.companion.getInstance();
      int port = 8989;
      GameInfo info = this.getGameInfo();
      if(info != null) {
         String socketPort = info.getSocketPort();
         if(socketPort != null) {
            port = Integer.parseInt(socketPort);
         }
      }

      String socketUrl = "https://quizsocket.example";
      info = this.getGameInfo();
      if(info != null) {
         String url = info.getSocketURL();
         if(url != null) {
            socketUrl = url;
         }
      }

      client.connect(port, socketUrl);
   }

   @Override
   public void addListener(QuestionListener listener) {
      if(!this.listeners.contains(listener)) {
         this.listeners.add(listener);
      }

   }

   /**
    * In the joining, countdown, started and spectator modes, every listener gets onSocketError
    * with params built from the error, posted to the handler; in other modes listeners are not
    * told. The profile screen, when set, is called directly on the calling thread in every mode.
    */
   public final void handleError(Exception err) {
      AppLogger.INSTANCE.logDebug("SocketIoLive", "checkForError");
      switch(this.playMode) {
      case PlayModes.GameJoining:
      case PlayModes.GameCountdown:
      case PlayModes.GameStarted:
      case PlayModes.GameSpectator:
         this.handler.post(new Runnable() {
            @Override
            public final void run() {
               Iterator iterator = LiveSocketService2.this.listeners.iterator();

               while(iterator.hasNext()) {
                  QuestionListener listener = (QuestionListener)iterator.next();
                  Log.e("SocketIoLive", listener.toString());
                  listener.onSocketError(AppUtils.buildSocketErrorParams(err));
               }
            }
         });
      // The cases fall through into an empty default, so no mode skips the profile update below.
      default:
      }

      QuizProfileActivity profileActivity = this.activity;
      if(profileActivity != null) {
         profileActivity.enableStartEvent(AppUtils.buildSocketErrorParams(err));
      }

   }

   public GameInfo getGameInfo() {
      return this.gameInfo;
   }

   public final int getPlayMode() {
      return this.playMode;
   }

   public final Context getContext() {
      return this.context;
   }

   /**
    * Returns the field itself, so changes made through it affect which listeners the notify
    * methods reach.
    */
   public final ArrayList<QuestionListener> getListeners() {
      return this.listeners;
   }

   /**
    * Forwards an answer payload to each listener on the handler thread; the next three notify
    * methods follow the same pattern for messages, question timer values and result updates.
    */
   public void notifyAnswerReceived(final JsonObject data) {
      this.handler.post(new Runnable() {
         @Override
         public final void run() {
            Iterator iterator = LiveSocketService2.this.getListeners().iterator();

            while(iterator.hasNext()) {
               QuestionListener listener = (QuestionListener)iterator.next();
               listener.onAnswerReceived(data);
            }

         }
      });
   }

   public void notifyMessage(final JsonObject data) {
      this.handler.post(new Runnable() {
         @Override
         public final void run() {
            Iterator iterator = LiveSocketService2.this.getListeners().iterator();

            while(iterator.hasNext()) {
               QuestionListener listener = (QuestionListener)iterator.next();
               listener.onMessage(data);
            }

         }
      });
   }

   public void notifyQuestionTimer(final int value, final JsonObject data) {
      this.handler.post(new Runnable() {
         @Override
         public final void run() {
            Iterator iterator = LiveSocketService2.this.getListeners().iterator();

            while(iterator.hasNext()) {
               QuestionListener listener = (QuestionListener)iterator.next();
               listener.onQuestionTimer(value, data);
            }

         }
      });
   }

   public void notifyResultUpdate(final int first, final int second) {
      this.handler.post(new Runnable() {
         @Override
         public final void run() {
            Iterator iterator = LiveSocketService2.this.getListeners().iterator();

            while(iterator.hasNext()) {
               QuestionListener listener = (QuestionListener)iterator.next();
               listener.onResultUpdate(first, second);
            }

         }
      });
   }

   @Override
   public void onActivityLeft(Activity leftActivity) {
      this.activities.remove(leftActivity);
      AudioCongratsUtils.Companion.getInstance().release();
      AudioTimerUtils.companion.getInstance().release();
   }

   /**
    * Only when a profile screen is attached does it disconnect the client and report through
    * handleError; otherwise the error is only logged.
    */
   public void onConnectError(Exception error) {
      AppLogger.Logger logger = AppLogger.INSTANCE;
      String message = error.getMessage();
      logger.logDebug("SocketIoLive", message != null?message:"connectError: unknown error");
      if(this.activity != null) {
         LiveSocketClient2.companion.getInstance().disconnect();
         this.handleError(error);
      }

   }

   /**
    * Timeouts take the same path as connect errors.
    */
   public void onConnectTimeout(Exception error) {
      AppLogger.Logger logger = AppLogger.INSTANCE;
      String message = error.getMessage();
      logger.logDebug("SocketIoLive", message != null?message:"connectTimeout: unknown error");
      if(this.activity != null) {
         LiveSocketClient2.companion.getInstance().disconnect();
         this.handleError(error);
      }

   }

   /**
    * Logs and tracks every disconnect, then maps the reason on the handler thread. A
    * client-initiated disconnect gives listeners a null error, and a server-initiated one gives an
    * object with socketError set to socket_force_stop. Any other reason reaches no listener.
    */
   public void onDisconnect(String reason) {
      AppLogger.INSTANCE.logDebug("SocketIoLive", "disconnect : " + reason);
      AnalyticsTracker.INSTANCE.logFirebaseEvent("Node_Socket_Disconnected");
      this.handler.post(new Runnable() {
         @Override
         public final void run() {
            QuestionListener listener;
            Iterator iterator;
            if("io client disconnect".equals(reason)) {
               iterator = LiveSocketService2.this.listeners.iterator();

               while(iterator.hasNext()) {
                  listener = (QuestionListener)iterator.next();
                  Log.e("SocketIoLive", listener.toString());
                  listener.onSocketError((JsonObject)null);
               }
            } else if("io server disconnect".equals(reason)) {
               JsonObject errorData = new JsonObject();
               errorData.addProperty("socketError", "socket_force_stop");
               Iterator serverIterator = LiveSocketService2.this.listeners.iterator();

               while(serverIterator.hasNext()) {
                  listener = (QuestionListener)serverIterator.next();
                  Log.e("SocketIoLive", listener.toString());
                  listener.onSocketError(errorData);
               }
            }
         }
      });

   }

   /**
    * On the handler thread, broadcasts the question locally when its creation value is non-empty.
    * It then schedules a once-per-second tick countdown from the question timer and hands the
    * question to every listener.
    */
   public void onQuestionReceived(final Question question, final int questionIndex) {
      this.handler.post(new Runnable() {
         @Override
         public final void run() {
            AppLogger.INSTANCE.logDebug("SocketIoLive", "questionReceived before if");
            if(!"".equals(question.getCreatedOn())) {
               AppLogger.INSTANCE.logDebug("SocketIoLive", "questionReceived  broadcast fire");
               LocalBroadcastManager.getInstance(LiveSocketService2.this.getContext()).sendBroadcast((new Intent("received")).putExtra("question", question));
            }

            AppLogger.INSTANCE.logDebug("SocketIoLive", "questionReceived after if");
            // A Ref.LongRef holds the remaining milliseconds because the tick runnable changes the
            // value between runs, and a captured local long cannot be reassigned inside an
            // anonymous class.
            final Ref.LongRef futureMillis = new Ref.LongRef();
            futureMillis.element = question.getTimer() * 1000L;
            AppLogger.INSTANCE.logDebug("SocketIoLive", "Timer : " + question.getTimer() + " :: Future Millies : " + futureMillis.element);
            // This Handler is created on the same thread as the running block, so the first tick
            // is queued behind it and runs only after the listeners below have received
            // onQuestionReceived.
            final Handler timerHandler = new Handler();
            // counts down once per second until the question time runs out
            timerHandler.post(new Runnable() {
               @Override
               public void run() {
                  // Reads the seconds before subtracting. For a timer of 3 the ticks send 3, 2, 1
                  // and 0, and the 0 tick posts no further run, so four ticks span about three
                  // seconds; questionIndex is passed with each tick.
                  long remaining = futureMillis.element;
                  long step = 1000L;
                  int seconds = (int)(remaining / step);
                  AppLogger.INSTANCE.logDebug("SocketIoLive", "Timer futuremillies " + futureMillis.element + " :: time : " + seconds);
                  futureMillis.element -= step;
                  Iterator iterator = LiveSocketService2.this.getListeners().iterator();

                  while(iterator.hasNext()) {
                     QuestionListener listener = (QuestionListener)iterator.next();
                     listener.onTimerTick(seconds, questionIndex);
                  }

                  // A timer of 0 or less gives a single tick with that value and no repeat.
                  if(seconds > 0) {
                     timerHandler.postDelayed(this, 1000L);
                  }

               }
            });
            Iterator iterator = LiveSocketService2.this.getListeners().iterator();

            while(iterator.hasNext()) {
               QuestionListener listener = (QuestionListener)iterator.next();
               listener.onQuestionReceived(question);
            }

         }
      });
   }

   /**
    * Reconnect progress callbacks only log; of these, only onReconnectFailed escalates.
    */
   public void onReconnect() {
      AppLogger.INSTANCE.logDebug("SocketIoLive", "reconnect: unknown error");
   }

   public void onReconnectAttempt(int attempt) {
      Log.e("SocketIoLive", "reconnectAttempt: " + attempt);
   }

   public void onReconnectError(Exception error) {
      AppLogger.Logger logger = AppLogger.INSTANCE;
      String message = error.getMessage();
      logger.logDebug("SocketIoLive", message != null?message:"reconnectError: unknown error");
   }

   /**
    * Calls handleError whether or not a profile screen is attached, unlike the connect error and
    * timeout handlers.
    */
   public void onReconnectFailed(Exception error) {
      AppLogger.Logger logger = AppLogger.INSTANCE;
      String message = error.getMessage();
      logger.logDebug("SocketIoLive", message != null?message:"reconnectFailed: unknown error");
      this.handleError(error);
   }

   public void onReconnecting() {
      AppLogger.INSTANCE.logDebug("SocketIoLive", "reconnecting: unknown error");
   }

   /**
    * On connect, the posted block advances the mode and opens the next screen. Joining becomes
    * countdown. Spectator stays spectator and opens ReadyActivity in spectate mode with all three
    * assist extras set to 0. Any other mode is kept.
    */
   public void onSocketOpened(final int port) {
      AppLogger.INSTANCE.logDebug("SocketIoLive", "connect Success");
      AnalyticsTracker.INSTANCE.logFirebaseEvent("Node_Socket_Connected");

      // The try guards only the post call; an exception thrown inside run happens later on the
      // handler thread and is not caught here.
      try {
         this.handler.post(new Runnable() {
            @Override
            public final void run() {
               AppLogger.INSTANCE.logDebug("SocketIoLive", "wsOpened Port: " + port + " , playMode: " + LiveSocketService2.this.playMode);
               int currentMode;
               currentMode = LiveSocketService2.this.playMode;
               int nextMode = PlayModes.GameCountdown;
               if(currentMode != PlayModes.GameJoining) {
                  if(currentMode == PlayModes.GameSpectator) {
                     LiveSocketService2.this.getContext().startActivity((new Intent(LiveSocketService2.this.getContext(), ReadyActivity.class)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setAction("ACTION_SPECTATE_GAME").putExtra("ASSIST_LIVES", 0).putExtra("ASSIST_2_2", 0).putExtra("ASSIST_SKIP", 0));
                     nextMode = PlayModes.GameSpectator;
                  } else {
                     nextMode = LiveSocketService2.this.playMode;
                  }
               }

               LiveSocketService2.this.playMode = nextMode;
               // Non-spectators get a ReadyActivity. On a port other than 8989 it carries
               // ACTION_START_QUIZ and all assist extras set to 1; on 8989 it carries no action or
               // extras.
               if(LiveSocketService2.this.playMode != PlayModes.GameSpectator) {
                  if(port != 8989) {
                     LiveSocketService2.this.getContext().startActivity((new Intent(LiveSocketService2.this.getContext(), ReadyActivity.class)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setAction("ACTION_START_QUIZ").putExtra("ASSIST_LIVES", 1).putExtra("ASSIST_2_2", 1).putExtra("ASSIST_SKIP", 1));
                  } else {
                     Preferences preferences = Preferences.INSTANCE;
                     preferences.getString("UserID", "");
                     Intent readyIntent = new Intent(LiveSocketService2.this.getContext(), ReadyActivity.class);
                     readyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                     LiveSocketService2.this.getContext().startActivity(readyIntent);
                  }
               }

               // Re-enables start on the profile screen with no error, in every mode.
               QuizProfileActivity profileActivity = LiveSocketService2.this.activity;
               if(profileActivity != null) {
                  profileActivity.enableStartEvent(null);
               }

            }
         });
      } catch (Exception exception) {
         AppLogger.INSTANCE.logDebug("SocketIoLive", String.valueOf(exception.getMessage()));
         exception.printStackTrace();
      }
   }

   /**
    * Countdown ticks reach listeners only in the countdown mode. When remaining is 1 or less and
    * the mode is joining or countdown, the mode becomes started and QuestionActivity is launched.
    * Because the mode changes first, later ticks launch nothing more. Example: ticks 3, 2, 1 in
    * countdown notify listeners three times and launch on the 1.
    */
   public void onTimerUpdate(final int remaining, final int value) {
      this.handler.post(new Runnable() {
         @Override
         public final void run() {
            if(LiveSocketService2.this.playMode == PlayModes.GameCountdown) {
               Iterator iterator = LiveSocketService2.this.getListeners().iterator();

               while(iterator.hasNext()) {
                  QuestionListener listener = (QuestionListener)iterator.next();
                  listener.onTimerTick(remaining, value);
               }
            }

            if(remaining <= 1) {
               int currentMode = LiveSocketService2.this.playMode;
               if(currentMode != PlayModes.GameJoining && currentMode != PlayModes.GameCountdown) {
                  return;
               }

               LiveSocketService2.this.playMode = PlayModes.GameStarted;
               LiveSocketService2.this.launchQuestion("ACTION_START_QUIZ");
            }

         }
      });
   }

   @Override
   public void handleStartCommand(String action) {
      AppLifecycle.get(this.context);
      this.handleAction(action);
   }

   @Override
   public void releaseSocket() {
      this.handler.post(LiveSocketService2.Disconnector.INSTANCE);
   }

   @Override
   public void removeListener(QuestionListener listener) {
      this.listeners.remove(listener);
   }

   @Override
   public void sendPlayerAction(int action) {
      Preferences preferences = Preferences.INSTANCE;
      String userId = preferences.getString("UserID", "");
      LiveSocketClient2 client = LiveSocketClient2.companion.getInstance();
      Integer parsedUserId;
      if(userId != null && userId.length() > 0) {
         parsedUserId = Integer.parseInt(userId);
      } else {
         parsedUserId = null;
      }

      client.sendUseHelp(action, parsedUserId);
   }

   @Override
   public void sendTrainingResult(int first, int second) {
      Preferences preferences = Preferences.INSTANCE;
      String userId = preferences.getString("UserID", "");
      boolean hasUserId;
      if(userId != null && userId.length() > 0) {
         hasUserId = true;
      } else {
         hasUserId = false;
      }

      if(hasUserId && !"null".equals(userId)) {
         LiveSocketClient2.companion.getInstance().sendAnswer(first, second, Integer.valueOf(Integer.parseInt(userId)));
      } else {
         LiveSocketClient2.companion.getInstance().sendAnswer(first, second, Integer.valueOf(1));
      }

   }

   /**
    * Affects only the next join or spectate connect, because the port and URL are read when
    * connecting.
    */
   public void setGameInfo(GameInfo gameInfo) {
      this.gameInfo = gameInfo;
   }

   @Override
   public void onQuizProfileChanged(QuizProfileActivity profileActivity) {
      this.activity = profileActivity;
   }

   @Override
   public void stopTraining() {
      // Disconnects at once on the calling thread, unlike releaseSocket, which posts a reset.
      LiveSocketClient2.companion.getInstance().disconnect();
   }

   public static final class Companion {
      private Companion() {
      }

      public final LiveSocketService2 getInstance() {
         return LiveSocketService2.instance;
      }

      /**
       * Creates a service only when none exists; otherwise it keeps the existing one with its
       * original context and replaces only its game info. The result is read back from the static
       * field.
       */
      public final LiveSocketService2 getOrCreate(Context context, GameInfo info) {
         if(this.getInstance() == null) {
            this.setInstance(new LiveSocketService2(context, info));
         } else {
            LiveSocketService2 current = this.getInstance();
            if(current != null) {
               current.setGameInfo(info);
            }
         }

         LiveSocketService2 result = this.getInstance();
         return result;
      }

      public final void setInstance(LiveSocketService2 service) {
         LiveSocketService2.instance = service;
      }
   }

   /**
    * Holds no state, so every releaseSocket call posts this same object.
    */
   static final class Disconnector implements Runnable {
      public static final LiveSocketService2.Disconnector INSTANCE = new LiveSocketService2.Disconnector();

      @Override
      public final void run() {
         LiveSocketClient2.companion.getInstance().reset();
      }
   }
}
