package com.belvalix.app.getmed.billing;

import java.util.TreeMap;

/**
 * TreeMap holding both {@link Integer}, a key and {@link BillingItem}, a
 * value.
 */
public class BillingItems extends TreeMap<Integer, BillingItem> {

 /**
  * Generated serial version
  */
 private static final long serialVersionUID = 1L;
}
