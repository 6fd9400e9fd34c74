/*
 * Runs a doctor registration form. onCreate binds the fields, starts a countries request and, when
 * the local doctor store already holds a doctor, fills the form from the first one so it is edited
 * instead of created. Every server reply arrives in onTaskComplete. The countries reply fills the
 * country spinner, and a country choice then asks for that country's states by the same route.
 * Submitting gathers the fields into a Doctor with getDoctorValues and checks it with Validation;
 * failed messages appear in a dialog, otherwise a registration task runs and its success opens the
 * doctor home screen. The spinner adapters write into shared list fields and tag each row view
 * with its entity, which the selection handlers and index lookups read back.
 */
package com.belvalix.app.doctor.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.norsarix.taskmanager.BaseTask;
import com.norsarix.taskmanager.OnCompleteListener;
import com.norsarix.taskmanager.TaskManager;
import com.norsarix.taskmanager.TaskStatus;
import com.belvalix.app.doctor.businessentity.Doctor;
import com.belvalix.app.doctor.businessentity.Doctors;
import com.belvalix.app.doctor.databaselayer.DoctorsDB;
import com.belvalix.app.getmed.R;
import com.belvalix.app.getmed.common.tasks.DoctorRegistrationTask;
import com.belvalix.app.getmed.common.tasks.GetCitiesTask;
import com.belvalix.app.getmed.common.tasks.GetContriesTask;
import com.belvalix.app.getmed.common.tasks.GetCurrenciesTask;
import com.belvalix.app.getmed.common.tasks.GetStatesTask;
import com.belvalix.app.getmed.medicine.businessentity.SearchObject;
import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.common.CustomPopUp;
import com.belvalix.application.common.Validation;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DoctorRegistrationActivity extends Activity implements View.OnClickListener, View.OnTouchListener, OnCompleteListener {

	/**
	 * Each request helper replaces this with a new manager tied to the progress layout, so
	 * onRetainNonConfigurationInstance asks whichever manager was created last for the task to
	 * keep across a rotation.
	 */
	TaskManager mAsyncTaskManager;
	/**
	 * Entries for the sex spinner, added in onCreate; SetForEditableDoctor relies on Male sitting
	 * at position 0 and Female at position 1.
	 */
	List<String> list = new ArrayList<String>();
	EditText edtName, edtPhone, edtEmail, edtPincode, edtTiming,
			edtType, edtAddressLine1, edtAddressLine2, edtDoctorDescription,
    edtCity ;

	Spinner spnCountry, spnState, spnSex;

	CountryAdapter adapter;
  CityAdapter cityAdapter;

  StateAdapter stateAdapter;
	/**
	 * Ids held as strings and set only by the spinner selection handlers; they stay null until a
	 * row is reported, which getDoctorValues checks before parsing them.
	 */
	String countryid , cityid, stateid ;
	/**
	 * Filled by the selection handlers or, when editing, by SetForEditableDoctor, where the stored
	 * names pick the row to preselect once each list arrives.
	 */
	String countryName, stateName;
  String cityName;

	/**
	 * A single Address reused by every getDoctorValues call; SetForEditableDoctor copies the
	 * stored address id into it, so a resubmitted edit keeps that id.
	 */
	Address address = new Address();
	/**
	 * The first doctor found in the local store, or null for a new registration; getDoctorValues
	 * writes the form into this same object when it is set.
	 */
	Doctor editableDoctor;
  /**
   * Latest country and state lists from the server, replaced in onTaskComplete each time a reply
   * arrives.
   */
  Countries countries = new Countries();
  States states = new States();

	/**
	 * Backing lists of the adapters; each adapter constructor overwrites its field, so only the
	 * most recently built adapter's data is kept here.
	 */
	private Countries list_bslC = new Countries();
	private States list_bslS = new States();
  private Cities list_bslCI = new Cities();

	/**
	 * Last row view inflated by each adapter's getView; the index lookups pass it back in as the
	 * convert view.
	 */
	View spinViewCountry = null;
  View spinViewCity = null;
	View spinViewState = null;
	String failedValidationMessage ="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_registration);
    // This first manager has no progress view; getCountriesFromServer replaces it a few lines
    // further down.
    mAsyncTaskManager = new TaskManager(this, this);
		edtName = (EditText) findViewById(R.id.edtName);
		edtPhone = (EditText) findViewById(R.id.edtPhone);
		edtEmail = (EditText) findViewById(R.id.edtEmail);	
		edtPincode = (EditText) findViewById(R.id.edtPincode);
		edtType = (EditText) findViewById(R.id.edtType);
		edtTiming = (EditText) findViewById(R.id.edtTiming);
		edtAddressLine1 = (EditText) findViewById(R.id.edtAddressLine1);
		edtAddressLine2 = (EditText) findViewById(R.id.edtAddressLine2);
		edtDoctorDescription = (EditText) findViewById(R.id.edtDoctorDescription);
		spnSex = (Spinner) findViewById(R.id.spnSex);
		spnCountry = (Spinner) findViewById(R.id.spnCountry);
		spnState = (Spinner) findViewById(R.id.spnState);
    edtCity = (EditText) findViewById(R.id.edtCity) ;
		// Touching the timing field clears its placeholder text, as handled in onTouch.
		edtTiming.setOnTouchListener(this);
		Button btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(this);
		// The countries reply comes back later in onTaskComplete, and the selection it causes is
		// what starts the states request.
		getCountriesFromServer();
		DoctorsDB db = new DoctorsDB(this);

		Doctors doctors = new Doctors();
		doctors = db.getAllDoctors();
		// Any stored doctor switches the screen to editing the first value of the store's map;
		// which doctor comes first depends on how Doctors orders its entries.
		if (doctors != null && doctors.size() > 0) {
			editableDoctor = (Doctor) doctors.values().toArray()[0];
		}
		// The adapters tag each row view with its Country, so the selected view's tag gives the id
		// and name. Android also reports the initial row once a filled adapter is set, so loading
		// countries alone leads to a states request for the first or preselected country.
		spnCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {			
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				Country country = (Country) view.getTag();
				countryid = String.valueOf(country.getCountryId());
				countryName = country.getCountryName();
         fillStatesOfSelectedCountry(countryid);
			}
			public void onNothingSelected(AdapterView<?> parent) { }
		});

    // Reads the State tagged on the selected row view and passes its id to
    // fillCitiesOfSelectedStates.
    spnState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
        State state = (State) view.getTag();
        stateid = String.valueOf(state.getStateId());
        stateName = state.getStateName();
         fillCitiesOfSelectedStates(stateid) ;
      }
      public void onNothingSelected(AdapterView<?> parent) { }
    });

		// Keeps the soft keyboard hidden when the form opens, even though it starts on text
		// fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Order matters: SetForEditableDoctor selects index 0 for Male and index 1 for anything
		// else.
		list.add("Male");
		list.add("Female");

		// Creating adapter for spinner
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);

		// Drop down layout style - list view with radio button
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner
		spnSex.setAdapter(dataAdapter);
		// Runs only after the sex spinner has its adapter, because it sets that spinner's
		// selection.
		SetForEditableDoctor();
		// A task retained across rotation is reattached once the screen is built.
		new TaskManager(this, this).handleRetainedTask(getLastNonConfigurationInstance());
	}
	
	
	/**
	 * Only the submit button is registered with this listener, so the switch has a single real
	 * case.
	 */
	@Override
	public void onClick(View v) {
    if (v != null){
      switch (v.getId()) {
        case R.id.btnSubmit:

          this.failedValidationMessage = "" ;
          final Doctor doctor = getDoctorValues();

          // Validation returns its messages keyed by integer; an empty map means the doctor may be
          // sent.
          final TreeMap<Integer,String> errMsgList = Validation.validateDoctorRegistration(doctor);

          if( errMsgList.size() == 0 ){
               // The outcome comes back through onTaskComplete as a DoctorRegistrationTask.
               registerDoctor(doctor);
          }else{
            showErrorMsgrPopup( errMsgList);
          }
          break;
        default:
          break;
      }
    }
	}

  /**
   * Shows each message of the map as one row of a dialog list, in ascending key order; a null or
   * empty map shows nothing at all.
   */
  public void showErrorMsgrPopup(TreeMap<Integer,String> errorMsgList) {

    if( errorMsgList != null && errorMsgList.size() > 0) {
      // custom dialog
      final Dialog errDialog = new Dialog(this);


      //inflate view
      LayoutInflater inf = LayoutInflater.from(getApplicationContext());
      View errPopupLayout = inf.inflate(R.layout.error_msg_popup, null);
      final ListView lstErrorMsg = (ListView) errPopupLayout.findViewById(R.id.lstErrorMsg);
      final Button btnErrOk = (Button) errPopupLayout.findViewById(R.id.btnErrOk);
      lstErrorMsg.setAdapter(new ErrorMsgAdaptor(this, errorMsgList));
      errDialog.setContentView(errPopupLayout);
      errDialog.setTitle("Please Fill required fields!");
      btnErrOk.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          errDialog.dismiss();
        }
      });
      // Sets the slide animation on the dialog's window attributes before show so it applies on
      // opening.
      errDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation_left_right;
      errDialog.show();
    }
  }


	/**
	 * Writes editableDoctor to the local DoctorsDB, updating it when set. It returns true in every
	 * case, so the checks in LoadSearchDoctors always go on to open the home screen.
	 */
	private boolean saveDoctorToLocal() {
		DoctorsDB db = new DoctorsDB(this);
		if(editableDoctor != null){
			db.updateDoctor(editableDoctor);	
		}
		else{
			db.addDoctor(editableDoctor);	
		}		
		return true;
	}
	
	
	/**
	 * Copies the form into a Doctor: the stored one when editing, else a new one, so an edit
	 * changes editableDoctor itself. The shared address field is refilled and attached on each
	 * call.
	 */
	public Doctor getDoctorValues() {
		Doctor doctor;
		if (editableDoctor != null) {
			doctor = editableDoctor;
		} else {
			doctor = new Doctor();
		}
		doctor.setName(edtName.getText().toString());
		doctor.setSex(spnSex.getSelectedItem().toString());  // via a drop down -> text
		doctor.setSpecialization(edtDoctorDescription.getText().toString());
		doctor.setPhone(edtPhone.getText().toString());
		doctor.setEmail(edtEmail.getText().toString());

		address.setAddressLine1(edtAddressLine1.getText().toString());

		Country country = new Country();
    // countryid and stateid are set only by the spinner selection handlers, so the ids are only
    // filled once a country and a state have been selected.
    if (countryid != null)
      country.setCountryId(Integer.valueOf(countryid));
		country.setCountryName(countryName);
		address.setCountry(country);

		State state = new State();
		if (stateid != null)
			state.setStateId(Integer.valueOf(stateid));
		state.setStateName(stateName);
		address.setState(state);

		// the city is typed in, so it carries no id
		City city = new City();
    city.setCityId(Integer.valueOf(0));
    city.setCityName(edtCity.getText().toString());
		address.setCity(city);

		doctor.setTiming(edtTiming.getText().toString());
		address.setPincode(edtPincode.getText().toString());
		doctor.setType(edtType.getText().toString());

		address.setAddressLine2(edtAddressLine2.getText().toString());
		doctor.setAddress(address);
		return doctor;
	}

	void setValuesInAddressSpinner(){
  }

  /**
   * Starts a GetStatesTask for the given country; its reply fills the state spinner in
   * onTaskComplete.
   */
  public void fillStatesOfSelectedCountry(String CountryId){
    getStateFromServer(CountryId);
  }

  public void fillCitiesOfSelectedStates( String stateId){
  }

	/**
	 * Fills the form from editableDoctor, skipping each null value so the layout's defaults stay.
	 * Country and state are only remembered by name here, because their spinners are still empty
	 * until the server lists arrive.
	 */
	void SetForEditableDoctor() {
		if (editableDoctor != null) {
			edtName.setText(editableDoctor.getName());
			if (editableDoctor.getEmail() != null) {
				edtEmail.setText(editableDoctor.getEmail().toString());
			}
			if (editableDoctor.getPhone() != null) {
				edtPhone.setText(editableDoctor.getPhone().toString());
			}

			// Any value other than Male, ignoring case, selects Female at index 1.
			if (editableDoctor.getSex() != null) {
				if (editableDoctor.getSex().toString().equalsIgnoreCase("Male")) {
					spnSex.setSelection(0);
				} else {
					spnSex.setSelection(1);
				}
			}
			if (editableDoctor.getSpecialization() != null) {
				edtDoctorDescription.setText(editableDoctor.getSpecialization().toString());
			}
			if (editableDoctor.getAddress() != null) {
				// Keeps the stored address id on the shared address so getDoctorValues sends it
				// back with the edit.
				address.setAddressId(editableDoctor.getAddress().getAddressId());
				if (editableDoctor.getAddress().getAddressLine1() != null) {
					edtAddressLine1.setText(editableDoctor.getAddress().getAddressLine1().toString());
				}
				if (editableDoctor.getAddress().getAddressLine2() != null) {
					edtAddressLine2.setText(editableDoctor.getAddress().getAddressLine2().toString());
				}
				// The city is typed, so it goes back into its field. The country and state names
				// are kept to preselect their rows once the lists arrive.
				if (editableDoctor.getAddress().getCity() != null) {
          cityName = editableDoctor.getAddress().getCity().getCityName() ;
          edtCity.setText(cityName);
				}
				if (editableDoctor.getAddress().getState() != null) {
					stateName = editableDoctor.getAddress().getState().getStateName();
				}
				if (editableDoctor.getAddress().getCountry() != null) {
					countryName = editableDoctor.getAddress().getCountry().getCountryName();
				}
				if (editableDoctor.getAddress().getPincode() != null) {
					edtPincode.setText(editableDoctor.getAddress().getPincode().toString());
				}
				if (editableDoctor.getAddress().getPincode() != null) {
					edtPincode.setText(editableDoctor.getAddress().getPincode().toString());
				}
			}
			if (editableDoctor.getTiming() != null) {
				edtTiming.setText(editableDoctor.getTiming().toString());
			}
			if (editableDoctor.getType() != null) {
				edtType.setText(editableDoctor.getType().toString());
			}
		}
	}
	
	/**
	 * Builds every row view and reads its Country tag to compare names. It returns the last
	 * position whose name equals element, or 0 when none does; a null element or an unknown name
	 * therefore selects the first country.
	 */
	public int getIndexFromElementCountry(CountryAdapter countries, String element) {
		int countryAtposition = 0;

		for (int i = 0; i < countries.getCount(); i++) {

			// Each getView call also overwrites spinViewCountry with the freshly inflated row.
			Country country = (Country)countries.getView(i, spinViewCountry, spnCountry).getTag();
			if (country.getCountryName().equals(element)) {
				countryAtposition = i;
			}
		}
		return countryAtposition;
	}
	
	/**
	 * Same scan for states: the last matching position wins, and 0 is returned when no name equals
	 * element.
	 */
	public int getIndexFromElementState(StateAdapter states, String element) {
		int stateAtposition = 0;

		for (int i = 0; i < states.getCount(); i++) {

			State state = (State)states.getView(i, spinViewState, spnState).getTag();
			if (state.getStateName().equals(element)) {
				stateAtposition = i;
			}
		}
		return stateAtposition;
	}

	public boolean isEmailValid(EditText edtEmailId) {
		boolean isValid = false;
		String expression = ".+@.+\\.[a-z]+";		
		CharSequence inputStr = edtEmailId.getText();
		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(inputStr);
		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;
	}	

	
	/**
	 * Clears the timing field while it still shows the HH:MM to HH:MM placeholder, ignoring case.
	 * Returning false leaves the touch unconsumed, so the field still takes focus and places the
	 * cursor.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if ((v.getId() == R.id.edtTiming)) {			
		if(edtTiming.getText().toString() == null || edtTiming.getText().toString().equalsIgnoreCase("HH:MM to HH:MM")){
			edtTiming.setText("");
		}
		}		
		return false;
	}
	
	/**
	 * Single callback for every task started here, told apart with instanceof. Cancelled tasks are
	 * ignored, a non-success status shows the task's response message, and an exception while
	 * handling is only printed.
	 */
	@Override
	public void onTaskComplete(BaseTask<?, ?> task) {

         if (!task.isCancelled()){
            try  {
                if (task.getTaskStatus().getTaskStatus() == TaskStatus.SUCCESS){
                   // A true result opens the home screen with FLAG_ACTIVITY_CLEAR_TOP and finishes
                   // this one; a false result leaves the form open with no message.
                   if( task instanceof DoctorRegistrationTask ){
                      DoctorRegistrationTask Task = (DoctorRegistrationTask) task;
                      Task.get();
                      if( (Boolean)task.get() == true) { //successfull
                            Intent doctorHomeActivityIntent = new Intent(getApplicationContext(), DoctorHomeActivity.class);
                              doctorHomeActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                              startActivity(doctorHomeActivityIntent);
                            Toast.makeText(this, "Registration successfull", Toast.LENGTH_SHORT).show();
                           finish();
                      }

                   }else if( task instanceof GetContriesTask ){
                     // When editing, the stored country name picks the row; that selection then
                     // requests the country's states through the spinner handler.
                     countries = (Countries)task.get();
                     adapter = new CountryAdapter(this,  countries);
                     spnCountry.setAdapter(adapter);
                     if (editableDoctor != null) {
                       spnCountry.setSelection(getIndexFromElementCountry(adapter, countryName));
                     }
                     spnCountry.setTag(spnState.getSelectedView());
                   }else if ( task instanceof GetStatesTask ){
                      states = (States)task.get();
                      stateAdapter = new StateAdapter(this, states);
                      spnState.setAdapter(stateAdapter);
                      // When editing a doctor with a stored state, its name picks the row. The
                      // shared address's state is cleared afterwards; getDoctorValues attaches a
                      // new State on every submit.
                      if(editableDoctor != null && editableDoctor.getAddress().getState() != null){
                        int stateAtPosition = getIndexFromElementState(stateAdapter, stateName);
                        spnState.setSelection(stateAtPosition);
                        address.setState(null);
                      }
                   }
                }else{
			   // Non-success status: the server's response message appears in a non-cancelable
			   // alert whose OK button only closes it.
			   AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

			// set dialog title
			alertDialogBuilder.setTitle("Error Occured");
			// set dialog message
			alertDialogBuilder
			.setMessage(task.getTaskStatus().getResponseMessage())
			.setCancelable(false)
			.setPositiveButton("OK",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
			}
			})

			.show();
                }
            }catch (Exception ex ){
               // Any failure here, for example from get, is printed and the screen is left as it
               // was.
               ex.printStackTrace();
			}
		}
	}
	

	// Save State on Switching of Screen Orientation
	@Override
	public Object onRetainNonConfigurationInstance() {
		// The task manager's retained task is handed to the new activity instance after a
		// rotation. onCreate picks it up through getLastNonConfigurationInstance().
		return (Object) mAsyncTaskManager.retainTask();
	}
	
	/**
	 * Sends a SearchObject with no search string set; the reply reaches onTaskComplete as a
	 * GetContriesTask.
	 */
	private void getCountriesFromServer() {
		SearchObject sObject = new SearchObject();
		IRequest[] iRequests = { sObject };
		RelativeLayout rlViewToShowProgress = (RelativeLayout) findViewById(R.id.rlViewToShowProgress);
		// Each request puts its own TaskManager, tied to the progress layout, in the retained field;
		// the end of onCreate reattaches any retained task on a manager of its own. All report back
		// to onTaskComplete on this activity.
		mAsyncTaskManager = new TaskManager(this, this, rlViewToShowProgress);
		mAsyncTaskManager.setupTask(new GetContriesTask(getResources(), iRequests));
	}

  /**
   * The country id travels as the search string. A task retained from before a rotation is handed
   * to the new manager before the new request is set up.
   */
  private void getStateFromServer(String countryid) {
    SearchObject sObject = new SearchObject();
    sObject.setSearchString(String.valueOf(countryid));
    IRequest[] iRequests = { sObject };
    RelativeLayout rlViewToShowProgress = (RelativeLayout) findViewById(R.id.rlViewToShowProgress);
    mAsyncTaskManager = new TaskManager(this, this, rlViewToShowProgress);
    mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());
    mAsyncTaskManager.setupTask(new GetStatesTask(getResources(), iRequests));
  }

  /**
   * Same request pattern as the states lookup, with the state id as the search string.
   */
  private void getCitiesFromServer1( String stateid) {
    SearchObject sObject = new SearchObject();
    sObject.setSearchString(String.valueOf(stateid));
    IRequest[] iRequests = { sObject };
    RelativeLayout rlViewToShowProgress = (RelativeLayout) findViewById(R.id.rlViewToShowProgress);
    mAsyncTaskManager = new TaskManager(this, this, rlViewToShowProgress);
    mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());
    mAsyncTaskManager.setupTask(new GetCitiesTask(getResources(), iRequests));
  }

	
	/**
	 * Same request pattern, with the selected country's numeric id turned into the search string.
	 */
	private void getCurrencies(Country selectedCountry) {
			SearchObject sObject = new SearchObject();
			sObject.setSearchString(String.valueOf(selectedCountry.getCountryId()));
			IRequest[] iRequests = { sObject };
			RelativeLayout rlViewToShowProgress = (RelativeLayout) findViewById(R.id.rlViewToShowProgress);
			mAsyncTaskManager = new TaskManager(this, this, rlViewToShowProgress);
			mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());
			mAsyncTaskManager.setupTask(new GetCurrenciesTask(getResources(), iRequests));
	}
	/**
	 * The Doctor itself is the request payload; the result is handled in the
	 * DoctorRegistrationTask branch of onTaskComplete.
	 */
	private void registerDoctor(Doctor doctor) {
        IRequest[] iRequests = { doctor };
        RelativeLayout rlViewToShowProgress = (RelativeLayout) findViewById(R.id.rlViewToShowProgress);
        mAsyncTaskManager = new TaskManager(this, this, rlViewToShowProgress);
        mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());
        mAsyncTaskManager.setupTask(new DoctorRegistrationTask(getResources(), iRequests));
    }

	/**
	 * Separate save path: shows the shared progress popup, posts the form as a SaveDoctor request
	 * when the device is online, then stores the doctor locally and opens the home screen whatever
	 * the outcome, toasting the server's message or a no-connectivity notice.
	 */
	class LoadSearchDoctors extends AsyncTask<Void, Void, Void>{
		ResponseObject responseObject;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				CustomPopUp.showPopup(DoctorRegistrationActivity.this);
				CustomPopUp.setCancelable(true);
			} catch (Exception e) {
			}
		}
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Offline, or any exception, leaves responseObject null, which onPostExecute
				// reports as no internet connectivity.
				if (CommonUtility.isInternetOn()) {
					RequestObject requestObject = new RequestObject(RequestTypeName.SaveDoctor);
					requestObject.setRequestData(getDoctorValues());
					RestClient restClient = new RestClient(requestObject);
					 responseObject = restClient.SendRequestJson();
				}
			} catch (Exception e) {
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			CustomPopUp.hidePopup();
			// Success and failure statuses take the same steps; only a null response changes the
			// toast text.
			if (responseObject != null) {
				if (responseObject.getStatus() == RESPONSESTATUS.SUCCESS) {
					if (saveDoctorToLocal()) {
						Intent doctorHomeActivityIntent = new Intent(getApplicationContext(), DoctorHomeActivity.class);
						doctorHomeActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(doctorHomeActivityIntent);
						Toast.makeText(DoctorRegistrationActivity.this, responseObject.getResponseMessage(), Toast.LENGTH_SHORT).show();
						finish();
					}
				} else {
					if (saveDoctorToLocal()) {
						Intent doctorHomeActivityIntent = new Intent(getApplicationContext(), DoctorHomeActivity.class);
						doctorHomeActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(doctorHomeActivityIntent);
						Toast.makeText(DoctorRegistrationActivity.this, responseObject.getResponseMessage(), Toast.LENGTH_SHORT).show();
						finish();
					}
				}
			} else {
				if (saveDoctorToLocal()) {
					Intent doctorHomeActivityIntent = new Intent(getApplicationContext(), DoctorHomeActivity.class);
					doctorHomeActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(doctorHomeActivityIntent);
					Toast.makeText(DoctorRegistrationActivity.this, "No internet connectivity", Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		}

	}
	
	/**
	 * Does no background work: shows the popup, then binds the countries list already held by the
	 * activity to the country spinner.
	 */
	class LoadCountries extends AsyncTask<Void, Void, Void> {


      @Override
      protected void onPreExecute() {
         try {
            CustomPopUp.showPopup(DoctorRegistrationActivity.this);
         } catch (WindowManager.BadTokenException e) {
         } catch (Throwable e) {
         }
      }

      @Override
      protected Void doInBackground(Void... params) {
         return null;
      }

      @Override
      protected void onPostExecute(Void result) {
          adapter = new CountryAdapter(DoctorRegistrationActivity.this, countries);
          spnCountry.setAdapter(adapter);
          spnCountry.setTag(spnState.getSelectedView());
      }
   }

  /**
   * Spinner adapter over a Cities map. The constructor replaces the activity's list_bslCI, and
   * each row is freshly inflated and tagged with its City.
   */
  public class CityAdapter extends BaseAdapter implements SpinnerAdapter {

    private Activity activity;


    public CityAdapter(Activity activity, Cities list_bsl) {

      this.activity = activity;
      list_bslCI = list_bsl;
    }

    public int getCount() {

          return list_bslCI.size();

    }

    public Object getItem(int position) {
      return list_bslCI.get(position);
    }

    public long getItemId(int position) {

      return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

      TextView t2 ;
      LayoutInflater inflater = activity.getLayoutInflater();
      spinViewCity = inflater.inflate(R.layout.spin_layout, null);
      t2 = (TextView) spinViewCity.findViewById(R.id.field2);

      // Position n shows the nth value in the map's iteration order.
      City city = (City) list_bslCI.values().toArray()[position];

      t2.setText(city.getCityName());
      spinViewCity.setTag(city);

      return spinViewCity;
    }



  }
	
	/**
	 * Spinner adapter over a Countries map; the constructor replaces list_bslC, and an empty map
	 * gives a count of 0.
	 */
	public class CountryAdapter extends BaseAdapter implements SpinnerAdapter {

		 private Activity activity;
		  
	      public CountryAdapter(Activity activity, Countries list_bsl) {

	    	  this.activity = activity;
	    	  list_bslC = list_bsl;
	      }

	      public int getCount() {

	         if (list_bslC.size() > 0) {
	            return list_bslC.size();
	         } else {
	            return 0;
	        }
	      }

	      public Object getItem(int position) {

	         return list_bslC.get(position);
	      }

	      public long getItemId(int position) {

	         return position;
	      }

	      /**
	       * Inflates a new row on every call without reusing convertView, stores it in
	       * spinViewCountry and tags it with the Country that the selection handler and
	       * getIndexFromElementCountry read back.
	       */
	      public View getView(int position, View convertView, ViewGroup parent) {       
	        
	         LayoutInflater inflater = activity.getLayoutInflater();
	         spinViewCountry = inflater.inflate(R.layout.spin_layout, null);
	         TextView t2 = (TextView) spinViewCountry.findViewById(R.id.field2);

	         Country country = (Country)list_bslC.values().toArray()[position];  
	         
	         t2.setText(country.getCountryName());
          spinViewCountry.setTag(country);
	          return spinViewCountry;
	      }
	}

	/**
	 * Spinner adapter over a States map, built the same way as CountryAdapter and writing into
	 * list_bslS.
	 */
	public class StateAdapter extends BaseAdapter implements SpinnerAdapter {

		 private Activity activity;
		  
	      public StateAdapter(Activity activity, States list_bsl) {

	    	  this.activity = activity;
	    	  list_bslS = list_bsl;
	      }

	      public int getCount() {

	         if (list_bslS.size() > 0) {
	            return list_bslS.size();
	         } else {
	            return 0;
	        }
	      }

	      public Object getItem(int position) {

	         return list_bslS.get(position);
	      }

	      public long getItemId(int position) {

	         return position;
	      }

	      /**
	       * Inflates a new row per call into spinViewState and tags it with the State, taken as
	       * the nth value of the map's iteration order.
	       */
	      public View getView(int position, View convertView, ViewGroup parent) {       
	        
	         LayoutInflater inflater = activity.getLayoutInflater();
	         spinViewState = inflater.inflate(R.layout.spin_layout, null);
	         TextView t2 = (TextView) spinViewState.findViewById(R.id.field2);

	         State state = (State)list_bslS.values().toArray()[position];  
	         
	         t2.setText(state.getStateName());
          spinViewState.setTag(state);
	          return spinViewState;
	      }
	}


  /**
   * Lists validation messages in ascending key order and chooses a rounded background from each
   * row's place in the list.
   */
  private class ErrorMsgAdaptor extends BaseAdapter implements View.OnClickListener{

    TreeMap<Integer, String> errorMsgList = new TreeMap<Integer, String>();
    private LayoutInflater mInflater;

    public ErrorMsgAdaptor(Context mContext, TreeMap<Integer, String> errorMsgList) {
      mInflater = LayoutInflater.from(mContext);
      this.errorMsgList = errorMsgList;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

      View view = mInflater.inflate(R.layout.error_msg_list_item, null);
      // Position n maps to the nth value in ascending key order; for example keys 3 and 7 become
      // rows 0 and 1.
      String msg = (String) errorMsgList.values().toArray()[position];
      TextView txtErrMsg = (TextView) view.findViewById(R.id.txtErrMsg);
      if (msg != null) {
        txtErrMsg.setText(msg);
      }
      // rounded corners depend on the row's place in the list
      if( position == 0  ){

        if( errorMsgList.size() == 1 ){
          view.setBackgroundResource(R.drawable.list_selector_rounded);
        }else{
          view.setBackgroundResource(R.drawable.list_selector_top);
        }
      }else if (position == errorMsgList.size()-1  ){
        view.setBackgroundResource(R.drawable.list_selector_bottom);
      }else{
        view.setBackgroundResource(R.drawable.list_selecter_inner_rows);
      }
      view.setOnClickListener(this);
      return view;
    }

    public int getCount() {
       return errorMsgList.size();
    }
    public Object getItem(int position) {
      return errorMsgList.get(position);
    }

     public long getItemId(int position) {
      return position;
    }

    public void onClick(View v) {

    }
  }
}
