/*
 * Feedback screen with a text box and a submit button, shown under an action bar fragment titled
 * with the customer_service string. Once the views are bound, init adds the action bar fragment,
 * runs initData and attaches the click listener to the submit button. A click on submit trims the
 * text. Empty text gives a toast and leaves the screen open; otherwise submitFeedback shows a
 * success toast and finishes the activity.
 */
package com.syrador.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.syrador.app.R;
import com.syrador.app.base.ActionBarFragment;
import com.syrador.app.base.ActionBarFragment_;
import com.syrador.app.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_opinion_feedback)
public class OpinionFeedbackActivity extends BaseActivity
        implements View.OnClickListener, ActionBarFragment.ActionBarReadyListener {

    @ViewById(R.id.layout_actionbar)
    FrameLayout actionBarLayout;
    private ActionBarFragment actionBarFragment;

    @ViewById(R.id.context)
    EditText contentEdit;

    @ViewById(R.id.submit)
    Button submitButton;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, OpinionFeedbackActivity_.class);
        activity.startActivity(intent);
    }

    @AfterViews
    void init() {
        initActionBar();
        initData();
        bindListeners();
    }


    private void initActionBar() {
        actionBarFragment = ActionBarFragment_.builder().build();
        getSupportFragmentManager().beginTransaction().add(R.id.layout_actionbar, actionBarFragment).commit();
        // The title and back button are set in onReady once the fragment reports it is
        // ready.
        actionBarFragment.setReadyListener(this);
    }

    private int selectedPosition = 0;

    private List<String> items = new ArrayList<>();

    private void initData() {
    }

    protected void bindListeners() {
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // Trimming makes input of only spaces count as empty, e.g. "   " becomes "" and
                // triggers the toast.
                String content = contentEdit.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToast("内容不能为空");
                } else {
                    submitFeedback();
                }
                break;
        }
    }

    private void submitFeedback() {
        showToast("提交成功");
        finish();
    }

    @Override
    public void onReady(ActionBarFragment fragment) {
        // Called through the listener set in initActionBar once the fragment reports it is ready;
        // the builder's title and back button take effect on apply.
        fragment.getBuilder()
                .setTitle(getString(R.string.customer_service))
                .setBackBtnVisible(true)
                .apply();
    }

}
