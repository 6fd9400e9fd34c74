/*
 * Shows the pharmacies fetched from a server in a list, asks for confirmation before deleting one,
 * and opens one of three screens when a row is tapped, chosen by the intent extras. onResume
 * starts a ViewPharmacyTask through a new TaskManager. onTaskComplete receives the result,
 * replaces the shared pharmacies field, and refreshes the adapter and the count button. A
 * successful DeletePharmacyTask starts a new fetch, so the list is reloaded from the server rather
 * than edited in place. An optional GCM notification extra supplies a pharmacy id whose row is
 * marked "NEW".
 */
package com.belvalix.application.pharmacy.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.norsarix.taskmanager.BaseTask;
import com.norsarix.taskmanager.OnCompleteListener;
import com.norsarix.taskmanager.TaskManager;
import com.norsarix.taskmanager.TaskStatus;
import com.norsarix.taskmanager.TaskError;
import com.belvalix.app.getmed.R;
import com.belvalix.app.getmed.SearchMedicineActivity;
import com.belvalix.app.getmed.common.enums.GCMNOTIFICATIONSTATUS;
import com.belvalix.app.getmed.common.enums.MYENUM;
import com.belvalix.app.getmed.common.tasks.DeletePharmacyTask;
import com.belvalix.app.getmed.common.tasks.UpdateGcmStatusTask;
import com.belvalix.app.getmed.common.tasks.ViewPharmacyTask;
import com.belvalix.app.getmed.medicine.businessentity.GcmNotification;
import com.belvalix.app.getmed.medicine.businessentity.SearchObject;
import com.belvalix.application.pharmacy.businessentity.Address;
import com.belvalix.application.pharmacy.businessentity.Pharmacies;
import com.belvalix.application.pharmacy.businessentity.Pharmacy;
import com.belvalix.application.service.redclient.IRequest;

import java.text.DateFormat;

public class ViewPharmacyListActivity extends Activity implements
		OnCompleteListener {
	/**
	 * Holds the result of the latest successful fetch, or null before one arrives; the adapter
	 * reads it for both the row count and the row contents.
	 */
	Pharmacies pharmacies;
	PharmacyAdaptor pharmacyAdaptor;
	/**
	 * Takes the entity id of a GCM notification and stays 0 when there is none; any row whose id
	 * equals it gets the "NEW" suffix.
	 */
	int pharmacyId;
	Button btnPharmacyCount;
	/**
	 * A non-null value sends row taps to ShortageActivity; it is checked before searchInPharmacy,
	 * so it wins when both extras are set.
	 */
	String stortage;
	/**
	 * A non-null value sends row taps to SearchMedicineActivity and is passed on to it unchanged.
	 */
	String searchInPharmacy;
	/**
	 * Replaced on every fetch and delete, and handed to the system in
	 * onRetainNonConfigurationInstance.
	 */
	TaskManager mAsyncTaskManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pharmacy_view);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		if (getIntent().getStringExtra("SHORTAGE") != null) {
			stortage = getIntent().getStringExtra("SHORTAGE");
		}
		if (getIntent().getStringExtra("SEARCHINPHARMACY") != null) {
			searchInPharmacy = getIntent().getStringExtra("SEARCHINPHARMACY");
		}
		// The notification is updated and removed, and its entity id is kept before its status is
		// set to VIEWED and sent by UpdateGcmStatusTask; this activity does not wait for that
		// task.
		if (getIntent().getSerializableExtra("GCMNOTIFICATION") != null) {
			GcmNotification gcmNotification = (GcmNotification) getIntent()
					.getSerializableExtra("GCMNOTIFICATION");
			gcmNotification.UpdateNotificationStatus(gcmNotification);
			gcmNotification.removeGcmNotification(gcmNotification);
			pharmacyId = gcmNotification.getEntityId();
			gcmNotification.setStatus(GCMNOTIFICATIONSTATUS.VIEWED);
			new UpdateGcmStatusTask().execute(gcmNotification);

		}
		btnPharmacyCount = (Button) findViewById(R.id.btnPharmacyCount);
		ListView lstViewPharmacy = (ListView) findViewById(R.id.lstViewPharmacy);
		// The adapter starts with no data; getCount returns 0 until onTaskComplete fills
		// pharmacies.
		pharmacyAdaptor = new PharmacyAdaptor(ViewPharmacyListActivity.this);
		lstViewPharmacy.setAdapter(pharmacyAdaptor);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching here reloads the list each time the activity comes back to the foreground,
		// including after returning from a screen opened by a row tap.
		getPharmacyFromServer();

	}

	public void onClick(View v) {

	}

	/**
	 * Reads pharmacies and pharmacyId from the activity, and also handles taps on whole rows.
	 */
	private class PharmacyAdaptor extends BaseAdapter implements
			View.OnClickListener {

		private LayoutInflater mInflater;

		public PharmacyAdaptor(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Recycled row views are reused. The holder is rebuilt with findViewById on every
			// call, because the row's tag already holds its Pharmacy.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.pharmacy_custom_view_detail_screen, null);
			}

			if (pharmacies != null) {
				ViewHolder holder = new ViewHolder();
				holder.txtPharmacyName = (TextView) convertView
						.findViewById(R.id.txtPharmacyName);
				holder.txtDate = (TextView) convertView
						.findViewById(R.id.txtDate);
				holder.txtAddress = (TextView) convertView
						.findViewById(R.id.txtAddress);

				holder.txtPharmacyPhoneNo = (TextView) convertView
						.findViewById(R.id.txtPharmacyPhoneNo);
				// The row's pharmacy is taken by index from an array of pharmacies.values(), so
				// row order follows that collection's iteration order; the array is rebuilt for
				// every row drawn.
				final Pharmacy pharmacy = (Pharmacy) pharmacies.values()
						.toArray()[position];
				// A date string such as "0" parses as epoch milliseconds and is shown in the
				// locale's date-time style; a non-numeric or null date makes Long.valueOf throw,
				// which the catch handles.
				try {
					holder.txtDate.setText(DateFormat.getDateTimeInstance()
							.format(Long.valueOf(pharmacy.getDate())));
				} catch (Exception e) {
					// Not a timestamp: show the raw value
					holder.txtDate.setText(pharmacy.getDate());
				}
				holder.txtPharmacyName.setText(pharmacy.getPharmacyName());

				String fullAddress = getFullAddress(pharmacy.getAddress());
				holder.txtAddress.setText(fullAddress);
				if (pharmacy.getPhoneNo() != null) {
					holder.txtPharmacyPhoneNo.setText(pharmacy.getPhoneNo());
				} else {
					// Clearing the text is needed because a recycled view may still show the phone
					// number of the row it showed before.
					holder.txtPharmacyPhoneNo.setText("");
				}
				// The suffix is appended after setText, so a recycled row never carries "NEW" over
				// from an earlier bind.
				if (pharmacy.getPharmacyId() == pharmacyId) {
					holder.txtPharmacyName.append("  NEW");
				}

				// The row and its delete button both carry the same Pharmacy as their tag; each
				// listener reads its pharmacy back from that tag.
				convertView.setOnClickListener(this);
				convertView.setTag(pharmacy);

				Button btnDelete = (Button) convertView
						.findViewById(R.id.btnDelete);
				btnDelete.setTag(pharmacy);
				btnDelete.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {

						if (v.getId() == R.id.btnDelete) {
							final Pharmacy pharmacy = (Pharmacy) btnDelete
									.getTag();
							AlertDialog.Builder builder = new AlertDialog.Builder(
									ViewPharmacyListActivity.this);
							builder.setTitle("Delete");
							builder.setMessage("Do You want to delete "
									+ pharmacy.getPharmacyName() + " ?");
							builder.setIcon(android.R.drawable.ic_dialog_alert);
							builder.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {

											// The list is not changed here; it refreshes when the
											// delete task completes and onTaskComplete starts a
											// new fetch.
											deletePharmacyFromServer(pharmacy);
										}
									});

							builder.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
							AlertDialog dialog = builder.create();
							// The animation must be set on the window attributes after create and
							// before show to take effect.
							dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation_up_down;
							dialog.show();
						}

					}
				});

			}

			return convertView;
		}

		/**
		 * Returns 0 when pharmacies is null or empty.
		 */
		public int getCount() {
			int pharmaciesCount = 0;

			if (pharmacies != null && pharmacies.size() > 0) {
				pharmaciesCount = pharmacies.size();
			}
			return pharmaciesCount;
		}

		/**
		 * Returns the boxed position itself; getView takes row data straight from pharmacies.
		 */
		public Object getItem(int position) {
			return (Integer) position;
		}

		public long getItemId(int position) {
			return (long) position;
		}

		class ViewHolder {
			TextView txtPharmacyName;
			TextView txtDate;
			TextView txtAddress;
			TextView txtPharmacyPhoneNo;

		}

		/**
		 * Stores the tapped pharmacy in the static slot on Pharmacies before any screen starts,
		 * then picks the screen: ShortageActivity, then SearchMedicineActivity, otherwise
		 * PharmacyOptionActivity.
		 */
		public void onClick(View v) {
			final Pharmacy selectedPharmacy = (Pharmacy) v.getTag();
			Pharmacies.setEditablePharmacy(selectedPharmacy);

			if (stortage != null) {

				Intent shortageActivityintent = new Intent(
						getApplicationContext(), ShortageActivity.class);
				ViewPharmacyListActivity.this
						.startActivity(shortageActivityintent);
			} else if (searchInPharmacy != null) {

				Intent searchMedicineActivityIntent = new Intent(
						getApplicationContext(), SearchMedicineActivity.class);
				// The search criteria go across as the enum constant's name string.
				searchMedicineActivityIntent.putExtra("SEARCH_CRITERIA",
						MYENUM.SEARCHCRITERIA.FAVRATIES.name());
				searchMedicineActivityIntent.putExtra("SEARCHINPHARMACY",
						searchInPharmacy);
				ViewPharmacyListActivity.this
						.startActivity(searchMedicineActivityIntent);

			} else {

				Intent managePharmacyOrderActivityintent = new Intent(
						getApplicationContext(), PharmacyOptionActivity.class);

				ViewPharmacyListActivity.this
						.startActivity(managePharmacyOrderActivityintent);
			}

		}

	}

	private String getFullAddress(Address address) {
		String fullAddress = "";
		if (address.getAddressLine1() != null) {
			fullAddress = address.getAddressLine1();
		}
		if (address.getAddressLine2() != null
				&& address.getAddressLine2().trim().length() > 0) {
			fullAddress += "\n" + address.getAddressLine2();
		}

		if (address.getCity() != null && address.getCity().getCityName() != null) {
			fullAddress += "\n" + address.getCity().getCityName();
		}

		if (address.getState() != null
				&& address.getState().getStateName() != null) {
			fullAddress += "\n" + address.getState().getStateName();
		}

		if (address.getCountry() != null
				&& address.getCountry().getCountryName() != null) {
			fullAddress += "\n" + address.getCountry().getCountryName();
		}

		if (address.getPincode() != null
				&& address.getPincode().trim().length() > 0) {
			fullAddress += "  (" + address.getPincode() + ")";
		}

		return fullAddress;

	}

	@Override
	public void onTaskComplete(BaseTask<?, ?> task) {
		// Cancelled tasks are ignored completely.
		if (!task.isCancelled()) {
			try {
				TaskError taskStatus = task.getTaskStatus();
				if (taskStatus.getTaskStatus() == TaskStatus.SUCCESS) {
					if (task instanceof ViewPharmacyTask) {

						// The old collection is cleared before the reference is replaced with the
						// new result.
						if (pharmacies != null) {
							pharmacies.clear();
						}
						pharmacies = (Pharmacies) task.get();
						if (pharmacies != null) {
							pharmacyAdaptor.notifyDataSetChanged();
							btnPharmacyCount.setText("Total: "
									+ String.valueOf(pharmacies.size()));
						} else {

							// A null result still counts as success and shows a zero total over an
							// empty list.
							btnPharmacyCount.setText("Total : "
									+ String.valueOf(0));
							pharmacyAdaptor.notifyDataSetChanged();

						}

					} else if (task instanceof DeletePharmacyTask) {
						// A successful delete starts a new fetch, so the row disappears only after
						// the server confirms.
						getPharmacyFromServer();
					}

				} else {

					// Display Dialog
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							this);

					// set title
					alertDialogBuilder.setTitle("Error Occured");

					// set dialog message
					alertDialogBuilder
							.setMessage(taskStatus.getResponseMessage())
							.setCancelable(false)
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
										}
									}).show();
				}

			} catch (Exception ex) {
				// Exceptions from task.get() or the UI updates are only printed; the screen keeps
				// its previous state.
				ex.printStackTrace();
			}
		}

	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// This lets a configuration change hand the running task to the new instance, which reads
		// it back through getLastNonConfigurationInstance when it next fetches or deletes.
		return mAsyncTaskManager.retainTask();
	}

	/**
	 * Requests all pharmacies with id "0", an empty search string and the ordinal of ALL.
	 * handleRetainedTask runs before setupTask, so a task kept over a configuration change is
	 * reattached before the new one is queued.
	 */
	private void getPharmacyFromServer() {
		SearchObject searchObject = new SearchObject();
		searchObject.setID("0");
		searchObject.setSearchString("");
		searchObject.setSearchCriteria(MYENUM.SEARCHCRITERIA.ALL.ordinal());
		IRequest[] iRequests = { searchObject };
		RelativeLayout rlViewToShowProgress = (RelativeLayout) findViewById(R.id.rlViewToShowProgress);
		mAsyncTaskManager = new TaskManager(this, this, rlViewToShowProgress);
		mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());
		mAsyncTaskManager.setupTask(new ViewPharmacyTask(getResources(),
				iRequests));
	}

	/**
	 * Follows the same TaskManager sequence as getPharmacyFromServer, but sends the Pharmacy
	 * itself as the only request.
	 */
	private void deletePharmacyFromServer(Pharmacy pharmacy) {

		IRequest[] iRequests = { pharmacy };
		RelativeLayout rlViewToShowProgress = (RelativeLayout) findViewById(R.id.rlViewToShowProgress);
		mAsyncTaskManager = new TaskManager(this, this, rlViewToShowProgress);
		mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());
		mAsyncTaskManager.setupTask(new DeletePharmacyTask(getResources(),
				iRequests));
	}

}
