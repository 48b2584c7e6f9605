package com.garrivik.medicalcircle.brlh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrivik.bean.Goods;
import com.garrivik.medicalcircle.brlh.CommonApp;
import com.garrivik.medicalcircle.brlh.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhysicalActivityTest {

	static PhysicalActivity start(ArrayList<Goods> list) {
		Intent it = new Intent().putExtra("list", list);
		return Robolectric.buildActivity(PhysicalActivity.class, it).setup().get();
	}

	@Test
	public void listsGoodsAndOpensThemWhenTapped() {
		ArrayList<Goods> goods = new ArrayList<Goods>();
		goods.add(new Goods("Glucose meter", "http://m.shop.example/goods/2"));
		goods.add(new Goods("Thermometer", ""));
		PhysicalActivity activity = start(goods);
		assertTrue(CommonApp.getInstance().getActivities().contains(activity));

		ListView listView = activity.findViewById(R.id.listView);
		assertEquals(3, listView.getAdapter().getCount());
		View row = listView.getAdapter().getView(0, null, listView);
		assertEquals("Glucose meter", ((TextView) row).getText().toString());

		listView.performItemClick(row, 0, 0);
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
		WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, web).setup().get();
		assertEquals("Glucose meter", ((TextView) page.findViewById(R.id.title)).getText().toString());
		assertEquals("http://m.shop.example/goods/2",
				shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

		listView.performItemClick(listView.getAdapter().getView(1, null, listView), 1, 1);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://m.shop.example", view.getDataString());

		activity.findViewById(R.id.back_button).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void emptyListShowsTheEmptyView() {
		PhysicalActivity activity = start(new ArrayList<Goods>());
		assertEquals(View.GONE, activity.findViewById(R.id.listView).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
	}
}
