/*
 * Holds eight public string fields for one movie entry, with no methods, and is Serializable.
 */
package io.ralrotec.www.bean;

import java.io.Serializable;

public class MultiItem implements Serializable {
    public String CreateDate;
    public String MovieId;
    public String MovieName;
    public String MovieTitle;
    public String PosterUrl;
    public String SourceType;
    public String ThirdUrl;
    public String ThumbnailUrl;
}
