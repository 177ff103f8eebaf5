/*
 * Shows the accounts the current device is shared with, and lets the device admin add or remove
 * them. On start it fetches the bound users and fills the admin line, the count and the list
 * adapter. The add controls are shown only for the device admin. Tapping a row's child view asks
 * for confirmation and then deletes that user; a successful delete fetches the list again. Coming
 * back from SharedAddActivity with RESULT_OK, matched by the shared requestCode, also fetches it
 * again.
 */
package com.bradavan.carflysuperapp.device.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.base.BaseActivity;
import com.bradavan.carflysuperapp.commond.base.BaseResult;
import com.bradavan.carflysuperapp.commond.utils.RetrofitHelper;
import com.bradavan.carflysuperapp.device.adapter.SharedAccountAdapter;
import com.bradavan.carflysuperapp.device.DeviceUtils;
import com.bradavan.carflysuperapp.device.api.DeviceParams;
import com.bradavan.carflysuperapp.device.model.bean.SharedBean;
import com.bradavan.carflysuperapp.device.model.result.GetDeviceBindUserResult;
import com.bradavan.lib.base.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class DeviceShareActivity extends BaseActivity {
    @BindView(R.id.img_share_add)
    ImageView imgShareAdd;
    @BindView(R.id.tv_admin_account)
    TextView tvAdminAccount;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_add)
    TextView tvAdd;


    /**
     * Created in initAdapter before the first fetch, so showBindUsers and the row click listener
     * can rely on it being set.
     */
    private SharedAccountAdapter adapter;


    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_device_share;
    }

    @Override
    protected void initData() {
        setTitle(R.string.device_title_share);

        // The adapter must exist before loadBindUsers is called, because its reply calls
        // adapter.setAdmin and setNewData.
        initAdapter();


        // Both reply paths of loadBindUsers call dismissProgress, so this dialog is hidden on
        // success, on a server error and on a network failure.
        showProgress(R.string.dialog_loading);
        loadBindUsers();

        // The add icon and the add text follow one rule: visible for the device admin, GONE
        // (removed from layout) for anyone else.
        imgShareAdd.setVisibility(DeviceUtils.isCurrentDeviceAdmin() ? View.VISIBLE : View.GONE);
        tvAdd.setVisibility(DeviceUtils.isCurrentDeviceAdmin() ? View.VISIBLE : View.GONE);

    }


    private void initAdapter() {
        adapter = new SharedAccountAdapter(R.layout.device_item_shared_list);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                //点击删除用户
                final SharedBean item = (SharedBean) DeviceShareActivity.this.adapter.getItem(position);
                // The row item is read before the dialog opens and captured, so the callback
                // deletes the row that was tapped; cancelling leaves the list unchanged.
                new MaterialDialog.Builder(DeviceShareActivity.this).title(R.string.hint)
                        .positiveText(R.string.confirm)
                        .negativeText(R.string.cancel)
                        .content(R.string.confirm_delete_user)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                deleteUser(item);
                            }
                        }).show();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result from the add screen launched in onViewClicked, and only with RESULT_OK,
        // triggers a refetch.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            loadBindUsers();
        }
    }


    private void loadBindUsers() {

        // The request runs on an io thread and the callbacks on the main thread, because both
        // callbacks touch views and toasts.
        RetrofitHelper
                .getDeviceApi()
                .getDeviceBindUser(DeviceParams.buildDeviceIdParams())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<GetDeviceBindUserResult>() {
                    @Override
                    public void accept(GetDeviceBindUserResult baseResult) throws Exception {
                        dismissProgress();
                        // errcode 0 means success; any other code shows the server's errmsg and
                        // leaves the current list as it is.
                        if (baseResult.getErrcode() == 0) {
                            showBindUsers(baseResult);
                        } else {
                            ToastUtils.show(baseResult.getErrmsg());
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

    private void showBindUsers(GetDeviceBindUserResult baseResult) {
        // An empty or null admin keeps the previous admin text and adapter value instead of
        // clearing them.
        if (!TextUtils.isEmpty(baseResult.getAdmin())) {
            adapter.setAdmin(baseResult.getAdmin());
            tvAdminAccount.setText(baseResult.getAdmin());
        }
        List<SharedBean> data = baseResult.getData();
        adapter.setNewData(data);
        // A null data list counts as zero, so the header reads the shared-number label followed by
        // "(0)"; three users give "(3)".
        int size = 0;
        if (data != null) {
            size = data.size();
        }
        tvCount.setText(getResources().getString(R.string.device_shared_number) + "(" + size + ")");
    }


    @OnClick({R.id.img_share_add, R.id.tv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_share_add:
            case R.id.tv_add:
                Intent intent = new Intent(this, SharedAddActivity.class);
                startActivityForResult(intent, requestCode);
                break;
        }
    }

    /**
     * Shared by startActivityForResult and onActivityResult; both must see the same value (24).
     */
    private int requestCode = 24;

    private void deleteUser(SharedBean sharedUser) {
        showProgress(R.string.dialog_delete);
        RetrofitHelper.getDeviceApi()
                .deleteDeviceBindUser(DeviceParams.buildDeleteUserParams(sharedUser.getUid()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<BaseResult>() {
                    @Override
                    public void accept(BaseResult baseResult) throws Exception {
                        // On success the list is fetched again; the toast shows the server's
                        // errmsg on success and failure alike.
                        if (baseResult.getErrcode() == 0) {
                            loadBindUsers();
                        }
                        ToastUtils.show(baseResult.getErrmsg());
                        // This runs before the refetch reply arrives, since loadBindUsers is
                        // asynchronous and does not show a dialog of its own.
                        dismissProgress();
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
