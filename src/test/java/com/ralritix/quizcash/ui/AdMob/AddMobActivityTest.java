/*
 * Follows one rewarded ad from the button click to the shuffle screen. It checks that the helps
 * the shuffle shows match what the server added to the player.
 */
package com.ralritix.quizcash.ui.AdMob;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.ralritix.quizcash.R;
import org.junit.Test;
import standin.AppStart;
import standin.Store;
import testsupport.Player;
import testsupport.StandInTest;

/** J21: a watched ad is rewarded with the helps the server gives, shown on the shuffle. */
public class AddMobActivityTest extends StandInTest {

    @Test
    public void aWatchedAdOpensTheShuffleWithTheServersRewards() throws Exception {
        Player.logIn(server, "watcher@example.com", 0);
        Store.User user = Player.onServer(server, "watcher@example.com");
        // The help counts are copied, because user.helps is the array read again after the pull.
        int[] before = user.helps.clone();
        Activity rewards = AppStart.launch(new Intent(app, AddMobActivity.class));
        // Clearing the activities started during launch makes the next started one the shuffle.
        shadowOf(app).clearNextStartedActivities();

        rewards.findViewById(R.id.btnWatchAd).performClick();
        AppStart.runFor(2000);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ShuffleActivity.class.getName(), next.getComponent().getClassName());
        Activity shuffle = AppStart.launch(next);
        shuffle.findViewById(R.id.btnPull).performClick();
        // The wait lets the pull finish before the three gift views are read.
        AppStart.runFor(3800);

        // The shuffle's icon codes: 3 life, 1 skip, 2 delete-two
        int[] won = new int[5];
        for (int id : new int[] {R.id.ivGift1, R.id.ivGift2, R.id.ivGift3}) {
            int tag = (Integer) shuffle.findViewById(id).getTag();
            // Each tag maps to its index in helps: 3 to 2, 1 to 3, anything else to 4. For
            // example, tags 3, 3, 1 give won = {0, 0, 2, 1, 0}.
            won[tag == 3 ? 2 : tag == 1 ? 3 : 4]++;
        }
        for (int type = 2; type <= 4; type++) {
            assertEquals(before[type] + won[type], user.helps[type]);
        }
        // After the pull the player must have no shuffles left.
        assertEquals(0, user.shuffleCount);
    }
}
