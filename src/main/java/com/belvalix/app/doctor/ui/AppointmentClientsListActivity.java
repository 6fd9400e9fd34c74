/*
 * Shows the locally stored clients in a list that filters by name or phone prefix as the user
 * types. Ticking rows raises an options bar for viewing details or deleting, and tapping a row
 * opens the next appointment screen. LoadPatientTask reads the clients off the main thread and
 * then calls bindListView. bindListView builds fillMaps and filteredClients in step, and
 * CompanyAdapter reads both by position. The ticked set in checkedClientHashtable and the clicked
 * flag are shared by the adapter's checkbox handler and the btnSlide handler, which both move
 * rlOptmenu between the same two top margins.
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
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.belvalix.app.doctor.businessentity.Client;
import com.belvalix.app.doctor.businessentity.Doctor;
import com.belvalix.app.doctor.databaselayer.ClientsDB;
import com.belvalix.app.doctor.databaselayer.DoctorsDB;
import com.belvalix.app.getmed.R;
import com.belvalix.app.getmed.common.enums.NAVIGATIONFLOWTYPE;
import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.common.CustomPopUp;
import com.belvalix.application.common.NavigationFlowManager;
import com.belvalix.application.common.RedContext;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class AppointmentClientsListActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener,View.OnTouchListener {

	ListView listClient;

	/**
	 * Filled by LoadPatientTask and read again on every keystroke; while it is still null,
	 * bindListView produces an empty list.
	 */
	TreeMap<String, Client> clients;

	/**
	 * Row data for the adapter, one map per visible client with keys NAME, EMAIL, PHONE and
	 * REGISTRATIONTIME; bindListView replaces it on each call rather than changing it in place.
	 */
	List<HashMap<String, String>> fillMaps = null;

	// clients shown in the list, in the same order as fillMaps
	List<Client> filteredClients = null;

	final Context context = this;

	boolean isSearchOptionClicked = false, isAddressClicked = false;
	CheckBox chkCurrentLocation, chkState, chkCity;
	LinearLayout llSearchOption, llSearchByNmae, llSearchByAddress,
			llStateCity;
	Spinner spnState, spnCity;

	private EditText edtSearchDoctor;
	String filter;

	Button btnNewClient, btnSearch, btnByAddrss, btnDelete, btnViewDetail;

	LinearLayout.LayoutParams params;

	/**
	 * Ticked clients keyed by client id. The set outlives list rebinding, so getView can restore
	 * each checkbox, and its size decides the options bar position and which buttons are enabled.
	 */
	Hashtable<String, Client> checkedClientHashtable = new Hashtable<String, Client>();

	Button btnSlide;
	private int screenWidth;
	private int animToPostion;
	private View topLayout2;
	RelativeLayout rlOptmenu;

	private Display display;

	private Animation.AnimationListener animationListener;
	private Button buttonSwitch;
	private View fakeLayout;
	private View subLayout;
	private boolean menuOpen = false;
	int startingHight = 0;
	int heightSearchByName = 144;
	int heightFullLaayout = 440;
	int slidingHight;

	TextView txtTitle;
	/**
	 * True while the options bar is raised to height - 210; both the checkbox handler and btnSlide
	 * set it so they agree on the bar's state.
	 */
	boolean clicked = false;
	
	/**
	 * Display size in pixels, read once here; height is used to place the options bar by its top
	 * margin.
	 */
	int width;
	int height;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appointment_clients_list);
		
		// Keeps the soft keyboard hidden when the screen opens, even though the search box is on
		// screen.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		width = getWindowManager().getDefaultDisplay().getWidth();
		height = getWindowManager().getDefaultDisplay().getHeight();

		rlOptmenu = (RelativeLayout) findViewById(R.id.rlOptmenu);
		RelativeLayout.LayoutParams getopnMenu = (RelativeLayout.LayoutParams) rlOptmenu
				.getLayoutParams();
		// Puts the options bar's top 125 px above the display bottom; on an 800 px tall display
		// the top margin is 675.
		getopnMenu.setMargins(0, height - 125, 0, 0);
		rlOptmenu.setLayoutParams(getopnMenu);

		btnSlide = (Button) findViewById(R.id.btnSlide);
		btnSlide.setOnClickListener(this);
		
		listClient = (ListView) findViewById(R.id.listClient);
		
		LayoutInflater inflaterAlternateMedicines = getLayoutInflater();

		
		// The header is inflated against the list so it gets list layout params, but it is not
		// attached; addHeaderView then puts it above the client rows.
		ViewGroup headerDoctorList = (ViewGroup) inflaterAlternateMedicines
				.inflate(R.layout.custom_header_list, listClient, false);
		headerDoctorList.setBackgroundResource(R.drawable.header_list_selector_rounded);
		listClient.addHeaderView(headerDoctorList);
		
		
			
		Button btnAddNewPatient  = (Button) headerDoctorList.findViewById(R.id.btnAddNewPatient);
		// The header's add button is routed to the activity's onClick, which opens client
		// registration.
		btnAddNewPatient.setOnClickListener(this);
		

		
		btnDelete = (Button) findViewById(R.id.btnDelete);

		btnViewDetail = (Button) findViewById(R.id.btnViewDetail);
		btnViewDetail.setOnClickListener(this);

		btnDelete.setOnClickListener(this);

		// The list is bound only when this task finishes; onPostExecute runs on the main thread
		// after onCreate has set up the remaining views.
		new LoadPatientTask().execute();
		
		listClient.setOnItemClickListener(this);		

		edtSearchDoctor = (EditText) findViewById(R.id.edtSearchDoctor);

		edtSearchDoctor.setOnTouchListener(this);

		// Each text change rebinds the whole list from clients using the current text as a prefix;
		// an empty text matches every client.
		edtSearchDoctor.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				bindListView(clients, s.toString());
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});

		display = getWindowManager().getDefaultDisplay();

		this.animationListener = new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {
				buttonSwitch.setClickable(false);
				topLayout2.setEnabled(false);
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				if (menuOpen == true) {
					
					topLayout2.layout(topLayout2.getLeft(),
							topLayout2.getTop(), topLayout2.getLeft()
									+ topLayout2.getMeasuredWidth(),
							topLayout2.getBottom());
					

					buttonSwitch.setClickable(true);
					topLayout2.setEnabled(true);
					menuOpen = false;

				} else if (menuOpen == false) {					
					
					topLayout2.layout(topLayout2.getLeft(),
							 slidingHight, topLayout2.getLeft()
									+ topLayout2.getMeasuredWidth(),
									topLayout2.getTop()
									+ topLayout2.getMeasuredHeight());
					topLayout2.setEnabled(true);
					buttonSwitch.setClickable(true);
					menuOpen = true;

				}
			}
		};

	}
	
	/**
	 * Shows the progress popup, loads every client into the clients field on a background thread,
	 * then hides the popup on the main thread and either binds the list or shows the empty-list
	 * text.
	 */
	private class LoadPatientTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... arg0) {

			// Opens the database with RedContext.appContext rather than the activity, and closes
			// it as soon as the read is done.
			ClientsDB db = new ClientsDB(RedContext.appContext);			
			clients = db.getAllClients();
			db.close();			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			CustomPopUp.hidePopup();
			
			TextView txtEmptyList = (TextView) findViewById(R.id.txtEmptyList);
			
			// A null or empty result hides the list and shows txtEmptyList instead.
			if (clients != null && clients.size() > 0) {	
				listClient.setVisibility(View.VISIBLE);
				txtEmptyList.setVisibility(View.GONE);
				// filter is never assigned in this activity, so it is null here and every loaded
				// client is listed.
				bindListView(clients, filter);
			} else {								
				listClient.setVisibility(View.GONE);
				txtEmptyList.setVisibility(View.VISIBLE);								
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			CustomPopUp.showPopup(AppointmentClientsListActivity.this);
		}

	}
	
	
	/**
	 * Rebuilds fillMaps and filteredClients in the TreeMap's key order, then installs a new
	 * adapter. A client is kept when filterText is null, or when its name or phone starts with the
	 * text, ignoring case. The two lists stay index-for-index parallel, and getView relies on
	 * that.
	 */
	private void bindListView(TreeMap<String, Client> clients, CharSequence filterText) {
		
		fillMaps = new ArrayList<HashMap<String, String>>();
		filteredClients = new ArrayList<Client>();
		
		if (clients != null) {
			for (Iterator<Client> iterator = clients.values().iterator(); iterator
					.hasNext();) {
				Client client = (Client) iterator.next();
				String name = client.getName();
				String email = client.getEmail();
				String phoneno = client.getPhone();
				String registrationTime = client.getRegistrationTime();

				if (filterText != null) {

					// Prefix match only: filter "jo" keeps "John" and "JOAN" but not "Bjorn", and
					// filter "98" keeps the phone "9876".
					if (name.toLowerCase().startsWith(filterText.toString().toLowerCase())
							|| phoneno.toLowerCase()
									.startsWith(filterText.toString().toLowerCase())) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("NAME", name);
						map.put("EMAIL", email);
						map.put("PHONE", phoneno);
						map.put("REGISTRATIONTIME", registrationTime);
						
						fillMaps.add(map);
						filteredClients.add(client);
					}
				} else {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("NAME", name);
					map.put("EMAIL", email);
					map.put("PHONE", phoneno);
					map.put("REGISTRATIONTIME", registrationTime);
					fillMaps.add(map);
					filteredClients.add(client);
				} 

			}
		}	
		// A new adapter is installed on each call, so rows are rebuilt from the new lists rather
		// than updated in place.
		listClient.setAdapter(new CompanyAdapter(this));
		listClient.setOnItemClickListener(this);		
		
	}


	

	

	public Comparator<HashMap<String, String>> mapComparator = new Comparator<HashMap<String, String>>() {
		public int compare(HashMap<String, String> m1,
				HashMap<String, String> m2) {
			String name = m1.get("");
			name = name.toUpperCase();

			String name2 = m2.get("");
			name2 = name2.toUpperCase();

			if (name == null) {
				return -1;
			}

			return name.compareTo(name2);

		}
	};

	/**
	 * Serves rows from fillMaps by position and takes clicks on both whole rows and their
	 * checkboxes. It tells the two apart by view id and finds the client through the view tag.
	 */
	public class CompanyAdapter extends BaseAdapter implements OnClickListener {

		private LayoutInflater mInflater;

		public CompanyAdapter(Context context) {

			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return fillMaps.size();
		}

		public Object getItem(int position) {
			return fillMaps.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = new ViewHolder();

			// Each call inflates a new row and ignores the passed convertView, so the holder only
			// groups the lookups made during this call.
			convertView = mInflater.inflate(R.layout.custom_client_list, null);

			holder.txtName = (TextView) convertView.findViewById(R.id.txtName);

			holder.chkPatientChecked = (CheckBox) convertView
					.findViewById(R.id.chkPatientChecked);

			holder.txtSpecialization = (TextView) convertView
					.findViewById(R.id.txtSpecialization);
			holder.txtPhone = (TextView) convertView
					.findViewById(R.id.txtPhone);
			
			String Name = null;
			String registrationTime = null;
			String Phone = null;


			if (fillMaps != null) {
				HashMap<String, String> map = fillMaps.get(position);
				Name = map.get("NAME");
				
				registrationTime = map.get("REGISTRATIONTIME");
				Phone = map.get("PHONE");

				holder.txtName.setText(Name);
				// The specialization line is always blanked; only the name and a "Phone : " label
				// are shown.
				holder.txtSpecialization.setText("");
				holder.txtPhone.setText("Phone : " + Phone);
			}

			// Only the first row's shape depends on timeCheck. For example, a single client
			// registered ten minutes ago gets list_selector_rounded_ordered, but registered two
			// hours ago gets list_selector_rounded. With three clients, row 0 gets top or ordered,
			// row 1 inner and row 2 bottom. For a single row, position 0 is also the last
			// position, but this first branch is the one taken.
			if (position == 0) {
				if (fillMaps.size() == 1) {					

					if (timeCheck(registrationTime)) {
						convertView
								.setBackgroundResource(R.drawable.list_selector_rounded);
					} else {
						convertView
						.setBackgroundResource(R.drawable.list_selector_rounded_ordered);
					}


				} else {

					if (timeCheck(registrationTime)) {
						convertView
								.setBackgroundResource(R.drawable.list_selector_top);
					} else {
						convertView
						.setBackgroundResource(R.drawable.list_selector_rounded_ordered);
					}

				}

			} else if (position == fillMaps.size() - 1) {
				convertView
						.setBackgroundResource(R.drawable.list_selector_bottom);
			} else {
				convertView
						.setBackgroundResource(R.drawable.list_selecter_inner_rows);
			}

			convertView.setOnClickListener(this);
			
			// The client is tagged on both the row and the checkbox so onClick can recover it from
			// whichever view was clicked.
			Client client = filteredClients.get(position);
			convertView.setTag(client);
			
			holder.chkPatientChecked.setTag(client);
			// Rows are rebuilt from scratch, so each checkbox's state is restored from
			// checkedClientHashtable by client id.
			holder.chkPatientChecked.setChecked(checkedClientHashtable.get(client.getClientId()) != null);
			holder.chkPatientChecked.setOnClickListener(this);
			return convertView;
		}

		class ViewHolder {
			TextView txtName;
			CheckBox chkPatientChecked;
			TextView txtSpecialization;
			TextView txtPhone;
		}

		public void onClick(View v) {			
			Client client = (Client)v.getTag();
			
			switch (v.getId()) {
			case R.id.chkPatientChecked:
				
				// Toggles the client: a second click on the same checkbox removes it from the
				// ticked set.
				if (checkedClientHashtable.get(client.getClientId()) != null) {
					checkedClientHashtable.remove(client.getClientId());
				} else {		
					checkedClientHashtable.put(client.getClientId(), client);
				}
				
				// Any tick raises the bar to height - 210 and draws it at 70% opacity; clearing
				// the last tick drops it back to height - 125 and sets clicked to false.
				if (checkedClientHashtable.size() > 0) {
					
					btnSlide.setBackgroundResource(R.drawable.down_arrow);
					RelativeLayout.LayoutParams getopnMenu = (RelativeLayout.LayoutParams) rlOptmenu
							.getLayoutParams();					
					LinearLayout llOptmenu = (LinearLayout) findViewById(R.id.llOptmenu);
					setAlpha(llOptmenu);
					LinearLayout.LayoutParams getllOptmenu = (LinearLayout.LayoutParams) llOptmenu
							.getLayoutParams();					
					llOptmenu.setLayoutParams(getllOptmenu);
					getopnMenu.setMargins(0, height - 210, 0, 0);
					rlOptmenu.setLayoutParams(getopnMenu);
					clicked = true;					
				} else {
					
					btnSlide.setBackgroundResource(R.drawable.left_arrow);
					RelativeLayout.LayoutParams getopnMenu = (RelativeLayout.LayoutParams) rlOptmenu
							.getLayoutParams();					
					LinearLayout llOptmenu = (LinearLayout) findViewById(R.id.llOptmenu);					
					LinearLayout.LayoutParams getllOptmenu = (LinearLayout.LayoutParams) llOptmenu
							.getLayoutParams();					
					llOptmenu.setLayoutParams(getllOptmenu);
					getopnMenu.setMargins(0, height - 125, 0, 0);
					rlOptmenu.setLayoutParams(getopnMenu);
					clicked = false;
				}
				
				// View detail and delete are enabled only with exactly one tick; ticking a second
				// client greys both out again.
				if (checkedClientHashtable.size() == 1) {
					btnViewDetail.setEnabled(true);
					btnViewDetail.setTextColor(Color.WHITE);
					btnDelete.setEnabled(true);
					btnDelete.setTextColor(Color.WHITE);
					
				} else {
					btnViewDetail.setEnabled(false);
					btnViewDetail.setTextColor(Color.DKGRAY);
					btnDelete.setEnabled(false);
					btnDelete.setTextColor(Color.DKGRAY);
				} 
				
				break;				
			default:
				
				// Any non-checkbox click is a row tap. In the create-appointment-by-doctor flow,
				// the client is paired with the first entry of getAllDoctors().values() as
				// "clientId,doctorId" and FixAppointmentActivity opens. Otherwise
				// AppointmentDoctorListActivity receives the client id alone.
				if (NavigationFlowManager.getNavigationflowtype() == NAVIGATIONFLOWTYPE.CREATE_APPOINTMENT_BY_DOCTOR) { 
					
					Intent fixAppointmentActivityIntent = new Intent(getApplicationContext(), FixAppointmentActivity.class);
					
					DoctorsDB db = new DoctorsDB(AppointmentClientsListActivity.this);
					Doctor doctor = (Doctor)db.getAllDoctors().values().toArray()[0];
					
					String Client_Doctor_Id = client.getClientId()+","+doctor.getDoctorId();					
					
					fixAppointmentActivityIntent.putExtra("CLIENT_DOCTOR_ID", Client_Doctor_Id);
					
					startActivity(fixAppointmentActivityIntent);
					
					
				} else { 
					
					Intent appointmentDoctorListActivityIntent = new Intent(getApplicationContext(), AppointmentDoctorListActivity.class);
					
					appointmentDoctorListActivityIntent.putExtra("CLIENT_ID", client.getClientId());
					
					startActivity(appointmentDoctorListActivityIntent);
					
				}
				

			}

		}

	}



	/**
	 * Row taps are handled by the click listener getView sets on each row view, so this listener
	 * does nothing.
	 */
	public void onItemClick(AdapterView<?> arg0, View v, int pos, long arg3) {
	
	}

	/**
	 * Handles the activity-level buttons: delete, the slide toggle, view detail, and add new
	 * patient from the list header.
	 */
	public void onClick(View v) {

		
		switch (v.getId()) {		

		case R.id.btnDelete:
			
			try {

				// The confirmation is shown only when CommonUtility reports connectivity;
				// otherwise a short toast is shown instead.
				if (CommonUtility.isInternetOn()) {
					openDialogFailedToSaveOnLocal(
									"if you want to delete patient",
									"YES", "NO");
				} else {
					Toast.makeText(this, "No internet connectivity",
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
			
		case R.id.btnSlide:
			
			// The slide button does nothing with no ticks; otherwise it flips between the raised
			// and dimmed state at height - 210 and the lowered state at height - 125, the same two
			// states the checkbox handler sets.
			if (checkedClientHashtable.size() > 0) {
				
				if(!clicked) {
					btnSlide.setBackgroundResource(R.drawable.down_arrow);
					RelativeLayout.LayoutParams getopnMenu = (RelativeLayout.LayoutParams) rlOptmenu
							.getLayoutParams();					
					LinearLayout llOptmenu = (LinearLayout) findViewById(R.id.llOptmenu);
					setAlpha(llOptmenu);
					LinearLayout.LayoutParams getllOptmenu = (LinearLayout.LayoutParams) llOptmenu
							.getLayoutParams();					
					llOptmenu.setLayoutParams(getllOptmenu);
					getopnMenu.setMargins(0, height - 210, 0, 0);
					rlOptmenu.setLayoutParams(getopnMenu);			
					clicked = true;
				} else {
					btnSlide.setBackgroundResource(R.drawable.left_arrow);
					RelativeLayout.LayoutParams getopnMenu = (RelativeLayout.LayoutParams) rlOptmenu
							.getLayoutParams();					
					LinearLayout llOptmenu = (LinearLayout) findViewById(R.id.llOptmenu);					
					LinearLayout.LayoutParams getllOptmenu = (LinearLayout.LayoutParams) llOptmenu
							.getLayoutParams();					
					llOptmenu.setLayoutParams(getllOptmenu);
					getopnMenu.setMargins(0, height - 125, 0, 0);
					rlOptmenu.setLayoutParams(getopnMenu);
					clicked = false;
				}
				
			}

			break;
			
		case R.id.btnViewDetail:
			
			// The checkbox handler enables this button only when exactly one client is ticked, so
			// the first value is that client.
			Client client = (Client)checkedClientHashtable.values().toArray()[0];
			
			final Dialog dialog = new Dialog(context);
			dialog.setContentView(R.layout.client_details_popup);
			dialog.setTitle("Patient Detail :");

			
			// The place names come from the address's country, state and city objects, each left
			// null when that part of the address is missing.
			String country=client.getAddress().getCountry() != null ? client.getAddress().getCountry().getCountryName() : null, State=client.getAddress().getState() != null ? client.getAddress().getState().getStateName() : null, city=client.getAddress().getCity() != null ? client.getAddress().getCity().getCityName() : null;

			Button dialogButton = (Button) dialog
					.findViewById(R.id.dialogButtonOK);
			
			TextView txtName = (TextView) dialog.findViewById(R.id.txtName);
			TextView txtSex = (TextView) dialog.findViewById(R.id.txtSex);
			TextView txtPhone = (TextView) dialog.findViewById(R.id.txtPhone);
			TextView txtEmail = (TextView) dialog.findViewById(R.id.txtEmail);
			TextView txtAge = (TextView) dialog.findViewById(R.id.txtAge);
			TextView txtAddresLine1 = (TextView) dialog.findViewById(R.id.txtAddresLine1);
			TextView txtAddresLine2 = (TextView) dialog.findViewById(R.id.txtAddresLine2);
			TextView txtCountry = (TextView) dialog.findViewById(R.id.txtCountry);
			TextView txtState = (TextView) dialog.findViewById(R.id.txtState);
			TextView txtCity = (TextView) dialog.findViewById(R.id.txtCity);
			
			
			LinearLayout llName = (LinearLayout)dialog.findViewById(R.id.llName);
			LinearLayout llAge = (LinearLayout)dialog.findViewById(R.id.llAge);			
			LinearLayout llSex = (LinearLayout)dialog.findViewById(R.id.llSex);
			LinearLayout llPhone = (LinearLayout)dialog.findViewById(R.id.llPhone);
			LinearLayout llEmail = (LinearLayout)dialog.findViewById(R.id.llEmail);
			LinearLayout llAddresLine1 = (LinearLayout)dialog.findViewById(R.id.llAddresLine1);
			LinearLayout llAddresLine2 = (LinearLayout)dialog.findViewById(R.id.llAddresLine2);
			LinearLayout llCountry = (LinearLayout)dialog.findViewById(R.id.llCountry);
			LinearLayout llState = (LinearLayout)dialog.findViewById(R.id.llState);			
			LinearLayout llCity = (LinearLayout)dialog.findViewById(R.id.llCity);
			
			
			
			// Each detail row is hidden when its value is null or empty, so the popup shows only
			// the fields that are filled in.
			if (client.getName() == null || client.getName().equalsIgnoreCase("") ) {
				llName.setVisibility(View.GONE);
			} 
			
			if (client.getAge() == null || client.getAge().equalsIgnoreCase("") ) {
				llAge.setVisibility(View.GONE);
			} 
			
			if (client.getSex() == null || client.getSex().equalsIgnoreCase("") ) {
				llSex.setVisibility(View.GONE);
			} 
			
			if (client.getPhone() == null || client.getPhone().equalsIgnoreCase("") ) {
				llPhone.setVisibility(View.GONE);
			} 
			
			if (client.getEmail() == null || client.getEmail().equalsIgnoreCase("") ) {
				llEmail.setVisibility(View.GONE);
			} 
			
			if (client.getAddress().getAddressLine1() == null || client.getAddress().getAddressLine1().equalsIgnoreCase("") ) {				
				llAddresLine1.setVisibility(View.GONE);
			} 
			
			if (client.getAddress().getAddressLine2() == null || client.getAddress().getAddressLine2().equalsIgnoreCase("") ) {				
				llAddresLine2.setVisibility(View.GONE);
			} 
			
			if (client.getAddress().getCountry()== null || client.getAddress().getCountry().getCountryName().equalsIgnoreCase("")) {
				llCountry.setVisibility(View.GONE);
			} 
			
			if (client.getAddress().getState() == null || client.getAddress().getState().getStateName().equalsIgnoreCase("")) {
				llState.setVisibility(View.GONE);
			} 
			
			if (client.getAddress().getCity() == null || client.getAddress().getCity().getCityName().equalsIgnoreCase("")) {
				llCity.setVisibility(View.GONE);
			}  
			
			
			txtName.setText(client.getName());
			txtAge.setText(client.getAge());
			txtSex.setText(client.getSex());
			txtPhone.setText(client.getPhone());
			txtEmail.setText(client.getEmail());
			txtAddresLine1.setText(client.getAddress().getAddressLine1());
			txtAddresLine2.setText(client.getAddress().getAddressLine2());
			txtCountry.setText(country);
			txtState.setText(State);
			txtCity.setText(city);
			
				
			

			// The OK button only dismisses the popup; no data is changed.
			dialogButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			dialog.show();
			
			break;
			
		case R.id.btnAddNewPatient:
			
			// Opens client registration.
			Intent clientRegistrationActivityintent = new Intent(this,
					ClientRegistrationActivity.class);
			startActivity(clientRegistrationActivityintent);
			
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		

		// Clears the search box while it still holds the placeholder "Filter/Search" in any case;
		// the cleared text fires onTextChanged, which rebinds every client.
		if (v != null && v.getId() == R.id.edtSearchDoctor) {
			if (this.edtSearchDoctor.getText().toString()
					.equalsIgnoreCase("Filter/Search"))
				this.edtSearchDoctor.setText("");
		}
		// Returning false lets the touch still reach the EditText, so it still takes focus and
		// places the cursor.
		return false;
	}

	/**
	 * A zero-length AlphaAnimation from 0.7 to 0.7 with fillAfter keeps the bar drawn at 70%
	 * opacity after the animation ends, without changing the view's own alpha property.
	 */
	void setAlpha(LinearLayout llOptmenu) {
		final float alpha = 0.7f;
		AlphaAnimation alphaUp = new AlphaAnimation(alpha, alpha);
		alphaUp.setDuration(0);
		alphaUp.setFillAfter(true);
		llOptmenu.startAnimation(alphaUp);
	}
			

	/**
	 * Parses the text as epoch milliseconds and returns true only when that time is more than one
	 * hour before now. A value 5,400,000 ms old gives true, since 5,400,000 > 3,600,000. Exactly
	 * one hour old, thirty minutes old or a future time all give false.
	 */
	public boolean timeCheck(String milliseconds) {
		boolean isTimeCheck = false;
		long currentMillis = System.currentTimeMillis();
		
		long oneHourInMilis = 1000 * 60 * 60;
		
		if (currentMillis - Long.valueOf(milliseconds) > oneHourInMilis) {
			 isTimeCheck = true;
		} else {
			 isTimeCheck = false;
		}
		
		return isTimeCheck;
	}
	

	/**
	 * Builds an alert titled "Alert!" with the given message and button labels; both buttons just
	 * dismiss the dialog.
	 */
	public void openDialogFailedToSaveOnLocal(String message, String positiveButtonText, String negitiveText) {

		android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle("Alert!");
		builder.setMessage(message);
		
		builder.setPositiveButton(positiveButtonText,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(negitiveText,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		 
		builder.show();
	}
	
}
