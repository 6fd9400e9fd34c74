/*
 * Shows the details of a pharmacy received as the serialized "PHARMACY" intent extra, as icon rows
 * for profile, phone, email and location that each expand to show a text. setScreen stores each
 * row's text as its icon's tag and registers the icon's id in openControl as closed. onClick then
 * toggles that row: it writes or clears the text in the first child of the icon's parent
 * FrameLayout and resizes that child.
 */
package com.belvalix.application.pharmacy.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvalix.app.getmed.R;
import com.belvalix.application.pharmacy.businessentity.Pharmacy;

import java.util.Hashtable;

public class PharmacyDetailOnSupplierActivity extends Activity implements View.OnClickListener {
	
	ViewGroup.LayoutParams params;
	int defaultHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
	/**
	 * Open state per icon, keyed by the icon's view id as a string. Every icon given this listener
	 * needs an entry here, because onClick unboxes the stored value.
	 */
	Hashtable<String, Boolean> openControl = new Hashtable<String, Boolean>();
	
	public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.pharmacy_detail_for_supplier);
        
        // Get the intent that started this activity
        Intent intent = getIntent();
        
        // parameter pharmacy will come from suplier activity
        Pharmacy pharmacy = (Pharmacy) intent.getSerializableExtra("PHARMACY");
        
        setScreen(pharmacy);
        
    }

	public void onClick(View clickedView) {
		// The layout must place each icon inside a FrameLayout whose first child is the text view
		// to expand.
		FrameLayout view = (FrameLayout) clickedView.getParent();
		
		TextView button = (TextView) view.getChildAt(0);
		
		// current layout params of the content text
		params = button.getLayoutParams();
		boolean open = openControl.get(String.valueOf(clickedView.getId()));
		
		// open the content area if it is closed, otherwise close it
		if (!open) {
			// An icon without a tag, for example a pharmacy with no phone number, shows the
			// fallback text instead.
			if (clickedView != null && clickedView.getTag() != null) {
				button.setText((String) clickedView.getTag());
				button.setTextColor(Color.BLACK);
			}else {
				button.setText("No content available");
				button.setTextColor(Color.BLACK);
			}
			
			
			params.height = textHeight(button);
			
			button.setBackgroundResource(R.drawable.list_bg_drop_down);
			clickedView.setBackgroundResource(R.drawable.up_arrow_circle);
			openControl.put(String.valueOf(clickedView.getId()), true);
			
		} else {
			params.height = customHeight(button);
			button.setText("");
			button.setBackgroundResource(R.drawable.list_bg);
			clickedView.setBackgroundResource(R.drawable.down_arrow_circle);
			openControl.put(String.valueOf(clickedView.getId()), false);
		}
		
		// Modify the height of the "content" text
		button.setLayoutParams(params);
	}

	public int textHeight(TextView textView) {
		
		
		// The height is the line count times the line height plus 90 pixels, so three lines at 40
		// px give 210 px.
		int height_in_pixels = ((textView.getLineCount() * textView.getLineHeight())+90); 
		textView.setHeight(height_in_pixels);
		defaultHeight = params.height;
		return height_in_pixels;
	}

	public int customHeight(TextView textView) {
		// The closed height uses the same line arithmetic but adds 73 pixels instead of 90.
		int height_in_pixels = ((textView.getLineCount() * textView.getLineHeight())+73); 
		textView.setHeight(height_in_pixels);
		defaultHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
		return height_in_pixels;
	}
	
	public void setScreen(Pharmacy pharmacy) {
		// set pharmacy name
        TextView txtCompanyName = (TextView)findViewById(R.id.txtCompanyName);		
		txtCompanyName.setText(pharmacy.getPharmacyName());
		
		ImageView imgProfile = (ImageView)findViewById(R.id.imgProfile);	
		imgProfile.setOnClickListener((PharmacyDetailOnSupplierActivity)PharmacyDetailOnSupplierActivity.this);
		openControl.put(String.valueOf(R.id.imgProfile), false);
		// The name and the network message are joined with no separator, so a pharmacy named
		// "Central" shows "CentralPharmacy is in Network with us".
		if(pharmacy.inNetwork)
			imgProfile.setTag(new StringBuilder(String.valueOf(pharmacy.getPharmacyName())).append("Pharmacy is in Network with us").toString());
		else
			imgProfile.setTag(new StringBuilder(String.valueOf(pharmacy.getPharmacyName())).append("Pharmacy is not in Network with us").toString());
			
		ImageView imgPhoneNo = (ImageView)findViewById(R.id.imgPhoneNo);
		imgPhoneNo.setOnClickListener((PharmacyDetailOnSupplierActivity)PharmacyDetailOnSupplierActivity.this);
		imgPhoneNo.setTag(pharmacy.getPhoneNo());
		openControl.put(String.valueOf(R.id.imgPhoneNo), false);
		
		ImageView imgEmail = (ImageView)findViewById(R.id.imgEmail);
		imgEmail.setOnClickListener((PharmacyDetailOnSupplierActivity)PharmacyDetailOnSupplierActivity.this);
		openControl.put(String.valueOf(R.id.imgEmail), false);
		imgEmail.setTag(pharmacy.getEmail());
		
		String country=pharmacy.getAddress().getCountry().getCountryName();
		String State1=pharmacy.getAddress().getState().getStateName();
		String city=pharmacy.getAddress().getCity().getCityName();
		ImageView imgLocation = (ImageView)findViewById(R.id.imgLocation);
		imgLocation.setOnClickListener((PharmacyDetailOnSupplierActivity)PharmacyDetailOnSupplierActivity.this);
		openControl.put(String.valueOf(R.id.imgLocation), false);
		imgLocation.setTag(new StringBuilder(String.valueOf(pharmacy.getAddress().getAddressLine1())).append("\n ")
				.append(pharmacy.getAddress().getAddressLine2()).append(" \n")
				.append(city).append(" \n")
				.append(State1).append(" \n")
				.append(country).append(" \n")
				.append(pharmacy.getAddress().getPincode()).toString());
	}
}
