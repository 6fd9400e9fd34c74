/*
 * Shows a pharmacy's medicine details for a chosen expiry period and lets the user delete the
 * selected ones. Choosing a period in the spinner stores its leading digits in the shared date
 * field and starts LoadGcmNotificationsTask. That task fills medicineAdditionalDetails in the
 * background, then either attaches ExpireMedicineAdapter or shows an empty message. Tapping a
 * row's check button adds or removes that detail in checkedDetail, keyed by detail id, and the
 * bottom option menu opens or closes depending on whether anything is checked. Both delete buttons
 * act on checkedDetail: one removes only the detail records, the other removes the medicine from
 * its rack through DeletemedicineDeleteTask and afterwards drops the matching details on the UI
 * thread.
 */
package com.belvalix.application.pharmacy.ui;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvalix.app.getmed.R;
import com.belvalix.app.getmed.common.enums.SORTNOTIFICATION;
import com.belvalix.app.getmed.medicine.businessentity.Medicine;
import com.belvalix.app.getmed.medicine.businessentity.MedicineAdditionalDetail;
import com.belvalix.app.getmed.medicine.businessentity.MedicineAdditionalDetails;
import com.belvalix.application.common.CustomPopUp;
import com.belvalix.application.common.ImageProcesser;
import com.belvalix.application.common.RedContext;
import com.belvalix.application.pharmacy.businessentity.Pharmacies;
import com.belvalix.application.pharmacy.databaselayer.MedicineAdditionalDetailDB;
import com.belvalix.application.pharmacy.databaselayer.PharmacyDL;
import com.belvalix.application.pharmacy.databaselayer.PharmacyDatabaseHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.TreeMap;

/**
 * This activity is used to load expiring medicines for a selected period.
 */
public class LoadExpireMedicines extends Activity implements OnClickListener{

	/**
	 * btnSlide toggles the option menu; the two delete buttons act on whatever is in
	 * checkedDetail.
	 */
	Button btnSlide,btnDeleteFromRack,btnDeleteDetail;
	String getdata;
	int width;
	ListView lstloadExpireMedicines;				// used to display expiring medicines.
	SORTNOTIFICATION sortnotification;				// Sort notification by term.
	ExpireMedicineAdapter expireMedicineAdapter;  	// Custom adapter.
	TextView txtEmptyList;							// Refers to display error message.
	RelativeLayout rlOptmenu;

	TreeMap<String, MedicineAdditionalDetail> 			gcmNotifications 			= new TreeMap<String, MedicineAdditionalDetail>();
	/**
	 * Details loaded for the current period; LoadGcmNotificationsTask replaces it on every spinner
	 * selection, and the adapter reads rows by their position in its values() order.
	 */
	MedicineAdditionalDetails 	medicineAdditionalDetails;
	/**
	 * Checked rows keyed by medicine detail id; its size decides whether the option menu opens,
	 * and both delete paths remove entries from it as deletions succeed.
	 */
	Hashtable<Integer,MedicineAdditionalDetail>					checkedDetail 				= new Hashtable<Integer, MedicineAdditionalDetail>();

	//Initialized period array; the leading number is passed to the query.
	String[] items = new String[]{"7 (SEVEN)", "8 (EIGHT)", "9 (NINE)", "10 (TEN)","11 (ELEVEN)",
			"12 (TWELFTH)","13 (THIRTEEN)","14 (FOURTEEN)","15 (FIFTEEN)" ,"16 (SIXTEEN)",
			"17 (SEVENTEEN)","18 (EIGHTEEN)","19 (NINTEEN)","20 (TWENTY)","21 (TWENTYONE)","22 (TWENTYTWO)",
			"23 (TWENTYTHREE)","24 (TWENTYFOUR)","25 (TWENTYFIVE)","26 (TWENTYSIX)","27 (TWENTYSEVEN)","28 (TWENTYEIGHT)",
			"29 (TWENTYNINE)","30 (THIRTY)"};
	
	/**
	 * Period in days as text, for example "7" or "30"; the spinner listener writes it and the load
	 * task passes it to the query.
	 */
	String date="";
	int height;
	/**
	 * True while the option menu is shown open; the slide button flips it and openCustomMenu sets
	 * it to match checkedDetail.
	 */
	boolean clicked  = false;
	// Overridden method fire when Activity starts.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden while this screen is shown.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);		
		//Inflate Layout.
		setContentView(R.layout.load_expire_medicines);
		lstloadExpireMedicines 				= 	(ListView)findViewById(R.id.lstloadExpireMedicines);
		txtEmptyList 						=	(TextView)findViewById(R.id.txtEmptyList);
		// Declare Spinner object.
		Spinner spnNotificationSortBy 		= 	(Spinner)findViewById(R.id.spnNotificationSortBy);
		// One adapter is created here and reused; it is only set on the list after a load that
		// returned rows.
		expireMedicineAdapter 	 			= 	new ExpireMedicineAdapter(this);

		//Initialized Array Adapter.
		ArrayAdapter<String> adapter 		= 	new ArrayAdapter<String>(LoadExpireMedicines.this,android.R.layout.simple_spinner_item,items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		//Set period adapter to spinner.
		spnNotificationSortBy.setAdapter(adapter);

		// Spinner value selection listener.
		spnNotificationSortBy.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View number, int position,long arg3) {
				// Keeps only the number from the label: "7 (SEVEN)" gives "7 " and then "7", while
				// "30 (THIRTY)" gives "30". The two-character cut works because every label starts
				// with one or two digits followed by a space.
				date =items[position];
				date = date.substring(0,2);
				date = date.replace(" ", "");
				
				// Each selection starts a fresh load for the editable pharmacy's id, using the
				// date just set above.
				new LoadGcmNotificationsTask().execute(String.valueOf(Pharmacies.getEditablePharmacy().getPharmacyId()));
			}
			// Nothing is loaded when no period is selected.
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		
		// The display size is read once here; only height is used, to place the option menu near
		// the bottom edge.
		width = getWindowManager().getDefaultDisplay().getWidth();
		height = getWindowManager().getDefaultDisplay().getHeight();
		rlOptmenu = (RelativeLayout)findViewById(R.id.rlOptmenu);
		RelativeLayout.LayoutParams getopnMenu =(RelativeLayout.LayoutParams)rlOptmenu.getLayoutParams();
		// The closed menu sits at height-120 px from the top, for example 680 on an 800 px tall
		// display.
		getopnMenu.setMargins(0, height-120, 0, 0);
		btnSlide = (Button)findViewById(R.id.btnSlide);
		btnDeleteFromRack = (Button)findViewById(R.id.btnDeleteFromRack);
		btnDeleteDetail = (Button)findViewById(R.id.btnDeleteDetail);
		btnDeleteFromRack.setOnClickListener(this);
		btnDeleteDetail.setOnClickListener(this);
		
		// The slide button is 55x55 px with a 90 px bottom margin in the closed state; the open
		// state uses 5 px.
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(55, 55);
		p.setMargins(0, 0, 0, 90);
		
		btnSlide.setLayoutParams(p);
		// Button Click Listeners
		btnSlide.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	public void onClick(View v) {
		// The slide button only toggles when at least one row is checked; with nothing checked, a
		// tap does nothing.
		if(v != null && v.getId() == R.id.btnSlide && checkedDetail.size()>0){
			if(!clicked){
				// Open state: down arrow, menu drawn at 85% opacity, 5 px bottom margin, top
				// margin height-125.
				btnSlide.setBackgroundResource(R.drawable.down_arrow);
				
				RelativeLayout.LayoutParams getopnMenu =(RelativeLayout.LayoutParams)rlOptmenu.getLayoutParams();
				LinearLayout llOptmenu = (LinearLayout)findViewById(R.id.llOptmenu);
				setAlpha(llOptmenu);
				LinearLayout.LayoutParams getllOptmenu =(LinearLayout.LayoutParams)llOptmenu.getLayoutParams();
				
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(55, 55);
				p.setMargins(0, 0, 0, 5);
				
				btnSlide.setLayoutParams(p);
				// Setting the params again makes each view lay out with the changed margins.
				llOptmenu.setLayoutParams(getllOptmenu);
				getopnMenu.setMargins(0, height-125, 0, 0);
				rlOptmenu.setLayoutParams(getopnMenu);
				clicked = true;
			}else {
				// Closed state: left arrow and a 90 px bottom margin, the same as the layout
				// onCreate sets up.
				btnSlide.setBackgroundResource(R.drawable.left_arrow);
				
				RelativeLayout.LayoutParams getopnMenu =(RelativeLayout.LayoutParams)rlOptmenu.getLayoutParams();
				LinearLayout llOptmenu = (LinearLayout)findViewById(R.id.llOptmenu);
				LinearLayout.LayoutParams getllOptmenu =(LinearLayout.LayoutParams)llOptmenu.getLayoutParams();
				
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(55, 55);
				p.setMargins(0, 0, 0, 90);
				
				btnSlide.setLayoutParams(p);
				llOptmenu.setLayoutParams(getllOptmenu);
				getopnMenu.setMargins(0, height-125, 0, 0);
				rlOptmenu.setLayoutParams(getopnMenu);
				clicked =false;
			}
		}
		
		// Rack deletion touches more than one store, so it runs off the UI thread behind a popup.
		if(v != null && v.getId() == R.id.btnDeleteFromRack){
			new DeletemedicineDeleteTask().execute();
		}
		
		// Deletes only the detail records, not the medicine on its rack.
		if(v != null && v.getId() == R.id.btnDeleteDetail){
			// Snapshot, since entries are removed while iterating.
			Object[] checkedValues = checkedDetail.values().toArray();
			for(int index = 0; index < checkedValues.length;index++){
				MedicineAdditionalDetail medicineAdditionalDetail = (MedicineAdditionalDetail)checkedValues[index];
				if(medicineAdditionalDetail != null){
					MedicineAdditionalDetailDB medicineAdditionalDetailDB = new MedicineAdditionalDetailDB(RedContext.appContext);
					// The in-memory list and checked map change only when the database delete
					// returns true, so failed rows stay listed and checked.
					if(medicineAdditionalDetailDB.delete(medicineAdditionalDetail.getMedicineDetailId())){
						medicineAdditionalDetails.remove(medicineAdditionalDetail.getMedicineDetailId());
						checkedDetail.remove(medicineAdditionalDetail.getMedicineDetailId());
					}
				}
			}
			// Redraws the list after the removals, and the check images with it.
			expireMedicineAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * An AlphaAnimation from 0.85 to 0.85 with zero duration and fill-after works as a fixed 85%
	 * opacity that stays after the animation ends.
	 */
	void setAlpha(LinearLayout llOptmenu) {
        AlphaAnimation alpha = new AlphaAnimation(
				0.85F, 0.85F);
		alpha.setDuration(0);
		alpha.setFillAfter(true);
		llOptmenu.startAnimation(alpha);
    }
	
	/**
	 * Brings the menu in line with checkedDetail after each checkbox tap: open when anything is
	 * checked, closed otherwise. It also sets clicked, so the next slide-button tap toggles from
	 * the right state.
	 */
	void openCustomMenu(){
		
		if(checkedDetail.size()>0){
			btnSlide.setBackgroundResource(R.drawable.down_arrow);
			
			RelativeLayout.LayoutParams getopnMenu =(RelativeLayout.LayoutParams)rlOptmenu.getLayoutParams();
			LinearLayout llOptmenu = (LinearLayout)findViewById(R.id.llOptmenu);
			setAlpha(llOptmenu);
			LinearLayout.LayoutParams getllOptmenu =(LinearLayout.LayoutParams)llOptmenu.getLayoutParams();
			
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(55, 55);
			p.setMargins(0, 0, 0, 5);
			
			btnSlide.setLayoutParams(p);
			llOptmenu.setLayoutParams(getllOptmenu);
			getopnMenu.setMargins(0, height-125, 0, 0);
			rlOptmenu.setLayoutParams(getopnMenu);
			clicked = true;
		}else {
			btnSlide.setBackgroundResource(R.drawable.left_arrow);
			
			RelativeLayout.LayoutParams getopnMenu =(RelativeLayout.LayoutParams)rlOptmenu.getLayoutParams();
			LinearLayout llOptmenu = (LinearLayout)findViewById(R.id.llOptmenu);
			LinearLayout.LayoutParams getllOptmenu =(LinearLayout.LayoutParams)llOptmenu.getLayoutParams();
			
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(55, 55);
			p.setMargins(0, 0, 0, 90);
			
			btnSlide.setLayoutParams(p);
			llOptmenu.setLayoutParams(getllOptmenu);
			getopnMenu.setMargins(0, height-125, 0, 0);
			rlOptmenu.setLayoutParams(getopnMenu);
			clicked =false;
		}
	}
	
	
	/**
	 * For each checked detail, deletes its medicine from the rack and then every detail record
	 * with the same pharmacy, rack and medicine.
	 */
	class DeletemedicineDeleteTask extends AsyncTask<String, Void, Void> {
		// Details to drop from the loaded list; applied on the UI thread after the work ends.
		private final ArrayList<MedicineAdditionalDetail> removedDetails = new ArrayList<MedicineAdditionalDetail>();
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A non-cancelable popup blocks input until onPostExecute hides it.
			CustomPopUp.showPopup(LoadExpireMedicines.this);
			CustomPopUp.setCancelable(false);
		}
		@Override
		protected void onPostExecute(Void flags) {
			for(MedicineAdditionalDetail removedDetail : removedDetails){
				medicineAdditionalDetails.remove(removedDetail.getMedicineDetailId());
			}
			CustomPopUp.hidePopup();
			expireMedicineAdapter.notifyDataSetChanged();
		}
		@Override
		protected Void doInBackground(String... getdata){
			try{
				// Snapshot, since entries are removed while iterating.
				Object[] checkedValues = checkedDetail.values().toArray();
				for(int index = 0; index < checkedValues.length;index++){
					MedicineAdditionalDetail medicineAdditionalDetail = (MedicineAdditionalDetail)checkedValues[index];
					if(medicineAdditionalDetail != null){
						PharmacyDL pharmacyDL = new PharmacyDL();
						// Detail records are deleted only after the rack entry itself was removed.
						boolean isremoved = pharmacyDL.deleteMedicine(medicineAdditionalDetail.getForRack(), medicineAdditionalDetail.getMedicineId());
						if(isremoved){
							MedicineAdditionalDetailDB medicineAdditionalDetailDB = new MedicineAdditionalDetailDB(RedContext.appContext);
							boolean isRemovedFromDatabase = medicineAdditionalDetailDB.deleteByPharmacyRackMedicineId(medicineAdditionalDetail.getPharmacyId(),medicineAdditionalDetail.getForRack(),medicineAdditionalDetail.getMedicineId());
							if(isRemovedFromDatabase){
								// Example: the checked detail is on rack 3 with medicine 10, and
								// the loaded details are (3,10), (3,11) and (4,10). The first is
								// queued for removal and unchecked, the second is only unchecked,
								// and the third is untouched.
								Object[] detailValues = medicineAdditionalDetails.values().toArray();
								for(int medicineAdditionalDetailIndex=0; medicineAdditionalDetailIndex< detailValues.length;medicineAdditionalDetailIndex++){
									MedicineAdditionalDetail medicineAdditionalDetail1 = (MedicineAdditionalDetail)detailValues[medicineAdditionalDetailIndex];
									if(medicineAdditionalDetail1.getForRack() ==  medicineAdditionalDetail.getForRack()){
										if(medicineAdditionalDetail1.getMedicineId() ==  medicineAdditionalDetail.getMedicineId()){
											removedDetails.add(medicineAdditionalDetail1);
										}
										checkedDetail.remove(medicineAdditionalDetail1.getMedicineDetailId());
									} 
								}
							}
						}
					}
 				}
			} catch(Exception e){
				// Any failure is logged; work already done stays done, and onPostExecute still
				// runs to hide the popup.
				e.printStackTrace();
			}
			return null;
		}
	}
	
	
	/**
	 * Custom adapter used to display expiring medicines.
	 */
	private class ExpireMedicineAdapter extends BaseAdapter implements OnClickListener
	{
		/**
		 * Builds row views from the activity's context.
		 */
		private LayoutInflater mInflater;
		public ExpireMedicineAdapter(Context context)
		{
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * A new row is inflated on every call rather than reusing convertView; if nothing has been
		 * loaded, the given convertView is returned unchanged.
		 */
		public View getView(final int position, View convertView,ViewGroup parent) {

			if(medicineAdditionalDetails != null){
				convertView = mInflater.inflate(R.layout.expire_medicines_notifications, null);
				// Initialized View Holder.
				ViewHolder holder = new ViewHolder();
				holder.txtMedicineName = (TextView) convertView.findViewById(R.id.txtMedicineName);
				holder.imgBtnCheckBox = (ImageButton)convertView.findViewById(R.id.imgBtnCheckBox);
				holder.txtMedicineForm = (TextView) convertView.findViewById(R.id.txtMedicineForm);
				holder.txtRackName     = (TextView) convertView.findViewById(R.id.txtRackName);
				holder.txtExpireDate   =	(TextView) convertView.findViewById(R.id.txtExpireDate);
				holder.ingredientNames = (TextView) convertView.findViewById(R.id.ingredientNames);
			    holder.txtBatch = (TextView)convertView.findViewById(R.id.txtBatch);
			    // The row's detail is found by copying values() to an array on each call, so rows
			    // follow the iteration order of MedicineAdditionalDetails.
			    MedicineAdditionalDetail medicineAdditionalDetail = (MedicineAdditionalDetail) medicineAdditionalDetails.values().toArray()[position];
				try {
					new ImageProcesser(LoadExpireMedicines.this);
					Medicine medicine = null; 
					holder.txtMedicineName.setText(medicine.getName());
					holder.txtMedicineForm.setText(medicine.getForm().getForm());
					// Get rack detail by rack Id.
					PharmacyDatabaseHelper pharmacyDatabaseHelper = new PharmacyDatabaseHelper(RedContext.appContext);
					// The rack name is looked up in the local database for each row as it is
					// drawn.
					holder.txtRackName.setText(pharmacyDatabaseHelper.getRackNameByRackId(medicineAdditionalDetail.getForRack()));
					holder.txtExpireDate.setText(medicineAdditionalDetail.getExpiryDate());
					holder.ingredientNames.setText(medicine.getIngredientNamesWithStrength());
					holder.imgBtnCheckBox.setOnClickListener(this);
					// The tag carries the detail so the adapter's onClick knows which entry to
					// toggle in checkedDetail.
					holder.imgBtnCheckBox.setTag(medicineAdditionalDetail);
					holder.txtBatch.setText(medicineAdditionalDetail.getBatch_lot());
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				// The background depends on position: a single row is rounded; otherwise the first
				// row is top, the last is bottom and the rest are inner. With 3 rows: 0 top, 1
				// inner, 2 bottom.
				if(position == 0){
					if(medicineAdditionalDetails.size()==1)
						convertView.setBackgroundResource(R.drawable.list_selector_rounded);
					else
						convertView.setBackgroundResource(R.drawable.list_selector_top);
				}
				else if(position == medicineAdditionalDetails.size()-1)
					convertView.setBackgroundResource(R.drawable.list_selector_bottom);
				else
					convertView.setBackgroundResource(R.drawable.list_selecter_inner_rows);

				convertView.setOnClickListener(this);
				// Row clicks also reach onClick below, but only ImageButton clicks act.
				convertView.setTag(medicineAdditionalDetail);
			}
			return convertView;
		}

		/**
		 * The list only gets this adapter in onPostExecute after a load that returned rows, so the
		 * field is set by then.
		 */
		public int getCount() {
			return medicineAdditionalDetails.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}
		@Override
		public void onClick(View v) {
			// Only the check button toggles selection; clicks on the row itself fall through.
			if(v instanceof ImageButton){
				MedicineAdditionalDetail medicineAdditionalDetail = (MedicineAdditionalDetail)v.getTag();
				// Acts as a toggle: an already checked id is removed and shown unchecked,
				// otherwise it is added and shown checked; the menu is then brought in line with
				// the new count.
				if(checkedDetail.get(medicineAdditionalDetail.getMedicineDetailId()) != null){
					checkedDetail.remove(medicineAdditionalDetail.getMedicineDetailId());
					v.setBackgroundResource(R.drawable.checkbod_disable);
					openCustomMenu();
				} else{
					checkedDetail.put(medicineAdditionalDetail.getMedicineDetailId(), medicineAdditionalDetail);
					v.setBackgroundResource(R.drawable.checkbox_enabled);
					openCustomMenu();
				}
			}
		}

		/**
		 * Holds one row's views while that row is filled in getView.
		 */
		class ViewHolder {
			TextView txtMedicineName,txtRackName,txtExpireDate,txtMedicineForm,ingredientNames,txtBatch;
			ImageButton imgBtnCheckBox;
		}

	}

	/**
	 * Used to load expire medicine by Asynctask.
	 */
	class LoadGcmNotificationsTask extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			CustomPopUp.showPopup(LoadExpireMedicines.this);
			CustomPopUp.setCancelable(false);
		}
		@Override
		protected void onPostExecute(Void flags) {
			// An empty result hides the list and shows the message in its place.
			if(medicineAdditionalDetails.size()==0){
				lstloadExpireMedicines.setVisibility(android.view.View.GONE);	
				txtEmptyList.setVisibility(android.view.View.VISIBLE);
				txtEmptyList.setText("You have no notifications");
			} 
			else{
				lstloadExpireMedicines.setVisibility(android.view.View.VISIBLE);	
				txtEmptyList.setVisibility(android.view.View.GONE);
				// The adapter is set again after every load, so the list rebuilds from the new
				// data.
				lstloadExpireMedicines.setAdapter(expireMedicineAdapter);
			}
			CustomPopUp.hidePopup();
		}
		@Override
		protected Void doInBackground(String... getdata) {
			try {
				MedicineAdditionalDetailDB medicineAdditionalDetailDB = new MedicineAdditionalDetailDB(RedContext.appContext);
				// The period from the spinner and the pharmacy id passed to execute select the
				// rows; on an exception the previous value stays and onPostExecute reads that.
				medicineAdditionalDetails	= medicineAdditionalDetailDB.getAllMedicine(date,getdata[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}
	
	
}
