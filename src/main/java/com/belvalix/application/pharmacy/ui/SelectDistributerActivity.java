/*
 * Shows a list of pharmacies (suppliers) for the order being edited and lets the user pick one,
 * save or remove favourites, or open a pharmacy's details. On start, and from the favourites
 * button, LoadTask reads saved favourites for the order's pharmacy from FavratiesDistributorDL;
 * the search button runs GetSuppliersTask, which asks the service for pharmacies matching the
 * typed text. Both tasks replace the shared searchResults, and bindListView then flattens it into
 * the string maps in fillMaps that PharmacyAdaptor draws. Typing in the search box re-binds the
 * list by prefix. Checking rows opens the options menu, whose actions read the checked rows on
 * screen, while tapping an in-network row writes the supplier into the shared editable order and
 * opens the review screen.
 */
package com.belvalix.application.pharmacy.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvalix.app.getmed.R;
import com.belvalix.app.getmed.common.enums.MYENUM.SEARCHCRITERIA;
import com.belvalix.app.getmed.common.enums.NAVIGATIONFLOWTYPE;
import com.belvalix.app.getmed.common.enums.ORDERTTYPE;
import com.belvalix.app.getmed.common.enums.PHARMACYSTATUS;
import com.belvalix.app.getmed.medicine.businessentity.SearchObject;
import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.common.CustomPopUp;
import com.belvalix.application.common.ImageProcesser;
import com.belvalix.application.common.NavigationFlowManager;
import com.belvalix.application.common.RedContext;
import com.belvalix.application.pharmacy.businessentity.Address;
import com.belvalix.application.pharmacy.businessentity.Order;
import com.belvalix.application.pharmacy.businessentity.Orders;
import com.belvalix.application.pharmacy.businessentity.Pharmacies;
import com.belvalix.application.pharmacy.businessentity.Pharmacy;
import com.belvalix.application.pharmacy.databaselayer.FavratiesDistributorDL;
import com.belvalix.application.service.redclient.RESPONSESTATUS;
import com.belvalix.application.service.redclient.RequestObject;
import com.belvalix.application.service.redclient.RequestTypeName;
import com.belvalix.application.service.redclient.ResponseObject;
import com.belvalix.application.service.redclient.RestClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SelectDistributerActivity extends Activity implements View.OnClickListener, View.OnTouchListener {
	
	 private TextView txtSearchCompleteList;
	 /**
	  * Comes from the FILTER extra and is passed to bindListView after every load; null means no
	  * filtering, so every pharmacy gets a row.
	  */
	 String filter;
	 private EditText edtFilterSuppliers;
	 
	 
	 private ListView lstDistributers;
	 
	 
	 EditText edtSearchSuppliers;
	 
	 
	 Address address;
	 
	 Order editableOrder;
	 
	 Button btnSearch;
	 Button btnCancleOrder;
	 
	 TextView txtEmptyList;
	 String pharmacyname;
	 String pharmacyzipcode;
	 /**
	  * Rows the adapter reads directly; bindListView replaces the whole list each time, with the
	  * keys NAME, PHONENO, INNETWORK, ADDRESS and ID.
	  */
	 List<HashMap<String, String>> fillMaps = new ArrayList<>();
	
	 PharmacyAdaptor pharmacyAdaptor;
	 
	 FavratiesDistributorDL favratiesDistributorDL= new FavratiesDistributorDL();
	 
	 String individualOrder=null;
	 
	 String optionCriteria;
	 
	 ArrayList search=null;
 
	 /**
	  * When non-null, the screen is titled "Pharmacies" and tapping a row opens the detail screen
	  * instead of choosing a supplier for the order.
	  */
	 String searchPharmacy=null;
	 
	/**
	 * Shared by both load tasks, the menu actions and row taps, and each load replaces it. The
	 * adapter only sees the snapshot that bindListView makes, so call bindListView again after
	 * changing this map.
	 */
	Pharmacies searchResults;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pharmacy_add_distributer);
		pharmacyAdaptor = new PharmacyAdaptor(this);

		getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Supplier choices are written into this shared order object rather than passed along in
		// an intent.
		Orders orders = Orders.getInstance();
		editableOrder = orders.getEditableOrder();
		
		if(getIntent().getStringExtra("SEARCHPHARMACY")!=null){
			searchPharmacy=getIntent().getStringExtra("SEARCHPHARMACY");
			TextView lable=(TextView) findViewById(R.id.txtLabel);
			lable.setText("Pharmacies");
		}
		
		
		filter = getIntent().getStringExtra("FILTER");
		if(getIntent().getStringExtra("INDIVIDUALORDER")!=null){
			individualOrder=getIntent().getStringExtra("INDIVIDUALORDER");
		}
		
		edtSearchSuppliers = (EditText) findViewById(R.id.edtSearchSuppliers);
		edtSearchSuppliers.setOnTouchListener(this);
		
		
		if (getIntent().getStringExtra("PHARMACYNAME") != null) {
			pharmacyname = getIntent().getStringExtra("PHARMACYNAME");
		}
		if (getIntent().getStringExtra("PHARMACYZIPCODE") != null) {
			pharmacyzipcode = getIntent().getStringExtra("PHARMACYZIPCODE");
		}
		if (getIntent().getStringExtra("PHARMACYADDRESS") != null) {
			address = (Address) getIntent().getSerializableExtra("PHARMACYADDRESS");
		}
		// The task's onPostExecute is posted to the main thread, so it runs only after onCreate
		// returns and the views looked up below are already assigned.
		LoadTask task = new LoadTask();
		task.execute(SEARCHCRITERIA.FAVRATIES);

		lstDistributers = (ListView) findViewById(R.id.lstDistributers);
		// Both branches use the same search box; a FILTER extra only pre-fills it. The text is set
		// before the watcher below is added, so it does not trigger a re-bind.
		if (filter == null)
			edtFilterSuppliers = (EditText) findViewById(R.id.edtSearchSuppliers);
		else {
			edtFilterSuppliers = (EditText) findViewById(R.id.edtSearchSuppliers);
			edtFilterSuppliers.setText(filter);
		}

		 txtSearchCompleteList = (TextView) findViewById(R.id.txtSearchCompleteList);
		 
		 txtEmptyList = (TextView) findViewById(R.id.txtEmptyList);
		 
		btnSearch = (Button) findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(this);
		
		Button btnLoadFavraties = (Button) findViewById(R.id.btnLoadFavraties);
		btnLoadFavraties.setOnClickListener(this);
		
		btnCancleOrder = (Button) findViewById(R.id.btnCancleOrder);
		btnCancleOrder.setOnClickListener(this);

		Linkify.addLinks(txtSearchCompleteList, Linkify.ALL);
		txtSearchCompleteList.setOnClickListener(this);

		try {
			lstDistributers.setAdapter(pharmacyAdaptor);
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		edtFilterSuppliers.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// Each keystroke re-binds from whatever searchResults holds at that moment, using the
			// typed text as a prefix filter; before any load has filled it, the list stays empty.
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				bindListView(searchResults, String.valueOf(s), SEARCHCRITERIA.ALL);
			}
		});

	}

	
	@SuppressLint("DefaultLocale")
	private void bindListView(Pharmacies searchResults, String filter, SEARCHCRITERIA searchCriteria) {

		fillMaps = new ArrayList<HashMap<String, String>>();
		
		if (searchResults != null) {

			Iterator<Pharmacy> iterator = searchResults.values().iterator();

			while (iterator.hasNext()) {
				
				Pharmacy pharmacy = iterator.next();

				String name = pharmacy.pharmacyName;
				int id = pharmacy.pharmacyid;
				
				String phoneno = pharmacy.phoneNo;
								
				// The flag is stored as "true" or "false" so it can be prefix-matched and later
				// tested by the adapter to show the network badge.
				String inNetwork = String.valueOf(pharmacy.inNetwork);
				
				String address = getPharmacyAddress(pharmacy);
				
				if(filter!=null)
				{
						
					if (searchCriteria == SEARCHCRITERIA.ALL) {
						
						if(name.toLowerCase().startsWith(filter.toString().toLowerCase()) ||
							phoneno.toLowerCase().startsWith(filter.toString().toLowerCase()) || 
								inNetwork.toLowerCase().startsWith(filter.toString().toLowerCase())){
							
							HashMap<String, String> map = new HashMap<String, String>();

							map.put("NAME", name);
							map.put("PHONENO", phoneno);
							map.put("INNETWORK", inNetwork);
							map.put("ADDRESS", address);
							map.put("ID", String.valueOf(id));

							fillMaps.add(map);
							
						}
					}
				}
				else
				{
					HashMap<String, String> map = new HashMap<String, String>();
			
					map.put("NAME", name);
					map.put("PHONENO", phoneno);
					map.put("ADDRESS", address);
					map.put("INNETWORK", inNetwork);
					map.put("ID", String.valueOf(id));
					
					 
					fillMaps.add(map);
				}
			}
		}
		
		// The adapter reads the fillMaps field itself, so this notification is enough for it to
		// draw the new list.
		pharmacyAdaptor.notifyDataSetChanged();
	}

	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// In these ordering flows, onCreateOptionsMenu adds three items in the order add, delete,
		// view, so indexes 0 to 2 stand for them. Add and delete need at least one checked row,
		// and view detail needs exactly one.
		if(NavigationFlowManager.getNavigationflowtype()== NAVIGATIONFLOWTYPE.ORDER_BY_PRESCRIPTION ||
				NavigationFlowManager.getNavigationflowtype()== NAVIGATIONFLOWTYPE.ORDER_BY_SHORTAGES ||
				NavigationFlowManager.getNavigationflowtype()== NAVIGATIONFLOWTYPE.QUICK_ORDER || 
				NavigationFlowManager.getNavigationflowtype()== NAVIGATIONFLOWTYPE.QUICK_ORDER_WHEN_NO_PHARMACY || 
						NavigationFlowManager.getNavigationflowtype()== NAVIGATIONFLOWTYPE.PLACE_AN_ORDER){
			
			if(getCheckedItemsCount() > 1){
				menu.getItem(0).setEnabled(true);
				menu.getItem(1).setEnabled(true);
				menu.getItem(2).setEnabled(false);

			} 
			else if(getCheckedItemsCount() == 1){
				menu.getItem(0).setEnabled(true);
				menu.getItem(1).setEnabled(true);
				menu.getItem(2).setEnabled(true);

			} else  if(getCheckedItemsCount() == 0){
					menu.getItem(0).setEnabled(false);
					menu.getItem(1).setEnabled(false);
					menu.getItem(2).setEnabled(false);
			}
			
		}
		else{
			// Other flows have only the view item, which is enabled only when exactly one row is
			// checked.
			if(getCheckedItemsCount() > 1 || getCheckedItemsCount() == 0)
				menu.getItem(0).setEnabled(false);
			else
				menu.getItem(0).setEnabled(true);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		try{
			// This flow list must match the one in onPrepareOptionsMenu, because that method reads
			// items 1 and 2 for these flows and they exist only when all three items are added
			// here.
			if(NavigationFlowManager.getNavigationflowtype()== NAVIGATIONFLOWTYPE.ORDER_BY_PRESCRIPTION ||
					NavigationFlowManager.getNavigationflowtype()== NAVIGATIONFLOWTYPE.ORDER_BY_SHORTAGES ||
					NavigationFlowManager.getNavigationflowtype()== NAVIGATIONFLOWTYPE.QUICK_ORDER|| 
					NavigationFlowManager.getNavigationflowtype()== NAVIGATIONFLOWTYPE.QUICK_ORDER_WHEN_NO_PHARMACY || 
							NavigationFlowManager.getNavigationflowtype()== NAVIGATIONFLOWTYPE.PLACE_AN_ORDER)
			{	
				
				
				// onOptionsItemSelected matches items by these same title literals, so change both
				// places together.
				menu.add("+ ADD TO FAVRATIES");
				menu.add("DELETE");

				menu.add("VIEW DETAIL");
			}
			else{
				menu.add("VIEW DETAIL");
			}
		}catch(Exception e){
			
		}

		return true;
	}


	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		
		ListView llList = (ListView) findViewById(R.id.lstDistributers);

		// Only the ListView's current child views (the rows on screen) are scanned. Each checked
		// checkbox carries the row's ID tag, which is used to look up the pharmacy in
		// searchResults.
		if(item.getTitle() == "+ ADD TO FAVRATIES") {
			
			for (int itemCounter = 0; itemCounter < llList.getChildCount(); itemCounter++) {

				View view = llList.getChildAt(itemCounter);

				CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkBox);

				if (checkbox != null && checkbox.isChecked()) {
					
					try{
						String pharmacyId = (String) checkbox.getTag();
		
						Pharmacy pharmacy = searchResults.get(pharmacyId);
						
						// Every checked row overwrites the order's supplier, so with several
						// checked the last one stays set; each is then saved as a favourite under
						// the order's pharmacy id.
						editableOrder.setSupplierId(pharmacy.getPharmacyId());
						editableOrder.setSupplierName(pharmacy.getPharmacyName().toString());					
						
						favratiesDistributorDL.saveFavratiesDistributorsInfo(pharmacy,editableOrder.getPharmacyId());
					}catch (Exception e) {
						
					}
				}
			}

		} else if(item.getTitle() == "DELETE") {

			for (int itemCounter = 0; itemCounter < llList.getChildCount(); itemCounter++) {

				View view = llList.getChildAt(itemCounter);

				CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkBox);

				if (checkbox != null && checkbox.isChecked()) {
					
					try{
						String pharmacyId = (String) checkbox.getTag();
		
						Pharmacy pharmacy = searchResults.get(pharmacyId);
						
						editableOrder.setSupplierId(pharmacy.getPharmacyId());
						editableOrder.setSupplierName(pharmacy.getPharmacyName());					
						
						
						
						// The row is removed from the store by supplier id and from the in-memory
						// map by Integer key, so the list can be rebuilt below without reloading.
						favratiesDistributorDL.deleteFavratiesDistributorById(editableOrder.getSupplierId());
						
						searchResults.remove(Integer.valueOf(editableOrder.getSupplierId()));
						
					}catch (Exception e) {
						
					}
				}
			}
			// After deleting, the list is re-bound, or the empty message is shown when nothing is
			// left.
			if(searchResults!=null)
			{
				if(searchResults.size() != 0)
		        {
		            txtEmptyList.setVisibility(View.GONE);
		            lstDistributers.setVisibility(View.VISIBLE);
		            bindListView(searchResults, filter, SEARCHCRITERIA.ALL);
		
		        }
		        else{
		        	
		        	txtEmptyList.setText("YOU DONT HAVE ANY FAVRATIES PHARMACY");
		            txtEmptyList.setVisibility(View.VISIBLE);
		            lstDistributers.setVisibility(View.GONE);
		        }
			}
	        else{
	        	txtEmptyList.setText("YOU DONT HAVE ANY FAVRATIES PHARMACY");
	            txtEmptyList.setVisibility(View.VISIBLE);
	            lstDistributers.setVisibility(View.GONE);
	        }

		} else if (item.getTitle() == "VIEW DETAIL") {

			// Only the first checked row on screen is opened, and the method returns at once.
			for (int itemCounter = 0; itemCounter < llList.getChildCount(); itemCounter++) {

				View view = llList.getChildAt(itemCounter);

				CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkBox);

				if (checkbox != null && checkbox.isChecked()) {
					
					String pharmacyId = (String) checkbox.getTag();

					Pharmacy pharmacy = searchResults.get(Integer.valueOf(pharmacyId));
					
					Intent intent = new Intent(getApplicationContext(),PharmacyDetailOnSupplierActivity.class);
					intent.putExtra("PHARMACY", pharmacy);
					
					startActivity(intent);

					return true;
				}
			}

			return true;
		}
		return true;
	}
	
	/**
	 * Counts checked boxes among the ListView's visible child views only; checks are held on those
	 * views, not in fillMaps.
	 */
	private int getCheckedItemsCount() {
		int checkedItemsCount = 0;

		ListView llList = (ListView) findViewById(R.id.lstDistributers);

		for (int itemCounter = 0; itemCounter < llList.getChildCount(); itemCounter++) {
			CheckBox checkbox = (CheckBox) llList.getChildAt(itemCounter).findViewById(R.id.checkBox);
			if (checkbox != null)
				if (checkbox.isChecked())
					++checkedItemsCount;
		}
		return checkedItemsCount;
	}


	@Override
	public void onClick(View view) {
		// Each button id is tested in its own if, and the click is handled by whichever id
		// matches.
		if (view != null && view.getId() == R.id.btnSearch) {
			
			// Needs at least two characters that are not the placeholder text; see isValidText.
			if(!isValidText(edtSearchSuppliers.getText().toString())){
				
				AlertDialog.Builder builder = new AlertDialog.Builder(SelectDistributerActivity.this);
				builder.setTitle("Alert !");
				builder.setMessage("Enter atleast two character to search a pharmacy");
		
				builder.setIcon(android.R.drawable.ic_dialog_alert);
		
				builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		
				builder.show();
				
				return;	
			}
			
			
			
			try {
				// Connectivity is checked here to show a message early; the task checks it again
				// before sending.
				if(CommonUtility.isInternetOn()){
					GetSuppliersTask getSuppliersTask = new GetSuppliersTask();
					getSuppliersTask.execute();
				}
				else{
					openDialog("No internet available","Ok");
				}				
			} catch (Exception e) {
			}
		}
		 
		if (view != null && view.getId() == R.id.btnLoadFavraties) {
			LoadTask task = new LoadTask();
			task.execute(SEARCHCRITERIA.FAVRATIES);
		}
			
		if (view != null && view.getId() == R.id.btnCancleOrder) {
			
			AlertDialog.Builder builder = new AlertDialog.Builder(SelectDistributerActivity.this);
			builder.setTitle("Alert!");
			builder.setMessage("You want to cancel the order.");

			// Yes returns to PharmacyHomeActivity with CLEAR_TOP, dropping the screens above it,
			// and closes this one.
			builder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					Intent intent = new Intent(getApplicationContext(),PharmacyHomeActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
			});
			builder.setNegativeButton("No",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.show();	
		}
			
	}
		
	public void onNothingSelected(AdapterView<?> parent) {
		
	}


	@Override
	public boolean onTouch(View view, MotionEvent event) {
		
		// Touching the search box clears the placeholder "Enter Name" so the user types into an
		// empty field. Returning false lets normal focus and cursor handling go on.
		String edit = edtSearchSuppliers.getText().toString();
		
		if (view != null && view.getId() == R.id.edtSearchSuppliers) 
			{
			if(edit.equalsIgnoreCase("Enter Name")){
				edtSearchSuppliers.setText("");
			}

		}
		return false;
	}
	
	
	class GetPharmacyDetailTask extends AsyncTask<Void, Void, Void> {

		Pharmacy pharmacy;

		boolean pharmacyRecieved = false;

		@Override
		protected void onPreExecute() {
			
			try {
				CustomPopUp.showPopup(SelectDistributerActivity.this);
				CustomPopUp.setCancelable(false);
			} catch (WindowManager.BadTokenException e) {

			} catch (Throwable throwable) {

			}
		}

		@Override
		protected void onPostExecute(Void success) {
			try {
				CustomPopUp.hidePopup();

				PHARMACYSTATUS pharmacyStatus = pharmacy.getPharmacyStatus();
			} catch (WindowManager.BadTokenException e) {

			} catch (Throwable throwable) {

			}
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			
			try {

				// Sale orders look up the order's own pharmacy, and other order types look up the
				// supplier; an id of -1 skips the request.
				int requstedId;
				if(editableOrder.getOrderType() == ORDERTTYPE.SALE){
					 requstedId = editableOrder.getPharmacyId();
				}
				else{
					 requstedId = editableOrder.getSupplierId();
				}	

				if (CommonUtility.isInternetOn() && requstedId != -1) {
					RequestObject requestObject = new RequestObject();
					new RestClient(requestObject);

					pharmacy = new Pharmacy();
					
					Pharmacies pharmacies = new Pharmacies();
				
					pharmacy = (Pharmacy) pharmacies.values().toArray()[0];
				}


			} catch (Exception e) {

				e.printStackTrace();
			}
			return null;
		}
	}
	
	
	/**
	 * True only for text longer than one character that is not the placeholder "Filter/Search" in
	 * any case. For example, "a" fails and "ab" passes.
	 */
	public boolean isValidText(String text){
		
		boolean isTextValid= false;
		
		if(text.length() > 1 && !text.equalsIgnoreCase("Filter/Search")){
			isTextValid=true;			
		}
		return isTextValid;
	}
	
	class GetSuppliersTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Becomes true only when the service answers SUCCESS. No network, a failed answer or an
		 * exception all leave it false.
		 */
		boolean isParmaciesSyncFromServer = false;

		@Override
		protected void onPreExecute() {
			try {
				CustomPopUp.showPopup(SelectDistributerActivity.this);
			} catch (WindowManager.BadTokenException e) {

			} catch (Throwable throwable) {

			}
		}

		@Override
		protected void onPostExecute(Void success) {

			CustomPopUp.hidePopup();

			if (isParmaciesSyncFromServer) {

				// Throws NullPointerException when searchResults is null, which it is when the
				// answer holds no list.
				if(searchResults.size() != 0)
		        {
		            txtEmptyList.setVisibility(View.GONE);
		            lstDistributers.setVisibility(View.VISIBLE); 
		            bindListView(searchResults, filter, SEARCHCRITERIA.ALL);
		        }
		        else{
		        	
		        	txtEmptyList.setText("NO PHARMACY FOUND BY THIS ENTRY");
		            txtEmptyList.setVisibility(View.VISIBLE);
		            lstDistributers.setVisibility(View.GONE);
		        }

			} else {

				// Any false flag, including a server failure, shows this connectivity message.
				openDialog("No network connectivity available.","Ok");
			}
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {

				// Replaces the address taken from the intent with an empty one before each search.
				address = new Address();
				
				String name = edtSearchSuppliers.getText().toString();

				if (CommonUtility.isInternetOn()) {

					// The service's pharmacy search (GetPharmacy, as GetPharmacyTask sends it) for the
					// typed text.
					SearchObject searchObject = new SearchObject();
					searchObject.setID("0");
					searchObject.setSearchString(name);
					// The criteria is sent as the enum ordinal, so reordering SEARCHCRITERIA
					// constants changes the number the service receives.
					searchObject.setSearchCriteria(SEARCHCRITERIA.ALL.ordinal());
					RequestObject requestObject = new RequestObject(RequestTypeName.GetPharmacy);
					requestObject.setRequestData(searchObject);
					RestClient restClient = new RestClient(requestObject);

					ResponseObject responseObject = restClient.SendRequestJson();

					if (responseObject != null && responseObject.getStatus() == RESPONSESTATUS.SUCCESS) {

						// The parsed answer replaces searchResults completely, and the previous
						// favourites list is gone until LoadTask runs again.
						searchResults = new Pharmacies().toObject(responseObject.getResponseData());

						isParmaciesSyncFromServer = true;

					} 
					else {
						isParmaciesSyncFromServer = false;
					}
				} else {

					isParmaciesSyncFromServer = false;

				}

			} catch (Exception e) {

				e.printStackTrace();
			}

		return null;
		}

	}

	/**
	 * The first parameter chooses the source, and only FAVRATIES is handled; other values leave
	 * searchResults as it was. The Boolean result is always false and is not used to decide
	 * anything.
	 */
	class LoadTask extends AsyncTask<SEARCHCRITERIA, Void, Boolean> {

		private Dialog custDialog;

		@Override
		protected void onPreExecute() {
			// The shared popup is made non-cancellable so it stays up until onPostExecute hides
			// it.
			CustomPopUp.showPopup(SelectDistributerActivity.this);
			CustomPopUp.setCancelable(false);
			try {
				custDialog.show();

			} catch (WindowManager.BadTokenException e) {
			} catch (Throwable throwable) {
			}
		}

		@Override
		protected void onPostExecute(Boolean flag) {

			CustomPopUp.hidePopup();

			// This local lookup shadows the txtEmptyList field but refers to the same view.
			TextView txtEmptyList = (TextView) findViewById(R.id.txtEmptyList);


			// A null map and an empty map both show the no-favourites message.
			if(searchResults!=null)
			{
				if(searchResults.size() != 0)
		        {
		            txtEmptyList.setVisibility(View.GONE);
		            lstDistributers.setVisibility(View.VISIBLE); 
		            bindListView(searchResults, filter, SEARCHCRITERIA.ALL);
		        }
		        else{
		        	
		        	txtEmptyList.setText("YOU DONT HAVE ANY FAVRATIES PHARMACY");
		            txtEmptyList.setVisibility(View.VISIBLE);
		            lstDistributers.setVisibility(View.GONE);
		        }
			}
	        else{
	        	txtEmptyList.setText("YOU DONT HAVE ANY FAVRATIES PHARMACY");
	            txtEmptyList.setVisibility(View.VISIBLE);
	            lstDistributers.setVisibility(View.GONE);
	        }

			
		}

		@Override
		protected Boolean doInBackground(SEARCHCRITERIA... params) {
			
			Boolean isFavraties = false;
			
			ImageProcesser medicneStaticHelper = null;
			
			try {
				// The helper is opened before the query and closed in the finally block whatever
				// happens.
				medicneStaticHelper = new ImageProcesser(RedContext.appContext);

			} catch (IOException e1) {
				e1.printStackTrace();
			}

			try {

				FavratiesDistributorDL favratiesDistributorDL = new FavratiesDistributorDL();
				
				// Favourites are keyed by the order's pharmacy id, the same id the save calls pass
				// to saveFavratiesDistributorsInfo.
				int pharmacyid=editableOrder.getPharmacyId();
					
				if (params[0] == SEARCHCRITERIA.FAVRATIES) {
							
					searchResults = favratiesDistributorDL.getFavratiesDistributor(pharmacyid);	
					
				} 

				

			} catch (Exception e) {

				e.printStackTrace();
			
			} finally {
				
				medicneStaticHelper.close();
			}

			return isFavraties;
		}
	}
	
	/**
	 * Orders row maps by NAME, ignoring case by comparing upper-cased copies. For example, "abc"
	 * and "ABD" compare as "ABC" against "ABD", which gives a negative result.
	 */
	public Comparator<HashMap<String, String>> mapComparator = new Comparator<HashMap<String, String>>() {

		public int compare(HashMap<String, String> m1, HashMap<String, String> m2) {
			
			String s1 = m1.get("NAME");
			s1 = s1.toUpperCase();
			String s2 = m2.get("NAME");
			s2 = s2.toUpperCase();
			return (s1 == null) ? -1 : s1.compareTo(s2);
		}
	};
	
	

	/**
	 * Joins address line 1 with the city, state and country names, separated by spaces.
	 */
	public String getPharmacyAddress(Pharmacy pharmacy){
		
		String city = pharmacy.getAddress().getCity().getCityName();
		
		String state = pharmacy.getAddress().getState().getStateName();
		
		String country = pharmacy.getAddress().getCountry().getCountryName();
		
		// String concatenation turns any null part into the text "null" rather than failing.
		String pharmaciaAddress = pharmacy.getAddress().getAddressLine1()+" "+city+" "+state+" "+country; 
		
		return pharmaciaAddress;
	}
	
	
	/**
	 * Shows a simple alert whose single button, labelled by buttonname, only dismisses it.
	 */
	public void openDialog(String message,String buttonname){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(SelectDistributerActivity.this);
		builder.setTitle("Alert!");
		builder.setMessage(message);

		builder.setPositiveButton(buttonname,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.show();
	}
	
	
	/**
	 * Reads the outer fillMaps live and acts as the click listener for both the checkboxes and the
	 * rows.
	 */
	private class PharmacyAdaptor extends BaseAdapter implements View.OnClickListener {
		private LayoutInflater mInflater;

		public PharmacyAdaptor(Context context) {
			/**
			 * When given a Context object, the layout inflater will automatically be 
			 * cofigured correctly for our Activity
			 */

			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			
			return fillMaps.size();
		}

		public Object getItem(int position) {
			return fillMaps.get(position);
		}

		public long getItemId(int position) {
			// The position doubles as the item id; the pharmacy id is kept in the view tags
			// instead.
			return position;
		}

		/**
		 * Inflates a new row for every call instead of reusing convertView, so the ViewHolder only
		 * groups the lookups for this one row.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = new ViewHolder();
			
			convertView = mInflater.inflate(R.layout.pharmacy_list_item, null);

			holder.checkbox = (CheckBox) convertView.findViewById(R.id.checkBox);
			holder.checkbox.setOnClickListener(this);
			
			holder.txtForm = (TextView) convertView.findViewById(R.id.textForm);
			holder.txtCityName = (TextView) convertView.findViewById(R.id.textCityName);
			holder.txtPhoneNo = (TextView) convertView.findViewById(R.id.textAirportCode);
			holder.txtPharmacyName = (TextView) convertView.findViewById(R.id.textAirportName);
			holder.btnInNetwork = (Button) convertView.findViewById(R.id.btnInNetwork);
			holder.textPharmacyAddress = (TextView) convertView.findViewById(R.id.textPharmacyAddress);
			
			String id = null;
			
			
			if (fillMaps != null) {

				HashMap<String, String> item = fillMaps.get(position);
				String form = item.get("FORM");
				String pharmacyName = item.get("NAME");
				String phoneNo = item.get("PHONENO");
				// Despite the variable name, this holds the INNETWORK flag. Its text view is
				// hidden, and the value only decides whether the network badge is shown.
				String cityName = item.get("INNETWORK");
				String address = item.get("ADDRESS");
				id = item.get("ID");

				holder.txtForm.setText(form);
				
				holder.txtPharmacyName.setText(pharmacyName);
			
				holder.txtPhoneNo.setText(phoneNo);
			
				holder.txtCityName.setText(cityName);
				holder.txtCityName.setVisibility(View.GONE);
				
				holder.textPharmacyAddress.setText(address);
				
				if(cityName.equalsIgnoreCase("true")){
					
					holder.btnInNetwork.setVisibility(View.VISIBLE);
				
				}
				else{
					
					holder.btnInNetwork.setVisibility(View.GONE);
					
				}

			}
			
			// Chooses the row background by position. A single row is rounded; otherwise the first
			// row is the top piece, the last is the bottom and the others are inner rows. For
			// example, with three rows, positions 0, 1 and 2 get top, inner and bottom.
			if(position == 0){
				
				if(fillMaps.size() == 1)
					convertView.setBackgroundResource(R.drawable.list_selector_rounded);
				else
					convertView.setBackgroundResource(R.drawable.list_selector_top);
			}
			else if(position == fillMaps.size()-1)
				convertView.setBackgroundResource(R.drawable.list_selector_bottom);
			else
					convertView.setBackgroundResource(R.drawable.list_selecter_inner_rows);
			
			// The pharmacy ID is tagged on both the checkbox and the row, and the menu actions and
			// row taps use it to find the pharmacy in searchResults.
			holder.checkbox.setTag(id);
			
			convertView.setOnClickListener(this);
			convertView.setTag(id);
			return convertView;
		}

		class ViewHolder {
			CheckBox checkbox;
			TextView txtCityName;
			TextView txtPhoneNo;
			TextView txtPharmacyName;
			TextView txtForm;
			TextView textPharmacyAddress;
			Button btnInNetwork;
		}

		@Override
		public void onClick(View view) {
			
			if(view instanceof CheckBox){
				
				// Checking a box opens the options menu as soon as at least one row is checked,
				// and onPrepareOptionsMenu then enables the items.
				if (getCheckedItemsCount() > 0) {
					openOptionsMenu();
				}
			}
			else{	
					String pharmacyId = (String) view.getTag();
					// A row tap looks the pharmacy up by its Integer ID. Out-of-network pharmacies
					// only get an alert.
					Pharmacy pharmacy = searchResults.get(Integer.valueOf(pharmacyId));
						
					if(pharmacy.getInNetwork()){

						if(searchPharmacy!=null)
						{
							Intent intent = new Intent(getApplicationContext(),PharmacyDetailOnSupplierActivity.class);
							intent.putExtra("PHARMACY", pharmacy);
								
							startActivity(intent);
						}
						else
						{
							// Choosing a supplier writes it into the shared order, opens the
							// review screen and records the pharmacy as a favourite. startActivity
							// returns at once, so the save still runs.
							editableOrder.setSupplierId(pharmacy.getPharmacyId());
							editableOrder.setSupplierName(pharmacy.getPharmacyName());					
								
							Intent reviewOrderActivityIntent = new Intent(getApplicationContext(), ReviewOrderActivity.class);
							startActivity(reviewOrderActivityIntent);

							favratiesDistributorDL.saveFavratiesDistributorsInfo(pharmacy,editableOrder.getPharmacyId());
						}
					}
						else{
							
							AlertDialog.Builder builder = new AlertDialog.Builder(SelectDistributerActivity.this);
							builder.setTitle("Alert!");
							builder.setMessage("This pharmacy is not in our network.");

							builder.setPositiveButton("ok",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});

							builder.show();	
						}
			}
		}

	}
	

}
