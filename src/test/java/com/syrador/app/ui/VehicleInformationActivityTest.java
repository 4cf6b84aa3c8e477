/*
 * Tests the two licence-image slots on the vehicle information screen. pick taps a slot, checks
 * that an album picker is started, and feeds back a photo file as if the user had chosen it.
 * placeholder reports which drawable resource a slot shows. It returns -1 when the slot holds a
 * picked image and not a resource, so it can tell the placeholder from a photo. The second test
 * covers a refused storage permission and a cancelled album pick.
 */
package com.syrador.app.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.syrador.app.AppTest;
import com.syrador.app.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VehicleInformationActivityTest extends AppTest {

    private static void pick(Activity screen, int image, File photo) {
        screen.findViewById(image).performClick();
        // The started intent must be an ACTION_GET_CONTENT request. The same intent is handed back
        // with RESULT_OK and the photo's file URI, as the album would return it.
        Intent album = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    private static int placeholder(Activity screen, int image) {
        // Returns the resource id the slot's drawable was created from; for a decoded photo there
        // is none, and -1 comes back.
        return shadowOf(((ImageView) screen.findViewById(image)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void bothLicenceImagesComeFromTheAlbumAndTheCrossResetsEach() throws Exception {
        VehicleInformationActivity_ info = launch(VehicleInformationActivity_.class);
        // Storage permission is granted up front, so the tap opens the album at once instead of
        // asking.
        shadowOf(info).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pick(info, R.id.vehicle_information_img1, AddCarActivityTest.photo());
        pick(info, R.id.vehicle_information_img2, AddCarActivityTest.photo());
        assertTrue(((ImageView) info.findViewById(R.id.vehicle_information_img1)).getDrawable() instanceof BitmapDrawable);
        assertEquals(-1, placeholder(info, R.id.vehicle_information_img2));

        // Each cross resets only its own slot: after the first cross, slot 2 still shows its photo
        // (-1).
        info.findViewById(R.id.vehicle_information_img1_delet).performClick();
        assertEquals(R.drawable.picture, placeholder(info, R.id.vehicle_information_img1));
        assertEquals(-1, placeholder(info, R.id.vehicle_information_img2));
        info.findViewById(R.id.vehicle_information_img2_delet).performClick();
        assertEquals(R.drawable.picture, placeholder(info, R.id.vehicle_information_img2));
    }

    @Test
    public void aRefusedPermissionOrACancelledAlbumLeavesThePlaceholder() {
        VehicleInformationActivity_ info = launch(VehicleInformationActivity_.class);
        info.findViewById(R.id.vehicle_information_img1).performClick();
        // Without the permission, the tap starts no screen; it asks for the permission instead.
        assertNull(nextScreen());
        // Simulates the user refusing. Request code 1 is the one the screen answers with its
        // refusal toast.
        info.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        settle();
        assertEquals("您拒绝相应权限！", ShadowToast.getTextOfLatestToast());

        shadowOf(info).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        info.findViewById(R.id.vehicle_information_img2).performClick();
        // A cancelled pick returns no data, and the slot keeps its placeholder.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(R.drawable.picture, placeholder(info, R.id.vehicle_information_img2));
    }
}
