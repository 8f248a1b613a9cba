// Stand-in for the afinal library (not served by any registry): request parameters, the same as
// android-async-http's RequestParams.
package net.tsz.afinal.http;

import com.loopj.android.http.RequestParams;

public class AjaxParams extends RequestParams {
}
