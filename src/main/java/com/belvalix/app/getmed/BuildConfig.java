package com.belvalix.app.getmed;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
