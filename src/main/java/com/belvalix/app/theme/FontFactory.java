package com.belvalix.app.theme;

import android.content.Context;
import android.graphics.Typeface;

public class FontFactory {
	
	/**
	 * get CAPTH.ttf font typeface.
	 * @param context
	 * @return
	 */
    public static Typeface getPromoHeaderFont(Context context){
            // Each call loads the font from assets afresh; the file must be present under assets
            // or createFromAsset throws.
            Typeface typeFace=Typeface.createFromAsset(context.getAssets(),"CAPTH.ttf");
            return typeFace;
    }
    
    /**
     * get acablsbi.TTF font typeface.
     * @param context
     * @return
     */
    public static Typeface getPromoSloganFont(Context context){
    	Typeface typeFace=Typeface.createFromAsset(context.getAssets(),"acablsbi.TTF");
    	return typeFace;
    }
    
    /**
     * get COLLEGI.TTF font typeface.
     * @param context
     * @return
     */
    public static Typeface getPromoDetailFont(Context context){
    	Typeface typeFace=Typeface.createFromAsset(context.getAssets(),"COLLEGI.TTF");
    	return typeFace;
    }
}
