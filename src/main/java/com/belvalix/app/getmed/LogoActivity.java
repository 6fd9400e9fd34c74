/*
 * Declares an activity that adds nothing to the base Activity behaviour.
 */
package com.belvalix.app.getmed;

import android.app.Activity;

public class LogoActivity extends Activity {

}
