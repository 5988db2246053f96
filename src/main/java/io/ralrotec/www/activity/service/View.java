/*
 * Empty marker type that Presenter.attachView accepts and screen-specific views extend.
 */
package io.ralrotec.www.activity.service;

public interface View {
}
