/*
 * Message-list MVP contract: the presenter loads a page by number, and the view shows a list,
 * appends one, or reports there is no more.
 */
package com.bradavan.carflysuperapp.user.contract;

import com.bradavan.carflysuperapp.commond.base.BaseView;
import com.bradavan.carflysuperapp.user.model.bean.NewsBean;

import java.util.List;

public interface NewsContract {

    interface View extends BaseView {

        void showNews(List<NewsBean> newsBeans);

        void appendNews(List<NewsBean> newsBeans);

        void showNoMoreNews();
    }

    interface Presenter {
        void loadNews(int page);
    }
}
