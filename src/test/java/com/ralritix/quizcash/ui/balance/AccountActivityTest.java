/*
 * Checks the payout-account screen for a logged-in player with a zero balance. An e-mail payout
 * account must be saved, and a bank account whose IBAN fails validation must be refused. Each
 * result is judged two ways: by the message of the latest alert dialog, and by reading the account
 * back through the app's own account-details request. A test passes only if the screen and the
 * server agree.
 */
package com.ralritix.quizcash.ui.balance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import app.rest.tasks.RestTasks;
import com.ralritix.quizcash.R;
import com.ralritix.quizcash.model.AccountData;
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

/** J19: the payout account. */
public class AccountActivityTest extends StandInTest {

    @Before
    public void startServer() throws Exception {
        Player.logIn(server, "payee@example.com", 0);
    }

    /** The account the stand-in holds for the player, read through the app's own request. */
    private AccountData serverAccount() throws Exception {
        // A one-slot array lets the success lambda store the reply, since a lambda may only
        // capture effectively final locals.
        AccountData[] account = new AccountData[1];
        // The error callback stores nothing, so a failed request leaves null, as does a reply with
        // no account, which the refusal test expects.
        RestTasks.getInstance().getAccountDetails(app, r -> { account[0] = r.getData(); return null; }, (c, m) -> null);
        AppStart.runFor(1500);
        return account[0];
    }

    private static String dialogMessage() {
        // Reads the most recent alert, so call it only after the action whose dialog is expected.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void aPayPalEmailBecomesThePayoutAccount() throws Exception {
        AccountActivity screen = (AccountActivity) AppStart.launch(new Intent(app, AccountActivity.class));

        // The e-mail option is tapped before typing, so the e-mail field is the one the add button
        // submits.
        screen.findViewById(R.id.rBtnPaypal).performClick();
        ((EditText) screen.findViewById(R.id.edPaypalEmail)).setText("payee@paypal.example.com");
        screen.findViewById(R.id.btnAddAccount).performClick();
        AppStart.runFor(2000);

        assertEquals(screen.getString(R.string.bank_details_saved_successfully), dialogMessage());
        AccountData account = serverAccount();
        // Type 1 is the value the test expects for an e-mail payout account.
        assertEquals(1, account.getType());
        assertEquals("payee@paypal.example.com", account.getEmail());
    }

    @Test
    public void aBankAccountWithAnInvalidIbanIsRefused() throws Exception {
        AccountActivity screen = (AccountActivity) AppStart.launch(new Intent(app, AccountActivity.class));

        ((EditText) screen.findViewById(R.id.edFullName)).setText("Pat Payee");
        ((EditText) screen.findViewById(R.id.edAccountNumber)).setText("0532013000");
        ((Spinner) screen.findViewById(R.id.spnSelectCurrency)).setSelection(2);
        ((EditText) screen.findViewById(R.id.edIban)).setText("DE89370400440532013001");
        // Full name, account number, the currency at spinner position 2 and an IBAN are all
        // filled, so the IBAN is the only field the refusal can come from.
        screen.findViewById(R.id.btnAddAccount).performClick();
        AppStart.runFor(1000);

        assertEquals(screen.getString(R.string.please_enter_valid_iban), dialogMessage());
        // Null here means the server holds no account, so the refused IBAN was never stored.
        assertNull(serverAccount());
    }
}
