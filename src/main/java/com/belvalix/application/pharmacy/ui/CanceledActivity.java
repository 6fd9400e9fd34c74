/*
 * Lists the canceled orders of the order type named by the launching intent's "ORDERTYPE" extra,
 * and lets the user open or remove each one. Every resume reloads the orders through OrderDL in a
 * background task, shows a popup while it runs, and then either binds a fresh adapter over the
 * shared orders map or shows an empty-list message. Tapping a row hands its order to
 * ViewOrderActivity. A row's delete button asks for confirmation, then deletes the order through
 * OrderDL, drops it from the map and refreshes the list. It then starts a second task that updates
 * the order's status and, when the network is on, sends a REST request. The orders field is read
 * by the adapter and replaced or shrunk by the load result and the delete handler, all on the UI
 * thread.
 */
package com.belvalix.application.pharmacy.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvalix.app.getmed.R;
import com.belvalix.app.getmed.common.enums.ORDERSTATUS;
import com.belvalix.app.getmed.common.enums.ORDERTTYPE;
import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.common.CustomPopUp;
import com.belvalix.application.pharmacy.businessentity.Order;
import com.belvalix.application.pharmacy.businessentity.Orders;
import com.belvalix.application.pharmacy.databaselayer.OrderDL;
import com.belvalix.application.service.redclient.RequestObject;
import com.belvalix.application.service.redclient.RestClient;

public class CanceledActivity extends Activity
{
	ListView lstViewPharmacy;
	ORDERTTYPE orderType;
	ORDERSTATUS orderStatus;
	AirportAdaptor orderAdaptor;
	int pharmacycount;
	Orders orders;
	TextView txtOrder;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_view);
		
		txtOrder=(TextView)findViewById(R.id.txtOrder);
		lstViewPharmacy=(ListView)findViewById(R.id.lstViewPharmacy);
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		// valueOf throws IllegalArgumentException if the enum has no constant with exactly this
		// name.
		orderStatus = ORDERSTATUS.valueOf("CANCELED");
		// If the intent has no "ORDERTYPE" extra, getStringExtra returns null and Enum.valueOf
		// throws NullPointerException, so the extra is required.
		orderType = ORDERTTYPE.valueOf(getIntent().getStringExtra("ORDERTYPE"));
		// The load runs on every resume, not only in onCreate, so returning from ViewOrderActivity
		// shows the current data.
		new PharmacyViewTask().execute();
	}
	
	public void onClick(View v)
	{
		
	}
	
	private class AirportAdaptor extends BaseAdapter implements OnClickListener
	{
	    private LayoutInflater mInflater;
		
		public AirportAdaptor(Context ctx)
		{
			mInflater = LayoutInflater.from(ctx);
		}
		
		public int getCount()
		{
			// As a side effect each count query records the current map size in pharmacycount;
			// rows correspond one-to-one with the map's values.
			CanceledActivity.this.pharmacycount = CanceledActivity.this.orders.size();
			return orders.size();
		}

		public Object getItem(int i)
		{
			return i;
		}

		public long getItemId(int i)
		{
			return i;
		}
		
		public View getView(int position, View convertView, ViewGroup parent)
		{
	    	if(orders != null)
	        {
	    		 // A new row is inflated on every call and the passed convertView is replaced, so
	    		 // no row state carries over between positions.
	    		 convertView = mInflater.inflate(R.layout.order_custom_view_detail_canceled_screen, null);
	    		 ViewHolder holder = new ViewHolder();
	    		 holder.txtPharmacyName = (TextView) convertView.findViewById(R.id.txtPharmacyName);
	    		 holder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
	    		 holder.txtStructure = (TextView) convertView.findViewById(R.id.txtStructure);
	    		 holder.txtDateOfOrder = (TextView) convertView.findViewById(R.id.txtDateOfOrder);
	    		     
	    		 // The position indexes the map's values in iteration order; with three orders,
	    		 // position 2 is the third value, and the array is rebuilt for every row.
	    		 final Order order = (Order)orders.values().toArray()[position];
	    		 // The supplier name goes into the view with id txtDate, the delivery date into
	    		 // txtPharmacyName and the order date into txtStructure.
	    		 holder.txtDate.setText(order.getSupplierName());
	    		 holder.txtPharmacyName.setText(order.getDateOfDelivery());
	    		 holder.txtStructure.setText(order.getDate());
	    		 
	    		 // Every branch, whether first, last, single or middle row, applies the same
	    		 // order_pad drawable.
	    		 if(position == 0)
	             {
	                 if(orders.size() == 1)
	                 {
	                	 convertView.setBackgroundResource(R.drawable.order_pad);
	                 }
	                 else
	                 {
	                	 convertView.setBackgroundResource(R.drawable.order_pad);
	                 }
	             }
	             else
	             {
	                 if(position == orders.size()-1)
	                 {
	                	 convertView.setBackgroundResource(R.drawable.order_pad);
	                 }
	                 else
	                 {
	                	 convertView.setBackgroundResource(R.drawable.order_pad);
	                 }
	             }
	    		 
	    		 convertView.setOnClickListener(this);
	    		 // The row's tag carries the order so the adapter's onClick can recover it without
	    		 // a position lookup.
	    		 convertView.setTag(order);
	    		 
	    		 final Button btnDeleteOrder = (Button)convertView.findViewById(R.id.btnDeleteOrder);
	    		 // The button keeps its own reference to the order, which the YES handler reads
	    		 // back when the user confirms.
	    		 btnDeleteOrder.setTag(order);
	    		 
	    		 btnDeleteOrder.setOnClickListener(new OnClickListener()
	    		 {
					
					public void onClick(View v)
					{
						 if(v.getId() == R.id.btnDeleteOrder)
						 {
							AlertDialog.Builder alert = new AlertDialog.Builder(CanceledActivity.this);
							alert.setTitle("Remove");
							alert.setMessage("You want to remove this order ? ");
							alert.setIcon(android.R.drawable.ic_dialog_alert);
							alert.setPositiveButton("YES", new DialogInterface.OnClickListener()
			 				{
								
								public void onClick(DialogInterface dialog, int which)
								{
									// This reads the order from the button's tag at confirmation
									// time, not the variable captured when the row was built.
									final Order order = (Order) btnDeleteOrder.getTag();
									OrderDL orderDL = new OrderDL();
									try
									{
										// The order is removed from local storage first and then
										// marked CANCELED. It leaves the in-memory map here on the
										// UI thread; its status update happens in the background task.
										orderDL.deleteOrders(order.getOrderId());
										// If deleteOrders throws, the status change, map removal
										// and update task are all skipped and the exception is
										// only printed.
										order.setOrderStatus(ORDERSTATUS.CANCELED);
										// The map is keyed by order id; after removal,
										// notifyDataSetChanged makes getCount and getView see the
										// smaller map.
										orders.remove(order.getOrderId());
										orderAdaptor.notifyDataSetChanged();
										UpdateOrderStatusTask updateOrderStatusTask = new UpdateOrderStatusTask();
										updateOrderStatusTask.execute(order);
									}
									catch(Exception e)
									{
										e.printStackTrace();
									}
								}
							});
							alert.setNegativeButton("NO", new DialogInterface.OnClickListener() 
							{
								public void onClick(DialogInterface dialog, int which)
								{
									
								}
							});
							alert.show();
						}
					}
				});
	         }
	    	
			  return convertView;
		}
	
	
		@Override
		public void onClick(View v) 
		{
			// The tag was set in getView, so it is always the Order shown in that row.
			Order order = (Order)v.getTag();
			// The order reaches ViewOrderActivity through Orders rather than as an intent extra.
			Orders.setEditableOrder(order);
			Intent intent = new Intent(getApplicationContext(), ViewOrderActivity.class);
			startActivity(intent);
		}
		
		
		class ViewHolder
	    {
			TextView txtPharmacyName;
	    	TextView txtDate;
	    	TextView txtStructure;
	    	TextView txtDateOfOrder;
	    }
	}
	
	
	
	
	class PharmacyViewTask extends AsyncTask<Void, Void, Void>
	{
		// The load result, handed to the field that the adapter reads only in onPostExecute.
		private Orders loadedOrders;

		@Override
		protected void onPreExecute()
		{
			// The result starts as the current map, so if getOrders throws, onPostExecute
			// reassigns the previous map instead of leaving it null.
			loadedOrders = orders;
			try
			{
				// Popup failures, such as BadTokenException when the window can't show it, are
				// swallowed so the load still runs.
				CustomPopUp.showPopup(CanceledActivity.this);
			} 
			catch (WindowManager.BadTokenException e) 
			{
				
			}
			catch(Throwable e)
			{
				
			}
		}
		
		@Override
		protected void onPostExecute(Void result) 
		{
			orders = loadedOrders;
    		
			// A null map and an empty map both lead to the message instead of the list.
			if(orders != null && orders.size() > 0)
			{
				// Each completed load creates a new adapter that inflates rows with the
				// application context.
				orderAdaptor = new AirportAdaptor(CanceledActivity.this.getApplicationContext());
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
            // The popup is hidden in both branches.
            CustomPopUp.hidePopup();
		}
		
		@Override
		protected Void doInBackground(Void... params) 
		{
			try
			{
				OrderDL orderDL = new OrderDL();
				// Runs off the UI thread; onPostExecute hands the result to the shared field that
				// the adapter reads.
				loadedOrders = orderDL.getOrders(orderStatus,orderType);
			}
			catch(Exception e)
			{
				// After a failure the field keeps the map it held before the load started.
				e.printStackTrace();
			}
			return null;
		}
	}
	

	
	/**
	 * Takes one order as its first vararg, shows the popup, saves the order's status and
	 * optionally contacts the server.
	 */
	class UpdateOrderStatusTask extends AsyncTask<Order, Void, Void>
	{
		@Override
		protected void onPreExecute()
		{
			try
			{
				CustomPopUp.showPopup(CanceledActivity.this);
			} 
			catch (WindowManager.BadTokenException e) 
			{
				
			}
			catch(Throwable e)
			{
				
			}
		}
		
		@Override
		protected void onPostExecute(Void result) 
		{
    		try
    		{
    			// Any exception from hiding the popup or updating the views is swallowed here.
    			CustomPopUp.hidePopup();
    			orderAdaptor.notifyDataSetChanged();
    			// When the removed order was the last one, the list is swapped for a message;
    			// setTextSize(14) is in scaled pixels.
    			if(orders.size() == 0)
	    		{
	    			lstViewPharmacy.setVisibility(View.GONE);
					txtOrder.setVisibility(View.VISIBLE);
					txtOrder.setText("Order removed now you have no order in the list");
					txtOrder.setTextSize(14);
	    		}
    		}
    		catch (WindowManager.BadTokenException e) 
			{
				
			}
			catch(Throwable e)
			{
				
			}
		}
		
		@Override
		protected Void doInBackground(Order... order) 
		{
			try
			{
				OrderDL orderDL = new OrderDL();
				try
				{
					
					// The order was already removed from the map on the UI thread before this
					// task started.
					orderDL.updateOrderStatus(order[0]);
					
					try
					{
						// The request goes out only when CommonUtility.isInternetOn() reports a
						// connection; the RequestObject is sent as constructed, with no fields set
						// here.
						if(CommonUtility.isInternetOn())
						{
							RequestObject requestObject = new RequestObject();
							new RestClient(requestObject).GetRequestJson();
						}
						else
						{
							Toast.makeText(getApplicationContext(), "No internet connectivity", Toast.LENGTH_SHORT).show();
						}
					}
					catch(Exception e)
					{
						// A failed REST call is caught here, after the status update has already
						// been saved.
						e.printStackTrace();
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			return null;
		}
	}
}
