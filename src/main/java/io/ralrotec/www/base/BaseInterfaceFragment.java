/*
 * Hooks BaseFragment.onCreateView calls in order: onCreateView, initData, initEventListeners.
 */
package io.ralrotec.www.base;

public interface BaseInterfaceFragment {

    void onCreateView();

    void initData();

    void initEventListeners();
}
