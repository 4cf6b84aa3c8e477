/*
 * Screen with two image slots, each with a delete icon, under an action bar titled with
 * vehicle_information. Once the views are bound, init adds the action bar, creates an ImagePicker
 * and attaches click listeners. Tapping a slot asks ImagePicker to check storage permission and
 * records the slot in photoIndex. A granted result for request code 1 opens the gallery, and a
 * RESULT_OK result for request code 2 is turned into a file path and shown in the recorded slot.
 * Tapping a delete icon puts the placeholder picture back.
 */
package com.syrador.app.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syrador.app.R;
import com.syrador.app.base.ActionBarFragment;
import com.syrador.app.base.ActionBarFragment_;
import com.syrador.app.base.BaseActivity;
import com.syrador.app.util.ImagePicker;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_vehicle_information)
public class VehicleInformationActivity extends BaseActivity implements View.OnClickListener, ActionBarFragment.ActionBarReadyListener {
    @ViewById(R.id.layout_actionbar)
    FrameLayout actionBarLayout;
    @ViewById(R.id.vi_driver_license_positive)
    LinearLayout licensePositiveLayout;
    @ViewById(R.id.vi_driver_license_negative)
    LinearLayout licenseNegativeLayout;
    @ViewById(R.id.vehicle_information_img1)
    ImageView image1View;
    @ViewById(R.id.vehicle_information_img2)
    ImageView image2View;
    @ViewById(R.id.vehicle_information_img1_delet)
    ImageView image1DeleteView;
    @ViewById(R.id.vehicle_information_img2_delet)
    ImageView image2DeleteView;
    private ActionBarFragment actionBarFragment;
    private ImagePicker imagePicker;

    @AfterViews
    void init() {
        initActionBar();
        initImagePicker();
        bindListeners();
    }

    private void bindListeners() {
        image1View.setOnClickListener(this);
        image2View.setOnClickListener(this);
        image1DeleteView.setOnClickListener(this);
        image2DeleteView.setOnClickListener(this);
    }

    private void initImagePicker() {
        imagePicker = new ImagePicker(this);
        // Makes the first image slot the default target.
        photoIndex = 1;
    }

    private void initActionBar() {
        actionBarFragment = ActionBarFragment_.builder().build();
        getSupportFragmentManager().beginTransaction().add(R.id.layout_actionbar, actionBarFragment).commit();
        actionBarFragment.setReadyListener(this);
    }

    @Override
    public void onReady(ActionBarFragment fragment) {
        fragment.getBuilder()
                .setTitle(getString(R.string.vehicle_information))
                .setBackBtnVisible(true)
                .apply();
    }


    /**
     * Which slot the next picked image fills: 1 is image1View, and any other value is image2View.
     */
    int photoIndex = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vehicle_information_img1:
                imagePicker.checkStoragePermission();
                photoIndex = 1;
                break;

            case R.id.vehicle_information_img2:
                imagePicker.checkStoragePermission();
                photoIndex = 2;
                break;


            case R.id.vehicle_information_img1_delet:
                // Deleting only resets the displayed drawable; photoIndex and the picker keep
                // their state.
                image1View.setImageResource(R.drawable.picture);
                break;

            case R.id.vehicle_information_img2_delet:
                image2View.setImageResource(R.drawable.picture);
                break;

        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // An empty grantResults array counts as a refusal, as it does when the permission
                // request is interrupted.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    imagePicker.openGallery();
                } else {
                    showToast("您拒绝相应权限！");
                }
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other request codes, and results that are not RESULT_OK, leave both slots
        // unchanged.
        switch (requestCode) {
            case 2:
                if (resultCode == RESULT_OK) {
                    String path;
                    // Both branches produce a path that feeds the same showImage call below.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        //4.4以上的手机
                        path = imagePicker.getRealPathFromIntent(data);
                    } else {
                        //4.4以下的手机
                        path = imagePicker.getPathFromIntent(data);
                    }
                    // After the second slot is tapped photoIndex is 2, so the picture lands in
                    // image2View; only the value 1 selects image1View.
                    if (photoIndex == 1) {
                        imagePicker.showImage(path, image1View);
                    } else {
                        imagePicker.showImage(path, image2View);
                    }
                }
                break;
        }

    }
}
