/*
 * Shows a one-time hint overlay. show() rebuilds the overlay from hint_view and fills a ViewPager
 * with five hint pages stored last-to-first. It then wires tap zones that step between the pages.
 * Visibility comes from the isHintViewSeen preference: show() reads it before setting it true, so
 * the first call shows the overlay and later calls hide it at once. The close and bottom controls
 * read the preference again to dismiss the overlay.
 */
package com.ralritix.quizcash.ui.hintscreens

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import app.binding.ViewIds
import app.prefs.Preferences
import app.util.AppUtils
import com.ralritix.quizcash.R
import com.ralritix.quizcash.utils.circularPagerView.CirclePageIndicator

class HintView : RelativeLayout {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun show(context: Context, supportFragmentManager: FragmentManager) {
        // Clearing first lets show() run again without stacking a second inflated layout on top of
        // the old one.
        this.removeAllViews()
        val view = LayoutInflater.from(context).inflate(R.layout.hint_view, null, false)
        this.addView(view)
        val mViewPager: ViewPager = view.findViewById(ViewIds.viewPager)
        setupViewPager(mViewPager, supportFragmentManager)
        val mIndicator = findViewById<CirclePageIndicator>(ViewIds.circlePageindicator)
        mIndicator.setViewPager(findViewById(ViewIds.viewPager))
        val imgCloseHintView: ImageView = view.findViewById(ViewIds.imgCloseHintView)
        AppUtils.setClickWithSoundAction(imgCloseHintView) {
            refreshVisibility()
        }
        val linLeftTouch: View = view.findViewById(ViewIds.linLeftTouch)
        AppUtils.setClickWithSoundAction(linLeftTouch) {
            // Pages are stored in reverse, so a lower index moves forward through the hints, and
            // index 0 holds the final hint.
            var current: Int = findViewById<ViewPager>(ViewIds.viewPager).currentItem
            current -= 1
            // Clamps at the first index, so from 0 the value -1 becomes 0 again.
            if (current < 0) {
                current = 0
            }
            // The bottom bar shows only on index 0: stepping from 1 to 0 shows it, and any other
            // index hides it.
            findViewById<RelativeLayout>(ViewIds.relBottom).visibility = if(current == 0) View.VISIBLE else View.GONE
            findViewById<ViewPager>(ViewIds.viewPager).setCurrentItem(current)
        }

        val linRightTouch: View = view.findViewById(ViewIds.linRightTouch)
        AppUtils.setClickWithSoundAction(linRightTouch) {
            val current: Int = findViewById<ViewPager>(ViewIds.viewPager).currentItem + 1

            // With a count of 5, moving right from index 4 gives 5, which equals the count, so the
            // page stays 4 and the index stays within 0..count-1.
            val page = if (current == (findViewById<ViewPager>(ViewIds.viewPager).adapter as HintPagerAdapter).count) current - 1 else current
            findViewById<ViewPager>(ViewIds.viewPager).currentItem = page

        }

        val relBottom: RelativeLayout = view.findViewById(ViewIds.relBottom)
        AppUtils.setClickWithSoundAction(relBottom) {
            // If we're on the last step, there's nothing more to do --- dismiss the hintview.
            val current: Int = findViewById<ViewPager>(ViewIds.viewPager).currentItem
            // Index 0 is where the fifth hint sits.
            if (current ==0 ) {
                refreshVisibility()
            }
        }
        // This runs before the preference write, so a first call sees false and shows the overlay;
        // the write then makes the close handlers hide it.
        applyVisibility()
        Preferences.putBoolean("isHintViewSeen", true)
    }

    private fun refreshVisibility() {
        applyVisibility()
    }
    private fun applyVisibility() {
        if (Preferences.getBoolean("isHintViewSeen", false)) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
        }
    }
    /**
     * The order of the addFragment calls fixes the adapter indices: index 0 gets hint_five and
     * index 4 gets hint_one.
     */
    private fun setupViewPager(viewPager: ViewPager, fragmentManager: FragmentManager) {
        val adapter = HintPagerAdapter(fragmentManager)
        adapter.addFragment(createHintPage(4,R.drawable.hint_five), "Fifth")
        adapter.addFragment(createHintPage(3,R.drawable.hint_four), "Fourth")
        adapter.addFragment(createHintPage(2,R.drawable.hint_three), "Third")
        adapter.addFragment(createHintPage(1,R.drawable.hint_two), "Second")
        adapter.addFragment(createHintPage(0,R.drawable.hint_one), "First")
        viewPager.adapter = adapter

        // pages are added in reverse order, so start on the last one
        viewPager.post { viewPager.setCurrentItem(4, false) }
    }


    /**
     * The id runs opposite to the adapter index, so hint_five gets id 4 but is added at index 0.
     */
    fun createHintPage(id: Int, resId: Int): HintFragment {
        val fragment: HintFragment = HintFragment()
        fragment.onHintSelected(id)
        fragment.setHintImage(resId)
        return fragment
    }


}
