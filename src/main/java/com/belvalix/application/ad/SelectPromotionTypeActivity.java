/*
 * Offers three buttons, each tagged with a PromotionType. A tap starts PromotionalActivity with a
 * new Promotion whose only set field is the chosen type's ordinal, passed under the extra key
 * "Promotion".
 */
package com.belvalix.application.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belvalix.app.getmed.R;
import com.belvalix.app.getmed.common.enums.PromotionType;
import com.belvalix.application.common.AppTheme;

public class SelectPromotionTypeActivity extends Activity implements View.OnClickListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// setTheme must come before super.onCreate and setContentView for the dialog style to
		// apply to this window.
		if(AppTheme.isHoomePromoClicked)
		{
			setTheme(R.style.DialogNoTitle);
		}
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.select_promotion_type);
		
		Button btnPremiumPromotion = (Button)findViewById(R.id.btnPremiumPromotion);
		Button btnBannerView = (Button)findViewById(R.id.btnBannerView);
		Button btnFullScreenPromo = (Button)findViewById(R.id.btnFullScreenPromo);
		
		btnPremiumPromotion.setOnClickListener(this);
		btnBannerView.setOnClickListener(this);
		btnFullScreenPromo.setOnClickListener(this);
		
		btnPremiumPromotion.setTag(PromotionType.PREMIMUM);
		btnFullScreenPromo.setTag(PromotionType.FULLSCREEN);
		btnBannerView.setTag(PromotionType.BANNER);
	}
	
	@Override
	public void onClick(View view) 
	{
		PromotionType promotionType = (PromotionType) view.getTag();
		
		Promotion promotion = new Promotion();
		
		// Stores the enum position, for example 0 for the first constant, so reordering
		// PromotionType changes what this number means.
		promotion.setPromoType(promotionType.ordinal());
		
		Intent promotionalActivityIntent = new Intent(getApplicationContext(), PromotionalActivity.class);
		promotionalActivityIntent.putExtra("Promotion", promotion);
		
		startActivity(promotionalActivityIntent);
	}
}
