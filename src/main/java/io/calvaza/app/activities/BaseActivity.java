/*
 * Base screen that registers a receiver for the navigation-stack-cleared broadcast in onCreate and
 * unregisters it in onDestroy, so the two calls must stay paired. Every layout passed to
 * setContentView is wrapped by the header manager that subclasses choose by overriding
 * headerManager(). When the screen finishes or goes back, an exit animation taken from the
 * launching intent is applied.
 */
package io.calvaza.app.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.app.views.drawer.HeaderManager;

import static io.calvaza.app.injectors.views.HeaderManagerInjector.noHeaderManager;
import static io.calvaza.app.utils.AndroidDataSerializer.isStackRoot;
import static io.calvaza.app.utils.AndroidDataSerializer.stackIdentifierFrom;

public abstract class BaseActivity extends AppCompatActivity {

  public static final String EXTRA_OUT_ANIMATION = "io.calvaza.app.EXTRA_OUT_ANIMATION";

  // Finishes this activity when another navigation stack gets cleared, unless it is the root of its stack.
  private BroadcastReceiver stackChangedReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      if (!AndroidDataSerializer.stackIdentifierFrom(intent).equals(stackIdentifierFrom(getIntent()))
          && !isStackRoot(getIntent())) {
        finish();
      }
    }
  };

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    IntentFilter filter = new IntentFilter("io.calvaza.app.NavigationStackRepository.ACTION_NAVIGATION_STACK_CLEARED");
    registerReceiver(stackChangedReceiver, filter);
  }

  @Override public void onDestroy() {
    unregisterReceiver(stackChangedReceiver);
    super.onDestroy();
  }

  @Override public void setContentView(@LayoutRes int layoutResID) {
    // The header manager builds the view that is actually set, so subclasses never set a raw
    // layout by id.
    setContentView(headerManager().contentView(this, layoutResID));
  }

  /**
   * Default adds no header; subclasses override this to get a header around their layout.
   */
  @NonNull public HeaderManager headerManager() {
    return noHeaderManager();
  }

  @Override public void finish() {
    super.finish();
    // overridePendingTransition only affects the exit when called right after finish, so the order
    // of these two calls matters.
    prepareOutTransition();
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
    prepareOutTransition();
  }

  private void prepareOutTransition() {
    // A missing extra reads as 0 and keeps the default transition; otherwise only the outgoing
    // animation is replaced and no enter animation is used.
    int animation = getIntent().getIntExtra(EXTRA_OUT_ANIMATION, 0);
    if(animation != 0) overridePendingTransition(0, animation);
  }

  /**
   * Empty hook that subclasses may override.
   */
  public void onOverflowMenuClick() {}
}
