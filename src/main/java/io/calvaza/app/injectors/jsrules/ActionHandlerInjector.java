/*
 * Wires up the handler that runs the actions requested by the JavaScript rules engine.
 * actionHandler combines twelve handlers into one composite, and each private factory builds one
 * handler from the JsComponentInjector engine and context repository, Android services and
 * converters. Screen-loading and notification handling each get their own chain of seven intent
 * decorators. Nothing here is cached, so every call builds a new object graph, but the JavaScript
 * engine and context repository it receives are the single instances held by JsComponentInjector.
 */
package io.calvaza.app.injectors.jsrules;

import android.content.Intent;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.converters.FirstNonNullConverter;
import io.calvaza.android.manager.tourdata.CalvazaData;
import io.calvaza.android.manager.tourdata.models.beans.NodeData;
import io.calvaza.android.rulesengine.android.device.AndroidVibrator;
import io.calvaza.android.rulesengine.android.factory.AndroidBundleProvider;
import io.calvaza.android.rulesengine.android.factory.DefaultNotificationIntentFactory;
import io.calvaza.android.rulesengine.android.factory.DefaultScreenIntentFactory;
import io.calvaza.android.rulesengine.android.providers.DefaultSoundPlayerProvider;
import io.calvaza.android.rulesengine.engine.converter.JsonToMediaBundleConverter;
import io.calvaza.android.rulesengine.engine.converter.JsonToMediaListConverter;
import io.calvaza.android.rulesengine.engine.converter.JsonToNotificationParamsConverter;
import io.calvaza.android.rulesengine.engine.converter.MapToJsNotificationConverter;
import io.calvaza.android.rulesengine.engine.converter.NotificationTypeToIntentConverter;
import io.calvaza.android.rulesengine.engine.converter.PoiToJsonConverter;
import io.calvaza.android.rulesengine.engine.converter.ScreenNameToIntentConverter;
import io.calvaza.android.rulesengine.engine.converter.TourToJsonConverter;
import io.calvaza.android.rulesengine.engine.converter.UrlToBrowserIntentConverter;
import io.calvaza.android.rulesengine.engine.factory.IntentDecorator;
import io.calvaza.android.rulesengine.engine.factory.decorators.BrowserIntentDecorator;
import io.calvaza.android.rulesengine.engine.factory.decorators.CompositeIntentDecorator;
import io.calvaza.android.rulesengine.engine.factory.decorators.DefaultIntentDecorator;
import io.calvaza.android.rulesengine.engine.factory.decorators.MediaIntentDecorator;
import io.calvaza.android.rulesengine.engine.factory.decorators.NotificationIntentDecorator;
import io.calvaza.android.rulesengine.engine.factory.decorators.ReaderIntentDecorator;
import io.calvaza.android.rulesengine.engine.factory.decorators.TilesetIntentDecorator;
import io.calvaza.android.rulesengine.engine.managers.actions.CalvazaActionHandler;
import io.calvaza.android.rulesengine.engine.managers.actions.handlers.BroadcastingNotificationActionHandler;
import io.calvaza.android.rulesengine.engine.managers.actions.handlers.ClearingNotificationsActionHandler;
import io.calvaza.android.rulesengine.engine.managers.actions.handlers.CompositeCalvazaActionHandler;
import io.calvaza.android.rulesengine.engine.managers.actions.handlers.LaunchingBrowserActionHandler;
import io.calvaza.android.rulesengine.engine.managers.actions.handlers.LoadingBeaconsActionHandler;
import io.calvaza.android.rulesengine.engine.managers.actions.handlers.LoadingScreenCalvazaActionHandler;
import io.calvaza.android.rulesengine.engine.managers.actions.handlers.LoadingTourActionHandler;
import io.calvaza.android.rulesengine.engine.managers.actions.handlers.LoadingToursetActionHandler;
import io.calvaza.android.rulesengine.engine.managers.actions.handlers.LoggingCalvazaActionHandler;
import io.calvaza.android.rulesengine.engine.managers.actions.handlers.PlayingSoundActionHandler;
import io.calvaza.android.rulesengine.engine.managers.actions.handlers.StartingBeaconDetectionActionHandler;
import io.calvaza.android.rulesengine.engine.managers.actions.handlers.StartingGpsActionHandler;
import io.calvaza.android.rulesengine.engine.managers.actions.handlers.VibratingActionHandler;
import io.calvaza.android.rulesengine.engine.model.Tour;
import io.calvaza.android.rulesengine.engine.predicates.IsTourAssociatedPredicate;
import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.injectors.TimerInjector;
import io.calvaza.app.injectors.repository.LocaleRepositoryInjector;
import io.calvaza.app.js.PdfEspagneScreenNameToIntentConverter;
import io.calvaza.app.mvp.injectors.rx.FuncInjector;
import io.calvaza.app.rules.FilterIntentDecorator;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;

public class ActionHandlerInjector {
    @NotNull
    public static CalvazaActionHandler actionHandler() {
        // Argument order fixes the order of the handlers inside the composite, starting with the
        // logging handler, and settingDataActionHandler supplies a LoadingTourActionHandler. A new
        // handler type has to be added to this list through its own factory.
        return CompositeCalvazaActionHandler.compositeCalvazaActionHandler(loggingActionHandler(),
                settingDataActionHandler(), loadingToursetActionHandler(), launchingBrowserActionHandler(),
                startingGpsActionHandler(), startingBeaconDetectionActionHandler(), loadScreenActionHandler(),
                clearingNotificationsActionHandler(), vibratingActionHandler(), playingSoundActionHandler(),
                broadcastingNotificationActionHandler(), loadingBeaconsActionHandler());
    }

    @NotNull
    private static VibratingActionHandler vibratingActionHandler() {
        // The vibrator wrapper is built from the application context, so no activity is needed to
        // create it.
        return new VibratingActionHandler(new AndroidVibrator(ApplicationInjector.applicationContext()));
    }

    @NotNull
    private static PlayingSoundActionHandler playingSoundActionHandler() {
        // A sound player provider, not a player, is passed in, built on the application context
        // like the vibrator.
        return new PlayingSoundActionHandler(new DefaultSoundPlayerProvider
                (ApplicationInjector.applicationContext()));
    }

    @NotNull
    private static ClearingNotificationsActionHandler clearingNotificationsActionHandler() {
        // notificationRepository() returns a new DbNotificationRepository on each call, so this
        // handler and the broadcasting handler each get their own repository object.
        return new ClearingNotificationsActionHandler(JsComponentInjector.notificationRepository());
    }

    @NotNull
    private static BroadcastingNotificationActionHandler broadcastingNotificationActionHandler() {
        // Takes five collaborators: the local broadcast manager, its own intent decorator chain, a
        // fresh notification repository, the map-to-notification converter, and a type-to-intent
        // converter over a new DefaultNotificationIntentFactory.
        return new BroadcastingNotificationActionHandler(JsComponentInjector.broadcastManager(),
                intentDecorator(), JsComponentInjector.notificationRepository(), mapToJsNotificationConverter(),
                new NotificationTypeToIntentConverter(notificationIntentFactory()));
    }

    @NotNull
    private static MapToJsNotificationConverter mapToJsNotificationConverter() {
        // Combines a JSON-to-notification-params converter, the shared JavaScript context
        // repository, a tour-association predicate and the timer's timestamp provider.
        return new MapToJsNotificationConverter(new JsonToNotificationParamsConverter(),
                JsComponentInjector.jsContextRepository(), new IsTourAssociatedPredicate(),
                TimerInjector.timestampProvider());
    }

    @NotNull
    public static DefaultNotificationIntentFactory notificationIntentFactory() {
        // Public so other code can get the same factory type, with a new instance made on every
        // call.
        return new DefaultNotificationIntentFactory();
    }

    @NotNull
    private static StartingGpsActionHandler startingGpsActionHandler() {
        // The GPS handler and the beacon-detection handler below both receive the single
        // JS_CONTEXT_REPOSITORY instance held by JsComponentInjector.
        return new StartingGpsActionHandler(JsComponentInjector.jsContextRepository());
    }

    @NotNull
    private static StartingBeaconDetectionActionHandler startingBeaconDetectionActionHandler() {
        return new StartingBeaconDetectionActionHandler(JsComponentInjector.jsContextRepository());
    }

    @NotNull
    private static LoadingToursetActionHandler loadingToursetActionHandler() {
        // The tour list is wrapped in Observable.defer, so the locale is read and the repository
        // queried again each time the stream is subscribed to, not once when this handler is
        // built.
        return new LoadingToursetActionHandler(JsComponentInjector.jsEngine(), Observable.defer(new
                Func0<Observable<List<Tour>>>() {
                    @Override
                    public Observable<List<Tour>> call() {
                        // Reading the locale inside the deferred block means a language change
                        // between subscriptions selects that language's tour ids.
                        String lang =
                                LocaleRepositoryInjector.localeRepository().getLocale();

                        // tourIdsByLang yields the ids for one language, FuncInjector.split()
                        // turns that result into a stream of single ids, and concatMap loads each
                        // node in turn, so the final list keeps the ids' order.
                        return CalvazaData.nodeRepository()
                                .tourIdsByLang(lang)
                                .flatMapObservable(FuncInjector.<String>split())
                                .concatMap(new Func1<String, Observable<NodeData>>() {
                                    @Override
                                    public Observable<NodeData> call(String id) {
                                        // Each id becomes one node lookup, and an error from any
                                        // lookup ends the whole stream, so toList then emits no
                                        // list.
                                        return CalvazaData.nodeRepository().nodeById(id).toObservable();
                                    }
                                })
                                .map(new Func1<NodeData, Tour>() {
                                    @Override
                                    public Tour call(NodeData nodeData) {

                                        // Only id, tags and format are copied from each node into
                                        // the Tour, and toList emits all tours as one list once
                                        // the stream completes.
                                        return Tour.Builder.tour()
                                                .withPid(nodeData.getId())
                                                .withTags(nodeData.getTags())
                                                .withFormat(nodeData.getFormat())
                                                .build();
                                    }
                                })
                                .toList();
                    }
                }),
                new TourToJsonConverter() {
                    @Override
                    public String convert(Tour tour) {
                        // Keeps only the last slash-separated segment of the format: "x/y/z"
                        // becomes "z" and a format with no slash stays as it is. String.split
                        // drops trailing empty strings, so "x/y/" gives "y".
                        String[] formats = tour.getFormat().split("/");
                        String oldFormat = formats[formats.length - 1];

                        // A new Tour carries the shortened format instead of the incoming one
                        // being changed, and pid and tags pass through unchanged before the parent
                        // converter produces the JSON.
                        return super.convert(Tour.Builder.tour()
                                .withPid(tour.getPid())
                                .withTags(tour.getTags())
                                .withFormat(oldFormat)
                                .build());
                    }
                });
    }

    @NotNull
    private static CalvazaActionHandler settingDataActionHandler() {
        // Builds a LoadingTourActionHandler from the shared engine, a tour-id-to-POI converter
        // from ConverterInjector, a POI-to-JSON converter and the shared context repository.
        return new LoadingTourActionHandler(JsComponentInjector.jsEngine(),
                ConverterInjector.fetchingTourIdToPoiConverter(),
                new PoiToJsonConverter(), JsComponentInjector.jsContextRepository());
    }

    @NotNull
    private static LaunchingBrowserActionHandler launchingBrowserActionHandler() {
        // Gets the application context and a converter from a URL string to an Intent.
        return new LaunchingBrowserActionHandler(ApplicationInjector.applicationContext(),
                new UrlToBrowserIntentConverter());
    }

    @NotNull
    private static CalvazaActionHandler loadScreenActionHandler() {
        // Gets the local broadcast manager, the combined screen-name converter and a fresh
        // decorator chain, which is separate from the chain built inside that converter.
        return new LoadingScreenCalvazaActionHandler(
                JsComponentInjector.broadcastManager(),
                screenNameToIntentConverter(),
                intentDecorator());
    }

    @NotNull
    private static LoadingBeaconsActionHandler loadingBeaconsActionHandler() {
        // Gets the shared engine plus two ConverterInjector converters, one from a tour id to
        // beacons and one from beacons to JSON.
        return new LoadingBeaconsActionHandler(JsComponentInjector.jsEngine(),
                ConverterInjector.tourIdToBeaconsConverter(),
                ConverterInjector.beaconsToJsonConverter());
    }

    @NotNull
    private static IntentDecorator intentDecorator() {
        // The seven decorators are listed in a fixed order, from the default decorator to the
        // filter decorator. Each call builds a new chain, so one actionHandler call creates three
        // chains: one for broadcasting, one for screen loading and one inside the screen-name
        // converter.
        return CompositeIntentDecorator.compositeIntentDecorator(
                defaultIntentDecorator(),
                mediaIntentDecorator(),
                browserIntentDecorator(),
                notificationIntentDecorator(),
                readerIntentDecorator(),
                tilesetIntentDecorator(),
                filterIntentDecorator());
    }

    @NotNull
    private static IntentDecorator filterIntentDecorator() {
        return new FilterIntentDecorator();
    }

    @NotNull
    private static TilesetIntentDecorator tilesetIntentDecorator() {
        return new TilesetIntentDecorator();
    }

    @NotNull
    private static ReaderIntentDecorator readerIntentDecorator() {
        // The reader decorator gets an HTML-to-CharSequence converter from ConverterInjector.
        return new ReaderIntentDecorator(ConverterInjector.htmlToCharSequenceConverter());
    }

    @NotNull
    private static NotificationIntentDecorator notificationIntentDecorator() {
        return new NotificationIntentDecorator();
    }

    @NotNull
    public static ScreenNameToIntentConverter defaultScreenNameToIntentConverter() {
        // Combines a new screen intent factory, the shared context repository and its own
        // decorator chain.
        return new ScreenNameToIntentConverter(
                screenIntentFactory(),
                JsComponentInjector.jsContextRepository(),
                intentDecorator()
        );
    }

    @NotNull
    public static DefaultScreenIntentFactory screenIntentFactory() {
        return new DefaultScreenIntentFactory();
    }

    @NotNull
    public static Converter<String, Intent> screenNameToIntentConverter() {
        // Argument order sets the order of the two converters inside the FirstNonNullConverter,
        // with the default screen-name converter placed ahead of
        // PdfEspagneScreenNameToIntentConverter.
        return FirstNonNullConverter.firstNonNullConverter(
                defaultScreenNameToIntentConverter(),
                new PdfEspagneScreenNameToIntentConverter()
        );
    }

    @NotNull
    private static CalvazaActionHandler loggingActionHandler() {
        return new LoggingCalvazaActionHandler();
    }

    @NotNull
    private static IntentDecorator defaultIntentDecorator() {
        return new DefaultIntentDecorator();
    }

    @NotNull
    private static IntentDecorator mediaIntentDecorator() {
        // Media intents get a JSON-to-media-bundle converter built from a JSON-to-media-list
        // converter and a fresh bundle provider.
        return new MediaIntentDecorator(
                new JsonToMediaBundleConverter(
                        new JsonToMediaListConverter(),
                        bundleFactory()
                ));
    }

    @NotNull
    private static AndroidBundleProvider bundleFactory() {
        // Returns a new AndroidBundleProvider on each call.
        return new AndroidBundleProvider();
    }

    @NotNull
    private static IntentDecorator browserIntentDecorator() {
        return new BrowserIntentDecorator();
    }
}
