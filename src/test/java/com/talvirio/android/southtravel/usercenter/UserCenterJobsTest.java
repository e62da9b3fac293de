/*
 * Runs each user-centre job end to end under Robolectric, starting from the launcher's tabs as a
 * user does: log in, register, reset a forgotten password, reach user info, car edit and the
 * violation query, edit and delete the car, change password and name, and check, download and
 * install a new version. The inherited helpers start the server with a given JSON, then type into
 * fields, click views and follow the activity each click starts. record then reads what the server
 * holds afterwards, so each test checks both the screens and the stored data. signedAs gives the
 * package manager the package and signer that Robolectric cannot read from a downloaded APK.
 */
package com.talvirio.android.southtravel.usercenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talvirio.android.southtravel.R;
import com.talvirio.android.southtravel.weizhangchaxun.ActivityViolateQuery1;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The jobs of 用户中心, each from the launcher's tab as a user does them, against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterJobsTest extends UserCenterScreens {

	@Test
	public void logInShowsTheUserAndCar() throws Exception {
		// USER holds the account logged in with here; later tests find its user by id 7 and its
		// car by id 3.
		start(USER);
		ActivityUserCenter centre = logIn("13800138000", "123456");
		assertEquals("张三", text(centre, R.id.username));
		assertEquals("车牌号码：粤A12345", text(centre, R.id.carnumber));
		assertEquals("车架后六位：F12345", text(centre, R.id.carhounumber));
		assertEquals("发动机后六位：E54321", text(centre, R.id.carqiannumber));
	}

	@Test
	public void registerWithTheSentCode() throws Exception {
		// No users or cars, so the new mobile is free to register.
		start("{\"users\":[],\"cars\":[]}");
		ActivityUserCenterLogin login = loginTab();
		click(login, R.id.register);
		ActivityUserRegister register = next(login, ActivityUserRegister.class);
		type(register, R.id.et_phone, "13900139000");
		click(register, R.id.takecode);
		// The code is read back from what the server issued after takecode, so the test never
		// fixes its value.
		type(register, R.id.et_idcode, sentCode("13900139000"));
		type(register, R.id.et_name, "李四");
		type(register, R.id.et_password, "abc123");
		type(register, R.id.et_aginpassword, "abc123");
		((Spinner) register.findViewById(R.id.spinSS4SD)).setSelection(1); // 大型汽车
		type(register, R.id.et_carnumber, "粤B88888");
		type(register, R.id.et_backsix, "F00001");
		type(register, R.id.et_engine_backsix, "E00001");
		click(register, R.id.register);
		// Reaching the user centre shows that registration succeeded.
		next(register, ActivityUserCenter.class);
		// The stored user is found by mobile, and its id links the car record through userid.
		JsonObject user = record("users", "userMobile", "13900139000");
		assertEquals("李四", user.get("userName").getAsString());
		assertEquals("abc123", user.get("password").getAsString());
		JsonObject car = record("cars", "userid", user.get("id").getAsString());
		// Spinner position 1 is stored as type 01 here, and position 2 is stored as 05 in the edit
		// test, so the stored code comes from the chosen entry and not from the position number.
		assertEquals("粤B88888 01 F00001 E00001", car.get("carNumber").getAsString() + " " + car.get("carType").getAsString()
				+ " " + car.get("suffixNum").getAsString() + " " + car.get("engineNum").getAsString());
	}

	@Test
	public void forgottenPasswordIsSetAgainWithTheSentCode() throws Exception {
		start(USER);
		ActivityUserCenterLogin login = loginTab();
		// testView opens the forgotten-password screen.
		click(login, R.id.testView);
		ActivityLookPassword look = next(login, ActivityLookPassword.class);
		type(look, R.id.phoneNumber, "13800138000");
		// The code request must succeed before sentCode has a code to read.
		assertEquals("获取验证码成功", toastOf(look, R.id.yanzhengma));
		type(look, R.id.et_code, sentCode("13800138000"));
		click(look, R.id.next);
		ActivityNewPassword newPassword = next(look, ActivityNewPassword.class);
		type(newPassword, R.id.newpassword, "654321");
		type(newPassword, R.id.et_confrimpassword, "654321");
		assertEquals("修改密码成功", toastOf(newPassword, R.id.next));
		next(newPassword, ActivityUserCenter.class);
		// User 7 is the account of 13800138000; the new password is stored on it.
		assertEquals("654321", record("users", "id", "7").get("password").getAsString());
	}

	@Test
	public void userCentreLeadsToUserInfoCarAndViolations() throws Exception {
		start(USER);
		ActivityUserCenter centre = logIn("13800138000", "123456");
		// Each following click starts from the same user-centre screen, so one login serves all
		// three checks.
		click(centre, R.id.username);
		ActivityUserInfo info = next(centre, ActivityUserInfo.class);
		assertEquals("张三 免费会员 13800138000",
				text(info, R.id.username) + " " + text(info, R.id.userstate) + " " + text(info, R.id.phonenumber));
		click(centre, R.id.edit);
		assertEquals("粤A12345", text(next(centre, ActivityUserEdite.class), R.id.et_carnumber));
		click(centre, R.id.selete);
		Intent violations = shadowOf(centre).getNextStartedActivity();
		assertEquals(ActivityViolateQuery1.class.getName(), violations.getComponent().getClassName());
		// The violation query gets the car's plate in the carnumber extra.
		assertEquals("粤A12345", violations.getStringExtra("carnumber"));
	}

	@Test
	public void editThenDeleteTheCar() throws Exception {
		start(USER);
		ActivityUserCenter centre = logIn("13800138000", "123456");
		click(centre, R.id.edit);
		ActivityUserEdite edit = next(centre, ActivityUserEdite.class);
		type(edit, R.id.et_carnumber, "粤A54321");
		((Spinner) edit.findViewById(R.id.spinSS4SD)).setSelection(2); // 境外汽车
		assertEquals("修改成功", toastOf(edit, R.id.update));
		assertEquals("车牌号码：粤A54321", text(next(edit, ActivityUserCenter.class), R.id.carnumber));
		// Car 3 gets the new plate and type 05 and keeps its frame and engine numbers.
		JsonObject car = record("cars", "id", "3");
		assertEquals("粤A54321 05 F12345 E54321", car.get("carNumber").getAsString() + " " + car.get("carType").getAsString()
				+ " " + car.get("suffixNum").getAsString() + " " + car.get("engineNum").getAsString());
		// Delete runs on the same edit screen after the update, so the same car 3 is removed.
		assertEquals("删除成功", toastOf(edit, R.id.delete));
		assertNull(record("cars", "id", "3"));
	}

	@Test
	public void editingOnlyThePlateKeepsTheCarType() throws Exception {
		start(USER.replace("\"carType\":\"02\"", "\"carType\":\"05\"")); // 境外汽车, not the list's first
		ActivityUserCenter centre = logIn("13800138000", "123456");
		click(centre, R.id.edit);
		ActivityUserEdite edit = next(centre, ActivityUserEdite.class);
		type(edit, R.id.et_carnumber, "粤A54321");
		// Only the plate was typed; the stored type must still be 05, not whatever entry the
		// spinner starts on.
		assertEquals("修改成功", toastOf(edit, R.id.update));
		JsonObject car = record("cars", "id", "3");
		assertEquals("粤A54321 05", car.get("carNumber").getAsString() + " " + car.get("carType").getAsString());
	}

	@Test
	public void changePasswordAndName() throws Exception {
		start(USER);
		ActivityUserCenter centre = logIn("13800138000", "123456");
		click(centre, R.id.username);
		ActivityUserInfo info = next(centre, ActivityUserInfo.class);
		click(info, R.id.edit);
		ActivityUpdatePassword update = next(info, ActivityUpdatePassword.class);
		type(update, R.id.et_username, "张三丰");
		type(update, R.id.et_newpassword, "000000");
		type(update, R.id.et_confrimpassword, "000000");
		assertEquals("修改密码成功", toastOf(update, R.id.next));
		// The new name shows in the user centre straight after the change.
		assertEquals("张三丰", text(next(update, ActivityUserCenter.class), R.id.username));
		JsonObject user = record("users", "id", "7");
		assertEquals("张三丰 000000", user.get("userName").getAsString() + " " + user.get("password").getAsString());
	}

	@Test
	public void versionCheckDownloadsAndInstallsTheNewVersion() throws Exception {
		// Mounted external storage lets the download be written under getExternalStorageDirectory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		byte[] apk = "the new version's APK".getBytes("UTF-8");
		File files = folder.newFolder("files");
		// The served file's name is the last segment of downloadUrl below, and its bytes are
		// compared with the file handed to the installer.
		Files.write(new File(files, "southtravel-2.apk").toPath(), apk);
		// versionNo 2 against the installed 1.0 makes this entry a newer version, so the confirm
		// row is shown.
		start("{\"versions\":[{\"systemPlatform\":\"android\",\"projectCode\":\"9\",\"versionNo\":\"2\",\"versionDesc\":\"2.0\","
				+ "\"appSize\":\"3M\",\"updateContent\":\"新功能\",\"forceUpgrade\":\"0\","
				+ "\"downloadUrl\":\"http://version.updates.example/apk/southtravel-2.apk\"}]}");
		// the platform reads the downloaded APK's package and signer as the installed app's
		String path = Environment.getExternalStorageDirectory().getPath() + "/dock/dock.apk";
		// Same package and the same signature 0a0b that signedAs gives the installed package, so
		// the download passes the signer check.
		signedAs(path, "com.talvirio.android.southtravel", "0a0b");

		Activity news = tab("南方资讯");
		// Version checks are reached from the about screen, opened by the header icon.
		click(news, R.id.iv_login); // the header's icon, as on every module's screen
		Activityabout about = next(news, Activityabout.class);
		assertEquals("1.0", text(about, R.id.current_version));
		click(about, R.id.tv_number);
		// The check result is shown in a popup window, so its content view is taken from the
		// application's latest popup.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// waitFor polls while the version request runs.
		waitFor(() -> popup.findViewById(R.id.rl_popup_confirm).getVisibility() == View.VISIBLE);
		assertEquals("2.0 3M 新功能", ((TextView) popup.findViewById(R.id.new_version)).getText() + " "
				+ ((TextView) popup.findViewById(R.id.version_size)).getText() + " "
				+ ((TextView) popup.findViewById(R.id.update_content)).getText());
		popup.findViewById(R.id.popup_confirm).performClick();
		waitFor(() -> shadowOf(about).peekNextStartedActivity() != null);
		Intent install = shadowOf(about).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent points at the downloaded file, whose bytes must equal what the server
		// served.
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	/** What the platform's package manager reads from the APK at path (it can't parse one here). */
	static void signedAs(String path, String packageName, String signature) {
		// The installed package's signature is set to 0a0b every time, so only the archive's
		// signature varies between tests.
		PackageInfo installed = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.talvirio.android.southtravel");
		installed.signatures = new Signature[] { new Signature("0a0b") };
		PackageInfo archive = new PackageInfo();
		archive.packageName = packageName;
		archive.signatures = new Signature[] { new Signature(signature) };
		// Makes getPackageArchiveInfo for this path return the given package and signer, so a test
		// can pick a matching or a different one.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackageArchiveInfo(path, archive);
	}
}
