/*
 * Response listing scenes as SceneBean entries in data, beside BaseResult's common fields.
 */
package com.bradavan.carflysuperapp.group.model.result;

import com.bradavan.carflysuperapp.commond.base.BaseResult;
import com.bradavan.carflysuperapp.group.model.bean.SceneBean;
import java.util.List;

public class GetSceneListResult extends BaseResult {

    private List<SceneBean> data;

    public List<SceneBean> getData() {
        return data;
    }
}
