/*
 * Glide circle-crop transformation that adds nothing to the CircleCrop it extends.
 */
package com.umeng.analytics.widget;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

public class CircleTransform extends CircleCrop {
}
