// Stand-in for a neighbour of the partial SSP SDK copy (com.norvabex.sspsdk): playback events of a VideoPlayerView.
package com.norvabex.sspsdk.video;

import com.norvabex.sspsdk.ad.model.AdInfo;

public interface VideoPlayerListener {
	void onPrepared(AdInfo ad);

	void onStart(AdInfo ad);

	void onResume(AdInfo ad);

	void onPause(AdInfo ad);

	void onStop(AdInfo ad, long duration, long position);

	void onCompletion(AdInfo ad);

	void onError(AdInfo ad, int what, int extra);

	void onBufferingStart(AdInfo ad);

	void onBufferingEnd(AdInfo ad);

	void onBufferingUpdate(AdInfo ad, int percent);

	void onProgress(AdInfo ad, int duration, int position);
}
