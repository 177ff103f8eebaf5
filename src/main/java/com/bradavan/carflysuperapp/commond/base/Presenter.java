/*
 * Contract for presenters: attach a view, then detach it when the view goes away.
 */
package com.bradavan.carflysuperapp.commond.base;

public interface Presenter<T> {

  void detach();

  void attachView(T view);
}
