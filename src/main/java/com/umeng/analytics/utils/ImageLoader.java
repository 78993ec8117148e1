/*
 * Loads images into ImageView targets through Glide, either plain or circle-cropped. Both modes
 * cache all versions on disk, keep memory caching on, skip animation and show a 10% thumbnail
 * first. The placeholder id is also used as the error image, and the two-argument overloads pass 0
 * for it. Exceptions thrown while building the request are printed and swallowed.
 */
package com.umeng.analytics.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoader {

  public static void loadCircularImage(ImageView target, Object image) {
    loadCircularImage(target, image, 0);
  }

  public static void loadImage(ImageView imageView, Object image) {
    loadImage(imageView, image, 0);
  }

  /**
   * Does nothing when the target or its context is null; unlike loadImage, a null image is still
   * handed to Glide.
   */
  public static void loadCircularImage(ImageView target, Object image,
      int placeholderId) {
      if (target != null && target.getContext() != null) {
          try {
              // circle-cropped, sized to the target view
              RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop());
              // The view size is read at call time, so a view that has not been laid out yet
              // reports 0 width and height here.
              requestOptions = requestOptions.override(target.getWidth(), target.getHeight());
              requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().skipMemoryCache(false).placeholder(placeholderId).error(placeholderId);
              Glide.with(target.getContext()).load(image).apply(requestOptions)
                      .thumbnail(0.1F).into(target);
          } catch (RuntimeException e) {
              e.printStackTrace();
          } catch (Exception e) {
              e.printStackTrace();
          }
      }

  }

  /**
   * Does nothing for a null target or null source, and catches any Throwable, not only exceptions.
   */
  public static void loadImage(ImageView target, Object url, int placeholderId) {
    if (target != null && url != null) {
      try {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
                .skipMemoryCache(false).placeholder(placeholderId)
                .error(placeholderId);
        Glide.with(target.getContext()).load(url)
            .apply(requestOptions).thumbnail(0.1f).into(target);
      } catch (Throwable e) {
        e.printStackTrace();
      }

    }
  }
}
