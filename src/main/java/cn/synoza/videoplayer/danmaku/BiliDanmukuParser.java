/*
 * Turns a Bilibili danmaku XML stream into a Danmakus collection for the flame danmaku library.
 * parse() walks the pull parser over each d element, splits its p attribute, builds an item
 * through a DanmakuFactory and adds it. An XML or read error ends the walk and returns the items
 * gathered up to that point.
 */
package cn.synoza.videoplayer.danmaku;

import android.content.res.Resources;
import android.graphics.Color;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuFactory;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Reads Bilibili danmaku XML: &lt;i&gt;&lt;d p='time,type,size,color,...'&gt;text&lt;/d&gt;&lt;/i&gt;,
 * time in seconds, color a decimal RGB value. Entries of an unknown type or with a bad p are
 * skipped.
 */
public class BiliDanmukuParser extends BaseDanmakuParser {

    @Override
    protected Danmakus parse() {
        Danmakus result = new Danmakus();
        // Only an InputStream source is read; any other source, or no source at all, yields an
        // empty collection instead of an error.
        if (mDataSource == null || !(mDataSource.data() instanceof InputStream)) {
            return result;
        }
        // Uses the factory from the config context when one is set, and a new one otherwise.
        DanmakuFactory factory = mContext != null ? mContext.mDanmakuFactory : new DanmakuFactory();
        float density = Resources.getSystem().getDisplayMetrics().density;
        try {
            XmlPullParser xml = Xml.newPullParser();
            xml.setInput((InputStream) mDataSource.data(), "UTF-8");
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event != XmlPullParser.START_TAG || !"d".equals(xml.getName())) {
                    continue;
                }
                String p = xml.getAttributeValue(null, "p");
                // The text is read before the p check; either way the loop goes on from the
                // element's end.
                String text = xml.nextText();
                String[] values = p == null ? new String[0] : p.split(",");
                if (values.length < 4) {
                    continue;
                }
                try {
                    // The second field picks the kind of item; a null from the factory skips the
                    // entry.
                    BaseDanmaku item = factory.createDanmaku(Integer.parseInt(values[1].trim()));
                    if (item == null) {
                        continue;
                    }
                    // Converts seconds to ms, so a p time of 12.5 gives 12500.
                    item.setTime((long) (Float.parseFloat(values[0].trim()) * 1000));
                    // Scales the XML size by display density and 0.8: a size of 25 on density 2
                    // gives 40.
                    item.textSize = Float.parseFloat(values[2].trim()) * density * 0.8f;
                    // Sets the alpha bits to opaque, so 16777215 becomes 0xFFFFFFFF; parsing as a
                    // long also accepts values above the int range before the cast.
                    item.textColor = (int) (Long.parseLong(values[3].trim()) | 0xFF000000L);
                    item.text = text;
                    item.underlineColor = Color.TRANSPARENT;
                    result.addItem(item);
                } catch (NumberFormatException e) {
                    // A malformed entry is left out.
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
