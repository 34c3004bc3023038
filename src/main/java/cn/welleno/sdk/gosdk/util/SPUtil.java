/*
 * Wraps private SharedPreferences files. User account, password, user id and login time go to a
 * file named by the caller under fixed keys. Single string values go to the "temp" file or to a
 * file named by the caller. Every write uses commit() and ignores its result.
 */
package cn.welleno.sdk.gosdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.welleno.sdk.gosdk.bean.UserInfoBean;

public class SPUtil {

	public static final String COMMON_FILE = "temp";
	public static final String ACCOUNT = "Account";
	public static final String IKACCOUNT = "IKAccount";
	public static final String LOGINTIME = "LoginTime";

	/**
	 * Returns null unless both "account" and "userid" are stored. Missing password and loginTime
	 * become empty strings.
	 */
	public static UserInfoBean getUserInfo(Context ctx, String userSaveFile) {
		SharedPreferences sp = ctx.getSharedPreferences(userSaveFile,
				Context.MODE_PRIVATE);
		String account = sp.getString("account", null);
		String password = sp.getString("password", "");
		String user_id = sp.getString("userid", null);
		String loginTime = sp.getString("loginTime", "");
		UserInfoBean userInfo = null;
		if (account != null && user_id != null) {
			userInfo = new UserInfoBean(user_id, account, password, loginTime);
		}
		return userInfo;
	}

	public static void saveUserInfo(Context ctx, UserInfoBean userInfo,
			String userSaveFile) {
		SharedPreferences sp = ctx.getSharedPreferences(userSaveFile,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// These keys must match the ones getUserInfo reads. Putting a null value removes the key,
		// so a null account or user id makes getUserInfo return null later.
		editor.putString("account", userInfo.getAccount());
		editor.putString("password", userInfo.getPassword());
		editor.putString("userid", userInfo.getUserId());
		editor.putString("loginTime", userInfo.getLoginTime());
		// commit() writes synchronously on the calling thread.
		editor.commit();
	}

	public static void save(Context ctx, String key, String value) {
		SharedPreferences sp = ctx.getSharedPreferences(COMMON_FILE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Returns null when the key was never saved to "temp".
	 */
	public static String get(Context ctx, String key) {
		SharedPreferences sp = ctx.getSharedPreferences(COMMON_FILE,
				Context.MODE_PRIVATE);
		return sp.getString(key, null);
	}

	/**
	 * Gives callers the preferences object for their own reads or edits.
	 */
	public static SharedPreferences getSysShare(Context ctx, String fileName) {
		return ctx.getSharedPreferences(fileName,
				Context.MODE_PRIVATE);
	}

	public static void saveSysMap(Context ctx, String fileName, String key,
			String value) {
		SharedPreferences sp = ctx.getSharedPreferences(fileName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		editor.commit();
	}
}
