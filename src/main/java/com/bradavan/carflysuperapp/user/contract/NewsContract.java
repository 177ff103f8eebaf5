package com.bradavan.carflysuperapp.user.contract;

import com.bradavan.carflysuperapp.commond.base.BasePresenter;
import com.bradavan.carflysuperapp.commond.base.BaseView;
import com.bradavan.carflysuperapp.user.model.bean.NewsBean;

import java.util.List;

public interface NewsContract {

    interface NewsPresenter extends BasePresenter<NewsView> {

        void showNews(List<NewsBean> newsBeans);

        void appendNews(List<NewsBean> newsBeans);

        void refreshNews();
    }

    interface NewsView extends BaseView {
        void onNewsLoaded(int count);
    }
}
