/*
 * Subclass that wires the layout's views into PersonalDataActivity's fields and then calls its
 * initialize. onCreate makes a private notifier current while it registers itself as a listener.
 * Every setContentView call then fires onViewChanged, which looks up each view by id before
 * starting initialization.
 */
package com.syrador.app.ui.login;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.syrador.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PersonalDataActivity_
        extends PersonalDataActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    /**
     * The notifier swap brackets registration and super.onCreate so this listener attaches to
     * viewNotifier. The previous notifier is restored before setContentView, whose notification
     * does the binding.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(viewNotifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_personal_data);
    }

    /**
     * savedInstanceState is not used; only listener registration happens here.
     */
    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each overload notifies only after the content is set, so the lookups see the new views. A
     * second setContentView call rebinds the fields and runs initialize again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    /**
     * Each cast assumes the layout's view type, and an id missing from the layout leaves its field
     * null. initialize is called last, after every field is assigned.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        actionBarLayout = (FrameLayout) hasViews.findViewById(R.id.layout_actionbar);
        headImage = (ImageView) hasViews.findViewById(R.id.personal_headimg);
        idCardFrontImage = (ImageView) hasViews.findViewById(R.id.personal_idCards_img1);
        idCardBackImage = (ImageView) hasViews.findViewById(R.id.personal_idCards_img2);
        idCardFrontDelete = (ImageView) hasViews.findViewById(R.id.personal_idCards_img1_delect);
        idCardBackDelete = (ImageView) hasViews.findViewById(R.id.personal_idCards_img2_delect);
        licenseFrontImage = (ImageView) hasViews.findViewById(R.id.personal_drivingLicence_img1);
        licenseBackImage = (ImageView) hasViews.findViewById(R.id.personal_drivingLicence_img2);
        licenseFrontDelete = (ImageView) hasViews.findViewById(R.id.personal_drivingLicence_img1_delect);
        licenseBackDelete = (ImageView) hasViews.findViewById(R.id.personal_drivingLicence_img2_delect);
        nameInput = (EditText) hasViews.findViewById(R.id.personal_name);
        mobileInput = (EditText) hasViews.findViewById(R.id.personal_mobile);
        sexGroup = (RadioGroup) hasViews.findViewById(R.id.personal_sex);
        manRadio = (RadioButton) hasViews.findViewById(R.id.personal_man);
        womanRadio = (RadioButton) hasViews.findViewById(R.id.personal_woman);
        commitButton = (Button) hasViews.findViewById(R.id.personal_commit_btn);
        dataLayout = (LinearLayout) hasViews.findViewById(R.id.personal_data_ll);
        initialize();
    }
}
