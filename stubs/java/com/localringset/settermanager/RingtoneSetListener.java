// Stand-in for localringset (not served): the outcome of setting a sound as a system default.
package com.localringset.settermanager;

public interface RingtoneSetListener {
	void onRingtoneSetSuccess(int ringtoneType, String message, String ringtonePath);

	void onRingtoneSetFailed(int errorCode, String errorMessage, String ringtonePath);

	void onSettingsPermissionDenied(int ringtoneType, String message, String ringtonePath);
}
