/*
 * Shows a searchable list of ingredients that the user can check off, then use to search medicines
 * or to open one ingredient's details. Every search, whether from the first load, a text change or
 * a voice result, goes through performSearch, which starts a background task. onTaskComplete keeps
 * only the latest task's result in searchResults, and bindListView turns it into sorted name and
 * id maps in fillMaps, which IngredientAdapter draws. Checking rows fills checkedIngredients; the
 * adapter reads it for checkbox state and the options menu reads it to decide which items are
 * enabled.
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.belvalix.app.getmed.common.tasks.SearchIngredientTask;
import com.belvalix.app.getmed.medicine.businessentity.Ingredient;
import com.belvalix.app.getmed.medicine.businessentity.Ingredients;
import com.belvalix.app.getmed.medicine.businessentity.SearchObject;
import com.belvalix.app.getmed.medicine.databaselayer.MedicineDL;
import com.belvalix.application.common.ImageProcesser;
import com.belvalix.application.service.redclient.IRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class SearchIngredientsActivity extends Activity implements
		View.OnClickListener, View.OnTouchListener, OnCompleteListener {

	private EditText edtIngredientSearch;
	/**
	 * Its adapter is replaced on every bindListView call rather than updated.
	 */
	private ListView lstIngredients;
	/**
	 * Latest successful search result, keyed so that a row's ID tag can look up its Ingredient.
	 */
	Ingredients searchResults;
	/**
	 * Rows shown by IngredientAdapter, each map holding "NAME" and "ID"; it stays null until the
	 * first successful non-empty search.
	 */
	List<HashMap<String,String>> fillMaps = null;
	boolean checkboxflag = false;
	/**
	 * Ingredients the user has checked, keyed by ingredient id, so toggling the same id twice
	 * removes it again; it survives new searches, so checks persist across result lists.
	 */
	Hashtable<String, Ingredient> checkedIngredients = new Hashtable<String, Ingredient>();
	TaskManager mAsyncTaskManager;
	private BaseTask<?, ?> mCurrentTask;
	/**
	 * Prefix taken from the launching intent's "FILTER" extra; it is set to null as soon as the
	 * user edits the search box.
	 */
	String filter;
	ImageProcesser imageProcesser;
	AdView adView;
	TextView txtEmptyList;
	
	
	/**
	 * Orders rows by "NAME" after upper-casing both sides, so "aspirin" and "Aspirin" sort
	 * together regardless of case.
	 */
	public Comparator<HashMap<String, String>> mapComparator = new Comparator<HashMap<String, String>>(){
		@Override
		public int compare(HashMap<String, String> retval1,
				HashMap<String, String> retval2) {
			String retval1String = retval1.get("NAME");
			            retval1String = retval1String.toUpperCase();
			String retval2String = retval2.get("NAME");
			            retval2String = retval2String.toUpperCase();
		    return (retval1String == null ? -1 : retval1String.compareTo(retval2String));

		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medicine_search_brandname);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// A caller may open this screen with "FILTER" to prefill the box and restrict the first
		// results to that prefix.
		filter = getIntent().getStringExtra("FILTER");
		lstIngredients = (ListView) findViewById(R.id.lstIngredients);
		if (filter == null)
			edtIngredientSearch = (EditText) findViewById(R.id.edtIngredientSearch);
		else {
			edtIngredientSearch = (EditText) findViewById(R.id.edtIngredientSearch);
			edtIngredientSearch.setText(filter);
		}

		edtIngredientSearch.setOnTouchListener(this);
		txtEmptyList = (TextView) findViewById(R.id.txtEmptyList);
		Button btnSearchIngredient = (Button) findViewById(R.id.btnSearchIngredient);
		btnSearchIngredient.setOnClickListener(this);

		Button btnMic = (Button) findViewById(R.id.btnMic);
		btnMic.setOnClickListener(this);

		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayout);

		// The watcher is attached after the prefill above, so setting the extra's text neither
		// clears filter nor starts a search.
		edtIngredientSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence charSequence, int start,
					int before, int count) {
				// Once the user types, later results are no longer narrowed by the launch prefix.
				filter = null;
				// Each non-empty change starts a fresh search with the ALL criteria, so searches
				// follow keystrokes; clearing the box starts none and leaves the old list in
				// place.
				if (edtIngredientSearch.getText().toString().length() > 0) {
					performSearch("0", edtIngredientSearch.getText().toString()
							.trim(), String.valueOf(MYENUM.SEARCHCRITERIA.ALL));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// The initial list comes from a search with the FAVRATIES criteria, before the user has
		// typed anything.
		performSearch("0", "ab", String.valueOf(MYENUM.SEARCHCRITERIA.FAVRATIES));
		addSmallBottomAdd(linearLayout);
	}

	/**
	 * Builds a standard banner ad, loads it and appends it to the given layout.
	 */
	void addSmallBottomAdd(LinearLayout rlAtoZSelecterBackground) {
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

		adView.loadAd(adRequestBuilder.build());
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		adView.setVisibility(View.VISIBLE);

		rlAtoZSelecterBackground.addView(adView, params1);
	}

	/**
	 * Copies each result into a name and id map, keeping only names that start with prefixText
	 * when it is non-null, compared case-insensitively; for example, prefix "par" keeps
	 * "Paracetamol" but drops "Ibuprofen". With null results, fillMaps ends up empty and the list
	 * shows no rows.
	 */
	private void bindListView(Ingredients searchResults,
			CharSequence prefixText) {

		fillMaps = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = null;
		if (searchResults != null) {

			for (Ingredient r : searchResults.values()) {
				String name = r.getName();
				String id = r.getIngid();
				if (prefixText != null) {
					if ((name.toLowerCase()).startsWith(prefixText.toString()
							.toLowerCase())) {
						map = new HashMap<String, String>();
						map.put("NAME", name);
						map.put("ID", id);
						fillMaps.add(map);
					}
				} else {
					map = new HashMap<String, String>();
					map.put("NAME", name);
					map.put("ID", id);
					fillMaps.add(map);
				}
			}

			// Sorting here fixes the row order that getView's position-based backgrounds and
			// lookups rely on.
			Collections.sort(fillMaps, mapComparator);
		}

		lstIngredients.setAdapter(new IngredientAdapter(
				SearchIngredientsActivity.this));
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	/**
	 * Request code passed to the speech recognizer and matched in onActivityResult.
	 */
	final int RESULT_SPEECH = 1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case RESULT_SPEECH: {
			if (resultCode == RESULT_OK && null != data) {

				ArrayList<String> text = data
						.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

				// Only the first, most likely recognized phrase is used.
				String filter = text.get(0);

				// This text change also fires the watcher; only the task started last is kept by
				// onTaskComplete.
				edtIngredientSearch.setText(filter);

				performSearch("0", filter, String.valueOf(MYENUM.SEARCHCRITERIA.ALL));
			}
			break;
		}
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// Item 0 is "+ SEARCH MEDICINE" and item 1 is "VIEW DETAIL", in the order
		// onCreateOptionsMenu adds them. Search needs at least one checked ingredient, while
		// detail needs exactly one; for example, two checked enables only search.
		if (checkedIngredients.size() == 0) {
			menu.getItem(0).setEnabled(false);
			menu.getItem(1).setEnabled(false);
		} else if (checkedIngredients.size() > 1) {
			menu.getItem(0).setEnabled(true);
			menu.getItem(1).setEnabled(false);
		} else {
			menu.getItem(0).setEnabled(true);
			menu.getItem(1).setEnabled(true);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		try {
			menu.add("+ SEARCH MEDICINE");
			menu.add("VIEW DETAIL");
		} catch (Exception e) {
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getTitle() == "+ SEARCH MEDICINE") {

			// Checked ids are joined as quoted, comma-terminated values; ids 12 and 40 give
			// "'12','40',".
			String ingredientsFilter = "";
			String ingredientsFilterText = "";

			MedicineDL medicineDL = new MedicineDL();

			Ingredient checkedIngredient = null;
			for (int itemCounter = 0; itemCounter < checkedIngredients.size(); itemCounter++) {
				checkedIngredient = (Ingredient) checkedIngredients.values()
						.toArray()[itemCounter];
				if (checkedIngredient != null
						&& checkedIngredients.containsKey(checkedIngredient
								.getIngid())) // if is a checked Save Fav
				{
					try {
						ingredientsFilter = ingredientsFilter + "'"
								+ checkedIngredient.getIngid() + "',";
						ingredientsFilterText = ingredientsFilterText
								+ checkedIngredient.getName() + ",";
						// Each checked ingredient is passed to MedicineDL's
						// FavratiesIngredientInfo; a failure for one ingredient is swallowed so
						// the rest are still processed.
						medicineDL.FavratiesIngredientInfo(checkedIngredient
								.getIngid());
					} catch (Exception e) {
					}
				}
			}
			if (checkedIngredients.size() > 0) {
				Intent searchMedicineActivityIntent = new Intent(this
						.getApplicationContext(),
						SearchMedicineActivity.class);
				searchMedicineActivityIntent.putExtra("SEARCH_CRITERIA",
						MYENUM.SEARCHCRITERIA.INGREDIENTS.name());
				searchMedicineActivityIntent.putExtra("FILTER",
						ingredientsFilter);

				// CLEAR_TOP plus finish() replaces this screen with the medicine search instead of
				// stacking another copy on top of it.
				searchMedicineActivityIntent
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(searchMedicineActivityIntent);

				finish();
			}
			return true;
		} else if (item.getTitle() == "VIEW DETAIL") {
			Ingredient checkedIngredient = null;
			// The menu enables this item only for exactly one checked ingredient, so the first
			// value found is the one opened.
			for (int itemCounter = 0; itemCounter < checkedIngredients.size(); itemCounter++) {
				checkedIngredient = (Ingredient) checkedIngredients.values()
						.toArray()[itemCounter];
				if (checkedIngredient != null
						&& checkedIngredients.containsKey(checkedIngredient
								.getIngid())) // if is a checked Save Fav
				{
					Intent ingredientDetailActivityIntent = new Intent(this
							.getApplicationContext(),
							IngredientDetailActivity.class);
					// The whole Ingredient object is passed under the "INGREDIENT_ID" key, not
					// just its id.
					ingredientDetailActivityIntent.putExtra("INGREDIENT_ID",
							checkedIngredient);
					startActivity(ingredientDetailActivityIntent);

					MedicineDL medicineDL = new MedicineDL();
					medicineDL.FavratiesIngredientInfo(checkedIngredient
							.getIngid());
					return true;
				}
			}
			return true;
		}
		return true;
	}

	public void onClick(View v) {
		if (v != null && v.getId() == R.id.btnMic) {

			// Launches the system speech recognizer; its text comes back through onActivityResult
			// under RESULT_SPEECH.
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
					"en-US");
			intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
					"Search Ingredient Voice Recognition...");
			try {
				startActivityForResult(intent, RESULT_SPEECH);
			} catch (ActivityNotFoundException a) {
				Toast.makeText(getApplicationContext(),
						"Opps! Your device doesn't support Speech to Text",
						Toast.LENGTH_SHORT).show();
			}
		}

		// Only too-short input is handled here, because longer text has already been searched by
		// the text watcher on each change.
		if (v != null && v.getId() == R.id.btnSearchIngredient) {
			if (edtIngredientSearch.getText().toString().length() <= 1) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Alert !");
				builder.setMessage("Enter atleast two character to search a medicine");
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				builder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								return;
							}
						});
				builder.show();
			}

		}
	}

	/**
	 * Draws rows from fillMaps and handles both checkbox taps and taps on the rest of a row.
	 */
	private class IngredientAdapter extends BaseAdapter implements
			View.OnClickListener {
		private LayoutInflater mInflater;

		public IngredientAdapter(Context context) {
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
			// A fresh row is inflated on every call and convertView is never reused.
			ViewHolder holder = new ViewHolder();
			// Inflate a view template
			convertView = mInflater.inflate(
					R.layout.medicine_ingredient_list_item, null);

			// Get checkbox reference
			holder.checkbox = (CheckBox) convertView
					.findViewById(R.id.checkBox);
			holder.checkbox.setOnClickListener(this);
			// Get textview reference
			holder.txtIngredientName = (TextView) convertView
					.findViewById(R.id.txtIngredientName);

			HashMap<String, String> fillMap = null;
			String Name = null;
			String Id = null;
			if (fillMaps != null) {
				fillMap = fillMaps.get(position);
				Name = fillMap.get("NAME");
				Id = fillMap.get("ID");
				holder.txtIngredientName.setText(Name);
			}

			// Backgrounds give the list rounded ends: with three rows they are top, inner and
			// bottom, and a single row gets the fully rounded one.
			if (position == 0) {
				if (fillMaps.size() == 1) {
					convertView
							.setBackgroundResource(R.drawable.list_selector_rounded);
				} else {
					convertView
							.setBackgroundResource(R.drawable.list_selector_top);
				}
			}

			else if (position == fillMaps.size() - 1) {
				convertView
						.setBackgroundResource(R.drawable.list_selector_bottom);
			} else {
				convertView
						.setBackgroundResource(R.drawable.list_selecter_inner_rows);
			}

			// Check state comes from checkedIngredients rather than the view, so it is redrawn
			// correctly after scrolling or a new search.
			holder.checkbox.setChecked(checkedIngredients.containsKey(Id));
			// Both the checkbox and the row carry the ingredient id, which onClick uses to find
			// the Ingredient in searchResults.
			holder.checkbox.setTag(Id);

			convertView.setOnClickListener(this);
			convertView.setTag(Id);
			return convertView;
		}

		class ViewHolder {
			CheckBox checkbox;
			TextView txtIngredientName;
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

		/**
		 * A CheckBox tap toggles the ingredient in checkedIngredients; a tap elsewhere on the row
		 * opens its detail screen directly.
		 */
		public void onClick(View v) {
			if (v instanceof CheckBox) {
				String ingredientId = (String) v.getTag();
				Ingredient ingredient = searchResults.get(ingredientId);
				if (checkedIngredients.containsKey(ingredient.getIngid()))
					checkedIngredients.remove(ingredient.getIngid());
				else
					checkedIngredients.put(ingredient.getIngid(), ingredient);

				// Opening the menu makes onPrepareOptionsMenu re-check which actions the new
				// selection count allows.
				if (checkedIngredients.size() > 0)
					openOptionsMenu();
				checkboxflag = true;
			} else {
				String ingredientId = (String) v.getTag();

				Ingredient ingredient = searchResults.get(ingredientId);
				Intent ingredientDetailActivityIntent = new Intent(SearchIngredientsActivity.this
						.getApplicationContext(),
						IngredientDetailActivity.class);
				ingredientDetailActivityIntent.putExtra("INGREDIENT_ID",
						ingredient);
				startActivity(ingredientDetailActivityIntent);

				MedicineDL medicineDL = new MedicineDL();
				medicineDL.FavratiesIngredientInfo(ingredientId);

			}

		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public void onTaskComplete(BaseTask<?, ?> task) {
		// Cancelled tasks and any task other than the one most recently started are ignored, so
		// results from earlier keystrokes cannot overwrite newer ones.
		if (!task.isCancelled() && task == mCurrentTask) {
			try {
				if (task.getTaskStatus().getTaskStatus() == TaskStatus.SUCCESS) {
					// The previous result set is emptied before the new one replaces it.
					if (searchResults != null)
						searchResults.clear();
					searchResults = (Ingredients) task.get();
					// An empty or null result hides the list and shows the empty-list text
					// instead.
					if (searchResults != null && searchResults.size() > 0) {
						txtEmptyList.setVisibility(View.GONE);
						lstIngredients.setVisibility(View.VISIBLE);
						// Results are filtered by the launch "FILTER" extra until the user edits
						// the box; after that no prefix filter is applied.
						bindListView(searchResults, filter);
					} else {
						txtEmptyList.setVisibility(View.VISIBLE);
						lstIngredients.setVisibility(View.GONE);
					}
				} else {
					// A failed search shows the task's response message in a dialog that only OK
					// dismisses.
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							this);
					alertDialogBuilder.setTitle("Error Occured");

					alertDialogBuilder
							.setMessage(
									task.getTaskStatus().getResponseMessage())
							.setCancelable(false)
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {

										}
									}).show();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// Hands the running task over a configuration change; performSearch passes it back to the
		// new TaskManager through handleRetainedTask.
		return mAsyncTaskManager.retainTask();
	}

	private void performSearch(String maxId, String searchString,
			String searchCriteriaStr) {
		SearchObject searchObject = new SearchObject();
		searchObject.setID(maxId);
		searchObject.setSearchString(searchString);
		// The search criteria are sent as the enum constant's ordinal, looked up from its name.
		searchObject.setSearchCriteria(MYENUM.SEARCHCRITERIA.valueOf(searchCriteriaStr).ordinal());
		IRequest[] requests = { searchObject };
		RelativeLayout rlViewToShowProgress = (RelativeLayout) findViewById(R.id.rlViewToShowProgress);
		// A new TaskManager is created for every search and shows progress in
		// rlViewToShowProgress.
		mAsyncTaskManager = new TaskManager(this, this, rlViewToShowProgress);
		mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());
		SearchIngredientTask searchTask = new SearchIngredientTask(getResources(),
				requests);
		// mCurrentTask is set before the task starts, so onTaskComplete can match the completed
		// task against it.
		mCurrentTask = searchTask;
		mAsyncTaskManager.setupTask(searchTask);
	}
}
