package io.ralrotec.www.utils;

public class FileUtils {

    /**
     * The text after the last dot of a file name ("a.b.mp4" gives "mp4"), or "" when there is none.
     */
    public static String getExtensionName(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        return dot >= 0 && dot < fileName.length() - 1 ? fileName.substring(dot + 1) : "";
    }
}
