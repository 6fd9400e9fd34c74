/*
 * Lets the user arrange the racks of the pharmacy being edited, then save or discard it. It reads
 * that pharmacy from Pharmacies, shows its name and structure, and fills the rack grid through
 * LoadRackTask. That task loads saved racks from PharmacyDL on a worker thread when the pharmacy
 * already has an id, then builds ImageAdapter on the UI thread. Tapping a rack opens a menu in the
 * shared fbuilder Dialog, which hands the chosen rack to other screens through the editable
 * pharmacy. Save runs PharmacySaveTask, which persists the pharmacy and returns home on success;
 * cancel and back both go through confirmation dialogs.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvalix.app.getmed.R;
import com.belvalix.app.getmed.SearchMedicineActivity;
import com.belvalix.app.getmed.common.enums.MYENUM;
import com.belvalix.app.getmed.common.enums.PHARMACYBY;
import com.belvalix.app.getmed.medicine.businessentity.Medicines;
import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.common.CustomPopUp;
import com.belvalix.application.pharmacy.businessentity.Pharmacies;
import com.belvalix.application.pharmacy.businessentity.Pharmacy;
import com.belvalix.application.pharmacy.businessentity.Rack;
import com.belvalix.application.pharmacy.businessentity.Racks;
import com.belvalix.application.pharmacy.databaselayer.PharmacyDL;

public class PharmacyByOrderActivity extends Activity implements View.OnClickListener
{
	String pharmacyName;
	/**
	 * Rack map shown in the grid. It is replaced by the editable pharmacy's structures when
	 * ImageAdapter is built, and the add, delete and adapter paths all read or change this same
	 * object.
	 */
	Racks racks;
	ImageAdapter rackImageAdapter;
	String optionCriteria = null; // initially not selected anty criteria

	// custom popup
	boolean isCanceled = false;

	String selectStructure = null;


	/**
	 * One Dialog is reused for every rack menu, and each opening replaces its content view, so
	 * only one menu can be on screen at a time.
	 */
	Dialog fbuilder = null;

	/**
	 * Set by LoadRackTask on the worker thread, then read by the adapter's menu actions and by
	 * PharmacySaveTask.
	 */
	Pharmacy editablePharmacy;
	
	PharmacyDL pharmacyDL = new PharmacyDL();
	
	Medicines allMedicines = new Medicines();
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pharmacy_medicine_add);

		fbuilder = new Dialog(this);

		// Pharmacies.getEditablePharmacy() must already be set when this screen starts, because
		// both header texts come from it.
		pharmacyName = Pharmacies.getEditablePharmacy().getPharmacyName();
		selectStructure = Pharmacies.getEditablePharmacy().getStructureName();

		GridView view = (GridView) findViewById(R.id.galleryRack);

		TextView txtPharmacy = (TextView) findViewById(R.id.txtPharmacy);
		txtPharmacy.setText(pharmacyName);

		TextView txtStructure = (TextView) findViewById(R.id.txtStructure);
		txtStructure.setText(selectStructure);


		Button btnSavePharmacy = (Button) findViewById(R.id.btnSavePharmacy);
		btnSavePharmacy.setOnClickListener(this);

		Button btnAddRack = (Button) findViewById(R.id.btnAddRack);
		btnAddRack.setText("ADD \n + \n" + selectStructure);
		btnAddRack.setVisibility(View.GONE);
		btnAddRack.setOnClickListener(this);

		Button btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(this);

		// The adapter is only created in LoadRackTask.onPostExecute, so rackImageAdapter and
		// racks stay null until the load has finished.
		new LoadRackTask().execute();
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		// rackImageAdapter is null if the activity restarts before LoadRackTask has finished, so
		// this call is skipped until the load has completed.
		if (rackImageAdapter != null) rackImageAdapter.notifyDataSetChanged();
	}


	public void onClick(View view)
	{

		if ((view != null) && (view.getId() == R.id.btnAddRack))
		{
			// The new rack is named from the current count plus one and stored under the old count
			// as its key, so with three racks it becomes "RACK 4" at key 3.
			int size = racks.size() + 1;
			Rack rack = new Rack("RACK " + size);
			racks.put(racks.size(), rack);

			// as rack is added so change screen
			Pharmacies.getEditablePharmacy().setNewStructure(rack);

			rackImageAdapter.notifyDataSetChanged();

		}
		else if ((view != null) && (view.getId() == R.id.btnSavePharmacy))
		{
			// The save runs asynchronously, so this catch only covers starting the task; failures
			// during the save are handled inside PharmacySaveTask.
			try
			{
				PharmacySaveTask pharmacySaveTask = new PharmacySaveTask();
				pharmacySaveTask.execute();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		if ((view != null) && (view.getId() == R.id.btnCancel))
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Alert!");
			builder.setMessage("Any changees in this pharmacy will be cancelled?");
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			// The positive "YES" button discards the changes and leaves the screen; the negative
			// "CANCEL" button keeps the user on this screen.
			builder.setPositiveButton("YES", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					// FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing
					// PharmacyHomeActivity in the task, and finishing this one keeps it off the
					// back stack, so the unsaved edits are dropped.
					Intent pharmacyHomeActivityIntent = new Intent(getApplicationContext(), PharmacyHomeActivity.class);
					pharmacyHomeActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(pharmacyHomeActivityIntent);
					PharmacyByOrderActivity.this.finish();
				}
			});
			builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
				}
			});

			builder.show();
		}
	}


	/**
	 * Returning true consumes the back key, so the activity stays open and the user has to leave
	 * through Save or Cancel; other keys fall through to the default handling.
	 */
	@Override
	/**
	 * prevent user kill application in pharmacy side
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) /* back key problem */
	{
		//Handle the back button
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{

			//Remind the user to save or cancel the changes
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Save Pharmacy !");
			builder.setMessage("Please save or cancel any changes in your pharmacy.");
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			// The only button just closes the reminder and leaves the screen as it is.
			builder.setPositiveButton("NO", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
				}
			});
			builder.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	/**
	 * Grid adapter over racks. Each cell shows a rack's name and medicine count and carries the
	 * Rack as its tag, which the click and long-click handlers read back to learn which rack was
	 * touched.
	 */
	public class ImageAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener
	{
		int mGalleryItemBackground;

		private Context mContext;
		private LayoutInflater mInflater;

		public ImageAdapter(Context context)
		{
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
			// Before LoadRackTask has stored editablePharmacy, the constructor keeps the existing
			// racks object; after the load it switches to the pharmacy's structures.
			if (editablePharmacy != null) racks = editablePharmacy.getAllStructures();
		}

		public int getCount()
		{
			return racks.size();
		}

		public Object getItem(int position)
		{
			// Items are addressed only by position, and getView looks up the Rack itself.
			return position;
		}

		public long getItemId(int position)
		{
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Listeners and background are set only when a cell is first inflated; recycled cells
			// keep them and only get new text and a new tag below.
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.custom_rack, null);
				((RelativeLayout) convertView.findViewById(R.id.frmSelectedStructureIcon))
						.setBackgroundResource(R.drawable.btn_rack_notification);

				convertView.setOnLongClickListener(this);
				convertView.setOnClickListener(this);
			}

			// The position indexes into the order in which racks.values() iterates, so the grid
			// order follows the map's iteration order.
			Rack rack = (Rack) racks.values().toArray()[position];

			TextView txtMedCount = (TextView) convertView.findViewById(R.id.txtMedCount);
			txtMedCount.setText(String.valueOf(rack.getMedicines().size()));
			TextView txtRackNumber = (TextView) convertView.findViewById(R.id.txtRackNumber);
			txtRackNumber.setText(rack.getRackName());

			convertView.setTag(rack);
			return convertView;
		}

		public void onClick(View v)
		{
			// A rack cell opens the menu. The menu rows then come back into this same method with
			// their own ids, each tagged with the cell's Rack.
			if (v.getId() == R.id.llRackRow)
			{
				Rack rack = (Rack) v.getTag();

				// custom dialog Creating custom Dialog
				final View view2 = LayoutInflater.from(getApplicationContext()).inflate(R.layout.rack_rename_delete,
						null);

				LinearLayout lblRename = (LinearLayout) view2.findViewById(R.id.lblRename);
				lblRename.setOnClickListener(this);
				lblRename.setTag(v.getTag());
				// The rename and delete rows are hidden in this menu, leaving only add and view.
				lblRename.setVisibility(View.GONE);

				LinearLayout lblAdd = (LinearLayout) view2.findViewById(R.id.lblAdd);
				lblAdd.setOnClickListener(this);
				lblAdd.setTag(v.getTag());

				LinearLayout lblView = (LinearLayout) view2.findViewById(R.id.lblView);
				lblView.setOnClickListener(this);
				lblView.setTag(v.getTag());

				LinearLayout lblDelete = (LinearLayout) view2.findViewById(R.id.lblDelete);
				lblDelete.setOnClickListener(this);
				lblDelete.setVisibility(View.GONE);
				lblDelete.setTag(v.getTag());

				fbuilder.setContentView(view2);
				fbuilder.setTitle("Update Rack: " + rack.getRackName());

				fbuilder.show();
			}
			else if (v.getId() == R.id.lblAdd)
			{
				Rack rack = (Rack) v.getTag();
				// The chosen rack becomes the pharmacy's editable structure, so the next screen
				// adds medicines to it; the extras tell the search screen it was opened per rack
				// with the favourites criteria.
				editablePharmacy.setEditableStructure(rack);
				fbuilder.dismiss();
				// goto next activity search for medicine
				Intent searchMedicineActivityIntent = new Intent(getApplicationContext(),
						SearchMedicineActivity.class);
				searchMedicineActivityIntent.putExtra("PHARMACYBY", PHARMACYBY.RACK.name());
				searchMedicineActivityIntent.putExtra("SEARCH_CRITERIA", MYENUM.SEARCHCRITERIA.FAVRATIES.name());
				startActivity(searchMedicineActivityIntent);

			}
			else if (v.getId() == R.id.lblDelete)
			{
				fbuilder.dismiss();
				Rack rack = (Rack) v.getTag();
				racks.remove(rack.getId());
				rackImageAdapter.notifyDataSetChanged();
			}
			else if (v.getId() == R.id.lblRename)
			{
				fbuilder.dismiss();
				final Rack rack = (Rack) v.getTag();
				AlertDialog.Builder builder = new AlertDialog.Builder(PharmacyByOrderActivity.this);
				builder.setTitle("Rename Rack : " + rack.getRackName());
				builder.setIcon(R.drawable.register_icon);

				LayoutInflater form = LayoutInflater.from(getApplicationContext());
				final View view2 = form.inflate(R.layout.enter_rack_number, null);
				EditText editText = (EditText) view2.findViewById(R.id.edtRackNumber);

				editText.setText(rack.getRackName());
				// The rack travels with the EditText as its tag, so the SAVE handler can tell
				// which rack to rename.
				editText.setTag(rack);
				builder.setView(view2);
				builder.setPositiveButton("SAVE", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
						// save rack name variable
						EditText editText = (EditText) view2.findViewById(R.id.edtRackNumber);

						Rack rackupdated = (Rack) editText.getTag();
						String rackName = editText.getText().toString();

						// An empty name is ignored and the rack keeps its old name; otherwise the
						// new name is written to the rack and stored back on the pharmacy before
						// the grid redraws.
						if ((rackName == null) || rackName.equalsIgnoreCase(""))
							;
						else
						{
							rackupdated.setRackName(rackName);
							editablePharmacy.setStructure(rackupdated);
							
							rackImageAdapter.notifyDataSetChanged();
						}
					}
				});
				builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				});
				builder.show();
			}
			else if (v.getId() == R.id.lblView)
			{
				Rack rack = (Rack) v.getTag();
				// This is the same hand-off as add: the viewing screen reads the rack from the
				// editable pharmacy, not from the intent.
				editablePharmacy.setEditableStructure(rack);
				fbuilder.dismiss();
				// goto next activity to view medicines of the rack
				Intent viewMedicineStructureActivity = new Intent(getApplicationContext(),
						ViewRackMedicineActivity.class);
				startActivity(viewMedicineStructureActivity);
			}
		}

		/**
		 * A long press shows the same menu layout in fbuilder but wires only the rename row; the
		 * other rows get no listener here.
		 */
		public boolean onLongClick(View v)
		{

			// custom dialog Creating custom Dialog
			final View view2 = LayoutInflater.from(getApplicationContext()).inflate(R.layout.rack_rename_delete, null);

			LinearLayout ll = (LinearLayout) view2.findViewById(R.id.lblRename);
			ll.setOnClickListener(this);
			ll.setTag(v.getTag());

			fbuilder.setContentView(view2);
			fbuilder.show();

			return true;
		}
	}

	/**
	 * class is responsible to show pop up while racks are loading..
	 */
	class LoadRackTask extends AsyncTask<Void, Void, Void>
	{
		/**
		 * Shows the loading popup. A BadTokenException arises when the activity's window is no
		 * longer valid; it and any other error are ignored so that the load still runs.
		 */
		protected void onPreExecute()
		{
			try
			{
				CustomPopUp.showPopup(PharmacyByOrderActivity.this);
			}
			catch (WindowManager.BadTokenException e)
			{
			}
			catch (Throwable t)
			{
			}
		}

		/**
		 * Runs on the UI thread after doInBackground, so the adapter is built only once
		 * editablePharmacy and its saved racks are in place.
		 */
		protected void onPostExecute(Void result)
		{
			GridView galleryRack = (GridView) findViewById(R.id.galleryRack);
			rackImageAdapter = new ImageAdapter(getApplicationContext());
			galleryRack.setAdapter(rackImageAdapter);

			galleryRack.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{

				// Clicking a cell toggles its highlight: a cell with any background is cleared,
				// and one with none gets the selector drawable.
				public void onItemClick(AdapterView<?> parent, View arg1, int position, long id)
				{
					Drawable d = getResources().getDrawable(R.drawable.selectordrawable);
					Drawable viewDrawable = arg1.getBackground();

					if (viewDrawable != null) arg1.setBackgroundDrawable(null);
					else arg1.setBackgroundDrawable(d);
				}
			});

			CustomPopUp.hidePopup();
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			try
			{
				
				// get editable pharmacy
				editablePharmacy = Pharmacies.getEditablePharmacy();
				
				// if pharmacy is previously saved then we need load store rack information
				if (editablePharmacy.getPharmacyId() > 0)
				{
					// Adds the racks saved earlier to the editable pharmacy; an id of zero or less
					// means the pharmacy was never saved, so nothing is loaded. Exceptions are
					// printed, and the grid is then built from whatever the pharmacy holds.
					pharmacyDL.appendSavedStrutures(editablePharmacy);					
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * Save pharmacy in separate thread so that application will not hang up
	 */
	class PharmacySaveTask extends AsyncTask<Void, Void, Void>
	{
		/**
		 * Written in doInBackground and read in onPostExecute. It stays false when the save
		 * returns false or throws before returning.
		 */
		boolean saved = false;

		protected void onPreExecute()
		{
			try
			{
				CustomPopUp.showPopup(PharmacyByOrderActivity.this);
				// The popup cannot be dismissed while the save runs.
				CustomPopUp.setCancelable(false);
			}
			catch (WindowManager.BadTokenException e)
			{
			}
			catch (Throwable t)
			{
			}
		}

		protected void onPostExecute(Void result)
		{
			try
			{
				CustomPopUp.hidePopup();
				// On failure the user stays on this screen with the edits intact; on success the
				// home screen is brought to the top and this activity finishes.
				if (!saved)
				{
					new AlertDialog.Builder(PharmacyByOrderActivity.this).setTitle("Alert!")
							.setMessage("The pharmacy could not be saved.").setPositiveButton("OK", null).show();
					return;
				}
				Intent intent = new Intent(getApplicationContext(), PharmacyHomeActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				
				PharmacyByOrderActivity.this.finish();
			}
			catch (WindowManager.BadTokenException e)
			{
			}
			catch (Throwable t)
			{
			}
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			try
			{
				// onPostExecute navigates home only if the save completed.
				saved = pharmacyDL.savePharmacyInfo(editablePharmacy);
				// Returns before the editable pharmacy is cleared, so a failed save keeps the
				// edits for another attempt.
				if (!saved)
				{
					return null;
				}
				
				CommonUtility.isInternetOn();
				
				// lets remove edited pharmacy from editable pharmacy list
				Pharmacies.clearEditablePharmacy();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		
			return null;
		}	
	}	
}
