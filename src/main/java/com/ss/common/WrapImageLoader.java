package com.ss.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;

public class WrapImageLoader {

	/**
	 * onImageLoaded receives either a full bitmap, a resized thumbnail or a GIF's first frame,
	 * depending on the calling path.
	 */
	public interface OnImageLoadCallback {
		public void onImageLoaded(Bitmap bmp);

		public void onFailed();
	}

	private int getId(Context context, String res) {
		res = res.replace("drawable://", "");
		try {
			int id = Integer.parseInt(res);
			return id;
		} catch (NumberFormatException nfe) {
			return context.getResources().getIdentifier(res, "drawable",
					context.getPackageName());
		}
	}

	/**
	 * Returns a new object on every call. The class has no fields, so separate instances behave
	 * the same.
	 */
	public static WrapImageLoader getInstance() {
		return new WrapImageLoader();
	}

	/**
	 * The view and the callback are each null-checked, so either may be omitted. On failure only
	 * the callback is told, and the view keeps the placeholder.
	 */
	private void intoBitmap(GenericRequestBuilder gb, int placeholder,
			final ImageView imageView, final OnImageLoadCallback loadCallback) {
		gb.diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(placeholder)
				.into(new SimpleTarget<Bitmap>() {

					@Override
					public void onResourceReady(
							Bitmap resource,
							GlideAnimation<? super Bitmap> glideAnimation) {
						if (imageView != null)
							imageView.setImageBitmap(resource);
						if (loadCallback != null)
							loadCallback.onImageLoaded(resource);

					}

					@Override
					public void onLoadFailed(Exception ex, Drawable d) {
						if (loadCallback != null)
							loadCallback.onFailed();
					}

				});
	}

	/**
	 * There is no failure override here, so onFailed is never called on this path. With a null
	 * view the animation is not started, but the callback still gets resource.getFirstFrame().
	 */
	private void intoGif(GenericRequestBuilder gb, int placeholder, final ImageView imageView,
			final OnImageLoadCallback loadCallback) {
		gb.diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(placeholder).into(
				new SimpleTarget<GifDrawable>() {

					@Override
					public void onResourceReady(GifDrawable resource,
							GlideAnimation<? super GifDrawable> glideAnimation) {
						if (imageView != null) {
							imageView.setImageDrawable(resource);
							resource.setLoopCount(Integer.MAX_VALUE);
							resource.start();
						}
						if (loadCallback != null)
							loadCallback.onImageLoaded(resource
									.getFirstFrame());

					}

				});

	}

	private DrawableTypeRequest<?> load(RequestManager gb, String image) {
		if (image == null) {
			return gb.load("error");
		} else if (image.startsWith("drawable://")) {
			image = image.replace("drawable://", "");
			int id = getId(ImageApplication.getInstance(), image);
			return gb.load(id);
		} else if (image.startsWith("file://")) {
			File f = new File(image.replaceFirst("file://", ""));
			if (f.exists())
				return gb.load(Uri.fromFile(f));
		}
		return gb.load(image);
	}

	public void displayImage(String image, ImageView image2) {

		if (image.startsWith("drawable://")) {
			image2.setImageResource(getId(image2.getContext(), image));
		} else {
			try {
				DrawableRequestBuilder gb = load(Glide.with(image2.getContext()), image);
				// Turns off Glide's transition, so the image replaces the view's content without
				// animating.
				gb.dontAnimate();
				// Strings ending in ".mp4" pass a different value to gb.diskCacheStrategy than all other images.
				gb.diskCacheStrategy(image.endsWith(".mp4") ? DiskCacheStrategy.RESULT
						: DiskCacheStrategy.ALL);
				gb.into(image2);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Uses the application as context, so the request is not bound to any view. The callback gets
	 * the loaded bitmap scaled and center-cropped by ThumbnailUtils to width by height. A null
	 * image reaches load() and requests "error".
	 */
	public void loadImage(String image,  final int width,  final int height,
			final OnImageLoadCallback loadCallback) {
		BitmapTypeRequest<?> gb = load(Glide.with(ImageApplication.getInstance()), image).asBitmap();
		gb.diskCacheStrategy(DiskCacheStrategy.ALL);
		gb.into(new SimpleTarget<Bitmap>() {

			@Override
			public void onLoadFailed(Exception ex, Drawable d) {
				if (loadCallback != null)
					loadCallback.onFailed();
			}

			@Override
			public void onResourceReady(Bitmap resource,
					GlideAnimation<? super Bitmap> glideAnimation) {

				Bitmap bmp = ThumbnailUtils.extractThumbnail(resource, width, height);
				if (loadCallback != null)
					loadCallback.onImageLoaded(bmp);
			}
		});
	}
	
	/**
	 * Has no view, so the result reaches only the callback. The placeholder is 0.
	 */
	public void loadImage(String image, final OnImageLoadCallback loadCallback) {
		displayImage(image, 0, null, loadCallback);
	}

	/**
	 * Unlike the two-argument overload, this passes a placeholder and keeps Glide's default
	 * transition and cache strategy.
	 */
	public void displayImage(String image, int placeholder, ImageView imageView) {
		if (image.startsWith("drawable://")) {
			imageView.setImageResource(getId(imageView.getContext(), image));
		} else {
			try {
				DrawableRequestBuilder gb = load(Glide.with(imageView.getContext()),
						image);
				gb.placeholder(placeholder);
				gb.into(imageView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void displayImage(String image, final ImageView imageView,
			final OnImageLoadCallback loadCallback) {
		// On this path the callback fires synchronously, before the method returns, with a bitmap
		// decoded by BitmapFactory. Other paths deliver their result later through a Glide target.
		if (image.startsWith("drawable://")) {
			int id = getId(imageView.getContext(), image);
			imageView.setImageResource(id);
			loadCallback.onImageLoaded(BitmapFactory.decodeResource(
					imageView.getResources(), id));
		} else if (image.endsWith(".gif")) {
			intoGif(
					load(Glide.with(ImageApplication.getInstance()),
							image).asGif(), 0, imageView, loadCallback);
		} else {
			intoBitmap(
					load(Glide.with(ImageApplication.getInstance()),
							image).asBitmap(), 0, imageView,
					loadCallback);
		}
	}

	public void displayImage(String image, int placeholder,
			final ImageView imageView, final OnImageLoadCallback loadCallback) {

		if (image.endsWith(".gif")) {
			intoGif(
					load(Glide.with(ImageApplication.getInstance()),
							image).asGif(), placeholder, imageView,
					loadCallback);
		} else {
			intoBitmap(
					load(Glide.with(ImageApplication.getInstance()),
							image).asBitmap(), placeholder, imageView,
					loadCallback);
		}

	}

}
