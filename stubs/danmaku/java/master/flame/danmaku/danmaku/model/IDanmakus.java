// Stand-in for DanmakuFlameMaster (master.flame.danmaku): small own replacement with only the members this app calls.
package master.flame.danmaku.danmaku.model;

import java.util.Collection;

public interface IDanmakus {

    boolean addItem(BaseDanmaku item);

    int size();

    /** The latest danmaku, or null when empty. */
    BaseDanmaku last();

    /** A copy of the danmakus in time order. */
    Collection<BaseDanmaku> getCollection();
}
