/*
 * Response with one scene's details in data as a GroupDetailBean, beside BaseResult's common
 * fields.
 */
package com.bradavan.carflysuperapp.group.model.result;

import com.bradavan.carflysuperapp.commond.base.BaseResult;
import com.bradavan.carflysuperapp.group.model.bean.GroupDetailBean;

public class GetSceneDetailResult extends BaseResult {

    private GroupDetailBean data;

    public GroupDetailBean getData() {
        return data;
    }
}
