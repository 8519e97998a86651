/*
 * Shows a picture named by a typed parameter or by the first line of the chained input. On an
 * AdvanceConsole it builds an ImageView, starts load() to fill it from a local path or URL on a
 * background thread, and shows the view at once as a 200 by 200 overlay; the bitmap arrives later
 * on the main thread. On any other console it hands the URI to a picture viewer through
 * ACTION_VIEW.
 */
package com.ss.arison.pipes.developer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.ss.aris.open.console.impl.AdvanceConsole;
import com.ss.aris.open.pipes.action.SimpleActionPipe;
import com.ss.aris.open.pipes.entity.Pipe;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * "image URL-or-path" (or one from the pipe before): shows the picture in a window over the
 * console (loaded on a background thread); a console without windows opens it in the app that
 * views pictures.
 */
public class ImagePipe extends SimpleActionPipe {

    public ImagePipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "image";
    }

    @Override
    protected void doExecute(Pipe pipe, OutputCallback callback) {
        execute(pipe, null, callback);
    }

    @Override
    public void execute(Pipe pipe, String input, OutputCallback callback) {
        String[] params = TextPipe.params(pipe);
        // A typed parameter wins. Otherwise only the first line of the trimmed input is used, so
        // "a.png\nb.png" shows a.png. With no parameter and no input the name is empty.
        String image = params.length > 0 ? params[0] : input == null ? "" : input.trim().split("\n")[0];
        if (image.isEmpty()) {
            callback.onOutput(getDisplayName() + ": type the URL or path of the picture");
        } else if (console instanceof AdvanceConsole) {
            ImageView view = new ImageView(context);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            load(image, view, callback);
            ((AdvanceConsole) console).displayOverlay(view, pipe, 200, 200, new AdvanceConsole.ViewEventCallback() {
                @Override
                public void onFocusChange(boolean hasFocus) {
                }

                @Override
                public boolean onViewClosed() {
                    return true;
                }
            });
        } else {
            // A leading slash marks a local path, which needs a file URI; anything else is parsed
            // as typed.
            Uri uri = image.startsWith("/") ? Uri.fromFile(new File(image)) : Uri.parse(image);
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "image/*")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (Exception e) {
                callback.onOutput(getDisplayName() + ": no app to open " + image);
            }
        }
    }

    private void load(final String image, final ImageView view, final OutputCallback callback) {
        // The handler is bound to the main looper because the ImageView may only be touched on the
        // UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                // Same slash rule as execute. The stream is closed by try-with-resources, and any
                // failure leaves bitmap null.
                try (InputStream in = image.startsWith("/") ? new FileInputStream(image) : new URL(image).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception ignored) {
                }
                final Bitmap result = bitmap;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // decodeStream yields null for data it cannot decode, so a bad file and a
                        // failed download both report "cannot load".
                        if (result != null) view.setImageBitmap(result);
                        else callback.onOutput(getDisplayName() + ": cannot load " + image);
                    }
                });
            }
        }).start();
    }
}
