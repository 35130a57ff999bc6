/*
 * Wraps Glide requests for ad images: preloading a url, loading a resource id or a url, loading
 * rounded or circular images, playing a shake GIF and clearing Glide's memory cache. Each request
 * goes through the application context, so it is tied to the app's lifecycle rather than an
 * Activity's, and each caches with DiskCacheStrategy.ALL. All requests except the GIF set a null
 * placeholder, error and fallback. Load results return through ImageLoadListener, and an exception
 * while a request is built becomes an onFailure call or a log line.
 */
package com.bririvan.sdk.util;

import com.bririvan.sdk.log.LogUtils2;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bririvan.sdk.locator.ServiceLocator;
import com.bririvan.sdk.platform.utils.OpenUtils;

public class ImageLoader2 {
    /**
     * Fetches into Glide's caches with no target, so a later load of the same url can be served
     * from cache; failures during the fetch are not reported.
     */
    public static void preloadImage(Context context, String imageUrl) {
        try {
            Glide.with(context.getApplicationContext()).load(imageUrl).apply(new RequestOptions().placeholder((Drawable) null).error((Drawable) null).fallback((Drawable) null).diskCacheStrategy(DiskCacheStrategy.ALL)).preload();
        } catch (Throwable th) {
            LogUtils2.logError("图片预加载异常 : " + th + " , ImageUrl : " + imageUrl);
        }
    }

    /**
     * No listener is attached, so a failed load is silent; only an exception while building the
     * request is logged.
     */
    public static void loadImageResource(Context context, int resourceId, ImageView imageView) {
        try {
            Glide.with(context.getApplicationContext()).load(Integer.valueOf(resourceId)).apply(new RequestOptions().placeholder((Drawable) null).error((Drawable) null).fallback((Drawable) null).diskCacheStrategy(DiskCacheStrategy.ALL)).into(imageView);
        } catch (Throwable th) {
            LogUtils2.logError("图片加载异常 : " + th + " , ImageResourceId : " + resourceId);
        }
    }

    public static void loadImage(Context context, String url, ImageView imageView, final ImageLoadListener imageLoadListener) {
        try {
            Glide.with(context.getApplicationContext()).load(url).apply(new RequestOptions().placeholder((Drawable) null).error((Drawable) null).fallback((Drawable) null).diskCacheStrategy(DiskCacheStrategy.ALL)).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onResourceReady(Drawable drawable, Object obj, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // Returning true tells Glide the event was handled and the drawable is not set
                    // on the ImageView, so onSuccess must return false for the image to appear.
                    return isSuccess();
                }

                @Override
                public boolean onLoadFailed(GlideException glideException, Object obj, Target<Drawable> target, boolean isFirstResource) {
                    // Likewise, true here stops Glide from passing the failure on to the
                    // ImageView.
                    return imageLoadListener.onFailure(glideException.toString());
                }

                public boolean isSuccess() {
                    return imageLoadListener.onSuccess();
                }
            }).into(imageView);
        } catch (Throwable th) {
            // Only exceptions thrown while the request is built arrive here; load failures come
            // later through onLoadFailed.
            imageLoadListener.onFailure("图片加载异常 : " + th + " , ImageUrl : " + url);
        }
    }

    public static void loadRoundedImageDefault(Context context, String path, ImageView imageView, ImageLoadListener imageLoadListener) {
        // 6 is passed to OpenUtils.dp2px, and the result becomes the corner radius.
        loadRoundedImage(context, path, imageView, 6, imageLoadListener);
    }

    public static void loadRoundedImage(Context context, String path, ImageView imageView, int roundingRadius, final ImageLoadListener imageLoadListener) {
        try {
            Context applicationContext = context.getApplicationContext();
            // CenterCrop runs before RoundedCorners, so the corners are cut on the already cropped
            // image. Priority.HIGH asks Glide to schedule this ahead of normal-priority requests.
            Glide.with(applicationContext).load(path).apply(((RequestOptions) new RequestOptions().placeholder((Drawable) null).error((Drawable) null).fallback((Drawable) null).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH)).transform(new CenterCrop(), new RoundedCorners(OpenUtils.dp2px(applicationContext, roundingRadius)))).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onResourceReady(Drawable drawable, Object obj, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return isSuccess();
                }

                @Override
                public boolean onLoadFailed(GlideException glideException, Object obj, Target<Drawable> target, boolean isFirstResource) {
                    return imageLoadListener.onFailure(glideException.toString());
                }

                public boolean isSuccess() {
                    return imageLoadListener.onSuccess();
                }
            }).into(imageView);
        } catch (Throwable th) {
            imageLoadListener.onFailure("加载圆角图片异常 : " + th + " , ImagePath : " + path);
        }
    }

    public static void loadCircleImage(Context context, String path, ImageView imageView, final ImageLoadListener imageLoadListener) {
        try {
            // These options are applied to this one request only, not set as the request
            // manager's defaults.
            Glide.with(context.getApplicationContext()).load(path).apply((RequestOptions) new RequestOptions().placeholder((Drawable) null).error((Drawable) null).fallback((Drawable) null).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().circleCrop()).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onResourceReady(Drawable drawable, Object obj, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return isSuccess();
                }

                @Override
                public boolean onLoadFailed(GlideException glideException, Object obj, Target<Drawable> target, boolean isFirstResource) {
                    return imageLoadListener.onFailure(glideException.toString());
                }

                public boolean isSuccess() {
                    return imageLoadListener.onSuccess();
                }
            }).into(imageView);
        } catch (Throwable th) {
            imageLoadListener.onFailure("加载圆形图片异常 : " + th + " , ImagePath : " + path);
        }
    }

    public static void loadShakeGif(Context context, ImageView imageView) {
        try {
            if (context != null && imageView != null) {
                // Unlike the other methods, this sets default options on the application context's
                // request manager, which the other methods also use. Later requests from that
                // manager that set no placeholder, error or fallback of their own will get the
                // shake drawable.
                Glide.with(context.getApplicationContext()).setDefaultRequestOptions((RequestOptions) new RequestOptions().placeholder(ResourceUtils.getDrawableId("dm_ads_image_shake")).error(ResourceUtils.getDrawableId("dm_ads_image_shake")).fallback(ResourceUtils.getDrawableId("dm_ads_image_shake")).diskCacheStrategy(DiskCacheStrategy.ALL)).asGif().load(Integer.valueOf(ResourceUtils.getDrawableId("dm_ads_shake_gif"))).into(imageView);
            } else {
                LogUtils2.logError("加载摇一摇动图失败,ImageView为空");
            }
        } catch (Throwable th) {
            LogUtils2.logError("加载摇一摇动图异常 : " + th);
        }
    }

    /**
     * Glide requires clearMemory to run on the main thread. An Activity context sends it there
     * with runOnUiThread, which runs it at once if already on that thread; any other context posts
     * it to ServiceLocator's main handler. If neither is available, nothing is cleared and only a
     * log line is written.
     */
    public static void clearGlideMemory(final Context context) {
        if (context == null) {
            return;
        }
        try {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    Glide.get(context.getApplicationContext()).clearMemory();
                }
            };
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(runnable);
            } else if (ServiceLocator.getMainHandler() != null) {
                ServiceLocator.getMainHandler().post(runnable);
            } else {
                LogUtils2.logError("Glide清理内存缓存失败,无法切换主线程");
            }
        } catch (Throwable th) {
            LogUtils2.logError("Glide清理内存缓存异常: " + th);
        }
    }

    /**
     * The returned booleans go straight back to Glide's RequestListener, where true means the
     * event was handled.
     */
    public interface ImageLoadListener {
        boolean onFailure(String message);

        boolean onSuccess();
    }
}
