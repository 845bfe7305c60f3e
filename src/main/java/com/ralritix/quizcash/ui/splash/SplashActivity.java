/*
 * Runs the launch screen: it plays a zoom animation and an image slideshow, starts the game audio
 * service, and checks the device before leaving. A rooted device gets only a warning. When offline
 * it shows a delayed error dialog that closes the activity. Otherwise it fetches event data
 * through RestTasks. On success, handleEventData compares the Android version field against 70 and
 * either shows a non-cancelable update dialog or, after one second, opens QuizProfileActivity for
 * a logged-in user or MainActivity with next-event extras. The fetch's error callback skips the
 * version check and only chooses between those two screens. onCreate must assign splashImage
 * before onResume and onPause read it.
 */
package com.ralritix.quizcash.ui.splash;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import app.binding.ViewIds;
import app.prefs.Preferences;
import app.rest.tasks.RestTasks;
import app.util.AppUtils;
import app.util.ImageSlideshow;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralritix.quizcash.R;
import com.ralritix.quizcash.services.GameAudioService;
import com.ralritix.quizcash.ui.main.MainActivity;
import com.ralritix.quizcash.ui.main.QuizProfileActivity;
import com.scottyab.rootbeer.RootBeer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class SplashActivity extends AppCompatActivity {

    /**
     * The ImageView used in the splash
     */
    private ImageView splashImage;

    private ImageSlideshow imageAnimator;

    /**
     * Callback receiving the event data
     */
    private Function1<? super JsonObject, Unit> onDataLoaded = new Function1() {
        // Any exception from parsing the date or handling the data falls back to handling no data,
        // so the next screen is still opened.
        public void parseEventData(@NonNull JsonObject data) {
            // The key "data" names the parameter reported if a null arrives.
            Intrinsics.checkParameterIsNotNull(data, "data");

            try {
                // A date such as 2024-05-01 18:30:00 parses here. The second format would later
                // show its time as 06:30 PM.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date eventDate = dateFormat.parse(data.get("date").getAsString());
                SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
                SplashActivity.this.handleEventData(data, eventDate, timeFormat);
            } catch (Exception e) {
                SplashActivity.this.handleEventData(null, null, null);
            }

        }

        @Override
        public Object invoke(Object o) {
            parseEventData(((JsonObject) o));
            return Unit.INSTANCE;
        }
    };

    /**
     * This is set on each event result and is true only when the received version is above 70.
     */
    private boolean updateRequired;

    /**
     * It maps view ids to views for findCachedViewById. It starts unset and is built on first use.
     */
    private HashMap viewCache;

    /**
     * Display update dialog if required, else navigate to the next screen
     *
     * @param data
     *     The event data, or null.
     */
    private void handleEventData(@Nullable JsonObject data,Date eventDate, SimpleDateFormat timeFormat) {
        JsonElement versionElement;
        JsonObject versionDictionary;
        JsonElement androidElement;
        String versionStr;
        int version;
        // Each link of the chain must be present. If data is null or any key is missing, the
        // default below is used instead.
        if (data != null && (versionElement = data.get("versionDictionary")) != null && (versionDictionary = versionElement.getAsJsonObject()) != null && (androidElement = versionDictionary.get("android")) != null && (versionStr = androidElement.getAsString()) != null) {
            // A non-numeric value throws NumberFormatException. This reaches the catch in
            // parseEventData, which handles the event as if no data had arrived.
            version = Integer.parseInt(versionStr);
        }else{
            // With this default, 70 < 70 is false, so missing version data never triggers the
            // update dialog.
            version = 70;
        }
        // For example, "71" gives 70 < 71, which shows the dialog. "70" or "65" goes on to
        // navigation.
        this.updateRequired = 70 < version;
        if (this.updateRequired) {
            showUpdateDialog();
        } else if(Preferences.INSTANCE.getBoolean("isLogin", false)){ //Navigate to Quiz Profile Acitvity if already Login
            (new Handler()).postDelayed((Runnable)(new Runnable() {
                public final void run() {
                    // Finishing after the start removes the splash screen from the back stack.
                    Intent intent = new Intent((Context) SplashActivity.this, QuizProfileActivity.class);
                    SplashActivity.this.startActivity(intent);
                    SplashActivity.this.finish();
                }
            }), 1000L);
        }else{
            // Otherwise navigate to Main Activity
            (new Handler()).postDelayed((Runnable)(new Runnable() {
                public final void run() {
                    Intent intent = new Intent((Context) SplashActivity.this, MainActivity.class);
                    // A null timeFormat means parseEventData took its fallback path. In that case
                    // neither extra is added, because data is null too.
                    if(data != null && timeFormat != null){
                        intent.putExtra("tvNextEventTime", SplashActivity.this.getString(R.string.text_next_event_time,
                                AppUtils.relativeDayLabel(data.get("date").getAsString()) + timeFormat.format(eventDate)));
                    }
                    if(data != null){
                        intent.putExtra("tvNextEventPrize", SplashActivity.this.getString(R.string.text_next_event_prize,
                                String.valueOf(data.get("prizeAmount").getAsString())));
                    }
                    SplashActivity.this.startActivity(intent);
                    SplashActivity.this.finish();
                }
            }), 1000L);
        }
    }

    /**
     * Call the api to load event data needed
     */
    private void loadEventData() {
        // When this returns true it has already queued the error dialog, so no request is made.
        if (!this.showNetworkErrorIfOffline()) {
            RestTasks.Companion.getInstance().fetchEvents(this, this.onDataLoaded, new Function2() {
                public final void handleResponse(@NonNull String code, @NonNull String message) {
                    Intrinsics.checkParameterIsNotNull(code, "code1");
                    Intrinsics.checkParameterIsNotNull(message, "message2");
                    // The connection is checked again in the error callback. A dropped network
                    // shows the offline dialog and no navigation happens.
                    if (!SplashActivity.this.showNetworkErrorIfOffline()) {
                        // QuizProfileActivity is opened only for a logged-in user whose error code
                        // is "1". Any other code or login state goes to MainActivity.
                        if(Preferences.INSTANCE.getBoolean("isLogin", false) && code.equals("1")){
                                // Navigate to Quiz Profile if already logged in
                                (new Handler()).postDelayed(new Runnable() {
                                    public final void run() {
                                        Intent intent = new Intent(SplashActivity.this, QuizProfileActivity.class);
                                        SplashActivity.this.startActivity(intent);
                                        SplashActivity.this.finish();
                                    }
                                }, 1000L);
                        }else{
                            (new Handler()).postDelayed(new Runnable() {
                                public final void run() {
                                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                                    SplashActivity.this.startActivity(intent);
                                    SplashActivity.this.finish();
                                }
                            }, 1000L);
                        }
                    }
                }

                @Override
                public Object invoke(Object code, Object message) {
                    handleResponse(((String) code),((String) message));
                    return Unit.INSTANCE;
                }
            });
        }
    }

    /**
     * Check for root and network before loading event data.
     */
    private void runStartupChecks() {
        // A rooted device stops here. The warning's OK button has no listener, and nothing here
        // continues startup after it.
        if (new RootBeer(this).isRooted()) {
            this.showRootWarning();
        } else if (AppUtils.isNetworkAvailable(this)) {
            this.loadEventData();
        } else {
            this.showNetworkErrorIfOffline();
        }
    }

    /**
     * Show a update needed dialog to redirect application to Google play store.on which update will be performed.
     */
    private void showUpdateDialog() {
        // When the activity is already finishing, no dialog is built, so the builder is never
        // shown on a dying window.
        if (this.isFinishing()) {

        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder((Context)this);
            builder.setTitle(this.getString(R.string.update_dialog_title));
            builder.setCancelable(false);
            builder.setMessage(this.getString(R.string.update_dialog_msg));
            builder.setPositiveButton(this.getString(R.string.update_dialog_positive_btn), new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int which) {
                    // The activity is finished before the store is launched, so returning from the
                    // store does not show the splash again.
                    SplashActivity.this.finish();
                    String appPackageName = SplashActivity.this.getPackageName();
                    try {
                        SplashActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        SplashActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }

                }
            });
            builder.setNegativeButton(this.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    SplashActivity.this.finish();
                }
            });
            builder.show();
        }
    }

    /**
     * Show a network error dialog
     *
     * @return True if offline
     */
    private boolean showNetworkErrorIfOffline() {
        // The dialog is posted with a one-second delay, but the return value is immediate. This
        // lets callers skip their work at once.
        if (!AppUtils.isNetworkAvailable(this)) {
            if (this.isFinishing()) {

            } else {
                (new Handler()).postDelayed(new Runnable() {
                    public final void run() {
                        // isFinishing is checked again when the delayed task runs, because the
                        // activity may have closed during the wait.
                        if (!SplashActivity.this.isFinishing()) {

                            try {
                                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(SplashActivity.this);
                                builder.setMessage("\u062e\u0637\u0623 \u0641\u064a \u0627\u0644\u0627\u062a\u0635\u0627\u0644 \u0628\u0627\u0644\u0634\u0628\u0643\u0629\n\u0627\u0644\u0631\u062c\u0627\u0621 \u0627\u0644\u0645\u062d\u0627\u0648\u0644\u0629 \u0645\u0631\u0629 \u0627\u062e\u0631\u0649");
                                builder.setCancelable(false);
                                builder.setPositiveButton(SplashActivity.this.getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    public final void onClick(DialogInterface dialog, int which) {
                                        SplashActivity.this.finish();
                                    }
                                });
                                builder.show();
                            } catch (Exception e) {

                            }

                        }
                    }
                }, 1000L);

            }
            return true;
        } else {
            return false;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_splash);
        this.splashImage = (ImageView)this.findViewById(R.id.ivSplash);
        // The checks run once per creation, after the layout is set so the dialogs have a window.
        this.runStartupChecks();
    }

    protected void onDestroy() {
        super.onDestroy();
        this.imageAnimator = (ImageSlideshow)null;
        // Both references are cleared here.
        this.onDataLoaded = null;
    }

    protected void onPause() {
        if (this.imageAnimator != null) {
            this.imageAnimator.stop();
        }
        ImageView splash = this.splashImage;
        if (splash == null) {
            // This throws if onPause runs while splashImage is still null, for example if
            // findViewById found no ivSplash view.
            Intrinsics.throwUninitializedPropertyAccessException("imgSplash");
        }
        splash.clearAnimation();
        ((AppCompatImageView)this.findCachedViewById(
                ViewIds.ivSplash)).setImageResource(android.R.color.transparent);
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
        // One Animation instance drives both the splash image and the logo, so they zoom in step.
        Animation animation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.zoom_in);
        ImageView splash = this.splashImage;
        if (splash == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imgSplash");
        }
        splash.startAnimation(animation);
        ((AppCompatImageView)this.findCachedViewById(ViewIds.ivLogo)).startAnimation(animation);
        // A new slideshow is created on every resume, and onPause stops it. The frame list comes
        // from AppUtils.getIntroImages, with 50 passed as the second argument to addFrames.
        this.imageAnimator = ImageSlideshow.create((AppCompatImageView)this.findCachedViewById(
                ViewIds.ivSplash));
        if (this.imageAnimator != null) {
            this.imageAnimator.addFrames(AppUtils.getIntroImages(), 50);
        }
        if (this.imageAnimator != null) {
            this.imageAnimator.start();
        }
        // startService is called on every resume, not only on the first launch.
        this.startService(new Intent(this, GameAudioService.class));
    }

    public View findCachedViewById(@IdRes int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        // A lookup that returns null is stored as null and then looked up again on the next call,
        // so only views that were found are served from the cache.
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public void showRootWarning() {
        androidx.appcompat.app.AlertDialog.Builder alertBox = new androidx.appcompat.app.AlertDialog.Builder(this);
        alertBox.setTitle(getString(R.string.error));
        alertBox.setMessage(getString(R.string.root_error_msg));
        alertBox.setCancelable(false);
        alertBox.setPositiveButton(getString(R.string.ok),null);
        Dialog alertDialog = alertBox.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }
}
