package com.belvalix.application.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The app's ImageView, usable from code and from layouts.
 */
public class RedImageView extends ImageView {

	public RedImageView(Context context) {
		super(context);
	}

	/**
	 * This two-argument constructor is the one layout inflation calls.
	 */
	public RedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
