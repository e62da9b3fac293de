/*
 * Launches another installed app by its package name, optionally requiring a specific launcher
 * activity. Both startApp overloads ask getResolveInfoByPkg for the first launcher activity the
 * package declares. If none is found, or if it differs from the requested class, they show a short
 * toast. Otherwise they hand package and class to doStartApp, which fires an explicit launcher
 * intent from the stored context.
 */
package com.talvirio.android.southtravel.other.function;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.Toast;

import java.util.List;

public class FunctionApp {
	private Context mContext;
	
	public FunctionApp(Context context){
		mContext = context;
	}
	
	/**
	 * Returns null for a null package, an uninstalled package (the NameNotFoundException is
	 * printed) or a package with no MAIN/LAUNCHER activity. With several launcher activities, the
	 * first one in the query result wins.
	 */
	private ResolveInfo getResolveInfoByPkg(String pkg){
		if (pkg == null) {
			return null;
		}
		
		PackageManager packageManager = mContext.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = mContext.getPackageManager().getPackageInfo(pkg, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packageInfo != null) {
			// 应用存在
			Intent resolveIntent = new Intent(Intent.ACTION_MAIN);
			resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			resolveIntent.setPackage(pkg);
			
			List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(resolveIntent, 0);
			if (resolveInfos != null && resolveInfos.size() > 0) {
				return resolveInfos.get(0);
			}
		}
		
		return null;
	}
	
	public void startApp(String pkg) {
		ResolveInfo r = getResolveInfoByPkg(pkg);
		if (r == null) {
			Toast.makeText(mContext, "Can not find app", Toast.LENGTH_SHORT).show();
		} else {
			// The package and class are taken from the resolved activity, so the caller only needs
			// the package name.
			String activityPkgName = r.activityInfo.packageName;
			String actiivtyName = r.activityInfo.name;
			
			doStartApp(activityPkgName, actiivtyName);
		}
	}
	
	public void startApp(String pkg, String cls) {
		ResolveInfo r = getResolveInfoByPkg(pkg);
		if (r == null) {
			Toast.makeText(mContext, "Can not find app", Toast.LENGTH_SHORT).show();
		} else {
			// Only the first launcher activity is compared, so a class that is a second launcher
			// entry of the same package is reported as not found.
			if (!r.activityInfo.name.equals(cls)) {
				Toast.makeText(mContext, "Can not find specified entrance " + cls, Toast.LENGTH_SHORT).show();
			} else {
				doStartApp(pkg, cls);
			}
		}
	}
	
	private void doStartApp(String pkg, String cls) {
		// The intent names its component explicitly, so no chooser appears. FLAG_ACTIVITY_NEW_TASK
		// also lets startActivity work when mContext is not an Activity.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		
		// 设置intent标志，以支持当主程序已经启动时，点击图标，仍然可以正常的返回到主程序
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		intent.setComponent(new ComponentName(pkg, cls));
		mContext.startActivity(intent);
	}
	
}
