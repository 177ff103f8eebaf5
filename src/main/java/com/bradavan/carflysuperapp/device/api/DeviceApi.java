/*
 * Declares the device HTTP endpoints for Retrofit: binding, unbinding, listing, sharing and
 * renaming devices, managing the users bound to a device, and reading and saving quiet-period
 * entries. All but one method are form-encoded POSTs whose fields come from a Map<String, String>
 * and which return an RxJava Observable of the parsed result. postNetwork instead sends a JSON
 * request body and returns a Retrofit Call of the raw response.
 */
package com.bradavan.carflysuperapp.device.api;

import com.bradavan.carflysuperapp.commond.base.BaseResult;
import com.bradavan.carflysuperapp.device.model.result.GetDeviceBindUserResult;
import com.bradavan.carflysuperapp.device.model.result.GetDndListResult;
import com.bradavan.carflysuperapp.device.model.result.UserDeviceResult;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Paths without a leading slash, such as device/bind, resolve under the base URL's path, while
 * /network starts with a slash and so resolves from the host root. Each Observable method sends
 * its request when subscribed; postNetwork's Call has to be executed or enqueued by the caller.
 */
public interface DeviceApi
{
    /*--------------设备管理--------------*/

    //绑定设备
    @FormUrlEncoded
    @POST("device/bind")
    Observable<BaseResult<String>> bindDevice(@FieldMap Map<String, String> params);

    // 设备联网
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/network")
    Call<ResponseBody> postNetwork(@Body RequestBody body);

    //解除用户设备绑定
    @FormUrlEncoded
    @POST("device/del_user_device")
    Observable<BaseResult> deleteUserDevice(@FieldMap Map<String, String> params);

    //获取用户的设备列表
    @FormUrlEncoded
    @POST("device/get_user_device")
    Observable<UserDeviceResult> getUserDevice(@FieldMap Map<String, String> params);

    //设备共享
    @FormUrlEncoded
    @POST("device/share")
    Observable<BaseResult> shareDevice(@FieldMap Map<String, String> params);

    //删除设备绑定用户
    @FormUrlEncoded
    @POST("device/del_device_bind_user")
    Observable<BaseResult> deleteDeviceBindUser(@FieldMap Map<String, String> params);

    //获取设备的绑定用户列表
    @FormUrlEncoded
    @POST("device/get_device_bind_user")
    Observable<GetDeviceBindUserResult> getDeviceBindUser(@FieldMap Map<String, String> params);

    //设备重命名
    @FormUrlEncoded
    @POST("device/rename")
    Observable<BaseResult> renameDevice(@FieldMap Map<String, String> params);


    /*--------------设备静音--------------*/

    //获取用户静音期间表单,GetDndListResult
    @FormUrlEncoded
    @POST("device/get_user_rest_list")
    Observable<GetDndListResult> getUserRestList(@FieldMap Map<String, String> params);

    //设置静音
    @FormUrlEncoded
    @POST("device/set_rest")
    Observable<BaseResult> setRest(@FieldMap Map<String, String> params);

    //删除静音
    @FormUrlEncoded
    @POST("device/del_user_rest")
    Observable<BaseResult> deleteUserRest(@FieldMap Map<String, String> params);

    //保存静音
    @FormUrlEncoded
    @POST("device/save_user_rest")
    Observable<BaseResult> saveUserRest(@FieldMap Map<String, String> params);
}
