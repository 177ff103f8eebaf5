/*
 * Builds the signed form maps sent through UserApi. Each builder starts from
 * RequestSigner.getCommonParams and, for calls made for a logged-in user, adds the current user's
 * uid and token from App. It then adds its own fields, and as the last step it signs the map and
 * stores the signature under sign. The signature is computed before sign is added, so a field put
 * in after that step would travel unsigned, and new fields must go above the sign call. Credential
 * builders run values through Encryptor first, and the multipart helpers turn the signed map and
 * an image path into OkHttp request bodies for uploads.
 */
package com.bradavan.carflysuperapp.user.api;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bradavan.carflysuperapp.commond.App;
import com.bradavan.carflysuperapp.commond.data.UserInfo;
import com.bradavan.lib.base.network.Encryptor;
import com.bradavan.lib.base.sign.RequestSigner;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UserParams {

    /**
     * base params, commonParams, need sign
     */
    public static Map<String, String> baseParams() {
        UserInfo userInfo = App.getInstance().getCurrentUser();
        Map<String, String> paramsMap = RequestSigner.getCommonParams();
        paramsMap.put("uid", userInfo.uid);
        paramsMap.put("token", userInfo.token);
        // The signature covers the common params plus uid and token; sign itself is added
        // afterwards, so it is not part of the signed data.
        String sign = RequestSigner.sign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * page params
     *
     * @param page page
     */
    public static Map<String, String> pageParams(int page) {
        Map<String, String> paramsMap = RequestSigner.getCommonParams();
        UserInfo userInfo = App.getInstance().getCurrentUser();
        paramsMap.put("uid", userInfo.uid);
        paramsMap.put("token", userInfo.token);
        // The page number is signed along with the identity fields, so pageParams(2) sends page
        // "2" with a sign computed over it.
        paramsMap.put("page", String.valueOf(page));
        String sign = RequestSigner.sign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * nick name
     */
    public static Map<String, String> nicknameParams(String nickName) {
        Map<String, String> paramsMap = RequestSigner.getCommonParams();
        UserInfo userInfo = App.getInstance().getCurrentUser();
        paramsMap.put("uid", userInfo.uid);
        paramsMap.put("token", userInfo.token);
        // TextUtils.isEmpty treats null and "" alike, so a blank nickname is left out of both the
        // request and the signature instead of being sent empty.
        if (!TextUtils.isEmpty(nickName))
            paramsMap.put("nickname", nickName);

        String sign = RequestSigner.sign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * Username and password are encrypted before signing; on failure the plain values are sent.
     *
     * @param username username
     * @param password password
     * @return Login
     */
    public static Map<String, String> loginParams(String username, String password) {
        Map<String, String> paramsMap = RequestSigner.getCommonParams();
        // Each credential is encrypted before it goes into the map, so the signature is computed
        // over the encrypted strings. The catch only logs the exception and then carries on with
        // the map.
        try {
            username = Encryptor.encrypt(username);
            password = Encryptor.encrypt(password);
        } catch (NoSuchPaddingException
                | InvalidAlgorithmParameterException
                | IllegalBlockSizeException
                | UnsupportedEncodingException
                | NoSuchAlgorithmException
                | BadPaddingException
                | InvalidKeyException e) {
            e.printStackTrace();
        }
        paramsMap.put("username", username);
        paramsMap.put("password", password);
        String sign = RequestSigner.sign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * @return Register
     */
    public static Map<String, String> registerParams(String username, String password, String captcha) {
        // Encrypts the same way as loginParams; the verification code is added as vcode without
        // encryption, and all three fields are signed together.
        Map<String, String> paramsMap = RequestSigner.getCommonParams();
        try {
            username = Encryptor.encrypt(username);
            password = Encryptor.encrypt(password);
        } catch (NoSuchPaddingException
                | InvalidAlgorithmParameterException
                | UnsupportedEncodingException
                | IllegalBlockSizeException
                | BadPaddingException
                | NoSuchAlgorithmException
                | InvalidKeyException e) {
            e.printStackTrace();
        }
        paramsMap.put("username", username);
        paramsMap.put("password", password);
        paramsMap.put("vcode", captcha);
        String sign = RequestSigner.sign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    public static Map<String, String> userInfoParams() {
        // Produces the same fields as baseParams: the common params, uid, token and sign.
        // multipartParams reuses it.
        Map<String, String> paramsMap = RequestSigner.getCommonParams();
        UserInfo userInfo = App.getInstance().getCurrentUser();
        paramsMap.put("uid", userInfo.uid);
        paramsMap.put("token", userInfo.token);
        String sign = RequestSigner.sign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * main pic params
     *
     * @param mainPicUrl mainPicUrl
     */
    public static Map<String, String> mainPicParams(String mainPicUrl) {
        Map<String, String> paramsMap = RequestSigner.getCommonParams();
        UserInfo userInfo = App.getInstance().getCurrentUser();
        paramsMap.put("uid", userInfo.uid);
        paramsMap.put("token", userInfo.token);
        // Only a non-empty URL is sent; with null or "" the request carries just the signed
        // identity fields.
        if (!TextUtils.isEmpty(mainPicUrl))
            paramsMap.put("main_pic_url", mainPicUrl);
        String sign = RequestSigner.sign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    public static Map<String, String> sendVcodeParams(String username, String vCodeType) {
        // Only the username is encrypted. vCodeType is sent unchanged as type, and no uid or token
        // is added.
        Map<String, String> paramsMap = RequestSigner.getCommonParams();
        try {
            username = Encryptor.encrypt(username);
        } catch (NoSuchPaddingException
                | InvalidAlgorithmParameterException
                | UnsupportedEncodingException
                | IllegalBlockSizeException
                | BadPaddingException
                | NoSuchAlgorithmException
                | InvalidKeyException e) {
            e.printStackTrace();
        }
        paramsMap.put("username", username);
        paramsMap.put("type", vCodeType);
        String sign = RequestSigner.sign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }


    /**
     * reset password
     *
     * @param username username
     * @param password password
     * @param captcha  captcha
     * @return resetPasswordParams
     */
    public static Map<String, String> resetPasswordParams(String username, String password, String captcha) {
        // Built like registerParams, with an encrypted username and password plus a plain vcode,
        // but meant for the reset_password endpoint.
        Map<String, String> paramsMap = RequestSigner.getCommonParams();
        try {
            username = Encryptor.encrypt(username);
            password = Encryptor.encrypt(password);
        } catch (NoSuchPaddingException
                | InvalidAlgorithmParameterException
                | UnsupportedEncodingException
                | IllegalBlockSizeException
                | BadPaddingException
                | NoSuchAlgorithmException
                | InvalidKeyException e) {
            e.printStackTrace();
        }
        paramsMap.put("username", username);
        paramsMap.put("password", password);
        paramsMap.put("vcode", captcha);
        String sign = RequestSigner.sign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    public static Map<String, String> locationParams() {
        Map<String, String> paramsMap = RequestSigner.getCommonParams();
        UserInfo userInfo = App.getInstance().getCurrentUser();
        paramsMap.put("uid", userInfo.uid);
        paramsMap.put("token", userInfo.token);
        // Longitude and latitude come from the stored UserInfo rather than from arguments, so they
        // must be set on the current user before this call; both are signed.
        paramsMap.put("lng", userInfo.longitude);
        paramsMap.put("lat", userInfo.latitude);
        String sign = RequestSigner.sign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }


    public static Map<String, String> deviceTokenParams(String deviceToken) {
        Map<String, String> paramsMap = RequestSigner.getCommonParams();
        UserInfo userInfo = App.getInstance().getCurrentUser();
        paramsMap.put("uid", userInfo.uid);
        paramsMap.put("token", userInfo.token);
        // The push device token is signed together with the user's uid and token.
        paramsMap.put("device_token", deviceToken);
        String sign = RequestSigner.sign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    public static Map<String, String> changePasswordParams(String oldPassword, String newPassword) {
        Map<String, String> paramsMap = RequestSigner.getCommonParams();
        UserInfo userInfo = App.getInstance().getCurrentUser();
        paramsMap.put("uid", userInfo.uid);
        paramsMap.put("token", userInfo.token);
        // Unlike login, this map already holds uid and token. Only the two passwords are
        // encrypted, and they are signed as old_password and new_password.
        try {
            oldPassword = Encryptor.encrypt(oldPassword);
            newPassword = Encryptor.encrypt(newPassword);
        } catch (NoSuchPaddingException
                | InvalidAlgorithmParameterException
                | UnsupportedEncodingException
                | IllegalBlockSizeException
                | BadPaddingException
                | NoSuchAlgorithmException
                | InvalidKeyException e) {
            e.printStackTrace();
        }
        paramsMap.put("old_password", oldPassword);
        paramsMap.put("new_password", newPassword);
        String sign = RequestSigner.sign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * The signed user params as multipart form fields.
     */
    public static Map<String, RequestBody> multipartParams() {
        // Signs first through userInfoParams, then converts eight named fields one by one into
        // request bodies; only these eight keys end up in the part map.
        Map<String, String> paramMap = UserParams.userInfoParams();
        RequestBody mac = UserParams.toRequestBody(paramMap.get("mac"));
        RequestBody version = UserParams.toRequestBody(paramMap.get("version"));
        RequestBody rtime = UserParams.toRequestBody(paramMap.get("rtime"));
        RequestBody platform = UserParams.toRequestBody(paramMap.get("platform"));
        RequestBody uid = UserParams.toRequestBody(paramMap.get("uid"));
        RequestBody token = UserParams.toRequestBody(paramMap.get("token"));
        RequestBody lang = UserParams.toRequestBody(paramMap.get("lang"));
        RequestBody sign = UserParams.toRequestBody(paramMap.get("sign"));
        Map<String, RequestBody> map = new HashMap<>();
        map.put("mac", mac);
        map.put("version", version);
        map.put("rtime", rtime);
        map.put("platform", platform);
        map.put("uid", uid);
        map.put("token", token);
        map.put("lang", lang);
        map.put("sign", sign);
        return map;
    }

    @NonNull
    public static MultipartBody.Part createImagePart(String partName, String path) {
        // The upload file name is the last segment of the path, so "/sdcard/a.jpg" gives "a.jpg",
        // and the body is labelled image/jpeg whatever the file holds.
        File file = new File(path);
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("image/jpeg"), file);
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }

    public static RequestBody toRequestBody(String descriptionString) {
        // Wraps a plain string as a request body so it can sit in a @PartMap next to the file
        // part.
        return RequestBody.create(
                MediaType.parse("multipart/form-data"), descriptionString);
    }

    public static Map<String, String> feedbackParams(String content, String contactWay) {
        Map<String, String> paramsMap = RequestSigner.getCommonParams();
        UserInfo userInfo = App.getInstance().getCurrentUser();
        paramsMap.put("uid", userInfo.uid);
        paramsMap.put("token", userInfo.token);
        // content is always sent, while contact_way is added only when it is non-empty, so a
        // missing contact is left out of the signature too.
        paramsMap.put("content", content);
        if (!TextUtils.isEmpty(contactWay))
            paramsMap.put("contact_way", contactWay);
        String sign = RequestSigner.sign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    public static Map<String, String> deleteMessageParams(String ids, String isAll) {
        Map<String, String> paramsMap = RequestSigner.getCommonParams();
        UserInfo userInfo = App.getInstance().getCurrentUser();
        paramsMap.put("uid", userInfo.uid);
        paramsMap.put("token", userInfo.token);
        // ids is always sent as given. all is added only when isAll is non-empty, so a caller can
        // delete selected messages without setting the flag.
        paramsMap.put("ids", ids);
        if (!TextUtils.isEmpty(isAll))
            paramsMap.put("all", isAll);
        String sign = RequestSigner.sign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }
}
