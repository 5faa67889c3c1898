/*
 * Stand-in for Banner 1.x's ImageLoaderInterface (com.youth.banner, not served by any registry): the
 * app makes each page's view (createImageView) and shows one image item in it (displayImage).
 */
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

public interface ImageLoaderInterface<T extends View> extends Serializable {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
