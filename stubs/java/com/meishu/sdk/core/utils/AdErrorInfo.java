// Stand-in for the Meishu ad SDK (not served): a load error (this stand-in always fills).
package com.meishu.sdk.core.utils;

public class AdErrorInfo {
}
