/*
 * Feeds the three onboarding fragments to the ViewPager by position. The constructor creates one
 * instance of each page up front, and getItem hands back those same instances for positions 0 to
 * 2. getCount fixes the total at 3, which the onboarding activity's button logic also relies on.
 */
package com.peldavik.kiwari.custom.ui.pager.fragment;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.peldavik.kiwari.R;

public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

    PagerOneFragment pagerOne;
    PagerTwoFragment pagerTwo;
    PagerThreeFragment pagerThree;


    /**
     * getPageTitle indexes this array by position, so only positions 0 to 2 have titles.
     */
    private static final int[] TAB_TITLES = new int[]{R.string.tab_text_discover, R.string.tab_text_chat, R.string.tab_text_contact};
    private final Context mContext;

    public SectionsPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
        pagerOne = new PagerOneFragment();
        pagerTwo = new PagerTwoFragment();
        pagerThree = new PagerThreeFragment();

    }

    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.
        switch (position) {
            case 0:
                return pagerOne;
            case 1:
                return pagerTwo;
            case 2:
                return pagerThree;
            default:
                // The pager asks only for positions below getCount, so this branch is not reached
                // while the count is 3.
                return null;
        }
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getResources().getString(TAB_TITLES[position]);
    }

    @Override
    public int getCount() {
        // Show 3 total pages.
        return 3;
    }
}
