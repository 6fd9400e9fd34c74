/*
 * Displays one promotion in a dialog-style layout. onCreate reads a serialized Promotion from the
 * launching Intent's "PROMOTION" extra, and show fills the text, price and image views from it.
 * The close button finishes the activity; the link button opens the click URL stored in its tag in
 * another activity and then finishes this one.
 */
package com.belvalix.application.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvalix.app.getmed.R;
import com.belvalix.app.theme.FontFactory;

public class ShowPromotionActivity extends Activity
{
	static AdManager adManager;
	private static Context mContext = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dialog);
		mContext = this;
		
		// The extra key must be "PROMOTION" exactly; a missing extra gives null, and show then
		// leaves the layout's default content.
		Promotion promotion = (Promotion) getIntent().getSerializableExtra("PROMOTION");
		show(promotion);
	}
	
	private void show(Promotion promotion)
	{
		TextView txtPromotText;
		TextView txtPromoSlogan;
		TextView txtProductAddr;
		TextView txtProductName;
		TextView txtEntityField1;
		
		RelativeLayout rlEntity;
		
		ImageButton btnClose;
		ImageButton btnClickUrl;
		
		txtPromotText = (TextView)findViewById(R.id.txtPromotText);
		txtPromoSlogan = (TextView)findViewById(R.id.txtPromoSlogan);
		txtProductAddr = (TextView)findViewById(R.id.txtProductAddr);
    		txtProductName = (TextView)findViewById(R.id.txtProductName);
    		txtEntityField1 = (TextView)findViewById(R.id.txtEntityField1);
    		
    		rlEntity = (RelativeLayout)findViewById(R.id.rlEntity);
    		
    		btnClose = (ImageButton)findViewById(R.id.btnClose);
    		btnClickUrl = (ImageButton)findViewById(R.id.btnClickUrl);
    		
    		ImageView imgProduct = (ImageView) findViewById(R.id.imgProduct);
    		
    		txtProductName.setTypeface(FontFactory.getPromoHeaderFont(mContext));
		txtPromoSlogan.setTypeface(FontFactory.getPromoSloganFont(mContext));
		txtPromotText.setTypeface(FontFactory.getPromoDetailFont(mContext));
    		
    		Button btnPrice = (Button)findViewById(R.id.btnPrice);
    		
    		// The tag is cleared first so that, when there is no promotion, the link button finds
    		// null and ignores taps.
    		btnClickUrl.setTag(null);
    		
    		if(promotion != null)
    		{
    			btnPrice.setText(promotion.getPriceText());
    			
	    		txtProductName.setText(promotion.getProductName());
	    		btnClickUrl.setTag(promotion.getClickUrl());
	    		
	    		// Entity text, promo text and slogan replace the layout's text only when they hold
	    		// more than blanks; for the entity text the literal "null" also counts as empty.
	    		if(promotion.getEntityField1()!=null && !promotion.getEntityField1().equalsIgnoreCase("null") && promotion.getEntityField1().trim().length()>0)
	    		{
	    			txtEntityField1.setText(promotion.getEntityField1());
	    		}
	    		if(promotion.getPromoText()!=null && promotion.getPromoText().trim().length()>0)
	    		{
	    			txtPromotText.setText(promotion.getPromoText());
	    		}
	    		
	    		if(promotion.getPromoSlogan()!=null && promotion.getPromoSlogan().trim().length()>0)
	    		{
	    			txtPromoSlogan.setText(promotion.getPromoSlogan());
	    		}
	    		// The address line is set to an empty string, not left with the layout text, when
	    		// the field is null or the text "null".
	    		if(promotion.getProductField1()!=null && !promotion.getProductField1().equalsIgnoreCase("null"))
	    		{
	    			txtProductAddr.setText(promotion.getProductField1());
	    		}
	    		else
	    		{
	    			txtProductAddr.setText("");
	    		}
	    		
	    		imgProduct.setImageResource(android.R.color.transparent);
	    		
	    		// An empty string from a missing JSON key decodes to zero bytes and
	    		// decodeByteArray returns null, so the transparent placeholder stays.
	    		if(promotion.getImageBytes() != null)
	    		{
		    		byte[] bitmapdata = Base64.decode(promotion.getImageBytes(), Base64.DEFAULT);
				Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapdata, 0, bitmapdata.length);
				
				if (bitmap != null)
				{
					imgProduct.setImageBitmap(AdImageUtility.resizeImage(bitmap));
				}
		    }
    		}
    		
    		btnClose.setOnClickListener(new View.OnClickListener() 
    		{
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
    	
    	btnClickUrl.setOnClickListener(new View.OnClickListener() 
	{
		@Override
		public void onClick(View v)
		{
			String clickUrl = (String)v.getTag();
			
			// URLUtil.isValidUrl rejects a null or empty string, or one without a recognised
			// scheme prefix, and a tap then does nothing. After a valid URL is opened, this dialog
			// finishes.
			if(clickUrl!=null && URLUtil.isValidUrl(clickUrl))
			{
				Uri uri = Uri.parse(clickUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
				finish();
			}
		}
	});
	}
}
