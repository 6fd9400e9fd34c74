/*
 * Shows a list of doctors, first filled from the local favourites store by a background task and
 * later replaced by the results of a server search run through a TaskManager. Both paths write the
 * shared doctors field and call bindListView, which flattens each doctor into a map in fillMaps.
 * DoctorAdapter draws each row from fillMaps but takes that row's Doctor from doctors.values() at
 * the same index, so both must come from one iteration of one collection. Ticking a row's checkbox
 * adds or removes the doctor in checkedClientHashtable, and that selection raises or lowers the
 * option menu used by the favourites and detail buttons. Tapping a row opens
 * FixAppointmentActivity for that doctor.
 */
package com.belvalix.app.doctor.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.norsarix.taskmanager.BaseTask;
import com.norsarix.taskmanager.OnCompleteListener;
import com.norsarix.taskmanager.TaskManager;
import com.norsarix.taskmanager.TaskStatus;
import com.belvalix.app.doctor.businessentity.Doctor;
import com.belvalix.app.doctor.businessentity.Doctors;
import com.belvalix.app.doctor.databaselayer.DoctorsDB;
import com.belvalix.app.getmed.R;
import com.belvalix.app.getmed.common.tasks.SearchDoctorTask;
import com.belvalix.app.getmed.medicine.businessentity.SearchObject;
import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.common.CustomPopUp;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.RequestObject;
import com.belvalix.application.service.redclient.ResponseObject;
import com.belvalix.application.service.redclient.RestClient;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class AppointmentDoctorListActivity extends Activity implements OnItemClickListener, View.OnClickListener,OnTouchListener,OnCompleteListener {
	/**
	 * Shared between the favourites loader, search completion, the text watcher and the adapter;
	 * each assignment is followed by a rebind so rows and doctors stay in step.
	 */
	Doctors doctors;
	ListView listDoctor;
	TextView txtEmptyList,txtTitle;
	LinearLayout llStateCity;
	LinearLayout llSearchByNmae,llSearchByAddress;
	Button btnByAddrss, btnSearch,btnSlide;
	LinearLayout llSearchOption;
	Button btnAddToFavraties;
	String clientId;
	/**
	 * Rebuilt by every bindListView call before an adapter is set, so the adapter never sees it
	 * null.
	 */
	List<HashMap<String, String>> fillMaps = null;
	final Context context = this;
	private EditText edtSearchDoctor;
	private int screenWidth;
	/**
	 * Display size read once in onCreate; height places the option menu 125 px (lowered) or 210 px
	 * (raised) above the bottom edge.
	 */
	int width,height;
	TaskManager mAsyncTaskManager;
	RelativeLayout rlOptmenu;
	LinearLayout.LayoutParams params;
	boolean isSearchOptionClicked = false;
	boolean isAddressClicked = false;
	/**
	 * Checked doctors keyed by doctor id. A Hashtable rejects null keys and values, so a doctor
	 * with a null id would throw on put.
	 */
	Hashtable<String,Doctor> checkedClientHashtable = new Hashtable<String,Doctor>();
	/**
	 * True while the option menu is raised, false while it is lowered; the slide button and
	 * checkbox clicks both keep it in step with the margin.
	 */
	boolean clicked = false;
	String filter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.appointment_doctor_list);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// This manager owns any task returned by onRetainNonConfigurationInstance until a search
		// replaces the field.
		mAsyncTaskManager = new TaskManager(this, (OnCompleteListener) this);
		// Kept so it can be joined with a doctor id when an appointment is opened.
		clientId = (String) getIntent().getSerializableExtra("CLIENT_ID");
		listDoctor = (ListView) findViewById(R.id.listDoctor);
		width = getWindowManager().getDefaultDisplay().getWidth();
		height = getWindowManager().getDefaultDisplay().getHeight();
		rlOptmenu = (RelativeLayout) findViewById(R.id.rlOptmenu);
		LayoutParams getopnMenu = (LayoutParams) rlOptmenu.getLayoutParams();
		// With an 800 px high display the menu's top margin becomes 675, leaving a 125 px strip at
		// the bottom.
		getopnMenu.setMargins(0, height-125,0, 0);
		rlOptmenu.setLayoutParams(getopnMenu);
		Button btnSearchDoctor = (Button) findViewById(R.id.btnSearchDoctor);
		btnSearchDoctor.setOnClickListener(this);
		txtEmptyList = (TextView)findViewById( R.id.txtEmptyList);
		listDoctor.setOnItemClickListener(this);
		LoadFAvratieDoctor loadFAvratieDoctor = new LoadFAvratieDoctor();
		// Favourites are read off the UI thread; the list is bound only when onPostExecute runs.
		loadFAvratieDoctor.execute();
		edtSearchDoctor = (EditText)findViewById(R.id.edtSearchDoctor);
		edtSearchDoctor.setOnTouchListener(this);
		btnSlide = (Button)findViewById(R.id.btnSlide);
		btnSlide.setOnClickListener(this);
		btnAddToFavraties = (Button)findViewById(R.id.btnAddToFavraties);
		btnAddToFavraties.setOnClickListener(this);
		Button btnViewDetail = (Button)findViewById(R.id.btnViewDetail);
		btnViewDetail.setOnClickListener(this);
		edtSearchDoctor.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
				// Each keystroke rebinds from the current doctors; if favourites have not loaded
				// yet, doctors is null and an empty list is bound.
				bindListView(doctors, String.valueOf(cs));
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		// A task retained across rotation is reattached once the screen is built.
		new TaskManager(this, this).handleRetainedTask(getLastNonConfigurationInstance());
	}
	/**
	 * Creates one map per doctor in doctors.values() order, holding its name, specialization and
	 * phone. A null collection yields an empty fillMaps and a row count of zero.
	 */
	private void bindListView(Doctors doctors,CharSequence filterText) {
		fillMaps = new ArrayList<HashMap<String, String>>();
		if (doctors != null) {
			for (Doctor doctor : doctors.values()) {
				String name = doctor.getName();
				String specialization = doctor.getSpecialization();
				String phoneno = doctor.getPhone();

				HashMap<String, String> map = new HashMap<String, String>();
				map.put("NAME", name);
				map.put("SPECIALIZATION",specialization);
				map.put("PHONE",phoneno);
				fillMaps.add(map);
			}
		}
		// A fresh adapter is set on each call rather than notifying the old one, so row
		// backgrounds and checkbox states are all redrawn.
		listDoctor.setAdapter(new DoctorAdapter(this));
		listDoctor.setOnItemClickListener(this);

	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {	}
	@Override
	public void onClick(View view) {
		DoctorsDB doctorsDB = new DoctorsDB(this);
		switch (view.getId()) 
		{
		
		case R.id.btnSlide: {
			// With nothing checked, the slide button leaves the menu where it is.
			if(checkedClientHashtable.size() > 0)
			{
				// Raising moves the top margin from height-125 to height-210, e.g. from 675 to 590
				// on an 800 px display, and shows the menu at 70% opacity.
				if( !clicked)
				{
					btnSlide.setBackgroundResource(R.drawable.down_arrow);

					LayoutParams getopnMenu = (LayoutParams) rlOptmenu.getLayoutParams();

					LinearLayout llOptmenu = (LinearLayout)findViewById(R.id.llOptmenu);
					setAlpha(llOptmenu);
					LinearLayout.LayoutParams getllOptmenu = (LinearLayout.LayoutParams) llOptmenu.getLayoutParams();

					llOptmenu.setLayoutParams(getllOptmenu);
					getopnMenu.setMargins(0, height-210, 0, 0);
					rlOptmenu.setLayoutParams(getopnMenu);
					clicked =true;
				}
				else
				{

					btnSlide.setBackgroundResource(R.drawable.left_arrow);
					LayoutParams getopnMenu = (LayoutParams) rlOptmenu.getLayoutParams();

					LinearLayout llOptmenu = (LinearLayout)findViewById(R.id.llOptmenu);
					LinearLayout.LayoutParams getllOptmenu = (LinearLayout.LayoutParams) llOptmenu.getLayoutParams();

					llOptmenu.setLayoutParams(getllOptmenu);
					getopnMenu.setMargins(0, height-125, 0, 0);
					rlOptmenu.setLayoutParams(getopnMenu);
					clicked = false;
				}
			}
		}
		break;
		
		case R.id.btnViewDetail: {
			// Needs at least one checked doctor: on an empty selection the array is empty and
			// indexing [0] throws. With several checked, which one is shown follows Hashtable
			// iteration order, not the order they were ticked.
			Doctor viewDoctor = (Doctor)checkedClientHashtable.values().toArray()[0];
			final Dialog dialog = new Dialog(context);
			dialog.setContentView(R.layout.doctor_details_popup);

			dialog.setTitle(" Doctor Details :");
			String country = "";
			String State1="";
			String city1="";
			Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
			TextView txtName = (TextView) dialog.findViewById(R.id.txtName);
			TextView txtSex = (TextView) dialog.findViewById(R.id.txtSex);
			TextView txtPhone = (TextView) dialog.findViewById(R.id.txtPhone);
			TextView txtEmail = (TextView) dialog.findViewById(R.id.txtEmail);
			TextView txtSpecialization = (TextView) dialog.findViewById(R.id.txtSpecialization);

			TextView txtAddresLine1 = (TextView) dialog.findViewById(R.id.txtAddresLine1);
			TextView txtAddresLine2 = (TextView) dialog.findViewById(R.id.txtAddresLine2);
			TextView txtCountry = (TextView) dialog.findViewById(R.id.txtCountry);
			TextView txtState = (TextView) dialog.findViewById(R.id.txtState);
			TextView txtCity = (TextView) dialog.findViewById(R.id.txtCity);
			TextView txtTiming = (TextView) dialog.findViewById(R.id.txtTiming);

			LinearLayout llName = (LinearLayout) dialog.findViewById(R.id.llName);
			LinearLayout llAge = (LinearLayout) dialog.findViewById(R.id.llAge);
			LinearLayout llSex = (LinearLayout) dialog.findViewById(R.id.llSex);
			LinearLayout llPhone = (LinearLayout) dialog.findViewById(R.id.llPhone);
			LinearLayout llEmail = (LinearLayout) dialog.findViewById(R.id.llEmail);

			LinearLayout llAddresLine1 = (LinearLayout) dialog.findViewById(R.id.llAddresLine1);
			LinearLayout llAddresLine2 = (LinearLayout) dialog.findViewById(R.id.llAddresLine2);
			LinearLayout llCountry = (LinearLayout) dialog.findViewById(R.id.llCountry);
			LinearLayout llState = (LinearLayout) dialog.findViewById(R.id.llState);
			LinearLayout llCity = (LinearLayout) dialog.findViewById(R.id.llCity);
			LinearLayout llTiming = (LinearLayout) dialog.findViewById(R.id.llTiming);

			// Each section of the popup is hidden when its value is null or empty; the
			// specialization check hides the llAge row.
			if(viewDoctor.getName() == null || viewDoctor.getName().equalsIgnoreCase("")){
				llName.setVisibility(View.GONE);

			}
			if(viewDoctor.getSpecialization() == null || viewDoctor.getSpecialization().equalsIgnoreCase("")){
				llAge.setVisibility(View.GONE);

			}
			if(viewDoctor.getSex() == null || viewDoctor.getSex().equalsIgnoreCase("")){
				llSex.setVisibility(View.GONE);

			}
			if(viewDoctor.getPhone() == null || viewDoctor.getPhone().equalsIgnoreCase("")){
				llPhone.setVisibility(View.GONE);

			}
			if(viewDoctor.getEmail() == null || viewDoctor.getEmail().equalsIgnoreCase("")){
				llEmail.setVisibility(View.GONE);

			}
			if(viewDoctor.getAddress().getAddressLine1() == null || viewDoctor.getAddress().getAddressLine1().equalsIgnoreCase("")){
				llAddresLine1.setVisibility(View.GONE);

			}
			if(viewDoctor.getAddress().getAddressLine2() == null || viewDoctor.getAddress().getAddressLine2().equalsIgnoreCase("")){
				llAddresLine2.setVisibility(View.GONE);

			}
			// Country, state and city are objects, so a null object also hides its row and the
			// text falls back to the empty strings declared above.
			if(viewDoctor.getAddress().getCountry() == null || viewDoctor.getAddress().getCountry().getCountryName().equalsIgnoreCase("")){
				llCountry.setVisibility(View.GONE);

			}
			if(viewDoctor.getAddress().getState() == null || viewDoctor.getAddress().getState().getStateName().equalsIgnoreCase("")){
				llState.setVisibility(View.GONE);

			}
			if(viewDoctor.getAddress().getCity() == null || viewDoctor.getAddress().getCity().getCityName().equalsIgnoreCase("")){
				llCity.setVisibility(View.GONE);

			}
			if(viewDoctor.getTiming() == null || viewDoctor.getTiming().equalsIgnoreCase("")){
				llTiming.setVisibility(View.GONE);
			}
			txtName.setText(viewDoctor.getName());
			txtSpecialization.setText(viewDoctor.getSpecialization());
			txtSex.setText(viewDoctor.getSex());
			txtPhone.setText(viewDoctor.getPhone());
			txtEmail.setText(viewDoctor.getEmail());

			txtAddresLine1.setText(viewDoctor.getAddress().getAddressLine1());
			txtAddresLine2.setText(viewDoctor.getAddress().getAddressLine2());
			txtCountry.setText(viewDoctor.getAddress().getCountry() != null ? viewDoctor.getAddress().getCountry().getCountryName() : country);
			txtState.setText(viewDoctor.getAddress().getState() != null ? viewDoctor.getAddress().getState().getStateName() : State1);
			txtCity.setText(viewDoctor.getAddress().getCity() != null ? viewDoctor.getAddress().getCity().getCityName() : city1);
			txtTiming.setText(viewDoctor.getTiming());

			dialogButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			dialog.show();

			// Showing the details also saves this doctor through addFavratiesDoctor.
			doctorsDB.addFavratiesDoctor(viewDoctor);
		}
		break;
		
		case R.id.btnSearchDoctor: 
		{
			// Sends the raw text of the field; if the field was never touched it still holds the
			// "Filter/Search" text that onTouch would clear.
			searchDoctorFromServer(edtSearchDoctor.getText().toString());
			
		}
		break;

		case R.id.btnAddToFavraties:
		{
			// Saves every checked doctor; the selection is not cleared afterwards, so the menu
			// stays raised.
			for(int itemCounter =0; itemCounter < checkedClientHashtable.size(); itemCounter++ ){
				Doctor doctor=(Doctor)checkedClientHashtable.values().toArray()[itemCounter];
				if(doctor != null && checkedClientHashtable.containsKey(doctor.getDoctorId())){
					doctorsDB.addFavratiesDoctor(doctor);
				}
			}
		}
		break;

		}
	}
	@Override
	public void onTaskComplete(BaseTask<?, ?> task) {
		if(!task.isCancelled()){
			try
			{
				if(task.getTaskStatus().getTaskStatus() == TaskStatus.SUCCESS){

					if(task instanceof SearchDoctorTask){
						// A successful search replaces the whole collection, including favourites
						// shown before. Checked ids remain in the table even if those doctors are
						// no longer listed.
						doctors = (Doctors) task.get();
						if(doctors != null && doctors.size() > 0){
							txtEmptyList.setVisibility(View.GONE);
							listDoctor.setVisibility(View.VISIBLE);
							bindListView(doctors,filter);
						}else{
							txtEmptyList.setVisibility(View.VISIBLE);
							txtEmptyList.setTextColor(Color.BLACK);
							listDoctor.setVisibility(View.GONE);
						}
					}
				}
				else {
					// On failure the server's response message is shown; OK only closes the dialog
					// and the old list stays.
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AppointmentDoctorListActivity.this);
					alertDialogBuilder.setTitle("Error Occured");
					alertDialogBuilder.setMessage(task.getTaskStatus().getResponseMessage()).setCancelable(false).setPositiveButton("OK",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) { }
					}).show();
				}
			}
			catch (Exception ex){
				ex.printStackTrace();
			} 
		}
	}

	/**
	 * This hands the running task to the next instance across a configuration change.
	 * onCreate picks it up through getLastNonConfigurationInstance.
	 */
	public Object onRetainNonConfigurationInstance() {
		return mAsyncTaskManager.retainTask();
	}
	private void searchDoctorFromServer(String searchString){
		// The search text travels as the single IRequest given to SearchDoctorTask.
		SearchObject searchObject = new SearchObject();
		searchObject.setSearchString(searchString);

		IRequest iRequests[] = {searchObject};
		RelativeLayout rlViewToShowProgress = (android.widget.RelativeLayout)findViewById(R.id.rlViewToShowProgress);
		// This manager replaces the field, so a rotation retains the search, and shows progress in
		// rlViewToShowProgress. Its completion still arrives at onTaskComplete.
		mAsyncTaskManager = new TaskManager(this, (OnCompleteListener)this, rlViewToShowProgress);
		// A task retained from the previous instance is handed to the new manager before the new
		// search task is set up.
		mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());
		mAsyncTaskManager.setupTask(new SearchDoctorTask(getResources(), iRequests));
	}
	///////////////////Load Fav Doctor list ///////////////////////////
	class LoadFAvratieDoctor extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(Void... params) {
			DoctorsDB db = new DoctorsDB(AppointmentDoctorListActivity.this);
			doctors = db.getAllfavratieDoctors();
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// An empty or missing result hides the list and shows the empty-list text in black.
			if(doctors != null && doctors.size() > 0){
				txtEmptyList.setVisibility(View.GONE);
				listDoctor.setVisibility(View.VISIBLE);
				bindListView(doctors,filter);
			}else{
				txtEmptyList.setVisibility(View.VISIBLE);
				txtEmptyList.setTextColor(Color.BLACK);
				listDoctor.setVisibility(View.GONE);
			}
		}
	}
	/**  
	 * Load the search Doctor Details from server 
	 * According to the text enter 
	 **/
	class LoadSearchDoctors extends AsyncTask<Void, Void,Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try{
				// The progress popup is cancellable; any failure while showing it is ignored.
				CustomPopUp.showPopup(AppointmentDoctorListActivity.this);
				CustomPopUp.setCancelable(true);
			}catch(Exception ex){}
		}
		@Override
		protected Void doInBackground(Void... params) {
			try{
				String searchString = edtSearchDoctor.getText().toString();
				// Without a connection nothing is fetched and doctors keeps its earlier value, so
				// the old list is bound again.
				if(CommonUtility.isInternetOn()){
					RequestObject requestObject = new RequestObject();
					requestObject.setRequestUrl("http://service.example/DoctorService.svc/SearchDoctor/"+searchString);

					RestClient restClient = new RestClient(requestObject);
					ResponseObject responseObject = restClient.GetRequestJson();

					if(responseObject != null){
						// The parsed server result replaces the shared collection that
						// onPostExecute then binds.
						doctors = doctors.fromJson(responseObject.getResponseData());
					}
				}
			}
			catch(Exception ex){

			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The popup is hidden before the list or empty text is shown.
			CustomPopUp.hidePopup();
			if(doctors != null && doctors.size() > 0){
				txtEmptyList.setVisibility(View.GONE);
				listDoctor.setVisibility(View.VISIBLE);
				bindListView(doctors,filter);
			}else{
				txtEmptyList.setVisibility(View.VISIBLE);
				txtEmptyList.setTextColor(Color.BLACK);
				listDoctor.setVisibility(View.GONE);
			}
		}
	}
	/** Inner Class For Implement Adapter */
	private class DoctorAdapter extends BaseAdapter implements View.OnClickListener{
		private LayoutInflater mInflater;

		public DoctorAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}
		public int getCount() {
			// Row count follows fillMaps, which bindListView sets before creating this adapter.
			return  fillMaps.size();
		}
		public Object getItem(int position) {
			return fillMaps.get(position);
		}
		public long getItemId(int position) {
			return position;
		}
		/**
		 * Inflates a new row on every call and ignores convertView; the holder is not stored, as
		 * the row tag holds the Doctor instead.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.custom_doctor_list, null);
			holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
			holder.txtSpecialization = (TextView) convertView.findViewById(R.id.txtSpecialization);
			holder.txtPhone = (TextView) convertView.findViewById(R.id.txtPhone);
			holder.ChkSpecialization = (CheckBox) convertView.findViewById(R.id.ChkSpecialization);

			if(fillMaps != null){
				HashMap<String, String> map = fillMaps.get(position);
				String Name = map.get("NAME");
				String specialization = map.get("SPECIALIZATION");
				String Phone = map.get("PHONE");
				holder.txtName.setText(Name);
				if(specialization != null)
				{
					holder.txtSpecialization.setText(specialization);
				}
				else{
					holder.txtSpecialization.setText("");
				}
				holder.txtPhone.setText(Phone);
			}
			// Background depends on position: one row is fully rounded; with three rows they get
			// top, inner and bottom shapes in that order.
			if (position == 0) {
				if(fillMaps.size() == 1){
					convertView.setBackgroundResource(R.drawable.list_selector_rounded);
				}
				else{
					convertView.setBackgroundResource(R.drawable.list_selector_top);
				}
			}
			else if (position == (fillMaps.size() - 1)) {
				convertView.setBackgroundResource(R.drawable.list_selector_bottom);
			} 
			else {
				convertView.setBackgroundResource(R.drawable.list_selecter_inner_rows);
			}

			convertView.setOnClickListener(this);
			// Takes the Doctor at the same index as the map drawn above; this matches only because
			// bindListView iterated the same values() collection.
			Doctor doctor = (Doctor)doctors.values().toArray()[position];
			convertView.setTag(doctor);

			// Both the row and its checkbox carry the Doctor as tag, so the shared onClick can
			// find it from either view.
			holder.ChkSpecialization.setTag(doctor);
			// Rows are rebuilt on every draw, so the checked state is restored from the table by
			// doctor id.
			holder.ChkSpecialization.setChecked(checkedClientHashtable.containsKey(doctor.getDoctorId()));
			holder.ChkSpecialization.setOnClickListener(this);

			return convertView;
		}
		class ViewHolder {
			TextView txtName;
			TextView txtSpecialization;
			TextView txtPhone;
			CheckBox ChkSpecialization;
		}
		@Override
		public void onClick(View view) {
			// The checkbox and the row share this listener; the view id decides which action runs.
			Doctor doctor = (Doctor)view.getTag();
			switch (view.getId()) {

			case R.id.ChkSpecialization : {
				// Toggles the doctor: a second tick removes it, so each id appears at most once.
				if (checkedClientHashtable.get(doctor.getDoctorId()) != null) {
					checkedClientHashtable.remove(doctor.getDoctorId());
				} else {
					checkedClientHashtable.put(doctor.getDoctorId(), doctor);
				}
				// Any selection raises the menu with the same margins and alpha as the slide
				// button, and sets clicked so the slide button lowers it next.
				if(checkedClientHashtable.size() > 0)
				{
					btnSlide.setBackgroundResource(R.drawable.down_arrow);

					LayoutParams getopnMenu = (LayoutParams) rlOptmenu.getLayoutParams();

					LinearLayout llOptmenu = (LinearLayout)findViewById(R.id.llOptmenu);
					setAlpha(llOptmenu);
					LinearLayout.LayoutParams getllOptmenu = (LinearLayout.LayoutParams) llOptmenu.getLayoutParams();

					llOptmenu.setLayoutParams(getllOptmenu);
					getopnMenu.setMargins(0, height-210, 0, 0);
					rlOptmenu.setLayoutParams(getopnMenu);
					clicked =true;
				}
				else
				{

					btnSlide.setBackgroundResource(R.drawable.left_arrow);
					LayoutParams getopnMenu = (LayoutParams) rlOptmenu.getLayoutParams();

					LinearLayout llOptmenu = (LinearLayout)findViewById(R.id.llOptmenu);
					LinearLayout.LayoutParams getllOptmenu = (LinearLayout.LayoutParams) llOptmenu.getLayoutParams();

					llOptmenu.setLayoutParams(getllOptmenu);
					getopnMenu.setMargins(0, height-125, 0, 0);
					rlOptmenu.setLayoutParams(getopnMenu);
					clicked = false;
				}
			}
			break;

			default: {
				Intent fixAppointmentActivityIntent = new Intent(getApplicationContext(), FixAppointmentActivity.class);
				// Passes "clientId,doctorId", e.g. client 7 and doctor 12 give "7,12"; a null
				// clientId gives "null,12".
				String Client_Doctor_Id = clientId + "," + doctor.getDoctorId();
				fixAppointmentActivityIntent.putExtra("CLIENT_DOCTOR_ID", Client_Doctor_Id);
				startActivity(fixAppointmentActivityIntent);

				DoctorsDB doctorsDB = new DoctorsDB(AppointmentDoctorListActivity.this);
				// Opening an appointment also saves the doctor as a favourite.
				doctorsDB.addFavratiesDoctor(doctor);
			}
			break;
			}
		}
	}
	void setAlpha(LinearLayout llOptmenu)// sets the layout semi-transparent
	{
		// Starting and ending at 0.7 with zero duration and fillAfter keeps the view at 70%
		// opacity after the animation ends.
		AlphaAnimation alpha = new AlphaAnimation(0.7f, 0.7f);
		alpha.setDuration(0);


		alpha.setFillAfter(true);

		llOptmenu.startAnimation(alpha);

	}
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		switch (view.getId()) {
		case R.id.edtSearchDoctor:
			if(edtSearchDoctor.getText().toString() != null && edtSearchDoctor.getText().toString().equalsIgnoreCase("Filter/Search")){
				edtSearchDoctor.setText("");
				edtSearchDoctor.setTextColor(Color.BLACK);		
			}
			break;
		}
		// Returning false leaves the touch to the EditText so it still takes focus and places the
		// cursor.
		return false;
	}
	/**
	 * Orders maps by the value under the "" key, uppercased, using String.compareTo.
	 */
	public Comparator<HashMap<String, String>> mapComparator = new Comparator<HashMap<String, String>>() {

		public int compare(HashMap<String, String> m1, HashMap<String, String> m2) {
			String firstValue = m1.get("");
			firstValue = firstValue.toUpperCase();
			String secondValue = m2.get("");
			secondValue = secondValue.toUpperCase();
			if (firstValue == null)
				return -1;
			return (firstValue.compareTo(secondValue));

		}
	};
}
