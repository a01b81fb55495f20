// Stand-in for the viewpagercards sample's fragment adapter: the app only creates it (no pager shows it), so it holds no cards.
package com.github.rubensousa.viewpagercards;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CardFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();

    /** baseElevation is the cards' shadow depth in pixels; these plain cards draw none. */
    public CardFragmentPagerAdapter(FragmentManager fm, float baseElevation) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
