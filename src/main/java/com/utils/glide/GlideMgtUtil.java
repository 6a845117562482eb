package com.utils.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;

/**
 * Loads images into views through Glide.
 */
public class GlideMgtUtil {
    public static final ImageLoadConfig defConfig = new ImageLoadConfig();

    /**
     * Loads the image at path (a URL or a local file path) into view as config says. listener may
     * be null.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void loadStringRes(Context context, ImageView view, String path, ImageLoadConfig config,
                                     RequestListener listener) {
        // The application context keeps the request independent of any activity's life cycle.
        DrawableTypeRequest<String> load = Glide.with(context.getApplicationContext()).load(path);
        GenericRequestBuilder request = config.asBitmap ? load.asBitmap() : load;
        request = request.skipMemoryCache(config.skipMemoryCache)
                .diskCacheStrategy(DiskCacheStrategy.valueOf(config.diskCacheStrategy.name()));
        if (config.placeHolderResId != 0) {
            request = request.placeholder(config.placeHolderResId);
        }
        if (config.errorResId != 0) {
            request = request.error(config.errorResId);
        }
        if (config.size != null) {
            request = request.override(config.size.width, config.size.height);
        }
        request.listener(listener).into(view);
    }
}
