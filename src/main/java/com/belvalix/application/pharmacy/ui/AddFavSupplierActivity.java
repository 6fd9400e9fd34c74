/*
 * Shows a list of pharmacies fetched from the server, merged with the suppliers stored locally as
 * favourites of the pharmacy being edited. A popup lets the user pick more suppliers, fetched by
 * that pharmacy's country. onCreate builds both adapters and starts the pharmacy fetch.
 * onTaskComplete receives every task result, refreshes the shared maps `pharmacies` or
 * `suppliers`, and notifies the matching adapter. Both adapters index those maps by position
 * through values().toArray(), so row order follows each map's iteration order.
 * Pharmacies.getEditablePharmacy() must return a pharmacy before a pharmacy fetch completes and
 * before the popup opens, since both dereference it.
 */
package com.belvalix.application.pharmacy.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.belvalix.app.getmed.common.tasks.DeletePharmacyTask;
import com.belvalix.app.getmed.common.tasks.GetPharmacyTask;
import com.belvalix.app.getmed.common.tasks.ViewPharmacyTask;
import com.belvalix.app.getmed.medicine.businessentity.SearchObject;
import com.belvalix.application.pharmacy.businessentity.Address;
import com.belvalix.application.pharmacy.businessentity.Pharmacies;
import com.belvalix.application.pharmacy.businessentity.Pharmacy;
import com.belvalix.application.pharmacy.databaselayer.FavratiesDistributorDL;
import com.belvalix.application.service.redclient.IRequest;

import java.text.DateFormat;

public class AddFavSupplierActivity extends Activity implements OnCompleteListener {

	PharmacyAdaptor pharmacyAdaptor;
	Button btnPharmacyCount;
	Button btnAddSupplier;
	Dialog fbuilder = null;
	/**
	 * Shared by PharmacyAdaptor, the popup's click handler and onTaskComplete, and null until the
	 * first pharmacy result arrives. Entries are put and removed by pharmacy id.
	 */
	Pharmacies pharmacies;
	/**
	 * Rows whose pharmacy id equals this value get "  NEW" appended; as an int field it starts at
	 * 0.
	 */
	int pharmacyId;
	/**
	 * Starts as an empty map, so the popup's list shows no rows until GetPharmacyTask returns.
	 */
	Pharmacies suppliers = new Pharmacies();
	/**
	 * Local store of favourite suppliers, keyed by the editable pharmacy's id on save and read.
	 */
	FavratiesDistributorDL favratiesDistributorDL = new FavratiesDistributorDL();
	SupplierAdaptor supplierListAdapter;	
	String searchInPharmacy;
	String stortage;
	/**
	 * Replaced by each fetch, so only the latest task is handed back on rotation.
	 */
	TaskManager mAsyncTaskManager;	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_add_fav_supplier);
		// Keeps the keyboard closed when the screen opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// One dialog is reused for every popup; showSuplierPopup swaps its content each time it
		// opens.
		fbuilder = new Dialog(AddFavSupplierActivity.this);
		btnPharmacyCount = (Button) findViewById(R.id.btnPharmacyCount);
		btnAddSupplier = (Button) findViewById(R.id.btnAddSupplier);
		ListView lstViewPharmacy = (ListView) findViewById(R.id.lstViewPharmacy);		
		pharmacyAdaptor = new PharmacyAdaptor(this);
		lstViewPharmacy.setAdapter(pharmacyAdaptor);
		// Built here but attached to a list only when the popup layout is inflated.
		supplierListAdapter = new SupplierAdaptor(this);
		btnAddSupplier.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSuplierPopup();
			}
		});
		// The result arrives in onTaskComplete as a ViewPharmacyTask.
		getPharmacyFromServer();
		// A task retained across rotation is reattached once the screen is built.
		new TaskManager(this, this).handleRetainedTask(getLastNonConfigurationInstance());
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	
	public void onClick(View v) {
	}

    private String getFullAddress(Address address) {
		String addressValue = "";
		if (address.getAddressLine1() != null) {
			addressValue = address.getAddressLine1();
		}
		if (address.getAddressLine2() != null
				&& address.getAddressLine2().trim().length() > 0) {
			addressValue = addressValue + "\n" + address.getAddressLine2();
		}
		if (address.getCity() != null
				&& address.getCity().getCityName() != null) {
			addressValue = addressValue + "\n" + address.getCity().getCityName();
		}
		if (address.getState() != null
				&& address.getState().getStateName() != null) {
			addressValue = addressValue + "\n" + address.getState().getStateName();
		}
		if (address.getCountry() != null
				&& address.getCountry().getCountryName() != null) {
			addressValue = addressValue + "\n" + address.getCountry().getCountryName();
		}
		if (address.getPincode() != null
				&& address.getPincode().trim().length() > 0) {
			addressValue = addressValue+"  (" + address.getPincode()+ ")";
		}

		return addressValue;
	}
	// Create pop-up view
	public void showSuplierPopup() {
		if (suppliers != null) {
			// A fresh popup layout is inflated on each call and the shared supplier adapter is
			// attached to its list.
			View layout = LayoutInflater.from(getApplicationContext())
					.inflate(R.layout.favraties_pharmacy_popup, null);
			ListView lstFavratiesPharmacy = (ListView) layout
					.findViewById(R.id.lstFavratiesPharmacy);
			RelativeLayout rlViewToShowProgress = (RelativeLayout) layout
					.findViewById(R.id.rlViewToShowProgress);
			lstFavratiesPharmacy.setAdapter(supplierListAdapter);

			fbuilder.setContentView(layout);
			fbuilder.setTitle("Favorites Suppliers");
			fbuilder.show();
			// The fetch is started after show() and gets the popup's own progress view, so the
			// spinner appears inside the dialog.
			getSuplierFromServer(rlViewToShowProgress);
		} else {
			Toast.makeText(AddFavSupplierActivity.this, "No favorites Supplier",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onTaskComplete(BaseTask<?, ?> task) {
		if (!task.isCancelled()) {
			try {
				if (task.getTaskStatus().getTaskStatus() == TaskStatus.SUCCESS) {
					if (task instanceof ViewPharmacyTask) {
						if (pharmacies != null) {
							pharmacies.clear();
						}
						// The pharmacy result replaces the map outright.
						pharmacies = (Pharmacies) task.get();
						if (pharmacies != null) {
							// The suppliers kept for the current pharmacy are listed with it.
							pharmacies.putAll(favratiesDistributorDL.getFavratiesDistributor(Pharmacies.getEditablePharmacy().getPharmacyId()));
							pharmacyAdaptor.notifyDataSetChanged();
							// The total counts server pharmacies and stored suppliers together,
							// and putAll overwrites equal ids. For example, 5 from the server plus
							// 2 stored, one sharing an id, shows "Total: 6".
							btnPharmacyCount.setText("Total: "+String.valueOf(pharmacies.size()));
						} else {
							btnPharmacyCount.setText("Total : "+String.valueOf(0));
							pharmacyAdaptor.notifyDataSetChanged();
						}
					}					
					else if (task instanceof DeletePharmacyTask) {						
						
						// After a successful delete, the whole list is fetched again rather than
						// having one row removed locally.
						getPharmacyFromServer();
					}
					else if (task instanceof GetPharmacyTask) {
						Pharmacies result = (Pharmacies) task.get();
						// A null result becomes an empty map, so SupplierAdaptor.getCount can call
						// size().
						suppliers = result != null ? result : new Pharmacies();
						if (suppliers != null) {
							supplierListAdapter.notifyDataSetChanged();
						}						
					}
				} else {
					// The OK button has no action of its own; the alert's button closes it.
					new AlertDialog.Builder(this)					
							.setTitle("Error Occured")
							.setMessage(
									task.getTaskStatus().getResponseMessage())
							.setCancelable(false)
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {

										@Override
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
		// Null when no fetch has created a manager yet.
		return mAsyncTaskManager != null ? mAsyncTaskManager.retainTask() : null;
	}
	
	private void getPharmacyFromServer() {
		// Asks for pharmacies with id "0", an empty search string and the ordinal of the ALL
		// criterion.
		SearchObject searchObject = new SearchObject();
		searchObject.setID("0");
		searchObject.setSearchString("");
		searchObject.setSearchCriteria(MYENUM.SEARCHCRITERIA.ALL.ordinal());
		IRequest[] iRequests = new IRequest[] { searchObject };
		RelativeLayout rlViewToShowProgress = (RelativeLayout) findViewById(R.id.rlViewToShowProgress);
		// The activity's own progress view is used, unlike the supplier fetch, which shows
		// progress in the popup.
		mAsyncTaskManager = new TaskManager(this, this,
				rlViewToShowProgress);
		mAsyncTaskManager.setupTask(new ViewPharmacyTask(getResources(),
				iRequests));
	}

	private void getSuplierFromServer(RelativeLayout rlViewToShowProgress) {
		// The editable pharmacy must have an address with a country. Its id travels as the search
		// string, so country id 91 is sent as "91".
		int countryId = Pharmacies.getEditablePharmacy().getAddress().getCountry().getCountryId();
		SearchObject searchObject = new SearchObject();
		searchObject.setID("0");
		searchObject.setSearchString(countryId + "");
		searchObject.setSearchCriteria(MYENUM.SEARCHCRITERIA.ALL.ordinal());
		IRequest[] iRequests = new IRequest[] { searchObject };
		mAsyncTaskManager = new TaskManager(this, this,
				rlViewToShowProgress);
		// Any task retained across rotation is reattached to this manager before the new task is
		// set up.
		mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());
		mAsyncTaskManager.setupTask(new GetPharmacyTask(getResources(),
				iRequests));

	}
	
	/**
	 * The pharmacy itself is sent as the request; a successful delete triggers a full refetch in
	 * onTaskComplete.
	 */
	private void deletePharmacyFromServer(Pharmacy Pharmacy) {
		IRequest[] iRequests = new IRequest[] { Pharmacy };
		RelativeLayout rlViewToShowProgress = (RelativeLayout) findViewById(R.id.rlViewToShowProgress);
		mAsyncTaskManager = new TaskManager(this, this,
				rlViewToShowProgress);
		mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());
		mAsyncTaskManager.setupTask(new DeletePharmacyTask(getResources(),
				iRequests));
	}

	// handling the list of pharmacies on screen
	private class PharmacyAdaptor extends BaseAdapter implements
			View.OnClickListener {

		private LayoutInflater mInflater;

		public PharmacyAdaptor(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		class ViewHolder {

			TextView txtPharmacyName;
			TextView txtDate;
			TextView txtAddress;
			TextView txtPharmacyPhoneNo;

		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.pharmacy_custom_view_detail_screen, null);
			}
			if (pharmacies != null) {
				// A new holder is filled on every call; it is not stored as the view's tag.
				ViewHolder holder = new ViewHolder();
				holder.txtPharmacyName = (TextView) convertView
						.findViewById(R.id.txtPharmacyName);
				holder.txtDate = (TextView) convertView
						.findViewById(R.id.txtDate);
				holder.txtAddress = (TextView) convertView
						.findViewById(R.id.txtAddress);
				holder.txtPharmacyPhoneNo = (TextView) convertView
						.findViewById(R.id.txtPharmacyPhoneNo);			


				// pos is below pharmacies.size() because getCount returns that size.
				Pharmacy pharmacy = (Pharmacy) pharmacies.values().toArray()[pos];
				try {
					// The date is expected as milliseconds in a string and is formatted in the
					// default locale's date-time style. A value that is not a number, such as
					// "pending", throws and is shown as it is.
					DateFormat dateFormat = DateFormat.getDateTimeInstance();
					holder.txtDate.setText(dateFormat.format(Long
							.valueOf(pharmacy.getDate())));
				} catch (Exception ex) {
					holder.txtDate.setText(pharmacy.getDate());
				}
				holder.txtPharmacyName.setText(pharmacy.getPharmacyName());
				String fullAddress = getFullAddress(pharmacy.getAddress());
				holder.txtAddress.setText(fullAddress);
				// Phone is cleared when absent, so a recycled row does not keep the previous
				// pharmacy's number.
				if (pharmacy.getPhoneNo() != null) {
					holder.txtPharmacyPhoneNo.setText(pharmacy.getPhoneNo());
				} else {
					holder.txtPharmacyPhoneNo.setText("");
				}

				if (pharmacy.getPharmacyId() == pharmacyId) {
					holder.txtPharmacyName.append("  NEW");
				}
				// The row's tag is the pharmacy it shows, replaced each time the view is rebound.
				convertView.setOnClickListener(this);
				convertView.setTag(pharmacy);
				Button btnDelete=(Button)convertView.findViewById(R.id.btnDelete);
				// The delete listener reads the pharmacy back from this tag, so it always acts on
				// the row's current pharmacy.
				btnDelete.setTag(pharmacy);
				btnDelete.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
		                if (v.getId() == R.id.btnDelete) {
		                	final Pharmacy pharmacy = (Pharmacy)btnDelete.getTag();
	            			AlertDialog.Builder builder = new AlertDialog.Builder(
	        						AddFavSupplierActivity.this);
	        				builder.setTitle("Delete");
	        				builder.setMessage("Do You want to delete "
	        						+ pharmacy.getPharmacyName() + " ?");
	        				builder.setIcon(android.R.drawable.ic_dialog_alert);
	        				// Yes removes the supplier from local storage, then from the map by
	        				// id, and refreshes the list. The server is not called. If the local
	        				// delete throws, the error is printed and the row is still removed.
	        				builder.setPositiveButton("Yes",
	        						new DialogInterface.OnClickListener() {

	        							@Override
	        							public void onClick(
	        									DialogInterface dialog,
	        									int which) {
	        								try {
	        									favratiesDistributorDL.deleteFavratiesDistributorById(pharmacy.getPharmacyId());
	        								} catch (Exception e) {
	        									e.printStackTrace();
	        								}
	        								pharmacies.remove(pharmacy.getPharmacyId());
	        								pharmacyAdaptor.notifyDataSetChanged();
	        							}
	        						});
	        				builder.setNegativeButton("No",
	        						new DialogInterface.OnClickListener() {

	        							@Override
	        							public void onClick(
	        									DialogInterface dialog,
	        									int which) {
	        								dialog.dismiss();
	        							}
	        						});

	        				AlertDialog dialog = builder.create();
	        				// The animation is set on the dialog's window before show() so it
	        				// applies when the dialog appears.
	        				dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation_up_down;
	        				dialog.show();
		                }						
					}
				});
				
				

			}
			return convertView;
		}

		@Override
		public int getCount() {
			// Returns 0 when the map is null or empty, so getView is never asked for a row it
			// cannot fill.
			int count = 0;
			if (pharmacies != null && pharmacies.size() > 0) {
				count = pharmacies.size();
			}

			return count;

		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the pharmacy at that position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public void onClick(View v) {
            final Pharmacy tag = (Pharmacy) v.getTag();
		}
	}

	// handling list of favraties pharmacy
	private class SupplierAdaptor extends BaseAdapter implements
			View.OnClickListener {

		private LayoutInflater mInflater;

		public SupplierAdaptor(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new view is inflated for every row; convertView is not reused.
			View view = mInflater
					.inflate(R.layout.pharmacy_list_item_popup, null);
			// The row order follows the map's iteration order, the same as in the main list.
			Pharmacy pharmacy = (Pharmacy) suppliers.values()
					.toArray()[position];
			TextView textPharmacyName = (TextView) view
					.findViewById(R.id.textPharmacyName);
			TextView txtAddress = (TextView) view
					.findViewById(R.id.txtAddress);
			TextView txtPhone = (TextView) view
					.findViewById(R.id.txtPhone);			

			if (pharmacy != null) {
				textPharmacyName.setText(pharmacy.getPharmacyName());
				txtPhone.setText(pharmacy.getPhoneNo());
				txtAddress.setText(getFullAddress(pharmacy.getAddress()));
			}

			// set the background of the view according to item
			if (position == 0) {
				if (suppliers.size() == 1) {
					view.setBackgroundResource(R.drawable.list_selector_rounded);
				} else {
					view.setBackgroundResource(R.drawable.list_selector_top);
				}
			} else {
				if (position == suppliers.size() - 1) {
					view.setBackgroundResource(R.drawable.list_selector_bottom);
				} else {
					view.setBackgroundResource(R.drawable.list_selecter_inner_rows);
				}
			}

			view.setOnClickListener(this);
			// The tag carries the supplier to onClick.
			view.setTag(pharmacy);			

			return view;
		}

		@Override
		public int getCount() {
			// `suppliers` is never null here, because onTaskComplete replaces a null result with
			// an empty map.
			return suppliers.size();
		}

		@Override
		public Object getItem(int position) {
			return suppliers.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public void onClick(View v) {
			// The popup is closed before the chosen supplier is added to the main list.
			fbuilder.dismiss();
			Pharmacy pharmacy = (Pharmacy) v.getTag();
			// Keyed by pharmacy id, so choosing the same supplier again replaces the entry instead
			// of adding a second row. The supplier is kept as a favourite of the current pharmacy.
			if (pharmacies == null) {
				pharmacies = new Pharmacies();
			}
			pharmacies.put(pharmacy.getPharmacyId(), pharmacy);
			// The supplier is saved under the editable pharmacy's id, the same id used when
			// favourites are read back after a pharmacy fetch.
			favratiesDistributorDL.saveFavratiesDistributorsInfo(pharmacy, Pharmacies.getEditablePharmacy().getPharmacyId());
			pharmacyAdaptor.notifyDataSetChanged();
		}

	}
}
