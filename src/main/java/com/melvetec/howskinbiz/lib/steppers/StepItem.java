package com.melvetec.howskinbiz.lib.steppers;

import android.support.v4.app.Fragment;

/** One step of a SteppersView: its title and the fragment shown while it is current. */
public class StepItem {
    /**
     * Both fields stay null until set. SteppersView uses both whenever this step is shown.
     */
    private String title;
    private Fragment fragment;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }
}
