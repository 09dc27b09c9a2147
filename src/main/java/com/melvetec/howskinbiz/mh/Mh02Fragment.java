/*
 * Shows one customer's header, name plus gender and birth year, above a two-tab pager of history
 * as a list and a graph. The tabs and pager drive each other: a tab click sets the pager page and
 * a page change selects the tab. Data comes only from the arguments bundle, which must hold all
 * four keys NAME, SEX_CODE, BIRTH_YEAR and ACCOUNT_SN for anything to be filled in.
 */
package com.melvetec.howskinbiz.mh;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvetec.howskinbiz.R;

public class Mh02Fragment extends Fragment {

    private static String TAG = "Mh02Fragment";

    private View rootView;

    @BindView(R.id.txt_customer_name)
    TextView txtCustomerName;
    @BindView(R.id.txt_gender_and_birtyear)
    TextView txtGenderAndBirthYear;
    @BindView(R.id.tab)
    TabLayout tabLayout;
    @BindView(R.id.fragment_container)
    ViewPager viewPager;

    private int accountSn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Tabs are added only with the first inflation, so a recreated view reuses them instead of
        // adding two more each time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.mh02_fragment, container, false);
            ButterKnife.bind(this, rootView);

            tabLayout.addTab(tabLayout.newTab().setText(R.string.msg_customer_history_list));
            tabLayout.addTab(tabLayout.newTab().setText(R.string.msg_customer_history_graph));
            // Both text colours are white, so the selected tab stands out only by its white
            // indicator.
            tabLayout.setTabTextColors(getResources().getColor(R.color.white), getResources().getColor(R.color.white));
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.white));
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    viewPager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();

        if(bundle != null) {

            // Without every key the header stays blank and the pager gets no adapter.
            if (bundle.containsKey("NAME") && bundle.containsKey("SEX_CODE") &&
                    bundle.containsKey("BIRTH_YEAR") && bundle.containsKey("ACCOUNT_SN")) {

                String name = bundle.getString("NAME");
                String sex = bundle.getString("SEX_CODE");
                String birthYear = bundle.getString("BIRTH_YEAR");
                accountSn = bundle.getInt("ACCOUNT_SN");

                txtCustomerName.setText(name);

                // Any sex code other than F, including null, is shown as male.
                int sexText = "F".equals(sex) ? R.string.msg_female : R.string.msg_male;
                String str = getString(sexText) + " / " + birthYear;

                // The gender label, a slash and the birth year are formatted together into the
                // msg_birth_year template.
                txtGenderAndBirthYear.setText(String.format(getString(R.string.msg_birth_year), str));

                // The pager builds its pages for this account through the child fragment manager,
                // so they live inside this fragment.
                HistoryPagerAdapter historyPagerAdapter = new HistoryPagerAdapter(getChildFragmentManager(), accountSn);
                viewPager.setAdapter(historyPagerAdapter);
                // With a cached root view this runs again on the same pager, so the listener of
                // the earlier run goes first.
                viewPager.clearOnPageChangeListeners();
                viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            }
        }
    }
}
