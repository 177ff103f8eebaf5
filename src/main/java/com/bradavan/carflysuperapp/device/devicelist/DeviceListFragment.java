/*
 * Shows the user's devices in a three-column grid under a collapsing app bar that carries a
 * background image and a weather header. A tap sends a toggle message to the device, and a long
 * press opens its control screen or deletes it. Device data comes from a server call that replaces
 * DeviceCache, and the grid is always redrawn from that cache, including after EventBus posts and
 * DeviceMessenger state changes. A tap raises a progress dialog that stays up until onMessage or a
 * send failure dismisses it. EventBus and messenger listeners exist only between onStart and
 * onStop, and devices and weather reload on every resume and pull-to-refresh.
 */
package com.bradavan.carflysuperapp.device.devicelist;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.App;
import com.bradavan.carflysuperapp.commond.widget.SpacingItemDecoration;
import com.bradavan.carflysuperapp.commond.base.BaseFragment;
import com.bradavan.carflysuperapp.commond.base.BaseResult;
import com.bradavan.carflysuperapp.commond.localnet.DeviceMessenger;
import com.bradavan.carflysuperapp.commond.data.DeviceCache;
import com.bradavan.carflysuperapp.commond.data.UserInfo;
import com.bradavan.carflysuperapp.commond.utils.AppBarOffsetListener;
import com.bradavan.carflysuperapp.commond.utils.RetrofitHelper;
import com.bradavan.carflysuperapp.device.DeviceUtils;
import com.bradavan.carflysuperapp.device.adapter.DeviceListAdapter;
import com.bradavan.carflysuperapp.device.activity.AddDeviceActivity;
import com.bradavan.carflysuperapp.device.activity.BBCActivity;
import com.bradavan.carflysuperapp.device.activity.BBCSenseActivity;
import com.bradavan.carflysuperapp.device.activity.OutletControlActivity;
import com.bradavan.carflysuperapp.device.activity.SmartLightActivity;
import com.bradavan.carflysuperapp.device.api.DeviceParams;
import com.bradavan.carflysuperapp.device.model.bean.DeviceBean;
import com.bradavan.carflysuperapp.device.model.result.UserDeviceResult;
import com.bradavan.carflysuperapp.user.api.UserParams;
import com.bradavan.carflysuperapp.user.model.bean.WeatherBean;
import com.bradavan.carflysuperapp.user.model.result.WeatherResult;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.lib.base.utils.ActivityNavigator;
import com.bradavan.lib.base.utils.BytesUtil;
import com.bradavan.lib.base.utils.DensityUtils;
import com.bradavan.lib.base.utils.SettingsUtil;
import com.bradavan.lib.base.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener
        , View.OnClickListener, DeviceMessenger.StateListener, DeviceMessenger.MessageListener {


    private LinearLayout titleLayout;
    private RecyclerView recyclerView;
    private DeviceListAdapter adapter;
    private ImageView backgroundImage;
    private Toolbar toolbar;
    private CollapsingToolbarLayout collapsingToolbar;
    private AppBarLayout appBar;
    private TextView hintText;
    private LinearLayout tempLayout;
    private TextView weatherText;
    private SwipeRefreshLayout refreshLayout;
    private ImageView weatherFlag;//天气图标
    private TextView tempText;//显示温度

    private String resolveBackground(String item) {
        String currentBgPath;
        if ("1".equals(item)) {
            currentBgPath = "file:///android_asset/images/home_bg1.png";
        } else if ("2".equals(item)) {
            currentBgPath = "file:///android_asset/images/home_bg2.png";
        } else if ("3".equals(item)) {
            currentBgPath = "file:///android_asset/images/home_bg3.png";
        } else {
            currentBgPath = item;
        }
        return currentBgPath;
    }

    public static DeviceListFragment newInstance() {

        Bundle args = new Bundle();

        DeviceListFragment fragment = new DeviceListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.device_fragment_device;
    }

    @Override
    protected void initViews(View rootView) {
        // Views are bound first, because the app bar listener, the adapter setup and the
        // background load below all use these fields.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        backgroundImage = (ImageView) rootView.findViewById(R.id.img_background);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolBar);
        weatherFlag = (ImageView) rootView.findViewById(R.id.img_weather_flag);
        tempText = (TextView) rootView.findViewById(R.id.tv_temp);
        collapsingToolbar = (CollapsingToolbarLayout) rootView.findViewById(R.id.toolbar_layout);
        appBar = (AppBarLayout) rootView.findViewById(R.id.app_bar);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        hintText = (TextView) rootView.findViewById(R.id.tv_hint);
        tempLayout = (LinearLayout) rootView.findViewById(R.id.layout_temp);
        weatherText = (TextView) rootView.findViewById(R.id.tv_weather);
        titleLayout = (LinearLayout) rootView.findViewById(R.id.layout_title);
        refreshLayout.setOnRefreshListener(this);
        // Without this the fragment's onCreateOptionsMenu is not called, and the toolbar gets no
        // add item.
        setHasOptionsMenu(true);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        // A single space leaves the collapsing header with no visible title text.
        collapsingToolbar.setTitle(" ");
        collapsingToolbar.setCollapsedTitleTextColor(Color.WHITE);
        collapsingToolbar.setExpandedTitleColor(Color.WHITE);

        // Pull-to-refresh is enabled only in the fully expanded state. The hint and weather texts
        // show when the bar is expanded or moving (CHANGE), and hide when it is collapsed or
        // NOCHANGE.
        appBar.addOnOffsetChangedListener(new AppBarOffsetListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, int offset, int distance, OffsetState state) {
                if (state == OffsetState.EXPANDED) {
                    //展开状态
                    hintText.setVisibility(View.VISIBLE);
                    weatherText.setVisibility(View.VISIBLE);
                    refreshLayout.setEnabled(true);
                } else if (state == OffsetState.COLLAPSED) {
                    //折叠状态
                    hintText.setVisibility(View.INVISIBLE);
                    weatherText.setVisibility(View.INVISIBLE);
                    refreshLayout.setEnabled(false);
                } else if (state == OffsetState.NOCHANGE) {
                    //既不展开也不折叠状态
                    hintText.setVisibility(View.INVISIBLE);
                    weatherText.setVisibility(View.INVISIBLE);
                    refreshLayout.setEnabled(false);
                } else if (state == OffsetState.CHANGE) {
                    //中间状态
                    hintText.setVisibility(View.VISIBLE);
                    weatherText.setVisibility(View.VISIBLE);
                    refreshLayout.setEnabled(false);
                }
            }
        });

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Any menu item returns true and counts as handled, but only menu_add does
                // something.
                if (menuItem.getItemId() == R.id.menu_add) {
                    //添加设备
                    ActivityNavigator.startActivity(AddDeviceActivity.class);
                }

                return true;
            }
        });
        // refreshDeviceList and the click listeners use adapter without a null check, so it has to
        // be created here before any load or listener callback reaches it.
        initDeviceList();
        refreshBackground();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps the menu to exactly the toolbar_menu items if this is called again
        // or the menu already holds entries.
        menu.clear();
        inflater.inflate(R.menu.toolbar_menu, menu);
    }

    /**
     * 初始化设备列表
     */
    private void initDeviceList() {
        // Three columns with 10dp spacing between cells, converted to pixels for the current
        // screen density.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setAdapter(adapter = new DeviceListAdapter(R.layout.device_item_device_list));
        recyclerView.addItemDecoration(new SpacingItemDecoration(DensityUtils.dp2px(10.0F)));
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                //长按事件，删除、跳转

                DeviceBean item = (DeviceBean) DeviceListFragment.this.adapter.getItem(position);
                selectedDevice = null;
                showItemMenu(item);
                return true;
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //判断当前状态，发送反向指令
                DeviceBean item = (DeviceBean) DeviceListFragment.this.adapter.getItem(position);
                // selectedDevice is set before the online check, so it stays set even when the tap
                // ends here as offline.
                selectedDevice = item;
                // A device counts as online from DeviceMessenger's view of the MAC, with server
                // status "1" passed along as a hint; an offline tap only shows a toast and sends
                // nothing.
                boolean online = DeviceMessenger.isDeviceOnline(item.getMac(), "1".equals(item.getStatus()));
                if (!online) {
                    ToastUtils.show(R.string.device_offline);
                    return;
                }
                // msgType stays empty for any device type not listed below, and for a 2605 whose
                // sub type is neither 1 nor 2. In those cases the emptiness check further down
                // sends nothing.
                String msgType = "";
                String msgBody;
                // The body is the inverse of the current switch state: switch "1" gives "00", and
                // any other value, null included, gives "01".
                if ("1".equals(item.getSwitchX())) {
                    msgBody = "00";
                } else {
                    msgBody = "01";
                }
                switch (item.getType()) {
                    case 2603:
                        msgType = "1011";
                        break;

                    case 2604:
                        // For 2604 the sub type picks the message type: 1 gives "1021", 2 gives
                        // "1022", and every other value gives "1023".
                        if (item.getSub_device_type() == 1) {
                            msgType = "1021";
                        } else if (item.getSub_device_type() == 2) {
                            msgType = "1022";
                        } else {
                            msgType = "1023";
                        }
                        break;
                    case 2605:
                        if (item.getSub_device_type() == 1) {
                            // Sub type 1 replaces the toggle body with "44" whatever the switch
                            // state. Sub type 2 keeps the toggle body and uses "1042".
                            msgType = "10FC";
                            msgBody = "44";
                        } else if (item.getSub_device_type() == 2) {
                            msgType = "1042";
                        }

                        break;

                    case 2602:
                    case 2606:
                        msgType = "1031";
                        break;
                }
                if (!TextUtils.isEmpty(msgType)) {
                    sendCommand(item.getMac(), msgType, msgBody);
                }
            }
        });
    }

    /**
     * 显示长按菜单
     */
    private void showItemMenu(final DeviceBean item) {
        int res;
        // The item array depends on whether the current user owns the device. The callback treats
        // index 0 as "open" and every other index as "delete", so both arrays need the open entry
        // first.
        if (DeviceUtils.isDeviceOwnedByCurrentUser(item)) {
            res = R.array.device_items;
        } else {
            res = R.array.device_items_by_non_admin;
        }
        new MaterialDialog.Builder(getActivity())
                .dividerColor(getResources().getColor(R.color.lineColor))
                .title(item.getName())
                .items(res)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        if (which == 0) {
                            //跳转
                            openDeviceScreen(item);
                        } else {
                            confirmDelete(item);
                        }
                    }
                }).show();
    }

    private void confirmDelete(final DeviceBean item) {
        // Only the positive button deletes; cancel just closes the dialog.
        new MaterialDialog.Builder(getActivity())
                .title(R.string.hint)
                .content(R.string.confirm_delete_device)
                .negativeText(R.string.cancel)
                .positiveText(R.string.confirm)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        deleteDevice(item);
                    }
                })
                .show();
    }

    /**
     * The request runs on the io scheduler and its result comes back on the main thread, because
     * the consumers touch views and dialogs.
     */
    private void deleteDevice(final DeviceBean item) {
        showProgress(R.string.dialog_delete);
        RetrofitHelper.getDeviceApi().deleteUserDevice(DeviceParams.buildIdParams(item.getId()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<BaseResult>() {
                    @Override
                    public void accept(BaseResult baseResult) throws Exception {
                        dismissProgress();
                        // Only errcode 0 removes the device from the local cache by MAC and
                        // redraws. The server's errmsg is shown either way, on success too.
                        if (baseResult.getErrcode() == 0) {
                            DeviceCache.removeByMac(item.getMac());
                            refreshDeviceList(null);
                        }
                        ToastUtils.show(baseResult.getErrmsg());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On a network failure the cache and grid stay unchanged.
                        ToastUtils.show(R.string.net_error);
                        dismissProgress();
                    }
                });
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void dismissProgress() {
        super.dismissProgress();
        // Also stops the pull-to-refresh spinner, so every path that ends a load or a command
        // clears both indicators at once.
        refreshLayout.setRefreshing(false);
    }

    /**
     * 加载设备数据
     */
    private void loadDevices() {
        // The spinner is cleared through dismissProgress in both the success and error consumers.
        refreshLayout.setRefreshing(true);
        RetrofitHelper.getDeviceApi().getUserDevice(DeviceParams.buildBaseParams())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<UserDeviceResult>() {
                    @Override
                    public void accept(UserDeviceResult deviceResult) throws Exception {
                        dismissProgress();
                        // Errcode 0 replaces the cache with the server list, redraws, and binds
                        // each device to the local messenger. 400011 empties the cache and grid
                        // without a toast. Any other code shows errmsg and redraws the cache
                        // unchanged.
                        if (deviceResult.getErrcode() == 0) {
                            //保存设备
                            DeviceCache.replaceAll(deviceResult.getData());
                            //刷新列表
                            refreshDeviceList(deviceResult.getData());
                            //同步设备在线状态
                            List<DeviceBean> deviceList = deviceResult.getData();
                            // A null or empty server list skips local binding, but the cache has
                            // already been replaced above.
                            if (deviceList != null && deviceList.size() > 0) {
                                for (DeviceBean datum : deviceList) {
                                    // Each device is bound with its server status, where "1"
                                    // counts as online; the same rule is used in the tap check.
                                    DeviceMessenger.bindLocalClient(datum.getMac(), "1".equals(datum.getStatus()));
                                }
                            }
                        } else if (deviceResult.getErrcode() == 400011) {
                            DeviceCache.clear();
                            refreshDeviceList(null);
                        } else {
                            ToastUtils.show(deviceResult.getErrmsg());
                            refreshDeviceList(null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On a network error the grid keeps whatever the cache held before.
                        Log.d("BaseSupportFragment", "accept: ----" + throwable.toString());
                        dismissProgress();
                        ToastUtils.show(R.string.net_error);
                    }
                });
    }

    public void refreshDeviceList(List<DeviceBean> data) {
        // The grid is always rebuilt from DeviceCache.getDevices(), so the cache must be updated
        // before this call for a change to appear.
        List<DeviceBean> deviceList = DeviceCache.getDevices();
        adapter.setNewData(deviceList);
    }

    /**
     * 设备信息改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeivceUpdate(DeviceBean deviceBean) {
        // Runs on the main thread for every DeviceBean posted on EventBus while the fragment is
        // started, and redraws the whole grid from the cache.
        refreshDeviceList(adapter.getData());
    }

    @Override
    public void onRefresh() {
        // A pull reloads the devices and shows the weather, fetching it only when none is held
        // yet.
        loadDevices();
        showWeather();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, for example after AddDeviceActivity or a control
        // screen closes, so changes made there show up.
        loadDevices();
        showWeather();
    }


    /**
     * 当前点击控制的设备，长按时清空
     */
    private DeviceBean selectedDevice;

    /**
     * 发送命令
     */
    private void sendCommand(String mac, String msgType, String msgBody) {
        // The success callback does nothing, so the dialog stays up until onMessage handles a
        // reply or the send fails.
        showProgress(R.string.dialog_setting);
        DeviceMessenger.sendMessage(mac, msgType, msgBody, new DTIOperateCallback() {
            @Override
            public void onSuccess(Object o, int i) {
            }

            @Override
            public void onFail(Object o, int i, String s) {
                dismissProgress();
            }
        });
    }

    /**
     * 发送命令（不显示进度条）
     */
    private void sendSilentCommand(String mac, String msgType, String msgBody) {
        // No dialog is shown here, but a failure still dismisses the one left open by sendCommand
        // while the 1844 follow-up is in progress.
        DeviceMessenger.sendMessage(mac, msgType, msgBody, new DTIOperateCallback() {
            @Override
            public void onSuccess(Object o, int i) {
            }

            @Override
            public void onFail(Object o, int i, String s) {
                dismissProgress();
            }
        });
    }

    @Override
    public void onMessage(String mac, String type, byte[] body) {
        // The body is logged as hex next to the sender MAC and the message type.
        Log.d("BaseSupportFragment", "onMessage: ----" + mac + "----" + type + "---" + BytesUtil.toHexString(body));
        System.out.println("sendMessage onReceiveData remote: -1-----" + mac + "-----" + BytesUtil.toHexString(body));
        // A "1844" reply is only handled from the device of a plain tap, because selectedDevice is
        // set there and cleared on long press and once its reply is handled. A first body byte of
        // 1 shows the auto toast and stops.
        // Otherwise a silent "1041" goes out with the inverse of the tapped device's switch, and
        // the dialog stays up until a later reply.
        if ("1844".equals(type)) {
            // The MAC comparison ignores case, so the device's MAC may differ in letter case from
            // the one in the reply.
            if (selectedDevice != null && selectedDevice.getMac().equalsIgnoreCase(mac)) {
                if (body[0] == 1) {
                    //自动
                    ToastUtils.show(R.string.device_auto);
                    dismissProgress();
                } else {
                    // For example, a switch of "1" sends "00" and anything else sends "01", the
                    // same inverse rule the tap handler uses.
                    boolean isOpen = "1".equals(selectedDevice.getSwitchX());
                    sendSilentCommand(selectedDevice.getMac(), "1041", isOpen ? "00" : "01");
                }
                selectedDevice = null;
            }
        } else {
            // Any other message type dismisses the progress dialog, whichever device sent it.
            dismissProgress();
        }
    }

    @Override
    public void onStateChanged(String mac, boolean state) {
        Log.d("BaseSupportFragment", "onDeviceStateChange: ---" + mac + "---" + state);
        // Any online-state change from DeviceMessenger redraws the whole grid from the cache.
        refreshDeviceList(adapter.getData());
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws if the same subscriber is registered twice, so each register here must
        // be matched by the unregister in onStop before the next onStart.
        EventBus.getDefault().register(this);
        DeviceMessenger.addStateListener(this);
        DeviceMessenger.addMessageListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removing the listeners on stop means replies and state changes that arrive while stopped
        // are not seen here; onResume's reload brings the grid up to date instead.
        EventBus.getDefault().unregister(this);
        DeviceMessenger.removeStateListener(this);
        DeviceMessenger.removeMessageListener(this);
    }

    /**
     * 打开各设备控制界面
     */
    private void openDeviceScreen(DeviceBean item) {
        int deviceType = item.getType();
        // The device becomes the app's current device before any launch, even for a type with no
        // matching case, where no screen opens.
        App.getInstance().setCurrentDevice(item);
        switch (deviceType) {
            // 2603 and 2604 both open OutletControlActivity. 2605 with sub type 1 or 2 opens
            // BBCActivity, and any other 2605 sub type opens BBCSenseActivity, although a tap on
            // such a device sends no command.
            case 2603:
                ActivityNavigator.startActivity(OutletControlActivity.class);
                break;
            case 2605:
                if (item.getSub_device_type() == 1 || item.getSub_device_type() == 2) {
                    ActivityNavigator.startActivity(BBCActivity.class);
                } else {
                    ActivityNavigator.startActivity(BBCSenseActivity.class);
                }
                break;

            case 2604:
                ActivityNavigator.startActivity(OutletControlActivity.class);
                break;

            case 2602:
            case 2606:
                ActivityNavigator.startActivity(SmartLightActivity.class);
                break;
        }
    }

    /**
     * 刷新背景
     */
    public void refreshBackground() {
        // mainPicUrl goes through resolveBackground. Glide shows the home_bg1 mipmap while loading
        // and if the load fails.
        UserInfo currentUser = App.getInstance().getCurrentUser();
        String item = currentUser.mainPicUrl;
        String currentBgPath = resolveBackground(item);
        Glide.with(this)
                .load(currentBgPath)
                .placeholder(R.mipmap.home_bg1)
                .dontAnimate()
                .error(R.mipmap.home_bg1)
                .into(backgroundImage);
    }

    private  void loadWeather() {
        UserInfo currentUser = App.getInstance().getCurrentUser();
        // Without both coordinates no request is made, and the weather texts keep their current
        // content.
        if (TextUtils.isEmpty(currentUser.latitude) || TextUtils.isEmpty(currentUser.longitude)) {
            return;
        }
        RetrofitHelper.getUserApi().getWeather(UserParams.locationParams())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<WeatherResult>() {
                    @Override
                    public void accept(WeatherResult baseResult) throws Exception {
                        if (baseResult.getErrcode() == 0) {
                            baseResult.getData();
                            // The result is stored on App so later showWeather calls reuse it
                            // instead of calling the server again.
                            App.getInstance().setWeather(baseResult.getData());
                            showWeather();
                            SettingsUtil.save();

                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    private void showWeather() {
        WeatherBean weatherBean = App.getInstance().getWeather();
        // Weather is fetched from the server only while App holds none. Once it is stored, resume
        // and refresh redraw that value without a new request.
        if(weatherBean==null){
            loadWeather();
        }else{
            // The header reads "city | description", and the temperature gets a degree sign; for
            // example a temp of 25 shows as "25°".
            weatherText.setText(weatherBean.getCity()+" | "+weatherBean.getText());
            tempText.setText(weatherBean.getTemp()+"°");
            Glide.with(this)
                    .load(weatherBean.getImg())
                    .placeholder(R.mipmap.icon_weather_overcast)
                    .dontAnimate()
                    .into(weatherFlag);
        }
    }
}
