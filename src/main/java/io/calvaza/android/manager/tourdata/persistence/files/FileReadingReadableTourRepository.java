/*
 * Implements ReadableTourRepository by reading tour data from a TourmlsProvider: its tourset()
 * observable yields the TourSet that lists all tours, and its tourml(tourId) observable yields one
 * Tour. Each supported query maps one of these observables, walks the property sets, localized
 * texts, stop references and asset lists it finds, and builds model beans such as TourSimpleData,
 * Poi, SimplePoi and Asset. Language filtering goes through langPatternFrom, which turns a lang
 * argument into a regex that the helpers match against each item's lang. The remaining interface
 * methods return an observable that fails with UnsupportedOperationException. No state is held
 * apart from the provider, so calls can come in any order.
 */
package io.calvaza.android.manager.tourdata.persistence.files;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.common.Predicate;
import io.calvaza.android.common.utils.ObjectUtils;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.manager.tourdata.models.beans.GeoArea;
import io.calvaza.android.manager.tourdata.models.beans.Geolocation;
import io.calvaza.android.manager.tourdata.models.beans.GeolocationType;
import io.calvaza.android.manager.tourdata.models.beans.Poi;
import io.calvaza.android.manager.tourdata.models.beans.Relation;
import io.calvaza.android.manager.tourdata.models.beans.SimplePoi;
import io.calvaza.android.manager.tourdata.models.beans.TourSimpleData;
import io.calvaza.android.manager.tourdata.models.beans.aspects.ArtworkData;
import io.calvaza.android.manager.tourdata.models.beans.aspects.DurationData;
import io.calvaza.android.manager.tourdata.models.beans.aspects.PersonData;
import io.calvaza.android.manager.tourdata.models.beans.aspects.TextData;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.models.beans.assets.AssetFile;
import io.calvaza.android.manager.tourdata.models.server.AppResource;
import io.calvaza.android.manager.tourdata.models.server.AssetRef;
import io.calvaza.android.manager.tourdata.models.server.LocalizedText;
import io.calvaza.android.manager.tourdata.models.server.Property;
import io.calvaza.android.manager.tourdata.models.server.PropertySet;
import io.calvaza.android.manager.tourdata.models.server.Stop;
import io.calvaza.android.manager.tourdata.models.server.StopRef;
import io.calvaza.android.manager.tourdata.models.server.Tour;
import io.calvaza.android.manager.tourdata.models.server.TourMLRef;
import io.calvaza.android.manager.tourdata.models.server.TourSet;
import io.calvaza.android.manager.tourdata.persistence.ReadableTourRepository;
import io.calvaza.android.manager.tourdata.providers.TourmlsProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

@Deprecated
public class FileReadingReadableTourRepository implements ReadableTourRepository {

    /**
     * Source of every TourSet and Tour read here; each supported query maps one of its observables
     * and emits what the mapping returns.
     */
    @NonNull
    private final TourmlsProvider tourmlsProvider;

    public FileReadingReadableTourRepository(@NonNull TourmlsProvider tourmlsProvider) {
        this.tourmlsProvider = tourmlsProvider;
    }

    @Override
    @NonNull
    public Observable<List<String>> getAvailableTourIds(@NonNull String tourSetId) {
        // The tourSetId argument is not used: ids come from the TourSet emitted by tourset(), in
        // the order of its tourml references, with duplicates kept.
        return tourmlsProvider.tourset().map(new Func1<TourSet, List<String>>() {
            @Override
            public List<String> call(TourSet tourSet) {
                final List<String> result = new ArrayList<>();
                for (TourMLRef tourMLRef : tourSet.getTourml()) {
                    result.add(tourMLRef.getId());
                }
                return result;
            }
        });
    }

    @Override
    @NonNull
    public Observable<String> getTourLocale(@NonNull String tourId) {
        // Emits an UnsupportedOperationException error instead of a value, like the other
        // unsupported queries below.
        return Observable.error(new UnsupportedOperationException());
    }

    @Override
    @NonNull
    public Observable<TourSimpleData> getSimpleData(@NonNull final String tourId, @NonNull final String lang) {
        return tourmlsProvider.tourset().map(new Func1<TourSet, TourSimpleData>() {
            @Override
            public TourSimpleData call(TourSet tourSet) {
                // Empty strings rather than null, so the trim calls in the builder chain below
                // work even when no tour or property matches; an unknown tourId yields blank
                // title, description and subject.
                String title = "";
                String description = "";
                String subject = "";
                // With lang "%" the pattern is ".*", so properties in every language are accepted
                // and the last one read wins.
                final String pattern = langPatternFrom(lang);

                for (TourMLRef tourMLRef : tourSet.getTourml()) {
                    // Every tourml reference with this id is scanned, so if several share the id
                    // their metadata properties all feed the same three values.
                    if (tourId.equals(tourMLRef.getId())) {
                        for (PropertySet propertySet : tourMLRef.getPropertySetList()) {
                            if (propertySet.getName().equals("metadata")) {
                                for (Property property : propertySet.getProperties()) {
                                    // stringFromProperty keeps the current value unless this
                                    // property has the right name and lang, so the last matching
                                    // property overwrites earlier ones, e.g. two "title"
                                    // properties "A" then "B" leave "B".
                                    title = stringFromProperty(property, pattern, title, "title");
                                    subject = stringFromProperty(property, pattern, subject, "subject");
                                    description = stringFromProperty(property, pattern, description, "description");
                                }
                            }
                        }
                    }
                }

                return TourSimpleData.Builder.tourSimpleData() //
                        .withTourId(tourId) //
                        .withTitle(title.trim()) //
                        .withDescription(description.trim()) //
                        .withSubject(subject.trim()) //
                        .build();
            }
        });
    }

    @Override
    @NonNull
    public Observable<List<Asset>> getTourSetAssetRelations(@NonNull final String tourId, @NonNull final String lang, @NonNull final String relation) {
        return tourmlsProvider.tourset().map(new Func1<TourSet, List<Asset>>() {
            @Override
            public List<Asset> call(TourSet tourSet) {

                final List<String> ids = new ArrayList<>();
                final List<String> usages = new ArrayList<>();
                final String pattern = langPatternFrom(lang);
                // The relation is a SQL-like pattern: "%" becomes ".*", so "image%" matches
                // property names "image" and "image_main", while "image" alone matches only
                // "image".
                final String relsConditionPattern = relation.replace("%", ".*");

                for (TourMLRef tourMLRef : tourSet.getTourml()) {
                    if (tourId.equals(tourMLRef.getId())) {
                        for (PropertySet propertySet : tourMLRef.getPropertySetList()) {
                            if ("relations".equals(propertySet.getName())) {
                                for (Property property : propertySet.getProperties()) {
                                    // String.matches tests the whole string, so both lang and name
                                    // must match the pattern from start to end.
                                    if (property.getLang().matches(pattern) //
                                            && property.getName().matches(relsConditionPattern)) {
                                        final String assetId = property.getText().trim();
                                        // An asset id is kept once with its first usage; relations
                                        // a/"cover", b/"thumb", a/"gallery" give ids [a, b] and
                                        // usages ["cover", "thumb"].
                                        if (!ids.contains(assetId)) {
                                            ids.add(assetId);
                                            usages.add(property.getName());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // A fixed-size list with one null slot per collected id, so each asset lands at
                // the index of its id and the result keeps the order in which relations first
                // named the assets.
                final List<Asset> model = Arrays.asList(new Asset[ids.size()]);
                for (io.calvaza.android.manager.tourdata.models.server.Asset ass : tourSet.getAssets()) {
                    int indexOf = ids.indexOf(ass.getId());
                    // Assets whose id was not collected are skipped; a collected id with no asset
                    // in the TourSet leaves its slot null.
                    if (indexOf != -1) {
                        model.set(indexOf, assetFrom(ass, pattern).withUsage(usages.get(indexOf)).build());
                    }
                }

                // Same length as the collected ids; an unknown tourId or no matching relation
                // gives an empty list.
                return model;
            }
        });
    }

    @Override
    @NonNull
    public Observable<List<Asset>> getTourAssetRelations(@NonNull final String tourId, @NonNull final String lang, @NonNull final String relation) {
        // Same pipeline as getTourSetAssetRelations, but ids and usages come from the app
        // resources in the tour's own metadata and assets from the tour's asset list.
        return tourmlsProvider.tourml(tourId).map(new Func1<Tour, List<Asset>>() {
            @Override
            public List<Asset> call(Tour tour) {

                final List<String> ids = new ArrayList<>();
                final List<String> usages = new ArrayList<>();
                final String pattern = langPatternFrom(lang);
                final String conditionPattern = relation.replace("%", ".*");

                String id;
                String usage;
                for (AppResource res : tour.getMetadata().getAppResources()) {
                    id = res.getId();
                    usage = res.getUsage();
                    // Lang and usage must both fully match their patterns, and a repeated id keeps
                    // only its first usage, so ids and usages stay the same length and aligned by
                    // index.
                    if (res.getLang().matches(pattern) && usage.matches(conditionPattern) && !ids.contains(id)) {
                        ids.add(id);
                        usages.add(usage);
                    }
                }

                // One slot per collected id, filled below at the id's index; slots with no asset
                // of that id stay null.
                final List<Asset> model = Arrays.asList(new Asset[ids.size()]);
                for (io.calvaza.android.manager.tourdata.models.server.Asset ass : tour.getAssets()) {
                    int indexOf = ids.indexOf(ass.getId());
                    if (indexOf != -1) {
                        model.set(indexOf, assetFrom(ass, pattern).withUsage(usages.get(indexOf)).build());
                    }
                }

                return model;
            }
        });
    }

    @NonNull
    @Override
    public Observable<List<Poi>> getAllPoi(@NonNull String tourId) {
        // The overload without a language is not supported; callers must pass a lang to get pois.
        return Observable.error(new UnsupportedOperationException());
    }

    @Override
    @NonNull
    public Observable<List<Poi>> getAllPoi(@NonNull final String tourId, @NonNull final String lang) {
        return tourmlsProvider.tourml(tourId).map(new Func1<Tour, List<Poi>>() {
            @Override
            public List<Poi> call(Tour tour) {
                final String pattern = langPatternFrom(lang);
                // A predicate that accepts every stop, so each stop in tour order becomes a Poi.
                return poiListMatching(tour, pattern, new Predicate<Stop>() {
                    @Override
                    public boolean apply(Stop stop) {
                        return true;
                    }
                });
            }
        });
    }

    @NonNull
    @Override
    public Observable<List<SimplePoi>> getAllSimplePoi(@NonNull String tourId, @NonNull String lang) {
        // Builds on getAllPoi and copies only id, parent flag and texts, so the lang filter and
        // text precedence are exactly those of poiListMatching.
        return getAllPoi(tourId, lang).map(new Func1<List<Poi>, List<SimplePoi>>() {
            @Override
            public List<SimplePoi> call(List<Poi> pois) {
                final ArrayList<SimplePoi> result = new ArrayList<>();
                for (Poi poi : pois) {
                    result.add(SimplePoi.Builder.simplePoi() //
                            .withId(poi.getPoiId()) //
                            .withHasParent(poi.hasParent()) //
                            .withTitle(poi.getTitle()) //
                            .withSubject(poi.getSubject()) //
                            .withDescription(poi.getDescription()) //
                            .build() //
                    );
                }
                return result;
            }
        });
    }

    @Override
    @NonNull
    public Observable<Poi> getPoi(@NonNull final String tourId, @NonNull final String stopId, @NonNull final String lang) {
        return tourmlsProvider.tourml(tourId).map(new Func1<Tour, Poi>() {
            @Override
            public Poi call(Tour tour) {
                final String pattern = langPatternFrom(lang);
                // Builds only the stop whose id equals stopId; other stops are skipped before any
                // text or asset work.
                final List<Poi> matchingPois = poiListMatching(tour, pattern, new Predicate<Stop>() {
                    @Override
                    public boolean apply(Stop stop) {
                        return stopId.equals(stop.getId());
                    }
                });
                // Emits null when the tour has no stop with this id; with duplicate ids the first
                // one in tour order is used.
                return matchingPois.isEmpty() ? null : matchingPois.get(0);
            }
        });
    }

    @Override
    @NonNull
    public Observable<List<Poi>> getSubPoi(@NonNull final String tourId, @NonNull final String stopId, @NonNull final String lang) {
        return tourmlsProvider.tourml(tourId).map(new Func1<Tour, List<Poi>>() {
            @Override
            public List<Poi> call(Tour tour) {
                final String pattern = langPatternFrom(lang);
                final List<String> subPoiIds = new ArrayList<>();
                // Only the first stop with this id is read, because of the break below; an unknown
                // stopId leaves the list empty and the result is an empty list.
                for (Stop stop : tour.getStops()) {
                    if (stopId.equals(stop.getId())) {
                        for (StopRef stopRef : stop.getStopRefList()) {
                            // A stop reference is taken only if its lang matches, so children that
                            // exist only in another language are left out.
                            if (stopRef.getLang().matches(pattern)) {
                                subPoiIds.add(stopRef.getId());
                            }
                        }
                        break;
                    }
                }
                // Results come back in the tour's stop order, not in the order of the stop
                // references, and a child id missing from the stops is dropped.
                return poiListMatching(tour, pattern, new Predicate<Stop>() {
                    @Override
                    public boolean apply(Stop stop) {
                        return subPoiIds.contains(stop.getId());
                    }
                });
            }
        });
    }

    @Override
    @NonNull
    public Observable<ArtworkData> getAsArtwork(@NonNull String stopId) {
        // Unsupported: emits an UnsupportedOperationException error.
        return Observable.error(new UnsupportedOperationException());
    }

    @Override
    @NonNull
    public Observable<PersonData> getAsPerson(@NonNull String stopId) {
        return Observable.error(new UnsupportedOperationException());
    }

    @Override
    @NonNull
    public Observable<DurationData> getAsDuration(@NonNull String itineraryId) {
        return Observable.error(new UnsupportedOperationException());
    }

    @Override
    @NonNull
    public Observable<TextData> getAsTextData(@NonNull String stopId) {
        return Observable.error(new UnsupportedOperationException());
    }

    @Override
    @NonNull
    public Observable<List<Relation>> getRelations(@NonNull String tourId, @NonNull String lang) {
        return Observable.error(new UnsupportedOperationException());
    }

    @Override
    @NonNull
    public Observable<Asset> getTourSetAsset(@NonNull final String assetId, @NonNull final String lang) {
        // The first map finds the first asset in the TourSet whose id equals assetId, or returns
        // null when there is none.
        return tourmlsProvider.tourset().map(new Func1<TourSet, io.calvaza.android.manager.tourdata.models.server.Asset>() {
            @Override
            public io.calvaza.android.manager.tourdata.models.server.Asset call(TourSet tourSet) {
                for (io.calvaza.android.manager.tourdata.models.server.Asset asset : tourSet.getAssets()) {
                    if (asset.getId().equals(assetId)) {
                        return asset;
                    }
                }
                return null;
            }
        }).map(new Func1<io.calvaza.android.manager.tourdata.models.server.Asset, Asset>() {
            @Override
            public Asset call(io.calvaza.android.manager.tourdata.models.server.Asset asset) {
                // Converts the found asset with the requested language; no usage is set here,
                // unlike the relation queries.
                return assetFrom(asset, langPatternFrom(lang)).build();
            }
        });
    }

    @Override
    @NonNull
    public Observable<Asset> getTourAsset(@NonNull final String tourId, @NonNull final String assetId, @NonNull final String lang) {
        // Same two-step lookup as getTourSetAsset but over the assets of a single tour.
        return tourmlsProvider.tourml(tourId).map(new Func1<Tour, io.calvaza.android.manager.tourdata.models.server.Asset>() {
            @Override
            public io.calvaza.android.manager.tourdata.models.server.Asset call(Tour tour) {
                for (io.calvaza.android.manager.tourdata.models.server.Asset asset : tour.getAssets()) {
                    if (asset.getId().equals(assetId)) {
                        return asset;
                    }
                }
                return null;
            }
        }).map(new Func1<io.calvaza.android.manager.tourdata.models.server.Asset, Asset>() {
            @Override
            public Asset call(io.calvaza.android.manager.tourdata.models.server.Asset asset) {
                return assetFrom(asset, langPatternFrom(lang)).build();
            }
        });
    }

    @Override
    @NonNull
    public Observable<String> getNodeIdByIdentifier(@NonNull String portalId, @NonNull String tourIdentifier) {
        return Observable.error(new UnsupportedOperationException());
    }

    @Override
    @NonNull
    public Observable<String> inAppIdentifierFor(@NonNull String tourId) {
        return Observable.error(new UnsupportedOperationException());
    }

    /**
     * Builds a Poi for each stop the predicate accepts, in tour order; texts, geolocation and
     * referenced assets are all filtered by the lang pattern.
     */
    private List<Poi> poiListMatching(Tour tour, String pattern, Predicate<Stop> predicate) {

        // Map all assets by id
        final HashMap<String, Asset.Builder> assetsById = new HashMap<>();
        // Builders rather than built assets, so each stop can add its own usage before building;
        // if two assets share an id the later one replaces the earlier.
        for (io.calvaza.android.manager.tourdata.models.server.Asset asset : tour.getAssets()) {
            assetsById.put(asset.getId(), assetFrom(asset, pattern));
        }

        // Iterate amongst stops and build pois
        final List<Poi> pois = new ArrayList<>();
        for (Stop stop : tour.getStops()) {
            if (predicate.apply(stop)) {

                // Extract texts
                String title = stringFromLocalizedTexts(stop.getTitles(), pattern);
                String subject = null;
                String description = stringFromLocalizedTexts(stop.getDescriptions(), pattern);
                String titleRich = null;
                String subjectRich = null;
                String descriptionRich = null;
                // Plain values come from "metadata" and rich values from "richtext"; the rich
                // description is read from a property named "desc", the plain one from
                // "description".
                for (PropertySet propertySet : stop.getPropertySetList()) {
                    if ("metadata".equals(propertySet.getName())) {
                        for (Property property : propertySet.getProperties()) {
                            title = stringFromProperty(property, pattern, title, "title");
                            subject = stringFromProperty(property, pattern, subject, "subject");
                            description = stringFromProperty(property, pattern, description, "description");
                        }
                    } else if ("richtext".equals(propertySet.getName())) {
                        for (Property property : propertySet.getProperties()) {
                            titleRich = stringFromProperty(property, pattern, titleRich, "title");
                            subjectRich = stringFromProperty(property, pattern, subjectRich, "subject");
                            descriptionRich = stringFromProperty(property, pattern, descriptionRich, "desc");
                        }
                    }
                }

                // Extract geolocation
                Double latitude = null;
                Double longitude = null;
                Double radius = null;
                Geolocation geolocation = null;
                String map = null; // Map identifier (match asset id from asset list)
                List<GeoArea> geoAreas = null;
                // Geolocation is rebuilt after each property of a "geoloc" set, so the order of
                // properties inside the set does not change the final result once all needed
                // values are present.
                for (PropertySet propertySet : stop.getPropertySetList()) {
                    if ("geoloc".equals(propertySet.getName())) {
                        for (Property property : propertySet.getProperties()) {
                            longitude = doubleFromProperty(property, pattern, longitude, "longitude");
                            latitude = doubleFromProperty(property, pattern, latitude, "latitude");
                            radius = doubleFromProperty(property, pattern, radius, "radius");
                            map = stringFromProperty(property, pattern, map, "map");
                            // Nothing is built until areNotNull reports longitude, latitude and
                            // map set; a set with coordinates but no "map" property gives no
                            // geolocation.
                            if (ObjectUtils.areNotNull(longitude, latitude, map)) {
                                // "gmap" selects an ONLINE location; otherwise map must equal the
                                // id of one of the tour's assets to give an MBTILES location, and
                                // any other value leaves geolocation as it was.
                                if ("gmap".equals(map)) {
                                    geolocation = Geolocation.Builder.geolocation() //
                                            .withType(GeolocationType.ONLINE) //
                                            .withLatitude(latitude) //
                                            .withLongitude(longitude) //
                                            .build();
                                } else if (assetsById.containsKey(map)) {
                                    geolocation = Geolocation.Builder.geolocation() //
                                            .withType(GeolocationType.MBTILES) //
                                            .withLatitude(latitude) //
                                            .withLongitude(longitude) //
                                            .withAssetId(map) //
                                            .build();
                                }
                                // An area is only built once a geolocation exists and a radius was
                                // read; e.g. longitude 2.35, latitude 48.85, map "gmap", radius 50
                                // gives one ONLINE location and one area of radius 50 at that
                                // point.
                                if (geolocation != null && radius != null) {
                                    geoAreas = Collections.singletonList(GeoArea.Builder.geoArea() //
                                            .withLatitude(latitude) //
                                            .withLongitude(longitude) //
                                            .withRadius(radius) //
                                            .build());
                                }
                            }
                        }
                    }
                }

                // Reference assets
                final List<Asset> poiAssets = new ArrayList<>();
                for (AssetRef assetRef : stop.getAssetRefList()) {
                    // Only references whose lang matches are attached, each built from the shared
                    // asset builder with the reference's own usage.
                    if (assetRef.getLang().matches(pattern)) {
                        poiAssets.add(assetsById.get(assetRef.getId()).withUsage(assetRef.getUsage()).build());
                    }
                }

                // Create poi
                pois.add(Poi.Builder.poi() //
                        .withId(stop.getId()) //
                        .withDepth(stop.getDepth()) //
                        .withTitle(StringUtils.firstNonNull(titleRich, title)) //
                        .withSubject(StringUtils.firstNonNull(subjectRich, subject)) //
                        .withDescription(StringUtils.firstNonNull(descriptionRich, description)) //
                        .withAssets(poiAssets) //
                        .withGeolocation(geolocation) //
                        .withGeoAreas(geoAreas) //
                        .build() //
                );

            }
        }

        return pois;
    }

    /**
     * Returns an unbuilt builder so callers can still set a usage; all texts and file data come
     * from the asset's source.
     */
    private Asset.Builder assetFrom(io.calvaza.android.manager.tourdata.models.server.Asset asset, String pattern) {
        String title = null;
        String subject = null;
        String description = null;
        String richTitle = null;
        String richSubject = null;
        String richDescription = null;

        // Browse property sets
        for (PropertySet propertySet : asset.getSource().getPropertySetList()) {
            // Both the plain and rich descriptions are read from properties named "desc"; as
            // elsewhere, the last matching property in a set wins.
            if (propertySet.getName().equals("metadata")) {
                for (Property property : propertySet.getProperties()) {
                    title = stringFromProperty(property, pattern, title, "title");
                    subject = stringFromProperty(property, pattern, subject, "subject");
                    description = stringFromProperty(property, pattern, description, "desc");
                }
            } else if (propertySet.getName().equals("richtext")) {
                for (Property property : propertySet.getProperties()) {
                    richTitle = stringFromProperty(property, pattern, richTitle, "title");
                    richSubject = stringFromProperty(property, pattern, richSubject, "subject");
                    richDescription = stringFromProperty(property, pattern, richDescription, "desc");
                }
            }
        }

        // Build asset
        return Asset.Builder.asset() //
                .withId(asset.getId()) //
                .withTitle(StringUtils.firstNonNull(richTitle, title)) //
                .withSubject(StringUtils.firstNonNull(richSubject, subject)) //
                .withDescription(StringUtils.firstNonNull(richDescription, description)) //
                .withOriginalFile(AssetFile.Builder.assetFile() //
                        .withMd5(asset.getSource().getMd5()) //
                        .withFormat(asset.getSource().getFormat()) //
                        .withSize(asset.getSource().getSize()) //
                        .withPath(asset.getSource().getUri()) //
                        .withTransformation("original") //
                        .build() //
                );
    }

    /**
     * Returns the trimmed text of the property when its lang matches the pattern and its name
     * equals expectedName exactly and its text is not null; otherwise returns originalValue
     * unchanged, which lets callers fold a whole property list into one value.
     */
    @Nullable
    private String stringFromProperty(@NonNull Property p, @NonNull String pattern, //
            @Nullable String originalValue, @NonNull String expectedName) {
        return p.getLang().matches(pattern) && expectedName.equals(p.getName()) && p.getText() != null ? p.getText().trim() : originalValue;
    }

    /**
     * Unlike the property helper, the first entry with non-null text and matching lang wins; a
     * null list or no match gives null.
     */
    @Nullable
    private String stringFromLocalizedTexts(@Nullable ArrayList<LocalizedText> texts, String pattern) {
        if (texts != null) {
            String text;
            for (LocalizedText item : texts) {
                text = item.getText();
                if (text != null && item.getLang().matches(pattern)) {
                    return text.trim();
                }
            }
        }
        return null;
    }

    /**
     * Same rule as stringFromProperty, but the trimmed text is parsed with Double.parseDouble, so
     * " 48.85 " gives 48.85; non-numeric text throws NumberFormatException, which ends the mapping
     * observable with an error.
     */
    @Nullable
    private Double doubleFromProperty(@NonNull Property p, @NonNull String pattern, //
            @Nullable Double originalValue, @NonNull String expectedName) {
        return p.getLang().matches(pattern) && expectedName.equals(p.getName()) ? Double.parseDouble(p.getText().trim()) : originalValue;
    }

    /**
     * Turns the lang argument into a regex for String.matches: "%" becomes ".*", so "%" matches
     * every language and "en%" matches "en" and "en-GB", while "fr" matches only "fr". Other
     * characters are passed through as regex syntax.
     */
    @NonNull
    private String langPatternFrom(@NonNull String lang) {
        return lang.replace("%", ".*");
    }

}
