package app.ranking.tabs;

import d.l.a.d_2;
import d.l.a.i_2;
import d.l.a.m_2;

import app.ranking.detail.WeeklyRankingFragment;
import app.ranking.all.AllRankingFragment;

import l.t.d.g_2;

/**
 * Pager with exactly two ranking tabs: all-time and weekly.
 */
public final class RankingPagerAdapter extends m_2 {

    public RankingPagerAdapter(i_2 fm) {
        super(fm);
        g_2.b(fm, "fm");
    }

    // Number of tabs
    @Override
    public int a() {
        // Must match the cases handled in c() and in the title method.
        return 2;
    }

    // Fragment shown for the tab at the given position
    @Override
    public d_2 c(int position) {
        switch (position) {
            case 0:
                return new AllRankingFragment();
            case 1:
               return new WeeklyRankingFragment();

            default:
                // Unreachable while a() returns 2.
                return null;
        }
    }

    // Title of the tab at the given position
    @Override
    public CharSequence a(int position) {
        switch (position) {
            case 0:
                return "الكل";
            case 1:
                return "الاسبوع";

            default:
                // Unreachable while a() returns 2.
                return "Third Tab";
        }
    }
}
