/*
 * Tests the guest home. The hints appear on the first start only and stay hidden once closed. The
 * pair of sound buttons pauses and resumes the background music. The sound test starts from the
 * splash screen, so the music starts the way the app starts it, then waits for the splash to open
 * the home.
 */
package com.ralritix.quizcash.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import app.audio.AudioMainOneUtils;
import app.audio.AudioMainTwoUtils;
import com.ralritix.quizcash.R;
import com.ralritix.quizcash.ui.splash.SplashActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import standin.AppStart;
import testsupport.StandInTest;

/** J2: the guest home. */
public class MainActivityTest extends StandInTest {

    @Test
    public void theHintsShowOnTheFirstStartOnly() throws Exception {
        Activity first = AppStart.launch(new Intent(app, MainActivity.class));
        assertEquals(View.VISIBLE, first.findViewById(R.id.hintView).getVisibility());
        first.findViewById(R.id.imgCloseHintView).performClick();
        assertEquals(View.GONE, first.findViewById(R.id.hintView).getVisibility());
        first.finish();

        // A new instance shows no hints, so closing them was remembered beyond the first activity.
        Activity second = AppStart.launch(new Intent(app, MainActivity.class));
        assertEquals(View.GONE, second.findViewById(R.id.hintView).getVisibility());
    }

    private static boolean musicPlays() {
        // The music counts as playing when either of the two players is playing.
        return AudioMainOneUtils.Companion.getInstance().isPlaying() || AudioMainTwoUtils.Companion.getInstance().isPlaying();
    }

    @Test
    public void theSoundButtonMutesTheMusicAndUnmutesIt() throws Exception {
        // Called before the splash is built, so it is in effect when the music starts.
        AppStart.playMedia();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = null;
        // Polls up to 60 times, running the app for 250 each time, until the splash starts its
        // next screen.
        for (int i = 0; i < 60 && next == null; i++) {
            AppStart.runFor(250);
            next = shadowOf(app).getNextStartedActivity();
        }
        Activity home = AppStart.launch(next);
        assertTrue(home instanceof MainActivity);
        assertTrue(musicPlays());

        home.findViewById(R.id.ivMainStartAudio).performClick();
        AppStart.runFor(300);
        assertFalse(musicPlays());
        // Muting swaps the buttons: the stop icon shows now, and after unmuting the start icon
        // shows again.
        assertEquals(View.VISIBLE, home.findViewById(R.id.ivMainStopAudio).getVisibility());

        home.findViewById(R.id.ivMainStopAudio).performClick();
        AppStart.runFor(300);
        assertTrue(musicPlays());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ivMainStartAudio).getVisibility());
    }
}
