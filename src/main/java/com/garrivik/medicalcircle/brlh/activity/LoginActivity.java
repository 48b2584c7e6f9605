package com.garrivik.medicalcircle.brlh.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.garrivik.medicalcircle.brlh.R;

/**
 * The login screen; registration hands it the "account" and "password" to show.
 */
public class LoginActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		((EditText) findViewById(R.id.account)).setText(getIntent().getStringExtra("account"));
		((EditText) findViewById(R.id.password)).setText(getIntent().getStringExtra("password"));
	}
}
