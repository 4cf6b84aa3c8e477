/*
 * Links a TabHost to a ViewPager of fragments so that selecting either one moves the other. The
 * constructor registers this object as the tab listener, the pager's adapter and the pager's page
 * listener, so it must exist before tabs are added. Each addTab stores the fragment class and
 * arguments in tabInfos and adds a tab whose own content is an empty placeholder. Index i in
 * tabInfos matches tab i, and both listeners rely on that to map tabs to pages.
 */
package com.syrador.app.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.ArrayList;

/**
 * Keeps a TabHost and a ViewPager of fragments in sync.
 * 
 */
public class FragmentTabPager extends FragmentPagerAdapter implements
		ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener {

	/**
	 * Applied while a swipe changes the tab, so the tab widget's children can't take focus during
	 * the switch.
	 */
	private static final int TAB_SWITCH_FOCUSABILITY = ViewGroup.FOCUS_BLOCK_DESCENDANTS;
	private final Context context;
	private final TabHost tabHost;
	private final ViewPager viewPager;
	/**
	 * Order matters: position i holds the fragment data for tab i.
	 */
	private final ArrayList<TabInfo> tabInfos = new ArrayList<TabInfo>();
	/**
	 * onPageSelected forwards to it only when it is non-null.
	 */
	private TabPageListener pageListener;

	final class TabInfo {
		private final String tag;
		private final Class<?> clazz;
		private final Bundle args;

		TabInfo(String tag, Class<?> clazz, Bundle args) {
			this.tag = tag;
			this.clazz = clazz;
			this.args = args;
		}
	}

	/**
	 * The pages live in the ViewPager, so each tab's own content is an empty view with zero
	 * minimum size.
	 */
	class DummyTabContentFactory implements TabHost.TabContentFactory {
		private final Context context;

		public DummyTabContentFactory(Context context) {
			this.context = context;
		}

		@Override
		public View createTabContent(String tag) {
			View v = new View(context);
			v.setMinimumWidth(0);
			v.setMinimumHeight(0);
			return v;
		}
	}

	public interface TabPageListener {
		public void onPageSelected(int position);
	}

	/**
	 * The activity's support FragmentManager creates and keeps the page fragments.
	 */
	public FragmentTabPager(FragmentActivity activity, TabHost tabHost, ViewPager pager) {
		super(activity.getSupportFragmentManager());
		this.context = activity;
		this.tabHost = tabHost;
		this.viewPager = pager;
		this.tabHost.setOnTabChangedListener(this);
		this.viewPager.setAdapter(this);
		this.viewPager.setOnPageChangeListener(this);
	}

	/**
	 * Add tab
	 */
	public void addTab(TabHost.TabSpec tabSpec, Class<?> clazz, Bundle args) {
		tabSpec.setContent(new DummyTabContentFactory(context));
		String tag = tabSpec.getTag();
		TabInfo tabInfo = new TabInfo(tag, clazz, args);
		tabInfos.add(tabInfo);
		tabHost.addTab(tabSpec);
		// Tells the pager its count grew so the new page becomes reachable.
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return tabInfos.size();
	}

	@Override
	public Fragment getItem(int position) {
		TabInfo tabInfo = tabInfos.get(position);
		// FragmentPagerAdapter calls this only when it has no fragment for the position yet; the
		// fragment is built from the class name with args as its arguments.
		return Fragment.instantiate(context, tabInfo.clazz.getName(),
				tabInfo.args);
	}

	@Override
	public void onTabChanged(String tag) {
		// Reads the index rather than the tag, since tab and page indices match.
		int position = tabHost.getCurrentTab();
		viewPager.setCurrentItem(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		if (pageListener != null) {
			pageListener.onPageSelected(position);
		}
		TabWidget widget = tabHost.getTabWidget();
		// Saves the widget's focus setting, blocks descendant focus while the tab is set, then
		// restores it. setCurrentTab calls back onTabChanged, which asks the pager for the page it
		// already shows.
		int oldFocusability = widget.getDescendantFocusability();
		widget.setDescendantFocusability(TAB_SWITCH_FOCUSABILITY);
		tabHost.setCurrentTab(position);
		widget.setDescendantFocusability(oldFocusability);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

}
