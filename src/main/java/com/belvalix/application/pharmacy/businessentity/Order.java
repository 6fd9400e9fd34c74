/*
 * Order is a purchase order from a supplier: ids, delivery date, status, type, comments and a
 * table of medicines. toObject parses an XML response into a new Order, and toXml writes the
 * fields as child elements of an Order element. The two are not symmetric: toXml writes type and
 * an empty medicines element, while toObject ignores type and always sets the order type to SALE.
 * getMedicine builds the medicine entries toObject adds to the order.
 */
package com.belvalix.application.pharmacy.businessentity;

import com.belvalix.app.getmed.common.enums.ORDERSTATUS;
import com.belvalix.app.getmed.common.enums.ORDERTTYPE;
import com.belvalix.app.getmed.medicine.businessentity.Form;
import com.belvalix.app.getmed.medicine.businessentity.Medicine;
import com.belvalix.app.getmed.medicine.businessentity.MedicinePricingDetail;
import com.belvalix.app.getmed.medicine.businessentity.Medicines;
import com.belvalix.application.common.ImageProcesser;
import com.belvalix.application.common.RedContext;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.IResponse;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.text.DateFormat;
import java.util.Calendar;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class Order implements Serializable, IRequest, IResponse {
	private int orderId;
	private String type;
	private String supplierName;
	private int supplierId;
	private int pharmacyId;
	private String dateOfDelivery;
	private ORDERSTATUS orderStatus;
	private ORDERTTYPE orderType;
	private String comments;
	/**
	 * Starts as an empty table so getMedicines never returns null until setMedicines is given
	 * null.
	 */
	private Medicines medicines = new Medicines();
	/**
	 * Formatted with the default locale when the order is created; toXml does not write it.
	 */
	private String mydate = DateFormat.getDateTimeInstance().format(
			Calendar.getInstance().getTime());

	public Order() {
		super();
		// Every new order starts as PENDING, so toXml can call name() on the status unless it is
		// set to null later.
		orderStatus = ORDERSTATUS.PENDING;

	}

	public String getDate() {
		return mydate;
	}

	/**
	 * Returns the value passed in.
	 */
	public String setDate(String date) {
		this.mydate = date;
		return date;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public String gettype() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public ORDERSTATUS getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(ORDERSTATUS orderStatus) {
		this.orderStatus = orderStatus;
	}

	public int getPharmacyId() {
		return pharmacyId;
	}

	public void setPharmacyId(int pharmacyId) {
		this.pharmacyId = pharmacyId;
	}

	public int getSupplierId() {
		return supplierId;
	}

	public void setSupplierId(int supplierId) {
		this.supplierId = supplierId;
	}

	public String getSupplierName() {
		return supplierName;
	}

	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}

	public Medicines getMedicines() {
		return medicines;
	}

	public void setMedicines(Medicines medicines) {
		this.medicines = medicines;
	}

	public String getDateOfDelivery() {
		return dateOfDelivery;
	}

	public void setDateOfDelivery(String dateOfDelivery) {
		this.dateOfDelivery = dateOfDelivery;
	}

	public ORDERTTYPE getOrderType() {
		return orderType;
	}

	public void setOrderType(ORDERTTYPE orderType) {
		this.orderType = orderType;
	}

	/**
	 * Builds and returns a new Order; this object is not changed. Null or empty input returns a
	 * default order with PENDING status.
	 */
	public Order toObject(String responseString) {
		Order order = new Order();
		// Used only for the tags inside medicines. The default factory is not namespace aware, so
		// getElementsByTagName matches the literal qualified name, such as a:Medicine.
		String prefix = "a:";
		if (responseString != null
				&& !responseString.equalsIgnoreCase("")) {
			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory
						.newInstance();
				// Reject DOCTYPE declarations so external entities are never resolved
				try {
					factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (ParserConfigurationException e) {
					// If the parser lacks this feature, the error is printed and parsing goes on
					// with DOCTYPE declarations allowed.
					e.printStackTrace();
				}
				DocumentBuilder builder = null;
				try {
					builder = factory.newDocumentBuilder();
				} catch (ParserConfigurationException e) {
					// If building fails, builder stays null and the parse call throws a
					// NullPointerException, which the catches below do not handle.
					e.printStackTrace();
				}
				Document doc = builder.parse(new InputSource(new StringReader(
						responseString)));
				NodeList child = doc.getChildNodes();
				// Searches every descendant Order element. Each one writes into the same order, so
				// the last non-empty Order decides the fields.
				NodeList nList = doc.getElementsByTagName("Order");
				@SuppressWarnings("unused")
				int ndListLength = nList.getLength();
				Node detailNode;
				for (int counter = 0; counter < nList.getLength(); counter++) {
					detailNode = nList.item(counter);
					if (nList != null && detailNode.getChildNodes().getLength() > 0) {
						Element topicElement = (Element) detailNode;
						NodeList orderIdNodeList = topicElement
								.getElementsByTagName("orderId");
						NodeList orderStatusNodeList = topicElement
								.getElementsByTagName("orderStatus");
						NodeList pharmacyidNodeList = topicElement
								.getElementsByTagName("pharmacyid");
						NodeList supplierIdNodeList = topicElement
								.getElementsByTagName("supplierId");
						NodeList supplierNameList = topicElement
								.getElementsByTagName("supplierName");
						NodeList dateOfDeliveryList = topicElement
								.getElementsByTagName("dateOfDelivery");
						NodeList commentsList = topicElement
								.getElementsByTagName("comments");
						// A missing tag makes item(0) null and throws NullPointerException.
						// Non-numeric text throws NumberFormatException, and a status that is not
						// an exact constant name throws IllegalArgumentException. None of these
						// are caught.
						order.setOrderId(Integer.valueOf(orderIdNodeList.item(0).getTextContent()));
						order.setOrderStatus(ORDERSTATUS.valueOf(orderStatusNodeList.item(0).getTextContent()));
						// The supplier id is read from the supplierId tag.
						order.setSupplierId(Integer.valueOf(supplierIdNodeList.item(0).getTextContent()));
						order.setSupplierName(supplierNameList.item(0)
								.getTextContent());
						// Fixed to SALE no matter what the XML holds.
						order.setOrderType(ORDERTTYPE.SALE);
						order.setDateOfDelivery(dateOfDeliveryList.item(0)
								.getTextContent());
						order.setComments(commentsList.item(0).getTextContent());
						NodeList medicinesList = topicElement
								.getElementsByTagName("medicines");
						Node detailNode2 = null;
						for (int counterMedicines = 0; counterMedicines < medicinesList
								.getLength(); counterMedicines++) {
							// A new table for each medicines element, stored by setMedicines at
							// the end of every pass, even an empty one. With two medicines
							// elements only the second one's medicines remain.
							Medicines medicines = new Medicines();
							detailNode2 = medicinesList.item(counterMedicines);
							if (medicinesList != null
									&& detailNode2.getChildNodes().getLength() > 0) {
								Element topicElement2 = (Element) detailNode2;
								if (medicinesList.item(counterMedicines)
										.getChildNodes().getLength() > 0) {
									NodeList MedicineList = topicElement2
											.getElementsByTagName(prefix+"Medicine");
									Node detailNode3;
									for (int counterMedicine = 0; counterMedicine < MedicineList
											.getLength(); counterMedicine++) {
										Medicine medicine = new Medicine();
										detailNode3 = MedicineList
												.item(counterMedicine);
										if (MedicineList != null
												&& detailNode2.getChildNodes().getLength() > 0) {
											Element topicElement3 = (Element) detailNode3;
											NodeList idNodeList = topicElement3
													.getElementsByTagName(prefix+"id");
											// Replaces the Medicine created above with one that
											// carries only the parsed id and an empty form.
											medicine = getMedicine(idNodeList
													.item(0).getTextContent());
											NodeList medicinePricingDetailNodeList = topicElement3
													.getElementsByTagName(prefix+"MedicinePricingDetail");
											Node detailNode4 = null;
											// Each pricing detail with children replaces the
											// medicine's previous one, so the last Quantity read
											// wins. For two details with Quantity 5 and 3, the
											// medicine ends with 3.
											for (int counterMedicinePricingDetail = 0; counterMedicinePricingDetail < medicinePricingDetailNodeList
													.getLength(); counterMedicinePricingDetail++) {
												detailNode4 = medicinePricingDetailNodeList
														.item(counterMedicinePricingDetail);
												MedicinePricingDetail medicinePricingDetail = new MedicinePricingDetail();
												if (medicinePricingDetailNodeList != null
														&& detailNode4
																.getChildNodes()
																.getLength() > 0) {
													Element topicElement4 = (Element) detailNode4;
													NodeList QuantityNodeList = topicElement4
															.getElementsByTagName(prefix+"Quantity");
													medicinePricingDetail.setQty(QuantityNodeList
															.item(0)
															.getTextContent());
													medicine.setMedicinePricingDetail(medicinePricingDetail);
												}
											}
											// Keyed by the medicine's id, so a repeated id keeps
											// the later medicine.
											medicines
													.put(medicine.getId(), medicine);
										}
									}
								}
							}
							order.setMedicines(medicines);
						}
					}
				}
			} catch (SAXException e) {
				// Parse and read errors are printed, and the order is returned as filled up to
				// that point.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return order;
	}

	/**
	 * Builds an Order element with children in a fixed order but does not attach it to doc; the
	 * caller must append it.
	 */
	public Element toXml(Document doc) {
		Order order = this;
		Element rootElement = doc.createElement("Order");

		// pharmacyid is written as an empty element, and the medicines element is
		// always empty.
		Element elementOrderId = doc.createElement("orderId");
		elementOrderId.setTextContent(String.valueOf(order.getOrderId()));
		rootElement.appendChild(elementOrderId);

		Element elementType = doc.createElement("type");
		// Writes type, which toObject does not read back.
		elementType.setTextContent(order.gettype());
		rootElement.appendChild(elementType);

		Element elementOrderStatus = doc.createElement("orderStatus");
		elementOrderStatus.setTextContent(order.getOrderStatus().name());
		rootElement.appendChild(elementOrderStatus);

		Element elementpharmacyid = doc.createElement("pharmacyid");
		rootElement.appendChild(elementpharmacyid);

		Element elementSupplierId = doc.createElement("supplierId");
		elementSupplierId.setTextContent(String.valueOf(order.getSupplierId()));
		rootElement.appendChild(elementSupplierId);

		Element elementSupplierName = doc.createElement("supplierName");
		elementSupplierName.setTextContent(order.getSupplierName());
		rootElement.appendChild(elementSupplierName);

		Element elementDateOfDelivery = doc.createElement("dateOfDelivery");
		elementDateOfDelivery.setTextContent(order.getDateOfDelivery());
		rootElement.appendChild(elementDateOfDelivery);

		Element elementMedicines = doc.createElement("medicines");
		// The loop adds nothing to elementMedicines.
		for (int counter = 0; counter < order.medicines.size(); counter++) {
			Medicine medicine = (Medicine) order.medicines.values().toArray()[counter];
		}
		rootElement.appendChild(elementMedicines);

		Element elementOrderType = doc.createElement("orderType");
		// String.valueOf writes the text null when no order type has been set.
		elementOrderType.setTextContent(String.valueOf(order.getOrderType()));
		rootElement.appendChild(elementOrderType);

		Element elementcomment = doc.createElement("comments");
		elementcomment.setTextContent(order.getComments());
		rootElement.appendChild(elementcomment);
		return rootElement;
	}

	/**
	 * The helper is opened and closed without any lookup: the static database holds no medicines,
	 * so the medicine carries only its id, with an empty form. If opening fails, close throws a
	 * NullPointerException.
	 */
	public Medicine getMedicine(String id) {
		ImageProcesser medicineStaticDatabaseHelper = null;
		try {
			medicineStaticDatabaseHelper = new ImageProcesser(RedContext.appContext);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Medicine medicine = new Medicine();
		// A non-numeric id throws NumberFormatException before close is reached, and it propagates
		// out of toObject.
		medicine.setID(Integer.valueOf(id));
		medicine.setForm(new Form());
		medicineStaticDatabaseHelper.close();
		return medicine;
	}

	@Override
	public JSONObject toJson() {
		// Returns null; orders have no JSON form.
		return null;
	}

	@Override
	public IResponse fromJson(JSONObject jsonObject) {
		// Returns null and leaves this order unchanged.
		return null;
	}
}
