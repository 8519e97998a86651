/*
 * Shows a message as if typed: a background TypingThread walks the text in small chunks, sleeping
 * between them, and posts each chunk as a Message to a Handler created with the view. On the
 * handler's thread, HandlerHelper appends the chunk to the text field and pushes the result to
 * setText. Text containing a closing font tag is instead shown at once through HtmlFormatter.
 * startTyping starts a thread only while none is running, and pause makes later lines be skipped.
 * Line and finish callbacks travel through the same handler queue, so each arrives after the text
 * messages sent before it.
 */
package com.ss.arison.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ss.aris.open.console.text.OnMessageDisplayedCallback;
import com.ss.aris.open.console.text.TypingOption;
import com.ss.aris.open.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Custom TextView implementing Typing.
 */
public class AutoTypeTextView extends AppCompatTextView {

    /**
     * Accumulated text of the current run; only HandlerHelper and startTyping write it, and
     * HandlerHelper always pushes the new value to setText.
     */
    private CharSequence text = "";
    private MessageHandler handler;
    /**
     * Non-null while a run is active; startTyping starts no new thread until run sets it back to
     * null.
     */
    private TypingThread typingThread = null;
    private HandlerHelper helper;
    /**
     * Cleared by pause; typeLine checks it only on entry, so a line already being typed runs to
     * its end.
     */
    private boolean running = true;

    public AutoTypeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        helper = new HandlerHelper();
        // The handler uses the looper of the thread that builds the view, so every text update and
        // callback runs there.
        handler = new MessageHandler(this);
    }


    /*=================================================*
     * 					Getter
     *=================================================*/

    private HandlerHelper getHandlerHelper() {
        return helper;
    }


    /*=================================================*
     * 					Handler
     *=================================================*/

    private static final class HandlerArguments {
        /**
         * Values for msg.what; handleMessage reacts only to these five.
         */
        static final int SET_TEXT = 4;
        static final int APPEND_LINEBREAK = 5;
        static final int APPEND_STRING = 6;
        static final int INVOKE_FINISH_CALLBACK = 7;
        static final int INVOKE_LINE_CALLBACK = 8;
    }

    private static class MessageHandler extends Handler {
        /**
         * Weak, so queued messages don't keep a detached view alive.
         */
        private WeakReference<AutoTypeTextView> viewRef;

        MessageHandler(AutoTypeTextView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AutoTypeTextView view = viewRef.get();
            // The view may have been collected while messages were still queued; those messages
            // are then dropped.
            if (view == null) return;

            HandlerHelper helper = view.getHandlerHelper();
            switch (msg.what) {
                // replace the text, then fall through and append the same string
                case HandlerArguments.SET_TEXT: {
                    CharSequence text = (CharSequence) msg.obj;
                    helper.replaceText(text);
                }
                // append string to text
                case HandlerArguments.APPEND_STRING: {
                    CharSequence text = (CharSequence) msg.obj;
                    helper.appendText(text);
                    break;
                }
                case HandlerArguments.APPEND_LINEBREAK:
                    helper.appendLineBreak();
                    break;


                case HandlerArguments.INVOKE_FINISH_CALLBACK: {
                    OnMessageDisplayedCallback callback = (OnMessageDisplayedCallback) msg.obj;
                    // Arrives after every chunk the typing thread queued before it, so the text is
                    // complete when the callback runs.
                    callback.onMessageDisplayed();
                    break;
                }
                case HandlerArguments.INVOKE_LINE_CALLBACK: {
                    OnLineCompletedCallback callback = (OnLineCompletedCallback) msg.obj;
                    callback.onLineCompleted();
                    break;
                }
            }
        }
    }

    private void sendText(CharSequence text) {
        // sendToTarget queues the message to this handler, so chunks are appended in the order the
        // typing thread sent them.
        handler.obtainMessage(HandlerArguments.APPEND_STRING, text).sendToTarget();
    }

    private void sendLineBreak() {
        handler.obtainMessage(HandlerArguments.APPEND_LINEBREAK).sendToTarget();
    }


    /*=================================================*
     * 					Callbacks
     *=================================================*/

    public interface OnLineCompletedCallback {
        void onLineCompleted();
    }


    /*=================================================*
     * 					Play
     *=================================================*/

    public void startTyping(CharSequence text, final OnMessageDisplayedCallback callback, TypingOption option, OnLineCompletedCallback lineCallback) {
        Logger.d("AllPluginPass", "start input");
        running = true;
        // Only the field is cleared; the old text stays on screen until the first chunk replaces
        // it with the new accumulated text.
        this.text = "";
        // Text with a closing font tag is not typed: it is rendered whole at once, and the
        // callback fires 100 ms later through a Handler of the calling thread.
        if (text.toString().contains("</font>")) {
            setText(HtmlFormatter.formatToSpanned(text.toString()));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.onMessageDisplayed();
                }
            }, 100);
        } else {
            // A call while a run is active starts nothing, and its callbacks are never invoked.
            if (typingThread == null) {
                typingThread = new TypingThread(text, callback, option, lineCallback);
                typingThread.start();
            }
        }
    }

    public void type(String text, final OnMessageDisplayedCallback callback) {
        // A default TypingOption supplies speed and delays; no line callback is used.
        TypingOption option = new TypingOption();
        startTyping(text, callback, option, null);
    }

    public void typeWithOption(String message, TypingOption option, final OnMessageDisplayedCallback callback) {
        startTyping(message, callback, option, null);
    }

    public void pause() {
        Logger.d("AllPluginPass", "pause");
        // Takes effect at the next typeLine call; sleeps in progress, line callbacks and the
        // finish callback still happen.
        running = false;
    }


    /*=================================================*
     * 					Helper
     *=================================================*/

    private class TypingThread extends Thread {
        private String content;
        private TypingOption option;
        private OnMessageDisplayedCallback displayCallback;
        private OnLineCompletedCallback lineCallback;

        TypingThread(CharSequence text, OnMessageDisplayedCallback finishCallback, TypingOption option, OnLineCompletedCallback lineCallback) {
            this.content = text.toString();
            this.displayCallback = finishCallback;
            this.lineCallback = lineCallback;
            this.option = option;
        }

        private int randomDelay(int randomRange, int baseDelay) {
            // A range of 0 returns 0, dropping the base as well. For randomDelay(3, 1), nextInt()
            // % 3 lies in -2..2, its absolute value in 0..2, so the result is 1 to 3.
            if (randomRange == 0) return 0;

            Random random = new Random();
            int addon = random.nextInt();
            addon = addon % randomRange;
            addon = Math.abs(addon);

            return baseDelay + addon;

        }

        /**
         * A font tag's position in the line: start and end cover the opening tag from '<' to '>',
         * and tagEnd is the index of the closing tag's final '>'.
         */
        private class FontTag {
            int start;
            int end;
            int tagEnd;

            FontTag(int left, int right, int exclusive, int fullEnd) {
                this.start = left;
                this.end = right;
                this.tagEnd = fullEnd;
            }

            boolean covers(int i) {
                return i >= start && i <= end;
            }

            /**
             * The whole tag run, both ends included, so it can be sent as one chunk: for the line
             * "<font>ab</font>" start is 0, tagEnd 14 and the length 15.
             */
            int spanLength() {
                return tagEnd - start + 1;
            }
        }

        private boolean typeLine(String text, TypingOption option, boolean isAtEnd) {
            // After pause the line is skipped but still reported as success, so run doesn't
            // replace the text with the full content.
            if (!running) return true;
            Logger.d("AllPluginPass", "typing");

            // An empty line sends an empty chunk and returns before the line-break step at the
            // end.
            if (text.isEmpty()) {
                sendText("");
                return true;
            } else {
                List<FontTag> tags = new ArrayList<>();
                // Splitting on closing tags leaves each fragment ending with its tagged text;
                // fragments holding an opening tag become FontTag ranges so no chunk cuts through
                // a tag.
                if (text.contains("</font>")) {
                    String[] frags = text.split("</font>");
                    int indexDelta = 0;
                    for (String frag : frags) {
                        if (frag.contains("<font")) {
                            int frontStart = frag.indexOf("<");
                            int rear_ = frag.indexOf(">");
                            int part = text.indexOf(frag);
                            // Where the closing tag begins; adding 6 reaches its final '>' because
                            // the closing tag is 7 characters long.
                            int tagEnd = part + frag.length();


                            FontTag tag = new FontTag(frontStart + indexDelta, rear_ + indexDelta, tagEnd, tagEnd + 6);
                            tags.add(tag);

                            indexDelta = frag.length() + 7;
                        }
                    }
                }


                int i = 0;
                while (i < text.length()) {
                    // Chunks are 1 to 3 characters long, clipped to the end of the line.
                    int spanLength = randomDelay(3, 1);

                    if (i + spanLength >= text.length()) {
                        spanLength = text.length() - i;
                    }

                    for (FontTag tag : tags) {
                        // A chunk starting inside a tag run moves back to the tag's '<' and widens
                        // to the whole run, so Html.fromHtml gets the opening and closing tags
                        // together.
                        if (tag.covers(i)) {
                            String tagContent = text.substring(tag.start, tag.end + 1);
                            i = tag.start;
                            spanLength = tag.spanLength();
                        }
                        // A chunk whose end would fall inside a tag run stops just before the run,
                        // so the next chunk can take it whole.
                        if (tag.covers(i + spanLength)) {
                            spanLength = tag.start - i;
                        }
                    }

                    String substring = TextUtils.substring(text, i, i + spanLength);

                    //replace escape spaces
                    if (!substring.contains("</font>")) {
                        // Spaces become non-breaking entities because Html.fromHtml collapses
                        // whitespace, which would drop spaces at a chunk's edges.
                        substring = substring.replaceAll(" ", "&#160;");
                    }
                    Spanned v = Html.fromHtml(substring);
                    sendText(v);

                    try {
                        // option.speed is the pause in milliseconds after each chunk.
                        Thread.sleep(option.speed);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                        // Returning false makes run fall back to showing the whole content at
                        // once.
                        return false;
                    }

                    i += spanLength;
                }

            }

            // A break is added only after lines that aren't last and never when appending.
            if (isAtEnd && !option.appendString)
                sendLineBreak();
            return true;
        }

        @Override
        public void run() {
            if (content == null) return;

            boolean success = false;

            try {
                // If interrupted, the start delay is cut short and typing proceeds anyway.
                Thread.sleep(option.delayOnStart);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }

            if (option.appendString) {
                success = typeLine(content, option, false);
            } else if (content.contains("\n")) {
                // String.split drops trailing empty strings, so "a\nb" types "a", a break, then
                // "b", and "a\n" types only "a" with no break.
                String[] lines = content.split("\n");
                int index = 0;
                for (String l : lines) {
                    index++;
                    success = typeLine(l, option, index != lines.length);
                    try {
                        // The line callback is queued after the delay, behind that line's chunks;
                        // an interruption stops the loop without it.
                        Thread.sleep(option.delayOnNewLine);

                        if (lineCallback != null)
                            handler.obtainMessage(HandlerArguments.INVOKE_LINE_CALLBACK, lineCallback).sendToTarget();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        success = false;
                        break;
                    }

                }
            } else {
                success = typeLine(content, option, false);
            }

            // success holds the most recent line's result, or false after an interrupted newline
            // delay.
            if (!success) {
                handler.obtainMessage(HandlerArguments.SET_TEXT, content).sendToTarget();
            }

            // Cleared before the finish delay, so startTyping can begin a new run while this
            // thread still waits to send its callback.
            typingThread = null;

            if (displayCallback != null) {
                try {
                    Thread.sleep(option.delayOnFinish);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                handler.obtainMessage(HandlerArguments.INVOKE_FINISH_CALLBACK, displayCallback).sendToTarget();
            }
        }
    }

    /**
     * Runs only on the handler's thread, keeping the text field and the displayed text equal after
     * each message.
     */
    private class HandlerHelper {
        private void appendText(CharSequence text) {
            // TextUtils.concat keeps the spans of the chunks returned by Html.fromHtml.
            AutoTypeTextView.this.text = TextUtils.concat(AutoTypeTextView.this.text, text);
            AutoTypeTextView.this.setText(AutoTypeTextView.this.text);
        }

        private void appendLineBreak() {
            AutoTypeTextView.this.text = TextUtils.concat(AutoTypeTextView.this.text, "\r\n");
            AutoTypeTextView.this.setText(AutoTypeTextView.this.text);
        }

        private void replaceText(CharSequence text) {
            AutoTypeTextView.this.text = text;
            AutoTypeTextView.this.setText(AutoTypeTextView.this.text);
        }
    }


}
