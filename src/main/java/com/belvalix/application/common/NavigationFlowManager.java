package com.belvalix.application.common;

import com.belvalix.app.getmed.common.enums.NAVIGATIONFLOWTYPE;

/**
 * Holds the flow the user is in. It starts at NONE, the value HomeActivity resets it to.
 */
public class NavigationFlowManager {

	/**
	 * Static state, shared by all screens and lost when the process is restarted.
	 */
	private static NAVIGATIONFLOWTYPE navigationflowtype = NAVIGATIONFLOWTYPE.NONE;

	public static NAVIGATIONFLOWTYPE getNavigationflowtype() {
		return navigationflowtype;
	}

	public static void setNavigationflowtype(NAVIGATIONFLOWTYPE navigationflowtype) {
		NavigationFlowManager.navigationflowtype = navigationflowtype;
	}
}
