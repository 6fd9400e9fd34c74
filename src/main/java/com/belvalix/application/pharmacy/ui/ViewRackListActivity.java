/*
 * Shows the racks of the pharmacy being edited as a grid and lets the user add, rename or delete a
 * rack, or open its medicines, its expiry screen or a medicine search for it. Each of the three
 * server calls builds a request, wraps it in a task and hands it to a new TaskManager tied to the
 * progress view. Every result comes back to onTaskComplete on this activity. The rack list reloads
 * on each resume and after each successful add or delete, and the grid adapter reads straight from
 * the shared rackList map.
 */
package com.belvalix.application.pharmacy.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsarix.taskmanager.BaseTask;
import com.norsarix.taskmanager.OnCompleteListener;
import com.norsarix.taskmanager.TaskManager;
import com.norsarix.taskmanager.TaskStatus;
import com.belvalix.app.getmed.R;
import com.belvalix.app.getmed.SearchMedicineActivity;
import com.belvalix.app.getmed.common.enums.MYENUM;
import com.belvalix.app.getmed.common.enums.PHARMACYBY;
import com.belvalix.app.getmed.common.tasks.AddRackTask;
import com.belvalix.app.getmed.common.tasks.DeleteRackTask;
import com.belvalix.app.getmed.common.tasks.GetPharmacyRacksTask;
import com.belvalix.app.getmed.medicine.businessentity.Medicines;
import com.belvalix.app.getmed.service.request.AddRackRequest;
import com.belvalix.app.getmed.service.request.DeleteRackRequest;
import com.belvalix.app.getmed.service.request.GetPharmacyRacksRequest;
import com.belvalix.application.pharmacy.businessentity.Pharmacies;
import com.belvalix.application.pharmacy.businessentity.Pharmacy;
import com.belvalix.application.pharmacy.businessentity.Rack;
import com.belvalix.application.pharmacy.businessentity.Racks;
import com.belvalix.application.pharmacy.databaselayer.PharmacyDL;
import com.belvalix.application.service.redclient.IRequest;

import java.util.Set;

/**
 * The activity is both the click listener for the add button and the completion listener for every
 * task it starts.
 */
public class ViewRackListActivity extends Activity implements View.OnClickListener, OnCompleteListener{
	
	String 					optionCriteria				 =	null;
	TaskManager 			mAsyncTaskManager;
	boolean 				isCanceled					 =	false;	
	
	/**
	 * Racks keyed by rack id, rebuilt from each successful load; the adapter maps grid positions
	 * onto its values and onClick uses its size to name new racks.
	 */
	Racks 	rackList 			=	new Racks();
	String pharmacyName;
	Pharmacy editablePharmacy;
	String selectStructure													=null;
	Button	btnRackCount;
	/**
	 * One dialog reused as the per-rack action menu; each menu action dismisses it before acting.
	 */
	Dialog fbuilder 														= null;
	RackAdapter rackAdapter;
	PharmacyDL				pharmacyDL							= new PharmacyDL();
	Medicines 				allMedicines								= new Medicines();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.pharmacy_medicine_add);
		fbuilder 				= 	new Dialog(this);
		// The editable pharmacy must already be set, since its name is read on the next line.
		editablePharmacy		=	Pharmacies.getEditablePharmacy();
		pharmacyName			=	editablePharmacy.getPharmacyName() ;
		selectStructure 		=	editablePharmacy.getStructureName();
		btnRackCount			=(Button)this.findViewById(R.id.btnRackCount) ;	
		TextView 					txtPharmacy 			= 	(TextView)findViewById(R.id.txtPharmacy);
		txtPharmacy.setText(pharmacyName);
		Button btnAddRack			=(Button)this.findViewById(R.id.btnAddRack) ;
		btnAddRack.setOnClickListener(this);
		
		
		GridView galleryRack 	= (GridView)findViewById(R.id.galleryRack);
		
		// The context is used only to get the adapter's inflater.
		rackAdapter								= new RackAdapter(getApplicationContext());
		galleryRack.setAdapter(rackAdapter);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Reloading on every resume makes changes made on the rack or search screens show up on
		// return.
		getRacksFromServer();
	}
	
	@Override
	public void onTaskComplete(BaseTask<?, ?> task) {
		// Cancelled tasks are ignored entirely, with no alert and no list change.
		if(!task.isCancelled()) {
			try {
				if (task.getTaskStatus().getTaskStatus() == TaskStatus.SUCCESS){
					// A successful add (or rename, which also uses AddRackTask) triggers a full
					// reload instead of patching the map locally.
					if(task instanceof AddRackTask 			){
						getRacksFromServer();
					}
					else if(task instanceof GetPharmacyRacksTask ){
						// The loaded racks replace rackList: it is cleared, then each rack is
						// stored under its own id, so racks gone from the server drop out. With
						// three racks returned the button reads "Total: 3".
						Racks structures =	(Racks)task.get();
						Set<Integer> keys 			= 		structures.keySet();
						btnRackCount.setText("Total: "+keys.size());
						rackList.clear();
						for(int Key : keys) {
							Rack rack 				= 		(Rack) structures.get(Key);
							rackList.put(rack.getId(), rack);
						}
						rackAdapter.notifyDataSetChanged();
					}else if (task instanceof DeleteRackTask){
						getRacksFromServer();
					}
				}
				else {
					
					// Any non-success status shows a non-cancelable alert with the server's
					// message; its OK button only closes it.
					AlertDialog.Builder alertDialogBuilder 			= 		new AlertDialog.Builder(this);
					
					// set title
					alertDialogBuilder.setTitle("Error Occured");
					
					// set dialog
					// message
					alertDialogBuilder.setMessage(task.getTaskStatus().getResponseMessage()).setCancelable(false)
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							

						}
					});

					
					// show alert dialog
					alertDialogBuilder.show();

				}
			} catch (Exception ex) {
				// Failures from get() or the casts are printed and otherwise swallowed, leaving
				// the grid as it was.
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Hands the running task across a configuration change; the next TaskManager picks it up
	 * through handleRetainedTask.
	 */
	@Override
	public Object onRetainNonConfigurationInstance() {
		// Here we only retain the AsyncTaskManager!
		return mAsyncTaskManager == null ? null : mAsyncTaskManager.retainTask();
	}
	
	private void addRackToServer (Rack rack ){
		AddRackRequest aRackRequest		= new AddRackRequest(editablePharmacy,rack);
		IRequest[] iRequests			= {aRackRequest};
		RelativeLayout rlViewToShowProgress = (RelativeLayout) findViewById(R.id.rlViewToShowProgress);
		// Each request replaces mAsyncTaskManager, so only the most recent one is retained on
		// rotation.
		mAsyncTaskManager   =		new TaskManager(this, this,rlViewToShowProgress);
		mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());
		mAsyncTaskManager.setupTask(new AddRackTask(getResources(),iRequests));
	}
	
	private void getRacksFromServer(){
		Pharmacy pharmacy 				=	 Pharmacies.getEditablePharmacy();
		GetPharmacyRacksRequest gRacksRequest		=	new GetPharmacyRacksRequest();	
		gRacksRequest.setPharmacy(pharmacy);
		IRequest[] params				= { gRacksRequest };
		RelativeLayout rlViewToShowProgress 		= 	(RelativeLayout) findViewById(R.id.rlViewToShowProgress);
		mAsyncTaskManager   =		new TaskManager(this, this,rlViewToShowProgress);
		mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());
		mAsyncTaskManager.setupTask(new GetPharmacyRacksTask(getResources(),params));
	}
	
	private void deleteRackFromServer(Rack rack){
		Pharmacies.getEditablePharmacy();
		DeleteRackRequest dRackRequest 	= new DeleteRackRequest();
		dRackRequest.setRack(rack);
		IRequest[] params				= { dRackRequest };
		RelativeLayout rlViewToShowProgress 		= 	(RelativeLayout) findViewById(R.id.rlViewToShowProgress);
		mAsyncTaskManager   =		new TaskManager(this, this,rlViewToShowProgress);
		mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());
		mAsyncTaskManager.setupTask(new DeleteRackTask(getResources(),params));
	}
	
	@Override
	public void onClick(View view) {
		if(view != null){
			if(view.getId()					== 					R.id.btnAddRack)
			{
				Pharmacy pharmacy 				=	 Pharmacies.getEditablePharmacy();
				// The new name comes from the current count, not from existing names: with 2 racks
				// loaded the new rack is "RACK 3".
				int lastRackNo					=	rackList.size()+1;
				Rack newRack					=new Rack("RACK " +lastRackNo);
				newRack.setPharmacyId(pharmacy.getPharmacyId());
				addRackToServer(newRack);
			}
		}
	}
	

	

	/**
	 * Adapter showing the racks of the editable pharmacy.
	 */
    public class RackAdapter extends BaseAdapter implements View.OnClickListener {

        /** The m context. */
        private Context mContext;
        
        /**
         * Captured once when the adapter is built; getView stamps its id onto every rack it shows.
         */
        Pharmacy pharmacy =	 Pharmacies.getEditablePharmacy();

        /** The m inflater. */
		private LayoutInflater mInflater;
        
        /** The m gallery item background. */
        int mGalleryItemBackground;

        /**
         * Instantiates a new rack adapter.
         * 
         * @param c
         *            the context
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
            return rackList.size();
        }

        /*
         * (non-Javadoc)
         * 
         * @see android.widget.Adapter#getItem(int)
         */
        public Object getItem(int position) {
            // Returns the position, not the rack; click handlers get the rack from the view's tag
            // instead.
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

	
        /**
         * Gets the view.
         * 
         * @param position
         *            the position
         * @param convertView
         *            the convert view
         * @param parent
         *            the parent
         * @return the view
         * @see android.widget.Adapter#getView(int, android.view.View,
         *      android.view.ViewGroup)
         */
		public View getView(int position, View convertView, ViewGroup parent) {
            // Only new views get the background and click listener; recycled views keep them, and
            // only text and tag are refreshed below.
            if (convertView == null) {
            	convertView     = mInflater.inflate(R.layout.custom_rack, null);
                RelativeLayout main_grid_layout=(RelativeLayout)convertView.findViewById(R.id.frmSelectedStructureIcon);
                main_grid_layout.setBackgroundResource(R.drawable.gallery_icon);
                convertView.setOnClickListener(this);
            }
            
            // The position indexes the values() order of rackList, copied into a fresh array for
            // every row drawn.
            Rack rack 						=	(Rack) rackList.values().toArray()[position];
            rack.setPharmacyId(pharmacy.getPharmacyId());
            TextView txtMedCount 			= (TextView) convertView.findViewById(R.id.txtMedCount);
            // Shows the server's count plus any medicines held on the rack object, e.g. 5 and 2
            // give "7".
            txtMedCount.setText(String.valueOf(rack.getMedicineCount()+rack.getMedicines().size()));
            TextView Rackholder 			= 	(TextView) convertView.findViewById(R.id.txtRackNumber);
            Rackholder.setText(rack.getRackName());
            // The tag is how the click handler finds which rack a row stands for.
            convertView.setTag(rack);  
            return convertView;
        }


		public void onClick(View v) {
			// Handles both the grid row and the menu entries: the row opens the menu, and each
			// entry routes back here by its id.
			if(v.getId() == R.id.llRackRow){
				final Rack rack			= 	(Rack) v.getTag();
				LayoutInflater factory = LayoutInflater.from(getApplicationContext());
				final View menuView   = factory.inflate(R.layout.rack_rename_delete, null);
				LinearLayout lblRename	 		=	(LinearLayout)menuView.findViewById(R.id.lblRename);
				lblRename.setOnClickListener(this);
				// Every entry carries the same rack tag and this same listener, so the branches
				// below know which rack to act on.
				lblRename.setTag(v.getTag());
				LinearLayout lblAdd		 		=	(LinearLayout)menuView.findViewById(R.id.lblAdd);
				lblAdd.setOnClickListener(this);
				lblAdd.setTag(v.getTag());
				LinearLayout lblView		 	=	(LinearLayout)menuView.findViewById(R.id.lblView);
				lblView.setOnClickListener(this);
				lblView.setTag(v.getTag());
				LinearLayout lblDelete		 	=	(LinearLayout)menuView.findViewById(R.id.lblDelete);
				lblDelete.setOnClickListener(this);
				lblDelete.setTag(v.getTag());
				LinearLayout lblExpiry		 	=	(LinearLayout)menuView.findViewById(R.id.lblExpiry);
				lblExpiry.setOnClickListener(this);
				lblExpiry.setTag(v.getTag());

				fbuilder.setContentView(menuView);					
				fbuilder.setTitle("Update Rack: " +rack.getRackName());
				fbuilder.getWindow().getAttributes().windowAnimations = R.style.dialog_animation_fade_in_out ;
				fbuilder.show();
			}
			else if(v.getId() == R.id.lblAdd){
				Rack rack =	(Rack) v.getTag();
				// The rack is passed through the editable pharmacy; the extras put the search
				// screen in rack mode.
				editablePharmacy.setEditableStructure(rack);
				fbuilder.dismiss();
				Intent searchMedicineActivityIntent = new Intent(getApplicationContext(),SearchMedicineActivity.class);
				searchMedicineActivityIntent.putExtra("PHARMACYBY", PHARMACYBY.RACK.name());
				searchMedicineActivityIntent.putExtra("SEARCH_CRITERIA", MYENUM.SEARCHCRITERIA.FAVRATIES.name());
				startActivity(searchMedicineActivityIntent);
			}else if(v.getId() == R.id.lblDelete){
				fbuilder.dismiss();
				final Rack rack =	(Rack) v.getTag();
				AlertDialog.Builder builder = new AlertDialog.Builder(ViewRackListActivity.this);
				builder.setTitle("Delete");
				builder.setMessage("Do you want to delete " +rack.getRackName() + " ?");
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The rack is removed locally at once for quick feedback; the delete
						// task's success then reloads the full list anyway.
						deleteRackFromServer(rack);	
						// Keys are rack ids, so the id is boxed to remove by key.
						rackList.remove(Integer.valueOf(rack.getId()));
						rackAdapter.notifyDataSetChanged();
					}
				});
				builder.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Do nothing
					}
				});
				AlertDialog alert = builder.create();
				alert.getWindow().getAttributes().windowAnimations = R.style.dialog_animation_up_down ;
				alert.show();
			}
			else if(v.getId() == R.id.lblExpiry){
				Rack rack =	(Rack) v.getTag();
				editablePharmacy.setEditableStructure(rack);
				fbuilder.dismiss();
				Intent ExpiryMedRackActivityIntent = new Intent(getApplicationContext(),ExpiryMedRackActivity.class);
				// Passing the Rack as an extra means Rack is Serializable or Parcelable.
				ExpiryMedRackActivityIntent.putExtra("Rack", rack);
				startActivity(ExpiryMedRackActivityIntent);
			}
			else if(v.getId() == R.id.lblRename){
				fbuilder.dismiss();
				final Rack rack =	(Rack) v.getTag();
				AlertDialog.Builder builder = new AlertDialog.Builder(ViewRackListActivity.this);
				builder.setTitle("Rename Rack : "+rack.getRackName());
				builder.setIcon(R.drawable.register_icon);	         		
				LayoutInflater factory = LayoutInflater.from(getApplicationContext());
				final View renameView = factory.inflate(R.layout.enter_rack_number, null);
				EditText editText =(EditText)renameView.findViewById(R.id.edtRackNumber);
				editText.setText(rack.getRackName());
				// The rack rides on the EditText's tag so the save handler can read it back from
				// the inflated view.
				editText.setTag(rack);
				builder.setView(renameView);
				builder.setPositiveButton("SAVE", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
		                dialog.dismiss();
		                EditText editText =(EditText)renameView.findViewById(R.id.edtRackNumber);
		                Rack rackupdated = (Rack) editText.getTag();
		                rackupdated.setPharmacyId(editablePharmacy.getPharmacyId());
		                String rackName=editText.getText().toString();
		                // An empty name aborts without any request; the dialog is already gone.
		                // toString never returns null, so only the empty check can match.
		                if(rackName == null || rackName.equalsIgnoreCase("")){
		                	return;
		                }
		                // The name changes on the same Rack object the grid shows, before the
		                // server confirms.
		                rackupdated.setRackName(rackName);			               
		                
		                // Renaming goes through the add request with the existing rack; its
		                // success reloads the list.
		                addRackToServer(rackupdated);
					}
				});
				builder.setNegativeButton("CANCEL",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
		                dialog.dismiss();             
					}
				});
				AlertDialog alert = builder.create();
				alert.getWindow().getAttributes().windowAnimations = R.style.dialog_animation_left_right ;
				alert.show();
			}
			else if(v.getId() == R.id.lblView)
			{
				final Rack rack =	(Rack) v.getTag();
				// The medicine screen reads the rack from the editable pharmacy, so no extras are
				// passed.
				editablePharmacy.setEditableStructure(rack);
				fbuilder.dismiss();
				
				Intent viewMedicineStructureActivity 		= 	new Intent(getApplicationContext(),ViewRackMedicineActivity.class);					
				startActivity(viewMedicineStructureActivity);
			}
		}
    }
}
