// Stand-in for the MSA OAID SDK (not served): this stand-in device supports OAID and always has the same one,
// reported on the main thread.
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {
	private static final String OAID = "0f5e7c1a-3b2d-4c6e-9a8b-7d1e2f3a4b5c";

	public static void InitCert(Context context, String cert) {
	}

	public static void InitSdk(Context context, boolean log, IIdentifierListener listener) {
		IdSupplier supplier = new IdSupplier() {
			@Override
			public boolean isSupported() {
				return true;
			}

			@Override
			public String getOAID() {
				return OAID;
			}
		};
		new Handler(Looper.getMainLooper()).post(() -> listener.onSupport(supplier));
	}
}
