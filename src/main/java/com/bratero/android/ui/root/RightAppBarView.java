/*
 * Inflates the landscape side navigation bar into this view, picking the flat or the regular
 * layout from the configured style mode. It then passes itself to an a_3 instance after calling
 * b(2) on it.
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
 * - right app bar for landscape mode
 */
public class RightAppBarView extends AppBarView
{

  public RightAppBarView(Context context, AttributeSet attrs)
  {
    super(context, attrs, 0);
    // Same rule as the bottom bar: styleMode 0 gives the flat layout, anything else the regular
    // one.
    int layout = ((AppConfig) ServiceLocator.getConfig()).getSettings().styleMode == 0 ? R.layout.right_app_bar_flat : R.layout.right_app_bar;
    LayoutInflater.from(context).inflate(layout, this);
    // Runs after inflation, so the view handed to c already holds its children.
    f.a.a.a_2.a_3 insets = new f.a.a.a_2.a_3();
    insets.b(2);
    insets.c(this);
  }
}
