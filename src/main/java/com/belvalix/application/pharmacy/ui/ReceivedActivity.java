/*
 * Shows the orders held in the local order store for one status and one order type, and lets the
 * user open or cancel each one. Each onResume reads the type from the launching Intent, picks
 * DELIVERED for SALE and RECEIVED otherwise, and runs PharmacyViewTask. That task loads the orders
 * off the UI thread, then either binds a new OrderAdaptor or shows an empty-list message. The
 * shared orders map feeds the adapter by position. Tapping a row opens ViewOrderActivity, while
 * the delete button, once online and confirmed, removes the order and runs UpdateOrderStatusTask.
 */
package com.belvalix.application.pharmacy.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belvalix.app.getmed.R;
import com.belvalix.app.getmed.common.enums.ORDERSTATUS;
import com.belvalix.app.getmed.common.enums.ORDERTTYPE;
import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.pharmacy.businessentity.Order;
import com.belvalix.application.pharmacy.businessentity.Orders;
import com.belvalix.application.pharmacy.databaselayer.OrderDL;
import com.belvalix.application.service.redclient.RequestObject;
import com.belvalix.application.service.redclient.RestClient;

/**
 * Displays the list of orders the supplier has received.
 */
public class ReceivedActivity extends Activity{   

	TextView txtOrder;
	OrderAdaptor orderAdaptor;
	ListView lstViewPharmacy ;
	/**
	 * Map of the shown orders, keyed by order id; written on the UI thread by
	 * PharmacyViewTask.onPostExecute and the delete handler, and read by the adapter.
	 */
	Orders orders;
	ORDERTTYPE orderType ;
	ORDERSTATUS orderStatus;
	/**
	 * Set to the row count on every getCount call.
	 */
	int pharmacycount;

	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_view);
		txtOrder=(TextView)findViewById(R.id.txtOrder);
		lstViewPharmacy = (ListView) findViewById(R.id.lstViewPharmacy);	
	}

	@Override
	protected void onResume() {
		super.onResume();
		// RECEIVED is the default; the SALE check below replaces it.
		orderStatus = ORDERSTATUS.valueOf("RECEIVED");
		// The launching Intent must carry an ORDERTYPE extra naming an ORDERTTYPE constant, since
		// Enum.valueOf throws for a missing or unknown name.
		orderType = ORDERTTYPE.valueOf(getIntent().getStringExtra("ORDERTYPE"));
		if(orderType == ORDERTTYPE.SALE)orderStatus = ORDERSTATUS.DELIVERED;
		// Runs on every resume, so coming back from ViewOrderActivity reloads the list.
		new PharmacyViewTask().execute();
	}

	
	/**
	 * Does nothing; row and button clicks are handled by listeners set in the adapter.
	 */
	public void onClick(View view){
		
	}

	/**
	 * Shows a one-button alert whose button only dismisses it.
	 */
	public void openDialog(String message, String positiveButton) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle("Alert!");
		alertDialog.setMessage(message);
		alertDialog.setPositiveButton(positiveButton,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		alertDialog.show();
	}

	/**
	 * Description:This class is mainly used to Display Received Order List.
	 * Displayed item by item.
	 */
	private class OrderAdaptor extends BaseAdapter implements View.OnClickListener {
		private LayoutInflater mInflater;		
		public OrderAdaptor(Context c){
			mInflater = LayoutInflater.from(c);
		}

		/**
		 * A new row is inflated on every call instead of reusing convertView; when orders is null,
		 * convertView is returned as passed in.
		 */
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (orders!=null)
			{		
				convertView = mInflater.inflate(R.layout.order_custom_view_detail_received_screen,null);
				ViewHolder holder = new ViewHolder();
				holder.txtPharmacyName = (TextView)convertView.findViewById(R.id.txtPharmacyName);
				holder.txtDate=(TextView)convertView.findViewById(R.id.txtDate);
				holder.txtStructure = (TextView)convertView.findViewById(R.id.txtStructure);
				holder.txtDateOfOrder = (TextView)convertView.findViewById(R.id.txtDateOfOrder);
				// values().toArray() copies the map on each call, and position indexes that copy
				// in the map's iteration order, e.g. position 2 is the third value.
				Order order = (Order)orders.values().toArray()[position];
				// The views are filled crosswise: txtDate gets the supplier name, txtPharmacyName
				// the delivery date and txtStructure the order date, while txtDateOfOrder is
				// looked up but left unset.
				holder.txtDate.setText(order.getSupplierName());				
				holder.txtPharmacyName.setText(order.getDateOfDelivery());
				holder.txtStructure.setText(order.getDate());
								
				// Every branch picks order_pad, so first, last and middle rows share one
				// background.
				if(position == 0)
				{
					if(orders.size() == 1)
					{
						convertView.setBackgroundResource(R.drawable.order_pad);
					}
					else{
						convertView.setBackgroundResource(R.drawable.order_pad);
					}
				}
				else if(position == orders.size()-1)
				{
					convertView.setBackgroundResource(R.drawable.order_pad);
				}
				else{
					convertView.setBackgroundResource(R.drawable.order_pad);
				}
				convertView.setOnClickListener(this);
				// The row's tag holds its order so the adapter's onClick can read it back.
				convertView.setTag(order); 
							
				
				final Button btnDeleteOrder=(Button)convertView.findViewById(R.id.btnDeleteOrder);
				// The confirm handler reads the order back from this tag rather than from
				// position.
				btnDeleteOrder.setTag(order);
				btnDeleteOrder.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
					
						try{
							// Connectivity is checked before the confirmation appears; when
							// offline, only an alert is shown and nothing is changed.
							if(CommonUtility.isInternetOn())
							{
								if (view.getId() == R.id.btnDeleteOrder){
									AlertDialog.Builder alert = new AlertDialog.Builder(ReceivedActivity.this);
									alert.setTitle("Remove");
									alert.setMessage("You want to remove this order ? ");
									alert.setIcon(android.R.drawable.ic_dialog_alert);
									alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
										
										public void onClick(DialogInterface dialog, int which) {
											Order order = (Order)btnDeleteOrder.getTag(); 
											OrderDL orderDL  = new OrderDL();
											try {											
												// The local record is deleted first; the status is
												// then set to CANCELED, the order is removed from the
												// in-memory map and handed to the background task.
												orderDL.deleteOrders(order.getOrderId());
												order.setOrderStatus(ORDERSTATUS.CANCELED);
												ReceivedActivity.this.orders.remove(order.getOrderId());
												// The row vanishes at once, before the background
												// task has finished.
												orderAdaptor.notifyDataSetChanged();
												UpdateOrderStatusTask updateOrderStatusTask = new UpdateOrderStatusTask();
												updateOrderStatusTask.execute(order);										
											} catch (Exception e) {
												e.printStackTrace();
												
											}						
										}
									});
									alert.setNegativeButton("No", new DialogInterface.OnClickListener() {	
										public void onClick(DialogInterface dialog, int which) {
										
										}
									});
									alert.show();
								}
							}
							else
							{
								openDialog("Internet not available, so you cant update the orderstatus","Ok");
							}
						}
						catch(Exception e)
						{
							
						}
					}
				});
			}
			return convertView;
		}

		public int getCount() {
			// Assumes orders is non-null, which holds because an adapter is created only after a
			// non-empty load.
			pharmacycount = orders.size();
			return orders.size();
		}

		public Object getItem(int position) {
			// Returns the position itself, not the order.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			TextView txtPharmacyName;
			TextView txtDate;
			TextView txtStructure;
			TextView txtDateOfOrder;
		}

		public void onClick(View view) {
		
			Order order=(Order)view.getTag();
			// The tapped order reaches ViewOrderActivity through the static
			// Orders.setEditableOrder, not through the Intent.
			Orders.setEditableOrder(order);    
			Intent viewOrderActivityIntent=new Intent(getApplicationContext(),ViewOrderActivity.class);
			startActivity(viewOrderActivityIntent);						
		}
	}

	/**
	 * Loads the orders for the current status and type while a non-cancelable spinner dialog is
	 * shown.
	 */
	class PharmacyViewTask extends AsyncTask<Void, Void, Void>
	{
		private Dialog custDialog; 
		// The load result, handed to the field that the adapter reads only in onPostExecute.
		private Orders loadedOrders;
		protected void onPreExecute() 
		{  
			// Seeding with the current map means a load that throws leaves the previous list in
			// place when onPostExecute copies it back.
			loadedOrders = orders;
			ProgressBar progressBar= new ProgressBar(ReceivedActivity.this,null,android.R.attr.progressBarStyleSmall);
			custDialog= new Dialog(ReceivedActivity.this,R.style.DialogTheme);		
			custDialog.addContentView(progressBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			custDialog.setCancelable(false);
			try{
				// show() can fail if the activity window is gone; the error is ignored and the
				// load still runs.
				custDialog.show();
			}
			catch (WindowManager.BadTokenException e) {}
			catch (Throwable e) {}      
		}

		protected void onPostExecute(Void flags)  
		{	
			orders = loadedOrders;
			if(orders!=null&&orders.size()>0)
			{
				// A fresh adapter is made on each non-empty load; the delete handler and
				// UpdateOrderStatusTask use this field.
				orderAdaptor  = new OrderAdaptor(getApplicationContext());	
				lstViewPharmacy.setAdapter(orderAdaptor);
				lstViewPharmacy.setVisibility(View.VISIBLE);
				txtOrder.setVisibility(View.GONE);
			}
			else
			{
				lstViewPharmacy.setVisibility(View.GONE);
				txtOrder.setVisibility(View.VISIBLE);
				txtOrder.setText("You have no order in the list");				
			}			
			// Guarded because show() in onPreExecute may have failed.
			if(custDialog != null && custDialog.isShowing())
				custDialog.dismiss();
		}

		@Override
		protected Void doInBackground(Void... params) {

			try
			{			 
				OrderDL orderDL = new OrderDL();
				// Uses orderStatus and orderType as set by onResume just before execute.
				loadedOrders = orderDL.getOrders(orderStatus,orderType);		
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

			return null;
		}
	}

	/**
	 * Writes a canceled order's status to the local store and, when online, sends a request
	 * through RestClient, then refreshes the list.
	 */
	class UpdateOrderStatusTask extends AsyncTask<Order, Void, Void>{
		private Dialog custDialog; 
		protected void onPreExecute() {  
			ProgressBar progressBar= new ProgressBar(ReceivedActivity.this,null,android.R.attr.progressBarStyleSmall);
			custDialog= new Dialog(ReceivedActivity.this,R.style.DialogTheme);		
			custDialog.addContentView(progressBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			custDialog.setCancelable(false);
			try{
				custDialog.show();
			}
			catch (WindowManager.BadTokenException e) {}
			catch (Throwable e) {}      
		}

		protected void onPostExecute(Void flags){  

			try{
				if(custDialog != null && custDialog.isShowing())custDialog.dismiss();
				// The adapter re-reads orders, which was already shrunk on the UI thread. This
				// relies on orderAdaptor having been created by an earlier non-empty load.
				orderAdaptor.notifyDataSetChanged();
				// Once the last order is removed, the list gives way to the empty message.
				if(orders.size() == 0){
					lstViewPharmacy.setVisibility(View.GONE);
					txtOrder.setVisibility(View.VISIBLE);
					txtOrder.setText("Order removed now you have no order in the list");
					txtOrder.setTextSize(14);
				}
			}
			catch (WindowManager.BadTokenException e) {}
			catch (Throwable e) {}  

		}		

		@Override
		protected Void doInBackground(Order... orders) {
		
			try{
				OrderDL odl = new OrderDL();
				try{
					// orders here is the varargs parameter; the activity's map, keyed by order id,
					// is updated on the UI thread before this task runs.
					odl.updateOrderStatus(orders[0]);
					
					try{
						// Connectivity is checked again, as it may have changed since the
						// confirmation.
						if(CommonUtility.isInternetOn())
						{
							RequestObject rObject = new RequestObject();
							// Sends a RequestObject with its default contents; the response is not
							// read here.
							new RestClient(rObject).GetRequestJson();
						}
						else
							Toast.makeText(getApplicationContext(), "Internet is not available", Toast.LENGTH_SHORT).show();
						
					}
					catch(Exception e){
						e.printStackTrace();
					}
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}
			catch(Exception e){
				e.printStackTrace();
			}
			return null;
		}
	}
}
