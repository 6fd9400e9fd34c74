/*
 * Map from string keys to ReportData entries, with no behavior of its own.
 */
package com.belvalix.app.doctor.businessentity;

import java.util.Hashtable;

public class Report extends Hashtable<String, ReportData> {
}
