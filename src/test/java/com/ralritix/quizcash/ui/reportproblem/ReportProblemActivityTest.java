/*
 * Fills in the report form, sends it to the test `server`, and then checks the toast and whether
 * the screen closes. It reads the private reports list from the server's Store by reflection, so
 * the tests see exactly what arrived on the server. A valid report must arrive once with its
 * message and email. A malformed email must stop the form from sending anything.
 */
package com.ralritix.quizcash.ui.reportproblem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import com.ralritix.quizcash.R;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import testsupport.StandInTest;
import standin.AppStart;
import standin.GameServerStandIn;
import standin.ShadowRootBeer;
import testsupport.Player;
import standin.Store;

/** J24: report a problem. */
public class ReportProblemActivityTest extends StandInTest {

    @SuppressWarnings("unchecked")
    private List<Map<String, String>> serverReports() throws Exception {
        // Store keeps its received reports in a private field named reports, and this reflection
        // reads it.
        Field reports = Store.class.getDeclaredField("reports");
        reports.setAccessible(true);
        synchronized (server.getStore()) {
            // The list is copied while the store is locked, so the assertions read a snapshot that
            // later server writes cannot change.
            return List.copyOf((List<Map<String, String>>) reports.get(server.getStore()));
        }
    }

    private ReportProblemActivity fillIn(String email) throws Exception {
        ReportProblemActivity screen = (ReportProblemActivity) AppStart.launch(new Intent(app, ReportProblemActivity.class));
        ((EditText) screen.findViewById(R.id.etusername)).setText("Pat Player");
        ((EditText) screen.findViewById(R.id.etPhone)).setText("0123456789");
        ((EditText) screen.findViewById(R.id.etemail)).setText(email);
        ((EditText) screen.findViewById(R.id.etMessage)).setText("The timer froze on question 3");
        // The form is sent, and then two seconds are run so the request and its reply come back
        // before the caller checks anything.
        screen.findViewById(R.id.tvSend).performClick();
        AppStart.runFor(2000);
        return screen;
    }

    @Test
    public void theServerReceivesTheReport() throws Exception {
        ReportProblemActivity screen = fillIn("pat@example.com");

        assertEquals(screen.getString(R.string.report_success), ShadowToast.getTextOfLatestToast());
        // A successful send closes the screen.
        assertTrue(screen.isFinishing());
        List<Map<String, String>> reports = serverReports();
        // Exactly one report reached the server, with the message and email typed into the form.
        assertEquals(1, reports.size());
        assertEquals("The timer froze on question 3", reports.get(0).get("message"));
        assertEquals("pat@example.com", reports.get(0).get("email"));
    }

    @Test
    public void aMalformedEmailIsNotSent() throws Exception {
        ReportProblemActivity screen = fillIn("pat-at-example");

        assertEquals(screen.getString(R.string.enter_proper_email), ShadowToast.getTextOfLatestToast());
        // The screen stays open, and no report reached the server.
        assertFalse(screen.isFinishing());
        assertTrue(serverReports().isEmpty());
    }
}
