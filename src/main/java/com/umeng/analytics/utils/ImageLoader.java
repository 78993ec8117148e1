package com.umeng.analytics.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

import d.b.a.n.m.c.l;
import d.b.a.r.a;
import d.b.a.r.h;

public class ImageLoader {

  public static void loadCircularImage(ImageView target, Object image) {
    loadCircularImage(target, image, 0);
  }

  public static void loadImage(ImageView imageView, Object image) {
    loadImage(imageView, image, 0);
  }

  /**
   * Does nothing when target or its context is null. Any exception while building or starting the
   * request is printed and swallowed, so this call loads nothing.
   */
  public static void loadCircularImage(ImageView target, Object image,
      int placeholderId) {
      if (target != null && target.getContext() != null) {
          try {
              // circle-cropped, sized to the target view
              h requestOptions = h.S0(new l());
              requestOptions = (h) requestOptions.v0(target.getWidth(), target.getHeight());
              requestOptions = (h)
                      requestOptions.r(d.b.a.n.k.h.a).s().G0(false).w0(placeholderId).x(placeholderId);
              Glide.with(target.getContext()).g(image).j((a)requestOptions)
                      .A1(0.1F).i1((ImageView)target);
          } catch (RuntimeException e) {
              e.printStackTrace();
          } catch (Exception e) {
              e.printStackTrace();
          }
      }

  }

  /**
   * Unlike the circular variant, this also skips a null url and catches any Throwable, not only
   * exceptions.
   */
  public static void loadImage(ImageView target, Object url, int placeholderId) {
    if (target != null && url != null) {
      try {
        h requestOptions = new h();
        requestOptions = (h)
            requestOptions.r(d.b.a.n.k.h.a).s()
                .G0(false).w0(placeholderId)
                .x(placeholderId);
        Glide.with(target.getContext()).g(url)
            .j((a) requestOptions).A1(0.1f).i1(target);
      } catch (Throwable e) {
        e.printStackTrace();
      }

    }
  }
}
