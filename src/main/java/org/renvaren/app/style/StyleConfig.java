package org.renvaren.app.style;

import org.renvaren.app.style.css.Options;
import org.renvaren.app.style.css.Palette;

public abstract class StyleConfig {
	private String appName;
	private String versionName;
	private String packageName;
	private String apkFilename;
	private Options about;
	private Palette signing;
	private boolean enabled;
	private int minSdkVersion;
	private int versionCode;
	/**
	 * Starts disabled at minimum SDK version 9 and version code 1, with version name "1.0". App
	 * name, package name and APK file name start empty rather than null, and the about options and
	 * signing entries are always created.
	 */
	public StyleConfig()
	{
		about = new Options();
		signing = new Palette();
		appName = "";
		packageName = "";
		apkFilename = "";
		enabled = false;
		versionCode = 1;
		setVersionName("1.0");
		setMinSdkVersion(9);
	}
	public Options getAbout() {
		return about;
	}
	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public Palette getSigning() {
		return signing;
	}
	public void setMinSdkVersion(int minSdkVersion) {
		this.minSdkVersion = minSdkVersion;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	public void setApkFilename(String apkFilename) {
		this.apkFilename = apkFilename;
	}
}
