/*
 * Integer-keyed Bill map kept in ascending key order by TreeMap.
 */
package com.belvalix.app.getmed.billing;

import java.util.TreeMap;

public class Bills extends TreeMap<Integer, Bill>{

	/**
	 * Generated serial version
	 */
	private static final long serialVersionUID = 1L;

}
