/*
 * Answers two device-state questions for a Context: whether any network is connected or
 * connecting, and whether the current configuration is landscape.
 */
package cn.welleno.sdk.multisdk._360.util;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {
	/**
	 * Scans every NetworkInfo and stops at the first one that is connected or connecting; a null
	 * manager, a null array or any Throwable leaves the result false.
	 */
	public static boolean isNetAvailable(Context context) {
		boolean available = false;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager != null) {
				NetworkInfo[] networkInfos = connectivityManager
						.getAllNetworkInfo();
				if (networkInfos != null) {
					for (NetworkInfo networkInfo : networkInfos) {
						if (networkInfo.isConnectedOrConnecting()) {
							available = true;
							break;
						}
					}
				}
			}
		} catch (Throwable e) {
			// 查询网络状态出错时视为网络不可用
		}
		return available;
	}
	
	/**
	 * Only ORIENTATION_LANDSCAPE yields true; a null context or configuration, portrait and any
	 * other orientation value all return false.
	 */
	public static boolean isScreenLandscape(Context ctx) {
		if (ctx == null) {
			return false;
		}
		
		Configuration config = ctx.getResources().getConfiguration();
		if (config == null) {
			return false;
		}
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			return true;
		} else if (config.orientation == Configuration.ORIENTATION_PORTRAIT){
			return false;
		} 
		return false;
	}
}
