/*
 * Declares an empty class with no fields or methods.
 */
package com.belvalix.application.common;

public class DeviceApp {
	
}
