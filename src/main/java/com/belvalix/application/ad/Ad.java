/*
 * Declares an empty type with no fields or methods.
 */
package com.belvalix.application.ad;

public class Ad {
}
