/*
 * Header bar view whose button shows the cart's item count and opens CreateBillActivity when
 * tapped. The button and text view are held in static fields so the nested
 * UpdateCartItemCountReceiver can refresh the count from Cart when a broadcast arrives. Each
 * attach points those fields at this header and refreshes the count, and a detach clears them only
 * while they still point at this header.
 */
package com.belvalix.app.getmed.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvalix.app.getmed.R;
import com.belvalix.application.common.RedImageView;
import com.belvalix.application.pharmacy.ui.CreateBillActivity;

public class HeaderCartView extends LinearLayout implements View.OnClickListener {

	View view;
	RedImageView redImageView;
	/**
	 * Static so the receiver can reach it, which means only the most recently attached header is ever
	 * updated.
	 */
	static Button btnClickUrl;
	static TextView txtCartItmCount;
	Context context_;

	public HeaderCartView(Context context, AttributeSet attrs) {
		super(context, attrs);

		context_ = context;
		// Inflating with this as root adds the layout's children to this LinearLayout, so view is
		// this header itself.
		view = ((LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.header_cart_view, this);

		btnClickUrl = (Button) view.findViewById(R.id.btnClickUrl);
		btnClickUrl.setOnClickListener(this);
		txtCartItmCount = (TextView) view.findViewById(R.id.txtCartItmCount);
		// The count comes from the shared static Cart; for example, 3 products show as "3".
		btnClickUrl.setText(String.valueOf(Cart.cartItemCount()));
	}

	@Override
	public void onClick(View v) {
		Intent CreateBillActivityIntent = new Intent(context_ , CreateBillActivity.class);
		context_.startActivity(CreateBillActivityIntent);
		
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		btnClickUrl = (Button) view.findViewById(R.id.btnClickUrl);
		txtCartItmCount = (TextView) view.findViewById(R.id.txtCartItmCount);
		btnClickUrl.setText(String.valueOf(Cart.cartItemCount()));
	}

	@Override
	protected void onDetachedFromWindow() {
		// Identity check: if an older header detaches after a newer one has attached, the newer
		// header's references are left alone.
		if (btnClickUrl == view.findViewById(R.id.btnClickUrl)) {
			btnClickUrl = null;
			txtCartItmCount = null;
		}
		super.onDetachedFromWindow();
	}

	/**
	 * Refreshes the header count from Cart. It does nothing while no header is attached,
	 * because btnClickUrl is then null.
	 */
	public static class UpdateCartItemCountReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (btnClickUrl != null) {
				btnClickUrl.setText(String.valueOf(Cart.cartItemCount()));
			}

		}
	}
}
