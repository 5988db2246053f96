// Stand-in for DanmakuFlameMaster (master.flame.danmaku): small own replacement with only the members this app calls.
package master.flame.danmaku.danmaku.loader.android;

import java.io.InputStream;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.parser.IDataSource;

public class DanmakuLoaderFactory {

    public static final String TAG_BILI = "bili";

    /**
     * A loader that keeps the stream it is given as its data source; null for an unknown tag.
     */
    public static ILoader create(String tag) {
        if (!TAG_BILI.equalsIgnoreCase(tag)) {
            return null;
        }
        return new ILoader() {
            private IDataSource<InputStream> mDataSource;

            @Override
            public void load(final InputStream in) throws IllegalDataException {
                if (in == null) {
                    throw new IllegalDataException("no danmaku data");
                }
                mDataSource = new IDataSource<InputStream>() {
                    @Override
                    public InputStream data() {
                        return in;
                    }
                };
            }

            @Override
            public IDataSource<?> getDataSource() {
                return mDataSource;
            }
        };
    }
}
