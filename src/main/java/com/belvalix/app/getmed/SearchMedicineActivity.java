/*
 * Runs a medicine search screen: it sends a search request to the server, lists the results as
 * checkable rows, and hands the ticked medicines on to whichever pharmacy flow opened the screen.
 * performSearchMedicine wraps the criteria in a SearchObject and starts a SearchMedicineTask
 * through a TaskManager. onTaskComplete merges the returned medicines with the static
 * checkedMedicines and calls bindListView, which turns them into the fillMaps rows that
 * MedicineAdapter draws. Ticking a row or the header checkbox updates checkedMedicines and,
 * through AddToRack and removeMedicineFromRack, the editable rack of the current pharmacy. The
 * action button sends the selection to the rack, shortage or pharmacy search flow, depending on
 * NavigationFlowManager's flow type.
 */
package com.belvalix.app.getmed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norsarix.taskmanager.BaseTask;
import com.norsarix.taskmanager.OnCompleteListener;
import com.norsarix.taskmanager.TaskManager;
import com.norsarix.taskmanager.TaskStatus;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.belvalix.app.getmed.common.enums.MYENUM;
import com.belvalix.app.getmed.common.enums.NAVIGATIONFLOWTYPE;
import com.belvalix.app.getmed.common.tasks.AddMedicineToRackTask;
import com.belvalix.app.getmed.common.tasks.AddShortageMedicineTask;
import com.belvalix.app.getmed.common.tasks.SearchMedicineTask;
import com.belvalix.app.getmed.medicine.businessentity.Medicine;
import com.belvalix.app.getmed.medicine.businessentity.Medicines;
import com.belvalix.app.getmed.medicine.businessentity.SearchObject;
import com.belvalix.app.getmed.medicine.databaselayer.MedicineDL;
import com.belvalix.app.getmed.service.request.AddMedicineToRackRequest;
import com.belvalix.app.getmed.service.request.AddShortageRequest;
import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.common.ImageProcesser;
import com.belvalix.application.common.NavigationFlowManager;
import com.belvalix.application.common.RedContext;
import com.belvalix.application.pharmacy.businessentity.Orders;
import com.belvalix.application.pharmacy.businessentity.Pharmacies;
import com.belvalix.application.pharmacy.businessentity.Pharmacy;
import com.belvalix.application.pharmacy.businessentity.Rack;
import com.belvalix.application.pharmacy.businessentity.Shortage;
import com.belvalix.application.pharmacy.businessentity.Shortages;
import com.belvalix.application.pharmacy.businessentity.Structure;
import com.belvalix.application.pharmacy.ui.EnterQuntityForMedicinesActivity;
import com.belvalix.application.pharmacy.ui.PharmacyByCompanyActivity;
import com.belvalix.application.pharmacy.ui.PharmacyByOrderActivity;
import com.belvalix.application.pharmacy.ui.SearchMedInPharmacyActivity;
import com.belvalix.application.pharmacy.ui.ViewRackListActivity;
import com.belvalix.application.pharmacy.ui.ViewShortageDateListActivity;
import com.belvalix.application.service.redclient.IRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * This activity allows user to search the medicine on the basis of Favraties
 * groups.
 * 
 */

@SuppressLint("DefaultLocale")
public class SearchMedicineActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener,
		OnCompleteListener {

	/** Member variables */
	private ListView lstMedicine;
	/** EditText */
	private EditText edtSearchMedicine;	
	/** Medicine Adapter */
	MedicineAdapter medicineAdapter;
	/** Buttons */
	Button btnSearchMedicine, btnMultiSearch, btnFindMedicine, btnViewDetail;
	Button btnIngredient, btnCompanyName,btnAddToPrescription, btnAtoZ,
			btnFavraties, btnSlide, btnAddToOrder,btnAddToFavraties, btnAddToShortages,
			btnAddToRack;

	/* TextView */
	TextView txtLabel, txtSearchIn, txtCount;
	private TextView txtSearchCompleteList;

	/* Declare the LinearLayout */
	LinearLayout lstllHeader;
	/**
	 * Options bar that holds the action buttons. openCustomMenu and the slide button draw it at
	 * 85% opacity while it is open.
	 */
	LinearLayout llOptmenu;
	/**
	 * Shown in place of the list when a search returns no medicines.
	 */
	LinearLayout llEmptyMedicineList;
	LinearLayout llSlideButton;
	/**
	 * rlOptmenu is pinned a fixed number of pixels above the bottom of the display through its top
	 * margin, and btn_below likewise when the layout has it.
	 */
	RelativeLayout rlOptmenu, btn_below;
	/*
	 * maxId has maximum Id of medicine and lastMedicine has last medicine id
	 */
	int lastMedicine;
	/**
	 * performSearchMedicine takes its own maxId string instead of this field, and every call in
	 * this class passes "0".
	 */
	int maxId;
	/**
	 * height is the display height from the deprecated Display getter and sets the menu margins;
	 * screenheight comes from DisplayMetrics, and a value under 330 selects the small 30px slide
	 * button.
	 */
	int screenheight, height, width;
	/* CheckBox */
	CheckBox ChkSelectAll;
	

	EditText edtQnty;
	ImageProcesser imageProcesser;
	/**
	 * Icon next to the action button, made visible by SetMenuOptions on every resume.
	 */
	ImageView imgImageView;
	
	/**
	 * Banner created once in addSmallTopAdd. performSearchMedicine shows it while a search runs,
	 * and onTaskComplete hides it when a task that was not cancelled finishes.
	 */
	AdView adView;

	/**
	 * Editable structure of the current pharmacy. AddToRack fills it, and the rack and action
	 * buttons send it on.
	 */
	Structure structure;

	/**
	 * Replaced in onCreate by the FILTER extra, which is null when the extra is absent, and later
	 * by typed or spoken text. It is used as the search string.
	 */
	String filter = "";

	/**
	 * One map per visible row, with keys NAME, ID, INGREDIENTS, COMPANY_NAME, FORM, STRENGTH and
	 * PACKAGING. MedicineAdapter reads it by list position.
	 */
	List<TreeMap<String, String>> fillMaps = new ArrayList<TreeMap<String, String>>();

	/* Searcrh result class */
	Medicines searchResults = new Medicines();

	/**
	 * True while the options menu is in its open layout. openCustomMenu, CloseOptionMenu and the
	 * slide button keep it in step with the layout.
	 */
	boolean clicked = false;
	boolean isTaskCanceled = false;
	boolean closeProgressBar = false;
	boolean servercloseProgressBar = false;
	boolean isCanceled = false;
	/**
	 * Flipped by the header checkbox. While checkboxflag is false, a true value forces every row
	 * checkbox to draw as checked.
	 */
	boolean selectallflag = false;
	/**
	 * Set to true after a single row checkbox is clicked, which stops selectallflag from
	 * overriding the rows. It is reset to false when the header checkbox is used.
	 */
	boolean checkboxflag = false;
	
	
	
	/** Constants */
	final int RESULT_SPEECH = 1;

	/**
	 * Built in the constructor. It orders row maps by their NAME value, ignoring case.
	 */
	public Comparator<HashMap<String, String>> mapComparator;

	/**
	 * Static, so the ticked medicines are shared by every instance of this screen and outlive any
	 * one of them, keyed by medicine id. onCreate clears it unless the screen is reopened from an
	 * ingredients, company, multi search or A to Z search outside the by-medicine flow.
	 */
	private static Medicines checkedMedicines = new Medicines();

	/** Async task manager */
	TaskManager mAsyncTaskManager;	
	

	/**
	 * Search criteria are
	 * 1) String Search 
	 * 2) Ingrdients 
	 * 3) Company 
	 * 4) Favraties 
	 * 5)Multi search
	 */
	MYENUM.SEARCHCRITERIA searchCriteria;
	
	/*
	 * This onCreate() method to initialze widget and call sub method to add those
	 * views.
	 * Method call for Intent and bind the view.
	 */
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medicine_search_medicine);
		// Keeps the soft keyboard closed when the screen opens, even though the search box is on
		// it.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		llOptmenu = (LinearLayout) findViewById(R.id.llOptmenu);
		RelativeLayout rlAtoZSelecterBackground = (RelativeLayout) findViewById(R.id.rltSearchMadicine);
		// A manager exists from the start, so the field is not null before the first search
		// replaces it.
		mAsyncTaskManager = new TaskManager(this, this);
		// The banner is added to the root layout hidden; only a running search makes it visible.
		addSmallTopAdd(rlAtoZSelecterBackground);
		
		width = this.getWindowManager().getDefaultDisplay().getWidth(); // deprecated
		height = this.getWindowManager().getDefaultDisplay().getHeight(); // deprecated

		rlOptmenu = (RelativeLayout) findViewById(R.id.rlOptmenu);
		RelativeLayout.LayoutParams getopnMenu = (android.widget.RelativeLayout.LayoutParams) rlOptmenu
				.getLayoutParams(); 
		// Places the options bar 120px above the bottom of the display: with a height of 800 the
		// top margin is 680.
		getopnMenu.setMargins(0, height - 120, 0, 0);

		btn_below = (RelativeLayout) findViewById(R.id.btn_below);
		// findViewById returns null when the layout has no btn_below, so its margin is set only
		// when the view exists.
		if (btn_below!=null) {
			RelativeLayout.LayoutParams getopnMenu2 = (android.widget.RelativeLayout.LayoutParams) btn_below.getLayoutParams();
			getopnMenu2.setMargins(0, height -60, 0, 0);
		}
		imgImageView = (ImageView) findViewById(R.id.imgAddToFavraties);
		btnAddToFavraties = (Button) findViewById(R.id.btnAddToFavraties);
		btnAddToShortages = (Button) findViewById(R.id.btnAddToShortages);
		btnAddToOrder = (Button) findViewById(R.id.btnAddToOrder);
		btnAddToRack = (Button) findViewById(R.id.btnAddToRack);
		btnAddToPrescription = (Button) findViewById(R.id.btnAddToPrescription);
		btnFindMedicine = (Button) findViewById(R.id.btnFindMedicine);
		btnViewDetail = (Button) findViewById(R.id.btnViewDetail);
		llSlideButton = (LinearLayout) findViewById(R.id.llSlideButton);
		btnSlide = (Button) findViewById(R.id.btnSlide);
		Button btnMic = (Button) findViewById(R.id.btnMic);
		btnMic.setOnClickListener(this);
		btnAddToFavraties.setOnClickListener(this);
		btnAddToShortages.setOnClickListener(this);
		btnAddToOrder.setOnClickListener(this);
		btnAddToRack.setOnClickListener(this);
		btnFindMedicine.setOnClickListener(this);
		btnViewDetail.setOnClickListener(this);
		btnAddToPrescription.setOnClickListener(this);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		screenheight = displaymetrics.heightPixels;
		LinearLayout.LayoutParams buttonLayoutParams;
		// Small displays get a 30x30 slide button with a 40px bottom margin; others get 55x55 with
		// 90. For example, screenheight 320 gives the small button and 800 gives the large one.
		if (screenheight < 330) {
			buttonLayoutParams = new LinearLayout.LayoutParams(30, 30);
			buttonLayoutParams.setMargins(0, 0, 0, 40);
		} else {
			buttonLayoutParams = new LinearLayout.LayoutParams(55, 55);
			buttonLayoutParams.setMargins(0, 0, 0, 90);
		}
		btnSlide.setLayoutParams(buttonLayoutParams);
		btnSlide.setOnClickListener(this);

		// Created before the list exists. It reads fillMaps on every draw, so rebinding is just a
		// matter of replacing fillMaps and notifying.
		medicineAdapter = new MedicineAdapter(this);
		btnCompanyName = (Button) findViewById(R.id.btnCompanyName);
		btnAtoZ = (Button) findViewById(R.id.btnAtoZ);
		btnIngredient = (Button) findViewById(R.id.btnIngredients);
		btnSearchMedicine = (Button) findViewById(R.id.btnSearchMedicine);
		btnFavraties = (Button) findViewById(R.id.btnFavraties);
		txtCount = (TextView) findViewById(R.id.txtCount);
		btnMultiSearch = (Button) findViewById(R.id.btnMultiSearch);
		llEmptyMedicineList = (LinearLayout) findViewById(R.id.llEmptyMedicineList);
		txtLabel = (TextView) findViewById(R.id.txtLabel);
		txtSearchIn = (TextView) findViewById(R.id.txtSearchIn);

		btnSearchMedicine.setOnClickListener(this);
		btnIngredient.setOnClickListener(this);
		btnCompanyName.setOnClickListener(this);
		btnAtoZ.setOnClickListener(this);
		btnMultiSearch.setOnClickListener(this);
		btnFavraties.setOnClickListener(this);
		
		// Null when the caller passed no FILTER extra.
		filter = getIntent().getStringExtra("FILTER");
		
		// Must run before the criteria checks below and before lstMedicine and edtSearchMedicine
		// are used, because it reads SEARCH_CRITERIA and looks up both views.
		getExtraIntents();

		
		/**
		 * Clear the selected medicines when navigation is by medicine, or when
		 * the search does not come from the ingredients, company, multi search
		 * or A to Z screens.
		 * */
		if (NavigationFlowManager.getNavigationflowtype().equals(NAVIGATIONFLOWTYPE.BY_MEDICINE)
				|| (searchCriteria != MYENUM.SEARCHCRITERIA.INGREDIENTS && searchCriteria != MYENUM.SEARCHCRITERIA.COMPANY
				&& searchCriteria != MYENUM.SEARCHCRITERIA.MULTISEARCH && searchCriteria != MYENUM.SEARCHCRITERIA.ATOZ)) {
			// Example: arriving from the A to Z screen with criteria ATOZ in any flow but
			// BY_MEDICINE keeps the earlier ticks; with no criteria extra they are dropped.
			checkedMedicines.clear();
		}
	
		/**
		 * searchCriteria value is uninitialised throw intent so assigned it favraties. 
		 * Else set the given serach criteria value.
		 * */
		
		if (searchCriteria == null || searchCriteria == MYENUM.SEARCHCRITERIA.FAVRATIES) {
			// With no SEARCH_CRITERIA extra, or FAVRATIES, the screen opens on favourites: the
			// search sends the kept favourite ids ("'5','4',"), none when no favourite is kept.
			searchCriteria = MYENUM.SEARCHCRITERIA.FAVRATIES;
			performSearchMedicine("0", new MedicineDL().getFavraties(), String.valueOf(MYENUM.SEARCHCRITERIA.FAVRATIES));
		}

		/*
		 * LayoutInflater is methods which not inflate layout files associated
		 * with our activities but also with fragments and views
		 */
		LayoutInflater inflater = getLayoutInflater();
		// The header is inflated against the list so it gets the right layout params, but it is
		// not attached here; addHeaderView attaches it.
		ViewGroup header = (ViewGroup) inflater.inflate(R.layout.header,
				lstMedicine, false);
		header.setBackgroundResource(R.drawable.header_list_selector_rounded);

		// The header is added before setAdapter, as ListView requires on older platform versions.
		// Passing false makes the header row unselectable.
		lstMedicine.addHeaderView(header, null, false);
		// The select-all checkbox lives in the header row; its clicks go to onClick.
		ChkSelectAll = (CheckBox) header.findViewById(R.id.ChkSelectAll);
		ChkSelectAll.setOnClickListener(this);
		lstllHeader = (LinearLayout) header.findViewById(R.id.lstllHeader);
		// onTouch returns false, so the search box still takes focus and text normally.
		edtSearchMedicine.setOnTouchListener(this);
		
		txtSearchCompleteList=(TextView)findViewById(R.id.txtSearchCompleteList);
		// Scans the label's text and turns any web, email, phone or map pattern in it into a
		// tappable link.
		Linkify.addLinks(txtSearchCompleteList, Linkify.ALL);		
		txtSearchCompleteList.setOnClickListener(this);
		
		lstMedicine.setOnItemClickListener(this);
		lstMedicine.setAdapter(medicineAdapter);

		try {
			// Favourites were already requested above, so this branch covers only another
			// criteria passed in the intent, with the FILTER extra as the
			// search string.
			if (searchCriteria != MYENUM.SEARCHCRITERIA.FAVRATIES)
				performSearchMedicine("0", filter,String.valueOf(searchCriteria));
		} catch (Exception ex) {
			// A failing search here, such as one given a null FILTER with a non-favourite
			// criteria, is printed and leaves the list empty.
			ex.printStackTrace();
		}

		/**
		 * Serach medicine when text changed in edit text.
		 * */
		edtSearchMedicine.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {

					// Each keystroke filters the already loaded searchResults on the device with
					// criteria ALL, which keeps medicines whose name, ingredients or company
					// starts with the text, ignoring case. No server request is made. Example:
					// "par" keeps "Paracetamol" but not "Crocin", unless Crocin's ingredient text
					// starts with "par".
					bindListView(searchResults, s.toString(),MYENUM.SEARCHCRITERIA.ALL);
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,int count, int after) {

			}

			

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		edtSearchMedicine
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean handled = false;
						// The keyboard's search key does the same as the search button.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							searchClick();
							handled = true;
						}
						return handled;
					}
				});
		// A task retained across rotation is reattached once the screen is built.
		new TaskManager(this, this).handleRetainedTask(getLastNonConfigurationInstance());
	}

	/**
	 * Creates the banner only once, so a repeated call does not add a second view.
	 */
	void addSmallTopAdd(RelativeLayout rlAtoZSelecterBackground) {
		if (adView == null) {
			adView = new AdView(this);
			adView.setAdSize(AdSize.BANNER);
			adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
			AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
			// The ad request is sent at once, although the banner stays hidden until a search
			// starts.
			adView.loadAd(adRequestBuilder.build());
					
			android.widget.RelativeLayout.LayoutParams adParams = new android.widget.RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Docks the banner at the bottom of the parent, horizontally centred.
			adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			adView.setVisibility(View.GONE);
			
			rlAtoZSelecterBackground.addView(adView, adParams);

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Relabels the action button for the current flow each time the screen returns to the
		// front.
		SetMenuOptions();

		isTaskCanceled = false;
		// searchCriteria is never null here, because onCreate replaces null with FAVRATIES; a
		// switch on a null enum would throw.
		setButtonBackground(searchCriteria);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {

		case RESULT_SPEECH: {
			// Results are read only on success with data; a cancelled recognizer leaves the screen
			// unchanged.
			if (resultCode == RESULT_OK && null != data) {

				ArrayList<String> text = data
						.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				// The recognizer orders its matches by confidence, so the first entry is the best
				// match.
				filter = text.get(0);
				// Setting the text fires the TextWatcher, which filters the current results
				// locally before the server search below replaces them.
				edtSearchMedicine.setText(filter);
				performSearchMedicine("0", filter,String.valueOf(MYENUM.SEARCHCRITERIA.MULTISEARCH));
			}
			break;
		}

		}
	}

	@SuppressLint("DefaultLocale")
	private void bindListView(Medicines searchResults,String filterWords, MYENUM.SEARCHCRITERIA searchcriteria) {
		// A new list on every call, so rows from the previous search or filter are dropped.
		this.fillMaps = new ArrayList<TreeMap<String, String>>();
		if (searchResults != null) {
			for (Medicine medicine : searchResults.values()) {
				int id =medicine.id;
				String name = medicine.name;
				String ingredients = medicine.getIngredientNamesWithStrength();
				String companyName = medicine.companyName;
				String strength = medicine.strength;
				String packaging = medicine.getPackaging().getPackingName();
				// Semicolons in the form text become commas, so "Tablet;Capsule" displays as
				// "Tablet,Capsule".
				String form=medicine.getForm().getForm().replace(";", ",");
				// With a null filter every medicine becomes a row, whatever the criteria.
				if (filterWords != null) {
					// For ALL, an empty filter matches every medicine because every string starts
					// with "". onTaskComplete relies on this when it passes "" to show the full
					// result.
					if (searchcriteria==MYENUM.SEARCHCRITERIA.ALL
							&&(name.toLowerCase().startsWith(filterWords.toString().toLowerCase())
							||ingredients.toLowerCase().startsWith(filterWords.toString().toLowerCase())
							||companyName.toLowerCase().startsWith(filterWords.toString().toLowerCase())
							)) {

						// Keys are kept in reverse order, but the adapter reads each key by name,
						// so the order does not affect the rows.
						TreeMap<String, String> map = new TreeMap<String, String>(Collections.reverseOrder());
						map.put("NAME", name);
						
						map.put("ID", String.valueOf(id));
						map.put("INGREDIENTS", ingredients);
						map.put("COMPANY_NAME", companyName);
						map.put("FORM", form);						
						map.put("STRENGTH", strength);
						map.put("PACKAGING", packaging);
						
						this.fillMaps.add(map);

					}else if(searchcriteria==MYENUM.SEARCHCRITERIA.COMPANY){
						
						// COMPANY, MULTISEARCH and INGREDIENTS leave the matching to
						// CommonUtility.Match, against the company name, the medicine name and the
						// ingredient text respectively. Any other criteria with a non-null filter
						// adds no rows.
						if(CommonUtility.Match(filterWords,companyName)){
							TreeMap<String, String> map = new TreeMap<String, String>(Collections.reverseOrder());
							map.put("NAME", name);							
							map.put("ID", String.valueOf(id));
							map.put("INGREDIENTS", ingredients);
							map.put("COMPANY_NAME", companyName);
							map.put("FORM", form);
							map.put("STRENGTH", strength);
							map.put("PACKAGING", packaging);
							
							this.fillMaps.add(map);
						}
					}else if(searchcriteria==MYENUM.SEARCHCRITERIA.MULTISEARCH){
						
						if(CommonUtility.Match(filterWords,name)){
							TreeMap<String, String> map = new TreeMap<String, String>(Collections.reverseOrder());
							map.put("NAME", name);								
							map.put("ID", String.valueOf(id));
							map.put("INGREDIENTS", ingredients);
							map.put("COMPANY_NAME", companyName);
							map.put("FORM", form);
							map.put("STRENGTH", strength);
							map.put("PACKAGING", packaging);
							
							this.fillMaps.add(map);
						}
						}else if(searchcriteria==MYENUM.SEARCHCRITERIA.INGREDIENTS ){
						
						if(CommonUtility.Match(filterWords,ingredients)){
							TreeMap<String, String> map = new TreeMap<String, String>(Collections.reverseOrder());
							map.put("NAME", name);								
							map.put("ID", String.valueOf(id));
							map.put("INGREDIENTS", ingredients);
							map.put("COMPANY_NAME", companyName);
							map.put("FORM", form);
							map.put("STRENGTH", strength);
							map.put("PACKAGING", packaging);
							
							this.fillMaps.add(map);
						}
					}									
				} else {
					TreeMap<String, String> map = new TreeMap<String, String>(Collections.reverseOrder());
					map.put("NAME", name);
					map.put("ID", String.valueOf(id));
					map.put("INGREDIENTS", ingredients);
					map.put("COMPANY_NAME", companyName);
					map.put("FORM", form);
					map.put("STRENGTH", strength);
					map.put("PACKAGING", packaging);
					
					this.fillMaps.add(map);
				}

				
			}
		}
		// Without this notify, the ListView keeps drawing the old row count and maps.
		medicineAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// listener on medicine list
		Medicine medicine = (Medicine) view.getTag();
	}

	/**
	 * Hides the keyboard first, then needs at least two characters before it sends a search.
	 */
	private void searchClick() {
				
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edtSearchMedicine.getWindowToken(), 0);
		
		if (isValidText(edtSearchMedicine.getText().toString())) {
			
			closeProgressBar = false;
			servercloseProgressBar = false;
			// The old results are cleared, but the list keeps showing the old rows until the new
			// search completes and rebinds them.
			if (searchResults != null) {
				searchResults.clear();

			}
			// Lays out the options bar to match whether anything is still ticked.
			openCustomMenu();
			filter = edtSearchMedicine.getText().toString();
			try {				
				// Typed text is always sent as a MULTISEARCH, whichever criteria button is
				// highlighted.
				performSearchMedicine("0", filter,String.valueOf(MYENUM.SEARCHCRITERIA.MULTISEARCH));
			} catch (Exception e) {
				e.printStackTrace();
			}
			removeAllSelectedBackground(btnSearchMedicine);
			// ONTEXTCHANGE makes onResume keep the orange search button instead of a criteria
			// button.
			searchCriteria = MYENUM.SEARCHCRITERIA.ONTEXTCHANGE;
		} else {
			// Example: "a" fails isValidText and shows this alert; "ab" passes and searches.
			AlertDialog.Builder alert = new AlertDialog.Builder(
					SearchMedicineActivity.this);
			alert.setTitle("Alert !");
			alert.setMessage("Enter atleast two character to search a medicine");
			alert.setIcon((android.R.drawable.ic_dialog_alert));
			alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

				}
			});

			alert.show();
		}
	}

	@Override
	public void onClick(View view) {
		// Each branch tests the clicked id on its own, so exactly one branch runs for a given
		// view.
		if (view != null && view.getId() == R.id.btnAtoZ) {
			removeAllSelectedBackground(btnAtoZ);
			SetBackground(btnAtoZ);
			Intent atoZselectorActvityIntent = new Intent(getApplicationContext(),AtoZselectorActvity.class);
			startActivity(atoZselectorActvityIntent);
		}
		if (view != null && view.getId() == R.id.btnIngredients) {
			removeAllSelectedBackground(btnIngredient);
			SetBackground(btnIngredient);
			Intent searchIngredientsActivityIntent = new Intent(getApplicationContext(),SearchIngredientsActivity.class);
			startActivity(searchIngredientsActivityIntent);
		}
		if (view != null && view.getId() == R.id.btnCompanyName) {
			removeAllSelectedBackground(btnCompanyName);
			SetBackground(btnCompanyName);
			Intent AtoZselectorActvityIntent = new Intent(
					getApplicationContext(), SearchCompanyActivity.class);
			startActivity(AtoZselectorActvityIntent);
		}
		if (view != null && view.getId() == R.id.btnMic) {
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, "en-US");
			intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Search Medicine Voice Recognition...");

			try {
				// The spoken result comes back through onActivityResult under RESULT_SPEECH.
				startActivityForResult(intent, RESULT_SPEECH);
			} catch (ActivityNotFoundException a) {
				// Thrown when no speech recognizer on the device can handle the intent.
				Toast t = Toast.makeText(getApplicationContext(),"Opps! Your device doesn't support Speech to Text",Toast.LENGTH_SHORT);
				t.show();
			}
		}

		if (view != null && view.getId() == R.id.btnSearchMedicine) {
			searchClick();
		}

		if (view != null && view.getId() == R.id.btnAddToRack) {
			// The editable pharmacy's structure name decides the next screen: "ATOZ" opens the
			// order view, "COMPANY" the company view, and any other name the rack list.
			Pharmacy pharmacy = Pharmacies.getEditablePharmacy();
			if (Pharmacies.getEditablePharmacy().getStructureName().equals("ATOZ")) {
				// structure is set only when AddToRack ran on this screen. Otherwise the pharmacy
				// keeps its own editable structure.
				if (structure != null) {
					pharmacy.setEditableStructure(structure);
				}
				Intent pharmacyByOrderActivityIntent = new Intent(getApplicationContext(),PharmacyByOrderActivity.class);
				startActivity(pharmacyByOrderActivityIntent);
			} else if (Pharmacies.getEditablePharmacy().getStructureName().equals("COMPANY")) {
				if (structure != null) {
					pharmacy.setEditableStructure(structure);
				}
				Intent pharmacyByCompanyActivityIntent = new Intent(getApplicationContext(),PharmacyByCompanyActivity.class);
				startActivity(pharmacyByCompanyActivityIntent);

			} else {
				Intent PharmacyByRackActivityIntent = new Intent(
						getApplicationContext(), ViewRackListActivity.class);
				startActivity(PharmacyByRackActivityIntent);
			}
			// This screen is closed, so back navigation skips it.
			finish();
		}

		if (view != null && view.getId() == R.id.btnAddToOrder) {
			// The ticked medicines join the order being placed, whose quantities come next.
			Orders.getEditableOrder().getMedicines().putAll(checkedMedicines);
			startActivity(new Intent(getApplicationContext(), EnterQuntityForMedicinesActivity.class));
			finish();
		}

		if (view != null && view.getId() == R.id.ChkSelectAll) {
			
			// isChecked already reflects the new state when the click arrives, so true means the
			// user has just ticked select-all.
			if(ChkSelectAll.isChecked()){
				selectallflag=!selectallflag;
				for (int itemCounter = 0; itemCounter < searchResults.size(); itemCounter++) {
					Medicine medicine = (Medicine) searchResults.values().toArray()[itemCounter];
					// Keys are medicine ids, so a medicine that was already ticked is replaced
					// rather than counted twice. Example: four results with one already ticked
					// still leave a count of 4.
					checkedMedicines.put(medicine.getId(), medicine);
					// Keeps the rack structure in step in the pharmacy flows; AddToRack only adds
					// a medicine whose id is already in checkedMedicines.
					AddToRack(medicine);
					}
				if (checkedMedicines.size() > 0) {
					openCustomMenu();
					if (checkedMedicines.size() > 1) {
						// View Detail opens one medicine, so it is disabled while more than one is
						// ticked.
						btnViewDetail.setEnabled(false);
						btnViewDetail.setTextColor(Color.DKGRAY);
					}
				}
				checkboxflag =false;
				// Shows the new number of ticked medicines near the top of the screen.
				final Toast toast = Toast.makeText(this,String.valueOf(checkedMedicines.size()), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.TOP| Gravity.CENTER_HORIZONTAL, 200, 45);
				toast.show();
			}else{
				selectallflag=!selectallflag;
				for (int itemCounter = 0; itemCounter < searchResults.size(); itemCounter++) {
					Medicine medicine = (Medicine) searchResults.values().toArray()[itemCounter];
					// Removal runs before removeMedicineFromRack, which deletes a medicine from
					// the rack only if its id is no longer ticked.
					checkedMedicines.remove(Integer.valueOf(medicine.getId()));
					
					 removeMedicineFromRack(medicine);
				}
				checkboxflag =false;
				openCustomMenu();
				if (checkedMedicines.size() > 1) {
					btnViewDetail.setEnabled(true);
					btnViewDetail.setTextColor(Color.BLACK);
				}
				final Toast toast = Toast.makeText(this,String.valueOf(checkedMedicines.size()), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.TOP| Gravity.CENTER_HORIZONTAL, 200, 45);
				toast.show();
			}
			// Redraws the rows so the checkboxes and highlights match the new selection.
			medicineAdapter.notifyDataSetChanged();
					}

		if (view != null && view.getId() == R.id.btnMultiSearch) {
			removeAllSelectedBackground(btnMultiSearch);
			SetBackground(btnMultiSearch);			
			Intent medicineMultiSearchActivityIntent = new Intent(getApplicationContext(),MedicineMultiSearchActivity.class);
			startActivity(medicineMultiSearchActivityIntent);
		}

		if (view != null && view.getId() == R.id.btnFavraties) {

			removeAllSelectedBackground(btnFavraties);
			SetBackground(btnFavraties);
			
			openCustomMenu();

			searchCriteria = MYENUM.SEARCHCRITERIA.FAVRATIES;
			// Reloads the favourite ids from the local database and searches them again, replacing
			// the current list.
			performSearchMedicine("0", new MedicineDL().getFavraties(),String.valueOf(MYENUM.SEARCHCRITERIA.FAVRATIES));

		}

		if (view != null && view.getId() == R.id.btnAddToFavraties) {
			if (NavigationFlowManager.getNavigationflowtype() .equals(NAVIGATIONFLOWTYPE.CREATE_PHARMACY)|| NavigationFlowManager.getNavigationflowtype(). equals(NAVIGATIONFLOWTYPE.UPDATE_PHARMACY)) {
				Pharmacy pharmacy = Pharmacies.getEditablePharmacy();
				// In create and update pharmacy flows the selection is sent as the rack's medicine
				// list. structure was set by AddToRack, or is taken from the editable pharmacy
				// when no medicine was checked on this screen.
				if (pharmacy != null&&checkedMedicines!=null&&checkedMedicines.size()>0) {
					if (structure == null) {
						structure = pharmacy.getEditableStructure();
					}
					((Rack)structure).setPharmacyId(pharmacy.getPharmacyId());
					((Rack)structure).setMedicines(checkedMedicines);
					addMedicinesToRackToServer(structure);
					
				}
			} 
			
			if (NavigationFlowManager.getNavigationflowtype() .equals(NAVIGATIONFLOWTYPE.SHORTAGE_MEDICINE)){// add medicine shortage							
				Pharmacy pharmacy = Pharmacies.getEditablePharmacy();
				if (pharmacy != null&&checkedMedicines!=null&&checkedMedicines.size()>0) {
					// A shortage passed in the SHORTAGEOBJECT extra takes priority; otherwise the
					// shared editable shortage is filled.
					Shortage shortage = (Shortage) getIntent().getSerializableExtra("SHORTAGEOBJECT");
					if (shortage==null) {
					 shortage = Shortages.getEditableShortage();
					}
					shortage.setMedicines(checkedMedicines);
					addShortageMedicinesToServer(shortage);
				}
			}
			if (NavigationFlowManager.getNavigationflowtype() .equals(NAVIGATIONFLOWTYPE.SEARCH_IN_PHARMACY)) {
				Pharmacy pharmacy = Pharmacies.getEditablePharmacy();
				if (pharmacy != null&&checkedMedicines!=null&&checkedMedicines.size()>0) {
					Intent searchMedRackActivityIntent = new Intent(getApplicationContext(),SearchMedInPharmacyActivity.class);
					// CLEAR_TOP returns to an existing pharmacy search screen in the back stack
					// instead of stacking a new one on top.
					searchMedRackActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// The ticked medicines are handed over as an extra, so the next screen gets
					// them through the intent.
					searchMedRackActivityIntent.putExtra("MEDICINES", checkedMedicines);
					startActivity(searchMedRackActivityIntent);
					finish();
				}
				
			}
		}
		
		if (view != null && view.getId() == R.id.btnViewDetail) {
			// Starts a detail screen for each ticked medicine. The button is only enabled with at
			// most one ticked, so normally one screen opens.
			for (int itemCounter = 0; itemCounter < checkedMedicines.size(); itemCounter++) {
				Medicine medicine = (Medicine) checkedMedicines.values().toArray()[itemCounter];
				if (medicine != null && checkedMedicines.containsKey(medicine.getId())) {
					Intent medicineDetailsActivityIntent = new Intent(getApplicationContext(),MedicineDetailsActivity.class);
					medicineDetailsActivityIntent.putExtra("MEDICINE", medicine);
					startActivity(medicineDetailsActivityIntent);
				}
			}
		}

		if (view != null && view.getId() == R.id.btnSlide) {
			// The slide button does nothing while no medicine is ticked.
			if (checkedMedicines.size() > 0) {
				// Opening shows the down arrow, dims the bar to 85% and reduces the button's
				// bottom margin to 5.
				if (!clicked) {

					btnSlide.setBackgroundResource(R.drawable.down_arrow);
					RelativeLayout.LayoutParams getopnMenu = (android.widget.RelativeLayout.LayoutParams) rlOptmenu.getLayoutParams();
					setAlpha(llOptmenu);
					LinearLayout.LayoutParams getllOptmenu = (android.widget.LinearLayout.LayoutParams) llOptmenu.getLayoutParams();

					LinearLayout.LayoutParams buttonLayoutParams;
					if (screenheight < 330) {
						buttonLayoutParams = new LinearLayout.LayoutParams(30, 30);
					} else {
						buttonLayoutParams = new LinearLayout.LayoutParams(55, 55);
					}
					buttonLayoutParams.setMargins(0, 0, 0, 5);
					btnSlide.setLayoutParams(buttonLayoutParams);
					llOptmenu.setLayoutParams(getllOptmenu);
					// In both states the bar's top sits 125px above the bottom: 675 on an 800px
					// display.
					getopnMenu.setMargins(0, height - 125, 0, 0);
					rlOptmenu.setLayoutParams(getopnMenu);
					clicked = true;
				} else {
					btnSlide.setBackgroundResource(R.drawable.left_arrow);
					RelativeLayout.LayoutParams getopnMenu = (android.widget.RelativeLayout.LayoutParams) rlOptmenu.getLayoutParams();
					LinearLayout.LayoutParams getllOptmenu = (android.widget.LinearLayout.LayoutParams) llOptmenu.getLayoutParams();

					LinearLayout.LayoutParams buttonLayoutParams;
					if (screenheight < 330) {
						buttonLayoutParams = new LinearLayout.LayoutParams(30, 30);
						buttonLayoutParams.setMargins(0, 0, 0, 40);
					} else {
						buttonLayoutParams = new LinearLayout.LayoutParams(55, 55);
						buttonLayoutParams.setMargins(0, 0, 0, 90);
					}
					// This final call sets the bottom margin to 90 whatever the screen size.
					buttonLayoutParams.setMargins(0, 0, 0, 90);
					btnSlide.setLayoutParams(buttonLayoutParams);
					llOptmenu.setLayoutParams(getllOptmenu);
					getopnMenu.setMargins(0, height - 125, 0, 0);
					rlOptmenu.setLayoutParams(getopnMenu);
					clicked = false;
				}
			}
		}
	}

	

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch to the EditText's own handling.
		return false; // do not eat event
	}

	/**
	 * This method used to check finding text is valid or not.
	 * 
	 * @return returns boolean type
	 * 
	 * **/
	public boolean isValidText(String txt) {
		boolean isValide = false;
		// Length above one passes: "ab" is valid, "a" and "" are not.
		if (txt.length() > 1) {
			isValide = true;
		}
		return isValide;
	}

	/**
	 * Loads the popup button drawable through the application context held by RedContext and
	 * applies a multiply color filter.
	 */
	public Drawable fillColor() {

		Drawable mDrawable = RedContext.appContext.getResources().getDrawable(
				R.drawable.buttons_pop_up);
		mDrawable.setColorFilter(new PorterDuffColorFilter(0x00FFFF00,	PorterDuff.Mode.MULTIPLY));
		
		return mDrawable;
	}

	/**
	 * This method used to set button selection indication.
	 * @param button
	 * **/
	public void SetBackground(Button button) {
		// Draws the criteria button as selected; removeBackground restores the plain drawable.
		button.setBackgroundResource((R.drawable.buttons_pop_up_selected));
	}

	public void removeBackground(Button button) {
		button.setBackgroundResource((R.drawable.buttons_pop_up));
	}

	/**
	 * Resets every criteria button except the one passed. Favourites also turns the search button
	 * blue, and the search button turns orange through SetBackgroundColor. Any other button
	 * changes nothing.
	 */
	public void removeAllSelectedBackground(Button button) {

		if (button == btnFavraties) {
			removeBackground(btnIngredient);
			removeBackground(btnCompanyName);
			removeBackground(btnMultiSearch);
			removeBackground(btnAtoZ);
			setsearchbuttonbackground(btnSearchMedicine);
		}
		if (button == btnIngredient) {
			removeBackground(btnMultiSearch);
			removeBackground(btnCompanyName);
			removeBackground(btnFavraties);
			removeBackground(btnAtoZ);
		}
		if (button == btnCompanyName) {
			removeBackground(btnMultiSearch);
			removeBackground(btnIngredient);
			removeBackground(btnFavraties);
			removeBackground(btnAtoZ);
		}
		if (button == btnMultiSearch) {
			removeBackground(btnCompanyName);
			removeBackground(btnIngredient);
			removeBackground(btnFavraties);
			removeBackground(btnAtoZ);
		}
		if (button == btnAtoZ) {

			removeBackground(btnCompanyName);
			removeBackground(btnIngredient);
			removeBackground(btnFavraties);
			removeBackground(btnMultiSearch);
		}

		if (button == btnSearchMedicine) {
			removeBackground(btnCompanyName);

			removeBackground(btnCompanyName);
			removeBackground(btnIngredient);
			removeBackground(btnFavraties);
			removeBackground(btnAtoZ);
			SetBackgroundColor(btnSearchMedicine);
		}
	}

	/**
	 * This method used to set the indication on particular button.
	 * @param searchCriteria
	 * **/
	public void setButtonBackground(MYENUM.SEARCHCRITERIA searchCriteria) {
		switch (searchCriteria) {

		case ALL: {
			break;
		}
		
		case INGREDIENTS: {
			removeBackground(btnFavraties);
			SetBackground(btnIngredient);
			removeBackground(btnCompanyName);
			removeBackground(btnMultiSearch);
			removeBackground(btnAtoZ);
			break;
		}
		case COMPANY: {
			removeBackground(btnFavraties);
			removeBackground(btnIngredient);
			SetBackground(btnCompanyName);
			removeBackground(btnMultiSearch);
			removeBackground(btnAtoZ);
			break;
		}
		case MULTISEARCH: {
			removeBackground(btnFavraties);
			removeBackground(btnIngredient);
			removeBackground(btnCompanyName);
			SetBackground(btnMultiSearch);
			removeBackground(btnAtoZ);
			break;
		}
		case FAVRATIES: {
			SetBackground(btnFavraties);
			removeBackground(btnIngredient);
			removeBackground(btnCompanyName);
			removeBackground(btnMultiSearch);
			removeBackground(btnAtoZ);
			setsearchbuttonbackground(btnSearchMedicine);
			break;
		}
		case ATOZ: {
			removeBackground(btnFavraties);
			removeBackground(btnIngredient);
			removeBackground(btnCompanyName);
			removeBackground(btnMultiSearch);
			SetBackground(btnAtoZ);
			break;
		}
		case ONTEXTCHANGE: {
			removeBackground(btnCompanyName);
			
			removeBackground(btnCompanyName);
			removeBackground(btnIngredient);
			removeBackground(btnFavraties);
			removeBackground(btnAtoZ);
			SetBackgroundColor(btnSearchMedicine);
			break;
		}

		default: {
			SetBackground(btnFavraties);
			removeBackground(btnIngredient);
			removeBackground(btnCompanyName);
			removeBackground(btnMultiSearch);
			removeBackground(btnAtoZ);
		}
		}
	}

	/**
	 * this method get the search criteria passed with the intent and
	 * initialises the list and search box views.
	 * 
	 **/
	
	public void getExtraIntents() {
		
		// valueOf throws IllegalArgumentException for a name that is not a SEARCHCRITERIA
		// constant, and onCreate does not catch it here.
		String searchCriteriaEnum = getIntent().getStringExtra("SEARCH_CRITERIA");
		if (searchCriteriaEnum != null) {
			searchCriteria = MYENUM.SEARCHCRITERIA.valueOf(searchCriteriaEnum);
		}
		
		
		// Both branches below look up the same view, so the search box is found whether or not a
		// FILTER was given.
		lstMedicine = (ListView) findViewById(R.id.lstMedicine);
		if (filter == null) {
			edtSearchMedicine = (EditText) findViewById(R.id.edtSearchMedicine);

		} else {
			edtSearchMedicine = (EditText) findViewById(R.id.edtSearchMedicine);
			
		}

	}

	void SetMenuOptions() {

		// Only these three flows relabel the button; any other flow keeps the label from the
		// layout.
		if (NavigationFlowManager.getNavigationflowtype().equals(NAVIGATIONFLOWTYPE.CREATE_PHARMACY)
		|| NavigationFlowManager.getNavigationflowtype().equals(NAVIGATIONFLOWTYPE.UPDATE_PHARMACY)) {
			btnAddToFavraties.setText("Add To Rack");
		}
		if (NavigationFlowManager.getNavigationflowtype().equals(NAVIGATIONFLOWTYPE.SHORTAGE_MEDICINE)) {
			btnAddToFavraties.setText("Add To Shortage");
		}
		if (NavigationFlowManager.getNavigationflowtype().equals(NAVIGATIONFLOWTYPE.SEARCH_IN_PHARMACY)) {
			btnAddToFavraties.setText("Search In Pharmacy");
		}
		
		imgImageView.setVisibility(View.VISIBLE);
		btnAddToFavraties.setVisibility(View.VISIBLE);

	}

	/**
	 * Opens the options bar when at least one medicine is ticked and closes it otherwise, keeping
	 * clicked in step. Example: with nothing ticked on a 320px display, the slide button is 30x30
	 * with a 40px margin.
	 */
	void openCustomMenu() {
		if (checkedMedicines.size() > 0) {
			btnSlide.setBackgroundResource(R.drawable.down_arrow);
			RelativeLayout.LayoutParams getopnMenu = (android.widget.RelativeLayout.LayoutParams) rlOptmenu.getLayoutParams();
			setAlpha(llOptmenu);
			LinearLayout.LayoutParams getllOptmenu = (android.widget.LinearLayout.LayoutParams) llOptmenu.getLayoutParams();
			LinearLayout.LayoutParams buttonLayoutParams;
			if (screenheight < 330) {
				buttonLayoutParams = new LinearLayout.LayoutParams(30, 30);
			} else {
				buttonLayoutParams = new LinearLayout.LayoutParams(55, 55);
			}
			buttonLayoutParams.setMargins(0, 0, 0, 5);
			btnSlide.setLayoutParams(buttonLayoutParams);
			llOptmenu.setLayoutParams(getllOptmenu);
			getopnMenu.setMargins(0, height - 125, 0, 0);
			rlOptmenu.setLayoutParams(getopnMenu);
			clicked = true;
		} else {
			btnSlide.setBackgroundResource(R.drawable.left_arrow);
			RelativeLayout.LayoutParams getopnMenu = (android.widget.RelativeLayout.LayoutParams) rlOptmenu.getLayoutParams();
			LinearLayout.LayoutParams getllOptmenu = (android.widget.LinearLayout.LayoutParams) llOptmenu.getLayoutParams();
			LinearLayout.LayoutParams buttonLayoutParams;
			if (screenheight < 330) {
				buttonLayoutParams = new LinearLayout.LayoutParams(30, 30);
				buttonLayoutParams.setMargins(0, 0, 0, 40);
			} else {
				buttonLayoutParams = new LinearLayout.LayoutParams(55, 55);
				buttonLayoutParams.setMargins(0, 0, 0, 90);
			}
			btnSlide.setLayoutParams(buttonLayoutParams);
			llOptmenu.setLayoutParams(getllOptmenu);
			getopnMenu.setMargins(0, height - 125, 0, 0);
			rlOptmenu.setLayoutParams(getopnMenu);
			clicked = false;
		}
	}

	/**
	 * This method used to set opacity of menu layout.
	 * */
	void setAlpha(LinearLayout llOptmenu) {

		// An animation that starts and ends at 0.85 with zero duration, kept by fillAfter, leaves
		// the bar drawn at 85% opacity.
		AlphaAnimation alpha = new AlphaAnimation(0.85F, 0.85F);
		alpha.setDuration(0); 
		alpha.setFillAfter(true);
		llOptmenu.startAnimation(alpha);
	}

	/**
	 * this method set the background color of search button.
	 * 
	 **/	
	void SetBackgroundColor(Button button) {

		removeBackground(btnIngredient);
		removeBackground(btnCompanyName);
		removeBackground(btnMultiSearch);
		removeBackground(btnAtoZ);		
		removeBackground(btnFavraties);
		button.setBackgroundResource((R.drawable.btn_search_orange));
		
	}

	void setsearchbuttonbackground(Button button) {

		button.setBackgroundResource((R.drawable.btn_search_blue));

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Marks the screen as paused; onResume sets the flag back to false.
		isTaskCanceled = true;
	}

	/**
	 * Same layout as the closed branch of openCustomMenu, applied whatever is ticked.
	 */
	void CloseOptionMenu() {
		btnSlide.setBackgroundResource(R.drawable.left_arrow);
		RelativeLayout.LayoutParams getopnMenu = (android.widget.RelativeLayout.LayoutParams) rlOptmenu
				.getLayoutParams();
		LinearLayout.LayoutParams getllOptmenu = (android.widget.LinearLayout.LayoutParams) llOptmenu
				.getLayoutParams();
		LinearLayout.LayoutParams buttonLayoutParams;
		if (screenheight < 330) {
			buttonLayoutParams = new LinearLayout.LayoutParams(30, 30);
			buttonLayoutParams.setMargins(0, 0, 0, 40);
		} else {
			buttonLayoutParams = new LinearLayout.LayoutParams(55, 55);
			buttonLayoutParams.setMargins(0, 0, 0, 90);
		}
		btnSlide.setLayoutParams(buttonLayoutParams);
		llOptmenu.setLayoutParams(getllOptmenu);
		getopnMenu.setMargins(0, height - 125, 0, 0);
		rlOptmenu.setLayoutParams(getopnMenu);
		clicked = false;
	}


	/**
	 * Draws rows from fillMaps by position. It also handles clicks on both the row checkboxes and
	 * the rows, telling them apart by view type.
	 */
	private class MedicineAdapter extends BaseAdapter implements View.OnClickListener {
		private LayoutInflater mInflater;

		public MedicineAdapter(Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * Make a view to hold each row.
		 * 
		 * @see android.widget.ListAdapter#getView(int, android.view.View,
		 *      android.view.ViewGroup)
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh holder on each call, with every child view looked up again. The row tag
			// holds the medicine id string, not the holder.
			ViewHolder holder = new ViewHolder();

			// Only inflate a new View when the convertView supplied by
			// ListView is null.
			if (convertView == null) {
				// Only a recycled view is reused; otherwise a row is inflated without a parent.
				convertView = mInflater.inflate(
						R.layout.medicine_list_item, null);

			} 
			RelativeLayout rlMedicineList=(RelativeLayout)convertView.findViewById(R.id.rlMedicineList);				
			holder.checkbox = (CheckBox) convertView
					.findViewById(R.id.checkBox);
			holder.checkbox.setOnClickListener(this);
	
			holder.txtForm = (TextView) convertView
					.findViewById(R.id.textForm); 
			holder.txtCompanyName = (TextView) convertView
					.findViewById(R.id.txtCompanyName);
			holder.txtStrength = (TextView) convertView
					.findViewById(R.id.txtStrength);
			holder.txtIngredients = (TextView) convertView
					.findViewById(R.id.txtIngredients);
			holder.txtMedicineName = (TextView) convertView
					.findViewById(R.id.txtMedicineName);
			holder.txtPackaging = (TextView) convertView
					.findViewById(R.id.txtPackaging);
			String id=null;
			if (SearchMedicineActivity.this.fillMaps != null) {
				TreeMap<String, String> map = SearchMedicineActivity.this.fillMaps.get(position);

				String form = map.get("FORM");

				String medicineName = map.get("NAME");

				String ingredients = map.get("INGREDIENTS");
				String companyName = map.get("COMPANY_NAME");
				String strength = map.get("STRENGTH");
				String packaging = map.get("PACKAGING");
				 // The id string comes from the row map; Integer.valueOf below turns it back into
				 // the key used by checkedMedicines.
				 id =map.get("ID");


				holder.txtForm.setText(form);
				holder.txtMedicineName.setText(medicineName);
				holder.txtIngredients.setText(ingredients);
				holder.txtCompanyName.setText(companyName);
				holder.txtStrength.setText(strength);				
				holder.txtPackaging.setText(packaging);
				
			}
			// A recycled view may carry another row's check, so the state is always reset from
			// checkedMedicines.
			holder.checkbox.setChecked(checkedMedicines.containsKey(Integer.valueOf(id)));
				
			// Until a single checkbox is clicked after select-all, every row is drawn checked
			// while selectallflag is true.
			if(!checkboxflag){

				if (selectallflag) {		
					holder.checkbox.setChecked(selectallflag);
				}
			}
				// Ticked rows get the highlighted background, and all others the plain one.
				if (checkedMedicines.containsKey(Integer.valueOf(id))) {
					rlMedicineList.setBackgroundResource(R.drawable.gradient_chemist_background);
				}else	{
					rlMedicineList.setBackgroundResource(R.drawable.items_gradient_background);
				}
			
			holder.checkbox.setEnabled(true);
			// The checkbox and the row both carry the id string, which onClick uses to find the
			// medicine in searchResults.
			holder.checkbox.setTag(id);
			convertView.setTag(id);
			// The row's own listener takes its clicks and sends them to the else branch of
			// onClick.
			convertView.setOnClickListener(this);
			return convertView;
		}

		public int getCount() {
			return SearchMedicineActivity.this.fillMaps.size();
		}

		public Object getItem(int position) {
			return SearchMedicineActivity.this.fillMaps.get(position);
		}

		public long getItemId(int position) {
			// The position doubles as the item id; medicine ids are kept in the tags instead.
			return position;
		}

		class ViewHolder {
			TextView txtForm, txtMedicineName, txtIngredients, txtCompanyName, txtStrength, txtPackaging;
			
			CheckBox checkbox;

		}
		@Override
		public void onClick(View v) {
			Medicine medicine;
			if (v instanceof CheckBox) {
				String id = (String) v.getTag();				
				medicine=searchResults.get(Integer.valueOf(id));
				final ListView view = (ListView)SearchMedicineActivity.this.findViewById(R.id.lstMedicine);			
				// Depends on the layout nesting: rlMedicineList is the checkbox's grandparent, and
				// its background shows the new state at once.
				RelativeLayout rlMedicineList=(RelativeLayout)v.getParent().getParent();
				if (medicine != null) {
					// Toggles membership, so a second click on the same checkbox unticks the
					// medicine.
					if (checkedMedicines.containsKey(medicine.getId())) {
						checkedMedicines.remove(Integer.valueOf(medicine.getId()));	
						rlMedicineList.setBackgroundResource(R.drawable.items_gradient_background);
					} else {
						
						checkedMedicines.put(medicine.getId(), medicine);
						rlMedicineList.setBackgroundResource(R.drawable.gradient_chemist_background);						
							
					}

					if (checkedMedicines.size() > 0) {
						openCustomMenu();
						// Example: ticking a second medicine makes the size 2, which disables View
						// Detail and greys it out; unticking back to one enables it again.
						if (checkedMedicines.size() > 1) {
							btnViewDetail.setEnabled(false);
							btnViewDetail.setTextColor(Color.DKGRAY);
						} else {
							btnViewDetail.setEnabled(true);
							btnViewDetail.setTextColor(Color.WHITE);
						}

					} else {
						openCustomMenu();
					}
					// From now on the rows follow checkedMedicines rather than the select-all
					// flag.
					checkboxflag=true;
					CheckBox checkBox = (CheckBox) v;
					// AddToRack and removeMedicineFromRack run after the map change above, because
					// each checks whether the id is ticked.
					if (checkBox.isChecked()) {
						AddToRack(medicine);
					} else {
						removeMedicineFromRack(medicine);
					}

				}

			} else {
				String id = (String) v.getTag();
				 medicine = null;
				// The medicine is looked up only for ids above lastMedicine; otherwise the detail
				// screen gets a null MEDICINE extra.
				if (SearchMedicineActivity.this.lastMedicine < Integer.valueOf(id)) {
					medicine = searchResults.get(Integer.valueOf(id));
				}
				Intent medicineDetailsActivityIntent = new Intent(
						getApplicationContext(),
						MedicineDetailsActivity.class);
				medicineDetailsActivityIntent.putExtra(
						"MEDICINE", medicine);
				startActivity(medicineDetailsActivityIntent);
			}

		}

	}
	//Call on activity Complete

	@Override
	@SuppressLint("ShowToast")
	public void onTaskComplete(BaseTask<?, ?> task) {
		// A cancelled task leaves the screen as it is.
		boolean isCancelled = task.isCancelled();
		try
		{
		if (!isCancelled) {

			adView.setVisibility(View.GONE);
			if (task.getTaskStatus().getTaskStatus() == TaskStatus.SUCCESS) {
				if (task instanceof SearchMedicineTask) {
					if (searchResults != null) {
						searchResults.clear();

					}
					// The previous result set is replaced by the task's result.
					searchResults = (Medicines) task.get();
					
					// Ticked medicines from earlier searches are merged in so they stay listed.
					// Example: favourites return A and B and C was ticked earlier, so the list
					// shows A, B and C.
					searchResults.putAll(checkedMedicines);
					// A new result starts with select-all off.
					selectallflag = false;
					ChkSelectAll.setChecked(false);
					if (searchResults != null && searchResults.size() > 0) {
						llEmptyMedicineList.setVisibility(View.GONE);
						lstMedicine.setVisibility(View.VISIBLE);
						lstllHeader.setVisibility(View.VISIBLE);
						// An empty filter with ALL binds every medicine in the merged result.
						bindListView(searchResults,"",MYENUM.SEARCHCRITERIA.ALL);
						ChkSelectAll.setVisibility(View.VISIBLE);					
						
					} else {
						
							lstMedicine.setVisibility(View.GONE);
							llEmptyMedicineList.setVisibility(View.VISIBLE);
							ChkSelectAll.setVisibility(View.GONE);
							lstllHeader.setVisibility(View.GONE);
						
					}
					servercloseProgressBar = true;

				} else if (task instanceof AddMedicineToRackTask) {
					// The rack list opens whether or not the save succeeded; only the toast
					// depends on it.
					boolean isSave = ((Boolean) task.get()).booleanValue();
					if (isSave) {
						Toast.makeText(this,
								"Medicine(s) added in rack successfully", 300)
								.show();
					}
					Intent pharmacyByRackActivityIntent = new Intent(
							getApplicationContext(), ViewRackListActivity.class);
					pharmacyByRackActivityIntent
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					startActivity(pharmacyByRackActivityIntent);
					// Closing and returning here keeps the rest of the handler from running
					// against a finishing screen.
					finish();
					return;
				} else if (task instanceof AddShortageMedicineTask) {
					boolean isSave = ((Boolean) task.get()).booleanValue();
					if (isSave) {
						Toast.makeText(this, "Medicine(s) added in shortage successfully", 300).show();						
					}
					Intent shortageActivityIntent = new Intent(getApplicationContext(),ViewShortageDateListActivity.class);
					shortageActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(shortageActivityIntent);
					finish();
					return;
				}
			} else {
				
				// A failed task shows the server's response message in a dialog that only the OK
				// button closes.
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						this);

				// set title
				alertDialogBuilder.setTitle("Error Occured");

				// set dialog message
				alertDialogBuilder
						.setMessage(task.getTaskStatus().getResponseMessage())
						.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {


									}
								}).show();
				
				return;
			}
		}
		}
	catch (Exception ex) {
		ex.printStackTrace();
	}
	}

	@Override
	public Object onRetainNonConfigurationInstance() {

		// The running task is handed to the system across a configuration change, and onCreate
		// reattaches it through handleRetainedTask.
		return mAsyncTaskManager.retainTask();
	}

	/**
	 * Performs medicine search based on it's form
	 * 
	 * @Method call
	 * */
	
	private void performSearchMedicine(String maxId, String searchString,String searchCriteria) {
		// The criteria arrives as an enum name, for example String.valueOf(FAVRATIES), and is
		// turned back into the enum and sent as its ordinal. A name that is not a constant throws
		// IllegalArgumentException, and a null search string throws on trim.
		SearchObject searchObject = new SearchObject();
		searchObject.setID(maxId);
		searchObject.setSearchString(searchString.trim());
		searchObject.setSearchCriteria(MYENUM.SEARCHCRITERIA.valueOf(searchCriteria).ordinal());
		IRequest[] iRequests = { searchObject };
		RelativeLayout rlViewToShowProgress = (RelativeLayout) findViewById(R.id.rlViewToShowProgress);
		// The field is replaced here, so onKeyDown and the retained instance see the running
		// search; a search retained across rotation is reattached at the end of onCreate, on a
		// manager of its own.
		mAsyncTaskManager = new TaskManager(this,this,	rlViewToShowProgress);
		// setupTask starts the search, and its result arrives in onTaskComplete.
		mAsyncTaskManager.setupTask(new SearchMedicineTask(this.getResources(), iRequests));
		// The banner is shown only while a request is running.
		adView.setVisibility(View.VISIBLE);
	}
	/**
	 * this method sync the rack medicine list to server.
	 * */	
	
	private void addMedicinesToRackToServer(Structure structure) {
	
			AddMedicineToRackRequest aMedicineToRackRequest = new AddMedicineToRackRequest(structure);
			IRequest[] iRequests = {aMedicineToRackRequest};
			RelativeLayout rlViewToShowProgress = (RelativeLayout) findViewById(R.id.rlViewToShowProgress);
			mAsyncTaskManager = new TaskManager(this, this,rlViewToShowProgress);
			// A task retained from before a configuration change is reattached before the new one
			// is set up.
			mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());
			mAsyncTaskManager.setupTask(new AddMedicineToRackTask(this.getResources(), iRequests));
	
	}
	/**
	 * this method sync a shortage medicine list to server.
	 * */	
    
	private void addShortageMedicinesToServer(Shortage shortage) {

		AddShortageRequest aMedicineToRackRequest = new AddShortageRequest();
		aMedicineToRackRequest.setShortage(shortage);
		IRequest[] iRequests = { aMedicineToRackRequest };
		RelativeLayout rlViewToShowProgress = (RelativeLayout) findViewById(R.id.rlViewToShowProgress);
		mAsyncTaskManager = new TaskManager(this, this,
				rlViewToShowProgress);
		mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());
		mAsyncTaskManager.setupTask(new AddShortageMedicineTask(this
				.getResources(), iRequests));
	}

	public SearchMedicineActivity(){	
		// Names are upper-cased before comparing, so "aspirin" sorts before "Brufen": "ASPIRIN"
		// compares lower than "BRUFEN".
		mapComparator = new Comparator<HashMap<String, String>>() {
			public int compare(HashMap<String, String> fillMaps,
					HashMap<String, String> anotherHashMap) {
				String m1 = fillMaps.get("NAME");
				m1 = m1.toUpperCase();
				String m2 = anotherHashMap.get("NAME");
				m2 = m2.toUpperCase();
				return m1 == null ? -1 : m1.compareTo(m2);
			}
		};
	}
	
	/**This method add medicine to the rack structure 
	 * which will send to server for sync.**/	
	void AddToRack(Medicine medicine) {
		
		if (NavigationFlowManager.getNavigationflowtype() == NAVIGATIONFLOWTYPE.CREATE_PHARMACY_BY_ORDER
				|| NavigationFlowManager.getNavigationflowtype() == NAVIGATIONFLOWTYPE.CREATE_PHARMACY_BYCOMPANY
				|| NavigationFlowManager.getNavigationflowtype() == NAVIGATIONFLOWTYPE.CREATE_PHARMACY_BY_RACK
				|| NavigationFlowManager.getNavigationflowtype() == NAVIGATIONFLOWTYPE.UPDATE_PHARMACY
				|| NavigationFlowManager.getNavigationflowtype() == NAVIGATIONFLOWTYPE.CREATE_PHARMACY
				|| NavigationFlowManager.getNavigationflowtype() == NAVIGATIONFLOWTYPE.SHORTAGE_MEDICINE) {
			txtCount.setVisibility(View.VISIBLE);
			
			Pharmacy pharmacy =	Pharmacies.getEditablePharmacy();
			structure =	pharmacy.getEditableStructure();
			// In these flows the editable structure must be a Rack, or the cast throws.
			Rack rack=(Rack)structure;
			if (medicine != null
					&& checkedMedicines.containsKey(medicine.getId())) {
				try {
				
				// A failure while adding the medicine to the structure is ignored, so the
				// selection and the count still change.
				structure.setNewMedicine(medicine);
				}catch(Exception ex){
				
				}
			}
			
			int fillMaps = 0;
			if (NavigationFlowManager.getNavigationflowtype() == NAVIGATIONFLOWTYPE.UPDATE_PHARMACY) {
				fillMaps=rack.getMedicineCount()+rack.getMedicines().size();
			} else {
				fillMaps = checkedMedicines.size();
			}
			// The label shows the number ticked on this screen, for example "(3)".
			txtCount.setText(String.valueOf("(" + (checkedMedicines.size()) + ")"));
		}

	}
	
//  Remove Medicine from Rack	
	void removeMedicineFromRack(Medicine medicine) {

		if (NavigationFlowManager.getNavigationflowtype() == NAVIGATIONFLOWTYPE.CREATE_PHARMACY_BY_ORDER
				|| NavigationFlowManager.getNavigationflowtype() == NAVIGATIONFLOWTYPE.CREATE_PHARMACY_BYCOMPANY
				|| NavigationFlowManager.getNavigationflowtype() == NAVIGATIONFLOWTYPE.CREATE_PHARMACY_BY_RACK
				|| NavigationFlowManager.getNavigationflowtype() == NAVIGATIONFLOWTYPE.UPDATE_PHARMACY
				|| NavigationFlowManager.getNavigationflowtype() == NAVIGATIONFLOWTYPE.SHORTAGE_MEDICINE) {
			txtCount.setVisibility(View.VISIBLE);

			Pharmacy pharmacy = Pharmacies.getEditablePharmacy();
			Rack editableRack = (Rack) pharmacy.getEditableStructure();
			// The medicine is deleted from the rack only once its id has left checkedMedicines, so
			// callers must remove it from the map first.
			if (medicine != null && !checkedMedicines.containsKey(medicine.getId())) {
				try {
					
						editableRack.delete(medicine);
				} catch (Exception ex) {

				}
			}
			int fillMaps = 0;
			if (NavigationFlowManager.getNavigationflowtype() == NAVIGATIONFLOWTYPE.UPDATE_PHARMACY) {
				fillMaps = editableRack.getMedicineCount()+editableRack.getMedicines().size();
			} else {
				fillMaps = checkedMedicines.size();
			}
			
			// The label shows the number of medicines still ticked after the removal.
			txtCount.setText(String.valueOf("(" + (checkedMedicines.size()) + ")"));

		}
	}
	
	@Override
	public boolean onKeyDown(int key, KeyEvent ke) {
		// The platform handles the key first. While the last task is still running, the key is
		// reported as not handled.
		boolean handled = super.onKeyDown(key, ke);
		if (mAsyncTaskManager.isLastTaskRunning()) {
			return false;
		}
		return handled;
	}
}
