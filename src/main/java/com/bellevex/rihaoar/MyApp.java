/*
 * Application subclass that stores itself in a static field when created, holds a Bluetooth device
 * list that other code can set and read, and sets up app-wide services in init. init builds the
 * global object, configures the OkGo HTTP client's timeouts, cache and certificate, then registers
 * share platforms and debug settings with the UMeng share library.
 */
package com.bellevex.rihaoar;

import android.bluetooth.BluetoothDevice;

import com.zenlenix.base.CommonApplication;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.bellevex.rihaoar.common.GlobalVar;

import java.util.List;

public class MyApp extends CommonApplication {
    /**
     * Holds whatever list the last setBluetoothDevices call passed, as the same reference; null
     * until it is first set.
     */
    private List<BluetoothDevice> bluetoothDevices;
    /**
     * Null until onApplicationCreate runs, so getInstance returns null before that.
     */
    private static MyApp INSTANCE;

    public List<BluetoothDevice> getBluetoothDevices() {
        return bluetoothDevices;
    }

    public void setBluetoothDevices(List<BluetoothDevice> bluetoothDevices) {
        this.bluetoothDevices = bluetoothDevices;
    }

    public static MyApp getInstance() {
        return INSTANCE;
    }

    @Override
    protected void onApplicationCreate() {
        super.onApplicationCreate();
        INSTANCE = this;


    }

    @Override
    protected boolean isInDebugMode() {
        return false;
    }

    @Override
    protected void init() {
        mGlobalObject = GlobalVar.getInstance();
        OkGo.init(this);
        // The chained setters run left to right, so if opening dev.cer throws, the four timeout
        // and cache-mode calls have already taken effect while setCertificates and setCacheTime
        // are skipped; the exception is only printed.
        try {
            //以下都不是必须的，根据需要自行选择
            OkGo.getInstance().setConnectTimeout(60 * 1000)               //全局的连接超时时间
                    .setReadTimeOut(60 * 1000)                  //全局的读取超时时间
                    .setWriteTimeOut(60 * 1000)                 //全局的写入超时时间
                    .setCacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)     //全局的缓存模式
                    .setCertificates(getAssets().open("dev.cer"))//单向认证
                    .setCacheTime(-1);                  //全局的缓存过期时间
        } catch (Exception e) {
            e.printStackTrace();
        }
        UMShareAPI.get(this);
        {
            PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
            PlatformConfig.setSinaWeibo("YOUR_SINA_WEIBO_APP_KEY", "YOUR_SINA_WEIBO_APP_SECRET");
            PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        }
        Config.DEBUG = true;
        Config.REDIRECT_URL = "http://sns.whalecloud.com/sina2/callback";
    }
}
