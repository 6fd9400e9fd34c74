package com.belvalix.app.getmed.common.enums;

/**
* This enum holds the letters of the A to Z medicine browser.
* <p>Each name is the filter a letter button passes on.
*
*/
public enum ATOZ {
	/**
	 * Renaming a constant changes the filter its letter passes.
	 */
	A, B, C, D, E, F, G, H, I, J, K, L, M,
	N, O, P, Q, R, S, T, U, V, W, X, Y, Z

}
