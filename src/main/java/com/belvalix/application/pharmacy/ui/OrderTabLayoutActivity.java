/*
 * Hosts four order tabs (pending, received or delivered, drafted, canceled), each started as its
 * own activity with a copy of this activity's extras. The ORDERTYPE extra chooses between sale and
 * purchase: addIndicator labels each tab and fetches its order count through OrderDL. It runs
 * before the tabs are added, because TabHost needs an indicator on each spec before addTab.
 */
package com.belvalix.application.pharmacy.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import com.belvalix.app.getmed.R;
import com.belvalix.app.getmed.common.enums.ORDERSTATUS;
import com.belvalix.app.getmed.common.enums.ORDERTTYPE;
import com.belvalix.application.pharmacy.databaselayer.OrderDL;

public class OrderTabLayoutActivity extends TabActivity {
	TabSpec pending;
	TabSpec received;
	TabSpec drafted;
	TabSpec canceled;
	TabHost tabHost;
	String pendingCount;
	String receivedCount;
	String draftedCount;
	String cancelCount;
	String deliveredCount;
	/**
	 * The ORDERTYPE extra; "SALE" in any letter case selects sale counts and any other value
	 * selects purchase. It must be present, since addIndicator calls equalsIgnoreCase on it.
	 */
	String orderType;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_status);
		tabHost = getTabHost();
		orderType = getIntent().getStringExtra("ORDERTYPE");
		pending = tabHost.newTabSpec("PENDING");
		Intent pendingIntent = new Intent(this, PendingActivity.class);
		// Copies all extras, ORDERTYPE included, so each tab's activity sees the same order type.
		pendingIntent.putExtras(getIntent());
		pending.setContent(pendingIntent);
		received = tabHost.newTabSpec("RECEIVED");
		Intent receivedIntent = new Intent(this, ReceivedActivity.class);
		receivedIntent.putExtras(getIntent());
		received.setContent(receivedIntent);
		drafted = tabHost.newTabSpec("DRAFTED");
		Intent draftedIntent = new Intent(this, DraftActivity.class);
		draftedIntent.putExtras(getIntent());
		drafted.setContent(draftedIntent);
		canceled = tabHost.newTabSpec("CANCELED");
		Intent canceledIntent = new Intent(this, CanceledActivity.class);
		canceledIntent.putExtras(getIntent());
		canceled.setContent(canceledIntent);
		// Indicators must be set before addTab, so this call comes first.
		addIndicator();
		tabHost.addTab(pending);
		tabHost.addTab(received);
		tabHost.addTab(drafted);
		tabHost.addTab(canceled);
	}

	/**
	 * Asks OrderDL for the count matching the status and type and returns it as text.
	 */
	public String getOrdersCount(ORDERSTATUS ordertype , ORDERTTYPE orderTypePurchaseOrsale) {
		OrderDL odl = new OrderDL();
		return String.valueOf(odl.getOrderCount(ordertype,orderTypePurchaseOrsale));
	}

	public void addIndicator() {
		if (orderType.equalsIgnoreCase("SALE")) {
			cancelCount = getOrdersCount(ORDERSTATUS.CANCELED, ORDERTTYPE.SALE);
			canceled.setIndicator("Canceled");
		} else {
			cancelCount = getOrdersCount(ORDERSTATUS.CANCELED, ORDERTTYPE.PURCHASE);
			canceled.setIndicator("Canceled");
		}

		if (orderType.equalsIgnoreCase("SALE")) {
			pendingCount = getOrdersCount(ORDERSTATUS.PENDING, ORDERTTYPE.SALE);
			pending.setIndicator("Pending");
		} else {
			pendingCount = getOrdersCount(ORDERSTATUS.PENDING,ORDERTTYPE.PURCHASE);
			pending.setIndicator("Pending");
		}
		// The second tab differs by type: sales count DELIVERED orders and purchases count
		// RECEIVED orders, each with its own label.
		if (orderType.equalsIgnoreCase("SALE")) {
			deliveredCount = getOrdersCount(ORDERSTATUS.DELIVERED, ORDERTTYPE.SALE);
			received.setIndicator("Delivered");
		} else {
			receivedCount = getOrdersCount(ORDERSTATUS.RECEIVED,ORDERTTYPE.PURCHASE);
			received.setIndicator("Recieved");
		}
		if (orderType.equalsIgnoreCase("SALE")) {
			draftedCount = getOrdersCount(ORDERSTATUS.DRAFTED, ORDERTTYPE.SALE);
			drafted.setIndicator("Drafted");
		} else {
			draftedCount = getOrdersCount(ORDERSTATUS.DRAFTED,ORDERTTYPE.PURCHASE);
			drafted.setIndicator("Drafted");
		}
	}
}
