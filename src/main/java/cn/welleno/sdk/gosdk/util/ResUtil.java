/*
 * Finds resources by type and name in the package of the given context, e.g. getLayoutId(ctx,
 * "gogame_net_err_page") asks for the layout of that name.
 */
package cn.welleno.sdk.gosdk.util;

import android.content.Context;

/** Resource ids looked up by name in the app's package (0 when the name is unknown). */
public class ResUtil {

	private static int getIdentifier(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getLayoutId(Context context, String name) {
		return getIdentifier(context, name, "layout");
	}

	public static int getId(Context context, String name) {
		return getIdentifier(context, name, "id");
	}

	public static int getStringId(Context context, String name) {
		return getIdentifier(context, name, "string");
	}

	public static int getDrawableId(Context context, String name) {
		return getIdentifier(context, name, "drawable");
	}

	public static int getStyleId(Context context, String name) {
		return getIdentifier(context, name, "style");
	}

	public static String getResStr(Context context, String name) {
		// An unknown name gives id 0, for which getString throws Resources.NotFoundException
		// instead of returning text.
		return context.getResources().getString(getStringId(context, name));
	}
}
