/*
 * Stores, reads, deletes and re-statuses pharmacy orders through a shared PharmacyDatabaseHelper.
 * An order is written as one header row through insertOrder and one detail row per medicine
 * through insertOrderDetail, using the column names from OrderInformation and
 * OrderDetailsInformation. Queries and counts use the pharmacy returned by
 * Pharmacies.getEditablePharmacy, which is cached in the pharmacy field. Five of the seven methods
 * close the helper in a finally block. Because saveOrderInfo calls deleteOrders first, the helper
 * is closed and then used again within a single save.
 */
package com.belvalix.application.pharmacy.databaselayer;

import android.content.ContentValues;

import com.belvalix.app.getmed.common.enums.ORDERSTATUS;
import com.belvalix.app.getmed.common.enums.ORDERTTYPE;
import com.belvalix.app.getmed.medicine.businessentity.Medicine;
import com.belvalix.application.common.RedContext;
import com.belvalix.application.pharmacy.businessentity.Order;
import com.belvalix.application.pharmacy.businessentity.Orders;
import com.belvalix.application.pharmacy.businessentity.Pharmacies;
import com.belvalix.application.pharmacy.businessentity.Pharmacy;

import java.util.Collection;
import java.util.Iterator;

public class OrderDL {
	Pharmacy pharmacy;
	PharmacyDatabaseHelper pharmacyDatabaseHelper = new PharmacyDatabaseHelper(
			RedContext.appContext);

	/**
	 * Saves specific order information.
	 */
	public boolean saveOrderInfo(Order order) {
		// Stays false unless the header insert returns a row id above zero. Any exception also
		// leaves it false, because the catch below is empty.
		boolean isSaved = false;
		try {
			// Saving an order again, as when a draft is placed, replaces its earlier rows.
			deleteOrders(order.getOrderId());
			// Status and type are stored as their enum name() text. A null status or type throws
			// here, and the method then returns false with nothing inserted.
			ContentValues initialValues = new ContentValues();
			initialValues.put(OrderInformation.COLUMN_ORDER_ID,
					order.getOrderId());
			initialValues.put(OrderInformation.COLUMN_PHARMACY_ID,
					order.getPharmacyId());
			initialValues.put(OrderInformation.COLUMN_SUPPLIER_ID,
					order.getSupplierId());
			initialValues.put(OrderInformation.COLUMN_SUPPLIER_NAME,
					order.getSupplierName());
			initialValues.put(OrderInformation.COLUMN_DATE_OF_DELIVERY,
					order.getDateOfDelivery());
			initialValues.put(OrderInformation.COLUMN_DATE_OF_ORDER,
					order.getDate());
			initialValues.put(OrderInformation.COLUMN_ORDER_STATUS,
					order.getOrderStatus().name());
			initialValues.put(OrderInformation.COLUMN_ORDER_TYPE, order
					.getOrderType().name());
			initialValues.put(OrderInformation.COLUMN_COMMENTS,
					order.getComments());
			long isSuccessfullySaved = pharmacyDatabaseHelper
					.insertOrder(initialValues);
			// Detail rows are written only after the header insert returns a positive row id, so a
			// failed header insert writes no detail rows.
			if (isSuccessfullySaved > 0) {
				// Each medicine in the order's map becomes one detail row. An empty map saves the
				// header alone and still returns true.
				Collection<Medicine> collection = order.getMedicines().values();
				Iterator<Medicine> iterator = collection.iterator();
				while (iterator.hasNext()) {
					Medicine medicine = iterator.next();
					ContentValues details = new ContentValues();
					details.put(OrderDetailsInformation.COLUMN_ORDER_ID, order.getOrderId());
					details.put(OrderDetailsInformation.COLUMN_MEDICINE_ID, medicine.getId());
					// A medicine without a pricing detail gets the text NOT DEFINE as its
					// quantity. The VARCHAR QUANTITY column accepts this alongside numeric
					// quantities.
					if (medicine.getMedicinePricingDetail() != null) {
						details.put(OrderDetailsInformation.COLUMN_QUANTITY, medicine
								.getMedicinePricingDetail().getQty());
					} else {
						details.put(OrderDetailsInformation.COLUMN_QUANTITY,
								"NOT DEFINE");
					}
					pharmacyDatabaseHelper.insertOrderDetail(details);
				}
				// The results of the detail inserts are not checked, so isSaved reflects the
				// header row only.
				isSaved = true;
			}
		} catch (Exception exception) {

		} finally {
			// This close also runs after the earlier close inside deleteOrders.
			pharmacyDatabaseHelper.close();
		}
		return isSaved;
	}

	/**
	 * Retrieves all the orders that placed with in Pharmacy.
	 * 
	 * @return Orders object contains all the orders of pharmacy.
	 * @throws Exception
	 *             If any error is raised during the process.
	 */
	public Orders getOrders(ORDERSTATUS oRDERSTATUS, ORDERTTYPE oRDERTYPE)
			throws Exception {
		// If loading throws, the empty catch leaves this null, so callers must handle a null
		// result rather than an exception.
		Orders orders = null;
		try {
			// The editable pharmacy is read again on every call, so the orders loaded belong to
			// whichever pharmacy is current at that moment.
			pharmacy = Pharmacies.getEditablePharmacy();
			orders = pharmacyDatabaseHelper.loadOrders(pharmacy, oRDERSTATUS,
					oRDERTYPE);
		} catch (Exception exception) {

		} finally {
			pharmacyDatabaseHelper.close();
		}
		return orders;
	}

	public Orders deleteOrders(int orderid) throws Exception {
		Orders orders = null;
		try {

			// For orderid 42 the delete runs with selection ORDER_ID=? and argument "42". The
			// argument is text, which matches the VARCHAR column.
			String selection = OrderInformation.COLUMN_ORDER_ID + "=?";
			String[] selectionArgs = { String.valueOf(orderid) };
			pharmacyDatabaseHelper.deleteOrder(selection, selectionArgs);

		} catch (Exception exception) {
		} finally {
			pharmacyDatabaseHelper.close();
		}
		return orders;
	}

	public Orders deletePharmacyOrders(int pharmacyId) throws Exception {
		Orders orders = null;
		try {

			// Targets every row whose PHARMACY_ID matches. PharmacyDL.deletePharmacy calls this to
			// drop the orders of a pharmacy it has removed.
			String selection = OrderInformation.COLUMN_PHARMACY_ID + "=?";
			String[] selectionArgs = { String.valueOf(pharmacyId) };
			pharmacyDatabaseHelper.deleteOrder(selection, selectionArgs);

		} catch (Exception exception) {
		} finally {
			pharmacyDatabaseHelper.close();
		}
		return orders;
	}

	/**
	 * Updates the status of specific order.
	 * 
	 * @param order
	 *            specific order object.
	 * @throws Exception
	 *             If any error is raised during the process.
	 */
	public void updateOrderStatus(Order order) throws Exception {
		try {
			// Only the status column is put, so the update leaves the other columns of the matched
			// rows unchanged.
			ContentValues values = new ContentValues();
			values.put(OrderInformation.COLUMN_ORDER_STATUS, order
					.getOrderStatus().name());
			String selection = OrderInformation.COLUMN_ORDER_ID + "=?";
			String[] selectionArgs = { String.valueOf(order.getOrderId()) };
			pharmacyDatabaseHelper.updateOrderStatus(values, selection,
					selectionArgs);
		} catch (Exception exception) {
			// Unlike the other methods here, this one rethrows failures to the caller after the
			// finally block closes the helper.
			throw exception;
		} finally {
			pharmacyDatabaseHelper.close();
		}
	}

	public int getOrderCount(ORDERSTATUS oRDERSTATUS, ORDERTTYPE oRDERTYPE) {
		int count;
		// There is no try/finally here, so exceptions from the helper reach the caller.
		pharmacy = Pharmacies.getEditablePharmacy();
		count = pharmacyDatabaseHelper.getOrderCount(pharmacy, oRDERSTATUS,
				oRDERTYPE);
		return count;
	}

	public boolean isOrderCount(int ofId) {
		boolean isFound;
		pharmacy = Pharmacies.getEditablePharmacy();
		// The answer depends only on ofId as passed to isOrderExist.
		isFound = pharmacyDatabaseHelper.isOrderExist(ofId);
		return isFound;
	}

}
