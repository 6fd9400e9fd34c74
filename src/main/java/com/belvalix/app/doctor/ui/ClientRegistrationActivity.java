/*
 * Runs a patient registration screen: the form's text fields and spinners are read into a Client,
 * checked by Validation, and sent to the server as a SavePatientTask run by a TaskManager. Country
 * and state lists are fetched the same way. Each finished task comes back through onTaskComplete,
 * which either fills the matching spinner adapter or, after a save, opens the next screen chosen
 * by the navigation flow type. Selecting a country or state stores its id and name in fields that
 * getPatientValues later copies into the address. The three adapters read the activity's
 * countryList, stateList and cityList fields, which each adapter constructor overwrites.
 */
package com.belvalix.app.doctor.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.norsarix.taskmanager.BaseTask;
import com.norsarix.taskmanager.OnCompleteListener;
import com.norsarix.taskmanager.TaskManager;
import com.norsarix.taskmanager.TaskStatus;
import com.belvalix.app.doctor.businessentity.Client;
import com.belvalix.app.doctor.businessentity.Doctor;
import com.belvalix.app.doctor.businessentity.Doctors;
import com.belvalix.app.doctor.databaselayer.ClientsDB;
import com.belvalix.app.doctor.databaselayer.DoctorsDB;
import com.belvalix.app.getmed.R;
import com.belvalix.app.getmed.common.enums.NAVIGATIONFLOWTYPE;
import com.belvalix.app.getmed.common.tasks.GetCitiesTask;
import com.belvalix.app.getmed.common.tasks.GetContriesTask;
import com.belvalix.app.getmed.common.tasks.GetStatesTask;
import com.belvalix.app.getmed.common.tasks.SavePatientTask;
import com.belvalix.app.getmed.medicine.businessentity.SearchObject;
import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.common.CustomPopUp;
import com.belvalix.application.common.NavigationFlowManager;
import com.belvalix.application.common.Validation;
import com.belvalix.application.common.ui.ErrorListPopUp;
import com.belvalix.application.pharmacy.businessentity.Address;
import com.belvalix.application.pharmacy.businessentity.Cities;
import com.belvalix.application.pharmacy.businessentity.City;
import com.belvalix.application.pharmacy.businessentity.Countries;
import com.belvalix.application.pharmacy.businessentity.Country;
import com.belvalix.application.pharmacy.businessentity.State;
import com.belvalix.application.pharmacy.businessentity.States;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.RESPONSESTATUS;
import com.belvalix.application.service.redclient.RequestObject;
import com.belvalix.application.service.redclient.RequestTypeName;
import com.belvalix.application.service.redclient.ResponseObject;
import com.belvalix.application.service.redclient.RestClient;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Acts as its own submit-button listener and as the completion listener of every TaskManager it
 * builds, so all task results arrive in onTaskComplete.
 */
public class ClientRegistrationActivity extends Activity implements
		View.OnClickListener, OnCompleteListener {
	EditText edtAge, edtPincode, edtAddressLine1, edtAddressLine2,
			edtPhone, edtName, edtEmail, edtCity;
	Spinner spnCountry, spnState, spnSex;
	CountryAdapter adapter;
	StateAdapter stateAdapter;
	CityAdapter cityAdapter;
	/**
	 * Backing list for the sex spinner, refilled with two entries on each onResume.
	 */
	List<String> list = new ArrayList<String>();
	/**
	 * Lists read by the adapters below; each adapter constructor replaces the matching field, so
	 * any older adapter of the same kind also sees the newest data.
	 */
	private Countries countryList;
	private Cities cityList;
	private States stateList;
	/**
	 * Last row view inflated by each adapter's getView, replaced on every call.
	 */
	View spinViewCountry = null;
	View spinViewCity = null;
	View spinViewState = null;
	/**
	 * Latest results of the country, city and state tasks, kept so they can be handed to new
	 * adapters.
	 */
	Countries countries;
	Cities cities;
	States states;
	/**
	 * Ids and names of the current spinner selections; they stay null until the first selection
	 * event.
	 */
	String countryid, countryName, cityName, stateid, stateName, cityid;
	/**
	 * Single Client that getPatientValues refills and returns on every call; onTaskComplete reads
	 * the client id from this same object after a save.
	 */
	Client client = new Client();
	/**
	 * Manager that onRetainNonConfigurationInstance hands on; the request helpers each build their
	 * own local manager instead.
	 */
	TaskManager mAsyncTaskManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.client_registration);
		mAsyncTaskManager = new TaskManager(this, this);
		edtName = (EditText) findViewById(R.id.edtName);
		edtPhone = (EditText) findViewById(R.id.edtPhone);
		edtEmail = (EditText) findViewById(R.id.edtEmail);
		edtAddressLine1 = (EditText) findViewById(R.id.edtAddressLine1);
		edtAddressLine2 = (EditText) findViewById(R.id.edtAddressLine2);
		edtPincode = (EditText) findViewById(R.id.edtPincode);
	
		edtAge = (EditText) findViewById(R.id.edtAge);
		spnSex = (Spinner) findViewById(R.id.spnSex);
		spnCountry = (Spinner) findViewById(R.id.spnCountry);
		spnState = (Spinner) findViewById(R.id.spnState);
		edtCity = (EditText) findViewById(R.id.edtCity);
		// Starts the country request; its list reaches the spinner through onTaskComplete.
		getCountriesFromServer();
		spnCountry
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {

						// The row view's tag holds the Country that CountryAdapter.getView set, so
						// the selection is read from the view rather than from the adapter.
						Country country = (Country) view.getTag();
						countryid = String.valueOf(country.getCountryId());
						countryName = country.getCountryName();
						
						// Each country selection starts a new state request; when it succeeds,
						// onTaskComplete installs a new StateAdapter and selects its first row.
						fillStatesOfSelectedCountry(countryid);
					}

					public void onNothingSelected(AdapterView<?> parent) {
					
					}
				});
		spnState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent,
					View view, int position, long id) {

				// The tag set by StateAdapter.getView gives the selected State.
				State state = (State) view.getTag();
				stateid = String.valueOf(state.getStateId());
				stateName = state.getStateName();
				
				// fillCitiesOfSelectedStates has an empty body, so the city is only what is typed
				// into edtCity.
				fillCitiesOfSelectedStates(stateid);
			}

			public void onNothingSelected(AdapterView<?> parent) {
			
			}
		});
		Button btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(this);
		
		 // Keeps the soft keyboard hidden when the screen opens.
		 getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs each time the activity returns to the foreground, so without the clear
		// every resume would append another Male/Female pair.
		list.clear();
		list.add("Male");
		list.add("Female");
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// A new adapter is set on every resume, which puts the spinner back on its first entry,
		// Male.
		spnSex.setAdapter(dataAdapter);
	}

	@Override
	public void onClick(View view) {
		// Only the submit button is handled; any other click does nothing.
		if (view != null)
			if (view.getId() == R.id.btnSubmit) {
				
				Client client = getPatientValues();
				// Validation returns error messages in a map keyed by integer; an empty map means
				// the form passes.
				TreeMap<Integer, String> errMsgList = Validation
						.validateClientRegistration(client);
				if (errMsgList.size() == 0) {
					// getPatientValues refills and returns the same client field, so the object
					// sent is the one just validated, reread from the views.
					SavePatientToServer(getPatientValues());
				} else {
					// On failure the errors are listed in a popup and nothing is sent.
					ErrorListPopUp errorListPopUp = new ErrorListPopUp(this);
					errorListPopUp.showErrorMsgrPopup(errMsgList);
				}

			}

	}

	/**
	 * Writes the current form values into the local clients database and always returns true;
	 * SavePatient calls it before navigating in each of its result branches.
	 */
	private boolean userInfoSubmited() {

		ClientsDB clientsDB = new ClientsDB(this);

		clientsDB.addClient(getPatientValues());
		clientsDB.close();
		return true;
	}

	protected boolean userInfoValidation() {
		boolean isValid = true;
		String phNo;
		TextView txtName;
		TextView txtPhone;
		TextView txtAddress;
		if (edtName.getText().toString().equalsIgnoreCase("")) {
			txtName = (TextView) findViewById(R.id.txtName);
			txtName.setTextColor(Color.RED);
			isValid = false;
		}
		phNo = edtPhone.getText().toString();
		if (phNo.length() != 0)
			if (phNo.length() < 10 || phNo.length() > 15 ) {
				txtPhone = (TextView) findViewById(R.id.txtPhone);
				txtPhone.setTextColor(Color.RED);
				edtPhone.setText("");
				isValid = false;
			}
		String address = edtAddressLine1.getText().toString();
		// phNo still holds the text read before any clearing, so a phone just rejected for length
		// does not count as empty here and the address check is skipped.
		if (phNo.equalsIgnoreCase("")) {
			if (address.equalsIgnoreCase("")
					|| address.equalsIgnoreCase("Line1")) {
				txtAddress = (TextView) findViewById(R.id.txtAddressLine1);
				txtAddress.setTextColor(Color.RED);
				edtAddressLine1.setText("");
				isValid = false;
			}
		}
		return isValid;
	}
 /**
  * 
  * When a country is selected, its states are fetched from the server
  * using getStateFromServer to fill the state spinner.
  * @param  CountryId -id of the country who is selected.
  */
	public void fillStatesOfSelectedCountry(String CountryId) {
		getStateFromServer(CountryId);
	}
	 /**
	  * 
	  * Called when a state is selected; cities are entered by hand,
	  * so nothing is fetched here.
	  * @param  stateId -id of the state who is selected.
	  */
	public void fillCitiesOfSelectedStates(String stateId) {
		
	}
	 /**
	  * 
	  * Client object is filed which is used to register the patient with
	  * registration details.
	  */
	public Client getPatientValues() {
		
		// Each call overwrites the fields of the shared client rather than building a new object.
		client.setName(edtName.getText().toString());
		// The selected item is one of the two strings added in onResume.
		client.setSex(spnSex.getSelectedItem().toString());
		client.setAge(edtAge.getText().toString());
		client.setPhone(edtPhone.getText().toString());
		client.setEmail(edtEmail.getText().toString());
		// Address info
		Address address = new Address();
		if (edtAddressLine1.getText() != null)
			address.setAddressLine1(edtAddressLine1.getText().toString());
		if (edtAddressLine2.getText() != null)
			address.setAddressLine2(edtAddressLine2.getText().toString());

		City city = new City();
			city.setCityName(String.valueOf(0));
			// The city name comes from free text; no city id is set.
			city.setCityName(edtCity.getText().toString());
		 address.setCity(city); 
		// State Info
		State state = new State();
			// stateid and countryid are only set by the spinner listeners, so the ids are only
			// filled once a state and a country have been selected.
			if (stateid != null)
				state.setStateId(Integer.valueOf(stateid));
			// stateName is passed on as is and stays null if no state was ever selected.
			state.setStateName(stateName);
		address.setState(state); 
		// Country Info
		Country country = new Country();
			if (countryid != null)
				country.setCountryId(Integer.valueOf(countryid));
			country.setCountryName(countryName);
		address.setCountry(country); 
		// The pincode is taken as raw text, with no format check here.
		address.setPincode(edtPincode.getText().toString());
		client.setAddress(address); 
		return client;

	}

	/**
	 * Single callback for every task started on this screen; the task's class decides what the
	 * result means.
	 */
	@Override
	public void onTaskComplete(BaseTask<?, ?> task) {

		// Cancelled tasks are ignored entirely, including any error they carry.
		if (!task.isCancelled()) {
			try {

				if (task.getTaskStatus().getTaskStatus() == TaskStatus.SUCCESS) {
					if (task instanceof SavePatientTask) {
						// In the doctor-appointment flow the client is paired with a doctor, and
						// the pair goes to FixAppointmentActivity as one comma-joined string:
						// client 12 with doctor 3 gives 12,3.
						if (NavigationFlowManager.getNavigationflowtype() == NAVIGATIONFLOWTYPE.CREATE_APPOINTMENT_BY_DOCTOR) {
							Intent appointmentDoctorListActivityintent = new Intent(
									this,
									FixAppointmentActivity.class);
							DoctorsDB doctorsDB = new DoctorsDB(this);
							Doctors doctors = doctorsDB.getAllDoctors();
							// Takes the first value of the doctors returned by getAllDoctors; if
							// there are none, indexing throws, the catch below prints it and the
							// screen stays open.
							Doctor doctor = (Doctor) doctors.values().toArray()[0];
							String client_doctor_id=String.valueOf(client.getClientId())+","+doctor.getDoctorId();
							appointmentDoctorListActivityintent.putExtra("CLIENT_DOCTOR_ID",client_doctor_id);
							startActivity(appointmentDoctorListActivityintent);
							Toast.makeText(getApplicationContext(),
									"Patient saved", Toast.LENGTH_LONG).show();
							// finish closes registration so back navigation does not return to the
							// submitted form.
							finish();
						} else {
							// Any other flow goes to the clients list without a toast.
							Intent appointmentClientsListActivityintent = new Intent(
									this, AppointmentClientsListActivity.class);
							
							startActivity(appointmentClientsListActivityintent);
							finish();
						}
					} else  if (task instanceof GetContriesTask) {
						// The finished task's result is the country list, which becomes the new
						// country adapter.
						countries = (Countries) task.get();
						adapter = new CountryAdapter(this, countries);
						spnCountry.setAdapter(adapter);
						spnCountry.setTag(spnState.getSelectedView());
					} else  if (task instanceof GetStatesTask) {
						states = (States) task.get();
						// A null state list leaves the previous state adapter in place, so the
						// earlier country's states stay selectable.
						if (states != null) {

							 stateAdapter = new StateAdapter(this,
									states);
							spnState.setAdapter(stateAdapter);
							// Starts the new list at its first state.
							spnState.setSelection(0);

						}
					} else  if (task instanceof GetCitiesTask) {
						cities = (Cities) task.get();
						if (cities != null) {
							cityAdapter = new CityAdapter(this,
									cities);
							
						}
						else
						{
							cityAdapter=null;
							 cityAdapter = new CityAdapter(this,
										cities);
						}
						
					}

				} else {
					// Any non-success status is shown in a modal dialog with the response message;
					// OK only dismisses it, and the form keeps its values.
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
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {

										}
									});

					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();

					// show it
					alertDialog.show();

				}

			} catch (Exception ex) {
				// Exceptions, such as one from an empty doctor list, are only printed, so the user
				// sees no message.
				ex.printStackTrace();
			}
		}
	}

	
	@Override
	public Object onRetainNonConfigurationInstance() {
		// Hands the manager's running task to the next instance on a configuration change; the
		// request helpers pick it up again through getLastNonConfigurationInstance.
		return mAsyncTaskManager.retainTask();
	}

	/**
	 * Each request helper builds a fresh TaskManager tied to the progress layout, reattaches any
	 * task retained across a configuration change, then starts its own task.
	 */
	private void getCountriesFromServer() {
		// No search string is set for the country request, unlike the state request.
		SearchObject sObject = new SearchObject();
		@SuppressWarnings("rawtypes")
		IRequest request[] = { sObject };

		RelativeLayout rlViewToShowProgress = (RelativeLayout) findViewById(R.id.rlViewToShowProgress);
		TaskManager mAsyncTaskManager;
		mAsyncTaskManager = new TaskManager(this, this, rlViewToShowProgress);
		mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());
		mAsyncTaskManager.setupTask(new GetContriesTask(getResources(), request));

	}

	private void getStateFromServer(String countryid) {

		SearchObject sObject = new SearchObject();
		// The country id travels as the search string, so country 5 is sent as 5.
		sObject.setSearchString(String.valueOf(countryid));
		@SuppressWarnings("rawtypes")
		IRequest request[] = { sObject };

		RelativeLayout rlViewToShowProgress = (RelativeLayout) findViewById(R.id.rlViewToShowProgress);
		TaskManager mAsyncTaskManager;
		mAsyncTaskManager = new TaskManager(this, this, rlViewToShowProgress);
		mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());
		mAsyncTaskManager
				.setupTask(new GetStatesTask(getResources(), request));
	}

	/**
	 * Same pattern as the state request, with the state id as the search string.
	 */
	private void getCitiesFromServer1(String stateid) {

		SearchObject sObject = new SearchObject();
		sObject.setSearchString(String.valueOf(stateid));
		@SuppressWarnings("rawtypes")
		IRequest request[] = { sObject };

		RelativeLayout rlViewToShowProgress = (RelativeLayout) findViewById(R.id.rlViewToShowProgress);
		TaskManager mAsyncTaskManager;
		mAsyncTaskManager = new TaskManager(this, this, rlViewToShowProgress);
		mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());
		mAsyncTaskManager.setupTask(new GetCitiesTask(getResources(), request));
	}

	/**
	 * The client itself is the request payload; the save result comes back through onTaskComplete.
	 */
	private void SavePatientToServer(Client client) {
		@SuppressWarnings("rawtypes")
		IRequest request[] = { client };

		RelativeLayout rlViewToShowProgress = (RelativeLayout) findViewById(R.id.rlViewToShowProgress);
		TaskManager mAsyncTaskManager;
		mAsyncTaskManager = new TaskManager(this, this, rlViewToShowProgress);
		mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());
		mAsyncTaskManager.setupTask(new SavePatientTask(getResources(), request));
	}
	

	/**
	 * Spinner adapter over the shared countryList; each row shows a country name and carries its
	 * Country as the tag that the selection listener reads back.
	 */
	public class CountryAdapter extends BaseAdapter implements SpinnerAdapter {

		private Activity activity;

		public CountryAdapter(Activity activity, Countries countrys) {
			this.activity = activity;
			ClientRegistrationActivity.this.countryList = countrys;
		}

		public int getCount() {
			return countryList.size();
		}

		public Object getItem(int position) {
			return countryList.get(position);

		}

		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = activity.getLayoutInflater();

			// A new row is inflated on every call; convertView is not reused.
			spinViewCountry = inflater.inflate(R.layout.spin_layout, null);

			TextView t2 = (TextView) spinViewCountry.findViewById(R.id.field2);

			// The row's country is looked up by position in the order of values().
			Country country = (Country) countryList.values().toArray()[position];
			t2.setText(country.getCountryName());

			spinViewCountry.setTag(country);

			return spinViewCountry;

		}

	}

	/**
	 * Same row scheme as CountryAdapter, over the shared cityList and showing city names.
	 */
	public class CityAdapter extends BaseAdapter implements SpinnerAdapter {

		private Activity activity;

		public CityAdapter(Activity activity, Cities cities) {
			this.activity = activity;
			ClientRegistrationActivity.this.cityList = cities;
		}

		public int getCount() {
			return cityList.size();
		}

		public Object getItem(int position) {
			return cityList.get(position);

		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = activity.getLayoutInflater();

			spinViewCity = inflater.inflate(R.layout.spin_layout, null);

			TextView t2 = (TextView) spinViewCity.findViewById(R.id.field2);

			City city = (City) cityList.values().toArray()[position];
			t2.setText(city.getCityName());

			spinViewCity.setTag(city);

			return spinViewCity;

		}

	}

	/**
	 * Same row scheme as CountryAdapter, over the shared stateList; the state spinner listener
	 * reads each row's State tag.
	 */
	public class StateAdapter extends BaseAdapter implements SpinnerAdapter {

		private Activity activity;

		public StateAdapter(Activity activity, States states) {
			this.activity = activity;
			ClientRegistrationActivity.this.stateList = states;
		}

		public int getCount() {
			return stateList.size();
		}

		public Object getItem(int position) {
			return stateList.get(position);

		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = activity.getLayoutInflater();

			spinViewState = inflater.inflate(R.layout.spin_layout, null);

			TextView t2 = (TextView) spinViewState.findViewById(R.id.field2);

			State state = (State) stateList.values().toArray()[position];
			t2.setText(state.getStateName());

			spinViewState.setTag(state);

			return spinViewState;

		}

	}

	/**
	 * AsyncTask that shows the shared progress popup, does no background work, then binds the
	 * current countries field to the country spinner.
	 */
	class LoadCountries extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			try {
				// Window errors while showing the popup, such as a bad token from a finishing
				// activity, are swallowed so the task still runs.
				CustomPopUp.showPopup(ClientRegistrationActivity.this);
			} catch (WindowManager.BadTokenException e) {
			} catch (Throwable e) {
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		/**
		 * Updating the UI with the loaded countries
		 * */
		@Override
		protected void onPostExecute(Void args) {
			

			adapter = new CountryAdapter(ClientRegistrationActivity.this,
					countries);

			spnCountry.setAdapter(adapter);

			spnCountry.setTag(spnState.getSelectedView());

		}

	}

	/**
	 * AsyncTask that posts the form to the server directly through RestClient, stores the client
	 * locally and then navigates as onTaskComplete does.
	 */
	class SavePatient extends AsyncTask<Void, Void, Void> {
		ResponseObject responseObject;
		String errorMessage;
		/**
		 * Set when the task object is built, so it is the activity's shared client filled from the
		 * form at that moment.
		 */
		Client client = getPatientValues();

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			try {
				CustomPopUp.showPopup(ClientRegistrationActivity.this);
				// Lets the user dismiss the progress popup while the request runs.
				CustomPopUp.setCancelable(true);
			} catch (Exception ex) {
			}

		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Without a connection no request is made and responseObject stays null, which
				// sends onPostExecute to its last branch.
				if (CommonUtility.isInternetOn()) {
					RequestObject request = new RequestObject(
							RequestTypeName.SavePatient);
					request.setRequestData(getPatientValues());
					RestClient client = new RestClient(request);
					// Any exception from building or sending the request is swallowed, leaving
					// responseObject null as well.
					responseObject = client.SendRequestJson();
				}

			} catch (Exception ex) {
				
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void args) {
			super.onPostExecute(args);
			// The popup is hidden before any branch, so it never stays up after navigation.
			CustomPopUp.hidePopup();
			// All three outcomes, success, non-success status and no response, store the client
			// locally and leave the screen; they differ only in the toast text.
			if (responseObject!=null){
				if (responseObject.getStatus() == RESPONSESTATUS.SUCCESS) {

					if (userInfoSubmited()) {
						if (NavigationFlowManager.getNavigationflowtype() == NAVIGATIONFLOWTYPE.CREATE_APPOINTMENT_BY_DOCTOR) {
							Intent appointmentDoctorListActivityintent = new Intent(
									ClientRegistrationActivity.this,
									FixAppointmentActivity.class);
							DoctorsDB doctorsDB = new DoctorsDB(
									ClientRegistrationActivity.this);
							Doctors doctors = doctorsDB.getAllDoctors();
							Doctor doctor = (Doctor) doctors.values().toArray()[0];
							String client_doctor_id=String.valueOf(client.getClientId())+","+doctor.getDoctorId();
							appointmentDoctorListActivityintent.putExtra("CLIENT_DOCTOR_ID",client_doctor_id);
							startActivity(appointmentDoctorListActivityintent);
							Toast.makeText(getApplicationContext(),
									responseObject.getResponseMessage(),
									Toast.LENGTH_LONG).show();
							finish();
						} else {
							Intent appointmentClientsListActivityintent = new Intent(
									ClientRegistrationActivity.this,
									AppointmentClientsListActivity.class);
							startActivity(appointmentClientsListActivityintent);
							Toast.makeText(getApplicationContext(),
									responseObject.getResponseMessage(),
									Toast.LENGTH_LONG).show();
							finish();

						}
					}
				}
				else {
					// A non-success status still stores the client locally and moves on, showing
					// the server's response message.
					if (userInfoSubmited()) {
						if (NavigationFlowManager.getNavigationflowtype() == NAVIGATIONFLOWTYPE.CREATE_APPOINTMENT_BY_DOCTOR) {
							Intent appointmentDoctorListActivityintent = new Intent(
									ClientRegistrationActivity.this,
									FixAppointmentActivity.class);
							DoctorsDB doctorsDB = new DoctorsDB(
									ClientRegistrationActivity.this);
							Doctors doctors = doctorsDB.getAllDoctors();
							Doctor doctor = (Doctor) doctors.values().toArray()[0];
							String client_doctor_id=String.valueOf(client.getClientId())+","+doctor.getDoctorId();
							appointmentDoctorListActivityintent.putExtra("CLIENT_DOCTOR_ID",client_doctor_id);
							startActivity(appointmentDoctorListActivityintent);
							Toast.makeText(getApplicationContext(),
									responseObject.getResponseMessage(),
									Toast.LENGTH_LONG).show();
							finish();
						} else {
							Intent appointmentClientsListActivityintent = new Intent(
									ClientRegistrationActivity.this,
									AppointmentClientsListActivity.class);
							startActivity(appointmentClientsListActivityintent);
							Toast.makeText(getApplicationContext(),
									responseObject.getResponseMessage(),
									Toast.LENGTH_LONG).show();
							finish();

						}
					}
					
				}
				
			}
			else {
				// Reached when there was no response, from no connection or a swallowed exception;
				// the client is still stored locally and the toast shows errorMessage.
				if (userInfoSubmited()) {
					if (NavigationFlowManager.getNavigationflowtype() == NAVIGATIONFLOWTYPE.CREATE_APPOINTMENT_BY_DOCTOR) {
						Intent appointmentDoctorListActivityintent = new Intent(
								ClientRegistrationActivity.this,
								FixAppointmentActivity.class);
						DoctorsDB doctorsDB = new DoctorsDB(
								ClientRegistrationActivity.this);
						Doctors doctors = doctorsDB.getAllDoctors();
						Doctor doctor = (Doctor) doctors.values().toArray()[0];
						String client_doctor_id=String.valueOf(client.getClientId())+","+doctor.getDoctorId();
						appointmentDoctorListActivityintent.putExtra("CLIENT_DOCTOR_ID",client_doctor_id);
						startActivity(appointmentDoctorListActivityintent);
						Toast.makeText(getApplicationContext(),
								errorMessage,
								Toast.LENGTH_LONG).show();
						finish();
					} else {
						Intent appointmentClientsListActivityintent = new Intent(
								ClientRegistrationActivity.this,
								AppointmentClientsListActivity.class);
						startActivity(appointmentClientsListActivityintent);
						Toast.makeText(getApplicationContext(),
								errorMessage,
								Toast.LENGTH_LONG).show();
						finish();

					}
				}
				
			}

		}
	}
	
}
