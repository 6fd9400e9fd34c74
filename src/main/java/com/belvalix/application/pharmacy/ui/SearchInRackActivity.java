/*
 * Shows which racks of the pharmacy held in the Pharmacies editable slot contain each medicine
 * named in the FINDMEDICINES extra. onCreate adds a fixed header to the list and starts getRack,
 * which calls PharmacyDatabaseHelper.getRackName in the background and replaces medicineFound.
 * onPostExecute binds FindMedicineAdapter, which reads that map by position, resolves each key
 * through getMedicineById and joins its rack names into one text.
 */
package com.belvalix.application.pharmacy.ui;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvalix.app.getmed.R;
import com.belvalix.app.getmed.medicine.businessentity.Medicine;
import com.belvalix.application.common.CustomPopUp;
import com.belvalix.application.common.ImageProcesser;
import com.belvalix.application.pharmacy.businessentity.Pharmacies;
import com.belvalix.application.pharmacy.businessentity.Pharmacy;
import com.belvalix.application.pharmacy.databaselayer.PharmacyDatabaseHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.TreeMap;

/**	 
 * Description:This Class is mainly used to search for a particular medicine in Rack.
 */
public class SearchInRackActivity extends Activity {

	ListView llFoundMedicine;	
	Pharmacy pharmacy;
	String medicineIds;
	TextView txtRackNo;
	TextView txtMedicineName;
	/**
	 * A TreeMap keeps its keys sorted, so row positions follow key order; getRack replaces the
	 * whole map.
	 */
	TreeMap<String, ArrayList<String>> medicineFound = new TreeMap<String,ArrayList<String>>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_in_rack);
		// Keeps the soft keyboard hidden on this screen.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// An editable pharmacy must be set before launch, since its name is read here at once.
		pharmacy = Pharmacies.getEditablePharmacy();		
		medicineIds = getIntent().getStringExtra("FINDMEDICINES");	
		TextView txtPharmacyName = (TextView) findViewById(R.id.txtPharmacyName);
		txtPharmacyName.setText(pharmacy.getPharmacyName());
		llFoundMedicine = (ListView)findViewById(R.id.llFoundMedicine);
		// The header goes in before getRack's onPostExecute calls setAdapter.
		setHeaderToList(llFoundMedicine);
		new getRack().execute();	
	}
	
	public Medicine getMedicineById(String id){
		Medicine selMedicine = null;
		try{
			new ImageProcesser(this);
		}
		catch(IOException e){
			e.printStackTrace();
		}
		return selMedicine;
	}
	
	/**
	 * Sets Header in the List.
	 * @param foundMedicineList
	 */	
	public void setHeaderToList(ListView foundMedicineList){
		LayoutInflater inflaterAlternateMedicines = getLayoutInflater();
		// Inflated with the list as parent only for layout params (attach is false); addHeaderView
		// attaches it, and its false flag makes the header unselectable.
		ViewGroup headerAlternateMedicines = (ViewGroup) inflaterAlternateMedicines.inflate(R.layout.search_in_pharmacy_list_header, llFoundMedicine, false);
		headerAlternateMedicines.setBackgroundResource(R.drawable.header_list_selector_rounded);
		llFoundMedicine.addHeaderView(headerAlternateMedicines, null, false); 	
	}

	/**
	 * Lists the found medicines with their rack names.
	 */
	private class FindMedicineAdapter extends BaseAdapter implements View.OnClickListener {
		private LayoutInflater mInflater;	

		public FindMedicineAdapter(Context c){
			mInflater = LayoutInflater.from(c);
		}
		/**
		 * Keys and values are copied in the same sorted order, so the id at a position matches the
		 * rack list at that position.
		 */
		public View getView(int position, View convertView, ViewGroup parent)
		{
		
			ViewHolder holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.found_medicine_list_item,null);
			ArrayList<String> RackName = ((ArrayList<String>)medicineFound.values().toArray()[position]);
			Medicine medicine=getMedicineById((String)medicineFound.keySet().toArray()[position]);
			holder.textForm = (TextView)convertView.findViewById(R.id.textForm);
			holder.txtMedicineName = (TextView)convertView.findViewById(R.id.txtMedicineName);
			holder.txtRackName = (TextView)convertView.findViewById(R.id.txtRackName);
			holder.txtIngredients=(TextView)convertView.findViewById(R.id.txtIngredients);		
			holder.textForm.setText(medicine.getForm().getForm());
			holder.txtMedicineName.setText(medicine.getName());
		
			String rack="";
			// Every name gets a trailing newline and the substring then drops the last character,
			// e.g. [A, B] gives "A\nB\n" and then "A\nB".
			for(int counter=0;counter<RackName.size();counter++)
			{
				if(counter==RackName.size())
					rack+=RackName.get(counter);
				rack+=RackName.get(counter)+"\n";
			}
			rack=rack.substring(0, rack.length()-1);
			// append adds to any text the row layout already puts in txtRackName.
			holder.txtRackName.append(rack);	
			holder.txtIngredients.setText(medicine.getIngredientNamesWithStrength());	
			return convertView;
		}		
		public int getCount() {		
			return medicineFound.size();
		}
		public Object getItem(int position) {
			// Returns the row's list of rack names.
			return medicineFound.values().toArray()[position];
		}
		public long getItemId(int position) {
			return position;
		}

		public void onClick(View v) {
			
		}
		class ViewHolder {
			TextView textForm,txtMedicineName, txtRackName,txtIngredients;
		}
	}
	/**
	 * Shows the shared CustomPopUp, set non-cancelable, while rack data loads.
	 */
	class getRack extends AsyncTask<Void, Void, Void>{
		protected void onPreExecute() {  
			try{
				CustomPopUp.showPopup(SearchInRackActivity.this);
				CustomPopUp.setCancelable(false);
			}
			catch (WindowManager.BadTokenException e) {}
			catch (Throwable e) {}      
		}
		protected void onPostExecute(Void flag){
			
			// medicineFound starts as an empty map, so binding is skipped only if getRackName
			// returned null.
			if(medicineFound!=null)
				llFoundMedicine.setAdapter(new FindMedicineAdapter(SearchInRackActivity.this));
	
			CustomPopUp.hidePopup();
		}
		@Override
		protected Void doInBackground(Void... params) {
		
			PharmacyDatabaseHelper  databaseHelper=new  PharmacyDatabaseHelper(getApplicationContext());
			// Assigned on the background thread; onPostExecute reads it after the task completes.
			medicineFound=databaseHelper.getRackName(pharmacy.getPharmacyId(),medicineIds);

			return null;
		}
	}	
}
