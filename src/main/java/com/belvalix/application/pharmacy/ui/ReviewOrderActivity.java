/*
 * Shows the order being edited so the user can review it, draft it locally, confirm it, cancel it,
 * or view supplier details. The order and pharmacy come from the static holders Orders and
 * Pharmacies, and every task below works on those same two objects. Each button click in onClick
 * starts either a dialog or one of the AsyncTasks. Each task shows CustomPopUp in onPreExecute,
 * does its database or lookup work in doInBackground, and then hides the popup and acts on its
 * result flags in onPostExecute. Most outcomes end by returning to PharmacyHomeActivity with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.belvalix.application.pharmacy.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.belvalix.app.getmed.R;
import com.belvalix.app.getmed.common.enums.MYENUM;
import com.belvalix.app.getmed.common.enums.ORDERSTATUS;
import com.belvalix.app.getmed.medicine.businessentity.Medicine;
import com.belvalix.app.getmed.medicine.businessentity.Price;
import com.belvalix.app.getmed.medicine.businessentity.Prices;
import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.common.CustomPopUp;
import com.belvalix.application.pharmacy.businessentity.Distributers;
import com.belvalix.application.pharmacy.businessentity.Order;
import com.belvalix.application.pharmacy.businessentity.Orders;
import com.belvalix.application.pharmacy.businessentity.Pharmacies;
import com.belvalix.application.pharmacy.businessentity.Pharmacy;
import com.belvalix.application.pharmacy.databaselayer.FavratiesDistributorDL;
import com.belvalix.application.pharmacy.databaselayer.OrderDL;
import com.belvalix.application.pharmacy.databaselayer.PharmacyDL;
import com.belvalix.application.service.redclient.RequestObject;
import com.belvalix.application.service.redclient.RestClient;

import java.util.HashMap;
import java.util.List;

public class ReviewOrderActivity extends Activity implements View.OnClickListener {
	/**
	 * These supplier-detail views are reassigned each time the detail dialog is built in onClick,
	 * so GetPharmacyDetailTask writes into the views of the most recently built dialog.
	 */
	TextView txtAddressLine1;
	TextView txtAddressLine2AndCity;
	TextView txtPharmacyStateAndCountry;
	TextView txtPharmacyPhoneNo;
	TextView txtPharmacyEmail;
	TextView txtPharmacyName;
	TextView txtInOurNetwork;
	EditText edtAddComment;
	ListView lstOrderMedicines;
	OrderAdaptor orderAdaptor;
	/**
	 * While this is null, MedicineDetailTask counts every medicine of the order as lacking a
	 * price.
	 */
	Prices medicinePrice;
	String supplierName;
	private PopupWindow pw;
	MYENUM.SEARCHCRITERIA searchCriteria;
	Distributers searchResults;
	/**
	 * Kept as a field because GetPharmacyDetailTask.onPostExecute sets its title after the lookup
	 * finishes.
	 */
	AlertDialog.Builder builder;
	String filter;
	Uri uriVideo = null;
	Uri uriImage = null;
	Pharmacy supplierPharmacy;
	static final int REQUEST_VIDEO_CAPTURED = 2;
	static final int REQUEST_IMAGE_CAPTURED = 1;
	/**
	 * Filled by getPharmacyAddress on the background thread and read in
	 * GetPharmacyDetailTask.onPostExecute to build the address lines.
	 */
	String city, state, country;
	View footer;
	Order editableorder;
	Pharmacy editablePharmacy;
	OrderDL orderDL = new OrderDL();
	PharmacyDL pharmacyDL = new PharmacyDL();
	FavratiesDistributorDL favratiesDistributorDL = new FavratiesDistributorDL();
	/**
	 * Becomes true only through the estimated-price button; until then getView never touches the
	 * MRP views, so prices appear only after a price request.
	 */
	Boolean clicked = false;
	List<HashMap<String, String>> fillMaps = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.belvalix.app.getmed.R.layout.pharmacy_review_order);
		// Keeps the keyboard hidden when the screen opens, even though the list footer holds an
		// editable comment field.
		ReviewOrderActivity.this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		Orders.getInstance();
		// The order and pharmacy are read from static holders rather than from the intent; the
		// save tasks change their status and comments in place before writing them.
		this.editableorder = Orders.getEditableOrder();
		this.editablePharmacy = Pharmacies.getEditablePharmacy();
		orderAdaptor = new OrderAdaptor(ReviewOrderActivity.this);

		lstOrderMedicines = (ListView) findViewById(R.id.lstOrderMedicines);
		// Inflated with no parent because it is attached as a list footer, not as a child of a
		// layout.
		footer = getLayoutInflater().inflate(
				R.layout.estimated_price_list_footer, null);

		TextView txtAddComment = (TextView) footer
				.findViewById(R.id.txtAddComment);
		txtAddComment
				.setText("Comments For\n" + editableorder.getSupplierName());
		edtAddComment = (EditText) footer.findViewById(R.id.edtAddComment);

		// The footer is added before setAdapter, which older ListView versions require;
		// isSelectable false keeps the footer row from being selected like a medicine row.
		lstOrderMedicines.addFooterView(footer, null, false);
		lstOrderMedicines.setAdapter(orderAdaptor);
		filter = getIntent().getStringExtra("FILTER");
		supplierName = editableorder.getSupplierName();
		TextView txtview = (TextView) findViewById(R.id.txtSupplierName);
		txtview.setText(supplierName);
		TextView txtDateofDelivery = (TextView) findViewById(R.id.txtDateofDelivery);
		txtDateofDelivery.setText(this.editableorder.getDateOfDelivery());
		Button btnDraft = (Button) findViewById(R.id.btnAddToDraft);
		btnDraft.setOnClickListener(this);

		Button btnConfirm = (Button) findViewById(R.id.btnConfirm);
		btnConfirm.setOnClickListener(this);

		Button button = (Button) findViewById(R.id.btnMedicineCount);
		btnConfirm.setOnClickListener(this);
		// added for getting estimated price
		Button btnGetEstimatedPrice = (Button) findViewById(R.id.btnGetEstimatedPrice);
		btnGetEstimatedPrice.setOnClickListener(this);
		Button btnCanceled = (Button) findViewById(R.id.btnCanceled);
		btnCanceled.setOnClickListener(this);
		Button btnFullDetail = (Button) findViewById(R.id.btnFullDetail);
		btnFullDetail.setOnClickListener(this);
		// Shows the number of medicine entries in the order, e.g. "Total: 3" for three medicines.
		Button btnMedicineCount = (Button) findViewById(R.id.btnMedicineCount);
		btnMedicineCount.setText("Total: "
				+ String.valueOf(this.editableorder.getMedicines().size()));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// Each branch is chosen by the id of the clicked view; an unmatched or null view does
		// nothing.
		if (v != null && v.getId() == com.belvalix.app.getmed.R.id.btnAddToDraft) {
			new SaveOrderLocally().execute();

		} else if (v != null
				&& v.getId() == com.belvalix.app.getmed.R.id.btnFullDetail) {
			// The dialog is built with empty views and shown first, then GetPharmacyDetailTask
			// fills those views once the supplier lookup finishes.
			builder = new AlertDialog.Builder(this);
			builder.setTitle(this.editableorder.getSupplierName());
			LayoutInflater li = LayoutInflater
					.from(getApplicationContext());
			View view = li.inflate(R.layout.custom_pharmacy_full_detail, null);
			builder.setView(view);

			txtPharmacyName = (TextView) view
					.findViewById(R.id.txtPharmacyName);
			txtPharmacyPhoneNo = (TextView) view
					.findViewById(R.id.txtPharmacyPhoneNo);
			txtPharmacyEmail = (TextView) view
					.findViewById(R.id.txtPharmacyEmail);
			txtAddressLine1 = (TextView) view
					.findViewById(R.id.txtAddressLine1);
			txtAddressLine2AndCity = (TextView) view
					.findViewById(R.id.txtAddressLine2AndCity);
			txtPharmacyStateAndCountry = (TextView) view
					.findViewById(R.id.txtPharmacyStateAndCountry);
			txtInOurNetwork = (TextView) view.findViewById(R.id.txtInOurNetwork);

			builder.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});

			builder.show();
			new GetPharmacyDetailTask().execute();
		} else if (v != null
				&& v.getId() == com.belvalix.app.getmed.R.id.btnCanceled) {
			// Cancelling only navigates away: OK returns home and clears the activities above it,
			// without saving or changing the order.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Alert !");
			builder.setMessage("Do you want to cancel this order ?");
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(getApplicationContext(),
									PharmacyHomeActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							finish();
						}
					});
			builder.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});

			builder.show();

		} else if (v != null && v.getId() == R.id.btnConfirm) {
			// PENDING is set before the save starts; OrderSaveTask may downgrade it to DRAFTED
			// when it cannot send or saves offline.
			editableorder.setOrderStatus(ORDERSTATUS.PENDING);
			OrderSaveTask orderSaveTask = new ReviewOrderActivity.OrderSaveTask();
			orderSaveTask.execute();

		} else if (v != null
				&& v.getId() == com.belvalix.app.getmed.R.id.btnGetEstimatedPrice) {

			// Setting the flag before the task runs makes the adapter show MRPs when the task's
			// onPostExecute refreshes the list.
			clicked = true;
			MedicineDetailTask medicineDetailTask = new MedicineDetailTask();
			medicineDetailTask.execute();

		}
	}

	public void getPharmacyAddress(Pharmacy pharmacy) {
		// The names of the supplier's address are stored in fields for onPostExecute to display.
		city = supplierPharmacy.getAddress().getCity().getCityName();
		state = supplierPharmacy.getAddress().getState().getStateName();
		country = supplierPharmacy.getAddress().getCountry().getCountryName();

	}

	/**
	 * Used when the order was kept as a draft; its single button leads home and finishes this
	 * screen.
	 */
	public void openDialog(String message, String buttonText) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Alert!");
		builder.setMessage(message);
		builder.setPositiveButton(buttonText,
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

		builder.show();
	}

	/**
	 * The positive button sends the user to SelectDistributerActivity to choose another supplier;
	 * the negative one only dismisses, leaving the order on this screen.
	 */
	public void showPharmacyDeletedAlert(String message, String buttonText,
			String negitiveButton) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Alert!");
		builder.setMessage(message);
		builder.setPositiveButton(buttonText,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent selectDistributerActivityIntent = new Intent(
								getApplicationContext(),
								SelectDistributerActivity.class);
						selectDistributerActivityIntent
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(selectDistributerActivityIntent);
						finish();
					}
				});
		builder.setNegativeButton(negitiveButton,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.show();
	}

	/**
	 * The positive button gives up and returns home; the negative one retries the confirm flow.
	 */
	public void openDialogFailedToSaveOnLocal(String message, String buttonText,
			String negitiveText) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Alert!");
		builder.setMessage(message);
		builder.setPositiveButton(buttonText,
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

		builder.setNegativeButton(negitiveText,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Status is set back to PENDING before retrying because a failed attempt
						// may already have marked the order DRAFTED.
						editableorder.setOrderStatus(ORDERSTATUS.PENDING);

						OrderSaveTask orderSaveTask = new ReviewOrderActivity.OrderSaveTask();
						orderSaveTask.execute();
					}
				});

		builder.show();
	}

	/**
	 * Adapts the order's medicine map to list rows; the row count is the map's size and each
	 * position picks the map value at that index.
	 */
	public class OrderAdaptor extends BaseAdapter {

		private LayoutInflater mInflater;

		public OrderAdaptor(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return editableorder.getMedicines().size();
		}

		@Override
		public Object getItem(int position) {
			return editableorder.getMedicines().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is never reused, so the
			// ViewHolder is rebuilt each time rather than cached as a tag.
			ViewHolder holder;
			holder = new ViewHolder();

			convertView = mInflater.inflate(
					com.belvalix.app.getmed.R.layout.custom_review_order_screen, null);

			holder.checkbox = (CheckBox) convertView
					.findViewById(com.belvalix.app.getmed.R.id.checkBox);

			holder.txtForm = (TextView) convertView.findViewById(R.id.txtForm);

			holder.edtQty = (TextView) convertView.findViewById(R.id.edtQty);

			holder.textMedicineName = (TextView) convertView
					.findViewById(R.id.textMedicineName);

			holder.txtCompanyName = (TextView) convertView
					.findViewById(R.id.txtCompanyName);

			holder.txtIngredient = (TextView) convertView
					.findViewById(R.id.txtIngredient);

			holder.txtMrpsLable = (TextView) convertView
					.findViewById(R.id.txtMrpsLable);

			holder.txtMrps = (TextView) convertView.findViewById(R.id.txtMrps);

			holder.txtPacking = (TextView) convertView
					.findViewById(R.id.txtPacking);

			Medicine medicine = null;
			if (editableorder != null) {
				// The position indexes the map's value order; the values are copied into a new
				// array on every call.
				medicine = (Medicine) editableorder.getMedicines().values()
						.toArray()[position];
				holder.checkbox.setTag(medicine);

				String txtForm = medicine.getForm().getForm();
				String medicineName = medicine.getName();
				String companyName = medicine.getCompanyName();
				String ingredients = medicine.getIngredientNamesWithStrength();

				String quantity = medicine.getMedicinePricingDetail().getQty();
				medicine.getStrength();
				String packaging = medicine.getPackging();

				holder.txtForm.setText(txtForm);
				holder.textMedicineName.setText(medicineName);
				holder.txtCompanyName.setText(companyName);
				holder.txtIngredient.setText(ingredients);
				// The MRP views appear only after the price request and only when the first entry
				// of the medicine's price map has a non-empty MRP; otherwise they keep their
				// layout visibility.
				if (clicked && medicine.getPrices() != null) {
					Price price = (Price) medicine.getPrices().values()
							.toArray()[0];
					if (price != null && price.getMrp() != null
							&& !price.getMrp().equalsIgnoreCase("")) {
						holder.txtMrpsLable.setVisibility(View.VISIBLE);
						holder.txtMrps.setVisibility(View.VISIBLE);
						holder.txtMrps.setText(medicinePriceString(price));
					}
				}
				// An empty or null quantity is shown as "N.A." instead of a blank.
				if (quantity != null && !quantity.equalsIgnoreCase("")) {
					holder.edtQty.setText(quantity);
				} else {
					holder.edtQty.setText("N.A.");
				}
				holder.txtPacking.setText(packaging);
			}

			// Picks a background by position so the rows look like one rounded block: a single row
			// is fully rounded, and with three rows position 0 is the top, 1 an inner row and 2
			// the bottom.
			if (position == 0) {
				if (editableorder.getMedicines().size() == 1) {
					convertView
							.setBackgroundResource(R.drawable.list_selector_rounded);
				} else {
					convertView.setBackgroundResource(R.drawable.list_selector_top);
				}
			} else if (position == editableorder.getMedicines().size() - 1) {
				convertView
						.setBackgroundResource(R.drawable.list_selector_bottom);
			} else {
				convertView
						.setBackgroundResource(R.drawable.list_selecter_inner_rows);
			}

			TextView edtQty = (TextView) convertView
					.findViewById(R.id.edtQty);

			// Both the quantity view and the row carry the medicine as a tag, so code holding
			// either view can find the medicine.
			edtQty.setTag(medicine);
			convertView.setTag(medicine);
			return convertView;
		}

		class ViewHolder {

			CheckBox checkbox;
			TextView txtForm, edtQty;
			TextView textMedicineName;
			TextView txtCompanyName;
			TextView txtIngredient;
			TextView txtMrpsLable;
			TextView txtMrps;
			TextView txtPacking;

		}

	}

	/*
	 * Loads the supplier pharmacy details in the background
	 */

	class GetPharmacyDetailTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Set in doInBackground only when the lookup returns a pharmacy; onPostExecute uses it to
		 * choose between filling the dialog and the "No Pharmacy Found" title.
		 */
		boolean pharmacyRecieved = false;

		@Override
		protected void onPreExecute() {
			try {
				// A BadTokenException here, which the platform raises when the activity window is
				// no longer valid, is swallowed so the lookup still runs.
				CustomPopUp.showPopup(ReviewOrderActivity.this);
				CustomPopUp.setCancelable(false);
			} catch (WindowManager.BadTokenException e) {
			} catch (Throwable e) {
			}
		}

		@Override
		protected void onPostExecute(Void res) {
			try {
				CustomPopUp.hidePopup();
				if (this.pharmacyRecieved) {

					builder.setTitle(supplierPharmacy.getPharmacyName());
					// The views written here belong to the dialog built in onClick before this
					// task started.
					txtPharmacyPhoneNo
							.setText(supplierPharmacy.getPhoneNo().toString());
					txtPharmacyName.setText(supplierPharmacy.getPharmacyName()
							.toString());
					txtPharmacyEmail.setText(supplierPharmacy.getEmail());
					txtAddressLine1.setText(supplierPharmacy.getAddress()
							.getAddressLine1().toString());
					txtAddressLine2AndCity.setText(supplierPharmacy
							.getAddress().getAddressLine2().toString()
							+ ", " + city);
					txtPharmacyStateAndCountry.setText(state + ", " + country);
					// The network flag is shown as "Yes" or "No".
					if (supplierPharmacy.getInNetwork()) {
						txtInOurNetwork.setText("Yes");
					} else {
						txtInOurNetwork.setText("No");
					}
				} else {
					builder.setTitle("No Pharmacy Found");
				}
			} catch (WindowManager.BadTokenException e) {
			} catch (Throwable e) {
			}

		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				FavratiesDistributorDL favratiesDistributorDL = new FavratiesDistributorDL();
				// The supplier is looked up by the order's pharmacy id together with its supplier
				// id.
				int pharmacyid = editableorder.getPharmacyId();
				supplierPharmacy = favratiesDistributorDL
						.getFavratiesDistributorById(pharmacyid,
								editableorder.getSupplierId());
				if (supplierPharmacy != null) {
					this.pharmacyRecieved = true;
					getPharmacyAddress(supplierPharmacy);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

	}

	// Collects the medicines still lacking a price and fills in known prices
	class MedicineDetailTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Set when the task is cancelled; no shown code reads it.
		 */
		boolean isTaskCanceled = false;

		@Override
		protected void onPreExecute() {

			try {
				CustomPopUp.showPopup(ReviewOrderActivity.this);

			} catch (WindowManager.BadTokenException e) {
			} catch (Throwable e) {
			}

		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Without a connection nothing is collected or filled, but onPostExecute still
				// refreshes the list.
				if (CommonUtility.isInternetOn()) {
					String medicineIds = "";
					for (int i = 0; i < editableorder.getMedicines().size(); i++) {
						Medicine medicine = (Medicine) editableorder
								.getMedicines().values().toArray()[i];
						// check are we already have prizes of medicine or not
						if (medicinePrice == null) {
							// Ids are joined with trailing commas, e.g. medicines 12 and 15 give
							// "12,15,".
							medicineIds += medicine.getId() + ",";
						} else {
							// A medicine is skipped when the cached map already holds its id or
							// its own first price has an MRP.
							if (medicinePrice.get(medicine.getId()) == null
									&& !isMedicinePriceAllreadyInMedicine(medicine))
								medicineIds += medicine.getId() + ",";
						}

					}

					medicineIds.substring(0, medicineIds.length() - 1);
					new Price();
					// Copies known prices onto the order's medicines; any exception, including one
					// from a null map, is caught and ignored below.
					fillPrices(medicinePrice);

				}

			} catch (Exception e) {
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void res) {
			CustomPopUp.hidePopup();
			// Redraws every row so that, with clicked now true, getView shows any MRPs found.
			orderAdaptor.notifyDataSetChanged();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			isTaskCanceled = true;

		}
	}

	public String sendRequest(String inputString) {
		String deserializeObj = null;
		try {
			if (CommonUtility.isInternetOn()) {
				RequestObject requestObject = new RequestObject();
				// invoking web service
				RestClient restClient = new RestClient(requestObject);
				deserializeObj = "";
				restClient.GetRequestJson();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return deserializeObj;
	}

	public boolean isMedicinePriceAllreadyInMedicine(Medicine medicine) {
		boolean isAllreadyPricedInMedicine = false;
		// Only the first entry of the medicine's price map is checked; an empty map makes index 0
		// throw, and the caller's catch absorbs it.
		Price price = (Price) medicine.getPrices().values().toArray()[0];
		if (price != null) {
			if (price.getMrp() != null
					&& !price.getMrp().equalsIgnoreCase("")) {
				isAllreadyPricedInMedicine = true;
			}

		}
		return isAllreadyPricedInMedicine;
	}

	public void fillPrices(Prices priceMap) {
		for (int k = 0; k < this.editableorder.getMedicines().size(); k++) {
			Medicine medicine = (Medicine) this.editableorder.getMedicines()
					.values().toArray()[k];
			// Medicines whose id is in the map receive the whole map as their prices; the others
			// keep what they had.
			if (priceMap.get(medicine.getId()) != null) {
				medicine.setPrices(priceMap);
			}
		}
	}

	public String medicinePriceString(Price price) {
		String medicinePrice = null;
		if (price != null && price.getMrp() != null
				&& !price.getMrp().equalsIgnoreCase("")) {
			// Joins the currency name and MRP with a space, e.g. a currency "USD" and MRP "45.00"
			// give "USD 45.00"; a missing or empty MRP yields null.
			medicinePrice = price.getCurrency().getName() + " " + price.getMrp();
		}
		return medicinePrice;
	}

	public String getTotalPrice() {
		if (this.editableorder.getMedicines() != null) {
			for (int k = 0; k < this.editableorder.getMedicines().size(); k++) {
				Medicine medicine = (Medicine) this.editableorder
						.getMedicines().values().toArray()[k];
				medicine.getPrices();
			}
		}

		return city;
	}

	class SaveOrderLocally extends AsyncTask<Void, Void, Void> {
		/**
		 * True only when both the pharmacy and the order were written; onPostExecute uses it to
		 * choose between leaving and staying.
		 */
		boolean isOrderSavedOnLocally = false;

		@Override
		protected void onPreExecute() {

			try {
				CustomPopUp.showPopup(ReviewOrderActivity.this);
				CustomPopUp.setCancelable(false);
			} catch (WindowManager.BadTokenException e) {
			} catch (Throwable e) {
			}

		}

		@Override
		protected void onPostExecute(Void res) {
			try {
				CustomPopUp.hidePopup();

				// On success the user returns home; on failure a toast is shown and the screen
				// stays open so the user can try again.
				if (this.isOrderSavedOnLocally) {
					Toast.makeText(ReviewOrderActivity.this,
							"Order Drafted successfully", Toast.LENGTH_SHORT)
							.show();
					Intent intent = new Intent(getApplicationContext(),
							PharmacyHomeActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				} else {
					Toast.makeText(ReviewOrderActivity.this,
							"Error occur ,Order could not save",
							Toast.LENGTH_SHORT).show();
				}

			} catch (WindowManager.BadTokenException e) {
			} catch (Throwable e) {
			}

		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				// The status is set before saving so the stored order is marked DRAFTED.
				editableorder.setOrderStatus(ORDERSTATUS.DRAFTED);
				// The pharmacy is saved first; if that fails, short-circuit evaluation skips the
				// order save and the flag stays false.
				if (pharmacyDL.savePharmacyInfo(editablePharmacy)
						&& orderDL.saveOrderInfo(editableorder)) {
					this.isOrderSavedOnLocally = true;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

	}

	class OrderSaveTask extends AsyncTask<Void, Void, Void> {
		/**
		 * The three flags are written by doInBackground; onPostExecute checks them in a fixed
		 * order, with deletion first, then local save, then server save.
		 */
		boolean isOrderSavedOnServer = false;
		boolean isPharmacySavedOnLocal = false;
		boolean isPharmacyDeleted = false;

		@Override
		protected void onPreExecute() {

			try {
				CustomPopUp.showPopup(ReviewOrderActivity.this);
				CustomPopUp.setCancelable(false);
			} catch (WindowManager.BadTokenException e) {
			} catch (Throwable e) {
			}

		}

		@Override
		protected void onPostExecute(Void res) {
			try {
				CustomPopUp.hidePopup();

				// A deleted supplier takes precedence over the save flags and leads to choosing
				// another supplier.
				if (this.isPharmacyDeleted) {
					showPharmacyDeletedAlert(
							"Selected supplier no longer exist, please select other supplier.",
							"Select Supplier", "Cancel");
				} else if (this.isPharmacySavedOnLocal) {
					if (this.isOrderSavedOnServer) {

						Toast.makeText(getApplicationContext(),
								"Order saved successfully", Toast.LENGTH_SHORT)
								.show();
						Intent intent = new Intent(getApplicationContext(),
								PharmacyHomeActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						// The static editable pharmacy and order are cleared only after a full
						// success, so the other outcomes leave them in place for a retry or a
						// draft.
						Pharmacies.clearEditablePharmacy();
						Orders.clearEditableOrder();
						finish();
					} else {
						openDialog(
								"Due to Network Conectivity,Your order could not be sent to requested pharmacy,so saved as drafted",
								"Ok");
					}
				} else {
					// Neither the pharmacy nor the order could be stored, so the user may go back
					// or retry via openDialogFailedToSaveOnLocal.
					openDialogFailedToSaveOnLocal(
							"There is some error in saving your order",
							"GoBack", "Retry");
				}
			} catch (WindowManager.BadTokenException e) {
			} catch (Throwable e) {
			}

		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				if (CommonUtility.isInternetOn()) {

					Orders orders = new Orders();

					// The comment is read from the footer field at save time, so text typed after
					// the click is not included.
					String comment = edtAddComment.getText().toString();
					editableorder.setComments(comment);
					// A fresh Orders map holding only this order is attached to the pharmacy, so
					// the pharmacy save carries just this order.
					orders.put(editableorder.getOrderId(), editableorder);
					editablePharmacy.setOrders(orders);

					// No call of the app sends the order to a service, so no reply is read: the
					// empty reply is neither a deleted supplier nor a refusal.
					String responceString = "";
					if (pharmacyDL.savePharmacyInfo(editablePharmacy)) {

						if (CommonUtility.isPharmacyDeleted(responceString)) {
							this.isPharmacyDeleted = true;
						} else if (responceString.isEmpty() || CommonUtility.getResponse(responceString)) {
							orderDL.saveOrderInfo(editableorder);
							this.isPharmacySavedOnLocal = true;
							this.isOrderSavedOnServer = true;
						} else {
							// Any other reply downgrades the order to DRAFTED and counts it as
							// stored locally but not sent.
							editableorder.setOrderStatus(ORDERSTATUS.DRAFTED);
							if (orderDL.saveOrderInfo(editableorder)) {
								this.isPharmacySavedOnLocal = true;
								this.isOrderSavedOnServer = false;
							}
						}

					} else {
						this.isOrderSavedOnServer = false;
						this.isPharmacySavedOnLocal = false;
					}
				} else {
					// With no connection the order is never sent; it is stored as DRAFTED only
					// when both the pharmacy and the order saves succeed.
					this.isOrderSavedOnServer = false;
					if (pharmacyDL.savePharmacyInfo(editablePharmacy)) {
						editableorder.setOrderStatus(ORDERSTATUS.DRAFTED);
						if (orderDL.saveOrderInfo(editableorder)) {
							this.isPharmacySavedOnLocal = true;
						}
					} else {
						this.isPharmacySavedOnLocal = false;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

	}

}
