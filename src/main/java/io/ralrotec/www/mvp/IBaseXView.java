/*
 * Contract for a view that exposes its hosting Activity, with the caller's expected Activity
 * subtype inferred through the generic return type.
 */
package io.ralrotec.www.mvp;

import android.app.Activity;

public interface IBaseXView {

    /**
     * 获取当前View的Activity
     *
     * @return
     */
    public <T extends Activity> T getSelfActivity();
}
