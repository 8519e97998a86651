/*
 * Draws a custom on-screen keyboard by painting every key itself in onDraw instead of relying on
 * the default key rendering. onDraw walks the keys of the keyboard set through setKeyboard and,
 * depending on drawMode, sends each one to a per-mode routine that combines a background (from
 * drawableMap or from keyboardStyle) with a label or an icon. All drawing shares one Paint and one
 * RectF, so each helper sets the colour, style and stroke it needs before drawing. The colour,
 * style and typeface setters store a value and trigger a redraw of all keys.
 */
package com.talsavia.piping.keyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.util.AttributeSet;
import android.util.SparseArray;

import com.ss.aris.open.util.Logger;

import java.util.List;

import indi.shinado.piping.utils.DisplayUtil;
import launcher.keyboard.res.Bools;
import launcher.keyboard.res.Drawables;

public class ArisKeyBoardView extends KeyboardView {
    
    private Context appContext;
    private Keyboard keyboard;
    

    /**
     * Selects the per-key drawing routine in onDraw: 100 standard, 101 and 102 the other layouts;
     * any other value draws only the background colour.
     */
    private int drawMode = 100;
    /**
     * Stays 14 until a mode-102 draw pass sees a key that updateActionType recognises;
     * getRightType reports it.
     */
    private int actionType = 14;
    private int backgroundColor = 0x00000000;
    private int themeColor = Color.WHITE;
    private int buttonColor = Color.BLACK;
    private SharedPreferences prefs;
    private boolean firstTimeTheme;

    private int screenWidth; // 屏幕宽度，单位像素

    /**
     * Custom background per key code; a key with an entry here is drawn with its drawable and
     * keyboardStyle is ignored for it.
     */
    private SparseArray<Drawable> drawableMap = new SparseArray<Drawable>();
    private float cornerRadius;
    private float strokeWidth;
    private float thinStrokeWidth;
    private RectF keyRect = new RectF(0, 0, 0, 0);
    /**
     * Shared by all drawing helpers, so any property one helper leaves set carries over to the
     * next key unless that helper sets it again.
     */
    private Paint paint = new Paint();
    /**
     * Background look used when a key has no custom drawable; the cases are handled in
     * drawKeyBackground.
     */
    private int keyboardStyle = 2;

    private float textScale = 1f;

    public ArisKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        appContext = context;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        prefs = context.getSharedPreferences("keyboards", Context.MODE_PRIVATE);

        firstTimeTheme = false;
        // Corner radius and stroke widths are converted from dp to pixels once here, so key
        // outlines look the same on different screen densities.
        cornerRadius = DisplayUtil.dip2px(context, 4);
        strokeWidth = DisplayUtil.dip2px(context, 1);
        thinStrokeWidth = DisplayUtil.dip2px(context, 1.5f);
        paint.setStrokeWidth(strokeWidth);
        // In landscape, textScale halves label sizes, e.g. a 35 px label becomes 17.5 px.
        boolean  isLand = context.getResources().getBoolean(Bools.landscape);
        textScale = isLand ? 0.5f : 1f;
    }

    public ArisKeyBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        appContext = context;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Draws one key for mode 100: every key gets a background, the arrow, delete and theme keys
     * get an icon, space gets nothing else, and the rest get their text label.
     */
    private void drawStandardKey(Keyboard.Key key, Canvas canvas) {
        switch (key.codes[0]) {
            case -10: // theme
                drawKeyBackground(canvas, key);
                // While firstTimeTheme is set, the theme icon is drawn in its own colours instead
                // of being tinted with themeColor.
                if (firstTimeTheme) {
                    drawIcon(Drawables.ic_p_theme_wtf, canvas, key, false);
                } else {
                    drawTintedIcon(Drawables.ic_theme_white, canvas, key);
                }
                break;
            case -8: // ↑
                drawKeyBackground(canvas, key);
                drawTintedIcon(Drawables.ic_up, canvas, key);
                break;
            case -9: // ↓
                drawKeyBackground(canvas, key);
                drawTintedIcon(Drawables.ic_down, canvas, key);
                break;
            case 32: // space
                drawKeyBackground(canvas, key);
                break;
            case -5: // delete
                drawKeyBackground(canvas, key);
                drawTintedIcon(Drawables.ic_backspace, canvas, key);
                break;
            case -6: // connect
                drawKeyBackground(canvas, key);
                drawKeyLabel(canvas, key);
                break;
            case 123123:
            case 789789:
                drawKeyBackground(canvas, key);
                drawKeyLabel(canvas, key);
                break;
            default:
                drawKeyBackground(canvas, key);
                drawKeyLabel(canvas, key);
                break;
        }
    }

    private void drawTintedIcon(int icThemeWhite, Canvas canvas, Keyboard.Key key) {
        drawIcon(icThemeWhite, canvas, key, true);
    }

    /**
     * Loads the drawable and fits it into a square whose side is the key height, centred
     * horizontally on the key; when fitTint is true it is multiplied by themeColor so white icons
     * take the theme colour.
     */
    private void drawIcon(int icThemeWhite, Canvas canvas, Keyboard.Key key, boolean fitTint) {
        Resources res = appContext.getResources();
        Drawable icon = res.getDrawable(icThemeWhite);
        if (fitTint) {
            icon.setColorFilter(themeColor, PorterDuff.Mode.MULTIPLY);
        }
        // For a key 120 wide and 80 high, offset is 20, so the icon covers x+20 to x+100 and the
        // full height.
        int offset = (key.width - key.height) / 2;
        icon.setBounds(key.x + offset, key.y,
                key.x + offset + key.height, key.y + key.height);
        icon.draw(canvas);
    }

    /**
     * Paints one key's background: a custom drawable from drawableMap if one exists for the key's
     * first code, otherwise the shape chosen by keyboardStyle.
     */
    private void drawKeyBackground(Canvas canvas, Keyboard.Key key) {
        Drawable d = (drawableMap == null ? null : drawableMap.get(key.codes[0]));
        paint.setColor(buttonColor);
        Logger.d("ArisKeyboard", "draw style: " + keyboardStyle + ". drawable == " + d);
        if (d == null) {
            // 0 outlines every key, 1 underlines it, 2 outlines only the space bar, 3 fills, 4
            // fills faintly and outlines, 5 draws an oval or rounded outline; other values draw
            // nothing.
            switch (keyboardStyle) {
            case 0:
                drawInsetRoundRect(canvas, key, 0, buttonColor);
                break;
            case 1:
                paint.setStrokeWidth(thinStrokeWidth);
                // The line is raised by its own width so the full stroke stays inside the key's
                // bottom edge.
                int y = (int) (key.y + key.height - thinStrokeWidth);
                canvas.drawLine(key.x, y, key.x + key.width, y, paint);
                break;
            case 2:
                // Only the space bar gets a shape in this style, inset 24 px from top and bottom
                // and drawn in themeColor rather than buttonColor.
                if (key.codes[0] == 32) {// space
                    drawInsetRoundRect(canvas, key, 24, themeColor);
                }
                break;
            case 3:
                drawFilledKey(canvas, key, 0xFF);
                break;
            case 4:
                // 0x44 alpha gives a translucent fill (about a quarter opacity) under the solid
                // outline drawn next.
                drawFilledKey(canvas, key, 0x44);
                drawInsetRoundRect(canvas, key, 0, buttonColor);
                break;
            case 5:
                drawKeyOutline(canvas, key);
                break;
            default:
                break;
            }
        } else {
            int[] state = key.getCurrentDrawableState();
            // Keys with code 0 keep the drawable's current state; all others get the key's pressed
            // or normal state so a state-list drawable can react.
            if (key.codes[0] != 0) {
                d.setState(state);
            }
            d.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
            d.draw(canvas);
        }
    }

    /**
     * @param alpha 0~255
     */
    private void drawFilledKey(Canvas canvas, Keyboard.Key key, int alpha) {
        // The rectangle is inset 3 px on every side so neighbouring filled keys do not touch.
        keyRect.left = key.x + 3;
        keyRect.right = key.x + key.width - 3;
        keyRect.top = key.y + 3;
        keyRect.bottom = key.y + key.height - 3;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(withAlpha(buttonColor, alpha));
        canvas.drawRoundRect(keyRect, cornerRadius, cornerRadius, paint);
    }

    private void drawKeyOutline(Canvas canvas, Keyboard.Key key) {
        if (key.codes[0] == 32) {
            keyRect.left = key.x + 8;
            keyRect.right = key.x + key.width - 8;
            keyRect.top = key.y + 18;
            keyRect.bottom = key.y + key.height - 18;
        } else {
            int offset;
            // For a key 100 wide and 140 high, offset is 20, so the oval becomes a 100 x 100
            // circle centred vertically; wider keys get an oval spanning the key width and
            // starting at the top.
            if (key.height > key.width) {
                offset = (key.height - key.width) / 2;
            } else {
                offset = 0;
            }
            keyRect.left = key.x;
            keyRect.right = key.x + key.width;
            keyRect.top = key.y + offset;
            keyRect.bottom = key.y + offset + key.width;
        }

        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(buttonColor);
        if (key.codes[0] == 32) {
            canvas.drawRoundRect(keyRect, cornerRadius, cornerRadius, paint);
        } else {
            canvas.drawOval(keyRect, paint);
        }
    }

    /**
     * Replaces the top byte of color with alpha, e.g. black 0xFF000000 with alpha 0x44 gives
     * 0x44000000; an alpha outside 0 to 255 throws.
     */
    private int withAlpha(int color, int alpha) {
        if (alpha < 0 || alpha > 255) {
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        }
        return color & 0x00FFFFFF | (alpha << 24);
    }

    /**
     * Strokes a rounded rectangle across the key's full width, shrunk by offsetTopHeight pixels at
     * top and bottom.
     */
    private void drawInsetRoundRect(Canvas canvas, Keyboard.Key key, int offsetTopHeight, int color) {
        keyRect.left = key.x;
        keyRect.right = key.x + key.width;
        keyRect.top = key.y + offsetTopHeight;
        keyRect.bottom = key.y + key.height - offsetTopHeight;
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        canvas.drawRoundRect(keyRect, cornerRadius, cornerRadius, paint);
    }

    private int scaleSize(int fontSize) {
        // Scales a size meant for a 1080 px wide screen: fontSize 30 on a 720 px screen gives 35 *
        // 720 / 1080 = 23; the result is at least 1.
        int size = (fontSize + 5) * screenWidth / 1080; // ~1080p screen width
        return size < 1 ? 1 : size;
    }

    /**
     * Persists the cleared flag and redraws only while the flag is set, so repeated calls do
     * nothing.
     */
    public void dismissFirstTimeTheme() {
        if (firstTimeTheme) {
            firstTimeTheme = false;
            prefs.edit().putBoolean("first_time_theme", firstTimeTheme).apply();
            invalidateAllKeys();
        }
    }

    /**
     * 将每个键盘绑定到keyboardView上
     */
    void setKeyboard(Keyboard key, int drawMode) {
        // Only stores the keyboard and mode; onDraw reads both on its next pass, and no redraw is
        // requested here.
        this.keyboard = key;
        this.drawMode = drawMode;
    }

    /**
     * Reflects the action type derived from the keys during the most recent mode-102 draw.
     */
    int getRightType() {
        return actionType;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The background colour is painted first so the whole view is covered even when no
        // keyboard has been set yet.
        canvas.drawColor(backgroundColor);

        if (keyboard == null)
            return;

        List<Keyboard.Key> keys = this.keyboard.getKeys();
        for (Keyboard.Key k : keys) {
            switch (drawMode) {
                case 100:
                    drawStandardKey(k, canvas);
                    break;
                case 101:
                    drawKeyForMode101(k, canvas);
                    break;
                case 102:
                    // Keys are visited in list order, so when several keys match, the last one
                    // decides actionType.
                    updateActionType(k);
                    drawKeyForMode102(k, canvas);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Derives the action type from a key's first code; for code -4 it depends on the label text,
     * and a -4 key with any other label leaves the value unchanged.
     */
    private void updateActionType(Keyboard.Key key) {
        switch (key.codes[0]) {
            case 0:
                actionType = 9;
                break;
            case 46:// 「.」键
                actionType = 11;
                break;
            case 88:
                actionType = 10;
                break;
            case -4:// 完成按钮
                if ("完成".equals(key.label)) {
                    actionType = 12;
                } else if ("下一项".equals(key.label)) {
                    actionType = 13;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        invalidateAllKeys();
    }

    public void setButtonColor(int color) {
        buttonColor = color;
        invalidateAllKeys();
    }

    /**
     * 自定义按钮背景
     */
    public void setDrawableMap(SparseArray<Drawable> map) {
        // Stores the map without redrawing; a null map is accepted and makes every key fall back
        // to keyboardStyle.
        drawableMap = map;
    }

    public void setKeyboardStyle(int style) {
        keyboardStyle = style;
        invalidateAllKeys();
    }

    public void setThemeColor(int lightBlue) {
        themeColor = lightBlue;
        invalidateAllKeys();
    }

    public void setTypeface(Typeface typeface) {
        if (typeface != null) {
            paint.setTypeface(typeface);
            invalidate();
        }
    }

    /**
     * Mode 101 draws only the delete key's background and the labelled 123123 and 456456 keys;
     * every other key is left blank.
     */
    private void drawKeyForMode101(Keyboard.Key key, Canvas canvas) {
        if (-5 == key.codes[0]) {
            drawKeyBackground(canvas, key);
            return;
        }

        if (123123 == key.codes[0] || 456456 == key.codes[0]) {
            drawKeyBackground(canvas, key);
            drawKeyLabel(canvas, key);
        }

    }

    private void drawKeyForMode102(Keyboard.Key key, Canvas canvas) {
        switch (key.codes[0]) {
            case -6:
            case -5:
            case -4:
            case 0:
            case 46:
            case 88:
            case 741741:
                // An enter key (-4) without a label is skipped entirely; every other listed code
                // is drawn.
                if (-4 != key.codes[0] || key.label != null) {
                    // 没有文字的回车键不画
                    drawKeyBackground(canvas, key);
                    drawKeyLabel(canvas, key);
                }
                break;
            case -3:
                drawKeyBackground(canvas, key);
                drawKeyLabel(canvas, key);
                break;
            default:
                drawKeyBackground(canvas, key);
                drawKeyLabel(canvas, key);
                break;
        }
    }

    /**
     * Draws a key's text, or in mode 102 an icon when there is no label, then any second code as a
     * small character beneath.
     */
    private void drawKeyLabel(Canvas canvas, Keyboard.Key key) {
        Rect bounds = new Rect();
        paint.setColor(themeColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        // Code 123123 uses a fixed 30 px size and the period key 50 px times textScale, both
        // independent of screen width; all other keys use scaleSize(30) times textScale.
        if (123123 == key.codes[0]) {
            paint.setTextSize(30);
        } else if (46 == key.codes[0]) {
            paint.setTextSize(textScale * 50);
        } else if (-4 == key.codes[0] || -6 == key.codes[0]) {
            paint.setTextSize(scaleSize(30) * textScale);
        } else {
            paint.setTextSize(scaleSize(30)* textScale);
        }
        paint.setAntiAlias(true);
        int y = key.y + key.height / 2 + bounds.height() / 2;
        switch (drawMode) {
            case 100:
                if (key.label != null) {
                    paint.getTextBounds(key.label.toString(), 0, key.label.toString().length(), bounds);
                    // Mode 100 upper-cases the label and shifts the baseline down by labelGravity,
                    // e.g. 16 px for a single-code key.
                    canvas.drawText(key.label.toString().toUpperCase(), key.x + key.width / 2,
                            KeyLabelHelper.labelGravity(key.codes) + y, paint);
                }
                break;
            case 101:
                paint.getTextBounds(key.label.toString(), 0, key.label.toString().length(), bounds);
                canvas.drawText(key.label.toString(), key.x + key.width / 2,
                        key.y + key.height / 2 + bounds.height() / 2, paint);
                break;
            case 102:
                if (key.label != null) {
                    paint.getTextBounds(key.label.toString(), 0, key.label.toString().length(), bounds);
                    canvas.drawText(key.label.toString(), key.x + key.width / 2,
                            key.y + key.height / 2 + bounds.height() / 2, paint);
                } else if (-3 == key.codes[0]) {
                    // For a key 200 wide and 80 high, the icon spans x+90 to x+110 and y+30 to
                    // y+50, a small centred box.
                    key.icon.setBounds(key.x + key.width * 9 / 20, key.y + key.height * 3 / 8,
                            key.x + key.width * 11 / 20, key.y + key.height * 5 / 8);
                    key.icon.draw(canvas);
                } else if (-5 == key.codes[0]) {
                    key.icon.setBounds(key.x + (int) (key.width * 0.4), key.y + (int) (key.height * 0.328),
                            key.x + (int) (key.width * 0.6), key.y + (int) (key.height * 0.672));
                    key.icon.draw(canvas);
                }
                break;

            default:
                break;
        }

        // A key with two codes shows its second code as a character 34 px below the main label at
        // scaleSize(16) times textScale.
        if (key.codes.length == 2) {
            paint.setTextSize(scaleSize(16)* textScale);
            canvas.drawText("" + (char) key.codes[1], key.x + key.width / 2, y + 34, paint);
        }
    }

}
