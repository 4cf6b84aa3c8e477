/*
 * Tests AddCarActivity_ end to end. One test adds two trucks, each with a photo chosen from the
 * album, and checks that the server keeps each car's fields and that the upload folder holds each
 * photo unchanged. The other test works through refusals in order: denied permission, a failed
 * image result and a missing photo. It then takes a photo with the camera and checks that empty
 * fields are refused in a fixed order. Each test gets a fresh upload folder in its temp folder
 * through the "oss.dir" property.
 */
package com.syrador.app.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.AppCompatSpinner;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.syrador.app.AppTest;
import com.syrador.app.R;
import com.syrador.app.base.AppConstants;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

public class AddCarActivityTest extends AppTest {

    /** A real PNG image in a temp folder, as the album holds it. */
    static File photo() throws Exception {
        File file = File.createTempFile("car", ".png");
        file.deleteOnExit();
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The folder the OSS stand-in copies uploads to. */
    @Before
    public void ossDir() throws Exception {
        System.setProperty("oss.dir", tmp.newFolder("oss").getPath());
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String submit(Activity add) {
        // Runs pending looper work first, and clears old toasts, so the toast returned comes from
        // this click.
        shadowMainLooper().idle();
        ShadowToast.reset();
        add.findViewById(R.id.right_btn).performClick();
        return toast();
    }

    private static String toast() {
        // String.valueOf turns "no toast" into the text "null", so a failed comparison still shows
        // something readable.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void twoTrucksWithTheirAlbumPhotosReachTheServerUnderTheirOwnKeysAndTheScreenCloses() throws Exception {
        String driver = loginAsNewUser().userId;
        File[] photos = new File[2];
        String[] keys = new String[2];
        for (int i = 0; i < 2; i++) {
            photos[i] = photo();
            // Adds one different trailing byte to each file, so the two uploads can be told apart.
            Files.write(photos[i].toPath(), new byte[]{(byte) i}, StandardOpenOption.APPEND);
            AddCarActivity_ add = launch(AddCarActivity_.class);
            ((AppCompatSpinner) add.findViewById(R.id.add_car_spinner)).setSelection(5);
            // With storage granted up front, tapping the album button goes straight to the
            // GET_CONTENT request.
            shadowOf(add).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            add.findViewById(R.id.add_car_choose_photos).performClick();
            Intent album = shadowOf(add).getNextStartedActivity();
            assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
            shadowOf(add).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photos[i])));
            // Gives the upload time to finish before its key is read.
            settle();
            // Read after each upload. The test expects it to hold that upload's key, and the two
            // keys must differ.
            keys[i] = AppConstants.ADD_CAR_IMAGE_PATH;

            type(add, R.id.add_car_vehicleBrand, "解放");
            type(add, R.id.add_car_vehicleNo, "粤B5000" + i);
            type(add, R.id.add_car_vehicleColor, "蓝");
            type(add, R.id.add_car_vehicleLoadCapacity, "3000");
            type(add, R.id.add_car_vehicleLoadVolume, "20");
            add.findViewById(R.id.right_btn).performClick();
            waitUntil(add::isFinishing);
        }

        // The server is expected to list the driver's cars in the order they were added.
        assertNotEquals(keys[0], keys[1]);
        JsonObject query = new JsonObject();
        query.addProperty("vehicleDriverId", driver);
        JsonArray cars = post("vehicle/queryVehicleByDriverId.do", query).getAsJsonArray("data");
        assertEquals(2, cars.size());
        for (int i = 0; i < 2; i++) {
            JsonObject car = cars.get(i).getAsJsonObject();
            // For the first truck the expected line is "粤B50000 3 4 3000 20 " followed by its key.
            // Type 3 and level 4 are what the test expects from spinner choice 5.
            assertEquals("粤B5000" + i + " 3 4 3000 20 " + keys[i], car.get("vehicleNo").getAsString() + " "
                    + car.get("vehicleType").getAsString() + " " + car.get("vehicleLevel").getAsString() + " "
                    + car.get("vehicleLoadCapacity").getAsString() + " " + car.get("vehicleLoadVolume").getAsString() + " "
                    + car.get("vehiclePhotos").getAsString());
            // The stored copy must match the photo including its extra byte, so nothing was
            // re-encoded on the way.
            File uploaded = new File(System.getProperty("oss.dir"), keys[i]);
            assertArrayEquals(Files.readAllBytes(photos[i].toPath()), Files.readAllBytes(uploaded.toPath()));
        }
    }

    @Test
    public void refusesInTheCodesOrderAndTakesACameraPhoto() throws Exception {
        loginAsNewUser();
        AddCarActivity_ add = launch(AddCarActivity_.class);
        add.findViewById(R.id.add_car_take_photos).performClick();
        // Delivers a denied camera permission for request code 2 directly, as the system would
        // after the tap.
        add.onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        settle();
        assertEquals("您拒绝了相应权限！", toast());
        // A camera result with no data and no file behind it is expected to show the failure toast
        // instead of crashing.
        add.onActivityResult(1, Activity.RESULT_OK, null);
        assertEquals("获取图片失败", toast());
        assertEquals("请选择车辆照片", submit(add));

        // FileProvider keeps the roots it read for the whole JVM, but each test has a new external storage folder
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        // Granting both permissions lets the tap go straight to the capture intent.
        shadowOf(add).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        add.findViewById(R.id.add_car_take_photos).performClick();
        Intent camera = shadowOf(add).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera writes to the file behind EXTRA_OUTPUT
        Files.copy(photo().toPath(), new File(add.photoFilePath).toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Answers with no data intent, as cameras do when they write to EXTRA_OUTPUT. The app must
        // read the file itself.
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
        settle();

        assertEquals("汽车品牌不能为空", submit(add));
        type(add, R.id.add_car_vehicleBrand, "五菱");
        assertEquals("车牌号不能为空", submit(add));
        type(add, R.id.add_car_vehicleNo, "粤B60006");
        assertEquals("车辆颜色不能为空", submit(add));
        type(add, R.id.add_car_vehicleColor, "白");
        // The spinner's starting choice asks for a passenger limit. Choice 2 asks instead for load
        // capacity and then load volume.
        assertEquals("限载人数不能为空", submit(add));
        ((AppCompatSpinner) add.findViewById(R.id.add_car_spinner)).setSelection(2);
        assertEquals("货车载重不能为空", submit(add));
        type(add, R.id.add_car_vehicleLoadCapacity, "800");
        assertEquals("货车载货体积不能为空", submit(add));
        // Every submit was refused, so the screen must still be open.
        assertFalse(add.isFinishing());
    }
}
