/*
 * Shows two swipeable tabs under a shared action bar fragment. They are labeled by
 * R.string.my_driver and R.string.my_passenger, and each is backed by its own fragment class.
 * FragmentTabPager receives both the TabHost and the ViewPager and gets one tab per fragment
 * class.
 */
package com.syrador.app.ui.navigation;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.syrador.app.R;
import com.syrador.app.adapter.FragmentTabPager;
import com.syrador.app.base.ActionBarFragment;
import com.syrador.app.base.ActionBarFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_my_order)
public class MyOrderActivity extends FragmentActivity implements ActionBarFragment.ActionBarReadyListener {

	@ViewById(R.id.layout_actionbar) FrameLayout actionBarLayout;
	@ViewById(android.R.id.tabhost) TabHost tabHost;
	@ViewById(R.id.pager) ViewPager viewPager;

	private FragmentTabPager tabAdapter;
	private ActionBarFragment actionBarFragment;

	/** The non-generic form that the generated class's HasViews asks for. */
	@Override
	public View findViewById(int id) {
		return super.findViewById(id);
	}

	public static void startMyOrder(Activity context){
		Intent intent = new Intent(context, MyOrderActivity_.class);
		context.startActivity(intent);
	}

	@AfterViews
	void initViews() {
		initActionBar();
		setupTabs();
	}

	private void setupTabs() {
		// A TabHost found by id must have setup() called before any tab is added.
		tabHost.setup();
		tabHost.getTabWidget().setDividerDrawable(null);
		// With only two tabs, a limit of 2 keeps both fragments alive while switching.
		viewPager.setOffscreenPageLimit(2);
		tabAdapter = new FragmentTabPager(this, tabHost, viewPager);

		// Each tab's tag is the fragment class's simple name, and its indicator is the custom view
		// from createTabView.
		tabAdapter.addTab(tabHost.newTabSpec(MyOrderDriverFragment_.class.getSimpleName())
						.setIndicator(createTabView(R.string.my_driver))
				, MyOrderDriverFragment_.class, null);
		tabAdapter.addTab(tabHost.newTabSpec(MyOrderPassengerFragment_.class.getSimpleName())
						.setIndicator(createTabView(R.string.my_passenger))
				, MyOrderPassengerFragment_.class, null);
	}

	private View createTabView(int label) {
		// Inflated with a null parent, so the root layout params in the XML are not applied.
		View view = LayoutInflater.from(this).inflate(R.layout.tabwidget_text, null);
		TextView text = (TextView) view.findViewById(R.id.tab_text);
		// label is a string resource id, which setText(int) resolves.
		text.setText(label);
		return view;
	}

	private void initActionBar() {
		actionBarFragment = ActionBarFragment_.builder().build();
		getSupportFragmentManager().beginTransaction().add(R.id.layout_actionbar, actionBarFragment).commit();
		actionBarFragment.setReadyListener(this);
	}

	@Override
	public void onReady(ActionBarFragment actionBarFragment) {
		actionBarFragment.getBuilder()
				.setTitle(getString(R.string
						.my_order))
				.setBackBtnVisible(true)
				.apply();
	}
}
