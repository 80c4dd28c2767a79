/*
 * Checks whether certain apps are present on the device, mostly by matching package names against
 * a list of installed packages that is cached for five minutes. Each named helper passes a fixed
 * package name to isPackageAvailable, which reads the list through getCachedList.
 * isAliPayInstalled instead asks whether any activity can handle an alipays URI.
 * isWeChatAppInstalled asks the WeChat SDK first and then scans a freshly fetched package list.
 */
package com.synerel.housekeeper.gcym.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

public class AppInstallUtils {


	public static boolean isWeixinAvailable(Context context) {
		return isPackageAvailable(context, "com.tencent.mm");
	}

	public static boolean isQQClientAvailable(Context context) {
		return isPackageAvailable(context, "com.tencent.mobileqq");
	}

	public static boolean isWeiboAvailable(Context context) {
		return isPackageAvailable(context, "com.sina.weibo");
	}

	// com.alibaba.android.rimet
	public static boolean isDingDingAvailable(Context context) {
		return isPackageAvailable(context, "com.alibaba.android.rimet");
	}

	public static boolean isTaoBaoAvailable(Context context) {
		return isPackageAvailable(context, "com.taobao.taobao");
	}

	public static boolean isAmapAvailable(Context context) {
		return isPackageAvailable(context, "com.autonavi.minimap");
	}


	public static boolean isAliPayInstalled(Context context) {
		Uri uri = Uri.parse("alipays://platformapi/startApp");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// resolveActivity returns null when no installed activity handles a VIEW of this URI, so
		// the check depends on the scheme rather than a package name.
		ComponentName componentName = intent.resolveActivity(context.getPackageManager());
		return componentName != null;
	}

	/**
	 * 方法描述：判断某一应用是否安装
	 * @param context
	 * @param packageName 应用程序的包名
	 * @return 是否安装
	 */
	public static boolean isPackageAvailable(Context context, String packageName) {

		List<PackageInfo> list = getCachedList(context);

		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				PackageInfo pi = list.get(i);
				// The installed package name is lowercased before comparison, and the loop returns
				// at the first match.
				if (pi.packageName.toLowerCase().equals(packageName))
					return true;
			}
		}
		return false;
	}

	/**
	 * Static, so every caller in the process shares one list and one timestamp in milliseconds.
	 */
	private static List<PackageInfo> cachedList;
	private static long lastDetectTime;

	public static  List<PackageInfo> getCachedList(Context context){

		PackageManager pManager = context.getPackageManager();
		// The list is refetched when it is null, empty, or older than 5*60*1000 = 300000 ms.
		// Example: fetched at 0, a call at 200000 reuses it, and a call at 301000 fetches again.
		// An empty list is never reused.
		if (cachedList == null || cachedList.size() == 0
				|| (System.currentTimeMillis() - lastDetectTime) > 5 * 60 * 1000) {
			cachedList = pManager.getInstalledPackages(0);
			lastDetectTime = System.currentTimeMillis();
		}
		return cachedList;

	}

	public static boolean isWeChatAppInstalled(Context context) {
		String appID = "YOUR_WECHAT_APP_ID";
		final IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, appID);
		if(iwxapi.isWXAppInstalled()){
			return true;
		}

		PackageManager manager = context.getPackageManager();
		// This fallback bypasses the cache and matches the package name ignoring case.
		List<PackageInfo> list= manager.getInstalledPackages(0);
		if (list!=null){
			for(int i=0;i<list.size();i++)
			{
				PackageInfo pi = list.get(i);
				if(pi.packageName.equalsIgnoreCase("com.tencent.mm"))
				{
					return true;
				}
			}
		}
		return false;
	}

}
