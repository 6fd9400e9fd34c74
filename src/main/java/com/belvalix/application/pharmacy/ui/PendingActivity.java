/*
 * Shows the pending orders of one order type in a list, and lets the user change an order's status
 * or remove it. onCreate fixes the status to PENDING, reads the type from the intent, and starts
 * PharmacyViewTask, which loads the orders from OrderDL off the UI thread and then sets
 * PendingAdaptor on the list. Each row's buttons confirm the change in a dialog, then run
 * UpdateOrderStatusTask, which writes the status locally, sends a request if online, drops the
 * order from the shared map and closes the activity. The map, the order type and the one
 * status-chooser dialog are fields shared by all rows.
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
import android.widget.LinearLayout;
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

public class PendingActivity extends Activity implements View.OnClickListener {
	/**
	 * Filled by PharmacyViewTask in the background, read by the adapter, and shrunk by
	 * UpdateOrderStatusTask on the UI thread; it stays null if loading failed.
	 */
	Orders orders;
	String orderId;
	int pharmacycount;
	ListView lstViewPharmacy;
	PendingAdaptor pendingAdaptor;
	TextView txtOrder;
	ORDERSTATUS orderStatus;
	ORDERTTYPE orderType;
	/**
	 * One dialog reused by every row; each Received button click replaces its content with a
	 * freshly inflated status chooser.
	 */
	Dialog fbuilder  = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_view);
		fbuilder = new Dialog(this);
		txtOrder = (TextView) findViewById(R.id.txtOrder);
		lstViewPharmacy = (ListView) findViewById(R.id.lstViewPharmacy);
		// The screen only ever lists PENDING orders, whatever type is passed in.
		orderStatus = ORDERSTATUS.valueOf("PENDING");
		// The type stays null when the extra is absent; valueOf needs the extra to match a
		// constant name exactly.
		if (getIntent().getStringExtra("ORDERTYPE") != null) {
			orderType = ORDERTTYPE.valueOf(getIntent().getStringExtra("ORDERTYPE"));
		}
		
		PharmacyViewTask pharmacyViewTask = new PharmacyViewTask();
		pharmacyViewTask.execute();
	}

	private class PendingAdaptor extends BaseAdapter implements View.OnClickListener {

		private LayoutInflater mInflater;

		public PendingAdaptor(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * Besides reporting the size, it records it in pharmacycount each time the list asks.
		 */
		public int getCount() {
			pharmacycount = orders.size();
			return orders.size();
		}

		/**
		 * Returns the position itself, not the order; rows fetch their Order straight from the
		 * map.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * A new row is inflated on every call rather than reusing convertView, and the filled
		 * ViewHolder is not kept; the row's tag holds the Order instead.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			if (orders != null) {
				convertView = mInflater.inflate(R.layout.order_custom_view_detail_pending_screen, null);
				ViewHolder holder = new ViewHolder();
					// For SALE orders the other party is a consumer, so the static label is
					// relabelled.
					if (orderType == ORDERTTYPE.SALE) {
						TextView txtStaticSupplier = ((TextView) convertView.findViewById(R.id.txtStaticSupplier));
						txtStaticSupplier.setText("Consumer : ");
					}
					holder.txtPharmacyName = (TextView) convertView.findViewById(R.id.txtPharmacyName);
					holder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
					holder.txtStructure = (TextView) convertView.findViewById(R.id.txtStructure);
					holder.txtDateOfOrder = (TextView) convertView.findViewById(R.id.txtDateOfOrder);
					// Rows follow the iteration order of orders.values(); with three orders,
					// position 2 is the third value that iteration yields.
					final Order order = (Order) orders.values().toArray()[position];
					// The view named txtDate gets the supplier name and txtPharmacyName the
					// delivery date, as the code stands.
					holder.txtDate.setText(order.getSupplierName());
					holder.txtPharmacyName.setText(order.getDateOfDelivery());
					holder.txtStructure.setText(order.getDate());
					
					// Every branch sets the same order_pad background, so first, last, middle and
					// single rows all look alike.
					if (position == 0) {
						if (orders.size() == 1) {
							convertView.setBackgroundResource(R.drawable.order_pad);
						} else {
							convertView.setBackgroundResource(R.drawable.order_pad);
						}
					} else if (position == orders.size() - 1) {
						convertView.setBackgroundResource(R.drawable.order_pad);
					} else {
						convertView.setBackgroundResource(R.drawable.order_pad);
					}
					// Tapping the row body goes to the adapter's onClick, which opens the order's
					// detail screen.
					convertView.setOnClickListener(this);
					convertView.setTag(order);
					final Button btnReceived = (Button) convertView.findViewById(R.id.btnReceived);
					btnReceived.setTag(order);
					// This one listener also serves the chooser rows, because it passes itself to
					// each of them; v.getId() tells the Received button apart from a chosen
					// status.
					btnReceived.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
									// The network check runs on every click, so offline users get
									// an alert before the chooser or any confirmation appears.
									if (CommonUtility.isInternetOn()) {
									if (v.getId() == R.id.btnReceived) {
										final View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.update_order_status, null);
										LinearLayout lblReceived =(LinearLayout) view.findViewById(R.id.lblReceived);
										lblReceived.setOnClickListener(this);
										lblReceived.setTag(v.getTag());
										LinearLayout lblOnHold =(LinearLayout) view.findViewById(R.id.lblOnHold);
										lblOnHold.setOnClickListener(this);
										lblOnHold.setTag(v.getTag());
										// Sale orders are delivered rather than received, so the
										// Received choice is hidden and Delivered is shown.
										if(orderType.name().equalsIgnoreCase("SALE")){
											lblReceived.setVisibility(View.GONE);
											LinearLayout lblDelivered =(LinearLayout) view.findViewById(R.id.lblDelivered);
											lblDelivered.setVisibility(View.VISIBLE);
											lblDelivered.setOnClickListener(this);
											lblDelivered.setTag(v.getTag());
										}
									
										LinearLayout lblCanceled =(LinearLayout) view.findViewById(R.id.lblCanceled);
										lblCanceled.setOnClickListener(this);
										lblCanceled.setTag(v.getTag());
										fbuilder.setContentView(view);
										fbuilder.setTitle("Update Order Status");
										fbuilder.show();
									} else if (v.getId() == R.id.lblReceived) {
											fbuilder.dismiss();
											AlertDialog.Builder altbx = new AlertDialog.Builder(PendingActivity.this);
											altbx.setTitle("Recieved");
											altbx.setMessage("Are you sure that you received the order?");
											altbx.setIcon(android.R.drawable.ic_dialog_alert);
											altbx.setPositiveButton("YES", new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog,int which) 
												{
													// The order comes from the button's tag, the same
													// object also tagged on the chooser rows.
													Order order = (Order) btnReceived.getTag();
													order.setOrderStatus(ORDERSTATUS.RECEIVED);
													UpdateOrderStatusTask updateOrderStatusTask = new UpdateOrderStatusTask();
													updateOrderStatusTask.execute(order);
												}
											});
											altbx.setNegativeButton("NO",new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog,int which) 
												{}
												});
												altbx.show();
										}else if (v.getId() == R.id.lblOnHold) {
													fbuilder.dismiss();
													AlertDialog.Builder altbx = new AlertDialog.Builder(PendingActivity.this);
													altbx.setTitle("On Hold");
													altbx.setMessage("Are you sure that you on hold the order?");
													altbx.setIcon(android.R.drawable.ic_dialog_alert);
													altbx.setPositiveButton("YES", new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog,int which) 
														{
															Order order = (Order) btnReceived.getTag();
															// On Hold is stored as DRAFTED, which takes the
															// order out of the pending list.
															order.setOrderStatus(ORDERSTATUS.DRAFTED);
															UpdateOrderStatusTask updateOrderStatusTask = new UpdateOrderStatusTask();
															updateOrderStatusTask.execute(order);
														}
													});
													altbx.setNegativeButton("NO",new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog,int which) 
														{}
														});
														altbx.show();
												}else if (v.getId() == R.id.lblDelivered) {
													fbuilder.dismiss();
													AlertDialog.Builder altbx = new AlertDialog.Builder(PendingActivity.this);
													altbx.setTitle("Delivered");
													altbx.setMessage("Are you sure that you delivered the order?");
													altbx.setIcon(android.R.drawable.ic_dialog_alert);
													altbx.setPositiveButton("YES", new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog,int which) 
														{
															Order order = (Order) btnReceived.getTag();
															order.setOrderStatus(ORDERSTATUS.DELIVERED);
															UpdateOrderStatusTask updateOrderStatusTask = new UpdateOrderStatusTask();
															updateOrderStatusTask.execute(order);
														}
													});
													altbx.setNegativeButton("NO",new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog,int which) 
														{}
														});
														altbx.show();
												}else if (v.getId() == R.id.lblCanceled) {
													fbuilder.dismiss();
													AlertDialog.Builder altbx = new AlertDialog.Builder(PendingActivity.this);
													altbx.setTitle("Canceled");
													altbx.setMessage("Are you sure that you canceled the order?");
													altbx.setIcon(android.R.drawable.ic_dialog_alert);
													altbx.setPositiveButton("YES", new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog,int which) 
														{
															Order order = (Order) btnReceived.getTag();
															order.setOrderStatus(ORDERSTATUS.CANCELED);
															UpdateOrderStatusTask updateOrderStatusTask = new UpdateOrderStatusTask();
															updateOrderStatusTask.execute(order);
														}
													});
													altbx.setNegativeButton("NO",new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog,int which) 
														{}
														});
														altbx.show();
												} 
									}else{
										openDialog("Internet not available, so you cant update the orderstatus", "NO");
									} 
								} catch (Exception e) {
									e.printStackTrace();
							}
						}
					});

					final Button btnDeleteOrder = (Button) convertView.findViewById(R.id.btnDeleteOrder);
					btnDeleteOrder.setTag(order);
					// Removal deletes the order from local storage, then marks it CANCELED and
					// runs the same update task as a status change.
					btnDeleteOrder.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try{
								if(CommonUtility.isInternetOn()){
									if (v.getId() == R.id.btnDeleteOrder) {
										AlertDialog.Builder altbx = new AlertDialog.Builder(PendingActivity.this);
										altbx.setTitle("Remove");
										altbx.setMessage("You want to remove this order ? ");
										altbx.setIcon(android.R.drawable.ic_dialog_alert);
										altbx.setPositiveButton("YES", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,int which) 
											{
												Order order = (Order) btnDeleteOrder.getTag();
												OrderDL orderDL = new OrderDL();
												try {
													// If this delete throws, the catch below skips the
													// status update, so the row stays in the list.
													orderDL.deleteOrders(order.getOrderId());
													order.setOrderStatus(ORDERSTATUS.CANCELED);
													UpdateOrderStatusTask updateOrderStatusTask = new UpdateOrderStatusTask();
													updateOrderStatusTask.execute(order);
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										});
										altbx.setNegativeButton("NO",new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,int which) {
												
											}
										});
										altbx.show();
									} 
								}else{
									openDialog("Internet not available, so you cant update the orderstatus", "NO");
								}
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					});
				}
				return convertView;
			}

			/**
			 * Hands the tapped Order to ViewOrderActivity through the static
			 * Orders.setEditableOrder, so it must be set before the activity starts.
			 */
			@Override
			public void onClick(View v) {
				Order order = (Order) v.getTag();
				Orders.setEditableOrder(order);
				Intent viewOrderActivityIntent = new Intent(getApplicationContext(), ViewOrderActivity.class);
				startActivity(viewOrderActivityIntent);
			}

			class ViewHolder {
				TextView txtPharmacyName;
				TextView txtDate;
				TextView txtStructure;
				TextView txtDateOfOrder;
			}
		}

	/**
	 * Loads the pending orders of the current type; doInBackground fills the orders field, and
	 * onPostExecute, on the UI thread, either shows them or shows an empty message.
	 */
	class PharmacyViewTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Showing the popup can fail with BadTokenException when the activity's window is no
		 * longer valid; such failures are ignored so loading still runs.
		 */
		protected void onPreExecute() {
			try {
				CustomPopUp.showPopup(PendingActivity.this);
			} catch (WindowManager.BadTokenException e) {
			} catch (Throwable e) {}
		}

		@Override
		protected void onPostExecute(Void result) {
			// Both a failed load (orders null) and an empty result lead to the same "no order"
			// message.
			if (orders != null && orders.size() > 0) {
				pendingAdaptor = new PendingAdaptor(getApplicationContext());
				lstViewPharmacy.setAdapter(pendingAdaptor);
			} else {
				lstViewPharmacy.setVisibility(View.GONE);
				txtOrder.setVisibility(View.VISIBLE);
				txtOrder.setText("You have no order in the list");
			}
			CustomPopUp.hidePopup();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				OrderDL orderDL = new OrderDL();
				// Any exception leaves orders as it was, null on first load, and is only printed.
				orders = orderDL.getOrders(orderStatus, orderType);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * Takes one Order whose status was already set by the caller, stores it, notifies the server,
	 * then updates the list and closes the screen.
	 */
	class UpdateOrderStatusTask extends AsyncTask<Order, Void, Void> {
		// The order to drop from the shown map; removed on the UI thread after the work ends.
		private Order removedOrder;

		protected void onPreExecute() {
			try {
				CustomPopUp.showPopup(PendingActivity.this);
				// The popup cannot be dismissed by the user while the update is in progress.
				CustomPopUp.setCancelable(false);
			} catch (WindowManager.BadTokenException e) {
			} catch (Throwable e) {}
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				CustomPopUp.hidePopup();
				// The order leaves the map here, on the UI thread, so a size of zero means the
				// last pending order was just handled.
				if (removedOrder != null) {
					// The map key is the Integer form of the order id, so the id must convert to
					// an Integer.
					orders.remove(Integer.valueOf(removedOrder.getOrderId()));
					pendingAdaptor.notifyDataSetChanged();
				}
				if (orders.size() == 0) {
					lstViewPharmacy.setVisibility(View.GONE);
					txtOrder.setVisibility(View.VISIBLE);
					txtOrder.setText("Order removed now you have no order in the list");
					txtOrder.setTextSize(14);
				}
				// The activity always closes after an update, whether or not the list became
				// empty; any failure in this block is ignored.
				finish();
			} catch (WindowManager.BadTokenException e) {
			} catch (Throwable e) {}
		}

		@Override
		protected Void doInBackground(Order... order) {
			try {
				OrderDL orderDL = new OrderDL();
				try {
						// orders are keyed by their integer order id; the map is changed in
						// onPostExecute, on the UI thread
						removedOrder = order[0];
						orderDL.updateOrderStatus(order[0]);
						try {
							// The server request is only sent when a connection is available; the
							// local status change is kept either way.
							if (CommonUtility.isInternetOn()) {
								RequestObject requestObject = new RequestObject();
								// The request object is created empty here; RestClient issues a
								// GET that expects JSON.
								RestClient restClient = new RestClient(requestObject);
								restClient.GetRequestJson();
							} else {
								Toast.makeText(getApplicationContext(), "No internet connectivity", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							}
				} catch (Exception e) {
						e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	
	/**
	 * Clicks routed to the activity itself do nothing; rows and buttons use the adapter's own
	 * listeners.
	 */
	@Override
	public void onClick(View v) {
		
	}

	/**
	 * Counts orders of the given status and type through OrderDL and returns the number as text.
	 */
	public String getOrdersCount(ORDERSTATUS orderStatus, ORDERTTYPE orderType) {
		OrderDL orderDL = new OrderDL();
		return String.valueOf(orderDL.getOrderCount(orderStatus, orderType));
	}

	
	 /**
	  * A one-button alert whose button only closes it; used to report that no network is
	  * available.
	  */
	 public void openDialog(String message,String buttonName) 
	  {   
		AlertDialog.Builder altbx = new AlertDialog.Builder(this);
		altbx.setTitle("Alert!");
		altbx.setMessage(message);
	    altbx.setPositiveButton(buttonName, new DialogInterface.OnClickListener() {
	       public void onClick(DialogInterface dialog, int id) {
	    	   dialog.dismiss();
	       }      
	     });
	    altbx.show();
	  }
}
