/*
 * Draws group titles for a RecyclerView whose rows follow the order of mDatas, offset by
 * mHeaderViewCount leading rows. getItemOffsets leaves a mTitleHeight gap above each row whose
 * suspension tag differs from the row before it, and onDraw paints the title into that gap.
 * onDrawOver paints the first visible row's title pinned at the top. When the next row starts a
 * group, that pinned title is shifted up with it. All three callbacks use hasTitle, so the gap,
 * the drawn title and the push stay consistent.
 */
package io.ralrotec.www.view.address_index;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import java.util.List;

/**
 * Draws a title bar (the entry's suspension tag) above the first row of each group, and keeps the
 * current group's title pinned at the top of the list; the next title pushes it up. Adapter
 * position = data position + header view count.
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {

    /**
     * Read by data position; it must keep the adapter's order after the header rows, and setmDatas
     * swaps it.
     */
    private List<? extends BaseIndexPinyinBean> mDatas;
    /**
     * One paint and one bounds rect are reused for every title; drawTitle switches the colour
     * between background and text.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mBounds = new Rect();
    private final int mTextLeft;
    /**
     * Pixels; the constructor sets 30dp, but setmTitleHeight takes raw pixels with no dp
     * conversion.
     */
    private int mTitleHeight;
    private int mColorTitleBg = 0xFFEFEFEF;
    private int mColorTitleFont = 0xFF999999;
    /**
     * Leading adapter rows that are not in mDatas; it is subtracted from every adapter position
     * before looking up a tag.
     */
    private int mHeaderViewCount;

    public SuspensionDecoration(Context context, List<? extends BaseIndexPinyinBean> datas) {
        mDatas = datas;
        // 30dp becomes 60px at density 2; the cast truncates any fraction.
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());
        mTextLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()));
    }

    public SuspensionDecoration setmTitleHeight(int titleHeight) {
        mTitleHeight = titleHeight;
        return this;
    }

    public SuspensionDecoration setColorTitleBg(int colorTitleBg) {
        mColorTitleBg = colorTitleBg;
        return this;
    }

    /**
     * Passed straight to Paint as pixels, unlike the 16sp the constructor converts.
     */
    public SuspensionDecoration setTitleFontSize(int titleFontSize) {
        mPaint.setTextSize(titleFontSize);
        return this;
    }

    public SuspensionDecoration setColorTitleFont(int colorTitleFont) {
        mColorTitleFont = colorTitleFont;
        return this;
    }

    /**
     * Must match the adapter's header rows, otherwise every title is drawn that many rows off.
     */
    public SuspensionDecoration setHeaderViewCount(int headerViewCount) {
        mHeaderViewCount = headerViewCount;
        return this;
    }

    public SuspensionDecoration setmDatas(List<? extends BaseIndexPinyinBean> datas) {
        mDatas = datas;
        return this;
    }

    private String tagAt(int dataPos) {
        return mDatas.get(dataPos).getSuspensionTag();
    }

    /**
     * True when the row at dataPos starts a group.
     */
    private boolean hasTitle(int dataPos) {
        // Header rows give negative positions, and a null tag marks a row without a group, so
        // neither gets a title.
        if (mDatas == null || dataPos < 0 || dataPos >= mDatas.size() || tagAt(dataPos) == null) {
            return false;
        }
        // With tags A, A, B, rows 0 and 2 get titles and row 1 does not.
        return dataPos == 0 || !tagAt(dataPos).equals(tagAt(dataPos - 1));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view with no adapter position yields -1, which minus the header count stays negative,
        // so it gets no gap.
        int dataPos = parent.getChildAdapterPosition(view) - mHeaderViewCount;
        // Only the top is offset; it reserves exactly the space onDraw fills.
        outRect.set(0, hasTitle(dataPos) ? mTitleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int dataPos = parent.getChildAdapterPosition(child) - mHeaderViewCount;
            if (hasTitle(dataPos)) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The title's bottom sits on the child's top margin edge, filling the gap
                // getItemOffsets reserved.
                int bottom = child.getTop() - params.topMargin;
                drawTitle(c, left, right, bottom - mTitleHeight, bottom, tagAt(dataPos));
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // findFirstVisibleItemPosition exists only on LinearLayoutManager, so other managers get
        // no pinned title.
        if (mDatas == null || !(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int firstPos = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        int dataPos = firstPos - mHeaderViewCount;
        // A header row at the top, or an untagged row, shows no pinned title.
        if (dataPos < 0 || dataPos >= mDatas.size() || tagAt(dataPos) == null) {
            return;
        }
        RecyclerView.ViewHolder holder = parent.findViewHolderForLayoutPosition(firstPos);
        if (holder == null) {
            return;
        }
        View child = holder.itemView;
        int top = parent.getPaddingTop();
        boolean pushed = false;
        // The push applies when the next row starts a group and the first row's bottom has risen
        // above the title's height. With top 0, height 60 and child bottom 40, the title is moved
        // up 20 so its bottom follows the child.
        if (dataPos + 1 < mDatas.size() && hasTitle(dataPos + 1) && child.getBottom() < top + mTitleHeight) {
            // The next group's title pushes the pinned one up.
            c.save();
            c.translate(0, child.getBottom() - top - mTitleHeight);
            pushed = true;
        }
        // Drawn in onDrawOver so it covers the rows scrolling beneath it.
        drawTitle(c, parent.getPaddingLeft(), parent.getWidth() - parent.getPaddingRight(), top, top + mTitleHeight, tagAt(dataPos));
        if (pushed) {
            c.restore();
        }
    }

    private void drawTitle(Canvas c, int left, int right, int top, int bottom, String tag) {
        mPaint.setColor(mColorTitleBg);
        c.drawRect(left, top, right, bottom, mPaint);
        mPaint.setColor(mColorTitleFont);
        mPaint.getTextBounds(tag, 0, tag.length(), mBounds);
        // The baseline sits half the spare height above the bottom. With a 60px title and 20px
        // text, it is 20px above the bottom. This uses mTitleHeight, which equals bottom minus top
        // for both callers.
        c.drawText(tag, left + mTextLeft, bottom - (mTitleHeight - mBounds.height()) / 2f, mPaint);
    }
}
