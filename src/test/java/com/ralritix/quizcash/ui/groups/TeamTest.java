package com.ralritix.quizcash.ui.groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.ralritix.quizcash.R;
import com.ralritix.quizcash.ui.main.QuizProfileActivity;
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
        Activity home = AppStart.launch(new Intent(app, QuizProfileActivity.class));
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

    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void confirm() throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.runFor(1500);
    }

    @Test
    public void aTeamFoundBySearchingTakesThePlayerOnTheOwnersApproval() throws Exception {
        Player.signUp("owner@example.com", "Olga");
        Player.signUp("other@example.com", "Omar");
        int falcons = server.addTeam("Falcons", "owner@example.com");
        server.addTeam("Owls", "other@example.com");
        Player.logIn(server, "player@example.com", 0);

        Activity hub = openTeams();
        EditText search = hub.findViewById(R.id.edtSearchTeam);
        search.setText("falc");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppStart.runFor(1500);
        RecyclerView list = hub.findViewById(R.id.recycleChooseTeamList);
        assertEquals(texts(list).toString(), 1, list.getChildCount());
        assertTrue(texts(list).contains("Falcons"));
        list.getChildAt(0).performClick();
        confirm();
        assertTrue(hub.isFinishing());

        Player.logInAs(server, "owner@example.com");
        Activity team = openTeams();
        assertEquals("1", ((TextView) team.findViewById(R.id.txtRequestCount)).getText().toString());
        team.findViewById(R.id.clJoinRequest).performClick();
        AppStart.runFor(300);
        RecyclerView requests = team.findViewById(R.id.recycleRequestList);
        requests.getChildAt(0).findViewById(R.id.viewAccept).performClick();
        AppStart.runFor(1500);

        assertEquals(Integer.valueOf(falcons), Player.onServer(server, "player@example.com").groupId);
    }
}
