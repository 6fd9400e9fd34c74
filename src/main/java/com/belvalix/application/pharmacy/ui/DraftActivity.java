/*
 * Lists the stored DRAFTED orders of the order type named in the launching intent, and lets the
 * user open, place or remove each one. Every onResume runs PharmacyViewTask, which reads orders
 * through OrderDL off the UI thread. Its onPostExecute then stores them in the shared orders field
 * and either binds a fresh AirportAdaptor or shows an empty-list message. AirportAdaptor reads
 * that same field to build one row per order. Row taps and the send button hand the order to
 * Orders.setEditableOrder before starting the next screen. Removing an order deletes it through
 * OrderDL, marks it CANCELED and runs UpdateOrderStatusTask, whose onPostExecute drops it from the
 * field and refreshes the list.
 */
package com.belvalix.application.pharmacy.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belvalix.app.getmed.R;
import com.belvalix.app.getmed.common.enums.ORDERSTATUS;
import com.belvalix.app.getmed.common.enums.ORDERTTYPE;
import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.common.CustomPopUp;
import com.belvalix.application.pharmacy.businessentity.Order;
import com.belvalix.application.pharmacy.businessentity.Orders;
import com.belvalix.application.pharmacy.databaselayer.OrderDL;
import com.belvalix.application.service.redclient.RequestObject;
import com.belvalix.application.service.redclient.RestClient;

public class DraftActivity extends Activity {

    /**
     * Orders on screen, read by the adapter through values() and remove(orderId); only the two
     * tasks' onPostExecute methods change it, so every access happens on the UI thread.
     */
    Orders orders;

    TextView txtOrder;

    /**
     * Refreshed with the order count on each call to the adapter's getCount.
     */
    int pharmacycount;

    ListView lstViewPharmacy;

    /**
     * Set only when a load returns at least one order; UpdateOrderStatusTask calls
     * notifyDataSetChanged on it after a removal.
     */
    AirportAdaptor orderAdaptor;

    ORDERSTATUS orderStatus;

    ORDERTTYPE orderType;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_view);
        txtOrder = (TextView) (findViewById(R.id.txtOrder));
        lstViewPharmacy = (ListView) findViewById(R.id.lstViewPharmacy);
    }

    @Override
    protected void onResume() {

        super.onResume();
        orderStatus = ORDERSTATUS.valueOf("DRAFTED");
        // The status is fixed to DRAFTED on every resume, while the type comes from the intent:
        // valueOf throws NullPointerException when the ORDERTYPE extra is missing and
        // IllegalArgumentException for a name that is not an ORDERTTYPE constant, so the launching
        // intent must carry a valid name.
        orderType = ORDERTTYPE.valueOf(getIntent().getStringExtra("ORDERTYPE"));
        // A new task is needed each time because an AsyncTask instance can run only once;
        // returning to this screen therefore reloads the list.
        PharmacyViewTask pharmacyViewTask = new PharmacyViewTask();
        pharmacyViewTask.execute();

    }

    public void onClick(View view) {
    }

    /**
     * Shows a one-button alert titled "Alert!" whose button only dismisses it; the row buttons use
     * it for their no-internet message.
     */
    public void openDialog(String message, String positiveButtonText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Alert!");
        builder.setMessage(message);
        builder.setPositiveButton(positiveButtonText,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }


    /**
     * Loads the drafted orders for orderType in the background, then switches the screen between
     * the list and the empty message.
     */
    class PharmacyViewTask extends AsyncTask<Void, Void, Void> {
        // The load result, handed to the field that the adapter reads only in onPostExecute.
        private Orders loadedOrders;

        @Override
        protected void onPreExecute() {
            // Seeds the result with the orders already shown, so a query that throws in
            // doInBackground leaves the previous list in place instead of clearing it.
            loadedOrders = orders;
            try {
                // A failure to show the progress popup, such as a BadTokenException for a window
                // that is no longer valid, is ignored so the load still runs.
                CustomPopUp.showPopup(DraftActivity.this);
            } catch (WindowManager.BadTokenException e) {
            } catch (Throwable exception) {
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            orders = loadedOrders;

            // A null field (the first load failed) and an empty result both take the message
            // branch.
            if (orders != null && orders.size() > 0) {

                // A new adapter on each load; it holds no orders itself and reads the orders field
                // in every getView and getCount.
                orderAdaptor = new AirportAdaptor(
                        getApplicationContext());
                lstViewPharmacy.setAdapter(orderAdaptor);
                lstViewPharmacy.setVisibility(View.VISIBLE);
                txtOrder.setVisibility(View.GONE);

            } else {
                lstViewPharmacy.setVisibility(View.GONE);
                txtOrder.setVisibility(View.VISIBLE);
                txtOrder.setText("You have no order in the list");

            }
            // Reached after either branch, so the popup opened in onPreExecute is closed whether
            // or not orders were found.
            CustomPopUp.hidePopup();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                OrderDL orderDL = new OrderDL();
                // Kept in the task; onPostExecute hands it to the activity field on the UI thread.
                loadedOrders = orderDL.getOrders(orderStatus, orderType);

            } catch (Exception ex) {
                // The exception is only logged; loadedOrders keeps the value seeded in
                // onPreExecute.
                ex.printStackTrace();
            }

            return null;
        }
    }

    /**
     * Builds one row per order in the orders field; tapping the row opens the order for viewing
     * through this class's onClick, and the row's two buttons place or remove it.
     */
    private class AirportAdaptor extends BaseAdapter implements View.OnClickListener {

        private LayoutInflater mInflater;

        public AirportAdaptor(Context context) {

            mInflater = LayoutInflater.from(context);
        }

        public View getView(int position, View convertView, ViewGroup parent) {


            if (orders != null) {

                ViewHolder holder;
                // A new row is inflated on every call and convertView is never reused, so the
                // ViewHolder lives only for this call and the row's tag is free to carry the
                // Order.
                convertView = mInflater
                        .inflate(
                                R.layout.order_custom_view_detail_drafted_screen,
                                null);
                holder = new ViewHolder();

                holder.txtPharmacyName = (TextView) convertView
                        .findViewById(R.id.txtPharmacyName);
                holder.txtDate = (TextView) convertView
                        .findViewById(R.id.txtDate);
                holder.txtStructure = (TextView) convertView
                        .findViewById(R.id.txtStructure);
                holder.txtDateOfOrder = (TextView) convertView
                        .findViewById(R.id.txtDateOfOrder);

                // Rows are matched to orders by their place in values().toArray(), so the map's
                // iteration order must stay the same between calls; with three orders, position 2
                // is the third value.
                Order order = (Order) orders.values().toArray()[position];
                // txtDate receives the supplier name, txtPharmacyName the delivery date and
                // txtStructure the order date; txtDateOfOrder keeps its inflated text.
                holder.txtDate.setText(order.getSupplierName());
                holder.txtPharmacyName.setText(order.getDateOfDelivery());
                holder.txtStructure.setText(order.getDate());


                // Each branch sets the same order_pad drawable, so rows look alike whatever their
                // position.
                if (position == 0) {
                    if (orders.size() == 1)
                        convertView
                                .setBackgroundResource(R.drawable.order_pad);
                    else
                        convertView
                                .setBackgroundResource(R.drawable.order_pad);
                } else if (position == orders.size() - 1) {
                    convertView.setBackgroundResource(R.drawable.order_pad);
                } else {
                    convertView.setBackgroundResource(R.drawable.order_pad);
                }
                convertView.setOnClickListener(this);
                // The tag is what this adapter's onClick reads back to find the tapped order.
                convertView.setTag(order);

                final Button btnSendOrder = (Button) convertView.findViewById(R.id.btnSendOrder);
                btnSendOrder.setVisibility(View.VISIBLE);
                // The order rides on the button's tag, and the dialog's YES handler reads it back
                // from the button rather than from the position.
                btnSendOrder.setTag(order);
                btnSendOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getId() == R.id.btnSendOrder) {
                            try {

                                // Without a connection the tap does nothing; the alert in the
                                // catch appears only if this check or building the dialog throws.
                                if (CommonUtility.isInternetOn()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(
                                            DraftActivity.this);
                                    builder.setTitle("Place Order");
                                    builder.setMessage("You want to place this order ? ");
                                    builder.setIcon(android.R.drawable.ic_dialog_alert);
                                    builder.setPositiveButton(
                                            "YES",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {

                                                    Order order = (Order)btnSendOrder.getTag();
                                                    // Only the in-memory order is set to PENDING and
                                                    // handed over through Orders.setEditableOrder;
                                                    // nothing is written through OrderDL before
                                                    // ReviewOrderActivity starts.
                                                    order.setOrderStatus(ORDERSTATUS.PENDING);
                                                    Orders.setEditableOrder(order);

                                                    Intent reviewOrderActivityIntent = new Intent(
                                                            getApplicationContext(),
                                                            ReviewOrderActivity.class);

                                                    startActivity(reviewOrderActivityIntent);
                                                }
                                            });
                                    builder.setNegativeButton(
                                            "NO",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {

                                                }
                                            });
                                    builder.show();

                                }
                            } catch (Exception ex) {
                                openDialog(
                                        "Internet not available, so you cant update the orderstatus", "NO");
                            }

                        }
                    }
                });
                final Button btnDeleteOrder = (Button) convertView.findViewById(R.id.btnDeleteOrder);
                btnDeleteOrder.setTag(order);
                btnDeleteOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getId() == R.id.btnDeleteOrder) {
                            try {

                                // Unlike the send button, a missing connection here shows the
                                // alert from the else branch.
                                if (CommonUtility.isInternetOn()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(
                                            DraftActivity.this);
                                    builder.setTitle("Remove");
                                    builder.setMessage("You want to remove this order ? ");
                                    builder.setIcon(android.R.drawable.ic_dialog_alert);
                                    builder.setPositiveButton(
                                            "YES",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {


                                                    Order order = (Order)btnDeleteOrder.getTag();

                                                    OrderDL orderDL = new OrderDL();
                                                    try {

                                                        // The local delete runs first; if it throws, the
                                                        // status change and the task are skipped and the
                                                        // exception is only logged. Otherwise the CANCELED
                                                        // order goes to UpdateOrderStatusTask, which also
                                                        // drops it from the list.
                                                        orderDL.deleteOrders(order.getOrderId());
                                                        order.setOrderStatus(ORDERSTATUS.CANCELED);
                                                        UpdateOrderStatusTask ustask = new UpdateOrderStatusTask();
                                                        ustask.execute(order);

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                }
                                            });
                                    builder.setNegativeButton(
                                            "NO",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {

                                                }
                                            });
                                    builder.show();

                                }

                                else
                                    {
                                        openDialog(
                                                "Internet not available, so you cant update the orderstatus", "NO");

                                    }

                                } catch(Exception ex){
                                    ex.printStackTrace();
                                }

                            }
                        }

                    });

                }


            return convertView;
        }

        @Override
        public int getCount() {
            pharmacycount = orders.size();
            return orders.size();
        }

        @Override
        public Object getItem(int position) {

            // Returns the position itself, not an order; code that needs the Order reads a view's
            // tag instead.
            return position;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public void onClick(View view) {
            // Handles taps on a whole row: the tag set in getView gives the order, which reaches
            // ViewOrderActivity through Orders.setEditableOrder.
            Order order = (Order) view.getTag();
            Orders.setEditableOrder(order);
            Intent viewOrderActivityIntent = new Intent(getApplicationContext(),
                    ViewOrderActivity.class);

            startActivity(viewOrderActivityIntent);

        }

        class ViewHolder {
            TextView txtPharmacyName;
            TextView txtDate;
            TextView txtStructure;
            TextView txtDateOfOrder;
        }
    }

    /**
     * Pushes a status change for one order passed as the single execute argument. The OrderDL
     * write and the REST request run in doInBackground, and onPostExecute removes the order from
     * the list on the UI thread.
     */
    class UpdateOrderStatusTask extends AsyncTask<Order, Void, Void> {

        private Dialog custDialog;
        // The order to drop from the shown map; removed on the UI thread after the work ends.
        private Order removedOrder;

        @Override
        protected void onPreExecute() {
            try {
                CustomPopUp.showPopup(DraftActivity.this);
                // Made non-cancelable so the popup can't be dismissed while the update runs.
                CustomPopUp.setCancelable(false);
            } catch (WindowManager.BadTokenException e) {
            } catch (Throwable exception) {
            }
        }

        @Override
        protected void onPostExecute(final Void result) {

            try{
                CustomPopUp.hidePopup();
                // The order leaves the map here, on the UI thread, before the list refreshes; once
                // empty the list is replaced by the message.
                if (removedOrder != null) {
                    orders.remove(removedOrder.getOrderId());
                }
                orderAdaptor.notifyDataSetChanged();

                // Only the empty case changes which views are visible; otherwise the refreshed
                // adapter simply shows the remaining orders.
                if(orders.size() == 0){
                    lstViewPharmacy.setVisibility(View.GONE);
                    txtOrder.setVisibility(View.VISIBLE);
                    txtOrder.setText("Order removed now you have no order in the list");
                    txtOrder.setTextSize(14f);
                }

            }
            catch(WindowManager.BadTokenException e)
            {
            }
            catch(Throwable exception)
            {
            }
        }

        @Override
        protected Void doInBackground(Order... orders) {
            // The parameter array shadows the activity's orders field, so orders[0] here is the
            // order passed to execute; calling execute with no argument throws inside the inner
            // try and ends the task through its catch.
            try {
                OrderDL orderDL = new OrderDL();

                try {
                    // The shared map is left to onPostExecute, as the adapter reads it on the UI
                    // thread.
                    removedOrder = orders[0];

                    // If this write throws, the task returns before the request, but removedOrder
                    // is already set, so onPostExecute still drops the order from the list.
                    orderDL.updateOrderStatus(orders[0]);

                } catch (Exception ex) {
                    ex.printStackTrace();
                    return null;
                }

                try {
                    // The request is sent only with a connection; its failure is logged and does
                    // not stop the order leaving the list.
                    if (CommonUtility.isInternetOn()) {

                        RequestObject requestObject = new RequestObject();
                        RestClient mrcRestClinet = new RestClient(requestObject);

                        mrcRestClinet.GetRequestJson();

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();

                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }
    }
}
