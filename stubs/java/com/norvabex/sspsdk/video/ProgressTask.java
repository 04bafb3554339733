// Stand-in for a neighbour of the partial SSP SDK copy (com.norvabex.sspsdk): the periodic progress report of a VideoPlayerView.
package com.norvabex.sspsdk.video;

import java.util.TimerTask;

class ProgressTask extends TimerTask {
	private final VideoPlayerView view;

	ProgressTask(VideoPlayerView view) {
		this.view = view;
	}

	@Override
	public void run() {
		VideoPlayerView.reportProgress(view);
	}
}
