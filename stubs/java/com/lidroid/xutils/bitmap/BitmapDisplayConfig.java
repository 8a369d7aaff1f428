// Stand-in for xUtils's BitmapDisplayConfig (not served): the app passes it and sets nothing on it.
package com.lidroid.xutils.bitmap;

/**
 * This stub's config is empty, unlike xUtils, whose config carries sizes and drawables.
 */
public class BitmapDisplayConfig {
}
