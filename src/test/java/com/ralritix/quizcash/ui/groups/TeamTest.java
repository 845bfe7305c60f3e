/*
 * Walks through the team features from the player's home under Robolectric. Players, teams and
 * memberships are set up on the test server or through RestTasks calls. openTeams then opens the
 * home, taps the team button and launches the GroupActivity it started. Each test drives search,
 * join requests, invitations, member add and remove, leaving, photo change and deletion through
 * taps. It checks the result on the server's copy of the player or through another RestTasks
 * query. Two tests hold the server store's lock so that replies arrive only after the taps have
 * been handled.
 */
package com.ralritix.quizcash.ui.groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.rest.tasks.RestTasks;
import app.util.FileUtils;
import com.ralritix.quizcash.R;
import com.ralritix.quizcash.ui.main.QuizProfileActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import standin.AppStart;
import testsupport.Player;
import testsupport.StandInTest;

/** J16: teams, from the player's home. */
public class TeamTest extends StandInTest {

    /** The home's team button opens the team hub. */
    private Activity openTeams() throws Exception {
        // openTeams launches the home first because the team hub is reached through the home's
        // team button.
        Activity home = AppStart.launch(new Intent(app, QuizProfileActivity.class));
        // Each call removes one queued start, so the loop empties the queue and the next call
        // returns the intent from the team button.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drops what the home started on its own
        }
        home.findViewById(R.id.relGroupIcon).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(GroupActivity.class.getName(), next.getComponent().getClassName());
        Activity hub = AppStart.launch(next);
        AppStart.runFor(1000);
        return hub;
    }

    /**
     * Depth-first walk in child order. Any TextView, including EditText and Button, counts as a
     * leaf, and its text is kept only if the view itself is VISIBLE. The visibility of its parents
     * is not checked.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Wraps collectTexts so assertions can print or search every visible text under a view in one
     * call.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    /**
     * Taps the positive button of the newest dialog, which must be an androidx AlertDialog or the
     * cast fails. It then lets the resulting request finish.
     */
    private static void confirm() throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.runFor(1500);
    }

    @Test
    public void aTeamFoundBySearchingTakesThePlayerOnTheOwnersApproval() throws Exception {
        // The two teams belong to other players, so the search "falc" must match only Falcons.
        Player.signUp("owner@example.com", "Olga");
        Player.signUp("other@example.com", "Omar");
        int falcons = server.addTeam("Falcons", "owner@example.com");
        server.addTeam("Owls", "other@example.com");
        Player.logIn(server, "player@example.com", 0);

        Activity hub = openTeams();
        EditText search = hub.findViewById(R.id.edtSearchTeam);
        search.setText("falc");
        // Sending IME_ACTION_SEARCH to the field triggers the search the keyboard's search key
        // would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppStart.runFor(1500);
        RecyclerView list = hub.findViewById(R.id.recycleChooseTeamList);
        // Exactly one row must match; the message lists the shown texts if the count differs.
        assertEquals(texts(list).toString(), 1, list.getChildCount());
        assertTrue(texts(list).contains("Falcons"));
        // Tapping the row and confirming sends the join request, after which the hub closes.
        list.getChildAt(0).performClick();
        confirm();
        assertTrue(hub.isFinishing());

        // Switches the session to the owner, whose hub must show the one pending request.
        Player.logInAs(server, "owner@example.com");
        Activity team = openTeams();
        assertEquals("1", ((TextView) team.findViewById(R.id.txtRequestCount)).getText().toString());
        team.findViewById(R.id.clJoinRequest).performClick();
        AppStart.runFor(300);
        RecyclerView requests = team.findViewById(R.id.recycleRequestList);
        requests.getChildAt(0).findViewById(R.id.viewAccept).performClick();
        AppStart.runFor(1500);

        // The player's team id on the server equals the Falcons id only after the owner accepted.
        assertEquals(Integer.valueOf(falcons), Player.onServer(server, "player@example.com").groupId);
    }

    @Test
    public void theTeamListIsShownAgainAfterItsViewIsRebuilt() throws Exception {
        Player.signUp("owner@example.com", "Olga");
        server.addTeam("Falcons", "owner@example.com");
        Player.logIn(server, "player@example.com", 0);

        // The cast gives access to getSupportFragmentManager.
        GroupActivity hub = (GroupActivity) openTeams();
        RecyclerView before = hub.findViewById(R.id.recycleChooseTeamList);
        assertTrue(texts(before).toString(), texts(before).contains("Falcons"));
        // The view is destroyed and built again while the fragment itself survives
        Fragment teams = hub.getSupportFragmentManager().findFragmentById(R.id.groupContainer);
        // Detaching destroys the fragment's view and attaching builds it again. commitNow applies
        // each step at once, in this order.
        hub.getSupportFragmentManager().beginTransaction().detach(teams).commitNow();
        hub.getSupportFragmentManager().beginTransaction().attach(teams).commitNow();
        AppStart.runFor(1500);

        RecyclerView list = hub.findViewById(R.id.recycleChooseTeamList);
        // A different RecyclerView instance proves the view was rebuilt, so the list must have
        // been filled again rather than kept.
        assertNotSame(before, list);
        assertNotNull(list.getAdapter());
        assertTrue(texts(list).toString(), texts(list).contains("Falcons"));
    }

    @Test
    public void anAcceptedInvitationMakesThePlayerAMember() throws Exception {
        Player.signUp("player@example.com", "Pat");
        Player.logIn(server, "owner@example.com", 0);
        int falcons = server.addTeam("Falcons", "owner@example.com");
        // While logged in as the owner, the invitation is sent straight through RestTasks using
        // the player's user code.
        RestTasks.getInstance().addUserToGroup(app, String.valueOf(falcons),
                Player.onServer(server, "player@example.com").userCode(), r -> null, (c, m) -> null);
        AppStart.runFor(1500);
        Player.logInAs(server, "player@example.com");

        Activity hub = openTeams();
        // The second tab holds the invitations the player received.
        hub.findViewById(R.id.tabSecond).performClick();
        AppStart.runFor(1500);
        RecyclerView invitations = hub.findViewById(R.id.recycleReceiveList);
        // Row texts are joined so the check passes even if the team name sits inside a longer
        // text.
        assertTrue(texts(invitations).toString(), String.join("|", texts(invitations)).contains("Falcons"));
        invitations.getChildAt(0).findViewById(R.id.viewAccept).performClick();
        AppStart.runFor(2000);

        assertEquals(Integer.valueOf(falcons), Player.onServer(server, "player@example.com").groupId);
        assertTrue(hub.isFinishing());
    }

    @Test
    public void aPlayerCancelsTheRequestSent() throws Exception {
        Player.signUp("owner@example.com", "Olga");
        Player.logIn(server, "player@example.com", 0);
        int falcons = server.addTeam("Falcons", "owner@example.com");
        // The join request is sent through RestTasks before the UI is opened, so the sent list
        // already holds it.
        RestTasks.getInstance().joinGroup(app, String.valueOf(falcons), r -> null, (c, m) -> null);
        AppStart.runFor(1500);

        Activity hub = openTeams();
        hub.findViewById(R.id.tabSecond).performClick();
        AppStart.runFor(1500);
        RecyclerView sent = hub.findViewById(R.id.recycleSentList);
        assertTrue(texts(sent).toString(), texts(sent).contains("Falcons"));
        sent.getChildAt(0).findViewById(R.id.viewCancel).performClick();
        AppStart.runFor(2000);

        String[] pending = new String[1];
        // A fresh query of the sent requests shows whether the cancel reached the server; the
        // response must no longer mention Falcons.
        RestTasks.getInstance().getSentRequestList(app, r -> { pending[0] = r; return null; }, (c, m) -> null);
        AppStart.runFor(1000);
        assertTrue(pending[0], !pending[0].contains("Falcons"));
        assertTrue(hub.isFinishing());
    }

    /** Players who sign up through the app at once. */
    private void signUpAll(String... names) throws Exception {
        for (String name : names) {
            RestTasks.getInstance().updateProfile(app, name + "@example.com", name, "", r -> null, (c, m) -> null);
        }
        AppStart.runFor(2500);
    }

    /**
     * Returns the first laid-out row with a visible text equal to the given one. Otherwise it
     * fails with the texts that were shown.
     */
    private static View rowWith(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in " + texts(list));
    }

    @Test
    public void theOwnerAddsAMemberByCodeAndRemovesOne() throws Exception {
        // Mia joins the team at creation and Noah does not, so adding Noah's code takes the count
        // from 2 (owner and Mia) to 3.
        signUpAll("mia", "noah");
        Player.logIn(server, "owner@example.com", 0);
        server.addTeam("Falcons", "owner@example.com", "mia@example.com");

        Activity hub = openTeams();
        hub.findViewById(R.id.imgAddMember).performClick();
        AppStart.runFor(500);
        assertEquals("2", ((TextView) hub.findViewById(R.id.txtCountValue)).getText().toString());
        ((EditText) hub.findViewById(R.id.edtUserCode)).setText(Player.onServer(server, "noah@example.com").userCode());
        hub.findViewById(R.id.txtAddMember).performClick();
        AppStart.runFor(1500);
        assertEquals("3", ((TextView) hub.findViewById(R.id.txtCountValue)).getText().toString());

        hub.findViewById(R.id.txtBack).performClick();
        AppStart.runFor(1500);
        RecyclerView members = hub.findViewById(R.id.recycleTeamMemberList);
        // The adapter count is used because it includes rows that are not laid out.
        assertEquals(3, members.getAdapter().getItemCount());
        // Edit mode shows the remove icon on member rows.
        hub.findViewById(R.id.imgEdit).performClick();
        AppStart.runFor(300);
        rowWith(members, "mia").findViewById(R.id.imgRemoveMember).performClick();
        confirm();

        // Removing Mia clears her team on the server and drops her row, leaving 2.
        assertNull(Player.onServer(server, "mia@example.com").groupId);
        assertEquals(2, members.getAdapter().getItemCount());
    }

    @Test
    public void leavingTheAddScreenBeforeACodeIsRefusedKeepsTheTeamShown() throws Exception {
        Player.logIn(server, "owner@example.com", 0);
        server.addTeam("Falcons", "owner@example.com");

        Activity hub = openTeams();
        hub.findViewById(R.id.imgAddMember).performClick();
        AppStart.runFor(500);
        ((EditText) hub.findViewById(R.id.edtUserCode)).setText("NOSUCHCODE");
        // A slow server: it answers only after the player went back
        synchronized (server.getStore()) {
            // Add and back are tapped while the server is held. The refusal of the unknown code
            // can only arrive after the screen changed back to the team.
            hub.findViewById(R.id.txtAddMember).performClick();
            hub.findViewById(R.id.txtBack).performClick();
            // Runs the main-looper work the taps queued, so the back navigation completes before
            // the server is released.
            shadowOf(Looper.getMainLooper()).idle();
        }
        AppStart.runFor(1500);

        // The team name still shown means the late refusal did not take the hub away from the team
        // view.
        assertTrue(hub.findViewById(R.id.txtGroupName).isShown());
    }

    @Test
    public void atTenMembersTheAddScreenRefusesMoreCodes() throws Exception {
        // Seven players join at creation; with the owner that is 8, and adding m8 and m9 through
        // the screen reaches 10.
        signUpAll("m1", "m2", "m3", "m4", "m5", "m6", "m7", "m8", "m9");
        Player.logIn(server, "owner@example.com", 0);
        server.addTeam("Falcons", "owner@example.com", "m1@example.com", "m2@example.com", "m3@example.com",
                "m4@example.com", "m5@example.com", "m6@example.com", "m7@example.com");

        Activity hub = openTeams();
        hub.findViewById(R.id.imgAddMember).performClick();
        AppStart.runFor(500);
        assertEquals("8", ((TextView) hub.findViewById(R.id.txtCountValue)).getText().toString());
        for (String member : new String[] {"m8", "m9"}) {
            ((EditText) hub.findViewById(R.id.edtUserCode)).setText(Player.onServer(server, member + "@example.com").userCode());
            hub.findViewById(R.id.txtAddMember).performClick();
            AppStart.runFor(1500);
        }

        assertEquals("10", ((TextView) hub.findViewById(R.id.txtCountValue)).getText().toString());
        // At 10 the limit message is visible and the add button stops accepting taps.
        assertEquals(View.VISIBLE, hub.findViewById(R.id.txtMaxLimitMSG).getVisibility());
        assertTrue(!hub.findViewById(R.id.txtAddMember).isClickable());
    }

    @Test
    public void editAndChatTappedBeforeTheTeamLoadsLeaveTheHubWorking() throws Exception {
        Player.logIn(server, "owner@example.com", 0);
        server.addTeam("Falcons", "owner@example.com");

        Activity hub = openTeams();
        // A slow server: it answers only after the taps
        synchronized (server.getStore()) {
            // The taps go to tabs and the edit button while the team details are still unanswered.
            // The idle calls run their main-looper work before the reply arrives.
            hub.findViewById(R.id.tabFirst).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            hub.findViewById(R.id.imgEdit).performClick();
            hub.findViewById(R.id.tabSecond).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        AppStart.runFor(1500);

        // After the held reply arrives, the chat list from the last tab tap must still be shown.
        assertTrue(hub.findViewById(R.id.rvChatList).isShown());
    }

    @Test
    public void aMemberLeavesTheTeam() throws Exception {
        Player.signUp("owner@example.com", "Olga");
        Player.logIn(server, "member@example.com", 0);
        server.addTeam("Falcons", "owner@example.com", "member@example.com");

        Activity hub = openTeams();
        // A member who is not the owner sees the team name and a leave option.
        assertEquals("Falcons", ((TextView) hub.findViewById(R.id.txtGroupName)).getText().toString());
        assertTrue(hub.findViewById(R.id.txtGroupName).isShown());
        assertEquals(View.VISIBLE, hub.findViewById(R.id.txtLeaveGroup).getVisibility());
        hub.findViewById(R.id.txtLeaveGroup).performClick();
        confirm();

        assertNull(Player.onServer(server, "member@example.com").groupId);
        assertTrue(hub.isFinishing());
    }

    @Test
    public void theOwnerChangesTheTeamImageAndDeletesTheTeam() throws Exception {
        Player.logIn(server, "owner@example.com", 0);
        int falcons = server.addTeam("Falcons", "owner@example.com");
        // Storage permissions are granted up front so tapping the photo opens the picker directly.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Activity hub = openTeams();
        hub.findViewById(R.id.imgEdit).performClick();
        assertTrue(hub.findViewById(R.id.imgGroupPhoto).isShown());
        hub.findViewById(R.id.imgGroupPhoto).performClick();
        // The camera app takes the photo into the file the picker names
        Intent picker = shadowOf(hub).getNextStartedActivityForResult().intent;
        Intent camera = (Intent) picker.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file goes into the app's temp path under the Uri's last segment, the place the app
        // reads after a camera result.
        File photo = new File(FileUtils.Companion.getINSTANCE().getTempPath(), output.getLastPathSegment());
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8x8 PNG is enough image data for the upload.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Null result data mirrors a camera that wrote into EXTRA_OUTPUT, so the app must load the
        // photo from that file.
        shadowOf(hub).receiveResult(picker, Activity.RESULT_OK, null);
        AppStart.runFor(300);
        assertTrue(hub.findViewById(R.id.txtSave).isShown());
        hub.findViewById(R.id.txtSave).performClick();
        AppStart.runFor(1500);

        String[] image = new String[1];
        RestTasks.getInstance().getGroupDetails(app, String.valueOf(falcons),
                r -> { image[0] = r.getAsJsonObject("group").get("groupImagePath").getAsString(); return null; }, (c, m) -> null);
        AppStart.runFor(1000);
        // The stored image path contains "/uploads/" only after the saved image reached the
        // server.
        assertTrue(image[0], image[0].contains("/uploads/"));

        hub.findViewById(R.id.txtDeleteGroup).performClick();
        confirm();
        // Deleting the team clears the owner's team and closes the hub.
        assertNull(Player.onServer(server, "owner@example.com").groupId);
        assertTrue(hub.isFinishing());
    }
}
