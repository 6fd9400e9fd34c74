/*
 * Contract for ad sources: getAd takes a batch of requests, and onPromoDisplay takes one request.
 */
package com.belvalix.application.ad;

import com.belvalix.application.service.redclient.IRequest;

public interface IAd {

	public abstract void getAd(IRequest[] requests );
	
	public abstract void onPromoDisplay(IRequest request);
}
