/*
 * Shows the legal screen. The terms, rules and privacy buttons open fixed web pages in an external
 * app, the about button opens an in-layout video tutorial, and the back icon takes the same path
 * as the system back key. A connectivity receiver updates a no-internet banner; it is registered
 * in onCreate and unregistered in onDestroy. The tutorial controller and the ray slideshow follow
 * the lifecycle: they are paused or stopped in onPause, resumed or rebuilt in onResume, and the
 * controller is destroyed in onDestroy. Sound is muted and unmuted around the tutorial by local
 * broadcasts.
 */
package com.ralritix.quizcash.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralritix.quizcash.R;
import com.ralritix.quizcash.common.MyApplication;

import java.util.HashMap;

import app.binding.ViewIds;
import app.prefs.Preferences;
import app.util.AnalyticsTracker;
import app.util.AppUtils;
import app.util.ImageSlideshow;

public final class LegalActivity extends AppCompatActivity implements View.OnClickListener {
   /**
    * Set in onCreate, and set back to null after it is unregistered in onDestroy.
    */
   private BroadcastReceiver connectivityReceiver;
   /**
    * Rebuilt on each onResume and stopped in onPause, so a new slideshow runs each time the screen
    * comes back to the front.
    */
   private ImageSlideshow rayAnimator;
   private final String rulesUrl = "https://legal-pages.example/rules.html";
   private final String termsUrl = "https://legal-pages.example/terms.html";
   private final String privacyUrl = "https://legal-pages.example/privacyPolicy.html";
   /**
    * Null until the about button is first tapped, so each lifecycle method checks it before use.
    */
   private VideoAdController tutorialController;
   private HashMap viewCache;

   /**
    * Builds a VIEW intent with an HTML MIME type and the browsable category. Any exception, such
    * as ActivityNotFoundException when no app can open the page, is caught and printed, so the tap
    * does nothing instead of crashing.
    */
   private final void openInBrowser(String url, String title) {
      try {
         Intent intent = new Intent("android.intent.action.VIEW");
         Uri uri = Uri.parse(url);
         intent.setDataAndType(uri, "text/html");
         intent.addCategory("android.intent.category.BROWSABLE");
         this.startActivity(intent);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   private final void setupActionBarTitle() {
      TextView titleView = (AppCompatTextView)this.getCachedView(ViewIds.tvActionBar);
      titleView.setText(this.getString(R.string.legal_activity_title));
   }

   private final void registerConnectivityReceiver() {
      IntentFilter filter = new IntentFilter();
      filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
      this.connectivityReceiver = new BroadcastReceiver() {
         public void onReceive(Context context, Intent intent) {
            LegalActivity activity = LegalActivity.this;
            LinearLayout noInternetLayout = (LinearLayout)activity.getCachedView(ViewIds.linNoInternetLegal);
            AppUtils.updateNoInternetView(activity, noInternetLayout, null);
         }
      };
      this.registerReceiver(this.connectivityReceiver, filter);
   }

   // Looks each view up once by id and keeps it for later calls.
   public View getCachedView(int id) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View cached = (View)this.viewCache.get(Integer.valueOf(id));
      View view = cached;
      if(cached == null) {
         view = this.findViewById(id);
         this.viewCache.put(Integer.valueOf(id), view);
      }

      return view;
   }

   public void onBackPressed() {
      // The foreground flag is cleared before the tutorial check, so it is cleared whether back
      // closes the tutorial or leaves the screen.
      MyApplication.getInstance().setInForeground(false);
      RelativeLayout videoTutorial = (RelativeLayout)this.getCachedView(ViewIds.relVideoTutorial);
      boolean isTutorialVisible;
      // While the tutorial is shown, back closes it instead of leaving the screen.
      if(videoTutorial.getVisibility() == View.VISIBLE) {
         isTutorialVisible = true;
      } else {
         isTutorialVisible = false;
      }

      if(isTutorialVisible) {
         if(this.tutorialController != null) {
            this.tutorialController.hideAd();
         }

         RelativeLayout tutorialLayout = (RelativeLayout)this.getCachedView(ViewIds.relVideoTutorial);
         tutorialLayout.setVisibility(View.GONE);
         // Pairs with the mute_sound broadcast sent when the tutorial opens, so listeners restore
         // sound once it closes.
         LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(new Intent("unmute_action"));
      } else {
         super.onBackPressed();
      }
   }

   public void onClick(View view) {
      // A null view gives a null id, which returns early without any action.
      Integer viewId;
      if(view != null) {
         viewId = Integer.valueOf(view.getId());
      } else {
         viewId = null;
      }

      if(viewId != null) {
         if(viewId.intValue() == R.id.txtAboutUs) {
            AnalyticsTracker.Companion.trackEvent("Click", "How To Play Click");
            LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(new Intent("mute_sound"));
            RelativeLayout tutorialLayout = (RelativeLayout)this.getCachedView(ViewIds.relVideoTutorial);
            tutorialLayout.setVisibility(View.VISIBLE);
            // A new controller is created on each about tap and replaces the field. It is hosted
            // in the legal root layout and gets a callback that ignores its int argument.
            this.tutorialController = new VideoAdController(this, (RelativeLayout)this.getCachedView(ViewIds.rlLegal), NoOpIntAction.INSTANCE);
            if(this.tutorialController != null) {
               this.tutorialController.showAd();
            }

            // Returns so that the about tap does not fall through to the other id checks below.
            return;
         }
      } else if(viewId == null) {
         return;
      }

      // Each link button sends its own analytics event, then opens its fixed page with the
      // matching string resource as the title.
      if(viewId != null && viewId.intValue() == R.id.txtTermsOfUse) {
         AnalyticsTracker.Companion.trackEvent("Click", "Terms And Condition (? Page) Click");
         String url = this.termsUrl;
         String title = this.getString(R.string.terms_of_use);
         this.openInBrowser(url, title);
      } else if(viewId != null && viewId.intValue() == R.id.txtRules) {
         AnalyticsTracker.Companion.trackEvent("Click", "Rules Click");
         String url = this.rulesUrl;
         String title = this.getString(R.string.rules);
         this.openInBrowser(url, title);
      } else if(viewId != null && viewId.intValue() == R.id.txtPrivacyPolicy) {
         AnalyticsTracker.Companion.trackEvent("Click", "Privacy Policy Click");
         String url = this.privacyUrl;
         String title = this.getString(R.string.privacy_policy);
         this.openInBrowser(url, title);
      } else if(viewId != null && viewId.intValue() == R.id.ivActionBar) {
         // The back icon shares the back-key path, so it also closes an open tutorial first.
         this.onBackPressed();
      }

   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_legal);
      this.registerConnectivityReceiver();
      AppCompatImageView backButton = (AppCompatImageView)this.getCachedView(ViewIds.ivActionBar);
      // The activity itself is the click listener for the back icon and all four buttons; onClick
      // tells them apart by view id.
      AppUtils.setClickWithSound(backButton, this);
      Button termsButton = (Button)this.getCachedView(ViewIds.txtTermsOfUse);
      AppUtils.setClickWithSound(termsButton, this);
      Button button = (Button)this.getCachedView(ViewIds.txtRules);
      AppUtils.setClickWithSound(button, this);
      button = (Button)this.getCachedView(ViewIds.txtPrivacyPolicy);
      AppUtils.setClickWithSound(button, this);
      button = (Button)this.getCachedView(ViewIds.txtAboutUs);
      AppUtils.setClickWithSound(button, this);
      TextView versionView = (AppCompatTextView)this.getCachedView(ViewIds.txtVersion);
      versionView.setText("1.6.10");
      // A stored user_code shows the user ID row with that code. A missing code reads as the empty
      // default, and an empty code hides the row.
      if(!TextUtils.isEmpty(Preferences.INSTANCE.getString("user_code", ""))) {
         TextView userIdView = (AppCompatTextView)this.getCachedView(ViewIds.txtUserID);
         userIdView.setText(Preferences.INSTANCE.getString("user_code", ""));
         userIdView = (AppCompatTextView)this.getCachedView(ViewIds.txtUserID);
         userIdView.setVisibility(View.VISIBLE);
      } else {
         TextView userIdView = (AppCompatTextView)this.getCachedView(ViewIds.txtUserID);
         userIdView.setVisibility(View.GONE);
      }

      this.setupActionBarTitle();
   }

   protected void onDestroy() {
      if(this.tutorialController != null) {
         // Runs before super.onDestroy, while the activity and its views still exist.
         this.tutorialController.destroyAd();
      }

      if(this.connectivityReceiver != null) {
         this.unregisterReceiver(this.connectivityReceiver);
         this.connectivityReceiver = null;
      }

      super.onDestroy();
   }

   protected void onPause() {
      if(this.tutorialController != null) {
         this.tutorialController.pauseAd();
      }

      // Stopping the slideshow and setting the ray image to transparent leaves no frame on screen
      // while paused; onResume builds a new slideshow.
      if(this.rayAnimator != null) {
         this.rayAnimator.stop();
      }

      ((AppCompatImageView)this.getCachedView(ViewIds.ivRay)).setImageResource(android.R.color.transparent);
      super.onPause();
   }

   protected void onResume() {
      super.onResume();
      if(this.tutorialController != null) {
         this.tutorialController.resumeAd();
      }

      AnalyticsTracker.Companion.trackScreen("Terms, Policy, and Rules Screen");
      FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "Terms, Policy, and Rules Screen", "Terms, Policy, and Rules Screen");
      // Created anew on every resume for the ray image. The null checks cover a failed create, in
      // which case no animation runs.
      this.rayAnimator = ImageSlideshow.create((AppCompatImageView)this.getCachedView(ViewIds.ivRay));
      if(this.rayAnimator != null) {
         this.rayAnimator.addFrames(AppUtils.getBackFrames(), 50);
      }

      if(this.rayAnimator != null) {
         this.rayAnimator.start();
      }

   }
}
