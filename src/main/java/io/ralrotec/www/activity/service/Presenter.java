/*
 * Contract that each screen presenter implements: lifecycle callbacks plus attaching a view.
 */
package io.ralrotec.www.activity.service;

public interface Presenter {

    // 生命周期
    void onCreate();
    void onStop();
    void onDestroy();
    // 依附View
    void attachView(View view);
}
