/*
 * Supplies the four pages of the service-info ViewPager in tab order, building a new fragment each
 * time the pager asks for a position.
 */
package com.melvetec.howskinbiz.si;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

class ServiceInfoPagerAdapter extends FragmentStatePagerAdapter
{
    ServiceInfoPagerAdapter(FragmentManager fm)
    {
        super(fm);
    }

    @Override
    public Fragment getItem(int position)
    {
        Fragment fragment = null;

        // Positions 0 to 3 map to Si02 through Si05 in turn, and getCount keeps the pager's
        // requests within that range.
        if (position == 0)
            fragment = new Si02Fragment();
        else if (position == 1)
            fragment = new Si03Fragment();
        else if (position == 2)
            fragment = new Si04Fragment();
        else if (position == 3)
            fragment = new Si05Fragment();

        return fragment;
    }

    @Override
    public int getCount()
    {
        return 4;
    }
}
