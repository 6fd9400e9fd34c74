/*
 * Shows a single promotion card inside a LinearLayout. The constructor inflates the
 * premium_ad_view layout into itself and fills it at once from the shared placeholder in
 * StaticPromotion. It then asks an AdManager for a live ad, with this view registered as the
 * IAdStatus listener. A successful reply arrives in getAdSucess, which overwrites the same child
 * views and stores the click URL on the detail button; a failure leaves the placeholder as it is.
 * The detail button opens whatever URL is tagged on it, so it does nothing until a reply has set
 * that tag.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsarix.taskmanager.TaskError;
import com.belvalix.app.getmed.R;
import com.belvalix.app.getmed.medicine.businessentity.SearchObject;
import com.belvalix.app.theme.FontFactory;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.IResponse;

public class PremiumAddView extends LinearLayout implements IAdStatus
{

	/**
	 * Kept so that the click handler and the font lookups can reach the creating Context;
	 * startActivity is called on it directly.
	 */
	Context context;
	View view; 
	
	public PremiumAddView(Context context,AttributeSet attrs)
	{
		super(context,attrs);
		
		this.context = context;
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflating with this view as root attaches the layout's children to it, and every later
		// findViewById runs on the returned view, so this step must come before setPromotion or
		// any lookup.
		view = inflater.inflate(R.layout.premium_ad_view, this);
		
		setPromotion(StaticPromotion.getPromotion());

		view.bringToFront();
		
		Button txtViewDetailUrl = (Button)view.findViewById(R.id.txtViewDetailUrl);
		txtViewDetailUrl.bringToFront();
		
		// The listener reads the tag at click time instead of capturing a URL now. setPromotion
		// sets no tag, so until getAdSucess stores the click URL a tap finds null and does
		// nothing.
		txtViewDetailUrl.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				String clickUrl = (String)view.getTag();
				
				if(clickUrl!=null && !clickUrl.equalsIgnoreCase(""))
				{
					Uri uri = Uri.parse(clickUrl);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					PremiumAddView.this.context.startActivity(intent);
				}
			}
			
		});
		
		// The request goes out last, after the placeholder and the listener are in place, so a
		// reply delivered through getAdSucess finds every child view ready to overwrite.
		showAd(context);
	}

	@Override
	public void getAdSucess(IResponse responseObject)
	{
		if(responseObject!=null)
		{
			// The cast assumes the AdManager hands back a Promotion as its IResponse.
			Promotion promotion = (Promotion)responseObject;
			
			Button btnPrice = (Button)view.findViewById(R.id.btnPrice);
			TextView txtForm = (TextView)view.findViewById(R.id.txtForm);
			TextView btnProductName = (TextView)view.findViewById(R.id.btnProductName);
			btnProductName.setTypeface(FontFactory.getPromoHeaderFont(context));
			TextView btnSlogan = (TextView)view.findViewById(R.id.btnSlogan);
		
			btnPrice.setText(promotion.getPriceText());
			
			// The check compares with the literal text "null" because fields parsed by
			// Promotion.fromJson through optString can carry that text instead of a Java null; the
			// form line is hidden in that case.
			if(promotion.getProductField2()!=null && !promotion.getProductField2().trim().equalsIgnoreCase("null"))
			{
				txtForm.setText(promotion.getProductField2());
			}
			else
			{
				txtForm.setVisibility(GONE);
			}
			btnProductName.setText(promotion.getProductName());
		
			TextView txtPromoField1 = (TextView)view.findViewById(R.id.txtPromoField1);
			TextView txtEntityField1 = (TextView)view.findViewById(R.id.txtEntityField1);
			Button txtViewDetailUrl = (Button)view.findViewById(R.id.txtViewDetailUrl);
		
			txtViewDetailUrl.setTag(promotion.getClickUrl());
		
			// An entity field of "null" or a single space falls back to the fixed prompt text; any
			// other value, including an empty string, is shown as it is.
			if(!promotion.getEntityField1().equalsIgnoreCase("null") && !promotion.getEntityField1().equalsIgnoreCase(" "))
			{
				txtEntityField1.setText(promotion.getEntityField1());
			}
			else
			{
				txtEntityField1.setText("Did you know about this ?");
			}
		
			if(promotion.getProductField1()!=null && !promotion.getProductField1().equalsIgnoreCase("null"))
			{
				txtPromoField1.setText(promotion.getProductField1());
			}
			else
			{
				txtPromoField1.setText("");
			}
		
			btnSlogan.setText(promotion.getPromoSlogan());
		
			ImageView imgProduct = (ImageView) view.findViewById(R.id.imgProduct);
			imgProduct.setImageResource(android.R.color.transparent);
		
			// For example, an empty string decodes to zero bytes and decodeByteArray returns null,
			// so the transparent image set above stays while the image view is still made visible.
			if(promotion.getImageBytes() != null)
			{
				byte[] bitmapdata = Base64.decode(promotion.getImageBytes(), Base64.DEFAULT);
				
				Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapdata, 0, bitmapdata.length);
				
				if (bitmap != null)
				{
					imgProduct.setImageBitmap(AdImageUtility.resizeImage(bitmap));
				}
				
				imgProduct.setVisibility(VISIBLE);
			}
		
			setVisibility(VISIBLE);
		}
	}

	/**
	 * No recovery is attempted here, so the placeholder set in the constructor stays on screen.
	 */
	@Override
	public void getAdFail(@SuppressWarnings("rawtypes") TaskError error) 
	{
	}
	
	/**
	 * Builds one SearchObject with ID "1" and an empty search string as the only request and
	 * passes it to a new AdManager. The reply reaches getAdSucess or getAdFail because this view
	 * is set as the listener before getAd is called.
	 */
	public void showAd(Context context)
	{
		AdManager adManager = new AdManager(context, null);
		adManager.setAdStatusListener(this);
		
		SearchObject searchObject = new SearchObject();
		searchObject.setID("1");
		searchObject.setSearchString("");
		
		IRequest[] iRequests = {searchObject};
		
		adManager.getAd(iRequests);
	}
	
	/**
	 * Fills the card from an in-memory Promotion without the "null" text checks that getAdSucess
	 * makes; the constructor passes it the StaticPromotion placeholder, whose fields are set
	 * directly. It sets no click tag and leaves the form line and the image as they are.
	 */
	void setPromotion(Promotion promotion)
	{
		Button btnPrice = (Button)view.findViewById(R.id.btnPrice);
		TextView btnProductName = (TextView)view.findViewById(R.id.btnProductName);
		btnProductName.setTypeface(FontFactory.getPromoHeaderFont(context));
		TextView btnSlogan = (TextView)view.findViewById(R.id.btnSlogan);
		
		btnPrice.setText(promotion.getPriceText());
		btnProductName.setText(promotion.getProductName());
		
		TextView txtPromoField1 = (TextView)view.findViewById(R.id.txtPromoField1);
		TextView txtEntityField1 = (TextView)view.findViewById(R.id.txtEntityField1);
		
		if(promotion.getProductField1()!=null)
		{
			txtPromoField1.setText(promotion.getProductField1());
		}
		
		txtEntityField1.setText(promotion.getEntityField1());
		btnSlogan.setText(promotion.getPromoSlogan());
		
		RelativeLayout llPromo = (RelativeLayout)view.findViewById(R.id.llPromo);
		
		setVisibility(VISIBLE);
	}
}
