package com.garrivik.medicalcircle.brlh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.garrivik.medicalcircle.brlh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	static RegisterActivity start(String mobile, String verifyCode) {
		Intent it = new Intent().putExtra("mobile", mobile).putExtra("verifyCode", verifyCode);
		return Robolectric.buildActivity(RegisterActivity.class, it).setup().get();
	}

	static void fill(RegisterActivity activity, String pwd, String repwd, String name) {
		((EditText) activity.findViewById(R.id.editText01)).setText(pwd);
		((EditText) activity.findViewById(R.id.editText02)).setText(repwd);
		((EditText) activity.findViewById(R.id.editText03)).setText(name);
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
}
