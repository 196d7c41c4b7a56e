/*
 * Builds a row of TextView tabs from a ViewPager adapter's titles and keeps the selection in step
 * with the pager. setViewPager registers a page listener, records the current page and builds the
 * tabs. A page change recolors the tabs and moves the underline drawn in onDraw. A tap calls
 * setCurrentItem, which comes back through the same listener. Tabs share the width equally unless
 * a fixed dp width is set.
 */
package com.seldevo.common.widget.flycotab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A tab strip for a ViewPager: one tab per page, titled by the adapter's getPageTitle, with an
 * indicator under the selected tab. A tap selects that page.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    private static final int SELECTED_COLOR = Color.parseColor("#1A73E8");
    private static final int UNSELECTED_COLOR = Color.parseColor("#666666");

    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    /**
     * -1, or any value not above zero, makes the tabs split the width by weight.
     */
    private float mTabWidthDp = -1;
    /**
     * Index of the selected page; onDraw underlines only when it names an existing tab.
     */
    private int mCurrentTab;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // fillViewport stretches the container to the view's width, so weighted tabs fill it.
        setFillViewport(true);
        setWillNotDraw(false);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer);
        mIndicatorPaint.setColor(SELECTED_COLOR);
    }

    /**
     * Tab width in dp, kept for tabs built later by setViewPager.
     */
    public void setTabWidth(float tabWidthDp) {
        mTabWidthDp = tabWidthDp;
        // Rebuilds the tabs at once when a pager is already set.
        notifyDataSetChanged();
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentTab = position;
                updateTabSelection();
            }
        });
        // Read before the rebuild, so the first build already marks the pager's current page.
        mCurrentTab = viewPager.getCurrentItem();
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        // Every tab is dropped and rebuilt from the adapter; with no pager or no adapter the strip
        // stays empty.
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // Copied into an effectively final local, so each click lambda keeps its own index.
            int position = i;
            tab.setOnClickListener(v -> mViewPager.setCurrentItem(position));
            // A fixed dp width is converted to px; otherwise zero width with weight 1 makes the
            // tabs split the container equally.
            LinearLayout.LayoutParams params = mTabWidthDp > 0
                    ? new LinearLayout.LayoutParams(dp2px(mTabWidthDp), LinearLayout.LayoutParams.MATCH_PARENT)
                    : new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
            mTabsContainer.addView(tab, params);
        }
        updateTabSelection();
    }

    private void updateTabSelection() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            tab.setTextColor(i == mCurrentTab ? SELECTED_COLOR : UNSELECTED_COLOR);
            tab.setSelected(i == mCurrentTab);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCurrentTab < 0 || mCurrentTab >= mTabsContainer.getChildCount()) {
            return;
        }
        TextView tab = (TextView) mTabsContainer.getChildAt(mCurrentTab);
        float height = dp2px(3);
        // The bar runs from the selected tab's left edge to its right edge, along the bottom 3 dp
        // of the view.
        canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(), mIndicatorPaint);
    }

    private int dp2px(float dp) {
        // Rounds like ScreenUtil.dip2px: 3 dp at density 3 gives 9.5, so 9 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
