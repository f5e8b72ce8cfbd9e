/*
 * Inflates the portrait navigation bar into this view, picking the flat or the regular layout from
 * the configured style mode.
 */
package com.bratero.android.ui.root;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import app.core.shared.data.common.ServiceLocator;
import app.core.shared.data.repository.config.AppConfig;
import app.core.shared.ui.navigation.AppBarView;

import es.bratero.espana.R;

/**
 * - bottom app bar for portrait mode
 */
public class BottomAppBarView extends AppBarView
{

  public BottomAppBarView(Context context, AttributeSet attrs)
  {
    super(context, attrs, 0);
    // A styleMode of 0 selects the flat layout; any other value selects the regular one.
    int layout = ((AppConfig) ServiceLocator.getConfig()).getSettings().styleMode == 0 ? R.layout.bottom_app_bar_flat : R.layout.bottom_app_bar;
    LayoutInflater.from(context).inflate(layout, this);
  }
}
