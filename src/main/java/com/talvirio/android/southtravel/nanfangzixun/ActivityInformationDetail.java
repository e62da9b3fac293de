/*
 * Shows one news item. onCreate reads the item id from the launching intent, and getMessage
 * fetches that item from a SOAP web service on a background task. onPostExecute turns the reply
 * into a Message, and mHandler applies it on the UI thread. On success the handler fills the
 * title, category, body and publish time, and loads up to three pictures into Iv_1 to Iv_3,
 * caching each loaded Bitmap in maps under "1", "2" or "3". Tapping a picture copies its cached
 * Bitmap into the static field bitmap before opening the big-image screen; onCreate and onDestroy
 * both clear that field.
 */
package com.talvirio.android.southtravel.nanfangzixun;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinaMobile.MobileAgent;
import com.talvirio.android.southtravel.R;
import com.talvirio.android.southtravel.other.config.ConfigApp;
import com.talvirio.android.southtravel.other.util.ImageDownloader;
import com.talvirio.android.southtravel.other.util.ModelReturnInfo;
import com.talvirio.android.southtravel.other.util.PubAuth;
import com.talvirio.android.southtravel.other.util.UtilSoapObjectToModel;
import com.talvirio.android.southtravel.other.util.UtilWebservice;
import com.talvirio.android.southtravel.usercenter.Activityabout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * 资讯详情
 */
public class ActivityInformationDetail extends Activity implements View.OnTouchListener {
	private Context mContext;
	private List<ModelInformations> details;
	/**
	 * Hands the tapped picture to the big-image screen through the class rather than the intent.
	 * It is set just before that screen starts and is null when the tapped picture has not loaded
	 * yet.
	 */
	public static Bitmap bitmap = null;
	/**
	 * The handler shows the message text for this code, or a default text when none is attached.
	 */
	protected static final int GET_INFORMATION_ERROR = 1;
	protected static final int GET_INFORMATION_SUCCESS = 3;
	private TextView title, news_type, publishTime, content;// 新闻标题,资讯类型,发布时间,正文
	float scaleWidth;
	float scaleHeight;
	/**
	 * Toggle for getBigImage: true means the next call stretches the drawing cache to the screen
	 * size, after which the flag flips.
	 */
	boolean num = false;
	private String picture;
	ImageView imageview;
	private ImageDownloader mDownloader;
	int h;
	/**
	 * Loaded pictures keyed by slot "1" to "3". An entry appears only once its download finishes,
	 * so a lookup before then gives null.
	 */
	private Map<String, Bitmap> maps;
	private LinearLayout ll_1, ll_2, ll_3;
	private ImageView Iv_1, Iv_2, Iv_3;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case GET_INFORMATION_SUCCESS:
				// Only the first item of the returned list is shown; a null or empty list leaves
				// the views as laid out.
				if (msg.obj != null && !((List<?>) msg.obj).isEmpty()) {
					details = (List<ModelInformations>) msg.obj;
					title.setText(details.get(0).getTitle());
					// A category of "无" hides the type label instead of showing that text.
					if ("无".equals(details.get(0).getGategoryName())) {
						news_type.setVisibility(View.GONE);
					}else{
						news_type.setText(details.get(0).getGategoryName());
					}
					content.setText(details.get(0).getContent());
					publishTime.setText(details.get(0).getPublishTime());
					String diagram = details.get(0).getDiagram();
					if (diagram != null && !diagram.equals("")) {
						// 网络图片展示
						String[] diagramArr = diagram.split(",");
						for (int i = 0; i < diagramArr.length; i++) {
							String imageUrl = ConfigApp.BIG_IMAGE
									+ diagramArr[i];
							if (i == 0) {
								getImage(imageUrl, Iv_1, "1");
								Iv_1.setVisibility(View.VISIBLE);
								ll_1.setVisibility(View.VISIBLE);
							} else if (i == 1) {
								getImage(imageUrl, Iv_2, "2");
								Iv_2.setVisibility(View.VISIBLE);
								ll_2.setVisibility(View.VISIBLE);
							} else if (i == 2) {
								getImage(imageUrl, Iv_3, "3");
								Iv_3.setVisibility(View.VISIBLE);
								ll_3.setVisibility(View.VISIBLE);
							}

						}
					}
				}
				break;
			case GET_INFORMATION_ERROR:
				Toast.makeText(mContext,
						msg.obj != null ? msg.obj.toString() : "服务器繁忙，请稍候再试....",
						Toast.LENGTH_SHORT).show();
				break;
			}

		}

		// Starts an asynchronous download. When a drawable comes back, it is shown in iv and its
		// Bitmap is stored under position so the tap handlers can find it; a null drawable leaves
		// both untouched.
		public void getImage(String imageUrl, final ImageView iv,
				final String position) {
			if (imageUrl != null && !"".equals(imageUrl)) {
				mDownloader = new ImageDownloader();
				mDownloader.loadDrawable(imageUrl,
						new ImageDownloader.ImageCallback() {
							public void imageLoaded(Drawable imageDrawable) {
								if (imageDrawable != null) {
									BitmapDrawable bd = (BitmapDrawable) imageDrawable;
									Bitmap bitmap = bd.getBitmap();
									iv.setImageBitmap(bitmap);
									maps.put(position, bitmap);
								}

							}
						}, 50);
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;

		maps = new HashMap<String, Bitmap>();
		// Cleared here so a picture chosen on an earlier detail screen is not carried into this
		// one.
		bitmap = null;
		// An intent without an "id" extra requests item 0.
		int id = getIntent().getIntExtra("id", 0);
		picture = getIntent().getStringExtra("picture");
		setContentView(R.layout.activity_information_detail);
		// initView must run before the listeners below are attached, since it assigns Iv_1 to
		// Iv_3.
		initView();
		getMessage(id);

		ImageView iv_login = (ImageView) findViewById(R.id.iv_login);
		iv_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActivityInformationDetail.this,
						Activityabout.class);
				startActivity(intent);
			}
		});
		Iv_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The cache is read at tap time, so tapping before the picture has loaded hands a
				// null bitmap to the next screen.
				bitmap = maps.get("1");
				Intent intent = new Intent(getApplicationContext(),
						com.talvirio.android.southtravel.nanfangzixun.ActivitybigImage.class);
				startActivity(intent);

			}
		});
		Iv_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bitmap = maps.get("2");
				Intent intent = new Intent(getApplicationContext(),
						com.talvirio.android.southtravel.nanfangzixun.ActivitybigImage.class);
				startActivity(intent);
			}
		});
		Iv_3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bitmap = maps.get("3");
				Intent intent = new Intent(getApplicationContext(),
						com.talvirio.android.southtravel.nanfangzixun.ActivitybigImage.class);
				startActivity(intent);
			}
		});
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		news_type = (TextView) findViewById(R.id.news_type);
		publishTime = (TextView) findViewById(R.id.publishTime);
		Iv_1 = (ImageView) findViewById(R.id.Iv_1);
		Iv_2 = (ImageView) findViewById(R.id.Iv_2);
		Iv_3 = (ImageView) findViewById(R.id.Iv_3);
		ll_1 = (LinearLayout) findViewById(R.id.ll_parent);
		ll_2 = (LinearLayout) findViewById(R.id.ll_parent1);
		ll_3 = (LinearLayout) findViewById(R.id.ll_parent2);
		Iv_1.setDrawingCacheEnabled(true);
		Iv_2.setDrawingCacheEnabled(true);
		Iv_3.setDrawingCacheEnabled(true);
		Iv_1.setOnTouchListener(this);
		Iv_2.setOnTouchListener(this);
		Iv_3.setOnTouchListener(this);

		TextView tvHeader1 = (TextView) findViewById(R.id.tvHeader1);
		tvHeader1.setText("南方资讯");
		ImageView iv = (ImageView) findViewById(R.id.tvHeaderBack);
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ImageView iv1 = (ImageView) findViewById(R.id.iv_login);
		iv1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActivityInformationDetail.this,
						Activityabout.class);
				startActivity(intent);
			}
		});

		content = (TextView) findViewById(R.id.content);

	}

	/**
	 * Runs the web-service call off the UI thread. The four values passed to execute arrive in
	 * doInBackground as params[0] to params[3] in order: the PubAuth model, the item id, 20 and 1.
	 */
	public void getMessage(final int id) {
		/******* 采用异步任务AsyncTask加载网络数据 *********/
		new AsyncTask<Object, Object, Object>() {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected Object doInBackground(Object... params) {
				/****** 调用Webservice接口 ******/
				Object o = UtilWebservice
						.getResponse(
								"http://impl.services.biz.example/",
								"http://service10.example/tsp-api-jax-ws/UserServiceImplPort?wsdl",
								"findInfomations",params[0], params[1], params[2], params[3]);
				return o;
			}

			@Override
			protected void onPostExecute(Object result) {
				Message message = mHandler.obtainMessage();
				if (result != null) {
					SoapObject soap = (SoapObject) result;
					ModelReturnInfo mri = null;

					try {
						// When the reply has no returnInfo, mri stays null and the return-code
						// check below throws. That exception lands in the catch, which posts the
						// default busy text.
						if (soap.hasProperty("returnInfo")) {
							SoapObject returnInfo = (SoapObject) soap
									.getProperty("returnInfo");
							mri = UtilSoapObjectToModel
									.getReturnInfo(returnInfo);
							Log.i("ABC", mri + "");
						}
						// Only return code "0" counts as success. Any other code posts an error
						// with obj unset, so the handler falls back to its default text.
						if ("0".equals(mri.getReturnCode())) {
							List<ModelInformations> details = UtilSoapObjectToModel
									.getInformations(soap);
							message.obj = details;
							message.what = GET_INFORMATION_SUCCESS;
							message.sendToTarget();
						} else {
							message.what = GET_INFORMATION_ERROR;
							message.sendToTarget();
						}
					} catch (Exception e) {
						e.printStackTrace();
						message.what = GET_INFORMATION_ERROR;
						message.obj = "服务器繁忙，请稍候再试....";
						message.sendToTarget();
					}
				} else {
					// A null result from the service call is reported the same way as a failure to
					// read the reply.
					message.what = GET_INFORMATION_ERROR;
					message.obj = "服务器繁忙，请稍候再试....";
					message.sendToTarget();
				}
			}
		}.execute(PubAuth.getModel(), id,
				20,1);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Sends this event each time the screen comes to the foreground, not only on first
		// creation.
		MobileAgent.onEventRT(mContext, "", "UserAction@@96010205");
		Log.i("ABC", "96010205");
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch unconsumed, so the click listeners on the pictures
		// still receive it.
		return false;
	}

	@SuppressWarnings("deprecation")
	private void changeimage(ImageView iv) {
		Display display = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int w = display.getWidth(); // 获取屏幕的宽度
		int h = display.getHeight();// 获取屏幕的高度
		scaleWidth = (float) w / width;
		scaleHeight = (float) h / height;
		Matrix matrix = new Matrix();
		matrix.postScale(1.5f, 1.5f);
		Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
		iv.setImageBitmap(newBitmap);
	}

	@SuppressWarnings("deprecation")
	private void getBigImage(ImageView Iv) {
		Display display = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
		Bitmap bp = Iv.getDrawingCache();
		int width = bp.getWidth();
		int height = bp.getHeight();
		int w = display.getWidth(); // 获取屏幕的宽度
		int h = display.getHeight();// 获取屏幕的高度
		scaleWidth = (float) w / width;
		scaleHeight = (float) h / height;
		// When num is set, the cache is stretched to the full screen size in both directions and
		// shown in Iv. num is then cleared, so the next call takes the other branch.
		if (num) {
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			Bitmap newBitmap = Bitmap.createBitmap(bp, 0, 0, bp.getWidth(),
					bp.getHeight(), matrix, true);
			Iv.setImageBitmap(newBitmap);
			num = false;
		} else {

			Matrix matrix = new Matrix();
			matrix.postScale(1f, 1f);
			Bitmap newBitmap = Bitmap.createBitmap(bp, 0, 0, bp.getWidth(),
					bp.getHeight(), matrix, true);
			RectF rectF = new RectF(0, 0, w, h);
			Canvas cas = new Canvas();
			cas.drawBitmap(newBitmap, null, rectF, null);

			num = true;
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the shared static so the last tapped picture is not kept after this screen is
		// gone.
		bitmap = null;
		super.onDestroy();
	}

}
