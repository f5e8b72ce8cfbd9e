/*
 * Central factory for the app's Converter objects, each turning one data type into another, such
 * as HTML to text, cursors to lists, share data to intents and map items to markers. Most methods
 * construct a new converter on every call. They wire in collaborators from other injectors or from
 * the static accessors of CalvazaData and CalvazaUi. Some methods chain converters from this
 * class; for example, the share-intent path ends in the MIME-type converter, which reuses
 * uriToExtensionConverter. fetchingTourIdToPoiConverter is the only method that keeps state: it
 * builds its converter lazily and caches it in a static field.
 */
package io.calvaza.app.injectors;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.webkit.MimeTypeMap;

import com.google.gson.JsonObject;

import io.calvaza.android.common.Converter;
import io.calvaza.android.database.CursorToListConverter;
import io.calvaza.android.manager.tourdata.CalvazaData;
import io.calvaza.android.manager.tourdata.models.beans.Relation;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manifest.CalvazaManifest;
import io.calvaza.android.map.MapViewProvider;
import io.calvaza.android.map.models.Marker;
import io.calvaza.android.player.audio.model.TrackData;
import io.calvaza.android.rulesengine.engine.constants.NotificationContext;
import io.calvaza.android.rulesengine.engine.model.Beacon;
import io.calvaza.android.rulesengine.engine.model.Media;
import io.calvaza.android.rulesengine.engine.model.Poi;
import io.calvaza.android.ui.Logger;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.ui.converters.DefaultAssetIdToFilenameConverter;
import io.calvaza.android.ui.converters.UrlToLocalPathConverter;
import io.calvaza.android.ui.models.HomeEntry;
import io.calvaza.android.utils.HtmlUtils;
import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.constants.SearchType;
import io.calvaza.app.converters.AndroidHtmlToRawTextConverter;
import io.calvaza.app.converters.AssetMediaToAssetUriConverter;
import io.calvaza.app.converters.AssetUriToMediaConverter;
import io.calvaza.app.converters.MediaToAssetMediaConverter;
import io.calvaza.app.converters.PlayerDataToTrackDataConverter;
import io.calvaza.app.converters.TourIdToPoiConverter;
import io.calvaza.app.converters.android.FileToMimeTypeConverter;
import io.calvaza.app.converters.android.IdentifierToStackClearedIntentConverter;
import io.calvaza.app.converters.android.ShareDataToIntentsConverter;
import io.calvaza.app.converters.data.BeaconsToJsonConverter;
import io.calvaza.app.converters.data.CursorToBasicPoiConverter;
import io.calvaza.app.converters.data.CursorToLiveServerInfoConverter;
import io.calvaza.app.converters.data.CursorToMapItemConverter;
import io.calvaza.app.converters.data.CursorToMapListConverter;
import io.calvaza.app.converters.data.RawAspectsToAspectsConverter;
import io.calvaza.app.converters.data.RelationToRelationTypeConverter;
import io.calvaza.app.converters.data.SizeToReadableSizeConverter;
import io.calvaza.app.converters.data.StringUriToCacheFileConverter;
import io.calvaza.app.converters.data.StringUriToSharedFileConverter;
import io.calvaza.app.converters.data.TourIdToBeaconsConverter;
import io.calvaza.app.converters.data.UriToExtensionConverter;
import io.calvaza.app.converters.firebase.FirebaseEventToBundleConverter;
import io.calvaza.app.converters.firebase.FirebaseScreenNameToScreenNameConverter;
import io.calvaza.app.converters.js.PidToListIconUsageConverter;
import io.calvaza.app.converters.js.PidToMapIconUsageConverter;
import io.calvaza.app.converters.js.PidToSearchIconUsageConverter;
import io.calvaza.app.converters.map.PoiMapItemToMarkerConverter;
import io.calvaza.app.converters.media.AssetToTypeConverter;
import io.calvaza.app.converters.share.ShareDataToIntentConverter;
import io.calvaza.app.converters.ui.JsonToLiveTranslateGuidelineEntryConverter;
import io.calvaza.app.converters.ui.KeyToHomeEntriesConverter;
import io.calvaza.app.converters.ui.SizeToDownloadLabel;
import io.calvaza.app.converters.ui.TourIdToSearchTypeConverter;
import io.calvaza.app.converters.ui.UiHomeEntryToCalvazaTileConverter;
import io.calvaza.app.converters.user.DataToTokenConverter;
import io.calvaza.app.converters.views.NotificationContextToToasterConverter;
import io.calvaza.app.converters.views.TileMapToMapViewProviderConverter;
import io.calvaza.app.converters.views.UrlToDefaultUrlConverter;
import io.calvaza.app.converters.views.notification.DateToNotificationDateConverter;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.injectors.managers.VisitedManagerInjector;
import io.calvaza.app.injectors.network.FileDownloaderInjector;
import io.calvaza.app.injectors.repository.LocaleRepositoryInjector;
import io.calvaza.app.injectors.system.DeviceInspectorInjector;
import io.calvaza.app.managers.firebase.FirebaseEvent;
import io.calvaza.app.managers.firebase.FirebaseScreenName;
import io.calvaza.app.models.tiles.CalvazaTile;
import io.calvaza.app.models.user.Token;
import io.calvaza.app.mvp.bean.Aspect;
import io.calvaza.app.mvp.bean.AssetIdentifier;
import io.calvaza.app.mvp.bean.AssetMedia;
import io.calvaza.app.mvp.bean.AssetType;
import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.mvp.bean.BasicPoi;
import io.calvaza.app.mvp.bean.LiveServerInfo;
import io.calvaza.app.mvp.bean.LiveTranslateGuidelineEntry;
import io.calvaza.app.mvp.bean.PlayerData;
import io.calvaza.app.mvp.bean.RelationType;
import io.calvaza.app.mvp.bean.map.PoiMapItem;
import io.calvaza.app.mvp.bean.map.TileMap;
import io.calvaza.app.mvp.bean.share.ShareData;
import io.calvaza.app.mvp.fetchers.FetchingConverter;
import io.calvaza.app.views.notification.toaster.Toaster;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class ConverterInjector {

    /**
     * Returns its input unchanged, so a Converter<String, String> turns "abc" into "abc". It suits
     * callers that require a Converter but need no transformation; E is inferred at the call site,
     * and each call creates a new anonymous instance.
     */
    public static <E> Converter<E, E> identityConverter() {
        return new Converter<E, E>() {
            @Override public final E convert(E e) {
                return e;
            }
        };
    }

    /**
     * Delegates every input to HtmlUtils.htmlToTrimmedSpanned; the parameter is marked Nullable,
     * so a null input is passed straight through to that helper.
     */
    public static Converter<String, CharSequence> htmlToCharSequenceConverter() {
        return new Converter<String, CharSequence>() {
            @Override public final CharSequence convert(@Nullable String input) {
                return HtmlUtils.htmlToTrimmedSpanned(input);
            }
        };
    }

    /**
     * The screen name is fixed at construction and applies to every PlayerData this converter
     * handles.
     */
    @NonNull
    public static Converter<PlayerData, TrackData> playerDataToTrackDataConverter(String screenName) {
        return new PlayerDataToTrackDataConverter(screenName);
    }

    /**
     * Static cache for the fetching wrapper; it stays null until the accessor below is first
     * called.
     */
    private static FetchingConverter<String, List<Poi>> fetchingTourIdToPoiConverter;

    @NonNull
    public static FetchingConverter<String, List<Poi>> fetchingTourIdToPoiConverter() {
        // Lazy creation: the first call wraps a fresh tourIdToPoiConverter, and every later call
        // returns that same instance. Any state the FetchingConverter holds is therefore shared by
        // all callers.
        if (fetchingTourIdToPoiConverter == null) {
            fetchingTourIdToPoiConverter = new FetchingConverter<>(ConverterInjector.tourIdToPoiConverter());
        }
        return fetchingTourIdToPoiConverter;
    }

    @NonNull
    public static Converter<String, List<Poi>> tourIdToPoiConverter() {
        // Reads from the node and asset repositories plus the locale repository. Unlike the cached
        // fetching wrapper above, each call returns a new, uncached converter.
        return new TourIdToPoiConverter(CalvazaData.nodeRepository(), CalvazaData.assetRepository(), LocaleRepositoryInjector.localeRepository());
    }

    @NonNull
    public static Converter<String, String> htmlToRawTextConverter() {
        return new AndroidHtmlToRawTextConverter();
    }

    @NonNull
    public static Converter<PoiMapItem, Marker> poiMapItemToMarkerConverter() {
        // Takes a new UriFactory from FactoryInjector and the visited manager from
        // VisitedManagerInjector.
        return new PoiMapItemToMarkerConverter(FactoryInjector.uriFactory(), VisitedManagerInjector.visitedManager());
    }

    @NonNull
    public static Converter<AssetUri, Media> assetUriToMediaConverter(@Nullable String tourId, @Nullable String poiId) {
        return new AssetUriToMediaConverter(tourId, poiId);
    }

    @NonNull
    public static Converter<Media, AssetIdentifier> mediaToAssetMediaConverter() {
        return new MediaToAssetMediaConverter();
    }

    @NonNull
    public static Converter<AssetMedia, AssetUri> assetMediaToAssetUriConverter() {
        return new AssetMediaToAssetUriConverter();
    }

    public static Converter<TileMap, MapViewProvider> tileMapToMapViewProviderConverter() {
        // Uses the caching base file downloader from FileDownloaderInjector to back the produced
        // MapViewProvider.
        return new TileMapToMapViewProviderConverter(FileDownloaderInjector.cachingBaseFileDownloader());
    }

    public static Converter<String, File> stringUriToCacheFileConverter() {
        return new StringUriToCacheFileConverter(ApplicationInjector.applicationContext());
    }

    /**
     * Files are resolved against FolderInjector.sharedFolder(), with the extension supplied by the
     * private URI-to-extension helper.
     */
    public static Converter<String, File> stringUriToSharedFileConverter(){
        return new StringUriToSharedFileConverter(FolderInjector.sharedFolder(), uriToExtensionConverter());
    }

    /**
     * Private helper shared by the shared-file converter and the MIME-type converter; each call
     * returns a new UriToExtensionConverter.
     */
    private static Converter<String, String> uriToExtensionConverter(){
        return new UriToExtensionConverter();
    }

    public static Converter<Asset, AssetType> assetToTypeConverter(){
        return new AssetToTypeConverter();
    }

    public static Converter<HomeEntry, CalvazaTile> uiHomeEntryToCalvazaTileConverter(){
        return new UiHomeEntryToCalvazaTileConverter();
    }

    public static Converter<NotificationContext, Toaster> notificationContextToToasterConverter() {
        return new NotificationContextToToasterConverter();
    }

    public static Converter<Long, String> dateToNotificationDateConverter() {
        // Built from the timestamp provider in TimerInjector and the UI retriever, which this
        // class also passes to the download-label and home-entry converters.
        return new DateToNotificationDateConverter(TimerInjector.timestampProvider(), CalvazaUi.calvazaUiRetriever());
    }

    public static Converter<String, String> urlToDefaultUrlConverter() {
        return new UrlToDefaultUrlConverter();
    }

    /**
     * Composes the UI retriever with the private readable-size converter, so a byte count is first
     * made readable and then used in the download label.
     */
    public static Converter<Long, String> sizeToDownloadLabel() {
        return new SizeToDownloadLabel(CalvazaUi.calvazaUiRetriever(), sizeToReadableSizeConverter());
    }

    private static Converter<Long, String> sizeToReadableSizeConverter(){
        return new SizeToReadableSizeConverter();
    }

    public static Converter<Relation, RelationType> relationToRelationTypeConverter() {
        return new RelationToRelationTypeConverter();
    }

    public static Converter<Collection<String>, Set<Aspect>> rawAspectsToAspectsConverter() {
        return new RawAspectsToAspectsConverter();
    }

    public static Converter<String, SearchType> tourIdToSearchTypeConverter() {
        // Depends on the rules engine's JS tour configuration, so the SearchType comes from that
        // configuration rather than from the id text alone.
        return new TourIdToSearchTypeConverter(RulesEngineInjector.jsTourConfiguration());
    }

    public static Converter<String, Intent> identifierToStackClearedIntentConverter() {
        return new IdentifierToStackClearedIntentConverter();
    }

    public static Converter<String, List<HomeEntry>> keyToHomeEntriesConverter() {
        // Uses the UI retriever together with the device inspector from DeviceInspectorInjector.
        return new KeyToHomeEntriesConverter(CalvazaUi.calvazaUiRetriever(), DeviceInspectorInjector.deviceInspector());
    }

    /**
     * Turns one ShareData into a list of intents. It combines the share providers retriever with a
     * single-intent converter, which in turn uses fileToMimeTypeConverter, giving the chain
     * ShareData, then Intent, then MIME type from the file extension.
     */
    public static Converter<ShareData, List<Intent>> shareDataToIntentsConverter(){
        return new ShareDataToIntentsConverter(ProviderInjector.shareProvidersRetriever(), shareDataToIntentConverter());
    }

    private static Converter<ShareData, Intent> shareDataToIntentConverter(){
        return new ShareDataToIntentConverter(fileToMimeTypeConverter());
    }

    public static Converter<File, String> fileToMimeTypeConverter() {
        // Looks up the extension produced by uriToExtensionConverter in the platform MimeTypeMap
        // singleton, which maps file extensions to MIME types.
        return new FileToMimeTypeConverter(uriToExtensionConverter(), MimeTypeMap.getSingleton());
    }

    @NotNull
    public static Converter<Cursor, List<BasicPoi>> cursorToBasicPoiListConverter() {
        // CursorToListConverter applies the per-row CursorToBasicPoiConverter to build a List from
        // the cursor.
        return CursorToListConverter.cursorToListConverter(new CursorToBasicPoiConverter());
    }

    @NotNull
    public static Converter<Cursor, List<PoiMapItem>> cursorToMapItemListConverter() {
        // Same list wrapper as above, with CursorToMapItemConverter as the per-row step.
        return CursorToListConverter.cursorToListConverter(new CursorToMapItemConverter());
    }

    @NotNull
    public static Converter<Cursor, List<TileMap>> cursorToMapListConverter() {
        // Uses a dedicated list converter with CalvazaData's asset URI resolver instead of the
        // generic per-row wrapper.
        return new CursorToMapListConverter(CalvazaData.assetUriResolver());
    }

    /**
     * This and the next two pid converters all take RulesEngineInjector.jsContextBridge(); they
     * differ only in the converter class, one each for list, map and search icon usage.
     */
    @NotNull public static Converter<String, String> pidToListIconUsageConverter() {
        return new PidToListIconUsageConverter(RulesEngineInjector.jsContextBridge());
    }

    @NotNull public static Converter<String, String> pidToMapIconUsageConverter() {
        return new PidToMapIconUsageConverter(RulesEngineInjector.jsContextBridge());
    }

    @NotNull public static Converter<String, String> pidToSearchIconUsageConverter() {
        return new PidToSearchIconUsageConverter(RulesEngineInjector.jsContextBridge());
    }

    @NotNull public static Converter<String, Token> dataToTokenConverter() {
        return new DataToTokenConverter();
    }

    @NotNull public static Converter<String, Map<String, List<Beacon>>> tourIdToBeaconsConverter() {
        // Reads beacons through the node repository and returns them as a map from string keys to
        // beacon lists.
        return new TourIdToBeaconsConverter(CalvazaData.nodeRepository());
    }

    @NotNull public static Converter<List<Beacon>, String> beaconsToJsonConverter() {
        return new BeaconsToJsonConverter();
    }

    @NotNull
    private static UrlToLocalPathConverter urlToLocalPathConverter() {
        // Resolves against the settings asset folder with the default id-to-filename mapping;
        // Logger.NO_OP discards this converter's log output.
        return new UrlToLocalPathConverter(CalvazaManifest.getSettingsAssetFolderProvider(), new DefaultAssetIdToFilenameConverter(), Logger.NO_OP);
    }

    public static Converter<JsonObject, LiveTranslateGuidelineEntry> jsonToLiveTranslateGuidelineEntryConverter() {
        // Each call gets its own fresh urlToLocalPathConverter from the private helper above.
        return new JsonToLiveTranslateGuidelineEntryConverter(urlToLocalPathConverter());
    }

    public static Converter<Cursor, LiveServerInfo> cursorToLiveServerInfoConverter() {
        return new CursorToLiveServerInfoConverter();
    }

    public static Converter<FirebaseScreenName, String> firebaseScreenNameToScreenNameConverter() {
        return new FirebaseScreenNameToScreenNameConverter();
    }

    public static Converter<FirebaseEvent, Bundle> firebaseEventToBundleConverter() {
        return new FirebaseEventToBundleConverter();
    }
}
