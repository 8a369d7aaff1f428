// Stand-in for xUtils's BitmapLoadFrom (not served): where a picture came from.
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
	MEMORY_CACHE, DISK_CACHE, URI
}
