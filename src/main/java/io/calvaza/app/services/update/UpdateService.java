/*
 * Builds AbstractUpdateService through a no-argument constructor with the item updater from
 * UpdateServiceInjector and the executor from ExecutorInjector.
 */
package io.calvaza.app.services.update;

import io.calvaza.android.manager.tourdata.service.AbstractUpdateService;
import io.calvaza.app.injectors.ExecutorInjector;
import io.calvaza.app.injectors.services.UpdateServiceInjector;

public class UpdateService extends AbstractUpdateService {

    public UpdateService() {
        super(UpdateServiceInjector.itemUpdater(), ExecutorInjector.updateExecutor());
    }
}
