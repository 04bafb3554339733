/*
 * Subclass of the Umeng WeChat callback activity that adds nothing and inherits all its behaviour.
 */
package com.bribero.activity.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
