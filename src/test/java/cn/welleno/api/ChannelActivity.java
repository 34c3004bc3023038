package cn.welleno.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** A game's Activity whose assets hold an sdk.properties of the test's own, to pick another usesdk. */
public class ChannelActivity extends Activity {
	public static AssetManager assets;

	/** Makes the assets hold sdk.properties with these lines over the shipped defaults' usesdk. */
	public static void sdkProperties(String lines) throws Exception {
		File apk = File.createTempFile("assets", ".apk");
		apk.deleteOnExit();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			zip.putNextEntry(new ZipEntry("assets/sdk.properties"));
			zip.write(lines.getBytes(StandardCharsets.ISO_8859_1));
			zip.closeEntry();
		}
		assets = AssetManager.class.getDeclaredConstructor().newInstance();
		AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
	}

	/** As a game does, hands the results of the vendor's screens to the SDK. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		GoGameSDK.getGoGameSDK().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public AssetManager getAssets() {
		return assets != null ? assets : super.getAssets();
	}
}
