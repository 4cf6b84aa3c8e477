/*
 * Hosts the app's main screen. It has three tab fragments that swap in one container, a drawer
 * whose header shows the stored user, and a chat listener that hands admin text pushes to the
 * sedan tab. setUp wires everything once, after AndroidAnnotations has injected the views.
 * onDestroy undoes the receiver and chat listener that setUp registers. Other screens steer the
 * activity by broadcast, hiding or showing the tab bar and signalling a login. MainPresenter
 * reports the avatar upload back through onFailure and onHeadPortraitUpdated.
 */
package com.syrador.app.ui.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.syrador.app.R;
import com.syrador.app.base.ActionBarFragment;
import com.syrador.app.base.ActionBarFragment_;
import com.syrador.app.base.AppConstants;
import com.syrador.app.base.BaseActivity;
import com.syrador.app.callback.MessageListener;
import com.syrador.app.entity.AdminMessageEntity;
import com.syrador.app.presenter.LoginChecker;
import com.syrador.app.presenter.MainPresenter;
import com.syrador.app.ui.BusServerActivity;
import com.syrador.app.ui.CarOrderActivity_;
import com.syrador.app.ui.OpinionFeedbackActivity;
import com.syrador.app.ui.TruckServerActivity;
import com.syrador.app.ui.VehicleInformationActivity_;
import com.syrador.app.ui.login.PersonalDataActivity;
import com.syrador.app.ui.navigation.MyCarActivity;
import com.syrador.app.ui.navigation.MyOrderActivity;
import com.syrador.app.ui.navigation.MyTripActivity_;
import com.syrador.app.ui.navigation.MyWalletActivity_;
import com.syrador.app.ui.navigation.SettingActivity_;
import com.syrador.app.ui.releasecenter.ReleaseCenterActivity;
import com.syrador.app.util.ImageLoader;
import com.syrador.app.util.ImagePicker;
import com.syrador.app.util.PrefsHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.List;

/**
 * 主界面: the sedan, bus and truck tabs, the drawer, and the server's order pushes.
 */
@EActivity(R.layout.activity_main)
public class MainActivity extends BaseActivity implements MessageListener, ActionBarFragment.ActionBarReadyListener,
        View.OnClickListener, NavigationView.OnNavigationItemSelectedListener {

    /** Pushes about orders come as chat text messages from this account. */
    public static final String ADMIN_ACCOUNT = "admin";

    /**
     * These views are filled in by the generated MainActivity_ subclass and stay null until setUp
     * runs, so no code may touch them earlier.
     */
    @ViewById(R.id.layout_actionbar) FrameLayout actionbarContainer;
    @ViewById(R.id.navigation_bar) LinearLayout navigationBar;
    @ViewById(R.id.sedan) LinearLayout sedanTab;
    @ViewById(R.id.bus) LinearLayout busTab;
    @ViewById(R.id.truck) LinearLayout truckTab;
    @ViewById(R.id.nav_view) NavigationView navigationView;
    @ViewById(R.id.container) CoordinatorLayout coordinatorLayout;

    /**
     * The three tab fragments are created once in setUp and kept for the activity's life. They are
     * shown and hidden, never replaced, so each keeps its state across tab switches.
     */
    private SedanFragment sedanFragment;
    private Fragment busFragment;
    private Fragment truckFragment;
    /**
     * The fragment now visible in R.id.main_content; it is null only before the first showTab.
     */
    private Fragment currentFragment;
    private MainPresenter mainPresenter;
    private ImagePicker imagePicker;
    /**
     * Path of the last picked image, kept from onActivityResult until onHeadPortraitUpdated stores
     * it.
     */
    private String avatarPath;

    public static void launch(Activity activity) {
        // Starts the generated subclass, since only that class injects the views and calls setUp.
        Intent intent = new Intent(activity, MainActivity_.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing main screen is brought back and the screens
        // above it are finished, instead of a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    @AfterViews
    void setUp() {
        ActionBarFragment actionBarFragment = ActionBarFragment_.builder().build();
        getSupportFragmentManager().beginTransaction().add(R.id.layout_actionbar, actionBarFragment).commit();
        // commit() only schedules the transaction, so this listener is set before the fragment is
        // attached.
        actionBarFragment.setReadyListener(this);

        sedanFragment = new SedanFragment_();
        busFragment = new BusFragment_();
        truckFragment = new TruckFragment_();
        sedanTab.setOnClickListener(this);
        busTab.setOnClickListener(this);
        truckTab.setOnClickListener(this);
        // Sedan is the start tab. showTab also sets currentFragment, which every later switch
        // relies on to hide the old tab.
        showTab(sedanFragment, sedanTab);

        navigationView.setNavigationItemSelectedListener(this);
        navigationView.getHeaderView(0).findViewById(R.id.nav_avatar).setOnClickListener(this);
        refreshHeader();
        imagePicker = new ImagePicker(this);

        // HIDE_NAV_BAR and SHOW_NAV_BAR come from other screens; CitySearchPopup, for example,
        // sends SHOW_NAV_BAR on dismiss. The login action only refreshes the header.
        IntentFilter filter = new IntentFilter("HIDE_NAV_BAR");
        filter.addAction("SHOW_NAV_BAR");
        filter.addAction(AppConstants.LOGIN_SUCCESS_ACTION);
        registerReceiver(receiver, filter);
        // Registered here and removed in onDestroy, the same way as the receiver above.
        EMClient.getInstance().chatManager().addMessageListener(adminMessageListener);

        mainPresenter = new MainPresenter(this, this);
        mainPresenter.checkAppVersion(this);
    }

    /** Register, login and log out change the stored user: the drawer's header shows it whenever the screen is back. */
    @Override
    public void onResume() {
        super.onResume();
        refreshHeader();
    }

    @Override
    public void onReady(ActionBarFragment actionbar) {
        actionbar.getBuilder()
                .setTitle(getString(R.string.app_name))
                .setBackBtnVisible(false)
                .setBackBtn2Visible(true)
                .setBackBtn2ClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        drawer().openDrawer(GravityCompat.START);
                    }
                })
                .apply();
    }

    /**
     * The drawer is not looked up by id: it is taken as the parent of the container view. The
     * layout must therefore keep the CoordinatorLayout a direct child of a DrawerLayout, or this
     * cast throws.
     */
    private DrawerLayout drawer() {
        return (DrawerLayout) coordinatorLayout.getParent();
    }

    /**
     * Hides the shown fragment and shows the requested one in a single transaction, adding it to
     * R.id.main_content on first use. Tapping the tab already shown hides and re-shows the same
     * fragment, so it stays visible. The three tab views are then marked so that exactly the one
     * passed in is selected.
     */
    private void showTab(Fragment fragment, View tab) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.main_content, fragment);
        }
        transaction.commit();
        currentFragment = fragment;
        sedanTab.setSelected(tab == sedanTab);
        busTab.setSelected(tab == busTab);
        truckTab.setSelected(tab == truckTab);
    }

    private void refreshHeader() {
        View header = navigationView.getHeaderView(0);
        // Reads the user name and avatar URL that login and onHeadPortraitUpdated store. With no
        // stored name the header shows 未登录, and a missing picture reaches the loader as null.
        String name = PrefsHelper.getInstance().getPrefs().getString("userName", null);
        ((TextView) header.findViewById(R.id.nav_user_name)).setText(name == null ? "未登录" : name);
        ImageLoader.loadAvatar(this, PrefsHelper.getInstance().getPrefs().getString("picUrl", null),
                (ImageView) header.findViewById(R.id.nav_avatar));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sedan:
                showTab(sedanFragment, sedanTab);
                break;
            case R.id.bus:
                showTab(busFragment, busTab);
                break;
            case R.id.truck:
                showTab(truckFragment, truckTab);
                break;
            // Changing the avatar needs checkLogin to pass; when it returns false, the gallery is
            // not opened.
            case R.id.nav_avatar:
                if (LoginChecker.checkLogin(this)) {
                    imagePicker.openGallery();
                }
                break;
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The drawer closes for every item, including those refused below.
        drawer().closeDrawers();
        int id = item.getItemId();
        if (id == R.id.nav_setting) {
            startActivity(new Intent(this, SettingActivity_.class));
            return true;
        }
        if (id == R.id.nav_feedback) {
            OpinionFeedbackActivity.start(this);
            return true;
        }
        // Settings and feedback above open without this check. Any other item returns false when
        // checkLogin refuses, so the menu does not mark it as selected.
        if (!LoginChecker.checkLogin(this)) {
            return false;
        }
        if (id == R.id.nav_personal_data) {
            PersonalDataActivity.launch(this);
        } else if (id == R.id.nav_my_order) {
            MyOrderActivity.startMyOrder(this);
        } else if (id == R.id.nav_my_trip) {
            startActivity(new Intent(this, MyTripActivity_.class));
        } else if (id == R.id.nav_my_car) {
            MyCarActivity.startCarList(this, MyCarActivity.defaultVehicleType);
        } else if (id == R.id.nav_my_wallet) {
            startActivity(new Intent(this, MyWalletActivity_.class));
        } else if (id == R.id.nav_release_center) {
            ReleaseCenterActivity.start(this);
        } else if (id == R.id.nav_bus_service) {
            BusServerActivity.launch(this);
        } else if (id == R.id.nav_truck_service) {
            TruckServerActivity.start(this);
        } else if (id == R.id.nav_vehicle_info) {
            startActivity(new Intent(this, VehicleInformationActivity_.class));
        } else if (id == R.id.nav_car_order) {
            startActivity(new Intent(this, CarOrderActivity_.class));
        }
        // Ids not listed above still count as handled.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with data for request code 2 is read as a picked image. The
        // path is kept in avatarPath because the presenter's success callback does not carry it.
        if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            avatarPath = imagePicker.getRealPathFromIntent(data);
            mainPresenter.uploadHeadPortrait(avatarPath);
        }
    }

    /** MainPresenter reports a refused avatar update or a failed upload here. */
    @Override
    public void onFailure(String msg) {
        showToast(msg);
    }

    /** MainPresenter reports a stored avatar here. */
    @Override
    public void onHeadPortraitUpdated(String msg) {
        // The locally picked path is stored under picUrl, so refreshHeader loads the new picture
        // from the device.
        PrefsHelper.getInstance().putString("picUrl", avatarPath);
        refreshHeader();
        showToast(msg);
    }

    /**
     * Runs on the main thread, so it can change views directly. Any action other than the two
     * tab-bar actions can only be the login action, which refreshes the header.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("HIDE_NAV_BAR".equals(action)) {
                navigationBar.setVisibility(View.GONE);
            } else if ("SHOW_NAV_BAR".equals(action)) {
                navigationBar.setVisibility(View.VISIBLE);
            } else {
                refreshHeader();
            }
        }
    };

    /**
     * Only text messages from ADMIN_ACCOUNT are read. Each body is parsed on the calling thread,
     * and the fragment call is posted to the UI thread, where views may be changed; the other
     * callbacks are left empty.
     */
    private EMMessageListener adminMessageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> list) {
            for (EMMessage message : list) {
                if (ADMIN_ACCOUNT.equals(message.getFrom()) && message.getType() == EMMessage.Type.TXT) {
                    // Declared final so the Runnable can carry it. A body that is not valid JSON
                    // makes Gson throw here.
                    final AdminMessageEntity entity = new Gson().fromJson(
                            ((EMTextMessageBody) message.getBody()).getMessage(), AdminMessageEntity.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Pushes always go to the sedan fragment, whichever tab is visible.
                            sedanFragment.handleAdminMessage(entity);
                        }
                    });
                }
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> list) {
        }

        @Override
        public void onMessageRead(List<EMMessage> list) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> list) {
        }

        @Override
        public void onMessageChanged(EMMessage emMessage, Object o) {
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the two registrations from setUp, so broadcasts and chat messages stop reaching
        // this activity once it is destroyed.
        unregisterReceiver(receiver);
        EMClient.getInstance().chatManager().removeMessageListener(adminMessageListener);
    }
}
