package com.belvalix.application.pharmacy.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TabHost;
import android.widget.TextView;

import com.belvalix.app.getmed.R;
import com.belvalix.app.getmed.SearchMedicineActivity;
import com.belvalix.app.getmed.common.enums.MYENUM;
import com.belvalix.app.getmed.common.enums.NAVIGATIONFLOWTYPE;
import com.belvalix.app.getmed.common.enums.ORDERTTYPE;
import com.belvalix.app.getmed.common.enums.PHARMACYBY;
import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.common.NavigationFlowManager;
import com.belvalix.application.pharmacy.businessentity.Order;
import com.belvalix.application.pharmacy.businessentity.Orders;
import com.belvalix.application.pharmacy.businessentity.Pharmacies;
import com.belvalix.application.pharmacy.businessentity.Pharmacy;
import com.belvalix.application.pharmacy.databaselayer.PharmacyDL;

import java.util.Calendar;
import java.util.Locale;

/**
 * PlaceAnOrder screen 
 * of the Pharamcy Module. 
 * It will allow user to placed a new order
 */

public class PlaceAnOrderActivity extends Activity implements View.OnClickListener {

	private boolean isFutureDate = false;

	// to set date instance
	Calendar calendar;

	// set/ get the system current date, month, year , day
	int cYear;
	int cMonth;
	int cDay;
	int vYear;
	int vMonth;
	int vDay;
	int year;
	int day;
	int month;
	Order order = new Order();
	DatePicker dpResult;

	Spinner spnPharmacyName;
	Spinner spnOrderType;

	TextView tvDisplayDate;
	TextView edtPhoneNoePharmacy;
	TextView txtPhoneNoPharmacy;
	TextView txtviewPharmacyName;
	Button datePicker;
	Button btnChangeDate;
	PharmacyAdapter adapter;

	private TabHost tabHost;

	EditText edtPharmacyNameForOrder;

	Pharmacy pharmacy;
	Pharmacies pharmacies;

	/**
	 * Called when the activity is 
	 * first created.
	 * @param savedInstanceState
	 * If the activity is being re-initialized after 
	 * previously being shut down then this Bundle contains the data it most 
	 * recently supplied in onSaveInstanceState(Bundle). 
	 * Note: Otherwise it is null.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pharmacy_place_order_screen);
		// The local order tables key orders by id, so a new order gets one here, made the way
		// AddNewMedicineActivity makes a new medicine's.
		order.setOrderId((int) System.currentTimeMillis());

		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		datePicker = (Button) findViewById(R.id.datePicker);
		datePicker.setOnClickListener(this);

		spnPharmacyName = (Spinner) findViewById(R.id.spnPharmacyName);
		spnOrderType = (Spinner) findViewById(R.id.spnOrderType);

		txtviewPharmacyName = (TextView) findViewById(R.id.txtviewPharmacyName);
		edtPhoneNoePharmacy = (TextView) findViewById(R.id.edtPhoneNoPharmacy);
		txtPhoneNoPharmacy = (TextView) findViewById(R.id.txtPhoneNoPharmacy);

		pharmacy = Pharmacies.getEditablePharmacy();

		// In this flow the pharmacy was chosen earlier, so the spinner and editable phone field
		// are hidden and static text is shown instead; pharmacy must not be null here.
		if (NavigationFlowManager.getNavigationflowtype() == NAVIGATIONFLOWTYPE.QUICK_ORDER_WHEN_NO_PHARMACY) {
			spnPharmacyName.setVisibility(View.GONE);
			edtPhoneNoePharmacy.setVisibility(View.GONE);
			txtPhoneNoPharmacy.setVisibility(View.VISIBLE);
			txtviewPharmacyName.setVisibility(View.VISIBLE);
			txtviewPharmacyName.setText(pharmacy.getPharmacyName().toString());
			txtPhoneNoPharmacy.setText(pharmacy.getPhoneNo().toString());
		}

		getCalenderCurrentInstance();
		// Starts as day/month/year without padding, e.g. 5/3/2024, the same form the Set button
		// writes.
		datePicker.setText(new StringBuilder().append(vDay).append("/")
				.append(vMonth).append("/").append(vYear));

		Calendar setdate = Calendar.getInstance();
		setdate.set(vYear, vMonth - 1, vDay);

		ArrayAdapter<CharSequence> adapterSession = ArrayAdapter
				.createFromResource(this, R.array.orderType,
						R.layout.spinner_foreground_text);
		adapterSession.setDropDownViewResource(R.layout.spinner_layout);
		spnOrderType.setAdapter(adapterSession);

		spnPharmacyName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View view, int arg2,
					long arg3) {
				// Each spinner row carries its Pharmacy as a tag, set in the adapter's getView,
				// which is why the phone number can be read straight off the view.
				Pharmacy pharmacy = (Pharmacy) view.getTag();
				if (pharmacy != null) {
					edtPhoneNoePharmacy.setText(pharmacy.getPhoneNo()
							.toString());
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		Button btnForward = (Button) findViewById(R.id.btnForward);
		btnForward.setOnClickListener(this);

		TextView txtDateOfOrder = (TextView) findViewById(R.id.txtDateOfOrder);
		txtDateOfOrder.setText(CommonUtility.getCurrentDate());

		// The spinner is filled only after the background load completes, so the pharmacy list is
		// unset until then.
		new PharmacyViewTask().execute();
	}

	/**
	 * Checks whether the selected date differs from the given start date.
	 * @param tripStartDate
	 * Start date in the form yyyy-MM-dd
	 * @return true if the dates are at least one day apart
	 */
	public boolean isDateChanged(String tripStartDate) {

		boolean isValidDifference = false;

		if (tripStartDate == null || tripStartDate.equalsIgnoreCase(""))
			return isValidDifference;

		Calendar startDateCal = Calendar.getInstance(Locale.ENGLISH);

		// The input must hold a four digit year, a month at index 5 to 7 and a day at index 8 to
		// 10, as in yyyy-MM-dd; a shorter string throws before any compare.
		startDateCal.set(Calendar.YEAR,
				Integer.parseInt(tripStartDate.substring(0, 4)));
		startDateCal.set(Calendar.MONTH,
				Integer.parseInt(tripStartDate.substring(5, 7)) - 1);
		startDateCal.set(Calendar.DATE,
				Integer.parseInt(tripStartDate.substring(8, 10)));

		Calendar tripDateCal = Calendar.getInstance(Locale.ENGLISH);
		tripDateCal.set(Calendar.YEAR, vYear);
		tripDateCal.set(Calendar.MONTH, vMonth - 1);
		tripDateCal.set(Calendar.DATE, vDay);

		// Whole days between the two dates, truncated toward zero; both calendars keep the current
		// time of day, so 2024-03-05 against 2024-03-04 gives 1.
		int dateDiff = (int) ((tripDateCal.getTimeInMillis()
				- startDateCal.getTimeInMillis()) / 86400000L);

		if (dateDiff != 0) {
			isValidDifference = true;
		}

		return isValidDifference;
	}

	/**
	 * check if the entered date is valid or not
	 * @param currentDate
	 * To track current calendar
	 * @param setDate
	 * To set the calendar of the date selected
	 */
	public boolean isValidDate(Calendar currentDate, Calendar setDate) {

		boolean isValidDifference = false;

		// Dividing the millisecond gap by 86400000 gives days as a fraction; both calendars keep
		// the current time of day, so today is close to 0.0 and tomorrow close to 1.0.
		double dateDiff = Double.parseDouble(String.valueOf(setDate
				.getTimeInMillis() - currentDate.getTimeInMillis()))
				/ Double.parseDouble(String.valueOf(86400000));

		// Accepts from about half a day back up to just under 366 days ahead, so today itself
		// passes even if a few milliseconds have gone by between the two getInstance calls.
		if (dateDiff > -0.5 && dateDiff < 366.0) {
			isValidDifference = true;
		}

		// The future flag is only set for dates more than two days ahead, so today, tomorrow and
		// the day after keep it false.
		if (dateDiff > 2 && dateDiff < 366.0) {
			isFutureDate = true;
		} else {
			isFutureDate = false;
		}

		return isValidDifference;
	}

	/**
	 * Shows the selected date on the date button
	 */
	private void updateDisplay() {
		String strMonth;
		// Pads month and day to two digits, so 5 March 2024 shows as 03/05/2024 with a trailing
		// space.
		if (vMonth < 10) {
			strMonth = "0" + vMonth;

		} else {
			strMonth = String.valueOf(vMonth);
		}

		String strDay;
		if (vDay < 10) {
			strDay = "0" + vDay;

		} else {
			strDay = String.valueOf(vDay);
		}

		datePicker.setText(new StringBuilder()
				.append(strMonth).append("/").append(strDay).append("/")
				.append(vYear).append(" "));

	}

	/**
	 * Switches to the second tab for a future date,
	 * otherwise enables the first tab
	 */
	private void setTabEnableDisable() {
		if (isFutureDate == true) {
			tabHost.setCurrentTab(1);

		} else {
			// The non future path only re-enables the first tab and its tagged Route button; it
			// needs tabHost to have been set.
			tabHost.getTabWidget().getChildAt(0).setEnabled(true);
			((Button) tabHost.getTabWidget().getChildAt(0)
					.findViewWithTag("Route")).setEnabled(true);

		}

	}

	/**
	 * Handles clicks on the forward button
	 * and on the date button.
	 * 
	 * @param v
	 * The clicked view
	 */
	@Override
	public void onClick(View v) {

		if (v != null && v.getId() == R.id.btnForward) {

			// The delivery date is taken from the button label, so whatever text format is shown
			// there is what the order carries.
			order.setDateOfDelivery(datePicker.getText().toString());
			String orderType = spnOrderType.getSelectedItem().toString();
			// The selected spinner text must match an ORDERTTYPE constant name exactly, otherwise
			// valueOf throws.
			order.setOrderType(Enum.valueOf(ORDERTTYPE.class, orderType));
			// A preselected pharmacy from the quick order flow skips the spinner; otherwise the
			// pick is matched back to the loaded list by id.
			if (this.pharmacy == null) {
				if (pharmacies == null || spnPharmacyName.getSelectedView() == null) {
					return;
				}
				Pharmacy selectedPharmacy = (Pharmacy) spnPharmacyName.getSelectedView().getTag();
			
				if (selectedPharmacy != null) {
					for (int counter = 0; counter < pharmacies.size(); counter++) {
						// values() is turned into an array on every pass, and its order must match
						// the order the adapter used for positions.
						Pharmacy pharmacy = (Pharmacy) pharmacies.values().toArray()[counter];
						if (pharmacy.getPharmacyId() == selectedPharmacy.getPharmacyId()) {
							Pharmacies.setEditablePharmacy(pharmacy);
						}
					}
				} else {
					Pharmacies.setEditablePharmacy(this.pharmacy);
				}
			}

			// Both branches start the same medicine search; they differ only in where the pharmacy
			// id is read, and both need an editable pharmacy to be set.
			if (pharmacies != null && pharmacies.size() != 0) {
				int pharmacyId = Pharmacies.getEditablePharmacy()
						.getPharmacyId();
				order.setPharmacyId(pharmacyId);
				Intent searchMedicineActivityIntent = new Intent(
						getApplicationContext(), SearchMedicineActivity.class);
				searchMedicineActivityIntent.putExtra("SEARCH_CRITERIA",
						MYENUM.SEARCHCRITERIA.FAVRATIES.name());
				searchMedicineActivityIntent.putExtra("PLACEORDER",
						"PLACEORDER");
				startActivity(searchMedicineActivityIntent);

			} else {
				order.setPharmacyId(Pharmacies.getEditablePharmacy().getPharmacyId());
				Intent searchMedicineActivityIntent = new Intent(getApplicationContext(),SearchMedicineActivity.class);
				searchMedicineActivityIntent.putExtra("SEARCH_CRITERIA",MYENUM.SEARCHCRITERIA.FAVRATIES.name());
				searchMedicineActivityIntent.putExtra("PLACEORDER","PLACEORDER");
				startActivity(searchMedicineActivityIntent);
			}
			// The order is published after the next screen has been started, and the same Order
			// object is reused on every forward click.
			Orders.setEditableOrder(order);

		}

		if (v != null && v.getId() == R.id.datePicker) {
			try {
				AlertDialog.Builder dPickerDialog = new AlertDialog.Builder(
						this);
				final DatePicker dtPicker = new DatePicker(this);
				// The picker and Calendar want a zero based month while vMonth is one based, so
				// March (vMonth 3) is passed as 2.
				dtPicker.updateDate(vYear, vMonth - 1, vDay);

				dPickerDialog.setTitle("SELECT_DATE");
				dPickerDialog.setView(dtPicker);

				dtPicker.init(vYear, vMonth - 1, vDay, dateChangedListener);

				dPickerDialog.setPositiveButton("Set",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,	int which) {

								Calendar setDate = Calendar.getInstance();
								setDate.set(dtPicker.getYear(),	dtPicker.getMonth(), dtPicker.getDayOfMonth());

								/*
								 * if it is current day also accepted
								 */
								if (isValidDate(Calendar.getInstance(),setDate)) {
									vYear = dtPicker.getYear();
									// Stored one based again so the text on the button reads like
									// a calendar month.
									vMonth = dtPicker.getMonth() + 1;
									vDay = dtPicker.getDayOfMonth();
									dtPicker.clearFocus();
									updateDisplay();

									if (dialog != null) {
										try {
											dialog.dismiss();
										} catch (Exception e) {
										} catch (Throwable e) {
										}
									}

									// This overwrites the zero padded MM/dd/yyyy text just set by
									// updateDisplay with day/month/year; the last write is the one
									// the order's delivery date reads.
									datePicker.setText(new StringBuilder().append(vDay).append("/").append(vMonth).append("/").append(vYear));

								}

							}
						});

				dPickerDialog.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,	int which) {

								if (dialog != null) {
									try {
										dialog.dismiss();
									} catch (Exception e) {
									} catch (Throwable e) {
									}
								}
							}
						});

				dPickerDialog.show();
			} catch (Exception e) {
			} catch (Throwable e) {
			}

		}

	}

		

	/**
	 * Handles the keypress events of the current screen
	 * @param keyCode
	 * Key's code corresponding to the button pressed
	 * @param event
	 * Contains all information about event occurred
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false after showing the dialog leaves the back key to the dialog choice; Yes
		// clears back to the pharmacy home screen and closes this one.
		super.onKeyDown(keyCode, event);

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Alert!");
			builder.setMessage("If u want to quit your order?");
			builder.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

							Intent intent = new Intent(getApplicationContext(),
									PharmacyHomeActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							finish();

						}

					});
			builder.setNegativeButton("No",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}
					});
			builder.show();

		}
		return false;
	}
	
	/**
	 * Genearte the current calender instance
	 */
	public void getCalenderCurrentInstance()
	{
		// Get current year, month and day
		calendar = Calendar.getInstance();
		// The c fields and the v fields both start at today; months are stored one based, so March
		// is 3.
		cYear = calendar.get(Calendar.YEAR);
		cMonth = calendar.get(Calendar.MONTH) + 1;
		cDay = calendar.get(Calendar.DAY_OF_MONTH);
		vYear = calendar.get(Calendar.YEAR);
		vMonth = calendar.get(Calendar.MONTH) + 1;
		vDay = calendar.get(Calendar.DAY_OF_MONTH);
	}
	
	/**
	 * Async Task that will get the connection
	 * instance and returns with the list of 
	 * persnal pharmacies
	 */
	 class PharmacyViewTask extends AsyncTask<Void, Void, Void> {

			@Override
			protected void onPostExecute(Void flags) {
			 if (pharmacies == null) {
				 return;
			 }
			 adapter = new PharmacyAdapter(PlaceAnOrderActivity.this, pharmacies);
			 spnPharmacyName.setAdapter(adapter);
			}

			@Override
			protected Void doInBackground(Void... params) {
				try {

					PharmacyDL pharmacyDL = new PharmacyDL();
					// On failure pharmacies stays as it was, and onPostExecute builds the
					// adapter from it only if it is set.
					pharmacies = pharmacyDL.getPharmacies(PHARMACYBY.PERSONAL.name());

				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
		}
	/**
	 * This pharmacy adapter class extends 
	 * the BaseAdapter class.
	 */
	public class PharmacyAdapter extends BaseAdapter implements SpinnerAdapter {

		private Context context;
		private Pharmacies list_bsl;

		/**
		 * Constructor
		 */
		public PharmacyAdapter(Activity context, Pharmacies list_bsl) {
			this.context = context;
			this.list_bsl = list_bsl;
		}

		/**
		 * Number of pharmacies in the list
		 */
		@Override
		public int getCount() {
			return list_bsl.size();
		}

		/**
		 * Getting the items 
		 */
		@Override
		public Object getItem(int position) {
			return list_bsl.get(position);
		}

		/**
		 * Getting the item id at perticular postion
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Getting the view of Spiner at perticular postion
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout item = (LinearLayout) ((Activity) context)
					.getLayoutInflater().inflate(R.layout.spin_pharmacy_layout,	null);
			TextView t2 = (TextView) item.findViewById(R.id.field2);

			// Positions index the values of the map in iteration order, not by key.
			Pharmacy pharmacy = (Pharmacy) list_bsl.values().toArray()[position];

			t2.setText(pharmacy.getPharmacyName());
			t2.setTextColor(Color.BLACK);
			item.setTag(pharmacy);
			return item;
		}

	}
	/**
	 * To select the date as per the user choice
	 * checks for validation of date also
	 */
	private DatePicker.OnDateChangedListener dateChangedListener = new DatePicker.OnDateChangedListener() {
		@Override
		public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

			Calendar setDate = Calendar.getInstance();
			// monthOfYear comes from the picker zero based, the same as Calendar.MONTH, so no
			// shift is needed here.
			setDate.set(year, monthOfYear, dayOfMonth);

			if (!isValidDate(Calendar.getInstance(), setDate)) {
				// An out of range pick snaps the picker back to the stored c date; cMonth is one
				// based, hence the minus one.
				view.updateDate(cYear, cMonth - 1, cDay);

			} else {
				// The c fields are reused here to remember the last valid picked date, so after
				// the first change they no longer hold today.
				cYear = year;
				cMonth = monthOfYear + 1;
				cDay = dayOfMonth;
			}
		}
	};
}
