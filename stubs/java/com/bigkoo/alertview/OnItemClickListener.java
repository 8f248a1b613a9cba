// Stand-in for the AlertView library (not served by any registry): told which button of an AlertView was clicked.
package com.bigkoo.alertview;

public interface OnItemClickListener {

	/** position: -1 for the cancel button, else the index in destructive then others. */
	void onItemClick(Object o, int position);
}
