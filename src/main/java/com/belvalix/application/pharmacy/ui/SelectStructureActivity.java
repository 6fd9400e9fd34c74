/*
 * Lets the user choose one of four ways to structure the pharmacy being edited, then opens the
 * screen that continues with that choice. onCreate registers this activity as the click listener
 * on four buttons and gives the rack button an icon built by btnAddByRack. onClick matches the
 * view id and writes the structure name, the PHARMACYBY value and a new Racks collection onto the
 * shared editable pharmacy returned by Pharmacies. It then starts the next activity and, in three
 * of the four branches, records the flow in NavigationFlowManager.
 */
package com.belvalix.application.pharmacy.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.belvalix.app.getmed.R;
import com.belvalix.app.getmed.SearchCompanyActivity;
import com.belvalix.app.getmed.common.enums.NAVIGATIONFLOWTYPE;
import com.belvalix.app.getmed.common.enums.PHARMACYBY;
import com.belvalix.application.common.NavigationFlowManager;
import com.belvalix.application.pharmacy.businessentity.Pharmacies;
import com.belvalix.application.pharmacy.businessentity.Rack;
import com.belvalix.application.pharmacy.businessentity.Racks;

public class SelectStructureActivity extends Activity implements
		View.OnClickListener {
	String pharmacyName;
	String StructureName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain all four button ids looked up below; findViewById returns null
		// for a missing id, and the next setOnClickListener call would then throw.
		setContentView(R.layout.pharmacy_select_structure_screen);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		Button addByCompany = (Button) findViewById(R.id.btnAddByCompany);
		addByCompany.setOnClickListener(this);
		addByCompany.setTag(addByCompany.getText().toString());

		Button addByGrid = (Button) findViewById(R.id.btnAddByGrid);
		addByGrid.setOnClickListener(this);
		addByGrid.setTag(addByGrid.getText().toString());

		Button addByOrder = (Button) findViewById(R.id.btnAddByOrder);
		addByOrder.setOnClickListener(this);
		addByOrder.setTag(addByOrder.getText().toString());

		Button addByRack = (Button) findViewById(R.id.btnAddByRack);
		addByRack.setOnClickListener(this);
		addByRack.setTag(addByRack.getText().toString());

		// setCompoundDrawablesWithIntrinsicBounds sets the drawable's bounds to its intrinsic
		// width and height, so the icon appears at full size to the left of the label.
		addByRack.setCompoundDrawablesWithIntrinsicBounds(btnAddByRack(), null,
				null, null);

	}

	/**
	 * Each button has its own if block keyed on view id; because the ids differ, at most one block
	 * runs per click, and a null view runs none.
	 */
	@Override
	public void onClick(View v) {

		if (v != null && v.getId() == R.id.btnAddByRack) {
			Pharmacies.getEditablePharmacy().setStructureName(
					PHARMACYBY.RACK.name());
			Pharmacies.getEditablePharmacy().setPharmacyBy(PHARMACYBY.RACK);

			// The rack layout starts with one rack labelled "RACK 1"; no setId call is made, so
			// its map key is whatever id the Rack constructor gives it.
			Racks racks = new Racks();
			Rack rack = new Rack("RACK 1");
			racks.put(rack.getId(), rack);

			Pharmacies.getEditablePharmacy().setNewStructures(racks);
			Intent searchMedicineActivityIntent = new Intent(
					getApplicationContext(), ViewRackListActivity.class);
			// The STRUCTURE extra carries the enum constant's name: "RACK" here and "GRID" in the
			// grid branch, and both branches start the same ViewRackListActivity.
			searchMedicineActivityIntent.putExtra("STRUCTURE",
					PHARMACYBY.RACK.name());
			startActivity(searchMedicineActivityIntent);
			// startActivity returns before the new activity is created, so setting the flow type
			// after it still happens on the UI thread before ViewRackListActivity's onCreate runs.
			NavigationFlowManager
					.setNavigationflowtype(NAVIGATIONFLOWTYPE.CREATE_PHARMACY_BY_RACK);

		}

		if (v != null && v.getId() == R.id.btnAddByCompany) {

			Pharmacies.getEditablePharmacy().setStructureName(
					PHARMACYBY.COMPANY.name());
			Pharmacies.getEditablePharmacy().setPharmacyBy(
					PHARMACYBY.COMPANY);
			// The company choice stores an empty Racks collection and starts SearchCompanyActivity
			// without a STRUCTURE extra.
			Racks racks = new Racks();

			Pharmacies.getEditablePharmacy().setNewStructures(racks);
			Intent searchCompanyActivityIntent = new Intent(
					getApplicationContext(), SearchCompanyActivity.class);
			startActivity(searchCompanyActivityIntent);
			NavigationFlowManager
					.setNavigationflowtype(NAVIGATIONFLOWTYPE.CREATE_PHARMACY_BYCOMPANY);
		}

		if (v != null && v.getId() == R.id.btnAddByGrid) {

			// The grid branch sets the structure name, the pharmacyBy value and an empty Racks
			// collection. The navigation flow type keeps whatever an earlier choice left in it.
			Pharmacies.getEditablePharmacy().setStructureName(
					PHARMACYBY.GRID.name());
			Pharmacies.getEditablePharmacy().setPharmacyBy(PHARMACYBY.GRID);
			Pharmacies.getEditablePharmacy().setNewStructures(new Racks());
			Intent searchMedicineActivityIntent = new Intent(
					getApplicationContext(), ViewRackListActivity.class);
			searchMedicineActivityIntent.putExtra("STRUCTURE",
					PHARMACYBY.GRID.name());
			startActivity(searchMedicineActivityIntent);
		}

		if (v != null && v.getId() == R.id.btnAddByOrder) {

			// The order choice uses the ATOZ constant as its structure name and builds 36 racks,
			// one per letter and digit, each keyed by the id set just before its put.
			Pharmacies.getEditablePharmacy().setStructureName(
					PHARMACYBY.ATOZ.name());
			Pharmacies.getEditablePharmacy().setPharmacyBy(PHARMACYBY.ATOZ);
			Racks racks = new Racks();

			// Ids follow label order: A gets 1 and Z gets 26, the digits 1 to 9 get 27 to 35, and
			// "0" comes last at 36, so sorting by id places the letters first and zero after nine.
			Rack rackA = new Rack("A");
			rackA.setId(1);
			racks.put(rackA.getId(), rackA);

			Rack rackB = new Rack("B");
			rackB.setId(2);
			racks.put(rackB.getId(), rackB);

			Rack rackC = new Rack("C");
			rackC.setId(3);
			racks.put(rackC.getId(), rackC);

			Rack rackD = new Rack("D");
			rackD.setId(4);
			racks.put(rackD.getId(), rackD);

			Rack rackE = new Rack("E");
			rackE.setId(5);
			racks.put(rackE.getId(), rackE);

			Rack rackF = new Rack("F");
			rackF.setId(6);
			racks.put(rackF.getId(), rackF);

			Rack rackG = new Rack("G");
			rackG.setId(7);
			racks.put(rackG.getId(), rackG);

			Rack rackH = new Rack("H");
			rackH.setId(8);
			racks.put(rackH.getId(), rackH);

			Rack rackI = new Rack("I");
			rackI.setId(9);
			racks.put(rackI.getId(), rackI);

			Rack rackJ = new Rack("J");
			rackJ.setId(10);
			racks.put(rackJ.getId(), rackJ);

			Rack rackK = new Rack("K");
			rackK.setId(11);
			racks.put(rackK.getId(), rackK);

			Rack rackL = new Rack("L");
			rackL.setId(12);
			racks.put(rackL.getId(), rackL);

			Rack rackM = new Rack("M");
			rackM.setId(13);
			racks.put(rackM.getId(), rackM);

			Rack rackN = new Rack("N");
			rackN.setId(14);
			racks.put(rackN.getId(), rackN);

			Rack rackO = new Rack("O");
			rackO.setId(15);
			racks.put(rackO.getId(), rackO);

			Rack rackP = new Rack("P");
			rackP.setId(16);
			racks.put(rackP.getId(), rackP);

			Rack rackQ = new Rack("Q");
			rackQ.setId(17);
			racks.put(rackQ.getId(), rackQ);

			Rack rackR = new Rack("R");
			rackR.setId(18);
			racks.put(rackR.getId(), rackR);

			Rack rackS = new Rack("S");
			rackS.setId(19);
			racks.put(rackS.getId(), rackS);

			Rack rackT = new Rack("T");
			rackT.setId(20);
			racks.put(rackT.getId(), rackT);

			Rack rackU = new Rack("U");
			rackU.setId(21);
			racks.put(rackU.getId(), rackU);

			Rack rackV = new Rack("V");
			rackV.setId(22);
			racks.put(rackV.getId(), rackV);

			Rack rackW = new Rack("W");
			rackW.setId(23);
			racks.put(rackW.getId(), rackW);

			Rack rackX = new Rack("X");
			rackX.setId(24);
			racks.put(rackX.getId(), rackX);

			Rack rackY = new Rack("Y");
			rackY.setId(25);
			racks.put(rackY.getId(), rackY);

			Rack rackZ = new Rack("Z");
			rackZ.setId(26);
			racks.put(rackZ.getId(), rackZ);

			Rack rack1 = new Rack("1");
			rack1.setId(27);
			racks.put(rack1.getId(), rack1);

			Rack rack2 = new Rack("2");
			rack2.setId(28);
			racks.put(rack2.getId(), rack2);

			Rack rack3 = new Rack("3");
			rack3.setId(29);
			racks.put(rack3.getId(), rack3);

			Rack rack4 = new Rack("4");
			rack4.setId(30);
			racks.put(rack4.getId(), rack4);

			Rack rack5 = new Rack("5");
			rack5.setId(31);
			racks.put(rack5.getId(), rack5);

			Rack rack6 = new Rack("6");
			rack6.setId(32);
			racks.put(rack6.getId(), rack6);

			Rack rack7 = new Rack("7");
			rack7.setId(33);
			racks.put(rack7.getId(), rack7);

			Rack rack8 = new Rack("8");
			rack8.setId(34);
			racks.put(rack8.getId(), rack8);

			Rack rack9 = new Rack("9");
			rack9.setId(35);
			racks.put(rack9.getId(), rack9);

			Rack rack0 = new Rack("0");
			rack0.setId(36);
			racks.put(rack0.getId(), rack0);

			// The full 36-entry collection is stored before PharmacyByOrderActivity starts; as in
			// the rack and company branches, the flow type is set after startActivity.
			Pharmacies.getEditablePharmacy().setNewStructures(racks);
			Intent pharmacyByOrderActivityIntent = new Intent(
					getApplicationContext(), PharmacyByOrderActivity.class);
			startActivity(pharmacyByOrderActivityIntent);
			NavigationFlowManager
					.setNavigationflowtype(NAVIGATIONFLOWTYPE.CREATE_PHARMACY_BY_ORDER);
		}
	}

	// Get image
	public Drawable btnAddByRack() {
		Drawable img = getResources().getDrawable(R.drawable.gallery_icon);
		img.setBounds(10, 10, 10, 10);
		return img;
	}

	/**
	 * Returns the same gallery icon scaled to 50 by 50 pixels through resize.
	 */
	public Drawable btnAddByOrder() {
		Drawable img = getResources().getDrawable(R.drawable.gallery_icon);

		img = resize(img);
		return img;
	}

	/**
	 * Precondition: the drawable must be a BitmapDrawable, or the cast throws ClassCastException.
	 * createScaledBitmap with filter false uses nearest-neighbour sampling, so a source of any
	 * size, such as 128 by 128, becomes exactly 50 by 50 pixels.
	 */
	private Drawable resize(Drawable image) {
		Bitmap b = ((BitmapDrawable) image).getBitmap();
		Bitmap bitmapResized = Bitmap.createScaledBitmap(b, 50, 50, false);
		return new BitmapDrawable(bitmapResized);

	}

}
