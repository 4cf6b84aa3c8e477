/*
 * Subclass that performs the view wiring that ActionBarFragment's annotations ask for. onCreate
 * registers it with its own change notifier, and onCreateView keeps the root view. onViewCreated
 * then fires the notifier, so onViewChanged looks up each view, binds the back button and calls
 * onReady. onDestroyView drops those references again, and setViewVisible and onReady are rerouted
 * through UiThreadExecutor. Instances should come from builder(), since a plain ActionBarFragment
 * gets none of this wiring.
 */
package com.syrador.app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrador.app.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActionBarFragment_
    extends ActionBarFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener registers with whichever notifier is current. This
        // fragment's own notifier is therefore swapped in first and the previous one restored
        // afterwards, which leaves other components' registrations untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView, or after onDestroyView, there is no root view, so every lookup
        // returns null.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the title-bar layout when the parent class supplies no view.
        // attachToRoot is false because the fragment manager attaches the view itself.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.common_title_action_bar, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references releases the old view tree; an apply() called after this point
        // fails on the null views.
        rootView = null;
        backBtn = null;
        backBtn2 = null;
        leftTv = null;
        titleText = null;
        rightBtn = null;
        rightRl = null;
        rightRlIcon = null;
        rightRlTv = null;
    }

    private void registerViewListener(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
            // Triggers onViewChanged, with this fragment as the HasViews source.
            viewChangedNotifier_.notifyViewChanged(this);
    }

    public static ActionBarFragment_.ActionBarFragmentBuilder builder() {
        return new ActionBarFragment_.ActionBarFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        backBtn = ((ImageButton) hasViews.findViewById(R.id.back_btn));
        backBtn2 = ((ImageView) hasViews.findViewById(R.id.back_btn2));
        leftTv = ((TextView) hasViews.findViewById(R.id.left_tv));
        titleText = ((TextView) hasViews.findViewById(R.id.fab));
        rightBtn = ((Button) hasViews.findViewById(R.id.right_btn));
        rightRl = ((RelativeLayout) hasViews.findViewById(R.id.right_rl));
        rightRlIcon = ((ImageView) hasViews.findViewById(R.id.right_rl_icon));
        rightRlTv = ((TextView) hasViews.findViewById(R.id.right_rl_tv));
        // Guards against a layout without back_btn; in that case the other view fields may also
        // have been assigned null.
        if (backBtn != null) {
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActionBarFragment_.this.onBackClicked();
                }
            });
        }
        // Called after every view field is assigned, so the ready listener sees a fully bound bar.
        onReady();
    }

    @Override
    void setViewVisible(final View view, final boolean isVisable) {
        // The empty id and 0 delay post the parent call to the UI thread with no added wait.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ActionBarFragment_.super.setViewVisible(view, isVisable);
            }
        }, 0L);
    }

    @Override
    void onReady() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ActionBarFragment_.super.onReady();
            }
        }, 0L);
    }

    /**
     * build() and newFragment() both return a new ActionBarFragment_ that carries the arguments
     * collected by FragmentBuilder.
     */
    public static class ActionBarFragmentBuilder
        extends FragmentBuilder<ActionBarFragmentBuilder, ActionBarFragment>
    {


        @Override
        public ActionBarFragment build() {
            return newFragment();
        }

        public ActionBarFragment newFragment() {
            ActionBarFragment_ _fragment_ = new ActionBarFragment_();
            _fragment_.setArguments(this.args);
            return _fragment_;
        }

    }

}
