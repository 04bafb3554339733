package com.bribero.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bribero.config.URLConfig;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * The device's advertising id (OAID) from the MSA SDK, stored as "key_oaid". The SDK certificate
 * comes from URL_OAID ("key_oaid_cert"). OPPO-family phones need the OBTAIN_OAID permission
 * first; MainActivity handles its result (Content.REQUEST_OPPO_OAID).
 */
public class OAIDUtil {

	private static final String OPPO_OAID = "com.oplus.permission.OBTAIN_OAID";

	public static void initOaid(final Activity activity) {
		MyHttpUtil.post(activity, URLConfig.URL_OAID, new MyHttpUtil.HttpCallBack() {
			@Override
			public void success(String data) {
				JSONUtil.Result result = JSONUtil.getResult(data);
				if (result.success && StringUtil.isNotEmpty(result.data)) {
					SpUtil.getInstance(activity).write("key_oaid_cert", result.data);
				}
				String maker = Build.MANUFACTURER.toUpperCase();
				boolean oppo = maker.contains("OPPO") || maker.contains("ONEPLUS") || maker.contains("REALME");
				if (oppo && ContextCompat.checkSelfPermission(activity, OPPO_OAID) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(activity, new String[]{OPPO_OAID}, Content.REQUEST_OPPO_OAID);
				} else {
					getOaid(activity);
				}
			}

			@Override
			public void fail(String msg) {
				LogUtil.w(msg);
			}
		});
	}

	public static void getOaid(final Activity activity) {
		String cert = SpUtil.getInstance(activity).read("key_oaid_cert");
		if (StringUtil.isNotEmpty(cert)) {
			MdidSdkHelper.InitCert(activity, cert);
		}
		MdidSdkHelper.InitSdk(activity, false, new IIdentifierListener() {
			@Override
			public void onSupport(IdSupplier supplier) {
				if (supplier != null && supplier.isSupported() && StringUtil.isNotEmpty(supplier.getOAID())) {
					SpUtil.getInstance(activity).write("key_oaid", supplier.getOAID());
				}
			}
		});
	}

	public static void startSettingsUI(Activity activity) {
		activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName())));
	}
}
