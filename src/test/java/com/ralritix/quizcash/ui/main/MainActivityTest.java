package com.ralritix.quizcash.ui.main;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import com.ralritix.quizcash.R;
import org.junit.Test;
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

        Activity second = AppStart.launch(new Intent(app, MainActivity.class));
        assertEquals(View.GONE, second.findViewById(R.id.hintView).getVisibility());
    }
}
