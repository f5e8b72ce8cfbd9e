/*
 * View contract for a POI detail screen: header and description, main action button, related POIs,
 * player, media, accessibility and overflow buttons, and a bottom bar. It also offers a
 * live-translate button and a Firebase screen-name hook.
 */
package io.calvaza.app.mvp.views;

import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.mvp.bean.PlayerData;
import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface PoiDetailView {

    /**
     * title and description carry no null annotation here, unlike the parameters below.
     */
    void displayHeader(String title, String description);

    void displayDescription(String description);

    void displayMainActionButton(@NotNull String text);

    void displayRelatedPois(@NotNull List<RelatedPoiItem> relatedPois);

    void displayAccessibilityButton();

    void displayOverflowMenuButton();

    void displayPlayer(@NotNull PlayerData playerData);

    void displayMedias(@NotNull List<AssetUri> medias);

    /**
     * The first flag sets whether the bar is visible, and the other three say whether locate, next
     * and previous actions exist.
     */
    void displayBottomBar(boolean visible, boolean hasLocateAction, boolean hasNextAction, boolean hasPreviousAction);

    void enableMediaClick();

    void displayLiveTranslateButton();

    @SuppressWarnings("unused")
    void sendFirebaseProperty(@NotNull String screenName);

}
