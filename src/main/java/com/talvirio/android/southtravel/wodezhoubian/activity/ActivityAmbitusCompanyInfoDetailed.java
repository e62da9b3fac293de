/*
 * Shows one company's details from a ModelCompanyInfo passed in the launching intent under
 * "companyinfo": name, tappable phone, address, introduction and an optional image. onCreate first
 * binds views in initView, then fills them. The image is fetched on a worker thread and handed
 * back to the main thread through the handler as a GET_IMAGE_SUCCESS message. The location icon
 * forwards the same company object to ActivityGuangZhouLuKuang.
 */
package com.talvirio.android.southtravel.wodezhoubian.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvirio.android.southtravel.R;
import com.talvirio.android.southtravel.other.util.MyActivityManager;
import com.talvirio.android.southtravel.wodezhoubian.ModelCompanyInfo;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 
 * 加载商家信息Activity
 */
public class ActivityAmbitusCompanyInfoDetailed extends Activity {
	/**
	 * Message code the worker thread sends and the handler matches; the handler ignores any other
	 * code.
	 */
	protected final static int GET_IMAGE_SUCCESS = 0x0;
	
	private TextView placeName;						//商家名称
	private TextView telephoneText;					//商家电话显示模块
	private TextView addressText;					//商家地址显示模块
	private TextView introductionText;				//商家简介显示模块
	private ImageView companyInfoImage;				//商家图片显示模块
	
	private View dividerView;

	private ModelCompanyInfo companyInfo;			//商家信息对象
	private String imageURL;						//商家图片URL地址
	/**
	 * Holds the last image delivered by the handler.
	 */
	private Bitmap bitmap;							//商家图片Bitmap对象
	
	private ImageView gobackBtn;					//返回按钮Button
	private ImageView back_to_main;					//返回主界面按钮Button
	private ImageView location;						//位置按钮
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ambitus_companyinfo_detailed);
		//添加Activity到堆栈
		MyActivityManager.getInstance().addActivity(this);
		
		// Must run before the setText calls below, because it assigns every view field they use.
		initView();
		//获取商家信息
		companyInfo = (ModelCompanyInfo) getIntent().getSerializableExtra("companyinfo");
		
		
		// Same view id as back_to_main in initView, so this listener replaces that one and the
		// header button closes this screen.
		gobackBtn = (ImageView)findViewById(R.id.tvHeaderBack);
		gobackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ActivityAmbitusCompanyInfoDetailed.this.finish();
			}
		});
		
		// The phone, address and introduction checks below compare with the empty string, so each
		// getter must return non-null text.
		placeName.setText(companyInfo.getName());
		//显示商家电话
		if (companyInfo.getTelephone().equals("")) {
			telephoneText.setText("电话 : 没有找到商家电话记录");
		} else {
			//Textview加上下划线
			telephoneText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
			//设置抗锯齿
			telephoneText.getPaint().setAntiAlias(true);
			// Only a non-empty number is underlined and made clickable.
			telephoneText.setText("电话 : " + companyInfo.getTelephone());
			//点击后拨打商家电话
			telephoneText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String tel = companyInfo.getTelephone().toString().trim(); //获取电话号码
					// ACTION_CALL dials at once instead of opening the dialer, and it needs the
					// CALL_PHONE permission.
					Intent telIntent =
							new Intent("android.intent.action.CALL", Uri.parse("tel:" + tel));
					startActivity(telIntent);
				}
			});
		}

		//显示商家地址
		addressText.setText("地址: " + ((companyInfo.getAddress().equals("")) ? "没有找到商家地址记录" : companyInfo.getAddress()));
		//显示商家简介
		introductionText.setText("简介 : " + ((companyInfo.getContent().equals("")) ? "没有找到商家简介" : companyInfo.getContent()));
		
		imageURL = companyInfo.getImage();
		Log.e("imageURL", String.valueOf(imageURL));
		// With no image URL, the image and its divider are both removed from the layout rather
		// than left blank.
		if(imageURL==null||imageURL.equals("")){
			companyInfoImage.setVisibility(View.GONE);
			dividerView.setVisibility(View.GONE);
		}else{
			//加载商家图片
			new Thread(){
				@Override
				public void run() {
					// May be null if the download or the decode fails; the message is sent anyway
					// and the handler then sets a null bitmap.
					Bitmap bitmap = getBitmapFromURL(imageURL);
					
					Message message = new Message();
					message.what = GET_IMAGE_SUCCESS;
					message.obj = bitmap;
					// Posting to the handler moves the ImageView update onto the main thread,
					// because views cannot be touched from this worker.
					handler.sendMessage(message);
				}
			}.start();
		}
	}
	
	/**
	 * 初始化与activity有关的组件
	 */
	private void initView(){
		dividerView = findViewById(R.id.companyinfo_divider);
		companyInfoImage = (ImageView) findViewById(R.id.ambitus_companyinfo_image);
		telephoneText = (TextView) findViewById(R.id.ambitus_companyinfo_telephone);
		addressText = (TextView) findViewById(R.id.ambitus_companyinfo_address);
		introductionText = (TextView) findViewById(R.id.ambitus_companyinfo_introduction);
		placeName = (TextView) findViewById(R.id.tvPlaceName);
		back_to_main = (ImageView) findViewById(R.id.tvHeaderBack);
		back_to_main.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyActivityManager.getInstance().backToMain();
			}
		});
		location = (ImageView) findViewById(R.id.location);
		location.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle mBundle = new Bundle();
				// Passes the company under the same "companyinfo" key, with finish set to true.
				Intent intent = new Intent(ActivityAmbitusCompanyInfoDetailed.this, ActivityGuangZhouLuKuang.class);
				mBundle.putSerializable("companyinfo", companyInfo);
				intent.putExtras(mBundle);
				intent.putExtra("finish", true);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Created together with the activity on the main thread, so handleMessage runs there.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_IMAGE_SUCCESS:
				bitmap = (Bitmap) msg.obj;
				companyInfoImage.setImageBitmap(bitmap);
				companyInfoImage.invalidate();
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * 根据URL地址获取图片
	 * @param imageUrl
	 * @return bitmap
	 */
	private Bitmap getBitmapFromURL(String imageUrl){
		Bitmap bitmap =null;
		try {
			URL url = new URL(imageUrl);
			InputStream inputStream = url.openConnection().getInputStream();
			BufferedInputStream bf = new BufferedInputStream(inputStream);
			// decodeStream returns null when the bytes are not a decodable image.
			bitmap = BitmapFactory.decodeStream(bf);
			bf.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Null when the URL is malformed, the connection fails or decoding fails; errors are only
		// printed.
		return bitmap;
	}
}
