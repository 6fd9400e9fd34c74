/*
 * Shows a grid of A to Z letter buttons and 0 to 9 digit buttons that open a medicine search
 * filtered by the chosen character. Each button gets a string tag in onCreate. The single onClick
 * reads that tag, passes it to SearchMedicineActivity with the A-to-Z search criterion and closes
 * this screen. On creation an interstitial ad is loaded and shown as soon as it arrives, and a
 * banner is pinned to the bottom of the background layout. Pressing back shows the interstitial
 * again before the normal back handling runs.
 */
package com.belvalix.app.getmed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.belvalix.app.getmed.common.enums.ATOZ;
import com.belvalix.app.getmed.common.enums.MYENUM;

public class AtoZselectorActvity extends Activity implements View.OnClickListener {

	/**
	 * onClick declares a local of the same name, so the tapped character is not stored in this
	 * field.
	 */
	String character = null;
	String character_to_parse = null;
	String optionCriteria = "";
	com.google.android.gms.ads.AdView adView;

	InterstitialAd interstitial;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medicine_atoz_search_screen);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		EditText edtMultisearch = (EditText) findViewById(R.id.edtSearchView);
		// The search box in this shared layout is hidden, so only the character buttons filter.
		edtMultisearch.setVisibility(View.GONE);
		// Each letter tag is the enum constant's name, e.g. ATOZ.A.name() gives "A", so tapping
		// btnA sends FILTER "A". The buttons are wired one by one; a button added to the layout
		// needs its own lookup, listener and tag here or it will not respond.
		Button btnA = (Button) findViewById(R.id.btnA);
		btnA.setOnClickListener(this);
		btnA.setTag(ATOZ.A.name());

		Button btnB = (Button) findViewById(R.id.btnB);
		btnB.setOnClickListener(this);
		btnB.setTag(ATOZ.B.name());

		Button btnC = (Button) findViewById(R.id.btnC);
		btnC.setOnClickListener(this);
		btnC.setTag(ATOZ.C.name());

		Button btnD = (Button) findViewById(R.id.btnD);
		btnD.setOnClickListener(this);
		btnD.setTag(ATOZ.D.name());

		Button btnE = (Button) findViewById(R.id.btnE);
		btnE.setOnClickListener(this);
		btnE.setTag(ATOZ.E.name());

		Button btnF = (Button) findViewById(R.id.btnF);
		btnF.setOnClickListener(this);
		btnF.setTag(ATOZ.F.name());

		Button btnG = (Button) findViewById(R.id.btnG);
		btnG.setOnClickListener(this);
		btnG.setTag(ATOZ.G.name());

		Button btnH = (Button) findViewById(R.id.btnH);
		btnH.setOnClickListener(this);
		btnH.setTag(ATOZ.H.name());

		Button btnI = (Button) findViewById(R.id.btnI);
		btnI.setOnClickListener(this);
		btnI.setTag(ATOZ.I.name());

		Button btnJ = (Button) findViewById(R.id.btnJ);
		btnJ.setOnClickListener(this);
		btnJ.setTag(ATOZ.J.name());

		Button btnK = (Button) findViewById(R.id.btnK);
		btnK.setOnClickListener(this);
		btnK.setTag(ATOZ.K.name());

		Button btnL = (Button) findViewById(R.id.btnL);
		btnL.setOnClickListener(this);
		btnL.setTag(ATOZ.L.name());

		Button btnM = (Button) findViewById(R.id.btnM);
		btnM.setOnClickListener(this);
		btnM.setTag(ATOZ.M.name());

		Button btnN = (Button) findViewById(R.id.btnN);
		btnN.setOnClickListener(this);
		btnN.setTag(ATOZ.N.name());

		Button btnO = (Button) findViewById(R.id.btnO);
		btnO.setOnClickListener(this);
		btnO.setTag(ATOZ.O.name());

		Button btnP = (Button) findViewById(R.id.btnP);
		btnP.setOnClickListener(this);
		btnP.setTag(ATOZ.P.name());

		Button btnQ = (Button) findViewById(R.id.btnQ);
		btnQ.setOnClickListener(this);
		btnQ.setTag(ATOZ.Q.name());

		Button btnR = (Button) findViewById(R.id.btnR);
		btnR.setOnClickListener(this);
		btnR.setTag(ATOZ.R.name());

		Button btnS = (Button) findViewById(R.id.btnS);
		btnS.setOnClickListener(this);
		btnS.setTag(ATOZ.S.name());

		Button btnT = (Button) findViewById(R.id.btnT);
		btnT.setOnClickListener(this);
		btnT.setTag(ATOZ.T.name());

		Button btnU = (Button) findViewById(R.id.btnU);
		btnU.setOnClickListener(this);
		btnU.setTag(ATOZ.U.name());

		Button btnV = (Button) findViewById(R.id.btnV);
		btnV.setOnClickListener(this);
		btnV.setTag(ATOZ.V.name());

		Button btnW = (Button) findViewById(R.id.btnW);
		btnW.setOnClickListener(this);
		btnW.setTag(ATOZ.W.name());

		Button btnX = (Button) findViewById(R.id.btnX);
		btnX.setOnClickListener(this);
		btnX.setTag(ATOZ.X.name());

		Button btnY = (Button) findViewById(R.id.btnY);
		btnY.setOnClickListener(this);
		btnY.setTag(ATOZ.Y.name());

		Button btnZ = (Button) findViewById(R.id.btnZ);
		btnZ.setOnClickListener(this);
		btnZ.setTag(ATOZ.Z.name());

		// Digit buttons use literal tags, so tapping btn7 sends FILTER "7".
		Button btn0 = (Button) findViewById(R.id.btn0);
		btn0.setOnClickListener(this);
		btn0.setTag("0");

		Button btn1 = (Button) findViewById(R.id.btn1);
		btn1.setOnClickListener(this);
		btn1.setTag("1");

		Button btn2 = (Button) findViewById(R.id.btn2);
		btn2.setOnClickListener(this);
		btn2.setTag("2");

		Button btn3 = (Button) findViewById(R.id.btn3);
		btn3.setOnClickListener(this);
		btn3.setTag("3");

		Button btn4 = (Button) findViewById(R.id.btn4);
		btn4.setOnClickListener(this);
		btn4.setTag("4");

		Button btn5 = (Button) findViewById(R.id.btn5);
		btn5.setOnClickListener(this);
		btn5.setTag("5");

		Button btn6 = (Button) findViewById(R.id.btn6);
		btn6.setOnClickListener(this);
		btn6.setTag("6");

		Button btn7 = (Button) findViewById(R.id.btn7);
		btn7.setOnClickListener(this);
		btn7.setTag("7");

		Button btn8 = (Button) findViewById(R.id.btn8);
		btn8.setOnClickListener(this);
		btn8.setTag("8");

		Button btn9 = (Button) findViewById(R.id.btn9);
		btn9.setOnClickListener(this);
		btn9.setTag("9");

		RelativeLayout rlAtoZSelecterBackground = (RelativeLayout) findViewById(R.id.rlAtoZSelecterBackground);

		// addBigAdd creates the interstitial and only then attaches its listener, so the ad can
		// show itself once loaded.
		addBigAdd();
		addSmallBottomAdd(rlAtoZSelecterBackground);

	}

	/**
	 * Loads a full-screen ad; setListenerToAd is called after the field is assigned because it
	 * dereferences interstitial.
	 */
	void addBigAdd() {

		// Create the interstitial.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		interstitial.loadAd(adRequest);

		// Set the adListener.
		setListenerToAd();

	}

	/**
	 * Banner is full width, wrap height, bottom-aligned and centred in the given RelativeLayout;
	 * adView holds the most recent banner.
	 */
	void addSmallBottomAdd(RelativeLayout rlAtoZSelecterBackground)

	{

		// Create an ad.
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

		// Create an ad request.
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		adView.loadAd(adRequestBuilder.build());
		RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		adView.setVisibility(View.VISIBLE);
		rlAtoZSelecterBackground.addView(adView, adParams);
	}

	/**
	 * Builds the same bottom-aligned banner as addSmallBottomAdd with a different unit ID, and
	 * overwrites adView.
	 */
	void addSmallTopAdd(RelativeLayout rlAtoZSelecterBackground)

	{

		// Create an ad.
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("YOUR_TOP_BANNER_AD_UNIT_ID");

		// Create an ad request.

		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		adView.loadAd(adRequestBuilder.build());
		RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		adView.setVisibility(View.VISIBLE);
		rlAtoZSelecterBackground.addView(adView, adParams);
	}

	void setListenerToAd() {
		// The ad is shown the moment it finishes loading, so it appears over this screen without
		// any user action; closing it does nothing further.
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				interstitial.show();
			}

			@Override
			public void onAdClosed() {

			}

		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back shows the interstitial when one exists and still falls through to super, so the
		// activity is left as usual.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (interstitial != null) {
				interstitial.show();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View view) {
		// All buttons wired in onCreate carry String tags, so this cast holds for them; a view
		// with no tag would pass null as FILTER.
		String character = (String) view.getTag();
		Intent searchMedicineActivityIntent = new Intent(getApplicationContext(), SearchMedicineActivity.class);
		searchMedicineActivityIntent.putExtra("FILTER", character);
		// SEARCH_CRITERIA carries the name of the MYENUM.SEARCHCRITERIA.ATOZ constant.
		searchMedicineActivityIntent.putExtra("SEARCH_CRITERIA",MYENUM.SEARCHCRITERIA.ATOZ.name());
		// CLEAR_TOP reuses a SearchMedicineActivity already in the task and closes the activities
		// above it, and finish removes this selector from the back stack.
		searchMedicineActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(searchMedicineActivityIntent);
		finish();
	}

}
