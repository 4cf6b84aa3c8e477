/*
 * Renders a shared title bar and lets a host configure it through a fluent builder. The bar has
 * back buttons, left text, a title, a right button and a right icon with a count. The host calls
 * getBuilder(), chains setters that only record values in an ActionBarConfig, then calls apply(),
 * which writes those values onto the injected views. The ActionBarFragment_ subclass fills in the
 * views and fires onReady, so apply() works only between view creation and onDestroyView. A host
 * that needs to know when that window opens can register an ActionBarReadyListener.
 */
package com.syrador.app.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrador.app.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.common_title_action_bar)
public class ActionBarFragment extends Fragment {
    @ViewById(R.id.back_btn)
    ImageButton backBtn;

    @ViewById(R.id.back_btn2)
    ImageView backBtn2;

    @ViewById(R.id.left_tv)
    TextView leftTv;

    @ViewById(R.id.fab)
    TextView titleText;

    @ViewById(R.id.right_btn)
    Button rightBtn;

    @ViewById(R.id.right_rl)
    RelativeLayout rightRl;
    @ViewById(R.id.right_rl_icon)
    ImageView rightRlIcon;
    @ViewById(R.id.right_rl_tv)
    TextView rightRlTv;

    /**
     * Creates the builder on the first call and returns the same one afterwards, so settings from
     * separate calls build up in one config. Its context is whatever getActivity() returned at
     * that first call.
     */
    public ActionBarBuilder getBuilder() {

        if (builder == null) {
            builder = new ActionBarBuilder(getActivity());
        }
        return builder;
    }

    private ActionBarReadyListener readyListener;
    private ActionBarBuilder builder;

    /**
     * Inner rather than static, so apply() can reach the enclosing fragment's view fields. The
     * booleans start false, so any element whose visibility is never set ends up GONE after
     * apply().
     */
    public class ActionBarConfig {
        public Context context;
        public String leftText;
        public View.OnClickListener backBtn2ClickListener;
        public boolean backBtn2Visible;
        public String title;
        public View.OnClickListener backClickListener;
        public View.OnClickListener leftTvClickListener;
        public boolean backBtnVisible;
        public Drawable backBtn2Image;
        public View.OnClickListener rightBtnClickListener;
        public String rightBtnText;
        public Drawable rightBtnBackground;
        public Drawable rightRlIconDrawable;

        public boolean rightBtnVisible;

        public boolean rightRlVisible;

        public boolean leftTvVisible;

        public View.OnClickListener rightRlClickListener;

        /**
         * A value of 0 means no count, and apply() then leaves the count text as it was.
         */
        public int rightCount;

        public ActionBarConfig(Context context) {
            this.context = context;

        }

        /**
         * Null or empty values are skipped rather than cleared, so a second apply() keeps earlier
         * text, images and listeners for any field left unset. Visibility, by contrast, is
         * rewritten on every call. Throws NullPointerException if called while the view fields are
         * null, either before views are bound or after onDestroyView.
         */
        public void apply() {
            if (title != null) {
                titleText.setText(title);
            }

            // setOnClickListener replaces any earlier listener, so a custom back listener
            // overrides the default binding to onBackClicked, which finishes the activity.
            if (backClickListener != null) {
                backBtn.setOnClickListener(backClickListener);
            }

            if (backBtn2ClickListener != null) {

                backBtn2.setOnClickListener(backBtn2ClickListener);

            }

            if (!TextUtils.isEmpty(leftText)) {
                leftTv.setText(leftText);
            }

            if (leftTvClickListener != null) {
                leftTv.setOnClickListener(leftTvClickListener);
            }

            if (backBtn2Image != null) {
                backBtn2.setImageDrawable(backBtn2Image);
            }
            if (rightBtnBackground != null) {
                // setBackground exists from API 16; older devices use setBackgroundDrawable, which
                // applies the same drawable.
                if (Build.VERSION.SDK_INT >= 16) {
                    rightBtn.setBackground(rightBtnBackground);
                } else {
                    rightBtn.setBackgroundDrawable(rightBtnBackground);
                }
            }

            if (rightRlIconDrawable != null) {
                rightRlIcon.setImageDrawable(rightRlIconDrawable);
            }
            if (!TextUtils.isEmpty(rightBtnText)) {
                rightBtn.setText(rightBtnText);
            }
            if (rightCount != 0) {
                // Concatenation turns the int into text: a rightCount of 3 shows "3", and a
                // negative count is shown as it is.
                rightRlTv.setText("" + rightCount);
            }

            if (rightBtnClickListener != null) {
                rightBtn.setOnClickListener(rightBtnClickListener);
            }

            if (rightRlClickListener != null) {
                rightRl.setOnClickListener(rightRlClickListener);
            }



            // Each call goes through setViewVisible, which the subclass hands to
            // UiThreadExecutor.runTask. The visibility changes may therefore take effect after
            // apply() returns rather than during it.
            setViewVisible(backBtn2,backBtn2Visible);
            setViewVisible(backBtn,backBtnVisible);
            setViewVisible(leftTv,leftTvVisible);
            setViewVisible(rightBtn,rightBtnVisible);
            setViewVisible(rightRl,rightRlVisible);
            // The count text shares the container's flag, so hiding rightRl hides the count as
            // well.
            setViewVisible(rightRlTv,rightRlVisible);
        }

    }

    /**
     * Each setter only stores a value in the config and returns this for chaining; nothing reaches
     * the views until apply().
     */
    public class ActionBarBuilder {
        private final ActionBarConfig config;

        public ActionBarBuilder(Context context) {

            config = new ActionBarConfig(context);

        }

        public ActionBarBuilder setTitle(String title) {
            config.title = title;

            return this;
        }

        public ActionBarBuilder setBackClickListener(View.OnClickListener backClickListener) {
            config.backClickListener = backClickListener;

            return this;
        }
        public ActionBarBuilder setBackBtn2ClickListener(View.OnClickListener backBtn2ClickListener) {
            config.backBtn2ClickListener = backBtn2ClickListener;

            return this;
        }

        public ActionBarBuilder setRightClickListener(View.OnClickListener rightBtnClickListener) {
            config.rightBtnClickListener =rightBtnClickListener;

            return this;
        }

        public ActionBarBuilder setRightBtnVisible(boolean rightBtnVisible) {
            config.rightBtnVisible = rightBtnVisible;

            return this;
        }

        public ActionBarBuilder setBackBtnVisible(boolean backBtnVisible) {
            config.backBtnVisible = backBtnVisible;

            return this;
        }
        public ActionBarBuilder setBackBtn2Visible(boolean backBtn2Visible) {
            config.backBtn2Visible = backBtn2Visible;

            return this;
        }
        public ActionBarBuilder setBackBtn2Image(Drawable backBtn2Image) {
            config.backBtn2Image = backBtn2Image;

            return this;
        }
        public ActionBarBuilder setRightText(String text) {
            config.rightBtnText = text;

            return this;
        }

        public ActionBarBuilder apply() {
            config.apply();
            return this;
        }
    }


    /**
     * True maps to VISIBLE and false to GONE. Unlike INVISIBLE, GONE also frees the space the view
     * took in the layout.
     */
    @UiThread
    void setViewVisible(View view, boolean isVisable) {
        if (isVisable) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Runs once the views are bound. If no listener has been set by then, nothing is notified, and
     * this code does not try again.
     */
    @AfterViews
    @UiThread
    void onReady() {
        if(readyListener!=null){
            readyListener.onReady(this);
        }
    }

    /**
     * Bound to the back button when the views are bound, and replaced if a back click listener is
     * applied.
     */
    @Click(R.id.back_btn)
    void onBackClicked() {
        getActivity().finish();
    }

    /**
     * Set this before the view is created so that onReady finds it.
     */
    public void setReadyListener(ActionBarReadyListener readyListener) {
        this.readyListener = readyListener;
    }

    /**
     * The callback receives this fragment once its views exist, which is the point from which
     * getBuilder().apply() can be used.
     */
    public interface ActionBarReadyListener {
        public void onReady(ActionBarFragment actionbar);
    }


}
