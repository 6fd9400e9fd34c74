/*
 * Searches companies by name through an asynchronous task, lists the results as checkable rows,
 * and hands the checked companies on to SearchMedicineActivity as a filter. On create it runs a
 * FAVRATIES search for the fixed string "ab". Typing two or more characters, or a speech result,
 * starts an ALL search. Each search replaces mAsyncTaskManager and mCurrentTask, and
 * onTaskComplete accepts only the newest task: it stores the returned Companies in searchResults
 * and rebuilds fillMaps through bindListView. Checkbox clicks in CompanyAdapter toggle entries in
 * checkedCompanies, which the options menu item joins into a quoted id list for the next screen.
 */
package com.belvalix.app.getmed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.belvalix.app.getmed.common.enums.MYENUM.SEARCHCRITERIA;
import com.belvalix.app.getmed.common.tasks.SearchCompanyTask;
import com.belvalix.app.getmed.medicine.businessentity.Companies;
import com.belvalix.app.getmed.medicine.businessentity.Company;
import com.belvalix.app.getmed.medicine.businessentity.SearchObject;
import com.belvalix.application.common.ImageProcesser;
import com.belvalix.application.service.redclient.IRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class SearchCompanyActivity extends Activity implements
		OnClickListener, OnItemClickListener, OnCompleteListener {

	/**
	 * Rows the adapter reads by position, one map per company with NAME, COUNTRY, ADDRESS and ID
	 * keys; bindListView sets it to a fresh list before it installs an adapter, so getCount never
	 * sees it null.
	 */
	List<HashMap<String, String>> fillMaps = null;
	private EditText edtSearchCompany;
	private ListView lstCompany;
	private TextView txtSearchCompleteList;
	/**
	 * The FILTER extra; bindListView applies it as a name prefix to every result set, so while it
	 * is set, later typed searches still show only names starting with it.
	 */
	String filter;
	TaskManager mAsyncTaskManager;
	/**
	 * The newest task started by performSearch; onTaskComplete drops any other task's result, so
	 * an earlier, slower search cannot overwrite a later one.
	 */
	private BaseTask<?, ?> mCurrentTask;
	/**
	 * Companies from the last successful search; checkbox clicks look companies up in it by the id
	 * stored in the row tag.
	 */
	Companies searchResults;
	ImageProcesser imageProcesser;
	/**
	 * Checked companies keyed by company id; it is not cleared between searches, so a company
	 * checked in one result set stays selected and stays counted after a new search.
	 */
	Hashtable<String, Company> checkedCompanies = new Hashtable<String, Company>();
	boolean checkboxflag = false;
	String searchCompanyByName = "";
	AdView adView;

	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.medicine_search_company);
		Window window = getWindow();
		// Keeps the soft keyboard hidden when the screen opens.
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		filter = (String) getIntent().getStringExtra("FILTER");
		lstCompany = (ListView) findViewById(R.id.lstCompany);

		// Both branches use the same field; the only difference is the prefilled text, set before
		// the TextWatcher is attached, so the prefill itself starts no search.
		if (filter == null) {
			edtSearchCompany = (EditText) findViewById(R.id.edittext_airportname);
		} else {
			edtSearchCompany = (EditText) findViewById(R.id.edittext_airportname);
			edtSearchCompany.setText(filter);
		}

		txtSearchCompleteList = (TextView) findViewById(R.id.txtSearchCompleteList);
		Linkify.addLinks(txtSearchCompleteList, Linkify.ALL);
		txtSearchCompleteList.setOnClickListener(this);
		lstCompany.setOnItemClickListener(this);

		Button btnMic = (Button) findViewById(R.id.btnMic);
		btnMic.setOnClickListener(this);

		edtSearchCompany.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Search only once at least two characters are typed.
				searchCompanyByName = edtSearchCompany.getText().toString();
				// toString never returns null, and length > 1 already excludes the empty string:
				// typing "a" starts nothing, while "ab" and every later keystroke each start a new
				// search.
				if (searchCompanyByName != null
						&& !searchCompanyByName.equalsIgnoreCase("")
						&& searchCompanyByName.length() > 1) {
					performSearch("0", searchCompanyByName,
							String.valueOf(MYENUM.SEARCHCRITERIA.ALL));
				}

			}

		});

		// Runs on every onCreate, so the list starts with this search's results before the user
		// types anything.
		performSearch("0", "ab",
				String.valueOf(MYENUM.SEARCHCRITERIA.FAVRATIES));
		
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
		addSmallBottomAdd(linearLayout);
	}
	
	/**
	 * Builds a banner ad, starts loading it, and appends it to the given layout with bottom and
	 * horizontal-centre rules.
	 */
	void addSmallBottomAdd(LinearLayout rlAtoZSelecterBackground) {
    	adView = new AdView(this);
	    adView.setAdSize(AdSize.BANNER);
	    adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
	    
	    AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
	    adView.loadAd(adRequestBuilder.build());
	    
	    RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
	        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	    adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	    adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
	    adView.setVisibility(View.VISIBLE);
	    rlAtoZSelecterBackground.addView(adView, adParams);
    }

	/**
	 * Copies each company into a row map, keeping only names that start with filterText (ignoring
	 * case) when it is non-null, then sorts the rows by name; a null searchResults leaves an empty
	 * list, so the adapter shows no rows.
	 */
	private void bindListView(Companies searchResults,
			final CharSequence filterText) {

		fillMaps = new ArrayList<HashMap<String, String>>();
		if (searchResults != null) {

			for (Company company : searchResults.values()) {

				String name = company.name;
				String country = company.country;
				String address = company.address;
				String Id = company.comid;

				if (filterText != null) {
					if (name.toLowerCase().startsWith(
							filterText.toString().toLowerCase())) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("NAME", name);
						map.put("COUNTRY", country);
						map.put("ADDRESS", address);
						map.put("ID", Id);
						fillMaps.add(map);
					}
				} else {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("NAME", name);
					map.put("COUNTRY", country);
					map.put("ADDRESS", address);
					map.put("ID", Id);
					fillMaps.add(map);
				}
			}
			// Without this sort, rows would follow the iteration order of searchResults.values().
			Collections.sort(fillMaps, mapComparator);
		}

		// Each bind installs a new adapter; it reads the fillMaps field directly, so the new rows
		// show at once.
		lstCompany.setAdapter(new CompanyAdapter(this));
		lstCompany.setOnItemClickListener(this);
	}

	/**
	 * Orders rows by NAME ignoring case by upper-casing both names: "beta" and "Alpha" compare as
	 * "BETA" and "ALPHA", so Alpha sorts first.
	 */
	public Comparator<HashMap<String, String>> mapComparator = new Comparator<HashMap<String, String>>() {

		public int compare(HashMap<String, String> m1,
				HashMap<String, String> m2) {
			String key = "NAME";
			String name1 = m1.get(key);
			name1 = name1.toUpperCase();
			String name2 = m2.get(key);
			name2 = name2.toUpperCase();
			return name1 == null ? -1 : name1.compareTo(name2);
		};
	};

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	 @Override
	 protected void onResume() {
	 super.onResume();
	 }

	 @Override
	 protected void onPause() {
	 super.onPause();
	 // Resets the shared Companies instance to null whenever the screen leaves the foreground.
	 Companies.setInstance(null);
	 }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case RESULT_SPEECH: {
			if (resultCode == RESULT_OK && null != data) {
				ArrayList<String> text = data
						.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

				// The first entry of EXTRA_RESULTS is the recogniser's best match. setText fires
				// the TextWatcher, which already searches when the text has two or more
				// characters; the explicit search below then becomes mCurrentTask, so only its
				// result is bound.
				searchCompanyByName = text.get(0);
				edtSearchCompany.setText(searchCompanyByName);
				performSearch("0", searchCompanyByName, String.valueOf(MYENUM.SEARCHCRITERIA.ALL));
				
			}
			break;
		}

		}
	}

	/**
	 * Builds one row per fillMaps entry and handles checkbox clicks. Each row and its checkbox
	 * carry the company id as their tag.
	 */
	private class CompanyAdapter extends BaseAdapter implements OnClickListener {

		private LayoutInflater mInflater;

		public CompanyAdapter(Context context) {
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
			ViewHolder holder = new ViewHolder();

			// A new row view is inflated every time; convertView is not reused.
			convertView = mInflater.inflate(R.layout.medicine_company_list_item,
					null);

			holder.checkbox = (CheckBox) convertView
					.findViewById(R.id.checkBox);
			holder.checkbox.setOnClickListener(this);
			holder.txtAddress = (TextView) convertView
					.findViewById(R.id.txtAddress);
			holder.txtPhone = (TextView) convertView
					.findViewById(R.id.txtPhone);
			holder.txtCompanyName = (TextView) convertView
					.findViewById(R.id.txtCompanyName);
			String Id = null;
			if (fillMaps != null) {
				HashMap<String, String> hmap = fillMaps.get(position);
				String companyName = hmap.get("NAME");
				String country = hmap.get("COUNTRY");
				Id = hmap.get("ID");

				holder.txtCompanyName.setText(companyName);
			}

			// Picks the row background by position. A single row gets the rounded shape; otherwise
			// with three rows, position 0 gets the top shape, 1 the inner shape and 2 the bottom
			// shape.
			if (position == 0) {
				if (fillMaps.size() == 1)
					convertView
							.setBackgroundResource(R.drawable.list_selector_rounded);
				else
					convertView
							.setBackgroundResource(R.drawable.list_selector_top);
			} else if (position == fillMaps.size() - 1)
				convertView
						.setBackgroundResource(R.drawable.list_selector_bottom);
			else
				convertView
						.setBackgroundResource(R.drawable.list_selecter_inner_rows);

			// Rows are rebuilt on every call, so the check state is read back from
			// checkedCompanies each time instead of from the recycled view.
			holder.checkbox.setChecked(checkedCompanies.containsKey(Id));
			holder.checkbox.setTag(Id);

			// Row clicks also reach onClick below, which acts only on CheckBox views, so tapping a
			// row outside its checkbox changes nothing.
			convertView.setOnClickListener(this);
			convertView.setTag(Id);

			return convertView;
		}

		class ViewHolder {

			TextView txtCompanyName;
			TextView txtPhone;
			TextView txtAddress;
			CheckBox checkbox;
		}

		public int getCount() {
			int count = fillMaps.size();

			return count;
		}

		public Object getItem(int position) {

			return fillMaps.get(position);
		}

		public long getItemId(int position) {
			// The position doubles as the item id; the company id lives in the view tags instead.
			return position;
		}

		public void onClick(View v) {
			if (v instanceof CheckBox) {
				// The tag set in getView holds the company id, which maps back into searchResults.
				String id = (String) v.getTag();
				Company company = searchResults.get(id);
				if (checkedCompanies.containsKey(company.getComId()))
					checkedCompanies.remove(company.getComId());
				else
					checkedCompanies.put(company.getComId(), company);

				// Opens the menu as soon as at least one company is checked, so the user can start
				// the medicine search.
				if (checkedCompanies.size() > 0)
					openOptionsMenu();
				checkboxflag = true;
			}
		}
	}

	// ///////////////////////////////////////
	// Options Menu Handling
	// ///////////////////////////////////////

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// set the menu state
		if (checkedCompanies.size() == 0)
			menu.getItem(0).setEnabled(false);
		else
			menu.getItem(0).setEnabled(true);
		// Item 0 is the single entry added in onCreateOptionsMenu; the code above disables it
		// while nothing is checked.
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		try {
			// Adds the single item whose title onOptionsItemSelected checks to start the medicine
			// search.
			menu.add("SEARCH MEDICINE");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		ListView listView = (ListView) findViewById(R.id.lstCompany);
		if (item.getTitle() == "SEARCH MEDICINE") {
			int itemCounter;
			ArrayList<Company> companyToBeAdded = new ArrayList<Company>();
			String companiesFilter = "";
			String companiesFiltertext = "";
			// Builds a quoted, comma-terminated id list in Hashtable iteration order: ids 7 and 9
			// give "'7','9',".
			for (itemCounter = 0; itemCounter < checkedCompanies.size(); itemCounter++) {
				Company tmpCompanyData = (Company) checkedCompanies.values()
						.toArray()[itemCounter];
				if (tmpCompanyData != null
						&& checkedCompanies.containsKey(tmpCompanyData
								.getComId())) {

					try {
						companyToBeAdded.add(tmpCompanyData);
						companiesFilter += "'"+tmpCompanyData.getComId() + "',";
						companiesFiltertext += tmpCompanyData.getName() + ",";
					} catch (Exception ex) {
					}
				}
			}

			if (companyToBeAdded.size() > 0) {

				 Intent i = new Intent(getApplicationContext(),
						 SearchMedicineActivity.class);

				 // Sends the COMPANY criterion with the id list. FLAG_ACTIVITY_CLEAR_TOP together
				 // with finish() keeps this screen from staying on the back stack.
				 i.putExtra("SEARCH_CRITERIA", SEARCHCRITERIA.COMPANY.name());
				 i.putExtra("FILTER", companiesFilter);
				 
				 i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				 startActivity(i);
				 finish();
			}
			return true;
		}
		return true;
	}

	@Override
	public void onTaskComplete(BaseTask<?, ?> task) {
		// A cancelled task, or a search overtaken by a later one, leaves the list and dialogs
		// untouched.
		if (task.isCancelled() || task != mCurrentTask) {
		} else {
			try {
				// On success, empties the previous results, stores the new ones and rebinds with
				// the FILTER prefix. Any other status shows a modal dialog carrying the task's
				// response message.
				if (task.getTaskStatus().getTaskStatus() == TaskStatus.SUCCESS) {
					if (searchResults != null) {
						searchResults.clear();
					}
					searchResults = (Companies) task.get();
					bindListView(searchResults, filter);
				} else {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							this);
					// set title
					alertDialogBuilder.setTitle("Error Occured");

					alertDialogBuilder
							.setMessage(task.getTaskStatus().getResponseMessage())
							.setCancelable(false)
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
										}
									}).show();

				}
			} catch (Exception ex) {
				// Any exception while reading or binding the result is only printed, so the list
				// keeps its previous rows.
				ex.printStackTrace();
			}

		}
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// Hands the running task across a configuration change; performSearch passes it back to
		// the new TaskManager through getLastNonConfigurationInstance.
		return (mAsyncTaskManager.retainTask());
	}

	/**
	 * Request code for the speech intent, matched in onActivityResult.
	 */
	final int RESULT_SPEECH = 1;

	private void performSearch(String maxId, String filter2, String searchCriteria) {

		SearchObject searchObject = new SearchObject();
		searchObject.setSearchString(filter2);
		// The criterion name is turned back into a SEARCHCRITERIA constant, and its ordinal is
		// what the request sends, so reordering that enum changes the value sent.
		searchObject.setSearchCriteria(SEARCHCRITERIA.valueOf(
				searchCriteria).ordinal());

		IRequest[] iRequests = { searchObject };
		RelativeLayout rlViewToShowProgress = (RelativeLayout) findViewById(R.id.rlViewToShowProgress);
		// A new TaskManager is created for each search and shows its progress in
		// rlViewToShowProgress.
		mAsyncTaskManager = new TaskManager(this, this, rlViewToShowProgress);
		// Restores any task retained over a configuration change before the new search task is set
		// up.
		mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());
		mCurrentTask = new SearchCompanyTask(getResources(),
				iRequests);
		mAsyncTaskManager.setupTask(mCurrentTask);
	}

	@Override
	public void onClick(View poView) {
		if (poView != null) {
			switch (poView.getId()) {
			case R.id.btnMic:
				Intent intent = new Intent(
						RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, "hi-IN");
				intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
						"Search Company Voice Recognition...");

				try {
					// The recogniser's answer arrives in onActivityResult under RESULT_SPEECH.
					startActivityForResult(intent, RESULT_SPEECH);
				} catch (ActivityNotFoundException a) {
					// Shown when no activity on the device handles speech recognition; the search
					// screen stays as it was.
					Toast t = Toast
							.makeText(
									getApplicationContext(),
									"Opps! Your device doesn't support Speech to Text",
									Toast.LENGTH_SHORT);
					t.show();
				}
				break;
			}
		}

	}
}
