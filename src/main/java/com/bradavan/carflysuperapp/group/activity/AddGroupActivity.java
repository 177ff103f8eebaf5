/*
 * First step in creating a scene group. The user types a name, and a nonblank name is wrapped in a
 * new GroupDetailBean and passed under DeviceUtils.sceneKey to EditGroupActivity. Only the name is
 * set on the bean, so its id is empty, and that empty id is what makes EditGroupActivity open in
 * add mode.
 */
package com.bradavan.carflysuperapp.group.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.base.BaseActivity;
import com.bradavan.carflysuperapp.device.DeviceUtils;
import com.bradavan.carflysuperapp.group.model.bean.GroupDetailBean;
import com.bradavan.lib.base.utils.ActivityNavigator;
import com.bradavan.lib.base.utils.ToastUtils;

public class AddGroupActivity extends BaseActivity {

    @BindView(R.id.et_scene_name)
    EditText etSceneName;
    @BindView(R.id.btn_next)
    Button btnNext;

    @Override
    protected int getLayoutId() {
        return R.layout.group_activity_add_group;
    }

    @Override
    protected void initData() {
        setTitle(R.string.group_title_add);
    }

    @OnClick(R.id.btn_next)
    public void onViewClicked() {
        String sceneName = etSceneName.getText().toString();
        // An empty field only shows a toast, and nothing is started.
        if (TextUtils.isEmpty(sceneName)) {
            ToastUtils.show(R.string.please_input_scene_name);
        } else {
            Bundle bundle = new Bundle();
            GroupDetailBean detailBean = new GroupDetailBean();
            detailBean.setScene_name(sceneName);
            // EditGroupActivity reads the bean back from this same key in initData, so the two
            // keys must match.
            bundle.putSerializable(DeviceUtils.sceneKey, detailBean);
            ActivityNavigator.startActivity(bundle, EditGroupActivity.class);
        }
    }
}
