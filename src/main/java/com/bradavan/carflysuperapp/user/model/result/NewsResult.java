/*
 * Wraps BaseResult's envelope around the message list; getData returns that list itself, so
 * changes to it show in the result.
 */
package com.bradavan.carflysuperapp.user.model.result;

import com.bradavan.carflysuperapp.commond.base.BaseResult;
import com.bradavan.carflysuperapp.user.model.bean.NewsBean;
import java.util.List;

public class NewsResult extends BaseResult {

    private List<NewsBean> data;

    public List<NewsBean> getData() {
        return data;
    }
}
