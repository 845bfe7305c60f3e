/*
 * Shows the home screen of a quiz game: next-event text, animated images, sound toggles, legal
 * links and a countdown to the next event. onResume starts two image slideshows and posts a
 * runnable that fetches events with remainingTimeCallback. That callback shows or hides the
 * countdown, starts a CountDownTimer, and then calls connectSockets with the game info held by
 * NextEventHolder. While the activity is resumed, a local "start.training" broadcast opens the
 * training countdown screen. onPause stops the slideshows, cancels the pending fetch and
 * unregisters the receiver, so the two methods must stay paired.
 */
package com.ralritix.quizcash.ui.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralritix.quizcash.R;
import com.ralritix.quizcash.common.MyApplication;
import com.ralritix.quizcash.common.base.BaseActivity;
import com.ralritix.quizcash.model.nextevent.EventWrapper;
import com.ralritix.quizcash.model.nextevent.GameInfo;
import com.ralritix.quizcash.model.nextevent.NextEventModel;
import com.ralritix.quizcash.services.BaseSocketService;
import com.ralritix.quizcash.ui.auth.login.LoginActivity;
import com.ralritix.quizcash.ui.counting.TrainingCountDownActivity;
import com.ralritix.quizcash.ui.hintscreens.HintView;

import app.binding.ViewIds;
import app.prefs.Preferences;
import app.rest.tasks.RestTasks;
import app.util.AnalyticsTracker;
import app.util.AppUtils;
import app.util.ImageSlideshow;
import app.util.JsonSafeReader;

import com.google.gson.JsonObject;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

public final class MainActivity extends BaseActivity {
  /**
   * Lazily created by findCachedViewById and keyed by the boxed view id; it maps each id to the
   * View that findViewById returned for it.
   */
  private HashMap viewCache;
  /**
   * Built in onResume and stopped and set to null in onPause, so each resume starts a fresh
   * slideshow on the main image.
   */
  private ImageSlideshow homeAnimator;
  private ImageSlideshow rayAnimator;
  /**
   * Holds at most one running timer: startCountDown cancels the previous one before replacing it,
   * and onDestroy cancels it and sets it to null.
   */
  private CountDownTimer countDownTimer;
  private final String termsUrl = "https://trivia-app.example/terms.html";
  private final String rulesUrl = "https://trivia-app.example/rules.html";
  private final String privacyUrl = "https://trivia-app.example/privacyPolicy.html";

  /**
   * Created with no arguments, so it posts to the looper of the thread that constructs the
   * activity. It is used only to post and remove loadAdRunnable.
   */
  private Handler handler = new Handler();
  /**
   * Created in the constructor and passed as the result callback of fetchEvents. It receives the
   * response JsonObject.
   */
  private final Function1<JsonObject, Unit> remainingTimeCallback;
  /**
   * Registered for "start.training" in onResume and unregistered in onPause, so training only
   * starts while this screen is in front.
   */
  private final BroadcastReceiver trainingReceiver;
  /**
   * Posted once per onResume and removed in onPause. If the activity pauses before the post runs,
   * no fetch is made.
   */
  private final Runnable loadAdRunnable = new Runnable() {
      @Override
      public final void run() {
          RestTasks restTasks = RestTasks.Companion.getInstanceLazy();
          MainActivity activity = MainActivity.this;
          // The third argument is passed as null; the response is handled only by
          // remainingTimeCallback.
          restTasks.fetchEvents(activity, MainActivity.getRemainingTimeCallback(activity), null);
      }
  };

  static {
      new MainActivity.Companion(null);
  }

  /**
   * Both final callback fields must be assigned here, because field initializers cannot refer to
   * the local callback class.
   */
  public MainActivity() {
      super();
      // 根据剩余秒数显示或隐藏倒计时
      final class RemainingTimeCallback extends Lambda implements Function1 {
          RemainingTimeCallback() {
              super(1);
          }

          @Override
          public Object invoke(Object data) {
              invoke((JsonObject) data);
              return Unit.INSTANCE;
          }

          /**
           * A positive remainingSeconds shows the countdown row and title and starts a timer for
           * remainingSeconds * 1000 ms. For example, 90 becomes 90000 ms. Zero or a negative value
           * hides both views instead. Any exception in the block is caught and ignored, so a
           * failure here also skips connectSockets.
           */
          public final void invoke(JsonObject data) {
              try {
                  int remainingSeconds = JsonSafeReader.readIntSafely(data, "remainingSeconds", 285000);
                  if (remainingSeconds > 0) {
                      View linCountDownTimer = MainActivity.this.findCachedViewById(ViewIds.linCountDownTimer);
                      linCountDownTimer.setVisibility(View.VISIBLE);
                      TextView tvCountDownTitle = (AppCompatTextView) MainActivity.this.findCachedViewById(ViewIds.tvCountDownTitle);
                      tvCountDownTitle.setVisibility(View.VISIBLE);
                      // startCountDown cancels any timer that is already running, so repeated
                      // fetches restart the countdown instead of stacking timers.
                      MainActivity.scheduleCountDown(MainActivity.this, remainingSeconds * 1000);
                  } else {
                      View countDownView = MainActivity.this.findCachedViewById(ViewIds.linCountDownTimer);
                      countDownView.setVisibility(View.GONE);
                      TextView tvCountDownTitle = (AppCompatTextView) MainActivity.this.findCachedViewById(ViewIds.tvCountDownTitle);
                      tvCountDownTitle.setVisibility(View.GONE);
                  }

                  // The game info comes from the NextEventHolder singleton rather than from the
                  // response. It is null when there is no event or no data, and connectSockets is
                  // called in both cases.
                  EventWrapper wrapper = NextEventHolder.INSTANCE.getEvent();
                  NextEventModel eventData;
                  GameInfo gameInfo;
                  if (wrapper != null && (eventData = wrapper.getData()) != null) {
                      gameInfo = eventData.getGameInfo();
                  } else {
                      gameInfo = null;
                  }
                  MainActivity.this.connectSockets(gameInfo);
              } catch (Exception e) {
              }
          }
      }
      this.remainingTimeCallback = new RemainingTimeCallback();
      // Each "start.training" broadcast starts a new TrainingCountDownActivity. The receiver does
      // not check whether one is already open.
      this.trainingReceiver = new BroadcastReceiver() {
          @Override
          public void onReceive(Context context, Intent intent) {
              Intent startTrainingIntent = new Intent(MainActivity.this, TrainingCountDownActivity.class);
              MainActivity.this.startActivity(startTrainingIntent);
          }
      };
  }

  /**
   * Static accessors like this one pass private members to the local click actions and the
   * callback, which call them with the activity as an argument.
   */
  public static final Function1 getRemainingTimeCallback(MainActivity activity) {
      return activity.remainingTimeCallback;
  }

  public static final void scheduleCountDown(MainActivity activity, int millis) {
      activity.startCountDown(millis);
  }

  public static final void openUrl(MainActivity activity, String url) {
      activity.openInBrowser(url);
  }

  public static final String getPrivacyUrl(MainActivity activity) {
      return activity.privacyUrl;
  }

  public static final String getRulesUrl(MainActivity activity) {
      return activity.rulesUrl;
  }

  public static final String getTermsUrl(MainActivity activity) {
      return activity.termsUrl;
  }

  /**
   * Logs the value, replaces any existing timer with a new one that ticks every second, and starts
   * it.
   */
  private final void startCountDown(int millis) {
      Log.d("RemainingSeconds", String.valueOf(millis));
      if (this.countDownTimer != null) {
          this.countDownTimer.cancel();
      }
      this.countDownTimer = new CountDownTimer(millis, 1000L) {
          @Override
          public void onFinish() {
              // When the timer finishes, both countdown views are hidden, as they are when the
              // callback gets a non-positive value.
              TextView tvCountDownTitle = (AppCompatTextView) MainActivity.this.findCachedViewById(ViewIds.tvCountDownTitle);
              tvCountDownTitle.setVisibility(View.GONE);
              View linCountDownTimer = MainActivity.this.findCachedViewById(ViewIds.linCountDownTimer);
              linCountDownTimer.setVisibility(View.GONE);
          }

          @Override
          public void onTick(long millisUntilFinished) {
              long totalSeconds = millisUntilFinished / 1000;
              long seconds = totalSeconds % 60;
              long totalMinutes = totalSeconds / 60;
              long minutes = totalMinutes % 60;
              long hours = totalMinutes / 60;
              // 不足两位时补零
              Object hoursText;
              if (hours < 10) {
                  hoursText = "0" + hours;
              } else {
                  hoursText = hours;
              }
              Object minutesText;
              if (minutes < 10) {
                  minutesText = "0" + minutes;
              } else {
                  minutesText = minutes;
              }
              Object secondsText;
              if (seconds < 10) {
                  secondsText = "0" + seconds;
              } else {
                  secondsText = seconds;
              }
              // A tick that rounds down to 0:00:00, which can happen in the last second, hides the
              // views early instead of showing "00:00:00".
              if (hours <= 0L && minutes <= 0L && seconds <= 0L) {
                  TextView tvCountDownTitle = (AppCompatTextView) MainActivity.this.findCachedViewById(ViewIds.tvCountDownTitle);
                  tvCountDownTitle.setVisibility(View.GONE);
                  View linCountDownTimer = MainActivity.this.findCachedViewById(ViewIds.linCountDownTimer);
                  linCountDownTimer.setVisibility(View.GONE);
              } else {
                  TextView tvCountDownTitle = (AppCompatTextView) MainActivity.this.findCachedViewById(ViewIds.tvCountDownTitle);
                  tvCountDownTitle.setVisibility(View.VISIBLE);
                  View linCountDownTimer = MainActivity.this.findCachedViewById(ViewIds.linCountDownTimer);
                  linCountDownTimer.setVisibility(View.VISIBLE);
                  TextView tvCountDownHours = (AppCompatTextView) MainActivity.this.findCachedViewById(ViewIds.tvCountDownHours);
                  tvCountDownHours.setText(hoursText.toString());
                  TextView tvCountDownMinutes = (AppCompatTextView) MainActivity.this.findCachedViewById(ViewIds.tvCountDownMinutes);
                  tvCountDownMinutes.setText(minutesText.toString());
                  TextView tvCountDownSeconds = (AppCompatTextView) MainActivity.this.findCachedViewById(ViewIds.tvCountDownSeconds);
                  tvCountDownSeconds.setText(secondsText.toString());
                  ((AppCompatTextView) MainActivity.this.findCachedViewById(ViewIds.tvCountDownHours)).clearFocus();
                  ((AppCompatTextView) MainActivity.this.findCachedViewById(ViewIds.tvCountDownHours)).setTextKeepState(hoursText.toString());
                  ((AppCompatTextView) MainActivity.this.findCachedViewById(ViewIds.tvCountDownMinutes)).clearFocus();
                  ((AppCompatTextView) MainActivity.this.findCachedViewById(ViewIds.tvCountDownMinutes))
                          .setTextKeepState(minutesText.toString());
                  ((AppCompatTextView) MainActivity.this.findCachedViewById(ViewIds.tvCountDownSeconds)).clearFocus();
                  ((AppCompatTextView) MainActivity.this.findCachedViewById(ViewIds.tvCountDownSeconds))
                          .setTextKeepState(secondsText.toString());
              }
          }
      };
      if (this.countDownTimer != null) {
          this.countDownTimer.start();
      }
  }

  /**
   * Sends a VIEW intent with an html type and the BROWSABLE category. If no app handles it,
   * startActivity throws; the exception is caught and printed, and nothing else happens.
   */
  private final void openInBrowser(String url) {
      try {
          Intent intent = new Intent("android.intent.action.VIEW");
          intent.setDataAndType(Uri.parse(url), "text/html");
          intent.addCategory("android.intent.category.BROWSABLE");
          startActivity(intent);
      } catch (Exception e) {
          e.printStackTrace();
      }
  }

  @Override
  public void onBackPressed() {
      // The foreground flag is cleared on every back press, even when the hint view blocks the
      // back action.
      MyApplication app = MyApplication.getInstance();
      app.setInForeground(false);
      HintView hintView = (HintView) this.findCachedViewById(ViewIds.hintView);
      // While the hint view is visible, back presses are consumed and the activity stays open.
      if (hintView.getVisibility() != View.VISIBLE) {
          super.onBackPressed();
      }

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_main);
      // Sent on every create before the views are set up, so audio listeners get the default-on
      // signal each time this screen is built.
      LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(new Intent("default_audio_on"));

      HintView hintView = (HintView) this.findCachedViewById(ViewIds.hintView);
      FragmentManager supportFragmentManager = getSupportFragmentManager();
      // The hint view needs the activity and its fragment manager to show itself.
      hintView.show(this, supportFragmentManager);
      // A missing extra becomes an empty string. In that case, the label keeps whatever text the
      // layout gives it.
      String time = this.getIntent().getStringExtra("tvNextEventTime");
      if (time == null) {
          time = "";
      }

      String prize = this.getIntent().getStringExtra("tvNextEventPrize");
      if (prize == null) {
          prize = "";
      }

      if (time.length() > 0) {
          TextView tvNextEventTime = (AppCompatTextView) this.findCachedViewById(ViewIds.tvNextEventTime);
          tvNextEventTime.setText(time);
      }

      if (prize.length() > 0) {
          TextView tvNextEventPrize = (AppCompatTextView) this.findCachedViewById(ViewIds.tvNextEventPrize);
          tvNextEventPrize.setText(prize);
      }

      Button playButton = (Button) this.findCachedViewById(ViewIds.btn_home_play);
      final class LoginClickAction extends Lambda implements Function0 {
          LoginClickAction() {
              super(0);
          }

          @Override
          public Object invoke() {
              perform();
              return Unit.INSTANCE;
          }

          public final void perform() {
              Activity activity = MainActivity.this;
              activity.startActivity(new Intent(activity, LoginActivity.class));
          }
      }
      // Each click action is wrapped by AppUtils.setClickWithSoundAction, which takes a Function0.
      // The local Lambda classes adapt perform() to that interface.
      AppUtils.setClickWithSoundAction(playButton, new LoginClickAction());

      AppCompatImageView ivInfo = (AppCompatImageView) this.findCachedViewById(ViewIds.ivInfo);
      final class HelpClickAction extends Lambda implements Function0 {
          HelpClickAction() {
              super(0);
          }

          @Override
          public Object invoke() {
              perform();
              return Unit.INSTANCE;
          }

          public final void perform() {
              AnalyticsTracker.Companion.trackEvent("Click", "Help Icon Click");
              Activity activity = MainActivity.this;
              activity.startActivity(new Intent(activity, LegalActivity.class));
          }
      }
      AppUtils.setClickWithSoundAction(ivInfo, new HelpClickAction());

      Button tryButton = (Button) this.findCachedViewById(ViewIds.btn_home_try);
      final class JoinTrainingClickAction extends Lambda implements Function0 {
          JoinTrainingClickAction() {
              super(0);
          }

          @Override
          public Object invoke() {
              perform();
              return Unit.INSTANCE;
          }

          public final void perform() {
              // The join request is sent only when a training socket exists; otherwise the tap
              // does nothing.
              BaseSocketService socketService = MainActivity.this.getTrainingSocket();
              if (socketService != null) {
                  socketService.sendAction("ACTION_JOIN_TRAINING");
              }
          }
      }
      AppUtils.setClickWithSoundAction(tryButton, new JoinTrainingClickAction());
      // Also called in onResume, so the check runs on both create and each resume.
      AppUtils.checkPlayServices(this);
      AppCompatImageView ivMainStartAudio = (AppCompatImageView) this.findCachedViewById(ViewIds.ivMainStartAudio);
      final class MuteClickAction extends Lambda implements Function0 {
          MuteClickAction() {
              super(0);
          }

          @Override
          public Object invoke() {
              perform();
              return Unit.INSTANCE;
          }

          /**
           * Swaps the start icon for the stop icon and broadcasts "mute_sound". UnmuteClickAction
           * below does the reverse and broadcasts "unmute_action".
           */
          public final void perform() {
              AnalyticsTracker.Companion.trackEvent("Click", "Sound OnOff Click");
              ImageView startAudio = (AppCompatImageView) MainActivity.this.findCachedViewById(ViewIds.ivMainStartAudio);
              startAudio.setVisibility(View.GONE);
              ImageView stopAudio = (AppCompatImageView) MainActivity.this.findCachedViewById(ViewIds.ivMainStopAudio);
              stopAudio.setVisibility(View.VISIBLE);
              LocalBroadcastManager.getInstance(MainActivity.this.getApplicationContext()).sendBroadcast(new Intent("mute_sound"));
          }
      }
      AppUtils.setClickWithSoundAction(ivMainStartAudio, new MuteClickAction());
      TextView txtPrivacyPolicy = (TextView) this.findCachedViewById(ViewIds.txtPrivacyPolicy);
      final class PrivacyClickAction extends Lambda implements Function0 {
          PrivacyClickAction() {
              super(0);
          }

          @Override
          public Object invoke() {
              perform();
              return Unit.INSTANCE;
          }

          /**
           * Each legal link opens one fixed page: privacy here, rules for the usage text, and
           * terms for the law text.
           */
          public final void perform() {
              MainActivity activity = MainActivity.this;
              MainActivity.openUrl(activity, MainActivity.getPrivacyUrl(activity));
          }
      }
      AppUtils.setClickWithSoundAction(txtPrivacyPolicy, new PrivacyClickAction());
      TextView txtUsageInstructions = (TextView) this.findCachedViewById(ViewIds.txtUsageInstructions);
      final class UsageClickAction extends Lambda implements Function0 {
          UsageClickAction() {
              super(0);
          }

          @Override
          public Object invoke() {
              perform();
              return Unit.INSTANCE;
          }

          public final void perform() {
              MainActivity activity = MainActivity.this;
              MainActivity.openUrl(activity, MainActivity.getRulesUrl(activity));
          }
      }
      AppUtils.setClickWithSoundAction(txtUsageInstructions, new UsageClickAction());
      TextView txtLaw = (TextView) this.findCachedViewById(ViewIds.txtLaw);
      final class LawClickAction extends Lambda implements Function0 {
          LawClickAction() {
              super(0);
          }

          @Override
          public Object invoke() {
              perform();
              return Unit.INSTANCE;
          }

          public final void perform() {
              MainActivity activity = MainActivity.this;
              MainActivity.openUrl(activity, MainActivity.getTermsUrl(activity));
          }
      }
      AppUtils.setClickWithSoundAction(txtLaw, new LawClickAction());
      AppCompatImageView ivMainStopAudio = (AppCompatImageView) this.findCachedViewById(ViewIds.ivMainStopAudio);
      final class UnmuteClickAction extends Lambda implements Function0 {
          UnmuteClickAction() {
              super(0);
          }

          @Override
          public Object invoke() {
              perform();
              return Unit.INSTANCE;
          }

          public final void perform() {
              AnalyticsTracker.Companion.trackEvent("Click", "Sound OnOff Click");
              ImageView startAudio = (AppCompatImageView) MainActivity.this.findCachedViewById(ViewIds.ivMainStartAudio);
              startAudio.setVisibility(View.VISIBLE);
              ImageView stopAudio = (AppCompatImageView) MainActivity.this.findCachedViewById(ViewIds.ivMainStopAudio);
              stopAudio.setVisibility(View.GONE);
              LocalBroadcastManager.getInstance(MainActivity.this.getApplicationContext()).sendBroadcast(new Intent("unmute_action"));
          }
      }
      AppUtils.setClickWithSoundAction(ivMainStopAudio, new UnmuteClickAction());
  }

  @Override
  protected void onDestroy() {
      // Cancelling the timer first stops onTick and onFinish from touching views after the
      // activity is destroyed.
      if (this.countDownTimer != null) {
          this.countDownTimer.cancel();
      }
      this.countDownTimer = null;
      super.onDestroy();
  }

  @Override
  protected void onPause() {
      super.onPause();
      // The animators are set to null after stopping, so onResume always builds new ones and never
      // restarts old ones.
      if (this.homeAnimator != null) {
          this.homeAnimator.stop();
      }

      this.homeAnimator = null;
      // Removes the fetch if it has not run yet, so a quick pause and resume does not queue two
      // fetches.
      this.handler.removeCallbacks(this.loadAdRunnable);
      if (this.rayAnimator != null) {
          this.rayAnimator.stop();
      }

      this.rayAnimator = null;
      // Pairs with registerReceiver at the end of onResume. Removing either call would leave the
      // receiver unbalanced across pause and resume.
      LocalBroadcastManager.getInstance(this).unregisterReceiver(this.trainingReceiver);
  }

  @Override
  protected void onResume() {
      super.onResume();
      // The tracked screen name is this fixed string and is sent to both AnalyticsTracker and
      // FirebaseAnalytics.
      String screenName = "Splash Screen";
      AnalyticsTracker.Companion.trackScreen(screenName);
      // 记录页面上线事件
      FirebaseAnalytics.getInstance(this).setCurrentScreen(this, screenName, screenName);

      this.homeAnimator = ImageSlideshow.create((AppCompatImageView) this.findCachedViewById(ViewIds.iv_home_main));
      if (this.homeAnimator != null) {
          this.homeAnimator.addFrames(AppUtils.getIntroImages(), 50);
      }
      // 先将 homeAnimator.animationList 赋值，然后设置启动。
      if (this.homeAnimator != null) {
          this.homeAnimator.start();
      }

      AppUtils.checkPlayServices(this);
      // A second slideshow on the ray image uses the same 50 value as the main image and follows
      // the same order: add frames, then start.
      this.rayAnimator = ImageSlideshow.create((AppCompatImageView) this.findCachedViewById(ViewIds.ivRay));
      if (this.rayAnimator != null) {
          this.rayAnimator.addFrames(AppUtils.getBackFrames(), 50);
      }

      if (this.rayAnimator != null) {
          this.rayAnimator.start();
      }

      // The stored flag defaults to true. The icons are swapped only when audio is stored as off,
      // so the mute state shown matches what was set earlier.
      if (!Preferences.getBoolean("audio_is_playing", true)) {
          ImageView startAudio = (AppCompatImageView) this.findCachedViewById(ViewIds.ivMainStartAudio);
          startAudio.setVisibility(View.GONE);
          ImageView stopAudio = (AppCompatImageView) this.findCachedViewById(ViewIds.ivMainStopAudio);
          stopAudio.setVisibility(View.VISIBLE);
      }
      // The event fetch runs after onResume returns, on the handler's looper.
      this.handler.post(this.loadAdRunnable);

      LocalBroadcastManager.getInstance(this).registerReceiver(this.trainingReceiver, new IntentFilter("start.training"));
  }

  // 缓存 findViewById 的结果
  public View findCachedViewById(int viewId) {
      if (this.viewCache == null) {
          this.viewCache = new HashMap();
      }

      View view = (View) this.viewCache.get(viewId);
      if (view == null) {
          view = this.findViewById(viewId);
          this.viewCache.put(viewId, view);
      }

      return view;
  }

  /**
   * Has no members. The static block creates one instance and discards it.
   */
  public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker constructorMarker) {
          this();
      }
  }
}
