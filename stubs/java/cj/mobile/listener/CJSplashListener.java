// Stand-in for the CJ ad SDK (not served): splash callbacks.
package cj.mobile.listener;

public interface CJSplashListener {
	void onLoad();

	void onShow();

	void onClick();

	void onClose();

	void onError(String code, String message);
}
