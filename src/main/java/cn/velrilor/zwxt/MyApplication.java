/*
 * Sets up shared services once when the process starts. It chooses the API and download base URL
 * from a system property or the install channel, and configures the HTTP client, device, cache and
 * file helpers, the location service, the update checker and the scanner flags. It also holds the
 * font scale at 1, so app text ignores the system font size setting.
 */
package cn.velrilor.zwxt;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.support.v7.app.AppCompatDelegate;
import android.util.DisplayMetrics;

import cn.velrilor.zwxt.api.HttpApi;
import cn.velrilor.zwxt.interceptor.NetInterceptor;
import cn.velrilor.zwxt.interceptor.TokenInterceptor;
import cn.velrilor.zwxt.service.LocationService;
import cn.velrilor.zwxt.update.OKHttpUpdateHttpService;
import cn.velrilor.zwxt.utils.CacheUtils;
import cn.velrilor.zwxt.utils.Constants;
import cn.velrilor.zwxt.utils.DeviceUtils;
import cn.velrilor.zwxt.utils.FileUtils;

import com.com.handy.function.qrcode.ScanConfig;
import com.eldero.android.complat.utils.AppContext;
import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.WalleChannelReader;
import com.xuexiang.xupdate.XUpdate;
import com.zhouyou.http.EasyHttp;

import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import skin.support.SkinCompatManager;
import skin.support.app.SkinCardViewInflater;
import skin.support.constraint.app.SkinConstraintViewInflater;
import skin.support.design.app.SkinMaterialViewInflater;
import skin.support.flycotablayout.app.SkinFlycoTabLayoutInflater;
import skin.support.utils.Slog;

public class MyApplication extends MultiDexApplication{

    /**
     * Static so every screen shares the one instance created in onCreate; it is null until then.
     */
    public static LocationService locationService;

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        // Runs before the helpers below, so the HTTP client and API URLs are ready first.
        iniHttp();
        DeviceUtils.init(this);
        CacheUtils.getInstance(this);
        FileUtils.getInstance(this);
        PtrLocalDisplay.init(this);
        // The use guide (Settings) is the platform's screen; its views read the platform's application.
        AppContext.init(this);
        locationService = new LocationService(this);
        initVmPolicy();
        initUpdate();
        initScanConfig();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // When the system font scale moves away from 1, getResources is called to force it back.
        if (newConfig.fontScale != 1 )
        {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // The configuration is changed in place to scale 1. Example: system scale 1.3 and density
        // 3 would give scaledDensity 3.9; here it becomes 3 × 1 = 3, so sp sizes equal dp sizes.
        if (configuration.fontScale != 1) {
            configuration.fontScale=1;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            {
                // On KitKat and later, a configuration context supplies the resources; earlier
                // versions update the existing resources directly.
                resources = createConfigurationContext(configuration).getResources();
                displayMetrics.scaledDensity = displayMetrics.density * configuration.fontScale;
            } else {
                resources.updateConfiguration(configuration, displayMetrics);
            }
        }
        return resources;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public void iniHttp(){
        // Files (HttpApi.downLoad) come from the API's server, pointed elsewhere by the same setting.
        HttpApi.downLoad = System.getProperty("zwxt.api.url", getChannel().equals(Constants.channelVerification)?HttpApi.API_URLTest:HttpApi.API_URLRelease) + "mongo/file/downLoad";
        EasyHttp.init(this);
        EasyHttp.getInstance()
                .setBaseUrl(System.getProperty("zwxt.api.url", getChannel().equals(Constants.channelVerification)?HttpApi.API_URLTest:HttpApi.API_URLRelease))
                .setReadTimeOut(30 * 1000)
                .setWriteTimeOut(30 * 1000)
                .setConnectTimeout(30 * 1000)
                .setRetryCount(2)
                .addInterceptor(new TokenInterceptor())
                .addNetworkInterceptor(new NetInterceptor())
                .debug("BaseHttpRequest", true);
        // The CA gateway of the e-business licence login, pointed elsewhere by its own setting.
        HttpApi.httpserverRelease = System.getProperty("zwxt.ca.url", HttpApi.httpserverRelease);
        // Both CA URLs take the same property, so setting it points release and preview at one
        // gateway.
        HttpApi.httpserverPreview = System.getProperty("zwxt.ca.url", HttpApi.httpserverPreview);
    }

    public void initVmPolicy(){
        // Replaces the VM policy with one from a freshly built builder.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    public void initSkin() {
        //是否让状态栏、windowBackground 也换肤，此处默认为true
        Slog.DEBUG=false;
        // Registers skin-aware inflaters for material, constraint, card and Flyco tab views, lets
        // the skin change the status bar and window background, then loads the skin.
        SkinCompatManager.withoutActivity(this).addInflater(new SkinMaterialViewInflater())
                .addInflater(new SkinConstraintViewInflater())
                .addInflater(new SkinCardViewInflater())
                .addInflater(new SkinFlycoTabLayoutInflater())
                .setSkinStatusBarColorEnable(true)
                .setSkinWindowBackgroundEnable(true)
                .loadSkin();
        // for vectorDrawable
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private void initUpdate(){
        // Every update check sends version and type as POST parameters; APKs are cached in the
        // FileUtils directory, and the check runs over any network and waits for the user.
        XUpdate.get()
                .debug(false)//版本更新的记录开关
                .param("version", DeviceUtils.getVersionName())
                .param("type", "Android")//设置全局公共请求参数
                .setApkCacheDir(FileUtils.getFileDir())
                .isGet(false)
                .isWifiOnly(false)                      //不限于wifi下检查版本更新
                .isAutoMode(false)                      //默认设置非自动模式，可根据具体使用配置
                .supportSilentInstall(true)
                .setIUpdateHttpService(new OKHttpUpdateHttpService())
                .init(this);
    }

    public void initScanConfig(){
        // Static flags read by the scanner: both 1D barcode kinds on, partial-screen scanning, no
        // result verification, all code types.
        ScanConfig.KEY_DECODE_1D_INDUSTRIAL = true;//工业一维码
        ScanConfig.KEY_DECODE_1D_PRODUCT = true;//商品一维码
        ScanConfig.KEY_SCAN_FULLSCREEN = false;//是否全屏扫描
        ScanConfig.KEY_VERIFY_RESULT = false;//不校验识别结果
        ScanConfig.KEY_SCAN_TYPE = ScanConfig.ScanType.All;//识别所有类型
    }

    private String getChannel(){
        // The channel comes from the APK's Walle channel info; when the APK carries none, the
        // default channel name from Constants is used.
        ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(getApplicationContext());
        if (channelInfo != null){
            return channelInfo.getChannel();
        }
        return Constants.channelName;
    }
}
