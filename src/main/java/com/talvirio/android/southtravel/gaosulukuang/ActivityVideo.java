/*
 * Plays a video stream full screen, taking the URL from the intent extra "player_url". On the
 * first resume with a network available, onResume calls initVideo. initVideo hands the URL to
 * PlayRtsp, which wires prepared and error listeners and starts playback, and then opens a
 * progress dialog that those listeners dismiss. The screen finishes itself in onStop, and
 * onDestroy dismisses any dialog still showing.
 */
package com.talvirio.android.southtravel.gaosulukuang;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;
import android.widget.VideoView;

import com.talvirio.android.southtravel.R;
import com.talvirio.android.southtravel.other.util.UtilNetwork;

public class ActivityVideo extends Activity {
	private boolean playbackPending = true;
	private VideoView mVideoView;
	private String path;
	private ProgressDialog pd;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this order
		// must be kept.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_video);
	}
	@Override
	protected void onResume() {
		UtilNetwork.getInstance();
		// onResume runs again after every pause; playbackPending keeps playback and its progress
		// dialog from restarting on each return.
		if (UtilNetwork.isNetworkAvailable(ActivityVideo.this)) {
			if (playbackPending) {
				playbackPending = false;
				initVideo();
			}
		}else{
			if (!UtilNetwork.isNetworkAvailable(ActivityVideo.this)) {
				for (int i = 0; i < 3; i++) {
					Toast.makeText(ActivityVideo.this, this.getString(R.string.network_invalid), Toast.LENGTH_SHORT).show();
				}
			}else{
				new AlertDialog.Builder(ActivityVideo.this).setTitle("提示")
				.setMessage("网路出现异常，不能正常播放视频！！！")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@SuppressWarnings("deprecation")
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
				}).create().show();
			}
		}
		
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	public void initVideo(){
		try {
			mVideoView= (VideoView)findViewById(R.id.video_view);
			// Start video playback
			Intent intent = this.getIntent();
			// A bad or missing URL shows a toast, and the progress dialog below is not opened.
			try {
				path=intent.getStringExtra("player_url");
				PlayRtsp(path);
			} catch (Exception e) {
				Toast.makeText(ActivityVideo.this, this.getString(R.string.video_alter), Toast.LENGTH_LONG).show();
				e.printStackTrace();
				return;
			}
			// The dialog is created after playback has been started; the listeners set in PlayRtsp
			// read the pd field only when they fire later.
			pd = new ProgressDialog(ActivityVideo.this);
			pd.setTitle(this.getString(R.string.video_load_title));
			pd.setMessage(this.getString(R.string.video_load_content));
			pd.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
			
	}
	public void PlayRtsp(String path) {
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				pd.dismiss();
			}
		});
		
		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			
			public boolean onError(MediaPlayer mp, int what, int extra) {
				pd.dismiss();
				// Returning false leaves the error to VideoView's default handling after the
				// dialog is closed.
				return false;
			}
		});
		
		mVideoView.setVideoPath(path);
		mVideoView.start();
		mVideoView.requestFocus();
	}

	@Override
	protected void onDestroy() {
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
		mVideoView = null;
		super.onDestroy();
	}
	@Override
	protected void onStop() {
		// Because the screen finishes whenever it stops, a later visit creates a new instance in
		// which playbackPending starts as true again.
		finish();
		super.onStop();
	}
}
