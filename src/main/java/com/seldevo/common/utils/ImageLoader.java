package com.seldevo.common.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

/**
 * 图片加载. Local files are rewritten in place by the editor, so nothing is cached.
 */
public class ImageLoader {
    public static void loadImage(Context context, String path, ImageView imageView) {
        Glide.with(context)
                .load(new File(path))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView);
    }
}
