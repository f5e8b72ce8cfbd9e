/*
 * Runs item updates off the main thread: each start intent carrying an item id bumps a
 * pending-task counter and hands the id and tour-set flag to the injected updater on the executor.
 * The service passes itself to the updater, and shouldStop lowers the counter, stopping the
 * service once it falls back to zero.
 */
package io.calvaza.android.manager.tourdata.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.manager.tourdata.service.updater.ItemUpdater;

import java.util.concurrent.Executor;

public abstract class AbstractUpdateService extends Service {
  public static final String EXTRA_ITEM_ID = "io.calvaza.android.manager.tourdata.EXTRA_ITEM_ID";
  public static final String EXTRA_IS_TOURSET = "io.calvaza.android.manager.tourdata.EXTRA_IS_TOURSET";

  @NonNull private final Executor executor;
  @NonNull private final ItemUpdater itemUpdater;
  /**
   * Number of started updates not yet matched by a shouldStop call.
   */
  private int updateTaskCount;

  public AbstractUpdateService(@NonNull ItemUpdater itemUpdater, @NonNull Executor executor) {
    this.itemUpdater = itemUpdater;
    this.executor = executor;
  }

  @Override
  public int onStartCommand(final Intent intent, int flags, int startId) {
    // Intents without an item id are ignored and start no task.
    if (intent != null) {
      final String itemId = intent.getStringExtra(EXTRA_ITEM_ID);

      if (itemId != null) {
        updateTaskCount++;
        executor.execute(new Runnable() {
          @Override
          public void run() {
            itemUpdater.update(AbstractUpdateService.this, intent.getBooleanExtra(EXTRA_IS_TOURSET, false), itemId);
          }
        });
      }
    }

    return super.onStartCommand(intent, flags, startId);
  }

  public void shouldStop() {
    if (--updateTaskCount == 0) {
      stopSelf();
    }
  }

  @Nullable @Override public IBinder onBind(Intent intent) {
    return null;
  }
}
