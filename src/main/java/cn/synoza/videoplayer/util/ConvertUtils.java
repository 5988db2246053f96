package cn.synoza.videoplayer.util;

/**
 * Hex conversion of byte arrays.
 */
public class ConvertUtils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private ConvertUtils() {
    }

    /**
     * Lower-case hex, two characters a byte; null or empty gives null.
     */
    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            chars[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
            chars[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(chars);
    }

    /**
     * The reverse of bytesToHexString, in either case; null, empty or odd-length gives null.
     */
    public static byte[] hexStringToBytes(String hex) {
        if (hex == null || hex.length() == 0 || hex.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
