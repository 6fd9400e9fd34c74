/*
 * Android screen for recording and editing the stock details of one medicine on the pharmacy's
 * editable rack: batch, prices, quantity, supplier, invoice and four dates. onCreate narrows the
 * rack to the medicine passed in the intent and starts a list task. The save, delete, list, price
 * and supplier requests each run through a TaskManager stored in mAsyncTaskManager, and
 * onTaskComplete branches on the task's class to reload the list, show a price or supplier popup,
 * or report an error. saveInformation writes the form into either the detail chosen with Update or
 * a new one, and a successful save or delete triggers a fresh list load. The date buttons share
 * one DatePicker listener, with view tags marking which field a picked date belongs to, and the
 * supplier and price popups share the fbuilder dialog.
 */
package com.belvalix.application.pharmacy.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norsarix.taskmanager.BaseTask;
import com.norsarix.taskmanager.OnCompleteListener;
import com.norsarix.taskmanager.TaskManager;
import com.norsarix.taskmanager.TaskStatus;
import com.belvalix.app.getmed.R;
import com.belvalix.app.getmed.common.enums.MYENUM;
import com.belvalix.app.getmed.common.tasks.DeleteProductDetailTask;
import com.belvalix.app.getmed.common.tasks.GetPharmacyTask;
import com.belvalix.app.getmed.common.tasks.GetProductDetailListTask;
import com.belvalix.app.getmed.common.tasks.SaveMedicineAdditionalDetailTask;
import com.belvalix.app.getmed.common.tasks.SearchPriceDetailTask;
import com.belvalix.app.getmed.medicine.businessentity.Medicine;
import com.belvalix.app.getmed.medicine.businessentity.MedicineAdditionalDetail;
import com.belvalix.app.getmed.medicine.businessentity.MedicineAdditionalDetails;
import com.belvalix.app.getmed.medicine.businessentity.Medicines;
import com.belvalix.app.getmed.medicine.businessentity.Price;
import com.belvalix.app.getmed.medicine.businessentity.Prices;
import com.belvalix.app.getmed.medicine.businessentity.SearchObject;
import com.belvalix.app.getmed.service.request.ProductDetailRequest;
import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.common.Currency;
import com.belvalix.application.common.DateUtility;
import com.belvalix.application.common.Validation;
import com.belvalix.application.pharmacy.businessentity.Address;
import com.belvalix.application.pharmacy.businessentity.Pharmacies;
import com.belvalix.application.pharmacy.businessentity.Pharmacy;
import com.belvalix.application.pharmacy.businessentity.Quantity;
import com.belvalix.application.pharmacy.businessentity.Rack;
import com.belvalix.application.pharmacy.businessentity.Structure;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.RequestObject;
import com.belvalix.application.service.redclient.RestClient;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.TreeMap;

/**
 * Acts as its own click listener for the form controls and as the completion listener for every
 * task it starts, so onClick branches on which view fired and onTaskComplete on which task class
 * finished.
 */
public class AddMedicineDetailActivity extends Activity implements OnClickListener, OnItemClickListener, OnCompleteListener {

	ListView listMedicineDetail;
	Button btnAdditionalMedCount;
	Medicine medicine;
	Button btnDOP;
	Button btnDOR;
	Button btnMfgDate;
	Button btnExpirydate;
	EditText edtBatch;
	EditText edtMRP;
	EditText edtCompanyPrice;
	EditText edtQuantity;
	EditText edtInvoiceNo;
	EditText edtSupplierName;
	Button btnSave;
	Date currentDate;
	/**
	 * Chosen dates for purchase, receiving, manufacture and expiry. They hold currentDate until a
	 * date is picked, so saveInformation decides whether a date was really chosen from the button
	 * labels, not from these fields.
	 */
	Date DOP;
	Date DOR;
	Date MfgDate;
	Date expiryDate;
	/**
	 * The pharmacy's editable structure cast to Rack. onCreate replaces its medicines with just
	 * the intent's medicine, which is why saveProductDetail and getPricesFromServer can take
	 * element 0 of its medicines.
	 */
	Rack editableRack;
	AdditionalMedicineAdapter medDetailAdapter;
	int year;
	int month;
	int day;
	static final int DATE_DIALOG_ID = 999;
	/**
	 * One dialog reused for the supplier and price popups; each show replaces its content view,
	 * and picking a row in either popup dismisses it.
	 */
	Dialog fbuilder = null;
	String filter;
	/**
	 * The detail chosen with Update. While it is non-null, saveInformation writes the form into
	 * this object instead of a new one; Add, a passed validation and a confirmed delete set it
	 * back to null.
	 */
	MedicineAdditionalDetail mAdditionalDetail = null;
	LinearLayout llDetails;
	Button btnAddMedicineDetail;

	Hashtable<String, Hashtable<String, Price>> medicinePrice;
	boolean isPriceClicked = false;
	boolean isCompanyPriceClicked = false;
	CheckBox chkFavratiesSuplier;
	CheckBox chkGetFrommServer;
	/**
	 * Result of the last price search, read by showPricesPopUp and by the price adaptors through
	 * values() by position.
	 */
	Prices prices = new Prices();
	/**
	 * Each request method replaces this with a manager bound to the progress view;
	 * onRetainNonConfigurationInstance retains whatever task the latest one holds.
	 */
	TaskManager mAsyncTaskManager;
	/**
	 * Rows shown by medDetailAdapter. onTaskComplete replaces it with each list result, and the
	 * delete confirmation removes entries by detail id before the server call returns.
	 */
	MedicineAdditionalDetails medicineAdditionalDetails;
	/**
	 * Supplier chosen from the favourites popup, with 0 meaning none. saveInformation stores it in
	 * the detail's pharmacy id only while the favourites box is checked.
	 */
	int suplierId = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medicine_additional_detail);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		Calendar calendar = Calendar.getInstance();
		currentDate = calendar.getTime();

		mAsyncTaskManager = new TaskManager(this, this);

		// The rack being edited comes from the static editable pharmacy and is given that
		// pharmacy's id, so later requests built from editableRack carry it.
		editableRack = (Rack) Pharmacies.getEditablePharmacy().getEditableStructure();
		editableRack.setPharmacyId(Pharmacies.getEditablePharmacy().getPharmacyId());

		// get the listview
		listMedicineDetail = (ListView) findViewById(R.id.listMedicineDetail);

		btnAdditionalMedCount = (Button) findViewById(R.id.btnAdditionalMedCount);
		medicine = (Medicine) getIntent().getSerializableExtra("MEDICINE");
		TextView txtName = (TextView) findViewById(R.id.txtName);
		txtName.setText(medicine.getName());
		TextView txtForm = (TextView) findViewById(R.id.txtForm);
		txtForm.setText(medicine.getForm().getForm());
		fbuilder = new Dialog(this);

		btnDOP = (Button) findViewById(R.id.btnDOP);
		btnDOR = (Button) findViewById(R.id.btnDOR);
		btnMfgDate = (Button) findViewById(R.id.btnMfgDate);
		btnExpirydate = (Button) findViewById(R.id.btnExpirydate);
		edtInvoiceNo = (EditText) findViewById(R.id.edtInvoiceNo);
		edtBatch = (EditText) findViewById(R.id.edtBatch);
		edtMRP = (EditText) findViewById(R.id.edtMRP);
		edtCompanyPrice = (EditText) findViewById(R.id.edtCompanyPrice);
		edtQuantity = (EditText) findViewById(R.id.edtQuantity);
		edtSupplierName = (EditText) findViewById(R.id.edtSupplierName);
		btnSave = (Button) findViewById(R.id.btnSave);
		btnAddMedicineDetail = (Button) findViewById(R.id.btnAddMedicineDetail);
		llDetails = (LinearLayout) findViewById(R.id.llDetails);
		Button btnCancel = (Button) findViewById(R.id.btnCancel);

		ImageButton btnDOPClear = (ImageButton) findViewById(R.id.btnDOPClear);
		ImageButton btnDORClear = (ImageButton) findViewById(R.id.btnDORClear);
		ImageButton btnMfgDateClear = (ImageButton) findViewById(R.id.btnMfgDateClear);
		ImageButton btnExpirydateClear = (ImageButton) findViewById(R.id.btnExpirydateClear);

		btnDOPClear.setOnClickListener(this);
		btnDORClear.setOnClickListener(this);
		btnMfgDateClear.setOnClickListener(this);
		btnExpirydateClear.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

		btnDOP.setOnClickListener(this);
		btnDOR.setOnClickListener(this);
		btnMfgDate.setOnClickListener(this);
		btnExpirydate.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		btnAddMedicineDetail.setOnClickListener(this);

		// All four dates start at today and every date button's tag starts false. The tags must
		// hold Booleans, because onCreateDialog and the date listener cast them without a null
		// check.
		DOP = currentDate;
		DOR = currentDate;
		MfgDate = currentDate;
		expiryDate = currentDate;
		btnDOP.setTag(false);
		btnDOR.setTag(false);
		btnMfgDate.setTag(false);
		btnExpirydate.setTag(false);
		llDetails.setTag(false);
		chkFavratiesSuplier = (CheckBox) findViewById(R.id.chkFavraties);
		chkFavratiesSuplier.setOnClickListener(this);
		chkGetFrommServer = (CheckBox) findViewById(R.id.chkGetFrommServer);
		chkGetFrommServer.setOnClickListener(this);
		// The add button stays disabled until the first task finishes, since onTaskComplete is
		// what enables it.
		btnAddMedicineDetail.setEnabled(false);

		medicineAdditionalDetails = new MedicineAdditionalDetails();

		// The rack's medicine map is replaced with one holding only this medicine, so the list
		// request is built from a rack with this medicine alone.
		if (medicine != null) {
			Medicines medicines = new Medicines();
			medicines.put(medicine.getId(), medicine);
			editableRack.setMedicines(medicines);
		}
		getProductDetailsList(editableRack);

		// The adapter reads medicineAdditionalDetails, created above, so it shows an empty list
		// until the list task completes and onTaskComplete calls notifyDataSetChanged.
		medDetailAdapter = new AdditionalMedicineAdapter(this);
		listMedicineDetail.setAdapter(medDetailAdapter);

		Button btnCurrency = (Button) findViewById(R.id.btnCurrency);
		Currency currency = Pharmacies.getEditablePharmacy().getCurrency();
		// Shows "Name (Symbol)" when the pharmacy currency has a non-empty symbol, otherwise the
		// name alone; with no currency the button keeps its layout text.
		if (currency != null) {
			if (currency.getSymbol() != null && currency.getSymbol().length() > 0)
				btnCurrency.setText(currency.getName() + " (" + currency.getSymbol() + ")");
			else
				btnCurrency.setText(currency.getName());
		}

		// A task retained across rotation is reattached once the screen is built.
		new TaskManager(this, this).handleRetainedTask(getLastNonConfigurationInstance());
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onClick(View view) {

		// The checks are separate ifs, one per control id, so only the block for the clicked view
		// runs. A clear button restores the placeholder label, which saveInformation reads as "no
		// date", and resets the stored date to today.
		if (view.getId() == R.id.btnDOPClear) {
			btnDOP.setText(this.getResources().getString(R.string.DOP));
			DOP = currentDate;
		}

		if (view.getId() == R.id.btnDORClear) {
			btnDOR.setText(this.getResources().getString(R.string.DOR));
			DOR = currentDate;
		}

		if (view.getId() == R.id.btnMfgDateClear) {
			btnMfgDate.setText(this.getResources().getString(R.string.Mfg_Date));
			MfgDate = currentDate;
		}

		if (view.getId() == R.id.btnExpirydateClear) {
			btnExpirydate.setText(this.getResources().getString(R.string.Expiry_Date));
			expiryDate = currentDate;
		}

		// Each date button marks itself as the target by setting its own tag true and the other
		// three false, then asks for its dialog id; 111, 222, 333 and 444 map to purchase,
		// receiving, manufacture and expiry in onCreateDialog.
		if (view.getId() == R.id.btnDOP) {
			btnDOR.setTag(false);
			btnMfgDate.setTag(false);
			btnExpirydate.setTag(false);
			btnDOP.setTag(true);
			showDialog(111);
		}

		if (view.getId() == R.id.btnDOR) {
			btnDOP.setTag(false);
			btnMfgDate.setTag(false);
			btnExpirydate.setTag(false);
			btnDOR.setTag(true);
			showDialog(222);
		}

		if (view.getId() == R.id.btnMfgDate) {
			btnDOP.setTag(false);
			btnDOR.setTag(false);
			btnExpirydate.setTag(false);
			btnMfgDate.setTag(true);
			showDialog(333);
		}

		if (view.getId() == R.id.btnExpirydate) {
			btnDOP.setTag(false);
			btnDOR.setTag(false);
			btnMfgDate.setTag(false);
			btnExpirydate.setTag(true);
			showDialog(444);
		}

		if (view.getId() == R.id.btnSave) {
			// saveInformation writes the form into the detail, the medicine and the rack before
			// validation runs. A failed validation therefore returns with those changes made and
			// mAdditionalDetail still set, so the user can correct the form and save the same
			// detail.
			MedicineAdditionalDetail mDetail = saveInformation();
			TreeMap<Integer, String> errList = Validation.validateMedicineDetail(mDetail);
			if (errList.size() > 0) {
				showErrorMsgrPopup(errList);
				return;
			}
			// Once the form is valid, the edit target and supplier id are cleared so the next form
			// starts fresh. Save stays disabled until the task ends: a failure or exception
			// re-enables it, and a successful save triggers a list reload.
			mAdditionalDetail = null;
			suplierId = 0;
			saveProductDetail(mDetail);
			btnSave.setEnabled(false);
		}

		// Cancel only hides the form; the fields keep their values until Add calls
		// resetFieldValues.
		if (view.getId() == R.id.btnCancel) {
			llDetails.setVisibility(View.GONE);
			btnAddMedicineDetail.setVisibility(View.VISIBLE);
		}

		// Checking the box does not leave it checked: it is unchecked at once and the price search
		// starts, and PriceAdaptor checks it again only when the user picks a price. Unchecking
		// clears both price fields and unlocks them for typing.
		if (view.getId() == R.id.chkGetFrommServer) {
			if (chkGetFrommServer.isChecked()) {
				chkGetFrommServer.setChecked(false);
				getPricesFromServer();
			} else {
				edtMRP.setText("");
				edtMRP.setEnabled(true);
				edtCompanyPrice.setText("");
				edtCompanyPrice.setEnabled(true);
			}
		}

		// The favourites box works the same way: PharmacyAdaptor checks it again when a supplier
		// is picked, and unchecking clears the supplier name, unlocks it and drops the supplier
		// id.
		if (view.getId() == R.id.chkFavraties) {
			if (chkFavratiesSuplier.isChecked()) {
				chkFavratiesSuplier.setChecked(false);
				getSuplierFromServer();
			} else {
				edtSupplierName.setText("");
				edtSupplierName.setEnabled(true);
				suplierId = 0;
			}
		}

		// Add opens an empty form for a new detail: fields and dates are reset, the edit target is
		// dropped and Save is enabled again.
		if (view.getId() == R.id.btnAddMedicineDetail) {
			btnSave.setEnabled(true);
			resetFieldValues();
			mAdditionalDetail = null;
			llDetails.setVisibility(View.VISIBLE);
			btnAddMedicineDetail.setVisibility(View.GONE);
		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Returns a picker only if the matching button's tag is true; otherwise it breaks out and
		// returns null. Month and day come from the Date getters, whose month is zero-based like
		// DatePickerDialog's, while the year comes from Calendar because Date.getYear counts from
		// 1900.
		switch (id) {

			case 111:
				if ((Boolean) btnDOP.getTag()) {
					btnDOR.setTag(false);
					btnMfgDate.setTag(false);
					btnExpirydate.setTag(false);
					Calendar cal = Calendar.getInstance();
					cal.setTime(DOP);
					int year = cal.get(Calendar.YEAR);
					return new DatePickerDialog(this, datePickerListener, year, DOP.getMonth(), DOP.getDate());
				}
				break;
			case 222:
				if ((Boolean) btnDOR.getTag()) {
					btnDOP.setTag(false);
					btnMfgDate.setTag(false);
					btnExpirydate.setTag(false);
					Calendar cal = Calendar.getInstance();
					cal.setTime(DOR);
					int year = cal.get(Calendar.YEAR);
					return new DatePickerDialog(this, datePickerListener, year, DOR.getMonth(), DOR.getDate());
				}
				break;
			case 333:
				if ((Boolean) btnMfgDate.getTag()) {
					btnDOP.setTag(false);
					btnDOR.setTag(false);
					btnExpirydate.setTag(false);
					Calendar cal = Calendar.getInstance();
					cal.setTime(MfgDate);
					int year = cal.get(Calendar.YEAR);
					return new DatePickerDialog(this, datePickerListener, year, MfgDate.getMonth(), MfgDate.getDate());
				}
				break;
			case 444:
				if ((Boolean) btnExpirydate.getTag()) {
					btnDOP.setTag(false);
					btnDOR.setTag(false);
					btnMfgDate.setTag(false);
					Calendar cal = Calendar.getInstance();
					cal.setTime(expiryDate);
					int year = cal.get(Calendar.YEAR);
					return new DatePickerDialog(this, datePickerListener, year, expiryDate.getMonth(), expiryDate.getDate());
				}
				break;
			default:
				break;
		}
		return null;
	}

	/**
	 * Only the button whose tag is true receives the picked date. The tags are set in onClick and
	 * the others cleared in onClick and onCreateDialog, so one pick updates exactly one field.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
		// when dialog box is closed, below method will be called.
		@Override
		@SuppressLint("SimpleDateFormat")
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
			// getDate keeps the current time of day, so the stored date is the picked day at the
			// moment of picking. The label uses the same MMM-dd-yyyy pattern as getCurrentDate.
			// Each tag is cleared after use, so a later pick cannot reach a field that was not
			// chosen again.
			Date newDate = getDate(selectedYear, selectedMonth, selectedDay);

			SimpleDateFormat sdf = new SimpleDateFormat("MMM-dd-yyyy");
			String selectedDate = sdf.format(newDate);

			if ((Boolean) btnDOP.getTag()) {
				btnDOP.setTag(false);
				btnDOP.setText(selectedDate);
				DOP = newDate;
			}
			if ((Boolean) btnDOR.getTag()) {
				btnDOR.setTag(false);
				btnDOR.setText(selectedDate);
				DOR = newDate;
			}
			if ((Boolean) btnMfgDate.getTag()) {
				btnMfgDate.setTag(false);
				btnMfgDate.setText(selectedDate);
				MfgDate = newDate;
			}
			if ((Boolean) btnExpirydate.getTag()) {
				btnExpirydate.setTag(false);
				btnExpirydate.setText(selectedDate);
				expiryDate = newDate;
			}
		}
	};

	/**
	 * Lists the loaded details. getCount and getView read medicineAdditionalDetails directly, so
	 * calling notifyDataSetChanged after that collection is replaced is enough to refresh the
	 * list.
	 */
	public class AdditionalMedicineAdapter extends BaseAdapter implements OnClickListener {

		private LayoutInflater mInflater;

		public AdditionalMedicineAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row view is reused, but its holder is rebuilt with findViewById on every
			// call.
			ViewHolder holder = new ViewHolder();
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.additional_medicine_list, null);
			}
			holder.txtExpiryMsg = (TextView) convertView.findViewById(R.id.txtExpiryMsg);
			holder.txtMfgDate = (TextView) convertView.findViewById(R.id.txtMfgDate);
			holder.txtdateOfPurchaseMedicine = (TextView) convertView.findViewById(R.id.txtdateOfPurchaseMedicine);
			holder.txtBatch = (TextView) convertView.findViewById(R.id.txtBatch);
			holder.txtQuantity = (TextView) convertView.findViewById(R.id.txtQuantity);
			holder.txtDateOfReceiving = (TextView) convertView.findViewById(R.id.txtDateOfReceiving);
			holder.txtMrp = (TextView) convertView.findViewById(R.id.txtMrp);
			holder.txtCompanyPrice = (TextView) convertView.findViewById(R.id.txtCompanyPrice);
			holder.txtDistributor = (TextView) convertView.findViewById(R.id.txtDistributor);
			holder.txtdateOfExp = (TextView) convertView.findViewById(R.id.txtdateOfExp);
			holder.btnUpdate = (Button) convertView.findViewById(R.id.btnUpdate);
			holder.btnDelete = (Button) convertView.findViewById(R.id.btnDelete);

			holder.txtExpiryMsg.setVisibility(View.GONE);
			// Row positions index the values of the details collection in its iteration order, the
			// same collection whose size getCount returns.
			MedicineAdditionalDetail mapAdditionalDetail = (MedicineAdditionalDetail) medicineAdditionalDetails.values().toArray()[position];

			// Empty strings, and for most fields null, render as the not_define text. Stored dates
			// are millisecond strings that DateUtility turns into text.
			if (mapAdditionalDetail.getMfgDate().equalsIgnoreCase("")) {
				holder.txtMfgDate.setText(R.string.not_define);
			} else {
				holder.txtMfgDate.setText(DateUtility.getDateFromMilliseconds(mapAdditionalDetail.getMfgDate()));
			}

			if (mapAdditionalDetail.getExpiryDate().equalsIgnoreCase("")) {
				holder.txtdateOfExp.setText(R.string.not_define);
			} else {
				// A past expiry date turns the date red and shows the expiry message. txtExpiryMsg
				// is hidden above first because a recycled row may still show it.
				if (checkExpiryDateMilliseconds(mapAdditionalDetail.getExpiryDate())) {
					holder.txtdateOfExp.setTextColor(Color.RED);
					holder.txtExpiryMsg.setVisibility(View.VISIBLE);
				} else {
					holder.txtdateOfExp.setTextColor(Color.BLACK);
				}
				holder.txtdateOfExp.setText(DateUtility.getDateFromMilliseconds(mapAdditionalDetail.getExpiryDate()));
			}

			if (mapAdditionalDetail.getBatch_lot() != null) {
				if (mapAdditionalDetail.getBatch_lot().equalsIgnoreCase("")) {
					holder.txtBatch.setText(R.string.not_define);
				} else {
					holder.txtBatch.setText(mapAdditionalDetail.getBatch_lot());
				}
			} else {
				holder.txtBatch.setText(R.string.not_define);
			}

			// A quantity count of 0 is shown as not_define, the same as a missing quantity.
			if (mapAdditionalDetail.getQuantity() != null) {
				if (mapAdditionalDetail.getQuantity().getCount() == 0) {
					holder.txtQuantity.setText(R.string.not_define);
				} else {
					holder.txtQuantity.setText(String.valueOf(mapAdditionalDetail.getQuantity().getCount()));
				}
			} else {
				holder.txtQuantity.setText(R.string.not_define);
			}

			if (mapAdditionalDetail.getPrice() != null && mapAdditionalDetail.getPrice().getCompanyPrice() != null) {
				if (mapAdditionalDetail.getPrice().getCompanyPrice().equalsIgnoreCase("")) {
					holder.txtCompanyPrice.setText(R.string.not_define);
				} else {
					holder.txtCompanyPrice.setText(mapAdditionalDetail.getPrice().getCompanyPrice());
				}
			} else {
				holder.txtCompanyPrice.setText(R.string.not_define);
			}

			if (mapAdditionalDetail.getSupplierName() != null) {
				if (mapAdditionalDetail.getSupplierName().equalsIgnoreCase("")) {
					holder.txtDistributor.setText(R.string.not_define);
				} else {
					holder.txtDistributor.setText(mapAdditionalDetail.getSupplierName());
				}
			} else {
				holder.txtDistributor.setText(R.string.not_define);
			}

			if (mapAdditionalDetail.getPrice() != null && mapAdditionalDetail.getPrice().getMrp() != null) {
				if (mapAdditionalDetail.getPrice().getMrp().equalsIgnoreCase("")) {
					holder.txtMrp.setText(R.string.not_define);
				} else {
					holder.txtMrp.setText(mapAdditionalDetail.getPrice().getMrp());
				}
			} else {
				holder.txtMrp.setText(R.string.not_define);
			}

			if (mapAdditionalDetail.getReceivingDate() != null) {
				if (mapAdditionalDetail.getReceivingDate().equalsIgnoreCase("")) {
					holder.txtDateOfReceiving.setText(R.string.not_define);
				} else {
					String DOr = mapAdditionalDetail.getReceivingDate();
					holder.txtDateOfReceiving.setText(DateUtility.getDateFromMilliseconds(DOr));
				}
			}else{
				holder.txtDateOfReceiving.setText(R.string.not_define);
			}

			if (mapAdditionalDetail.getPuchageDate() != null) {
				if (mapAdditionalDetail.getPuchageDate().equalsIgnoreCase("")) {
					holder.txtdateOfPurchaseMedicine.setText(R.string.not_define);
				} else {
					holder.txtdateOfPurchaseMedicine.setText(DateUtility.getDateFromMilliseconds(mapAdditionalDetail.getPuchageDate()));
				}
			} else {
				holder.txtdateOfPurchaseMedicine.setText(R.string.not_define);
			}

			/***** Click listeners for Update and Deleted button****/
			holder.btnUpdate.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					btnSave.setEnabled(true);
					llDetails.setVisibility(View.VISIBLE);
					btnAddMedicineDetail.setVisibility(View.GONE);
					MedicineAdditionalDetail medicineAdditionalDetail = (MedicineAdditionalDetail) v.getTag();
					mAdditionalDetail = null;
					mAdditionalDetail = medicineAdditionalDetail;
					fillUpdateValues(medicineAdditionalDetail);
				}
			});
			holder.btnDelete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(final View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(AddMedicineDetailActivity.this);
					builder.setTitle("Delete");
					builder.setMessage("Do You want to delete this Medicine detail?");
					builder.setIcon(android.R.drawable.ic_dialog_alert);
					// On Yes the detail is removed from the local list and the medicine, recorded
					// as deleted on the medicine, and the medicine is put back on the rack before
					// the delete task is sent. The list is reloaded from the server only when that
					// task succeeds.
					builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							MedicineAdditionalDetail medicineAdditionalDetail = (MedicineAdditionalDetail) v.getTag();
							medicineAdditionalDetails.remove(medicineAdditionalDetail.getMedicineDetailId());
							medicine.removeMedicineAdditionalDetail(medicineAdditionalDetail);
							medicine.setDeletedMedicineDetail(medicineAdditionalDetail);
							Pharmacy pharmacy = Pharmacies.getEditablePharmacy();
							Structure structure = pharmacy.getEditableStructure();
							Rack rack = (Rack) structure;
							if (medicine != null) {
								rack.setNewMedicine(medicine);
								rack.addSavedMedicine(medicine);
							}
							deleteProductDetail(medicineAdditionalDetail);
							Pharmacies.getEditablePharmacy().setEditableStructure(rack);
							mAdditionalDetail = null;
						}
					});
					builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					AlertDialog dialog = builder.create();
					dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation_up_down;
					dialog.show();
				}
			});
			convertView.setOnClickListener(this);
			// Tags are set again on every bind, so a recycled row's buttons act on the detail now
			// shown.
			holder.btnUpdate.setTag(mapAdditionalDetail);
			holder.btnDelete.setTag(mapAdditionalDetail);
			convertView.setTag(mapAdditionalDetail);
			return convertView;
		}

		@Override
		public int getCount() {
			return medicineAdditionalDetails.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId return the position itself; the row listeners read their
			// details from the view tags instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public void onClick(View view) {
		}

		class ViewHolder {
			TextView txtMfgDate;
			TextView txtdateOfPurchaseMedicine;
			TextView txtBatch;
			TextView txtQuantity;
			TextView txtDateOfReceiving;
			TextView txtMrp;
			TextView txtCompanyPrice;
			TextView txtDistributor;
			TextView txtdateOfExp;
			Button btnUpdate;
			Button btnDelete;
			TextView txtExpiryMsg;
		}
	}

	/**
	 * Builds the detail from the form. If Update was pressed, the existing detail object is filled
	 * in place; otherwise a new one is made. mAdditionalDetail is consumed in onClick once
	 * validation passes, so a later save without choosing Update again creates a new detail.
	 */
	private MedicineAdditionalDetail saveInformation() {
		MedicineAdditionalDetail medicineAdditionalDetail = new MedicineAdditionalDetail();
		if (mAdditionalDetail != null) {
			medicineAdditionalDetail = mAdditionalDetail;
		}
		// The pharmacy id set here is overwritten below by the supplier id or by 0, so the saved
		// value depends only on the favourites box.
		medicineAdditionalDetail.setPharmacyId(Pharmacies.getEditablePharmacy().getPharmacyId());
		medicineAdditionalDetail.setName(medicine.getName());
		medicineAdditionalDetail.setBatch_lot(edtBatch.getText().toString());
		Price price = new Price();
		price.setCompanyPrice(edtCompanyPrice.getText().toString());
		price.setMrp(edtMRP.getText().toString());
		price.setCurrency(Pharmacies.getEditablePharmacy().getCurrency());
		medicineAdditionalDetail.setPrice(price);
		medicineAdditionalDetail.setInvoiceNo(edtInvoiceNo.getText().toString());

		// A date button still showing its placeholder label counts as unset. Manufacture and
		// expiry dates are then saved as null, while purchase and receiving dates are left as they
		// were, which for an updated detail keeps their earlier values. Dates are stored as
		// String.valueOf of epoch milliseconds.
		if (btnMfgDate.getText().equals(this.getResources().getString(R.string.Mfg_Date))) {
			medicineAdditionalDetail.setMfgDate(null);
		} else {
			medicineAdditionalDetail.setMfgDate(String.valueOf(MfgDate.getTime()));
		}
		if (btnExpirydate.getText().equals(this.getResources().getString(R.string.Expiry_Date))) {
			medicineAdditionalDetail.setExpiryDate(null);
		} else {
			medicineAdditionalDetail.setExpiryDate(String.valueOf(expiryDate.getTime()));
		}
		if (!btnDOP.getText().equals(this.getResources().getString(R.string.DOP))) {
			medicineAdditionalDetail.setPuchageDate(String.valueOf(DOP.getTime()));
		}
		if (!btnDOR.getText().equals(this.getResources().getString(R.string.DOR))) {
			medicineAdditionalDetail.setReceivingDate(String.valueOf(DOR.getTime()));
		}

		// Quantity is set only when the text is non-empty; Integer.valueOf throws
		// NumberFormatException for text that is not a whole number.
		if (edtQuantity.getText().toString().length() > 0) {
			Quantity quantity = new Quantity();
			quantity.setCount(Integer.valueOf(edtQuantity.getText().toString()));
			medicineAdditionalDetail.setQuantity(quantity);
		}
		medicineAdditionalDetail.setForRack(editableRack.getId());
		medicineAdditionalDetail.setSupplierName(edtSupplierName.getText().toString());
		// The supplier id is used only while the favourites box is checked, and it is cleared
		// once validation passes; a name typed by hand is saved with id 0. fillUpdateValues relies
		// on this when it treats an id above 0 as a favourite supplier.
		if (chkFavratiesSuplier.isChecked()) {
			medicineAdditionalDetail.setPharmacyId(suplierId);
		} else {
			medicineAdditionalDetail.setPharmacyId(0);
		}
		medicineAdditionalDetail.setMedicineId(medicine.getId());
		// The detail is also handed to the medicine, and the medicine is set as the rack's new
		// medicine on the editable pharmacy, before validation in onClick decides whether to send
		// it.
		medicine.setMedicineAdditionalDetail(medicineAdditionalDetail);
		Pharmacy pharmacy = Pharmacies.getEditablePharmacy();
		Structure structure = pharmacy.getEditableStructure();
		Rack rack = (Rack) structure;
		if (medicine != null) {
			rack.setNewMedicine(medicine);
		}
		Pharmacies.getEditablePharmacy().setEditableStructure(rack);

		return medicineAdditionalDetail;
	}

	/**
	 * Parses an epoch-millisecond string, the format saveInformation writes; Long.valueOf throws
	 * NumberFormatException for a non-numeric string.
	 */
	public Date getDateMilliseconds(final String milliseconds) {
		Date resultdate = new Date(Long.valueOf(milliseconds));
		return resultdate;
	}

	/**
	 * Compares the stored expiry millis with the date DateUtility.getFromDate builds from today's
	 * year, month and day; Date.getYear counts from 1900, hence the 1900 added back. A value below
	 * that date returns true, and getView then marks the row as expired.
	 */
	public boolean checkExpiryDateMilliseconds(final String milliseconds) {
		Calendar calendar = Calendar.getInstance();
		Date resultdate = calendar.getTime();
		Date date = DateUtility.getFromDate(resultdate.getYear() + 1900, resultdate.getMonth(), resultdate.getDate());
		return (Long.valueOf(milliseconds) < date.getTime());
	}

	/**
	 * Calendar.set changes only year, month and day, so hours, minutes, seconds and milliseconds
	 * stay those of now. The month is zero-based, as the date picker supplies it.
	 */
	public Date getDate(final int year, final int month, final int date) {
		Calendar cal = Calendar.getInstance();
		cal.set(year, month, date);
		Date resultdate = cal.getTime();
		return resultdate;
	}

	/**
	 * Show Current date
	 */
	@SuppressLint("SimpleDateFormat")
	public String getCurrentDate() {
		// Also stores today's year, zero-based month and day in the year, month and day fields as
		// a side effect.
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		Date resultdate = calendar.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("MMM-dd-yyyy");
		String date = sdf.format(resultdate);
		return date;
	}

	/**
	 * Shows the supplier list in fbuilder, or a toast and an unlocked supplier field when none
	 * came back. The box is unchecked in both cases, and PharmacyAdaptor checks it again only on a
	 * pick.
	 */
	public void showSuplierPopup(Pharmacies pharmacies) {
		if (pharmacies != null && pharmacies.size() > 0) {
			View popupView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.favraties_pharmacy_popup, null);
			ListView lstFavratiesPharmacy = (ListView) popupView.findViewById(R.id.lstFavratiesPharmacy);
			lstFavratiesPharmacy.setAdapter(new PharmacyAdaptor(this, pharmacies));
			fbuilder.setContentView(popupView);
			fbuilder.setTitle("Favorites Pharmacies");
			fbuilder.show();
			chkFavratiesSuplier.setChecked(false);
		} else {
			Toast.makeText(this, "No favorites Pharmacy", Toast.LENGTH_SHORT).show();
			chkFavratiesSuplier.setChecked(false);
			edtSupplierName.setEnabled(true);
		}
	}

	public String sendRequest(String medicineIds) {
		String medicinePricingDetailXML = null;
		try {
			if (CommonUtility.isInternetOn()) {
				RequestObject requestObject = new RequestObject();
				RestClient restClient = new RestClient(requestObject);
				medicinePricingDetailXML = "";
				restClient.GetRequestJson();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return medicinePricingDetailXML;
	}

	/**
	 * With no prices, the price fields are unlocked and the box unchecked, matching the state
	 * before the search.
	 */
	public void showPricesPopUp() {
		if (prices != null && prices.size() > 0) {
			View popupView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.load_price_popup, null);
			ListView lstPrice = (ListView) popupView.findViewById(R.id.lstPrice);
			lstPrice.setAdapter(new PriceAdaptor(this));
			fbuilder.setContentView(popupView);
			fbuilder.setTitle("Prices");
			fbuilder.show();
		} else {
			edtCompanyPrice.setEnabled(true);
			edtMRP.setEnabled(true);
			chkGetFrommServer.setChecked(false);
			Toast.makeText(this, "No prices found!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Lists company prices with their currency names through CountryPriceAdaptor, in the same
	 * shared dialog.
	 */
	public void MakeCompanyPopUpForPrices() {
		if (prices != null && prices.size() > 0) {
			View popupView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.load_price_popup, null);
			ListView lstPrice = (ListView) popupView.findViewById(R.id.lstPrice);
			lstPrice.setAdapter(new CountryPriceAdaptor(this));
			fbuilder.setContentView(popupView);
			fbuilder.setTitle("Company Prices");
			fbuilder.show();
		} else {
			edtCompanyPrice.setEnabled(true);
			Toast.makeText(this, "No prices", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Rows index pharmacies.values() by position, and each row's background depends on its place.
	 * A single row is rounded; otherwise the first row is top, the last is bottom and the rest are
	 * inner, so three suppliers give top, inner, bottom.
	 */
	private class PharmacyAdaptor extends BaseAdapter implements OnClickListener {
		Pharmacies pharmacies;
		private LayoutInflater mInflater;

		public PharmacyAdaptor(Context context, Pharmacies pharmacies) {
			mInflater = LayoutInflater.from(context);
			this.pharmacies = pharmacies;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view = mInflater.inflate(R.layout.pharmacy_list_item_popup, null);
			Pharmacy pharmacy = (Pharmacy) pharmacies.values().toArray()[position];

			TextView textPharmacyName = (TextView) view.findViewById(R.id.textPharmacyName);
			TextView txtAddress = (TextView) view.findViewById(R.id.txtAddress);
			TextView txtPhone = (TextView) view.findViewById(R.id.txtPhone);

			if (pharmacy != null) {
				textPharmacyName.setText(pharmacy.getPharmacyName());
				txtPhone.setText(pharmacy.getPhoneNo());
				txtAddress.setText(getFullAddress(pharmacy.getAddress()));
			}

			if (position == 0) {
				if (pharmacies.size() == 1)
					view.setBackgroundResource(R.drawable.list_selector_rounded);
				else
					view.setBackgroundResource(R.drawable.list_selector_top);

			} else {
				if (position == pharmacies.size() - 1)
					view.setBackgroundResource(R.drawable.list_selector_bottom);
				else
					view.setBackgroundResource(R.drawable.list_selecter_inner_rows);
			}
			view.setOnClickListener(this);
			view.setTag(pharmacy);
			return view;
		}

		@Override
		public Object getItem(int position) {
			return pharmacies.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getCount() {
			return pharmacies.size();
		}

		/**
		 * Picking a supplier fills and locks the name field, keeps its id for saveInformation and
		 * checks the favourites box again, which marks the chosen state.
		 */
		@Override
		public void onClick(View view) {
			fbuilder.dismiss();
			Pharmacy pharmacy = (Pharmacy) view.getTag();
			edtSupplierName.setText(pharmacy.getPharmacyName());
			suplierId = pharmacy.getPharmacyId();
			edtSupplierName.setEnabled(false);
			chkFavratiesSuplier.setChecked(true);
		}
	}

	private class CountryPriceAdaptor extends BaseAdapter implements OnClickListener {
		private LayoutInflater mInflater;

		public CountryPriceAdaptor(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = new ViewHolder();
			View view = mInflater.inflate(R.layout.price_list_item_popup, null);
			Price price = (Price) prices.values().toArray()[position];

			holder.textMrp = (TextView) view.findViewById(R.id.textMrp);
			holder.textCurrency = (TextView) view.findViewById(R.id.textCurrency);
			if (price != null) {
				holder.textMrp.setText(price.getCompanyPrice());
				holder.textCurrency.setText(price.getCurrency().getName());
			}

			if (position == 0) {
				if (prices.size() == 1)
					view.setBackgroundResource(R.drawable.list_selector_rounded);
				else
					view.setBackgroundResource(R.drawable.list_selector_top);

			} else {
				if (position == prices.size() - 1)
					view.setBackgroundResource(R.drawable.list_selector_bottom);
				else
					view.setBackgroundResource(R.drawable.list_selecter_inner_rows);
			}
			view.setOnClickListener(this);
			view.setTag(price);
			return view;
		}

		@Override
		public Object getItem(int position) {
			return prices.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getCount() {
			return prices.size();
		}

		@Override
		public void onClick(View v) {
			fbuilder.dismiss();
			Price price = (Price) v.getTag();
			// The company price field receives the price and the currency name joined by a space;
			// a price of 10 in a currency named X becomes "10 X".
			edtCompanyPrice.setText(price.getCompanyPrice() + " " + price.getCurrency().getName());
		}

		class ViewHolder {
			TextView textMrp;
			TextView textCurrency;
		}

	}

	/**
	 * Lists each price's MRP and company price next to the pharmacy's currency symbol, not the
	 * currency stored on the price.
	 */
	private class PriceAdaptor extends BaseAdapter implements OnClickListener {
		private LayoutInflater mInflater;

		public PriceAdaptor(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view = mInflater.inflate(R.layout.price_list_item_popup, null);
			Price price = (Price) prices.values().toArray()[position];

			TextView textMrp = (TextView) view.findViewById(R.id.textMrp);
			TextView textCompanyPrice = (TextView) view.findViewById(R.id.textCompanyPrice);
			TextView textCurrency = (TextView) view.findViewById(R.id.textCurrency);

			if (price != null) {
				textMrp.setText(price.getMrp());
				textCompanyPrice.setText(price.getCompanyPrice());
				Currency pharmacyCurrency = Pharmacies.getEditablePharmacy().getCurrency();
				if (pharmacyCurrency != null)
					textCurrency.setText(pharmacyCurrency.getSymbol());
			}

			if (position == 0) {
				if (prices.size() == 1)
					view.setBackgroundResource(R.drawable.list_selector_rounded);
				else
					view.setBackgroundResource(R.drawable.list_selector_top);

			} else {
				if (position == prices.size() - 1)
					view.setBackgroundResource(R.drawable.list_selector_bottom);
				else
					view.setBackgroundResource(R.drawable.list_selecter_inner_rows);
			}
			view.setOnClickListener(this);
			view.setTag(price);
			return view;
		}

		@Override
		public Object getItem(int position) {
			return prices.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getCount() {
			return prices.size();
		}

		@Override
		public void onClick(View v) {
			fbuilder.dismiss();
			Price price = (Price) v.getTag();
			// Only non-empty values are copied, and each copied field is locked so the server
			// value is saved as it is; an empty value leaves its field editable.
			if (price.getMrp() != null && price.getMrp().length() > 0) {
				edtMRP.setText(price.getMrp());
				edtMRP.setEnabled(false);
			}
			if (price.getCompanyPrice() != null && price.getCompanyPrice().length() > 0) {
				edtCompanyPrice.setText(price.getCompanyPrice());
				edtCompanyPrice.setEnabled(false);
			}
			chkGetFrommServer.setChecked(true);
		}
	}

	/**
	 * A new dialog is built on each call. TreeMap values come out in ascending key order, so the
	 * messages appear ordered by the integer keys Validation assigned.
	 */
	public void showErrorMsgrPopup(final TreeMap<Integer, String> errorMsgList) {
		if (errorMsgList != null && errorMsgList.size() > 0) {
			final Dialog errDialog = new Dialog(this);
			View errPopupLayout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.error_msg_popup, null);
			ListView lstErrorMsg = (ListView) errPopupLayout.findViewById(R.id.lstErrorMsg);
			Button btnErrOk = (Button) errPopupLayout.findViewById(R.id.btnErrOk);
			lstErrorMsg.setAdapter(new ErrorMsgAdaptor(this, errorMsgList));
			errDialog.setContentView(errPopupLayout);
			errDialog.setTitle(" Fill Required fields! ");
			btnErrOk.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					errDialog.dismiss();
				}
			});
			errDialog.show();
		}
	}

	/**
	 * Uses the same position-based backgrounds as the other popup adaptors and reads each message
	 * by position from the TreeMap's values.
	 */
	private class ErrorMsgAdaptor extends BaseAdapter implements OnClickListener {
		TreeMap<Integer, String> errorMsgList = new TreeMap<Integer, String>();
		private LayoutInflater mInflater;

		public ErrorMsgAdaptor(Context context, TreeMap<Integer, String> errorMsgList) {
			mInflater = LayoutInflater.from(context);
			this.errorMsgList = errorMsgList;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view = mInflater.inflate(R.layout.error_msg_list_item, null);
			String msg = (String) errorMsgList.values().toArray()[position];

			TextView txtErrMsg = (TextView) view.findViewById(R.id.txtErrMsg);

			if (msg != null) {
				txtErrMsg.setText(msg);
			}

			if (position == 0) {
				if (errorMsgList.size() == 1)
					view.setBackgroundResource(R.drawable.list_selector_rounded);
				else
					view.setBackgroundResource(R.drawable.list_selector_top);

			} else {
				if (position == errorMsgList.size() - 1)
					view.setBackgroundResource(R.drawable.list_selector_bottom);
				else
					view.setBackgroundResource(R.drawable.list_selecter_inner_rows);
			}
			view.setOnClickListener(this);
			return view;
		}

		@Override
		public Object getItem(int position) {
			return errorMsgList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getCount() {
			return errorMsgList.size();
		}

		@Override
		public void onClick(View v) {
			fbuilder.dismiss();
		}
	}

	private String getFullAddress(Address address) {
		String fullAddress = "";
		if (address != null) {
			if (address.getAddressLine1() != null) {
				fullAddress = address.getAddressLine1();
			}
			if (address.getAddressLine2() != null && address.getAddressLine2().trim().length() > 0) {
				fullAddress += " " + address.getAddressLine2();
			}
			if (address.getCity() != null && address.getCity().getCityName() != null) {
				fullAddress += ", " + address.getCity().getCityName();
			}
			if (address.getState() != null && address.getState().getStateName() != null) {
				fullAddress += ", " + address.getState().getStateName();
			}
			if (address.getCountry() != null && address.getCountry().getCountryName() != null) {
				fullAddress += ", " + address.getCountry().getCountryName();
			}
		}
		return fullAddress;
	}

	/**
	 * Only dates present on the detail replace the stored date and the button label; a missing
	 * date leaves the form's current value. The text fields are overwritten in every case.
	 */
	void fillUpdateValues(MedicineAdditionalDetail productDetail) {
		if (productDetail.getReceivingDate() != null && productDetail.getReceivingDate().length() > 0) {
			DOR = getDateMilliseconds(productDetail.getReceivingDate());
			btnDOR.setText(DateUtility.getDateFromMilliseconds(productDetail.getReceivingDate()));
		}

		if (productDetail.getPuchageDate() != null && productDetail.getPuchageDate().length() > 0) {
			DOP = getDateMilliseconds(productDetail.getPuchageDate());
			btnDOP.setText(DateUtility.getDateFromMilliseconds(productDetail.getPuchageDate()));
		}

		if (productDetail.getMfgDate() != null && productDetail.getMfgDate().length() > 0) {
			MfgDate = getDateMilliseconds(productDetail.getMfgDate());
			btnMfgDate.setText(DateUtility.getDateFromMilliseconds(productDetail.getMfgDate()));
		}

		if (productDetail.getExpiryDate() != null && productDetail.getExpiryDate().length() > 0) {
			expiryDate = getDateMilliseconds(productDetail.getExpiryDate());
			btnExpirydate.setText(DateUtility.getDateFromMilliseconds(productDetail.getExpiryDate()));
		}

		edtInvoiceNo.setText(productDetail.getInvoiceNo());
		edtSupplierName.setText(productDetail.getSupplierName());
		edtBatch.setText(productDetail.getBatch_lot());
		// A missing price or quantity leaves those fields empty, as the list shows those fields
		// as possibly missing.
		edtCompanyPrice.setText(productDetail.getPrice() != null ? productDetail.getPrice().getCompanyPrice() : "");
		edtMRP.setText(productDetail.getPrice() != null ? productDetail.getPrice().getMrp() : "");
		edtQuantity.setText(productDetail.getQuantity() != null ? String.valueOf(productDetail.getQuantity().getCount()) : "");

		// A positive pharmacy id marks a supplier picked from favourites, the rule saveInformation
		// writes. The name is then locked and the id restored for the next save.
		if (productDetail.getPharmacyId() > 0) {
			edtSupplierName.setEnabled(false);
			chkFavratiesSuplier.setChecked(true);
			suplierId = productDetail.getPharmacyId();
		} else {
			edtSupplierName.setEnabled(true);
			chkFavratiesSuplier.setChecked(false);
		}
	}

	/**
	 * Restoring the placeholder labels is what makes saveInformation treat all four dates as
	 * unset. The dates go back to today, so a picker opens on the current day.
	 */
	void resetFieldValues() {
		btnDOP.setText(R.string.DOP);
		btnDOR.setText(R.string.DOR);
		btnMfgDate.setText(R.string.Mfg_Date);
		btnExpirydate.setText(R.string.Expiry_Date);
		edtSupplierName.setText("");
		edtBatch.setText("");
		edtCompanyPrice.setText("");
		edtMRP.setText("");
		edtQuantity.setText("");
		edtInvoiceNo.setText("");
		chkGetFrommServer.setChecked(false);
		chkFavratiesSuplier.setChecked(false);
		edtSupplierName.setEnabled(true);
		edtMRP.setEnabled(true);
		edtCompanyPrice.setEnabled(true);
		DOP = currentDate;
		DOR = currentDate;
		MfgDate = currentDate;
		expiryDate = currentDate;
	}

	@Override
	public void onTaskComplete(BaseTask<?, ?> task) {

		// Cancelled tasks are ignored. Any task that finishes enables the add button, so it stays
		// off only until the first completion.
		if (!task.isCancelled()) {

			btnAddMedicineDetail.setEnabled(true);

			try {

				// Save and delete results only trigger a list reload; the list task's result then
				// replaces the local collection.
				if (task.getTaskStatus().getTaskStatus() == TaskStatus.SUCCESS) {

					if (task instanceof SaveMedicineAdditionalDetailTask) {
						getProductDetailsList(editableRack);
					} else if (task instanceof DeleteProductDetailTask) {
						getProductDetailsList(editableRack);
					} else if (task instanceof SearchPriceDetailTask) {
						prices = (Prices) task.get();
						showPricesPopUp();
					} else if (task instanceof GetPharmacyTask) {
						Pharmacies pharmacies = (Pharmacies) task.get();
						if (pharmacies != null)
							showSuplierPopup(pharmacies);
					} else if (task instanceof GetProductDetailListTask) {
						// The old collection is cleared before the reference is replaced, so a
						// null result leaves the list empty. A non-empty list hides the form
						// behind the add button, while an empty one opens the form directly so the
						// first detail can be entered.
						MedicineAdditionalDetails mDetails = (MedicineAdditionalDetails) task.get();
						if (medicineAdditionalDetails != null){
							medicineAdditionalDetails.clear();
						}
						
						if (mDetails != null) {
							medicineAdditionalDetails = mDetails;
							btnAdditionalMedCount.setText("Total: " + mDetails.size());
							if (medicineAdditionalDetails.size() > 0) {
								llDetails.setVisibility(View.GONE);
								btnAddMedicineDetail.setVisibility(View.VISIBLE);
							} else {
								llDetails.setVisibility(View.VISIBLE);
								btnAddMedicineDetail.setVisibility(View.GONE);
							}
						}
						medDetailAdapter.notifyDataSetChanged();
					}

				} else {
					// On a non-success status the server message is shown and Save is enabled
					// again so the user can retry; an exception while handling the result also
					// enables Save again.
					btnSave.setEnabled(true);
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
					alertDialogBuilder.setTitle("Error Occured");
					alertDialogBuilder.setMessage(task.getTaskStatus().getResponseMessage()).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						}
					}).show();
				}
			} catch (Exception ex) {
				btnSave.setEnabled(true);
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Hands the running task to the next instance after a configuration change; onCreate picks
	 * it up through getLastNonConfigurationInstance.
	 */
	@Override
	public Object onRetainNonConfigurationInstance() {
		return mAsyncTaskManager.retainTask();
	}

	/**
	 * The rack is stored as the pharmacy's structure. Its first medicine, the one onCreate put
	 * there, has its detail collection cleared and is given mDetail, so the ProductDetailRequest
	 * built from the rack carries the detail being saved.
	 */
	private void saveProductDetail(MedicineAdditionalDetail mDetail) {

		Pharmacies.getEditablePharmacy().setStructure(editableRack);
		Medicine medicine = (Medicine) editableRack.getMedicines().values().toArray()[0];
		medicine.getMedicineAdditionalDetail().clear();
		medicine.setMedicineAdditionalDetail(mDetail);
		IRequest pDetailRequest = new ProductDetailRequest(editableRack);

		IRequest[] iRequests = { pDetailRequest };

		RelativeLayout rlViewToShowProgress = (RelativeLayout) findViewById(R.id.rlViewToShowProgress);

		// Each request puts its own TaskManager, tied to the progress view, in the
		// mAsyncTaskManager field, which a rotation retains.
		mAsyncTaskManager = new TaskManager(this, this, rlViewToShowProgress);

		/*
		 * This will takecare of screen rotation and will not allow to create multiple task on screen rotation
		 */

		mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());

		mAsyncTaskManager.setupTask(new SaveMedicineAdditionalDetailTask(this.getResources(), iRequests));

	}

	/**
	 * The detail itself serves as the request passed to the delete task.
	 */
	private void deleteProductDetail(MedicineAdditionalDetail mDetail) {

		IRequest[] iRequests = { mDetail };

		RelativeLayout rlViewToShowProgress = (RelativeLayout) findViewById(R.id.rlViewToShowProgress);

		mAsyncTaskManager = new TaskManager(this, this, rlViewToShowProgress);

		/*
		 * This will takecare of screen rotation and will not allow to create multiple task on screen rotation
		 */

		mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());

		mAsyncTaskManager.setupTask(new DeleteProductDetailTask(this.getResources(), iRequests));

	}

	/**
	 * The rack itself is the request, and no retained task is handled here, so each call starts a
	 * new list task.
	 */
	private void getProductDetailsList(Rack rack) {

		IRequest[] iRequests = { rack };
		RelativeLayout rlViewToShowProgress = (RelativeLayout) findViewById(R.id.rlViewToShowProgress);

		mAsyncTaskManager = new TaskManager(this, this, rlViewToShowProgress);

		/*
		 * A task retained across screen rotation is reattached at the end of onCreate, on a
		 * manager of its own
		 */

		mAsyncTaskManager.setupTask(new GetProductDetailListTask(this.getResources(), iRequests));

	}

	private void getPricesFromServer() {

		// The price search is keyed by the id of the rack's first medicine, passed as a string
		// parameter.
		int medicinesId = ((Medicine) editableRack.getMedicines().values().toArray()[0]).getId();
		String[] params = { String.valueOf(medicinesId) };

		RelativeLayout rlViewToShowProgress = (RelativeLayout) findViewById(R.id.rlViewToShowProgress);

		mAsyncTaskManager = new TaskManager(this, this, rlViewToShowProgress);

		/*
		 * This will takecare of screen rotation and will not allow to create multiple task on screen rotation
		 */

		mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());

		mAsyncTaskManager.setupTask(new SearchPriceDetailTask(this.getResources(), params));

	}

	private void getSuplierFromServer() {
		// The supplier search sends ID "0", the pharmacy's country id as the search string and the
		// ordinal of SEARCHCRITERIA.ALL as the criteria.
		int countryId = Pharmacies.getEditablePharmacy().getAddress().getCountry().getCountryId();

		SearchObject searchObject = new SearchObject();
		searchObject.setID("0");

		searchObject.setSearchString("" + countryId);
		searchObject.setSearchCriteria(MYENUM.SEARCHCRITERIA.ALL.ordinal());

		IRequest[] iRequests = { searchObject };
		RelativeLayout rlViewToShowProgress = (RelativeLayout) findViewById(R.id.rlViewToShowProgress);

		mAsyncTaskManager = new TaskManager(this, this, rlViewToShowProgress);

		/*
		 * This will takecare of screen rotation and will not allow to create multiple task on screen rotation
		 */

		mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());

		mAsyncTaskManager.setupTask(new GetPharmacyTask(this.getResources(), iRequests));

	}
}
