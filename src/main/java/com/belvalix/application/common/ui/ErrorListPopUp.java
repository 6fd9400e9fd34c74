/*
 * Shows a list of validation messages in a dialog. showErrorMsgrPopup inflates the popup layout,
 * binds its list to an inner adapter over the given TreeMap, and wires the OK button to dismiss
 * the dialog. The adapter reads messages in ascending key order and picks each row's background
 * from its place in the list, so the rows form one rounded group.
 */
package com.belvalix.application.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvalix.app.getmed.R;

import java.util.TreeMap;

public class ErrorListPopUp extends LinearLayout {
	private Context context;

	public ErrorListPopUp(Context context) {
		super(context);
		this.context = context;
	}

	public void showErrorMsgrPopup(TreeMap<Integer, String> errorMsgList) {
		// A null or empty map shows nothing, so callers can pass validation output straight in.
		if (errorMsgList != null && errorMsgList.size() > 0) {
			final Dialog errDialog = new Dialog(context);
			View errPopupLayout = LayoutInflater.from(context).inflate(R.layout.error_msg_popup, null);
			ListView lstErrorMsg = (ListView) errPopupLayout.findViewById(R.id.lstErrorMsg);
			Button btnErrOk = (Button) errPopupLayout.findViewById(R.id.btnErrOk);
			lstErrorMsg.setAdapter(new ErrorMsgAdaptor(context, errorMsgList));
			errDialog.setContentView(errPopupLayout);
			errDialog.setTitle("Please Fill required fields!");
			btnErrOk.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					errDialog.dismiss();
				}
			});
			// Set before show() so the dialog window opens with this animation.
			errDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation_left_right;
			errDialog.show();
		}
	}

	private class ErrorMsgAdaptor extends BaseAdapter implements OnClickListener {
		TreeMap<Integer, String> errorMsgList = new TreeMap<>();
		private LayoutInflater mInflater;

		public ErrorMsgAdaptor(Context context, TreeMap<Integer, String> errorMsgList) {
			mInflater = LayoutInflater.from(context);
			this.errorMsgList = errorMsgList;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = mInflater.inflate(R.layout.error_msg_list_item, null);
			// Rows are addressed by position, not by key: values() follows ascending key order, so
			// position 0 holds the message with the smallest key.
			String msg = (String) errorMsgList.values().toArray()[position];
			TextView txtErrMsg = (TextView) view.findViewById(R.id.txtErrMsg);
			if (msg != null) {
				txtErrMsg.setText(msg);
			}
			// Example with three messages: position 0 gets the top shape, 1 an inner row and 2 the
			// bottom shape, while a single message gets the fully rounded shape.
			if (position == 0) {
				if (errorMsgList.size() == 1) {
					view.setBackgroundResource(R.drawable.list_selector_rounded);
				} else {
					view.setBackgroundResource(R.drawable.list_selector_top);
				}
			} else if (position == errorMsgList.size() - 1) {
				view.setBackgroundResource(R.drawable.list_selector_bottom);
			} else
				view.setBackgroundResource(R.drawable.list_selecter_inner_rows);
			view.setOnClickListener(this);
			return view;
		}

		@Override
		public int getCount() {
			return errorMsgList.size();
		}

		@Override
		public Object getItem(int position) {
			return errorMsgList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public void onClick(View v) {
		}
	}
}
