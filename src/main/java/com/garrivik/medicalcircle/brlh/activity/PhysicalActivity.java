/*
 * Shows a list of Goods handed in by the launching Intent under "list", drawn by StoreAdapter in a
 * ListView that has a status footer. Tapping a row opens that item's URL in WebviewActivity,
 * titled with the item's name, or sends a fixed shop address to an outside viewer when the URL is
 * empty. All footer and empty-view updates go through myHandler, keyed by message codes 1000 to
 * 1004. getIntentData posts 1003 once to set up the footer. onCreate must call initViews before
 * setListener and getIntentData, because both use the views it looks up.
 */
package com.garrivik.medicalcircle.brlh.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garrivik.adapter.StoreAdapter;
import com.garrivik.bean.Goods;
import com.garrivik.medicalcircle.brlh.CommonApp;
import com.garrivik.medicalcircle.brlh.R;
import com.garrivik.service.ClientController;

import java.util.List;

public class PhysicalActivity extends Activity implements View.OnClickListener {

	private Button back_button;
	private ListView listView;
	/**
	 * Set in onResume and cleared in onPause, so showToast only shows a toast while this screen is
	 * in the foreground.
	 */
	private boolean isResume = false;
	private List<Goods> list;// 所有数据
	private int totalCount = 0;// 数据列表总数
	private final int ROW_COUNT = 1000;// 每次最多获取的数据项
	private int start = 0;// 当前开始搜索的位置
	/**
	 * With ROW_COUNT 1000, the window starts as rows 0 to 999.
	 */
	private int end = ROW_COUNT - 1;// 当前结束搜索的数据

	private StoreAdapter adapter;
	private ClientController controller;
	private View loadMoreView;
	private TextView foot_more;
	private ProgressBar foot_progress;
	private TextView empty;
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.physical);
		CommonApp.getInstance().addActivity(this);
		controller = ClientController.getController(getApplicationContext());
		SharedPreferences sp = getSharedPreferences("config",
				Context.MODE_PRIVATE);
		// Read from the private "config" preferences; it is the empty string when no user id has
		// been saved.
		userId = sp.getString("userid", "");
		initViews();
		setListener();
		getIntentData();
	}

	private void initViews() {

		back_button = (Button) findViewById(R.id.back_button);
		listView = (ListView) findViewById(R.id.listView);

		loadMoreView = getLayoutInflater().inflate(R.layout.listview_footer,
				null);
		loadMoreView.setClickable(false);
		loadMoreView.setEnabled(false);
		foot_more = (TextView) loadMoreView.findViewById(R.id.listview_foot_more);
		foot_progress = (ProgressBar) loadMoreView.findViewById(R.id.listview_foot_progress);
		// The footer is added here, before getIntentData calls setAdapter, which older ListView
		// versions require.
		listView.addFooterView(loadMoreView);

		empty = (TextView) findViewById(R.id.empty);
	}

	private void getIntentData() {
		// The caller must put a serializable List<Goods> under "list"; the adapter and the size
		// calls below assume it is non-null.
		list = (List<Goods>) getIntent().getSerializableExtra("list");
		adapter = new StoreAdapter(this, list);
		listView.setAdapter(adapter);
		// Handled later on the main thread, after the adapter is attached.
		myHandler.sendEmptyMessage(1003);//初始化加载更多条目样式
		
		System.out.println("list_store---------->"+list.size());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.back_button:
			finish();
			break;
		}
	}

	private void showToast(String text) {
		if (isResume) {
			Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG)
					.show();
		}
	}

	protected void onResume() {
		isResume = true;
		super.onResume();
	}

	protected void onPause() {
		isResume = false;
		super.onPause();
	}

	private void setListener() {
		back_button.setOnClickListener(this);
		
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The footer row sits at position list.size(), so it is filtered out: with 5
				// goods, the footer at position 5 is ignored.
				if(position>=0&&position<list.size())
				{
					String url=list.get(position).getUrl();
					if(TextUtils.isEmpty(url))
						goWebView("http://m.shop.example");
					else
						WebviewActivity.jump(PhysicalActivity.this,list.get(position).getName(),url);
				}
			}
		});
	}

	private void setAdapter() {
		adapter = new StoreAdapter(this, list);
		listView.setAdapter(adapter);
	}

	private void goWebView(String url) {
		// Failures such as no app handling ACTION_VIEW are caught, and their message is toasted if
		// the screen is resumed.
		try {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(url);
			intent.setData(content_url);
			startActivity(intent);
		} catch (Exception e) {
			showToast(e.getMessage());
		}
	}
	
	/**
	 * The timeout toast in case 1001 appears only while this is set; every dispatch clears it at
	 * the end.
	 */
	private boolean isRequesting = false;

	private final Handler myHandler = new Handler() {
		// super.dispatchMessage runs first, then any pending timeout is cancelled, so every
		// handled message ends the timeout wait.
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			removeCallbacks(timeout);// 关闭连接超时判断线程

			switch (msg.what) {

			case 1000:
				adapter.notifyDataSetChanged();
					loadMoreView.setVisibility(View.VISIBLE);
					foot_progress.setVisibility(View.GONE);
					foot_more.setText(R.string.rerefresh);
					showToast(getString(R.string.no_connection));

				break;
			case 1001:
				adapter.notifyDataSetChanged();
				foot_progress.setVisibility(View.GONE);
				foot_more.setText(R.string.rerefresh);
				if (isRequesting)
					showToast(getString(R.string.connection_timeout));
				break;
			case 1002:

				adapter.notifyDataSetChanged();
				foot_progress.setVisibility(View.GONE);
				foot_more.setText(R.string.rerefresh);
				// Code 1002 expects msg.obj to be an Exception; its message is appended to the
				// toast.
				showToast(getString(R.string.contection_excption) + ((Exception) msg.obj).getMessage());

				break;
			case 1003:
				adapter.notifyDataSetChanged();
				
				// With totalCount 0 and start 0, 0 <= 0 holds, so the spinner is hidden and the
				// footer text is cleared.
				if (totalCount <= start) {
					foot_progress.setVisibility(View.GONE);
					foot_more.setText("");
				} else {
					foot_progress.setVisibility(View.VISIBLE);
					foot_more.setText(R.string.loading);
				}
				// An empty list hides the ListView and shows the empty-text view in its place.
				if(list.size()==0)
				{
					listView.setVisibility(View.GONE);
					empty.setVisibility(View.VISIBLE);
				}

				break;
			case 1004:
				
				adapter.notifyDataSetChanged();
				foot_progress.setVisibility(View.GONE);
				foot_more.setText(R.string.rerefresh);
				// Code 1004 carries an optional String in msg.obj; a null obj only resets the
				// footer.
				if (msg.obj != null)
					showToast((String) msg.obj);
				break;
			}
			isRequesting = false;
		}
	};

	/**
	 * Posting 1001 shows the footer retry text and, when a request is in progress, a timeout
	 * toast.
	 */
	private final Runnable timeout = new Runnable() {
		public void run() {
			Message msg = new Message();
			msg.what = 1001;
			myHandler.sendMessage(msg);
		}
	};
}
