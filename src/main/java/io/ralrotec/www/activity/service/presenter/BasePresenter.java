/*
 * Empty class that declares no fields or methods.
 */
package io.ralrotec.www.activity.service.presenter;

public class BasePresenter {
}
