/*
 * Feeds a ViewPager two fixed banner pages, each an inflated banner_item whose ImageView shows one
 * drawable and sends clicks to the single listener passed in. The pager adds pages through
 * instantiateItem, removes them through destroyItem, and pairs pages with views through
 * isViewFromObject.
 */
package com.ralritix.quizcash.ui.purchase

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import app.util.setClickWithSound
import com.ralritix.quizcash.R

class ImageBannerAdapter(private val context: Context, private val onClickListener: View.OnClickListener) :
    PagerAdapter() {
    private val bannerImages = listOf(R.drawable.ic_heart_special_offer, R.drawable.img_gift_box_banner)
    private val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int {
        return bannerImages.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemView = inflater.inflate(R.layout.banner_item, container, false)
        itemView.findViewById<ImageView>(R.id.bannerView).apply {
            // The page index in the tag lets the one shared listener tell the two banners apart.
            tag = position
            setImageResource(bannerImages[position])
            setClickWithSound(onClickListener)
        }
        // Inflated with attachToRoot false, so the page only joins the pager here.
        container.addView(itemView)
        return itemView
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        // Like isViewFromObject, this casts to LinearLayout, so banner_item's root must be a
        // LinearLayout or a ClassCastException is thrown.
        container.removeView(view as LinearLayout)
    }

    override fun isViewFromObject(view: View, objectValue: Any): Boolean {
        return view == objectValue as LinearLayout
    }
}
