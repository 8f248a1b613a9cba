// Stand-in for the AlertView library (not served by any registry): told when an AlertView closes.
package com.bigkoo.alertview;

public interface OnDismissListener {

	void onDismiss(Object o);
}
