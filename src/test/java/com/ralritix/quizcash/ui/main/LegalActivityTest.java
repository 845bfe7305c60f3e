/*
 * Checks the help page's tutorial video. Tapping the about-us entry shows the tutorial panel, and
 * the video ends during the run. Back then closes the panel first and the screen only on the
 * second press.
 */
package com.ralritix.quizcash.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import app.prefs.Preferences;
import com.ralritix.quizcash.R;
import org.junit.Test;
import standin.AppStart;
import testsupport.StandInTest;

/** J25: the how-to-play video on the help page. */
public class LegalActivityTest extends StandInTest {

    @Test
    public void theHowToPlayVideoEndsAndBackClosesTheTutorial() throws Exception {
        // The flag is set true first, so reading false later proves that playing the video cleared
        // it.
        Preferences.putBoolean("is_show_game_tutorial", true);
        Activity screen = AppStart.launch(new Intent(app, LegalActivity.class));

        screen.findViewById(R.id.txtAboutUs).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.relVideoTutorial).getVisibility());
        AppStart.runFor(500);

        // After the run the video has ended, so both the video view and its close button are gone.
        assertEquals(View.GONE, screen.findViewById(R.id.videoViewAdsHome).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ivClose).getVisibility());
        assertFalse(Preferences.getBoolean("is_show_game_tutorial", true));
        // The first back only hides the tutorial panel, and the activity keeps running until the
        // second.
        screen.onBackPressed();
        assertEquals(View.GONE, screen.findViewById(R.id.relVideoTutorial).getVisibility());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
