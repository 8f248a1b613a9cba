// Stand-in for the GDT ad SDK (not served by any registry; older banner API): banner sizes.
package com.qq.e.ads;

public enum AdSize {
	BANNER
}
