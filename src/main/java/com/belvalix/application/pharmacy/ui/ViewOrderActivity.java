/*
 * Shows one order: its medicines in a list with a comments footer, a Supplier or Consumer label,
 * the medicine count and the delivery date. The order normally comes from the static Orders
 * selection. When the launching intent carries a GCMNOTIFICATION extra, the notification's order
 * replaces it, loaded from the local database or fetched over REST and saved first. The
 * full-detail button builds and shows a pharmacy dialog, then GetPharmacyDetailTask fetches that
 * pharmacy in the background. The task fills the dialog's text views, which the click stores in
 * activity fields, so they must be assigned before the task starts.
 */
package com.belvalix.application.pharmacy.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belvalix.app.getmed.R;
import com.belvalix.app.getmed.common.enums.ORDERSTATUS;
import com.belvalix.app.getmed.common.enums.ORDERTTYPE;
import com.belvalix.app.getmed.medicine.businessentity.GcmNotification;
import com.belvalix.app.getmed.medicine.businessentity.Medicine;
import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.pharmacy.businessentity.Order;
import com.belvalix.application.pharmacy.businessentity.Orders;
import com.belvalix.application.pharmacy.businessentity.Pharmacies;
import com.belvalix.application.pharmacy.businessentity.Pharmacy;
import com.belvalix.application.pharmacy.databaselayer.OrderDL;
import com.belvalix.application.pharmacy.databaselayer.PharmacyDatabaseHelper;
import com.belvalix.application.service.redclient.RequestObject;
import com.belvalix.application.service.redclient.RequestTypeName;
import com.belvalix.application.service.redclient.ResponseObject;
import com.belvalix.application.service.redclient.RestClient;

public class ViewOrderActivity extends Activity implements View.OnClickListener {
	

	OrderDetailAdapter  orderDetailAdapter;
	ListView 		    lstViewOrderedMedicine;
	View 				footer;
	EditText			edtAddComment;
	TextView 			txtOrder ;
	/**
	 * Order being displayed; read by the adapter and by GetPharmacyDetailTask, so both depend on
	 * it staying the same object while the screen is open.
	 */
	Order				editableOrder;
	
	/**
	 * Written by GetPharmacyDetailTask on its worker thread and read in its onPostExecute.
	 */
	Pharmacy pharmacy;
	TextView txtPharmacyName;
	TextView txtPharmacyPhoneNo;
	TextView txtPharmacyEmail;
	TextView txtAddressLine1;
	TextView txtAddressLine2AndCity;
	TextView txtPharmacyStateAndCountry;
	TextView txtInOurNetwork;
	/**
	 * Rebuilt on every full-detail click and kept as a field so the pharmacy task can set its
	 * title after loading.
	 */
	AlertDialog.Builder builder;
	Button btnMedicineCount ;
	TextView txtorderStatus;
	ORDERSTATUS orderStatus;
	int orderId;
	/**
	 * city, state and country are filled in the background only once a pharmacy has been received.
	 */
	String city;
	String state;
	String country;
	Orders orders;
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_view_details);
		// Keeps the keyboard closed on entry even though the footer holds an EditText.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        txtOrder 			= (TextView)findViewById(R.id.txtOrder);
        
        //To get selected order from static Orders collection
        editableOrder = Orders.getEditableOrder();
        
        // Called after the static lookup, so an order from a notification overrides the selected
        // one.
        byGcmNotification();
        footer = getLayoutInflater().inflate(R.layout.estimated_price_list_footer, null);
        edtAddComment = (EditText)footer.findViewById(R.id.edtAddComment);
        TextView txtAddComment = (TextView)footer.findViewById(R.id.txtAddComment);
        
        lstViewOrderedMedicine 	= (ListView)findViewById(R.id.lstAsd);
        
        //To add footer in listView
        lstViewOrderedMedicine.addFooterView(footer, null, false);  
        //To get adapter to bind the data with listView
        orderDetailAdapter   = new OrderDetailAdapter(this);
        
        TextView txtOrderId 		= (TextView)findViewById(R.id.txtOrderId);
        Button   btnFullDetail      = (Button)findViewById(R.id.btnFullDetail);
        TextView txtSupplierOrConsumer = (TextView)findViewById(R.id.txtSupplierOrConsumer);
        btnFullDetail.setOnClickListener(this);
        TextView txtSupplier     	  = (TextView)findViewById(R.id.txtSupplier);//selected supplier's name
        btnMedicineCount = (Button)findViewById(R.id.btnMedicineCount);//total medicine in order
        
        // Only a loaded order with a non-zero id fills the screen; otherwise the adapter is never
        // attached, so getCount, which dereferences editableOrder, is not called by the list.
        if (editableOrder != null && editableOrder.getOrderId()!=0) {
        	txtAddComment.setText("Comments From"+"\n"+editableOrder.getSupplierName());
        	// Existing comments are shown read-only; without them the field stays editable.
        	if (editableOrder.getComments()!=null) {
				edtAddComment.setText(editableOrder.getComments());
				edtAddComment.setEnabled(false);
        	}
        	
			lstViewOrderedMedicine.setAdapter(orderDetailAdapter);
			
			//To set label of pharmacy either consumer or supplier
			if(editableOrder.getOrderType() == ORDERTTYPE.SALE){
				txtSupplierOrConsumer.setText("Consumer :");
			}
			else{
				txtSupplierOrConsumer.setText("Supplier :");
				}
			//To set number of medicines in order
			btnMedicineCount.setText("Total:"+String.valueOf(editableOrder.getMedicines().size()));
			
			//To set Supplier's Name
			txtSupplier.setText(editableOrder.getSupplierName().toString());
			
			//To set date of delivery
				txtOrderId.setText(editableOrder.getDateOfDelivery());
			}
	
		
	}
	@Override
	public void onClick(View v) {
		
		if ((v != null)) {
			
			// btnFullDetail is the only id handled; any other view falls through to default.
			switch (v.getId()) {
			
			case R.id.btnFullDetail:
				
				    if (editableOrder == null) {
				    	break;
				    }
				    // A click with a null order never reaches this point.
				    builder 			  = new AlertDialog.Builder(this);
					builder.setTitle(editableOrder.getSupplierName());
					LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
					View view = inflater.inflate(R.layout.custom_pharmacy_full_detail, null);
					builder.setView(view);
					
					// Stored in fields because onPostExecute of the task writes into these views
					// after the dialog is already on screen.
					txtPharmacyName = (TextView) view
							.findViewById(R.id.txtPharmacyName);
					txtPharmacyPhoneNo = (TextView) view
							.findViewById(R.id.txtPharmacyPhoneNo);
					txtPharmacyEmail = (TextView) view
							.findViewById(R.id.txtPharmacyEmail);
					txtAddressLine1 = (TextView) view
							.findViewById(R.id.txtAddressLine1);
					txtAddressLine2AndCity = (TextView) view
							.findViewById(R.id.txtAddressLine2AndCity);
					txtPharmacyStateAndCountry = (TextView) view
							.findViewById(R.id.txtPharmacyStateAndCountry);
					txtInOurNetwork = (TextView) view
							.findViewById(R.id.txtInOurNetwork);
					
        builder.setPositiveButton("OK",new android.content.DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					}
				});
				
				// The dialog is shown first and the task is started next, so its views start empty
				// until the fetch completes.
				builder.show();
				new GetPharmacyDetailTask().execute();
				break;
				

		default:
			break;
		}
	}
	}
	
	/**
	 * Shows a small spinner dialog, resolves which pharmacy id to ask for, fetches it, and fills
	 * the detail dialog; pharmacyRecieved carries success from the background step to the UI step.
	 */
	class GetPharmacyDetailTask extends AsyncTask<Void, Void, Void> {
		private Dialog custDialog;
		boolean pharmacyRecieved =false;
		@Override
		protected void onPreExecute() {
			ProgressBar pb = new ProgressBar(ViewOrderActivity.this, null,
					android.R.attr.progressBarStyleSmall);

			custDialog = new Dialog(ViewOrderActivity.this,
					R.style.DialogTheme);
			custDialog.addContentView(pb, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// Not cancelable, so the spinner stays up until onPostExecute dismisses it.
			custDialog.setCancelable(false);

			// Failures to show, such as a BadTokenException when the window is gone, are swallowed
			// and the task goes on without a spinner.
			try {
				custDialog.show();
			} catch (WindowManager.BadTokenException e) {
			} catch (Throwable throwable) {
			}

		}

		@Override
		protected void onPostExecute(Void result) {

			try {
				// isShowing is checked because show() may have failed in onPreExecute.
				if (custDialog != null && custDialog.isShowing()) {
					custDialog.dismiss();
				}
			
				if (pharmacyRecieved) {
					
					builder.setTitle(pharmacy.getPharmacyName());
					txtPharmacyPhoneNo.setText(pharmacy.getPhoneNo().toString());
					txtPharmacyName.setText(pharmacy.getPharmacyName()
							.toString());
					txtPharmacyEmail.setText(pharmacy.getEmail());
					txtAddressLine1.setText(pharmacy.getAddress()
							.getAddressLine1()
							.toString());
					txtAddressLine2AndCity.setText(pharmacy.getAddress()
							.getAddressLine2()
							.toString()+", "+city);
					txtPharmacyStateAndCountry
					.setText(state+", " +country);
					
					if (pharmacy.getInNetwork()) {
						txtInOurNetwork.setText("Yes");
					}

					else {
						txtInOurNetwork.setText("No");
					}

				} else {
					
						builder.setTitle("No Pharmacy Found");
				
				}
			} catch (WindowManager.BadTokenException e) {
			} catch (Throwable throwable) {
			}

		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				int requstedId;
				// A SALE order asks for its pharmacyId, any other for its supplierId; e.g. a
				// purchase with supplierId 12 requests ".../12".
				if(editableOrder.getOrderType() ==  ORDERTTYPE.SALE){
					requstedId	= editableOrder.getPharmacyId();
					
				}
				else{
					requstedId	= editableOrder.getSupplierId();
					
				}
				// When offline or the id is -1, no request is made and pharmacyRecieved stays
				// false.
				if (CommonUtility.isInternetOn()&& requstedId!=-1) {
				
						RequestObject requestObject = new RequestObject(RequestTypeName.GetPharmacyByID);
						requestObject.setRequestUrl(requestObject.getRequestUrl() + "/" + requstedId);
						RestClient restClient = new RestClient(requestObject);
					
						ResponseObject responseObject = restClient.GetRequestJson();
						pharmacy = new Pharmacy();
						Pharmacies  pharmacies = new Pharmacies().toObject(responseObject.getResponseData());
						
							// With no pharmacy of that id in the answer, toArray()[0] throws; the
							// outer catch swallows that and pharmacyRecieved stays false, so
							// onPostExecute shows "No Pharmacy Found".
							pharmacy = (Pharmacy) pharmacies.values().toArray()[0];
							
							// equalsIgnoreCase(null) is false for any string, so any non-null name
							// passes; a null name throws and is caught below.
							if (!pharmacy.getPharmacyName().equalsIgnoreCase(null)) {
							
								// The flag is set before the address lookups, so an exception
								// there still leaves it true while city, state or country may
								// remain unset.
								pharmacyRecieved = true;
								
							 city = pharmacy.getAddress().getCity().getCityName();
							 state = pharmacy.getAddress().getState().getStateName();
							 country = pharmacy.getAddress().getCountry().getCountryName();
					
							}
				}
		    } 
			catch(Exception e){
			 	 e.printStackTrace();
		     }
			return null;
		}
	}
	
	/**
	 * Acts only when the intent carries a GCMNOTIFICATION extra: it updates and removes the
	 * notification, uses its entity id as the order id, and loads that order from the database. If
	 * the order is not stored locally, it first makes a REST request, saves the order and then
	 * loads it.
	 */
	public void byGcmNotification(){
	    
	    if(getIntent().getSerializableExtra("GCMNOTIFICATION")!=null){
	    	GcmNotification gcmNotification =(GcmNotification)getIntent().getSerializableExtra("GCMNOTIFICATION");
	    	
	    	gcmNotification.UpdateNotificationStatus(gcmNotification);
	    	gcmNotification.removeGcmNotification(gcmNotification);
	    	orderId = gcmNotification.getEntityId();
	    	PharmacyDatabaseHelper pharmacyDatabaseHelper = new PharmacyDatabaseHelper(getApplicationContext());
	    	OrderDL orderDbHelper = new OrderDL();
	    	// Local copy first; the network branch runs only when isOrderCount reports no stored
	    	// order.
	    	if(orderDbHelper.isOrderCount(gcmNotification.getEntityId())){
		    	editableOrder = pharmacyDatabaseHelper.loadOrder(orderId);
	    	}else{
	    		RequestObject requestObject = new RequestObject();				
				RestClient restClient = new RestClient(requestObject);
				String OrderXML = "";
				
				restClient.GetRequestJson();
				Order order = new Order();
				order = order.toObject(OrderXML);
				// An id of 0 skips saving, leaving editableOrder as it was before.
				if(order.getOrderId()!=0){
					// A failed save returns early, so UpdateGcmStatusTask is not started.
					if(orderDbHelper.saveOrderInfo(order))
						editableOrder = pharmacyDatabaseHelper.loadOrder(orderId);
					else
						return;
				}
	    	}
	    	new UpdateGcmStatusTask().execute(gcmNotification);
	    }
}
	/**
	 * 
	 *	To BInd data with listView //Purchase Order
	 */
	private class OrderDetailAdapter extends BaseAdapter implements View.OnClickListener{

		private LayoutInflater mInflater;

		public OrderDetailAdapter(Context context) {

			mInflater = LayoutInflater.from(context);

		}

		/**
		 * Inflates a fresh row on every call instead of reusing convertView; with a null order it
		 * returns convertView unchanged.
		 */
		public View getView(int pos, View convertView, ViewGroup parent) {
			
			
			if (editableOrder!=null) {
				
				convertView = mInflater.inflate(R.layout.custom_view_order_screen, null);	
				
					/* holder for listView Items */
					ViewHolder holder = new ViewHolder();
					holder.txtForm  	  = (TextView)convertView.findViewById(R.id.txtForm);	
					holder.textMedicineName = (TextView)convertView.findViewById(R.id.textMedicineName);
					holder.txtCompanyName = (TextView)convertView.findViewById(R.id.txtCompanyName);
					holder.txtIngredient = (TextView)convertView.findViewById(R.id.txtIngredient);
					
					holder.edtQty = (TextView)convertView.findViewById(R.id.edtQty);
					
					//get medicine at index pos from the order's medicines
					Medicine medicine = ((Medicine)editableOrder.getMedicines().values().toArray()[pos]);
				    holder.txtForm.setText(medicine.getForm().getForm());
				  	holder.textMedicineName.setText(medicine.getName());
				  	holder.edtQty.setText(medicine.getMedicinePricingDetail().getQty());
					holder.txtCompanyName.setText(medicine.getCompanyName());
					holder.txtIngredient.setText(medicine.getIngredientNamesWithStrength());
					
					// Background depends on position: a single row is rounded; otherwise the first
					// row gets the top shape, the last the bottom shape, the rest the inner shape;
					// e.g. with 3 medicines, rows 0, 1, 2 get top, inner, bottom.
					if(pos == 0){
						 if(editableOrder.getMedicines().size() == 1)
					    	  convertView.setBackgroundResource(R.drawable.list_selector_rounded);
					      else
					    	  convertView.setBackgroundResource(R.drawable.list_selector_top);
					}else if(pos==editableOrder.getMedicines().size()-1){
						  convertView.setBackgroundResource(R.drawable.list_selector_bottom);
					}else{
						  convertView.setBackgroundResource(R.drawable.list_selecter_inner_rows);
					}
					convertView.setOnClickListener(this);
					// Every row is tagged with the whole order, not its own medicine.
					convertView.setTag(editableOrder);
			  	
			}
			
			return convertView;
		}
		@Override
		public void onClick(View v) {

		}
		@Override
		public int getCount() {

			// Relies on the adapter being attached only when editableOrder is non-null.
			return editableOrder.getMedicines().size();
		}
		@Override
		public Object getItem(int position) {
			
			// Returns the position itself rather than a Medicine.
			return position;
		}
		@Override
		public long getItemId(int position) {
			
			return position;
		}
		
		class ViewHolder {
			TextView textMedicineName ;
			TextView txtForm ;
		    TextView txtCompanyName ;
		    TextView txtIngredient ;
			TextView edtQty ;
		}
		
		}
	
	/**
	 * Runs in the background: online it sends one REST request, logging any failure; offline it
	 * posts a toast.
	 */
	class UpdateGcmStatusTask extends AsyncTask<GcmNotification, Void, Void> {
		
		@Override
		protected Void doInBackground(GcmNotification... gcmNotification) {
			
			try {
				
				// The inner catch logs request failures; the outer one covers the connectivity
				// check and the UI post.
				if (CommonUtility.isInternetOn()) {
					
					try {
						
						RequestObject requestObject = new RequestObject();
						RestClient restClient = new RestClient(requestObject);
						restClient.GetRequestJson();
						
					} catch (Exception e) {
						
						e.printStackTrace();
					}
					
				} else {
					
					// Toasts must be shown from the UI thread
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(),
									"Internet is not available", Toast.LENGTH_SHORT)
									.show();
						}
					});
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return null;
		}
	}
}
