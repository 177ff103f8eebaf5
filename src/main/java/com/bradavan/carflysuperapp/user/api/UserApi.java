/*
 * Declares the Retrofit service for the user, message, push-token and app-version endpoints. Every
 * call is a POST whose body comes from a map that UserParams has already built and signed.
 * Form-encoded methods send each map entry as one field, while uploadImage sends a multipart body.
 * Each method returns an RxJava Observable that yields the response parsed into the named result
 * type, so a caller subscribes to run the request.
 */
package com.bradavan.carflysuperapp.user.api;

import com.bradavan.carflysuperapp.commond.base.BaseResult;
import com.bradavan.carflysuperapp.user.model.result.AppVersionResult;
import com.bradavan.carflysuperapp.user.model.result.LoginResult;
import com.bradavan.carflysuperapp.user.model.result.NewsResult;
import com.bradavan.carflysuperapp.user.model.result.WeatherResult;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface UserApi {

    /**
     * Takes the map from UserParams.loginParams, which carries the encrypted username and password
     * and no uid or token.
     */
    @FormUrlEncoded
    @POST("user/login")
    Observable<LoginResult> login(@FieldMap Map<String, String> params);

    /**
     * Uses the same modify_user_info path as updateUserInfo but sends multipart: the signed fields
     * from UserParams.multipartParams as parts, plus one file part built by createImagePart.
     */
    @Multipart
    @POST("user/modify_user_info")
    Observable<BaseResult> uploadImage(@PartMap Map<String, RequestBody> map,
                                                    @Part MultipartBody.Part file);

    @FormUrlEncoded
    @POST("user/register")
    Observable<BaseResult> register(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST("user/reset_password")
    Observable<BaseResult> resetPassword(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("user/change_password")
    Observable<BaseResult> changePassword(@FieldMap Map<String, String> params);

    /**
     * The map from sendVcodeParams carries a type field, so this one endpoint serves whatever code
     * purpose the caller passes in.
     */
    @FormUrlEncoded
    @POST("user/send_vcode")
    Observable<BaseResult> sendVcode(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("user/modify_user_info")
    Observable<BaseResult> updateUserInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("user/feedback")
    Observable<BaseResult> submitFeedback(@FieldMap Map<String, String> params);

    /**
     * The page requested comes from the page field that pageParams puts into the map.
     */
    @FormUrlEncoded
    @POST("device/get_message_list")
    Observable<NewsResult> getNews(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("jpush/upload_device_token")
    Observable<BaseResult> uploadDeviceToken(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("device/del_message")
    Observable<BaseResult> deleteMessage(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("user/get_weather")
    Observable<WeatherResult> getWeather(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("user/logout")
    Observable<BaseResult> logout(@FieldMap Map<String, String> params);

    /**
     * 检查更新
     */
    @FormUrlEncoded
    @POST("user/check_app_version")
    Observable<AppVersionResult> checkAppVersion(@FieldMap Map<String, String> params);

}
