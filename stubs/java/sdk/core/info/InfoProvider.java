// Stand-in for the Hailiang ad SDK (not served): extra info added to reports (none here).
package sdk.core.info;

import java.util.Collections;
import java.util.Map;

public class InfoProvider {
	public static Map<String, String> getExtraInfo() {
		return Collections.emptyMap();
	}
}
