/*
 * Feeds a view pager with hint pages from two parallel lists, one of fragments and one of titles.
 * addFragment adds each pair together, which keeps the lists the same length, and a position
 * indexes both.
 */
package com.ralritix.quizcash.ui.hintscreens;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public final class HintPagerAdapter extends FragmentStatePagerAdapter {
   private final ArrayList<Fragment> fragments = new ArrayList<>();
   private final ArrayList<String> pageTitles = new ArrayList<>();

   public HintPagerAdapter(FragmentManager fm) {
      super(fm);
   }

   public int getCount() {
      return this.fragments.size();
   }

   public CharSequence getPageTitle(int position) {
      // A position outside 0 to getCount() - 1 throws IndexOutOfBoundsException.
      return this.pageTitles.get(position);
   }

   public final void addFragment(Fragment fragment, String title) {
      this.fragments.add(fragment);
      this.pageTitles.add(title);
   }

   public Fragment getItem(int position) {
      return this.fragments.get(position);
   }
}
