/*
 * Shows the medicines recorded as short for one pharmacy on one date, starting from the Shortage
 * passed in the launching intent. Every server call is started through a TaskManager held in
 * mAsyncTaskManager, and all results come back to onTaskComplete. A load replaces the shortage's
 * medicine map, which the inner adapter reads on each call. The quantity dialog and the delete
 * menu each send a cut-down Shortage, and a successful send triggers a reload. checkedMedicines is
 * shared by the row checkboxes and the options menu, and it is emptied on every reload.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.belvalix.app.getmed.common.tasks.AddShortageMedicineTask;
import com.belvalix.app.getmed.common.tasks.DeleteShortageMedicineTask;
import com.belvalix.app.getmed.common.tasks.SearchShortageMedicineTask;
import com.belvalix.app.getmed.medicine.businessentity.Medicine;
import com.belvalix.app.getmed.medicine.businessentity.Medicines;
import com.belvalix.app.getmed.medicine.businessentity.SearchObject;
import com.belvalix.app.getmed.service.request.AddShortageRequest;
import com.belvalix.application.common.DateUtility;
import com.belvalix.application.common.NavigationFlowManager;
import com.belvalix.application.common.ImageProcesser;
import com.belvalix.application.pharmacy.businessentity.Quantity;
import com.belvalix.application.pharmacy.businessentity.Shortage;
import com.belvalix.application.pharmacy.businessentity.ShortageItem;
import com.belvalix.application.pharmacy.businessentity.ShortageItems;
import com.belvalix.application.pharmacy.businessentity.Shortages;
import com.belvalix.application.service.redclient.IRequest;

/**
 * The activity is the click listener for its own two buttons and the completion listener for every
 * task it starts.
 */
public class ViewShortageMedicineListActivity extends Activity implements
		OnClickListener, OnCompleteListener {

	ListView lstAddOrder;
	/**
	 * Taken from the intent and never replaced; its medicine map is the data behind every list
	 * row.
	 */
	Shortage shortage;
	/**
	 * Holds the medicines the user has ticked, keyed by medicine id; a non-empty map enables
	 * DELETE.
	 */
	Medicines checkedMedicines = new Medicines();
	ShortageMedicineListAdapter shortageMedicineList;
	Button btnShortMedCount;
	String filter;
	static int PrescriptionCount;
	/**
	 * One builder is reused for every quantity dialog, and each call of showPopup sets its title,
	 * view and buttons again.
	 */
	AlertDialog.Builder builder;
	/**
	 * The dialog's SAVE handler reads this field rather than the method argument.
	 */
	ShortageItem selectedShortageItem;
	/**
	 * A fresh manager is stored here by each request method, so the field always refers to the
	 * request started last.
	 */
	TaskManager mAsyncTaskManager;
	ImageProcesser medicineSDtDatabaseHelper;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shortage_medicine_list);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		builder = new AlertDialog.Builder(this);

		shortageMedicineList = new ShortageMedicineListAdapter(this);
		// The extra is required, because the line below reads shortage.getDate() right away.
		shortage = (Shortage) getIntent().getSerializableExtra("SHORTAGE");

		TextView txtDate = (TextView) findViewById(R.id.txtDate);
		txtDate.setText(DateUtility.getDateFromMilliseconds(shortage.getDate()));
		btnShortMedCount = (Button) findViewById(R.id.btnShortMedCount);
		Button btnSetOrder = (Button) findViewById(R.id.btnSetOrder);
		btnSetOrder.setOnClickListener(this);
		Button btnAddMoreShortages = (Button) findViewById(R.id.btnAddMoreShortages);
		btnAddMoreShortages.setOnClickListener(this);
		
		// The list is fetched again on every create, including after a rotation.
		getShortageFromServer(shortage);
		// A task retained across rotation is reattached once the screen is built.
		new TaskManager(this, this).handleRetainedTask(getLastNonConfigurationInstance());
	}

	/**
	 * Opens a dialog that edits the count and notes of one item. SAVE sends only that item to the
	 * server, and the reload in onTaskComplete then redraws the list.
	 */
	private void showPopup(ShortageItem shortageItem) {
		this.selectedShortageItem = shortageItem;
		builder.setTitle("Add Quantity");
		builder.setIcon(R.drawable.register_icon);
		LayoutInflater inflater = LayoutInflater
				.from(getApplicationContext());
		View view = inflater.inflate(R.layout.enter_shortage_quantity, null);
		final EditText edtQuantity = (EditText) view
				.findViewById(R.id.edtQuantity);
		final EditText edtDetail = (EditText) view
				.findViewById(R.id.edtDetail);
		TextView txtQuantity = (TextView) view.findViewById(R.id.txtQuantity);
		// The leading space keeps the unit text, such as the item's form, apart from the number
		// typed before it.
		String str = " " + shortageItem.getForm().getForm();
		txtQuantity.setText(str);
		// The count field is filled only when a quantity exists; otherwise it stays empty.
		if (shortageItem.getQuantity() != null) {
			edtQuantity.setText("" + shortageItem.getQuantity().getCount());
		}
		edtDetail.setText(shortageItem.getNotes());
		builder.setView(view);
		builder.setPositiveButton("SAVE", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// A fresh Shortage that copies only id, date and pharmacy is built, so the
						// other items of this shortage are not sent again.
						Shortage edtShortage = new Shortage();
						edtShortage.setShortageId(shortage.getShortageId());
						edtShortage.setDate(shortage.getDate());
						edtShortage.setPharmacyId(shortage.getPharmacyId());
						ShortageItems shItems = new ShortageItems();
						// An empty quantity field leaves the item's current quantity untouched,
						// while its notes are still overwritten. For example, "12" becomes a
						// Quantity with count 12.
						if (edtQuantity.getText().toString().length() > 0) {
							Quantity quantity = new Quantity();
							try {
								// Input that Integer cannot parse, such as "1.5" or "99999999999",
								// ends here with the dialog already closed, so the item is not
								// changed and nothing is sent.
								quantity.setCount(Integer.valueOf(edtQuantity.getText().toString()));
							} catch (NumberFormatException e) {
								return;
							}
							// The item shown in the list is changed in place before the server has
							// answered.
							selectedShortageItem.setQuantity(quantity);
						}
						selectedShortageItem.setNotes(edtDetail.getText().toString());
						shItems.put(selectedShortageItem.getId(), selectedShortageItem);
						edtShortage.setMedicines(shItems);
						addShortageMedicinesToServer(edtShortage);
					}
				});

		builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		AlertDialog dialog = builder.create();
		dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation_left_right;
		dialog.show();
	}

	@Override
	public void onTaskComplete(BaseTask<?, ?> task) {
		if (!task.isCancelled()) {
			try {
				if (task.getTaskStatus().getTaskStatus() == TaskStatus.SUCCESS) {
					if (task instanceof SearchShortageMedicineTask) {
						Medicines medicines = (Medicines) task.get();
						// The old rows and the old selection are dropped first. When the result is
						// null, the list shows no rows and the "Total" label keeps its previous
						// text.
						shortage.getMedicines().clear();
						checkedMedicines.clear();
						if (medicines != null) {
							shortage.setMedicines(medicines);
							// For example, a result holding 4 medicines shows "Total: 4".
							btnShortMedCount.setText("Total: "+ medicines.size());		
						}
						if(shortage!=null) {
							lstAddOrder = (ListView) findViewById(R.id.lstAddOrder);
							// Setting the same adapter again makes the list redraw from the newly
							// set map.
							lstAddOrder.setAdapter(shortageMedicineList);
						}
					} else if (task instanceof DeleteShortageMedicineTask) {
						// After a delete or an add, the whole list is loaded again so it matches
						// the server.
						getShortageFromServer(shortage);
					} else if (task instanceof AddShortageMedicineTask) {
						getShortageFromServer(shortage);
					}

				} else {
					// On failure, the server's response message is shown in a dialog that can only
					// be closed with OK.
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
					alertDialogBuilder.setTitle("Error Occured");
					alertDialogBuilder.setMessage(
							task.getTaskStatus().getResponseMessage())
							.setCancelable(false).setPositiveButton("OK",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int id) {
										
										}
									}).show();
				}
			} catch (Exception ex) {
				// Exceptions from reading the result or casting it are only printed, and the
				// screen stays as it was.
				ex.printStackTrace();
			}
		}
	}

	@Override
	public Object onRetainNonConfigurationInstance() {

		// the field holds the manager of the last request started
		return mAsyncTaskManager != null ? mAsyncTaskManager.retainTask() : null;
	}

	/**
	 * Builds a search for every medicine of this pharmacy on this date, passing the pharmacy id as
	 * text and the ALL criterion as its ordinal.
	 */
	private void getShortageFromServer(Shortage shortage) {

		SearchObject searchObject = new SearchObject();
		searchObject.setID(String.valueOf(shortage.getPharmacyId()));
		searchObject.setSearchString(shortage.getDate());
		searchObject.setSearchCriteria(MYENUM.SEARCHCRITERIA.ALL.ordinal());
		IRequest[] iRequests = { searchObject };
		RelativeLayout rlViewToShowProgress = (RelativeLayout) findViewById(R.id.rlViewToShowProgress);
		// The manager is bound to the progress layout, which it uses while the task runs.
		mAsyncTaskManager = new TaskManager(this, this, rlViewToShowProgress);
		// Any task retained over a configuration change is reattached at the end of onCreate, on
		// a manager of its own.
		mAsyncTaskManager.setupTask(new SearchShortageMedicineTask(getResources(), iRequests));
	}

	/**
	 * Deleting uses the same request type as adding; only the task class decides which operation
	 * the server performs.
	 */
	private void deleteShortageMedicinesFromServer(Shortage shortage) {
		AddShortageRequest aMedicineToRackRequest = new AddShortageRequest();
		aMedicineToRackRequest.setShortage(shortage);
		IRequest[] iRequests = { aMedicineToRackRequest };
		RelativeLayout rlViewToShowProgress = (RelativeLayout) findViewById(R.id.rlViewToShowProgress);
		mAsyncTaskManager = new TaskManager(this, this, rlViewToShowProgress);
		// Unlike the load request, this manager also takes back any task kept over a configuration
		// change before it starts its own.
		mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());
		mAsyncTaskManager.setupTask(new DeleteShortageMedicineTask(getResources(), iRequests));
	}

	private void addShortageMedicinesToServer(Shortage shortage) {
		AddShortageRequest aMedicineToRackRequest = new AddShortageRequest();
		aMedicineToRackRequest.setShortage(shortage);
		IRequest[] iRequests = { aMedicineToRackRequest };
		RelativeLayout rlViewToShowProgress = (RelativeLayout) findViewById(R.id.rlViewToShowProgress);
		mAsyncTaskManager = new TaskManager(this, this, rlViewToShowProgress);
		mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());
		mAsyncTaskManager.setupTask(new AddShortageMedicineTask(getResources(), iRequests));
	}

	/**
	 * Counts ticked checkboxes among the ListView's current child views, that is, rows on screen
	 * only. Ticked rows that have scrolled out of view are not counted.
	 */
	private int getCheckedItemsCount() {
		int count = 0;
		ListView llList = (ListView) findViewById(R.id.lstAddOrder);
		for (int itemCounter = 0; itemCounter < llList.getChildCount(); itemCounter++) {
			View view = llList.getChildAt(itemCounter);
			CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkBox);
			if (checkbox != null && checkbox.isChecked()) {
				count++;
			}
		}
		return count;
	}

	/**
	 * DELETE is the only item added, so onPrepareOptionsMenu can find it at index 0.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		try {
			menu.add("DELETE");
		} catch (Exception e) {
		}
		return true;
	}

	/**
	 * Runs before the menu is shown, so DELETE is greyed out while nothing is ticked.
	 */
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (checkedMedicines.size() == 0) {
			menu.getItem(0).setEnabled(false);
		} else {
			menu.getItem(0).setEnabled(true);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getTitle() == "ADD SHORTAGE MEDICINE") {
			// The Shortage handed to the search screen carries only date and pharmacy; it is
			// stored in Shortages and also sent as an extra.
			Shortage editableShortage = new Shortage();
			editableShortage.setDate(shortage.getDate());
			editableShortage.setPharmacyId(shortage.getPharmacyId());
			Shortages.setEditableShortage(editableShortage);
			Intent searchMedicineActivityIntent = new Intent(getApplicationContext(),SearchMedicineActivity.class);
			searchMedicineActivityIntent.putExtra("SHORTAGE", "SHORTAGE");
			searchMedicineActivityIntent.putExtra("SHORTAGEOBJECT",editableShortage);
			searchMedicineActivityIntent.putExtra("SEARCH_CRITERIA",MYENUM.SEARCHCRITERIA.FAVRATIES.name());
			startActivity(searchMedicineActivityIntent);
		}

		// The Shortage sent for deletion holds only the ticked medicines, with date and pharmacy
		// but no shortage id.
		if (item.getTitle() == "DELETE") {
			if (checkedMedicines != null && checkedMedicines.size() > 0) {
				Shortage editableShortage = new Shortage();
				editableShortage.setDate(shortage.getDate());
				editableShortage.setPharmacyId(shortage.getPharmacyId());
				editableShortage.setMedicines(checkedMedicines);
				showDeleteAlert(editableShortage);
			}
		}

		return true;
	}

	/**
	 * Asks for confirmation. Yes starts the delete task, whose success reloads the list; No only
	 * closes the dialog.
	 */
	private void showDeleteAlert(final Shortage editableShortage) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Delete");
		builder.setMessage("Do you want delete selected shortage medicine?");
		builder.setIcon(android.R.drawable.ic_dialog_alert);

		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						deleteShortageMedicinesFromServer(editableShortage);
					}
				});

		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		AlertDialog dialog = builder.create();
		dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation_up_down;
		dialog.show();
	}

	/**
	 * Row count and row data are read from shortage on every call, so a new map set on shortage
	 * shows up once the adapter is attached again.
	 */
	private class ShortageMedicineListAdapter extends BaseAdapter implements OnClickListener {

		private LayoutInflater mInflater;

		public ShortageMedicineListAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return shortage.getMedicines().size();
		}

		/**
		 * Both methods return the position itself; rows are fetched inside getView and not through
		 * getItem.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Toggles the tapped medicine in checkedMedicines and sets the checkbox to match. It opens
		 * the options menu whenever at least one medicine is ticked, so DELETE is easy to reach.
		 */
		@Override
		public void onClick(View view) {
			if (view instanceof CheckBox) {
				CheckBox checkBox = (CheckBox) view;
				// The tag was set in getView to the row's item.
				Medicine medicine = (Medicine) view.getTag();
				if (checkedMedicines.containsKey(medicine.getId())) {
					checkedMedicines.remove(medicine.getId());
					checkBox.setChecked(false);
				} else {
					checkedMedicines.put(medicine.getId(), medicine);
					checkBox.setChecked(true);
				}
				if (checkedMedicines.size() > 0) {
					openOptionsMenu();
				}
			}
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View hView = convertView;
			if (convertView == null) {
				hView = mInflater.inflate(R.layout.custom_list_for_shortage_medicines, null);
			}
			// The position picks an entry from the map's values in the map's own order, and the
			// values are copied to a new array for every row drawn.
			final ShortageItem shortageItem = (ShortageItem) shortage.getMedicines().values().toArray()[position];
			final CheckBox checkbox = (CheckBox) hView.findViewById(R.id.checkBox);
			TextView txtIngredient = (TextView) hView.findViewById(R.id.txtIngredient);
			TextView txtShortageMedicineName = (TextView) hView.findViewById(R.id.txtShortageMedicineName);
			TextView txtCompanyName = (TextView) hView.findViewById(R.id.txtCompanyNameS);
			TextView textForm = (TextView) hView.findViewById(R.id.textForm);
			TextView txtShortageCount = (TextView) hView.findViewById(R.id.txtShortageCount);
			ImageButton imgBtnQuantity = (ImageButton) hView.findViewById(R.id.imgBtnQuantity);
			TextView txtPackaging = (TextView) hView.findViewById(R.id.txtPackaging);

			checkbox.setOnClickListener(this);
			// The row's item is stored on the checkbox so onClick knows which medicine was tapped,
			// even after the view is recycled.
			checkbox.setTag(shortageItem);
			txtShortageMedicineName.setText(shortageItem.getName().toString());
			txtIngredient.setText(shortageItem.getIngredientNamesWithStrength());
			txtCompanyName.setText(shortageItem.getCompanyName());
			textForm.setText(shortageItem.getForm().getForm());
			txtPackaging.setText(shortageItem.getPackaging().getPackingName());
			// Without a quantity the count text is cleared, so a recycled row does not keep the
			// count it showed before.
			if (shortageItem.getQuantity() != null) {
				txtShortageCount.setText("" + shortageItem.getQuantity().getCount());
			} else {
				txtShortageCount.setText("");
			}
			// The tag is set again on every bind, so a recycled row's button opens the dialog for
			// the item it shows now.
			imgBtnQuantity.setTag(shortageItem);
			imgBtnQuantity.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					showPopup((ShortageItem) v.getTag());
				}
			});
			// A single row gets the rounded background; otherwise the first row gets the top
			// style, the last gets the bottom style, and the rest get the inner style. For
			// example, with 3 rows the styles are top, inner, bottom.
			if (position == 0) {
				if (shortage.getMedicines().size() == 1) {
					hView.setBackgroundResource(R.drawable.list_selector_rounded);
				} else {
					hView.setBackgroundResource(R.drawable.list_selector_top);
				}
			} else if (position == shortage.getMedicines().size() - 1) {
				hView.setBackgroundResource(R.drawable.list_selector_bottom);
			} else {
				hView.setBackgroundResource(R.drawable.list_selecter_inner_rows);
			}

			// The tick is set from checkedMedicines on every bind, because a recycled row still
			// carries the tick of the item it showed before.
			if (checkedMedicines.containsKey(shortageItem.getId())) {
				checkbox.setChecked(true);
			} else {
				checkbox.setChecked(false);
			}

			// The row uses the same listener, but onClick only acts on CheckBox views.
			hView.setOnClickListener(this);
			hView.setTag(shortageItem);
			return hView;
		}

	}

	/**
	 * The order button sets the navigation flow to ordering by shortages and then opens the order
	 * screen. The other button prepares a Shortage for the search screen, just as the menu branch
	 * does.
	 */
	public void onClick(View view) {
		if (view != null && view.getId() == R.id.btnSetOrder) {
			NavigationFlowManager.setNavigationflowtype(NAVIGATIONFLOWTYPE.ORDER_BY_SHORTAGES);
			startActivity(new Intent(getApplicationContext(), PlaceAnOrderActivity.class));
		}
		if (view != null && view.getId() == R.id.btnAddMoreShortages) {
			Shortage editableShortage = new Shortage();
			editableShortage.setDate(shortage.getDate());
			editableShortage.setPharmacyId(shortage.getPharmacyId());
			Intent searchMedicineActivityIntent = new Intent(getApplicationContext(),SearchMedicineActivity.class);
			Shortages.setEditableShortage(editableShortage);
			searchMedicineActivityIntent.putExtra("SHORTAGE", "SHORTAGE");
			searchMedicineActivityIntent.putExtra("SHORTAGEOBJECT",editableShortage);
			// The search screen is asked to open with the FAVRATIES criterion, passed by its enum
			// name.
			searchMedicineActivityIntent.putExtra("SEARCH_CRITERIA",MYENUM.SEARCHCRITERIA.FAVRATIES.name());
			startActivity(searchMedicineActivityIntent);
		}
	}
}
