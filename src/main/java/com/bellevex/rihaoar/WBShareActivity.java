/*
 * Empty subclass of the share library's Weibo callback activity, under this package.
 */
package com.bellevex.rihaoar;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
