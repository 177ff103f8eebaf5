/*
 * Activity base that creates its presenter and attaches itself to it before BaseActivity.onCreate
 * runs, so initData already has a presenter. The presenter is detached in onDestroy.
 */
package com.bradavan.carflysuperapp.commond.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bradavan.carflysuperapp.commond.utils.Preconditions;

public abstract class BaseMvpActivity<T extends Presenter> extends BaseActivity {

  protected T presenter;

  public void setPresenter(T presenter) {
    this.presenter = Preconditions.checkNotNull(presenter);
  }

  @NonNull protected abstract T createPresenter();

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    presenter = createPresenter();
    // With BasePresenter, attachView calls back into setPresenter, which stores the same presenter
    // again after a null check.
    presenter.attachView(this);
    super.onCreate(savedInstanceState);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    if (presenter != null) {
      presenter.detach();
    }
  }
}
