/*
 * Wraps one named private SharedPreferences file with typed getters and setters that ignore null
 * or empty keys, plus counter helpers and storage of Serializable objects as hex text. Most writes
 * use apply, which updates the in-memory values at once and writes to disk in the background;
 * setLongValueSync and setSerializableObject use commit, which writes before returning. The file
 * is opened in the constructor, so with a null Context no preferences exist and any later call
 * that reaches them throws NullPointerException.
 */
package cn.synoza.videoplayer.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SharePreferencesUtils {
    private SharedPreferences mSharedPreferences;

    public SharePreferencesUtils(Context context, String name) {
        if (context != null) {
            mSharedPreferences = context.getSharedPreferences(name,
                    Context.MODE_PRIVATE);
        }
    }

    /**
     * Read-modify-write: an absent key counts as 0, so the first call stores and returns 1 and a
     * stored 4 becomes 5; Integer.MAX_VALUE wraps to Integer.MIN_VALUE. A null or empty key
     * returns 0 without writing.
     */
    @SuppressLint("CommitPrefEdits")
    public int increase(String key) {
        if (key == null || "".equals(key)) {
            return 0;
        }
        int value = mSharedPreferences.getInt(key, 0) + 1;
        Editor editor = mSharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();

        return value;
    }

    public void clear() {
        Editor editor = mSharedPreferences.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Mirror of increase: an absent key becomes -1 on the first call.
     */
    @SuppressLint("CommitPrefEdits")
    public int decrease(String key) {
        if (key == null || "".equals(key)) {
            return 0;
        }
        int value = mSharedPreferences.getInt(key, 0) - 1;
        Editor editor = mSharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
        return value;
    }

    @SuppressLint("CommitPrefEdits")
    public void setLongValue(String key, long timeStamp) {
        if (key == null || "".equals(key)) {
            return;
        }
        Editor editor = mSharedPreferences.edit();
        editor.putLong(key, timeStamp);
        editor.apply();
    }

    /**
     * Same as setLongValue, but commit blocks until the value is written to disk.
     */
    public void setLongValueSync(String key, long timeStamp) {
        if (key == null || "".equals(key)) {
            return;
        }
        Editor editor = mSharedPreferences.edit();
        editor.putLong(key, timeStamp);
        editor.commit();
    }

    public void setIntValue(String key, int value) {
        if (key == null || "".equals(key)) {
            return;
        }
        Editor editor = mSharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * A null or empty key yields 0 while a key never stored yields -1, so the two cases can be
     * told apart.
     */
    public int getIntValue(String key) {
        return key == null || "".equals(key) ? 0
                : mSharedPreferences.getInt(key, -1);
    }

    /**
     * A null or empty key returns 0, not def; def applies only to a valid key with no stored
     * value.
     */
    public int getIntValue(String key, int def) {
        return key == null || "".equals(key) ? 0 : mSharedPreferences.getInt(
                key, def);
    }

    public long getLongValue(String key) {
        return key == null || "".equals(key) ? 0L : mSharedPreferences
                .getLong(key, -1L);
    }

    public long getLongValue(String key, long def) {
        return key == null || "".equals(key) ? 0L : mSharedPreferences
                .getLong(key, def);
    }

    public void setBoolean(String key, boolean value) {
        if (key == null || "".equals(key)) {
            return;
        }
        Editor editor = mSharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Unlike the numeric getters, a null or empty key falls back to def here.
     */
    public boolean getBoolean(String key, boolean def) {
        return key == null || "".equals(key) ? def : mSharedPreferences
                .getBoolean(key, def);
    }

    public void setStringValue(String key, String value) {
        if (key == null || "".equals(key)) {
            return;
        }
        Editor editor = mSharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public String getStringValue(String key) {
        return key == null || "".equals(key) ? ""
                : mSharedPreferences.getString(key, "");
    }

    /**
     * A null or empty key returns an empty string rather than defValue.
     */
    public String getStringValue(String key, String defValue) {
        return key == null || "".equals(key) ? ""
                : mSharedPreferences.getString(key, defValue);
    }

    @SuppressLint("CommitPrefEdits")
    public void setCounterValue(String key, int value) {
        if (key == null || "".equals(key)) {
            return;
        }
        Editor editor = mSharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Returns -1 both for a blank key and for a key with no stored counter.
     */
    public int getCounter(String key) {
        return key == null || "".equals(key) ? -1 : mSharedPreferences.getInt(
                key, -1);
    }

    @SuppressLint("CommitPrefEdits")
    public void resetCounter(String key) {
        if (key == null || key.length() == 0) {
            return;
        }
        Editor editor = mSharedPreferences.edit();
        editor.putInt(key, 0);
        editor.apply();
    }

    /**
     * All valid keys go into one editor that is applied once; null and empty entries are skipped,
     * and if none remain nothing is written.
     */
    @SuppressLint("CommitPrefEdits")
    public void resetCounter(String[] keys) {
        if (keys == null || keys.length == 0) {
            return;
        }
        boolean needCommit = false;
        Editor editor = mSharedPreferences.edit();
        for (String key : keys) {
            if (key == null || "".equals(key)) {
                continue;
            }
            editor.putInt(key, 0);
            needCommit = true;
        }
        if (needCommit) {
            editor.apply();
        }
    }

    /**
     * 保存对象
     */
    public void setSerializableObject(String key, Object obj)
            throws IOException {
        // Java serialization requires the object and everything it references to implement
        // Serializable, or writeObject throws NotSerializableException. The bytes are stored as a
        // hex string through ConvertUtils and committed synchronously.
        Editor editor = mSharedPreferences.edit();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(obj);
        editor.putString(key,
                ConvertUtils.bytesToHexString(baos.toByteArray()));
        editor.commit();
    }

    /**
     * 获取存储的对象
     */
    public Object getSerializableObject(String key) throws IOException,
            ClassNotFoundException {
        // Reverses setSerializableObject: a blank key or a missing string returns null; otherwise
        // the hex text is turned back into bytes and deserialized, so the stored class must still
        // be loadable or ClassNotFoundException is thrown.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        String objStr = mSharedPreferences.getString(key, "");
        if (TextUtils.isEmpty(objStr)) {
            return null;
        }
        byte[] objUncompress = ConvertUtils.hexStringToBytes(objStr);
        ByteArrayInputStream bais = new ByteArrayInputStream(objUncompress);
        ObjectInputStream ois = new ObjectInputStream(bais);
        return ois.readObject();
    }
}
