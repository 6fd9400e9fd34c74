package com.belvalix.app.getmed.billing;

import com.belvalix.app.getmed.medicine.businessentity.Medicine;
import com.belvalix.app.getmed.medicine.businessentity.Medicines;

/**
 * A static cart shared by the whole process. It is not persisted, so it is emptied when the
 * process ends.
 */
public class Cart {

	private static Medicines products = new Medicines();

	public static Medicines getProducts() {
		return products;
	}

	/**
	 * Replaces the shared map itself, so Medicines references obtained earlier no longer reflect
	 * the cart.
	 */
	public static void setProducts(Medicines products) {
		Cart.products = products;
	}

	/**
	 * Method to add product to cart.
	 */
	public static void addToCart(Medicine product) {
		// Add product to selected items
		products.put(product.getId(), product);
	}

	/**
	 * Method to remove product from cart
	 */
	public static void removeItemFromCart(int id) {
		// Boxing is needed to call the Object-key remove; an absent id is ignored.
		products.remove(Integer.valueOf(id));
	}

	/**
	 * Method to remove all items from the cart.
	 */
	public static void ClearCart() {
		products.clear();
	}

	/**
	 * Return number of items in the cart.
	 * 
	 * @return Number of items
	 */
	public static int cartItemCount() {
		return products.size();
	}

}
