// Stand-in for a neighbour of the partial SSP SDK copy (com.norvabex.sspsdk): applies connectivity and volume events to a VideoPlayerView.
package com.norvabex.sspsdk.video;

import android.net.ConnectivityManager;

class SystemEventHandler implements SystemEventObserver.Listener {
	private final VideoPlayerView view;

	SystemEventHandler(VideoPlayerView view) {
		this.view = view;
	}

	// Connectivity carries whether wifi is up: play on wifi, pause without it.
	// Volume carries the stream volume: sound is on while it is above zero.
	void onEvent(String action, Object info) {
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			view.wifiConnected = (Boolean) info;
			if (view.wifiConnected) view.startTimer();
			else view.pause();
		} else {
			view.setMuted((Float) info <= 0);
		}
	}
}
