/*
 * Shows a bar whose inner progress view is resized to a fraction of a fixed width; the child
 * layout is inflated into this view when it is built.
 */
package com.bratero.android.ui.common.poi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.shared.core.data.util.ImageLoader;

import es.bratero.espana.R;

public class CrowdBar extends RelativeLayout {

    public final View progressBar;

    public CrowdBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);

        LayoutInflater.from(context)
            .inflate(R.layout.crowd_bar, this);

        this.progressBar = findViewById(R.id.crowd_bar_progress);
    }

    public void setProgress(float progress) {
        ViewGroup.LayoutParams params = progressBar.getLayoutParams();
        // The width is progress times ImageLoader.dp(64), rounded. If that call returned 128,
        // progress 0.5 would give 64 and progress 1 would give the full 128.
        params.width = Math.round(progress * ImageLoader.dp(64));
        progressBar.setLayoutParams(params);
    }
}
