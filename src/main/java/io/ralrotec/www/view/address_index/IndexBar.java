/*
 * Vertical letter bar that drives a list scrolled by a LinearLayoutManager. setmSourceDatas tags
 * the entries through DataHelper and, in real-index mode, builds the letter list from those tags.
 * The bar's inner height is split into equal slots, one per letter. A touch maps its y to a slot;
 * on each change of slot the bar shows the letter in the hint view and scrolls to the first entry
 * with that tag, offset by the header count. DataHelper turns each target text into uppercase
 * pinyin and sorts entries by it.
 */
package io.ralrotec.www.view.address_index;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Side bar of index letters. Touching a letter shows it in the hint TextView and scrolls the list
 * to the first entry with that tag. With setNeedRealIndex(true) it lists only the tags present in
 * the data, in data order; otherwise A-Z and #.
 */
public class IndexBar extends View {

    private static final String[] DEFAULT_INDEX = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /**
     * Letters drawn from top to bottom. The list starts as the default set and is replaced only in
     * real-index mode.
     */
    private List<String> mIndexDatas = new ArrayList<>(Arrays.asList(DEFAULT_INDEX));
    private boolean isNeedRealIndex;
    private TextView mPressedShowTextView;
    private LinearLayoutManager mLayoutManager;
    /**
     * Rows shown before the source list; added to the found index when scrolling.
     */
    private int mHeaderViewCount;
    private List<? extends BaseIndexPinyinBean> mSourceDatas;
    private final DataHelper mDataHelper = new DataHelper();

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mTextBounds = new Rect();
    private float mGapHeight;
    /**
     * Slot of the current touch, or -1 when not touched, so repeated moves within one slot do
     * nothing.
     */
    private int mPressedIndex = -1;
    private static final int PRESSED_BACKGROUND = 0x39000000;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        mPaint.setColor(0xFF666666);
    }

    public IndexBar setmPressedShowTextView(TextView pressedShowTextView) {
        mPressedShowTextView = pressedShowTextView;
        return this;
    }

    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        isNeedRealIndex = needRealIndex;
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        return this;
    }

    public IndexBar setHeaderViewCount(int headerViewCount) {
        mHeaderViewCount = headerViewCount;
        return this;
    }

    /**
     * Takes the list as it is shown (headers first, then the sorted rows); gives tags to rows that
     * have none yet, without reordering.
     */
    public IndexBar setmSourceDatas(List<? extends BaseIndexPinyinBean> sourceDatas) {
        mSourceDatas = sourceDatas;
        // Tags must exist before the real index is built from them.
        mDataHelper.convert(sourceDatas);
        if (isNeedRealIndex) {
            // Keeps first-seen order and drops duplicate and null tags, so an entry with a fixed
            // tag puts its letter where the entry sits in the list.
            mIndexDatas = new ArrayList<>();
            for (BaseIndexPinyinBean bean : sourceDatas) {
                String tag = bean.getBaseIndexTag();
                if (tag != null && !mIndexDatas.contains(tag)) {
                    mIndexDatas.add(tag);
                }
            }
        }
        // The letter count may have changed, so the slots are recomputed now rather than only on
        // the next size change.
        computeGapHeight();
        requestLayout();
        invalidate();
        return this;
    }

    public DataHelper getDataHelper() {
        return mDataHelper;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An exact width is used as given. Otherwise the bar is as wide as its widest letter, plus
        // padding and 8dp on each side, capped by any AT_MOST limit.
        if (widthMode == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int textWidth = 0;
        for (String index : mIndexDatas) {
            mPaint.getTextBounds(index, 0, index.length(), mTextBounds);
            textWidth = Math.max(textWidth, mTextBounds.width());
        }
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        int width = textWidth + getPaddingLeft() + getPaddingRight() + padding * 2;
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, MeasureSpec.getSize(widthMeasureSpec));
        }
        // Height comes from the spec; an unbounded spec gives the minimum height.
        setMeasuredDimension(width, getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        computeGapHeight();
    }

    private void computeGapHeight() {
        int count = mIndexDatas.size();
        // Slot height is the inner height divided by the letter count, e.g. 540px over 27 letters
        // gives 20px each. With no letters the value is zero, and touch handling then skips the
        // lookup.
        mGapHeight = count == 0 ? 0 : (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) count;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left = getPaddingLeft();
        int width = getWidth() - left - getPaddingRight();
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < mIndexDatas.size(); i++) {
            String index = mIndexDatas.get(i);
            float centerY = getPaddingTop() + mGapHeight * i + mGapHeight / 2;
            // Ascent is negative, so subtracting half of ascent plus descent puts the baseline
            // where the glyphs come out centred on centerY.
            float baseline = centerY - (fm.ascent + fm.descent) / 2;
            // Each letter is centred horizontally in the inner width.
            canvas.drawText(index, left + (width - mPaint.measureText(index)) / 2, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setBackgroundColor(PRESSED_BACKGROUND);
                if (mGapHeight > 0 && !mIndexDatas.isEmpty()) {
                    // Slot from the touch y, clamped so that touches above or below the bar pick
                    // the first or last letter. With 20px slots, a y of 45 below the top padding
                    // gives slot 2.
                    int index = (int) ((event.getY() - getPaddingTop()) / mGapHeight);
                    index = Math.max(0, Math.min(index, mIndexDatas.size() - 1));
                    if (index != mPressedIndex) {
                        mPressedIndex = index;
                        onIndexPressed(mIndexDatas.get(index));
                    }
                }
                // Consuming DOWN keeps the MOVE events of the same gesture coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            // Any other action also ends the press and resets the state.
            default:
                setBackgroundColor(Color.TRANSPARENT);
                mPressedIndex = -1;
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(View.GONE);
                }
                return true;
        }
    }

    private void onIndexPressed(String text) {
        if (mPressedShowTextView != null) {
            mPressedShowTextView.setVisibility(View.VISIBLE);
            mPressedShowTextView.setText(text);
        }
        // The hint still shows when no list is attached.
        if (mLayoutManager == null || mSourceDatas == null) {
            return;
        }
        for (int i = 0; i < mSourceDatas.size(); i++) {
            if (text.equals(mSourceDatas.get(i).getBaseIndexTag())) {
                // Pins the first entry with the tag to the top. A letter with no entries, which
                // the default set allows, leaves the list where it is.
                mLayoutManager.scrollToPositionWithOffset(i + mHeaderViewCount, 0);
                return;
            }
        }
    }

    /**
     * Fills pinyin and index tag (first pinyin letter, or # when it is no letter) and sorts by
     * pinyin with # last.
     */
    public static class DataHelper {

        /**
         * Readings of characters that pinyin4j lists under another reading first, as used in
         * place names (重庆, 厦门, 长沙, 蚌埠, 六安).
         */
        private static final Map<Character, String> PLACE_READINGS = new HashMap<>();

        static {
            PLACE_READINGS.put('重', "CHONG");
            PLACE_READINGS.put('厦', "XIA");
            PLACE_READINGS.put('长', "CHANG");
            PLACE_READINGS.put('蚌', "BENG");
            PLACE_READINGS.put('六', "LU");
        }

        public void sortSourceDatas(List<? extends BaseIndexPinyinBean> datas) {
            if (datas == null) {
                return;
            }
            // Fills the pinyin first, because the comparator reads it.
            convert(datas);
            Collections.sort(datas, new Comparator<BaseIndexPinyinBean>() {
                @Override
                public int compare(BaseIndexPinyinBean a, BaseIndexPinyinBean b) {
                    // Entries tagged # go after all others; the rest compare by their whole
                    // uppercase pinyin string.
                    boolean aOther = "#".equals(a.getBaseIndexTag());
                    boolean bOther = "#".equals(b.getBaseIndexTag());
                    if (aOther != bOther) {
                        return aOther ? 1 : -1;
                    }
                    return a.getBaseIndexPinyin().compareTo(b.getBaseIndexPinyin());
                }
            });
        }

        void convert(List<? extends BaseIndexPinyinBean> datas) {
            for (BaseIndexPinyinBean bean : datas) {
                // Entries with fixed tags and entries already converted are left alone, so
                // repeated calls keep earlier results.
                if (!bean.isNeedToPinyin() || bean.getBaseIndexPinyin() != null) {
                    continue;
                }
                String pinyin = toPinyin(bean.getTarget());
                bean.setBaseIndexPinyin(pinyin);
                String first = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1);
                // The tag is the first pinyin character if it is A-Z, otherwise #; an empty target
                // gives #. For example, target "abc" gives "ABC" and tag A, while "3D" gives "3D"
                // and tag #.
                bean.setBaseIndexTag(first.matches("[A-Z]") ? first : "#");
            }
        }

        private String toPinyin(String text) {
            StringBuilder sb = new StringBuilder();
            if (text == null) {
                return "";
            }
            for (char c : text.toCharArray()) {
                String reading = PLACE_READINGS.get(c);
                if (reading == null) {
                    String[] readings = PinyinHelper.toHanyuPinyinStringArray(c);
                    // Uses only the first reading, with tone digits and other non-letters
                    // stripped. Characters without a reading are kept as they are, so Latin
                    // letters and digits pass through.
                    reading = readings != null && readings.length > 0
                            ? readings[0].replaceAll("[^A-Za-z]", "") : String.valueOf(c);
                }
                // Uppercasing makes Latin input sort and tag the same way as pinyin.
                sb.append(reading.toUpperCase());
            }
            return sb.toString();
        }
    }
}
