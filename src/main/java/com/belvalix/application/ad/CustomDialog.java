/*
 * Shows a promotion full-screen in a translucent Dialog held in static fields, so each showDialog
 * call replaces the previous dialog reference. A premium-type promotion uses premium_ad_view with
 * its own background, and any other type reuses banner_ad_view. The text fields are then filled
 * and the dialog is shown; any key event dismisses it. As an IAdStatus, a success treats the
 * response as a Medicine and toasts its name, and getRequest builds a fixed multi-search request.
 */
package com.belvalix.application.ad;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norsarix.taskmanager.TaskError;
import com.belvalix.app.getmed.R;
import com.belvalix.app.getmed.common.enums.MYENUM;
import com.belvalix.app.getmed.common.enums.PromotionType;
import com.belvalix.app.getmed.medicine.businessentity.Medicine;
import com.belvalix.app.getmed.medicine.businessentity.SearchObject;
import com.belvalix.app.theme.FontFactory;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.IResponse;

public class CustomDialog implements IAdStatus{
   /**
    * Shared by show and getAdSucess and set by whichever of setContext or showDialog ran last.
    */
   private static Context mContext = null;
   static Dialog dialog = null;
   
   public static  void setContext(Context context){

	   mContext = context;

   }

   /**
    * The dialog must exist, and requestWindowFeature must run, before show calls setContentView,
    * because Android rejects window features requested after content is set.
    */
   public static void showDialog(Context context,Promotion promoter){
	   mContext= context;
	   dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

	   dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    show(promoter);
	   
	   // Any key, pressed or released, dismisses the dialog; returning false lets the event
	   // continue to other handlers.
	   dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			
			@Override
			public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
				dialog.dismiss();
				return false;
			}
		});
   }

  
    
    /**
     * The type is compared with an enum ordinal, so stored type numbers must follow the
     * declaration order of PromotionType.
     */
    @SuppressLint("NewApi") private static void show(Promotion promotion){

    	
    	if (promotion.getPromoType() == PromotionType.PREMIMUM.ordinal()){
    		dialog.setContentView(R.layout.premium_ad_view);
    		RelativeLayout llMain= (RelativeLayout)dialog.findViewById(R.id.llMain);
            llMain.setBackgroundResource(R.drawable.opacity_fifty_percent);
            
            LinearLayout llPremium= (LinearLayout)dialog.findViewById(R.id.llPremium);
            
            llPremium.setBackgroundResource( R.drawable.premium_add_bg);
    	}
    	else
    	{
    		dialog.setContentView(R.layout.banner_ad_view);
    		RelativeLayout llMain= (RelativeLayout)dialog.findViewById(R.id.llMain);
            llMain.setBackgroundResource(R.drawable.opacity_fifty_percent);
            
    	}
		if (null != promotion)
		{
			// btnPrice, btnProductName, btnSlogan and imgProduct are used without null checks, so
			// both layouts must contain them, while txtPromoField1 may be missing.
			Button btnPrice = (Button) dialog.findViewById(R.id.btnPrice) ;
			TextView btnProductName = (TextView) dialog.findViewById(R.id.btnProductName);
			btnProductName.setTypeface(FontFactory.getPromoHeaderFont(mContext));
			TextView btnSlogan = (TextView) dialog.findViewById(R.id.btnSlogan);
		
			TextView txtPromoField1 = (TextView) dialog.findViewById(R.id.txtPromoField1);
			
			btnPrice.setText(promotion.getPriceText());
			
			btnProductName.setText(promotion.getProductName());
			if (txtPromoField1 != null)
			{
				if ( promotion.getProductField1() != null && ! promotion.getProductField1().equalsIgnoreCase("null"))
				{
					txtPromoField1.setText(promotion.getProductField1());
				}
				else
				{
					txtPromoField1.setText("");
				}
				
			}
			
			btnSlogan.setText(promotion.getPromoSlogan());
			RelativeLayout ll = (RelativeLayout) dialog.findViewById(R.id.llPromo);
			ProgressBar progressBar = (ProgressBar) dialog.findViewById(android.R.attr.theme) ;
			ImageView imgProduct = (ImageView) dialog.findViewById(R.id.imgProduct) ;
			imgProduct.setVisibility(View.VISIBLE);
			
		}

	      dialog.show();
   }
 

    @Override
	public void getAdSucess(IResponse response) {
		// Casts to Medicine, not Promotion, and toasts through mContext, so setContext or
		// showDialog must have run first.
		Medicine medicine= (Medicine) response;
		
		Toast.makeText(mContext, medicine.getName(), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void getAdFail(TaskError error) {
	}
	
	/**
	 * Returns a one-element request with id "0", a fixed search string, and the criteria passed as
	 * the MULTISEARCH ordinal.
	 */
	public static IRequest[] getRequest()
	{
		 SearchObject searchObject = new SearchObject();
		 
		searchObject.setID("0");
        searchObject.setSearchString("Crocin");
        searchObject.setSearchCriteria(MYENUM.SEARCHCRITERIA.MULTISEARCH.ordinal());
        IRequest[] requests = new IRequest[1];
        requests[0] = searchObject;
		return requests;
	}
	
}
