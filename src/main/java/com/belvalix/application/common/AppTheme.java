/*
 * Static helpers that style the first four characters of a SpannableStringBuilder as a heading and
 * return the same builder, so calls can be chained. Each main-heading method has a sub-heading
 * twin that applies the same span.
 */
package com.belvalix.application.common;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

public class AppTheme 
{
	
	/**
	 * Shared static flag visible app-wide; nothing in this class reads or writes it.
	 */
	public static boolean  isHoomePromoClicked = false;
	
	public static SpannableStringBuilder setColorToMainHeadinges(SpannableStringBuilder s)
	{
	    // The span range 0 to 4 covers indices 0 to 3; a builder shorter than four characters
	    // makes setSpan throw IndexOutOfBoundsException.
	    ForegroundColorSpan fcs = new ForegroundColorSpan(Color.rgb(255, 18, 18));
	    // Set the text color for first 4 characters
	    s.setSpan(fcs, 0, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
	    
	    return s;
	}
	
	public static SpannableStringBuilder setSizeToMainHeadinges(SpannableStringBuilder s)
	{
		 // AbsoluteSizeSpan(30) is 30 pixels, not density-scaled, and EXCLUSIVE_EXCLUSIVE keeps
		 // text inserted at either edge out of the span.
		 s.setSpan(new AbsoluteSizeSpan(30), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    return s;
	}
	
	public static SpannableStringBuilder setStyleToMainHeadinges(SpannableStringBuilder s)
	{
		StyleSpan bss = new StyleSpan(android.graphics.Typeface.BOLD);
		// INCLUSIVE_INCLUSIVE lets text inserted at position 0 or 4 take on the bold style.
		s.setSpan(bss, 0, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
	    return s;
	}
	
	public static SpannableStringBuilder setSizeToSubHeadinges(SpannableStringBuilder s) 
	{
        s.setSpan(new AbsoluteSizeSpan(30), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        return s;
    }
	
	public static SpannableStringBuilder setColorToSubHeadinges(SpannableStringBuilder s) 
	{
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.rgb(255, 18, 18));
        // Set the text color for first 4 characters
        s.setSpan(fcs, 0, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
      return s;
    }
	
	public static SpannableStringBuilder setStyleToSubHeadinges(SpannableStringBuilder s) 
	{
		StyleSpan bss = new StyleSpan(android.graphics.Typeface.BOLD);
		s.setSpan(bss, 0, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		return s;
    }
	
	public static SpannableStringBuilder setUnderlineToSubHeadinges(SpannableStringBuilder s) 
	{
		s.setSpan(new UnderlineSpan (), 0, 4,0);
		return s;
    }
	
	
	void getString(String text)
	{
		
	}
	
}
