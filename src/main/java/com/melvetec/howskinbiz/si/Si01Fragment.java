/*
 * Hosts a tab strip and a ViewPager for four service-info pages, and keeps the two in step in both
 * directions. onCreateView inflates the layout and binds the views with ButterKnife. It then adds
 * four tabs and makes a tab tap move the pager. onActivityCreated gives the pager its adapter,
 * plus a listener that moves the tab indicator when the user swipes. The root view is kept in a
 * field, so later onCreateView calls return that same view and skip the setup.
 */
package com.melvetec.howskinbiz.si;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvetec.howskinbiz.R;

public class Si01Fragment extends Fragment
{
    private static final String TAG = "Si01Fragment";

    private View rootView;
    @BindView(R.id.tab)
    TabLayout tabLayout;
    @BindView(R.id.fragment_container)
    ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Tabs and the tab listener are added only on the first inflate, so returning the cached
        // view keeps them from being added twice.
        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.si01_fragment, container, false);
            ButterKnife.bind(this, rootView);

            // Tab order must match the adapter's positions 0 to 3, because each tab's position is
            // passed straight to the pager.
            tabLayout.addTab(tabLayout.newTab().setText(R.string.msg_service_info_howskin));
            tabLayout.addTab(tabLayout.newTab().setText(R.string.msg_service_info_measure_guide));
            tabLayout.addTab(tabLayout.newTab().setText(R.string.msg_service_info_skincare));
            tabLayout.addTab(tabLayout.newTab().setText(R.string.btn_recommended_product));

            // Selected and unselected text share one colour, so only the indicator marks the
            // chosen tab.
            tabLayout.setTabTextColors(getResources().getColor(R.color.white), getResources().getColor(R.color.white));
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.white));

            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
            {
                @Override
                public void onTabSelected(TabLayout.Tab tab)
                {
                    viewPager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab)
                {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab)
                {

                }
            });

        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // A fresh adapter is set on each call. It uses the child fragment manager, so the pages
        // belong to this fragment.
        ServiceInfoPagerAdapter pagerAdapter = new ServiceInfoPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // With a cached root view this runs again on the same pager, so the listener of the
        // earlier run goes first.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }
}
