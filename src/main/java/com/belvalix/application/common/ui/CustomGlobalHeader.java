/*
 * Builds a step-progress header that reads the app-wide navigation flow type and the kind of
 * screen hosting it, then decides which header section is visible, which step button looks active
 * and what each step says. All the work happens once, in the constructor, while the view is
 * inflated: the flow type picks a case, and within most cases an instanceof test on the host
 * context picks the screen. Each step is a pair of buttons, an active one and a disabled twin; the
 * current step is marked by showing its active button and removing the twin. Labels come from
 * string resources, two short literals, and the pharmacy and structure names held by
 * Pharmacies.getEditablePharmacy(). The flow type, and for the create-pharmacy screens after the
 * first the editable pharmacy, must therefore be set before the hosting screen inflates this
 * header.
 */
package com.belvalix.application.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.belvalix.app.getmed.R;
import com.belvalix.app.getmed.SearchMedicineActivity;
import com.belvalix.app.getmed.common.enums.NAVIGATIONFLOWTYPE;
import com.belvalix.application.common.NavigationFlowManager;
import com.belvalix.application.pharmacy.businessentity.Pharmacies;
import com.belvalix.application.pharmacy.ui.CreateBillActivity;
import com.belvalix.application.pharmacy.ui.EnterQuntityForMedicinesActivity;
import com.belvalix.application.pharmacy.ui.PharmacyByCompanyActivity;
import com.belvalix.application.pharmacy.ui.PharmacyByOrderActivity;
import com.belvalix.application.pharmacy.ui.PlaceAnOrderActivity;
import com.belvalix.application.pharmacy.ui.SelectDistributerActivity;
import com.belvalix.application.pharmacy.ui.SelectStructureActivity;
import com.belvalix.application.pharmacy.ui.ViewRackListActivity;

/**
 * A LinearLayout that fills itself from the custom_global_header layout and keeps references to
 * the step buttons it relabels.
 */
public class CustomGlobalHeader extends LinearLayout implements View.OnClickListener {
	/**
	 * Active-state buttons for the four pharmacy steps; the branch for the current screen makes at
	 * most one of them visible, and the others keep the visibility the layout gives them.
	 */
	Button btn_step1, btn_step2, btn_step3, btn_step4;
	/**
	 * Disabled twins of the step buttons; they carry the labels of the steps that are not current,
	 * such as the chosen pharmacy name once a later screen is reached.
	 */
	Button btn_step1_disable, btn_step2_disable, btn_step3_disable,
			btn_step4_disable;

	/**
	 * Runs the whole configuration at inflation time; the two-argument form is the one the layout
	 * inflater calls when this view appears as an XML tag. Nothing is recomputed afterwards, so
	 * changing the flow type later does not update a header that already exists.
	 */
	public CustomGlobalHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflates with this view as the root and attaches the children, so the returned view is
		// this header and every later findViewById searches only inside it.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.custom_global_header, this);
		btn_step1 = (Button) view.findViewById(R.id.btn_step1);
		btn_step1_disable = (Button) view.findViewById(R.id.btn_step1_disable);
		// Default labels for steps 1 to 3 go on both buttons of each pair, so a step reads the
		// same whether it shows as active or disabled; cases below overwrite them per flow. Step 4
		// gets no default here, so its text stays as the layout sets it until a branch changes it.
		btn_step1.setText(R.string.enterYourDetail);
		btn_step1_disable.setText(R.string.enterYourDetail);
		btn_step2 = (Button) view.findViewById(R.id.btn_step2);
		btn_step2_disable = (Button) view.findViewById(R.id.btn_step2_disable);
		btn_step2.setText(R.string.enterQuantity);
		btn_step2_disable.setText(R.string.enterQuantity);
		btn_step3 = (Button) view.findViewById(R.id.btn_step3);
		btn_step3_disable = (Button) view.findViewById(R.id.btn_step3_disable);
		btn_step3.setText(R.string.selectSupplier);
		btn_step3_disable.setText(R.string.selectSupplier);
		btn_step4 = (Button) view.findViewById(R.id.btn_step4);
		btn_step4_disable = (Button) view.findViewById(R.id.btn_step4_disable);
		// Switching on a null flow type would throw NullPointerException, so the flow must be set
		// before this header is inflated.
		switch (NavigationFlowManager.getNavigationflowtype()) {
		// These ten flows only reveal the medicine header frame; they keep the default step
		// labels, touch no step button visibility and do not look at the host screen.
		case BY_MEDICINE:
			view.findViewById(R.id.frameHeaderMedicine)
					.setVisibility(View.VISIBLE);
			break;
		case PRESCRIPTION_BY_DOCTOR:
			view.findViewById(R.id.frameHeaderMedicine)
					.setVisibility(View.VISIBLE);
			break;
		case SEARCH_IN_PHARMACY:
			view.findViewById(R.id.frameHeaderMedicine)
					.setVisibility(View.VISIBLE);
			break;
		case BY_PATIENT:
			view.findViewById(R.id.frameHeaderMedicine)
					.setVisibility(View.VISIBLE);
			break;
		case SHORTAGE_MEDICINE:
			view.findViewById(R.id.frameHeaderMedicine)
					.setVisibility(View.VISIBLE);
			break;
		case SHOW_PHARMACIES:
			view.findViewById(R.id.frameHeaderMedicine)
					.setVisibility(View.VISIBLE);
			break;
		case UPDATE_PHARMACY:
			view.findViewById(R.id.frameHeaderMedicine)
					.setVisibility(View.VISIBLE);
			break;
		case CREATE_PRESCRIPTION:
			view.findViewById(R.id.frameHeaderMedicine)
					.setVisibility(View.VISIBLE);
			break;
		case VIEW_PHARMACY:
			view.findViewById(R.id.frameHeaderMedicine)
					.setVisibility(View.VISIBLE);
			break;
		case BY_MANAGE_FLOW_SEARCH_IN_PHARMACY:
			view.findViewById(R.id.frameHeaderMedicine)
					.setVisibility(View.VISIBLE);
			break;
		// Order flows hide the pharmacy step row, show the separate order row and mark one order
		// step active by host screen: PlaceAnOrder is step 1, SearchMedicine step 2,
		// EnterQuntityForMedicines step 3 and SelectDistributer step 4. A host matching none of
		// these classes leaves both rows as the layout declares them, and the medicine frame is
		// not touched in any branch.
		case QUICK_ORDER:
			// The instanceof tests check the context passed to the constructor, so they match only
			// when the header is inflated with the activity itself as its context; a wrapping
			// context matches none of the classes and no branch runs.
			if (context instanceof PlaceAnOrderActivity) {
				view.findViewById(R.id.linearLayoutHeaderPharmacy).setVisibility(
						View.GONE);
				view.findViewById(R.id.linearLayoutForOrder).setVisibility(View.VISIBLE);
			    // The active button is shown and its disabled twin set to GONE rather than
			    // INVISIBLE, so the twin takes no space and the active button sits in the step's
			    // slot.
			    view.findViewById(R.id.btn_step1_Order).setVisibility(View.VISIBLE);
			    view.findViewById(R.id.btn_step1_disable_Order).setVisibility(View.GONE);
			} else if (context instanceof SearchMedicineActivity) {
				view.findViewById(R.id.linearLayoutHeaderPharmacy).setVisibility(
						View.GONE);
				view.findViewById(R.id.linearLayoutForOrder).setVisibility(View.VISIBLE);
			    // For example, hosted in SearchMedicineActivity, btn_step2_Order becomes visible
			    // and btn_step2_disable_Order is removed, so the second order step appears active.
			    view.findViewById(R.id.btn_step2_Order).setVisibility(View.VISIBLE);
			    view.findViewById(R.id.btn_step2_disable_Order).setVisibility(View.GONE);
			} else if (context instanceof EnterQuntityForMedicinesActivity) {
				view.findViewById(R.id.linearLayoutHeaderPharmacy).setVisibility(
						View.GONE);
				view.findViewById(R.id.linearLayoutForOrder).setVisibility(View.VISIBLE);
			    view.findViewById(R.id.btn_step3_order).setVisibility(View.VISIBLE);
			    view.findViewById(R.id.btn_step3_disable_Order).setVisibility(View.GONE);
			} else if (context instanceof SelectDistributerActivity) {
				view.findViewById(R.id.linearLayoutHeaderPharmacy).setVisibility(
						View.GONE);
				view.findViewById(R.id.linearLayoutForOrder).setVisibility(View.VISIBLE);
			    view.findViewById(R.id.btn_step4_Order).setVisibility(View.VISIBLE);
			    view.findViewById(R.id.btn_step4_disable_Order).setVisibility(View.GONE);
			}
			break;
			
		// Same as the quick-order case except that a CreateBillActivity host reveals the medicine
		// frame instead of switching rows. CreateBill is tested first, and because the tests are
		// chained with else-if, only the first matching class is applied.
		case QUICK_ORDER_WHEN_NO_PHARMACY:
			if(context instanceof CreateBillActivity){
				
				view.findViewById(R.id.frameHeaderMedicine)
				.setVisibility(View.VISIBLE);
			}
			else if (context instanceof PlaceAnOrderActivity) {
				view.findViewById(R.id.linearLayoutHeaderPharmacy).setVisibility(
						View.GONE);
				view.findViewById(R.id.linearLayoutForOrder).setVisibility(View.VISIBLE);
			    view.findViewById(R.id.btn_step1_Order).setVisibility(View.VISIBLE);
			    view.findViewById(R.id.btn_step1_disable_Order).setVisibility(View.GONE);
			} else if (context instanceof SearchMedicineActivity) {
				view.findViewById(R.id.linearLayoutHeaderPharmacy).setVisibility(
						View.GONE);
				view.findViewById(R.id.linearLayoutForOrder).setVisibility(View.VISIBLE);
			    view.findViewById(R.id.btn_step2_Order).setVisibility(View.VISIBLE);
			    view.findViewById(R.id.btn_step2_disable_Order).setVisibility(View.GONE);
			} else if (context instanceof EnterQuntityForMedicinesActivity) {
				view.findViewById(R.id.linearLayoutHeaderPharmacy).setVisibility(
						View.GONE);
				view.findViewById(R.id.linearLayoutForOrder).setVisibility(View.VISIBLE);
			    view.findViewById(R.id.btn_step3_order).setVisibility(View.VISIBLE);
			    view.findViewById(R.id.btn_step3_disable_Order).setVisibility(View.GONE);
			} else if (context instanceof SelectDistributerActivity) {
				view.findViewById(R.id.linearLayoutHeaderPharmacy).setVisibility(
						View.GONE);
				view.findViewById(R.id.linearLayoutForOrder).setVisibility(View.VISIBLE);
			    view.findViewById(R.id.btn_step4_Order).setVisibility(View.VISIBLE);
			    view.findViewById(R.id.btn_step4_disable_Order).setVisibility(View.GONE);
			}
			break;
			
		// The four create-pharmacy flows run the same statements, so a header change for one
		// create-pharmacy screen has to be repeated in all four cases to keep them alike. Each
		// branch shows the pharmacy row, hides the medicine frame, makes the host screen's step
		// active and fills earlier steps with what has been chosen so far.
		case  CREATE_PHARMACY_BY_ORDER:
			// On the first screen nothing is chosen yet, so step 1 becomes active with the
			// createPharmacy label and steps 2 to 4 get their upcoming names on their disabled
			// buttons.
			if (context instanceof CreateBillActivity) {
				view.findViewById(R.id.linearLayoutHeaderPharmacy).setVisibility(
						View.VISIBLE);
				view.findViewById(R.id.frameHeaderMedicine).setVisibility(
						View.GONE);
				// The active button for step 1 is shown and its twin removed with GONE, so only
				// the active form occupies the step's place.
				view.findViewById(R.id.btn_step1).setVisibility(View.VISIBLE);
				view.findViewById(R.id.btn_step1_disable).setVisibility(
						View.GONE);
				btn_step1.setText(R.string.createPharmacy);
				btn_step2_disable.setText(R.string.selectStructure);
				btn_step3_disable.setText(R.string.addToRack);
				btn_step4_disable.setText(R.string.addMedicine);
			} else if (context instanceof SelectStructureActivity) {
				view.findViewById(R.id.linearLayoutHeaderPharmacy).setVisibility(
						View.VISIBLE);
				String title = Pharmacies.getEditablePharmacy()
						.getPharmacyName();
				btn_step1_disable.setText(title);
				view.findViewById(R.id.frameHeaderMedicine).setVisibility(
						View.GONE);
				view.findViewById(R.id.btn_step2).setVisibility(View.VISIBLE);
				view.findViewById(R.id.btn_step2_disable).setVisibility(
						View.GONE);
				btn_step2.setText(R.string.selectStructure);
				btn_step3_disable.setText(R.string.addToRack);
				btn_step4_disable.setText(R.string.addMedicine);
			} else if (context instanceof ViewRackListActivity) {
				view.findViewById(R.id.linearLayoutHeaderPharmacy).setVisibility(
						View.VISIBLE);
				String title = Pharmacies.getEditablePharmacy()
						.getPharmacyName();
				btn_step1_disable.setText(title);
				// The same title variable is reused for the structure name, so the pharmacy name
				// must already be on step 1 before it is overwritten.
				title = Pharmacies.getEditablePharmacy().getStructureName();
				btn_step2_disable.setText(title);
				btn_step3.setText(R.string.addRack);
				btn_step4_disable.setText(R.string.addMedicine);
				view.findViewById(R.id.frameHeaderMedicine).setVisibility(
						View.GONE);
				view.findViewById(R.id.btn_step3).setVisibility(View.VISIBLE);
				view.findViewById(R.id.btn_step3_disable).setVisibility(
						View.GONE);
			}
			else if (context instanceof PharmacyByCompanyActivity) {
				view.findViewById(R.id.linearLayoutHeaderPharmacy).setVisibility(
						View.VISIBLE);
				String title = Pharmacies.getEditablePharmacy()
						.getPharmacyName();
				btn_step1_disable.setText(title);
				title = Pharmacies.getEditablePharmacy().getStructureName();
				btn_step2_disable.setText(title);
				btn_step3.setText("ADD \n COMPANY");
				btn_step4_disable.setText(R.string.addMedicine);
				view.findViewById(R.id.frameHeaderMedicine).setVisibility(
						View.GONE);
				view.findViewById(R.id.btn_step3).setVisibility(View.VISIBLE);
				view.findViewById(R.id.btn_step3_disable).setVisibility(
						View.GONE);
			}
			else if (context instanceof PharmacyByOrderActivity) {
				view.findViewById(R.id.linearLayoutHeaderPharmacy).setVisibility(
						View.VISIBLE);
				String title = Pharmacies.getEditablePharmacy()
						.getPharmacyName();
				btn_step1_disable.setText(title);
				title = Pharmacies.getEditablePharmacy().getStructureName();
				btn_step2_disable.setText(title);
				btn_step3.setText("ORDER");
				btn_step4_disable.setText(R.string.addMedicine);
				view.findViewById(R.id.frameHeaderMedicine).setVisibility(
						View.GONE);
				view.findViewById(R.id.btn_step3).setVisibility(View.VISIBLE);
				view.findViewById(R.id.btn_step3_disable).setVisibility(
						View.GONE);
			}

			else if (context instanceof SearchMedicineActivity) {
				view.findViewById(R.id.linearLayoutHeaderPharmacy).setVisibility(
						View.VISIBLE);
				view.findViewById(R.id.frameHeaderMedicine).setVisibility(
						View.GONE);
				String title = Pharmacies.getEditablePharmacy()
						.getPharmacyName();
				btn_step1_disable.setText(title);
				title = Pharmacies.getEditablePharmacy().getStructureName();
				btn_step2_disable.setText(title);
				view.findViewById(R.id.btn_step4).setVisibility(View.VISIBLE);
				view.findViewById(R.id.btn_step4_disable).setVisibility(
						View.GONE);
				btn_step3_disable.setText(R.string.addToRack);
				// In the create-pharmacy flows only this host gives the active step 4 button a
				// label, since no other branch makes it visible.
				btn_step4.setText(R.string.addMedicine);
			}
			
			break;

		// Runs the same per-screen statements as the CREATE_PHARMACY_BY_ORDER case, with identical
		// labels and visibility.
		case CREATE_PHARMACY_BY_RACK:
			if (context instanceof CreateBillActivity) {
				view.findViewById(R.id.linearLayoutHeaderPharmacy).setVisibility(
						View.VISIBLE);
				view.findViewById(R.id.frameHeaderMedicine).setVisibility(
						View.GONE);
				view.findViewById(R.id.btn_step1).setVisibility(View.VISIBLE);
				view.findViewById(R.id.btn_step1_disable).setVisibility(
						View.GONE);
				btn_step1.setText(R.string.createPharmacy);
				btn_step2_disable.setText(R.string.selectStructure);
				btn_step3_disable.setText(R.string.addToRack);
				btn_step4_disable.setText(R.string.addMedicine);
			} else if (context instanceof SelectStructureActivity) {
				view.findViewById(R.id.linearLayoutHeaderPharmacy).setVisibility(
						View.VISIBLE);
				String title = Pharmacies.getEditablePharmacy()
						.getPharmacyName();
				btn_step1_disable.setText(title);
				view.findViewById(R.id.frameHeaderMedicine).setVisibility(
						View.GONE);
				view.findViewById(R.id.btn_step2).setVisibility(View.VISIBLE);
				view.findViewById(R.id.btn_step2_disable).setVisibility(
						View.GONE);
				btn_step2.setText(R.string.selectStructure);
				btn_step3_disable.setText(R.string.addToRack);
				btn_step4_disable.setText(R.string.addMedicine);
			} else if (context instanceof ViewRackListActivity) {
				view.findViewById(R.id.linearLayoutHeaderPharmacy).setVisibility(
						View.VISIBLE);
				String title = Pharmacies.getEditablePharmacy()
						.getPharmacyName();
				btn_step1_disable.setText(title);
				title = Pharmacies.getEditablePharmacy().getStructureName();
				btn_step2_disable.setText(title);
				btn_step3.setText(R.string.addRack);
				btn_step4_disable.setText(R.string.addMedicine);
				view.findViewById(R.id.frameHeaderMedicine).setVisibility(
						View.GONE);
				view.findViewById(R.id.btn_step3).setVisibility(View.VISIBLE);
				view.findViewById(R.id.btn_step3_disable).setVisibility(
						View.GONE);
			}
			else if (context instanceof PharmacyByCompanyActivity) {
				view.findViewById(R.id.linearLayoutHeaderPharmacy).setVisibility(
						View.VISIBLE);
				String title = Pharmacies.getEditablePharmacy()
						.getPharmacyName();
				btn_step1_disable.setText(title);
				title = Pharmacies.getEditablePharmacy().getStructureName();
				btn_step2_disable.setText(title);
				btn_step3.setText("ADD \n COMPANY");
				btn_step4_disable.setText(R.string.addMedicine);
				view.findViewById(R.id.frameHeaderMedicine).setVisibility(
						View.GONE);
				view.findViewById(R.id.btn_step3).setVisibility(View.VISIBLE);
				view.findViewById(R.id.btn_step3_disable).setVisibility(
						View.GONE);
			}
			else if (context instanceof PharmacyByOrderActivity) {
				view.findViewById(R.id.linearLayoutHeaderPharmacy).setVisibility(
						View.VISIBLE);
				String title = Pharmacies.getEditablePharmacy()
						.getPharmacyName();
				btn_step1_disable.setText(title);
				title = Pharmacies.getEditablePharmacy().getStructureName();
				btn_step2_disable.setText(title);
				btn_step3.setText("ORDER");
				btn_step4_disable.setText(R.string.addMedicine);
				view.findViewById(R.id.frameHeaderMedicine).setVisibility(
						View.GONE);
				view.findViewById(R.id.btn_step3).setVisibility(View.VISIBLE);
				view.findViewById(R.id.btn_step3_disable).setVisibility(
						View.GONE);
			}

			else if (context instanceof SearchMedicineActivity) {
				view.findViewById(R.id.linearLayoutHeaderPharmacy).setVisibility(
						View.VISIBLE);
				view.findViewById(R.id.frameHeaderMedicine).setVisibility(
						View.GONE);
				String title = Pharmacies.getEditablePharmacy()
						.getPharmacyName();
				btn_step1_disable.setText(title);
				title = Pharmacies.getEditablePharmacy().getStructureName();
				btn_step2_disable.setText(title);
				view.findViewById(R.id.btn_step4).setVisibility(View.VISIBLE);
				view.findViewById(R.id.btn_step4_disable).setVisibility(
						View.GONE);
				btn_step3_disable.setText(R.string.addToRack);
				btn_step4.setText(R.string.addMedicine);
			}
			
			break;

		// Runs the same per-screen statements as the CREATE_PHARMACY_BY_ORDER case; the same
		// precondition on the editable pharmacy applies from the structure screen on.
		case CREATE_PHARMACY:

			if (context instanceof CreateBillActivity) {
				view.findViewById(R.id.linearLayoutHeaderPharmacy).setVisibility(
						View.VISIBLE);
				view.findViewById(R.id.frameHeaderMedicine).setVisibility(
						View.GONE);
				view.findViewById(R.id.btn_step1).setVisibility(View.VISIBLE);
				view.findViewById(R.id.btn_step1_disable).setVisibility(
						View.GONE);
				btn_step1.setText(R.string.createPharmacy);
				btn_step2_disable.setText(R.string.selectStructure);
				btn_step3_disable.setText(R.string.addToRack);
				btn_step4_disable.setText(R.string.addMedicine);
			} else if (context instanceof SelectStructureActivity) {
				view.findViewById(R.id.linearLayoutHeaderPharmacy).setVisibility(
						View.VISIBLE);
				String title = Pharmacies.getEditablePharmacy()
						.getPharmacyName();
				btn_step1_disable.setText(title);
				view.findViewById(R.id.frameHeaderMedicine).setVisibility(
						View.GONE);
				view.findViewById(R.id.btn_step2).setVisibility(View.VISIBLE);
				view.findViewById(R.id.btn_step2_disable).setVisibility(
						View.GONE);
				btn_step2.setText(R.string.selectStructure);
				btn_step3_disable.setText(R.string.addToRack);
				btn_step4_disable.setText(R.string.addMedicine);
			} else if (context instanceof ViewRackListActivity) {
				view.findViewById(R.id.linearLayoutHeaderPharmacy).setVisibility(
						View.VISIBLE);
				String title = Pharmacies.getEditablePharmacy()
						.getPharmacyName();
				btn_step1_disable.setText(title);
				title = Pharmacies.getEditablePharmacy().getStructureName();
				btn_step2_disable.setText(title);
				btn_step3.setText(R.string.addRack);
				btn_step4_disable.setText(R.string.addMedicine);
				view.findViewById(R.id.frameHeaderMedicine).setVisibility(
						View.GONE);
				view.findViewById(R.id.btn_step3).setVisibility(View.VISIBLE);
				view.findViewById(R.id.btn_step3_disable).setVisibility(
						View.GONE);
			}
			else if (context instanceof PharmacyByCompanyActivity) {
				view.findViewById(R.id.linearLayoutHeaderPharmacy).setVisibility(
						View.VISIBLE);
				String title = Pharmacies.getEditablePharmacy()
						.getPharmacyName();
				btn_step1_disable.setText(title);
				title = Pharmacies.getEditablePharmacy().getStructureName();
				btn_step2_disable.setText(title);
				btn_step3.setText("ADD \n COMPANY");
				btn_step4_disable.setText(R.string.addMedicine);
				view.findViewById(R.id.frameHeaderMedicine).setVisibility(
						View.GONE);
				view.findViewById(R.id.btn_step3).setVisibility(View.VISIBLE);
				view.findViewById(R.id.btn_step3_disable).setVisibility(
						View.GONE);
			}
			else if (context instanceof PharmacyByOrderActivity) {
				view.findViewById(R.id.linearLayoutHeaderPharmacy).setVisibility(
						View.VISIBLE);
				String title = Pharmacies.getEditablePharmacy()
						.getPharmacyName();
				btn_step1_disable.setText(title);
				title = Pharmacies.getEditablePharmacy().getStructureName();
				btn_step2_disable.setText(title);
				btn_step3.setText("ORDER");
				btn_step4_disable.setText(R.string.addMedicine);
				view.findViewById(R.id.frameHeaderMedicine).setVisibility(
						View.GONE);
				view.findViewById(R.id.btn_step3).setVisibility(View.VISIBLE);
				view.findViewById(R.id.btn_step3_disable).setVisibility(
						View.GONE);
			}

			else if (context instanceof SearchMedicineActivity) {
				view.findViewById(R.id.linearLayoutHeaderPharmacy).setVisibility(
						View.VISIBLE);
				view.findViewById(R.id.frameHeaderMedicine).setVisibility(
						View.GONE);
				String title = Pharmacies.getEditablePharmacy()
						.getPharmacyName();
				btn_step1_disable.setText(title);
				title = Pharmacies.getEditablePharmacy().getStructureName();
				btn_step2_disable.setText(title);
				view.findViewById(R.id.btn_step4).setVisibility(View.VISIBLE);
				view.findViewById(R.id.btn_step4_disable).setVisibility(
						View.GONE);
				btn_step3_disable.setText(R.string.addToRack);
				btn_step4.setText(R.string.addMedicine);
			}

			break;
		// Runs the same per-screen statements as the CREATE_PHARMACY_BY_ORDER case, so these
		// screens look the same whichever create-pharmacy flow reached them.
		case  CREATE_PHARMACY_BYCOMPANY:
			if (context instanceof CreateBillActivity) {
				view.findViewById(R.id.linearLayoutHeaderPharmacy).setVisibility(
						View.VISIBLE);
				view.findViewById(R.id.frameHeaderMedicine).setVisibility(
						View.GONE);
				view.findViewById(R.id.btn_step1).setVisibility(View.VISIBLE);
				view.findViewById(R.id.btn_step1_disable).setVisibility(
						View.GONE);
				btn_step1.setText(R.string.createPharmacy);
				btn_step2_disable.setText(R.string.selectStructure);
				btn_step3_disable.setText(R.string.addToRack);
				btn_step4_disable.setText(R.string.addMedicine);
			} else if (context instanceof SelectStructureActivity) {
				view.findViewById(R.id.linearLayoutHeaderPharmacy).setVisibility(
						View.VISIBLE);
				String title = Pharmacies.getEditablePharmacy()
						.getPharmacyName();
				btn_step1_disable.setText(title);
				view.findViewById(R.id.frameHeaderMedicine).setVisibility(
						View.GONE);
				view.findViewById(R.id.btn_step2).setVisibility(View.VISIBLE);
				view.findViewById(R.id.btn_step2_disable).setVisibility(
						View.GONE);
				btn_step2.setText(R.string.selectStructure);
				btn_step3_disable.setText(R.string.addToRack);
				btn_step4_disable.setText(R.string.addMedicine);
			} else if (context instanceof ViewRackListActivity) {
				view.findViewById(R.id.linearLayoutHeaderPharmacy).setVisibility(
						View.VISIBLE);
				String title = Pharmacies.getEditablePharmacy()
						.getPharmacyName();
				btn_step1_disable.setText(title);
				title = Pharmacies.getEditablePharmacy().getStructureName();
				btn_step2_disable.setText(title);
				btn_step3.setText(R.string.addRack);
				btn_step4_disable.setText(R.string.addMedicine);
				view.findViewById(R.id.frameHeaderMedicine).setVisibility(
						View.GONE);
				view.findViewById(R.id.btn_step3).setVisibility(View.VISIBLE);
				view.findViewById(R.id.btn_step3_disable).setVisibility(
						View.GONE);
			}
			else if (context instanceof PharmacyByCompanyActivity) {
				view.findViewById(R.id.linearLayoutHeaderPharmacy).setVisibility(
						View.VISIBLE);
				String title = Pharmacies.getEditablePharmacy()
						.getPharmacyName();
				btn_step1_disable.setText(title);
				title = Pharmacies.getEditablePharmacy().getStructureName();
				btn_step2_disable.setText(title);
				btn_step3.setText("ADD \n COMPANY");
				btn_step4_disable.setText(R.string.addMedicine);
				view.findViewById(R.id.frameHeaderMedicine).setVisibility(
						View.GONE);
				view.findViewById(R.id.btn_step3).setVisibility(View.VISIBLE);
				view.findViewById(R.id.btn_step3_disable).setVisibility(
						View.GONE);
			}
			else if (context instanceof PharmacyByOrderActivity) {
				view.findViewById(R.id.linearLayoutHeaderPharmacy).setVisibility(
						View.VISIBLE);
				String title = Pharmacies.getEditablePharmacy()
						.getPharmacyName();
				btn_step1_disable.setText(title);
				title = Pharmacies.getEditablePharmacy().getStructureName();
				btn_step2_disable.setText(title);
				btn_step3.setText("ORDER");
				btn_step4_disable.setText(R.string.addMedicine);
				view.findViewById(R.id.frameHeaderMedicine).setVisibility(
						View.GONE);
				view.findViewById(R.id.btn_step3).setVisibility(View.VISIBLE);
				view.findViewById(R.id.btn_step3_disable).setVisibility(
						View.GONE);
			}

			else if (context instanceof SearchMedicineActivity) {
				view.findViewById(R.id.linearLayoutHeaderPharmacy).setVisibility(
						View.VISIBLE);
				view.findViewById(R.id.frameHeaderMedicine).setVisibility(
						View.GONE);
				String title = Pharmacies.getEditablePharmacy()
						.getPharmacyName();
				btn_step1_disable.setText(title);
				title = Pharmacies.getEditablePharmacy().getStructureName();
				btn_step2_disable.setText(title);
				view.findViewById(R.id.btn_step4).setVisibility(View.VISIBLE);
				view.findViewById(R.id.btn_step4_disable).setVisibility(
						View.GONE);
				btn_step3_disable.setText(R.string.addToRack);
				btn_step4.setText(R.string.addMedicine);
			}

			break;
		// Same per-screen order-row handling as QUICK_ORDER; the braces only give the case body
		// its own scope.
		case PLACE_AN_ORDER: {
			if (context instanceof PlaceAnOrderActivity) {
				view.findViewById(R.id.linearLayoutHeaderPharmacy).setVisibility(
						View.GONE);
				view.findViewById(R.id.linearLayoutForOrder).setVisibility(View.VISIBLE);
			    view.findViewById(R.id.btn_step1_Order).setVisibility(View.VISIBLE);
			    view.findViewById(R.id.btn_step1_disable_Order).setVisibility(View.GONE);
			} else if (context instanceof SearchMedicineActivity) {
				view.findViewById(R.id.linearLayoutHeaderPharmacy).setVisibility(
						View.GONE);
				view.findViewById(R.id.linearLayoutForOrder).setVisibility(View.VISIBLE);
			    view.findViewById(R.id.btn_step2_Order).setVisibility(View.VISIBLE);
			    view.findViewById(R.id.btn_step2_disable_Order).setVisibility(View.GONE);
			} else if (context instanceof EnterQuntityForMedicinesActivity) {
				view.findViewById(R.id.linearLayoutHeaderPharmacy).setVisibility(
						View.GONE);
				view.findViewById(R.id.linearLayoutForOrder).setVisibility(View.VISIBLE);
			    view.findViewById(R.id.btn_step3_order).setVisibility(View.VISIBLE);
			    view.findViewById(R.id.btn_step3_disable_Order).setVisibility(View.GONE);
			} else if (context instanceof SelectDistributerActivity) {
				view.findViewById(R.id.linearLayoutHeaderPharmacy).setVisibility(
						View.GONE);
				view.findViewById(R.id.linearLayoutForOrder).setVisibility(View.VISIBLE);
			    view.findViewById(R.id.btn_step4_Order).setVisibility(View.VISIBLE);
			    view.findViewById(R.id.btn_step4_disable_Order).setVisibility(View.GONE);
			} 
			break;
		}

		// Prescription orders use the pharmacy step row with the constructor's default labels, so
		// step 1 reads enterYourDetail, step 2 enterQuantity and step 3 selectSupplier, and step 4
		// is left as the layout has it. CreateBill marks step 1 active, EnterQuntityForMedicines
		// step 2 and SelectDistributer step 3; no pharmacy data is read, so the editable pharmacy
		// may be unset in this flow.
		case ORDER_BY_PRESCRIPTION: {
			if (context instanceof CreateBillActivity) {
				view.findViewById(R.id.linearLayoutHeaderPharmacy).setVisibility(
						View.VISIBLE);
				view.findViewById(R.id.frameHeaderMedicine).setVisibility(View.GONE);
				view.findViewById(R.id.btn_step1).setVisibility(View.VISIBLE);
				view.findViewById(R.id.btn_step1_disable).setVisibility(
						View.GONE);
			} else if (context instanceof EnterQuntityForMedicinesActivity) {
				view.findViewById(R.id.linearLayoutHeaderPharmacy).setVisibility(
						View.VISIBLE);
				view.findViewById(R.id.frameHeaderMedicine).setVisibility(View.GONE);
				view.findViewById(R.id.btn_step2).setVisibility(View.VISIBLE);
				view.findViewById(R.id.btn_step2_disable).setVisibility(
						View.GONE);
			} else if (context instanceof SelectDistributerActivity) {
				view.findViewById(R.id.linearLayoutHeaderPharmacy).setVisibility(
						View.VISIBLE);
				view.findViewById(R.id.frameHeaderMedicine).setVisibility(View.GONE);
				view.findViewById(R.id.btn_step3).setVisibility(View.VISIBLE);
				view.findViewById(R.id.btn_step3_disable).setVisibility(
						View.GONE);
			}

			break;
		}

		case  ORDER_BY_SHORTAGES:
		{
			
			// Looks up the same ids the constructor already used, so the fields keep pointing at
			// the same buttons; the visible change is that both step 1 buttons now read placeOrder
			// instead of enterYourDetail, while steps 2 and 3 receive the text they already had.
			btn_step1 = (Button) view.findViewById(R.id.btn_step1);
			btn_step1_disable = (Button) view.findViewById(R.id.btn_step1_disable);
			btn_step1.setText(R.string.placeOrder);
			btn_step1_disable.setText(R.string.placeOrder);
			btn_step2 = (Button) view.findViewById(R.id.btn_step2);
			btn_step2_disable = (Button) view.findViewById(R.id.btn_step2_disable);
			btn_step2.setText(R.string.enterQuantity);
			btn_step2_disable.setText(R.string.enterQuantity);
			btn_step3 = (Button) view.findViewById(R.id.btn_step3);
			btn_step3_disable = (Button) view.findViewById(R.id.btn_step3_disable);
			btn_step3.setText(R.string.selectSupplier);
			btn_step3_disable.setText(R.string.selectSupplier);
			
			// No CreateBill branch here; SearchMedicine is step 1 (place order) in this flow.
			// EnterQuntityForMedicines is step 2 and SelectDistributer step 3.
			if (context instanceof EnterQuntityForMedicinesActivity) {
				view.findViewById(R.id.linearLayoutHeaderPharmacy).setVisibility(
						View.VISIBLE);
				view.findViewById(R.id.frameHeaderMedicine).setVisibility(View.GONE);
				view.findViewById(R.id.btn_step2).setVisibility(View.VISIBLE);
				view.findViewById(R.id.btn_step2_disable).setVisibility(
						View.GONE);
			} else if (context instanceof SelectDistributerActivity) {
				view.findViewById(R.id.linearLayoutHeaderPharmacy).setVisibility(
						View.VISIBLE);
				view.findViewById(R.id.frameHeaderMedicine).setVisibility(View.GONE);
				view.findViewById(R.id.btn_step3).setVisibility(View.VISIBLE);
				view.findViewById(R.id.btn_step3_disable).setVisibility(
						View.GONE);
			}
			else if (context instanceof SearchMedicineActivity) {
				view.findViewById(R.id.linearLayoutHeaderPharmacy).setVisibility(
						View.VISIBLE);
				view.findViewById(R.id.frameHeaderMedicine).setVisibility(
						View.GONE);
				view.findViewById(R.id.btn_step1).setVisibility(View.VISIBLE);
				view.findViewById(R.id.btn_step1_disable).setVisibility(
						View.GONE);
			}
			
			
			break;
		}

		// Any other flow leaves the header as inflated, with the default step labels set above and
		// every section at its layout visibility.
		default:
			break;
		}
	}

	/**
	 * Ignores every click it receives; the constructor does not attach this object to any of the
	 * header's buttons.
	 */
	@Override
	public void onClick(View view) {

	}

}
