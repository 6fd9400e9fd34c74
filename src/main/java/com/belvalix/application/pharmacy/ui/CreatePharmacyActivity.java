/*
 * Android screen for entering or editing a pharmacy's name, address, phone, email, country, state
 * and currency, then sending it to a server. In the UPDATE_PHARMACY flow, onCreate fills the
 * fields from Pharmacies.getEditablePharmacy() and locks them until the edit button is pressed.
 * The country and state buttons share one popupDialog: its list first shows the cached collection,
 * then is replaced when the matching server task completes. Picking a country clears the state and
 * fetches currencies. Save builds a Pharmacy, checks it with Validation.validateCreatePharmacy,
 * and either lists the errors or starts PharmacySaveTask; every task result arrives in
 * onTaskComplete, which dispatches on the task's type.
 */
package com.belvalix.application.pharmacy.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.norsarix.taskmanager.BaseTask;
import com.norsarix.taskmanager.OnCompleteListener;
import com.norsarix.taskmanager.TaskManager;
import com.norsarix.taskmanager.TaskStatus;
import com.belvalix.app.getmed.R;
import com.belvalix.app.getmed.common.enums.NAVIGATIONFLOWTYPE;
import com.belvalix.app.getmed.common.enums.PHARMACYBY;
import com.belvalix.app.getmed.common.enums.PHARMACYSTATUS;
import com.belvalix.app.getmed.common.tasks.GetContriesTask;
import com.belvalix.app.getmed.common.tasks.GetCurrenciesTask;
import com.belvalix.app.getmed.common.tasks.GetStatesTask;
import com.belvalix.app.getmed.common.tasks.PharmacySaveTask;
import com.belvalix.app.getmed.medicine.businessentity.GcmNotification;
import com.belvalix.app.getmed.medicine.businessentity.SearchObject;
import com.belvalix.app.getmed.medicine.databaselayer.GCMNotificationDL;
import com.belvalix.application.common.Currencies;
import com.belvalix.application.common.Currency;
import com.belvalix.application.common.NavigationFlowManager;
import com.belvalix.application.common.Validation;
import com.belvalix.application.pharmacy.businessentity.Address;
import com.belvalix.application.pharmacy.businessentity.City;
import com.belvalix.application.pharmacy.businessentity.Countries;
import com.belvalix.application.pharmacy.businessentity.Country;
import com.belvalix.application.pharmacy.businessentity.Pharmacies;
import com.belvalix.application.pharmacy.businessentity.Pharmacy;
import com.belvalix.application.pharmacy.businessentity.State;
import com.belvalix.application.pharmacy.businessentity.States;
import com.belvalix.application.service.redclient.IRequest;

import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The activity is its own listener: onClick serves the save and edit buttons, onTouch clears
 * placeholders, onItemClick does nothing, and onTaskComplete receives the result of every server
 * task.
 */
public class CreatePharmacyActivity extends Activity implements OnClickListener, OnTouchListener, OnItemClickListener, OnCompleteListener{ 

	/**
	 * edtEmailId and edtEmail are both bound to the same R.id.edtEmailId view; placeholder
	 * clearing goes through edtEmailId and saving reads edtEmail.
	 */
	EditText edtPharmacyName,edtAddressLine1,edtAddressLine2,edtPincode,edtCity,edtPhoneNoPharmacy,edtEmailId,edtEmail;
	Button btnState;
	Button btnCountry;
	Button btnCurrency;
	/**
	 * The selections are set by the popups or by setForEditablePharmacy, and are copied into the
	 * Pharmacy on save; any of them may still be null then.
	 */
	Country selectedCountry;
	State selectedState;
	Currency selectedCurrency;
	/**
	 * Starts empty and is replaced by the GetContriesTask result; CountryAdapter reads this field,
	 * not its constructor argument.
	 */
	Countries countries = new Countries();
	StateAdapter stateAdapter;
	String flow;
	/**
	 * Replaced by the GetStatesTask result and cleared whenever a new country is picked, so stale
	 * states never show for another country.
	 */
	States states = new States();
	/**
	 * In the update flow this is the object from Pharmacies and is modified in place; in the
	 * create flow each save press replaces it with a new Pharmacy.
	 */
	Pharmacy editablePharmacy;
	int pharmacyId;
	
	/**
	 * Each request method builds a new TaskManager here, so it always holds the most recently
	 * started request.
	 */
	TaskManager mAsyncTaskManager;
	/**
	 * Gates saving: stays false in the update flow until the edit button is pressed, and is set by
	 * the create path on each save.
	 */
	boolean isEditClicked = false;
	/**
	 * One dialog reused by the country and state pickers; onTaskComplete later finds R.id.listView
	 * inside it to swap in fetched data.
	 */
	Dialog popupDialog = null;
	CountryAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pharmacy_create_details_screen);
		// Keeps the soft keyboard hidden when the screen opens, even if a field gets focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		popupDialog=new Dialog(this);	
		Button btnNext = (Button)findViewById(R.id.btnNext);
		btnNext.setOnClickListener(this);
		
		
		// Only the value "INDIVIDUALORDER", compared ignoring case, changes the heading; a missing
		// extra leaves the layout text.
		flow=getIntent().getStringExtra("FLOW");
		
		if (flow != null) { 
			if (flow.equalsIgnoreCase("INDIVIDUALORDER")) {
				((TextView) findViewById(R.id.txtYourDetails))
				.setText("Enter Details"); 
			}
		}
		
		// When a "data" extra is present, its int value is stored and any GCMNOTIFICATION extra is
		// handed to GCMNotificationDL.updateGcmNotification.
		if (getIntent().getStringExtra("data") != null) {

			pharmacyId = getIntent().getIntExtra("data", 0);
			GcmNotification gNotification = (GcmNotification)getIntent().getSerializableExtra("GCMNOTIFICATION"); 
			if(gNotification != null){
				GCMNotificationDL dl = new GCMNotificationDL();
				dl.updateGcmNotification(gNotification);
			}
		}
		
		// Read on every open; only the update flow uses it for prefill, and the create flow
		// overwrites it on save.
		editablePharmacy=Pharmacies.getEditablePharmacy();
		edtPharmacyName = (EditText) findViewById(R.id.edtPharmacyName);
		edtAddressLine1 = (EditText) findViewById(R.id.edtAddressLine1);
		
		edtEmailId = (EditText) findViewById(R.id.edtEmailId);
		edtAddressLine1.setOnTouchListener(this);
		edtAddressLine2 = (EditText) findViewById(R.id.edtAddressLine2);
		edtPincode = (EditText) findViewById(R.id.edtPincode);
		edtEmail = (EditText) findViewById(R.id.edtEmailId);
		edtCity = (EditText) findViewById(R.id.edtCity);
		btnState = (Button) findViewById(R.id.btnState);
		btnCountry = (Button) findViewById(R.id.btnCountry);
		btnCurrency =(Button)findViewById(R.id.btnCurrency);
		
		
		edtPhoneNoPharmacy = (EditText) findViewById(R.id.edtPhoneNoePharmacy);
		
		// The button tags act as Boolean flags, and the state click handler casts btnCountry's
		// tag, so both tags must be set before any click.
		btnCountry.setTag(false);
		btnState.setTag(false);
		
		((Button)findViewById(R.id.btnNext)).setText("Save");
		
		// Update flow: relabels the button, prefills from the pharmacy and then locks the fields
		// through disableAll.
		if(NavigationFlowManager.getNavigationflowtype().equals(NAVIGATIONFLOWTYPE.UPDATE_PHARMACY)){ 
			((Button)findViewById(R.id.btnNext)).setText("Update");

			setForEditablePharmacy(editablePharmacy);
		}	
		
		// Both branches call showCountryPopup, so the popup always opens with the current cache
		// and then refreshes it from the server.
		btnCountry.setOnClickListener(new OnClickListener() { 
			public void onClick(View v) {
				if(v != null) {
					if(v.getId() == R.id.btnCountry) {
						if(countries != null && countries.size() != 0){
							showCountryPopup(countries);	
						}
						else{
							showCountryPopup(countries);	
						}
					}
				}
			}
		});
				

		btnState.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(v != null) {
					if(v.getId() == R.id.btnState) {
						// The country button's tag is true only after a country has been picked or
						// enableAll ran with one set. States are fetched by selectedCountry's id, so this gate
						// comes first.
						if((Boolean)btnCountry.getTag()){
							// Both branches show the cached states and start a fresh fetch;
							// showStatePopup dereferences selectedCountry for its title and id.
							if(selectedCountry != null && (states == null || states.size() == 0) ){
								showStatePopup(states);
							}
							else{
								showStatePopup(states);
							}
						}else{
							Toast.makeText(getApplicationContext(), "Select Country", Toast.LENGTH_SHORT).show();
						}
						
					}
				}
			}
		});
		
		edtPhoneNoPharmacy.setOnTouchListener(this);
		edtAddressLine2.setOnTouchListener(this);
		edtEmailId.setOnTouchListener(this);
		
	}

	/**
	 * Handles btnNext and btnEditButton in two separate ifs, because the edit button also points
	 * to this listener.
	 */
	public void onClick(View v) {
		if(v != null)
		{
			if(v.getId() == R.id.btnNext)
			{
				// The update flow marks the existing object UPDATED; the create flow builds a new
				// CREATED pharmacy and sets isEditClicked so saving goes ahead at once.
				if(NavigationFlowManager.getNavigationflowtype().equals(NAVIGATIONFLOWTYPE.UPDATE_PHARMACY)) 
				{
					editablePharmacy.setPharmacyStatus(PHARMACYSTATUS.UPDATED); 
				}
				else
				{
					editablePharmacy=new Pharmacy(); 
					editablePharmacy.setPharmacyStatus(PHARMACYSTATUS.CREATED); 
					isEditClicked=true;
				}
				
				// In the update flow this stays false until Edit is pressed, which leads to the
				// toast below.
				if(isEditClicked)
				{
					editablePharmacy.setPharmacyName(edtPharmacyName.getText().toString()); 
				
					Address address=new Address();
					address.setAddressLine1(edtAddressLine1.getText().toString()); 
					address.setAddressLine2(edtAddressLine2.getText().toString()); 
					// Each save sends a city with id 0 and the typed name; the state id is copied
					// only when a state was picked.
					City city=new City(); 
					city.setCityId(0);
					city.setCityName(edtCity.getText().toString());
					
					if(selectedState != null)
					{
						city.setStateId(selectedState.getStateId());
					}
					
					address.setCity(city); 
					// State, country and currency are passed as they are, possibly null, with no
					// check at this point.
					address.setState(selectedState); 
					address.setCountry(selectedCountry); 
					address.setPincode(edtPincode.getText().toString());
					
					editablePharmacy.setCurrency(selectedCurrency);
					
					editablePharmacy.setAddress(address); 
					editablePharmacy.setPhoneNo(edtPhoneNoPharmacy.getText().toString());
					editablePharmacy.setEmail(edtEmail.getText().toString());
					
					// The structure name is always RACK.
					editablePharmacy.setStructureName(PHARMACYBY.RACK.name());
					
					if(editablePharmacy != null)
					{
						// Messages sit in a TreeMap keyed by Integer, so the popup lists them in
						// ascending key order; an empty map lets the save go ahead.
						TreeMap<Integer,String> errorMsgList = Validation.validateCreatePharmacy(editablePharmacy);
						if(errorMsgList.size() == 0)
						{
							if(isEditClicked)
							{
								createPharmacyToServer();	
							}		
						}
						else
						{ 
							showErrorMsgrPopup(errorMsgList); 
						}	
					}
				}
				else
				{
					Toast.makeText(getApplicationContext(), "click on Edit button for update", Toast.LENGTH_SHORT).show(); 
				}
			}
			
			// The edit button is made visible only by setForEditablePharmacy; pressing it unlocks
			// the fields and allows saving.
			if(v.getId() == R.id.btnEditButton) 
			{
				isEditClicked = true;
				((Button)findViewById(R.id.btnEditButton)).setBackgroundResource(R.drawable.btn_detail_grn);
				enableAll();
			}	
		}
	}

	// Clears the placeholder text of a field when it is touched
	public boolean onTouch(View v, MotionEvent event) { 
	     // A field is cleared only when its text equals the exact placeholder, so "address line1"
	     // in another case or any real input is kept.
	     if( v != null & v.getId() == R.id.edtAddressLine1) { 
	         if( edtAddressLine1.getText().toString().equals("Address Line1")) 
	         { 
	        	 edtAddressLine1.setText(""); 
	         } 
	    } 
	     
	     if( v != null & v.getId() == R.id.edtAddressLine2) { 
	         if( edtAddressLine2.getText().toString().equals("Address Line2")) 
	         { 
	        	 edtAddressLine2.setText(""); 
	         } 
	    } 
	     
	     if( v != null & v.getId() == R.id.edtEmailId) { 
	         if( edtEmailId.getText().toString().equals("Example@abc.com")) 
	         { 
	        	 edtEmailId.setText(""); 
	         } 
	    } 
	     
		// Returning false lets the EditText still handle the touch itself, for focus and cursor
		// placement.
		return false;
	    } 
	
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {}
	
	/**
	 * Feeds the validation messages to the error popup's list.
	 */
	private class ErrorMsgAdaptor extends BaseAdapter implements OnClickListener {
		TreeMap<Integer,String> errorMsgList=new TreeMap<Integer,String>();
		private LayoutInflater mInflater;
		
		public ErrorMsgAdaptor(Context context,TreeMap<Integer,String> errorMsgList) {
			mInflater=LayoutInflater.from(context);
			this.errorMsgList=errorMsgList;
		}
		
		/**
		 * Row text comes from values() order, which is ascending key order. Backgrounds: a lone
		 * row is rounded; with 3 messages, rows 0, 1 and 2 get top, inner and bottom.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View view=mInflater.inflate(R.layout.error_msg_list_item, null);
			String msg=(String)errorMsgList.values().toArray()[position];
			TextView txtErrMsg=(TextView)view.findViewById(R.id.txtErrMsg);
			
			if(msg != null)
			{
				txtErrMsg.setText(msg); 
			}
			
			if(position==0){
				if(errorMsgList.size()==1){
					view.setBackgroundResource(R.drawable.list_selector_rounded); 
				}
				else{
					view.setBackgroundResource(R.drawable.list_selector_top); 
				}
			}else if(position==errorMsgList.size()-1){
				view.setBackgroundResource(R.drawable.list_selector_bottom); 
			}else{
				view.setBackgroundResource(R.drawable.list_selecter_inner_rows); 
			}
			
			view.setOnClickListener(this);
			
			return view; 
		}
		
		public int getCount() {
			return(errorMsgList.size());
		}

		public Object getItem(int position) {
			return errorMsgList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public void onClick(View v) {
			popupDialog.dismiss();
		}
		
	}

	public boolean isEmailValid(EditText edtEmailId) {
	    boolean valid = false;
	    String emailExpression =  "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,4})$";    	    
	    CharSequence inputStr = edtEmailId.getText();
	    Pattern pattern = Pattern.compile(emailExpression, Pattern.CASE_INSENSITIVE);
	    Matcher matcher = pattern.matcher(inputStr);
	    if (matcher.matches()) {
	    	valid = true;
	    }
	    return valid;
	}
	
	/**
	 * Also sets both picker tags to false, so a state tap while locked shows the "Select Country"
	 * toast even if a country is set.
	 */
	public void disableAll(){
		edtAddressLine1.setEnabled(false); 
		edtAddressLine2.setEnabled(false); 
		edtCity.setEnabled(false); 
		btnState.setEnabled(false); 
		btnCountry.setEnabled(false); 
		
		btnState.setTag(false); 
		btnCountry.setTag(false);
		edtPhoneNoPharmacy.setEnabled(false); 
		edtPharmacyName.setEnabled(false); 
		edtEmailId.setEnabled(false); 
		edtEmail.setEnabled(false); 
		edtPincode.setEnabled(false); 
	}
	
	/**
	 * The state tag is set to true, but the country tag only when a country exists, so the state
	 * picker opens only once a country is known.
	 */
	public void enableAll(){
		edtAddressLine1.setEnabled(true); 
		edtAddressLine2.setEnabled(true); 
		edtCity.setEnabled(true); 
		btnState.setEnabled(true); 
		btnCountry.setEnabled(true); 
		
		btnState.setTag(true); 
		btnCountry.setTag(selectedCountry != null); 
		
		edtPhoneNoPharmacy.setEnabled(true); 
		edtPharmacyName.setEnabled(true); 
		edtEmailId.setEnabled(true); 
		edtEmail.setEnabled(true); 
		edtPincode.setEnabled(true); 
	}
	
	/**
	 * Reads the editablePharmacy field, not its parameter; it expects a non-null pharmacy name,
	 * address and state or city names, since those are dereferenced without checks.
	 */
	public void setForEditablePharmacy(Pharmacy setEditablePharmacy){
		if(editablePharmacy != null){
			
			edtPharmacyName.setText(editablePharmacy.getPharmacyName().toString()); 
			if(editablePharmacy.getAddress().getAddressLine1() != null){
				edtAddressLine1.setText(editablePharmacy.getAddress().getAddressLine1().toString());  
			}
			if(editablePharmacy.getAddress().getAddressLine2() != null){
				edtAddressLine2.setText(editablePharmacy.getAddress().getAddressLine2().toString()); 
			}
			if(editablePharmacy.getAddress().getPincode() != null){
				edtPincode.setText(editablePharmacy.getAddress().getPincode().toString()); 
			}
			
			// Country and state also become the current selections, so an update saved without
			// re-picking them keeps the old values.
			if(editablePharmacy.getAddress().getCountry() != null){
				btnCountry.setText(editablePharmacy.getAddress().getCountry().getCountryName());  
				selectedCountry = editablePharmacy.getAddress().getCountry();
			}
			
			if(editablePharmacy.getAddress().getState() != null){
				btnState.setText(editablePharmacy.getAddress().getState().getStateName().toString());
				selectedState = editablePharmacy.getAddress().getState();
			}
			
			if(editablePharmacy.getAddress().getCity() != null){
				edtCity.setText(editablePharmacy.getAddress().getCity().getCityName().toString()); 
			}
			
			if(editablePharmacy.getEmail() != null){
				edtEmail.setText(editablePharmacy.getEmail().toString());
			}
			
			if(editablePharmacy.getPhoneNo() != null){
				edtPhoneNoPharmacy.setText(editablePharmacy.getPhoneNo().toString());
			}
			
			// The label is "Name (Symbol)" when a symbol exists, else the name alone; a name
			// "Dollar" with symbol "$" shows "Dollar ($)".
			if(editablePharmacy.getCurrency() != null){
			selectedCurrency = editablePharmacy.getCurrency();
				if(editablePharmacy.getCurrency().getSymbol() != null && editablePharmacy.getCurrency().getSymbol().length() > 0){
					btnCurrency.setText(editablePharmacy.getCurrency().getName() + " (" + editablePharmacy.getCurrency().getSymbol() + ")");
				}else{
					btnCurrency.setText(editablePharmacy.getCurrency().getName());
				}
			}
			
			// Reveals the edit button, then locks every field until it is pressed.
			Button btnEditButton = (Button)findViewById(R.id.btnEditButton);
			btnEditButton.setVisibility(View.VISIBLE);
			
			btnEditButton.setOnClickListener(this);
			
			disableAll(); 
		}
	}
	
	/**
	 * The content view must be set before the views are looked up; the fetch starts after show()
	 * so its progress appears inside the popup, and its result replaces the adapter.
	 */
	public void showCountryPopup(Countries coutries) {
		if(coutries != null) {
			popupDialog.setContentView(R.layout.country_popup);
			popupDialog.setTitle("Select Country");
			RelativeLayout rlViewToShowProgress = (RelativeLayout) popupDialog.findViewById(R.id.rlViewToShowProgress);
			ListView listView = (ListView) popupDialog.findViewById(R.id.listView);
			listView.setAdapter(new CountryAdapter(this, coutries));	
			popupDialog.show();
			getCountriesFromServer(rlViewToShowProgress);
		}
	}

	/**
	 * Requires selectedCountry to be non-null: its name forms the title and its id is the search
	 * key for the states request.
	 */
	public void showStatePopup(States states) {
		if(states != null) {
			popupDialog.setContentView(R.layout.country_popup);
			popupDialog.setTitle("Select state of "+selectedCountry.getCountryName());
			RelativeLayout rlViewToShowProgress = (RelativeLayout) popupDialog.findViewById(R.id.rlViewToShowProgress);
			ListView listView = (ListView) popupDialog.findViewById(R.id.listView);
			listView.setAdapter(new StateAdapter(this, states));	
			popupDialog.show();
			getStateFromServer(selectedCountry.getCountryId(), rlViewToShowProgress);
		}
	}

	/**
	 * Uses its own dialog, separate from popupDialog, whose OK button closes only this error
	 * dialog.
	 */
	public void showErrorMsgrPopup(TreeMap<Integer,String> errorMsgList) {
		if(errorMsgList != null && errorMsgList.size() > 0) {
			final Dialog errDialog=new Dialog(this);
			View errPopupLayout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.error_msg_popup,null);
			
			ListView lstErrorMsg=(ListView)errPopupLayout.findViewById(R.id.lstErrorMsg);
			Button btnErrOk=(Button)errPopupLayout.findViewById(R.id.btnErrOk);
			lstErrorMsg.setAdapter(new ErrorMsgAdaptor(this, errorMsgList));
			errDialog.setContentView(errPopupLayout); 
			errDialog.setTitle("Please Fill required fields!");
			btnErrOk.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					errDialog.dismiss();
				}
			});
			errDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation_left_right;
			errDialog.show(); 
		}
	}

	/**
	 * Both constructor arguments are unused apart from the inflater's context; rows always reflect
	 * the outer countries field.
	 */
	public class CountryAdapter extends BaseAdapter implements SpinnerAdapter, OnClickListener
	{ 
	    private LayoutInflater mInflater;		
	    
	    public CountryAdapter(Context context, Countries coutries) 
	    {
	        mInflater = LayoutInflater.from(context);
	    }

	    public int getCount() {
	        return countries.size();
	    }

	    public Object getItem(int position) { 
	        return countries.get(position);
	    }

	    public long getItemId(int position) {
	        return position;
	    }
	    
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	if (convertView == null) 
	    	{
	            convertView = mInflater.inflate(R.layout.spin_layout, null);
	        }
	    		    	
	    	TextView txtField2 = (TextView) convertView.findViewById(R.id.field2);
	    	
	    	// Position maps to values() order of the countries collection; each row keeps its
	    	// Country in the view tag for the click handler.
	    	Country country = (Country)countries.values().toArray()[position];  
	    	txtField2.setText(country.getCountryName()); 

	        convertView.setTag(country);
			convertView.setOnClickListener(this);
			
			return convertView;
	    }
	    
		/**
		 * Picking a country resets the state choice and the states cache, closes the popup, then
		 * fetches currencies, whose first entry becomes selectedCurrency.
		 */
		public void onClick(View v) {
			if(v != null)
			{
				Country country = (Country) v.getTag();
				selectedCountry = country;
				btnCountry.setText(country.getCountryName()); 
				btnCountry.setTag(true); 
				btnState.setTag(false); 
				btnState.setText(R.string.select_state);
				states.clear(); 
				selectedState = null;
				popupDialog.dismiss(); 
				getCurrencies(selectedCountry);
			}
		}
	} 

	/**
	 * Mirrors CountryAdapter, reading the outer states field and ignoring the constructor's list.
	 */
	public class StateAdapter extends BaseAdapter implements SpinnerAdapter, OnClickListener
	{ 
	    private LayoutInflater mInflater;		
	    
	    public StateAdapter(Context context, States states) 
	    {
	        mInflater = LayoutInflater.from(context);
	    }

	    public int getCount() {
	        return states.size();
	    }

	    public Object getItem(int position) { 
	        return states.get(position);
	    }

	    public long getItemId(int position) {
	        return position;
	    }
	    
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	if (convertView == null) 
	    	{
	            convertView = mInflater.inflate(R.layout.spin_layout, null);
	        }
	    		    	
	    	TextView txtField2 = (TextView) convertView.findViewById(R.id.field2);
	    	
	    	State state =(State)states.values().toArray()[position];
	    	txtField2.setText(state.getStateName());
	    	
	    	convertView.setOnClickListener(this);
			convertView.setTag(state);
	        
			return convertView;
	    }
	    
		/**
		 * Sets the state, marks the state tag true and closes the shared popup.
		 */
		public void onClick(View v) {
			if(v != null)
			{
				State State = (State) v.getTag();
				selectedState = State;
				btnState.setText(State.getStateName()); 
				btnState.setTag(true);
				popupDialog.dismiss(); 
			}
			
		}
		
	} 
	
	/**
	 * The value returned here is what each request method later passes to handleRetainedTask
	 * through getLastNonConfigurationInstance.
	 */
	public Object onRetainNonConfigurationInstance(){
    	// mAsyncTaskManager is set only once a request has started. Before that, nothing is
    	// retained.
    	return mAsyncTaskManager == null ? null : mAsyncTaskManager.retainTask();    	
    }
	
	
	/**
	 * Cancelled tasks are ignored. A success is dispatched by task type and any other status shows
	 * an alert; an exception from get() is only printed.
	 */
	@Override
	public void onTaskComplete(BaseTask<?, ?> task) {
		if(!task.isCancelled()){
			try{
				if(task.getTaskStatus().getTaskStatus() == TaskStatus.SUCCESS){
					if(task instanceof PharmacySaveTask){
						boolean pharmacyResponse = (Boolean)task.get();
						// On a successful save, goes to the pharmacy list with CLEAR_TOP, which
						// removes any activities above it, and finishes this screen.
						Intent pharmacyByRackActivityIntent = new Intent(getApplicationContext(), ViewPharmacyListActivity.class); 
						pharmacyByRackActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
						startActivity(pharmacyByRackActivityIntent); 
						finish(); 
					}
					else if(task instanceof GetContriesTask){
						// Replaces the cache and the adapter on the list inside popupDialog, so
						// popupDialog must still hold the country_popup layout.
						countries = (Countries)task.get();
						ListView listView = (ListView) popupDialog.findViewById(R.id.listView);
						listView.setAdapter(new CountryAdapter(this, countries));	
					}
					else if(task instanceof GetStatesTask){
						states = (States)task.get();
						ListView listView = (ListView) popupDialog.findViewById(R.id.listView);
						listView.setAdapter(new StateAdapter(this, states));	
					}
					else if(task instanceof GetCurrenciesTask)
					{
						Currencies currencies = (Currencies) task.get();
						if(currencies!= null && currencies.size() > 0)
						{
							// The first currency in values() order is chosen; a null or empty
							// result keeps the previous selection and label.
							selectedCurrency = (Currency)currencies.values().toArray()[0];
							if(selectedCurrency.getSymbol() != null && selectedCurrency.getSymbol().length() > 0)
							{
								btnCurrency.setText(selectedCurrency.getName() + " (" + selectedCurrency.getSymbol() + ")");
							}
							else
							{
								btnCurrency.setText(selectedCurrency.getName());
							}
						}
						
					}
				}
				else{
					// A failed status shows the server's response message in a dialog that can't
					// be cancelled; OK only closes it.
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
					alertDialogBuilder.setTitle("Error Occured");
					alertDialogBuilder
						.setMessage(task.getTaskStatus().getResponseMessage())
						.setCancelable(false)
						.setPositiveButton("OK",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {}});

					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Sends the pharmacy as the only request, with progress shown on the main screen's
	 * rlViewToShowProgress.
	 */
	private void createPharmacyToServer() {
		IRequest[] iRequests = new IRequest[] {editablePharmacy};
		
		RelativeLayout rlViewToShowProgress = (RelativeLayout) findViewById(R.id.rlViewToShowProgress);
		mAsyncTaskManager = new TaskManager(this, this,rlViewToShowProgress);
		mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());
		PharmacySaveTask pharmacySaveTask=new PharmacySaveTask(getResources(), iRequests);
		mAsyncTaskManager.setupTask(pharmacySaveTask);
	}
	
	/**
	 * The SearchObject has no search string set; progress is shown in the popup's layout passed in
	 * by showCountryPopup.
	 */
	private void getCountriesFromServer(RelativeLayout rlViewToShowProgress) {
		SearchObject sObject = new SearchObject();
		IRequest[] iRequests = new IRequest[] {sObject};
		
		mAsyncTaskManager = new TaskManager(this, this,rlViewToShowProgress);
		mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());
		GetContriesTask getContriesTask=new GetContriesTask(getResources(), iRequests);
		mAsyncTaskManager.setupTask(getContriesTask);
	}

	private void getStateFromServer(int countryId,RelativeLayout rlViewToShowProgress) {
		SearchObject sObject = new SearchObject();
		
		// The country id goes out as a decimal string, so id 12 becomes "12".
		sObject.setSearchString(String.valueOf(countryId)); 
		IRequest[] iRequests = new IRequest[] {sObject};
		
		mAsyncTaskManager = new TaskManager(this, this,rlViewToShowProgress);
		mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());
		GetStatesTask getStatesTask=new GetStatesTask(getResources(), iRequests);
		mAsyncTaskManager.setupTask(getStatesTask);
	}
	
	/**
	 * Looks up currencies by the same country-id string, showing progress on the main screen
	 * because the country popup is already dismissed.
	 */
	private void getCurrencies(Country country)
	{
		SearchObject sObject = new SearchObject();
		sObject.setSearchString(String.valueOf(country.getCountryId()));
		IRequest[] iRequests = new IRequest[] {sObject};
		
		RelativeLayout rlViewToShowProgress = (RelativeLayout) findViewById(R.id.rlViewToShowProgress);
		mAsyncTaskManager = new TaskManager(this, this,rlViewToShowProgress);
		mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());
		GetCurrenciesTask getCurrenciesTask=new GetCurrenciesTask(getResources(), iRequests);
		mAsyncTaskManager.setupTask(getCurrenciesTask);
	}
	
}
