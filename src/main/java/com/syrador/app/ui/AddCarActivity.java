/*
 * Shows a form for registering a vehicle: the user picks a type, fills in brand, plate number and
 * color plus either a seat limit or a load capacity and volume, and supplies a photo from the
 * camera or the gallery. A chosen photo is displayed at once and handed to
 * AddVehiclePresenter.uploadCarImage, and the action bar's add button then validates the form and
 * sends an AddVehicleRequest through addVehicle. The presenter reports back through onSuccess,
 * which closes the screen, or onFailure, which shows its message. Views are injected by the
 * generated AddCarActivity_ subclass, which calls setupViews only after they are bound.
 */
package com.syrador.app.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.AppCompatSpinner;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.common.EnvironmentUtilities;
import com.syrador.app.R;
import com.syrador.app.adapter.SpinnerAdapter;
import com.syrador.app.base.ActionBarFragment;
import com.syrador.app.base.ActionBarFragment_;
import com.syrador.app.base.BaseActivity;
import com.syrador.app.base.AppConstants;
import com.syrador.app.callback.ResultListener;
import com.syrador.app.entity.SpinnerEntity;
import com.minenor.network.entity.request.AddVehicleRequest;
import com.syrador.app.presenter.AddVehiclePresenter;
import com.syrador.app.util.AppUtils;
import com.syrador.app.util.ImageLoader;
import com.syrador.app.util.ImagePicker;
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

@EActivity(R.layout.activity_add_car)
public class AddCarActivity extends BaseActivity
        implements View.OnClickListener, ResultListener, ActionBarFragment.ActionBarReadyListener {

    private static String carCodeKey = "CAR_CODE";

    public static void start(Activity context) {
        Intent intent = new Intent(context, AddCarActivity_.class);
        context.startActivity(intent);
    }

    @ViewById(R.id.layout_actionbar)
    FrameLayout actionBarLayout;
    private ActionBarFragment actionBarFragment;

    @ViewById(R.id.add_car_spinner)
    AppCompatSpinner vehicleTypeSpinner;
    /**
     * Spinner entries in display order; spinner positions index straight into this list.
     */
    private List<SpinnerEntity> vehicleTypes;
    /**
     * Drives validation and the request fields, and defaults to the first entry because no
     * selection event is guaranteed before the user submits.
     */
    private SpinnerEntity selectedVehicleType;
    private SpinnerAdapter vehicleTypeAdapter;

    @ViewById(R.id.add_car_take_photos)
    ImageView takePhotoButton;
    @ViewById(R.id.add_car_choose_photos)
    ImageView choosePhotoButton;
    @ViewById(R.id.add_car_img)
    ImageView carImage;
    @ViewById(R.id.add_car_personEt)
    EditText personCountEt;
    @ViewById(R.id.add_car_vehicleBrand)
    EditText vehicleBrandEt;
    @ViewById(R.id.add_car_vehicleNo)
    EditText vehicleNoEt;
    @ViewById(R.id.add_car_vehicleColor)
    EditText vehicleColorEt;
    @ViewById(R.id.add_car_vehicleLoadCapacity)
    EditText loadCapacityEt;
    @ViewById(R.id.add_car_vehicleLoadVolume)
    EditText loadVolumeEt;


    private ImagePicker photoPicker;

    /**
     * Path of the file most recently created by takePhoto, read back when the camera result
     * arrives.
     */
    public String photoFilePath;
    /**
     * Path of the accepted photo; it stays null until a camera or gallery result succeeds, and the
     * add button refuses to submit while it is empty.
     */
    private String photoPath;
    private Uri photoUri;

    private AddVehiclePresenter submitter;

    @AfterViews
    void setupViews() {
        initActionBar();
        initHelpers();
        bindClickListeners();
    }

    private void bindClickListeners() {
        takePhotoButton.setOnClickListener(this);
        choosePhotoButton.setOnClickListener(this);
    }

    private void initHelpers() {
        initVehicleTypes();

        photoPicker = new ImagePicker(this);
        // The activity serves as both the context and the ResultListener that receives the
        // presenter's outcome.
        submitter = new AddVehiclePresenter(this, this);
    }


    private void initVehicleTypes() {
        // Ids 1 and 2 are car and bus, while id 3 covers all four vans and trucks, told apart only
        // by vehicleLevel 1 to 4; submitVehicle uses id 3 to switch from the seat limit to the
        // load fields.
        vehicleTypes = new ArrayList<>();
        SpinnerEntity entityCar = new SpinnerEntity();
        entityCar.id = "1";
        entityCar.name = "小汽车";

        SpinnerEntity entityBus = new SpinnerEntity();
        entityBus.id = "2";
        entityBus.name = "巴士";

        SpinnerEntity entitySmallVan = new SpinnerEntity();
        entitySmallVan.id = "3";
        entitySmallVan.vehicleLevel = "1";
        entitySmallVan.name = "小面包车";

        SpinnerEntity entityMediumVan = new SpinnerEntity();
        entityMediumVan.id = "3";
        entityMediumVan.vehicleLevel = "2";
        entityMediumVan.name = "中面包车";

        SpinnerEntity entitySmallTruck = new SpinnerEntity();
        entitySmallTruck.id = "3";
        entitySmallTruck.vehicleLevel = "3";
        entitySmallTruck.name = "小货车";

        SpinnerEntity entityMediumTruck = new SpinnerEntity();
        entityMediumTruck.id = "3";
        entityMediumTruck.vehicleLevel = "4";
        entityMediumTruck.name = "中货车";

        vehicleTypes.add(entityCar);
        vehicleTypes.add(entityBus);
        vehicleTypes.add(entitySmallVan);
        vehicleTypes.add(entityMediumVan);
        vehicleTypes.add(entitySmallTruck);
        vehicleTypes.add(entityMediumTruck);

        vehicleTypeAdapter = new SpinnerAdapter(this);
        vehicleTypeSpinner.setAdapter(vehicleTypeAdapter);
        // The adapter's own list is cleared and refilled, so it holds the same six entries as
        // vehicleTypes in the same order.
        vehicleTypeAdapter.getItems().clear();
        vehicleTypeAdapter.getItems().addAll(vehicleTypes);
        vehicleTypeAdapter.notifyDataSetChanged();
        selectedVehicleType = vehicleTypes.get(0);
        vehicleTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position maps directly to the list index; for example, position 5 selects
                // the medium truck with id 3 and level 4.
                selectedVehicleType = vehicleTypes.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void initActionBar() {
        actionBarFragment = ActionBarFragment_.builder().build();
        // commit only schedules the transaction, so the ready listener is attached before the
        // fragment is created.
        getSupportFragmentManager().beginTransaction().add(R.id.layout_actionbar, actionBarFragment).commit();
        actionBarFragment.setReadyListener(this);
    }

    @Override
    public void onReady(ActionBarFragment actionBarFragment) {
        actionBarFragment.getBuilder()
                .setTitle(getString(R.string.add_car))
                .setBackBtnVisible(true)
                .setRightBtnVisible(true)
                .setRightText(getString(R.string.add))
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The photo check comes before every field check, so a missing photo is
                        // reported first.
                        if (TextUtils.isEmpty(photoPath)) {
                            showToast("请选择车辆照片");
                            return;
                        } else {
                            submitVehicle();
                        }
                    }
                })
                .apply();
    }

    /**
     * Checks run in a fixed order and stop at the first empty field, with one toast. Example: for
     * 巴士 (id 2) the seat limit is required and load capacity and volume stay null; for 中货车 (id 3,
     * level 4) the seat limit stays null while capacity and volume are required.
     */
    private void submitVehicle() {
        String brand = vehicleBrandEt.getText().toString();
        if (TextUtils.isEmpty(brand)) {
            showToast("汽车品牌不能为空");
            return;
        }
        String vehicleNo = vehicleNoEt.getText().toString();
        if (TextUtils.isEmpty(vehicleNo)) {
            showToast("车牌号不能为空");
            return;
        }
        String vehicleColor = vehicleColorEt.getText().toString();
        if (TextUtils.isEmpty(vehicleColor)) {
            showToast("车辆颜色不能为空");
            return;
        }
        String passengerNumberLimit = null;
        if (!selectedVehicleType.id.equals("3")) {
            passengerNumberLimit = personCountEt.getText().toString();
            if (TextUtils.isEmpty(passengerNumberLimit)) {
                showToast("限载人数不能为空");
                return;
            }
        }

        String loadVolume = null;
        String loadCapacity = null;
        if (selectedVehicleType.id.equals("3")) {
            loadCapacity = loadCapacityEt.getText().toString();
            if (TextUtils.isEmpty(loadCapacity)) {
                showToast("货车载重不能为空");
                return;
            }
            loadVolume = loadVolumeEt.getText().toString();
            if (TextUtils.isEmpty(loadVolume)) {
                showToast("货车载货体积不能为空");
                return;
            }
        }

        AddVehicleRequest addVehicleRequest = new AddVehicleRequest();
        addVehicleRequest.vehicleBrand = brand;
        addVehicleRequest.vehicleColor = vehicleColor;
        addVehicleRequest.vehicleLoadCapacity = loadCapacity;
        addVehicleRequest.vehicleLoadVolume = loadVolume;
        addVehicleRequest.vehicleNo = vehicleNo;
        // The request carries the constant image path, not the local photoPath. The chosen file
        // goes to the presenter through uploadCarImage.
        addVehicleRequest.vehiclePhotos = AppConstants.ADD_CAR_IMAGE_PATH;
        addVehicleRequest.vehicleSeatNo = passengerNumberLimit;
        // The driver id comes from the stored userId and is null if none was saved.
        addVehicleRequest.vehicleDriverId = PrefsHelper.getInstance().getPrefs().getString("userId", null);

        // Type and level are copied from the selected entry; vehicleLevel is set only for id 3, so
        // cars and buses leave it unset.
        if (selectedVehicleType.id.equals("1")) {
            addVehicleRequest.vehicleType = "1";
        } else if (selectedVehicleType.id.equals("2")) {
            addVehicleRequest.vehicleType = "2";
        } else if (selectedVehicleType.id.equals("3")) {
            addVehicleRequest.vehicleType = "3";

            if (selectedVehicleType.vehicleLevel.equals("1")) {
                addVehicleRequest.vehicleLevel = "1";
            } else if (selectedVehicleType.vehicleLevel.equals("2")) {
                addVehicleRequest.vehicleLevel = "2";
            } else if (selectedVehicleType.vehicleLevel.equals("3")) {
                addVehicleRequest.vehicleLevel = "3";
            } else if (selectedVehicleType.vehicleLevel.equals("4")) {
                addVehicleRequest.vehicleLevel = "4";
            }
        }

        submitter.addVehicle(addVehicleRequest);
    }


    @Override
    public void onClick(View v) {
        // Gallery access goes through ImagePicker's storage permission check, while the camera
        // path checks its own permissions here.
        switch (v.getId()) {
            case R.id.add_car_choose_photos:
                photoPicker.checkStoragePermission();
                break;

            case R.id.add_car_take_photos:
                checkPermissionsAndTakePhoto();
                break;
        }

    }

    /**
     * Collects only the permissions still missing; if there are none the camera opens at once,
     * otherwise the request uses code 2, which onRequestPermissionsResult maps back to takePhoto.
     */
    private void checkPermissionsAndTakePhoto() {
        List<String> permissions = new ArrayList<>();
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!permissions.isEmpty())
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), 2);
        else takePhoto();
    }

    public void takePhoto() {
        String sdCardPath = EnvironmentUtilities.getSDCardPath();
        String photoFolderPath = sdCardPath + "/minenor/Images";
        try {
            File photoFolder = new File(photoFolderPath);
            // The name follows yyyy-MM-dd_HH-mm-ss, so two captures within the same second resolve
            // to the same file, which then already exists and is not created again.
            photoFilePath = photoFolderPath + "/" + new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.CHINA).format(new Date()) + ".png";
            File file = new File(photoFilePath);
            // The folder and file are created before the Uri is built so the camera has an
            // existing target.
            if (!photoFolder.exists()) {
                photoFolder.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            if (Build.VERSION.SDK_INT >= 24) {
                photoUri = FileProvider.getUriForFile(this, "com.syrador.app.fileprovider", file);
            } else {
                photoUri = Uri.fromFile(file);
            }
            photoPicker.captureImage(photoUri);
        } catch (Exception e) {
            e.printStackTrace();
            showToast("获取图片失败");
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 1:
                // Code 1 is treated as the gallery's storage permission, and the gallery reopens
                // once it is granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    photoPicker.openGallery();
                } else {
                    showToast("您拒绝相应权限！");
                }
                break;

            case 2:
                // Only the first result decides; when both camera and storage were requested, that
                // is the camera grant.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    takePhoto();
                else showToast("您拒绝了相应权限！");
                break;

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results leave the previous photo in place.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            // Code 2 is handled as a gallery pick: the image Uri comes from the result intent and
            // is turned into a file path, through AppUtils.getPath on KitKat and later and through
            // ImagePicker below that.
            case 2:
                photoUri = data.getData();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    photoPath = AppUtils.getPath(this, photoUri);
                } else {
                    photoPath = photoPicker.getPathFromIntent(data);
                }
                ImageLoader.loadAvatar(this, photoPath, carImage);
                // The image is uploaded as soon as it is chosen, independent of the later form
                // submission.
                submitter.uploadCarImage(photoPath);
                break;

            // Code 1 is handled as a camera capture: the path saved by takePhoto is used instead
            // of the intent, and an empty one means no capture file was prepared.
            case 1:
                if (TextUtils.isEmpty(photoFilePath)) {
                    showToast("获取图片失败");
                    return;
                } else {
                    photoPath = photoFilePath;
                    ImageLoader.loadAvatar(this, photoFilePath, carImage);
                }
                submitter.uploadCarImage(photoPath);
                break;
            default:

                break;
        }
    }


    @Override
    public void onSuccess(String content) {
        // A success report from the presenter closes the form.
        finish();
    }

    @Override
    public void onFailure(String content) {
        // The presenter's failure text is shown as is, and the form stays open for another try.
        showToast(content);
    }
}
