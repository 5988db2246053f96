/*
 * Describes one variant stream of an M3U8 playlist: its URL, bandwidth, resolution and optional
 * name. It also builds a display label from these.
 */
package cn.synoza.videoplayer.bean;

@SuppressWarnings("unused")
public class M3u8PlayList {

    public M3u8PlayList(String url, int bandWidth, int resolution, String name) {
        this.url = url;
        this.bandWidth = bandWidth;
        this.resolution = resolution;
        this.name = name;
    }

    private String url;
    private int bandWidth;
    private int resolution;
    private String name;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setBandWidth(int bandWidth) {
        this.bandWidth = bandWidth;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getBandWidth() {
        return bandWidth;
    }

    public int getResolution() {
        return resolution;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The label is chosen in priority order: the name if it is not null, otherwise the resolution
     * plus "P" unless it is -1, otherwise the bandwidth scaled by integer division by 1024.
     * Examples: 720 gives "720P"; with resolution -1, 800 gives "800bit", 512000 gives "500Kb"
     * (500/1024 is 0) and 3145728 gives "3Mb".
     */
    public String getUrlName() {
        String urlName;
        if (this.name != null) {
            urlName = this.name;
        } else {
            if (resolution != -1) {
                urlName = resolution + "P";
            } else {
                int kb = bandWidth / 1024;
                if (kb < 1) {
                    urlName = bandWidth + "bit";
                } else {
                    int mb = kb / 1024;
                    if (mb < 1) {
                        urlName = kb + "Kb";
                    } else {
                        urlName = mb + "Mb";
                    }
                }
            }
        }
        return urlName;
    }
}
