/*
 * Builds and signs request parameters using values held in AppConfig. getCommonParams assembles
 * the colon-free MAC, the version code, a language code, a millisecond timestamp and a fixed
 * platform value. sign sorts a map's keys, joins the pairs with "&", appends AppConfig.aesKey and
 * returns the MD5 hash. The key is read when sign is called, so configuration set through
 * AppConfig.setConfig applies to every later signature.
 */
package com.bradavan.lib.base.sign;

import android.content.res.Configuration;

import com.bradavan.lib.base.AppConfig;
import com.bradavan.lib.base.LibInitializer;
import com.bradavan.lib.base.utils.MacReader;
import com.bradavan.lib.base.utils.VersionCode;
import com.bradavan.lib.base.network.MacFormatter;
import com.bradavan.lib.base.network.Md5Util;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class RequestSigner {


    public static String sign(Map<String, String> paramsMap) {

        // 排序key
        StringBuilder sign = new StringBuilder();
        String[] params = paramsMap.keySet().toArray(new String[0]);
        Arrays.sort(params, keyComparator);

        int number = 0;
        // Unlike BaseRequest.signParams, every pair is included, so an empty value gives "a=" and
        // a null value gives "a=null" in the signed text.
        for (String key : params) {
            if (number > 0) {
                sign.append("&");
            }
            sign.append(key + "=" + paramsMap.get(key));
            number++;
        }

        // For {b:"2", a:"1"} the signed text is "a=1&b=2&key=" followed by the current AES key.
        sign.append("&key=" + AppConfig.aesKey);
        return Md5Util.hash(sign.toString());
    }

    public static Map<String, String> getCommonParams() {
        Map<String, String> paramsMap = new HashMap<>();

        String mac = MacFormatter.formatMac(getDeviceMac());
        String version = getVersionCode();
        String rtime = String.valueOf(System.currentTimeMillis());

        paramsMap.put("mac", mac);
        paramsMap.put("version", version);
        paramsMap.put("lang", getLanguageCode());
        paramsMap.put("rtime", rtime);
        paramsMap.put("platform", "1");

        return paramsMap;
    }

    public static String getDeviceMac() {
        return MacReader.getMac();
    }

    public static String getVersionCode() {
        return VersionCode.get() + "";
    }

    private static String getLanguageCode() {
        Configuration config = LibInitializer.getContext().getResources().getConfiguration();
        Locale locale = config.locale;
        // Returns "2" for a language code ending in "zh", such as Chinese, and "1" for any other
        // language.
        return locale.getLanguage().endsWith("zh") ? "2" : "1";
    }

    private static Comparator keyComparator = new Comparator() {
        public int compare(Object obj1, Object obj2) {
            return compareStrings((String) obj1, (String) obj2);
        }

        public int compareStrings(String cmp1, String cmp2) {
            return cmp1.compareTo(cmp2);
        }
    };
}
