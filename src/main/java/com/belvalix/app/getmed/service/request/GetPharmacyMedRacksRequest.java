/*
 * Adds no members of its own. Its state and serialization come from SearchObject, and it is marked
 * as both IRequest and IResponse.
 */
package com.belvalix.app.getmed.service.request;

import com.belvalix.app.getmed.medicine.businessentity.SearchObject;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.IResponse;

public class GetPharmacyMedRacksRequest extends SearchObject implements IRequest, IResponse {

	private static final long serialVersionUID = 1L;

}
