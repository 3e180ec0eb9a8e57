/*
 * Builds a lookup from installed apps' visible labels to package names, and launches an app from
 * the package manager's launch intent. getPkgListNew fills the static installApps map that other
 * code reads later, so it must run before any lookup. isSystemApp classifies a PackageInfo by its
 * flags.
 */
package com.ralmero.hefu.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppUtils {
    // 应用名称 -> 包名
    static public Map<String,String> installApps = new HashMap<>();
    /**
     * Entries are keyed by label, so two apps with the same label leave only the last one listed.
     * The map is never cleared, so repeated calls add and overwrite entries but never remove ones
     * for uninstalled apps.
     */
    public static void getPkgListNew(Context context) {
        try {
            final PackageManager packageManager = context.getPackageManager();
            // 获得所有安装的packages
            List<PackageInfo> packages = packageManager.getInstalledPackages(PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
            // 循环输出
            for (PackageInfo pInfo : packages) {
                CharSequence appName = pInfo.applicationInfo.loadLabel(packageManager);
                String packageName = pInfo.packageName;
                installApps.put(appName.toString(),packageName);
                Log.d("APP", "当前获取到APP数" + appName + "--" + packageName);
            }
        } catch (Throwable e) {
            // Any failure, even one partway through the loop, is only printed, and the entries
            // added so far stay.
            e.printStackTrace();
        }
    }

    /**
     * 判断是否为系统APP,系统APP为true，非系统APP为false
     */
    public static boolean isSystemApp(PackageInfo packageInfo) {
        boolean isSysApp = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1;
        boolean isSysUpd = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
        return isSysApp || isSysUpd;
    }
    public static boolean launchApp(Context ctx, PackageManager packageManager, String packageName){
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        if (intent != null) {
            try {
                ctx.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                Toast.makeText(ctx, "请先安装应用", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }

        // Reached when the package has no launch intent (no toast is shown then) or when starting
        // the activity failed.
        return false;
    }

}
