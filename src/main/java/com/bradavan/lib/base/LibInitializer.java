/*
 * Stores the Application statically for getContext and initialises the toast, network and density
 * helpers with it. configure forwards the product id and key to AppConfig.
 */
package com.bradavan.lib.base;

import android.app.Application;
import android.content.Context;

import com.bradavan.lib.base.utils.DensityUtils;
import com.bradavan.lib.base.utils.NetInit;
import com.bradavan.lib.base.utils.ToastUtils;

public class LibInitializer {

    private static Application application;

    public static Context getContext() {
        return application;
    }

    /**
     * Must run before anything touches AppConfig, because AppConfig builds its cache paths from
     * this context.
     */
    public static void init(Application context){
        application = context;

        ToastUtils.init(context);
        NetInit.init(context);
        DensityUtils.init(context);
    }

    /**
     * 配置公用参数
     *
     * @param productId 产品id
     */
    public static void configure(String productId, String aes_key){
        AppConfig.setConfig(productId, aes_key);
    }

}
