// Stand-in for a neighbour of the partial MobPush vivo-channel copy (com.mob.pushsdk.vivo): null checks.
package com.mob.pushsdk.vivo.util;

public class NullCheckUtils {
	public static boolean isNull(Object o) {
		return o == null;
	}

	public static boolean isNotNull(Object o) {
		return o != null;
	}
}
