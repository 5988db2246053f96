/*
 * Process-wide holder of the renderer list. Every method is synchronized, so the list is always
 * replaced or cleared whole.
 */
package cn.synoza.videoplayer.dlnaupnp.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The renderers last listed to the user.
 */
public class ClingDeviceList {

    /**
     * Created lazily by getInstance(); destroy() empties the list but keeps this instance.
     */
    private static ClingDeviceList INSTANCE;

    private final List<ClingDevice> mClingDeviceList = new ArrayList<>();

    public static synchronized ClingDeviceList getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ClingDeviceList();
        }
        return INSTANCE;
    }

    /**
     * Copies the elements in; a null collection leaves the list empty.
     */
    public synchronized void setClingDeviceList(Collection<ClingDevice> list) {
        mClingDeviceList.clear();
        if (list != null) {
            mClingDeviceList.addAll(list);
        }
    }

    public synchronized void destroy() {
        mClingDeviceList.clear();
    }
}
