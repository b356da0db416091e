/*
 * Empty subclass of Umeng's WXCallbackActivity; all behavior comes from that library class.
 */
package com.lorrodex.tools.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
