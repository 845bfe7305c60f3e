/*
 * Opens the share screen from the rewards screen and redeems codes through its gift panel against
 * the test `server`. It checks the player's own code, an unknown code, a friend's code, and that
 * friend's code again. It reads each outcome from the message of the latest dialog, and checks the
 * friend's help count and the redeemed flag on the server.
 */
package com.ralritix.quizcash.ui.shareandearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import com.ralritix.quizcash.R;
import com.ralritix.quizcash.ui.AdMob.AddMobActivity;
import com.ralritix.quizcash.ui.main.QuizProfileActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import standin.AppStart;
import testsupport.Player;
import testsupport.StandInTest;

/** J21: share and earn, opened from the rewards screen. */
public class ShareActivityTest extends StandInTest {

    private static String redeem(Activity screen, String code) throws Exception {
        screen.findViewById(R.id.relGift).performClick();
        ((EditText) screen.findViewById(R.id.edFromUserCode)).setText(code);
        screen.findViewById(R.id.textViewSendGift).performClick();
        AppStart.runFor(1500);
        // Each redeem shows its result in a dialog, and the message of the latest dialog is
        // returned.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void aFriendsCodeIsRedeemedOnceAndOtherCodesAreRefused() throws Exception {
        Player.signUp("friend@example.com", "Friend");
        Player.logIn(server, "me@example.com", 0);
        String friendCode = Player.onServer(server, "friend@example.com").userCode();
        int friendLives = Player.onServer(server, "friend@example.com").helps[2];
        AppStart.launch(new Intent(app, QuizProfileActivity.class));
        Activity rewards = AppStart.launch(new Intent(app, AddMobActivity.class));
        // Screens started while launching are cleared, so the next started activity comes from the
        // share button.
        shadowOf(app).clearNextStartedActivities();

        rewards.findViewById(R.id.btnShareAndEarn).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        Activity share = AppStart.launch(next);

        assertEquals(Player.onServer(server, "me@example.com").userCode(),
                ((TextView) share.findViewById(R.id.tvUserCode)).getText().toString());
        // An unknown code is refused with this message.
        assertEquals("This code does not exist", redeem(share, "QC999"));
        assertEquals(share.getString(R.string.code_shared_success), redeem(share, friendCode));
        // Redeeming the friend's code adds one to the friend's help at index 2.
        assertEquals(friendLives + 1, Player.onServer(server, "friend@example.com").helps[2]);
        // A second code from the same player is refused, and the server marks that player as
        // having redeemed a code.
        assertEquals("You have already used a code", redeem(share, friendCode));
        assertTrue(Player.onServer(server, "me@example.com").codeRedeemed);
    }
}
