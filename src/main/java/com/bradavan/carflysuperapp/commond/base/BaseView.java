/*
 * View side of the presenter pair: it receives its presenter and shows or hides a progress
 * message.
 */
package com.bradavan.carflysuperapp.commond.base;

public interface BaseView<T extends Presenter> {

  void setPresenter(T presenter);

  void dismissProgress();

  void showProgress(int messageRes);
}
