/*
 * Hashtable mapping string keys to RedNotification objects, adding no behaviour.
 */
package com.belvalix.app.getmed.medicine.businessentity;

import java.io.Serializable;
import java.util.Hashtable;

public class Notifications extends Hashtable<String, RedNotification> implements Serializable {
}
