/*
 * Snaps a paging RecyclerView to its centered item and reports page events. Every state change is
 * forwarded to the layout manager's page listener first. When scrolling stops, it asks the manager
 * how far the current item is from center; a non-zero distance is smooth-scrolled and flagged, and
 * the idle that ends that scroll reports the selected page instead of snapping again. The
 * RecyclerView must use OverFlyingLayoutManager, or the cast fails.
 */
package io.ralrotec.www.view.banner;

import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;

public class CenterScrollListener extends RecyclerView.OnScrollListener {

    /**
     * True while a snap scroll started by this listener is running.
     */
    private boolean mAutoSet = false;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        OverFlyingLayoutManager layoutManager = ((OverFlyingLayoutManager) recyclerView.getLayoutManager());
        OverFlyingLayoutManager.OnPageChangeListener onPageChangeListener = layoutManager.onPageChangeListener;
        if(onPageChangeListener != null){
            onPageChangeListener.onPageScrollStateChanged(newState);
        }
        if(newState == RecyclerView.SCROLL_STATE_IDLE){
            if(mAutoSet){
                if(onPageChangeListener != null){
                    onPageChangeListener.onPageSelected(layoutManager.getCurrentPosition());
                }
                mAutoSet = false;
            }else{
                // Example: if the item is 40 px off center, moveFor is 40 and the view scrolls 40
                // px along the manager's axis.
                int moveFor = layoutManager.getOffsetToCenter();
                if(moveFor != 0){
                    if(layoutManager.getOrientation() == OrientationHelper.VERTICAL){
                        recyclerView.smoothScrollBy(0,moveFor);
                    }else{
                        recyclerView.smoothScrollBy(moveFor,0);
                    }
                    mAutoSet = true;
                }else{
                    if(onPageChangeListener != null){
                        onPageChangeListener.onPageSelected(layoutManager.getCurrentPosition());
                    }
                    mAutoSet = false;
                }
            }
        }
        // A user drag or fling clears the flag, so an interrupted snap is recomputed at the next
        // idle.
        if(newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING){
            mAutoSet = false;
        }
    }
}
