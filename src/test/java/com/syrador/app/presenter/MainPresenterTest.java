/*
 * Checks two parts of MainActivity_ against the live server: changing the avatar from the
 * navigation drawer, and the update prompt shown when the server publishes a newer version. The
 * avatar test sends a small PNG through the gallery result and checks that the server's upload
 * folder, its login answer and the drawer header all agree. The update test publishes version 2
 * first as optional and then as required. It checks that a downloaded package not signed like the
 * app is neither kept nor opened for install.
 */
package com.syrador.app.presenter;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.minenor.network.util.SizeFormatter;
import com.syrador.app.AppTest;
import com.syrador.app.R;
import com.syrador.app.base.AppConstants;
import com.syrador.app.ui.main.MainActivity_;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

public class MainPresenterTest extends AppTest {
    /**
     * Robolectric's application for this test, used for strings and the started-activity queue.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void withdrawTheVersion() throws Exception {
        // Publishes version 1 with no package after every test, so later tests do not get an
        // update prompt.
        server().publishVersion(1, false, null);
    }

    @Test
    public void theAvatarPickedInTheDrawerIsUploadedStoredByTheServerAndShownInTheHeader() throws Exception {
        String userName = loginAsNewUser().userName;
        File oss = tmp.newFolder("oss"), photo = tmp.newFile("photo.png");
        // Points the upload folder at this test's temporary folder so the uploaded file can be
        // compared byte for byte.
        System.setProperty("oss.dir", oss.getPath());
        // A 7 by 5 image. Its width is checked at the end to show the header decoded this exact
        // picture.
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", photo);
        MainActivity_ main = launch(MainActivity_.class);
        ImageView avatar = (ImageView) ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0)
                .findViewById(R.id.nav_avatar);
        avatar.performClick();
        Intent gallery = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());

        // Answers the gallery request as if the user picked the temp file.
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(new File(oss, AppConstants.HEAD_IMAGE_PATH).toPath()));
        // Logging in again is how the test sees what the server stored. picUrl must be the same
        // key the upload used.
        assertEquals(AppConstants.HEAD_IMAGE_PATH, post("user/login.do", login(userName)).getAsJsonObject("data").get("picUrl").getAsString());
        assertEquals(7, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void aNewerVersionAsksToUpdateAndADownloadThatIsNotThisAppSignedAlikeIsDeleted() throws Exception {
        Properties config = new Properties();
        // Robolectric's test config names the resource APK it built. Its bytes serve as a download
        // not signed like this app.
        config.load(getClass().getClassLoader().getResourceAsStream("com/android/tools/test_config.properties"));
        byte[] unsigned = Files.readAllBytes(Paths.get(config.getProperty("android_resource_apk")));
        server().publishVersion(2, false, unsigned);
        launch(MainActivity_.class);
        AlertDialog asked = (AlertDialog) shownDialog();
        assertEquals(app.getString(R.string.app_update_title),
                ((TextView) asked.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        asked.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(asked.isShowing());

        // Without the reset, getLatestDialog would still return the dismissed optional prompt.
        ShadowDialog.reset();
        server().publishVersion(2, true, unsigned);
        launch(MainActivity_.class);
        asked = (AlertDialog) shownDialog();
        // A required update hides the cancel button, leaving only the one that starts the
        // download.
        assertEquals(View.GONE, asked.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        asked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Dialog download = ShadowDialog.getLatestDialog();
        // The download dialog closes itself when the transfer finishes.
        waitUntil(() -> !download.isShowing());
        assertEquals("100%", ((TextView) download.findViewById(R.id.dialog_update_percent)).getText().toString());
        // Both sides of the size label are the full length, formatted the same way the app formats
        // it.
        String size = SizeFormatter.format(unsigned.length);
        assertEquals(size + "/" + size, ((TextView) download.findViewById(R.id.dialog_update_size)).getText().toString());
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "minenor.apk").exists());
        // Draining the queue checks that no install screen (ACTION_VIEW) was opened for the
        // rejected file.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_VIEW, started.getAction());
        }
    }

    private static Dialog shownDialog() {
        // The dialog appears only after the server answers the version check, so this waits until
        // one is showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Login body for a user registered by loginAsNewUser, which always uses this password.
     */
    private static JsonObject login(String userName) {
        JsonObject login = new JsonObject();
        login.addProperty("userName", userName);
        login.addProperty("password", "abc123");
        return login;
    }
}
