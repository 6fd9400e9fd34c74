/*
 * RedTask maps response statuses onto these constants by ordinal, so their order matters.
 */
package com.norsarix.taskmanager;

public enum TaskStatus {
	UNKNOWN,
	SUCCESS,
	FAILURE,
	CRITICAL
}
