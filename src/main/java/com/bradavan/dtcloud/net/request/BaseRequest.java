/*
 * Builds a JSON request from subclass-supplied URL and parameters and queues it on the shared
 * Volley request queue. getCommonParams gathers the device, version, timestamp and enterprise
 * fields that subclasses can include in their parameters. signParams turns a map into an MD5
 * signature over its sorted non-empty pairs plus the app sign key. send reads the listener fields
 * at the moment it builds the request, so setListener and setErrorListener must be called before
 * send for their callbacks to be used.
 */
package com.bradavan.dtcloud.net.request;

import android.text.TextUtils;

import com.android.volley.Response;
import com.bradavan.dtcloud.DtCloudManager;
import com.bradavan.dtcloud.util.AppVersion;
import com.bradavan.dtcloud.util.DeviceInfo;
import com.bradavan.dtcloud.util.Md5;
import com.bradavan.dtcloud.volley.DtJsonRequest;
import com.bradavan.dtcloud.volley.DtVolley;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class BaseRequest {
    public DtJsonRequest request;

    public Response.Listener<JSONObject> listener;
    public Response.ErrorListener errorListener;

    /**
     * 获取基本地址
     */
    protected String getBaseUrl(){
        // The environment flag is read on every call, so switching it affects later requests but
        // not ones already sent.
        if(DtCloudManager.isTestEnvironment()){
            return DtCloudManager.getUrlTest();
        }else{
            return DtCloudManager.getUrlFormal();
        }
    }

    /**
     * 获取请求地址
     */
    protected abstract String getUrl();

    /**
     * 获取请求参数
     */
    protected abstract Map<String, String> getParams();

    /**
     * 获取公共参数
     */
    public Map<String, String> getCommonParams(){
        Map<String, String> paramsMap = new HashMap<>();

        String mac = getMac();
        String version = getVersion();
        // Milliseconds since the epoch, written as plain decimal digits.
        String rtime = System.currentTimeMillis() + "";

        paramsMap.put("productId", DtCloudManager.getAppId());
        paramsMap.put("mac", mac);
        paramsMap.put("version", version);
        paramsMap.put("rtime", rtime);
        paramsMap.put("platform", "1");
        paramsMap.put("enterprise_id", DtCloudManager.getmEnterpriseId());
        paramsMap.put("enterprise_pid", "0");

        return paramsMap;
    }

    protected String getMac() {
        return DeviceInfo.getMac();
    }

    protected String getVersion(){
        return AppVersion.getVersion(DtCloudManager.getApplicationContex()) + "";
    }

    protected String signParams(Map<String, String> paramsMap) {
        // 排序key
        StringBuilder sign = new StringBuilder();
        // Keys are sorted in natural String order, which is case-sensitive, so "platform" sorts
        // before "productId".
        String[] params = paramsMap.keySet().toArray(new String[0]);
        Arrays.sort(params, keyComparator);

        int number = 0;
        for (String key : params) {
            // Null or empty values are skipped, and the counter only counts pairs that were
            // appended, so no leading "&" appears; for example {b:"2", a:"", c:"3"} becomes
            // "b=2&c=3" before the key.
            if (!TextUtils.isEmpty(paramsMap.get(key))) {
                if (number > 0) {
                    sign.append("&");
                }
                sign.append(key + "=" + paramsMap.get(key));
                number++;
            }
        }
        // The key suffix is always appended, so an empty map still signs "&key=" followed by the
        // sign value.
        sign.append("&key=" + DtCloudManager.getAppSign());
        System.out.println("Sign data : map = " + paramsMap.toString());
        return Md5.hash(sign.toString());
    }

    /**
     * Raw Comparator that casts both arguments to String, which the map's String key type
     * guarantees here.
     */
    protected Comparator keyComparator = new Comparator() {
        public int compare(Object obj1, Object obj2) {
            return compareStrings((String) obj1, (String) obj2);
        }

        public int compareStrings(String cmp1, String cmp2) {
            return cmp1.compareTo(cmp2);
        }
    };

    /**
     * 发送请求
     */
    public void send() {
        try {
            String url = getUrl();
            Map<String, String> paramsMap = getParams();

            // The field keeps the most recently built request. An exception from getUrl, getParams
            // or the constructor is printed, and nothing is queued.
            request = new DtJsonRequest(url, paramsMap, listener, errorListener);
            DtVolley.getInstance().getRequestQueue().add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setErrorListener(Response.ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setListener(Response.Listener<JSONObject> listener) {
        this.listener = listener;
    }
}
