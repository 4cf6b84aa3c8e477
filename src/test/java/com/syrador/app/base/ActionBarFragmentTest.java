package com.syrador.app.base;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class ActionBarFragmentTest {

    @Test
    public void showsTheTitleAndButtonsItsBuilderIsGivenOnceReady() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final ActionBarFragment bar = ActionBarFragment_.builder().build();
        bar.setReadyListener(new ActionBarFragment.ActionBarReadyListener() {
            @Override
            public void onReady(ActionBarFragment actionbar) {
                actionbar.getBuilder().setTitle("我的车辆").setBackBtnVisible(true)
                        .setRightBtnVisible(true).setRightText("添加车辆").apply();
            }
        });
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, bar).commit();
        idleMainLooper();

        assertEquals("我的车辆", bar.fab.getText().toString());
        assertEquals(View.VISIBLE, bar.backBtn.getVisibility());
        assertEquals(View.VISIBLE, bar.rightBtn.getVisibility());
        assertEquals("添加车辆", bar.rightBtn.getText().toString());
        assertEquals(View.GONE, bar.backBtn2.getVisibility());

        bar.backBtn.performClick();
        assertTrue(activity.isFinishing());
    }
}
