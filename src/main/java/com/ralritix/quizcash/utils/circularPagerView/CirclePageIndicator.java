/*
 * Draws one dot per page of a ViewPager, filling the selected page's dot and outlining the rest.
 * setViewPager moves the page-change registration to the given pager, copies its current item and
 * asks for a new layout and redraw. onMeasure and onDraw both read the page count from the pager's
 * adapter, so the row stays empty until a pager with an adapter is attached. onPageSelected is the
 * only callback that changes state: it stores the index and invalidates.
 */
package com.ralritix.quizcash.utils.circularPagerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page indicator for a ViewPager: one circle per page, the current page filled, the others outlined.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 4 dp in pixels, and the stroke, spacing and size below are all multiples
        // of it; at density 2 the radius is 8 px and the stroke about 2.67 px.
        radius = 4 * getResources().getDisplayMetrics().density;
        fillPaint.setColor(0xFF6F779C);
        strokePaint.setColor(0xFF6F779C);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(radius / 3);
    }

    public void setViewPager(ViewPager pager) {
        // Unregistering from the previous pager keeps its page changes from still moving this
        // indicator.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        currentPage = pager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // Each dot is 2r wide and each of the count − 1 gaps is 2r. With 3 pages and r = 8 that is
        // 48 + 32 + 1 = 81 px plus padding, and max keeps the gap term at zero when there are no
        // pages.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * 2 * radius + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < getPageCount(); i++) {
            // Centres step by 4r, one diameter plus one gap, which matches the width measured in
            // onMeasure.
            float cx = getPaddingLeft() + radius + i * 4 * radius;
            canvas.drawCircle(cx, cy, radius, i == currentPage ? fillPaint : strokePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
