/*
 * Shows the editable pharmacy's shortages as a list of dates, loaded by a
 * SearchShortageDateListTask that a TaskManager runs and reports back to onTaskComplete, which
 * either fills the list or shows an empty message. The shortages field is shared state:
 * onTaskComplete writes it and the inner adapter reads it for every row. Tapping a row opens the
 * medicine list for that shortage. The row's add button and the ADD SHORTAGE menu item hand a
 * Shortage to SearchMedicineActivity. Checked rows drive the VIEW SHORTAGE and DELETE menu items,
 * and a successful DeleteShortageTask triggers a fresh fetch of the list.
 */
package com.belvalix.application.pharmacy.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsarix.taskmanager.BaseTask;
import com.norsarix.taskmanager.OnCompleteListener;
import com.norsarix.taskmanager.TaskManager;
import com.norsarix.taskmanager.TaskStatus;
import com.belvalix.app.getmed.R;
import com.belvalix.app.getmed.SearchMedicineActivity;
import com.belvalix.app.getmed.common.enums.MYENUM;
import com.belvalix.app.getmed.common.enums.NAVIGATIONFLOWTYPE;
import com.belvalix.app.getmed.common.tasks.DeleteShortageTask;
import com.belvalix.app.getmed.common.tasks.SearchShortageDateListTask;
import com.belvalix.app.getmed.medicine.businessentity.Ingredients;
import com.belvalix.app.getmed.medicine.businessentity.SearchObject;
import com.belvalix.app.getmed.service.request.AddShortageRequest;
import com.belvalix.application.common.DateUtility;
import com.belvalix.application.common.NavigationFlowManager;
import com.belvalix.application.pharmacy.businessentity.Order;
import com.belvalix.application.pharmacy.businessentity.Pharmacies;
import com.belvalix.application.pharmacy.businessentity.Pharmacy;
import com.belvalix.application.pharmacy.businessentity.Shortage;
import com.belvalix.application.pharmacy.businessentity.Shortages;
import com.belvalix.application.service.redclient.IRequest;

import java.util.Date;

public class ViewShortageDateListActivity extends Activity implements View.OnClickListener,OnCompleteListener {

	Button btnShortDateListCount;
	TaskManager mAsyncTaskManager;
	Pharmacy pharmacy ;
	Order editableOrder = new Order();
	Ingredients searchResults;
	// create the object of listview
	ListView lstAddToOrder;
	TextView txtEmptyList;
	// create the counter for prescription list
	static int PrescriptionCount;
	/**
	 * Result of the last successful search task; null until the first one completes, and the
	 * adapter's getCount and getView read it directly, so the adapter is only set after this is
	 * assigned.
	 */
	Shortages shortages;
	String filter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shortage_date_list);

		getWindow().setSoftInputMode(
				LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mAsyncTaskManager = new TaskManager(ViewShortageDateListActivity.this,
				ViewShortageDateListActivity.this);
		pharmacy = Pharmacies.getEditablePharmacy();

		// set the list view and textview for empty list
		lstAddToOrder = (ListView) findViewById(R.id.lstAddToOrder);
		txtEmptyList = (TextView) findViewById(R.id.txtEmptyList);

		// set the value of prescription count
		btnShortDateListCount = (Button) findViewById(R.id.btnShortDateListCount);
		// listen to the set order button
		Button btnSetOrder = (Button) findViewById(R.id.btnSetOrder);
		btnSetOrder.setOnClickListener(this);
		// Starts the fetch on a new TaskManager that replaces the one just assigned, so the
		// manager in the field afterwards is the one bound to the progress view.
		getShortageMedicinesFromServer(Pharmacies.getEditablePharmacy().getPharmacyId());
		// A task retained across rotation is reattached once the screen is built.
		new TaskManager(this, this).handleRetainedTask(getLastNonConfigurationInstance());
	}

	@Override
	public void onTaskComplete(BaseTask<?, ?> task) {

		// Cancelled tasks are ignored entirely; for the rest, task.get() may throw, and any
		// exception is only printed, leaving the screen as it was.
		if (!task.isCancelled()) {

			try {
				if (task.getTaskStatus().getTaskStatus() == TaskStatus.SUCCESS) {
					if (task instanceof SearchShortageDateListTask) {

						// A null or empty result takes the else branch, which hides the list and
						// shows the message instead of setting an adapter.
						shortages = (Shortages) task.get();
						
						// check that the list is not empty, then show the
						// count and set the adapter
						if (shortages != null && shortages.size() > 0) {
							btnShortDateListCount.setText("Total: "
									+ shortages.size());

							lstAddToOrder.setAdapter(new ShortageAdaptor(
									getApplicationContext()));
						}

						else {
							// hide list view
							lstAddToOrder.setVisibility(View.GONE);
							// text view set show to empty
							txtEmptyList.setVisibility(View.VISIBLE);
							// show the empty list message
							txtEmptyList.setText("You have no list of shortage");

							btnShortDateListCount.setText("Total: 0");
						}

					} else if (task instanceof DeleteShortageTask) {
						 // A successful delete reloads the whole list from the server rather than
						 // removing the row locally, so the count and backgrounds are recomputed
						 // from fresh data.
						 getShortageMedicinesFromServer(Pharmacies.getEditablePharmacy().getPharmacyId());
					}
				} else {
					// Any non-SUCCESS status, for either task type, shows the server's response
					// message in a dialog that only the OK button can close.
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							ViewShortageDateListActivity.this);
					// set title
					alertDialogBuilder.setTitle("Error Occured");
					// set dialog message
					alertDialogBuilder
							.setMessage(task.getTaskStatus().getResponseMessage())
							.setCancelable(false)
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int id) {
										}
									}).show();
				}
				return;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// The running task is handed back through a configuration change. onCreate picks it up
		// again through handleRetainedTask.
		return mAsyncTaskManager.retainTask();
	}

	// create the class of adapter
	private class ShortageAdaptor extends BaseAdapter implements View.OnClickListener {

		private LayoutInflater mInflater;

		public ShortageAdaptor(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		// create the view for each item in list
		public View getView(final int position, View convertView, ViewGroup parent) {

			// A new row is inflated on every call, so convertView is never reused; each row gets
			// its Shortage (the position-th element of shortages.values()) as the tag of the
			// checkbox, the row and the add button, and later click handlers read it from there.
			if (shortages != null) {

				convertView = mInflater.inflate(
						R.layout.custom_list_for_shortage_dates, null);
				ShortageAdaptor.ViewHolder holder = new ShortageAdaptor.ViewHolder();
				holder.checkbox = (CheckBox) convertView
						.findViewById(R.id.checkBox);
				holder.checkbox.setTag(shortages.values().toArray()[position]);
				holder.checkbox.setOnClickListener(this);
				holder.txtDate = (TextView) convertView
						.findViewById(R.id.txtDate);
				holder.txtShortageMedicineName = (TextView) convertView
						.findViewById(R.id.txtShortageMedicineName);
				Shortage shortage = (Shortage) shortages.values()
						.toArray()[position];
				holder.txtDate.setText(DateUtility.getDateFromMilliseconds(shortage
						.getDate()));

				// set the background by the position of item in list
				if (position == 0) {
					if (shortages.size() == 1)
						// for set only one element inside list
						convertView
								.setBackgroundResource(R.drawable.list_selector_rounded);
					else
						// for set first element in list from top
						convertView
								.setBackgroundResource(R.drawable.list_selector_top);

				} else if (position == (shortages.size() - 1)) {
					// for set last element inside list
					convertView
							.setBackgroundResource(R.drawable.list_selector_bottom);
				} else {
					// for set middle elements inside list
					convertView
							.setBackgroundResource(R.drawable.list_selecter_inner_rows);
				}
				convertView.setOnClickListener(this);
				convertView.setTag(shortage);

				final Button btnShortageMedicineAdd = (Button) convertView
						.findViewById(R.id.btnShortageMedicineAdd);
				btnShortageMedicineAdd.setTag(shortage);
				// add the listener to add medicines to the particular shortage
				btnShortageMedicineAdd.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						if (view.getId() == R.id.btnShortageMedicineAdd) {

							// The shortage comes from the button's tag, set above in getView, so
							// it is the row's own object and not one captured from a later row.
							Shortage shortage = null;
							// get the selected shortage
							shortage = (Shortage) btnShortageMedicineAdd
									.getTag();

							shortage.setDate(shortage.getDate());
							
							shortage.setPharmacyId(pharmacy.getPharmacyId());

							Intent searchMedicineActivityIntent = new Intent(
									getApplicationContext(),
									SearchMedicineActivity.class);
							// The shortage is stored both in Shortages as the editable one and in
							// the intent under SHORTAGEOBJECT, with the SHORTAGE marker and the
							// FAVRATIES criteria name, the same extras the ADD SHORTAGE dialog
							// sends.
							Shortages.setEditableShortage(shortage);
							searchMedicineActivityIntent.putExtra("SHORTAGE","SHORTAGE");
							searchMedicineActivityIntent.putExtra("SHORTAGEOBJECT",shortage);
							
							searchMedicineActivityIntent.putExtra(
									"SEARCH_CRITERIA",
									MYENUM.SEARCHCRITERIA.FAVRATIES.name());
							startActivity(searchMedicineActivityIntent);
						}
					}
				});

			}
			return convertView;

		}

		@Override
		public int getCount() {
			// Called only after onTaskComplete has set the adapter, which happens only when
			// shortages is non-null and non-empty.
			return shortages.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public void onClick(View v) {
			// Checkbox taps only open the options menu, and only while at least one visible row is
			// checked; any other view routed here is a row, whose tag is its Shortage.
			if (v       instanceof CheckBox) {
				CheckBox box = (CheckBox) v;
				if (getCheckedItemsCount() > 0) {
					openOptionsMenu();
				}

			} else {
				Shortage shortage = null;
				shortage = (Shortage) v.getTag();
				Intent viewMedicineListActivityIntent = new Intent(
						getApplicationContext(),
						ViewShortageMedicineListActivity.class);
				// Mirrors the VIEW SHORTAGE menu action: the shortage becomes the editable one and
				// is also passed under the SHORTAGE extra.
				Shortages.setEditableShortage(shortage);
				viewMedicineListActivityIntent.putExtra("SHORTAGE", shortage);
				startActivity(viewMedicineListActivityIntent);

			}

		}

		// this inner class is booster class created for fast boosting of xml
		// loading
		class ViewHolder {

			CheckBox checkbox;
			TextView txtDate;
			TextView txtShortageMedicineName;
		}
	}

	@Override
	public void onClick(View v) {
		if (v != null && v.getId() == R.id.btnSetOrder) {
			// The flow type is recorded in NavigationFlowManager before PlaceAnOrderActivity
			// starts.
			NavigationFlowManager.setNavigationflowtype(NAVIGATIONFLOWTYPE.ORDER_BY_SHORTAGES);
			startActivity(new Intent(getApplicationContext(), PlaceAnOrderActivity.class));
		}
	}

	private void getShortageMedicinesFromServer(int pharmacyId) {
		// Requests every shortage of the pharmacy: the ID is the pharmacy id as text, and the
		// criteria is the ordinal of SEARCHCRITERIA.ALL.
		SearchObject searchObject = new SearchObject();
		searchObject.setID(String.valueOf(pharmacyId));
		searchObject.setSearchString("");
		searchObject.setSearchCriteria(MYENUM.SEARCHCRITERIA.ALL.ordinal());

		IRequest[] iRequest = { searchObject };
		RelativeLayout rlViewToShowProgress = null;
		rlViewToShowProgress = (RelativeLayout) findViewById(R.id.rlViewToShowProgress);
		// This manager replaces the field, which onRetainNonConfigurationInstance retains; the end
		// of onCreate reattaches any retained task on a manager of its own. This one also drives
		// the progress view rlViewToShowProgress.
		mAsyncTaskManager = new TaskManager(ViewShortageDateListActivity.this,
				ViewShortageDateListActivity.this, rlViewToShowProgress);
		mAsyncTaskManager.setupTask(new SearchShortageDateListTask(getResources(),
				iRequest));
	}
	
	private void deleteShortage(Shortage shortage) {
		// Deletion reuses AddShortageRequest as the carrier for the shortage; the task type, not
		// the request type, decides what the server call does.
		AddShortageRequest aMedicineToRackRequest = new AddShortageRequest();
		aMedicineToRackRequest.setShortage(shortage);

		IRequest[] iRequest = { aMedicineToRackRequest };
		RelativeLayout rlViewToShowProgress = null;
		rlViewToShowProgress = (RelativeLayout) findViewById(R.id.rlViewToShowProgress);
		// This manager also replaces the field, like the one in getShortageMedicinesFromServer. Its
		// result arrives in onTaskComplete as a DeleteShortageTask.
		mAsyncTaskManager = new TaskManager(ViewShortageDateListActivity.this,
				ViewShortageDateListActivity.this, rlViewToShowProgress);
		// Any task retained from the last configuration change is reattached to this manager
		// before the delete task is set up on it.
		mAsyncTaskManager
				.handleRetainedTask(getLastNonConfigurationInstance());
		mAsyncTaskManager.setupTask(new DeleteShortageTask(getResources(),
				iRequest));
	}// end method deleteShortage
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		try {
			// Items are added in a fixed order, so onPrepareOptionsMenu can address them by index
			// 0, 1 and 2, and onOptionsItemSelected matches them by these exact titles.
			menu.add("ADD SHORTAGE");
			menu.add("VIEW SHORTAGE");
			menu.add("DELETE");
		} catch (Exception ex) {
		}
		return true;
	}// end method onCreateOptionsMenu

	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// ADD SHORTAGE is always enabled, while VIEW SHORTAGE and DELETE are enabled only when
		// exactly one row is checked; with 0 or with 2 checked rows, both are disabled.
		menu.getItem(0).setEnabled(true);
		if (getCheckedItemsCount() == 0) {
			menu.getItem(1).setEnabled(false);
			menu.getItem(2).setEnabled(false);

		} else if(getCheckedItemsCount() == 1) {
			menu.getItem(1).setEnabled(true);
			menu.getItem(2).setEnabled(true);
		} else if (getCheckedItemsCount() > 1) {
			menu.getItem(1).setEnabled(false);
			menu.getItem(2).setEnabled(false);
		}
		
		return super.onPrepareOptionsMenu(menu);

	}

	/**
	 * Counts only the rows the ListView currently holds as child views, that is, the rows laid out
	 * on screen; rows without a checkbox are skipped.
	 */
	private int getCheckedItemsCount() {
		int count = 0;
		ListView llList = (ListView) findViewById(R.id.lstAddToOrder);

		for (int itemCounter = 0; itemCounter < llList.getChildCount(); itemCounter++) {
			View view = llList.getChildAt(itemCounter);

			CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkBox);

			if (checkbox != null && checkbox.isChecked()) {
				count++;
			}
		}
		return count;
	} 
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		Shortage shortage;
		
		String selectedShortageIds = "";
		int pharmacyId = 0;
		ListView llList = (ListView) findViewById(R.id.lstAddToOrder);
		if (item.getTitle() == "VIEW SHORTAGE") {
			shortage = null;
						
			// For each checked row, the loop appends that shortage's date in single quotes
			// followed by a comma and keeps its pharmacy id; shortage ends as the last checked row
			// in child order, and that one is opened.
			for (int itemCounter = 0; itemCounter < llList.getChildCount(); itemCounter++) {
				View view = llList.getChildAt(itemCounter);

				CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkBox);

				if (checkbox != null && checkbox.isChecked()) {
					try {
						shortage = (Shortage) checkbox.getTag();
						selectedShortageIds += "'" + shortage.getDate().toString() + "'" + ",";
						pharmacyId = shortage.getPharmacyId();
					} catch (Exception ex) {
					}

				}
			}
			
			if (shortage != null) {
				Intent viewMedicineListActivityIntent = new Intent(
						getApplicationContext(),
						ViewShortageMedicineListActivity.class);
				Shortages.setEditableShortage(shortage);
				viewMedicineListActivityIntent.putExtra("SHORTAGE", shortage);
				startActivity(viewMedicineListActivityIntent);
			}
						
		} 
		if(item.getTitle() == "DELETE") {
			shortage = null;
			ListView llList2 = (ListView) findViewById(R.id.lstAddToOrder);
			// As with viewing, the last checked visible row wins, and the confirmation dialog is
			// only shown if some row was checked.
			for (int itemCounter = 0; itemCounter < llList2.getChildCount(); itemCounter++) {
				View view = llList2.getChildAt(itemCounter);

				CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkBox);
				
				if (checkbox != null && checkbox.isChecked()) {
					try {
						shortage = (Shortage) checkbox.getTag();
					} catch (Exception ex) {
					}
				}
			}// end foreach
			
			if(shortage != null) {
				showDeleteAlert(shortage);
			}
			
		}
		if (item.getTitle() == "ADD SHORTAGE") {
			// A fresh Shortage is filled only when OK is pressed, so cancelling leaves Shortages'
			// editable shortage untouched.
			final Shortage editableShortage = new Shortage();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Set Date of shortage");
			LayoutInflater factory = LayoutInflater
					.from(getApplicationContext());
			final View view = factory.inflate(R.layout.custom_date_time_picker,
					null);
			builder.setView(view);

			final DatePicker dpResult = (DatePicker) view
					.findViewById(R.id.dpDateTimePicker);

			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							// The deprecated Date constructor takes the year minus 1900 and a
							// zero-based month, which matches DatePicker.getMonth, and builds
							// local midnight of the chosen day; the shortage stores that instant
							// as a string of epoch milliseconds.
							Date date = new Date((dpResult.getYear() - 1900), dpResult.getMonth(),
									dpResult.getDayOfMonth());
							editableShortage.setDate(String.valueOf(date.getTime()));
							
							// Uses the pharmacy captured in onCreate, so the new shortage belongs
							// to the pharmacy whose list is shown.
							editableShortage.setPharmacyId(pharmacy.getPharmacyId());

							Shortages.setEditableShortage(editableShortage);

							Intent searchMedicineActivityIntent = new Intent(
									getApplicationContext(),
									SearchMedicineActivity.class);

							searchMedicineActivityIntent.putExtra("SHORTAGE",
									"SHORTAGE");
							searchMedicineActivityIntent.putExtra(
									"SHORTAGEOBJECT", editableShortage);
							searchMedicineActivityIntent.putExtra(
									"SEARCH_CRITERIA",
									MYENUM.SEARCHCRITERIA.FAVRATIES.name());
							startActivity(searchMedicineActivityIntent);

						}
					});

			builder.setNegativeButton("cancel",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// cancel the dialog
							dialog.dismiss();

						}
					});
			builder.show();
		}

		return true;
	}
	
	/**
	 * Nothing is deleted until Yes is pressed; the delete result comes back through
	 * onTaskComplete, which reloads the list.
	 */
	private void showDeleteAlert(final Shortage shortage ) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				ViewShortageDateListActivity.this);
		builder.setTitle("Delete");
		builder.setMessage("Do you want delete selected shortage?");
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						deleteShortage(shortage);
					}

				});

		builder.setNegativeButton("No",new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();

					}
				});

		AlertDialog alertdialog = builder.create();
		// The animation is set between create and show because getWindow is used on the created
		// dialog, and the attribute has to be in place before the dialog appears.
		alertdialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation_up_down;
		alertdialog.show();
	}// end method showDeleteAlert
	
}// end class ViewShortageDateListActivity
