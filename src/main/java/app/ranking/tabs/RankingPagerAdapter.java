package app.ranking.tabs;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.ranking.detail.WeeklyRankingFragment;
import app.ranking.all.AllRankingFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * Pager with exactly two ranking tabs: all-time and weekly.
 */
public final class RankingPagerAdapter extends FragmentPagerAdapter {

    public RankingPagerAdapter(FragmentManager fm) {
        super(fm);
        Intrinsics.checkParameterIsNotNull(fm, "fm");
    }

    // Number of tabs
    @Override
    public int getCount() {
        // Must match the cases handled in getItem() and in the title method.
        return 2;
    }

    // Fragment shown for the tab at the given position
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new AllRankingFragment();
            case 1:
               return new WeeklyRankingFragment();

            default:
                // Unreachable while getCount() returns 2.
                return null;
        }
    }

    // Title of the tab at the given position
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "الكل";
            case 1:
                return "الاسبوع";

            default:
                // Unreachable while getCount() returns 2.
                return "Third Tab";
        }
    }
}
