/*
 * Lists every rack in the pharmacy being edited that holds the medicines passed in the intent,
 * with one grid cell for each rack and medicine pair. On each resume, searchMedInPharmacy sends
 * the medicine ids to a background rack task. onTaskComplete flattens the returned racks into
 * parallel lists of rack ids and medicines, kept in searchedMedList with their total in
 * racksMedCount, and the inner RackAdapter draws its cells from that state. Tapping a cell opens
 * one shared dialog with options to view the rack, edit the medicine's details or add the medicine
 * to the cart. The pharmacy comes from Pharmacies.getEditablePharmacy, and the chosen rack is
 * handed on through it.
 */
package com.belvalix.application.pharmacy.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.belvalix.app.getmed.billing.Cart;
import com.belvalix.app.getmed.billing.HeaderCartView;
import com.belvalix.app.getmed.common.tasks.GetPharmacyMedicineRacksTask;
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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The Class SearchMedInPharmacyActivity.
 */
public class SearchMedInPharmacyActivity extends Activity implements
		OnClickListener, OnCompleteListener {

	/** The btn rack count. */
	Button btnRackCount;

	/** The editable pharmacy. */
	Pharmacy editablePharmacy;

	/** The Async task manager. */
	TaskManager mAsyncTaskManager;

	/** The pharmacy name. */
	String pharmacyName;

	/** The option criteria. */
	String optionCriteria = null;

	/** The is canceled. */
	boolean isCanceled = false;

	/** The rack adapter. */
	RackAdapter rackAdapter;

	/** The rack list. */
	Racks rackList = new Racks();

	/** The select structure. */
	String selectStructure = null;

	/** The fbuilder. */
	Dialog fbuilder = null;

	/** The racks med count. */
	int racksMedCount = 0;

	/** The medicines. */
	Medicines medicines = new Medicines();

	/** The searched med list. */
	ArrayList<ArrayList> searchedMedList = new ArrayList();

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pharmacy_medicine_rack);

		mAsyncTaskManager = new TaskManager(this, this);

		// The medicines to look up arrive as a serializable map under "MEDICINES". They are copied
		// into the medicines field, which onResume searches.
		Map<Integer, Medicine> map = (Map<Integer, Medicine>) getIntent()
				.getSerializableExtra("MEDICINES");

		medicines.putAll(map);

		// One dialog is created here and reused for every rack popup opened from the grid.
		fbuilder = new Dialog(this);

		// An editable pharmacy must already be set before this screen starts, or the next call
		// fails on null.
		editablePharmacy = Pharmacies.getEditablePharmacy();
		pharmacyName = editablePharmacy.getPharmacyName();
		selectStructure = editablePharmacy.getStructureName();

		btnRackCount = (Button) findViewById(R.id.btnRackCount);

		TextView txtPharmacy = (TextView) findViewById(R.id.txtPharmacy);
		txtPharmacy.setText(pharmacyName);

		TextView txtStructure = (TextView) findViewById(R.id.txtStructure);
		txtStructure.setText(selectStructure);

		GridView galleryRack = (GridView) findViewById(R.id.galleryRack);
		// The adapter reads racksMedCount and searchedMedList, so the grid stays empty until the
		// first rack task succeeds.
		rackAdapter = new RackAdapter(getApplicationContext());
		galleryRack.setAdapter(rackAdapter);
	}

	protected void onResume() {
		super.onResume();
		// The medicines field is set when declared and never reassigned, so the check always
		// passes. The search therefore runs again on every resume, including a return from the
		// detail or rack screens.
		if (medicines != null) {
			searchMedInPharmacy(medicines);
		}
	}

	void sendCartItemBroadcast() {

		// Registers a fresh header-cart receiver for the "UpdateCartItemCount" action, broadcasts
		// that action with no extras, and then unregisters the receiver.
		HeaderCartView.UpdateCartItemCountReceiver mReceiver = new HeaderCartView.UpdateCartItemCountReceiver();

		registerReceiver(mReceiver, new IntentFilter("UpdateCartItemCount"));

		Intent intent1 = new Intent();
		intent1.setAction("UpdateCartItemCount");
		sendBroadcast(intent1);

		if (mReceiver != null)
			unregisterReceiver(mReceiver);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.norsarix.taskmanager.OnCompleteListener#onTaskComplete(com.norsarix.taskmanager
	 * .BaseTask)
	 */
	@Override
	public void onTaskComplete(BaseTask<?, ?> task) {
		// A cancelled task is ignored entirely, so neither the grid nor the error dialog changes.
		if (!task.isCancelled()) {
			try {
				if (task.getTaskStatus().getTaskStatus() == TaskStatus.SUCCESS) {

					if (task instanceof GetPharmacyMedicineRacksTask) {
						Racks racks = (Racks) task.get();
						// The old Racks object is emptied and then replaced. getView later looks
						// racks up in rackList by id.
						rackList.clear();
						rackList = racks;

						// The count is reset so that it reflects only this result and not earlier
						// searches.
						racksMedCount = 0;

						if (racks != null && racks.size() > 0) {

							Set rackIds = racks.keySet();

							int pos = 0;

							ArrayList<Medicine> medList = new ArrayList<Medicine>();
							ArrayList<Integer> rackIdList = new ArrayList<Integer>();

							// The key iterator only advances the loop. Each rack is taken by
							// position from the values array, which relies on keySet and values
							// iterating in the same order. The id stored in the lists comes from
							// rack.getId().
							Iterator i = rackIds.iterator();

							while (i.hasNext()) {
								int rackId = (Integer) i.next();

								Rack rack = (Rack) racks.values().toArray()[pos];

								// Adds one entry per medicine held in the rack. For example, rack
								// 7 with two medicines and rack 9 with one give rackIdList [7, 7,
								// 9], three medicines and racksMedCount 3.
								for (int index = 0; index < rack.getMedicines()
										.size(); index++) {

									Medicine medicine = (Medicine) rack
											.getMedicines().values()
											.toArray()[index];

									medList.add(medicine);
									rackIdList.add(rack.getId());

									racksMedCount++;
								}
								pos++;
							}

							// Both lists are inserted at the front, so getView's get(0) and get(1)
							// read the newest pair. Pairs from earlier searches are moved back and
							// kept.
							searchedMedList.add(0, rackIdList);
							searchedMedList.add(1, medList);

							btnRackCount.setText("Total: " + racksMedCount);

							rackAdapter.notifyDataSetChanged();

							TextView txtNotFoundMsg = (TextView) findViewById(R.id.txtNotFoundMsg);
							txtNotFoundMsg.setVisibility(View.GONE);
						} else {
							TextView txtNotFoundMsg = (TextView) findViewById(R.id.txtNotFoundMsg);
							txtNotFoundMsg
									.setText("Medicine(s) does not exist in pharmacy!");
							txtNotFoundMsg.setVisibility(View.VISIBLE);
						}
					}

				} else {

					// On any non-success status, the task's response message is shown in a dialog
					// that cannot be cancelled.
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							SearchMedInPharmacyActivity.this);

					alertDialogBuilder.setTitle("Error Occured");
					// set dialog message
					alertDialogBuilder
							.setMessage(
									task.getTaskStatus().getResponseMessage())
							.setCancelable(false)
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										// The listener has no body, so pressing OK only closes the
										// dialog.
										public void onClick(
												DialogInterface dialog, int id) {

										}
									});

					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();

					// show it
					alertDialog.show();
				}
			} catch (Exception ex) {
				// Exceptions from task.get or the view updates are only printed, and the screen
				// keeps its previous state.
				ex.printStackTrace();
			}
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onRetainNonConfigurationInstance()
	 */
	@Override
	public Object onRetainNonConfigurationInstance() {
		// Hands the running task to the next instance across a configuration change.
		// searchMedInPharmacy picks it up again through getLastNonConfigurationInstance. onStop
		// has already dropped the manager when the screen is rotated, so then nothing is retained.
		return mAsyncTaskManager == null ? null : mAsyncTaskManager.retainTask();
	}

	/**
	 * Starts the task that looks up the racks holding the given medicines in
	 * the editable pharmacy.
	 * 
	 * @param medicines
	 *            the medicines to search for
	 */
	private void searchMedInPharmacy(Medicines medicines) {
		GetPharmacyMedRacksRequest gRequest = new GetPharmacyMedRacksRequest();

		Set<Integer> medIds = medicines.keySet();

		// Despite its name, this buffer holds medicine ids, each followed by a comma. For example,
		// ids 12 and 40 give "12,40,".
		StringBuffer rackIdList = new StringBuffer();

		for (int key : medIds) {
			Medicine medicine = medicines.get(key);
			rackIdList.append(medicine.getId() + ",");
		}

		// The request is scoped to the editable pharmacy's id, and the joined ids go in as its
		// search string.
		gRequest.setID(String.valueOf(Pharmacies.getEditablePharmacy()
				.getPharmacyId()));

		gRequest.setSearchString(String.valueOf(rackIdList));

		IRequest[] iBaseRequests = { gRequest };

		RelativeLayout rlViewToShowProgress = (RelativeLayout) findViewById(R.id.rlViewToShowProgress);
		// This replaces the manager built in onCreate, and progress is shown inside
		// rlViewToShowProgress.
		mAsyncTaskManager = new TaskManager(SearchMedInPharmacyActivity.this,
				SearchMedInPharmacyActivity.this, rlViewToShowProgress);
		// Whatever the previous instance retained is handed to the new manager before the new task
		// is set up.
		mAsyncTaskManager
		.handleRetainedTask(getLastNonConfigurationInstance());
		mAsyncTaskManager.setupTask(new GetPharmacyMedicineRacksTask(
				getResources(), iBaseRequests));

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {

	}

	/**
	 * The Class RackAdapter.
	 */
	public class RackAdapter extends BaseAdapter implements OnClickListener {

		int mGalleryItemBackground;

		/** The m context. */
		private Context mContext;

		private LayoutInflater mInflater;

		/**
		 * Read once, when the adapter is built in onCreate. getView stamps this pharmacy's id on
		 * each rack it shows.
		 */
		Pharmacy pharmacy = Pharmacies.getEditablePharmacy();

		/**
		 * Instantiates a new rack adapter.
		 * 
		 * @param c
		 *            the c
		 */
		public RackAdapter(Context c) {
			mContext = c;

			mInflater = LayoutInflater.from(mContext);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getCount()
		 */
		public int getCount() {
			// There is one cell per rack and medicine pair, not one per rack.
			return racksMedCount;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getItem(int)
		 */
		public Object getItem(int position) {
			// Items are just their positions. getView reads the real data from searchedMedList.
			return position;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getItemId(int)
		 */
		public long getItemId(int position) {
			return position;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getView(int, android.view.View,
		 * android.view.ViewGroup)
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			// Only newly inflated cells get the adapter as their click listener. Recycled cells
			// keep the listener they already have.
			if (convertView == null) {

				convertView = mInflater.inflate(
						R.layout.pharmacy_med_custom_rack, null);
				convertView.setOnClickListener(this);
			}
			try {

				// The two lists are parallel, so the same position gives a cell's rack id and its
				// medicine.
				ArrayList<Integer> rackIdList = searchedMedList.get(0);

				ArrayList<Medicine> medList = searchedMedList.get(1);

				int rackId = (Integer) rackIdList.get(position);

				Rack rack = (Rack) rackList.get(rackId);
				rack.setPharmacyId(pharmacy.getPharmacyId());

				Medicine medicine = (Medicine) medList.get(position);

				TextView txtRackName = (TextView) convertView
						.findViewById(R.id.txtRackName);
				TextView txtMedName = (TextView) convertView
						.findViewById(R.id.txtMedName);
				TextView txtForm = (TextView) convertView
						.findViewById(R.id.txtForm);
				TextView txtSubForm = (TextView) convertView
						.findViewById(R.id.txtSubForm);

				LinearLayout llDetails = (LinearLayout) convertView
						.findViewById(R.id.llDetails);
				LinearLayout llNoDetails = (LinearLayout) convertView
						.findViewById(R.id.llNoDetails);

				LinearLayout layout = (LinearLayout) convertView
						.findViewById(R.id.llAddToCart);

				final Button btnAddToCart = (Button) convertView
						.findViewById(R.id.btnAddToCart);

				// A recycled cell may still show the previous medicine's details and tag, so each
				// bind starts from the no-details state.
				llDetails.setVisibility(View.GONE);
				llNoDetails.setVisibility(View.VISIBLE);
				btnAddToCart.setTag(null);

				if (medicine != null && medicine.getForm() != null)
					txtForm.setText(medicine.getForm().getForm());

				// Details appear only when the medicine has at least one additional detail, and
				// only the first value of that map is shown.
				if (medicine != null
						&& medicine.getMedicineAdditionalDetail() != null
						&& medicine.getMedicineAdditionalDetail().size() > 0) {
					MedicineAdditionalDetail mAdditionalDetail = (MedicineAdditionalDetail) medicine
							.getMedicineAdditionalDetail().values()
							.toArray()[0];
					llDetails.setVisibility(View.VISIBLE);
					llNoDetails.setVisibility(View.GONE);
					// The tag is set only in this branch. The cart button ignores clicks while its
					// tag is null.
					btnAddToCart.setTag(medicine);

					TextView txtMfgDate = (TextView) convertView
							.findViewById(R.id.txtMfgDate);
					TextView txtExpiryDate = (TextView) convertView
							.findViewById(R.id.txtExpiryDate);
					TextView txtMrp = (TextView) convertView
							.findViewById(R.id.txtMrp);

					LinearLayout llExpiryDate = (LinearLayout) convertView
							.findViewById(R.id.llExpiryDate);

					TextView txtBatch = (TextView) convertView
							.findViewById(R.id.txtBatch);

					TextView txtSupplier = (TextView) convertView
							.findViewById(R.id.txtSupplier);

					txtMfgDate.setText(DateUtility
							.getDateFromMilliseconds(mAdditionalDetail
									.getMfgDate()));

					// If the expiry time is earlier than the end of today, the row turns red. For
					// example, an expiry of yesterday is red and an expiry of next week is yellow.
					if (DateUtility.getTodayEndDate().getTime() > Long
							.valueOf(mAdditionalDetail.getExpiryDate()))
						llExpiryDate.setBackgroundColor(Color.RED);
					else
						llExpiryDate.setBackgroundColor(Color.YELLOW);

					txtMfgDate.setText(DateUtility
							.getDateFromMilliseconds(mAdditionalDetail
									.getMfgDate()));

					txtExpiryDate
							.setText(DateUtility
									.getDateFromMilliseconds(mAdditionalDetail
											.getExpiryDate()));

					txtMrp.setText(mAdditionalDetail.getPrice().getMrp());
					txtBatch.setText(mAdditionalDetail.getBatch_lot());
					txtSupplier.setText(mAdditionalDetail.getSupplierName());
				}

				if (medicine != null)
					txtMedName.setText(medicine.getName());

				if (rack != null)
					txtRackName.setText(rack.getRackName());

				// Setting an empty string when the form is null keeps a recycled cell from showing
				// an earlier medicine's form.
				if (medicine.getForm() != null)
					txtForm.setText(medicine.getForm().getForm());
				else
					txtForm.setText("");

				if (medicine.getSubForm() != null)
					txtSubForm.setText(medicine.getSubForm().getForm());
				else
					txtSubForm.setText("");

				// A new listener is attached on every bind. It reads the medicine from the
				// button's tag, not from the position.
				btnAddToCart.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						if (v.getTag() != null) {
							Medicine medicine = (Medicine) v.getTag();

							if (medicine.getMedicineAdditionalDetail() != null
									&& medicine
											.getMedicineAdditionalDetail()
											.size() > 0) {

								// After adding, the toast shows the cart's total product count.
								// The header is then told through the broadcast, and the button
								// switches to its accepted image.
								Cart.addToCart(medicine);

								Toast.makeText(
										mContext,
										Cart.getProducts().size()
												+ " Item(s) added to Cart",
										300).show();

								sendCartItemBroadcast();

								btnAddToCart
										.setBackgroundResource(R.drawable.shopping_cart_accept);
							} else {
								Toast.makeText(mContext,
										"Can't added to cart!",
										Toast.LENGTH_SHORT).show();
							}
						}

					}
				});

				// The plain tag carries the rack, and the llRackRow key carries the medicine. The
				// adapter's onClick copies both onto the popup options.
				convertView.setTag(rack);
				convertView.setTag(R.id.llRackRow, medicine);
			} catch (Exception e) {
			}

			// The cell is returned even if a step above threw, in which case it keeps whatever was
			// set before the failure.
			return convertView;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.view.View.OnClickListener#onClick(android.view.View)
		 */
		public void onClick(View v) {
			// Runs only when the tapped view's id is llRackRow. The popup's options have their own
			// ids and land in the branches below.
			if (v.getId() == R.id.llRackRow) {
				Rack rack = (Rack) v.getTag();

				View view2 = LayoutInflater.from(
						getApplicationContext()).inflate(
						R.layout.search_in_pharmacy_rack_popup, null);

				LinearLayout lblView = (LinearLayout) view2
						.findViewById(R.id.lblView);
				lblView.setOnClickListener(this);
				// The view option gets only the rack. The other two options also get the medicine
				// under the llRackRow key.
				lblView.setTag(v.getTag());

				LinearLayout lblUpdateMedDetail = (LinearLayout) view2
						.findViewById(R.id.lblUpdateMedDetail);
				lblUpdateMedDetail.setOnClickListener(this);

				lblUpdateMedDetail.setTag(v.getTag());
				lblUpdateMedDetail.setTag(R.id.llRackRow, v.getTag(R.id.llRackRow));

				LinearLayout lblAddToCart = (LinearLayout) view2
						.findViewById(R.id.lblAddToCart);
				lblAddToCart.setOnClickListener(this);

				lblAddToCart.setTag(v.getTag());
				lblAddToCart.setTag(R.id.llRackRow, v.getTag(R.id.llRackRow));

				// The shared dialog's content is replaced on each tap, so only the latest popup's
				// options exist.
				fbuilder.setContentView(view2);
				fbuilder.setTitle("Update Rack: " + rack.getRackName());
				fbuilder.show();

			} else if (v.getId() == R.id.lblUpdateMedDetail) {

				Rack rack = (Rack) v.getTag();

				// The rack becomes the editable pharmacy's structure before the next screen opens.
				editablePharmacy.setEditableStructure(rack);

				fbuilder.dismiss();

				Medicines medicines = rack.getMedicines();
				Medicine medicine = new Medicine();
				// If the rack holds no medicines, a blank Medicine is sent instead of the tapped
				// one.
				if (medicines.size() > 0) {
					medicine = (Medicine) v.getTag(R.id.llRackRow);
				}

				Intent medicineAdditionalDetailActivityIntent = new Intent(
						getApplicationContext(),
						AddMedicineDetailActivity.class);

				medicineAdditionalDetailActivityIntent.putExtra(
						"MEDICINE", medicine);

				startActivity(medicineAdditionalDetailActivityIntent);

			} else if (v.getId() == R.id.lblView) {
				Rack rack = (Rack) v.getTag();

				editablePharmacy.setEditableStructure(rack);

				fbuilder.dismiss();

				// This intent carries no extras. The rack reaches the next screen only through
				// setEditableStructure.
				Intent viewMedicineStructureActivity = new Intent(
						getApplicationContext(),
						ViewRackMedicineActivity.class);
				startActivity(viewMedicineStructureActivity);
			} else if (v.getId() == R.id.lblAddToCart) {

				Rack rack = (Rack) v.getTag();

				Medicines medicines = rack.getMedicines();
				Medicine medicine = new Medicine();
				// Only the tapped medicine is added, and only if it has additional details.
				// An empty rack adds nothing, and the popup is closed in either case.
				if (medicines.size() > 0) {
					medicine = (Medicine) v.getTag(R.id.llRackRow);

					if (medicine.getMedicineAdditionalDetail() != null
							&& medicine.getMedicineAdditionalDetail().size() > 0) {
						Cart.addToCart(medicine);

						Toast.makeText(
								mContext,
								"Total " + Cart.getProducts().size()
										+ " added to Cart",
								Toast.LENGTH_SHORT).show();

						sendCartItemBroadcast();

					} else {
						Toast.makeText(mContext, "Can't added to cart!",
								Toast.LENGTH_SHORT).show();
					}
				}

				fbuilder.dismiss();

			}
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		// The manager is dropped when the screen stops. onResume builds a new one through
		// searchMedInPharmacy, and until then onRetainNonConfigurationInstance returns null.
		mAsyncTaskManager = null;
		super.onStop();
	}
}
