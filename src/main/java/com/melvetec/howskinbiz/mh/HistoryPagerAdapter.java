package com.melvetec.howskinbiz.mh;

import android.os.Bundle;
import android.support.v4.app.h;
import android.support.v4.app.m;
import android.support.v4.app.q;

/**
 * Pager with exactly two tabs; both fragments receive the same customer serial under
 * "CUSTOMER_SN".
 */
class HistoryPagerAdapter extends q {
    private int customerSn;

    HistoryPagerAdapter(m fm, int customerSn) {
        super(fm);
        this.customerSn = customerSn;
    }

    @Override
    public h a(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("CUSTOMER_SN", this.customerSn);

        h f;
        // TABS BUTTONS POSITION
        if(position == 0) {
            f = new Mh03Fragment();
            f.b(bundle);
        } else {
            f = new Mh04Fragment();
            f.b(bundle);
        }

        return f;
    }

    @Override
    public int b() {
        return 2;
    }
}
