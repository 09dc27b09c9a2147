/*
 * Callers set a StepperConfig and the StepItem list, then call build to show the first step.
 * nextStep advances and tells the step listener; on the last step it calls the finish listener
 * instead. The config's FragmentManager, both listeners and the items must all be set before build
 * or nextStep, since none has a default.
 */
package com.melvetec.howskinbiz.lib.steppers;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Shows the current step's title above its fragment. The fragment replaces the previous one in
 * this view's own container through the config's FragmentManager, so only the current step's
 * fragment is attached.
 */
public class SteppersView extends LinearLayout {
    private StepperConfig config;
    private List<StepItem> items;
    /**
     * Index into items of the step on screen; it stays between 0 and size - 1.
     */
    private int current;
    private TextView titleView;
    private FrameLayout container;

    public SteppersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 16 dp converted to pixels for the current screen density.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setPadding(padding, padding, padding, padding);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        container = new FrameLayout(context);
        // The container needs a unique id for the fragment transaction to target.
        container.setId(generateViewId());
        // Height 0 with weight 1 gives the container whatever height the title leaves.
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setConfig(StepperConfig config) {
        this.config = config;
    }

    public void setItems(List<StepItem> items) {
        this.items = items;
    }

    /** Starts again at the first step. */
    public void build() {
        current = 0;
        showStep();
    }

    /** Moves to the next step; past the last step the finish listener is called. */
    public void nextStep() {
        // With three items, calls from step 0 show steps 1 and 2, each followed by onStep. The
        // call on step 2 calls onFinish and stays on step 2.
        if (current + 1 < items.size()) {
            current++;
            showStep();
            config.onStepListener.onStep();
        } else {
            config.onFinishListener.onFinish();
        }
    }

    private void showStep() {
        StepItem item = items.get(current);
        titleView.setText(item.getTitle());
        // commit is asynchronous, so the new fragment attaches on a later pass of the main thread.
        config.fragmentManager.beginTransaction().replace(container.getId(), item.getFragment(), null).commit();
    }

    /**
     * Holds the fragment manager and listeners the view reads. Each must be set, because the view
     * calls them without checks.
     */
    public static class StepperConfig {
        private FragmentManager fragmentManager;
        private OnFinishListener onFinishListener;
        private OnStepListener onStepListener;

        public void setFragmentManager(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public void setOnFinishListener(OnFinishListener onFinishListener) {
            this.onFinishListener = onFinishListener;
        }

        public void setOnStepListener(OnStepListener onStepListener) {
            this.onStepListener = onStepListener;
        }
    }

    public interface OnFinishListener {
        void onFinish();
    }

    public interface OnStepListener {
        void onStep();
    }
}
