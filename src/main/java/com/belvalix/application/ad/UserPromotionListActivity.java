/*
 * Shows the user's promotions in a dialog-styled list and lets each one be previewed or refilled
 * through an in-app purchase. onCreate starts a GetUserPromotionsTask through a TaskManager.
 * onTaskComplete swaps the fetched collection into the promotions field, which the inner adapter
 * reads directly, and then refreshes the list. Tapping refill stores that row's promotion in
 * refilPromotion and requests a purchase; BillingHelper later posts to mTransactionHandler, which
 * saves that same promotion with AdPromotionDL, broadcasts and returns to PharmacyHomeActivity. A
 * running task survives rotation through onRetainNonConfigurationInstance and
 * getLastNonConfigurationInstance.
 */
package com.belvalix.application.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norsarix.taskmanager.BaseTask;
import com.norsarix.taskmanager.OnCompleteListener;
import com.norsarix.taskmanager.TaskManager;
import com.norsarix.taskmanager.TaskStatus;
import com.belvalix.app.getmed.R;
import com.belvalix.app.getmed.common.tasks.GetUserPromotionsTask;
import com.belvalix.app.getmed.medicine.businessentity.SearchObject;
import com.belvalix.application.pharmacy.ui.PharmacyHomeActivity;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.inapppurchase.BillingHelper;
import com.belvalix.inapppurchase.BillingService;

public class UserPromotionListActivity extends Activity implements OnCompleteListener
{
	private Context mContext = null;
	TaskManager mAsyncTaskManager;
	/**
	 * Starts empty so the adapter's getCount has a collection to size before the task returns;
	 * onTaskComplete replaces it.
	 */
	Promotions promotions = new Promotions();
	UserPromotionListAdapter userProAdapter;
	MyBroadcastReceiver mReceiver;
	/**
	 * Set when a refill button is tapped and read in mTransactionHandler once the purchase
	 * completes, so it is the only link between those two callbacks.
	 */
	Promotion refilPromotion;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		
		// The theme must be set before super.onCreate and setContentView so the dialog style
		// applies to the inflated layout.
		setTheme(R.style.DialogNoTitle);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_promotion_list);
		mContext = this;
		mAsyncTaskManager = new TaskManager(mContext, this);
		ListView listPromotion = (ListView) findViewById(R.id.listPromotion);
		// Replaces mAsyncTaskManager with one bound to the progress view; the adapter created next
		// only reads promotions when the list asks for rows.
		getUserPromontions();
		userProAdapter = new UserPromotionListAdapter(this);
		listPromotion.setAdapter(userProAdapter);
		
		// start billing service.
		startService(new Intent(this, BillingService.class));
		// mTransactionHandler receives the billing completion, so it is registered here before any
		// refill purchase can start.
		BillingHelper.setCompletedHandler(mTransactionHandler);
		 	 
		// A task retained across rotation is reattached once the screen is built.
		new TaskManager(this, this).handleRetainedTask(getLastNonConfigurationInstance());
	}

	@Override
	protected void onDestroy() {

		BillingHelper.stopService();
		// mReceiver is only non-null after sendPromotionBroadcast has run, so unregistering is
		// skipped otherwise.
		if (mReceiver != null)
			this.unregisterReceiver(mReceiver);
		
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		
	}
	
	/**
	 * Registers a receiver for the action "MyBroadcast" and then sends that same action, so this
	 * activity's own receiver is among those that get it.
	 */
	void sendPromotionBroadcast()
	{
		// Initialize the receiver
		mReceiver = new MyBroadcastReceiver();

		// Register for the broadcast
		this.registerReceiver(mReceiver, new IntentFilter("MyBroadcast"));

		// The intent (create it as you need)
		Intent intent = new Intent();

		// Set your action
		intent.setAction("MyBroadcast");

		// Broadcast!
		sendBroadcast(intent);
	}
	
	@Override
	protected void onPause() {
		
		super.onPause();
	}
	
	@Override
	public void onTaskComplete(BaseTask<?, ?> task)
	{
		// Cancelled tasks are ignored entirely: no list update and no error dialog.
		boolean cancelled = task.isCancelled();
		if (!cancelled)
		{
			try
			{
				if (task.getTaskStatus().getTaskStatus() == TaskStatus.SUCCESS)
				{
					// Only GetUserPromotionsTask results are handled; a successful task of another
					// type has no effect here.
					if (task instanceof GetUserPromotionsTask)
						{
							TextView txtNotFoundMsg = (TextView) findViewById(R.id.txtNotFoundMsg);
							Button btnPromotionCount = (Button) findViewById(R.id.btnPromotionCount);

							if (this.promotions != null)
							{
								this.promotions.clear();
							}
							
							// The adapter reads this field on every call, so reassigning it and
							// then calling notifyDataSetChanged is enough to refresh the list.
							this.promotions = (Promotions) task.get();
					
							// Example: 3 promotions show "Total: 3" and hide the not-found text; a
							// null or empty result shows the plain Total string and the message.
							if(this.promotions != null && this.promotions.size() > 0)
							{
								btnPromotionCount.setText("Total: "+ this.promotions.size());
								txtNotFoundMsg.setVisibility(View.GONE);
							}
							else
							{
								btnPromotionCount.setText(R.string.Total);
								txtNotFoundMsg.setVisibility(View.VISIBLE);
							}
							
							userProAdapter.notifyDataSetChanged();
						
						}

					}
				else
				{
					// Any non-success status shows the task's response message in a non-cancelable
					// dialog whose OK button only dismisses it.
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							this);

					// set title
					alertDialogBuilder.setTitle("Error Occured");

					// set dialog message
					alertDialogBuilder
							.setMessage(
									task.getTaskStatus().getResponseMessage())
							.setCancelable(false)
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener()
									{
										public void onClick(
												DialogInterface dialog, int id)
										{

										}
									}).show();
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}

	}
	
	/**
	 * Reads the outer promotions field directly rather than holding its own copy, and acts as the
	 * click listener for whole rows.
	 */
	public class UserPromotionListAdapter extends BaseAdapter implements View.OnClickListener{

		 private LayoutInflater mInflater;

		  
		 public UserPromotionListAdapter(Context context) {
			 
		   mInflater = LayoutInflater.from(context);
		 }

		 
		 public int getCount() {
			 
			return promotions.size();
		 }

		 
		 public Object getItem(int position) {
			return position;
		 }

		 
		 public long getItemId(int position) {
			return position;
		 }

		 
		 /**
		  * Reuses convertView when the list supplies one and sets every field, tag and listener
		  * again, since a recycled row still carries the previous promotion.
		  */
		 public View getView(int position, View convertView, ViewGroup parent) {
			 
		   if (convertView == null) {
			   
		     convertView = mInflater.inflate(R.layout.user_promotion_list_item,
		       null);
		   }

		   TextView txtProductName = (TextView) convertView.findViewById(R.id.txtProductName);

		   TextView txtSlogan = (TextView) convertView.findViewById(R.id.txtSlogan);

		   TextView txtImpression = (TextView) convertView.findViewById(R.id.txtImpression);
		   
		   TextView txtIsActivated = (TextView) convertView.findViewById(R.id.txtIsActivated);
		   
		   Button btnPreview = (Button)convertView.findViewById(R.id.btnPreview);
		   
		   Button btnRifill = (Button)convertView.findViewById(R.id.btnRifill);
		      
		   if(promotions != null)
		   {
			  // Maps the list position to the position-th element of promotions.values(), so row
			  // order follows that collection's value iteration order.
			  Promotion promotion = (Promotion)promotions.values().toArray()[position];
		 		   
			  if(promotion != null)
			  {
				  // An empty slogan skips setText, leaving whatever text the view already holds.
				  if(!promotion.getPromoSlogan().equalsIgnoreCase(""))
				  {
					  txtSlogan.setText(promotion.getPromoSlogan());
				  }
				  
				  txtProductName.setText(promotion.getProductName());
				  
				  txtImpression.setText(String.valueOf(promotion.getImpressionCount()));
				  
				  if(promotion.isActivated())
				  {
					  txtIsActivated.setText("Active");
				  }
				  else
				  {
					  txtIsActivated.setText("Deactive");
				  }
			  }
			  
			  // The listener reads the promotion from the button's tag at click time, so setting
			  // that tag further down, after the listener, still works.
			  btnRifill.setOnClickListener(new View.OnClickListener() 
			   {
					@Override
					public void onClick(View v) 
					{
						
						// When billing is not supported the tap does nothing.
						if (BillingHelper.isBillingSupported())
						{
			
							
							refilPromotion = (Promotion)v.getTag();
							// The outcome arrives later in mTransactionHandler, which uses the
							// refilPromotion saved just above.
							BillingHelper.requestPurchase(UserPromotionListActivity.this, "promopack_1000");
							
						}
						
					}
			    });
			  
			   convertView.setOnClickListener(this);
			  
			   // The same promotion is tagged on the row and both buttons so each click handler
			   // can recover it from the clicked view.
			   convertView.setTag(promotion);
			   btnPreview.setTag(promotion);
			   btnRifill.setTag(promotion);
			   
			   btnPreview.setOnClickListener(new View.OnClickListener()
			   {

				@Override
				public void onClick(View v) {

					Promotion promotion = (Promotion) v.getTag();

					Intent intent = new Intent(getApplicationContext(), ShowPromotionActivity.class);

					intent.putExtra("PROMOTION", promotion);

					startActivity(intent);
					
				}   
			   });
			   
			   
		   }
		  
		   return convertView;
		 }

		 
		/**
		 * Row clicks open the same preview as btnPreview, passing the tagged promotion as the
		 * PROMOTION extra.
		 */
		public void onClick(View v) {

			Promotion promotion = (Promotion) v.getTag();

			Intent intent = new Intent(getApplicationContext(), ShowPromotionActivity.class);

			intent.putExtra("PROMOTION", promotion);

			startActivity(intent);
			
		}
	 }

	/**
	 * Created with no looper argument during construction on the main thread, so handleMessage
	 * runs there and can show toasts and start activities.
	 */
	public Handler mTransactionHandler = new Handler() {
		
		// Called when a billing transaction completes; refills the selected promotion on purchase
		@Override
		public void handleMessage(Message msg) {
			try {
				
				// The message itself is not read; the result comes from
				// BillingHelper.latestPurchase, and nothing happens unless it exists and reports
				// purchased.
				if(BillingHelper.latestPurchase!=null&&BillingHelper.latestPurchase.isPurchased())
				{
					Toast.makeText(UserPromotionListActivity.this,"Purchase successfull", Toast.LENGTH_SHORT).show();
					
					AdPromotionDL aDl = new AdPromotionDL(UserPromotionListActivity.this);
					
					// A result above zero from insertPromotionAd counts as success; only then does
					// it broadcast and go home.
					if(aDl.insertPromotionAd(refilPromotion)>0)
					{
						Toast.makeText(UserPromotionListActivity.this,"Promotion Refiled",Toast.LENGTH_SHORT).show();
						
						sendPromotionBroadcast();
						
						Intent intent = new Intent(UserPromotionListActivity.this, PharmacyHomeActivity.class);
						// FLAG_ACTIVITY_CLEAR_TOP closes activities above an existing
						// PharmacyHomeActivity in the task instead of stacking a new copy on top.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				}
				
			} catch (Exception e) {
				
			}
		}
	};
	
	@Override
	public Object onRetainNonConfigurationInstance()
	{
		// Hands the manager's running task to the system across a configuration change; onCreate
		// passes it back to handleRetainedTask.
		return mAsyncTaskManager.retainTask();
	}
	
	private void getUserPromontions()
	{	
		SearchObject searchObject = new SearchObject();
		// The task receives a single SearchObject with ID "0" as its only request.
		searchObject.setID("0");
		
		@SuppressWarnings("rawtypes")
		IRequest[] iRequests =  {searchObject};
		
		RelativeLayout rlViewToShowProgress = (RelativeLayout) findViewById(R.id.rlViewToShowProgress);
		// This manager shows progress in rlViewToShowProgress and is the one retained on rotation;
		// the task given to setupTask reports back to onTaskComplete because this activity is the
		// listener.
		mAsyncTaskManager = new TaskManager(this, this, rlViewToShowProgress);
		mAsyncTaskManager.setupTask(new GetUserPromotionsTask(getResources(), iRequests));
	
	}

}
