/*
 * Mirrors OrderDL, writing to and reading from the same order header and detail tables through its
 * own PharmacyDatabaseHelper. An order is stored as a header row plus one detail row per medicine,
 * using the OrderInformation and OrderDetailsInformation column names. Reads and counts use the
 * pharmacy from Pharmacies.getEditablePharmacy, which is cached in the pharmacy field. Most
 * methods close the helper in finally and swallow exceptions.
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

public class PromotionDL {
	Pharmacy pharmacy;
	PharmacyDatabaseHelper pharmacyDatabaseHelper = new PharmacyDatabaseHelper(
			RedContext.appContext);

	/**
	 * Saves specific order information.
	 */
	public boolean savePromoteProduct(Order order) {
		// Stays false if the header insert does not return a positive row id, or if anything
		// throws, such as a null status or type enum.
		boolean isSaved = false;
		try {
			// No deleteOrders call precedes this insert, unlike OrderDL.saveOrderInfo. Because the
			// table has no key, saving an existing order id adds a second header row.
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
			if (isSuccessfullySaved > 0) {
				// Each medicine becomes one detail row. An empty map still returns true, with only
				// the header saved.
				Collection<Medicine> collection = order.getMedicines().values();
				Iterator<Medicine> iterator = collection.iterator();
				while (iterator.hasNext()) {
					Medicine medicine = iterator.next();
					ContentValues details = new ContentValues();
					details.put(OrderDetailsInformation.COLUMN_ORDER_ID, order.getOrderId());
					details.put(OrderDetailsInformation.COLUMN_MEDICINE_ID, medicine.getId());
					// Without a pricing detail, the quantity is the text NOT DEFINE, which the
					// VARCHAR column accepts.
					if (medicine.getMedicinePricingDetail() != null) {
						details.put(OrderDetailsInformation.COLUMN_QUANTITY, medicine
								.getMedicinePricingDetail().getQty());
					} else {
						details.put(OrderDetailsInformation.COLUMN_QUANTITY,
								"NOT DEFINE");
					}
					pharmacyDatabaseHelper.insertOrderDetail(details);
				}
				isSaved = true;
			}
		} catch (Exception exception) {

		} finally {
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
		// null comes back on failure, because the catch is empty.
		Orders orders = null;
		try {
			// Scoped to whichever pharmacy is editable at the time of the call.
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

			// For example, orderid 42 gives selection ORDER_ID=? with the argument "42".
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

			// Targets all order rows with this PHARMACY_ID.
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
		// Here exceptions are swallowed rather than rethrown as OrderDL does, so the caller cannot
		// tell a failed update from a successful one.
		try {
			// Only the status column is set, so the other columns keep their values.
			ContentValues values = new ContentValues();
			values.put(OrderInformation.COLUMN_ORDER_STATUS,
					order.getOrderStatus().name());
			String selection = OrderInformation.COLUMN_ORDER_ID + "=?";
			String[] selectionArgs = { String.valueOf(order.getOrderId()) };
			pharmacyDatabaseHelper.updateOrderStatus(values, selection,
					selectionArgs);
		} catch (Exception exception) {
		} finally {
			pharmacyDatabaseHelper.close();
		}
	}

	public int getOrderCount(ORDERSTATUS oRDERSTATUS, ORDERTTYPE oRDERTYPE) {
		int count;
		// Without try/finally, exceptions from the helper reach the caller.
		pharmacy = Pharmacies.getEditablePharmacy();
		count = pharmacyDatabaseHelper.getOrderCount(pharmacy, oRDERSTATUS,
				oRDERTYPE);
		return count;
	}

	public boolean isOrderCount(int ofId) {
		boolean isFound;
		pharmacy = Pharmacies.getEditablePharmacy();
		isFound = pharmacyDatabaseHelper.isOrderExist(ofId);
		return isFound;
	}

}
