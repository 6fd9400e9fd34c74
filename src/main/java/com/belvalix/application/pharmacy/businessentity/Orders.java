/*
 * Orders is a table of Order keyed by order id. It keeps a lazily created shared instance and a
 * static editable order slot. Its request and response methods return null.
 */
package com.belvalix.application.pharmacy.businessentity;

import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.IResponse;

import java.io.Serializable;
import java.util.Hashtable;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Orders extends Hashtable<Integer, Order> implements Serializable,
		IRequest, IResponse {
	private static final long serialVersionUID = 1L;
	/**
	 * Created on first getInstance call; setInstance(null) makes the next call build a fresh empty
	 * table.
	 */
	private static Orders orders;
	/**
	 * Starts as an empty order. After clearEditableOrder, getEditableOrder returns null until
	 * setEditableOrder is called.
	 */
	static Order editableorder = new Order();

	public static Orders getInstance() {
		if (orders == null) {
			orders = new Orders();
		}
		return orders;
	}

	public static void setInstance(Orders orders) {
		Orders.orders = orders;
	}

	public static void clearEditableOrder() {
		editableorder = null;
	}

	public static Order getEditableOrder() {
		return editableorder;
	}

	public static void setEditableOrder(Order order) {
		// Stores the given reference itself, so later changes to that order show through
		// getEditableOrder.
		editableorder = order;
	}

	public IResponse toObject(String responseString) {
		return null;
	}

	public Element toXml(Document doc) {
		return null;
	}

	@Override
	public JSONObject toJson() {
		return null;
	}

	@Override
	public IResponse fromJson(JSONObject jsonObject) {
		return null;
	}

}
