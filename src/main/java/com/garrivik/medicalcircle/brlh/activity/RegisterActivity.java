/*
 * Collects a password, its confirmation, a full name and acceptance of the agreement, then
 * registers the mobile number and verification code passed in by the previous screen. The Next
 * button runs validateInfo, which copies the fields into pwd, repwd and name. doRequest then shows
 * a progress dialog, schedules a 20-second timeout and calls HttpUserService.register on a worker
 * thread. The outcome reaches defalutHandler as a message code; the handler dismisses the dialog,
 * cancels the timeout, and either shows a toast or, on success, opens LoginActivity. The worker
 * thread and the handler share isRequesting, so a reply that comes after a timeout or cancel is
 * dropped.
 */
package com.garrivik.medicalcircle.brlh.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garrivik.medicalcircle.brlh.R;
import com.garrivik.service.http.HttpUserService;
import com.garrivik.utils.NetworkUtils;
import com.garrivik.widget.SingleSelectListDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class RegisterActivity extends Activity implements View.OnClickListener {

	private EditText pwdEdt;
	private EditText repwdEdt;
	private EditText nameEdt;
	TextView genderTv;
	private Button  backBtn,confirmBtn;
	private CheckBox ifReadChk;
	private TextView agreementTxt;

	private String mobile;
	private String verifyCode;
	private String pwd;
	private String repwd;
	private String name;
	private String gender;
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		mobile = getIntent().getStringExtra("mobile");
		// Both values come from the previous screen; mobile is also passed on to LoginActivity
		// after success.
		verifyCode = getIntent().getStringExtra("verifyCode");
		initViews();
		setListeners();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}


	private void initViews() {
		backBtn=(Button) findViewById(R.id.back_button);
		confirmBtn=(Button) findViewById(R.id.next_button);
		
		pwdEdt=(EditText) findViewById(R.id.editText01);
		repwdEdt=(EditText) findViewById(R.id.editText02);
		nameEdt=(EditText) findViewById(R.id.editText03);
		
		genderTv=(TextView) findViewById(R.id.textView04);
		
		ifReadChk=(CheckBox) findViewById(R.id.ifReadChk);
		agreementTxt=(TextView) findViewById(R.id.agreement);
		
		// The gender row is wired here rather than in setListeners; its clicks go to onClick.
		setViewClickListener(R.id.gender_layout);
		
	}

	private boolean isRequesting;
	/**
	 * The dialog is kept in a field so defalutHandler can dismiss it. If the dialog is cancelled,
	 * the timeout is removed and isRequesting is cleared, so the worker's reply is discarded.
	 */
	private void getDefalutProgressDialog(String message, boolean cancel) {
		dialog = new ProgressDialog(this);
		dialog.setMessage(message);
		dialog.setCancelable(cancel);
		dialog.setCanceledOnTouchOutside(false);

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				defalutHandler.removeCallbacks(defalutTimeout);
				isRequesting = false;
			}
		});
		dialog.show();
	}
	
	private void doRequest() {
		if (NetworkUtils.isNetworkConnected(this)) {
			getDefalutProgressDialog(getString(R.string.registering),false);
			// 20000 ms is 20 seconds; defalutTimeout then posts 1001.
			defalutHandler.postDelayed(defalutTimeout,
					20000L);
			// Set before the thread starts, so the thread's final check sees true unless a timeout
			// or cancel happens first.
			isRequesting = true;
			// 执行请求
			new Thread() {
				@Override
				public void run() {
					// Defaults to 1004 with the "cannot connect to server" text, which stays if
					// the response is empty.
					int what = 1004;
					Message msg = new Message();
					msg.obj=getString(R.string.cannot_connection_server);
					msg.what=what;
					try {
						String result=HttpUserService.register(mobile, pwd, name, verifyCode, "1");
						if(!TextUtils.isEmpty(result))
						{
							JSONObject obj=new JSONObject(result);
							int code=obj.getInt("code");
							// With code 2, result.register decides:
							// {"code":2,"result":{"register":1}} gives 1003 (success), and
							// register 3 gives 1004 with the wrong-code text. Any other code
							// toasts the server's "desc".
							if(code==2)
							{
								int register=obj.getJSONObject("result").getInt("register");
								if(register==1)
								{
									what = 1003;
								}else if(register==2)
								{
									msg.obj=getString(R.string.reged);
								}else if(register==3)
								{
									msg.obj=getString(R.string.verifycode_not_right);
								}else if(register==4)
								{
									msg.obj=getString(R.string.verifycode_timout);
								}else
								{
									msg.obj=getString(R.string.unknow_error);
								}
							}else
							{
								msg.obj=obj.getString("desc");
							}
						}
					}catch (Exception e) {
						e.printStackTrace();
						// Any failure, including malformed JSON or missing keys, becomes a 1004
						// toast carrying the exception message.
						msg.obj = getString(R.string.contection_excption)+e.getMessage();
					}
					
					// If the timeout has already been handled, isRequesting is false and this late
					// result is dropped.
					if(isRequesting)
					{
						msg.what = what;
						defalutHandler.sendMessage(msg);
					}
				}
			}.start();
		} else {
			 // With no network, no dialog or thread is started; 1000 only shows a toast.
			 defalutHandler.sendEmptyMessage(1000);
		}
	}	
	
	private final Handler defalutHandler = new Handler() {
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			// Each message cancels the pending timeout and closes the progress dialog before being
			// handled.
			removeCallbacks(defalutTimeout);

			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
			switch (msg.what) {
			case 1000:
				toastInfo(getString(R.string.no_connection));
				break;
			case 1001:
				toastInfo(getString(R.string.connection_timeout));
				break;

			case 1003:
				toastInfo(getString(R.string.register_success));
				
				Intent it=new Intent(RegisterActivity.this, LoginActivity.class);
				// LoginActivity gets auto=true plus the account and password, and finish removes
				// this screen from the back stack.
				it.putExtra("auto", true);
				it.putExtra("account", mobile);
				it.putExtra("password", pwd);
				startActivity(it);
				finish();
				break;
			case 1004:
				toastInfo((String) msg.obj);
				break;
			}

			isRequesting = false;
		}
	};

	private final Runnable defalutTimeout = new Runnable() {
		public void run() {
			Message msg = new Message();
			msg.what = 1001;//超时
			defalutHandler.sendMessage(msg);
		}
	};

	private void toastInfo(String str) {
		Toast.makeText(this, str, Toast.LENGTH_LONG)
				.show();
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.back_button:
			finish();
			break;
		case R.id.next_button:
			if(validateInfo())
			{
				doRequest();
				
			}
			break;
		case R.id.gender_layout:
			// The current gender text preselects the matching dialog item.
			showGenderDialog(genderTv.getText().toString());
			break;
		case R.id.agreement:
			new AlertDialog.Builder(this)
					.setIcon(R.drawable.ic_launcher)
					.setTitle(R.string.agreement_no_underline)
					.setMessage(readAgreement().replace("\\n", "\n"))
					.setPositiveButton(getString(R.string.close), null)
					.show();
			break;
		default:
			break;
		}
	}

	private void setListeners() {
		backBtn.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
		agreementTxt.setOnClickListener(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Checks run in order, and only the first failing check marks its field or shows a toast. It
	 * returns true only when all pass, and it sets pwd and name, which doRequest sends.
	 */
	private boolean validateInfo() {
		boolean qualified = false;
		pwd = pwdEdt.getText().toString().trim();
		repwd = repwdEdt.getText().toString().trim();
		name = nameEdt.getText().toString().trim();
		if (TextUtils.isEmpty(pwd)) {
			pwdEdt.setError(getResources().getString(R.string.pwd_null));
		} else if (!pwd.equals(repwd)) {
			repwdEdt.setError(getResources()
					.getString(R.string.pwd_not_match));
		} else if (TextUtils.isEmpty(name)) {
			nameEdt.setError(getResources()
					.getString(R.string.full_name_null));
		}
		else if (!ifReadChk.isChecked()) {
			toastInfo(getString(R.string.agree_register));
		} else {
			qualified = true;
		}
		return qualified;
	}
	/**
	 * Accepts only the exact localized male or female strings; anything else, including null,
	 * gives false.
	 */
	private boolean validateGender(String gender) {
		boolean qualified = false;
		if (getString(R.string.male).equals(gender)) {
			qualified = true;
		} else if (getString(R.string.female).equals(gender)) {
			qualified = true;
		}
		return qualified;
	}
	
	/**
	 * If the resource is missing or reading fails, it returns whatever was read so far, possibly
	 * an empty string; try-with-resources closes both streams.
	 */
	private String readAgreement() {
		StringBuilder builer = new StringBuilder();
		try (InputStream is = getResources().openRawResource(R.raw.agreement);
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is))) {
			String temp;
			while ((temp = reader.readLine()) != null) {
				builer.append(temp);
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return builer.toString();
	}

	private void showGenderDialog(String text) {
		final String names[] = { getString(R.string.male), getString(R.string.female) };
		final int icons[] = { R.drawable.ic_list_male,
				R.drawable.ic_list_female };

		SingleSelectListDialog.Builder builder = new SingleSelectListDialog.Builder(
				this);
		builder.setTitle(R.string.gender_name);
		for (int i = 0; i < names.length; i++) {
			builder.addItem(icons[i], names[i]);
			// If the text matches neither name, no item is preselected.
			if (names[i].equals(text)) {
				builder.setSelectPosition(i);
			}
		}
		builder.setOnClickListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// which indexes names, so the label shown matches the tapped item.
				genderTv.setText(names[which]);
			}
		});
		builder.show();
	}

	private void setViewClickListener(int id) {
		findViewById(id).setOnClickListener(this);
	}
}
