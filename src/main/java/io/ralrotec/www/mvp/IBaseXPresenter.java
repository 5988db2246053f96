/*
 * Contract for a presenter that can release its view and report whether a view is currently
 * attached.
 */
package io.ralrotec.www.mvp;

public interface IBaseXPresenter {

    void detachView();
    boolean isViewAttach();
}
