/*
 * Builds the signed form fields for the scene requests. Each method starts from RequestSigner's
 * common parameters, adds the current user's uid and token, and then adds its own fields. It then
 * signs the map and stores the signature under "sign". The signature is computed before "sign" is
 * put, so it covers every other field but not itself. A field added to the returned map afterwards
 * would not be covered by the signature.
 */
package com.bradavan.carflysuperapp.group.api;

import com.bradavan.carflysuperapp.commond.App;
import com.bradavan.carflysuperapp.commond.data.UserInfo;
import com.bradavan.lib.base.sign.RequestSigner;

import java.util.Map;

public class SceneParams {

    /**
     * Carries only the identity fields; the fragment uses it for the scene list request.
     */
    public static Map<String, String> commonParams() {

        // The current user is read afresh on each call and is dereferenced without a check, so a
        // current user must be set before any of these methods runs.
        UserInfo currentUser = App.getInstance().getCurrentUser();
        Map<String, String> paramsMap = RequestSigner.getCommonParams();
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("token", currentUser.token);
        String sign = RequestSigner.sign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;

    }

    // id 相关的参数
    public static Map<String, String> idParams(String id){
        UserInfo currentUser = App.getInstance().getCurrentUser();
        Map<String, String> paramsMap = RequestSigner.getCommonParams();
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("token", currentUser.token);
        paramsMap.put("id", id);
        String sign = RequestSigner.sign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * Sends the id and status together; the fragment passes a scene's own id and status when it
     * runs that scene.
     */
    public static Map<String, String> idStatusParams(String id, String status){
        UserInfo currentUser = App.getInstance().getCurrentUser();
        Map<String, String> paramsMap = RequestSigner.getCommonParams();
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("token", currentUser.token);
        paramsMap.put("id", id);
        paramsMap.put("status", status);
        String sign = RequestSigner.sign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * data is put as given and signed as a string like every other field, so it must already be
     * serialized by the caller.
     */
    public static Map<String, String> saveParams(String id, String scene_name, String data){
        UserInfo currentUser = App.getInstance().getCurrentUser();
        Map<String, String> paramsMap = RequestSigner.getCommonParams();
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("token", currentUser.token);
        paramsMap.put("id", id);
        paramsMap.put("scene_name", scene_name);
        paramsMap.put("data", data);
        String sign = RequestSigner.sign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * Produces exactly the same keys and values as idParams for the same id.
     */
    public static Map<String, String> deleteParams(String id){
        UserInfo currentUser = App.getInstance().getCurrentUser();
        Map<String, String> paramsMap = RequestSigner.getCommonParams();
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("token", currentUser.token);
        paramsMap.put("id", id);
        String sign = RequestSigner.sign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }
}
