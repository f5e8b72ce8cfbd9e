/*
 * Static helpers that read and write typed extras on Intents and Bundles under fixed string keys.
 * Each serialize method and the matching From or query method must use the same key for a value to
 * survive the trip. When an extra is absent, the readers return false for flags, -1 for the
 * notification id, 0 for the index and null for objects. Composite helpers copy tour data between
 * intents, rebuild a NodeFilter from three extras, attach a shareable file URI, and pick a
 * UnitDescriptor from the intent action.
 */
package io.calvaza.app.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;

import io.calvaza.android.rulesengine.engine.constants.NotificationContext;
import io.calvaza.android.rulesengine.engine.model.Media;
import io.calvaza.android.rulesengine.engine.model.NotificationParams;
import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.mvp.bean.Aspect;
import io.calvaza.app.mvp.bean.data.UnitDescriptor;
import io.calvaza.app.mvp.filters.NodeFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings({"WeakerAccess","SameParameterValue"})
public class AndroidDataSerializer {

    private static final String EXTRA_STACK_IDENTIFIER = "io.calvaza.app.intent.extra.QUEUE_IDENTIFIER";
    private static final String EXTRA_STACK_IS_ROOT = "io.calvaza.app.intent.extra.IS_NAVIGATION_ROOT";
    // The three filter keys are public so other classes can read or write NodeFilter extras
    // directly. The stack and explore-button keys stay private to this class.
    public static final String EXTRA_FILTER_IS_ROOT = "io.calvaza.app.intent.extra.FILTER_IS_ROOT";
    public static final String EXTRA_FILTER_TAGS = "io.calvaza.app.intent.extra.FILTER_TAGS";
    public static final String EXTRA_FILTER_ASPECTS = "io.calvaza.app.intent.extra.FILTER_ASPECTS";
    private static final String EXTRA_HIDE_EXPLORE_BUTTON = "io.calvaza.app.intent.extra.HIDE_EXPLORE_BUTTON";

    // The constructor is private because every member is static.
    private AndroidDataSerializer() {
    }

    public static String tourIdFrom(@NotNull Intent data) {
        return data.getStringExtra("io.calvaza.android.rulesengine.intent.extra.TOUR_ID");
    }

    public static String tourIdFrom(@NotNull Bundle data) {
        return data.getString("io.calvaza.android.rulesengine.intent.extra.TOUR_ID");
    }

    public static String poiIdFrom(@NotNull Intent data) {
        return data.getStringExtra("io.calvaza.android.rulesengine.intent.extra.POI_ID");
    }

    public static String poiIdFrom(@NotNull Bundle data) {
        return data.getString("io.calvaza.android.rulesengine.intent.extra.POI_ID");
    }

    public static String assetIdFrom(@NotNull Intent data) {
        return data.getStringExtra("io.calvaza.android.rulesengine.intent.extra.ASSET_ID");
    }

    // Returns -1 when the extra is absent.
    public static long notificationIdFrom(@NotNull Intent data) {
        return data.getLongExtra("io.calvaza.android.rulesengine.intent.extra.EXTRA_NOTIFICATION_ID", -1);
    }

    // The intent must carry the bundle extra, because the "medias" entry is read from inside that
    // bundle without a null check.
    public static List<Media> mediasFrom(@NotNull Intent data) {
        Bundle dataBundle = data.getBundleExtra("io.calvaza.android.rulesengine.intent.extra.BUNDLE");

        return (List<Media>) dataBundle.getSerializable("medias");
    }

    // Returns 0 when absent, so a missing index reads the same as the first position.
    public static int indexFrom(@NotNull Intent data) {
        return data.getIntExtra("io.calvaza.android.rulesengine.intent.extra.INDEX", 0);
    }

    public static String urlFrom(@NotNull Intent data) {
        return data.getStringExtra("io.calvaza.android.rulesengine.intent.extra.URL");
    }

    public static boolean needsGps(@NotNull Intent data) {
        return data.getBooleanExtra("io.calvaza.android.rulesengine.intent.extra.GPS_STATE", false);
    }

    public static boolean needsBeaconDetection(@NotNull Intent data) {
        return data.getBooleanExtra("io.calvaza.android.rulesengine.intent.extra.BEACON_DETECTION_STATE", false);
    }

    // The Bundle and Intent overloads write the same key that tourIdFrom reads, so an id
    // round-trips through either container. The passed object itself is returned so calls can be
    // chained.
    @NotNull
    public static Bundle serializeTourId(@NotNull Bundle data, String id) {
        data.putString("io.calvaza.android.rulesengine.intent.extra.TOUR_ID", id);
        return data;
    }

    @NotNull
    public static Bundle serializePoiId(@NotNull Bundle data, String id) {
        data.putString("io.calvaza.android.rulesengine.intent.extra.POI_ID", id);
        return data;
    }

    @NotNull
    public static Intent serializeTourId(@NotNull Intent data, String id) {
        data.putExtra("io.calvaza.android.rulesengine.intent.extra.TOUR_ID", id);
        return data;
    }

    @NotNull
    public static Intent serializePoiId(@NotNull Intent data, String id) {
        data.putExtra("io.calvaza.android.rulesengine.intent.extra.POI_ID", id);
        return data;
    }

    @NotNull
    public static Intent serializeNeedGps(@NotNull Intent intent, boolean needsGps) {
        intent.putExtra("io.calvaza.android.rulesengine.intent.extra.GPS_STATE", needsGps);
        return intent;
    }

    @NotNull
    public static Intent serializeIndex(@NotNull Intent intent, int index) {
        intent.putExtra("io.calvaza.android.rulesengine.intent.extra.INDEX", index);
        return intent;
    }

    public static boolean shouldFinishTopActivity(@NotNull Intent intent) {
        return intent.getBooleanExtra("io.calvaza.android.rulesengine.intent.extra.SHOULD_FINISH_TOP_ACTIVITY", false);
    }

    public static boolean shouldClearTop(@NotNull Intent intent) {
        return intent.getBooleanExtra("io.calvaza.android.rulesengine.intent.extra.EXTRA_CLEAR_TOP", false);
    }

    public static NotificationContext notificationContextFrom(@NotNull Intent intent) {
        return (NotificationContext) intent.getSerializableExtra("io.calvaza.android.rulesengine.intent.extra.EXTRA_NOTIFICATION_CONTEXT");
    }

    public static NotificationParams notificationParamsFrom(@NotNull Intent intent) {
        return intent.getParcelableExtra("io.calvaza.android.rulesengine.intent.extra.EXTRA_NOTIFICATION_PARAMS");
    }

    // Copies the POI id, tour id, GPS flag and node filter from data into intent. Because
    // nodeFilterFrom always builds a filter, the target always gets the three filter extras, with
    // isRoot false when data had none. Null ids are written as null extras.
    public static Intent serializeTourData(@NotNull Intent intent, @NotNull Intent data) {
        serializePoiId(intent, poiIdFrom(data));
        serializeTourId(intent, tourIdFrom(data));
        serializeNeedGps(intent, needsGps(data));
        serializeNodeFilter(intent, nodeFilterFrom(data));
        return intent;
    }

    public static boolean hideExploreButton(@NotNull Intent intent) {
        return intent.getBooleanExtra(EXTRA_HIDE_EXPLORE_BUTTON, false);
    }

    // putExtra returns the same Intent, so this chains like the other serializers.
    public static Intent serializeHideExploreButton(@NotNull Intent intent, boolean hideExploreButton) {
        return intent.putExtra(EXTRA_HIDE_EXPLORE_BUTTON, hideExploreButton);
    }

    @NotNull
    public static Intent serializeText(@NotNull Intent intent, CharSequence text){
        intent.putExtra("io.calvaza.android.rulesengine.intent.extra.TEXT", text);
        return intent;
    }

    public static CharSequence textFrom(@NotNull Intent intent){
        return intent.getCharSequenceExtra("io.calvaza.android.rulesengine.intent.extra.TEXT");
    }

    public static String tagFrom(@NotNull Intent intent) {
        return intent.getStringExtra("io.calvaza.android.rulesengine.intent.extra.EXTRA_TAG");
    }

    // True only when the name extra is exactly "home". Putting the literal on the left makes a
    // missing name return false.
    public static boolean isHomeTileset(@NotNull Intent intent) {
        return "home".equals(nameFrom(intent));
    }

    public static String nameFrom(@NotNull Intent intent) {
        return intent.getStringExtra("io.calvaza.android.rulesengine.intent.extra.EXTRA_NAME");
    }

    public static Intent serializeStackIdentifier(@NotNull Intent intent, String identifier) {
        intent.putExtra(EXTRA_STACK_IDENTIFIER, identifier);
        return intent;
    }

    public static String stackIdentifierFrom(@NotNull Intent intent) {
        return intent.getStringExtra(EXTRA_STACK_IDENTIFIER);
    }

    public static Intent serializeIsStackRoot(@NotNull Intent intent, boolean isStackRoot) {
        intent.putExtra(EXTRA_STACK_IS_ROOT, isStackRoot);
        return intent;
    }

    public static boolean isStackRoot(@NotNull Intent intent) {
        return intent.getBooleanExtra(EXTRA_STACK_IS_ROOT, false);
    }

    public static Intent serializeExtraStream(@NotNull Intent intent, @Nullable File file) {
        if(file != null) {
            Uri uri = OsUtils.isNougatOrAbove()?
                    FileProvider.getUriForFile(ApplicationInjector.applicationContext(), "es.bratero.espana.provider" ,file)
                    :
                    Uri.fromFile(file);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return intent;
    }

    // Rebuilds the filter from the three filter extras. Tags are copied into a fresh list. Aspects
    // arrive as raw key strings and go through the injected converter. Tags or aspects that come
    // back null are left off the builder.
    @NotNull
    public static NodeFilter nodeFilterFrom(@NotNull Intent intent) {

        NodeFilter.Builder builder = NodeFilter.Builder.nodeFilter()
                .withIsRoot(intent.getBooleanExtra(EXTRA_FILTER_IS_ROOT, false));

        ArrayList<String> tags = intent.getStringArrayListExtra(EXTRA_FILTER_TAGS);
        if(tags != null) {
            builder.withAtLeastOneTagIn(new ArrayList<>(tags));
        }
        ArrayList<String> rawAspects = intent.getStringArrayListExtra(EXTRA_FILTER_ASPECTS);
        // rawAspects is null when the extra is absent and is passed to the converter as it is.
        Set<Aspect> aspects = ConverterInjector.rawAspectsToAspectsConverter().convert(rawAspects);

        if(aspects != null) {
            builder.withAtLeastOneAspectIn(new ArrayList<>(aspects));
        }

        return builder.build();
    }

    // Aspects are written as their key() strings, the raw form that nodeFilterFrom converts back.
    // Tags are copied into a new ArrayList, as the string-list extra requires.
    @NotNull
    public static Intent serializeNodeFilter(@NotNull Intent intent, @NotNull NodeFilter filter){

        ArrayList<String> rawAspects = new ArrayList<>();
        for(Aspect aspect : filter.getAspects()){
            rawAspects.add(aspect.key());
        }

        return intent.putExtra(EXTRA_FILTER_IS_ROOT, filter.isRoot())
                .putStringArrayListExtra(EXTRA_FILTER_TAGS, new ArrayList<>(filter.getTags()))
                .putStringArrayListExtra(EXTRA_FILTER_ASPECTS, rawAspects);
    }

    // True only for the three bookmark launch actions. An intent with no action gives false.
    public static boolean isBookmarkRelated(@NotNull Intent intent){
        String action = intent.getAction();
        return action != null && (
                action.equals("io.calvaza.android.rulesengine.intent.action.LAUNCH_BOOKMARK_LIST")
                ||
                action.equals("io.calvaza.android.rulesengine.intent.action.LAUNCH_BOOKMARK_MAP")
                ||
                action.equals("io.calvaza.android.rulesengine.intent.action.LAUNCH_BOOKMARK_DETAIL"));
    }

    // For example, an intent with the LAUNCH_BOOKMARK_MAP action yields the bookmark descriptor
    // and ignores any tour id. Any other intent yields a tour descriptor built from the tour id
    // extra, which may be null.
    public static UnitDescriptor unitDescriptorFrom(@NotNull Intent intent){
        if(isBookmarkRelated(intent)){
            return UnitDescriptor.Builder.bookmarkUnitDescriptor();
        }else{
            return UnitDescriptor.Builder.tourUnitDescriptor(tourIdFrom(intent));
        }
    }
}
