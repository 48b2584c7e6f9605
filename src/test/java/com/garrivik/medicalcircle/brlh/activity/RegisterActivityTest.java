package com.garrivik.medicalcircle.brlh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.garrivik.StubServer;
import com.garrivik.medicalcircle.brlh.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	static RegisterActivity start(String mobile, String verifyCode) {
		Intent it = new Intent().putExtra("mobile", mobile).putExtra("verifyCode", verifyCode);
		return Robolectric.buildActivity(RegisterActivity.class, it).setup().get();
	}

	static void fill(RegisterActivity activity, String pwd, String repwd, String name) {
		((EditText) activity.findViewById(R.id.editText01)).setText(pwd);
		((EditText) activity.findViewById(R.id.editText02)).setText(repwd);
		((EditText) activity.findViewById(R.id.editText03)).setText(name);
	}

	/** Fills a valid form, ticks the agreement, taps next and waits for the answer's toast. */
	static String submit(RegisterActivity activity) throws Exception {
		ShadowToast.reset();
		fill(activity, " secret ", "secret", "Li Lei");
		((CheckBox) activity.findViewById(R.id.ifReadChk)).setChecked(true);
		activity.findViewById(R.id.next_button).performClick();
		for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void nextChecksTheFormInOrder() {
		RegisterActivity activity = start("13800000001", "123456");
		EditText pwd = activity.findViewById(R.id.editText01);
		EditText repwd = activity.findViewById(R.id.editText02);

		activity.findViewById(R.id.next_button).performClick();
		assertEquals(activity.getString(R.string.pwd_null), String.valueOf(pwd.getError()));

		fill(activity, "secret", "other", "Li Lei");
		activity.findViewById(R.id.next_button).performClick();
		assertEquals(activity.getString(R.string.pwd_not_match), String.valueOf(repwd.getError()));

		fill(activity, "secret", "secret", "Li Lei");
		activity.findViewById(R.id.next_button).performClick();
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(activity.getString(R.string.agree_register), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void registersAndOpensLogin() throws Exception {
		RegisterActivity activity = start("13800000002", "654321");

		activity.findViewById(R.id.gender_layout).performClick();
		AlertDialog genders = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(2, genders.getListView().getCount());
		shadowOf(genders).clickOnItem(1);
		TextView gender = activity.findViewById(R.id.textView04);
		assertEquals(activity.getString(R.string.female), gender.getText().toString());
		activity.findViewById(R.id.gender_layout).performClick();
		assertEquals(1, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());

		activity.findViewById(R.id.agreement).performClick();
		assertTrue(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())
				.startsWith("This agreement"));

		assertEquals(activity.getString(R.string.register_success), submit(activity));
		Dialog progress = ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 1);
		assertFalse(progress.isShowing());
		assertTrue(activity.isFinishing());

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("auto", false));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		assertEquals("13800000002", ((EditText) login.findViewById(R.id.account)).getText().toString());
		assertEquals("secret", ((EditText) login.findViewById(R.id.password)).getText().toString());
	}

	@Test
	public void refusalsShowTheirReason() throws Exception {
		RegisterActivity activity = start("13900000001", "222222");
		assertEquals(activity.getString(R.string.reged), submit(activity));
		assertEquals(activity.getString(R.string.verifycode_not_right), submit(start("13800000001", "000000")));
		assertEquals(activity.getString(R.string.verifycode_timout), submit(start("13800000003", "111111")));
		assertEquals("no mobile number", submit(start(null, "123456")));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void noNetworkSendsNothing() throws Exception {
		RegisterActivity activity = start("13800000001", "123456");
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);

		assertEquals(activity.getString(R.string.no_connection), submit(activity));
		assertNull(ShadowDialog.getLatestDialog());
	}
}
