/*
 * Tests the 违章查询 screen end to end. Each test writes a JSON data set into a temporary folder,
 * starts a BackEnd on that file, and opens ActivityViolateQuery1 with the Intent that the
 * launcher's tab host gives its 违章查询 tab. Tests fill the four inputs, click buttons and read
 * views. Where the screen answers only after a back-end round trip, they wait with await. Input
 * checks and the back key are asserted right after the click, so those tests expect the screen to
 * answer within the click itself.
 */
package com.talvirio.android.southtravel.weizhangchaxun;

import static com.talvirio.android.southtravel.Waits.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.talvirio.android.southtravel.ActivityMainTab;
import com.talvirio.android.southtravel.R;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.BackEnd;

/** 违章查询 from the start: the query and its outcomes, rows, the input checks, the SMS code, exit. */
@RunWith(RobolectricTestRunner.class)
public class ActivityViolateQuery1Test {
	/**
	 * Gives each test its own folder for data.json, removed after the test.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	private BackEnd backEnd;
	private ActivityViolateQuery1 query;

	@Before
	public void setUp() throws Exception {
		// Fields shared by the first two violations. Their chassis and engine numbers end in the
		// six digits that the tests type.
		String car = "\"carNum\":\"A12345\",\"carType\":\"02\",\"chassisNum\":\"LSVAB1234C567890\",\"engineNum\":\"EN778899\"";
		// Two matching records, with fines 200 and 150 and overdue 0 and 10. A third record has
		// the same plate but carType "01" and other chassis and engine numbers.
		String data = "{\"violations\":[{" + car + ",\"illegalCode\":\"1345\",\"illegalTime\":\"2024-03-01 09:30\","
				+ "\"illegalAddress\":\"广州大道\",\"illegalRule\":\"超速\",\"fine\":200,\"marking\":\"3\",\"overdue\":0,"
				+ "\"areaCode\":\"4401\",\"orderFlag\":0},{" + car + ",\"illegalCode\":\"1039\",\"illegalTime\":"
				+ "\"2024-04-02 18:00\",\"illegalAddress\":\"天河路\",\"illegalRule\":\"违停\",\"fine\":150,"
				+ "\"marking\":\"0\",\"overdue\":10,\"areaCode\":\"4401\",\"orderFlag\":0},"
				+ "{\"carNum\":\"A12345\",\"carType\":\"01\",\"chassisNum\":\"X\",\"engineNum\":\"Y\",\"illegalTime\":"
				+ "\"2024-01-01 00:00\",\"fine\":50}]}";
		Path file = dir.getRoot().toPath().resolve("data.json");
		Files.write(file, data.getBytes(StandardCharsets.UTF_8));
		// The file must be written before BackEnd.start reads it.
		backEnd = BackEnd.start(file);
		// the launcher's 违章查询 tab, started as its tab host starts it
		ActivityMainTab main = Robolectric.buildActivity(ActivityMainTab.class).setup().get();
		// Takes the tab's own content Intent, so the screen starts with whatever the tab host
		// would hand it.
		Intent tab = shadowOf(shadowOf(main.getTabHost()).getSpecByTag("违章查询")).getContentAsIntent();
		query = Robolectric.buildActivity(ActivityViolateQuery1.class, tab).setup().get();
	}

	@After
	public void tearDown() {
		// Each test starts its own back end in setUp, so each one is stopped here.
		backEnd.stop();
	}

	private String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Sets all four fields on every call, so nothing typed by an earlier call carries over; pass
	 * "" to clear a field.
	 */
	private void fill(String plate, String frame, String engine, String phone) {
		((EditText) query.findViewById(R.id.car_number)).setText(plate);
		((EditText) query.findViewById(R.id.cjhlw)).setText(frame);
		((EditText) query.findViewById(R.id.fdjlw)).setText(engine);
		((EditText) query.findViewById(R.id.phoneNum1)).setText(phone);
	}

	/** The popup's message after tapping 查询违章. */
	private String queryPopup() {
		// Reads whichever popup window was shown last. This only checks the click's message if the
		// click shows its popup before performClick returns.
		query.findViewById(R.id.query).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		return text(popup, R.id.popup_value1);
	}

	@Test
	public void queryShowsViolationsThatFoldAndRequery() throws Exception {
		// The plate is typed in lower case and still matches A12345. "567890" and "778899" are the
		// tails of LSVAB1234C567890 and EN778899.
		fill("a12345", "567890", "778899", "");
		query.findViewById(R.id.query).performClick();
		// The result appears only after the back end answers, so wait for the layout to turn
		// visible.
		await(() -> query.findViewById(R.id.result_layout).getVisibility() == View.VISIBLE);
		assertEquals("车牌号：a12345", text(query.findViewById(R.id.rl_information), R.id.tv_carNum));
		// Two of the three A12345 records are counted; the carType "01" record is not.
		assertEquals("违章2条", text(query.findViewById(R.id.rl_information), R.id.all_violate));
		ViewGroup rows = (ViewGroup) query.findViewById(R.id.agency_list);
		assertEquals(2, rows.getChildCount());
		View row = rows.getChildAt(1);
		// Row 1 is the second record: the date part of "2024-04-02 18:00", then the fine 150 shown
		// as "150.0元". Its overdue 10 shows below as "10.0".
		assertEquals("2024-04-02,150.0元", text(row, R.id.agency_value));
		assertEquals("天河路", text(row, R.id.break_address));
		assertEquals("违停", text(row, R.id.break_rule));
		assertEquals("0分", text(row, R.id.mark));
		assertEquals("10.0", text(row, R.id.zhinajin));

		View detail = row.findViewById(R.id.violate_detail);
		// The detail starts folded, and each tap on the arrow flips it.
		assertEquals(View.GONE, detail.getVisibility());
		row.findViewById(R.id.arrow).performClick();
		assertEquals(View.VISIBLE, detail.getVisibility());
		row.findViewById(R.id.arrow).performClick();
		assertEquals(View.GONE, detail.getVisibility());

		// return_agency1 swaps the result back for the query form.
		query.findViewById(R.id.return_agency1).performClick();
		assertEquals(View.VISIBLE, query.findViewById(R.id.query_layout).getVisibility());
		assertEquals(View.GONE, query.findViewById(R.id.result_layout).getVisibility());
	}

	@Test
	public void queryWithoutRecordsOrWithWrongTails() throws Exception {
		fill("B54321", "111111", "222222", "");
		query.findViewById(R.id.query).performClick();
		// No record matches B54321, so the answer comes as a popup after the round trip; wait for
		// a popup to exist.
		await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("暂时无违章记录", text(popup, R.id.popup_value1));

		// 大型汽车 "01": A12345's record of that type has other frame and engine numbers
		Spinner type = (Spinner) query.findViewById(R.id.spinnerNum);
		// Adapter item 1 is the type used for the mismatched third record.
		assertEquals("大型汽车", ((ModelEHPZL) type.getAdapter().getItem(1)).getDescription());
		type.setSelection(1);
		fill("A12345", "567890", "778899", "");
		query.findViewById(R.id.query).performClick();
		// Waits on the popup view captured above. This passes only if the screen writes the new
		// message into that same view.
		await(() -> text(popup, R.id.popup_value1).equals("服务器繁忙，请稍后重试..."));
		assertEquals(View.VISIBLE, query.findViewById(R.id.query_layout).getVisibility());
	}

	@Test
	public void inputChecks() {
		// Everything is valid except the 7-digit phone, so the phone message is the one shown.
		fill("A12345", "567890", "778899", "1380013");
		assertEquals("您输入的手机号码不正确!", queryPopup());
		fill("A1234", "567890", "778899", "");
		// The expected messages differ by a trailing full-width "！": a five-character plate gets
		// it, while a '#' or an all-letter plate does not.
		assertEquals("请检查车牌号是否正确！", queryPopup());
		fill("A1234#", "567890", "778899", "");
		assertEquals("请检查车牌号是否正确", queryPopup());
		fill("ABCDEF", "567890", "778899", "");
		assertEquals("请检查车牌号是否正确", queryPopup());
		fill("A12345", "", "778899", "");
		// Likewise an empty frame number gets no "！", while a five-digit one does.
		assertEquals("请检查车架号是否正确", queryPopup());
		fill("A12345", "56789", "778899", "");
		assertEquals("请检查车架号是否正确！", queryPopup());
		fill("A12345", "567890", "", "13800138000");
		assertEquals("请检查发动机号是否正确！", queryPopup());
		fill("A12345", "567890", "77889", "");
		assertEquals("请检查发动机号是否正确！", queryPopup());
	}

	@Test
	public void smsCodeChecksPhoneAndCountsDown() throws Exception {
		Button button = (Button) query.findViewById(R.id.get_check_num);
		// With the phone empty, the click only toasts.
		button.performClick();
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		// Ten digits, one short of a mobile number.
		fill("", "", "", "1380013800");
		button.performClick();
		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());

		fill("", "", "", "13800138000");
		button.performClick();
		// Idling the main looper shows the countdown's first text before the back end answers.
		// After that come the success toast and the next tick.
		ShadowLooper.idleMainLooper();
		assertEquals("60秒后可重新获取", button.getText().toString());
		await(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		await(() -> "59秒后可重新获取".equals(button.getText().toString()));
	}

	@Test
	public void doubleBackExits() {
		// The first back only toasts and leaves the screen open; the second back finishes it.
		query.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(query.isFinishing());
		query.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(query.isFinishing());
	}
}
