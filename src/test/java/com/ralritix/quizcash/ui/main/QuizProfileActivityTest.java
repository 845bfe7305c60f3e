/*
 * Tests changing the profile photo from the player's home, with native graphics so a real bitmap
 * can be written and read back. The test opens the menu's gallery entry and takes the camera
 * intent offered inside the chooser. It stands in for the camera by writing a blue PNG to the file
 * the app named, then returns RESULT_OK with no data. The server must then store an uploads path,
 * preferences must hold the same path, and the profile image must show blue at its centre.
 */
package com.ralritix.quizcash.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import app.prefs.Preferences;
import app.util.FileUtils;
import com.ralritix.quizcash.R;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import standin.AppStart;
import standin.Store;
import testsupport.Player;
import testsupport.StandInTest;

/** J8: the player's home. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuizProfileActivityTest extends StandInTest {

    @Test
    public void aNewPhotoReachesTheServerAndShows() throws Exception {
        Player.logIn(server, "snap@example.com", 0);
        // Storage permissions are granted up front, so no permission request stops the picker
        // flow.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity home = AppStart.launch(new Intent(app, QuizProfileActivity.class));

        home.findViewById(R.id.iv_menu).performClick();
        home.findViewById(R.id.tv_menu_gallery_image).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
        // The camera intent is the first of the chooser's initial intents.
        Intent camera = (Intent) picker.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera writes its shot where the app asked, and answers with no data
        Bitmap shot = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.BLUE);
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The shot goes into the app's temp directory under the last path segment of the output
        // Uri.
        try (FileOutputStream out = new FileOutputStream(new File(FileUtils.Companion.instanceOf().getTempPath(), output.getLastPathSegment()))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result goes back against the chooser intent the app started.
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, null);
        AppStart.runFor(3000);

        Store.User user = Player.onServer(server, "snap@example.com");
        assertTrue(user.imagePath, user.imagePath.contains("uploads/"));
        // The stored server path and the saved preference must be the same string.
        assertEquals(user.imagePath, Preferences.getString("accountImage", ""));
        Drawable shown = ((ImageView) home.findViewById(R.id.iv_profile_image)).getDrawable();
        Bitmap bitmap = ((BitmapDrawable) shown).getBitmap();
        // The centre pixel is sampled, so scaling or cropping of the 40 × 30 shot cannot change
        // the outcome.
        assertEquals(Color.BLUE, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
    }
}
