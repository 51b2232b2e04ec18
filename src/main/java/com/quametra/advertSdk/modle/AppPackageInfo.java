/*
 * Plain holder for one installed app's package name, label, version name and version code, with a
 * toString for logging.
 */
package com.quametra.advertSdk.modle;

public class AppPackageInfo {
	// 应用包名
	public String packageName;
	// 应用名
	public String appName;
	// 应用版本名
	public String appVersionName;
	// 应用版本号
	public int appVersionCode;

	@Override
	public String toString() {
		return "AppPackageInfo [packageName=" + packageName + ", appName="
				+ appName + ", appVersionName=" + appVersionName
				+ ", appVersionCode=" + appVersionCode + "]";
	}
	
	
}
