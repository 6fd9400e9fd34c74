// Part of the stand-in for the in-app billing helper (com.belvalix.inapppurchase), whose source
// is not in the first commit: the type of BillingHelper.latestPurchase.
package com.belvalix.inapppurchase;

/**
 * A purchase request for one item. There is no store here, so it stays unpaid; only a test may
 * mark it paid with setPurchased (no app code calls it).
 */
public class Purchase {

	public final String itemId;
	private boolean purchased;

	Purchase(String itemId) {
		this.itemId = itemId;
	}

	public boolean isPurchased() {
		return purchased;
	}

	/** For tests only: stands for the store confirming payment. */
	public void setPurchased(boolean purchased) {
		this.purchased = purchased;
	}
}
