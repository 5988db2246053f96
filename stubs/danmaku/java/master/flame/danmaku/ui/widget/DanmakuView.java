// Stand-in for DanmakuFlameMaster (master.flame.danmaku): small own replacement with only the members this app calls.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.IdentityHashMap;
import java.util.Map;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Draws the danmakus whose time has come on its own clock: the clock starts at start(), stops at
 * pause(), runs on at resume() and jumps at seekTo(). A danmaku stays on screen for
 * DURATION ms (scrolling ones times the context's scroll speed factor).
 */
public class DanmakuView extends View implements IDanmakuView {

    private static final long DURATION = 3800;

    private final Danmakus mDanmakus = new Danmakus();
    private final Map<BaseDanmaku, Integer> mLines = new IdentityHashMap<>();
    private final int[] mNextLine = new int[8];
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DanmakuTimer mTimer = new DanmakuTimer();

    private DanmakuContext mContext;
    private DrawHandler.Callback mCallback;
    private OnDanmakuClickListener mClickListener;
    private Danmakus mPressed;

    private volatile boolean mPrepared;
    private volatile boolean mStarted;
    private volatile boolean mPaused;
    private boolean mShown = true;
    /** Clock value while stopped or paused; while running, uptime minus mBase. */
    private long mTime;
    private long mBase;

    public DanmakuView(Context context) {
        this(context, null);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(DrawHandler.Callback callback) {
        mCallback = callback;
    }

    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
        mClickListener = listener;
    }

    public void enableDanmakuDrawingCache(boolean enable) {
        // Nothing is cached: every frame is drawn from the text.
    }

    /**
     * Parses the danmakus at once and then reports prepared() to the callback.
     */
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        // Parsing and the prepared() call both happen here on the calling thread, unlike
        // DanmakuFlameMaster, which prepares on its own draw thread and reports prepared() from
        // there.
        mContext = config;
        parser.setConfig(config);
        IDanmakus parsed = parser.getDanmakus();
        synchronized (this) {
            mDanmakus.clear();
            mLines.clear();
            if (parsed != null) {
                for (BaseDanmaku d : parsed.getCollection()) {
                    mDanmakus.addItem(d);
                }
            }
        }
        mPrepared = true;
        if (mCallback != null) {
            mCallback.prepared();
        }
    }

    public boolean isPrepared() {
        return mPrepared;
    }

    public boolean isPaused() {
        return mPaused;
    }

    public synchronized void start() {
        mStarted = true;
        mPaused = false;
        mBase = SystemClock.uptimeMillis() - mTime;
        postInvalidate();
    }

    public synchronized void pause() {
        if (mStarted && !mPaused) {
            mTime = SystemClock.uptimeMillis() - mBase;
        }
        mPaused = true;
    }

    public synchronized void resume() {
        if (mPaused) {
            mPaused = false;
            mBase = SystemClock.uptimeMillis() - mTime;
        }
        postInvalidate();
    }

    public synchronized void seekTo(Long ms) {
        mTime = ms == null ? 0 : ms;
        mBase = SystemClock.uptimeMillis() - mTime;
        postInvalidate();
    }

    public synchronized long getCurrentTime() {
        return mStarted && !mPaused ? SystemClock.uptimeMillis() - mBase : mTime;
    }

    public void show() {
        mShown = true;
        postInvalidate();
    }

    public void hide() {
        mShown = false;
        postInvalidate();
    }

    public synchronized void addDanmaku(BaseDanmaku danmaku) {
        mDanmakus.addItem(danmaku);
        postInvalidate();
    }

    public synchronized void release() {
        mPrepared = false;
        mStarted = false;
        mPaused = false;
        mTime = 0;
        mDanmakus.clear();
        mLines.clear();
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mShown || !mPrepared || !mStarted) {
            return;
        }
        long now = getCurrentTime();
        mTimer.currMillisecond = now;
        if (mCallback != null) {
            mCallback.updateTimer(mTimer);
        }
        RectF r = new RectF();
        for (BaseDanmaku d : mDanmakus.getCollection()) {
            if (bounds(d, now, r)) {
                drawText(canvas, d, r);
            }
        }
        if (!mPaused) {
            postInvalidateOnAnimation();
        }
    }

    /**
     * Where d is at clock time now; false when it is not on screen then.
     */
    private synchronized boolean bounds(BaseDanmaku d, long now, RectF out) {
        int type = d.getType();
        boolean scroll = type == BaseDanmaku.TYPE_SCROLL_RL || type == BaseDanmaku.TYPE_SCROLL_LR;
        long duration = scroll && mContext != null ? (long) (DURATION * mContext.scrollSpeedFactor) : DURATION;
        long elapsed = now - d.getTime();
        if (d.text == null || elapsed < 0 || elapsed >= duration || type < 0 || type >= mNextLine.length) {
            return false;
        }
        mPaint.setTextSize(d.textSize);
        float w = mPaint.measureText(d.text.toString()) + 2 * d.padding;
        float h = d.textSize + 2 * d.padding;
        float lineHeight = h + (mContext == null ? 0 : mContext.margin);
        Integer line = mLines.get(d);
        if (line == null) {
            // Lines are handed out in turn per type with no check for overlap, and
            // duplicateMergingEnabled and overlappingEnabled are never read, unlike
            // DanmakuFlameMaster, which merges duplicates and keeps danmakus apart when asked to.
            int lines = Math.max(1, (int) (getHeight() / Math.max(1f, lineHeight)));
            Integer max = mContext == null ? null : mContext.maximumLines.get(type);
            if (max != null && max > 0) {
                lines = Math.min(lines, max);
            }
            line = mNextLine[type] % lines;
            mNextLine[type] = line + 1;
            mLines.put(d, line);
        }
        float top = type == BaseDanmaku.TYPE_FIX_BOTTOM ? getHeight() - (line + 1) * lineHeight : line * lineHeight;
        float progress = (float) elapsed / duration;
        float left;
        if (type == BaseDanmaku.TYPE_SCROLL_RL) {
            left = getWidth() - progress * (getWidth() + w);
        } else if (type == BaseDanmaku.TYPE_SCROLL_LR) {
            left = progress * (getWidth() + w) - w;
        } else {
            left = (getWidth() - w) / 2;
        }
        out.set(left, top, left + w, top + h);
        return true;
    }

    private void drawText(Canvas canvas, BaseDanmaku d, RectF r) {
        String text = d.text.toString();
        mPaint.setTextSize(d.textSize);
        float x = r.left + d.padding;
        float y = r.top + d.padding - mPaint.ascent();
        // Only the stroke style is drawn here, so DANMAKU_STYLE_SHADOW looks the same as NONE,
        // unlike DanmakuFlameMaster, which draws a shadow for it.
        if (mContext != null && mContext.danmakuStyle == IDisplayer.DANMAKU_STYLE_STROKEN) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mContext.strokeWidth);
            mPaint.setColor(d.textColor == Color.BLACK ? Color.WHITE : Color.BLACK);
            canvas.drawText(text, x, y, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
        }
        mPaint.setColor(d.textColor);
        canvas.drawText(text, x, y, mPaint);
        if (d.underlineColor != 0) {
            mPaint.setColor(d.underlineColor);
            canvas.drawLine(r.left, r.bottom, r.right, r.bottom, mPaint);
        }
    }

    /**
     * With a click listener set, a tap on danmakus goes to onDanmakuClick with the danmakus under
     * it; other touches are left to the views below.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mClickListener == null || !mShown || !mStarted) {
            return super.onTouchEvent(event);
        }
        // Only taps are handled and onDanmakuLongClick is never called, unlike DanmakuFlameMaster,
        // which sends long presses on danmakus to it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            long now = getCurrentTime();
            RectF r = new RectF();
            Danmakus hit = new Danmakus();
            for (BaseDanmaku d : mDanmakus.getCollection()) {
                if (bounds(d, now, r) && r.contains(event.getX(), event.getY())) {
                    hit.addItem(d);
                }
            }
            mPressed = hit.size() > 0 ? hit : null;
            return mPressed != null;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && mPressed != null) {
            Danmakus pressed = mPressed;
            mPressed = null;
            if (!mClickListener.onDanmakuClick(pressed)) {
                mClickListener.onViewClick(this);
            }
            return true;
        }
        return mPressed != null;
    }
}
