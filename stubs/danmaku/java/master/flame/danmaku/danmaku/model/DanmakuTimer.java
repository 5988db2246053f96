// Stand-in for DanmakuFlameMaster (master.flame.danmaku): small own replacement with only the members this app calls.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {

    /** The danmaku clock in milliseconds. */
    public long currMillisecond;
}
