/*
 * Checks a remote version service for a newer build of the app, downloads the new APK and hands it
 * to the system installer only after its package name and signatures match the installed app. In
 * VERSION_CHECK mode the constructor opens a check popup at once. In either mode, checkUpdate
 * posts the channel key and routes the reply to noNewVersion, checkError, an update popup or, in
 * check mode, a result message. Confirming an update runs downloadApk, whose background task
 * streams the file to savePath and reports progress as HandlerUpdate messages. The download
 * dialog, progress, install step and check result go through that handler. The fields updateInfo,
 * isMustUpdate, current, totalSize and progress carry state between the network reply, the
 * download thread and the handler.
 */
package com.talvirio.android.hightway.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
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
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvirio.android.hightway.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class NewManagerUpdate {
	/**
	 * Message codes for HandlerUpdate; each what value selects one branch of its switch.
	 * DOWNLOAD_FAIL is sent both by the download task and by installApk when the signature check
	 * rejects the file.
	 */
	private static final int DOWNLOAD_FAIL = 20;
	private static final int HAS_NEW_VERSION = 234242;
	private static final int NO_NEW_VERSION = 234243;
	private static final String METHOD_NAME = "getSoftwareInfo";
	private static final int MSG_DISMISS_DOWLOAD_DIALOG = 19;
	private static final int MSG_DOWN_OVER = 17;
	private static final int MSG_DOWN_UPDATE = 16;
	private static final int MSG_SHOW_DOWNLOAD_DIALOG = 18;
	/**
	 * File name the download is written to and installApk reads back, always appended to savePath.
	 */
	private static String FILE_NAME = "hightway.apk";
	private static final int MSG_SHOW_UPDATE_INFO_DIALOG = 21;

	private AlertDialog dialogDownlaod;

	private ProgressBar mProgress;
	private TextView tvDownloadRate;

	/**
	 * Both are set from the installed versionName in getUpdateInfo; currentVersionInfo falls back
	 * to unknown when that name is null.
	 */
	private String currentVersionCode = "";
	private String currentVersionInfo = "";

	private HandlerUpdate mHandler;

	/**
	 * Download counters written by the background task and read by HandlerUpdate on
	 * MSG_DOWN_UPDATE: bytes read so far, the Content-Length and a 0 to 100 percentage.
	 */
	private int current;
	private int totalSize;
	private int progress;
	/**
	 * Guard of the read loop; set true before the download starts and cleared by the dialog's
	 * cancel icon.
	 */
	private boolean downloadFlag;

	private Context mContext;

	private ImageView iv_download;
	private ImageView iv_cancle;

	/**
	 * Reply body from the last successful check; both popups and the download dialog read it, and
	 * downloadApk does nothing while it is null.
	 */
	private ModelUpdateInfo updateInfo;

	private WiFiChecker checker;

	private View windowViewCertificate;
	private TextView isMustText;
	private TextView new_version;
	private TextView version_size;
	private TextView tv_content;
	private ImageView update_confirm;
	private ImageView update_cancel;
	private TextView update_content;
	private CheckBox isAlter;
	private LinearLayout ll_isAlter;
	private TextView tv_download_title;
	private TextView tv_download_size;
	private View versionCheckView;
	private PopupWindow version_check_window;

	private TextView current_version;
	private TextView check_alter;
	private TextView no_new_version;
	private ProgressBar check_progress;
	private TextView popup_cancel_text;
	private LinearLayout ll_new_version;
	private LinearLayout ll_version_size;
	private LinearLayout ll_update_content;
	private LinearLayout ll_progress;
	private RelativeLayout rl_popup_confirm;
	
	/**
	 * VERSION_CHECK selects the standalone check popup and the handler result messages; any other
	 * value uses the update popup and the callback.
	 */
	private VersionEnum versionEnum;
	/**
	 * 保存下载的apk的路径
	 */
	private String savePath = "";
	/**
	 * Set from forceUpgrade in getUpdateInfo; when true, a failed download reopens the mandatory
	 * update popup.
	 */
	private boolean isMustUpdate = false;
	/**
	 * Created on the first updatePopupInfo call and reused, so later calls only rebind its child
	 * views and listeners.
	 */
	private PopupWindow updateWindow;
	private boolean exitFlo = false;
	/**
	 * Installed versionCode; it stays -1 when the package lookup fails, which getUpdateInfo treats
	 * as an error.
	 */
	private int versionCode = -1;

	/**
	 * Views are inflated before versionCheckPopupInfo looks them up. mHandler is created on the
	 * calling thread and binds to that thread's Looper, so messages sent later from the download
	 * thread are handled there.
	 */
	public NewManagerUpdate(Context context, VersionEnum versionEnum) {
		mContext = context;
		this.versionEnum = versionEnum;
		initView();
		checker = new WiFiChecker(mContext);
		mHandler = new HandlerUpdate(this);
		buildSavePath();
		if (versionEnum == VersionEnum.VERSION_CHECK) {
			versionCheckPopupInfo();
		}

	}

	/**
	 * Inflates both popup layouts once; updatePopupInfo and versionCheckPopupInfo only find child
	 * views inside them.
	 */
	private void initView() {
		LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		windowViewCertificate = layoutInflater.inflate(R.layout.softupdate_popup_lib, null);
		versionCheckView = layoutInflater.inflate(R.layout.version_check_popup_lib, null);
	}

	/**
	 * mContext must be an Activity and updateInfo must already be set; a failed cast or any other
	 * exception falls into the catch, which reports cancelClick.
	 */
	public void updatePopupInfo(final boolean isMustUpdate, final OnUpdateCheckFinished update) {
		try {
			final Activity activity = (Activity) mContext;
			Display display = activity.getWindowManager().getDefaultDisplay();
			int width = display.getWidth();
			int height = display.getHeight();
			if (updateWindow == null) {
				updateWindow = new PopupWindow(windowViewCertificate, width, height);
			}
			isMustText = (TextView) windowViewCertificate.findViewById(R.id.isMustText);
			new_version = (TextView) windowViewCertificate.findViewById(R.id.new_version);
			version_size = (TextView) windowViewCertificate.findViewById(R.id.version_size);
			update_content = (TextView) windowViewCertificate.findViewById(R.id.update_content);
			isAlter = (CheckBox) windowViewCertificate.findViewById(R.id.isAlter);
			update_confirm = (ImageView) windowViewCertificate.findViewById(R.id.popup_confirm);
			update_cancel = (ImageView) windowViewCertificate.findViewById(R.id.popup_cancel);
			ll_isAlter = (LinearLayout) windowViewCertificate.findViewById(R.id.ll_isAlter);
			popup_cancel_text = (TextView) windowViewCertificate.findViewById(R.id.popup_cancel_text);

			// A mandatory update hides the opt-out checkbox row and relabels the heading and
			// cancel action, since cancelling then closes the activity.
			if (isMustUpdate) {
				ll_isAlter.setVisibility(View.GONE);
				popup_cancel_text.setText("退出");
				isMustText.setText("您有新的版本，不升级不可使用");
			}
			new_version.setText(updateInfo.getVersionDesc());
			version_size.setText(updateInfo.getAppSize());
			// Server text may hold the two characters backslash and n; replacing them turns a\nb
			// into two lines.
			if (updateInfo.getUpdateContent() != null &&!"".equals(updateInfo.getUpdateContent())) {
				update_content.setText(updateInfo.getUpdateContent().replace("\\n", "\n"));
			}
			/**
			 * 这个checkbox是可选的升级，强制升级不需要把checkbox显示
			 */
			UtilPreference.saveString(mContext, "notAlterVersion", "yes");
			// The checked state is stored as the text true or false under isNotAlterSoftUpdate,
			// which getUpdateInfo reads to skip later optional popups.
			isAlter.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					UtilPreference.saveString(mContext, "isNotAlterSoftUpdate", isChecked + "");
				}
			});

			// Confirm closes the popup and, when WiFi is not connected, asks through
			// xingChePrompt2 before downloading.
			update_confirm.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (updateWindow != null) {
						updateWindow.dismiss();
					}
					if (!checker.checkWifi()) {
						xingChePrompt2("您正在使用2G/3G播放，会产生流量费用，是否继续下载？", update);
					} else {
						downloadApk(update);
					}
				}
			});

			// On a mandatory update cancel finishes the activity. Otherwise it closes the popup
			// and reports cancelClick, or finishes the activity when no callback was passed, as on
			// the DOWNLOAD_FAIL path.
			update_cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isMustUpdate) {
						activity.finish();
					} else {
						if (updateWindow != null) {
							updateWindow.dismiss();
						}
						if (update != null) {
							update.cancelClick();
						} else {
							((Activity) mContext).finish();
						}
					}

				}
			});
			// HandlerUpdate shows the window only when it is not already showing, so repeated
			// calls do not stack it.
			mHandler.sendEmptyMessage(MSG_SHOW_UPDATE_INFO_DIALOG);
		} catch (Exception e) {
			e.printStackTrace();
			update.cancelClick();
		}
	}
    
	/**
	 * Builds and shows the check popup with only the installed versionName filled in; the update
	 * details arrive later through showAndSetValue.
	 */
	public void versionCheckPopupInfo() {
		Activity activity = (Activity) mContext;
		Display display = activity.getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		if (version_check_window == null) {
			version_check_window = new PopupWindow(versionCheckView, width, height);
		}
		current_version = (TextView) versionCheckView.findViewById(R.id.current_version);
		new_version = (TextView) versionCheckView.findViewById(R.id.new_version);
		version_size = (TextView) versionCheckView.findViewById(R.id.version_size);
		update_content = (TextView) versionCheckView.findViewById(R.id.update_content);
		update_confirm = (ImageView) versionCheckView.findViewById(R.id.popup_confirm);
		update_cancel = (ImageView) versionCheckView.findViewById(R.id.popup_cancel);
		ll_new_version = (LinearLayout) versionCheckView.findViewById(R.id.ll_new_version);
		ll_version_size = (LinearLayout) versionCheckView.findViewById(R.id.ll_version_size);
		ll_update_content = (LinearLayout) versionCheckView.findViewById(R.id.ll_update_content);
		ll_progress = (LinearLayout) versionCheckView.findViewById(R.id.ll_progress);
		check_alter = (TextView) versionCheckView.findViewById(R.id.check_alter);
		no_new_version = (TextView) versionCheckView.findViewById(R.id.no_new_version);
		check_progress = (ProgressBar) versionCheckView.findViewById(R.id.check_progress);
		rl_popup_confirm = (RelativeLayout) versionCheckView.findViewById(R.id.rl_popup_confirm);
		popup_cancel_text = (TextView) versionCheckView.findViewById(R.id.popup_cancel_text);
		try {
			// A failed lookup leaves the current-version text as the layout provides it.
			String versionName = mContext.getPackageManager()
					.getPackageInfo("com.talvirio.android.hightway", 0).versionName;
			current_version.setText(versionName);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		// Confirm downloads with no callback; downloadApk returns at once if no reply has stored
		// updateInfo yet.
		update_confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (version_check_window != null) {
					version_check_window.dismiss();
				}
				downloadApk(null);
			}
		});

		update_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (version_check_window != null) {
					version_check_window.dismiss();
				}
			}
		});
		version_check_window.setFocusable(true);
		version_check_window.setBackgroundDrawable(new BitmapDrawable());
		version_check_window.showAtLocation(versionCheckView, Gravity.CENTER, 0, 0);
		version_check_window.update();
	}

	/**
	 * returnCode 0 reveals the detail rows and confirm button and fills them from updateInfo. Any
	 * other value hides the checking text and spinner and shows the no-new-version text. Only
	 * HAS_NEW_VERSION passes 0, right after updateInfo has been stored.
	 */
	private void showAndSetValue(String returnCode, String alterText) {
		if ("0".equals(returnCode)) {
			ll_new_version.setVisibility(View.VISIBLE);
			ll_version_size.setVisibility(View.VISIBLE);
			ll_update_content.setVisibility(View.VISIBLE);
			rl_popup_confirm.setVisibility(View.VISIBLE);
			ll_progress.setVisibility(View.GONE);
			version_size.setText(updateInfo.getAppSize());
			new_version.setText(updateInfo.getVersionDesc());
			if (updateInfo.getUpdateContent() != null && !"".equals(updateInfo.getUpdateContent())) {
				update_content.setText(updateInfo.getUpdateContent().replace("\\n", "\n"));
			}
			version_check_window.update();
		} else {
			if (popup_cancel_text != null) {
				popup_cancel_text.setText("确    定");
			}
			check_alter.setVisibility(View.GONE);
			check_progress.setVisibility(View.GONE);
			no_new_version.setVisibility(View.VISIBLE);
			version_check_window.update();
		}
	}

	/**
	 * 构建下载对话框
	 */
	private void createDownloadDialog(final OnUpdateCheckFinished update) {
		// A new dialog is built for each download and made non-cancelable, so the back key does
		// not close it. The cancel icon clears downloadFlag, which ends the read loop at its next
		// check, and outside check mode it also reports noNewVersion.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		// 获取layout
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View view = inflater.inflate(R.layout.layout_download_update_lib, null);
		mProgress = (ProgressBar) view.findViewById(R.id.progressDownloadUpdate);
		tv_download_title = (TextView) view.findViewById(R.id.tv_download_title);
		// updateInfo is non-null here because downloadApk checks it before scheduling this.
		tv_download_title.setText("高速模块" + updateInfo.getVersionDesc() + "版下载");
		tv_download_size = (TextView) view.findViewById(R.id.tv_download_size);
		iv_cancle = (ImageView) view.findViewById(R.id.iv_cancle);
		iv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				downloadFlag = false;
				if (versionEnum == VersionEnum.VERSION_CHECK) {
					dismissDownloadDialog();
				} else {
					dismissDownloadDialog();
					if (update != null) {
						update.noNewVersion();
					}
				}
			}
		});
		iv_download = (ImageView) view.findViewById(R.id.iv_download);
		tvDownloadRate = (TextView) view.findViewById(R.id.tvDownloadUpdateRate);

		builder.setView(view);
		builder.setCancelable(false);
		dialogDownlaod = builder.create();
	}

	// 构建下载存贮的地址（需创建android.permission.WRITE_EXTERNAL_STORAGE权限）
	private void buildSavePath() {
		// Mounted external storage gets a dock folder under its root; otherwise a fixed folder
		// inside the app's data directory is used. Either folder is created at download time if
		// missing.
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			savePath = Environment.getExternalStorageDirectory().getPath() + "/dock/";
		} else {
			savePath = "/data/data/com.talvirio.android.hightway/download/";
		}
	}

	/**
	 * 检查是否有更新版本
	 */
	public void checkUpdate(final OnUpdateCheckFinished update) {
		// The request goes out only when a network is available; otherwise checkError is reported
		// at once.
		if (!UtilNetwork.isNetworkAvailable(mContext)) {
			update.checkError("网络异常");
		} else {
			getUpdateInfo(update, "");
		}
	}

	/**
	 * Posts platform, project code and channel key to the version service and compares the reply
	 * with the installed versionCode. In check mode, transport errors, JSON errors and error
	 * return codes with a callback send NO_NEW_VERSION so the popup leaves its checking state.
	 */
	private void getUpdateInfo(final OnUpdateCheckFinished onUpdate, String tel) {
		try {
			versionCode = mContext.getPackageManager().getPackageInfo("com.talvirio.android.hightway", 0).versionCode;
			currentVersionInfo = mContext.getPackageManager().getPackageInfo(
					"com.talvirio.android.hightway", 0).versionName;
		} catch (NameNotFoundException e1) {
			if (onUpdate != null) {
				onUpdate.checkError(e1.getMessage());
			}
		}
		// -1 is the initial value, so it survives only when the package lookup above threw.
		if (versionCode == -1) {
			if (onUpdate != null) {
				onUpdate.checkError(mContext.getString(R.string.get_current_version_failed));
				if (versionEnum == VersionEnum.VERSION_CHECK) {
					showAndSetValue("", mContext.getString(R.string.get_current_version_failed));
				}
			}

		} else {
			currentVersionCode = currentVersionInfo;
			if (currentVersionInfo == null)
				currentVersionInfo = "unknown";
			try {
				ApplicationInfo ai = mContext.getPackageManager().getApplicationInfo(
						"com.talvirio.android.hightway", PackageManager.GET_META_DATA);
				// Concatenation turns a missing app_key into the text null. A manifest with no
				// meta-data leaves ai.metaData null, and the exception ends in the generic catch
				// below.
				String keyValue = "" + ai.metaData.get("app_key");
				JSONObject jo = new JSONObject();
				jo.put("systemPlatform", "android");
				jo.put("projectCode", "10");
				jo.put("channelKey", keyValue);
				PostData pd = PostData.getInstance();
				pd.HttpPostClientForJson("http://version.update-server.example/version-api/services/versionService/findVersion",
						jo, new ResponseHandler() {
							@Override
							public void onReceive(Object source, String result) {
								try {
									JSONObject jsonObj = new JSONObject(result);
									String returnCode = null;
									if (jsonObj.has("returnCode")) {
										returnCode = jsonObj.getString("returnCode");
									}
									// Only returnCode 1 counts as success; a body that reads as
									// null means no published version.
									if (returnCode != null && returnCode.equals("1")) {
										String value = jsonObj.getString("body");
										if (value != null && !"null".equals(value)) {
											ModelUpdateInfo updateInfo = UtilGson.getInstance()
													.convertJsonStringToObject(value, ModelUpdateInfo.class);
											NewManagerUpdate.this.updateInfo = updateInfo;
											// Only exact equality means up to date. With an
											// installed code of 12, a versionNo of 12 gives
											// noNewVersion, while 13 or any other number takes the
											// update branch.
											if (versionCode == Integer.parseInt(updateInfo.getVersionNo())) {
												if (versionEnum == VersionEnum.VERSION_CHECK) {
													Message msg = mHandler.obtainMessage();
													msg.obj = updateInfo;
													msg.what = NO_NEW_VERSION;
													mHandler.sendMessage(msg);
												}
												onUpdate.noNewVersion();
											} else {
												if (versionEnum == VersionEnum.VERSION_CHECK) {
													Message msg = mHandler.obtainMessage();
													msg.obj = updateInfo;
													msg.what = HAS_NEW_VERSION;
													mHandler.sendMessage(msg);
												} else {
													// forceUpgrade 1 makes the update mandatory and
													// ignores the opt-out preference. An optional update
													// is skipped when the stored checkbox value is the
													// text true.
													if ("1".equals(updateInfo.getForceUpgrade())) {
														isMustUpdate = true;
														updatePopupInfo(isMustUpdate, onUpdate);
													} else {
														isMustUpdate = false;
														String isNotAlterSoftUpdate =UtilPreference.getStringValue(mContext,"isNotAlterSoftUpdate");
														if (isNotAlterSoftUpdate != null && "true".equals(isNotAlterSoftUpdate)) {
															onUpdate.noNewVersion();
														} else {
															updatePopupInfo(isMustUpdate, onUpdate);
														}
													}
												}
											}
										} else {
											if (versionEnum == VersionEnum.VERSION_CHECK) {
												Message msg = mHandler.obtainMessage();
												msg.obj = updateInfo;
												msg.what = NO_NEW_VERSION;
												mHandler.sendMessage(msg);
											}
											onUpdate.noNewVersion();
										}
									} else {
										if (onUpdate != null) {
											onUpdate.checkError(jsonObj.has("returnMsg") ? jsonObj
													.getString("returnMsg") : "获取版本信息失败，请稍后再试");
											if (versionEnum == VersionEnum.VERSION_CHECK) {
												Message msg = mHandler.obtainMessage();
												msg.obj = updateInfo;
												msg.what = NO_NEW_VERSION;
												mHandler.sendMessage(msg);
											}
										}
									}
								} catch (JSONException e) {
									if (versionEnum == VersionEnum.VERSION_CHECK) {
										Message msg = mHandler.obtainMessage();
										msg.obj = updateInfo;
										msg.what = NO_NEW_VERSION;
										mHandler.sendMessage(msg);
									}
									e.printStackTrace();
									if (onUpdate != null) {
										onUpdate.checkError(e.getMessage());
									}
								}
							}

							@Override
							public void onError(Object source, Exception e) {
								if (versionEnum == VersionEnum.VERSION_CHECK) {
									Message msg = mHandler.obtainMessage();
									msg.obj = updateInfo;
									msg.what = NO_NEW_VERSION;
									mHandler.sendMessage(msg);
								}
								onUpdate.checkError(e.getMessage());
							}
						});
			} catch (JSONException e) {
				dismissDownloadDialog();
				onUpdate.noNewVersion();

			} catch (Exception e) {
				dismissDownloadDialog();
				onUpdate.noNewVersion();
				e.printStackTrace();
			}
		}
	}

	// 下载apk
	public void downloadApk(final OnUpdateCheckFinished update) {
		// Nothing happens, and the callback gets no notice, until a reply has supplied a download
		// URL.
		if (updateInfo != null && updateInfo.getDownloadUrl() != null) {
			AsyncTask<Object, Object, Object> task = new AsyncTask<Object, Object, Object>() {

				@Override
				protected void onPreExecute() {
					// onPreExecute runs on the UI thread before the background work, so the dialog
					// exists and downloadFlag is true before the first read.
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
						// Content-Length in bytes, used as the denominator of the percentage and
						// as the total shown in the dialog.
						int length = conn.getContentLength();
						totalSize = length;
						is = conn.getInputStream();
						File file = new File(savePath);
						if (!file.exists()) {
							file.mkdirs();
						}
						String apkFileName = savePath + FILE_NAME;
						File apkFile = new File(apkFileName);
						// An earlier download under the same name is deleted so the new file
						// starts empty.
						if (apkFile.exists() && apkFile.isFile()) {
							apkFile.delete();
						}
						fos = new FileOutputStream(apkFile);

						int count = 0;
						byte buf[] = new byte[1024];
						// Each pass reads up to 1024 bytes and posts progress; 524288 of 1048576
						// bytes gives 0.5 times 100, so 50. A read of zero or less sends
						// MSG_DOWN_OVER and leaves the loop. A cleared downloadFlag ends the loop
						// after the current write, with no install message.
						do {
							int numread = is.read(buf);
							count += numread;
							current = count;
							progress = (int) (((float) count / length) * 100);
							mHandler.sendEmptyMessage(MSG_DOWN_UPDATE);
							if (numread <= 0) {
								mHandler.sendEmptyMessage(MSG_DOWN_OVER);
								break;
							}
							fos.write(buf, 0, numread);
						} while (downloadFlag);
						fos.close();
						is.close();
					} catch (Exception e) {
						// A failed connection, read or write sends DOWNLOAD_FAIL and reports
						// noNewVersion from this background thread.
						mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
						if (update != null) {
							update.noNewVersion();
						}
						e.printStackTrace();
					} finally {
						closeQuietly(fos);
						closeQuietly(is);
						if (conn != null) {
							conn.disconnect();
						}
					}
					return null;
				}

				@Override
				protected void onCancelled() {
					mHandler.sendEmptyMessage(MSG_DISMISS_DOWLOAD_DIALOG);
				}

				@Override
				protected void onPostExecute(Object result) {
					// MSG_DOWN_OVER was queued before this dismiss message, so the handler starts
					// the install check before the dialog closes.
					mHandler.sendEmptyMessage(MSG_DISMISS_DOWLOAD_DIALOG);
				}
			};
			task.execute((Object) null, (Object) null, (Object) null);
		}
	}

	/**
	 * Null-tolerant close that prints instead of throwing an IOException, so cleanup in the
	 * finally block cannot replace the download's outcome.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Both dialog helpers tolerate a dialog that was never built and change its state only when
	 * needed.
	 */
	private void showDownloadDialog() {
		if (dialogDownlaod != null && !dialogDownlaod.isShowing()) {
			dialogDownlaod.show();
		}
	}

	private void dismissDownloadDialog() {
		if (dialogDownlaod != null && dialogDownlaod.isShowing()) {
			dialogDownlaod.dismiss();
		}
	}

	// 安装apk包
	private void installApk() {
		// A missing file does nothing. A file that fails the signature check is deleted and
		// reported as DOWNLOAD_FAIL.
		File apkfile = new File(savePath + FILE_NAME);
		if (apkfile.exists()) {
			if (!isSignedAsInstalledPackage(apkfile)) {
				apkfile.delete();
				mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
				return;
			}
			// ACTION_VIEW with the APK MIME type hands the file to the system package installer.
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
					"application/vnd.android.package-archive");
			mContext.startActivity(i);
		}
	}

	// 校验下载的apk与已安装的应用包名及签名一致
	private boolean isSignedAsInstalledPackage(File apkFile) {
		// Both signature arrays are cloned before sorting so the PackageInfo objects stay
		// unchanged, and sorting by toCharsString makes order irrelevant. An archive set {A, B}
		// matches an installed set {B, A}, but {A} does not match {A, B}. Any exception counts as
		// a mismatch.
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
			// An unreadable or unsigned archive fails before the installed package is queried.
			if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo("com.talvirio.android.hightway", PackageManager.GET_SIGNATURES);
			if (!"com.talvirio.android.hightway".equals(archive.packageName)) {
				return false;
			}
			Signature[] a = archive.signatures.clone();
			Signature[] b = installed.signatures == null ? new Signature[0] : installed.signatures.clone();
			Arrays.sort(a, (x, y) -> x.toCharsString().compareTo(y.toCharsString()));
			Arrays.sort(b, (x, y) -> x.toCharsString().compareTo(y.toCharsString()));
			return Arrays.equals(a, b);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 非wifi网络给与提示是否下载
	 * 
	 * @param message
	 * @param update
	 */
	public void xingChePrompt2(String message, final OnUpdateCheckFinished update) {
		// Sizes the dialog to seven ninths of the display width and half its height, so a 1080 by
		// 1920 display gives 840 by 960. OK downloads with the same callback, and Cancel reports
		// noNewVersion.
		WindowManager manager = ((Activity) mContext).getWindowManager();
		Display display = manager.getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();

		final AlertDialog alert = new AlertDialog.Builder(mContext).create();
		// The dialog is shown before its layout is set. The findViewById calls below rely on the
		// content set by setContentView below.
		alert.show();
		int wd = width * 7 / 9;
		alert.getWindow().setLayout(wd, height / 2);
		alert.setTitle(R.string.tips);
		alert.setContentView(R.layout.shrew_exit_dialog2_lib);
		TextView name = ((TextView) alert.findViewById(R.id.store_name));
		name.setText(message);
		Button btn_ok = (Button) alert.findViewById(R.id.btn_ok);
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
				if (update != null) {
					update.noNewVersion();
				}
			}
		});

	}

	/**
	 * Runs each message on the Looper bound at construction, so view changes requested from the
	 * download thread happen there. Messages are ignored once the weakly held manager has been
	 * cleared.
	 */
	private final class HandlerUpdate extends Handler {

		private WeakReference<Object> reference;

		public HandlerUpdate(Object obj) {
			reference = new WeakReference<Object>(obj);
		}

		@Override
		public void handleMessage(Message msg) {
			NewManagerUpdate theActivity = reference.get() == null ? null : (NewManagerUpdate) reference
					.get();
			if (theActivity != null) {
				switch (msg.what) {
				case HAS_NEW_VERSION:
					showAndSetValue("0", mContext.getString(R.string.no_new_version));
					break;
				case NO_NEW_VERSION:
					showAndSetValue("1", mContext.getString(R.string.no_new_version));
					break;
				// The second setText replaces the first, so the rate shows whole megabytes of
				// 1000000 bytes. With 2600000 of 5500000 bytes it reads 2M/5M, and the size label
				// reads 5M.
				case MSG_DOWN_UPDATE:
					mProgress.setProgress(progress);
					tvDownloadRate.setText(current + "/" + totalSize);
					tv_download_size.setText(totalSize / 1000000 + "M");
					mProgress.setProgress(progress);
					tvDownloadRate.setText(current / 1000000 + "M" + "/" + totalSize / 1000000 + "M");
					break;
				case MSG_DOWN_OVER:
					installApk();
					break;
				case MSG_SHOW_UPDATE_INFO_DIALOG:
					if (updateWindow != null && !updateWindow.isShowing()) {
						updateWindow.setFocusable(true);
						updateWindow.showAtLocation(windowViewCertificate, Gravity.CENTER, 0, 0);
						updateWindow.update();
					}
					break;
				case MSG_SHOW_DOWNLOAD_DIALOG:
					showDownloadDialog();
					break;
				case MSG_DISMISS_DOWLOAD_DIALOG:
					dismissDownloadDialog();
					break;
				// A mandatory update reopens its popup without a callback, so cancel still
				// finishes the activity; the toast appears in both cases.
				case DOWNLOAD_FAIL:
					if (isMustUpdate) {
						updatePopupInfo(isMustUpdate, null);
					}
					Toast.makeText(mContext, "下载失败！请稍后重试！", Toast.LENGTH_LONG).show();
					break;

				default:
					break;
				}
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * Of these callbacks, this class invokes noNewVersion, checkError and cancelClick;
	 * noNewVersion can also come from the download's background thread.
	 */
	public interface OnUpdateCheckFinished {
		public void hasNewVersion(String currentVersion, String newVersion);

		public void noNewVersion();

		public void checkError(String message);

		public void exitClick();

		public void cancelClick();

	}

	/**
	 * Reply body filled by UtilGson from the JSON body text, so its field names must match that
	 * text's keys. versionNo is parsed as an int for the comparison, forceUpgrade 1 marks a
	 * mandatory update, and downloadUrl gates downloadApk.
	 */
	private static class ModelUpdateInfo {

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
