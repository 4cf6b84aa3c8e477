/*
 * Collects a user profile (name, phone, sex, avatar, and both sides of an ID card and a driving
 * licence) and submits it. Tapping an image slot opens a picker popup and records in
 * pendingPhotoSlot which slot is waiting. The camera or gallery result then arrives in
 * onActivityResult, which fills that slot's view and appends the file path to idCardPaths or
 * licensePaths. Commit validates everything, writes fresh object keys into AppConstants, sends the
 * record through PersonalDataPresenter and uploads the five files under those keys via OssManager.
 * The presenter's success callback then opens StartActivity and closes this screen.
 */
package com.syrador.app.ui.login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.baidu.mapapi.common.EnvironmentUtilities;
import com.minenor.network.entity.request.PersonalDataEntity;
import com.syrador.app.R;
import com.syrador.app.base.ActionBarFragment;
import com.syrador.app.base.ActionBarFragment_;
import com.syrador.app.base.AppConstants;
import com.syrador.app.base.BaseActivity;
import com.syrador.app.callback.ErrorListener;
import com.syrador.app.presenter.PersonalDataPresenter;
import com.syrador.app.ui.StartActivity;
import com.syrador.app.util.AppUtils;
import com.syrador.app.util.AvatarPickerPopup;
import com.syrador.app.util.DateUtils;
import com.syrador.app.util.ImageLoader;
import com.syrador.app.util.ImagePicker;
import com.syrador.app.util.OssManager;
import com.syrador.app.util.PrefsHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_personal_data)
public class PersonalDataActivity extends BaseActivity
        implements View.OnClickListener, ActionBarFragment.ActionBarReadyListener, ErrorListener {

    /**
     * Added in initActionBar; its title and back button are set in onReady once the fragment
     * reports it is ready.
     */
    private ActionBarFragment actionBarFragment;

    @ViewById(R.id.layout_actionbar)
    FrameLayout actionBarLayout;
    @ViewById(R.id.personal_headimg)
    ImageView headImage;
    @ViewById(R.id.personal_idCards_img1)
    ImageView idCardFrontImage;
    @ViewById(R.id.personal_idCards_img2)
    ImageView idCardBackImage;
    @ViewById(R.id.personal_idCards_img1_delect)
    ImageView idCardFrontDelete;
    @ViewById(R.id.personal_idCards_img2_delect)
    ImageView idCardBackDelete;

    @ViewById(R.id.personal_drivingLicence_img1)
    ImageView licenseFrontImage;
    @ViewById(R.id.personal_drivingLicence_img2)
    ImageView licenseBackImage;
    @ViewById(R.id.personal_drivingLicence_img1_delect)
    ImageView licenseFrontDelete;
    @ViewById(R.id.personal_drivingLicence_img2_delect)
    ImageView licenseBackDelete;

    @ViewById(R.id.personal_name)
    EditText nameInput;
    @ViewById(R.id.personal_mobile)
    EditText mobileInput;

    @ViewById(R.id.personal_sex)
    RadioGroup sexGroup;
    @ViewById(R.id.personal_man)
    RadioButton manRadio;
    @ViewById(R.id.personal_woman)
    RadioButton womanRadio;

    @ViewById(R.id.personal_commit_btn)
    Button commitButton;
    @ViewById(R.id.personal_data_ll)
    LinearLayout dataLayout;

    /**
     * Created in initSexSelection together with presenter, so neither exists until initialize has
     * run.
     */
    ImagePicker photoHelper;
    PersonalDataPresenter presenter;
    /**
     * Replaced on every image-slot tap; the result handlers dismiss whichever instance was shown
     * last.
     */
    AvatarPickerPopup photoPopup;

    public static String headImgKey = "HEAD_IMG";

    /**
     * Sent as "1" for man and "2" for woman; initSexSelection sets it to 1 before the user can
     * act, so 0 never reaches the request.
     */
    int gender = 0;
    /**
     * Which slot the next picked image fills: 1 ID front, 2 ID back, 3 avatar, 4 licence front, 5
     * licence back. It is set on tap and read in onActivityResult.
     */
    int pendingPhotoSlot = 0;
    /**
     * Local avatar file; commit refuses to proceed while this is empty.
     */
    String headImagePath = null;
    /**
     * Local paths in the order they were added. Index 0 is uploaded as the front and index 1 as
     * the back, and commit needs at least two entries.
     */
    List<String> idCardPaths = new ArrayList<>();
    /**
     * Same rules as idCardPaths, for the driving licence photos.
     */
    List<String> licensePaths = new ArrayList<>();


    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, PersonalDataActivity_.class);


        activity.startActivity(intent);
    }

    /**
     * Runs once views are bound. Sex selection also creates photoHelper and presenter, and
     * listeners are bound last, so no click can reach a null helper.
     */
    @AfterViews
    void initialize() {

        initActionBar();
        initSexSelection();
        loadHeadImage();
        bindClickListeners();
    }

    /**
     * Only displays the avatar URL saved under "picUrl" (null if none). headImagePath stays null,
     * so a new avatar must still be picked before commit.
     */
    private void loadHeadImage() {
        ImageLoader.loadAvatar(this,
                PrefsHelper.getInstance().getPrefs().getString("picUrl", null),
                headImage);
    }

    private void bindClickListeners() {
        idCardFrontDelete.setOnClickListener(this);
        idCardBackDelete.setOnClickListener(this);
        headImage.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        idCardFrontImage.setOnClickListener(this);
        idCardBackImage.setOnClickListener(this);
        licenseFrontImage.setOnClickListener(this);
        licenseBackImage.setOnClickListener(this);
        licenseFrontDelete.setOnClickListener(this);
        licenseBackDelete.setOnClickListener(this);
    }

    /**
     * Man is checked before the listener is attached, so gender and the radio agree from the start
     * and no toast fires at startup.
     */
    private void initSexSelection() {
        gender = 1;
        manRadio.setChecked(true);
        sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // Matches against the two buttons' ids; any other id leaves gender unchanged.
                if (id == manRadio.getId()) {
                    showToast("男士");
                    gender = 1;
                } else if (id == womanRadio.getId()) {
                    showToast("女士");
                    gender = 2;
                }
            }
        });

        photoHelper = new ImagePicker(this);
        presenter = new PersonalDataPresenter(this, this);
    }

    /**
     * The fragment transaction is committed asynchronously, so the title is applied later in
     * onReady rather than here.
     */
    private void initActionBar() {
        actionBarFragment = ActionBarFragment_.builder().build();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.layout_actionbar, actionBarFragment).commit();
        actionBarFragment.setReadyListener(this);
    }

    @Override
    public void onReady(ActionBarFragment view) {
        view.getBuilder().setTitle("个人资料").setBackBtnVisible(true)
                .apply();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each picker tap shows a fresh popup anchored to the bottom of dataLayout and records
            // the slot; the image is placed only when the result comes back.
            case R.id.personal_headimg:

                photoPopup = new AvatarPickerPopup(this, this);
                photoPopup.showAtLocation(
                        dataLayout, Gravity.BOTTOM, 0, 0);
                pendingPhotoSlot = 3;
                break;
            case R.id.personal_idCards_img1:

                photoPopup = new AvatarPickerPopup(this, this);
                photoPopup.showAtLocation(
                        dataLayout, Gravity.BOTTOM, 0, 0);
                pendingPhotoSlot = 1;
                break;
            // Deleting the front while a back exists shifts the back up. For example, paths [A,
            // B]: the front view shows B, the back view resets, and remove(0) leaves [B]. With no
            // back, both slots reset and the back slot hides again, so [A] becomes [].
            case R.id.personal_idCards_img1_delect:

                // The back's delete icon being visible is used as the test for whether a back
                // image is in place.
                if (idCardBackDelete.getVisibility() == View.VISIBLE) {
                    idCardBackImage.setImageResource(R.drawable.take_picture);
                    idCardBackDelete.setVisibility(View.GONE);
                    photoHelper.showImage(idCardPaths.get(1), idCardFrontImage);
                    // Makes the back slot tappable again so a new back can be picked into it.
                    idCardBackImage.setClickable(true);
                } else {
                    idCardBackImage.setVisibility(View.GONE);
                    idCardBackDelete.setVisibility(View.GONE);
                    idCardFrontImage.setImageResource(R.drawable.take_picture);
                    idCardFrontDelete.setVisibility(View.GONE);
                    idCardFrontImage.setClickable(true);
                }
                idCardPaths.remove(0);
                break;
            case R.id.personal_idCards_img2:

                photoPopup = new AvatarPickerPopup(this, this);
                photoPopup.showAtLocation(
                        dataLayout, Gravity.BOTTOM, 0, 0);
                pendingPhotoSlot = 2;
                break;
            // Removes index 1, the back path; the front image and its entry at index 0 stay.
            case R.id.personal_idCards_img2_delect:

                idCardBackImage.setImageResource(R.drawable.take_picture);
                idCardBackDelete.setVisibility(View.GONE);
                idCardPaths.remove(1);
                idCardBackImage.setClickable(true);
                break;
            case R.id.personal_drivingLicence_img1:

                photoPopup = new AvatarPickerPopup(this, this);
                photoPopup.showAtLocation(
                        dataLayout, Gravity.BOTTOM, 0, 0);
                pendingPhotoSlot = 4;
                break;
            // Mirrors the ID card front delete: a back image present moves into the front view,
            // and its path becomes index 0 after remove(0).
            case R.id.personal_drivingLicence_img1_delect:

                if (licenseBackDelete.getVisibility() == View.VISIBLE) {
                    licenseBackImage.setImageResource(R.drawable.take_picture);
                    licenseBackDelete.setVisibility(View.GONE);
                    photoHelper.showImage(licensePaths.get(1), licenseFrontImage);
                    licenseBackImage.setClickable(true);
                } else {
                    licenseBackImage.setVisibility(View.GONE);
                    licenseFrontDelete.setVisibility(View.GONE);
                    licenseFrontImage.setImageResource(R.drawable.take_picture);
                    licenseBackDelete.setVisibility(View.GONE);
                    licenseFrontImage.setClickable(true);
                }
                licensePaths.remove(0);
                break;
            case R.id.personal_drivingLicence_img2:

                photoPopup = new AvatarPickerPopup(this, this);
                photoPopup.showAtLocation(
                        dataLayout, Gravity.BOTTOM, 0, 0);
                pendingPhotoSlot = 5;
                break;
            case R.id.personal_drivingLicence_img2_delect:

                licenseBackImage.setImageResource(R.drawable.take_picture);
                licenseBackDelete.setVisibility(View.GONE);
                licensePaths.remove(1);
                licenseBackImage.setClickable(true);

                break;
            // Checks run in a fixed order and stop at the first failure with a single toast:
            // avatar, name, phone (both trimmed), two ID photos, then two licence photos.
            case R.id.personal_commit_btn:

                if (TextUtils.isEmpty(headImagePath)) {
                    showToast("请选择头像");
                } else if (TextUtils.isEmpty(nameInput.getText().toString().trim())) {
                    showToast("请填写姓名");
                } else if (TextUtils.isEmpty(mobileInput.getText().toString().trim())) {
                    showToast("请填写电话号码");
                } else if (idCardPaths.size() < 2) {
                    showToast("请上传身份证正反面");
                } else if (licensePaths.size() < 2) {
                    showToast("请上传驾驶证正本副本照片");
                } else {


                    // One timestamp prefixes all five keys, e.g. now=123 gives
                    // "images/123headimg.jpg" and "images/123idCard1.jpg". They are written to
                    // shared static AppConstants fields, overwriting whatever a previous commit
                    // stored.
                    long now = DateUtils.now();
                    AppConstants.HEAD_IMAGE_PATH = "images/" + now + "headimg.jpg";
                    AppConstants.ID_CARD1_PATH = "images/" + now + "idCard1.jpg";
                    AppConstants.ID_CARD2_PATH = "images/" + now + "idCard2.jpg";
                    AppConstants.DRIVER_LICENSE1_PATH = "images/" + now + "driverLicense1.jpg";
                    AppConstants.DRIVER_LICENSE2_PATH = "images/" + now + "driverLicense2.jpg";
                    // Province, city, vehicle brand and number are sent as empty strings. userId
                    // and userName come from preferences and are null if never stored.
                    PersonalDataEntity entity = new PersonalDataEntity();


                    entity.userId = PrefsHelper.getInstance().getPrefs().getString("userId", null);//参数值（用户ID），
                    entity.userRealName = nameInput.getText().toString().trim();//参数值（真实姓名），
                    entity.mobile = mobileInput.getText().toString().trim();//参数值（手机号码），
                    entity.userGender = gender + "";//参数值（用户性别  1：男 2：女），
                    entity.faceCard = AppConstants.ID_CARD1_PATH;//参数值（身份证人面像路径），
                    entity.backCard = AppConstants.ID_CARD2_PATH;//参数值（身份证反面像路径），
                    entity.userProvince = "";//参数值（省份），
                    entity.userCity = "";//参数值（城市），
                    entity.vehicleBrand = "";//参数值（车辆品牌），
                    entity.vehicleNo = "";//参数值（车牌号），
                    entity.faceDriverLicense = AppConstants.DRIVER_LICENSE1_PATH;//参数值（驾驶证正面图片路径），
                    entity.backDriverLicense = AppConstants.DRIVER_LICENSE2_PATH;//参数值（驾驶证反面图片路径），
                    entity.headPortrait = AppConstants.HEAD_IMAGE_PATH;//参数值（用户头像），
                    entity.userName = PrefsHelper.getInstance().getPrefs().getString("userName", null);//参数值（用户帐号），

                    // The record, which already names the object keys, is sent before any upload
                    // starts. The five uploads run on their own, and onPersonalDataUpdated does
                    // not wait for them.
                    presenter.updatePersonalData(entity);

                    uploadImage(headImagePath, AppConstants.HEAD_IMAGE_PATH);
                    // Index 0 goes to the front key and index 1 to the back key, matching faceCard
                    // and backCard above.
                    uploadImage(idCardPaths.get(0), AppConstants.ID_CARD1_PATH);
                    uploadImage(idCardPaths.get(1), AppConstants.ID_CARD2_PATH);
                    uploadImage(licensePaths.get(0), AppConstants.DRIVER_LICENSE1_PATH);
                    uploadImage(licensePaths.get(1), AppConstants.DRIVER_LICENSE2_PATH);

                }


                break;

            // These ids are not among the views bound in bindClickListeners; the popup is built
            // with this activity as its second argument, so its rows can route here.
            case R.id.RelativeLayout://拍照
                requestCameraPermissions();
                break;
            case R.id.RelativeLayout2://相册
                photoHelper.checkStoragePermission();
                break;
        }
    }

    /**
     * Request required permission for capturing camera
     */
    private void requestCameraPermissions() {
        // Only permissions not yet granted are requested. If none are missing the camera opens at
        // once; otherwise openCamera waits for request code 2 in onRequestPermissionsResult.
        List<String> permissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!permissions.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]),
                    2);
        } else {
            openCamera();
        }
    }

    private Uri imageUri;
    /**
     * Where the camera writes its photo; set by openCamera and read by onActivityResult case 1,
     * since the camera result intent is not consulted.
     */
    public String imagePath;


    /**
     * Reserves an empty .png under the SD card's minenor/Images folder, named with the
     * yyyy-MM-dd_HH-mm-ss pattern, so two shots in the same second share a name. Any exception is
     * only printed: no camera starts and the user sees no message.
     */
    public void openCamera() {
        String sdCardPath = EnvironmentUtilities.getSDCardPath();
        String mPhotoPath = sdCardPath + "/minenor/Images";
        try {
            File mPhotoDir = new File(mPhotoPath);
            String mPhotoName = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.CHINA)
                    .format(new Date()) + ".png";
            imagePath = mPhotoPath + "/" + mPhotoName;
            File mPhotoFile = new File(imagePath);
            if (!mPhotoDir.exists()) {
                mPhotoDir.mkdirs();
            }
            if (!mPhotoFile.exists()) {
                mPhotoFile.createNewFile();
            }
            if (Build.VERSION.SDK_INT >= 24) {
                imageUri = FileProvider.getUriForFile(PersonalDataActivity.this,
                        "com.syrador.app.fileprovider", mPhotoFile);
            } else {
                imageUri = Uri.fromFile(mPhotoFile);
            }
            photoHelper.captureImage(imageUri);
        } catch (Exception e) {

            e.printStackTrace();
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 2 comes from requestCameraPermissions; a grant for code 1 opens the gallery. Only
        // grantResults[0] is checked, so when camera and storage were both requested the first one
        // decides.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    photoHelper.openGallery();
                } else {
                    showToast("您拒绝相应权限！");
                }
                break;
            case 2:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    showToast("您拒绝了相应权限！");
                }
                break;
        }
    }


    /**
     * Code 1 takes the camera photo from imagePath and code 2 takes the gallery pick from the
     * returned Uri. A non-OK result, such as a cancel, changes nothing and leaves the popup open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    if (TextUtils.isEmpty(imagePath)) {
                        showToast("获取图片失败");
                    } else {

                        // Slots 1 and 4 reveal the back slot and lock the front view. Slots 2 and
                        // 5 lock the back view, and slot 3 only sets headImagePath. Paths are
                        // appended, so the order of picks decides which index each path lands at.
                        switch (pendingPhotoSlot) {
                            case 1:
                                ImageLoader.loadAvatar(this, imagePath, idCardFrontImage);
                                idCardPaths.add(imagePath);
                                idCardBackImage.setVisibility(View.VISIBLE);
                                idCardFrontDelete.setVisibility(View.VISIBLE);
                                idCardFrontImage.setClickable(false);
                                photoPopup.dismiss();
                                break;
                            case 2:
                                ImageLoader.loadAvatar(this, imagePath, idCardBackImage);
                                idCardPaths.add(imagePath);
                                idCardBackDelete.setVisibility(View.VISIBLE);
                                idCardBackImage.setClickable(false);
                                photoPopup.dismiss();
                                break;
                            case 3://头像
                                ImageLoader.loadAvatar(this, imagePath, headImage);
                                headImagePath = imagePath;
                                photoPopup.dismiss();
                                break;
                            case 4:
                                ImageLoader.loadAvatar(this, imagePath, licenseFrontImage);
                                licensePaths.add(imagePath);
                                licenseBackImage.setVisibility(View.VISIBLE);
                                licenseFrontDelete.setVisibility(View.VISIBLE);
                                licenseFrontImage.setClickable(false);
                                photoPopup.dismiss();
                                break;
                            case 5:
                                ImageLoader.loadAvatar(this, imagePath, licenseBackImage);
                                licensePaths.add(imagePath);
                                licenseBackImage.setVisibility(View.VISIBLE);
                                licenseBackDelete.setVisibility(View.VISIBLE);
                                licenseBackImage.setClickable(false);
                                photoPopup.dismiss();
                                break;
                        }

                    }
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    // data is dereferenced unchecked here; getData() gives the picked image's Uri,
                    // which is then turned into a file path.
                    imageUri = data.getData();
                    String filePath;
                    if (Build.VERSION.SDK_INT >= 19) {
                        // 4.4及以上系统使用这个方法处理图片
                        filePath = AppUtils.getPath(PersonalDataActivity.this, imageUri);
                    } else {
                        // 4.4以下系统使用这个方法处理图片
                        filePath = photoHelper.getPathFromIntent(data);
                    }

                    if (TextUtils.isEmpty(filePath)) {
                        showToast("获取图片失败");
                    } else {
                        switch (pendingPhotoSlot) {
                            case 1:
                                ImageLoader.loadAvatar(this, filePath, idCardFrontImage);
                                idCardPaths.add(filePath);
                                idCardBackImage.setVisibility(View.VISIBLE);
                                idCardFrontDelete.setVisibility(View.VISIBLE);
                                idCardFrontImage.setClickable(false);
                                photoPopup.dismiss();
                                break;
                            case 2:
                                ImageLoader.loadAvatar(this, filePath, idCardBackImage);
                                idCardPaths.add(filePath);
                                idCardBackDelete.setVisibility(View.VISIBLE);
                                idCardBackImage.setClickable(false);
                                photoPopup.dismiss();
                                break;
                            case 3://头像
                                ImageLoader.loadAvatar(this, filePath, headImage);
                                photoPopup.dismiss();
                                headImagePath = filePath;
                                break;
                            case 4:
                                ImageLoader.loadAvatar(this, filePath, licenseFrontImage);
                                licensePaths.add(filePath);
                                licenseBackImage.setVisibility(View.VISIBLE);
                                licenseFrontDelete.setVisibility(View.VISIBLE);
                                licenseFrontImage.setClickable(false);
                                photoPopup.dismiss();
                                break;
                            case 5:
                                ImageLoader.loadAvatar(this, filePath, licenseBackImage);
                                licensePaths.add(filePath);
                                licenseBackDelete.setVisibility(View.VISIBLE);
                                licenseBackImage.setClickable(false);
                                photoPopup.dismiss();
                                break;
                        }

                    }
                }
                break;
        }
    }

    /**
     * Uploads one local file under objectKey. A failure shows a toast for that file only; nothing
     * retries it or stops the other uploads.
     */
    public void uploadImage(String localPath, String objectKey) {
        OssManager.getInstance().uploadFile(localPath, objectKey, new rx.Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showToast("图片上传失败");
            }

            @Override
            public void onNext(String s) {

                onValue(s);
            }

            public void onValue(String objectName) {

            }
        });
    }

    /**
     * Success callback from the presenter: toasts, opens StartActivity and finishes, so Back does
     * not return to this form.
     */
    @Override
    public void onPersonalDataUpdated(String msg) {
        showToast("注册司机成功");
        StartActivity.start(this);
        finish();
    }

    /**
     * Failure messages from the presenter are shown unchanged.
     */
    @Override
    public void onFailure(String msg) {
        showToast(msg);
    }

}
