/*
 * Lists SharedBean usernames and shows the delete action only when the signed-in user is the admin
 * given through setAdmin.
 */
package com.bradavan.carflysuperapp.device.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.App;
import com.bradavan.carflysuperapp.commond.data.UserInfo;
import com.bradavan.carflysuperapp.device.model.bean.SharedBean;

public class SharedAccountAdapter extends BaseQuickAdapter {
    private String admin = "";

    public SharedAccountAdapter(int layoutResId) {
        super(layoutResId);
    }

    protected void bindShared(BaseViewHolder helper, SharedBean shared) {
        helper.setText(R.id.tv_shared_account, shared.getUsername());
        UserInfo currentUser = App.getInstance().getCurrentUser();
        // Compared on every bind against App's current user, so setAdmin must be called before
        // rows are bound, or be followed by a refresh.
        boolean isAdmin = currentUser.username .equals(this.admin);
        helper.setVisible(R.id.tv_delete, isAdmin);
        // The click listener is added even when the delete view is hidden.
        helper.addOnClickListener(R.id.tv_delete);
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindShared(helper, (SharedBean) item);
    }
}
