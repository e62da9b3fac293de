/*
 * Checks a remote version service for a newer build of this app, shows an update prompt, then
 * downloads the package file and opens the system installer. The constructor inflates both popup
 * layouts and picks a save directory, and in version-check mode it shows the check popup at once.
 * checkUpdate posts a JSON request, and its callback stores the parsed info in updateInfo and then
 * either sends a message to HandlerUpdate or opens the update popup. downloadApk streams the file
 * on an AsyncTask whose worker reports progress, completion and failure through message codes that
 * HandlerUpdate turns into dialog and installer actions. Several widget fields are rebound by
 * whichever popup was set up last.
 */
package com.talvirio.android.southtravel.other.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvirio.android.southtravel.R;
import com.talvirio.android.hightway.util.PostData;
import com.talvirio.android.hightway.util.ResponseHandler;
import com.talvirio.android.hightway.util.UtilGson;
import com.talvirio.android.southtravel.other.util.UtilNetwork;
import com.talvirio.android.hightway.util.UtilPreference;
import com.talvirio.android.hightway.util.WiFiChecker;
import com.talvirio.android.hightway.util.VersionEnum;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance drives one check-and-download flow. Its context must be an Activity, because the
 * popups and dialogs cast it and size themselves from its window.
 */
public class NewManagerUpdate {

	/**
	 * Message codes dispatched by HandlerUpdate; they only need to differ from one another.
	 */
	private static final int MSG_DOWN_UPDATE = 16;//进度更新
	private static final int MSG_DOWN_OVER = 17;//下载结束
	private static final int MSG_SHOW_DOWNLOAD_DIALOG = 18; //显示下载对话框
	private static final int MSG_DISMISS_DOWLOAD_DIALOG = 19; //关闭下载对话框
	private static final int DOWNLOAD_FAIL = 20;//下载失败
	private static final int MSG_SHOW_UPDATE_INFO_DIALOG = 21; //开始更新弹出框
	/**
	 * These two are sent only in version-check mode, to switch the check popup between its result
	 * layouts.
	 */
	private static final int HAS_NEW_VERSION = 234242;
	private static final int NO_NEW_VERSION = 234243;
	private static final String METHOD_NAME = "getSoftwareInfo";
	/**
	 * Name of the package file inside savePath; downloadApk writes it and installApk reads the
	 * same path.
	 */
	private static String FILE_NAME = "dock.apk";

	/**
	 * VERSION_CHECK selects the manual flow, where the popup shows at construction and results
	 * arrive as handler messages; other values use updatePopupInfo.
	 */
	private VersionEnum versionEnum; 

	/** 当前版本号*/
	private String currentVersionCode = "";
	/** 当前版本名称*/
	private String currentVersionInfo = "";
	/** 储存下载文件路径*/
	private String savePath = "";
	/** 是否强制更新*/
	private boolean isMustUpdate = false;
	/** 是否退出*/
	private boolean exitFlo = false;
	/** 当前版本号*/
	private int versionCode = -1;
	/** 下载进度*/
	private int progress; 

	/** 接收程序包的更新信息*/
	private ModelUpdateInfo updateInfo;
	/** 下载提示框*/
	private AlertDialog dialogDownlaod;
	/** 下载数据长度*/
	private int totalSize;
	/** 当前已下载长度*/
	private int current;
	/** 取消下载*/
	private boolean downloadFlag;

	/**
	 * Cast to Activity in several places, so any other Context type fails those casts.
	 */
	private Context mContext;

	/** 接收更新信息的布局*/
	private View windowViewCertificate;
	/**
	 * Inflated once in initView and reused, so its widgets keep their visibility and text between
	 * shows.
	 */
	private View versionCheckView;

	/** 发送消息，更新当前界面*/
	private HandlerUpdate mHandler;

	/**
	 * Created lazily at full display size and reused; the check popup follows the same pattern.
	 */
	private PopupWindow updateWindow;
	private PopupWindow version_check_window;

	/**
	 * Decides whether the user is warned about mobile data before a download starts.
	 */
	private WiFiChecker checker;

	/*更新信息UI组件*/
	private TextView isMustText;
	/**
	 * Rebound by both updatePopupInfo and versionCheckPopupInfo, so showAndSetValue writes to the
	 * check popup only when versionCheckPopupInfo was the last to bind them.
	 */
	private TextView new_version;
	private TextView version_size;
	private TextView update_content;
	private CheckBox isAlter;

	/*ui 组件*/
	private ImageView update_confirm;
	private ImageView update_cancel;
	private TextView popup_cancel_text;
	private TextView current_version;
	private TextView check_alter;
	private TextView no_new_version;
	private ProgressBar check_progress;
	private LinearLayout  ll_isAlter;
	private LinearLayout ll_new_version;
	private LinearLayout ll_version_size;
	private LinearLayout ll_update_content;
	private LinearLayout ll_progress;
	private RelativeLayout rl_popup_confirm;


	/**下载提示框*/
	private ImageView iv_cancle;
	/**
	 * Bound in createDownloadDialog. The MSG_DOWN_UPDATE case uses them, so the dialog must exist
	 * before the first progress message, which onPreExecute ensures.
	 */
	private ProgressBar mProgress;
	private TextView tv_download_title; //版本标题
	private TextView tv_download_size; // 版本大小
	private TextView  tv_content;
	private ImageView iv_download;
	private TextView  tvDownloadRate; //下载进度


	/**
	 * Order matters: versionCheckPopupInfo reads versionCheckView from initView and calls
	 * downloadApk, which needs mHandler.
	 */
	public NewManagerUpdate(Context context, VersionEnum versionEnum){
		
		this.mContext = context;
		this.versionEnum = versionEnum;

		initView();

		checker = new WiFiChecker(mContext);
		mHandler = new HandlerUpdate(this);

		// savePath must be set before any download or install builds a path from it.
		buildSavePath();
		
		// In check mode the popup appears with its progress row; checkUpdate must still be called
		// to fill in the result.
		if(versionEnum == VersionEnum.VERSION_CHECK){
			versionCheckPopupInfo();
		}
		
	}

	/**
	 * Inflated with a null parent so each root can become PopupWindow content.
	 */
	private void initView() {

		LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		windowViewCertificate = layoutInflater.inflate(R.layout.softupdate_popup, null);
		versionCheckView = layoutInflater.inflate(R.layout.version_check_popup, null);

	}

	/**
	 * Requires updateInfo from a successful check. The forced flag hides the opt-out row and turns
	 * cancel into exit. Showing goes through MSG_SHOW_UPDATE_INFO_DIALOG, and any exception while
	 * building falls back to cancelClick.
	 */
	public void updatePopupInfo(final boolean isMustUpdate, final OnUpdateCheckFinished update){

		try {

			final Activity activity = (Activity)mContext;
			// 获取屏幕的宽和高     
			Display display = activity.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高       
			// Width and height are the full display, so the popup covers the screen.
			int width = display.getWidth(); 
			int height = display.getHeight();

			// Only the first call creates the window; later calls rebind its widgets and
			// listeners.
			if(updateWindow==null){
				updateWindow = new PopupWindow(windowViewCertificate, width, height);
			}

			isMustText = (TextView)windowViewCertificate.findViewById(R.id.isMustText);
			new_version = (TextView)windowViewCertificate.findViewById(R.id.new_version);
			version_size = (TextView)windowViewCertificate.findViewById(R.id.version_size);
			update_content = (TextView)windowViewCertificate.findViewById(R.id.update_content);
			isAlter = (CheckBox)windowViewCertificate.findViewById(R.id.isAlter);
			update_confirm = (ImageView)windowViewCertificate.findViewById(R.id.popup_confirm);
			update_cancel =  (ImageView)windowViewCertificate.findViewById(R.id.popup_cancel);
			ll_isAlter = (LinearLayout)windowViewCertificate.findViewById(R.id.ll_isAlter);
			popup_cancel_text = (TextView) windowViewCertificate.findViewById(R.id.popup_cancel_text);

			// Forced update: the user cannot opt out, and the warning and cancel labels change.
			if(isMustUpdate){
				ll_isAlter.setVisibility(View.GONE);
				popup_cancel_text.setText("退出");
				isMustText.setText("您有新的版本，不升级不可使用");
			}

			new_version.setText(updateInfo.getVersionDesc());
			version_size.setText(updateInfo.getAppSize());
			// The server text may hold a literal backslash-n pair; replace turns each pair into a
			// real line break, so "a\\nb" shows as two lines.
			if(updateInfo.getUpdateContent()!=null&&!"".equals(updateInfo.getUpdateContent())){
				update_content.setText(updateInfo.getUpdateContent().replace("\\n", "\n"));
			}

			UtilPreference.saveString(mContext, "notAlterVersion", "yes");
			// Stored as "true" or "false" under isNotAlterSoftUpdate; getUpdateInfo skips the
			// non-forced popup when it reads "true".
			isAlter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					UtilPreference.saveString(mContext, "isNotAlterSoftUpdate", isChecked+"");
				}
			});
			update_confirm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(updateWindow != null){
						updateWindow.dismiss();
					}
					// Off Wi-Fi, a confirm dialog is shown first, and its OK button starts the
					// same download.
					if(!checker.checkWifi()){
						xingChePrompt2("您正在使用2G/3G播放，会产生流量费用，是否继续下载？",update);
					}else{
						downloadApk(update);	
					}

				}
			});

			update_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Forced: cancel closes the activity. Non-forced: cancel dismisses and calls
					// cancelClick, or closes the activity when there is no callback.
					if(isMustUpdate){
						activity.finish();
					}else{
						if(updateWindow !=  null){
							updateWindow.dismiss();
						}
						if(update != null){
							update.cancelClick();
						}else{
							((Activity)mContext).finish();
						}
					}
				}
			});

			// Any failure while building the popup is reported to the caller as a cancel.
			mHandler.sendEmptyMessage(MSG_SHOW_UPDATE_INFO_DIALOG);

		} catch (Exception e) {
			e.printStackTrace();
			update.cancelClick();
		}

	}

	/**
	 * Builds and shows the manual-check popup with the installed versionName. Confirm downloads
	 * with no callback, and cancel only dismisses.
	 */
	public void versionCheckPopupInfo(){

		final Activity activity = (Activity)mContext;
		// 获取屏幕的宽和高     
		final Display display = activity.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高       
		int width = display.getWidth(); 
		int height = display.getHeight();

		if(version_check_window == null){
			version_check_window = new PopupWindow(versionCheckView, width, height);
		}

		current_version = (TextView)versionCheckView.findViewById(R.id.current_version);
		new_version = (TextView)versionCheckView.findViewById(R.id.new_version);
		version_size = (TextView)versionCheckView.findViewById(R.id.version_size);
		update_content = (TextView)versionCheckView.findViewById(R.id.update_content);
		update_confirm = (ImageView)versionCheckView.findViewById(R.id.popup_confirm);
		update_cancel =  (ImageView)versionCheckView.findViewById(R.id.popup_cancel);
		ll_new_version = (LinearLayout) versionCheckView.findViewById(R.id.ll_new_version);
		ll_version_size = (LinearLayout) versionCheckView.findViewById(R.id.ll_version_size);
		ll_update_content = (LinearLayout) versionCheckView.findViewById(R.id.ll_update_content);
		ll_progress = (LinearLayout) versionCheckView.findViewById(R.id.ll_progress);
		check_alter = (TextView)versionCheckView.findViewById(R.id.check_alter);
		no_new_version = (TextView)versionCheckView.findViewById(R.id.no_new_version);
		check_progress = (ProgressBar) versionCheckView.findViewById(R.id.check_progress);
		rl_popup_confirm = (RelativeLayout)versionCheckView.findViewById(R.id.rl_popup_confirm);
		popup_cancel_text = (TextView)versionCheckView.findViewById(R.id.popup_cancel_text);

		try {

			// On failure the exception is only printed, and the layout's own text stays in place.
			String versionName = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
			current_version.setText(versionName);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		update_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(version_check_window != null){
					version_check_window.dismiss();
				}
				// Null callback: every callback call on the download path is guarded by a null
				// check, so none fire.
				downloadApk(null);
			}
		});

		update_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(version_check_window != null){
					version_check_window.dismiss();
				}
			}
		});

		version_check_window.setFocusable(true);
		// A background drawable is set so the focusable popup can be dismissed by the back key and
		// by outside touches.
		version_check_window.setBackgroundDrawable(new BitmapDrawable());
		version_check_window.showAtLocation(versionCheckView, Gravity.CENTER, 0, 0);
		version_check_window.update();
	}

	/**
	 * 显示更新
	 */
	private void showAndSetValue(String returnCode, String alterText){

		// "0" reveals the version, size and content rows plus the confirm button and hides the
		// progress row; any other code shows the no-new-version text. HandlerUpdate passes "0" or
		// "1", and getUpdateInfo passes "" when the installed version cannot be read.
		if("0".equals(returnCode)){
			ll_new_version.setVisibility(View.VISIBLE);
			ll_version_size.setVisibility(View.VISIBLE);
			ll_update_content.setVisibility(View.VISIBLE);
			rl_popup_confirm.setVisibility(View.VISIBLE);
			ll_progress.setVisibility(View.GONE);

			// updateInfo is assigned in the response callback before HAS_NEW_VERSION is sent, so
			// it is set here.
			version_size.setText(updateInfo.getAppSize());

			new_version.setText(updateInfo.getVersionDesc());
			if(updateInfo.getUpdateContent() != null && !"".equals(updateInfo.getUpdateContent())){
				update_content.setText(updateInfo.getUpdateContent().replace("\\n", "\n"));
			}
			// Re-lays out the popup after the visibility changes.
			version_check_window.update();
		}else{
			if(popup_cancel_text != null){
				// Relabels cancel as a confirm, since closing is the only action left.
				popup_cancel_text.setText("确    定");
			}
			check_alter.setVisibility(View.GONE);
			check_progress.setVisibility(View.GONE);
			no_new_version.setVisibility(View.VISIBLE);
			version_check_window.update();
		}
	}

	/**
	 * 下载提示框  
	 */
	private void createDownloadDialog(final OnUpdateCheckFinished update){

		// Built fresh for each download. Because it cannot be cancelled, it closes only through
		// the cancel image or a dismiss message.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

		View v = LayoutInflater.from(mContext).inflate(R.layout.layout_download_update, null);
		mProgress = (ProgressBar) v.findViewById(R.id.progressDownloadUpdate);
		tv_download_title = (TextView) v.findViewById(R.id.tv_download_title);
		tv_download_title.setText("T行者"+updateInfo.getVersionDesc()+"版下载");
		tv_download_size = (TextView) v.findViewById(R.id.tv_download_size);
		iv_cancle = (ImageView) v.findViewById(R.id.iv_cancle);
		iv_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the flag ends the read loop after its current write. No completion
				// message is sent, so the partial file is kept and not installed.
				downloadFlag = false;
				// Both modes dismiss, but only the automatic flow tells the caller to carry on
				// through noNewVersion.
				if(versionEnum == VersionEnum.VERSION_CHECK){
					dismissDownloadDialog();
				}else{
					dismissDownloadDialog();
					if (update != null) {
						update.noNewVersion();
					}
				}
			}
		});
		iv_download = (ImageView) v.findViewById(R.id.iv_download);
		tvDownloadRate = (TextView) v.findViewById(R.id.tvDownloadUpdateRate);

		builder.setView(v);
		builder.setCancelable(false);
		dialogDownlaod = builder.create();
	}

	/**
	 * Uses "dock/" on mounted external storage, else "download/" under the app files dir. The
	 * trailing slash lets FILE_NAME be appended directly, giving for example
	 * ".../files/download/dock.apk".
	 */
	private void buildSavePath() {

		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) 
		{
			savePath = Environment.getExternalStorageDirectory().getPath() + "/dock/";
		} else {
			savePath = mContext.getFilesDir().getPath() + "/download/";
		}

	}

	/**
	 * 检测更新
	 */
	public void checkUpdate(final OnUpdateCheckFinished update){

		boolean isNetworkAvailable = UtilNetwork.isNetworkAvailable(mContext);
		if(!isNetworkAvailable){
			// No request is sent without a network, and update must be non-null here.
			update.checkError("网络异常");
		}else{
			getUpdateInfo(update,"");
		}

	}

	/**
	 * 检查服务器版本信息
	 */
	private void getUpdateInfo(final OnUpdateCheckFinished onUpdate,String tel){
		
		try {
			// If this throws, versionCode keeps its earlier value, which is -1 unless a previous
			// check set it.
			versionCode = mContext.getPackageManager().getPackageInfo("com.talvirio.android.southtravel", 0).versionCode;
			currentVersionInfo = mContext.getPackageManager().getPackageInfo("com.talvirio.android.southtravel", 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			if (null != onUpdate) {
				onUpdate.checkError(e.getMessage());
			}
		}
		
		// -1 means the installed version could not be read, so no request is made.
		if (versionCode == -1) {
			if (null != onUpdate) {
				onUpdate.checkError(mContext.getString(R.string.get_current_version_failed));
				if(versionEnum == VersionEnum.VERSION_CHECK){
					showAndSetValue("",mContext.getString(R.string.get_current_version_failed));
				}
			}
		}else{
			// currentVersionCode actually holds the versionName string.
			currentVersionCode = currentVersionInfo;
			if (null == currentVersionInfo) {
				currentVersionInfo = "unknown";
			}
			try {
				
				ApplicationInfo appInfo = mContext.getPackageManager()  
	                     .getApplicationInfo("com.talvirio.android.southtravel",   
	                             PackageManager.GET_META_DATA);  
			    // If the manifest has no meta-data bundle this throws, and the outer catch reports
			    // noNewVersion.
			    String currentAppKey = appInfo.metaData.get("app_key") + "";
			    
			    // The body holds only fixed platform, project and channel values; the installed
			    // version is compared locally in the callback.
			    JSONObject jo = new JSONObject(); 
			    jo.put("systemPlatform", "android");
			    jo.put("projectCode", "9");
			    jo.put("channelKey", "wap");
			    PostData pd = PostData.getInstance();
			    pd.HttpPostClientForJson("http://version.example/version-api/services/versionService/findVersion", jo, new ResponseHandler(){

					@Override
					public void onReceive(Object source, String result) {
						try {
							// Expected shape: returnCode "1" means success, and body holds the
							// version JSON; a body of "null" counts as no update.
							JSONObject jsonObj = new JSONObject(result);
							String returnCode = null;
							if(jsonObj.has("returnCode")){
								returnCode = jsonObj.getString("returnCode");
							}
							if(null != returnCode && returnCode.equals("1")){
								String value = jsonObj.getString("body");
								if (null != value && !"null".equals(value)) {
									ModelUpdateInfo updateInfo = UtilGson.getInstance().convertJsonStringToObject(value, ModelUpdateInfo.class);
									NewManagerUpdate.this.updateInfo = updateInfo;
									// Only equality means up to date, so any other server number
									// is treated as new: installed 12 with server "12" gives
									// noNewVersion, while server "11" takes the update path.
									if (versionCode == Integer.parseInt(updateInfo.getVersionNo())) {
										if(versionEnum == VersionEnum.VERSION_CHECK){
											Message msg = mHandler.obtainMessage();
											msg.obj = updateInfo;
											msg.what = NO_NEW_VERSION;
											mHandler.sendMessage(msg);
										}
										// onUpdate must be non-null on this path, since this call
										// is not guarded.
										onUpdate.noNewVersion();
									}else{
										if(versionEnum  == VersionEnum.VERSION_CHECK){
											Message msg = mHandler.obtainMessage();
											msg.obj = updateInfo;
											msg.what = HAS_NEW_VERSION;
											mHandler.sendMessage(msg);
										}else{
											// forceUpgrade "1" always shows the forced popup,
											// ignoring the opt-out preference.
											if("1".equals(updateInfo.getForceUpgrade())){
												isMustUpdate = true;
												updatePopupInfo(isMustUpdate,onUpdate);
											}else{
												isMustUpdate = false;
												String isNotAlterSoftUpdate = UtilPreference.getStringValue(mContext, "isNotAlterSoftUpdate");
												// The user opted out earlier, so the non-forced
												// popup is skipped.
												if(isNotAlterSoftUpdate != null && "true".equals(isNotAlterSoftUpdate)){
													onUpdate.noNewVersion();
												}else{
													updatePopupInfo(isMustUpdate,onUpdate);
												}
											}
										}
									}
								}else{
									// An empty body is reported the same way as an up-to-date
									// install.
									if(versionEnum == VersionEnum.VERSION_CHECK){
										Message msg = mHandler.obtainMessage();
										msg.obj = updateInfo;
										msg.what = NO_NEW_VERSION;
										mHandler.sendMessage(msg);
									}
									onUpdate.noNewVersion();
								}
							}else{
								if (null != onUpdate) {
									// A missing or non-"1" code is an error, using the server's
									// returnMsg when present.
									onUpdate.checkError(jsonObj.has("returnMsg")?jsonObj.getString("returnMsg"):"获取版本信息失败，请稍后再试");
									if(versionEnum == VersionEnum.VERSION_CHECK){
										Message msg = mHandler.obtainMessage();
										msg.obj = updateInfo;
										msg.what = NO_NEW_VERSION;
										mHandler.sendMessage(msg);
									}
								}
							}
						} catch (JSONException e) {
							// Malformed JSON puts the check popup in its no-new-version state and
							// reports the parse message.
							if(versionEnum == VersionEnum.VERSION_CHECK){
								Message msg = mHandler.obtainMessage();
								msg.obj = updateInfo;
								msg.what = NO_NEW_VERSION;
								mHandler.sendMessage(msg);
							}
							e.printStackTrace();
							if(null != onUpdate){
								onUpdate.checkError(e.getMessage());
							}
						}
						
					}

					@Override
					public void onError(Object source, Exception e) {
						if(versionEnum == VersionEnum.VERSION_CHECK){
							// A transport failure sends the message with no object;
							// showAndSetValue does not read updateInfo on this branch.
							mHandler.sendEmptyMessage(NO_NEW_VERSION);
						}
						if(null != onUpdate){
							onUpdate.checkError("获取版本信息失败，请稍后再试");
						}
					}
			    	
			    });
			} catch (JSONException e) {
				// The dismiss does nothing unless a download dialog is showing.
				dismissDownloadDialog();
				onUpdate.noNewVersion();
			}catch(Exception e){
				dismissDownloadDialog();
				onUpdate.noNewVersion();
				e.printStackTrace();
			}

		}




	}

	/**
	 * 开启后台下载
	 */
	public void downloadApk(final OnUpdateCheckFinished update){

		// Does nothing until a check has stored info with a download URL.
		if (null != updateInfo && null != updateInfo.getDownloadUrl()) {
			new AsyncTask<Object, Object, Object>(){

				@Override
				protected void onPreExecute() {

					// Runs on the UI thread before the worker, so the progress views exist first.
					// Setting downloadFlag here also clears any earlier cancel.
					createDownloadDialog(update);
					mHandler.sendEmptyMessage(MSG_SHOW_DOWNLOAD_DIALOG);
					downloadFlag = true;

				}
				@Override
				protected Object doInBackground(Object... params) {

					HttpURLConnection conn = null;
					InputStream is = null;
					FileOutputStream fos = null;
					try {

						URL url = new URL(updateInfo.getDownloadUrl());
						conn = (HttpURLConnection) url.openConnection();
						conn.connect();
						// Percent is count/length*100: for example, 2,500,000 of 10,000,000 bytes
						// gives 25.
						int length = conn.getContentLength();
						totalSize = length;
						is = conn.getInputStream();
						File file = new File(savePath);
						if (!file.exists()) {
							// Creates savePath along with any missing parent directories.
							file.mkdirs();
						}
						String apkFile = savePath + FILE_NAME;
						File apkfiles = new File(apkFile);
						if (apkfiles.exists() && apkfiles.isFile()) {
							// Any earlier download at the same path is removed first.
							apkfiles.delete();
						}
						fos = new FileOutputStream(apkfiles);
						int count = 0;
						byte[] buf = new byte[1024];
						do {
							int numread = is.read(buf);
							count += numread;
							current = count;
							progress = (int) (((float) count / length) * 100);
							// One message per 1024-byte read. The handler reads the shared fields
							// when it runs, so it shows the values current at that moment.
							mHandler.sendEmptyMessage(MSG_DOWN_UPDATE);

							// A read of zero or fewer bytes marks the end: completion is posted
							// and the loop exits without writing.
							if (numread <= 0) {
								mHandler.sendEmptyMessage(MSG_DOWN_OVER);
								break;
							}
							fos.write(buf, 0, numread);

						} while (downloadFlag);

						fos.close();
						is.close();

					} catch (Exception e) {
						// The handler shows a toast and, for a forced update, reopens the update
						// popup.
						mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
						if (update != null) {
							update.noNewVersion();
						}
						e.printStackTrace();
					} finally {
						// Closing again in finally is harmless after the normal close and covers
						// the failure path.
						if (fos != null) {
							try { fos.close(); } catch (IOException ignored) { }
						}
						if (is != null) {
							try { is.close(); } catch (IOException ignored) { }
						}
						if (conn != null) {
							conn.disconnect();
						}
					}

					return null;
				}
				@Override
				protected void onCancelled() {
					// The dialog is dismissed both after normal completion and after cancellation.
					mHandler.sendEmptyMessage(MSG_DISMISS_DOWLOAD_DIALOG);
				}
				@Override
				protected void onPostExecute(Object result) {
					mHandler.sendEmptyMessage(MSG_DISMISS_DOWLOAD_DIALOG);
				}
			}.execute(null,null,null);

		}

	}

	/**
	 *显示下载框
	 */
	private void showDownloadDialog(){
		// The isShowing guard prevents a second show of the same dialog.
		if(null != dialogDownlaod && !dialogDownlaod.isShowing()){
			dialogDownlaod.show();
		}
	}

	/**
	 * 关闭下载框
	 */
	private void dismissDownloadDialog(){
		if(null != dialogDownlaod && dialogDownlaod.isShowing()){
			dialogDownlaod.dismiss();
		}
	}

	/**
	 * 安装应用
	 */
	private void installApk() {
		// Does nothing if the file is missing. Otherwise it opens the file URI with the package
		// MIME type, which brings up the system installer.
		File apkfile = new File(savePath + FILE_NAME);
		if (apkfile.exists()) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
			mContext.startActivity(i);
		}
	}

	/**
	 * 公用提示框
	 */
	public void xingChePrompt2(String text,final OnUpdateCheckFinished update){

		WindowManager manager =  ((Activity) mContext).getWindowManager();  
		Display display = manager.getDefaultDisplay();  
		int width = display.getWidth();  
		int height = display.getHeight();  

		final AlertDialog alert = new AlertDialog.Builder(mContext).create();
		alert.show();
		// The dialog is 7/9 of the width and half the height: on 1080x1920 that gives 840x960.
		int wd = (width * 7)/9;
		alert.getWindow().setLayout(wd, height/2);// 宽为屏幕的7/9，高为屏幕的一半

		alert.setTitle(R.string.tips);
		// The content is set after show(), replacing the default alert view with the custom
		// layout.
		alert.setContentView(R.layout.shrew_exit_dialog2);
		TextView name = (TextView) alert.findViewById(R.id.store_name);
		name.setText(text);
		TextView btn_ok = (TextView) alert.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.cancel();
				// OK starts the download; cancel lets the caller continue through noNewVersion.
				downloadApk(update);
			}
		});
		Button btn_cancel = (Button)alert.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.cancel();
				if (update != null) {
					update.noNewVersion();
				}
			}
		});
	}

	/**发送消息，更新当前页面*/
	private final class HandlerUpdate extends Handler {  
		/**
		 * handleMessage resolves the manager through this reference and skips dispatch when it is
		 * null.
		 */
		private WeakReference<Object> reference;  

		/**
		 * Created in the manager's constructor, so it binds to that thread's Looper, and all UI
		 * work from the worker runs there.
		 */
		public HandlerUpdate (Object object)  
		{    

			reference = new WeakReference<Object>(object);  
		}  
		public void handleMessage(Message msg) { 

			NewManagerUpdate ma = null;  
			if (reference.get() == null)  
			{  
				ma = null;  
			}  
			else {  
				ma = (NewManagerUpdate) reference.get();  
			}  

			if (ma != null) {

				switch (msg.what) {

				case MSG_DOWN_UPDATE:
					mProgress.setProgress(ma.progress);
					tvDownloadRate.setText(current+"/"+totalSize);
					tv_download_size.setText(totalSize/1000000+"M");
					mProgress.setProgress(progress);
					tvDownloadRate.setText(current/1000000+"M"+"/"+totalSize/1000000+"M");
					break;
				case MSG_DOWN_OVER:
					ma.installApk();
					break;
				case MSG_SHOW_DOWNLOAD_DIALOG:
					ma.showDownloadDialog();
					break;
				case MSG_DISMISS_DOWLOAD_DIALOG:
					ma.dismissDownloadDialog();
					break;
				case DOWNLOAD_FAIL:
					// A failed forced download reopens the forced popup with no callback, so the
					// user can only retry or exit.
					if(isMustUpdate){
						updatePopupInfo(isMustUpdate, null);
					}
					Toast.makeText(mContext, "下载失败！请稍后重试！", Toast.LENGTH_LONG).show();
					break;
				case MSG_SHOW_UPDATE_INFO_DIALOG:
					// Shows only a window that was created and is not already visible.
					if(updateWindow != null){
						if(!updateWindow.isShowing()){
							updateWindow.setFocusable(true); 
							updateWindow.showAtLocation(windowViewCertificate, Gravity.CENTER, 0, 0);
							updateWindow.update();
						}
					}
					break;
				// Both results go to showAndSetValue, where "0" selects the new-version layout.
				case HAS_NEW_VERSION:
					showAndSetValue("0",mContext.getString(R.id.no_new_version));
					break;
				case NO_NEW_VERSION:
					showAndSetValue("1",mContext.getString(R.id.no_new_version));
					break;
				default:
					break;
				}  
			}  
			super.handleMessage(msg);  
		}  
	}  

	/**程序更新的回调接口*/
	public static interface OnUpdateCheckFinished {

		void hasNewVersion(String message, String summary);
		/**
		 * Also serves as the signal to carry on after an opt-out, a cancelled or failed download,
		 * or a current install.
		 */
		void noNewVersion();
		void exitClick();
		/**
		 * Sent from the update popup's cancel button, or when building that popup fails.
		 */
		void cancelClick();
		/**
		 * Receives the message for network, version-read, server or parse failures.
		 */
		void checkError(String message);

	}

	/**相关更新信息*/
	private static class ModelUpdateInfo{

		/**纪录id*/
		private int  id;
		/**系统平台*/
		private String systemPlatform;
		/**版本号*/
		private  String versionNo;
		/**版本描述*/
		private String  versionDesc;
		/**发布日期*/
		private String updateDate;
		/**更新内容*/
		private String updateContent;
		/**app大小*/
		private String appSize;
		/**下载地址*/
		private String downloadUrl;
		/**是否强制更新. 1:是*/
		private String forceUpgrade;
		/**更新类型*/
		private String updateType;
		/**纪录状态*/
		private String status;

		/**
		 * Size text from the server, shown as is.
		 */
		public String getAppSize() {
			return appSize;
		}
		public void setAppSize(String appSize) {
			this.appSize = appSize;
		}
		/**
		 * Opened directly as the download source by downloadApk.
		 */
		public String getDownloadUrl() {
			return downloadUrl;
		}
		public void setDownloadUrl(String downloadUrl) {
			this.downloadUrl = downloadUrl;
		}
		/**
		 * "1" means a forced upgrade; any other value is optional.
		 */
		public String getForceUpgrade() {
			return forceUpgrade;
		}
		public void setForceUpgrade(String forceUpgrade) {
			this.forceUpgrade = forceUpgrade;
		}
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public String getStatus() {
			return status;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public String getSystemPlatform() {
			return systemPlatform;
		}
		public void setSystemPlatform(String systemPlatform) {
			this.systemPlatform = systemPlatform;
		}
		public String getUpdateContent() {
			return updateContent;
		}
		public void setUpdateContent(String updateContent) {
			this.updateContent = updateContent;
		}
		public String getUpdateDate() {
			return updateDate;
		}
		public void setUpdateDate(String updateDate) {
			this.updateDate = updateDate;
		}
		public String getUpdateType() {
			return updateType;
		}
		public void setUpdateType(String updateType) {
			this.updateType = updateType;
		}
		public String getVersionDesc() {
			return versionDesc;
		}
		public void setVersionDesc(String versionDesc) {
			this.versionDesc = versionDesc;
		}
		/**
		 * Must parse as an int for the comparison with the installed versionCode.
		 */
		public String getVersionNo() {
			return versionNo;
		}
		public void setVersionNo(String versionNo) {
			this.versionNo = versionNo;
		}
	}

}
