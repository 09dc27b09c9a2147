/*
 * Supplies the two pages of a customer's history pager. Each page is a new fragment that gets the
 * customer serial number in a Bundle under "CUSTOMER_SN".
 */
package com.melvetec.howskinbiz.mh;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

class HistoryPagerAdapter extends FragmentStatePagerAdapter {
    private int customerSn;

    HistoryPagerAdapter(FragmentManager fm, int customerSn) {
        super(fm);
        this.customerSn = customerSn;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("CUSTOMER_SN", this.customerSn);

        Fragment f;
        // TABS BUTTONS POSITION
        if(position == 0) {
            f = new Mh03Fragment();
            f.setArguments(bundle);
        } else {
            f = new Mh04Fragment();
            f.setArguments(bundle);
        }

        return f;
    }

    @Override
    public int getCount() {
        // Must stay in step with getItem, which maps position 0 to Mh03Fragment and every other
        // position to Mh04Fragment. With 2 pages, those are exactly the two pages shown.
        return 2;
    }
}
