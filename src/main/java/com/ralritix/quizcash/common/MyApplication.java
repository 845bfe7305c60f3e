/*
 * An Application subclass that starts the ad, analytics, social and Firebase SDKs at launch and
 * holds app-wide state reached through getInstance(): chat messages, the chat connection, and the
 * login and foreground flags. An AppLifecycle listener keeps the foreground flag, sends pause and
 * resume broadcasts through LocalBroadcastManager and reconnects chat on return to the foreground.
 * Audio focus changes send the same broadcasts. Gson, SharedPreferences and the Tracker are built
 * lazily under the instance lock and dropped in onTerminate.
 */
package com.ralritix.quizcash.common;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.adcolony.sdk.AdColony;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.ralritix.quizcash.R;
import com.ralritix.quizcash.model.group.ChatModel;
import com.ralritix.quizcash.services.AudioController;
import com.ralritix.quizcash.services.ChatService;

import app.prefs.Preferences;
import app.quiz.core.lifecycle.AppLifecycle;
import app.util.AnalyticsTracker;
import app.util.AppLogger;

import com.google.gson.Gson;

import java.util.ArrayList;

public class MyApplication extends Application implements AudioManager.OnAudioFocusChangeListener {

    /**
     * Assigned in onCreate, so getInstance returns null before the Application has been created.
     */
    private static MyApplication instance;
    /**
     * setChatModels and setMessageList replace this reference with the caller's list rather than
     * copying it.
     */
    ArrayList<ChatModel> chatModels = new ArrayList<>();
    AudioController chatSocket = null;
    Boolean loggedIn = false;
    /**
     * Written by the lifecycle listener and read by onAudioFocusChange to decide whether regained
     * focus sends resume.
     */
    public boolean inForeground = false;
    private GoogleAnalytics analytics;
    private Tracker tracker;
    private Gson gson;
    private SharedPreferences preferences;
    private AudioManager audioManager;
    private InterstitialAd interstitialAd = null;

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * synchronized so concurrent first calls share one Tracker; analytics must already be set by
     * onCreate.
     */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = analytics.newTracker(R.xml.global_tracker);
        }

        return tracker;
    }

    /**
     * Requests lasting focus on the music stream with this object as listener, so later changes
     * arrive in onAudioFocusChange; any exception is printed and swallowed.
     */
    public void requestAudioFocus(Context context) {
        try {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int result = audioManager.requestAudioFocus(this,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);

            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                Log.d("AudioFocus", "Audio focus received");
            } else {
                Log.d("AudioFocus", "Audio focus NOT received");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setChatSocket(AudioController chatSocket) {
        this.chatSocket = chatSocket;
    }

    public void setLoggedIn(Boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void setChatModels(ArrayList<ChatModel> chatModels) {
        this.chatModels = chatModels;
    }

    public void setInForeground(boolean inForeground) {
    }

    public boolean isInForeground() {
        return inForeground;
    }

    /** Callers' names: a screen's back press (setInForeground), the chat list (chatModels), connectChatSocket. */
    public void setScreenActive(boolean active) {
        setInForeground(active);
    }

    public ArrayList<ChatModel> getMessageList() {
        return chatModels;
    }

    public void setMessageList(ArrayList<ChatModel> messageList) {
        this.chatModels = messageList;
    }

    /**
     * Behaves as connectChatSocket, including its login and group checks.
     */
    public void initChatSocket() {
        connectChatSocket();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * One Gson is built on first use and reused by every later caller.
     */
    public synchronized Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }

        return gson;
    }

    public ArrayList<ChatModel> getChatModels() {
        return chatModels;
    }

    /**
     * The default shared preferences are loaded once and kept for later calls.
     */
    public synchronized SharedPreferences getPreferences() {
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(this);
        }

        return preferences;
    }

    public AudioController getChatSocket() {
        return chatSocket;
    }

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void loadInterstitialAd() {
        // Requests from the listed test devices receive test ads; onCreate creates interstitialAd
        // and sets its unit id before first calling this.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("C69A5ED8E984AC67FFB65897130F8C6A")
                .addTestDevice("F82CEBEEAA226F5CA4D399885098F4C1")
                .addTestDevice("ACE6395D982DE19E15D9DCAA858032EA")
                .addTestDevice("44041CB9E984B83AB42839D7519DF859")
                .build();
        interstitialAd.loadAd(adRequest);
    }

    public void connectChatSocket() {
        // Connects only when preferences show isLogin true, a non-empty groupID and
        // is_join_request_status false; for example a logged-in user with groupID "" gets no
        // connection and any existing socket is left as it is.
        if (Preferences.INSTANCE.getBoolean("isLogin", false)
                && !TextUtils.isEmpty(Preferences.INSTANCE.getString("groupID", ""))
                && !Preferences.INSTANCE.getBoolean("is_join_request_status", false)) {
            // A new connection is made only when none exists or the current one is not connected;
            // otherwise it is kept.
            if (chatSocket == null || !chatSocket.isSocketConnected()) {
                // The ChatService is built on the application context and stored in the
                // AudioController field that getChatSocket returns.
                chatSocket = new ChatService(this);
                chatSocket.connectSocket();
                AppLogger.instance.logDebug("@@@MyApplication: ", "new chat socket connection created");
            } else {
                AppLogger.instance.logDebug("@@@MyApplication: ", "continue chat socket connection");
            }
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        try {
            // Focus loss constants are negative and gain constants positive, so -1 (loss) sends
            // pause while 1 (gain) sends resume, and the latter only in the foreground.
            if (focusChange <= 0) {
                //LOSS -> PAUSE MUSIC
                Log.d(MyApplication.class.getSimpleName(), "onAudioFocusChange: true");
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("pause"));
            } else {
                Log.d(MyApplication.class.getSimpleName(), "onAudioFocusChange: false");
                // Regaining focus while in the background sends nothing, so playback stays paused
                // until onForeground sends resume.
                if (inForeground) {
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("resume"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the remaining setup, so getInstance is non-null for everything started
        // from here on.
        instance = this;
        MobileAds.initialize(this, getString(R.string.add_mob_app_id));

        AdColony.configure(this, "YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID");

        AppLovinSdk.initializeSdk(this);

        // The ad is created and given its unit id before loadInterstitialAd, which calls loadAd on
        // this field directly.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.add_mob_fullscreen_ad));
        loadInterstitialAd();

        // Must be set before any getTracker call, which builds the tracker from it.
        analytics = GoogleAnalytics.getInstance(this);

        requestAudioFocus(this);

        FacebookSdk.setIsDebugEnabled(false);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        // The SDKs' own init providers come with their library manifests, which are not merged
        // here: Facebook and Firebase are initialised in this place instead.
        FacebookSdk.sdkInitialize(getApplicationContext());

        // From here on the listener keeps inForeground in step with whether the app is visible.
        AppLifecycle.get(this).addListener(lifecycleListener);

        // Preferences.INSTANCE, which connectChatSocket and the token callback below read, is
        // configured here.
        Preferences.setApplication(this);
        AnalyticsTracker.setApplication(this);

        FirebaseApp.initializeApp(this);
        // The token arrives asynchronously and is stored under gcmToken; with only a success
        // listener, a failed request leaves the stored value unchanged.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        String newToken = instanceIdResult.getToken();
                        Preferences.INSTANCE.putString("gcmToken", newToken);
                    }
                });

    }

    /**
     * A field initialiser runs during construction, before onCreate, so the listener exists when
     * onCreate registers it.
     */
    AppLifecycle.Listener lifecycleListener = new AppLifecycle.Listener() {
        @Override
        public void onBackground() {
            inForeground = false;
            Log.e("Apppppp", "Background");
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("pause"));


        }

        @Override
        public void onForeground() {
            // Besides resume, also sends BackgroundCheck and retries the chat connection, which
            // connectChatSocket leaves alone when a connected socket exists.
            inForeground = true;
            Log.e("Apppppp", "Forgroiund");
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("resume"));
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("BackgroundCheck"));
            MyApplication.this.connectChatSocket();
        }

    };

    @Override
    public void onTerminate() {
        super.onTerminate();
        try {
            // Releases the focus requested in onCreate and drops the lazily built objects so their
            // getters would rebuild them; Android calls onTerminate only in emulated process
            // environments.
            audioManager.abandonAudioFocus(this);
            analytics = null;
            tracker = null;
            gson = null;
            preferences = null;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
