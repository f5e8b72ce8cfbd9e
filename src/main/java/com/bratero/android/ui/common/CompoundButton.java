/*
 * A button view that inflates compound_button into itself, holding an icon, a text and a progress
 * bar. The constructor reads the COMPOUND_BUTTON styleable by index. It falls back to an outlined
 * background with a white tint, and leaves the icon, icon tint, text appearance, text, text color
 * and progress tint unchanged when their attribute is missing. setLoading swaps the icon for the
 * progress bar.
 */
package com.bratero.android.ui.common;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import kit.common.base.globals.AppGlobals;

import lib.shared.core.Styleables;
import lib.shared.core.data.services.ImageLoader;
import lib.shared.core.ui.widget.base.BaseView;

import es.bratero.espana.R;

public class CompoundButton extends BaseView {
    public final AppCompatImageView icon;
    public final AppCompatTextView text;
    public final ProgressBar progress;

    public CompoundButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        LayoutInflater.from(context).inflate(R.layout.compound_button, this);
        setGravity(Gravity.CENTER);
        // Padding is 4dp on the left and 12dp on the right, converted to pixels; clipping to
        // padding is off so children may draw into it.
        setPadding(ImageLoader.dpToPx(4f), 0, ImageLoader.dpToPx(12f), 0);
        setClipToPadding(false);

        icon = findViewById(R.id.compound_button_icon);
        text = findViewById(R.id.compound_button_text);
        progress = findViewById(R.id.compound_button_progress);

        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.COMPOUND_BUTTON, 0, 0);

        // -1 is the sentinel for an unset attribute here; with it the outlined drawable is used.
        int backgroundResId = a.getResourceId(4, -1);
        if (backgroundResId == -1) {
            backgroundResId = R.drawable.bg_button_outlined;
        }
        setBackgroundResource(backgroundResId);

        ColorStateList tint = a.getColorStateList(5);
        if (tint == null) {
            tint = ColorStateList.valueOf(Color.WHITE);
        }
        setBackgroundTintList(tint);

        int iconResId = a.getResourceId(6, -1);
        if (iconResId != -1) {
            icon.setImageResource(iconResId);
        }

        tint = a.getColorStateList(7);
        if (tint != null) {
            icon.setImageTintList(tint);
        }

        // Index 11 holds a string handed to the text appearance helper; an empty or missing value
        // skips the call.
        String title = a.getString(11);
        if (!TextUtils.isEmpty(title)) {
            AppGlobals.textAppearanceHelper.setTextAppearance(text, title);
        }

        String value = a.getString(9);
        if (!TextUtils.isEmpty(value)) {
            text.setText(value);
        }

        tint = a.getColorStateList(10);
        if (tint != null) {
            text.setTextColor(tint);
        }

        tint = a.getColorStateList(8);
        if (tint != null) {
            progress.setIndeterminateTintList(tint);
        }

        // The TypedArray is recycled only after every index has been read; it must not be read
        // after recycling.
        a.recycle();
    }

    // Setters
    public void setIcon(int resource) {
        icon.setImageResource(resource);
    }

    public void setLoading(boolean loading) {
        // INVISIBLE rather than GONE keeps the hidden view's space, so swapping icon and spinner
        // leaves the layout size unchanged.
        progress.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
        icon.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
    }

    public void setText(String newText) {
        text.setText(newText);
    }
}
