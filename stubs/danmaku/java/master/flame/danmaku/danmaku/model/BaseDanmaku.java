// Stand-in for DanmakuFlameMaster (master.flame.danmaku): small own replacement with only the members this app calls.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {

    public static final int TYPE_SCROLL_RL = 1;
    public static final int TYPE_FIX_BOTTOM = 4;
    public static final int TYPE_FIX_TOP = 5;
    public static final int TYPE_SCROLL_LR = 6;

    public CharSequence text;
    public int padding;
    public boolean isLive;
    public byte priority;
    /** Text size in pixels. */
    public float textSize;
    public int textColor;
    /** 0 draws no underline. */
    public int underlineColor;

    private final int mType;
    private long mTime;

    public BaseDanmaku(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    /** When the danmaku appears on the danmaku clock, in milliseconds. */
    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        mTime = time;
    }
}
