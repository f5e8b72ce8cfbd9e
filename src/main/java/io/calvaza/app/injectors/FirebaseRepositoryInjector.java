/*
 * Builds a new SQL-backed FirebaseRepository per call, using CalvazaData's connection manager and
 * the transformer provider from RxInjectors.
 */
package io.calvaza.app.injectors;

import io.calvaza.android.manager.tourdata.CalvazaData;
import io.calvaza.app.mvp.repository.FirebaseRepository;
import io.calvaza.app.repository.firebase.FirebaseSqlRepository;

public final class FirebaseRepositoryInjector {

    public static FirebaseRepository firebaseRepository() {
        return new FirebaseSqlRepository(CalvazaData.dbConnectionManager(), RxInjectors.transformerProvider());
    }

}
