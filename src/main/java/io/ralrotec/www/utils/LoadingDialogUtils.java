package io.ralrotec.www.utils;

import android.content.Context;

/**
 * Base of UpDateUtils: keeps the context its subclasses work with.
 */
public class LoadingDialogUtils {
    protected final Context context;

    public LoadingDialogUtils(Context context) {
        this.context = context;
    }
}
