/*
 * Shows medicine batches whose expiry dates fall within a chosen date window, either for the whole
 * pharmacy or for one rack passed in the launching intent. onCreate sets a default window and the
 * date-picker bounds. Every onResume or Go press sends the window as "fromMillis,toMillis" through
 * searchMedInPharmacy to a background task. onTaskComplete flattens the returned racks into
 * parallel lists, one entry per additional-detail record, and RackAdapter renders those lists in a
 * grid. Tapping a row opens a popup whose two options lead either to editing the medicine detail
 * or to viewing the rack.
 */
package com.belvalix.application.pharmacy.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norsarix.taskmanager.BaseTask;
import com.norsarix.taskmanager.OnCompleteListener;
import com.norsarix.taskmanager.TaskManager;
import com.norsarix.taskmanager.TaskStatus;
import com.belvalix.app.getmed.R;
import com.belvalix.app.getmed.common.tasks.GetExpiryMedicineRacksTask;
import com.belvalix.app.getmed.medicine.businessentity.Medicine;
import com.belvalix.app.getmed.medicine.businessentity.MedicineAdditionalDetail;
import com.belvalix.app.getmed.medicine.businessentity.Medicines;
import com.belvalix.app.getmed.service.request.GetPharmacyMedRacksRequest;
import com.belvalix.application.common.DateUtility;
import com.belvalix.application.pharmacy.businessentity.Pharmacies;
import com.belvalix.application.pharmacy.businessentity.Pharmacy;
import com.belvalix.application.pharmacy.businessentity.Rack;
import com.belvalix.application.pharmacy.businessentity.Racks;
import com.belvalix.application.service.redclient.IRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Set;

public class ExpiryMedRackActivity extends Activity implements
		View.OnClickListener, OnCompleteListener {
	String optionCriteria = null;
	TaskManager mAsyncTaskManager;
	boolean isCanceled = false;
	Button btnRackCount, btnFromDate, btnToDate, btnGo;
	/**
	 * Keyed by rack id. RackAdapter resolves each row's rack id through this map, so it must be
	 * replaced together with the row lists in onTaskComplete.
	 */
	Racks rackList = new Racks();
	RackAdapter rackAdapter;
	String selectStructure = null;
	/**
	 * Current window bounds. fromDate is set to the start of a day and toDate to the end of one,
	 * and searches send both as epoch milliseconds.
	 */
	Date fromDate, toDate;
	/**
	 * One dialog is reused for every row's popup, and the adapter swaps its content view before
	 * each show.
	 */
	Dialog fbuilder = null;
	Pharmacy editablePharmacy;
	String fromDateString = null, toDateString = null, pharmacyName;
	Medicines medicines = new Medicines();
	/**
	 * Number of grid rows, equal to the size of each of the three parallel row lists.
	 * RackAdapter.getCount returns it directly.
	 */
	int racksMedCount = 0;
	/**
	 * Widest span in days that the pickers allow between the two dates: 365 inside one rack, 30
	 * for the whole pharmacy.
	 */
	private int dateRange = 0;
	/**
	 * Index 0 holds rack ids and index 1 medicines, one per row, kept in step with medDetailList.
	 */
	ArrayList<ArrayList> searchedMedList = new ArrayList<>();
	ArrayList<MedicineAdditionalDetail> medDetailList = new ArrayList<>();
	/**
	 * Non-null only when the screen was opened for one rack. It then selects search criteria 1 and
	 * the longer date span.
	 */
	Rack searchInRack;
	/**
	 * Picker limits in DatePicker terms, with a full year and a zero-based month. The from picker
	 * is held on or after the min triple and the to picker on or before the max triple.
	 */
	private int minYear, minMonth, minDay, mxYear, mxMonth, mxDay;
	Date minDate, maxDate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.expiry_medicine_rack);
		searchInRack = (Rack) getIntent().getSerializableExtra("Rack");
		fbuilder = new Dialog(ExpiryMedRackActivity.this);
		editablePharmacy = Pharmacies.getEditablePharmacy();
		TextView txtHeaderTitle = (TextView) findViewById(R.id.txtHeaderTitle);
		btnRackCount = (Button) findViewById(R.id.btnRackCount);
		btnFromDate = (Button) findViewById(R.id.btnFromDate);
		btnToDate = (Button) findViewById(R.id.btnToDate);
		btnGo = (Button) findViewById(R.id.btnGo);
		btnGo.setOnClickListener(this);
		btnFromDate.setOnClickListener(this);
		btnToDate.setOnClickListener(this);
		
		try {
			if (searchInRack != null) {
				// With a rack, the default window runs from the start of the day 365 days ago to
				// the end of the day 25 days ahead.
				dateRange = 365;
				fromDate = DateUtility
						.getStartDayDate(DateUtility.getDateNextPrevFromToday(
								-365).getTime());
				toDate = DateUtility.getEndDayDate(DateUtility
						.getDateNextPrevFromToday(25).getTime());
				txtHeaderTitle.setText(txtHeaderTitle.getText().toString()
						+ "\nIn " + searchInRack.getRackName());
				// Date.getYear counts from 1900, so 1900 is added to get the full year that
				// DatePicker expects. getMonth is already zero-based like DatePicker's month.
				minYear = fromDate.getYear() + 1900;
				minMonth = fromDate.getMonth();
				minDay = fromDate.getDate();
				mxYear = toDate.getYear() + 1900;
				mxMonth = toDate.getMonth();
				mxDay = toDate.getDate();
			} else {
				// Without a rack, the default window runs from 45 days back to 7 days ahead.
				dateRange = 30;
				fromDate = DateUtility
						.getStartDayDate(DateUtility.getDateNextPrevFromToday(
								-45).getTime());
				toDate = DateUtility.getEndDayDate(DateUtility
						.getDateNextPrevFromToday(7).getTime());
				minYear = fromDate.getYear() + 1900;
				minMonth = fromDate.getMonth();
				minDay = fromDate.getDate();
				mxYear = toDate.getYear() + 1900;
				mxMonth = toDate.getMonth();
				mxDay = toDate.getDate();
			}
		} catch (Exception ex) {
		}
		GridView galleryRack = (GridView) findViewById(R.id.galleryRack);
		rackAdapter = new RackAdapter(getApplicationContext());
		galleryRack.setAdapter(rackAdapter);

		// onResume sends these string forms, so they must be set here before the first resume.
		fromDateString = String.valueOf(fromDate.getTime());
		btnFromDate.setText(DateUtility.getDateFromMilliseconds(fromDateString));
		toDateString = String.valueOf(toDate.getTime());
		btnToDate.setText(DateUtility.getDateFromMilliseconds(toDateString));
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Runs on every resume, so returning from the detail or view screens reloads the list
			// with the dates of the last search.
			String dateFromTo = fromDateString + "," + toDateString;
			searchMedInPharmacy(dateFromTo);
		} catch (Exception ex) {
		}
	}

	@Override
	 public void onClick(View view) {
		// The tags record which date button opened the picker, and onCreateDialog and the set
		// listener read them as Booleans. Both are reset first so only the clicked one is true.
		btnFromDate.setTag(false);
		btnToDate.setTag(false);
		if (view.getId() == R.id.btnFromDate) {
			btnFromDate.setTag(true);
			// showDialog builds a dialog through onCreateDialog only the first time for an id and
			// reuses it afterwards. The clamping reads the min and max fields each time the date
			// changes, so later bound updates still apply.
			showDialog(111);
		}
		if (view.getId() == R.id.btnToDate) {
			btnToDate.setTag(true);
			showDialog(222);
		}

		else if (view.getId() == R.id.btnGo) {
			if (fromDate == null || toDate == null) {
				Toast.makeText(getApplicationContext(),
						"Select From Date & To Date!", Toast.LENGTH_SHORT)
						.show();
			} else if (toDate.getTime() < fromDate.getTime()) {
				Toast.makeText(getApplicationContext(),
						"From Date must be less than To Date!",
						Toast.LENGTH_SHORT).show();
			} else {
				fromDateString = String.valueOf(fromDate.getTime());
				toDateString = String.valueOf(toDate.getTime());
				String dateFromTo = fromDateString + "," + toDateString;
				// Go stays disabled until onTaskComplete re-enables it after success, a failure
				// status or an exception.
				btnGo.setEnabled(false);
				searchMedInPharmacy(dateFromTo);
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Calendar cal = Calendar.getInstance();
		switch (id) {
		case 111:
			// The dialog is returned only while the from button's tag is true. Otherwise the case
			// breaks and the method returns null.
			if ((Boolean) btnFromDate.getTag()) {
				cal.setTime(fromDate);
				int yr = cal.get(Calendar.YEAR);
				return new DatePickerDialog(this, datePickerListener, yr,
						fromDate.getMonth(), fromDate.getDate()) {
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// Snaps the picker back to the min date whenever the shown date moves
						// before it. Example: with minMonth 2 and minDay 10, scrolling to day 4 of
						// month 2 in minYear meets the third test and resets the picker to day 10.
						if (year < minYear)
							view.updateDate(minYear, minMonth, minDay);

						if (monthOfYear < minMonth && year == minYear)
							view.updateDate(minYear, minMonth, minDay);

						if (dayOfMonth < minDay && year == minYear
								&& monthOfYear == minMonth)
							view.updateDate(minYear, minMonth, minDay);
					}
				};
			}
			break;

		case 222:

			if ((Boolean) btnToDate.getTag()) {
				cal.setTime(toDate);
				int yr = cal.get(Calendar.YEAR);
				return new DatePickerDialog(this, datePickerListener, yr,
						toDate.getMonth(), toDate.getDate()) {

					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// Mirrors the from picker: any date past the max triple is snapped back to
						// it.
						if (year > mxYear)
							view.updateDate(mxYear, mxMonth, mxDay);

						if (monthOfYear > mxMonth && year == mxYear)
							view.updateDate(mxYear, mxMonth, mxDay);

						if (dayOfMonth > mxDay && year == mxYear
								&& monthOfYear == mxMonth)
							view.updateDate(mxYear, mxMonth, mxDay);
					}
				};
			}
			break;
		default:
			break;
		}
		return null;
	}

	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
		@SuppressLint("SimpleDateFormat")
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			Date newDate = DateUtility.getFromDate(selectedYear, selectedMonth,
					selectedDay);
			SimpleDateFormat sdf = new SimpleDateFormat(getResources()
					.getString(R.string.DATE_FORMAT));
			String selectedDate = sdf.format(newDate);

			// After a from date is picked, the to picker's upper limit becomes the start of the
			// day dateRange days later. Example: with dateRange 30, mxYear, mxMonth and mxDay move
			// to 30 days after the picked date.
			if ((Boolean) btnFromDate.getTag()) {
				Date newFromDate = DateUtility.getFromDate(selectedYear,
						selectedMonth, selectedDay);

				btnFromDate.setTag(false);
				btnFromDate.setText(selectedDate);
				fromDate = newFromDate;
				maxDate = DateUtility.getStartDayDate(DateUtility
						.getDateNextPrevFromToday(newFromDate, dateRange)
						.getTime());
				mxYear = maxDate.getYear() + 1900;
				mxMonth = maxDate.getMonth();
				mxDay = maxDate.getDate();
			}
			// A picked to date likewise moves the from picker's lower limit to dateRange days
			// before it. Picked dates are only stored here, and no search runs until Go is
			// pressed.
			if ((Boolean) btnToDate.getTag()) {
				Date newToDate = DateUtility.getToDate(selectedYear,
						selectedMonth, selectedDay);

				btnToDate.setTag(false);
				btnToDate.setText(selectedDate);
				toDate = newToDate;
				minDate = DateUtility.getStartDayDate(DateUtility
						.getDateNextPrevFromToday(newToDate, dateRange * -1)
						.getTime());
				minYear = minDate.getYear() + 1900;
				minMonth = minDate.getMonth();
				minDay = minDate.getDate();
			}
		}
	};

	@Override
	public void onTaskComplete(BaseTask<?, ?> task) {
		// A cancelled task is ignored entirely, leaving the rows and the Go button as they were.
		boolean taskCancelled = task.isCancelled();
		try {
			if (!taskCancelled) {
				if (task.getTaskStatus().getTaskStatus() == TaskStatus.SUCCESS) {
					if (task instanceof GetExpiryMedicineRacksTask) {
						Racks racks = (Racks) task.get();
						// The rows are cleared and the count zeroed first, so an empty result
						// leaves zero rows and shows the not-found message.
						rackList.clear();
						racksMedCount = 0;
						TextView txtNotFoundMsg = (TextView) findViewById(R.id.txtNotFoundMsg);
						if (racks != null && racks.size() > 0) {
							rackList = racks;
							Set<Integer> keys = racks.keySet();
							int pos = 0;
							ArrayList<Medicine> medList = new ArrayList<Medicine>();
							ArrayList<Integer> rackIdList = new ArrayList<Integer>();

							medDetailList.clear();
							// The key loop only advances pos, and each rack is taken from values()
							// at that same index. Every additional-detail entry of every medicine
							// adds one row. Example: a rack with two medicines holding three
							// details and one detail yields four rows, all carrying that rack's
							// id.
							for (Integer integer : keys) {
								Rack rack = (Rack) racks.values().toArray()[pos];
								for (int i = 0; i < rack.getMedicines().size(); i++) {

									Medicine medicine = (Medicine) rack
											.getMedicines().values().toArray()[i];
									for (int counter = 0; counter < medicine
											.getMedicineAdditionalDetail()
											.size(); counter++) {
										MedicineAdditionalDetail mDetail = (MedicineAdditionalDetail) medicine
												.getMedicineAdditionalDetail()
												.values().toArray()[counter];
										medDetailList.add(mDetail);
										medList.add(medicine);
										rackIdList.add(rack.getId());
										racksMedCount++;
									}
								}
								pos++;
							}

							// Inserting at index 0 and index 1 pushes any earlier lists back. The
							// adapter reads indexes 0 and 1, so it always sees the latest rows.
							searchedMedList.add(0, rackIdList);
							searchedMedList.add(1, medList);
							btnRackCount.setText("Total: " + racksMedCount);
						}
						if (racksMedCount > 0) {
							txtNotFoundMsg.setVisibility(View.GONE);
						} else {
							txtNotFoundMsg.setVisibility(View.VISIBLE);
						}
						// Makes the grid re-read getCount, which now returns the new
						// racksMedCount.
						rackAdapter.notifyDataSetChanged();
						btnGo.setEnabled(true);
					}
				} else {
					// A non-success status re-enables Go and shows the task's response message in
					// a dialog that closes only through OK.
					btnGo.setEnabled(true);
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							this);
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
			}
		} catch (Exception ex) {
			btnGo.setEnabled(true);
			ex.printStackTrace();
		}
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// Hands the running task across a configuration change. searchMedInPharmacy picks it up
		// through getLastNonConfigurationInstance.
		return (mAsyncTaskManager.retainTask());
	}

	private void searchMedInPharmacy(String dateFromTo) {
		// The request ID is the pharmacy id for criteria 0 or the rack id for criteria 1. The
		// search string carries both bounds as epoch milliseconds.
		GetPharmacyMedRacksRequest gRequest = new GetPharmacyMedRacksRequest();
		// Criteria 0 searches the whole pharmacy, 1 a single rack
		if (searchInRack == null) {
			gRequest.setID(String.valueOf(Pharmacies.getEditablePharmacy()
					.getPharmacyId()));
			gRequest.setSearchCriteria(0);
		} else {
			gRequest.setID(String.valueOf(searchInRack.getId()));
			gRequest.setSearchCriteria(1);
		}
		gRequest.setSearchString(dateFromTo);
		IRequest[] iRequests = { gRequest };
		RelativeLayout rlViewToShowProgress = (RelativeLayout) findViewById(R.id.rlViewToShowProgress);
		// A new TaskManager is made on each search. It shows progress in the given layout and
		// reports back to onTaskComplete through this activity.
		mAsyncTaskManager = new TaskManager(this, this, rlViewToShowProgress);
		mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());
		mAsyncTaskManager.setupTask(new GetExpiryMedicineRacksTask(
				getResources(), iRequests));
	}

	/* **************Adapters start here ********** */

	public class RackAdapter extends BaseAdapter implements View.OnClickListener {
		private Context mContext;
		private LayoutInflater mInflater;
		int mGalleryItemBackground;
		Pharmacy pharmacy = Pharmacies.getEditablePharmacy();;

		public RackAdapter(Context c) {
			mContext = c;
			mInflater = LayoutInflater.from(mContext);
		}

		/**
		 * The row count comes from racksMedCount, and each position indexes the three parallel
		 * lists built in onTaskComplete.
		 */
		public int getCount() {
			return racksMedCount;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;

		}

		public View getView(int position, View convertView, ViewGroup parent) {

			// Only newly inflated rows get the click listener, and recycled rows keep the one they
			// already have.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.pharmacy_med_custom_rack, null);
				convertView.setOnClickListener(this);
			}

			ArrayList<Integer> rackIdList = searchedMedList.get(0);
			ArrayList<Medicine> medList = searchedMedList.get(1);

			int rackId = rackIdList.get(position);
			// The rack is looked up by id in rackList and given the editable pharmacy's id before
			// it goes into the row tag.
			Rack rack = (Rack) rackList.get(rackId);
			rack.setPharmacyId(pharmacy.getPharmacyId());
			Medicine medicine = medList.get(position);

			TextView txtRackName = (TextView) convertView
					.findViewById(R.id.txtRackName);
			TextView txtMedName = (TextView) convertView
					.findViewById(R.id.txtMedName);
			TextView txtForm = (TextView) convertView.findViewById(R.id.txtForm);
			TextView txtSubForm = (TextView) convertView
					.findViewById(R.id.txtSubForm);
			LinearLayout llDetails = (LinearLayout) convertView
					.findViewById(R.id.llDetails);
			LinearLayout llNoDetails = (LinearLayout) convertView
					.findViewById(R.id.llNoDetails);

			// Rows are recycled, so the detail section is hidden by default and shown only when
			// this row has a detail record.
			llDetails.setVisibility(View.GONE);
			llNoDetails.setVisibility(View.VISIBLE);
			MedicineAdditionalDetail mAdditionalDetail = medDetailList
					.get(position);
			if (medicine != null) {
				if (mAdditionalDetail != null) {
					llDetails.setVisibility(View.VISIBLE);
					llNoDetails.setVisibility(View.GONE);
					TextView txtMfgDate = (TextView) convertView
							.findViewById(R.id.txtMfgDate);
					TextView txtExpiryDate = (TextView) convertView
							.findViewById(R.id.txtExpiryDate);
					TextView txtMrp = (TextView) convertView
							.findViewById(R.id.txtMrp);
					TextView txtBatch = (TextView) convertView
							.findViewById(R.id.txtBatch);
					TextView txtSupplier = (TextView) convertView
							.findViewById(R.id.txtSupplier);
					LinearLayout llExpiryDate = (LinearLayout) convertView
							.findViewById(R.id.llExpiryDate);

					txtMfgDate.setText(DateUtility
							.getDateFromMilliseconds(mAdditionalDetail
									.getMfgDate()));

					// Already expired items are red, soon-to-expire ones yellow
					if (DateUtility.getTodayEndDate().getTime() > Long
							.valueOf(mAdditionalDetail.getExpiryDate())) {
						// The expiry value is parsed as epoch milliseconds and compared with the
						// end of today, so an item expiring later today is already shown red.
						llExpiryDate.setBackgroundColor(Color.RED);
					} else {
						llExpiryDate.setBackgroundColor(Color.YELLOW);
					}
					txtExpiryDate.setText(DateUtility
							.getDateFromMilliseconds(mAdditionalDetail
									.getExpiryDate()));
					txtMrp.setText(mAdditionalDetail.getPrice().getMrp());
					txtBatch.setText(mAdditionalDetail.getBatch_lot());
					txtSupplier.setText(mAdditionalDetail.getSupplierName());
				}
				txtMedName.setText(medicine.getName());
				if (medicine.getForm() != null)
					txtForm.setText(medicine.getForm().getForm());
				else
					txtForm.setText("");
				if (medicine.getSubForm() != null)
					txtSubForm.setText(medicine.getSubForm().getForm());
				else
					txtSubForm.setText("");
			}
			if (rack != null) {
				txtRackName.setText(rack.getRackName());
			}

			// The tag carries the rack and the medicine to the click handler, and the popup
			// options copy it so their own clicks can read both.
			ArrayList<Object> arrayList = new ArrayList<Object>();
			arrayList.add(rack);
			arrayList.add(medicine);
			convertView.setTag(arrayList);

			return convertView;
		}

		public void onClick(View view) {
			// A row tap opens the shared popup. Both option views get the row's tag and this
			// adapter as their listener.
			if (view.getId() == R.id.llRackRow) {
				ArrayList<Object> arrayList = (ArrayList<Object>) view.getTag();
				Rack rack = (Rack) arrayList.get(0);

				View popupView = LayoutInflater.from(
						getApplicationContext()).inflate(
						R.layout.search_in_pharmacy_rack_popup, null);
				LinearLayout lblView = (LinearLayout) popupView
						.findViewById(R.id.lblView);
				lblView.setOnClickListener(this);
				lblView.setTag(view.getTag());
				LinearLayout lblUpdateMedDetail = (LinearLayout) popupView
						.findViewById(R.id.lblUpdateMedDetail);
				lblUpdateMedDetail.setOnClickListener(this);
				lblUpdateMedDetail.setTag(view.getTag());

				// Content and title are replaced before each show, so the one dialog always
				// reflects the tapped row.
				fbuilder.setContentView(popupView);
				fbuilder.setTitle("Update Rack: " + rack.getRackName());
				fbuilder.show();

			}

			else if (view.getId() == R.id.lblUpdateMedDetail) {
				ArrayList<Object> arrayList = (ArrayList<Object>) view.getTag();
				Rack rack = (Rack) arrayList.get(0);
				Medicine medicine = (Medicine) arrayList.get(1);
				// The rack is set as the pharmacy's editable structure, while the medicine is
				// passed as an intent extra under MEDICINE.
				editablePharmacy.setEditableStructure(rack);
				fbuilder.dismiss();
				Intent medicineAdditionalDetailActivityIntent = new Intent(
						getApplicationContext(),
						AddMedicineDetailActivity.class);
				medicineAdditionalDetailActivityIntent
						.putExtra("MEDICINE", medicine);
				startActivity(medicineAdditionalDetailActivityIntent);
			}

			else if (view.getId() == R.id.lblView) {
				ArrayList<Object> arrayList = (ArrayList<Object>) view.getTag();
				Rack rack = (Rack) arrayList.get(0);
				// When searching one rack, the row's rack takes that rack's name before it becomes
				// the editable structure.
				if(searchInRack!=null){
					rack.setRackName(searchInRack.getRackName());
				}
				
				editablePharmacy.setEditableStructure(rack);
				fbuilder.dismiss();
				Intent viewMedicineStructureActivity = new Intent(
						getApplicationContext(),
						ViewRackMedicineActivity.class);
				startActivity(viewMedicineStructureActivity);
			}

		}
	}
}
