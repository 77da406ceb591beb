/*
 * Abstract Application base that sets up crash handling, MMKV storage and network filters in every
 * process. Only in the process whose name equals the package name does it go on to start the tick
 * timer with device info and listen for connectivity changes. Those changes reach the rest of the
 * app as the shared defaultConfig message posted on the default EventBus. On API 24 and up they
 * come through a network callback, and below that through a broadcast receiver.
 */
package com.bralemex.framework.lib;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;

import androidx.annotation.NonNull;

import app.crash.CrashHandler;
import app.framework.core.base.device.DeviceInfo;
import app.framework.core.base.device.timer.TickListener;
import app.framework.core.base.device.timer.TickTimer;
import app.filter.NetFilterManager;
import app.net.log.interceptor.StatisticNetFilter;
import app.network.NetworkUtils;
import app.storage.MmkvManager;

import java.util.List;
import java.util.Objects;

import framework.util.event.BusMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * 需要加载的组件
 */
public abstract class BaseApp extends Application implements TickListener {

    /**
     * Assigned in the constructor and cleared in onTerminate, so getInstance returns null before
     * the app object exists and after it terminates.
     */
    public static BaseApp instance;

    /**
     * 判断是否为其他进程
     */
    public static boolean isOtherProcess;

    public static BaseApp getInstance() {
        return instance;
    }

    /**
     * Starts as "NONE" and changes only in ConnectivityReceiver, which is used below API 24; the
     * API 24+ callback never updates it.
     */
    public static String networkType = "NONE";
    /**
     * One shared message object is posted for every connectivity event, so subscribers learn that
     * something changed but not what.
     */
    public static BusMessage defaultConfig =
            new BusMessage(65537, "");

    public static BusMessage getDefaultConfig() {
        return defaultConfig;
    }

    public static String getNetworkType() {
        return networkType;
    }

    public static String setNetworkType(String networkType) {
        BaseApp.networkType = networkType;
        return BaseApp.networkType;
    }

    public BaseApp() {
        instance = this;
    }

    /**
     * 获取当前进程名称
     */
    public final String getCurrentProcessName() {
        // Returns the name of the entry whose pid equals this process's pid, or null if the list
        // is null or has no match. In that case onCreate counts the process as another one,
        // because null never equals the package name.
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = manager.getRunningAppProcesses();
        if (list == null) {
            return null;
        }
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo processInfo : list) {
            if (processInfo.pid == pid) {
                return processInfo.processName;
            }
        }
        return null;
    }

    /**
     * 需要注册的网络过滤类
     */
    public Class<?>[] getServiceClasses() {
        // Subclasses can override this to register more filter classes; the array goes to
        // registerFilters with false as the second argument.
        return new Class[]{
                StatisticNetFilter.class,
        };
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //安装CrashHandler
        CrashHandler.Companion.install(this);
        //MMKV缓存创建
        MmkvManager.INSTANCE.init();
        //注册网络过滤中间件
        NetFilterManager.INSTANCE.registerFilters(getServiceClasses(), false);
        //非主进程不进行下面的初始化
        isOtherProcess = !Objects.equals(getCurrentProcessName(), getPackageName());
        // Crash handling, MMKV and filter registration above run in every process; only the main
        // process gets past this check to the timer and network listening.
        if (isOtherProcess) {
            return;
        }

        //初始化DeviceInfos
        TickTimer.instance.start(DeviceInfo.Companion.create(this), this);

        //注册网络网络断开的处理
        registerNetworkCallback();
    }

    public final void registerNetworkCallback() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkRequest request = new NetworkRequest.Builder()
                    .build();
            cm.requestNetwork(request, new ConnectivityManager.NetworkCallback() {
                /**
                 * 建立网络连接
                 * @param network 网络信息
                 */
                @Override
                public void onAvailable(@NonNull Network network) {
                    super.onAvailable(network);
                    // onAvailable and onLost post the same message and leave networkType alone, so
                    // subscribers get no hint whether a network came or went.
                    EventBus.getDefault().post(getDefaultConfig());
                }

                /**
                 * 连接断开
                 * @param network 网络信息
                 */
                @Override
                public void onLost(@NonNull Network network) {
                    super.onLost(network);
                    EventBus.getDefault().post(getDefaultConfig());
                }
            });
        } else {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(new ConnectivityReceiver(), intentFilter);
        }
    }

    /**
     * Prints the stack trace and returns true for every error; subclasses can override it.
     */
    public boolean handleError(Throwable err) {
        err.printStackTrace();
        return true;
    }

    /**
     * Static nested class, so it holds no reference to the app and reads and writes network state
     * only through BaseApp's static methods.
     */
    public static final class ConnectivityReceiver extends BroadcastReceiver {
        public ConnectivityReceiver() {
        }

        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (!"android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                return;
            }
            String type = NetworkUtils.INSTANCE.getNetworkType();
            // Posts only on a change. With networkType "NONE" and NetworkUtils reporting another
            // type, it stores that type and posts once; a repeat broadcast with the same type
            // posts nothing.
            if (!type.equals(getNetworkType())) {
                setNetworkType(type);
                EventBus.getDefault().post(getDefaultConfig());
            }
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        instance = null;
    }

    /**
     * Receives TickTimer ticks; the base class does nothing with them, so any reaction belongs in
     * a subclass override.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }
}
