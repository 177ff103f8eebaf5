/*
 * Screen for creating or editing a scene group: it names the group, lists its member devices with
 * per-device on/off and color settings, and saves them to the server. initData reads the
 * GroupDetailBean passed under DeviceUtils.sceneKey. An empty id means add mode; otherwise the
 * server's copy is fetched and shown. Tapping add opens GroupSelectDeviceActivity for a result,
 * and the returned device list replaces both the bean's list and the adapter's rows. Saving
 * serializes the adapter's rows, checks for devices and then a name, posts them with scene id "0"
 * in add mode or the bean's id otherwise, and closes on success.
 */
package com.bradavan.carflysuperapp.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.base.BaseActivity;
import com.bradavan.carflysuperapp.commond.base.BaseResult;
import com.bradavan.carflysuperapp.commond.filter.NameInputFilter;
import com.bradavan.carflysuperapp.commond.utils.RetrofitHelper;
import com.bradavan.carflysuperapp.device.DeviceUtils;
import com.bradavan.carflysuperapp.group.adapter.SceneDeviceAdapter;
import com.bradavan.carflysuperapp.group.api.SceneParams;
import com.bradavan.carflysuperapp.group.model.bean.GroupDetailBean;
import com.bradavan.carflysuperapp.group.model.result.GetSceneDetailResult;
import com.bradavan.lib.base.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class EditGroupActivity extends BaseActivity {
    @BindView(R.id.et_group_name)
    EditText etGroupName;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.img_device_add)
    ImageView imgDeviceAdd;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Set once in initData from whether the incoming bean has an id. It decides the title and
     * which scene id saveGroup sends.
     */
    boolean isAddMode;
    SceneDeviceAdapter adapter;
    /**
     * Request code for the device picker; onActivityResult ignores any result that doesn't carry
     * it.
     */
    private int selectDeviceRequestCode = 0x110;
    /**
     * The scene being edited. It is passed to the picker so the current devices show as checked,
     * and in edit mode it is replaced by the server's copy once that loads.
     */
    private GroupDetailBean groupDetail;

    /**
     * Fetches the scene on an IO thread and handles the reply on the main thread. A zero errcode
     * swaps in the server's bean and shows its device list. Any other code shows the server's
     * message, and a network failure shows a generic error; in both cases the passed-in bean stays
     * in place.
     */
    private void loadGroupDetail(String id) {
        RetrofitHelper.getGroupApi().getSceneDetail(SceneParams.idParams(id))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<GetSceneDetailResult>() {
                    @Override
                    public void accept(GetSceneDetailResult baseResult) throws Exception {
                        if (baseResult.getErrcode() == 0) {
                            groupDetail = baseResult.getData();
                            adapter.setNewData(groupDetail.getDevice_list());
                        } else {
                            ToastUtils.show(baseResult.getErrmsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d("EditGroupActivity", "accept: ----" + throwable.toString());
                        ToastUtils.show(R.string.net_error);
                    }
                });
    }

    private void initRecyclerView() {
        adapter = new SceneDeviceAdapter(R.layout.group_item_group_device_list);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * The check order decides which toast the user sees: an empty device list is reported before
     * an empty name. serializeDevices returns null when there are no rows, and TextUtils.isEmpty
     * treats that as empty.
     */
    private void saveGroup() {
        String data = adapter.serializeDevices();
        if (TextUtils.isEmpty(data)) {
            ToastUtils.show(R.string.please_select_device);
        } else {
            String sceneName = etGroupName.getText().toString();
            if (TextUtils.isEmpty(sceneName)) {
                ToastUtils.show(R.string.please_input_scene_name);
            } else {
                // "0" is sent as the id when creating. In edit mode the id comes from the bean,
                // which is the server's copy if the detail load has finished.
                String sceneId = "0";
                if (!isAddMode) {
                    sceneId = groupDetail.getId();
                }
                Log.d("EditGroupActivity", "saveScene: ---" + data);
                // The progress dialog is dismissed in both callbacks, so it comes down after a
                // reply and after a failure alike.
                showProgress(R.string.is_to_save);
                RetrofitHelper.getGroupApi().saveScene(SceneParams.saveParams(sceneId, sceneName, data))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Consumer<BaseResult>() {
                            @Override
                            public void accept(BaseResult baseResult) throws Exception {
                                dismissProgress();
                                // The server's message is shown whatever the result. The screen
                                // closes only on errcode 0, so a rejected save keeps the user's
                                // edits for another try.
                                ToastUtils.show(baseResult.getErrmsg());
                                if (baseResult.getErrcode() == 0) {
                                    finish();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                ToastUtils.show(R.string.net_error);
                                dismissProgress();
                            }
                        });
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.group_activity_edit_group;
    }

    @Override
    protected void initData() {
        // Requires the launching intent to carry a GroupDetailBean under sceneKey, as
        // AddGroupActivity supplies; a missing extra would throw here.
        Bundle extras = getIntent().getExtras();
        groupDetail = (GroupDetailBean) extras.getSerializable(DeviceUtils.sceneKey);
        isAddMode = TextUtils.isEmpty(groupDetail.getId());
        setTitle(isAddMode ? R.string.group_title_add : R.string.group_title_edit);
        // Names are capped at 30 characters and also pass through NameInputFilter.
        etGroupName.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(30),
                new NameInputFilter()
        });
        if (!TextUtils.isEmpty(groupDetail.getScene_name())) {
            etGroupName.setText(groupDetail.getScene_name());
            etGroupName.setSelection(etGroupName.getText().toString().length());//将光标移至文字末尾
        }

        // It is safe to call before initRecyclerView: the result is posted to the main thread and
        // runs after initData returns, by which time adapter exists.
        if (!isAddMode) {
            loadGroupDetail(groupDetail.getId());
        }
        // Puts the save action in the toolbar's right slot, whose clicks arrive in onViewClicked
        // as R.id.toolBar_right.
        setRightText(R.string.group_edit_save);
        initRecyclerView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply from the picker counts; backing out of the picker leaves the list
        // unchanged.
        if (requestCode == selectDeviceRequestCode && resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            GroupDetailBean detail = (GroupDetailBean) extras.getSerializable(DeviceUtils.sceneKey);
            // Storing the list on the bean as well means the next trip to the picker starts with
            // these devices checked.
            groupDetail.setDevice_list(detail.getDevice_list());

            adapter.setNewData(detail.getDevice_list());
        }
    }

    @OnClick({R.id.toolBar_right, R.id.img_device_add, R.id.tv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolBar_right:
                // save
                saveGroup();
                break;
            case R.id.tv_add:
            case R.id.img_device_add:
                // 添加设备
                Bundle bundle = new Bundle();
                // The whole bean is passed so the picker can pre-check the devices already in the
                // group and send the bean back with a new list.
                bundle.putSerializable(DeviceUtils.sceneKey, groupDetail);
                Intent intent = new Intent(EditGroupActivity.this, GroupSelectDeviceActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, selectDeviceRequestCode);
                break;
        }
    }
}
