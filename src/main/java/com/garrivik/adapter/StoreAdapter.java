package com.garrivik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garrivik.bean.Goods;

import java.util.List;

/**
 * One row a goods item, showing its name.
 */
public class StoreAdapter extends ArrayAdapter<Goods> {

	public StoreAdapter(Context context, List<Goods> list) {
		super(context, android.R.layout.simple_list_item_1, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).getName());
		return view;
	}
}
