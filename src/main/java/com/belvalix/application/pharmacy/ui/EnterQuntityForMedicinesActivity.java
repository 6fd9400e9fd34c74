/*
 * Lets the user enter a quantity for each medicine in the order being edited, remove or inspect
 * medicines through the options menu, and then move on to choosing a distributor. onCreate takes
 * the order from Orders.getEditableOrder and binds EnterQuantityAdapter, which draws one row per
 * entry of that order's medicines map. Typed quantities and ticked checkboxes are kept in a map
 * and a set keyed by Medicine, so they survive row recycling. Ticking a checkbox opens the options
 * menu, whose items act on the ticked rows. Only the send button copies the kept quantities onto
 * each medicine before SelectDistributerActivity starts.
 */
package com.belvalix.application.pharmacy.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvalix.app.getmed.MedicineDetailsActivity;
import com.belvalix.app.getmed.R;
import com.belvalix.app.getmed.SearchMedicineActivity;
import com.belvalix.app.getmed.common.enums.MYENUM;
import com.belvalix.app.getmed.common.enums.NAVIGATIONFLOWTYPE;
import com.belvalix.app.getmed.medicine.businessentity.Medicine;
import com.belvalix.app.getmed.medicine.businessentity.MedicinePricingDetail;
import com.belvalix.application.common.NavigationFlowManager;
import com.belvalix.application.pharmacy.businessentity.Distributers;
import com.belvalix.application.pharmacy.businessentity.Order;
import com.belvalix.application.pharmacy.businessentity.Orders;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class EnterQuntityForMedicinesActivity extends Activity implements
        View.OnClickListener {

    static final int REQUEST_IMAGE_CAPTURED = 1;
    static final int REQUEST_VIDEO_CAPTURED = 2;
    Uri uriVideo = null;
    Uri uriImage = null;
    Button btnAddMoreMedicine;
    Button btnSendOrder;
    private PopupWindow pw;
    Boolean clicked = false;
    String individualOrder;
    Order editableorder;
    Distributers searchResults;
    MYENUM.SEARCHCRITERIA searchCriteria;
    EnterQuantityAdapter enterQuantityAdapter;
    /**
     * Quantity text per medicine, written by each row's TextWatcher and read when a row is rebound
     * and when the order is sent; keying by Medicine depends on its equals and hashCode.
     */
    private final HashMap<Medicine, String> quantities = new HashMap<Medicine, String>();
    /**
     * Medicines whose checkbox is ticked, kept so a recycled row shows the right state; only the
     * adapter's click handler changes it.
     */
    private final HashSet<Medicine> checkedMedicines = new HashSet<Medicine>();

    List<HashMap<String, String>> fillMaps = null;
    String filter;
    ListView lstMedicine;
    ListView lstOrderMedicines;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pharmacy_order_medicine_screen);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Orders.getInstance();
        // The previous screen must have set the editable order; the adapter reads its medicines
        // map directly, so changes to that map appear after notifyDataSetChanged.
        editableorder = Orders.getEditableOrder();
        enterQuantityAdapter = new EnterQuantityAdapter(this);
        lstMedicine = (ListView) findViewById(R.id.lstOrderMedicines);
        lstMedicine.setAdapter(enterQuantityAdapter);
        filter = getIntent().getStringExtra("FILTER");
        // Only whether this is non-null matters later: onClick then forwards a fixed
        // INDIVIDUALORDER extra to SelectDistributerActivity.
        if (getIntent().getStringExtra("INDIVIDUALORDER") != null)
            individualOrder = getIntent().getStringExtra("INDIVIDUALORDER");

        btnAddMoreMedicine = (Button) findViewById(R.id.btnAddMoreMedicine);
        btnAddMoreMedicine.setOnClickListener(this);
        setforPrescriptionAvailability();

        btnSendOrder = (Button) findViewById(R.id.btnSendOrder);
        btnSendOrder.setOnClickListener(this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            // The order of these two adds matters: onPrepareOptionsMenu enables items by index, 0
            // for delete and 1 for detail, while onOptionsItemSelected matches them by title.
            menu.add("DELETE MEDICINE");
            menu.add("VIEW DETAIL");

        } catch (Exception ex) {
        }

        return true;

    }

    /**
     * Counts ticked checkboxes among the ListView's child views, which are only the rows currently
     * laid out, so ticked rows scrolled off screen are not counted and checkedMedicines is not
     * consulted.
     */
    private int getCheckedItemsCount() {

        int checkedCounter = 0;

        ListView llList = (ListView) findViewById(R.id.lstOrderMedicines);
        for (int itemCounter = 0; itemCounter < llList.getChildCount(); itemCounter++) {
            View view = llList.getChildAt(itemCounter);
            CheckBox checkbox = (CheckBox) view
                    .findViewById(R.id.checkBox);

            if (checkbox != null && checkbox.isChecked())
                checkedCounter++;
        }
        return checkedCounter;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // With two or more ticked rows only delete is offered; otherwise detail is enabled again.
        // Delete is never disabled here, so it stays available for zero or one ticked row as well.
        if (getCheckedItemsCount() > 1) {
            menu.getItem(0).setEnabled(true);
            menu.getItem(1).setEnabled(false);
        } else {
            menu.getItem(1).setEnabled(true);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getTitle() == "DELETE MEDICINE") {

            ListView llList = (ListView) findViewById(R.id.lstOrderMedicines);
            // As in getCheckedItemsCount, only on-screen rows are visited; each ticked row's
            // medicine is removed from the order's map by its id.
            for (int itemCounter = 0; itemCounter < llList.getChildCount(); itemCounter++) {
                View view = llList.getChildAt(itemCounter);
                CheckBox checkbox = (CheckBox) view
                        .findViewById(R.id.checkBox);

                if (checkbox != null && checkbox.isChecked()) {

                    Medicine m = (Medicine) (checkbox).getTag();
                    editableorder.getMedicines().remove(m.getId());
                }
            }
            // Once the order has no medicines the send button is hidden, and nothing here shows it
            // again.
            if (editableorder.getMedicines().size() == 0)
                btnSendOrder.setVisibility(View.GONE);

        }
        else if (item.getTitle() == "VIEW DETAIL") {

            ListView llList = (ListView) findViewById(R.id.lstOrderMedicines);
            for (int itemCounter = 0; itemCounter < llList.getChildCount(); itemCounter++) {
                View view = llList.getChildAt(itemCounter);
                CheckBox checkbox = (CheckBox) view
                        .findViewById(R.id.checkBox);

                // Each ticked on-screen row starts its own MedicineDetailsActivity; when this item
                // is enabled at most one row was ticked, so normally a single screen opens.
                if (checkbox != null && checkbox.isChecked()) {

                    Medicine m = (Medicine) (checkbox).getTag();
                    Intent medicineDetailsActivityIntent = new Intent(
                            getApplicationContext(),
                            MedicineDetailsActivity.class);
                    // This putExtra overload requires Medicine to be Serializable or Parcelable.
                    medicineDetailsActivityIntent.putExtra("MEDICINE", m);
                    startActivity(medicineDetailsActivityIntent);
                    }

                }
            }
        editableorder.getMedicines();

        // Refreshes the rows after either item; after a delete, getCount drops to the new map
        // size.
        enterQuantityAdapter.notifyDataSetChanged();


        return (true);
    }

    @Override
    public void onClick(View view) {
        if (view != null && view.getId() == R.id.btnSendOrder) {

            /*
            generate order for delivery
             */

            // Quantities are taken from the text kept per medicine, so rows scrolled off screen
            // are included too.
            for (Object medicineObject : editableorder.getMedicines().values()) {
                Medicine m = (Medicine) medicineObject;
                // A medicine whose field was never typed in gets an empty quantity string, and
                // each medicine receives a new MedicinePricingDetail holding only the quantity.
                String qty = quantities.get(m);
                if (m != null) {

                    MedicinePricingDetail mp = new MedicinePricingDetail();
                    mp.setQty(qty != null ? qty : "");
                    m.setMedicinePricingDetail(mp);


                }
            }

            // Both branches open SelectDistributerActivity, and this one adds the INDIVIDUALORDER
            // marker; this screen is not finished, so it stays on the back stack.
            if (individualOrder != null) {
                Intent selectDistributerActivityIntent = new Intent(
                        getApplicationContext(),
                        SelectDistributerActivity.class);
                selectDistributerActivityIntent.putExtra("INDIVIDUALORDER",
                        "INDIVIDUALORDER");
                startActivity(selectDistributerActivityIntent);
            } else {
                Intent selectDistributerActivityIntent = new Intent(
                        getApplicationContext(),
                        SelectDistributerActivity.class);
                startActivity(selectDistributerActivityIntent);
            }
        }


        if (view != null && view.getId() == R.id.btnAddMoreMedicine) {
            Intent searchMedicineActivityIntent = new Intent(
                    getApplicationContext(), SearchMedicineActivity.class);
            // The search screen is told it serves order placing and starts from the FAVRATIES
            // search criterion.
            searchMedicineActivityIntent.putExtra("PLACEORDER", "PLACEORDER");
            searchMedicineActivityIntent.putExtra("SEARCH_CRITERIA",
                    MYENUM.SEARCHCRITERIA.FAVRATIES.name());
            startActivity(searchMedicineActivityIntent);
            // Finishing drops this instance, so quantities typed so far, held only in the
            // quantities map, are not carried over.
            finish();

        }
    }

    /**
     * Hides the add-more button in the ORDER_BY_PRESCRIPTION flow; in any other flow it keeps the
     * visibility from the layout.
     */
    public void setforPrescriptionAvailability() {
        if (NavigationFlowManager.getNavigationflowtype() ==
                NAVIGATIONFLOWTYPE.ORDER_BY_PRESCRIPTION)

            btnAddMoreMedicine.setVisibility(View.GONE);
    }

    /**
     * Draws the editable order's medicines and records what the user types or ticks in the
     * activity's quantities map and checkedMedicines set, keyed by the Medicine bound to each row.
     */
    public class EnterQuantityAdapter extends BaseAdapter implements
            View.OnClickListener {

        private LayoutInflater mInflater;

        public EnterQuantityAdapter(Context context) {

            mInflater = LayoutInflater.from(context);
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            // Views and listeners are created only for a new row; a recycled row keeps its watcher
            // and click listener and only has its data rebound below.
            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.pharmacy_custom_list_view_for_order, null);
                holder = new ViewHolder();
                holder.checkbox = (CheckBox) convertView
                        .findViewById(R.id.checkBox);
                holder.checkbox.setOnClickListener(this);
                holder.txtForm = (TextView) convertView
                        .findViewById(R.id.txtForm);
                holder.textMedicineName = (TextView) convertView
                        .findViewById(R.id.textMedicineName);
                holder.txtLot = (TextView) convertView
                        .findViewById(R.id.txtLot);
                holder.txtExpiryDate = (TextView) convertView
                        .findViewById(R.id.txtExpiryDate);
                holder.txtPacking = (TextView) convertView
                        .findViewById(R.id.txtPacking);
                holder.txtStrength = (TextView) convertView
                        .findViewById(R.id.txtStrength);
                holder.edtQty = (EditText) convertView.findViewById(R.id.edtQty);
                final EditText qtyField = holder.edtQty;
                holder.edtQty.addTextChangedListener(new TextWatcher() {
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    public void afterTextChanged(Editable s) {
                        // The watcher reads the field's current tag rather than a captured
                        // medicine, so after recycling it writes to whichever medicine the row now
                        // shows.
                        Medicine tagged = (Medicine) qtyField.getTag();
                        if (tagged != null)
                            quantities.put(tagged, s.toString());
                    }
                });
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Medicine medicine = null;
            if (editableorder != null) {
                // Position indexes values().toArray(), so row order follows the map's iteration
                // order; the array is rebuilt on every call.
                medicine = (Medicine) editableorder.getMedicines().values()
                        .toArray()[position];

                holder.checkbox.setTag(medicine);
                // setChecked does not fire the OnClickListener, so restoring the state here leaves
                // checkedMedicines unchanged.
                holder.checkbox.setChecked(checkedMedicines.contains(medicine));
                // The tag is set before setText because setText fires the watcher, which then
                // stores the restored text under this medicine rather than under the one the row
                // showed before.
                holder.edtQty.setTag(medicine);
                String savedQty = quantities.get(medicine);
                holder.edtQty.setText(savedQty != null ? savedQty : "");
                String form = medicine.getForm().getForm();
                String name = medicine.getName();
                String brand = medicine.getCompanyName();
                // expiryDate takes the ingredient names with strength, brand the company name and
                // structure the strength; the TextViews each goes to are set below.
                String expiryDate = medicine.getIngredientNamesWithStrength();
                String structure = medicine.getStrength();
                String packing = medicine.getPackging();

                holder.txtForm.setText(form);
                holder.textMedicineName.setText(name);
                holder.txtLot.setText(brand);
                holder.txtExpiryDate.setText(expiryDate);
                holder.txtPacking.setText(packing);
                holder.txtStrength.setText(structure);

            }

            // A single row gets the rounded background; otherwise the first row gets top, the last
            // bottom and the rest inner, so with three medicines rows 0, 1 and 2 get top, inner
            // and bottom.
            if (position == 0) {

                if (editableorder.getMedicines().size() == 1)
                    convertView
                            .setBackgroundResource(R.drawable.list_selector_rounded);
                else
                    convertView
                            .setBackgroundResource(R.drawable.list_selector_top);
            } else if (position == editableorder.getMedicines().size() - 1) {
                convertView
                        .setBackgroundResource(R.drawable.list_selector_bottom);
            } else {
                convertView
                        .setBackgroundResource(R.drawable.list_selecter_inner_rows);
            }

            holder.edtQty.setTag(medicine);
            // Row clicks also reach this adapter's onClick, but only CheckBox views are acted on
            // there.
            convertView.setOnClickListener(this);

            return convertView;
        }

        @Override
        public int getCount() {

            return editableorder.getMedicines().size();
        }

        @Override
        public Object getItem(int position) {

            return editableorder.getMedicines().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void onClick(View view) {

            // A tick or untick updates checkedMedicines for the row's medicine, then the options
            // menu opens whenever any on-screen row is ticked, so the menu is prepared with the
            // current count.
            if (view instanceof CheckBox) {
                CheckBox checkBox = (CheckBox) view;
                Medicine tagged = (Medicine) checkBox.getTag();
                if (tagged != null) {
                    if (checkBox.isChecked())
                        checkedMedicines.add(tagged);
                    else
                        checkedMedicines.remove(tagged);
                }

                if (getCheckedItemsCount() > 0)
                    openOptionsMenu();
            }

        }

        class ViewHolder {
            TextView txtForm;
            TextView textMedicineName;
            TextView txtLot;
            TextView txtExpiryDate;
            TextView txtStrength;
            TextView txtPacking;
            EditText edtQty;
            CheckBox checkbox;

        }
    }

}
