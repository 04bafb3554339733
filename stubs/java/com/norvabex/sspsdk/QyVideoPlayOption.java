// Stand-in for a neighbour of the partial SSP SDK copy (com.norvabex.sspsdk): when a video plays.
package com.norvabex.sspsdk;

public enum QyVideoPlayOption {
	ALWAYS, WIFI, MANUAL
}
