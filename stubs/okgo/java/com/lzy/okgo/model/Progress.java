// Stand-in for OkGo 3.x (com.lzy.okgo): small own replacement over okhttp3 with only the members this app calls.
package com.lzy.okgo.model;

/** Download progress: bytes written so far and the content length (-1 when unknown). */
public class Progress {
    public long totalSize = -1;
    public long currentSize;
    public String filePath;

    @Override
    public String toString() {
        return "Progress{currentSize=" + currentSize + ", totalSize=" + totalSize + ", filePath=" + filePath + "}";
    }
}
