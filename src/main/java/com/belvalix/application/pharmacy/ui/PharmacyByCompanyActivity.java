/*
 * Shows the pharmacy being edited, held by Pharmacies, as a grid of company racks and lets the
 * user add, view or delete them, or save. On start, a Company passed as the STRUCTURE extra
 * becomes a new Rack added to the pharmacy's structures. LoadRackTask then loads saved structures
 * through PharmacyDL for a stored pharmacy that has none in memory, and only afterwards builds the
 * ImageAdapter. Tapping a rack opens a shared dialog whose options set the pharmacy's editable
 * structure and start the medicine search or view screens. Saving, from the button or the key
 * dialog, runs PharmacySaveTask, which writes through PharmacyDL, clears the editable pharmacy and
 * returns home.
 */
package com.belvalix.application.pharmacy.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvalix.app.getmed.R;
import com.belvalix.app.getmed.SearchCompanyActivity;
import com.belvalix.app.getmed.SearchMedicineActivity;
import com.belvalix.app.getmed.common.enums.MYENUM;
import com.belvalix.app.getmed.common.enums.PHARMACYBY;
import com.belvalix.app.getmed.medicine.businessentity.Company;
import com.belvalix.app.getmed.medicine.businessentity.Medicines;
import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.pharmacy.businessentity.Pharmacies;
import com.belvalix.application.pharmacy.businessentity.Pharmacy;
import com.belvalix.application.pharmacy.businessentity.Rack;
import com.belvalix.application.pharmacy.businessentity.Racks;
import com.belvalix.application.pharmacy.databaselayer.PharmacyDL;

public class PharmacyByCompanyActivity extends Activity implements
		View.OnClickListener {

	ImageAdapter companyImageAdapter;
	/**
	 * Set only by LoadRackTask in the background from Pharmacies.getEditablePharmacy(); the
	 * adapter and the save task read it, so it is null until that task has run.
	 */
	Pharmacy editablePharmacy;
	String pharmacyName, selectStructure = null;
	/**
	 * One dialog is reused for both the tap menu and the long-press menu; each use replaces its
	 * content view before showing it.
	 */
	Dialog fbuilder = null;
	/**
	 * structures is used only while adding the passed company; timeList backs the adapter and is
	 * taken from the pharmacy when the adapter is built.
	 */
	Racks structures, timeList;
	PharmacyDL pharmacyDL = new PharmacyDL();
	Rack rack;
	Medicines allMedicines = new Medicines();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pharmacy_medicine_add_by_company);
		fbuilder = new Dialog(this);
		pharmacyName = Pharmacies.getEditablePharmacy().getPharmacyName();
		selectStructure = Pharmacies.getEditablePharmacy().getStructureName();
		TextView txtPharmacy = (TextView) findViewById(R.id.txtPharmacy);
		txtPharmacy.setText(pharmacyName);
		TextView txtStructure = (TextView) findViewById(R.id.txtStructure);
		txtStructure.setText(selectStructure);
		Button btnSavePharmacy = (Button) findViewById(R.id.btnSavePharmacy);
		btnSavePharmacy.setOnClickListener(this);
		Button btnAddRack = (Button) findViewById(R.id.btnAddRack);
		btnAddRack.setText("ADD \n" + selectStructure);
		btnAddRack.setOnClickListener(this);
		// A Company in the STRUCTURE extra becomes a new Rack named after it and stored under the
		// rack's id. The collection is created when the pharmacy has none, then written back with
		// setNewStructures before the load task starts.
		if (getIntent().getSerializableExtra("STRUCTURE") != null) {
			structures = Pharmacies.getEditablePharmacy().getAllStructures();
			Company company = (Company) getIntent().getSerializableExtra(
					"STRUCTURE");
			rack = new Rack(company.getName());
			if (structures == null) {
				structures = new Racks();
			}
			structures.put(rack.getId(), rack);
			Pharmacies.getEditablePharmacy().setNewStructures(structures);
		}

		// The grid adapter is only built after this task finishes, so companyImageAdapter stays
		// null until then.
		new LoadRackTask().execute();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Redraws every cell on return, so each shows the current name and medicine count read
		// from timeList.
		companyImageAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem currentMenu) {
		ListView view = (ListView) this.findViewById(R.id.lstMedicine);
		currentMenu.getTitle();
		if (currentMenu.getTitle() == "DELETE MEDICINE") {
			CheckBox checkbox = (CheckBox) this.findViewById(R.id.checkBox);

			if (checkbox != null && checkbox.isChecked()) {
			}
		}
		// Always reports the item as handled, whatever its title.
		return true;
	}

	@Override
	public void onClick(View view) {
		// Add sets the pharmacy's structure name to COMPANY and opens the company search; Save
		// runs the save task off the UI thread.
		if (view != null && view.getId() == R.id.btnAddRack) {
			Pharmacies.getEditablePharmacy().setStructureName(
					PHARMACYBY.COMPANY.name());
			Intent searchCompanyActivityIntent = new Intent(
					getApplicationContext(), SearchCompanyActivity.class);
			startActivity(searchCompanyActivityIntent);
		} else if (view != null && view.getId() == R.id.btnSavePharmacy) {
			try {
				PharmacySaveTask pharmacySaveTask = new PharmacySaveTask();
				pharmacySaveTask.execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key press builds and shows this dialog. OK saves; Cancel returns to
		// SelectStructureActivity, clearing the activities above it, and finishes this screen
		// without saving.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Save Pharmacy !");
		builder.setMessage("Please save your pharmacy.");
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				PharmacySaveTask pharmacySaveTask = new PharmacySaveTask();
				pharmacySaveTask.execute();
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent selectStructureActivityIntent = new Intent(
								getApplicationContext(),
								SelectStructureActivity.class);
						selectStructureActivityIntent
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(selectStructureActivityIntent);
						finish();
					}
				});
		builder.show();
		// Back is consumed so the dialog's choice decides what happens next; other keys keep
		// their default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/**
	 * Does no background work; running it only redraws the grid on the UI thread afterwards.
	 */
	class AddRacks extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result) {
			companyImageAdapter.notifyDataSetChanged();
		}

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}
	}

	/**
	 * Backs the rack grid from timeList and serves as click and long-click listener both for each
	 * cell and for the dialog options. It tells them apart by view id and reads the Rack from each
	 * view's tag.
	 */
	public class ImageAdapter extends BaseAdapter implements View.OnClickListener,
			View.OnLongClickListener {
		int mGalleryItemBackground;
		private Context mContext;
		private LayoutInflater mInflater;

		public ImageAdapter(Context c) {
			mContext = c;
			mInflater = LayoutInflater.from(mContext);
			if (editablePharmacy != null) {
				timeList = editablePharmacy.getAllStructures();
			}
		}

		public int getCount() {
			return timeList.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh cell is inflated on every call instead of reusing convertView. The Rack is
			// stored as the cell's tag so the listeners know which rack was touched.
			View view = mInflater.inflate(R.layout.custom_by_company, null);
			RelativeLayout layout = (RelativeLayout) view
					.findViewById(R.id.frmSelectedStructureIcon);
			Rack rack = (Rack) timeList.get(position);
			TextView txtMedCount = (TextView) view
					.findViewById(R.id.txtMedCount);
			// Shows how many medicines the rack holds; for example, a rack with 3 medicines
			// displays 3.
			txtMedCount.setText(String.valueOf(rack.getMedicines().size()));
			TextView txtRackNumber = (TextView) view
					.findViewById(R.id.txtRackNumber);
			txtRackNumber.setText(rack.getRackName());
			view.setOnLongClickListener(this);
			view.setOnClickListener(this);
			view.setTag(rack);
			return view;
		}

		@Override
		public void onClick(View v) {
			// Only a view with id llRackRow opens the option menu. The tapped view's tag is copied
			// to each option so the chosen action knows its rack, and rename is hidden, leaving
			// add, view and delete.
			if (v.getId() == R.id.llRackRow) {
				LayoutInflater inflater = LayoutInflater
						.from(getApplicationContext());
				View view2 = inflater.inflate(R.layout.order_rename_delete,
						null, false);
				LinearLayout lblRename = (LinearLayout) view2
						.findViewById(R.id.lblRename);
				lblRename.setOnClickListener(this);
				lblRename.setTag(v.getTag());
				lblRename.setVisibility(LinearLayout.GONE);
				LinearLayout lblAdd = (LinearLayout) view2
						.findViewById(R.id.lblAdd);
				lblAdd.setOnClickListener(this);
				lblAdd.setTag(v.getTag());
				LinearLayout lblView = (LinearLayout) view2
						.findViewById(R.id.lblView);
				lblView.setOnClickListener(this);
				lblView.setTag(v.getTag());
				LinearLayout lblDelete = (LinearLayout) view2
						.findViewById(R.id.lblDelete);
				lblDelete.setOnClickListener(this);
				lblDelete.setTag(v.getTag());

				fbuilder.setContentView(view2);
				// Title names the tapped company, not the one added on start
				fbuilder.setTitle("Update Company: "
						+ ((Rack) v.getTag()).getRackName());
				fbuilder.show();
			} else if (v.getId() == R.id.lblAdd) {
				Rack rack = (Rack) v.getTag();
				// The chosen rack becomes the pharmacy's editable structure before the search
				// screen starts.
				editablePharmacy.setEditableStructure(rack);
				fbuilder.dismiss();
				Intent searchMedicineActivityIntent = new Intent(
						getApplicationContext(), SearchMedicineActivity.class);
				searchMedicineActivityIntent.putExtra("PHARMACYBY",
						PHARMACYBY.RACK.name());
				searchMedicineActivityIntent.putExtra("SEARCH_CRITERIA",
						MYENUM.SEARCHCRITERIA.COMPANY.name());
				// The rack id is wrapped in single quotes, so id 12 becomes '12' in the FILTER
				// extra.
				searchMedicineActivityIntent.putExtra("FILTER", "'"
						+ rack.getId() + "'");
				startActivity(searchMedicineActivityIntent);
			} else if (v.getId() == R.id.lblDelete) {
				fbuilder.dismiss();
				Rack rack = (Rack) v.getTag();
				// Removes the rack from the adapter's collection and redraws the grid; no database
				// call is made here.
				timeList.remove(rack);
				companyImageAdapter.notifyDataSetChanged();
			} else if (v.getId() == R.id.lblView) {
				Rack rack = (Rack) v.getTag();
				// The view screen gets no rack in its intent, so the rack has to be set as the
				// editable structure before it starts.
				editablePharmacy.setEditableStructure(rack);
				fbuilder.dismiss();
				Intent viewMedicineStructureActivity = new Intent(
						getApplicationContext(),
						ViewRackMedicineActivity.class);
				startActivity(viewMedicineStructureActivity);
			}
		}

		@Override
		public boolean onLongClick(View view) {
			// Long press shows a separate menu with only the rename option. Its click comes back
			// to onClick with the rack as its tag.
			LayoutInflater inflater = LayoutInflater
					.from(getApplicationContext());
			View view2 = inflater.inflate(R.layout.rack_rename_delete, null,
					false);
			LinearLayout ll = (LinearLayout) view2
					.findViewById(R.id.lblRename);
			ll.setOnClickListener(this);
			ll.setTag(view.getTag());
			fbuilder.setContentView(view2);
			fbuilder.show();
			return true;
		}
	}

	class LoadRackTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread after loading, so the adapter takes the structures as they
			// stand at that point. Each item tap toggles the selector background on the cell: it
			// is cleared if present and set otherwise.
			GridView galleryCompany = (GridView) findViewById(R.id.galleryCompany);
			companyImageAdapter = new ImageAdapter(getApplicationContext());
			galleryCompany.setAdapter(companyImageAdapter);
			galleryCompany.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView parent, View itemView, int index,
						long id) {
					Drawable d = getResources().getDrawable(
							R.drawable.selectordrawable);
					Drawable viewDrawable = itemView.getBackground();
					if (viewDrawable != null) {
						itemView.setBackgroundDrawable(null);
					} else {
						itemView.setBackgroundDrawable(d);
					}
				}
			});
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Saved structures are appended from the database only for a stored pharmacy (id
				// above 0) with no structures in memory, so racks already in memory are not
				// reloaded. Errors are printed, and the grid is still built afterwards.
				editablePharmacy = Pharmacies.getEditablePharmacy();
				if (editablePharmacy.getPharmacyId() > 0
						&& Pharmacies.getEditablePharmacy()
								.getAllStructures().size() < 1) {
					pharmacyDL.appendSavedStrutures(editablePharmacy);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			return null;
		}
	}

	class PharmacySaveTask extends AsyncTask<Void, Void, Void> {

		private Dialog custDialog;
		private boolean saveFailed;

		@Override
		protected void onPreExecute() {
			// A small spinner in a non-cancelable dialog blocks input while saving. A failure to
			// show it, such as a bad window token, is ignored and the save continues.
			ProgressBar progressBar = new ProgressBar(
					PharmacyByCompanyActivity.this, null,
					android.R.attr.progressBarStyleSmall);
			custDialog = new Dialog(PharmacyByCompanyActivity.this,
					R.style.DialogTheme);
			custDialog
					.addContentView(progressBar, new ViewGroup.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
			custDialog.setCancelable(false);
			try {
				custDialog.show();
			} catch (WindowManager.BadTokenException e) {
			} catch (Throwable e) {
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			// On failure the dialog closes, a toast appears and the user stays on this screen.
			try {
				if (custDialog != null && custDialog.isShowing()) {
					custDialog.dismiss();
				}
				if (saveFailed) {
					Toast.makeText(getApplicationContext(),
							"Pharmacy could not be saved", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				Intent intent = new Intent(getApplicationContext(),
						PharmacyHomeActivity.class);
				// Returns to PharmacyHomeActivity, clearing the activities above it, and finishes
				// this screen once the save succeeded.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} catch (WindowManager.BadTokenException e) {
			} catch (Throwable e) {
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// A false result from savePharmacyInfo stops here with saveFailed set; an
				// exception further down sets the same flag through the catch.
				if (!pharmacyDL.savePharmacyInfo(editablePharmacy)) {
					saveFailed = true;
					return null;
				}
				// Missing internet only shows a warning; it does not fail the save.
				if (!CommonUtility.isInternetOn()) {
					// Toasts must be shown from the UI thread
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(getApplicationContext(),
									"Internet is not available", Toast.LENGTH_SHORT)
									.show();
						}
					});
				}
				// The editable pharmacy is cleared only after a save that succeeded. Otherwise it
				// is left in place.
				Pharmacies.clearEditablePharmacy();
			} catch (Exception e) {
				saveFailed = true;
				e.printStackTrace();
			}
			return null;
		}
	}

}
