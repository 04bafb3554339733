// Stand-in for the PTG ad SDK (not served): a load or render error (this stand-in always fills).
package com.ptg.adsdk.lib.model;

public class AdError {
	public int getErrorCode() {
		return 0;
	}

	public String getMessage() {
		return "no ad";
	}
}
