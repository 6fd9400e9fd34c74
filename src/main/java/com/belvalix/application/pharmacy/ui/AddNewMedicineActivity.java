/*
 * Collects the details of a new medicine (brand name, company, form, sub-form, ingredients with
 * strengths, packaging and price) and sends them to a server. Each picker button opens the one
 * shared dialog fbuilder with a search field and a list. A background task fetches the options,
 * onTaskComplete stores them in a field, bindListView turns them into rows in fillMaps, and the
 * adapter for that kind builds an entity per row and writes the picked one into the button's tag.
 * Those button tags are the selection state that getMedObjToSubmit reads on submit. The flags
 * isForm and isMeasureClick tell the shared adapters which button a list belongs to.
 */
package com.belvalix.application.pharmacy.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.norsarix.taskmanager.BaseTask;
import com.norsarix.taskmanager.OnCompleteListener;
import com.norsarix.taskmanager.TaskManager;
import com.norsarix.taskmanager.TaskStatus;
import com.belvalix.app.getmed.R;
import com.belvalix.app.getmed.common.enums.MEDICINETYPE;
import com.belvalix.app.getmed.common.enums.MYENUM;
import com.belvalix.app.getmed.common.tasks.AddMedicineTask;
import com.belvalix.app.getmed.common.tasks.GetCurrenciesTask;
import com.belvalix.app.getmed.common.tasks.GetFormsTask;
import com.belvalix.app.getmed.common.tasks.GetPackingCodesTask;
import com.belvalix.app.getmed.common.tasks.GetPackingNamesTask;
import com.belvalix.app.getmed.common.tasks.GetSubFormsTask;
import com.belvalix.app.getmed.common.tasks.SearchCompanyTask;
import com.belvalix.app.getmed.common.tasks.SearchIngredientTask;
import com.belvalix.app.getmed.medicine.businessentity.Companies;
import com.belvalix.app.getmed.medicine.businessentity.Company;
import com.belvalix.app.getmed.medicine.businessentity.Container;
import com.belvalix.app.getmed.medicine.businessentity.Containers;
import com.belvalix.app.getmed.medicine.businessentity.Form;
import com.belvalix.app.getmed.medicine.businessentity.Forms;
import com.belvalix.app.getmed.medicine.businessentity.Ingredient;
import com.belvalix.app.getmed.medicine.businessentity.Ingredients;
import com.belvalix.app.getmed.medicine.businessentity.Measure;
import com.belvalix.app.getmed.medicine.businessentity.Measures;
import com.belvalix.app.getmed.medicine.businessentity.Medicine;
import com.belvalix.app.getmed.medicine.businessentity.Packaging;
import com.belvalix.app.getmed.medicine.businessentity.Price;
import com.belvalix.app.getmed.medicine.businessentity.Prices;
import com.belvalix.app.getmed.medicine.businessentity.SearchObject;
import com.belvalix.application.common.Currencies;
import com.belvalix.application.common.Currency;
import com.belvalix.application.common.Validation;
import com.belvalix.application.pharmacy.businessentity.Quantity;
import com.belvalix.application.service.redclient.IRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class AddNewMedicineActivity extends Activity implements OnClickListener, OnCompleteListener {

	Button btnSubmit;
	Button btnCompanyName, btnForm, btnSubForm, btnAddMoreIngredient, btnIngredientName;
	Button btnStrength, btnAbtPriceShow, btnAbtPriceHide, btnPackagingMeasure, btnPackingContainer;
	EditText edtBrandName, edtStrength, edtPackaging, edtMrp, edtCompanyPrice, edtRange;
	Spinner spnMedicineType;
	/**
	 * Last form list returned by GetFormsTask; typing in the form picker filters this copy locally
	 * and does not query the server again.
	 */
	Forms forms = new Forms();
	Forms subforms = new Forms();
	/**
	 * Last company search result, cleared each time the company picker opens so an older result is
	 * not shown before the new one arrives.
	 */
	Companies searchResults = new Companies();
	Ingredients searchResultsIng = new Ingredients();
	Currencies currencies = new Currencies();
	Containers containers=new Containers();
	Measures measures=new Measures();
	/**
	 * Ingredients confirmed with the add-more button, keyed by ingredient id; adding the same id
	 * again replaces the earlier entry.
	 */
	Ingredients ingredients = new Ingredients();
	ListView lstCompanyNames;
	TaskManager mAsyncTaskManager;
	/**
	 * Set only for company and ingredient searches; onTaskComplete compares against it so that
	 * only the newest search is bound.
	 */
	private BaseTask<?, ?> mCurrentTask;
	/**
	 * Not assigned in this class, so task results are bound with a null filter, and bindListView
	 * then keeps every item.
	 */
	String filter;
	/**
	 * One dialog reused by every picker; each open replaces its content view, and the adapters
	 * dismiss it when a row is picked.
	 */
	Dialog fbuilder = null;
	LinearLayout llMoreIngredient, llAbtPrice, llAbtPriceShow;
	/**
	 * Rows of the list currently shown; every bindListView replaces it, and every adapter reads it
	 * by position, so only the latest bind is shown correctly.
	 */
	List<HashMap<String, String>> fillMaps = null;
	/**
	 * Holds the current search text of whichever picker is open, not only the company picker.
	 */
	String searchCompanyByName = "";
	Button btnCurrency;
	TextView txtFormPlural;
	/**
	 * True while the form picker is open, false for the sub-form picker; FormAdapter.onClick uses
	 * it to choose which button receives the pick.
	 */
	boolean isForm = false;
	boolean isStrength = false;
	/**
	 * True for the measure picker, false for the container picker; PackagingAdapter builds Measure
	 * or Container rows from it.
	 */
	boolean isMeasureClick=false;
	/**
	 * Updated by the adapters' click handlers, but submit builds a fresh Medicine from the button
	 * tags and does not read this field.
	 */
	Medicine medicine = new Medicine();
	/**
	 * Parts of the packing label; setFullPacking rebuilds all four from scratch on every call.
	 */
	String pluralFormStr="";
	String measureStr="";
	String containerStr="";
	String fullPackingStr="";
	/**
	 * This is a life cycle method if activity ,
	 * in this life cycle method we are used to bind all controls of screen and assign them to respective variable.
	 * Action Listener for all controls and one Spinner, it is used for filling the medicine types.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_med);
		// Keeps the soft keyboard closed when the screen opens, even though the first field can
		// take text.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// The picker dialog is created once here and reused for every picker shown later.
		fbuilder = new Dialog(this);
		btnPackagingMeasure = (Button)findViewById(R.id.btnPackagingMeasure);
		txtFormPlural=(TextView)findViewById(R.id.txtFormPlural);
		btnPackingContainer = (Button)findViewById(R.id.btnPackingContainer);
		btnForm = (Button)findViewById(R.id.btnForm);
		btnSubForm = (Button)findViewById(R.id.btnSubForm);
		btnSubmit = (Button)findViewById(R.id.btnSubmit);
		edtBrandName = (EditText)findViewById(R.id.edtBrandName);
		edtPackaging = (EditText)findViewById(R.id.edtPackaging);
		edtStrength = (EditText)findViewById(R.id.edtStrength);
		btnIngredientName = (Button)findViewById(R.id.btnIngredientName);
		btnCompanyName = (Button)findViewById(R.id.btnCompanyName);
		btnAddMoreIngredient = (Button)findViewById(R.id.btnAddMoreIngredient);
		edtMrp = (EditText)findViewById(R.id.edtMrp);
		edtCompanyPrice = (EditText)findViewById(R.id.edtCompanyPrice);
		edtRange = (EditText)findViewById(R.id.edtRange);
		btnStrength = (Button)findViewById(R.id.btnStrength);
		btnCompanyName.setOnClickListener(this);
		btnIngredientName.setOnClickListener(this);
		btnAddMoreIngredient.setOnClickListener(this);
		llMoreIngredient = (LinearLayout)findViewById(R.id.llMoreIngredient);
		btnCurrency = (Button)findViewById(R.id.btnCurrency);
		llAbtPrice = (LinearLayout)findViewById(R.id.llAbtPrice);
		llAbtPriceShow = (LinearLayout)findViewById(R.id.llAbtPriceShow);
		btnAbtPriceShow = (Button)findViewById(R.id.btnAbtPriceShow);
		btnAbtPriceHide = (Button)findViewById(R.id.btnAbtPriceHide);
		btnAbtPriceShow.setOnClickListener(this);
		btnAbtPriceHide.setOnClickListener(this);
		btnForm.setOnClickListener(this);
		btnCurrency.setOnClickListener(this);
		btnSubForm.setOnClickListener(this);
		btnPackingContainer.setOnClickListener(this);
		btnPackagingMeasure.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		// A null tag means nothing is picked yet; setFullPacking, the measure and container
		// handlers and getMedObjToSubmit all test or read these tags.
		btnCurrency.setTag(null);
		btnCompanyName.setTag(null);
		btnIngredientName.setTag(null);
		btnForm.setTag(null);
		btnSubForm.setTag(null);
		btnPackingContainer.setTag(null);
		btnPackagingMeasure.setTag(null);
		spnMedicineType = (Spinner) findViewById(R.id.spnMedicineType);

		//Medicine Type Spinner Binding
		ArrayAdapter<MEDICINETYPE> dataAdapter = new ArrayAdapter<MEDICINETYPE>(this, R.layout.spinner_layout, MEDICINETYPE.values());
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnMedicineType.setAdapter(dataAdapter);
		// Every edit of the pack count rebuilds the packing label at once, so the label always
		// shows the current count.
		edtPackaging.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				setFullPacking();
			}
		});
	}
	
	/**
	 * Clears the chosen measure and container and their labels; it runs when a new form is picked,
	 * because measures and containers are fetched for one form id. The count typed in edtPackaging
	 * is kept.
	 */
	public void setResetPacking(){
		 pluralFormStr="";
		 measureStr="";
		 containerStr="";
		 fullPackingStr="";
		 btnPackingContainer.setTag(null);
		 btnPackagingMeasure.setTag(null);
		 btnPackingContainer.setText("Container");
		 btnPackagingMeasure.setText("Measure");
		
	}
	
	/**
	 * Builds the label as count, measure code and container code joined by single spaces. For
	 * example count "10" with measure "mg" and no container gives "10 mg " with a trailing space;
	 * with nothing typed or picked it gives two spaces. The strings are cleared first so a part
	 * that is no longer picked does not linger from an earlier call.
	 */
	public void setFullPacking(){
		 pluralFormStr="";
		 measureStr="";
		 containerStr="";
		 fullPackingStr="";
		if(btnPackagingMeasure.getTag()!=null){
		Measure measure = (Measure) btnPackagingMeasure.getTag();
		 measureStr = measure.getCode();
		}
		if(btnPackingContainer.getTag()!=null){
		Container container = (Container) btnPackingContainer.getTag();
		 containerStr = container.getCode();
		}
		 fullPackingStr = edtPackaging.getText().toString()+" "+measureStr+" "+containerStr;
		
		 TextView txtPackingText = (TextView)findViewById(R.id.txtPackingText);
		 txtPackingText.setText(fullPackingStr);
	}
	
	/**
	 * In this method we are performed all click events which are listen. 
	 */
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.btnSubmit){
			//setting the selected items to Medicine object
			final Medicine medicine = getMedObjToSubmit();
			//We are performing validate methods of Validation class
			TreeMap<Integer, String> errorMsgList = Validation.validateMedicine(medicine);

			//If the validation has error in error List then display the list.
			if(errorMsgList!=null && errorMsgList.size()>0){
				showErrorMsgrPopup(errorMsgList);
			}
			else{	
				//if there is no any error the we are showing the Alert dialog for 
				//taking the permission from a user 'Yes'/'No'. 
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Add Medicine");
				builder.setMessage("Do you want save medicine?");
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				builder.setPositiveButton("Yes", new DialogInterface.OnClickListener(){ 
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Sends the medicine and disables submit so it cannot be sent twice;
						// onTaskComplete enables it again when a task reports a non-success
						// status.
						aadMedicineToServer(medicine);
						btnSubmit.setEnabled(false);
					}                 			          
				});
				builder.setNegativeButton("No", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//If User selected 'NO' then we just dismiss the dialog
						dialog.dismiss();
					}
				});
				AlertDialog dialog = builder.create();
				// Sets the window animation before show so it applies to this dialog.
				dialog.getWindow().getAttributes().windowAnimations  = R.style.dialog_animation_up_down;
				dialog.show();	
			}
		}
		
		//If "show" button is click and we want to show other(child) data
		if(v.getId()==R.id.btnAbtPriceShow){	
			// The show and hide buttons swap visibility of the price section and its show row, so
			// exactly one of the two is visible.
			llAbtPrice.setVisibility(View.VISIBLE);
			llAbtPriceShow.setVisibility(View.GONE);	
		}
		
		//If "hide" button is click and we want to hide other(child) data
		if(v.getId()==R.id.btnAbtPriceHide){
			llAbtPrice.setVisibility(View.GONE);
			llAbtPriceShow.setVisibility(View.VISIBLE);
		}
		
		if(v!=null && v.getId()==R.id.btnCompanyName){
			// Resets the search text and the old results so the new popup starts empty until the
			// first response arrives.
			searchCompanyByName = "";
			searchResults.clear();
			// A new popup view is inflated each time, and lstCompanyNames is pointed at its list
			// so later binds fill the popup that is showing.
			View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.select_company_popup, null);
			lstCompanyNames = (ListView)view.findViewById(R.id.lstCompanyNames);
			final EditText edtSearchCompanyNames = (EditText)view.findViewById(R.id.edtSearchCompanyNames);
			final RelativeLayout rlViewToShowProgress = (RelativeLayout)view.findViewById(R.id.rlViewToShowProgress);
			// Cleared before the watcher is attached, so this setText does not start a search.
			edtSearchCompanyNames.setText("");
			edtSearchCompanyNames.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence searchText,
						int start, int before, int count) {
					searchCompanyByName = edtSearchCompanyNames.getText().toString();
					// A request is sent only for text of two or more characters that is not all
					// blank: "a" sends nothing, "ab" sends a search.
					if(searchCompanyByName!=null && !searchCompanyByName.trim().equalsIgnoreCase("") && searchCompanyByName.length()>1)
						getCompaniesFromServer(searchCompanyByName,rlViewToShowProgress);
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			fbuilder.setTitle("Select Medicine Company");
			fbuilder.setContentView(view);
			fbuilder.show();
			// Opens with a search for "a" so the list is not empty before the user types.
			getCompaniesFromServer("a",rlViewToShowProgress);
		}


		if(v!=null &&  v.getId()==R.id.btnIngredientName){
			// Unlike the company picker, the earlier ingredient results are not cleared here.
			searchCompanyByName = "";
			View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.select_company_popup, null);
			lstCompanyNames = (ListView)view.findViewById(R.id.lstCompanyNames);
			final EditText edtSearchCompanyNames = (EditText)view.findViewById(R.id.edtSearchCompanyNames);
			final RelativeLayout rlViewToShowProgress = (RelativeLayout)view.findViewById(R.id.rlViewToShowProgress);
			edtSearchCompanyNames.setText("");
			edtSearchCompanyNames.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					searchCompanyByName = edtSearchCompanyNames.getText().toString();
					// Any non-empty text, even a single character or a space, starts a new server
					// search.
					if(edtSearchCompanyNames.getText().toString().length()>0){						
						getIngredientFromServer(searchCompanyByName,rlViewToShowProgress);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			fbuilder.setTitle("Select Medicine Ingredient");
			fbuilder.setContentView(view);
			fbuilder.show();
			getIngredientFromServer("a",rlViewToShowProgress);	
		}

		if(v!=null && v.getId()==R.id.btnForm){ 
			// Routes the next FormAdapter click to the form button; isStrength is cleared so the
			// pick is not also stored as an ingredient strength.
			isForm = true;		
			isStrength = false;
			searchCompanyByName = "";
			View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.select_company_popup, null);
			lstCompanyNames = (ListView)view.findViewById(R.id.lstCompanyNames);
			final RelativeLayout rlViewToShowProgress = (RelativeLayout)view.findViewById(R.id.rlViewToShowProgress);
			final EditText edtSearchCompanyNames = (EditText)view.findViewById(R.id.edtSearchCompanyNames);
			edtSearchCompanyNames.setText("");
			edtSearchCompanyNames.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence searchText,
						int start, int before, int count) {
					searchCompanyByName = edtSearchCompanyNames.getText().toString();
					if(searchCompanyByName!=null){						
						// Typing only filters the forms already held in memory; until
						// getFormsFromServer answers, that is the previous fetch or an empty list.
						bindListView(forms,searchCompanyByName);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			fbuilder.setTitle("Select Medicine Form");
			fbuilder.setContentView(view);
			fbuilder.show();
			getFormsFromServer(rlViewToShowProgress);
		}

		if(v!=null && v.getId()==R.id.btnSubForm){ 
			// isForm false makes FormAdapter write the pick to the sub-form button instead of the
			// form button.
			isForm = false;	
			isStrength = false;
			searchCompanyByName = "";
			View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.select_company_popup, null);
			lstCompanyNames = (ListView)view.findViewById(R.id.lstCompanyNames);
			final EditText edtSearchCompanyNames = (EditText)view.findViewById(R.id.edtSearchCompanyNames);
			final RelativeLayout rlViewToShowProgress = (RelativeLayout)view.findViewById(R.id.rlViewToShowProgress);
			edtSearchCompanyNames.setText("");
			edtSearchCompanyNames.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence searchText,
						int start, int before, int count) {
					searchCompanyByName = edtSearchCompanyNames.getText().toString();
					if(searchCompanyByName!=null){
						bindListView(subforms,searchCompanyByName);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			fbuilder.setTitle("Select Medicine Sub-Form");
			fbuilder.setContentView(view);
			fbuilder.show();
			getSubFormsFromServer(rlViewToShowProgress);
		}
		
		
		/*
		 * On Measure Button Click Give Measures With Dynamic Data To The Measure Button
		 */
		if(v!=null && v.getId()==R.id.btnPackagingMeasure){ 
			
			// Set before the form check so PackagingAdapter builds Measure rows for this popup.
			isMeasureClick=true;
			Form form=(Form)btnForm.getTag();
			// Measures are fetched by form id, so the picker opens only after a form is chosen;
			// otherwise only a toast shows.
			if(form!=null){
			searchCompanyByName = "";
			View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.select_company_popup, null);
			lstCompanyNames = (ListView)view.findViewById(R.id.lstCompanyNames);
			final EditText edtSearchCompanyNames = (EditText)view.findViewById(R.id.edtSearchCompanyNames);
			final RelativeLayout rlViewToShowProgress = (RelativeLayout)view.findViewById(R.id.rlViewToShowProgress);
			edtSearchCompanyNames.setText("");
			edtSearchCompanyNames.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence searchText,
						int start, int before, int count) {
					searchCompanyByName = edtSearchCompanyNames.getText().toString();
					if(searchCompanyByName!=null){
						bindListView(measures,searchCompanyByName);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			fbuilder.setTitle("Select Packaging Measure");
			fbuilder.setContentView(view);
			fbuilder.show();
			// The filter typed before this response arrives works on the measures from the
			// previous fetch.
			getPackingCodes(rlViewToShowProgress,form);
			}
			else{
				Toast.makeText(getApplicationContext(), "Please select Form first",Toast.LENGTH_SHORT).show();
			}
		}
		
		/*
		 * On Container Button Click Give Container with dynamic data to the
		 * Container Button
		 * 
		 */
		
		if(v!=null && v.getId()==R.id.btnPackingContainer){ 
			
			// False makes PackagingAdapter build Container rows and route the pick to the
			// container button.
			isMeasureClick=false;
			Form form=(Form)btnForm.getTag();
			// Containers, like measures, depend on the chosen form's id.
			if(form!=null){
			
			searchCompanyByName = "";
			View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.select_company_popup, null);
			lstCompanyNames = (ListView)view.findViewById(R.id.lstCompanyNames);
			final EditText edtSearchCompanyNames = (EditText)view.findViewById(R.id.edtSearchCompanyNames);
			final RelativeLayout rlViewToShowProgress = (RelativeLayout)view.findViewById(R.id.rlViewToShowProgress);
			edtSearchCompanyNames.setText("");
			edtSearchCompanyNames.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence searchText,
						int start, int before, int count) {
					searchCompanyByName = edtSearchCompanyNames.getText().toString();
					if(searchCompanyByName!=null){
						bindListView(containers,searchCompanyByName);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			fbuilder.setTitle("Select Packaging Container");
			fbuilder.setContentView(view);
			fbuilder.show();
			getPackingNames(rlViewToShowProgress,form);
			}
			else{
				Toast.makeText(getApplicationContext(), "Please select Form first",Toast.LENGTH_SHORT).show();
			}
		}
		
		if(v!=null && v.getId()==R.id.btnCurrency){
			searchCompanyByName = "";
			View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.select_company_popup, null);
			lstCompanyNames = (ListView)view.findViewById(R.id.lstCompanyNames);
			final EditText edtSearchCompanyNames = (EditText)view.findViewById(R.id.edtSearchCompanyNames);
			final RelativeLayout rlViewToShowProgress = (RelativeLayout)view.findViewById(R.id.rlViewToShowProgress);
			edtSearchCompanyNames.setText("");
			edtSearchCompanyNames.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence searchText,
						int start, int before, int count) {
					searchCompanyByName = edtSearchCompanyNames.getText().toString();
					if(searchCompanyByName!=null){
						// Currencies are filtered by name prefix; the server list is fetched again
						// each time the picker opens.
						bindListView(currencies, searchCompanyByName);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			fbuilder.setTitle("Select Currency");
			fbuilder.setContentView(view);
			fbuilder.show();
			getCurrencies(rlViewToShowProgress);
		}

		if(v.getId()==R.id.btnAddMoreIngredient){
			// Both an ingredient and a non-blank strength are needed; the ingredient counts as
			// chosen when the button no longer shows the select_ingredient prompt text.
			if(!btnIngredientName.getText().toString().equalsIgnoreCase(getString(R.string.select_ingredient))
					&& !edtStrength.getText().toString().trim().equalsIgnoreCase("")){
				// Label reads as name, colon, trimmed strength, for example "Paracetamol : 500".
				String ingredientStrngth = btnIngredientName.getText().toString()+" : "+edtStrength.getText().toString().trim();
				// Only the text is reset here; the tag still holds the chosen ingredient until it
				// is read below and then cleared.
				btnIngredientName.setText(R.string.select_ingredient);
				final Button ingrdntButton = (Button) buttonView(ingredientStrngth);				
				llMoreIngredient.addView(ingrdntButton);
				Ingredient ingredient = (Ingredient)btnIngredientName.getTag();
				Form strengthForm = new Form();
				// The strength stored on the ingredient is the untrimmed text, while the label
				// above uses the trimmed one.
				strengthForm.setForm(edtStrength.getText().toString());
				ingredient.setStrengthForm(strengthForm);
				// A second add of the same ingredient id replaces the map entry but still adds
				// another button.
				ingredients.put(ingredient.getIngid(), ingredient );
				btnIngredientName.setTag(null);
				edtStrength.setText("");
				// The ingredient on the button's tag lets the delete dialog remove the matching
				// map entry.
				ingrdntButton.setTag(ingredient);
				// Replaces the activity listener that buttonView attached, so a tap on the row
				// asks for deletion.
				ingrdntButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {						
						final Ingredient ingredient = (Ingredient)view.getTag();
						AlertDialog.Builder builder = new AlertDialog.Builder(AddNewMedicineActivity.this);
						builder.setTitle("Delete");
						builder.setMessage("Do you want delete this Ingredient?");
						builder.setIcon(android.R.drawable.ic_dialog_alert);
						builder.setPositiveButton("Yes", new DialogInterface.OnClickListener(){ 
							@Override
							public void onClick(DialogInterface dialog, int which) {
								llMoreIngredient.removeView(ingrdntButton);
								// Removes by id, so if two buttons share an id, deleting one drops
								// the entry for both.
								ingredients.remove(ingredient.getIngid());
							}                 			          
						});
						builder.setNegativeButton("No", new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						AlertDialog dialog = builder.create();
						dialog.getWindow().getAttributes().windowAnimations  = R.style.dialog_animation_up_down;
						dialog.show();	
					}
				});
			}
			else{
				// Shown when either the ingredient or the strength is missing.
				Toast.makeText(this, "Ingredient and Strength required", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * After select the option in all drop down screen, then it is assigned to Medicine object.
	 * @return medicine
	 */
	public Medicine getMedObjToSubmit(){
		Medicine medicine = new Medicine();	
		// The millisecond clock is narrowed to int, so only its low 32 bits remain and the value
		// can be negative.
		medicine.setID((int)System.currentTimeMillis());
		medicine.setName(edtBrandName.getText().toString());
		medicine.setCompanyName(btnCompanyName.getText().toString());
		// The tags are null for anything not picked; they are passed on as they are and left to
		// Validation.validateMedicine.
		medicine.setCompany((Company)btnCompanyName.getTag());		
		medicine.setForm((Form)btnForm.getTag());
		medicine.setSubForm((Form)btnSubForm.getTag());
		Ingredients medIngredients = new Ingredients();
		// Copies the confirmed ingredients so the pending one added below does not enter the field
		// map, and a rejected submit leaves the list unchanged.
		medIngredients.putAll(ingredients);
		// An ingredient that is picked and given a strength but not yet added with the add-more
		// button is still folded into a copy of the map here, so it is submitted too.
		if(!edtStrength.getText().toString().trim().equalsIgnoreCase("") && !btnIngredientName.getText().toString().equalsIgnoreCase(getString(R.string.select_ingredient))){
			if(ingredients.size()>=0){
				Ingredient ingredient = (Ingredient)btnIngredientName.getTag();
				Form strengthForm = new Form();
				strengthForm.setForm(edtStrength.getText().toString());
				ingredient.setStrengthForm(strengthForm);
				medIngredients.put(ingredient.getIngid(), ingredient );
			}
		}
		// Spinner positions start at 0, so the first MEDICINETYPE is sent as type 1.
		medicine.setType(spnMedicineType.getSelectedItemPosition()+1);
		medicine.setIngredients(medIngredients);
		//setting medicine packaging
		Packaging packaging=new Packaging();
		Quantity quantity=new Quantity();
		// An empty field leaves the Quantity count at its default; text that is not a whole number
		// would make Integer.valueOf throw.
		if(edtPackaging.getText().toString().length()>0)
			quantity.setCount(Integer.valueOf(edtPackaging.getText().toString()));
		packaging.setQuantity(quantity);
		Container container=(Container)btnPackingContainer.getTag();
		Measure measure=(Measure)btnPackagingMeasure.getTag();
		if(measure!=null)
		packaging.setMeasure(measure);
		if(container!=null)
		packaging.setContainer(container);
		// The packing name is the last label built by setFullPacking, not a fresh one; the same
		// text is also set on the medicine as a plain string.
		packaging.setPackingName(fullPackingStr);
		medicine.setPackaging(packaging);
		medicine.setPackaging(fullPackingStr);
		//Setting Price to medicine object
		Price price = new Price();
		// Prices are stored as the raw text of the two fields.
		price.setCompanyPrice(edtCompanyPrice.getText().toString());
		price.setMrp(edtMrp.getText().toString());
		Currency currency= (Currency)btnCurrency.getTag();
		price.setCurrency(currency);
		Prices prices = new Prices();
		// A single price is put into the map, under the id of the newly created Price.
		prices.put(price.getPriceId(), price);
		medicine.setPrices(prices);

		return medicine;
	}

	/**
	 * Builds one row per form whose name starts with filterText, ignoring case; filter "ta" keeps
	 * "Tablet" and drops "Capsule". A null or empty filter keeps every form, since every string
	 * starts with "". Rows follow the map's value order, and a null map gives an empty list.
	 */
	private void bindListView(Forms forms,CharSequence filterText){
		fillMaps = new ArrayList<HashMap<String,String>>();
		if (forms != null) {
			Iterator<Form> iterator = forms.values().iterator();
			while(iterator.hasNext()) {
				Form form = iterator.next();
				String name = form.getForm();
				String Id = String.valueOf(form.getFormId());
				if (filterText != null) {
					if (name.toLowerCase().startsWith(filterText.toString().toLowerCase())) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("NAME", name);
						map.put("ID", Id);
						// The plural name travels with the row so FormAdapter can rebuild a
						// complete Form and show it in txtFormPlural.
						map.put("Plural", form.getFormPluralName());
						fillMaps.add(map);
					} 
				} else {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("NAME", name);
					map.put("ID", Id);
					map.put("Plural", form.getFormPluralName());
					fillMaps.add(map);
				}
			}
		}
		// A new adapter is set on the list of the popup inflated last, so a popup must have been
		// opened before any bind.
		lstCompanyNames.setAdapter(new FormAdapter(this));
	}

	/**
	 * Same prefix filtering for companies, read from their public fields; the address is kept for
	 * the second text line in CompanyAdapter.
	 */
	private void bindListView(Companies searchResults, CharSequence filterText){
		fillMaps = new ArrayList<HashMap<String,String>>();
		if (searchResults != null) {
			Iterator<Company> iterator = searchResults.values().iterator();
			while (iterator.hasNext()) {
				Company companies = iterator.next();
				String name=companies.name;
				String address= companies.address;
				String Id=companies.comid;				
				if (filterText != null) {
					if (name.toLowerCase().startsWith(filterText.toString().toLowerCase())) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("NAME", name);
						map.put("ADDRESS", address);
						map.put("ID", Id);						
						fillMaps.add(map);
					} 
				} else {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("NAME", name);
					map.put("ADDRESS", address);
					map.put("ID", Id);
					fillMaps.add(map);
				}
			}
		}
		lstCompanyNames.setAdapter(new CompanyAdapter(this));
	}


	/**
	 * Same prefix filtering by ingredient name; id and name are all IngredientAdapter needs to
	 * rebuild an Ingredient.
	 */
	private void bindListView(Ingredients searchResults, CharSequence filterText){
		fillMaps = new ArrayList<HashMap<String,String>>();
		if (searchResults != null) {    		
			Iterator<Ingredient> iterator = searchResults.values().iterator();
			while (iterator.hasNext()) {
				Ingredient ingredients = iterator.next();
				String name=ingredients.getName();
				String id= ingredients.getIngid();
				if (filterText != null) {
					if (name.toLowerCase().startsWith(filterText.toString().toLowerCase())) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("NAME", name);
						map.put("ID", id);
						fillMaps.add(map);
					} 
				} else {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("NAME", name);
					map.put("ID", id);
					fillMaps.add(map);
				}
			}
		}
		lstCompanyNames.setAdapter(new IngredientAdapter(this));
	}

	/**
	 * Filters currencies by name; the numeric id is stored as text and parsed back by
	 * CurrencyAdapter.
	 */
	private void bindListView(Currencies searchResults, CharSequence filterText){
		fillMaps = new ArrayList<HashMap<String,String>>();
		if (searchResults != null) {    		
			Iterator<Currency> iterator = searchResults.values().iterator();
			while (iterator.hasNext()) {
				Currency ingredients = iterator.next();
				String name = ingredients.getName();				
				if (filterText != null) {
					if (name.toLowerCase().startsWith(filterText.toString().toLowerCase())) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("ID", String.valueOf(ingredients.getId()));
						map.put("NAME", ingredients.getName());
						map.put("SYMBOL", ingredients.getSymbol());
						map.put("CODE",ingredients.getCode());
						fillMaps.add(map);
					} 
				} else {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("ID", String.valueOf(ingredients.getId()));
					map.put("NAME", ingredients.getName());
					map.put("SYMBOL", ingredients.getSymbol());
					map.put("CODE",ingredients.getCode());
					fillMaps.add(map);
				}
			}
		}
		lstCompanyNames.setAdapter(new CurrencyAdapter(this));
	}
	
	/**
	 * Containers are filtered by their code, not their name, because the code is what the list
	 * shows.
	 */
	private void bindListView(Containers searchResults, CharSequence filterText){
		fillMaps = new ArrayList<HashMap<String,String>>();
		if (searchResults != null) {    		
			Iterator<Container> iterator = searchResults.values().iterator();
			while (iterator.hasNext()) {
				Container ingredients = iterator.next();
				String name = ingredients.getCode();				
				if (filterText != null) {
					if (name.toLowerCase().startsWith(filterText.toString().toLowerCase())) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("ID", String.valueOf(ingredients.getId()));
						map.put("NAME", ingredients.getName());
						map.put("CODE",ingredients.getCode());
						fillMaps.add(map);
					} 
				} else {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("ID", String.valueOf(ingredients.getId()));
					map.put("NAME", ingredients.getName());
					map.put("CODE",ingredients.getCode());
					fillMaps.add(map);
				}
			}
		}
		lstCompanyNames.setAdapter(new PackagingAdapter(this));
	}
	
	/**
	 * Measures, like containers, are filtered and shown by code; both use PackagingAdapter, which
	 * tells them apart by isMeasureClick.
	 */
	private void bindListView(Measures searchResults, CharSequence filterText){
		fillMaps = new ArrayList<HashMap<String,String>>();
		if (searchResults != null) {    		
			Iterator<Measure> iterator = searchResults.values().iterator();
			while (iterator.hasNext()) {
				Measure ingredients = iterator.next();
				String name = ingredients.getCode();				
				if (filterText != null) {
					if (name.toLowerCase().startsWith(filterText.toString().toLowerCase())) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("ID", String.valueOf(ingredients.getId()));
						map.put("NAME", ingredients.getName());
						map.put("CODE",ingredients.getCode());
						fillMaps.add(map);
					} 
				} else {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("ID", String.valueOf(ingredients.getId()));
					map.put("NAME", ingredients.getName());
					map.put("CODE",ingredients.getCode());
					fillMaps.add(map);
				}
			}
		}
		lstCompanyNames.setAdapter(new PackagingAdapter(this));
	}

	/**
	 * Makes a full-width, left-aligned, single-line button for one confirmed ingredient; the
	 * activity is attached as its listener here, and the add-more handler replaces that.
	 */
	public View buttonView(String ingredientStrngth){
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		Button btnIngredient=new Button(this);
		btnIngredient.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		btnIngredient.setLayoutParams(params);
		btnIngredient.setBackgroundResource(R.drawable.button_empty);
		btnIngredient.setTextColor(Color.BLACK);
		btnIngredient.setTextColor(Color.BLACK);
		btnIngredient.setSingleLine(true);
		btnIngredient.setText(ingredientStrngth);
		btnIngredient.setOnClickListener(this);
		return btnIngredient;
	}

	/**
	 * Shows company rows and turns a tapped row into the selected company.
	 */
	private class CompanyAdapter extends BaseAdapter implements OnClickListener {

		class ViewHolder {
			CheckBox checkbox;
			TextView txtCompanyName;
			TextView txtAddress;
		}

		private LayoutInflater mInflater;

		public CompanyAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row view is reused, but its child views are looked up again on every
			// call, so the holder is not cached.
			ViewHolder holder = new ViewHolder();
			if(convertView == null) {
				convertView = mInflater.inflate(R.layout.medicine_company_list_item, null);
			}
			holder.checkbox = (CheckBox) convertView.findViewById(R.id.checkBox);
			holder.txtAddress=(TextView)convertView.findViewById(R.id.txtAddress);
			holder.txtCompanyName=(TextView)convertView.findViewById(R.id.txtCompanyName);
			// The checkbox and phone row of the shared layout are hidden because only name and
			// address apply here.
			holder.checkbox.setVisibility(View.GONE);
			LinearLayout llPhone = (LinearLayout)convertView.findViewById(R.id.llPhone);
			llPhone.setVisibility(View.GONE);
			// A Company carrying only id and name is rebuilt from the row and stored on the row
			// view for onClick.
			Company company = new Company();
			if (fillMaps != null) {
				HashMap<String, String> map = fillMaps.get(position);
				String companyName = map.get("NAME");
				String Id = map.get("ID");
				holder.txtCompanyName.setText(companyName);
				holder.txtAddress.setText(map.get("ADDRESS"));
				company.setcomID(Id);
				company.setName(companyName);
			}
			// Picks the rounded background by position: one row gets the fully rounded one; three
			// rows get top, inner and bottom; two rows get top and bottom.
			if (position == 0) {
				if (fillMaps.size() == 1)
					convertView.setBackgroundResource(R.drawable.list_selector_rounded);
				else
					convertView.setBackgroundResource(R.drawable.list_selector_top);
			} else if (position == fillMaps.size() - 1)
				convertView.setBackgroundResource(R.drawable.list_selector_bottom);
			else
				convertView.setBackgroundResource(R.drawable.list_selecter_inner_rows);

			convertView.setOnClickListener(this);
			convertView.setTag(company);
			return convertView;
		}

		@Override
		public int getCount() {
			// fillMaps is always set by bindListView before this adapter is attached, so it is not
			// null here.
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
		public void onClick(View view) {
			// Closes the picker, then stores the company both as the button label and as its tag,
			// which submit reads.
			fbuilder.dismiss();
			Company company = (Company)view.getTag();
			btnCompanyName.setText(company.getName());
			medicine.setCompany(company);
			btnCompanyName.setTag(company);
		}		
	}

	/**
	 * Serves both the measure and the container lists; isMeasureClick, read when rows are built
	 * and clicked, decides which.
	 */
	private class PackagingAdapter extends BaseAdapter implements OnClickListener {
		private LayoutInflater mInflater;

		public PackagingAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call, so no recycled view is reused.
			View view = mInflater.inflate(R.layout.medicine_ingredient_list_item, null);
			TextView txtIngredientName = (TextView)view.findViewById(R.id.txtIngredientName);
			CheckBox checkbox = (CheckBox)view.findViewById(R.id.checkBox);
			checkbox.setVisibility(View.GONE);
			ImageView ivArrow = (ImageView)view.findViewById(R.id.ivArrow);
			ivArrow.setVisibility(View.GONE);
			if(isMeasureClick){
				Measure measure = new Measure();
			if (fillMaps != null) {
				HashMap<String, String> map = fillMaps.get(position);				
				// The id text came from String.valueOf of an int in bindListView, so it parses
				// back to the same number.
				measure.setId(Integer.valueOf(map.get("ID")));
				measure.setName(map.get("NAME"));	
				measure.setCode(map.get("CODE"));	
				txtIngredientName.setText(map.get("CODE"));
			}
			view.setTag(measure);
			}
			else{
				Container container = new Container();
				if (fillMaps != null) {
					HashMap<String, String> map = fillMaps.get(position);				
					container.setId(Integer.valueOf(map.get("ID")));
					container.setName(map.get("NAME"));	
					container.setCode(map.get("CODE"));	
					txtIngredientName.setText(map.get("CODE"));
				}
				view.setTag(container);
			}
			if (position == 0) {
				if (fillMaps.size() == 1)
					view.setBackgroundResource(R.drawable.list_selector_rounded);
				else
					view.setBackgroundResource(R.drawable.list_selector_top);
			} else if (position == fillMaps.size() - 1)
				view.setBackgroundResource(R.drawable.list_selector_bottom);
			else
				view.setBackgroundResource(R.drawable.list_selecter_inner_rows);
			view.setOnClickListener(this);
			return view;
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

		/**
		 * Writes the pick to the measure or container button and rebuilds the packing label before
		 * closing the picker.
		 */
		@Override
		public void onClick(View view) {
			if (isMeasureClick) {
				Measure measure = (Measure)view.getTag();
				btnPackagingMeasure.setText(measure.getCode());
				btnPackagingMeasure.setTag(measure);
				setFullPacking();
				
			} else {
				Container container = (Container)view.getTag();
				btnPackingContainer.setText(container.getCode());
				btnPackingContainer.setTag(container);
				setFullPacking();
			}
			fbuilder.dismiss();
		}
	}
	
	/**
	 * Shows currencies as name with the symbol in brackets when a symbol exists, otherwise the
	 * name alone.
	 */
	private class CurrencyAdapter extends BaseAdapter implements OnClickListener {
		private LayoutInflater mInflater;

		public CurrencyAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = mInflater.inflate(R.layout.medicine_ingredient_list_item, null);
			TextView txtIngredientName = (TextView)view.findViewById(R.id.txtIngredientName);
			CheckBox checkbox = (CheckBox)view.findViewById(R.id.checkBox);
			checkbox.setVisibility(View.GONE);
			ImageView ivArrow = (ImageView)view.findViewById(R.id.ivArrow);
			ivArrow.setVisibility(View.GONE);
			Currency currency = new Currency();
			if (fillMaps != null) {
				HashMap<String, String> map = fillMaps.get(position);				
				currency.setId(Integer.valueOf(map.get("ID")));
				currency.setName(map.get("NAME"));	
				currency.setSymbol(map.get("SYMBOL"));	
				currency.setCode(map.get("CODE"));
				// A null or empty symbol shows the bare name, so no empty brackets appear.
				if(currency.getSymbol()!=null && currency.getSymbol().length()>0){
					txtIngredientName.setText(currency.getName()+" ( "+currency.getSymbol()+" )");
				}     
				else{
					txtIngredientName.setText(currency.getName());
				}
			}
			if (position == 0) {
				if (fillMaps.size() == 1)
					view.setBackgroundResource(R.drawable.list_selector_rounded);
				else
					view.setBackgroundResource(R.drawable.list_selector_top);
			} else if (position == fillMaps.size() - 1)
				view.setBackgroundResource(R.drawable.list_selector_bottom);
			else
				view.setBackgroundResource(R.drawable.list_selecter_inner_rows);
			view.setOnClickListener(this);
			view.setTag(currency);
			return view;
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
		public void onClick(View view) {
			// The button gets the same name and symbol text, with tighter spacing inside the
			// brackets than in the list.
			Currency currency= (Currency)view.getTag();			
			fbuilder.dismiss();
			btnCurrency.setTag(currency);	
			if(currency.getSymbol()!=null && currency.getSymbol().length()>0){						
				btnCurrency.setText(currency.getName()+" ("+currency.getSymbol()+")");
			}	
			else{
				btnCurrency.setText(currency.getName());
			}
		}
	}

	/**
	 * Lists ingredient search results; a pick only marks the ingredient as chosen, and it joins
	 * the medicine through the add-more button or at submit.
	 */
	private class IngredientAdapter extends BaseAdapter implements OnClickListener {
		private LayoutInflater mInflater;

		public IngredientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = mInflater.inflate(R.layout.medicine_ingredient_list_item, null);
			TextView txtIngredientName = (TextView)view.findViewById(R.id.txtIngredientName);
			CheckBox checkbox = (CheckBox)view.findViewById(R.id.checkBox);
			checkbox.setVisibility(View.GONE);
			// Only id and name are rebuilt, so any other data from the search result is not
			// carried to the pick.
			Ingredient ingredient = new Ingredient();
			if (fillMaps != null) {
				HashMap<String, String> map = fillMaps.get(position);
				String Name = map.get("NAME");
				String Id = map.get("ID");
				txtIngredientName.setText(Name);
				ingredient.setIngid(Id);
				ingredient.setName(Name);
			}
			if (position == 0) {
				if (fillMaps.size() == 1)
					view.setBackgroundResource(R.drawable.list_selector_rounded);
				else
					view.setBackgroundResource(R.drawable.list_selector_top);
			} else if (position == fillMaps.size() - 1)
				view.setBackgroundResource(R.drawable.list_selector_bottom);
			else
				view.setBackgroundResource(R.drawable.list_selecter_inner_rows);
			view.setOnClickListener(this);
			view.setTag(ingredient);
			return view;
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
		public void onClick(View view) {
			Ingredient ingredient= (Ingredient)view.getTag();			
			fbuilder.dismiss();
			// Both the text and the tag are read by the add-more handler and getMedObjToSubmit to
			// detect a chosen ingredient.
			btnIngredientName.setText(ingredient.getName());
			btnIngredientName.setTag(ingredient);
		}
	}

	/**
	 * Serves both the form and the sub-form pickers; isForm, set when the picker was opened,
	 * decides which button receives the pick.
	 */
	private class FormAdapter extends BaseAdapter implements OnClickListener {

		private LayoutInflater mInflater;

		public FormAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = mInflater.inflate(R.layout.medicine_company_list_item, null);
			TextView txtCompanyName = (TextView)view.findViewById(R.id.txtCompanyName);
			CheckBox checkbox=(CheckBox)view.findViewById(R.id.checkBox);
			checkbox.setVisibility(View.GONE);
			LinearLayout llPhone = (LinearLayout)view.findViewById(R.id.llPhone);
			llPhone.setVisibility(View.GONE);
			// The plural name is copied into the Form so the plural label can be shown after the
			// pick.
			Form form = new Form();
			if (fillMaps != null) {
				HashMap<String, String> map = fillMaps.get(position);
				form.setFormId(Integer.valueOf(map.get("ID")));
				form.setForm(map.get("NAME"));				
				form.setFormPluralName(map.get("Plural"));
				txtCompanyName.setText(map.get("NAME"));
			}
			if (position == 0) {
				if (fillMaps.size() == 1)
					view.setBackgroundResource(R.drawable.list_selector_rounded);
				else
					view.setBackgroundResource(R.drawable.list_selector_top);
			} else if (position == fillMaps.size() - 1)
				view.setBackgroundResource(R.drawable.list_selector_bottom);
			else
				view.setBackgroundResource(R.drawable.list_selecter_inner_rows);
			view.setOnClickListener(this);
			view.setTag(form);
			return view;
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
		public void onClick(View view) {
			fbuilder.dismiss();
			Form form = (Form)view.getTag();
			if(isForm){
				// A new form clears the measure and container picked for the old one before the
				// form tag is replaced, and the label is then rebuilt from the count alone.
				setResetPacking();
				btnForm.setText(form.getForm());
				medicine.setForm(form);
				btnForm.setTag(form);
				txtFormPlural.setText(form.getFormPluralName());
				setFullPacking();
			}
			else{
				btnSubForm.setText(form.getForm());
				medicine.setSubForm(form);
				btnSubForm.setTag(form);
			}
			// When isStrength is set, the picked form is also stored as the chosen ingredient's
			// strength and put into the ingredient map by id; without a chosen ingredient only a
			// toast shows.
			if(isStrength){
				if(btnIngredientName.getTag()!=null){
					medicine.setStrengthForm(form);
					Ingredient ingredient = (Ingredient)btnIngredientName.getTag();
					ingredient.setStrengthForm(form);
					ingredients.put(ingredient.getIngid(), ingredient );
				}
				else{
					Toast.makeText(getApplicationContext(), "Select Ingredient First", Toast.LENGTH_LONG).show();			
				}
			}
		}
	}

	/**
	 * Lists the validation messages in a new dialog each time; an empty or null map shows nothing.
	 */
	public void showErrorMsgrPopup(final TreeMap<Integer, String> errorMsgList) {
		if(errorMsgList!=null && errorMsgList.size()>0){
			final Dialog errDialog=new Dialog(this);
			View errPopupLayout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.error_msg_popup, null);
			ListView lstErrorMsg = (ListView)errPopupLayout.findViewById(R.id.lstErrorMsg);
			final Button btnErrOk = (Button)errPopupLayout.findViewById(R.id.btnErrOk);
			// TreeMap values iterate in ascending key order, so the messages appear sorted by
			// their integer keys.
			lstErrorMsg.setAdapter(new ErrorMsgAdaptor(this, errorMsgList));
			errDialog.setContentView(errPopupLayout);
			errDialog.setTitle("Please Fill Required Information!");
			btnErrOk.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					errDialog.dismiss();
				}
			});
			errDialog.getWindow().getAttributes().windowAnimations  = R.style.dialog_animation_left_right;
			errDialog.show();
		}
	}

	/**
	 * Rows are inflated fresh on each call; a message is read by position from the map's values.
	 */
	private class ErrorMsgAdaptor extends BaseAdapter implements OnClickListener {	
		TreeMap<Integer, String> errorMsgList = new TreeMap<Integer, String>(); 
		private LayoutInflater mInflater;
		public ErrorMsgAdaptor(Context context, TreeMap<Integer, String> errorMsgList) {
			mInflater = LayoutInflater.from(context);
			this.errorMsgList = errorMsgList;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = mInflater.inflate(R.layout.error_msg_list_item, null);
			// The values are copied to an array on every row, which keeps the same key order as
			// the popup.
			String msg = (String)errorMsgList.values().toArray()[position];
			TextView txtErrMsg = (TextView)view.findViewById(R.id.txtErrMsg);
			if (msg != null) {
				txtErrMsg.setText(msg);
			}
			if (position == 0) {
				if (errorMsgList.size() == 1)
					view.setBackgroundResource(R.drawable.list_selector_rounded);
				else
					view.setBackgroundResource(R.drawable.list_selector_top);
			} else if (position == errorMsgList.size() - 1)
				view.setBackgroundResource(R.drawable.list_selector_bottom);
			else
				view.setBackgroundResource(R.drawable.list_selecter_inner_rows);
			view.setOnClickListener(this);
			return view;
		}

		@Override
		public int getCount() {
			return errorMsgList.size();
		}

		@Override
		public Object getItem(int position) {
			return errorMsgList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public void onClick(View v) {
			// A tap on a row dismisses the shared picker dialog fbuilder; the error dialog itself
			// closes through its OK button.
			fbuilder.dismiss();
		}		
	}   

	@Override
	public void onTaskComplete(BaseTask<?, ?> task) {
		// Cancelled tasks are ignored entirely, so a cancelled save leaves submit disabled. So is a
		// company or ingredient search overtaken by a later one.
		if(!task.isCancelled() && (task == mCurrentTask || !(task instanceof SearchCompanyTask || task instanceof SearchIngredientTask))) {
			try {
				// On success the result replaces the matching field and is bound at once; the
				// stored copy is what typing in the picker filters afterwards.
				if (task.getTaskStatus().getTaskStatus() == TaskStatus.SUCCESS) {   	    			
					if (task instanceof SearchCompanyTask) {
						searchResults = (Companies)task.get();	
						bindListView(searchResults,filter);  
					} else if (task instanceof SearchIngredientTask) {
						searchResultsIng= (Ingredients)task.get();							
						bindListView(searchResultsIng,filter); 
					}
					else if (task instanceof GetFormsTask) {
						forms = (Forms)task.get();						
						bindListView(forms,filter); 
					}
					else if (task instanceof GetSubFormsTask) {
						subforms = (Forms)task.get();						
						bindListView(subforms,filter); 
					}else if(task instanceof AddMedicineTask){
						// Only a true result shows the success toast and closes the screen; a
						// false result changes nothing on screen.
						boolean isMedSaved = (Boolean)task.get();
						if(isMedSaved){
							Toast.makeText(getApplicationContext(), "Medicine Saved Successfully", Toast.LENGTH_SHORT).show();
							btnSubmit.setEnabled(true);
							finish();
						}
					}
					else if(task instanceof GetCurrenciesTask){
						currencies=(Currencies)task.get();
						// Lists are bound with an empty filter, which keeps every item.
						bindListView(currencies,"");
						if(currencies!=null){
							int totalNumberOfCurrencies=currencies.size();
						}
					}
					else if(task instanceof GetPackingNamesTask){
						containers=(Containers)task.get();
						bindListView(containers,"");
					}
					else if(task instanceof GetPackingCodesTask){
						measures=(Measures)task.get();
						bindListView(measures,"");
					}
				} else {  
					// A non-success status from any task enables submit again and shows the
					// server's message in a dialog that cannot be cancelled and closes only
					// through OK.
					btnSubmit.setEnabled(true);					
					 AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
					 alertDialogBuilder.setTitle("Error Occured");						

						alertDialogBuilder
								.setMessage(task.getTaskStatus().getResponseMessage())
								.setCancelable(false)
								.setPositiveButton("OK",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
										return;
									}
								  });
				 
				 
						AlertDialog alertDialog = alertDialogBuilder.create();
						alertDialog.show();

				}
			} catch (Exception ex) {
				// Failures from task.get() or from the casts are only printed; the screen is left
				// as it was.
				ex.printStackTrace();			
			}
		}
	}


	@Override
	public Object onRetainNonConfigurationInstance() {
		// No task has been started yet
		if (mAsyncTaskManager == null) {
			return null;
		}
		// Hands the running task across a configuration change; every fetch method passes
		// getLastNonConfigurationInstance to its new TaskManager so that task can be picked up
		// again.
		return mAsyncTaskManager.retainTask();
	}

	private void getCompaniesFromServer(String searchString,RelativeLayout rlViewToShowProgress){
		SearchObject searchObject = new SearchObject();
		searchObject.setSearchString(searchString);	
		// Converting ALL to its name and back yields ALL again; its ordinal is the number sent as
		// the search criteria.
		searchObject.setSearchCriteria(MYENUM.SEARCHCRITERIA.valueOf(String.valueOf(MYENUM.SEARCHCRITERIA.ALL)).ordinal());
		IRequest[] iRequests = {searchObject};
		// A new TaskManager replaces the previous one on every call, with this popup's progress
		// view.
		mAsyncTaskManager = new TaskManager(this, this, rlViewToShowProgress);
		mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());
		// Kept in mCurrentTask so a slower earlier search is ignored: after "ab" then "abc", a
		// result for "ab" that arrives later is dropped.
		mCurrentTask = new SearchCompanyTask(getResources(), iRequests);
		mAsyncTaskManager.setupTask(mCurrentTask);
	}

	private void getIngredientFromServer(String searchString,RelativeLayout rlViewToShowProgress){
		SearchObject searchObject = new SearchObject();
		// The ingredient search also sends id "0" along with the text.
		searchObject.setID("0");
		searchObject.setSearchString(searchString);
		searchObject.setSearchCriteria(MYENUM.SEARCHCRITERIA.valueOf(String.valueOf(MYENUM.SEARCHCRITERIA.ALL)).ordinal());
		IRequest[] iRequests = {searchObject};
		mAsyncTaskManager = new TaskManager(this, this, rlViewToShowProgress);
		mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());
		mCurrentTask = new SearchIngredientTask(getResources(), iRequests);
		mAsyncTaskManager.setupTask(mCurrentTask);
	}

	private void getFormsFromServer(RelativeLayout rlViewToShowProgress){
		// A single null entry stands for a request with no parameters; this task is not stored in
		// mCurrentTask, so its result is always bound.
		IRequest[] iRequests = {null};
		mAsyncTaskManager = new TaskManager(this, this, rlViewToShowProgress);
		mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());
		mAsyncTaskManager.setupTask(new GetFormsTask(getResources(), iRequests));   		
	}
	private void getSubFormsFromServer(RelativeLayout rlViewToShowProgress){
		IRequest[] iRequests = {null};
		mAsyncTaskManager = new TaskManager(this, this, rlViewToShowProgress);
		mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());
		mAsyncTaskManager.setupTask(new GetSubFormsTask(getResources(), iRequests));    		
	}

	private void aadMedicineToServer(Medicine medicine){
		IRequest[] iRequests = {medicine};
		// The progress view comes from the activity layout rather than a popup, since no picker is
		// open during a save.
		RelativeLayout rlViewToShowProgress = (RelativeLayout)findViewById(R.id.rlViewToShowProgress);
		mAsyncTaskManager = new TaskManager(this, this, rlViewToShowProgress);
		mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());
		mAsyncTaskManager.setupTask(new AddMedicineTask(getResources(), iRequests));    		
	}
	
	private void getPackingNames(RelativeLayout relativeLayout,Form form) {
				
		SearchObject sObject = new SearchObject();
		// The form id is sent both as the id and as the search string; getPackingCodes does the
		// same for measures.
		sObject.setID(String.valueOf(form.getFormId()));
		sObject.setSearchString(String.valueOf(form.getFormId()));
		IRequest[] iRequests = { sObject };
		mAsyncTaskManager = new TaskManager(this, this, relativeLayout);
		mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());
		mAsyncTaskManager.setupTask(new GetPackingNamesTask(getResources(),iRequests));
	}
	private void getPackingCodes(RelativeLayout relativeLayout,Form form) {
		
		SearchObject sObject = new SearchObject();
		sObject.setID(String.valueOf(form.getFormId()));
		sObject.setSearchString(String.valueOf(form.getFormId()));
		IRequest[] iRequests = { sObject };
		mAsyncTaskManager = new TaskManager(this, this, relativeLayout);
		mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());
		mAsyncTaskManager.setupTask(new GetPackingCodesTask(getResources(),iRequests));
	}
	
	private void getCurrencies(RelativeLayout relativeLayout){
		SearchObject sObject = new SearchObject();
		// Currencies are requested with the search string "0".
		sObject.setSearchString(String.valueOf(0));
		IRequest[] iRequests = {sObject};
		mAsyncTaskManager = new TaskManager(this, this, relativeLayout);
		mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());
		mAsyncTaskManager.setupTask(new GetCurrenciesTask(getResources(), iRequests)); 
	}
	
}
