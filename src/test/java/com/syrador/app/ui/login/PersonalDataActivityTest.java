/*
 * Drives the driver profile screen through Robolectric and checks what the backend, reached
 * through the shared post helper, has stored afterwards. The first test fills every field and
 * takes the head photo from a camera result and the four card photos from album results. It then
 * submits and compares each stored photo file, found under the folder named by the oss.dir system
 * property, byte for byte with the image it made. The second test taps submit after each missing
 * field to show that the refusals come in a fixed order, then makes the upload fail. Both photo
 * helpers follow one path: grant permissions, tap the photo, tap a popup row, then answer the
 * intent that row started.
 */
package com.syrador.app.ui.login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.google.gson.JsonObject;
import com.syrador.app.AppTest;
import com.syrador.app.R;
import com.syrador.app.ui.StartActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import javax.imageio.ImageIO;

import static com.syrador.app.ui.login.LoginActivityTest.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

public class PersonalDataActivityTest extends AppTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void theProfileAndItsFivePhotosAreStoredAndTheAppReturnsToTheStart() throws Exception {
        // The stored photos end up under this folder, as the file reads at the end show; setting
        // the property before the screen opens keeps every upload of this test inside the
        // temporary folder.
        File oss = tmp.newFolder("oss");
        System.setProperty("oss.dir", oss.getPath());
        String userName = loginAsNewUser().userName;
        PersonalDataActivity_ screen = launch(PersonalDataActivity_.class);
        // Each slot gets a different colour, so a photo saved under the wrong key shows up as a
        // byte mismatch; the order here matches the keys array below, index for index.
        byte[][] photos = {fromCamera(screen, R.id.personal_headimg, 0xff0000),
                fromAlbum(screen, R.id.personal_idCards_img1, 0x00ff00), fromAlbum(screen, R.id.personal_idCards_img2, 0x0000ff),
                fromAlbum(screen, R.id.personal_drivingLicence_img1, 0xffff00), fromAlbum(screen, R.id.personal_drivingLicence_img2, 0x00ffff)};
        // Once the last licence photo is in, its delete icon shows.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.personal_drivingLicence_img2_delect).getVisibility());
        type(screen, R.id.personal_name, "张三");
        type(screen, R.id.personal_mobile, "13900001111");
        // The woman option shows its label as a toast, and the server check below shows it is sent
        // as gender 2.
        screen.findViewById(R.id.personal_woman).performClick();
        assertEquals("女士", getTextOfLatestToast());
        screen.findViewById(R.id.personal_commit_btn).performClick();

        // Submitting uploads and saves asynchronously, so the test waits for the screen to finish
        // before reading the toast and the next screen.
        waitUntil(screen::isFinishing);
        assertEquals("注册司机成功", getTextOfLatestToast());
        assertEquals(StartActivity.class.getName(), nextScreen().getComponent().getClassName());
        JsonObject login = new JsonObject();
        login.addProperty("userName", userName);
        // Logging in by code with only the user name returns the stored profile, which holds the
        // relative photo paths read below.
        JsonObject user = post("user/loginByCode.do", login).getAsJsonObject("data");
        assertEquals("张三", user.get("userRealName").getAsString());
        assertEquals("13900001111", user.get("userMobile").getAsString());
        assertEquals("2", user.get("userGender").getAsString());
        String[] keys = {"picUrl", "faceCard", "backCard", "faceDriverLicense", "backDriverLicense"};
        for (int i = 0; i < keys.length; i++) {
            // The key is the failure message, so a failure names the photo that differs.
            assertArrayEquals(keys[i], photos[i], Files.readAllBytes(new File(oss, user.get(keys[i]).getAsString()).toPath()));
        }
    }

    @Test
    public void theChecksComeInTheirOrderAndAnUnknownUserIsRefused() throws Exception {
        // No login here, so the server later answers the save with its unknown-user refusal.
        PersonalDataActivity_ screen = launch(PersonalDataActivity_.class);
        // Each refusal is checked right before its field is filled, so moving a check earlier or
        // later in the screen breaks this chain.
        assertRefused(screen, "请选择头像");
        fromAlbum(screen, R.id.personal_headimg, 1);
        assertRefused(screen, "请填写姓名");
        type(screen, R.id.personal_name, "李四");
        assertRefused(screen, "请填写电话号码");
        type(screen, R.id.personal_mobile, "13900002222");
        assertRefused(screen, "请上传身份证正反面");
        fromAlbum(screen, R.id.personal_idCards_img1, 2);
        fromAlbum(screen, R.id.personal_idCards_img2, 3);
        // Deleting the first ID photo also hides the second slot's delete icon, and the ID check
        // refuses again; a single new pick into the second slot is then enough to reach the
        // licence check.
        screen.findViewById(R.id.personal_idCards_img1_delect).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.personal_idCards_img2_delect).getVisibility());
        assertRefused(screen, "请上传身份证正反面");
        fromAlbum(screen, R.id.personal_idCards_img2, 4);
        assertRefused(screen, "请上传驾驶证正本副本照片");
        fromAlbum(screen, R.id.personal_drivingLicence_img1, 5);
        fromAlbum(screen, R.id.personal_drivingLicence_img2, 6);
        // A plain file in place of the folder makes the photo writes fail, so the screen reports
        // the upload failure and stays open; the finally block removes the property so later tests
        // start without it.
        System.setProperty("oss.dir", tmp.newFile().getPath());
        try {
            screen.findViewById(R.id.personal_commit_btn).performClick();
            // Both the unknown-user toast and the upload-failed toast are expected; the test waits
            // on the first and checks for the second afterwards.
            waitUntil(() -> ShadowToast.showedToast("用户不存在"));
        } finally {
            System.clearProperty("oss.dir");
        }
        assertFalse(screen.isFinishing());
        assertTrue(ShadowToast.showedToast("图片上传失败"));
    }

    /**
     * The screen must validate synchronously, because the toast is read right after the tap with
     * no wait.
     */
    private static void assertRefused(Activity screen, String message) {
        screen.findViewById(R.id.personal_commit_btn).performClick();
        assertEquals(message, getTextOfLatestToast());
    }

    /** Taps the photo, then the camera row; the camera writes its photo where the app asked. */
    private static byte[] fromCamera(Activity screen, int photo, int rgb) throws Exception {
        // FileProvider keeps the roots it read for the whole JVM, but each test has a new external storage folder
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        // The camera row needs both the camera and the storage permission before the tap.
        Intent camera = pick(screen, photo, R.id.RelativeLayout, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        byte[] png = png(rgb);
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the file provider's "external" root is the external storage folder (res/xml/file_paths.xml)
        Files.write(new File(Environment.getExternalStorageDirectory(),
                output.getPath().substring("/external/".length())).toPath(), png);
        // The result carries no data, so the screen has to read the file it named in EXTRA_OUTPUT.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        return png;
    }

    /** Taps the photo, then the album row, and picks a new image file. */
    private byte[] fromAlbum(Activity screen, int photo, int rgb) throws Exception {
        // The album row needs only the storage permission; the picked image comes back as a file
        // Uri in the result data.
        Intent album = pick(screen, photo, R.id.RelativeLayout2, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File file = tmp.newFile();
        byte[] png = png(rgb);
        Files.write(file.toPath(), png);
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return png;
    }

    private static Intent pick(Activity screen, int photo, int row, String... permissions) {
        // Permissions are granted up front, so the photo tap opens the chooser popup directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        screen.findViewById(photo).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(row).performClick();
        // The caller answers this intent through receiveResult, just as the system would answer a
        // started-for-result request.
        return shadowOf(screen).getNextStartedActivityForResult().intent;
    }

    /**
     * Makes a 4x4 RGB image with only pixel 0,0 set to the colour, encoded as PNG; png(0xff0000)
     * and png(0x00ff00) differ in that pixel, so their bytes differ too.
     */
    private static byte[] png(int rgb) throws Exception {
        BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
