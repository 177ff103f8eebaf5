/*
 * Response carrying a list of do-not-disturb periods in data, plus BaseResult's fields.
 */
package com.bradavan.carflysuperapp.device.model.result;

import com.bradavan.carflysuperapp.commond.base.BaseResult;
import java.util.List;

public class GetDndListResult extends BaseResult {

    private List<DndListBean> data;

    public List<DndListBean> getData() {
        return data;
    }
}
