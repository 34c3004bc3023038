// Stand-in for the Pgyer update SDK (com.pgyersdk): the update's data.
package com.pgyersdk.javabean;

public class AppBean {
	private String versionCode;
	private String versionName;
	private String releaseNote;
	private String downloadURL;

	public String getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getReleaseNote() {
		return releaseNote;
	}

	public String getDownloadURL() {
		return downloadURL;
	}
}
