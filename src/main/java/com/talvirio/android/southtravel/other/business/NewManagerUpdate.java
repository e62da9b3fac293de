/*
 * Checks a version service for a newer build of the installed package, shows an update popup or a
 * manual "check version" popup, then downloads, verifies and installs the new APK. getUpdateInfo
 * posts a JSON request, stores the parsed reply in updateInfo, and either opens the update popup
 * directly (automatic mode) or sends HAS_NEW_VERSION / NO_NEW_VERSION to HandlerUpdate to fill the
 * already-open check popup (VERSION_CHECK mode). downloadApk streams the file in an AsyncTask and
 * reports progress through shared fields plus handler messages; MSG_DOWN_OVER triggers installApk,
 * which compares signatures before launching the installer. Callers learn the outcome through
 * OnUpdateCheckFinished.
 */
package com.talvirio.android.southtravel.other.business;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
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
import com.talvirio.android.hightway.util.VersionEnum;
import com.talvirio.android.hightway.util.PostData;
import com.talvirio.android.hightway.util.ResponseHandler;
import com.talvirio.android.hightway.util.UtilGson;
import com.talvirio.android.southtravel.other.util.UtilNetwork;
import com.talvirio.android.hightway.util.UtilPreference;
import com.talvirio.android.hightway.util.WiFiChecker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance drives a single check-and-download cycle for the Activity passed as context; the
 * context is cast to Activity in several places, so any other Context type fails there.
 */
public class NewManagerUpdate {

	private static final String METHOD_NAME = "getSoftwareInfo";
	/**
	 * Receives the installed versionName once the installed version is read; it holds the same
	 * text as currentVersionInfo, but is copied before the null check that swaps null for
	 * "unknown", so it can still be null.
	 */
	private String currentVersionCode = "";
	private String currentVersionInfo = "";
	/**
	 * Installed versionCode, compared for equality with the server's versionNo; -1 is the value
	 * getUpdateInfo treats as "could not read".
	 */
	private int versionCode = -1;
	/**
	 * Directory for the downloaded APK, always ending in "/"; FILE_NAME is appended to it both
	 * when writing and when installing, so the two paths must stay built the same way.
	 */
	private String savePath = "";
	private static String FILE_NAME = "dock.apk";
	/**
	 * Set from the server's forceUpgrade flag; when true the popup's cancel button finishes the
	 * Activity and a failed download reopens the popup.
	 */
	private boolean isMustUpdate = false;
	private boolean exitFlo = false;
	private Context mContext;
	private ProgressBar mProgress;
	private TextView tvDownloadRate;
	/**
	 * Written by the UI thread and read by the download loop; clearing it stops the loop after the
	 * current chunk without sending MSG_DOWN_OVER, so no install follows.
	 */
	private boolean downloadFlag;
	private AlertDialog dialogDownlaod;

	/**
	 * Message codes for HandlerUpdate; each must stay distinct from the others and from
	 * HAS_NEW_VERSION and NO_NEW_VERSION, since one switch dispatches them all.
	 */
	private static final int MSG_DOWN_UPDATE = 16;
	private static final int MSG_DOWN_OVER = 17;
	private static final int MSG_SHOW_DOWNLOAD_DIALOG = 18;
	private static final int MSG_DISMISS_DOWLOAD_DIALOG = 19;
	private static final int DOWNLOAD_FAIL = 20;
	private static final int MSG_SHOW_UPDATE_INFO_DIALOG = 21;

	/**
	 * Created in the constructor, so the constructor must run on a thread with a Looper (normally
	 * the main thread) for messages to reach the UI.
	 */
	private HandlerUpdate mHandler;
	private PopupWindow updateWindow;
	private View windowViewCertificate;
	private View versionCheckView;
	private PopupWindow version_check_window;
	private TextView isMustText;
	private TextView new_version;
	private TextView version_size;
	private TextView update_content;
	private CheckBox isAlter;
	private ImageView update_confirm;
	private ImageView update_cancel;

	private LinearLayout ll_isAlter;
	private TextView popup_cancel_text;

	/**
	 * Null until a successful server reply; downloadApk returns early while it is null, and the
	 * popup methods read it without a check, so they must only run after a reply.
	 */
	private ModelUpdateInfo updateInfo;

	private WiFiChecker checker;
	private VersionEnum versionEnum;

	// 手动检查后通过的新界面中的变量声明
	private ImageView iv_cancle;
	private ImageView iv_download;
	private TextView tv_download_title;
	private TextView tv_download_size;

	/**
	 * 版本检查中的控件
	 */
	private TextView current_version;
	private LinearLayout ll_new_version;
	private LinearLayout ll_version_size;
	private LinearLayout ll_update_content;
	private LinearLayout ll_progress; // 等待框
	private TextView check_alter;// 检查升级中的提示
	private TextView no_new_version;// 没有新版本
	private ProgressBar check_progress; // 等待中的进度条
	private RelativeLayout rl_popup_confirm;

	/**
	 * Builds the views and the handler, picks the save directory, and in VERSION_CHECK mode
	 * immediately shows the check popup with its waiting spinner; checkUpdate must be called
	 * afterwards to fill it.
	 */
	public NewManagerUpdate(Context context, VersionEnum versionEnum) {
		this.mContext = context;
		this.versionEnum = versionEnum;
		initView();
		checker = new WiFiChecker(mContext);
		mHandler = new HandlerUpdate(this);
		buildSavePath();
		if (versionEnum == VersionEnum.VERSION_CHECK)
			versionCheckPopupInfo();
	}

	/**
	 * Inflates both popups once; the popup methods look their children up again on every call.
	 */
	private void initView() {
		LayoutInflater layoutInflater = ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		windowViewCertificate = layoutInflater.inflate(
				R.layout.softupdate_popup, null);

		versionCheckView = layoutInflater.inflate(R.layout.version_check_popup,
				null);
	}

	/**
	 * 初始化控件和监听，弹出提示框
	 * 
	 * @param isMustUpdate
	 * @param update
	 */
	public void updatePopupInfo(final boolean isMustUpdate,
			final OnUpdateCheckFinished update) {
		// Any failure here, including a non-Activity context, falls to the catch, which reports
		// cancelClick on the callback.
		try {
			final Activity activity = (Activity) mContext;
			Display display = activity.getWindowManager().getDefaultDisplay();
			int width = display.getWidth();
			int height = display.getHeight();

			// The PopupWindow is made once at full display size and reused on later calls, such as
			// the reopen after a failed forced download.
			if (updateWindow == null)
				updateWindow = new PopupWindow(windowViewCertificate, width,
						height);

			// These view fields are shared with versionCheckPopupInfo, which rebinds new_version,
			// version_size, update_content, the confirm and cancel buttons and the cancel label to
			// its own popup; they point at whichever popup was bound last.
			isMustText = (TextView) windowViewCertificate
					.findViewById(R.id.isMustText);
			new_version = (TextView) windowViewCertificate
					.findViewById(R.id.new_version);
			version_size = (TextView) windowViewCertificate
					.findViewById(R.id.version_size);
			update_content = (TextView) windowViewCertificate
					.findViewById(R.id.update_content);

			isAlter = (CheckBox) windowViewCertificate
					.findViewById(R.id.isAlter);

			update_confirm = (ImageView) windowViewCertificate
					.findViewById(R.id.popup_confirm);
			update_cancel = (ImageView) windowViewCertificate
					.findViewById(R.id.popup_cancel);
			ll_isAlter = (LinearLayout) windowViewCertificate
					.findViewById(R.id.ll_isAlter);
			popup_cancel_text = (TextView) windowViewCertificate
					.findViewById(R.id.popup_cancel_text);

			// A forced update hides the "don't remind me" row and relabels the cancel button,
			// whose handler then finishes the Activity.
			if (isMustUpdate) {
				ll_isAlter.setVisibility(View.GONE);
				popup_cancel_text.setText("退出");
				isMustText.setText("您有新的版本，不升级不可使用");
			}
			new_version.setText(updateInfo.getVersionDesc());
			version_size.setText(updateInfo.getAppSize());
			// The server text carries literal backslash-n pairs; for example "fix A\\nfix B"
			// becomes two lines. An empty or null value leaves the layout's text unchanged.
			if ((updateInfo.getUpdateContent() != null)
					&& (!("".equals(updateInfo.getUpdateContent())))) {
				update_content.setText(updateInfo.getUpdateContent().replace(
						"\\n", "\n"));
			}

			// 写入设置慧文件。
			UtilPreference.saveString(mContext, "notAlterVersion", "yes");
			// 监听器
			isAlter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {

							// Stores "true" or "false"; getUpdateInfo skips non-forced popups when
							// this key reads "true".
							UtilPreference.saveString(mContext,
									"isNotAlterSoftUpdate",
									new StringBuilder(String.valueOf(isChecked))
											.toString());
						}

					});

			// Closes the popup, then on a non-Wi-Fi connection asks for confirmation through
			// xingChePrompt2 before downloading; on Wi-Fi it downloads directly.
			update_confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (updateWindow != null)
						updateWindow.dismiss();
					if (!checker.checkWifi()) {
						xingChePrompt2("您正在使用2G/3G播放，会产生流量费用，是否继续下载？", update);
					} else {
						downloadApk(update);
					}
				}
			});
			// Without a callback (the reopen after a failed forced download passes null)
			// cancelling finishes the Activity instead of reporting cancelClick.
			update_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isMustUpdate) {
						activity.finish();
					} else {
						if (updateWindow != null)
							updateWindow.dismiss();
						if (update != null) {
							update.cancelClick();
						} else {
							((Activity) mContext).finish();
						}
					}
				}
			});
			// The popup is shown through the handler, so this method only prepares views and
			// listeners.
			mHandler.sendEmptyMessage(MSG_SHOW_UPDATE_INFO_DIALOG);
		} catch (Exception e) {
			e.printStackTrace();
			update.cancelClick();
		}
	}

	/**
	 * 手动检查 的弹出框
	 */
	public void versionCheckPopupInfo() {

		// Sizes the popup to the full display so it covers the screen; the window object is kept
		// for later calls.
		Activity activity = (Activity) mContext;
		Display display = activity.getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();

		if (version_check_window == null) {
			version_check_window = new PopupWindow(versionCheckView, width,
					height);
		}

		// 查找控件
		current_version = (TextView) versionCheckView
				.findViewById(R.id.current_version);
		// Rebinding these shared fields to the check popup is what lets showAndSetValue fill this
		// layout later.
		new_version = (TextView) versionCheckView
				.findViewById(R.id.new_version);
		version_size = (TextView) versionCheckView
				.findViewById(R.id.version_size);
		update_content = (TextView) versionCheckView
				.findViewById(R.id.update_content);

		update_confirm = (ImageView) versionCheckView
				.findViewById(R.id.popup_confirm);
		update_cancel = (ImageView) versionCheckView
				.findViewById(R.id.popup_cancel);

		ll_new_version = (LinearLayout) versionCheckView
				.findViewById(R.id.ll_new_version);
		ll_version_size = (LinearLayout) versionCheckView
				.findViewById(R.id.ll_version_size);
		ll_update_content = (LinearLayout) versionCheckView
				.findViewById(R.id.ll_update_content);

		ll_progress = (LinearLayout) versionCheckView
				.findViewById(R.id.ll_progress);

		check_alter = (TextView) versionCheckView
				.findViewById(R.id.check_alter);
		no_new_version = (TextView) versionCheckView
				.findViewById(R.id.no_new_version);
		check_progress = (ProgressBar) versionCheckView
				.findViewById(R.id.check_progress);
		rl_popup_confirm = (RelativeLayout) versionCheckView
				.findViewById(R.id.rl_popup_confirm);
		popup_cancel_text = (TextView) versionCheckView
				.findViewById(R.id.popup_cancel_text);

		// Shows the installed versionName; if the package lookup fails the field keeps its layout
		// text.
		try {
			String versionName = mContext.getPackageManager().getPackageInfo(
					"com.talvirio.android.southtravel", 0).versionName;
			current_version.setText(versionName);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// 初始化控件的事件。
		update_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (version_check_window != null)
					version_check_window.dismiss();
				// Passing null means a cancelled or failed download reports to no callback;
				// downloadApk also returns early if the check hasn't produced updateInfo yet.
				downloadApk(null);
			}
		});

		update_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (version_check_window != null)
					version_check_window.dismiss();
			}
		});

		// Focus lets the popup take input; it is centred over the view it was inflated from.
		version_check_window.setFocusable(true);
		version_check_window.setBackgroundDrawable(new BitmapDrawable());
		version_check_window.showAtLocation(versionCheckView, Gravity.CENTER, 0,
				0);
		version_check_window.update();

	}

	/**
	 * pop将信息全部显现并赋值
	 * 
	 * @param returnCode
	 *            0:有新版本，1：没有新版本
	 * @param alterText
	 */
	private void showAndSetValue(String returnCode, String alterText) {
		// Here "0" means a newer version exists; any other code, including the empty string used
		// on a version-read failure, shows the "no new version" state. This is unrelated to the
		// server's returnCode, where "1" means success.
		if (("0").equals(returnCode)) {
			ll_new_version.setVisibility(View.VISIBLE);
			ll_version_size.setVisibility(View.VISIBLE);
			ll_update_content.setVisibility(View.VISIBLE);
			rl_popup_confirm.setVisibility(View.VISIBLE);

			ll_progress.setVisibility(View.GONE);

			// The size, version and content fields must be bound to the check popup at this point,
			// which versionCheckPopupInfo guarantees when it was the last to bind them.
			version_size.setText(updateInfo.getAppSize());
			new_version.setText(updateInfo.getVersionDesc());
			if ((updateInfo.getUpdateContent() != null)
					&& (!("".equals(updateInfo.getUpdateContent())))) {
				update_content.setText(updateInfo.getUpdateContent().replace(
						"\\n", "\n"));
			}
			version_check_window.update();
		} else {
			// Hides the waiting text and spinner and shows the no-new-version message, relabelling
			// the cancel button as a confirm.
			if (popup_cancel_text != null)
				popup_cancel_text
						.setText("确    定");
			check_alter.setVisibility(View.GONE);
			check_progress.setVisibility(View.GONE);
			no_new_version.setVisibility(View.VISIBLE);
			version_check_window.update();
		}

	}

	/**
	 * 新的下载窗口
	 * 
	 * @param update
	 */
	private void createDownloadDialog(final OnUpdateCheckFinished update) {
		// A fresh dialog is built for each download, replacing dialogDownlaod; the title reads
		// updateInfo, so it must be non-null.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.layout_download_update, null);

		// 控件查找，并初始化。
		mProgress = (ProgressBar) view
				.findViewById(R.id.progressDownloadUpdate);
		tv_download_title = (TextView) view
				.findViewById(R.id.tv_download_title);
		tv_download_title.setText("南方通" + updateInfo.getVersionDesc() + "版下载");
		tv_download_size = (TextView) view.findViewById(R.id.tv_download_size);

		iv_cancle = (ImageView) view.findViewById(R.id.iv_cancle);

		iv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the flag ends the download loop; in automatic mode the caller also
				// hears noNewVersion so its flow can continue.
				downloadFlag = false;
				if (versionEnum == VersionEnum.VERSION_CHECK) {
					dismissDownloadDialog();
				} else {
					dismissDownloadDialog();
					if (update != null)
						update.noNewVersion();
				}
			}
		});

		iv_download = (ImageView) view.findViewById(R.id.iv_download);
		tvDownloadRate = (TextView) view
				.findViewById(R.id.tvDownloadUpdateRate);

		builder.setView(view);
		// Not cancelable, so the back key leaves it open and only the cancel image or the end of
		// the task closes it.
		builder.setCancelable(false);
		dialogDownlaod = builder.create();
	}

	/**
	 * Uses a "dock" folder on external storage when the card state is mounted, otherwise a
	 * download folder under the package's private data path.
	 */
	private void buildSavePath() {
		String sdcardPath = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(sdcardPath)) {
			savePath = new StringBuilder(String.valueOf(Environment
					.getExternalStorageDirectory().getPath())).append("/dock/")
					.toString();
		} else {
			savePath = "/data/data/com.talvirio.android.southtravel/download/";
		}
	}

	/**
	 * 检查更新的网络调用
	 * 
	 * @param update
	 */
	public void checkUpdate(OnUpdateCheckFinished update) {
		// Without a network the check stops at once with checkError; this path requires a non-null
		// callback.
		if (!UtilNetwork.isNetworkAvailable(mContext)) {
			update.checkError("网络异常");
			return;
		} else {
			getUpdateInfo(update, "");
		}

	}

	/**
	 * 向服务器发送请求，获取更新的信息
	 * 
	 * @param onUpdate
	 * @param tel
	 */
	private void getUpdateInfo(final OnUpdateCheckFinished onUpdate,
			String tel) {
		// On lookup failure versionCode keeps its previous value, -1 before any successful read,
		// which the test below turns into a version-read error.
		try {
			versionCode = mContext.getPackageManager().getPackageInfo(
					"com.talvirio.android.southtravel", 0).versionCode;
			currentVersionInfo = mContext.getPackageManager().getPackageInfo(
					"com.talvirio.android.southtravel", 0).versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			if (onUpdate != null)
				onUpdate.checkError(e1.getMessage());
		}
		// Version-read failure is reported only when a callback exists; in VERSION_CHECK mode the
		// popup is switched to the no-new-version state directly.
		if (versionCode == -1) {
			if (onUpdate != null) {
				onUpdate.checkError(mContext
						.getString(R.string.get_current_version_failed));
				if (versionEnum == VersionEnum.VERSION_CHECK) {
					showAndSetValue("",
							mContext.getString(R.string.get_current_version_failed));
				}
			}
		} else {
			// Copies versionName into currentVersionCode before the null check below replaces a
			// null currentVersionInfo with "unknown".
			currentVersionCode = currentVersionInfo;
			if (currentVersionInfo == null)
				currentVersionInfo = "unknown";
			try {
				ApplicationInfo appInfo = mContext.getPackageManager()
						.getApplicationInfo("com.talvirio.android.southtravel",
								PackageManager.GET_META_DATA);
				String mes = "" + appInfo.metaData.get("app_key");
				// Request body identifying the platform, project and channel; the server replies
				// with returnCode, an optional returnMsg and a body holding the version record.
				JSONObject jo = new JSONObject();
				jo.put("systemPlatform", "android");
				jo.put("projectCode", "9");
				jo.put("channelKey", "wap");
				PostData pd = PostData.getInstance();
				pd.HttpPostClientForJson(
								"http://version.updates.example/version-api/services/versionService/findVersion",
								jo, new ResponseHandler() {
									@Override
									public void onReceive(Object source,
											String result) {
										try {
											// A reply that is not valid JSON, or lacks "body" when
											// returnCode is "1", throws JSONException and lands in
											// the catch below.
											JSONObject jsonObj = new JSONObject(result);
											String returnCode = null;
											if (jsonObj.has("returnCode"))
												returnCode = jsonObj
														.getString("returnCode");
											// Only returnCode "1" is success; any other or missing
											// code is treated as an error carrying the server's
											// returnMsg or a default message.
											if ((returnCode != null)
													&& (returnCode.equals("1"))) {
												String value = jsonObj
														.getString("body");
												// A body that is absent as an object but sent as the
												// text "null" means there is no version record,
												// which counts as no update.
												if ((value == null)
														|| ("null".equals(value))) {
													if (versionEnum == VersionEnum.VERSION_CHECK) {
														Message msg = mHandler
																.obtainMessage();
														msg.obj = updateInfo;
														msg.what = NO_NEW_VERSION;
														mHandler.sendMessage(msg);
													}
													onUpdate.noNewVersion();
													// 没有版本更新
												} else {
													// The record is stored on the instance before
													// branching, so later popup and download calls can
													// read it.
													ModelUpdateInfo updateInfo = UtilGson
															.getInstance()
															.convertJsonStringToObject(value,
																	ModelUpdateInfo.class);
													NewManagerUpdate.this.updateInfo = updateInfo;
													// Only exact equality counts as up to date; for
													// example installed 12 against server "12" reports
													// no update, while "13" (or any other number) takes
													// the new-version branch. versionNo must parse as an
													// int.
													if (versionCode == Integer
															.parseInt(updateInfo.getVersionNo())) {
														if (versionEnum == VersionEnum.VERSION_CHECK) {
															Message msg = mHandler
																	.obtainMessage();
															msg.obj = updateInfo;
															msg.what = NO_NEW_VERSION;
															mHandler.sendMessage(msg);
														}
														// 没有新版本更新
														onUpdate.noNewVersion();
													} else { // 有新版的更新
														// Manual checks only refresh the open check popup;
														// automatic checks decide between a forced popup and
														// an optional one.
														if (versionEnum == VersionEnum.VERSION_CHECK) {
															Message msg = mHandler
																	.obtainMessage();
															msg.obj = updateInfo;
															msg.what = HAS_NEW_VERSION;
															mHandler.sendMessage(msg);
															// 对话框提示版本更新
														} else {
															// 首页中有版本更新时调用的
															if ("1".equals(updateInfo
																	.getForceUpgrade())) {
																// A forced update ignores the "don't remind me"
																// preference and always shows the popup.
																isMustUpdate = true;
																updatePopupInfo(
																		isMustUpdate,
																		onUpdate);
															} else {
																isMustUpdate = false;
																// An optional update is skipped, reported as
																// noNewVersion, when the user earlier ticked the
																// checkbox that stores "true" under this key.
																String isNotAlterSoftUpdate = UtilPreference
																		.getStringValue(
																				mContext,
																				"isNotAlterSoftUpdate");
																if ((isNotAlterSoftUpdate != null)
																		&& ("true"
																				.equals(isNotAlterSoftUpdate))) {
																	onUpdate.noNewVersion();
																} else {
																	updatePopupInfo(
																			isMustUpdate,
																			onUpdate);
																}
															}
														}
													}
												}
											} else {
												// Server-reported failure: the message goes to
												// checkError, and a manual check also shows the
												// no-new-version state so its spinner stops.
												if (onUpdate != null) {
													String returnMsg = "获取版本信息失败，请稍后再试";
													if (jsonObj
															.has("returnMsg"))
														returnMsg = jsonObj
																.getString("returnMsg");
													onUpdate.checkError(returnMsg);
													if (versionEnum == VersionEnum.VERSION_CHECK) {
														Message msg = mHandler
																.obtainMessage();
														msg.obj = updateInfo;
														msg.what = NO_NEW_VERSION;
														mHandler.sendMessage(msg);
														// 没有新版本更新
													}
												}
											}
										} catch (JSONException e) {
											// Parse failures end a manual check in the
											// no-new-version state and pass the exception message
											// to checkError.
											if (versionEnum == VersionEnum.VERSION_CHECK) {
												Message msg = mHandler.obtainMessage();
												msg.obj = updateInfo;
												msg.what = NO_NEW_VERSION;
												mHandler.sendMessage(msg);
											}
											e.printStackTrace();
											if (onUpdate != null)
												onUpdate.checkError(e
														.getMessage());
										}
									}

									// A failed request is reported as noNewVersion, with no
									// message; a manual check's popup shows no new version.
									@Override
									public void onError(Object source,
											Exception ex) {
										// 从服务器获取失败，手动检查时显示无新版本
										if (versionEnum == VersionEnum.VERSION_CHECK)
											mHandler.sendEmptyMessage(NO_NEW_VERSION);
										onUpdate.noNewVersion();
									}
								});
			} catch (JSONException e1) {
				// Errors while building or sending the request are reported as noNewVersion, like
				// a failed request.
				dismissDownloadDialog();
				onUpdate.noNewVersion();
			} catch (Exception e1) {
				dismissDownloadDialog();
				onUpdate.noNewVersion();
				e1.printStackTrace();
			}
		}
	}

	/**
	 * apk文件的下载
	 * 
	 * @param update
	 */
	public void downloadApk(final OnUpdateCheckFinished update) {
		// No record or no URL means nothing to download, so the call does nothing and no callback
		// fires.
		if ((updateInfo == null) || (updateInfo.getDownloadUrl() == null))
			return;
		// onPreExecute runs on the calling thread before the background work, so the dialog exists
		// and downloadFlag is true before the loop reads them.
		AsyncTask<Object, Object, Object> task = new AsyncTask<Object, Object, Object>() {
			@Override
			protected void onPreExecute() {
				// 创建dialog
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
					conn = (HttpURLConnection) url
							.openConnection();
					conn.connect();

					// Content length can be -1 when the server sends none; totalSize and the
					// percentage below are derived from it.
					int length = conn.getContentLength();
					totalSize = length;
					is = conn.getInputStream();
					// Creates the save directory if needed and deletes any earlier APK so the new
					// file starts empty.
					File file = new File(savePath);
					if (!file.exists()) {
						file.mkdirs();
					}
					String apkFile = new StringBuilder(String.valueOf(savePath))
							.append(FILE_NAME).toString();
					File ApkFile = new File(apkFile);
					if ((ApkFile.exists()) && (ApkFile.isFile())) {
						ApkFile.delete();
					}
					fos = new FileOutputStream(ApkFile);

					// Reads in 1024-byte chunks and sends MSG_DOWN_UPDATE after each read,
					// including the final one.
					int count = 0;
					byte[] buffer = new byte[1024];
					do {
						int numread = is.read(buffer);
						count += numread;
						current = count;
						// Percentage of bytes received; for example 512000 of 1024000 gives 50.
						progress = (int) ((float) count / length * 100.0F);

						// 更新数值为下载过程的进度数值
						mHandler.sendEmptyMessage(MSG_DOWN_UPDATE);
						// A read of zero or less marks the end: MSG_DOWN_OVER asks the handler to
						// install the file, and the loop exits.
						if (numread <= 0) {
							mHandler.sendEmptyMessage(MSG_DOWN_OVER);
							break;
						}

						// 写文件内容
						fos.write(buffer, 0, numread);
					} while (downloadFlag);
					fos.close();
					is.close();
				} catch (Exception ex) {
					// Any network or file error shows the failure toast, which for a forced update
					// reopens the popup, and reports noNewVersion to the callback.
					mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
					if (update != null)
						update.noNewVersion();
					ex.printStackTrace();
				} finally {
					// Streams and the connection are released here whether the download finished,
					// was cancelled or failed.
					try {
						if (fos != null)
							fos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						if (is != null)
							is.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (conn != null)
						conn.disconnect();
				}
				return null;
			}

			protected void onCancelled() {
				mHandler.sendEmptyMessage(MSG_DISMISS_DOWLOAD_DIALOG);
			}

			// The task's end always sends a message to close the download dialog.
			protected void onPostExecute(Object result) {
				mHandler.sendEmptyMessage(MSG_DISMISS_DOWLOAD_DIALOG);
			}
		};
		task.execute(null, null, null);
	}

	/**
	 * Both helpers check isShowing, so repeated show or dismiss messages are harmless.
	 */
	private void showDownloadDialog() {
		if ((dialogDownlaod != null) && (!dialogDownlaod.isShowing()))
			dialogDownlaod.show();
	}

	private void dismissDownloadDialog() {
		if ((dialogDownlaod != null) && (dialogDownlaod.isShowing()))
			dialogDownlaod.dismiss();
	}

	/**
	 * Does nothing if the file is missing; a file whose signature doesn't match the installed app
	 * is deleted and reported as a download failure.
	 */
	private void installApk() {
		File apkfile = new File(new StringBuilder(String.valueOf(savePath))
				.append(FILE_NAME).toString());
		if (!(apkfile.exists()))
			return;
		if (!isSignedLikeInstalledApp(apkfile)) {
			apkfile.delete();
			mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
			return;
		}
		Intent i = new Intent("android.intent.action.VIEW");
		i.setDataAndType(Uri.parse(new StringBuilder("file://").append(apkfile.toString())
				.toString()), "application/vnd.android.package-archive");
		mContext.startActivity(i);
	}

	/**
	 * Returns true only when the archive parses, has signatures, names the same package as the
	 * installed app, and its signature set equals the installed one; any exception gives false.
	 */
	private boolean isSignedLikeInstalledApp(File apkfile) {
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getPath(),
					PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(
					"com.talvirio.android.southtravel",
					PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| installed.signatures == null
					|| !installed.packageName.equals(archive.packageName))
				return false;
			// Set comparison ignores order, so the same signatures in a different order still
			// match.
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays
							.asList(installed.signatures)));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 提示正在使用移动网络，确认后开始下载。
	 * 
	 * @param text
	 * @param update
	 */
	public void xingChePrompt2(String text, final OnUpdateCheckFinished update) {

		// Asks the user to confirm a download over mobile data; OK downloads, cancel reports
		// noNewVersion.
		WindowManager manager = ((Activity) mContext).getWindowManager();
		Display display = manager.getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();

		final AlertDialog alert = new AlertDialog.Builder(mContext).create();
		alert.show();
		// The dialog takes 7/9 of the display width and half its height; for example 1080 by 1920
		// gives 840 by 960.
		int wd = width * 7 / 9;

		alert.getWindow().setLayout(wd, height / 2);// 调整框的大小
		alert.setTitle(R.string.tips);
		alert.setContentView(R.layout.shrew_exit_dialog2);

		TextView name = (TextView) alert.findViewById(R.id.store_name);
		name.setText(text);

		TextView btn_ok = (TextView) alert.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.cancel();
				downloadApk(update);
			}
		});
		Button btn_cancel = (Button) alert.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.cancel();
				if (update != null)
					update.noNewVersion();
			}
		});
	}

	/**
	 * 有新版.
	 */
	private static final int HAS_NEW_VERSION = 234242;
	/**
	 * 当前最新，不用更新
	 */
	private static final int NO_NEW_VERSION = 234243;

	/**
	 * Written by the download thread and read by HandlerUpdate on the UI thread to draw progress:
	 * percentage, total bytes and bytes so far.
	 */
	private int progress;
	private int totalSize;
	private int current;

	/**
	 * 检查更新结果的回调
	 */
	public interface OnUpdateCheckFinished {
		public void hasNewVersion(String code, String info);

		public void noNewVersion();

		public void exitClick();

		public void cancelClick();
		public void checkError(String message);
	}

	/**
	 * Runs every UI change for this class on the handler's thread; messages are ignored once the
	 * weak reference has been cleared.
	 */
	private final class HandlerUpdate extends Handler {

		WeakReference<Object> reference;

		public HandlerUpdate(Object obj) {
			this.reference = new WeakReference<Object>(obj);
		}

		public void handleMessage(Message msg) {
			NewManagerUpdate performActivity;
			if (reference.get() == null) {
				performActivity = null;
			} else {
				performActivity = (NewManagerUpdate) this.reference.get();
			}
			if (performActivity != null) {
				switch (msg.what) {
				case MSG_DOWN_UPDATE:// 下载中
					// The size label shows whole megabytes, dividing by 1000000; for example
					// 10500000 bytes shows "10M".
					mProgress.setProgress(progress);
					tvDownloadRate.setText(new StringBuilder(String.valueOf(current)).append("/").append(totalSize).toString());

					tv_download_size.setText(new StringBuilder(String.valueOf(totalSize / 1000000)).append("M").toString());
					mProgress.setProgress(progress);
					// Overwrites the byte-count text set just above with megabyte figures; for
					// example 2500000 of 10000000 bytes shows "2M/10M".
					tvDownloadRate.setText(new StringBuilder(String.valueOf(current / 1000000)).append("M").append("/")
							.append(totalSize / 1000000).append("M").toString());
					break;
				case MSG_DOWN_OVER:// 下载完成
					// Installation starts from the handler, after the loop has sent its
					// end-of-stream message.
					installApk();
					break;
				case MSG_SHOW_DOWNLOAD_DIALOG: // 更新的等待框
					showDownloadDialog();
					break;
				case MSG_DISMISS_DOWLOAD_DIALOG: // 关闭下载框
					dismissDownloadDialog();
					break;
				case DOWNLOAD_FAIL: // 下载失败
					// A forced update reopens its popup with no callback, so cancelling there
					// finishes the Activity.
					if (isMustUpdate)
						updatePopupInfo(isMustUpdate, null);
					Toast.makeText(mContext, "下载失败！请稍后重试！",
							Toast.LENGTH_LONG).show();
					break;
				case MSG_SHOW_UPDATE_INFO_DIALOG:
					// Shows the update popup only when it exists and isn't already showing.
					if ((updateWindow != null) && (!(updateWindow.isShowing()))) {
						updateWindow.setFocusable(true);
						updateWindow.showAtLocation(windowViewCertificate,
								Gravity.CENTER, 0, 0);
						updateWindow.update();
					}
					break;
				// Only manual checks send these two codes, and they fill the check popup's two
				// states.
				case HAS_NEW_VERSION:// 有新版信息，单手动更新才会出现
					showAndSetValue("0", mContext.getString(R.string.no_new_version));
					// 服务器有版本更新
					break;
				case NO_NEW_VERSION: // 无新版本信息
					showAndSetValue("1", mContext.getString(R.string.no_new_version));
					// 没有新版本
					break;
				default:
					break;
				}
			}
			super.handleMessage(msg);
		}

	}

	/**
	 * 获取更新的信息的实体类
	 */
	private static class ModelUpdateInfo {
		/**
		 * Each field takes its value from the body record parsed by UtilGson; values are shown as
		 * text, and versionNo is parsed as an int for the version comparison.
		 */
		private String appSize;
		private String downloadUrl;
		private String forceUpgrade;
		private int id;
		private String status;
		private String systemPlatform;
		private String updateContent;
		private String updateDate;
		private String updateType;
		private String versionDesc;
		private String versionNo;

		public String getAppSize() {
			return appSize;
		}

		public void setAppSize(String appSize) {
			this.appSize = appSize;
		}

		public String getDownloadUrl() {
			return downloadUrl;
		}

		public void setDownloadUrl(String downloadUrl) {
			this.downloadUrl = downloadUrl;
		}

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

		public String getVersionNo() {
			return versionNo;
		}

		public void setVersionNo(String versionNo) {
			this.versionNo = versionNo;
		}

	}

}
