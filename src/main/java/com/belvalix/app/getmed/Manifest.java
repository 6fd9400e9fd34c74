/*
 * Holds the app's C2D_MESSAGE permission name as a constant that other code can reference.
 */
package com.belvalix.app.getmed;

public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE = "com.belvalix.app.getmed.permission.C2D_MESSAGE";
    }
}
