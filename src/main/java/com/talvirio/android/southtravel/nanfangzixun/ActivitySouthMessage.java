/*
 * Shows a news screen: a paged list of information items fetched from a SOAP web service, under an
 * ad banner ViewPager that a Timer advances every 3.5 seconds. onCreate starts the first page
 * fetch and the ad fetch, then starts the timer and binds the pager. AsyncTask results reach the
 * UI through mHandler messages, which append items to infors or rebuild the banner from the ad
 * list. When scrolling stops, the next page is fetched while the server's record count exceeds
 * what has been loaded. Pressing back twice within two seconds exits the whole app.
 */
package com.talvirio.android.southtravel.nanfangzixun;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.chinaMobile.MobileAgent;
import com.talvirio.android.southtravel.ApplicationDock;
import com.talvirio.android.southtravel.R;
import com.talvirio.android.hightway.model.ModelRoadEventInfo;
import com.talvirio.android.hightway.model.OpAdInfo;
import com.talvirio.android.hightway.model.PageInfo;
import com.talvirio.android.southtravel.other.util.ImageDownloader;
import com.talvirio.android.southtravel.other.util.ModelReturnInfo;
import com.talvirio.android.southtravel.other.util.MyActivityManager;
import com.talvirio.android.southtravel.other.util.PubAuth;
import com.talvirio.android.southtravel.other.util.UtilNetwork;
import com.talvirio.android.southtravel.other.util.UtilSoapObjectToModel;
import com.talvirio.android.southtravel.other.util.UtilWebservice;
import com.talvirio.android.southtravel.other.util.Utility;
import com.talvirio.android.southtravel.usercenter.Activityabout;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.ksoap2.serialization.SoapObject;

public class ActivitySouthMessage extends Activity implements
		AdapterView.OnItemClickListener {

	private LinearLayout ll_icon;
	private ImageView iv_login;
	private TextView tvHeader1;
	private TextView tv_gonggao;
	private ImageView iv_gonggao;

	private ListView message_list;
	/**
	 * Created on the first successful page and reused; later pages only trigger
	 * notifyDataSetChanged.
	 */
	AdapterSouthMessage mAdapterSouthMessage = null;
	private Context mContext;
	/**
	 * Paging totals from the first page's response; the scroll listener reads them to decide
	 * whether more records remain.
	 */
	private PageInfo mPageInfo;
	private View footerView;
	private TextView footerViewText;
	private ProgressBar footerViewprogress;
	private int maxVisibleItemCount = 5;
	private int visibleLastIndex = 0;
	/**
	 * Page size, sent as the third web service argument.
	 */
	private int pageNo = 5;
	/**
	 * One-based index of the last page requested; it is incremented before each further fetch.
	 */
	private int pageIndex = 1;
	private int firstTime = 20;
	/**
	 * Grows across pages; list positions index straight into it, since no header views are added
	 * to the list.
	 */
	private List<ModelInformations> infors = new ArrayList<ModelInformations>();

	private ViewPager viewPager;

	private PagerAdapter pagerAdapter;

	/**
	 * Shared by reference with MyPagerAdapter, so clearing and refilling it in createADImageView
	 * changes the adapter's page count.
	 */
	private ArrayList<View> viewsList = new ArrayList<View>();

	/**
	 * Indicator dots, kept in the same order as viewsList so index i marks banner page i.
	 */
	private List<View> icons = new ArrayList<View>();

	ProgressDialog progress;

	private OpAdInfo opAdInfo;

	/**
	 * Next banner page the timer will show; manual page changes also set it.
	 */
	private int currentPage = 0;

	/**
	 * Index of the next notice text taken from infos on each timer tick.
	 */
	private int noticePage = 0;

	private List<OpAdInfo> opAdInfos = new ArrayList<OpAdInfo>();

	/** 采用定时器的方式实现banner条的轮播 **/
	private Timer timerBanner;
	private int id;

	private Handler handlerBanner;
	private TimerTask timerTaskBanner;
	/**
	 * Message code used both to post timer ticks and to remove pending ones in onDestroy.
	 */
	private final static int ID_TIMER = 129;
	/**
	 * Milliseconds before the first banner tick and between ticks.
	 */
	private final static int PEROID = 3500;

	/**
	 * ********* 广告 **************
	 */
	protected static final int AD_LOAD_SUCCESS = 100;
	protected static final int AD_LOAD_FAIL = 11;
	private static int has_load_ad = 0;

	private List<ModelRoadEventInfo> infos;

	/**
	 * Runs on the main thread, so the AsyncTasks' results are applied to views and shared lists
	 * here.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_INFORMATION_SUCCESS:
				List<ModelInformations> infoss = (List<ModelInformations>) msg.obj;
				if (infoss != null) {
					infors.addAll(infoss);
					// The adapter is built once with the list itself; later pages are appended to
					// that same list and announced with notifyDataSetChanged.
					if (mAdapterSouthMessage == null) {
						mAdapterSouthMessage = new AdapterSouthMessage(infors,
								mContext, infors.size());
						message_list.setAdapter(mAdapterSouthMessage);
					} else
						mAdapterSouthMessage.notifyDataSetChanged();
				}
				break;

			// AD_LOAD_FAIL matches no case, so an empty ad result changes nothing on screen.
			case AD_LOAD_SUCCESS:
				List<OpAdInfo> Infos = (List<OpAdInfo>) msg.obj;
				// Static, so the flag outlives this activity instance.
				has_load_ad = 1;
				createADImageView(Infos);
				break;

			case GET_INFORMATION_ERROR:
				// The sender passes its ProgressDialog as the message object so it can be closed
				// here.
				progress = (ProgressDialog) msg.obj;
				progress.dismiss();
				Toast.makeText(getApplicationContext(), "服务器繁忙",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	protected static final int GET_INFORMATION_SUCCESS = 3;
	protected static final int GET_INFORMATION_ERROR = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_south_message);
		// Registered in both managers; the exit in onKeyDown goes through MyActivityManager.
		MyActivityManager.getInstance().addActivity(this);
		ApplicationDock.getInstance().addActivity(this);
		mContext = this;

		// initView already starts the first page fetch; its result is handled only after onCreate
		// returns, once the list views are bound.
		initView();
		tvHeader1 = (TextView) findViewById(R.id.tvHeader1);
		tvHeader1.setText("南方资讯");
		iv_login = (ImageView) findViewById(R.id.iv_login);
		iv_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActivitySouthMessage.this,
						Activityabout.class);
				startActivity(intent);
			}
		});
		id = 1;
		initData();
		setTimer();
		// Binding the pager after loadAD has started still works, because the ad task's
		// onPostExecute runs on this main thread only after onCreate returns, when viewPager and
		// pagerAdapter exist.
		initViewPager();
	}

	private void initData() {
		loadAD();
	}

	private void setTimer() {
		timerBanner = new Timer();

		handlerBanner = new Handler() {
			public void handleMessage(Message msg) {
				try {
					// currentPage runs 0..size and wraps. With 3 ads, ticks show 0, 1, 2, then the
					// fourth tick sees 3 and jumps back to 0, and the next one moves on to 1. With
					// no ads, size is 0, so every tick takes this branch and the notice never advances.
					if (currentPage >= viewsList.size()) {
						viewPager.setCurrentItem(0, true);
						currentPage = 1;
					} else {
						viewPager.setCurrentItem(currentPage, true);
						currentPage++;
						// Notice text cycles apart from the banner: with 4 notices it shows
						// indexes 0 to 3, then wraps to 0 before reading.
						if (infos != null) {
							if (noticePage == infos.size())
								noticePage = 0;
							tv_gonggao.setText(infos.get(noticePage)
									.getMessageContent());
							noticePage++;
						}
					}
				} catch (Exception e) {
					Log.e("timer", e.getMessage());
				}
			};
		};

		// The Timer runs on its own thread, so the task only posts a message and the view changes
		// happen in handlerBanner on the main thread.
		timerTaskBanner = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = ID_TIMER;
				handlerBanner.sendMessage(message);
			}
		};
		timerBanner.schedule(timerTaskBanner, PEROID, PEROID);
	}

	private void initViewPager() {

		viewPager = (ViewPager) this.findViewById(R.id.viewpager);

		pagerAdapter = new MyPagerAdapter(mContext, viewsList);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new pageChangeListener());

	}

	/**
	 * Fetches one page of items for newpageIndex; the four execute arguments become the
	 * findInfomations call's parameters in order: the auth model, 0, the page size pageNo and the
	 * page index.
	 */
	public void getMessage(int newpageIndex) {
		// 检测有没有网络
		if (!UtilNetwork.isNetworkAvailable(this)) {
			if (!UtilNetwork.isNetworkAvailable(this)) {
				// Without a connection, three toasts are queued and no request is made.
				for (int i = 0; i < 3; i++)
					Toast.makeText(this, getString(R.string.network_invalid),
							Toast.LENGTH_SHORT).show();
				return;
			}
		} else {
			new AsyncTask<Object, Object, Object>() {
				ProgressDialog progress = new ProgressDialog(
						ActivitySouthMessage.this);

				@Override
				protected void onPreExecute() {
					progress.setMessage("正在加载中...");
					progress.show();
				}

				@Override
				protected Object doInBackground(Object... params) {
					return UtilWebservice
							.getResponse(
									"http://impl.services.biz.vendor.example/",
									"http://service10.fleet.example/tsp-api-jax-ws/UserServiceImplPort?wsdl",
									"findInfomations", params[0], params[1],
									params[2], params[3]);
				}

				@Override
				protected void onPostExecute(Object respObj) {
					Log.i("ABC", "" + respObj);
					ModelReturnInfo mReturnInfo = null;
					if (respObj != null) {
						SoapObject soapObject = (SoapObject) respObj;
						try {

							if (soapObject.hasProperty("returnInfo")) {
								SoapObject returnInfo = (SoapObject) soapObject
										.getProperty("returnInfo");
								mReturnInfo = UtilSoapObjectToModel
										.getReturnInfo(returnInfo);// 返回信息
								Log.i("ABC", "" + mReturnInfo);

							}

							// A response without returnInfo leaves mReturnInfo null, so this check
							// throws and the catch takes the error path.
							if ("0".equals(mReturnInfo.getReturnCode())) {
								// Reads the field pageIndex, not the argument, so paging totals
								// are taken only while the first page is current.
								if (pageIndex == 1) {
									mPageInfo = UtilSoapObjectToModel
											.convertSoapObjToPageInfo(soapObject);
								}
								List<ModelInformations> informationlist = UtilSoapObjectToModel
										.getInformations(soapObject);
								Message msg = new Message();
								msg.obj = informationlist;
								msg.what = GET_INFORMATION_SUCCESS;
								mHandler.sendMessage(msg);
								progress.dismiss();

							} else {
								Message msg = new Message();
								msg.obj = progress;
								msg.what = GET_INFORMATION_ERROR;
								mHandler.sendMessage(msg);
								progress.dismiss();
							}
						} catch (Exception e) {
							// On an exception, dismissal is left to the GET_INFORMATION_ERROR
							// handler, which closes the dialog carried in the message.
							e.printStackTrace();
							Message msg = new Message();
							msg.obj = progress;
							msg.what = GET_INFORMATION_ERROR;
							mHandler.sendMessage(msg);
						}
					} else {
						Message msg = new Message();
						msg.what = GET_INFORMATION_ERROR;
						msg.obj = progress;
						mHandler.sendMessage(msg);
					}
				}
			}.execute(PubAuth.getModel(), 0,
					pageNo, newpageIndex);
		}
	}

	private void initView() {
		ll_icon = (LinearLayout) findViewById(R.id.ll_icon);
		message_list = (ListView) findViewById(R.id.message_list);
		message_list.setOnItemClickListener(this);

		footerView = (View) findViewById(R.id.companyinfo_foote);
		footerViewText = (TextView) findViewById(R.id.footerView_text);
		footerViewText.setText(R.string.loading_data);
		footerViewprogress = (ProgressBar) findViewById(R.id.footerViewprogressBar);
		message_list.setOnScrollListener(new OnListViewScrollListener());

		getMessage(pageIndex);
	}

	public class OnListViewScrollListener implements AbsListView.OnScrollListener {
		boolean isLastRow = false;

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			Log.i("onScroll", "visibleItemCount=" + visibleItemCount
					+ " firstVisibleItem=" + firstVisibleItem
					+ " totalItemCount=" + totalItemCount);
			// True when the last adapter row is on screen.
			if (firstVisibleItem + visibleItemCount == totalItemCount
					&& totalItemCount > 0) {
				isLastRow = true;
			}

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Fires on every stop of scrolling, wherever the list rests. With 12 records and page
			// size 5, after pages 1 and 2 infors holds 10, so page 3 is fetched; at 12 no further
			// request is made. Depends on mPageInfo having been set by the first page.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					&& mPageInfo.getRecordCount() > infors.size()) {
				loadMoreInfoThread();
			}

		}

		/**
		 * Opens the URL, decodes the stream into a Bitmap and returns null when the URL is
		 * malformed, the read fails or the data is not an image; it blocks on the network, so it
		 * cannot run on the main thread.
		 */
		private Bitmap getBitmapFromURL(String imURL) {
			URL url;
			InputStream is;
			Bitmap bitmap = null;
			try {
				url = new URL(imURL);
				is = url.openConnection().getInputStream();
				BufferedInputStream bis = new BufferedInputStream(is);
				bitmap = BitmapFactory.decodeStream(bis);
				bis.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return bitmap;
		}
	}

	private void loadMoreInfoThread() {
		// Shows the footer loader, then requests the next page; pageIndex advances before the
		// request whether or not the request succeeds.
		footerView.setVisibility(View.VISIBLE);
		footerViewprogress.setVisibility(View.VISIBLE);
		pageIndex += 1;
		getMessage(pageIndex);
	}

	/**
	 * Parses the first 12 characters with a year-month-day pattern written with Chinese unit
	 * characters; parse with a ParsePosition returns null rather than throwing when the text
	 * doesn't match.
	 */
	public static Date stringToDate(String dateString) {
		ParsePosition position = new ParsePosition(0);
		Date dateValue;
		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy年MM月dd日");
			dateValue = simpleDateFormat.parse(
					dateString.substring(0, 12).toString(), position);
		} catch (Exception e) {
			// Reached only if the first attempt throws; it retries with 13 characters and the same
			// position object.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy年MM月dd日");
			dateValue = simpleDateFormat.parse(
					dateString.substring(0, 13).toString(), position);
		}
		return dateValue;
	}

	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean handled = false;

		switch (keyCode) {

		// 将返回键监听为退出应用程序
		case KeyEvent.KEYCODE_BACK:
			// Only ACTION_DOWN is handled; other back actions fall through to the default case,
			// since the break sits inside this if.
			if (event.getAction() == KeyEvent.ACTION_DOWN) { // 如果是向下按下了一次
																// 开始统计时间差
				// 如果两次按下的时间差大于2秒, 提示确定退出
				if ((System.currentTimeMillis() - exitTime) > 2000) {
					Toast.makeText(getApplicationContext(), "再按一次退出程序",
							Toast.LENGTH_SHORT).show();
					exitTime = System.currentTimeMillis();
				} else { // 两秒内再次按下, 退出程序
					ApplicationDock app = ApplicationDock.getInstance();
					// Location updates are stopped before the manager's exit is called.
					app.stopLocation();
					MyActivityManager.getInstance().exit();
				}
				handled = true;
				break;
			}
			// 其他动作交给默认处理

		default:
			handled = super.onKeyDown(keyCode, event);

		}

		return handled;

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobileAgent.onEventRT(mContext, "", "UserAction@@" + "96010204");
		Log.i("ABC", "96010204");

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops future ticks and removing ID_TIMER drops any that are already queued,
		// so handlerBanner won't touch pager views after destruction.
		if (timerBanner != null)
			timerBanner.cancel();
		if (handlerBanner != null)
			handlerBanner.removeMessages(ID_TIMER);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long rowId) {

		// The item's id and diagram go to the detail screen as the extras "id" and "picture".
		int id = infors.get(position).getId();
		String picture = infors.get(position).getDiagram();
		Intent intent = new Intent(this, ActivityInformationDetail.class);
		intent.putExtra("id", id);
		intent.putExtra("picture", picture);
		startActivity(intent);
	}

	class pageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * On any scroll state change, asks the pager's grandparent not to intercept touches, so
		 * horizontal swipes stay with the banner.
		 */
		public void onPageScrollStateChanged(int state) {
			// 滑动事件(包中滑动事件)
			viewPager.getParent().getParent()
					.requestDisallowInterceptTouchEvent(true);
		}

		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		public void onPageSelected(int position) {
			for (int i = 0; i < icons.size(); i++) {
				// 作判断，校定当前页数的动作
				if (position == i) {
					icons.get(i).setBackgroundResource(
							R.drawable.activity_main_new_tab_curr);
				} else {
					icons.get(i).setBackgroundResource(
							R.drawable.activity_main_new_tab);
				}
			}
			// Keeps the timer in step: a manual swipe to page 2 sets currentPage to 2, so the next
			// tick re-selects page 2 and the one after moves to 3.
			currentPage = position;
		}

	}

	/**
	 * Treats a true result from Utility.CheckNetworkState as no connection: it shows the error
	 * toast and returns false.
	 */
	public boolean checkNetwork() {
		boolean isNetwork = true;
		if (Utility.CheckNetworkState(this)) {
			Utility.showToast(this,
					getResources().getString(R.string.network_error));
			isNetwork = false;
		}
		return isNetwork;
	}

	/**
	 * Serves the views in viewsList as banner pages, each view serving as its own page key.
	 */
	class MyPagerAdapter extends PagerAdapter {

		private List<View> views = null;
		private Context context;

		public MyPagerAdapter(Context mContext, List<View> views) {
			super();
			this.context = mContext;
			this.views = views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			// With one page or none, the view is left attached to the pager.
			if (getCount() > 1) {
				((ViewPager) container).removeView(views.get(position));
			}

		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position));

			return views.get(position);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged,
			// which createADImageView relies on because it replaces all views.
			return POSITION_NONE;
		}

	}

	/** 加载广告 */
	void loadAD() {
		// Fetches banner ads through queryAdInfos with the auth model, 96, an empty string and 40,
		// then adds each child of the adList property to opAdInfos. The list is appended to, not
		// cleared, and the same list object is sent to mHandler. A null response or a parse
		// exception sends no message.
		new AsyncTask<Object, Object, Object>() {

			@Override
			protected Object doInBackground(Object... params) {
				return UtilWebservice
						.getResponse(
								"http://impl.services.biz.vendor.example/",
								"http://service10.fleet.example/tsp-api-jax-ws/NoticeServiceImplPort?wsdll",
								"queryAdInfos", params[0], params[1],
								params[2], params[3]);

			}

			@Override
			protected void onPostExecute(Object respObj) {
				if (respObj != null) {
					try {
						SoapObject obj = (SoapObject) respObj;
						if (obj.hasProperty("adList")) {
							SoapObject soap = (SoapObject) obj
									.getProperty("adList");
							int count = soap.getPropertyCount();
							for (int i = 0; i < count; i++) {
								SoapObject so = (SoapObject) soap
										.getProperty(i);

								opAdInfos.add(UtilSoapObjectToModel
										.getOpAdInfo(so));// 返回信息

							}
						}

						if (opAdInfos.size() > 0) {
							int size = opAdInfos.size();
							Message msg = mHandler.obtainMessage();
							msg.what = AD_LOAD_SUCCESS;
							msg.obj = opAdInfos;
							mHandler.sendMessage(msg);
						} else {
							Message msg = mHandler.obtainMessage();
							msg.what = AD_LOAD_FAIL;
							msg.obj = opAdInfos;
							mHandler.sendMessage(msg);
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		}.execute(PubAuth.getModel(), 96, "", 40);
	}

	/**
	 * Rebuilds the banner pages and indicator dots from the ad list, keeping both in index order.
	 */
	public void createADImageView(List<OpAdInfo> list) {
		try {
			ImageDownloader imageDownLoader = new ImageDownloader();
			// All four collections are emptied first, so a repeat call doesn't duplicate pages or
			// dots.
			viewPager.removeAllViews();
			ll_icon.removeAllViews();
			icons.clear();
			viewsList.clear();
			for (int j = 0; j < list.size(); j++) {
				final OpAdInfo ad = list.get(j);

				ImageView ivIcon = new ImageView(mContext);
				if (j == 0) {
					ivIcon.setBackgroundResource(R.drawable.activity_main_new_tab_curr);
				} else {
					ivIcon.setBackgroundResource(R.drawable.activity_main_new_tab);
				}

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// Margins are in pixels.
				lp.setMargins(5, 2, 5, 2);
				ll_icon.addView(ivIcon, lp);
				icons.add(ivIcon);

				// 广告
				final ImageView iv = new ImageView(mContext);
				iv.setTag(ad);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Images load asynchronously from the image server's upload path plus the ad's
				// picUrl; the view stays blank until the callback delivers a non-null drawable.
				imageDownLoader.loadDrawable(
						"http://ops.fleet.example/imgServer/upload"
								+ ad.getPicUrl(),
						new ImageDownloader.ImageCallback() {
							@Override
							public void imageLoaded(Drawable imageDrawable) {
								if (imageDrawable != null)
									iv.setBackgroundDrawable(imageDrawable);
							}
						}, 50);

				viewsList.add(iv);
				iv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ActivitySouthMessage.this,
								ActivityAd.class);
						// The ad's description is passed to ActivityAd as the "url" extra.
						intent.putExtra("url", ad.getDescription());
						mContext.startActivity(intent);
					}
				});
			}
			// Tells the adapter that the shared viewsList changed, so the pager shows the new
			// pages.
			pagerAdapter.notifyDataSetChanged();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
