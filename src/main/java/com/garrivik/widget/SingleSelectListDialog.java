package com.garrivik.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog of single-choice rows, each with its icon.
 */
public class SingleSelectListDialog {

	public static class Builder {
		private final Context context;
		private int title;
		private final List<Integer> icons = new ArrayList<Integer>();
		private final List<String> texts = new ArrayList<String>();
		private int selectPosition = -1;
		private DialogInterface.OnClickListener listener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(int title) {
			this.title = title;
			return this;
		}

		public Builder addItem(int icon, String text) {
			icons.add(icon);
			texts.add(text);
			return this;
		}

		public Builder setSelectPosition(int position) {
			this.selectPosition = position;
			return this;
		}

		/**
		 * A tap on a row calls the listener with the row's index.
		 */
		public Builder setOnClickListener(DialogInterface.OnClickListener listener) {
			this.listener = listener;
			return this;
		}

		public AlertDialog show() {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
					android.R.layout.simple_list_item_single_choice, texts) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					TextView view = (TextView) super.getView(position, convertView, parent);
					view.setCompoundDrawablesWithIntrinsicBounds(icons.get(position), 0, 0, 0);
					return view;
				}
			};
			return new AlertDialog.Builder(context).setTitle(title)
					.setSingleChoiceItems(adapter, selectPosition, listener).show();
		}
	}
}
