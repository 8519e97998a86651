package com.ss.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.widget.ImageView;

import f.d.a.i_2;
import f.d.a.l_2;

import java.io.File;

public class WrapImageLoader {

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
	 * Returns a new object on every call rather than a shared one.
	 */
	public static WrapImageLoader getInstance() {
		return new WrapImageLoader();
	}

	/**
	 * Both imageView and loadCallback may be null. With a null view, only the callback receives
	 * the bitmap.
	 */
	private void intoBitmap(f.d.a.e_2 gb, int placeholder,
			final ImageView imageView, final OnImageLoadCallback loadCallback) {
		gb.h(f.d.a.p.i.b.ALL).p(placeholder)
				.l(new f.d.a.t.h.g_2<Bitmap>() {

					@Override
					public void b(
							Bitmap resource,
							f.d.a.t.g.c_2<? super Bitmap> glideAnimation) {
						if (imageView != null)
							imageView.setImageBitmap(resource);
						if (loadCallback != null)
							loadCallback.onImageLoaded(resource);

					}

					@Override
					public void d(Exception ex, Drawable d) {
						if (loadCallback != null)
							loadCallback.onFailed();
					}

				});
	}

	/**
	 * There is no failure override here, so onFailed is never called on this path. With a null
	 * view the animation is not started, but the callback still gets resource.e().
	 */
	private void intoGif(f.d.a.e_2 gb, int placeholder, final ImageView imageView,
			final OnImageLoadCallback loadCallback) {
		gb.h(f.d.a.p.i.b.ALL).p(placeholder).l(
				new f.d.a.t.h.g_2<f.d.a.p.k.g.b>() {

					@Override
					public void b(f.d.a.p.k.g.b resource,
							f.d.a.t.g.c_2<? super f.d.a.p.k.g.b> glideAnimation) {
						if (imageView != null) {
							imageView.setImageDrawable(resource);
							resource.c(Integer.MAX_VALUE);
							resource.start();
						}
						if (loadCallback != null)
							loadCallback.onImageLoaded(resource
									.e());

					}

				});

	}

	private f.d.a.d_2<?> load(l_2 gb, String image) {
		if (image == null) {
			return gb.u("error");
		} else if (image.startsWith("drawable://")) {
			image = image.replace("drawable://", "");
			int id = Integer.parseInt(image);
			return gb.t(id);
		} else if (image.startsWith("file://")) {
			File f = new File(image.replaceFirst("file://", ""));
			if (f.exists())
				return gb.s(Uri.fromFile(f));
		}
		return gb.u(image);
	}

	/**
	 * image must be non-null, because startsWith runs before load. Exceptions from the load chain
	 * are printed, not rethrown.
	 */
	public void displayImage(String image, ImageView image2) {

		if (image.startsWith("drawable://")) {
			image2.setImageResource(getId(image2.getContext(), image));
		} else {
			try {
				f.d.a.c_2 gb = load(i_2.t(image2.getContext()), image);
				gb.z();
				// Strings ending in ".mp4" pass a different value to gb.y than all other images.
				gb.y(image.endsWith(".mp4") ? f.d.a.p.i.b.RESULT
						: f.d.a.p.i.b.ALL);
				gb.k(image2);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Uses the application instance instead of a view context, so it works without an ImageView.
	 * The loaded bitmap is centre-cropped to width by height before the callback. A null image is
	 * accepted here.
	 */
	public void loadImage(String image,  final int width,  final int height,
			final OnImageLoadCallback loadCallback) {
		f.d.a.b<?> gb = load(i_2.t(ImageApplication.getInstance()), image).I();
		gb.x(f.d.a.p.i.b.ALL);
		gb.l(new f.d.a.t.h.g_2<Bitmap>() {

			@Override
			public void d(Exception ex, Drawable d) {
				if (loadCallback != null)
					loadCallback.onFailed();
			}

			@Override
			public void b(Bitmap resource,
					f.d.a.t.g.c_2<? super Bitmap> glideAnimation) {

				Bitmap bmp = ThumbnailUtils.extractThumbnail(resource, width, height);
				if (loadCallback != null)
					loadCallback.onImageLoaded(bmp);
			}
		});
	}
	
	/**
	 * Placeholder 0 and no view are passed, so only the callback sees the result. image must be
	 * non-null.
	 */
	public void loadImage(String image, final OnImageLoadCallback loadCallback) {
		displayImage(image, 0, null, loadCallback);
	}

	public void displayImage(String image, int placeholder, ImageView imageView) {
		if (image.startsWith("drawable://")) {
			imageView.setImageResource(getId(imageView.getContext(), image));
		} else {
			try {
				f.d.a.c_2 gb = load(i_2.t(imageView.getContext()),
						image);
				gb.D(placeholder);
				gb.k(imageView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * On the drawable path loadCallback must be non-null, and the resource is decoded a second
	 * time to hand the callback a Bitmap.
	 */
	public void displayImage(String image, final ImageView imageView,
			final OnImageLoadCallback loadCallback) {
		if (image.startsWith("drawable://")) {
			int id = getId(imageView.getContext(), image);
			imageView.setImageResource(id);
			loadCallback.onImageLoaded(BitmapFactory.decodeResource(
					imageView.getResources(), id));
		} else if (image.endsWith(".gif")) {
			intoGif(
					load(i_2.t(ImageApplication.getInstance()),
							image).J(), 0, imageView, loadCallback);
		} else {
			intoBitmap(
					load(i_2.t(ImageApplication.getInstance()),
							image).I(), 0, imageView,
					loadCallback);
		}
	}

	public void displayImage(String image, int placeholder,
			final ImageView imageView, final OnImageLoadCallback loadCallback) {

		if (image.endsWith(".gif")) {
			intoGif(
					load(i_2.t(ImageApplication.getInstance()),
							image).J(), placeholder, imageView,
					loadCallback);
		} else {
			intoBitmap(
					load(i_2.t(ImageApplication.getInstance()),
							image).I(), placeholder, imageView,
					loadCallback);
		}

	}

}
