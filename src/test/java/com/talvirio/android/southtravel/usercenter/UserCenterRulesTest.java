/*
 * Covers the failure paths that the user-centre jobs rest on: empty and mismatched fields, wrong
 * codes and passwords, and server replies the screens do not expect. It also covers records
 * removed from the server behind a logged-in user, and version checks that find nothing newer, no
 * server, or a download from another signer. Each check clicks a button through toastOf and
 * compares the toast text, then, where it matters, reads the server's records to show nothing was
 * written. answers makes a named server call reply with a given code, here 500, to reach a
 * screen's fallback branch. Several screens are started directly with Robolectric instead of from
 * the launcher.
 */
package com.talvirio.android.southtravel.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.talvirio.android.southtravel.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The checks and return codes that the 用户中心 jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterRulesTest extends UserCenterScreens {

	@Test
	public void logInNeedsBothFieldsAndTheRightPassword() throws Exception {
		start(USER);
		ActivityUserCenterLogin login = loginTab();
		// With only the phone filled, the empty-field check fails before any request is sent.
		type(login, R.id.phoneNumber, "13800138000");
		assertEquals("手机号或密码不能为空", toastOf(login, R.id.login));
		type(login, R.id.password, "wrong");
		// The wrong password reaches the server and must not open the user centre.
		assertEquals("手机号或密码错误", toastOf(login, R.id.login));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void logInReportsAnUnknownReplyAndClosesItsDialog() throws Exception {
		start(USER);
		// Set before the login screen opens, so the login reply is 500, a code the screen does not
		// handle; it must toast the busy text and dismiss its dialog.
		answers("loginNftUserInfo", "500");
		ActivityUserCenterLogin login = loginTab();
		type(login, R.id.phoneNumber, "13800138000");
		type(login, R.id.password, "123456");
		assertEquals("服务区繁忙请稍后登入", toastOf(login, R.id.login));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void registerChecksEachFieldThenTheCodeAndTheMobile() throws Exception {
		start(USER);
		ActivityUserRegister register = Robolectric.setupActivity(ActivityUserRegister.class);
		// Fields and messages are in the order the screen checks them: each step expects the
		// message for the first field still empty, then fills it with "1". At step 2, for example,
		// name and phone are set and the code message is expected.
		int[] fields = { R.id.et_name, R.id.et_phone, R.id.et_idcode, R.id.et_password, R.id.et_aginpassword,
				R.id.et_carnumber, R.id.et_backsix, R.id.et_engine_backsix };
		String[] empty = { "姓名不能为空", "手机号不能为空", "验证码不能为空", "密码不能为空", "密码确认不能为空", "车牌号码不能为空",
				"车架号不能为空", "发动机号不能为空" };
		for (int i = 0; i < fields.length; i++) {
			assertEquals(empty[i], toastOf(register, R.id.register));
			type(register, fields[i], "1");
		}
		// The "1" is replaced by the fixture user's mobile, so takecode sends a real code for an
		// already registered number.
		type(register, R.id.et_phone, "13800138000");
		click(register, R.id.takecode);
		String code = sentCode("13800138000");
		// Picks 000001 if the sent code is 000000 and 000000 otherwise, so the typed code never
		// matches by chance.
		type(register, R.id.et_idcode, code.equals("000000") ? "000001" : "000000");
		assertEquals("验证失败", toastOf(register, R.id.register));
		type(register, R.id.et_idcode, code);
		// With the right code, verification passes and the duplicate mobile is refused next, so
		// the code is checked before the mobile.
		assertEquals("手机号码已被注册！", toastOf(register, R.id.register));
	}

	@Test
	public void registerRefusesTwoDifferentPasswordsAndReportsAnUnknownReply() throws Exception {
		start("{\"users\":[],\"cars\":[]}");
		ActivityUserRegister register = Robolectric.setupActivity(ActivityUserRegister.class);
		type(register, R.id.et_phone, "13900139000");
		click(register, R.id.takecode);
		type(register, R.id.et_idcode, sentCode("13900139000"));
		type(register, R.id.et_name, "李四");
		type(register, R.id.et_password, "abc123");
		// Every field except the second password is valid, so only the mismatch can fail.
		type(register, R.id.et_aginpassword, "abc321");
		type(register, R.id.et_carnumber, "粤B88888");
		type(register, R.id.et_backsix, "F00001");
		type(register, R.id.et_engine_backsix, "E00001");
		assertEquals("两次输入的密码不一致", toastOf(register, R.id.register));
		// The refused registration stored no user.
		assertNull(record("users", "userMobile", "13900139000"));
		type(register, R.id.et_aginpassword, "abc123");
		// With the passwords matching, the save call now replies 500.
		answers("saveNftUserInfo", "500");
		assertEquals("服务区繁忙请稍后登入", toastOf(register, R.id.register));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void forgottenPasswordChecksPhoneCodeAndPasswords() throws Exception {
		start(USER);
		ActivityLookPassword look = Robolectric.setupActivity(ActivityLookPassword.class);
		// Asking for a code with no phone typed.
		assertEquals("请输入手机号码", toastOf(look, R.id.yanzhengma));
		type(look, R.id.phoneNumber, "13800138000");
		// A phone with no code typed.
		assertEquals("手机号和验证码不能为空", toastOf(look, R.id.next));
		// Started directly with a phone and a code the server never issued.
		Intent intent = new Intent().putExtra("phonenumber", "13800138000").putExtra("idcode", "123456");
		ActivityNewPassword newPassword = Robolectric.buildActivity(ActivityNewPassword.class, intent).setup().get();
		type(newPassword, R.id.newpassword, "654321");
		assertEquals("密码不能为空", toastOf(newPassword, R.id.next));
		type(newPassword, R.id.et_confrimpassword, "654320");
		assertEquals("密码不一致", toastOf(newPassword, R.id.next));
		type(newPassword, R.id.et_confrimpassword, "654321");
		assertEquals("用户名、手机号或验证码有误", toastOf(newPassword, R.id.next)); // no code was sent
		// The fixture password is left unchanged.
		assertEquals("123456", record("users", "id", "7").get("password").getAsString());
	}

	@Test
	public void changePasswordChecksItsFieldsAndTheUser() throws Exception {
		start(USER);
		ActivityUserCenter centre = logIn("13800138000", "123456");
		// User 7 is removed from the server after login while the screens still hold it, so the
		// final update must fail.
		backEnd.list("users").remove(record("users", "id", "7"));
		click(centre, R.id.username);
		ActivityUserInfo info = next(centre, ActivityUserInfo.class);
		click(info, R.id.edit);
		ActivityUpdatePassword update = next(info, ActivityUpdatePassword.class);
		int[] fields = { R.id.et_username, R.id.et_newpassword, R.id.et_confrimpassword };
		String[] empty = { "姓名不能为空", "密码不能为空", "确认密码不能为空" };
		// Same pattern as the register loop, over the three fields in their check order.
		for (int i = 0; i < fields.length; i++) {
			assertEquals(empty[i], toastOf(update, R.id.next));
			type(update, fields[i], "1");
		}
		type(update, R.id.et_confrimpassword, "2");
		assertEquals("密码不一致", toastOf(update, R.id.next));
		type(update, R.id.et_confrimpassword, "1");
		// All fields are valid now, so the failure comes from the removed user.
		assertEquals("用户名、手机号或验证码有误", toastOf(update, R.id.next));
	}

	@Test
	public void carChangesFailForAUserOrCarTheServerHasNot() throws Exception {
		start(USER);
		ActivityUserCenter centre = logIn("13800138000", "123456");
		click(centre, R.id.edit);
		ActivityUserEdite edit = next(centre, ActivityUserEdite.class);
		// The car is removed while the user still exists, so the delete failure comes from the car
		// alone; the user is removed only before the update.
		backEnd.list("cars").remove(record("cars", "id", "3"));
		assertEquals("删除失败", toastOf(edit, R.id.delete));
		backEnd.list("users").remove(record("users", "id", "7"));
		assertEquals("修改失败", toastOf(edit, R.id.update));
	}

	@Test
	public void versionCheckTellsWhenThereIsNoNewVersion() throws Exception {
		// versionNo 1 matches the installed version, so nothing newer is offered and no
		// downloadUrl is needed.
		start("{\"versions\":[{\"systemPlatform\":\"android\",\"projectCode\":\"9\",\"versionNo\":\"1\",\"versionDesc\":\"1.0\"}]}");
		Activityabout about = Robolectric.setupActivity(Activityabout.class);
		click(about, R.id.tv_number);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		waitFor(() -> popup.findViewById(R.id.no_new_version).getVisibility() == View.VISIBLE);
		assertEquals("已是最新版本", ((TextView) popup.findViewById(R.id.no_new_version)).getText().toString());
		// The confirm row stays hidden when there is nothing to install.
		assertEquals(View.GONE, popup.findViewById(R.id.rl_popup_confirm).getVisibility());
	}

	@Test
	public void versionCheckWithoutTheServerStopsWaiting() throws Exception {
		Activityabout about = Robolectric.setupActivity(Activityabout.class); // no back end: the request fails
		click(about, R.id.tv_number);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		waitFor(() -> popup.findViewById(R.id.no_new_version).getVisibility() == View.VISIBLE);
		// After the failed request the progress view is hidden and no_new_version is shown.
		assertEquals(View.GONE, popup.findViewById(R.id.check_progress).getVisibility());
	}

	@Test
	public void aDownloadSignedByAnotherIsDeletedNotInstalled() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The bytes are never checked here; only the signer decides.
		Files.write(new File(folder.newFolder("files"), "southtravel-2.apk").toPath(), new byte[] { 1, 2, 3 });
		start("{\"versions\":[{\"systemPlatform\":\"android\",\"projectCode\":\"9\",\"versionNo\":\"2\",\"versionDesc\":\"2.0\","
				+ "\"downloadUrl\":\"http://version.updates.example/apk/southtravel-2.apk\"}]}");
		String path = Environment.getExternalStorageDirectory().getPath() + "/dock/dock.apk";
		// Signature 0c0d differs from the 0a0b that signedAs gives the installed package.
		UserCenterJobsTest.signedAs(path, "com.talvirio.android.southtravel", "0c0d");
		Activityabout about = Robolectric.setupActivity(Activityabout.class);
		click(about, R.id.tv_number);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		waitFor(() -> popup.findViewById(R.id.rl_popup_confirm).getVisibility() == View.VISIBLE);
		// The count is taken before the click, so waitFor reacts only to a toast raised after it.
		int shown = ShadowToast.shownToastCount();
		popup.findViewById(R.id.popup_confirm).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > shown);
		assertEquals("下载失败！请稍后重试！", ShadowToast.getTextOfLatestToast());
		// The rejected download is removed from the path and no install activity is started.
		assertFalse(new File(path).exists());
		assertNull(shadowOf(about).getNextStartedActivity());
	}
}
