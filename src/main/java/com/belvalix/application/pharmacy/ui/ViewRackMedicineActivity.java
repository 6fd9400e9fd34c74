/*
 * Shows the medicines stored in the rack that is currently being edited, lets the user filter them
 * by typing, and lets them tick rows to delete them or to open their detail screen. onCreate reads
 * the rack from Pharmacies.getEditablePharmacy() and starts a SearchRackMedicineTask through a
 * TaskManager. onTaskComplete stores the result in searchResults, and bindListView turns it into
 * one string map per matching medicine in fillMaps, which MedicineAdaptor reads by position.
 * Ticked rows are kept in checkedMedicines. The options menu either sends a
 * DeleteMedicineFromRackTask for them and reloads the rack after a success, or opens
 * AddMedicineDetailActivity for one of them.
 */
package com.belvalix.application.pharmacy.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsarix.taskmanager.BaseTask;
import com.norsarix.taskmanager.OnCompleteListener;
import com.norsarix.taskmanager.TaskManager;
import com.norsarix.taskmanager.TaskStatus;
import com.belvalix.app.getmed.R;
import com.belvalix.app.getmed.common.enums.MYENUM;
import com.belvalix.app.getmed.common.enums.PHARMACYBY;
import com.belvalix.app.getmed.common.tasks.DeleteMedicineFromRackTask;
import com.belvalix.app.getmed.common.tasks.SearchRackMedicineTask;
import com.belvalix.app.getmed.medicine.businessentity.Company;
import com.belvalix.app.getmed.medicine.businessentity.Medicine;
import com.belvalix.app.getmed.medicine.businessentity.Medicines;
import com.belvalix.app.getmed.medicine.businessentity.SearchObject;
import com.belvalix.app.getmed.service.request.DeleteMedicineFromRackRequest;
import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.pharmacy.businessentity.Pharmacies;
import com.belvalix.application.pharmacy.businessentity.Pharmacy;
import com.belvalix.application.pharmacy.businessentity.Rack;
import com.belvalix.application.service.redclient.IRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class ViewRackMedicineActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, OnCompleteListener{
	private ListView lstMedicine;
	private EditText edtSearchMedicine;
	private TextView txtSearchCompleteList;
	TextView txtRackName;
	String filter;
	String pharmacyName;
	MedicineAdaptor medicineAdaptor;
	/**
	 * Latest rack contents returned by the server, keyed by medicine id; the adapter uses it to
	 * turn a row's "ID" string back into its Medicine.
	 */
	Medicines searchResults;
	Vector<Company> companySearchResults;
	String optionCriteria;
	/**
	 * Replaced on every server request; it is handed to the framework in
	 * onRetainNonConfigurationInstance so a running task survives a configuration change.
	 */
	TaskManager mAsyncTaskManager;
	String allMedicines;
	Pharmacy editablePharmacy;
	Rack editableRack;
	Button btnRackMedCount;
	/**
	 * Ticked medicines keyed by id; getView reads it to restore each checkbox, so ticks persist
	 * while rows are recycled during scrolling.
	 */
	Medicines checkedMedicines = new Medicines();

    MYENUM.SEARCHCRITERIA searchCriteria;
    /**
     * One map per row that passed the current filter, rebuilt by each bindListView call;
     * MedicineAdaptor's count and rows come from it.
     */
    List<HashMap<String, String>> fillMaps = null;
    PHARMACYBY pharmacyBy = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pharmacy_view_structure);
		Button btnCompanyName = (Button)findViewById(R.id.btnCompanyName);
		Button btnAtoZ = (Button)findViewById(R.id.btnAtoZ);
		Button btnBrandName = (Button)findViewById(R.id.btnIngredients);
		btnRackMedCount = (Button)findViewById(R.id.btnRackMedCount);
		
		// Keeps the keyboard hidden on entry even though the search box is on screen.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		this.medicineAdaptor = new MedicineAdaptor(ViewRackMedicineActivity.this);
		txtRackName = (TextView)findViewById(R.id.txtRackName);
		this.filter = getIntent().getStringExtra("FILTER");
        // valueOf throws IllegalArgumentException for a name that is not a constant of the enum,
        // so these extras must hold exact constant names.
        if(getIntent().getStringExtra("PHARMACYBY") != null){
            pharmacyBy = PHARMACYBY.valueOf(getIntent().getStringExtra("PHARMACYBY"));
        }
        String searchString = getIntent().getStringExtra("SEARCH_CRITERIA");
        if(searchString != null){
            searchCriteria = MYENUM.SEARCHCRITERIA.valueOf(searchString);
        }
        
		
		this.lstMedicine = (ListView)findViewById(R.id.lstMedicine1);
		if(this.filter == null) {
			this.edtSearchMedicine = (EditText)findViewById(R.id.edtSearchMedicine);
		}
		else {
			this.edtSearchMedicine = (EditText) findViewById(R.id.edtSearchMedicine);
			// The text is set before the TextWatcher is attached below, so a prefilled filter does
			// not trigger a rebind here.
			edtSearchMedicine.setText(this.filter);
		}
		this.txtSearchCompleteList = (TextView)findViewById(R.id.txtSearchCompleteList);
		btnAtoZ.setOnClickListener(this);
		btnBrandName.setOnClickListener(this);
		btnCompanyName.setOnClickListener(this);
        final Button button = (Button) findViewById(R.id.btnMultiSearch);

		Linkify.addLinks(txtSearchCompleteList , Linkify.ALL);
		txtSearchCompleteList.setOnClickListener(this);
		lstMedicine.setOnItemClickListener(this);
		
		// If there is no editable pharmacy or its structure is not a Rack, the exception is only
		// printed: the rack name stays blank and no fetch is started.
		try {
			editableRack = (Rack)Pharmacies.getEditablePharmacy().getEditableStructure();
			txtRackName.setText(editableRack.getRackName());
			getRackMedicinesFromServer(editableRack);
			
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		
		edtSearchMedicine.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s,int start,int before,int count)
            {
                    // Every edit switches to the ALL criterion, so the criterion passed in the
                    // intent is replaced once the user types.
                    searchCriteria = MYENUM.SEARCHCRITERIA.ALL;
                    bindListView(searchResults,String.valueOf(s),searchCriteria);
                    
            }

            public void beforeTextChanged(CharSequence s,int start,int count,int after)
            {

            }

            public void afterTextChanged(Editable s)
            {

            }
			});
		// The fetch result normally is not back yet, so searchResults is still null: fillMaps
		// becomes an empty list and the list shows no rows until onTaskComplete rebinds.
		bindListView(searchResults, "", MYENUM.SEARCHCRITERIA.ALL);

	}
	
	/**
	 * Holds the child views of one row; getView fills a new holder on each call instead of keeping
	 * it in the row's tag.
	 */
	class ViewHolder {
		 TextView txtForm, txtMedicineName, txtIngredients, txtCompanyName, txtPackaging;
         CheckBox checkbox;
	}

    /**
     * Rebuilds fillMaps from searchResults, keeping only medicines that match filterText under the
     * given criterion, then re-attaches the adapter so the list rereads it.
     */
    private void bindListView(Medicines searchResults, String filterText,MYENUM.SEARCHCRITERIA searchCriteria)
    {
            // A fresh list on each call means rows from an earlier filter never linger; with null
            // searchResults the list stays empty.
            fillMaps = new ArrayList<HashMap<String, String>>();
            if (searchResults != null)
            {
            	
                   for (Medicine medicine : searchResults.values())
                    {
                            String name = medicine.name;
                            int id = medicine.id;
                            String ingredients = medicine.getIngredientNamesWithStrength();
                            String companyName = medicine.companyName;
                            String packaging = medicine.getPackaging().getPackingName();
                            String form = medicine.getForm().getForm();
                            // A null filter keeps every medicine, whatever the criterion.
                            if(filterText != null)
                            {
                                    // ALL is a case-insensitive prefix match on name, ingredients
                                    // or company; with filter "pa", "Paracetamol" matches, and the
                                    // empty filter used after loading matches every medicine.
                                    if(searchCriteria == MYENUM.SEARCHCRITERIA.ALL)
                                    {
                                    if ((name.toLowerCase().startsWith(filterText.toString().toLowerCase()) || ingredients.toLowerCase().startsWith(filterText.toString().toLowerCase()) || companyName.toLowerCase().startsWith(filterText.toString().toLowerCase())))
                                    {

                                            HashMap<String, String> map = new HashMap<String, String>();
                                            String medId = String.valueOf(id);
                                            map.put("ID", medId);
                                            map.put("NAME", name);
                                            map.put("INGREDIENTS",ingredients);
										    map.put("COMPANY_NAME",companyName);
										    map.put("FORM",form);
										    map.put("PACKAGING",packaging);
                                            fillMaps.add(map);

                                    }
                                    }
                                    else if(searchCriteria == MYENUM.SEARCHCRITERIA.COMPANY)
                                    {
                                            // COMPANY, MULTISEARCH and INGREDIENTS each test only
                                            // one field (company, name, ingredients) with
                                            // CommonUtility.Match; any other criterion adds no
                                            // rows.
                                            if (CommonUtility.Match(filterText, companyName))
                                            {

						                HashMap<String, String> map = new HashMap<String, String>();
						                String medId = String.valueOf(id);
						                map.put("ID", medId);
						                map.put("NAME", name);
						                map.put("INGREDIENTS",ingredients);
								        map.put("COMPANY_NAME",companyName);
								        map.put("FORM",form);
								        map.put("PACKAGING",packaging);
                                                fillMaps.add(map);

                                            }
                                    }
                                    else if (searchCriteria == MYENUM.SEARCHCRITERIA.MULTISEARCH)
                                    {
                                            if (CommonUtility.Match(filterText, name))
                                            {

							                HashMap<String, String> map = new HashMap<String, String>();
							                String medId = String.valueOf(id);
							                map.put("ID", medId);
							                map.put("NAME", name);
							                map.put("INGREDIENTS",ingredients);
									        map.put("COMPANY_NAME",companyName);
									        map.put("FORM",form);
									        map.put("PACKAGING",packaging);
                                                fillMaps.add(map);

                                            }
                                    }
                                    else if (searchCriteria == MYENUM.SEARCHCRITERIA.INGREDIENTS)
                                    {
                                            if (CommonUtility.Match(filterText, ingredients))
                                            {

							                HashMap<String, String> map = new HashMap<String, String>();
							                String medId = String.valueOf(id);
							                map.put("ID", medId);
							                map.put("NAME", name);
							                map.put("INGREDIENTS",ingredients);
									        map.put("COMPANY_NAME",companyName);
									        map.put("FORM",form);
									        map.put("PACKAGING",packaging);
                                                fillMaps.add(map);

                                            }
                                    }

                            }
                            else
                            {
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    String medId = String.valueOf(id);
                                    map.put("ID", medId);
                                    map.put("NAME", name);
                                    map.put("INGREDIENTS",ingredients);
							        map.put("COMPANY_NAME",companyName);
							        map.put("FORM",form);
							        map.put("PACKAGING",packaging);
                                    fillMaps.add(map);
                            }
                    }
            }

            // Setting the adapter again makes the list call getCount and getView against the new
            // fillMaps.
            lstMedicine.setAdapter(medicineAdaptor);
    }
			
	@Override
	public void onClick(View view) {
			
		
	}

	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Medicine med = (Medicine)view.getTag();
	}

	@Override
	public void onTaskComplete(BaseTask<?, ?> task) {
		// Cancelled tasks are ignored entirely, including failures.
		if(task.isCancelled()== false)
		{
			try
			{
				if(task.getTaskStatus().getTaskStatus() == TaskStatus.SUCCESS)
				{
					if(task instanceof SearchRackMedicineTask)
					{
						// The list is rebound with an empty filter, so after a load every rack
						// medicine is shown even if text is still in the search box.
						searchResults =(Medicines)task.get();
						if(searchResults!=null){
							bindListView(searchResults, "", MYENUM.SEARCHCRITERIA.ALL);
							// The total counts all rack medicines, not the rows left after
							// filtering.
							btnRackMedCount.setText("Total: "+searchResults.size());
						}
					}
					else if(task instanceof DeleteMedicineFromRackTask){
						// After a successful delete the rack is fetched again, which rebinds the
						// list and updates the total.
						getRackMedicinesFromServer(editableRack);
					}
					
				}
				else
				{
					// Any non-success status shows the server's response message; the OK button
					// only closes the dialog.
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
					alertDialogBuilder.setTitle("Error Occured");
					alertDialogBuilder.setMessage(task.getTaskStatus().getResponseMessage()).setCancelable(false)
					.setPositiveButton("OK",new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog,int id)
						{
						}
					}).show();
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}
	
	@Override
	public Object onRetainNonConfigurationInstance() 
	{
	    // The object returned here comes back from getLastNonConfigurationInstance, which both
	    // request methods pass to handleRetainedTask.
	    return mAsyncTaskManager == null ? null : mAsyncTaskManager.retainTask();
	} 
	
	/**
	 * Adapter over fillMaps that also handles clicks on both the row and its checkbox; both views
	 * carry the row's Medicine as their tag.
	 */
	private class MedicineAdaptor extends BaseAdapter implements View.OnClickListener
	{
		 private LayoutInflater mInflater;

	        public MedicineAdaptor(Context context) {
	            mInflater = LayoutInflater.from(context);    
	        }

	        /**
	         * Reuses convertView when given, otherwise inflates the row layout, then fills it from
	         * the map at this position.
	         */
	        public View getView(int position, View convertView, ViewGroup parent) {
	        	if(convertView == null)
	        		convertView = mInflater.inflate(R.layout.rack_medicine_list_item, null);
	        	
	        	ViewHolder holder = new ViewHolder();
	            holder.checkbox=(CheckBox)convertView.findViewById(R.id.checkBox);
	            holder.checkbox.setOnClickListener(this);
	            holder.txtForm = (TextView)convertView.findViewById(R.id.textForm);
	            holder.txtCompanyName = (TextView)convertView.findViewById(R.id.txtCompanyName);
	            holder.txtIngredients = (TextView)convertView.findViewById(R.id.txtIngredients);
	            holder.txtMedicineName = (TextView)convertView.findViewById(R.id.txtMedicineName);
	            holder.txtPackaging = (TextView)convertView.findViewById(R.id.txtPackaging);
	            
	            if(fillMaps!=null){
	                HashMap<String, String> map = fillMaps.get(position);
	                String form = map.get("FORM");
	                String id = map.get("ID");
	                String name = map.get("NAME");
	                String ingredients = map.get("INGREDIENTS");
	                String companyName = map.get("COMPANY_NAME");
	                String packaging = map.get("PACKAGING");
	                holder.txtForm.setText(form);
	                holder.txtMedicineName.setText(name);
	                holder.txtIngredients.setText(ingredients);
	                holder.txtCompanyName.setText(companyName);
	                holder.txtPackaging.setText(packaging);
	                // The row's "ID" string is turned back into an Integer key to fetch the full
	                // Medicine from searchResults, which is then stored as the tag of the checkbox
	                // and the row.
	                Medicine med_det = searchResults.get(Integer.valueOf(id));
	                holder.checkbox.setTag(med_det);
	    			// The background depends on the row's place in fillMaps; with 3 rows they get
	    			// top, inner and bottom, and a single row gets the rounded one.
	    			if(position == 0){
	    				if(fillMaps.size() == 1){
	    					//for only row
	    					convertView.setBackgroundResource(R.drawable.list_selector_rounded);
	    				}else{
	    					//for first row 
	    					convertView.setBackgroundResource(R.drawable.list_selector_top);
	    				}
	    			}else if(position == (fillMaps.size()-1)){
	    				//for last row
	    				convertView.setBackgroundResource(R.drawable.list_selector_bottom);
	    			}else{
	    				//for all inner rows
	    				convertView.setBackgroundResource(R.drawable.list_selecter_inner_rows);
	    			}
	    			// A recycled view keeps the old row's tick, so the state is set from
	    			// checkedMedicines every time.
	    			holder.checkbox.setChecked(checkedMedicines.containsKey(med_det.getId()));   
	                convertView.setOnClickListener(this);
	                convertView.setTag(med_det);
	            }
	            return convertView;
	        }

			@Override
			public int getCount() {
				return fillMaps.size();
			}

			@Override
			public Object getItem(int position) {
				return fillMaps.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public void onClick(View view) 
			{ 
				Medicine medicine = (Medicine)view.getTag();
				// A checkbox click toggles the medicine in checkedMedicines; any other view with
				// this listener is a row click.
				if(view instanceof CheckBox)
				{
					final CheckBox checkBox = (CheckBox)view; 
					if(checkedMedicines.containsKey(medicine.getId())){
						checkedMedicines.remove(Integer.valueOf(medicine.getId()));
					}
					else            
					{
						checkedMedicines.put(medicine.getId(),medicine);              
					}
					// The count is taken from the visible checkboxes, and the options menu is
					// opened only while at least one is ticked.
					if(getCheckedItemsCount() > 0){
						openOptionsMenu();
					}
				}else{

					// The rack's medicine set is replaced by this single medicine and the rack is
					// stored back as the pharmacy's structure before the detail screen starts.
					Medicines medicines = new Medicines();
					Intent medicineAdditionalDetailActivityIntent = new Intent(getApplicationContext(), AddMedicineDetailActivity.class);
					medicines.put(medicine.getId(),medicine);
					editableRack.setMedicines(medicines);
					Pharmacies.getEditablePharmacy().setStructure(editableRack);
					medicineAdditionalDetailActivityIntent.putExtra("MEDICINE", medicine);
					startActivity(medicineAdditionalDetailActivityIntent);
				}																					


			}
	}
	
	/**
	 * Asks the server for every medicine in the rack: the request carries the rack id as a string,
	 * an empty search string and the ordinal of ALL.
	 */
	private void getRackMedicinesFromServer(Rack rack)
	{
		
		SearchObject searchObject = new SearchObject();
		searchObject.setID(String.valueOf(rack.getId()));
		searchObject.setSearchString("");
		searchObject.setSearchCriteria(MYENUM.SEARCHCRITERIA.ALL.ordinal());
		IRequest[] iRequests = new IRequest[1];
		iRequests[0] = searchObject;
		RelativeLayout rlViewToShowProgress = (RelativeLayout)findViewById(R.id.rlViewToShowProgress);
		// A new TaskManager is made for each request, showing progress in rlViewToShowProgress and
		// reporting back to onTaskComplete.
		mAsyncTaskManager = new TaskManager(this,this,rlViewToShowProgress);
		mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());
		SearchRackMedicineTask searchTask = new SearchRackMedicineTask(getResources(),iRequests);
		mAsyncTaskManager.setupTask(searchTask);
		
	}
	
	/**
	 * Sends the rack to the server for deletion; the caller must first set the rack's medicines to
	 * the ones to delete, as the DELETE MEDICINE branch does.
	 */
	private void deleteMedicinesToRackToServer(Rack rack)
	{
		
		DeleteMedicineFromRackRequest dMedicineFromRackRequest = new DeleteMedicineFromRackRequest();
		dMedicineFromRackRequest.setStructure(rack);
		IRequest[] iRequests = new IRequest[1];
		iRequests[0] = dMedicineFromRackRequest;
		RelativeLayout rlViewToShowProgress = (RelativeLayout)findViewById(R.id.rlViewToShowProgress);
		mAsyncTaskManager = new TaskManager(this,this,rlViewToShowProgress);
		mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());
		DeleteMedicineFromRackTask deleteTask = new DeleteMedicineFromRackTask(getResources(),iRequests);
		mAsyncTaskManager.setupTask(deleteTask);
		
	}
	
	/**
	 * The indexes follow the order of menu.add in onCreateOptionsMenu: 0 is DELETE MEDICINE and 1
	 * is ADD DETAIL. With exactly one visible checked row, both items are enabled.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The count covers only visible rows, not checkedMedicines, so a ticked row scrolled off
		// screen is not counted.
		if(getCheckedItemsCount() == 0){
			menu.getItem(0).setEnabled(false);
			menu.getItem(1).setEnabled(false);
		}else if(getCheckedItemsCount() > 1){
			menu.getItem(0).setEnabled(true);
			menu.getItem(1).setEnabled(false);
		}else{
			menu.getItem(0).setEnabled(true);
			menu.getItem(1).setEnabled(true);
		}
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu)
    {   
		try{
			// Items are added only when an editable pharmacy exists; the action is chosen in
			// onOptionsItemSelected by these titles.
			if(Pharmacies.getEditablePharmacy() != null){
				pharmacyName=Pharmacies.getEditablePharmacy().getPharmacyName();
			    menu.add("DELETE MEDICINE");	   
			    menu.add("ADD DETAIL");
		    }

		}catch(Exception ex){
			
		}
		
	
    return true;
    }
    
    public boolean onOptionsItemSelected(MenuItem item) 
    {   
    	ListView llList = (ListView)findViewById(R.id.lstMedicine1);
       if(item.getTitle()=="DELETE MEDICINE") 
       {      
    	   Medicines medicines = new Medicines();
    	   // Each pass adds one ticked medicine and stores the rack again, so after the loop the
    	   // rack's medicines are exactly the ticked ones.
    	   for (int itemCounter = 0; itemCounter < checkedMedicines.size(); itemCounter++) 
    	   { 
    		   try
    		   {
    			   Medicine med_det  = (Medicine)checkedMedicines.values().toArray()[itemCounter];
    			   medicines.put(med_det.getId(), med_det);
    			   editableRack.setMedicines(medicines);
    			   Pharmacies.getEditablePharmacy().setStructure(editableRack);
    		   }
    		   catch(Exception ex)
    		   {
    			   ex.printStackTrace();
    		   }
    	   }
    	   // The server request is sent only after the user confirms; with nothing ticked no
    	   // dialog appears.
    	   if(checkedMedicines.size() > 0){
    		   AlertDialog.Builder builder = new AlertDialog.Builder(ViewRackMedicineActivity.this);
    		   builder.setTitle("Delete");
    		   builder.setMessage("Do you want delete selected medicine(s)?");
    		   builder.setIcon(android.R.drawable.ic_dialog_alert);
    		   builder.setPositiveButton("Yes", new DialogInterface.OnClickListener(){
    			   public void onClick(DialogInterface dialog, int which) {
    				   deleteMedicinesToRackToServer(editableRack);
    			   }
    		   });
    		   builder.setNegativeButton("No", new DialogInterface.OnClickListener(){
    			   public void onClick(DialogInterface dialog, int which) {
    				  dialog.dismiss();
    			   }
    		   });
    		   AlertDialog dialog = builder.create();
    		   
    		   // The animation style is set on the dialog window's attributes before show so it
    		   // applies when the dialog opens.
    		   WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
    		   params.windowAnimations = R.style.dialog_animation_up_down;
    		   
    		   dialog.show();
    	   }
       }
       else if(item.getTitle()=="ADD DETAIL")
       {    
    	   Medicines medicines = new Medicines();
    	   // Looks through the visible rows only and stops at the first ticked one, so at most one
    	   // detail screen opens even if several are ticked.
    	   for (int itemCounter = 0; itemCounter < llList.getChildCount(); itemCounter++) 
    	   {    	   
    		   CheckBox checkbox = null;
    		   checkbox = (CheckBox) llList.getChildAt(itemCounter).findViewById(R.id.checkBox);         
    			   if (checkbox!= null && checkbox.isChecked()) 
    			   {
    				   Medicine medicine = (Medicine)checkbox.getTag();
    				   medicines.put(medicine.getId(),medicine);
    				   editableRack.setMedicines(medicines);
    				   Pharmacies.getEditablePharmacy().setStructure(editableRack);

    				   Intent medicineAdditionalDetailActivityIntent = new Intent(getApplicationContext(), AddMedicineDetailActivity.class);
    				   // The detail screen gets both the id and the Medicine itself, after the
    				   // rack has been set to hold just this medicine.
    				   medicineAdditionalDetailActivityIntent.putExtra("ID", medicine.getId());
    				   medicineAdditionalDetailActivityIntent.putExtra("MEDICINE", medicine);
    				   startActivity(medicineAdditionalDetailActivityIntent);

    				   break;
    			   }
    	   }

       }
       return true;
    }
    
    /**
     * Counts ticked checkboxes among the list's child views, which are only the rows currently on
     * screen; rows without a checkbox are skipped.
     */
    private int getCheckedItemsCount()
    {
    	int CheckedItemsCount=0;
    	ListView llList = (ListView)findViewById(R.id.lstMedicine1);
    	
    	for (int itemCounter = 0; itemCounter < llList.getChildCount(); itemCounter++) 
    	{  
    		CheckBox checkbox = null;
        	
        	checkbox = (CheckBox) llList.getChildAt(itemCounter).findViewById(R.id.checkBox);
        	
    		
    		if (checkbox!= null && checkbox.isChecked()) 
        	{
        		CheckedItemsCount++;    	
        	}
    		    		
    	}
    	
    	
    	return CheckedItemsCount;
    }
}
