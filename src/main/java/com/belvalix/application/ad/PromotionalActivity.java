/*
 * Lets a pharmacy compose a paid promotion: it picks a product type with three checkboxes that
 * behave like radio buttons, searches the server for a medicine, company or pharmacy in a shared
 * picker dialog, picks an ad package fetched from the server, attaches an image, and enters offer,
 * slogan, text and click URL. Server requests run through TaskManager, and each result comes back
 * to onTaskComplete, which fills fillMaps and binds the matching adapter to lstCompanyNames. Row
 * clicks in the adapters set entityName, entityAddr, productField2 and the picker button text, and
 * getPromoProduct later copies these into the shared promotion. A purchase starts only after
 * isValidPromotion finds no errors and the terms box is checked. When BillingHelper reports the
 * completed transaction to mTransactionHandler, which is registered in onResume, the promotion is
 * stored locally, a broadcast is sent and the app returns to the pharmacy home screen.
 */
package com.belvalix.application.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norsarix.taskmanager.BaseTask;
import com.norsarix.taskmanager.OnCompleteListener;
import com.norsarix.taskmanager.TaskError;
import com.norsarix.taskmanager.TaskManager;
import com.norsarix.taskmanager.TaskStatus;
import com.belvalix.app.getmed.R;
import com.belvalix.app.getmed.common.enums.MYENUM;
import com.belvalix.app.getmed.common.enums.MYENUM.SEARCHCRITERIA;
import com.belvalix.app.getmed.common.enums.PromotionType;
import com.belvalix.app.getmed.common.tasks.AdPackageTask;
import com.belvalix.app.getmed.common.tasks.SearchCompanyTask;
import com.belvalix.app.getmed.common.tasks.SearchMedicineTask;
import com.belvalix.app.getmed.common.tasks.ViewPharmacyTask;
import com.belvalix.app.getmed.medicine.businessentity.Companies;
import com.belvalix.app.getmed.medicine.businessentity.Company;
import com.belvalix.app.getmed.medicine.businessentity.Medicine;
import com.belvalix.app.getmed.medicine.businessentity.Medicines;
import com.belvalix.app.getmed.medicine.businessentity.SearchObject;
import com.belvalix.application.common.AppTheme;
import com.belvalix.application.pharmacy.businessentity.Pharmacies;
import com.belvalix.application.pharmacy.businessentity.Pharmacy;
import com.belvalix.application.pharmacy.ui.PharmacyHomeActivity;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.IResponse;
import com.belvalix.inapppurchase.BillingHelper;
import com.belvalix.inapppurchase.BillingService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

/**
 * This activity is responsible for Pharmacy to select a promotional package & create one. <br/><br/>
 * 
 * In this activity, pharmacy can search company, medicine & pharmacy to promote.
 */

public class PromotionalActivity extends Activity implements OnClickListener,OnCompleteListener,IAdStatus {	
 
	/**
	 * Request code for camera capture; onActivityResult matches it to read the thumbnail bitmap
	 * from the result extras.
	 */
	private static final int CAMERA_REQUEST = 1888; 
    /**
     * Request code for picking from the gallery; it is shared by the gallery button and the image
     * chooser dialog.
     */
    private static int RESULT_LOAD_IMAGE = 1;
    /**
     * Packages from AdPackageTask, keyed and sorted by Integer; the package popup lists names in
     * this key order, so a list position maps back to the entry at the same index of values().
     */
    TreeMap<Integer, AdPackage> adPackages;
    Companies searchResults;
    /**
     * Latest medicine search result; MedicineAdapter looks rows up here by medicine id when one is
     * tapped.
     */
    Medicines searchResultsIng;
    CheckBox chkMedicine,chkCompany,chkPharmacy;
    /**
     * Filter passed to every bindListView call; nothing in this class assigns it, so it stays null
     * here and the binders keep every result.
     */
    String filter;
    /**
     * One dialog is reused for the package popup and all three product pickers; each use replaces
     * its content view, and row clicks dismiss it.
     */
    Dialog fbuilder=null;	    
    /**
     * Dosage form of the picked medicine, sent as product field 2; every product type change
     * resets it to empty.
     */
    String productField2 = "";
    ListView lstCompanyNames;
    /**
     * Rows of the list on screen, rebuilt by each bindListView; the adapters read their row count
     * from it, and the medicine and company adapters also read their row text from it.
     */
    List<HashMap<String, String>> fillMaps = null;
    /**
     * A new manager is created for every request; onRetainNonConfigurationInstance hands its task
     * over across configuration changes.
     */
    TaskManager mAsyncTaskManager;
    /**
     * Latest company or medicine search; onTaskComplete drops any search task that is not this
     * one, so slower earlier searches cannot overwrite newer results.
     */
    private BaseTask<?, ?> mCurrentTask;
    String searchCompanyByName = "";
    ImageView imageView;
    /**
     * Product field 1 of the promotion: the company name for a medicine, the country for a
     * company, or phone and state for a pharmacy. It is set by row clicks and cleared on type
     * change.
     */
    String entityAddr="";
    /**
     * Starts as "Medicine" to match the checked medicine box and tag 0; the adapters' row clicks
     * change it.
     */
    String entityName="Medicine";
    /**
     * Registered in sendPromotionBroadcast and unregistered in onDestroy.
     */
    BroadcastReceiver mReceiver;
    Pharmacies pharmacies;	
    /**
     * Either taken from the launching intent's "Promotion" extra or created by getPromoProduct;
     * the same object is refilled on each call, and it is the one the billing handler stores.
     */
    Promotion promotion;
    ViewGroup inclusionViewGroup;
    /**
     * The tag of SelectPromotionalItems holds the product type (0 medicine, 1 company, 2
     * pharmacy), and its text holds either the chosen product name or a "Select ..." prompt.
     */
    Button btnPreview,SelectPromotionalItems;
    
    /**
     * Called by BillingHelper when a transaction finishes. Only if the latest purchase exists, is
     * marked purchased and insertPromotionAd returns a positive count does it toast, broadcast and
     * go home; in every other case nothing visible happens, and any exception is caught and
     * ignored.
     */
    public Handler mTransactionHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {        	           
			try { 
				
				if (BillingHelper.latestPurchase != null)
				{
					if (BillingHelper.latestPurchase.isPurchased())
					{
						
						AdPromotionDL aDl = new AdPromotionDL(PromotionalActivity.this);
						if(aDl.insertPromotionAd(promotion)>0)
						{
							Toast.makeText(PromotionalActivity.this, "Promotion Sent", Toast.LENGTH_SHORT).show();
							sendPromotionBroadcast();
							Intent intent2 = new Intent(PromotionalActivity.this, PharmacyHomeActivity.class);
							// CLEAR_TOP finishes the activities above an existing home instance in
							// the task, so Back does not lead back to this form.
							intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent2);
						}
					}
				}
			} catch (Exception ex) {
				
			}
		}	
	};
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {  
		
		// The theme has to be set before super.onCreate and setContentView so that the dialog
		// style applies to the inflated layout.
		if(AppTheme.isHoomePromoClicked)
			setTheme(R.style.DialogNoTitle);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.promotional_screen);	
		
		// Null when the intent carries no such extra; getPromoProduct then creates a fresh
		// Promotion.
		promotion  = (Promotion)getIntent().getSerializableExtra("Promotion");
		// Wires the camera, gallery and purchase buttons.
		addImageLoadButton();		
		
		chkMedicine = (CheckBox)findViewById(R.id.chkMedicine);
	 	chkCompany = (CheckBox)findViewById(R.id.chkCompany);
	 	chkPharmacy = (CheckBox)findViewById(R.id.chkPharmacy);
        // add click listeners
	 	chkMedicine.setOnClickListener(this);
	 	chkCompany.setOnClickListener(this);
	 	chkPharmacy.setOnClickListener(this);
		 	
	 	// setChecked does not fire the click listener, so this only sets the starting state, which
	 	// already matches tag 0 and entityName "Medicine".
	 	chkMedicine.setChecked(true);
		fbuilder = new Dialog(this);
		
		SelectPromotionalItems = (Button)findViewById(R.id.SelectPromotionalItems);
		btnPreview = (Button)findViewById(R.id.btnPreview);
		
		
		btnPreview.setOnClickListener(this);
		
		SelectPromotionalItems.setOnClickListener(this);	
		// onClick casts this tag to Integer to choose a picker, so it must hold an Integer before
		// the first click.
		SelectPromotionalItems.setTag(0);
		btnPreview.setTag(0);
		imageView = (ImageView) this.findViewById(R.id.imgView);
		imageView.setOnClickListener(this);
		// The image tag later holds the gallery file path or "camera.jpg" once a picture is
		// chosen.
		imageView.setTag(0);
		
	    inclusionViewGroup = (ViewGroup) findViewById(R.id.incProductDetail);
        
        final Button btnSelectPackage = (Button)findViewById(R.id.btnSelectPackage);
        TextView txtTerms = (TextView) findViewById(R.id.txtTerms);
        
        // Make the terms text from position 15 onwards a link to the terms URL
        SpannableString str = SpannableString.valueOf(getString(R.string.terms_and_conditions_text));
        String url = getString(R.string.terms_and_conditions_url);
        // The span runs from index 15 to the end of the terms text, so the string resource needs
        // at least 15 characters or setSpan throws.
        str.setSpan(new URLSpan(url), 15, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // Apply to the text view
        txtTerms.setText(str);
        // The URL is kept on the view tag so that the click handler below can open it.
        txtTerms.setTag(url);
        txtTerms.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String clickUrl = (String)v.getTag();
				// The URL is checked before parsing so that a malformed resource string starts no
				// ACTION_VIEW intent.
				if(clickUrl != null && URLUtil.isValidUrl(clickUrl)){
					Uri uri = Uri.parse(clickUrl);
					Intent intent = new Intent(Intent.ACTION_VIEW,uri);
					startActivity(intent);
				}
			}
		});
        
        btnSelectPackage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Starts AdPackageTask; its result arrives in onTaskComplete, which opens the
				// package popup.
				getPackages();
			}
			
		});
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		// The billing service is started and the handler re-registered on every resume, so a
		// finished transaction is delivered to the instance that is showing.
		startService(new Intent(this, BillingService.class));
		BillingHelper.setCompletedHandler(mTransactionHandler);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	void sendPromotionBroadcast()
	{
		// The receiver is registered before the broadcast is sent so that this activity's own
		// MyBroadcastReceiver receives "MyBroadcast"; each call stores a new receiver in
		// mReceiver.
		mReceiver = new MyBroadcastReceiver();
	       registerReceiver(mReceiver, new IntentFilter("MyBroadcast"));

	       Intent intent = new Intent();
	       intent.setAction("MyBroadcast");
	       sendBroadcast(intent);
	}
	
	void addImageLoadButton() {
	    final Button buttonCaptureImage = (Button) findViewById(R.id.buttonCameraPicture);
	    buttonCaptureImage.setOnClickListener(new OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	
	        	Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
	        	startActivityForResult(cameraIntent, CAMERA_REQUEST);
	        	
	        }
	    });
	    
	    final Button buttonLoadImage = (Button) findViewById(R.id.buttonLoadPicture);
	    buttonLoadImage.setOnClickListener(new OnClickListener() {
	        @Override
	        public void onClick(View v) {

	            Intent intentLoadImage = new Intent(
	                    Intent.ACTION_PICK, 
	                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	            startActivityForResult(intentLoadImage, RESULT_LOAD_IMAGE);
	        }
	    });
	    
	   final Button getPackageButton = (Button)findViewById(R.id.getPackageButton);
	   
	   getPackageButton.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// Purchasing is attempted only where billing is supported; otherwise it is logged and
			// nothing is shown.
			if(BillingHelper.isBillingSupported())
			{
				CheckBox chkAgree = (CheckBox)findViewById(R.id.chkAgree);
				
				Promotion promotion = getPromoProduct();
				
				TreeMap<Integer,String> errorMsgList = isValidPromotion(promotion);
				
				if (errorMsgList != null && errorMsgList.size()>0)
					showErrorMsgrPopup(errorMsgList);
				else
				{
					// The terms box is checked only after validation passes; the package code is
					// the purchase id, and the package is non-null here because validation reports
					// a missing one.
					if (chkAgree.isChecked())
						BillingHelper.requestPurchase(PromotionalActivity.this, promotion.getAdPackage().getCode());			
					else
						Toast.makeText(PromotionalActivity.this, "Please accept Bluefin Terms of Service and Privacy Policy.", Toast.LENGTH_SHORT).show();
				}
				
			}
			else
				Log.i("TAG", "Can't purchase on this device");
			
		}
	});
	    
	    
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    
	    // Gallery result: the file path is read from the media DATA column of the returned content
	    // URI, then the file is decoded, resized by AdImageUtility and shown.
	    if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
	        Uri selectedImage = data.getData();
	        String[] filePathColumn = { MediaStore.Images.Media.DATA };

	        Cursor cursor = getContentResolver().query(selectedImage,
	                filePathColumn, null, null, null);
	        cursor.moveToFirst();

	        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
	        String picturePath = cursor.getString(columnIndex);
	        cursor.close();

	        Bitmap img = BitmapFactory.decodeFile(picturePath);
	        img = AdImageUtility.resizeImage(img);
	        ImageView imageView = (ImageView) findViewById(R.id.imgView);
	        
	        // Clearing to transparent first drops the previous picture before the new bitmap is
	        // set.
	        imageView.setImageResource(android.R.color.transparent);
	        imageView.setImageBitmap(img);
	        
	        
	        // The tag replaces the initial 0 with the source path of the shown picture.
	        imageView.setTag(picturePath);
	        
	      }
	    
	    if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
			// Without an output URI the capture intent returns a small bitmap in the "data" extra;
			// it is resized like a gallery image.
			Bitmap photo = (Bitmap) data.getExtras().get("data");
			photo = AdImageUtility.resizeImage(photo);
	        ImageView imageView = (ImageView) findViewById(R.id.imgView);
	        imageView.setImageResource(android.R.color.transparent);
	        imageView.setImageBitmap(photo);
	        // Camera pictures have no file path, so a fixed name is stored as the tag.
	        imageView.setTag("camera.jpg");
		}

	}
	
/**
 * Turns each medicine into a row map keyed NAME, ID, INGREDIENTS, COMPANY_NAME, FORM, STRENGTH and
 * PACKAGING. Both branches build the same map, so filterText does not narrow medicine rows; the
 * server search is what does the filtering.
 */
private void bindListView(Medicines searchResults, String filterText)
	{	   	
		fillMaps = new ArrayList<HashMap<String, String>>();
		if(searchResults != null)
		{
			for(Medicine medecine:searchResults.values())
			{
				int id = medecine.id;
				String name = medecine.name;
				String ingredients = medecine.getIngredientNamesWithStrength();
				String companyName = medecine.companyName;
				String strength = medecine.strength;
				String packaging = medecine.getPackaging().getPackingName();
				// Semicolons in the form text become commas for display, so "Tablet;Coated" shows
				// as "Tablet,Coated".
				String form = medecine.getForm().getForm().replace(";", ",");
				
				if (filterText != null)
				{
						HashMap<String, String> hm = new HashMap<String, String>();
						 hm.put("NAME", name);
						 hm.put("ID", String.valueOf(id));
						 hm.put("INGREDIENTS", ingredients);
						 hm.put("COMPANY_NAME", companyName);
						 hm.put("FORM", form);
						 hm.put("STRENGTH", strength);
						 hm.put("PACKAGING", packaging);
						 fillMaps.add(hm);
				}
				else
				{
					HashMap<String, String> hm = new HashMap<String, String>();
					 hm.put("NAME", name);
					 hm.put("ID", String.valueOf(id));
					 hm.put("INGREDIENTS", ingredients);
					 hm.put("COMPANY_NAME", companyName);
					 hm.put("FORM", form);
					 hm.put("STRENGTH", strength);
					 hm.put("PACKAGING", packaging);
					 fillMaps.add(hm);
				}
			}
		}
		
		lstCompanyNames.setAdapter(new MedicineAdapter(this));
	}
	
	/**
	 * Builds the company rows; with a non-null filterText it keeps only names that start with it,
	 * ignoring case, so filter "ab" keeps "Able Pharma" and drops "Cable Labs".
	 */
	private void bindListView(Companies searchResults, CharSequence filterText)
	{	   	
		fillMaps = new ArrayList<HashMap<String, String>>();
		if(searchResults != null)
		{
			for(Company company:searchResults.values())
			{
				String name = company.name;
				String address = company.address;
				String country = company.country;
				String Id = company.comid;
				
				
				if (filterText != null)
				{	
					if (name.toLowerCase().startsWith(filterText.toString().toLowerCase()))
					{
						HashMap<String, String> hm = new HashMap<String, String>();
						 hm.put("NAME", name);
						 hm.put("ADDRESS", address);
						 hm.put("COUNTRY", country);
						 hm.put("ID", Id);
						 fillMaps.add(hm);
					}
				}
				else
				{
					HashMap<String, String> hm = new HashMap<String, String>();
					 hm.put("NAME", name);
					 hm.put("COUNTRY", country);
					 hm.put("ADDRESS", address);
					 hm.put("ID", Id);
					 fillMaps.add(hm);
				}
			}
		}
		
		lstCompanyNames.setAdapter(new CompanyAdapter(this));		
	}
	
	
	/**
	 * Builds the pharmacy rows with the same prefix filter. PharmacyAdapter takes its count from
	 * these rows but reads row content from the pharmacies collection by position, so the two only
	 * line up when no row is filtered out.
	 */
	private void bindListView(Pharmacies searchResults, CharSequence filterText)
	{	   	
		fillMaps = new ArrayList<HashMap<String, String>>();
		if(searchResults != null)
		{
			for(Pharmacy pharmacy:searchResults.values())
			{
				String name = pharmacy.getPharmacyName();
				String address = pharmacy.getAddress().getAddressLine1();
				// Concatenating with "" turns the pharmacy id into the String the row map needs.
				String Id = "" +pharmacy.getPharmacyId();
				
				if (filterText != null)
				{	
					if (name.toLowerCase().startsWith(filterText.toString().toLowerCase()))
					{
						HashMap<String, String> hm = new HashMap<String, String>();
						 hm.put("NAME", name);
						 hm.put("ADDRESS", address);
						 hm.put("ID", Id);
						 fillMaps.add(hm);
					}
				}
				else
				{
					HashMap<String, String> hm = new HashMap<String, String>();
					 hm.put("NAME", name);					 
					 hm.put("ADDRESS", address);
					 hm.put("ID", Id);
					 fillMaps.add(hm);
				}
			}
		}
		
		lstCompanyNames.setAdapter(new PharmacyAdapter(this,searchResults));
	}
	
	
	@Override
    protected void onDestroy() {        
        // Stops the billing service and unregisters the broadcast receiver before the activity is
        // torn down.
        BillingHelper.stopService();
        if (mReceiver != null)
               unregisterReceiver(mReceiver);
        super.onDestroy();
    }
	 
	/**
	 * Shows package names in the reused dialog; a tapped row stores its AdPackage on
	 * btnSelectPackage's tag, which getPromoProduct reads back later.
	 */
	private void showPackagePopUp(ArrayList<String> packages) {
		
		ArrayAdapter<String> adapter;            		
       
    	adapter = new ArrayAdapter<String>(PromotionalActivity.this, R.layout.spinner_checked_textview, packages);
        
        View layoutView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.spinner_popup, null);
        
        ListView lstSpinner = (ListView)layoutView.findViewById(R.id.lstSpinner);
        
    	lstSpinner.setAdapter(adapter);
    	
    	lstSpinner.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				String str = (String)((TextView)view).getText();
				
				Button btnSelectPackage = (Button)findViewById(R.id.btnSelectPackage);
				// The names list was built by walking the TreeMap keys in order, so index i in the
				// list is the i-th value here; with keys {3, 7} position 1 gives the package under
				// key 7.
				AdPackage adPackage = (AdPackage)adPackages.values().toArray()[position];				
				
				// Until a package is picked this tag is null, and validation reports "Select
				// Package".
				btnSelectPackage.setTag(adPackage);
				btnSelectPackage.setText(str);
				
				fbuilder.dismiss();
				
			}
		});                        
                       
    	fbuilder.setTitle("Select Package");
    	fbuilder.setContentView(layoutView);  	    	
    	fbuilder.show();
	}
	
	/**
     * 	This method is responsible for show the popup when error Occurs.	
     *  @param errorMsgList, get the list of error messages.
     */
    public void showErrorMsgrPopup(TreeMap<Integer, String> errorMsgList) {
    	
    	// Nothing is shown for a null or empty list.
    	if (errorMsgList != null && errorMsgList.size()>0)
    	{
	    	final Dialog errDialog = new Dialog(this);		
			View errPopupLayout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.error_msg_popup, null);
			 
			ListView lstErrorMsg = (ListView)errPopupLayout.findViewById(R.id.lstErrorMsg);
			Button btnErrOk = (Button)errPopupLayout.findViewById(R.id.btnErrOk);
			
			lstErrorMsg.setAdapter(new ErrorMsgAdaptor(this, errorMsgList));
			
			errDialog.setContentView(errPopupLayout);
			errDialog.setTitle("Please Fill Required Information!");
			
			btnErrOk.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {			
					errDialog.dismiss();
				}
			});
			
			// transtion for show or disappear the popup
			errDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation_left_right;
			errDialog.show();			
    	}
	}   

	/** 
	 * This method is responsible for handling the result of a finished server task. 
	 */	 
	@Override
	public void onTaskComplete(BaseTask<?, ?> task) {
		// A company or medicine search overtaken by a later one is ignored.
		if (!task.isCancelled() && (task == mCurrentTask || !(task instanceof SearchCompanyTask || task instanceof SearchMedicineTask)))
		{
			// ViewPharmacyTask and AdPackageTask are never stored in mCurrentTask, so they pass
			// the check above whenever they are not cancelled; exceptions from get() or binding
			// are printed and the result is dropped.
			try
			{			
				// On success the result is routed by task type: the three searches rebuild the
				// list, and the package task opens the package popup.
				if (task.getTaskStatus().getTaskStatus() == TaskStatus.SUCCESS)
				{
					if (task instanceof SearchCompanyTask)
					{
						searchResults = (Companies)task.get();	
						bindListView(searchResults, filter);					
					}
					else if (task instanceof SearchMedicineTask)
					{						
						searchResultsIng = (Medicines)task.get();
						bindListView(searchResultsIng, filter);
					}
					else if(task instanceof ViewPharmacyTask)
					{
						pharmacies = (Pharmacies)task.get();	
						bindListView(pharmacies, filter);
					}
					else if(task instanceof AdPackageTask)
					{
						// The server result is cast to a TreeMap whose key order fixes the order
						// of the package list.
						adPackages = (TreeMap<Integer, AdPackage>)task.get();	

					
					ArrayList<String> packages = new ArrayList<String>();
		        	Set<Integer> keys = adPackages.keySet();
		            for(Integer key: keys) {
		            	AdPackage adPackage = adPackages.get(key);
		            	packages.add(adPackage.getName());
		            }
		            
		            showPackagePopUp(packages);
					}
				}					
				else
				{					
					// A failed task shows the server response message in an alert that cannot be
					// cancelled; OK only closes it.
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
					alertDialogBuilder.setTitle("Error Occured");
					alertDialogBuilder.setMessage(task.getTaskStatus().getResponseMessage())
					.setCancelable(false)
					.setPositiveButton("OK",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {							
						}
					})
					.show();
				}
			}catch (Exception e)
			{	
				e.printStackTrace();		
			}
		}
	}	
	
	@Override
	public Object onRetainNonConfigurationInstance() {
		// Returns the running task for the next instance; each request method passes
		// getLastNonConfigurationInstance to its new TaskManager so that the task is picked up
		// again.
		return mAsyncTaskManager != null ? mAsyncTaskManager.retainTask() : null;
		
	}
	
	/** 
     * This method is responsible for invoking async task to get the company list from server
     * @param searchString, take the search string
     */
	private void getCompaniesFromServer(String searchString,RelativeLayout rlViewToShowProgress) {
		
		SearchObject searchObject = new SearchObject();
		searchObject.setSearchString(searchString);
		// The criterion goes to the server as an ordinal, so reordering the SEARCHCRITERIA
		// constants would change which search is requested.
		searchObject.setSearchCriteria(SEARCHCRITERIA.valueOf(String.valueOf(SEARCHCRITERIA.ALL)).ordinal());
		
		IRequest[] iRequests = { searchObject };
		
		// A new manager shows progress inside the picker's layout; mCurrentTask is replaced before
		// setupTask so that onTaskComplete ignores every earlier search.
		mAsyncTaskManager = new TaskManager(this, this, rlViewToShowProgress);
		mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());
		mCurrentTask = new SearchCompanyTask(getResources(), iRequests);
		mAsyncTaskManager.setupTask(mCurrentTask);
	}
	
	/** 
     * This method is responsible for invoking async task to get the medicine list from server
     * @param searchString, take the search string
     */
	private void getIngredientFromServer(String searchString,RelativeLayout rlViewToShowProgress) {
		
		SearchObject searchObject = new SearchObject();
		searchObject.setID("0");
		searchObject.setSearchString(searchString);
		// The medicine search uses id "0" with the MULTISEARCH criterion.
		searchObject.setSearchCriteria(SEARCHCRITERIA.valueOf(String.valueOf((SEARCHCRITERIA.MULTISEARCH))).ordinal());
		
		IRequest[] iRequests = { searchObject };
		
		mAsyncTaskManager = new TaskManager(this, this, rlViewToShowProgress);
		mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());
		mCurrentTask = new SearchMedicineTask(getResources(), iRequests);
		mAsyncTaskManager.setupTask(mCurrentTask);
	}
	
	/** 
     * This method is responsible for invoking async task to get the pharmacy list from server
     */
	private void getPharmacyFromServer(RelativeLayout rlViewToShowProgress) {
		
		SearchObject searchObject = new SearchObject();
		searchObject.setID("0");
		// The search string is always empty, so the full pharmacy list is fetched whatever the
		// user typed.
		searchObject.setSearchString("");
		searchObject.setSearchCriteria(MYENUM.SEARCHCRITERIA.ALL.ordinal());
		
		IRequest[] iRequests = { searchObject };
		
		mAsyncTaskManager = new TaskManager(this, this, rlViewToShowProgress);
		mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());
		// This task is not kept in mCurrentTask, so every pharmacy result that completes is bound,
		// not only the latest.
		mAsyncTaskManager.setupTask(new ViewPharmacyTask(getResources(), iRequests));
	}
	
	/**
	 * Requests the ad packages with an empty SearchObject and shows progress in the activity's own
	 * layout, not in a picker.
	 */
	private void getPackages()
	{
		SearchObject searchObject = new SearchObject();
		
		IRequest[] iRequests = { searchObject };
		
		RelativeLayout rlViewToShowProgress = (RelativeLayout)findViewById(R.id.rlViewToShowProgress);
		mAsyncTaskManager = new TaskManager(this, this, rlViewToShowProgress);
		mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());
		mAsyncTaskManager.setupTask(new AdPackageTask(getResources(), iRequests));
	}
	
	/**
	 * Checks the promotion and returns the errors keyed 1, 2, 3 in check order, so the TreeMap
	 * keeps them in display order; an empty slogan with no package gives {1: "Enter Promotional
	 * Slogan", 2: "Select Package"}. An empty map means the promotion is valid.
	 */
	private TreeMap<Integer,String> isValidPromotion(Promotion promotion)
	{
		TreeMap<Integer,String> errMsgList = new TreeMap<Integer, String>();
		int i = 0;
		if (promotion.getEntityName().length() == 0)
			errMsgList.put(++i,"Select Product Type");
		if (promotion.getProductName().length() == 0)
			errMsgList.put(++i,"Select Product Name");
		if (promotion.getPriceText().length()==0)
			errMsgList.put(++i,"Enter Offer Text");
		if (promotion.getPromoSlogan().length()==0)
			errMsgList.put(++i,"Enter Promotional Slogan");
		if (promotion.getPromoText().length()==0)
			errMsgList.put(++i,"Enter Promotional Text");
		// Both a missing package and a package with id 0 count as not selected.
		if (promotion.getAdPackage() == null || (promotion.getAdPackage() != null && promotion.getAdPackage().getId() == 0))
			errMsgList.put(++i,"Select Package");
		
		String clickUrl = promotion.getClickUrl();
		
		if(clickUrl != null && clickUrl.length()>0){
			if(!clickUrl.trim().contains("http://")){
				clickUrl = "http://" + clickUrl.trim();
			}
			
			if(!clickUrl.trim().startsWith("http://www."))
				errMsgList.put(++i,"Enter valid URL");
			else {
				if(URLUtil.isValidUrl(clickUrl)){
					// Only a URL that passes is written back, so the stored click URL carries the
					// added prefix.
					promotion.setClickUrl(clickUrl);
				}
				else 
					errMsgList.put(++i,"Enter valid URL");
			}
		}
		
		return errMsgList;		
	}
	
	/**
	 * Refills the shared promotion from the form and the latest row selection. The id is reset to
	 * 0, the image comes from the image view, the package from the select-package button's tag
	 * (null if none picked), and the product name stays empty while the picker still shows the
	 * medicine prompt.
	 */
	private Promotion getPromoProduct()
	{
		if(promotion == null)
			promotion = new Promotion();
		final EditText edtOfferText = (EditText)findViewById(R.id.edtOfferText);
		final EditText edtAddPromotionalText = (EditText)findViewById(R.id.edtAddPromotionalText);
		final EditText edtAddPromotionalSlogan = (EditText)findViewById(R.id.edtAddPromotionalSlogan);
		final EditText edtClickUrl = (EditText)findViewById(R.id.edtClickUrl);
		final Button btnSelectPackage = (Button)findViewById(R.id.btnSelectPackage);
		
		promotion.setId(0);
		promotion.setEntityName(entityName);
		promotion.setProductField1(entityAddr);
		promotion.setProductField2(productField2);
		promotion.setPriceText(edtOfferText.getText().toString());
		promotion.setPromoSlogan(edtAddPromotionalSlogan.getText().toString());
		promotion.setPromoText(edtAddPromotionalText.getText().toString());
		promotion.setImageBytes(AdImageUtility.getImageBytesString(imageView));
		
		AdPackage adPackage = (AdPackage) btnSelectPackage.getTag();
		
		promotion.setAdPackage(adPackage);
		
		promotion.setClickUrl(edtClickUrl.getText().toString());
		
		
		// The text "Select Medicine" is the untouched prompt, so it is turned into an empty name
		// that validation reports.
		if (SelectPromotionalItems.getText().toString().equalsIgnoreCase("Select Medicine"))
			promotion.setProductName("");
		else
			promotion.setProductName(SelectPromotionalItems.getText().toString());
		
		return promotion;
	}

	

	/**
	 * The IAdStatus callbacks do nothing in this activity.
	 */
	@Override
	public void getAdSucess(IResponse response) {
	}

	@Override
	public void getAdFail(TaskError taskError) {
		
	}	
	
	@Override	
	public void onClick(View view) {
	// Separate ifs dispatch on the view id; only one of them matches a given view.
	if(view.getId() == R.id.btnPreview)
	{
		Promotion promotion = getPromoProduct();
		// Full-screen promotions preview in ShowPromotionActivity and all others in CustomDialog;
		// the second getPromoProduct call returns the same refilled object.
		if(promotion.getPromoType() == PromotionType.FULLSCREEN.ordinal()){
		Intent intent = new Intent(getApplicationContext(),ShowPromotionActivity.class);
		intent.putExtra("PROMOTION", getPromoProduct());
		startActivity(intent);
		} else {
			CustomDialog.showDialog(this, promotion);
		}
	}
	// Each product type checkbox clears the picked product's fields, unchecks the other two and
	// sets the picker tag and prompt. Unchecking company or pharmacy falls back to medicine, and
	// clicking a checked medicine box re-checks it, so one type always stays selected.
	if(view.getId() == R.id.chkCompany)
	{
		entityAddr="";
		productField2="";
		
		if (chkCompany.isChecked())
		{
			chkMedicine.setChecked(false);
			chkPharmacy.setChecked(false);
			SelectPromotionalItems.setTag(1);
			SelectPromotionalItems.setText("Select Company");
		}
		else
		{
			// Falling back re-checks medicine and restores tag 0 and its prompt; entityName
			// changes only when a row is picked.
			chkMedicine.setChecked(true);
			SelectPromotionalItems.setTag(0);
			SelectPromotionalItems.setText("Select Medicine");
		}
	}
	
	if(view.getId() == R.id.chkMedicine)
	{
		entityAddr="";
		productField2="";
		
		if (chkMedicine.isChecked())
		{
			chkCompany.setChecked(false);
			chkPharmacy.setChecked(false);
			SelectPromotionalItems.setTag(0);
			SelectPromotionalItems.setText("Select Medicine");
		}
		else
		{
			// Unchecking medicine is undone, so medicine stays selected with the same tag and
			// prompt.
			chkMedicine.setChecked(true);
			SelectPromotionalItems.setTag(0);
			SelectPromotionalItems.setText("Select Medicine");
		}
	}
	if(view.getId() == R.id.chkPharmacy)
	{
		entityAddr="";
		productField2="";
		
		if (chkPharmacy.isChecked())
		{
			chkCompany.setChecked(false);
			chkMedicine.setChecked(false);
			SelectPromotionalItems.setTag(2);
			SelectPromotionalItems.setText("Select Pharmacy");
		}
		else
		{
			chkMedicine.setChecked(true);
			SelectPromotionalItems.setTag(0);
			SelectPromotionalItems.setText("Select Medicine");
		}	
	}
		if (view.getId() == R.id.imgView)
		{
			// Tapping the image opens a chooser with gallery, camera and remove options; each
			// option closes the chooser after it acts.
			final Dialog dialog = new Dialog(this,R.style.TransparentTheme);
            dialog.setContentView(R.layout.custom);
			Button btnGalery = (Button)dialog.findViewById(R.id.btnGalery);
			Button btnCam = (Button)dialog.findViewById(R.id.btnCam);
			Button btnRemoveImg = (Button)dialog.findViewById(R.id.btnRemoveImg);
			
			btnRemoveImg.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ImageView imageView = (ImageView) findViewById(R.id.imgView);				
			        imageView.setImageResource(android.R.color.transparent);
			        // The placeholder drawable is shown again after the picture is cleared.
			        imageView.setImageResource(R.drawable.selct_img);
		           
		          dialog.dismiss();
				}
			});
			
			
			btnGalery.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intentLoadImage = new Intent(
		                    Intent.ACTION_PICK, 
		                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		            startActivityForResult(intentLoadImage, RESULT_LOAD_IMAGE);
		            
		            dialog.dismiss();
				}
			});           
            
            btnCam.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
				     startActivityForResult(cameraIntent, CAMERA_REQUEST);
				     dialog.dismiss();
					
				}
			});
            
            

             
            dialog.show();	
	}
		
		if (view.getId()== R.id.SelectPromotionalItems)
		{
			// The tag set by the checkboxes picks the picker: 0 medicine, 1 company, 2 pharmacy.
			int promoPosition = (Integer)view.getTag();
			
            if (promoPosition == 0) //select medicine
            {
            	// Each picker inflates a fresh popup and re-points lstCompanyNames to its list, so
            	// that the bindListView calls fill the list being shown.
            	searchCompanyByName = "";
				View view2 = LayoutInflater.from(getApplicationContext()).inflate(R.layout.select_company_popup, null);
				lstCompanyNames = (ListView)view2.findViewById(R.id.lstCompanyNames);
				final EditText edtSearchCompanyNames = (EditText)view2.findViewById(R.id.edtSearchCompanyNames);			

				final RelativeLayout rlViewToShowProgress = (RelativeLayout)view2.findViewById(R.id.rlViewToShowProgress);

				edtSearchCompanyNames.setText("");
				edtSearchCompanyNames.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						searchCompanyByName = edtSearchCompanyNames.getText().toString();										
						// Any non-empty text starts a new medicine search on every change, and
						// each new search replaces mCurrentTask.
						if (edtSearchCompanyNames.getText().toString().length() > 0)
						{
							getIngredientFromServer(searchCompanyByName,rlViewToShowProgress);	
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}
					@Override
					public void afterTextChanged(Editable s) {                      

					}
				});

				fbuilder.setTitle("Select Medicine");
				fbuilder.setContentView(view2);
				fbuilder.show();			

				// An initial query of "a" fills the list before the user types anything.
				getIngredientFromServer("a",rlViewToShowProgress);
            }
            if (promoPosition == 1) //selectCompany
            {
            	searchCompanyByName = "";
				View view2 = LayoutInflater.from(getApplicationContext()).inflate(R.layout.select_company_popup, null);
				lstCompanyNames = (ListView)view2.findViewById(R.id.lstCompanyNames);
				final EditText edtSearchCompanyNames = (EditText)view2.findViewById(R.id.edtSearchCompanyNames);			

				final RelativeLayout rlViewToShowProgress = (RelativeLayout)view2.findViewById(R.id.rlViewToShowProgress);

				edtSearchCompanyNames.setText("");
				edtSearchCompanyNames.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence searchText, int start, int before, int count) {
						searchCompanyByName = edtSearchCompanyNames.getText().toString();										
						// A company search needs at least two characters that are not all blank,
						// so "a" or "  " sends nothing.
						if (searchCompanyByName != null && !searchCompanyByName.trim().equalsIgnoreCase("") && searchCompanyByName.length() > 1)
						{
							getCompaniesFromServer(searchCompanyByName,rlViewToShowProgress);	
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}
					@Override
					public void afterTextChanged(Editable s) {

					}
				});

				fbuilder.setTitle("Select Company");
				fbuilder.setContentView(view2);
				fbuilder.show();			

				// The company list is also seeded with an initial "a" search.
				getCompaniesFromServer("a",rlViewToShowProgress);
            }
            
            if (promoPosition == 2) // select pharmacy 
            {
            	searchCompanyByName = "";
				View view2 = LayoutInflater.from(getApplicationContext()).inflate(R.layout.select_company_popup, null);
				lstCompanyNames = (ListView)view2.findViewById(R.id.lstCompanyNames);
				final EditText edtSearchCompanyNames = (EditText)view2.findViewById(R.id.edtSearchCompanyNames);			

				final RelativeLayout rlViewToShowProgress = (RelativeLayout)view2.findViewById(R.id.rlViewToShowProgress);

				edtSearchCompanyNames.setText("");
				edtSearchCompanyNames.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence searchText, int start, int before, int count) {
						searchCompanyByName = edtSearchCompanyNames.getText().toString();										
						// The same two-character rule applies here, but getPharmacyFromServer
						// ignores the text and refetches the whole list.
						if (searchCompanyByName != null && !searchCompanyByName.trim().equalsIgnoreCase("") && searchCompanyByName.length() > 1)
						{
							getPharmacyFromServer(rlViewToShowProgress);	
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}
					@Override
					public void afterTextChanged(Editable s) {

					}
				});

				fbuilder.setTitle("Select Pharmacy");
				fbuilder.setContentView(view2);
				fbuilder.show();			

				getPharmacyFromServer(rlViewToShowProgress);
            }
			
			
				
			
		}
	}
	
	
	
	/**
	 * Medicine rows carry their id string as the view tag; a tap looks the medicine up in
	 * searchResultsIng and fills the product fields.
	 */
	private class MedicineAdapter extends BaseAdapter implements OnClickListener
	{
		private LayoutInflater mInflater;

		public MedicineAdapter(Context context) {
		    mInflater = LayoutInflater.from(context);
		}        
				
		public View getView(int position, View convertView, ViewGroup parent) {
	    	if (convertView == null)
	    	{
	    		convertView = mInflater.inflate(R.layout.medicine_list_item, null); 
	    	}
	    	// The holder is rebuilt on every call and not stored on the view; it also hides the
	    	// packaging block, arrow and checkbox.
	    	ViewHolder holder = getViewHolder(convertView);
		    	    
			String id = null;
			if(fillMaps != null)
			{
				HashMap<String, String> hm = fillMaps.get(position);
				String form = hm.get("FORM");
				String medicineName = hm.get("NAME");
				String ingredients = hm.get("INGREDIENTS");
				String companyName = hm.get("COMPANY_NAME");
				String strength = hm.get("STRENGTH");
				String packaging = hm.get("PACKAGING");
				id = hm.get("ID");
				
				
				holder.txtForm.setText(form);
				holder.txtMedicineName.setText(medicineName);
				holder.txtIngredients.setText(ingredients);
				holder.txtCompanyName.setText(companyName);
				holder.txtStrength.setText(strength);
				holder.txtPackaging.setText(packaging);
			}
		
		
			// The background depends on position: a single row is rounded, otherwise the first row
			// is top, the last is bottom and the rest are inner rows, so three rows get top,
			// inner, bottom.
			if (position == 0)
			{
				if (fillMaps.size() == 1)
				{
					convertView.setBackgroundResource(R.drawable.list_selector_rounded);
				}
				else
				{
					convertView.setBackgroundResource(R.drawable.list_selector_top);
				}
				
			} else if (position == fillMaps.size() - 1)
			{
				convertView.setBackgroundResource(R.drawable.list_selector_bottom);
			} else
			{
				convertView.setBackgroundResource(R.drawable.list_selecter_inner_rows);
			}
			
			convertView.setTag(id);
		
			convertView.setOnClickListener(this);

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
		class ViewHolder
		{
			CheckBox checkbox;
			TextView txtMedicineName;
			TextView txtCompanyName;
			TextView txtForm;	
			TextView txtIngredients;
			TextView txtStrength;
			TextView txtPackaging;
		}

		@Override
		public void onClick(View view) {
			String id = (String)view.getTag();	
			// The tag string is parsed back to an Integer for the lookup; if no medicine matches,
			// the dialog just closes and the button text stays as it was.
			Medicine medicine = searchResultsIng.get(Integer.valueOf(id));			
			entityName = "Medicine";
			if (medicine != null)
			{				
				SelectPromotionalItems.setText(medicine.getName());
				entityAddr = medicine.getCompanyName();
				// The medicine's form goes to productField2 and its company name to entityAddr.
				productField2 = medicine.getForm().getForm();
			}
			fbuilder.dismiss();							
		 
		}
		
		private ViewHolder getViewHolder(View convertView)
		{
			ViewHolder holder = new ViewHolder();
			holder.checkbox = (CheckBox)convertView.findViewById(R.id.checkBox);
        	holder.txtForm = (TextView)convertView.findViewById(R.id.textForm);
        	holder.txtCompanyName =  (TextView)convertView.findViewById(R.id.txtCompanyName);
        	holder.txtStrength = (TextView)convertView.findViewById(R.id.txtStrength);
        	holder.txtIngredients = (TextView)convertView.findViewById(R.id.txtIngredients);        	
        	holder.txtMedicineName = (TextView)convertView.findViewById(R.id.txtMedicineName);
        	holder.txtPackaging = (TextView)convertView.findViewById(R.id.txtPackaging);
        	
        	((LinearLayout)convertView.findViewById(R.id.llPackaging)).setVisibility(View.GONE);
        	((ImageView)convertView.findViewById(R.id.ivArrow)).setVisibility(View.GONE);
        	holder.checkbox.setVisibility(View.GONE);
        	
        	return holder;
		}
	   
		
	}

	
	
	/**
	 * Company rows are inflated anew on every call, ignoring convertView; each row's tag is a
	 * Company built from the row map, used by the click handler.
	 */
	private class CompanyAdapter extends BaseAdapter implements OnClickListener
	{
		private LayoutInflater mInflater;

		public CompanyAdapter(Context context)
		{
		    mInflater = LayoutInflater.from(context);
		}
        
		public View getView(int position, View convertView, ViewGroup parent)
		{
		    ViewHolder holder = new ViewHolder();
		    
	    	convertView = mInflater.inflate(R.layout.medicine_company_list_item, null);
	        holder.checkbox = (CheckBox)convertView.findViewById(R.id.checkBox);
	    	
	        holder.txtAddress =  (TextView)convertView.findViewById(R.id.txtAddress);
	    	holder.txtCompanyName =  (TextView)convertView.findViewById(R.id.txtCompanyName);
	        holder.checkbox.setVisibility(View.GONE);
	    	
	    	((LinearLayout)convertView.findViewById(R.id.llPhone)).setVisibility(View.GONE);
	    	
	    	Company company = new Company();
	    	
			if(fillMaps != null)
			{
				HashMap<String, String> hm = fillMaps.get(position);
				String companyName = hm.get("NAME");
				String id = hm.get("ID");
				String companyCountry = hm.get("COUNTRY");
				
				holder.txtCompanyName.setText(companyName);
				// The address text view shows the country, since the map's ADDRESS entry is not
				// read here.
				holder.txtAddress.setText(companyCountry);
				
				// Only id, name and country are copied onto the tag, so the click handler can read
				// nothing else.
				company.setcomID(id);
				company.setName(companyName);
				company.setCountry(companyCountry);
			}	
				if (position == 0)
				{
					if (fillMaps.size() == 1)
					{
						convertView.setBackgroundResource(R.drawable.list_selector_rounded);
					}
					else
					{
						convertView.setBackgroundResource(R.drawable.list_selector_top);
					}
					
				} else if (position == fillMaps.size() - 1)
				{
					convertView.setBackgroundResource(R.drawable.list_selector_bottom);
				} else
				{
					convertView.setBackgroundResource(R.drawable.list_selecter_inner_rows);
				}
        	
        	convertView.setOnClickListener(this);
        	convertView.setTag(company);		
		 	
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
		class ViewHolder
		{
			CheckBox checkbox;
			TextView txtCompanyName;
			TextView txtAddress;	
		}

		@Override
		public void onClick(View view) 
		{
			// A company pick sets the name on the button and the country as entityAddr;
			// productField2 keeps the empty value set at type change.
			fbuilder.dismiss();
			
			Company company = (Company)view.getTag();				
			
			SelectPromotionalItems.setText(company.getName());
			entityName = "Company";
			entityAddr = company.getCountry();
			
		}
		
	}

	
	
	/**
	 * Pharmacy rows come from the activity's pharmacies field by position, not from fillMaps; the
	 * constructor argument is not kept.
	 */
	private class PharmacyAdapter extends BaseAdapter implements OnClickListener
	{
		private LayoutInflater mInflater;
		
		public PharmacyAdapter(Context context, Pharmacies pharmacies)
		{
		    mInflater = LayoutInflater.from(context);        
		   
		}
        
		public View getView(int position, View convertView, ViewGroup parent)
		{
		    ViewHolder holder = new ViewHolder();
		    
	    	convertView = mInflater.inflate(R.layout.medicine_company_list_item, null);
	        holder.checkbox = (CheckBox)convertView.findViewById(R.id.checkBox);
	    	
	        holder.txtAddress =  (TextView)convertView.findViewById(R.id.txtAddress);
	    	holder.txtPharmacyName =  (TextView)convertView.findViewById(R.id.txtCompanyName);
	        holder.checkbox.setVisibility(View.GONE);
	    	
	    	((LinearLayout)convertView.findViewById(R.id.llPhone)).setVisibility(View.GONE);
	    	
	    	// values().toArray() is rebuilt for every row; the positions follow the collection's
	    	// iteration order.
	    	Pharmacy pharmacy = (Pharmacy) pharmacies.values().toArray()[position];
	    	
	    	// The address line reads "line1 city,state".
	    	String addr = pharmacy.getAddress().getAddressLine1() + " " + pharmacy.getAddress().getCity().getCityName()
	    		   + "," + pharmacy.getAddress().getState().getStateName();			
						
			holder.txtPharmacyName.setText(pharmacy.getPharmacyName());
			holder.txtAddress.setText(addr);
			

			if (position == 0)
			{
				if (fillMaps.size() == 1)
				{
					convertView.setBackgroundResource(R.drawable.list_selector_rounded);
				}
				else
				{
					convertView.setBackgroundResource(R.drawable.list_selector_top);
				}
				
			} else if (position == fillMaps.size() - 1)
			{
				convertView.setBackgroundResource(R.drawable.list_selector_bottom);
			} else
			{
				convertView.setBackgroundResource(R.drawable.list_selecter_inner_rows);
			}
        	
        	convertView.setOnClickListener(this);
        	convertView.setTag(pharmacy);		
		 	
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
		class ViewHolder
		{
			CheckBox checkbox;
			TextView txtPharmacyName;
			TextView txtAddress;	
		}

		@Override
		public void onClick(View view) 
		{
			fbuilder.dismiss();
			
			Pharmacy pharmacy = (Pharmacy)view.getTag();				
			
			SelectPromotionalItems.setText(pharmacy.getPharmacyName());
			entityName = "Pharmacy";
			// A pharmacy pick stores "phone, state" as entityAddr and the pharmacy name on the
			// button.
			entityAddr = "" + pharmacy.getPhoneNo() + ", " + pharmacy.getAddress().getState().getStateName();
			
		}
		
	}
	
	
	/**
	 * Maps a spinner position to picker tag pos+1 with a "Select <item>" prompt, so position 0
	 * selects the company picker (tag 1) and position 1 the pharmacy picker (tag 2).
	 */
	public class CustomOnItemSelectedListener implements OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
			SelectPromotionalItems.setText("Select " + parent.getItemAtPosition(pos).toString());
			SelectPromotionalItems.setTag((pos+1));			
		}
	
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
	
	}
	
	/**
     * 	This is class is responsible for show the error message adapter	
     */
    private class ErrorMsgAdaptor extends BaseAdapter implements OnClickListener {
		
    	/**
    	 * The constructor replaces this empty map with the caller's list.
    	 */
    	TreeMap<Integer,String> errorMsgList = new TreeMap<Integer,String>();
    	
	    private LayoutInflater mInflater;

	    public ErrorMsgAdaptor(Context context,TreeMap<Integer,String> errorMsgList) {
	        mInflater = LayoutInflater.from(context);
	        this.errorMsgList = errorMsgList;
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        
	    	if (convertView == null)
	    		convertView = mInflater.inflate(R.layout.error_msg_list_item,null);        
	              
	         // Rows follow the ascending key order of the map, so position 0 shows the message
	         // under key 1.
	         String msg = (String) errorMsgList.values().toArray()[position];
	         
	         TextView txtErrMsg = (TextView)convertView.findViewById(R.id.txtErrMsg);
	         
	         if (msg != null)
	        	 txtErrMsg.setText(msg);         

	         if (position == 0)
	         {
	        	  if (errorMsgList.size() == 1)
	        	 	 convertView.setBackgroundResource(R.drawable.list_selector_rounded);
	        	 else
	        		 convertView.setBackgroundResource(R.drawable.list_selector_top);
	         }
	         else if (position == errorMsgList.size()-1)
	         {
		        convertView.setBackgroundResource(R.drawable.list_selector_bottom);
	         }
	         else
	         {
	        	 convertView.setBackgroundResource(R.drawable.list_selecter_inner_rows);
	         }      
	    
	         convertView.setOnClickListener(this);
	         
	        return convertView;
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
			// A row tap dismisses the shared fbuilder dialog; the error dialog itself closes
			// through its OK button.
			fbuilder.dismiss();
		}
	}
}
