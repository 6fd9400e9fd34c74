/*
 * A banner view that shows one promotion. The constructor inflates banner_ad_view into this
 * layout, fills it at once from StaticPromotion's promotion, and then sends an AdManager request
 * with this view registered as listener. When getAdSucess receives a Promotion, the same child
 * views are refilled with the fetched data, including the image, the form text and the click
 * button. getAdFail does nothing, so on failure the static promotion stays on screen.
 */
package com.belvalix.application.ad;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsarix.taskmanager.TaskError;
import com.belvalix.app.getmed.R;
import com.belvalix.app.getmed.medicine.businessentity.SearchObject;
import com.belvalix.app.theme.FontFactory;
import com.belvalix.application.common.RedImageView;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.IResponse;

public class BannerAddView extends LinearLayout implements IAdStatus {
	View view;
	
	Context context;
	
	RedImageView redImageView ;
	/**
	 * The order matters: view must be inflated before setPromotion, which looks up its children,
	 * and before showAd registers this view for results.
	 */
	public BannerAddView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		
		 LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 view = li.inflate(R.layout.banner_ad_view, this);
		 setPromotion(StaticPromotion.getPromotion());
		 showAd(context);
		
	}
	
	

	/**
	 * The response is cast to Promotion, so any other IResponse type throws ClassCastException; a
	 * null response changes nothing.
	 */
	@Override
	public void getAdSucess(IResponse response) {
		
		Promotion promotion = (Promotion) response;
		
		if (promotion != null)
		{
			
			TextView btnProductName = (TextView) view.findViewById(R.id.btnProductName);
			btnProductName.setTypeface(FontFactory.getPromoHeaderFont(context));
			TextView btnSlogan = (TextView) view.findViewById(R.id.btnSlogan);
			TextView txtForm = (TextView) view.findViewById(R.id.txtForm);
			

			btnProductName.setText(promotion.getProductName());
			TextView txtPromoField1 = (TextView) view.findViewById(R.id.txtPromoField1);
			
			ImageView imgProduct = (ImageView) view.findViewById(R.id.imgProduct) ;
			Button btnClickUrl = (Button) view.findViewById(R.id.btnClickUrl) ;
			// The click URL travels as the button's tag, and the listener reads it back from the
			// clicked view.
			btnClickUrl.setTag(promotion.getClickUrl());
			
			// Cleared first, so an image that fails to decode leaves the view blank instead of
			// showing the previous picture.
			imgProduct.setImageResource(android.R.color.transparent);
			// Shown only when the field is non-null, not the word null in any case, and non-empty;
			// length is checked untrimmed, so "  " is still shown.
			if (promotion.getProductField2() != null &&  ! promotion.getProductField2().trim().equalsIgnoreCase("null") &&promotion.getProductField2().length() >0)
			{
				txtForm.setText(promotion.getProductField2());
				txtForm.setVisibility(View.VISIBLE);
				
			}
			else
			{
				txtForm.setVisibility(View.GONE);
			}
			
			
			if (promotion.getImageBytes() != null)
			{
				
				byte[] bitmapdata; 


				// Base64.decode throws IllegalArgumentException on malformed input. If
				// decodeByteArray returns null, the image stays transparent but is still made
				// visible.
				bitmapdata =  Base64.decode(promotion.getImageBytes(),Base64.DEFAULT); 
				Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapdata, 0, bitmapdata.length);
				if (bitmap != null)
				{
					
					imgProduct.setImageBitmap(AdImageUtility.resizeImage(bitmap));
				}
				imgProduct.setVisibility(View.VISIBLE);
			}
			
			if (promotion.getProductField1() != null && ! promotion.getProductField1().equalsIgnoreCase("null"))
			{
				txtPromoField1.setText(promotion.getProductField1());
			}
			else
			{
				txtPromoField1.setText("");
			}
			
			btnSlogan.setText(promotion.getPromoSlogan());
			
			RelativeLayout ll = (RelativeLayout) view.findViewById(R.id.llPromo);
			ProgressBar progressBar = (ProgressBar) view.findViewById(android.R.attr.theme) ;
			btnClickUrl.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					String url = (String)v.getTag();
					
					// Only URLs that URLUtil accepts open an ACTION_VIEW intent; anything else
					// makes the click do nothing.
					if( null != url && URLUtil.isValidUrl(url)){
						Uri uri = Uri.parse(url);
					    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					    context.startActivity(intent);
					}
					
					
				}
			});
			setVisibility(VISIBLE);
			
		}
		
	}

	@Override
	public void getAdFail(TaskError error) {
		
	}
	

    /**
     * Sends a single SearchObject with id "1" and an empty search string; this view is registered
     * as listener before getAd is called.
     */
    public void showAd(Context context)
    {
    	AdManager adManager = new AdManager(context, null);
    	adManager.setAdStatusListener(this);
    	SearchObject searchObject = new SearchObject();
    	searchObject.setID("1");
    	searchObject.setSearchString("");
    	
    	IRequest[] requests = new IRequest[1];
    	requests[0] = searchObject;
    	 adManager.getAd(requests);
    }
    
   
    /**
     * Fills only the name, font, field1 and slogan. Unlike getAdSucess it leaves the image, form
     * text and click button untouched, and a null field1 keeps the previous text.
     */
    void setPromotion(Promotion promotion)
    {
    	TextView btnProductName = (TextView) view.findViewById(R.id.btnProductName);
		btnProductName.setTypeface(FontFactory.getPromoHeaderFont(context));
		TextView btnSlogan = (TextView) view.findViewById(R.id.btnSlogan);
		

		btnProductName.setText(promotion.getProductName());
		TextView txtPromoField1 = (TextView) view.findViewById(R.id.txtPromoField1);
		
		if (promotion.getProductField1() != null)
			txtPromoField1.setText(promotion.getProductField1());
		
		
		btnSlogan.setText(promotion.getPromoSlogan());
		
		RelativeLayout ll = (RelativeLayout) view.findViewById(R.id.llPromo);
		setVisibility(VISIBLE);
    }
	
	

}
