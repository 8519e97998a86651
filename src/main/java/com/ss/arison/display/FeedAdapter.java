/*
 * Binds feed entries to list rows, giving each item type its own layout: text, console-style
 * notification, notification card, dialog, embedded view and displayable. addData re-derives every
 * entry's type from its value before the base adapter stores it, and convert dispatches on that
 * type. Text rows with certain PRI heads are typed out on their first bind. firstCallTimes, keyed
 * by adapter position, tells a first bind from a later rebind, which shows the text at once. Row
 * clicks do nothing while the console is a locked ILock. The style setters store a value and then
 * rebind every row.
 */
package com.ss.arison.display;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.ss.aris.open.console.Console;
import com.ss.aris.open.console.functionality.ILock;
import com.ss.aris.open.console.functionality.ITextureAris;
import com.ss.aris.open.console.impl.AdvanceConsole;
import com.ss.aris.open.console.impl.DeviceConsole;
import com.ss.aris.open.console.text.AutoTypeTag;
import com.ss.aris.open.console.text.OnMessageDisplayedCallback;
import com.ss.aris.open.console.text.TypingOption;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.impl.ScriptExecutor;
import com.ss.aris.open.pipes.impl.ShareIntent;
import com.ss.aris.open.pipes.impl.interfaces.Viewable;
import com.ss.aris.open.pipes.pri.PRI;
import com.ss.aris.open.util.Logger;
import com.ss.arison.IdRes;
import com.ss.arison.LayoutRes;
import com.ss.arison.views.AutoTypeTextView;
import com.ss.arison.views.HtmlFormatter;
import com.ss.common.crypto.ScriptCipher;

import indi.shinado.piping.config.InternalConfigs;
import indi.shinado.piping.console.base.DialogMessage;
import indi.shinado.piping.pipes.core.AbsPipeManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;

public class FeedAdapter extends BaseMultiItemQuickAdapter<FeedEntry, ZViewHolder> {

	/**
	 * Views built by Viewable pipes, keyed by the still-encrypted content string, so rebinding the
	 * same content reuses one view instead of asking the pipe again.
	 */
	private Map<String, View> viewCache = new HashMap<>();
	private AbsPipeManager pipeManager;
	protected Context context;
	protected Console console;
	/**
	 * A value of 1 picks the no-line card layout in setFeedStyle; a value of 4 leaves card time
	 * text unset in convert.
	 */
	private int feedStyle;
	private boolean notificationClickable;

	/**
	 * Applied through TextView.setTextSize, which reads the number as scaled pixels.
	 */
	private int textSize = 11;
	private int textColor = 0xffffffff;
	private Typeface typeface = null;
	private int consoleStyle;
	/**
	 * Keys of rows that have already slid in: entry values for cards and view hash codes for view
	 * rows. Each key animates at most once, even across rebinds.
	 */
	private HashSet<String> animatedValues = new HashSet<>();
	/**
	 * Maps an adapter position to the time of its first bind for PRI text rows. A later bind 200
	 * ms or more after that time counts as already typed.
	 */
	private HashMap<Integer, Long> firstCallTimes = new HashMap<>();


	public FeedAdapter(Context context, ConsoleDisplayView displayView, Console console, AbsPipeManager manager) {
		super(new ArrayList<>());
		this.context = context;
		this.console = console;
		this.pipeManager = manager;

		InternalConfigs configs = new InternalConfigs(context, context.getPackageName());
		// A non-zero style shows the line-number column on text rows.
		consoleStyle = configs.getConsoleIdeStyle();
		configs.getFeedFormat();

		// Passed to setFeedStyle at the end, which registers the layout for NOTIFICATION_FEED.
		int feedStyle = configs.getClickableFeedStyle();
		notificationClickable = configs.isNotificationClickSupported();

		// Each type constant maps to one layout. NOTIFICATION_FEED is left to setFeedStyle because
		// its layout depends on the style.
		addItemType(FeedEntry.TEXT, LayoutRes.item_type_text);
		addItemType(FeedEntry.VIEW, LayoutRes.item_type_container_ah_due);
		addItemType(FeedEntry.DIALOG, LayoutRes.item_type_dialog);
		addItemType(FeedEntry.VIEW_DISPLAYABLE, LayoutRes.layout_feed_view_line);
		addItemType(FeedEntry.NOTIFICATION, LayoutRes.layout_simple_notification);

		setFeedStyle(feedStyle);
	}

	/**
	 * Tries to render content through a Viewable pipe into container. On a cache hit, the cached
	 * view is moved in. On a miss, content is decrypted, the pipe is looked up by the script, and
	 * its view is cached and added. Returns false when decryption gives null, no pipe matches, or
	 * the pipe is not Viewable; the caller then inflates a plain text layout.
	 */
	private boolean loadView(ViewGroup container, String content) {
		final View view = viewCache.get(content);
		if (view == null) {
			log("content: " + content);
			String s = ScriptCipher.decrypt(content);
			log("decrypted: " + s);
			if (s == null) return false;
			Pipe pipe = pipeManager.getPipeByScript(s);
			if (pipe == null) {
				return false;
			}
			log("get pipe: " + pipe.getDisplayName());
			BasePipe module = pipe.getBasePipe();
			if (module instanceof Viewable) {
				Viewable viewable = (Viewable) module;
				View result = viewable.getView(container, s);
				viewCache.put(content, result);
				container.removeAllViews();
				// A view can have only one parent, and addView throws IllegalStateException for a
				// child still attached elsewhere, so it is detached first.
				ViewGroup parent = (ViewGroup) result.getParent();
				if (parent != null) parent.removeView(result);

				container.addView(result);
				return true;
			}
		} else {
			container.removeAllViews();
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) parent.removeView(view);

			container.addView(view);
			return true;
		}
		return false;
	}

	@Override
	public void addData(FeedEntry data) {
		// updateItemType always returns true, so every entry is added. The call matters because it
		// overwrites itemType before the base adapter picks a layout.
		if (updateItemType(data)) {
			super.addData(data);
		}
	}

	/**
	 * Slides the view in from the right: x goes from one parent width to 0 over 500 ms.
	 * Fill-before and fill-after hold it at the start offset before it runs and at rest
	 * afterwards.
	 */
	private void animateIn(final View view) {
		TranslateAnimation translation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		translation.setFillBefore(true);
		translation.setFillAfter(true);
		translation.setDuration(500);
		view.startAnimation(translation);
	}

	void onStart() {

	}

	/**
	 * Uses the console's theme text color when it supports textures, otherwise opaque white.
	 */
	private int getThemeTextColor2() {
		if (console instanceof ITextureAris) {
			ITextureAris th = (ITextureAris) console;
			return th.getThemeTextColor();
		}
		return 0xffffffff;
	}

	void onStop() {
	}

	/**
	 * A value that parses as PRI becomes NOTIFICATION when its head is "com.ss.feed" and TEXT for
	 * any other head; "admin.ss.type", for example, gives TEXT. When parsing returns null, the
	 * type set by the constructor, such as DIALOG or VIEW, is kept.
	 */
	private int resolveItemType(FeedEntry data) {
		int itemType = data.itemType;

		PRI pri = PRI.parse(data.value);
		if (pri != null) {
			if ("com.ss.feed".equals(pri.head)) {
				itemType = FeedEntry.NOTIFICATION;
			} else {
				itemType = FeedEntry.TEXT;
			}
		}

		Logger.d("NotificationService", "type: " + itemType);
		return itemType;
	}

	void setFeedStyle(int feedStyle) {
		this.feedStyle = feedStyle;

		// Style 1 maps cards to the no-line layout; any other style uses the line layout.
		if (feedStyle == 1) {
			addItemType(FeedEntry.NOTIFICATION_FEED, LayoutRes.item_type_feed_none);
		} else {
			addItemType(FeedEntry.NOTIFICATION_FEED, LayoutRes.item_type_feed_line);
		}
	}

	/**
	 * Walks backwards so removing an entry does not shift indexes still to be visited. A forced
	 * clear removes everything; otherwise only entries not marked displayed go, which keeps the
	 * "admin.ss.init" rows. The position's first-bind time is dropped along with the entry.
	 */
	void clearItems(boolean isForced) {
		for (int i = getData().size() - 1; i >= 0; i--) {
			final FeedEntry data = getData().get(i);
			Logger.d("JZAdapter", "clear: " + data.displayed + " " + data.value);
			if (isForced || !data.displayed) {
				getData().remove(i);
				firstCallTimes.remove(i);
			}
		}

		notifyDataSetChanged();
	}

	private boolean updateItemType(FeedEntry data) {
		data.itemType = resolveItemType(data);
		return true;
	}

	@Override
	@SuppressLint({"SetTextI18n", "SimpleDateFormat"})
	protected void convert(final ZViewHolder helper, final FeedEntry entry) {
		// Serves both as the key into firstCallTimes and as the shown line number.
		int pos = helper.getAdapterPosition();

		if (entry.getItemType() == FeedEntry.TEXT) {

			View lineCount = helper.getView(IdRes.line_count);

			if (consoleStyle != 0) {
				if (lineCount != null) lineCount.setVisibility(View.VISIBLE);

				TextView lineCountTv = helper.getView(IdRes.lineCountTv);
				lineCountTv.setText(helper.getAdapterPosition() + "");
				lineCountTv.setTextColor(textColor);
				lineCountTv.setTextSize(textSize);

			} else {
				if (lineCount != null) lineCount.setVisibility(View.GONE);
			}

			AutoTypeTextView textView = helper.getView(IdRes.textView);
			textView.setTextSize(textSize);
			if (entry.typeTag != null) {
				// A typeTag color of 0 means "use the adapter's textColor".
				int color = entry.typeTag.option.color;
				if (color == 0) textView.setTextColor(textColor);
				else textView.setTextColor(color);
			} else {
				textView.setTextColor(textColor);
			}

			if (typeface != null) textView.setTypeface(typeface);

			PRI pri = PRI.parse(entry.value);
			// Only these three heads get typing treatment. The two init heads mark the entry
			// displayed, so an unforced clearItems keeps it, while "admin.ss.type" rows stay
			// clearable.
			if (pri != null && (
					"admin.ss.type".equals(pri.head) ||
							"admin.ss.init".equals(pri.head) ||
							"admin.ss.init.display".equals(pri.head)
			)) {
				if (!"admin.ss.type".equals(pri.head)) entry.displayed = true;

				boolean executed = false;

				long time = System.currentTimeMillis();
				// Blanks the text first so a recycled holder does not show its previous row while
				// typing starts.
				textView.setText("");

				// Example: a first bind at t=1000 is stored. A rebind at 1150 has a gap of 150, so
				// the text is typed again. A rebind at 1250 has a gap of 250, so the text is set
				// directly.
				if (!firstCallTimes.containsKey(pos)) {
					firstCallTimes.put(pos, time);
					Logger.d("JZAdapter", pos + ". first call: " + entry.value);
				} else {
					long first = firstCallTimes.get(pos);
					long gap = time - first;
					Logger.d("JZAdapter", pos + ". call gap: " + gap);
					if (gap >= 200) {
						executed = true;
					}
				}

				// Takes entry.display when it is non-empty, otherwise pri.value.
				// "admin.ss.init.display" sets it instantly (pri.value gets a position prefix such
				// as "3.hello"); the other heads type it.
				if (!executed) {
					Logger.d("JZAdapter", pos + ". not executed: " + entry.value);
					if (entry.display.toString().isEmpty()) {
						Logger.d("JZAdapter", pos + ". display is empty: ");
						if ("admin.ss.init.display".equals(pri.head)) {
							textView.setText(pos + "." + pri.value);
						} else typeText(textView, pri.value, pos, entry);
					} else {
						Logger.d("JZAdapter", pos + ". not empty: ");
						if ("admin.ss.init.display".equals(pri.head)) {
							textView.setText(entry.display);
						} else typeText(textView, entry.display, pos, entry);
					}
				} else {
					Logger.d("JZAdapter", pos + ". displayed, setText: " + entry.value);
					// Already typed: no animation. Shows display as is, or pri.value formatted as
					// HTML.
					if (entry.display.toString().isEmpty()) {
						Logger.d("JZAdapter", pos + ". empty: ");
						textView.setText(HtmlFormatter.formatToSpanned(pri.value));
					} else {
						Logger.d("JZAdapter", pos + ". not empty: ");
						textView.setText(entry.display);
					}
				}
			} else if (pri != null) {
				Logger.d("JZAdapter", pos + ". format error, setText: " + entry.value);
				textView.setText(HtmlFormatter.formatToSpanned(entry.value));
			} else {
				Logger.d("JZAdapter", pos + ". another head, setText: " + entry.value);
				textView.setText(HtmlFormatter.formatToSpanned(entry.value));
			}

			// Runs the entry's pipe when tapped, unless the console is a locked ILock.
			helper.setOnClickListener(IdRes.textView, new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (console instanceof ILock) {
						ILock lock = (ILock) console;
						if (lock.isLocked()) return;
					}

					Pipe pipe = entry.pipe;
					if (pipe != null) {
						pipe.startExecution();
					}
				}
			});
		} else if (entry.getItemType() == FeedEntry.NOTIFICATION) {
			PRI pri = PRI.parse(entry.value);
			if (pri == null) return;

			PriFields fields = new PriFields(pri, entry.timestamp);
			Pipe pipe = entry.pipe;

			helper.setTypeface(IdRes.notification_content, typeface);
			helper.setTextColor(IdRes.notification_content, textColor);
			((TextView) helper.getView(IdRes.notification_content)).setTextSize(textSize);

			String time = entry.getDefaultFormatedTime();

			if (pipe != null) pipe.getDisplayName();

			// Fills the template: $t time, $h title, $b content, $p name.
			String content = DEF_TEMPLATE
					.replace("$t", time)
					.replace("$h", fields.title)
					.replace("$b", fields.content)
					.replace("$p", fields.name);

			helper.setText(IdRes.notification_content, HtmlFormatter.formatToSpanned(content));

			helper.setOnClickListener(IdRes.notification_content, new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (console instanceof ILock) {
						ILock lock = (ILock) console;
						if (lock.isLocked()) return;
					}

					// Checked after the lock: with notification clicks turned off in the config,
					// taps do nothing.
					if (!notificationClickable) return;

					if (fields.action == null) {
						Pipe pipe = entry.pipe;
						// run as entered: the console sends the notification's own intent
						if (pipe != null) {
							((DeviceConsole) console).onEnter(pipe, null);
						}
					} else {
						// A non-null action is parsed as a ShareIntent and launched as an
						// activity; if parsing gives null, the tap does nothing.
						ShareIntent shareIntent = ShareIntent.from(fields.action);
						if (shareIntent != null) {
							mContext.startActivity(shareIntent.toIntent());
						}
					}
				}
			});
		} else if (entry.getItemType() == FeedEntry.NOTIFICATION_FEED) {
			PRI pri = PRI.parse(entry.value);
			if (pri == null) return;

			PriFields fields = new PriFields(pri, entry.timestamp);

			Pipe pipe = entry.pipe;
			// The reply view is always hidden on cards.
			helper.setVisible(IdRes.feed_reply, false);

			TextView titleTv = helper.getView(IdRes.feed_title);
			TextView timeTv = helper.getView(IdRes.feed_time);

			ImageView ic = helper.getView(IdRes.feed_icon);

			// Icon and title are only set when the entry has a pipe.
			if (pipe != null) {
				if (ic != null) ic.setImageDrawable(pipe.getIconDrawable());
				titleTv.setText(pipe.getDisplayName());
			}

			View btnClose = helper.getView(IdRes.feed_btn_close);
			if (btnClose != null) {
				btnClose.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The position is read at click time, so earlier removals do not leave the
						// button pointing at a stale index.
						remove(helper.getAdapterPosition());
					}
				});
			}

			ViewGroup container = helper.getView(IdRes.feed_content_lyt);

			// Content is first tried as an encrypted pipe script that renders a custom view. On
			// failure, a text layout with title and content is inflated into the container.
			boolean loadView = loadView(container, fields.content);

			if (!loadView) {
				// Inflated without attaching so the container can be cleared before the view is
				// added explicitly.
				View contentView = LayoutInflater.from(context).inflate(LayoutRes.layout_feed_content_text, container, false);

				container.removeAllViews();
				container.addView(contentView);

				TextView title = contentView.findViewById(IdRes.feed_content_title);
				TextView content = contentView.findViewById(IdRes.feed_content_content);

				title.setText(fields.title);
				content.setText(fields.content);
				if (typeface != null) content.setTypeface(typeface);
			}

			timeTv.setTextSize(textSize);

			if (typeface != null) {
				titleTv.setTypeface(typeface);
				timeTv.setTypeface(typeface);
				TextView tv = helper.getView(IdRes.feed_reply);
				tv.setTypeface(typeface);
			}

			// Other styles show a 12-hour "hh:mm:ss" clock from the notification timestamp, e.g.
			// 14:05:09 shows as 02:05:09.
			if (feedStyle != 4) {
				SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss", Locale.getDefault());
				timeTv.setText(format.format(new Date(fields.timestamp)));
			}

			helper.setOnClickListener(IdRes.feed_root, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (console instanceof ILock) {
						ILock lock = (ILock) console;
						if (lock.isLocked()) return;
					}

					if (!notificationClickable) return;

					if (fields.action == null) {
						Pipe pipe = entry.pipe;
						if (pipe != null) {
							pipe.startExecution();
						}
					} else {
						ShareIntent shareIntent = ShareIntent.from(fields.action);
						if (shareIntent != null) {
							mContext.startActivity(shareIntent.toIntent());
						}
					}
				}
			});

			// Keyed by value, so two entries with an identical value only slide in once.
			if (!animatedValues.contains(entry.value)) {
				animatedValues.add(entry.value);
				log("not containing: " + entry.value);
				animateIn(helper.itemView);
			} else {
				log("contained: " + entry.value);
			}
		} else if (entry.getItemType() == FeedEntry.DIALOG) {
			final DialogMessage dialog = entry.dialog;
			if (dialog == null) return;

			// Removes the row first, then tells the dialog's close listener.
			helper.setOnClickListener(IdRes.feed_btn_close, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					remove(helper.getAdapterPosition());

					DialogMessage.OnCloseListener listener = dialog.closeListener;
					if (listener != null) listener.onDismiss();
				}
			});

			// An image id of 0 means the dialog has no image.
			if (dialog.image == 0) {
				helper.setVisible(IdRes.dialog_image, false);
			} else {
				helper.setVisible(IdRes.dialog_image, true);
				helper.setImageResource(IdRes.dialog_image, dialog.image);
			}

			// The hint icon and text are only set when a hint icon is given.
			if (dialog.hint_icon != 0) {
				helper.setImageResource(IdRes.dialog_hint_icon, dialog.hint_icon);
				helper.setText(IdRes.dialog_hint_text, dialog.hint_message);
			}

			helper.setText(IdRes.dialog_title, dialog.title);
			helper.setText(IdRes.dialog_message, dialog.content);

			TextView negative = helper.getView(IdRes.btn_negative);
			// Each button is shown only when it has text. A click removes the row before calling
			// the dialog's own listener.
			if (dialog.btnNegative != null) {
				negative.setVisibility(View.VISIBLE);
				negative.setText(dialog.btnNegative);
				negative.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						remove(helper.getAdapterPosition());
						View.OnClickListener l = dialog.negativeBtnClickListener;
						if (l != null) l.onClick(v);
					}
				});
			} else {
				negative.setVisibility(View.GONE);
			}

			TextView positive = helper.getView(IdRes.btn_positive);
			if (dialog.btnPositive != null) {
				positive.setVisibility(View.VISIBLE);
				positive.setText(dialog.btnPositive);
				positive.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						remove(helper.getAdapterPosition());
						View.OnClickListener l = dialog.positiveBtnClickListener;
						if (l != null) l.onClick(v);
					}
				});
			} else {
				positive.setVisibility(View.GONE);
			}
		} else if (entry.getItemType() == FeedEntry.VIEW) {
			ViewGroup container = helper.getView(IdRes.container);
			container.removeAllViews();

			// entry.view is the caller's view, moved into this row. It may still sit in the
			// container of the holder that showed it before, and a view cannot have two parents.
			ViewParent p = entry.view.getParent();
			if (p instanceof ViewGroup) {
				((ViewGroup) p).removeView(entry.view);
			}

			// Expects a btn_close inside entry.view. The row is removed when there is no callback
			// or the callback returns true, so the callback can keep the view open.
			entry.view.findViewById(IdRes.btn_close).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (entry.closeCallback == null || entry.closeCallback.onViewClosed()) {
						remove(helper.getAdapterPosition());
					}
				}
			});

			container.addView(entry.view);

			// Keyed by the view's hashCode, so the same view instance slides in once.
			final String valueKey = "" + entry.view.hashCode();
			if (!animatedValues.contains(valueKey)) {
				animatedValues.add(valueKey);
				animateIn(helper.itemView);
			}
		} else if (entry.getItemType() == FeedEntry.VIEW_DISPLAYABLE) {
			View line = helper.itemView;
			// The displayable's view is moved into content at full width and wrap-content height
			// (-1, -2). The side bar takes the theme text color, and the close button is hidden.
			View displayView = entry.displayable.getView();

			View bar = helper.getView(IdRes.bar);
			if (bar != null) bar.setBackgroundColor(getThemeTextColor2());

			ViewParent p = displayView.getParent();
			if (p instanceof ViewGroup) {
				((ViewGroup) p).removeView(displayView);
			}

			ViewGroup content = helper.getView(IdRes.content);
			content.removeAllViews();
			content.addView(displayView, new ViewGroup.LayoutParams(-1, -2));
			helper.setVisible(IdRes.btn_close, false);

			// Keyed by the holder's item view rather than by the displayed view, so it plays once
			// per holder.
			final String valueKey = "" + line.hashCode();
			if (!animatedValues.contains(valueKey)) {
				animatedValues.add(valueKey);
				animateIn(line);
			}
		}
	}

	/**
	 * $t is wrapped in a red font tag, which HtmlFormatter renders when the template is formatted.
	 */
	private static final String DEF_TEMPLATE =
			"################### Notification ####################\n" +
					">   $p [<font color='#CD0000'>$t</font>] \n" +
					">>  $h\n" +
					">>> $b\n" +
					"#####################################################";

	/**
	 * Types text using the entry's TypingOption, or a default one. When typing finishes, it
	 * forwards to the typeTag callback if there is one; the per-line callback does nothing.
	 */
	private void typeText(AutoTypeTextView textView, CharSequence
			text, final int pos, FeedEntry entry) {
		Logger.d("JZAdapter", pos + ". input: " + text);
		final AutoTypeTag typeTag = entry.typeTag;
		textView.startTyping(text, new OnMessageDisplayedCallback() {
			@Override
			public void onMessageDisplayed() {
				if (typeTag != null && typeTag.callback != null) {
					typeTag.callback.onMessageDisplayed();
				}
			}
		}, typeTag == null ? new TypingOption() : typeTag.option, new AutoTypeTextView.OnLineCompletedCallback() {
			@Override
			public void onLineCompleted() {
			}
		});
	}

	private void log(String log) {
		Logger.d("JZAdapter", log);
	}

	/** refresh every item whose script contains the pipe */
	void refreshPipe(Pipe pipe) {
		int i = 0;
		for (FeedEntry entry : getData()) {
			if (ScriptExecutor.containsPipe(entry.value, pipe)) {
				refreshItem(i);
			}

			i++;
		}
	}

	/**
	 * Drops the position's first-bind time, so the next bind counts as a first bind and types the
	 * PRI text again.
	 */
	void refreshItem(int position) {
		firstCallTimes.remove(position);
		notifyItemChanged(position);
	}

	/**
	 * Stores the style, then empties the list, so line numbers apply to rows added afterwards.
	 */
	public void setConsoleStyle(int consoleStyle) {
		this.consoleStyle = consoleStyle;
		clear();
	}

	/**
	 * Each style setter stores its value and rebinds all rows so visible ones pick it up.
	 */
	public void setTextColor(int textColor) {
		this.textColor = textColor;
		notifyDataSetChanged();
	}

	public void setTextSize2(int size) {
		this.textSize = size;
		notifyDataSetChanged();
	}

	public void setTypeface2(Typeface typeface) {
		this.typeface = typeface;
		notifyDataSetChanged();
	}
}
