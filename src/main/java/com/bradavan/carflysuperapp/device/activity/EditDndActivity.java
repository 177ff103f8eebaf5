/*
 * Edits one do-not-disturb rest period for the current device. The start and end times arrive in a
 * serialized DndListBean, are shown in two text views, and can be changed through bottom time
 * pickers that write back zero-padded "HH:mm" text. Those text views are the only store of the
 * edited times, so the pickers pre-select from them and the save step reads them directly. Tapping
 * the toolbar's right icon sends both times with the bean's id and the current device's id, and a
 * zero result code closes the screen.
 */
package com.bradavan.carflysuperapp.device.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.TimePicker;

import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.App;
import com.bradavan.carflysuperapp.commond.AppConfig;
import com.bradavan.carflysuperapp.commond.base.BaseActivity;
import com.bradavan.carflysuperapp.commond.base.BaseResult;
import com.bradavan.carflysuperapp.commond.utils.RetrofitHelper;
import com.bradavan.carflysuperapp.device.api.DeviceParams;
import com.bradavan.carflysuperapp.device.model.bean.DeviceBean;
import com.bradavan.carflysuperapp.device.model.result.DndListBean;
import com.bradavan.lib.base.utils.ActivityNavigator;
import com.bradavan.lib.base.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class EditDndActivity extends BaseActivity {
	@BindView(R.id.toolBar_title_back)
	TextView toolBarTitleBack;
	@BindView(R.id.toolBar_title)
	TextView toolBarTitle;
	@BindView(R.id.toolBar_right)
	TextView toolBarRight;
	@BindView(R.id.toolBar)
	Toolbar toolBar;
	@BindView(R.id.tv_open_time)
	TextView tvOpenTime;
	@BindView(R.id.item_open_time)
	RelativeLayout itemOpenTime;
	@BindView(R.id.tv_close_time)
	TextView tvCloseTime;
	@BindView(R.id.item_close_time)
	RelativeLayout itemCloseTime;
	/**
	 * The period being edited, taken from the launch extras. It stays null when there are no
	 * extras or no entry under AppConfig.dndBeanKey; the time views then keep their layout text
	 * and saving sends an empty id.
	 */
	private DndListBean dndListBean;

	@Override
	protected int getLayoutId() {
		return R.layout.device_activity_edit_dnd;
	}

	@Override
	protected void initData() {
		setTitle(R.string.device_title_eidt_dnd);
		setRightIcon(R.mipmap.home_icon_ok_nor);
		Bundle extras = getIntent().getExtras();
		if ( extras !=  null){
			dndListBean = (DndListBean) extras.getSerializable(AppConfig.dndBeanKey);
		}
		if (dndListBean != null){
			tvOpenTime.setText(dndListBean.getRest_start());
			tvCloseTime.setText(dndListBean.getRest_end());
		}
	}

	/**
	 * Shows a progress dialog, posts the current text of both time views, and dismisses the dialog
	 * in whichever callback runs, result or error.
	 */
	private void saveDnd() {
		showProgress(R.string.dialog_setting);
		String id= "";
		if (dndListBean != null) {
			id = dndListBean.getId();
		}
		DeviceBean device = App.getInstance().getCurrentDevice();
		String user_device_id = device.getId();
		String startTime = tvOpenTime.getText().toString();
		String endTime = tvCloseTime.getText().toString();

		// The request runs on the io scheduler and its callbacks on the main thread, which the
		// views, dialog and toasts need.
		RetrofitHelper.getDeviceApi()
				.saveUserRest(DeviceParams.buildRestParams(id, user_device_id, startTime, endTime, ""))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new Consumer<BaseResult>() {
					@Override
					public void accept(BaseResult baseResult) throws Exception {
						// a zero code means the server accepted the change, so the editor closes
						if (baseResult.getErrcode() == 0) {
							ActivityNavigator.finishActivity(EditDndActivity.class);
						}
						// The server's message is toasted whether or not the code was zero, so a
						// refusal is reported as well as a success.
						dismissProgress();
						ToastUtils.show(baseResult.getErrmsg());
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						dismissProgress();
						ToastUtils.show(R.string.net_error);
					}
				});

	}

	@OnClick({R.id.toolBar_right, R.id.item_open_time, R.id.item_close_time})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.toolBar_right:
				saveDnd();
				break;
			case R.id.item_open_time:
				showOpenTimePicker();
				break;
			case R.id.item_close_time:
				showCloseTimePicker();
				break;
		}
	}

	/**
	 * Pre-selects the picker from the current text, e.g. "08:30" splits into hour 8 and minute 30.
	 * The text must therefore hold two colon-separated integers.
	 */
	private void showOpenTimePicker() {
		TimePicker picker = new TimePicker(this, 3);
		picker.setGravity(Gravity.BOTTOM);
		picker.setLabel(":", "");
		String openTime = tvOpenTime.getText().toString();
		if (!TextUtils.isEmpty(openTime)){
			String[] split = openTime.split(":");
			picker.setSelectedItem(Integer.parseInt(split[0]), Integer.parseInt(split[1]));
		}
		picker.setTextSize(26);
		picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
			@Override
			public void onTimePicked(String hour, String minute) {
				// Single-digit parts are padded, e.g. hour "7" and minute "5" become "07:05",
				// which keeps the shape that the pre-selection split expects next time.
				if (hour.length() < 2){
					hour = "0" + hour;
				} if (minute.length() < 2){
					minute = "0"+ minute;
				}
				tvOpenTime.setText(hour + ":" + minute );
			}
		});
		picker.show();
	}

	/**
	 * Same steps as the open-time picker, but it reads from and writes to the close-time view.
	 */
	private void showCloseTimePicker() {
		TimePicker picker = new TimePicker(this, 3);
		picker.setGravity(Gravity.BOTTOM);
		picker.setLabel(":", "");
		String closeTime = tvCloseTime.getText().toString();
		if (!TextUtils.isEmpty(closeTime)){
			String[] split = closeTime.split(":");
			picker.setSelectedItem(Integer.parseInt(split[0]), Integer.parseInt(split[1]));
		}
		picker.setTextSize(26);
		picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
			@Override
			public void onTimePicked(String hour, String minute) {
				if (hour.length() < 2){
					hour = "0" + hour;
				} if (minute.length() < 2){
					minute = "0"+ minute;
				}
				tvCloseTime.setText(hour + ":" + minute );
			}
		});
		picker.show();
	}
}
