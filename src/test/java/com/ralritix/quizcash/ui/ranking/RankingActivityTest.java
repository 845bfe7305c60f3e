/*
 * Fills the test `server` with users and winnings, then opens the ranking screen and reads what it
 * shows. It reads the logged-in user's own position and amount, the order of names in the all-time
 * list, and how many rows the all-time and weekly lists have. The rows are compared as one string
 * joined with "|" so their order can be checked by index.
 */
package com.ralritix.quizcash.ui.ranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.ralritix.quizcash.R;
import com.ralritix.quizcash.ui.ranking.activity.RankingActivity;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import testsupport.StandInTest;
import testsupport.Views;
import standin.AppStart;
import standin.GameServerStandIn;
import standin.ShadowRootBeer;
import standin.Store;
import testsupport.Player;

/** J14: leaderboards. */
public class RankingActivityTest extends StandInTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void playersAreRankedByTheirWinnings() throws Exception {
        Player.signUp("ann@example.com", "Ann");
        Player.signUp("bob@example.com", "Bob");
        Player.logIn(server, "me@example.com", 0);
        Store store = server.getStore();
        // The three winnings go to one event, so the ranking depends only on the amounts.
        int event = store.nextEvent().id;
        // Winnings are added under the store's monitor.
        synchronized (store) {
            store.addWinning(Player.onServer(server, "ann@example.com").id, event, 300);
            store.addWinning(Player.onServer(server, "me@example.com").id, event, 120);
            store.addWinning(Player.onServer(server, "bob@example.com").id, event, 50);
        }

        Activity screen = AppStart.launch(new Intent(app, RankingActivity.class));
        AppStart.runFor(1500);

        // Worked example: the amounts 300, 120 and 50 put the logged-in user's 120 in second
        // place.
        assertEquals("2", text(screen, R.id.tvOrderRanking));
        assertEquals("$ 120.00", text(screen, R.id.tvMoneyRanking));
        List<String> rows = Views.texts(screen.findViewById(R.id.rvAll));
        String shown = String.join("|", rows);
        // The logged-in user's row is found by the text "player", which must come after Ann and
        // before Bob. A missing "player" gives -1, and the check fails.
        assertTrue(shown, shown.indexOf("Ann") >= 0 && shown.indexOf("Ann") < shown.indexOf("player")
                && shown.indexOf("player") < shown.indexOf("Bob"));
        assertTrue(shown, shown.contains("$ 300.00"));
    }

    @Test
    public void aShortRankingIsFilledToTenRows() throws Exception {
        Player.signUp("ann@example.com", "Ann");
        Player.signUp("bob@example.com", "Bob");
        Player.logIn(server, "me@example.com", 0);

        Activity screen = AppStart.launch(new Intent(app, RankingActivity.class));
        AppStart.runFor(1500);

        // With only three users and no winnings, both lists are still filled up to ten rows.
        assertEquals(10, ((RecyclerView) screen.findViewById(R.id.rvAll)).getAdapter().getItemCount());
        assertEquals(10, ((RecyclerView) screen.findViewById(R.id.rvWeekly)).getAdapter().getItemCount());
    }
}
