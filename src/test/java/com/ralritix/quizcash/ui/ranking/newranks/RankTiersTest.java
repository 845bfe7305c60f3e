/*
 * Checks the rank-tier screens under Robolectric: the tier list, the player's own tier with its
 * weekly earnings chart, another tier's players with an invite action, and paging of a tier's
 * player list. won() adds winnings with a chosen date straight into the server store's private
 * "winnings" list, so a player's tier and weekly sums follow from known amounts. Tests open
 * RankListActivity and tap a tier row. They clear the queued activity starts first so next()
 * launches the activity the tap started.
 */
package com.ralritix.quizcash.ui.ranking.newranks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.ralritix.quizcash.R;
import com.ralritix.quizcash.ui.main.QuizProfileActivity;
import com.ralritix.quizcash.ui.ranking.newranks.activity.OthersRankDetailActivity;
import com.ralritix.quizcash.ui.ranking.newranks.activity.OwnRankDetailActivity;
import com.ralritix.quizcash.ui.ranking.newranks.activity.RankListActivity;
import java.lang.reflect.Field;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import standin.AppStart;
import standin.Store;
import testsupport.Player;
import testsupport.StandInTest;
import testsupport.Views;

/** J15: rank tiers (1 Beginner, 2 Bronze from 10 won, 3 Silver from 100...). */
public class RankTiersTest extends StandInTest {

    /** Winnings the player made some days ago. */
    @SuppressWarnings("unchecked")
    private void won(String email, double amount, int daysAgo) throws Exception {
        // The list is private to Store, so reflection is used to reach it.
        Store store = server.getStore();
        Field winnings = Store.class.getDeclaredField("winnings");
        winnings.setAccessible(true);
        // Adding under the store's lock keeps the insert from racing with server code that
        // synchronizes on the same store.
        synchronized (store) {
            ((List<Store.Winning>) winnings.get(store)).add(new Store.Winning(9000 + daysAgo,
                    Player.onServer(server, email).id, store.nextEvent().id, amount, LocalDateTime.now().minusDays(daysAgo)));
        }
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so only
     * visible positions can be used.
     */
    private static View tierRow(Activity tiers, int position) {
        return ((RecyclerView) tiers.findViewById(R.id.rvRank)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Whether the row shows the text where the player sees it. */
    private static boolean shows(View row, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches substrings without regard to case, so the filter keeps only
        // exact matches whose view and ancestors are all visible. Every match is cast to TextView.
        row.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.stream().anyMatch(v -> v.isShown() && ((TextView) v).getText().toString().equals(text));
    }

    /**
     * getNextStartedActivity returns the oldest queued start, which is why callers clear the queue
     * before the tap.
     */
    private Activity next() throws Exception {
        return AppStart.launch(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theOwnTiersChartShowsThePlayersWeeks() throws Exception {
        Player.logIn(server, "me@example.com", 0);
        // A total of 75 lies between 10 and 100, placing the player in the second tier, row 1.
        won("me@example.com", 30, 1);
        won("me@example.com", 45, 16);
        Activity tiers = AppStart.launch(new Intent(app, RankListActivity.class));

        // Only the viewer's own tier row shows its child section.
        assertEquals(View.VISIBLE, tierRow(tiers, 1).findViewById(R.id.linChild).getVisibility());
        assertEquals(View.GONE, tierRow(tiers, 0).findViewById(R.id.linChild).getVisibility());
        shadowOf(app).clearNextStartedActivities();
        tierRow(tiers, 1).findViewById(R.id.imgGraph).performClick();
        Activity own = next();
        AppStart.runFor(1000);

        assertTrue(own instanceof OwnRankDetailActivity);
        List<Entry> weeks = ((LineChart) own.findViewById(R.id.lineChart)).getData().getDataSets().get(0).getEntries();
        float[] shown = new float[weeks.size()];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = weeks.get(i).getY();
        }
        // The chart has six weekly entries. The last holds the 30 won a day ago, the one two weeks
        // earlier holds the 45 won sixteen days ago, and the rest are zero.
        assertArrayEquals(new float[] {0, 0, 0, 45, 0, 30}, shown, 0.001f);
        // The player is the only one in this tier, so the list has one row.
        assertEquals(1, ((RecyclerView) own.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void aTierPlayerIsInvitedToTheViewersTeam() throws Exception {
        Player.signUp("ann@example.com", "Ann");
        // Ann's 20 puts her in the second tier. The owner has no winnings, so row 1 is a tier
        // other than the viewer's.
        won("ann@example.com", 20, 1);
        Player.logIn(server, "owner@example.com", 0);
        server.addTeam("Falcons", "owner@example.com");
        AppStart.launch(new Intent(app, QuizProfileActivity.class));
        Activity tiers = AppStart.launch(new Intent(app, RankListActivity.class));
        shadowOf(app).clearNextStartedActivities();
        // another tier than the viewer's own: its name and players count
        assertTrue(shows(tierRow(tiers, 1), "برونزي"));
        assertTrue(shows(tierRow(tiers, 1), "1"));

        tierRow(tiers, 1).performClick();
        Activity bronze = next();
        assertTrue(bronze instanceof OthersRankDetailActivity);
        ((RecyclerView) bronze.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        AppStart.runFor(1500);
        Dialog player = ShadowDialog.getLatestDialog();
        assertEquals("Ann", ((TextView) player.findViewById(R.id.txtUserName)).getText().toString());
        player.findViewById(R.id.viewAddMember).performClick();
        AppStart.runFor(1500);

        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(bronze.getString(R.string.invitation_sent_successfully), message.getText().toString());
        int annId = Player.onServer(server, "ann@example.com").id;
        Field requests = Store.class.getDeclaredField("requests");
        requests.setAccessible(true);
        // The trailing comma in "userId=" + annId + "," keeps an id such as 1 from also matching
        // 12. Exactly one request must be stored for Ann.
        assertEquals(1, ((List<?>) requests.get(server.getStore())).stream()
                .filter(q -> q.toString().contains("userId=" + annId + ",")).count());
    }

    @Test
    public void aFailedNextPageLoadsOnTheNextScrollWithNoBlankRow() throws Exception {
        // The 31 players have no winnings and the viewer has 20, so the first tier holds exactly
        // these 31. That is a first page of 30 and P31 on page 2.
        for (int i = 1; i <= 31; i++) {
            Player.signUp("p" + i + "@example.com", "P" + i);
        }
        Player.logIn(server, "me@example.com", 0);
        won("me@example.com", 20, 1);
        Activity tiers = AppStart.launch(new Intent(app, RankListActivity.class));
        shadowOf(app).clearNextStartedActivities();
        tierRow(tiers, 0).performClick();
        Activity beginners = next();
        RecyclerView list = beginners.findViewById(R.id.recyclerView);
        assertEquals(30, list.getAdapter().getItemCount());

        // page 2 fails while the stand-in is down, and loads on the next scroll once it is back
        server.stop();
        // Scrolling to the last row asks for page 2 while the server is stopped, so that request
        // fails.
        list.scrollToPosition(29);
        AppStart.runFor(1500);
        server.start(0);
        // After the restart the app is pointed at the server again before the retry.
        AppStart.pointAppAt(server);
        // Scrolling away and back to the end triggers the next-page load again.
        list.scrollToPosition(0);
        AppStart.runFor(500);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppStart.runFor(1500);

        // The retry adds exactly the one missing player, and the last row shows only P31, with no
        // empty row left from the failed attempt.
        assertEquals(31, list.getAdapter().getItemCount());
        assertEquals(List.of("P31"), Views.texts(list.findViewHolderForAdapterPosition(30).itemView));
    }
}
