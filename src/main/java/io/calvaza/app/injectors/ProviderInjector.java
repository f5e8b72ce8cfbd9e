/*
 * Groups providers for the current locale, random UUIDs, the map user icon URI, share targets and
 * available locales. Each accessor returns a new provider on every call. The locale provider reads
 * the repository again on each get().
 */
package io.calvaza.app.injectors;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import io.calvaza.android.common.Provider;
import io.calvaza.android.manager.tourdata.converters.cursor.CursorToListStringConverter;
import io.calvaza.app.providers.MapUserIconUriProvider;
import io.calvaza.app.providers.ShareProvidersRetriever;
import io.calvaza.app.providers.ToursqlAvailableLocalesProvider;
import io.calvaza.app.providers.system.RandomUuidProvider;

import java.util.List;

import static io.calvaza.android.manager.tourdata.CalvazaData.dbConnectionManager;
import static io.calvaza.android.utils.injectors.ApplicationInjector.applicationContext;
import static io.calvaza.app.injectors.repository.LocaleRepositoryInjector.localeRepository;

public class ProviderInjector {

    public static Provider<String> mapUserIconUriProvider() {
        return new MapUserIconUriProvider();
    }

    public static Provider<List<String>> availableLocalesProvider() {
        // Locales come from the toursql database through the shared connection manager, and the
        // converter turns the cursor into a list of strings.
        return new ToursqlAvailableLocalesProvider(dbConnectionManager(), new CursorToListStringConverter());
    }

    public static Provider<String> randomUuidProvider() {
        return new RandomUuidProvider();
    }

    public static Provider<List<ActivityInfo>> shareProvidersRetriever() {
        Context context = applicationContext();
        PackageManager packageManager = context.getPackageManager();
        // Share targets are the activities that can handle ACTION_SEND with plain text. The
        // retriever is given the package manager and this intent to query them.
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain");
        return new ShareProvidersRetriever(packageManager, intent);
    }

    public static Provider<String> localeProvider() {
        return new Provider<String>() {
            @Override
            public String get() {
                // Calls localeRepository() and reads the locale on every get(), so a later locale
                // change is seen without rebuilding the provider.
                return localeRepository().getLocale();
            }
        };
    }
}
