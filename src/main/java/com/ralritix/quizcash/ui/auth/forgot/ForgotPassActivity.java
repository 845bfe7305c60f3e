/*
 * Lets a user ask for a password reset by email. The email field is prefilled from the stored
 * account email. Tapping reset validates the address, disables the main layout and calls
 * RestTasks.forgotPassword, whose success and failure callbacks both re-enable the layout and show
 * a dialog whose button closes the screen. A background ray animation is rebuilt on each resume
 * and stopped on pause.
 */
package com.ralritix.quizcash.ui.auth.forgot;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralritix.quizcash.R;
import com.ralritix.quizcash.common.base.BaseActivity;

import app.binding.ViewIds;
import app.prefs.Preferences;
import app.rest.tasks.RestTasks;
import app.util.AnalyticsTracker;
import app.util.AppUtils;
import app.util.ImageSlideshow;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ForgotPassActivity extends BaseActivity {
    /**
     * Created in onResume and stopped in onPause; null until the first resume.
     */
    private ImageSlideshow rayAnimator;
    private HashMap viewCache;

    static {
        new Companion(null);
    }

    private final void showMessageDialog(String message) {
        // No dialog is shown once the activity is finishing, and any exception from building or
        // showing it is dropped, so a failed dialog leaves the screen open.
        if (!isFinishing()) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("كلمة السر");
                builder.setMessage(message);
                builder.setPositiveButton(getString(R.string.alert_positive_btn), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both request outcomes end here, so the screen closes once the user
                        // dismisses the result, whether success or error.
                        finish();
                    }
                });
                builder.show();
            } catch (Exception unused) {
            }
        }
    }

    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_passowrd_forgot);
        AppCompatImageView ivActionBar = (AppCompatImageView) findCachedViewById(ViewIds.ivActionBar);
        AppUtils.onClick(ivActionBar, () -> {
            finish();
            return Unit.INSTANCE;
        });
        TextView tvActionBar = (AppCompatTextView) findCachedViewById(ViewIds.tvActionBar);
        tvActionBar.setText(getString(R.string.i_forgot_the_password));
        // Defaults to an empty string, so when no email is saved the field is simply set empty.
        String storedEmail = Preferences.INSTANCE.getString("accountEmail", "");
        if (storedEmail != null) {
            ((AutoCompleteTextView) findCachedViewById(ViewIds.tv_email)).setText(storedEmail);
        }
        Button resetButton = (Button) findCachedViewById(ViewIds.btn_reset_password);
        AppUtils.onClick(resetButton, () -> {
            AutoCompleteTextView emailView = (AutoCompleteTextView) findCachedViewById(ViewIds.tv_email);
            String email = emailView.getText().toString();
            // Starts as cancelled and is cleared only when the email is non-empty and passes
            // isValidEmail; both error branches set an error on the field and move focus to it.
            boolean cancel = true;
            View focusView;
            if (TextUtils.isEmpty(email)) {
                emailView = (AutoCompleteTextView) findCachedViewById(ViewIds.tv_email);
                emailView.setError(getString(R.string.error_field_required));
                focusView = (AutoCompleteTextView) findCachedViewById(ViewIds.tv_email);
            } else if (isValidEmail(email)) {
                focusView = null;
                cancel = false;
            } else {
                emailView = (AutoCompleteTextView) findCachedViewById(ViewIds.tv_email);
                emailView.setError(getString(R.string.error_invalid_email));
                focusView = (AutoCompleteTextView) findCachedViewById(ViewIds.tv_email);
            }
            if (cancel) {
                if (focusView != null) {
                    focusView.requestFocus();
                }
            } else {
                LinearLayout mainView = (LinearLayout) findCachedViewById(ViewIds.mainView);
                // The form stays disabled while the request is pending; each callback below
                // re-enables it before showing its dialog.
                setViewsEnabled(false, mainView);
                RestTasks restTasks = RestTasks.Companion.getInstance();
                Context applicationContext = getApplicationContext();
                restTasks.forgotPassword(applicationContext, email, result -> {
                    LinearLayout layout = (LinearLayout) findCachedViewById(ViewIds.mainView);
                    setViewsEnabled(true, layout);
                    Log.v("ForgotPassActivity", "Success");
                    String sentMessage = getString(R.string.the_password_has_been_sent_registered_email_address);
                    showMessageDialog(sentMessage);
                    return Unit.INSTANCE;
                }, (code, message) -> {
                    LinearLayout layout = (LinearLayout) findCachedViewById(ViewIds.mainView);
                    setViewsEnabled(true, layout);
                    Log.v("ForgotPassActivity", "Failed");
                    // The failure callback's message is shown as given; the numeric code is
                    // received but not used here.
                    showMessageDialog(message);
                    return Unit.INSTANCE;
                });
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping the slideshow and blanking the image ends the frame animation while the screen
        // is hidden; onResume builds a fresh one.
        if (rayAnimator != null) {
            rayAnimator.stop();
        }
        ((AppCompatImageView) findCachedViewById(ViewIds.ivRay)).setImageResource(android.R.color.transparent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "Forget Password Screen", "Forget Password Screen");
        AnalyticsTracker.instance.trackScreen("Forget Password Screen");
        // A new slideshow replaces the one stopped in onPause each time the screen returns.
        this.rayAnimator = ImageSlideshow.create((AppCompatImageView) findCachedViewById(ViewIds.ivRay));
        if (rayAnimator != null) {
            rayAnimator.addFrames(AppUtils.getBackFrames(), 50);
        }
        if (rayAnimator != null) {
            rayAnimator.start();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker argument is ignored; this constructor only forwards to the private one.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
