/*
 * Loads one page of news from the server and tells the view whether to replace its list, add to
 * it, or stop paging. Page 1 replaces the list through showNews, and any other page goes to
 * appendNews. After a successful page the view gets either dismissProgress or showNoMoreNews. No
 * progress dialog is shown here before the request, and the subscription is kept with
 * addDisposable.
 */
package com.bradavan.carflysuperapp.user.presenter;

import com.bradavan.carflysuperapp.commond.base.BasePresenter;
import com.bradavan.carflysuperapp.commond.utils.Preconditions;
import com.bradavan.carflysuperapp.commond.utils.RetrofitHelper;
import com.bradavan.carflysuperapp.user.api.UserParams;
import com.bradavan.carflysuperapp.user.contract.NewsContract;
import com.bradavan.carflysuperapp.user.model.bean.NewsBean;
import com.bradavan.carflysuperapp.user.model.result.NewsResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class NewsPresenter extends BasePresenter implements NewsContract.Presenter {

    NewsContract.View view;

    public NewsPresenter(NewsContract.View view) {
        this.view = Preconditions.checkNotNull(view);
        this.view.setPresenter(this);
    }

    @Override
    public void loadNews(final int page) {
        // page is sent unchanged through pageParams; the code treats 1 as the first page, so
        // callers count from 1.
        Disposable subscribe = RetrofitHelper.getUserApi().getNews(UserParams.pageParams(page))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<NewsResult>() {
                    @Override
                    public void accept(NewsResult newsResult) throws Exception {
                        if (newsResult.getErrcode() == 0) {
                            List<NewsBean> data = newsResult.getData();
                            if (page == 1) {
                                view.showNews(data);
                            } else {
                                view.appendNews(data);
                            }
                            // A page shorter than 20 items is taken as the last and ends in
                            // showNoMoreNews; a full page or a null list ends in dismissProgress. For
                            // example 20 items call dismissProgress, 7 call showNoMoreNews.
                            if (null != data && data.size() < 20) {
                                view.showNoMoreNews();
                            } else {
                                view.dismissProgress();
                            }
                        } else if (newsResult.getErrcode() == 400011) {
                            // Code 400011 is handled on its own. On page 1 its data is still
                            // passed to showNews, whatever it holds, and no end call follows; on
                            // later pages it only ends paging. For example, page 1 with this code
                            // calls showNews only, and page 3 calls showNoMoreNews only.
                            if (page == 1) {
                                view.showNews(newsResult.getData());
                            } else {
                                view.showNoMoreNews();
                            }
                        } else {
                            // Every other error code, like a failed request below, ends in
                            // showNoMoreNews.
                            view.showNoMoreNews();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.showNoMoreNews();
                    }
                });
        addDisposable(subscribe);
    }
}
