/*
 * Creates a DefaultAppMetadataRepository on the UI retriever from CalvazaUi, a new instance on
 * each call.
 */
package io.calvaza.app.injectors.repository;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.app.mvp.repository.AppMetadataRepository;
import io.calvaza.app.repository.DefaultAppMetadataRepository;

public class AppMetadataRepositoryInjector {

	public static AppMetadataRepository appMetadataRepository() {
		return new DefaultAppMetadataRepository(CalvazaUi.calvazaUiRetriever());
	}
}
