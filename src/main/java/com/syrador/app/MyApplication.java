/*
 * Application entry point that runs once per process. It records itself in static fields and
 * initializes LitePal. Only in the process whose name matches the package does it also set up the
 * chat client and the map SDK.
 */
package com.syrador.app;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.syrador.app.util.AppUtils;

import org.litepal.LitePal;

public class MyApplication extends MultiDexApplication {
    /**
     * Assigned in onCreate, so it is null until then and afterwards holds the application context
     * for the life of the process.
     */
    public static Context context;

    //myapplication类似于JAVA程序里的main函数，是应用的统一入口。当我们的APP没有启动的时候是不创建MyApplication类的，当我们启动APP的时候会首先实例化MyApplication单例类。
    private static MyApplication instance;

    /**
     * Returns null until onCreate has run in this process.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context=this;
        LitePal.initialize(this);
        /**
         * 环信SDK的初始化。
         */
        String processAppName = AppUtils.getProcessName(android.os.Process.myPid());
        // 如果APP启用了远程的service，此application:onCreate会被调用2次
        // 为了防止环信SDK被初始化2次，加此判断会保证SDK被初始化1次
        // 默认的APP会在以包名为默认的process name下运行，如果查到的process name不是APP的process name就不进行初始化
        if (processAppName != null && processAppName.equalsIgnoreCase(context.getPackageName())) {
            //关闭自动同意被邀请加入好友
            EMOptions options = new EMOptions();
            options.setAcceptInvitationAlways(false);

            EMClient.getInstance().init(this, options);
            //在做打包混淆时，关闭debug模式，避免消耗不必要的资源
            EMClient.getInstance().setDebugMode(true);

            //百度地图
            SDKInitializer.initialize(this);
            // The coordinate type is set right after initialize and inside the same process check,
            // so other processes never touch the map SDK.
            SDKInitializer.setCoordType(CoordType.BD09LL);
        }
    }
}
