/*
 * Hooks an activity implements for creation, data loading and listener setup.
 */
package io.ralrotec.www.base;

public interface BaseInterface {

    void onCreate();

    void initData();

    void initEventListeners();
}
