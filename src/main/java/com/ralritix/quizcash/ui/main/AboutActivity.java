/*
 * Shows the how-to-play screen. On create it inflates the layout, wires the action-bar back icon
 * to the back action with a click sound, and shows one of two panels based on the gameType intent
 * extra. Back marks the application as not in the foreground before the normal back handling runs.
 * On resume it reports the screen name to the app's tracker and to Firebase Analytics.
 */
package com.ralritix.quizcash.ui.main;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralritix.quizcash.R;
import com.ralritix.quizcash.common.MyApplication;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.binding.ViewIds;
import app.util.AnalyticsTracker;
import app.util.AppUtils;

public final class AboutActivity extends AppCompatActivity {
   private HashMap viewCache;

   private final void setupViews() {
      AppCompatImageView backButton = (AppCompatImageView)this.getCachedView(ViewIds.ivActionBar);
      // Wraps onBackPressed as a Kotlin zero-argument function so the click helper can call it;
      // invoke returns Unit.
      final class BackAction extends Lambda implements Function0 {
         BackAction() {
            super(0);
         }

         @Override
         public Object invoke() {
            this.goBack();
            return Unit.INSTANCE;
         }

         public final void goBack() {
            AboutActivity.this.onBackPressed();
         }
      }
      AppUtils.setClickWithSoundAction(backButton, new BackAction());
      boolean isGrandGame;
      // A missing gameType extra defaults to 1, so the grand-game panel is shown; gameType 2, for
      // example, shows the normal panel.
      if(this.getIntent().getIntExtra("gameType", 1) == 1) {
         isGrandGame = true;
      } else {
         isGrandGame = false;
      }

      if(isGrandGame) {
         View normalView = this.getCachedView(ViewIds.normalView);
         // Exactly one of the two panels is shown.
         normalView.setVisibility(View.GONE);
         View grandGameView = this.getCachedView(ViewIds.grandGameView);
         grandGameView.setVisibility(View.VISIBLE);
      } else {
         View normalView = this.getCachedView(ViewIds.normalView);
         normalView.setVisibility(View.VISIBLE);
         View grandGameView = this.getCachedView(ViewIds.grandGameView);
         grandGameView.setVisibility(View.GONE);
      }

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
      // Cleared before super.onBackPressed, which may finish the activity.
      MyApplication.getInstance().setInForeground(false);
      super.onBackPressed();
   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_about);
      this.setupViews();
   }

   protected void onResume() {
      super.onResume();
      AnalyticsTracker.Companion.trackScreen("How To Play Screen");
      // The same name is passed as both the screen name and the class override, so both fields
      // read the same in Firebase reports.
      FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "How To Play Screen", "How To Play Screen");
   }
}
