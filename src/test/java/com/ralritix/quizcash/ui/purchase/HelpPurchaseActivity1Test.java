/*
 * Checks the help shop against the test `server`: a player is logged in with a balance of 20, the
 * shop is launched, the five-skips pack is tapped, and then a button in the pay dialog is pressed.
 * Each test checks the screen (alert, toast or selected option) and also the player's record on
 * `server`. A purchase only counts when the server's help count and balance change with it.
 */
package com.ralritix.quizcash.ui.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.Signature;
import com.ralritix.quizcash.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import testsupport.StandInTest;
import standin.AppStart;
import standin.GameServerStandIn;
import standin.ShadowRootBeer;
import standin.Store;
import testsupport.Player;

/** J20: buying helps. */
public class HelpPurchaseActivity1Test extends StandInTest {
    private static final String EMAIL = "buyer@example.com";
    /** The help type of "skip the question", as the app and the stand-in number it. */
    private static final int SKIP = 3;

    @Before
    public void startServer() throws Exception {
        // Runs before every test, so each test starts with a logged-in player holding 20. The
        // balance payment test subtracts the pack's price from this amount.
        Player.logIn(server, EMAIL, 20);
    }

    /** Opens the shop and picks the five-skips pack; returns the pay dialog. */
    private HelpPurchaseActivity1 pickFiveSkips() throws Exception {
        HelpPurchaseActivity1 shop = (HelpPurchaseActivity1) AppStart.launch(new Intent(app, HelpPurchaseActivity1.class));
        // Half a second lets the shop load its options from the server before the pack is tapped.
        AppStart.runFor(500);
        shop.findViewById(R.id.linSkip5).performClick();
        return shop;
    }

    @Test
    public void payingWithBalanceAddsTheHelpsOnTheServer() throws Exception {
        HelpPurchaseActivity1 shop = pickFiveSkips();

        // The latest dialog is the pay dialog that opened after the pack was tapped in
        // pickFiveSkips.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPurchaseFrombalance).performClick();
        AppStart.runFor(2000);

        assertEquals(shop.getString(R.string.purchase_successfully),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        Store.User buyer = Player.onServer(server, EMAIL);
        // This is the one skip held before buying plus the five in the pack. The Google Play test
        // shows that the starting count is 1.
        assertEquals(1 + 5, buyer.helps[SKIP]);
        // Worked example: 20 at login minus the pack's 6.99 leaves 13.01. The balance is a double,
        // so it is compared within 1e-6.
        assertEquals(20 - 6.99, buyer.balance, 1e-6);
    }

    @Test
    public void theShopTakesThePrizeIdsTheServerLists() throws Exception {
        HelpPurchaseActivity1 shop = pickFiveSkips();

        // No error on opening; the stand-in lists skip as prize 13, where the code falls back to 4.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(SKIP + 10, shop.getSelectedOption().getPrizeId());
    }

    @Test
    public void payingWithGooglePlayStopsAtTheSignatureCheck() throws Exception {
        // As on a phone, the installed app carries a signing certificate: here not the publisher's.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {1, 2, 3, 4})};
        pickFiveSkips();
        Dialog pay = ShadowDialog.getLatestDialog();

        pay.findViewById(R.id.btnPurchaseFromGoogle).performClick();
        AppStart.runFor(1000);

        // The pay dialog closes even though the purchase failed.
        assertFalse(pay.isShowing());
        assertEquals("Purchase failed due to invalid signature", ShadowToast.getTextOfLatestToast());
        // The count is still the single starting skip, so the failed signature check added nothing
        // on the server.
        assertEquals(1, Player.onServer(server, EMAIL).helps[SKIP]);
    }
}
