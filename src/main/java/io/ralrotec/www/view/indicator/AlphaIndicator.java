/*
 * The bar's AlphaView children are linked to a ViewPager. setViewPager collects the tabs, gives
 * each one a click listener for its page, and registers a page-change listener that drives each
 * tab's setIconAlpha. A tab's index in mTabs is its page number, and only AlphaView children are
 * counted, so other children in the bar take no page.
 */
package io.ralrotec.www.view.indicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom tab bar. Its AlphaView children are the tabs of the pager's pages in order: a tap
 * opens the page, and page swipes fade the tabs between each other.
 */
public class AlphaIndicator extends LinearLayout {
    private final List<AlphaView> mTabs = new ArrayList<>();

    public AlphaIndicator(Context context) {
        this(context, null);
    }

    public AlphaIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(final ViewPager viewPager) {
        // Clearing first lets the tab list be rebuilt when setViewPager runs again.
        mTabs.clear();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof AlphaView) {
                final AlphaView tab = (AlphaView) getChildAt(i);
                // The index is read before the add, so it counts AlphaViews only. For example,
                // children [AlphaView, View, AlphaView] map to pages 0 and 1.
                final int page = mTabs.size();
                mTabs.add(tab);
                tab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passing false switches pages without the scroll animation;
                        // onPageSelected then sets the alphas.
                        viewPager.setCurrentItem(page, false);
                    }
                });
            }
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // During a swipe from page position toward position + 1, the offset runs from 0 to
                // 1. An offset of 0.3, for example, gives the left tab 0.7 and the right tab 0.3.
                // A zero offset is skipped, and the bound check stops the last tab from reaching
                // past the list.
                if (positionOffset > 0 && position + 1 < mTabs.size()) {
                    mTabs.get(position).setIconAlpha(1 - positionOffset);
                    mTabs.get(position + 1).setIconAlpha(positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Matches the tabs to the pager's current page before any scroll or selection event
        // arrives.
        select(viewPager.getCurrentItem());
    }

    /**
     * Exactly one tab gets full alpha when the position is in range; a position outside the list
     * leaves every tab at 0.
     */
    private void select(int position) {
        for (int i = 0; i < mTabs.size(); i++) {
            mTabs.get(i).setIconAlpha(i == position ? 1 : 0);
        }
    }
}
