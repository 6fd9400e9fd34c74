/*
 * Lists the bills held in a static map and opens CreateBillActivity on a tapped bill. onCreate
 * starts a GetUserPromotionsTask. When it succeeds, onTaskComplete refreshes the count, the
 * not-found message and the list from `bills`. Tapping a row or its Preview button sends the bill
 * to CreateBillActivity under the "BILL" extra.
 */
package com.belvalix.application.pharmacy.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsarix.taskmanager.BaseTask;
import com.norsarix.taskmanager.OnCompleteListener;
import com.norsarix.taskmanager.TaskManager;
import com.norsarix.taskmanager.TaskStatus;
import com.belvalix.app.getmed.R;
import com.belvalix.app.getmed.billing.Bill;
import com.belvalix.app.getmed.billing.Bills;
import com.belvalix.app.getmed.common.tasks.GetUserPromotionsTask;
import com.belvalix.app.getmed.medicine.businessentity.SearchObject;
import com.belvalix.application.common.DateUtility;
import com.belvalix.application.service.redclient.IRequest;

public class BillingListActivity extends Activity implements OnCompleteListener {
	/**
	 * Static, so every instance of this activity shares one map, and its contents outlive the
	 * activity itself.
	 */
	static Bills bills=new Bills();
	BillingListAdapter bListAdapter;
	private Context mContext = null;
	TaskManager mAsyncTaskManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Remove title bar
		setTheme(R.style.DialogNoTitle);
		super.onCreate(savedInstanceState);

		// Set the screen content from a layout resource. The resource will be
		// inflated,adding all top-level views to the screen.
		setContentView(R.layout.billing_list);
		mContext = this;
		// Replaced almost at once by the manager that getUserPromontions creates; that one is what
		// gets retained.
		mAsyncTaskManager = new TaskManager(mContext,this);
		ListView listPromotion = (ListView) findViewById(R.id.listPromotion);
		// The fetch is set up before the adapter; the adapter is touched only in onTaskComplete.
		getUserPromontions();
		bListAdapter = new BillingListAdapter(this);
		listPromotion.setAdapter(bListAdapter);
		// A task retained across rotation is reattached once the screen is built.
		new TaskManager(this, this).handleRetainedTask(getLastNonConfigurationInstance());
	}

	/**
	 * Ignores cancelled tasks; failures show the response message in an alert, and exceptions are
	 * printed.
	 */
	@Override
	public void onTaskComplete(BaseTask<?, ?> task) {
		if (!task.isCancelled()) {
			try {
				if (task.getTaskStatus().getTaskStatus() == TaskStatus.SUCCESS) {
					if (task instanceof GetUserPromotionsTask) {
						TextView txtNotFoundMsg = (TextView) findViewById(R.id.txtNotFoundMsg);
						Button btnPromotionCount = (Button) findViewById(R.id.btnPromotionCount);
						// The list is the bills CreateBillActivity keeps, not the task's promotions.
						// A null or empty result shows the plain Total string and the not-found
						// message.
						if (bills!=null && bills.size() > 0) {
							btnPromotionCount.setText("Total: " + bills.size());
							txtNotFoundMsg.setVisibility(View.GONE);
						} else {
							btnPromotionCount.setText(R.string.Total);
							txtNotFoundMsg.setVisibility(View.VISIBLE);
						}
						bListAdapter.notifyDataSetChanged();
					}
				} else {
					new AlertDialog.Builder(this)					
							.setTitle("Error Occured")
							.setMessage(
									task.getTaskStatus().getResponseMessage())
							.setCancelable(false)
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog, int id) {
										}
									}).show();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// onCreate always assigns the manager, so it is non-null here.
		return mAsyncTaskManager.retainTask();
	}

	private void getUserPromontions() {
	
		// Only the id, "0", is set on the request.
		SearchObject searchObject = new SearchObject();
		searchObject.setID("0");
		IRequest[] iRequests = new IRequest[] { searchObject };
		RelativeLayout rlViewToShowProgress = (RelativeLayout) findViewById(R.id.rlViewToShowProgress);
		mAsyncTaskManager = new TaskManager(this, this,
				rlViewToShowProgress);
		mAsyncTaskManager.setupTask(new GetUserPromotionsTask(getResources(),
				iRequests));
				
	}

	public class BillingListAdapter extends BaseAdapter implements View.OnClickListener {

		private LayoutInflater mInflater;

		public BillingListAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.billing_list_item, null);
			}
			TextView txtProductName = (TextView) convertView.findViewById(R.id.txtProductName);
			TextView txtSlogan = (TextView) convertView.findViewById(R.id.txtSlogan);
			TextView txtImpression = (TextView) convertView.findViewById(R.id.txtImpression);
			TextView txtIsActivated = (TextView) convertView.findViewById(R.id.txtIsActivated);			
			Button btnPreview = (Button) convertView.findViewById(R.id.btnPreview);
			Button btnRifill = (Button) convertView.findViewById(R.id.btnRifill);
			
			if (bills != null) {
				// The row is picked by position from the map's values in iteration order; getCount
				// keeps position below bills.size().
				Bill Bill = (Bill) bills.values().toArray()[position];
				if (Bill != null) {
					// The slogan is set only when the bill's name is not empty; the name must not
					// be null.
					if (!Bill.getName().equalsIgnoreCase("")) {
						txtSlogan.setText(Bill.getName());
					}
					
					// Bill dates are held in milliseconds and turned into text by DateUtility. The
					// impression field shows the number of billing items.
					txtProductName.setText(DateUtility.getDateFromMilliseconds(Bill.getDate()));
					txtImpression.setText(String.valueOf(Bill.getBillingItems().size()));
				}
				convertView.setOnClickListener(this);
				convertView.setTag(Bill);
				btnPreview.setTag(Bill);
				btnRifill.setTag(Bill);
				// Preview opens the same screen as tapping the row.
				btnPreview.setOnClickListener(new View.OnClickListener() 
				{
					
					@Override
					public void onClick(View v) {
						Bill Bill =(Bill) v.getTag();
						Intent i = new Intent(getApplicationContext(), CreateBillActivity.class);
						i.putExtra("BILL",Bill);
						startActivity(i);
					}
				});
			}
			return convertView;
		}

		@Override
		public int getCount() {
			// Reads the static map directly, so the count matches getView's indexing.
			return bills.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public void onClick(View v) {
			// The bill comes from the row's tag and is passed whole in the intent.
			Bill Bill =(Bill) v.getTag();
			Intent i = new Intent(getApplicationContext(), CreateBillActivity.class);
			i.putExtra("BILL",Bill);
			startActivity(i);

			
		}
	}	
}
