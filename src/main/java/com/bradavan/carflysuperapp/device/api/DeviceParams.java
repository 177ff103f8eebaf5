/*
 * Builds the signed form-field maps sent with device requests. Each public builder follows the
 * same steps: take the common fields from RequestSigner.getCommonParams, add the current user's
 * uid and token, add the request-specific fields, compute a signature over the map, and store it
 * under "sign". Some builders also read the currently selected device from App. The resulting maps
 * have the Map<String, String> shape that DeviceApi's @FieldMap methods accept.
 */
package com.bradavan.carflysuperapp.device.api;

import android.text.TextUtils;

import com.bradavan.carflysuperapp.commond.App;
import com.bradavan.carflysuperapp.commond.data.UserInfo;
import com.bradavan.carflysuperapp.device.model.bean.DeviceBean;

import java.util.Map;

/**
 * Holds only static builders and no state; each call reads the current user from App again, so a
 * map reflects whoever is logged in when it is built.
 */
public class DeviceParams
{

    /**
     * Smallest map: the common fields plus uid and token, then the signature.
     */
    public static Map<String, String> buildBaseParams()
    {
        // currentUser is dereferenced without a check, so a null user here throws
        // NullPointerException; callers need a logged-in user first.
        UserInfo currentUser = App.getInstance().getCurrentUser();
        Map<String, String> paramsMap = com.bradavan.lib.base.sign.RequestSigner.getCommonParams();
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("token", currentUser.token);
        // The signature is computed before "sign" is added, so it covers every other entry; any
        // field put after this line would not be signed.
        String sign = com.bradavan.lib.base.sign.RequestSigner.sign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * Adds the caller's record id under "id"; the resulting map has the same keys as the one from
     * buildSelectedIdParams.
     */
    public static Map<String, String> buildIdParams(String id)
    {
        UserInfo currentUser = App.getInstance().getCurrentUser();
        Map<String, String> paramsMap = com.bradavan.lib.base.sign.RequestSigner.getCommonParams();
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("token", currentUser.token);
        paramsMap.put("id", id);
        String sign = com.bradavan.lib.base.sign.RequestSigner.sign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }


    /**
     * The type is sent as its decimal text, e.g. deviceType 3 becomes "3".
     */
    public static Map<String, String> buildDeviceParams(String deviceMac,
                                                        int deviceType) {
        UserInfo currentUser = App.getInstance().getCurrentUser();
        Map<String, String> paramsMap = com.bradavan.lib.base.sign.RequestSigner.getCommonParams();
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("token", currentUser.token);
        paramsMap.put("device_mac", deviceMac);
        paramsMap.put("type", String.valueOf(deviceType));
        String sign = com.bradavan.lib.base.sign.RequestSigner.sign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    //设备重命名参数
    public static Map<String, String> buildNamedParams(String id,
                                                       String deviceName) {
        UserInfo currentUser = App.getInstance().getCurrentUser();
        Map<String, String> paramsMap = com.bradavan.lib.base.sign.RequestSigner.getCommonParams();
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("token", currentUser.token);
        paramsMap.put("id", id);
        paramsMap.put("name", deviceName);
        String sign = com.bradavan.lib.base.sign.RequestSigner.sign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    //保存设备静音
    public static Map<String, String> buildRestParams(String id,
                                                      String user_device_id, String rest_start, String rest_end,
                                                      String state) {
        UserInfo currentUser = App.getInstance().getCurrentUser();
        Map<String, String> paramsMap = com.bradavan.lib.base.sign.RequestSigner.getCommonParams();
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("token", currentUser.token);
        // TextUtils.isEmpty is true for both null and "", so id, user_device_id and state are left
        // out entirely when blank; a call with id null sends no "id" key at all, while rest_start
        // and rest_end are always put, even when null.
        if (!TextUtils.isEmpty(id)) {
            paramsMap.put("id", id);
        }
        if (!TextUtils.isEmpty(user_device_id)) {
            paramsMap.put("user_device_id", user_device_id);
        }
        paramsMap.put("rest_start", rest_start);
        paramsMap.put("rest_end", rest_end);
        if (!TextUtils.isEmpty(state)) {
            paramsMap.put("state", state);
        }
        // Signing after the optional puts means the signature covers exactly the keys present, and
        // that key set can differ from call to call.
        String sign = com.bradavan.lib.base.sign.RequestSigner.sign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    //拿到当前设备的id上传服务器即可
    public static Map<String, String> buildDeviceIdParams()
    {
        UserInfo currentUser = App.getInstance().getCurrentUser();
        // Reads the selected device from App; a null device would throw on getDevice_id below.
        DeviceBean currentDevice = App.getInstance().getCurrentDevice();
        Map<String, String> paramsMap = com.bradavan.lib.base.sign.RequestSigner.getCommonParams();
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("token", currentUser.token);
        // Sends the device's getDevice_id value, not getId, under "device_id".
        paramsMap.put("device_id", currentDevice.getDevice_id());
        String sign = com.bradavan.lib.base.sign.RequestSigner.sign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    //删除设备的绑定用户
    public static Map<String, String> buildDeleteUserParams(String uid)
    {
        UserInfo currentUser = App.getInstance().getCurrentUser();
        DeviceBean currentDevice = App.getInstance().getCurrentDevice();
        Map<String, String> paramsMap = com.bradavan.lib.base.sign.RequestSigner.getCommonParams();
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("token", currentUser.token);
        paramsMap.put("device_id", currentDevice.getDevice_id());
        // The uid argument is the user to remove and goes under "del_uid"; "uid" still carries the
        // caller's own id.
        paramsMap.put("del_uid", uid);
        String sign = com.bradavan.lib.base.sign.RequestSigner.sign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    public static Map<String, String> buildRestFlagParams(String id, String is_rest)
    {
        UserInfo currentUser = App.getInstance().getCurrentUser();
        Map<String, String> paramsMap = com.bradavan.lib.base.sign.RequestSigner.getCommonParams();
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("token", currentUser.token);
        paramsMap.put("id", id);
        // is_rest is passed through as given, with no empty check, unlike the optional fields in
        // buildRestParams.
        paramsMap.put("is_rest", is_rest);
        String sign = com.bradavan.lib.base.sign.RequestSigner.sign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    //当前设备id参数
    public static Map<String, String> buildCurrentIdParams()
    {
        UserInfo currentUser = App.getInstance().getCurrentUser();
        DeviceBean currentDevice = App.getInstance().getCurrentDevice();
        Map<String, String> paramsMap = com.bradavan.lib.base.sign.RequestSigner.getCommonParams();
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("token", currentUser.token);
        // Uses getId of the current device under "id", whereas buildEmailParams puts getDevice_id
        // under the same key.
        paramsMap.put("id", currentDevice.getId());
        String sign = com.bradavan.lib.base.sign.RequestSigner.sign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    //email参数
    public static Map<String, String> buildEmailParams(String email)
    {
        UserInfo currentUser = App.getInstance().getCurrentUser();
        DeviceBean currentDevice = App.getInstance().getCurrentDevice();
        Map<String, String> paramsMap = com.bradavan.lib.base.sign.RequestSigner.getCommonParams();
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("token", currentUser.token);
        // The key is "id" but the value is the current device's getDevice_id.
        paramsMap.put("id", currentDevice.getDevice_id());
        paramsMap.put("email", email);
        String sign = com.bradavan.lib.base.sign.RequestSigner.sign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    //id参数
    public static Map<String, String> buildSelectedIdParams(String id)
    {
        UserInfo currentUser = App.getInstance().getCurrentUser();
        Map<String, String> paramsMap = com.bradavan.lib.base.sign.RequestSigner.getCommonParams();
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("token", currentUser.token);
        paramsMap.put("id", id);
        String sign = com.bradavan.lib.base.sign.RequestSigner.sign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }
}
