/*
 * Lets the user type several medicine names into a growing list of input boxes and opens
 * SearchMedicineActivity with them joined by commas. onCreate adds five boxes through editView,
 * which records each box in allEds and numbers its id from counter; the Add button appends one
 * more box. On submit, isValidText rejects the input if any box holds a single character.
 * Otherwise the non-empty entries are joined into Multisearchable and sent as the FILTER extra
 * with the MULTISEARCH criterion, and then this activity finishes. A banner ad is pinned to the
 * bottom of the root layout.
 */
package com.belvalix.app.getmed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.belvalix.app.getmed.common.enums.MYENUM;

import java.util.ArrayList;

public class MedicineMultiSearchActivity extends Activity implements View.OnClickListener {

	EditText edtText;
	LinearLayout llEditBox;
	/**
	 * Entries are appended on each submit and are never cleared.
	 */
	ArrayList<String> multisearch = new ArrayList<String>();
	ArrayList<EditText> allEds = new ArrayList<EditText>();
	/**
	 * Next id that editView gives a box, starting at 0.
	 */
	int counter = 0;

	/**
	 * Comma-joined filter built in onClick; it stays empty if every box is blank.
	 */
	String Multisearchable = "";
	AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medicine_multi_search);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		Button btnMultiSearchSubmit = (Button) findViewById(R.id.btnMultiSearch);
		btnMultiSearchSubmit.setOnClickListener(this);

		Button btnAdd = (Button) findViewById(R.id.btnAdd);
		btnAdd.setOnClickListener(this);

		llEditBox = (LinearLayout) findViewById(R.id.llEditBox);

		// The screen starts with five boxes; btnAdd adds more one at a time.
		for (int i = 0; i < 5; i++) {
			llEditBox.addView(editView());
		}

		RelativeLayout linearLayout = (RelativeLayout) findViewById(R.id.linearLayout);
		addSmallBottomAdd(linearLayout);
	}

	void addSmallBottomAdd(RelativeLayout rlAtoZSelecterBackground) {
		// Create the adView
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		// Initiate a generic request to load it with an ad
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
	
		adView.loadAd(adRequestBuilder.build());

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The banner spans the width of the layout and is aligned to its bottom.
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		adView.setVisibility(View.VISIBLE);
		rlAtoZSelecterBackground.addView(adView, params);
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	public void onClick(View view) {
		// Two separate checks rather than else-if; because the ids differ, at most one of them
		// matches.
		if (view != null && view.getId() == R.id.btnAdd) {
			llEditBox.addView(editView());
		}

		if (view != null && view.getId() == R.id.btnMultiSearch) {

			// Validation runs first, so single-character input shows the popup and builds no
			// filter.
			if (isValidText(allEds)) {
				for (int index = 0; index < allEds.size(); index++) {
					EditText editTextDynamic = allEds.get(index);
					String multiBoxtext = editTextDynamic.getText().toString();

					// A box whose text equals its hint literally is skipped like an empty one.
					if (multiBoxtext.equals(null) || multiBoxtext.equals("") || multiBoxtext.equals("Enter Medicine")) {
						// do nothing
					} else {
						multisearch.add(multiBoxtext);
						Multisearchable = Multisearchable + multiBoxtext;
						// A comma follows any entry that is not in the last box, so boxes "ab",
						// "cd" and an empty third produce "ab,cd,".
						if (index < allEds.size() - 1) {
							Multisearchable = Multisearchable + ",";
						}
					}
				}

				// When every box was blank, the filter is empty and only a toast appears.
				if (!Multisearchable.equalsIgnoreCase("") && Multisearchable != null) {
					// Redirecting to Search Activity
					Intent searchMedicineActivityIntent = new Intent(getApplicationContext(), SearchMedicineActivity.class);
					searchMedicineActivityIntent.putExtra("SEARCH_CRITERIA", MYENUM.SEARCHCRITERIA.MULTISEARCH.name());
					searchMedicineActivityIntent.putExtra("FILTER", Multisearchable);
					// CLEAR_TOP together with finish() leaves the search screen in place of this
					// one.
					searchMedicineActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(searchMedicineActivityIntent);
					finish();
				} else {
					Toast.makeText(this, "Enter medicine to search", Toast.LENGTH_SHORT).show();
				}
			} else {
				showPopup();
			}
		}
	}

	/**
	 * Returns true when every box is empty or has at least two characters, and stops at the first
	 * one-character box; for example "", "ab", "c" gives false at the third. An empty list returns
	 * false.
	 */
	public boolean isValidText(ArrayList<EditText> allEds) {
		boolean isTextValid = false;
		for (int index = 0; index < allEds.size(); index++) {
			EditText editTextDynamic = allEds.get(index);
			String multiBoxtext = editTextDynamic.getText().toString();
			// Empty boxes count as valid here; all-blank input is caught later by the toast in
			// onClick.
			if (multiBoxtext.equalsIgnoreCase("")) {
				isTextValid = true;
				continue;
			} else {
				if (multiBoxtext.length() > 1) {
					isTextValid = true;
					continue;
				} else {
					isTextValid = false;
					break;
				}
			}
		}
		return isTextValid;
	}

	public void showPopup() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Alert !");
		builder.setMessage("Enter atleast two characters to search a medicine");
		builder.setIcon(android.R.drawable.ic_dialog_alert);

		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		builder.show();
	}

	/**
	 * Each new box is recorded in allEds, which onClick and isValidText read, and is given the
	 * next id from counter.
	 */
	public View editView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,
				1.0f);
		edtText = new EditText(this);
		edtText.setLayoutParams(params);
		edtText.setTextColor(Color.BLACK);
		allEds.add(edtText);
		edtText.setBackgroundResource(R.drawable.edittext_box_rounded_corner);

		edtText.setId(counter);
		edtText.setHint("Enter Medicine");
		edtText.setTextColor(Color.BLACK);
		edtText.setSingleLine(true);
		// The box stores itself as its own tag.
		edtText.setTag(edtText);

		counter++;
		return edtText;
	}

}
