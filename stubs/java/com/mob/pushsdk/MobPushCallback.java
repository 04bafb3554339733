// Stand-in for MobSDK/MobPush (not served): the callback that hands back an answer of the SDK.
package com.mob.pushsdk;

public interface MobPushCallback<T> {
	void onCallback(T data);
}
