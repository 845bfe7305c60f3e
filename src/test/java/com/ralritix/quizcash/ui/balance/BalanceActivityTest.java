package com.ralritix.quizcash.ui.balance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;
import app.rest.tasks.RestTasks;
import com.ralritix.quizcash.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import testsupport.StandInTest;
import standin.AppStart;
import standin.GameServerStandIn;
import standin.ShadowRootBeer;
import testsupport.Player;

/** J18: balance and cash-out. */
public class BalanceActivityTest extends StandInTest {

    @Before
    public void startServer() throws Exception {
        Player.logIn(server, "saver@example.com", 150);
    }

    private static String text(BalanceActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void withAnAccountTheBalanceIsCashedOut() throws Exception {
        // The account is created before the screen opens, so the balance screen finds it when it
        // loads; both callbacks ignore the reply.
        RestTasks.getInstance().createPayPalAccount(app, "saver@paypal.example.com", r -> null, (c, m) -> null);
        AppStart.runFor(1500);

        BalanceActivity screen = (BalanceActivity) AppStart.launch(new Intent(app, BalanceActivity.class));
        AppStart.runFor(1000);
        // The 150 given at login shows with a dollar sign, a space and two decimals.
        assertEquals("$ 150.00", text(screen, R.id.txtBalance));
        assertTrue(screen.findViewById(R.id.btnCashBalance).isEnabled());

        screen.findViewById(R.id.btnCashBalance).performClick();
        // Cash-out first opens a confirmation dialog, and its positive button sends the transfer.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.runFor(3000);

        assertEquals(screen.getString(R.string.balance_transfer),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // After the transfer the balance reads zero, and with nothing left to cash the button is
        // disabled again.
        assertEquals("$ 0.00", text(screen, R.id.txtBalance));
        assertFalse(screen.findViewById(R.id.btnCashBalance).isEnabled());
    }

    @Test
    public void withoutAnAccountCashOutStaysDisabled() throws Exception {
        BalanceActivity screen = (BalanceActivity) AppStart.launch(new Intent(app, BalanceActivity.class));
        AppStart.runFor(1000);

        assertEquals("$ 150.00", text(screen, R.id.txtBalance));
        assertFalse(screen.findViewById(R.id.btnCashBalance).isEnabled());
        // Without an account, this button's text becomes the create-account prompt.
        assertEquals(screen.getString(R.string.create_bank_account), text(screen, R.id.btnLoadFromAccount));
    }
}
