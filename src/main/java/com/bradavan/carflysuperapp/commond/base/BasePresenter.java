/*
 * Presenter base that holds its view and the RxJava subscriptions it starts. attachView stores the
 * view and hands this presenter back to it. detach drops the view and disposes every subscription
 * added through addDisposable. errorConsumer is a ready-made error handler for those
 * subscriptions.
 */
package com.bradavan.carflysuperapp.commond.base;

import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.utils.Preconditions;
import com.bradavan.lib.base.utils.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class BasePresenter<T extends BaseView> implements Presenter<T> {

  protected T view;

  protected CompositeDisposable disposables;

  @Override public void detach() {
    this.view = null;
    disposeAll();
  }

  @Override public void attachView(T view) {
    this.view = Preconditions.checkNotNull(view);
    this.view.setPresenter(this);
  }

  protected void addDisposable(Disposable disposable) {
    if (disposables == null) {
      // Created lazily, so a presenter that never subscribes never allocates one.
      disposables = new CompositeDisposable();
    }
    disposables.add(disposable);
  }

  protected void disposeAll() {
    if (disposables != null) {
      // Disposing the composite also disposes everything added so far. Anything added to it
      // afterwards is disposed at once.
      disposables.dispose();
    }
  }

  protected Consumer<Throwable> errorConsumer = new Consumer<Throwable>() {
    @Override public void accept(Throwable throwable) throws Exception {
      view.dismissProgress();
      ToastUtils.show(R.string.net_error);
    }
  };
}
