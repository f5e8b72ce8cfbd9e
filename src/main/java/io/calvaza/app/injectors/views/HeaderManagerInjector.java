/*
 * Creates the HeaderManager for each screen by filling a UiHeaderConfiguration builder and passing
 * the built configuration to the private headerManager helper. Most builder calls take string keys
 * under a template.mobile2 prefix rather than final colours, images or texts, and screens differ
 * in which options they set and in the key prefix. A few options take fixed values instead of
 * keys: a BACK left button, an overlay flag, and the notification, search and overflow menu
 * buttons. Every call builds a new HeaderManager, so a value read from the device reflects the
 * moment of that call.
 */
package io.calvaza.app.injectors.views;

import android.support.annotation.NonNull;

import io.calvaza.app.constants.SearchType;
import io.calvaza.app.mvp.bean.system.DeviceOrientation;
import io.calvaza.app.mvp.configurations.views.HeaderConfiguration;
import io.calvaza.app.mvp.configurations.views.HeaderConfiguration.LeftButtonType;
import io.calvaza.app.views.drawer.HeaderManager;

import org.jetbrains.annotations.NotNull;

import static io.calvaza.app.injectors.system.DeviceInspectorInjector.deviceInspector;
import static io.calvaza.app.ui.header.UiHeaderConfiguration.Builder.uiHeaderConfiguration;

/**
 * Holds only static factory methods and no state; a caller picks the method for its screen and
 * uses the HeaderManager it returns.
 */
public class HeaderManagerInjector {

    /**
     * Builds every key by placing screenName between tileset.screen. and .header, so one method
     * serves any tileset screen. For example, screenName "home" gives the background colour key
     * template.mobile2.tileset.screen.home.header.background.color. An empty name leaves two dots
     * in a row in each key, and the name goes in unchanged, with no check that keys exist for it.
     */
    public static HeaderManager tilesetHeaderManager(@NonNull final String screenName) {
        // Makes eight keyed builder calls: background colour, background image, left button, logo,
        // title, title style, subject and subject style. Only this factory sets a logo key.
        return headerManager(uiHeaderConfiguration()
                .withBackgroundColor("template.mobile2.tileset.screen." + screenName + ".header.background.color")
                .withBackgroundImage("template.mobile2.tileset.screen."  +screenName + ".header.background.image")
                .withLeftButton("template.mobile2.tileset.screen." + screenName + ".header.button.left.type", "template.mobile2.tileset.screen." + screenName + ".header.button.left.image")
                .withLogoImage("template.mobile2.tileset.screen." + screenName + ".header.logo")
                .withTitle("template.mobile2.tileset.screen." + screenName + ".header.title.text.content")
                .withTitleTextStyle("template.mobile2.tileset.screen." + screenName + ".header.title.text.style")
                .withSubject("template.mobile2.tileset.screen." + screenName + ".header.subject.text.content")
                .withSubjectTextStyle("template.mobile2.tileset.screen." + screenName + ".header.subject.text.style")

                .build());
    }

    /**
     * Browser header sets only background colour, background image and a keyed left button, so
     * this screen gets no title, subject or style keys.
     */
    public static HeaderManager browserHeaderManager() {
        return headerManager(
                uiHeaderConfiguration()
                    .withBackgroundColor("template.mobile2.browser.header.background.color")
                    .withBackgroundImage("template.mobile2.browser.header.background.image")
                    .withLeftButton("template.mobile2.browser.header.button.left.type", "template.mobile2.browser.header.button.left.image")
                    .build());
    }

    /**
     * Tour list keys sit under tours.list.screen, and both the left button's type and its image
     * come from keys, unlike the detail headers, which fix the type to BACK.
     */
    public static HeaderManager tourListHeaderManager() {
        return headerManager(
                uiHeaderConfiguration()
                        .withBackgroundImage("template.mobile2.tours.list.screen.header.background.image")
                        .withBackgroundColor("template.mobile2.tours.list.screen.header.background.color")
                        .withLeftButton("template.mobile2.tours.list.screen.header.button.left.type", "template.mobile2.tours.list.screen.header.button.left.image")
                        .withTitle("template.mobile2.tours.list.screen.header.title.text.content")
                        .withTitleTextStyle("template.mobile2.tours.list.screen.header.title.text.style")
                        .withSubject("template.mobile2.tours.list.screen.header.subject.text.content")
                        .withSubjectTextStyle("template.mobile2.tours.list.screen.header.subject.text.style")
                        .build());
    }

    /**
     * Fixes the left button type to BACK and reads only its image from a key. Title and subject
     * texts get no keys here, only their styles.
     */
    public static HeaderManager tourDetailHeaderManager() {
        // The overlay flag comes from the deviceInspector() orientation, read once while this
        // method runs: PORTRAIT gives true and any other orientation gives false. A header built
        // in portrait keeps overlay true after the device rotates, until this method is called
        // again.
        return headerManager(
                uiHeaderConfiguration()
                        .withBackgroundImage("template.mobile2.tours.detail.screen.header.background.image")
                        .withBackgroundColor("template.mobile2.tours.detail.screen.header.background.color")
                        .withLeftButton(LeftButtonType.BACK, "template.mobile2.tours.detail.screen.header.button.back.image")
                        .withTitleTextStyle("template.mobile2.tours.detail.screen.header.title.text.style")
                        .withSubjectTextStyle("template.mobile2.tours.detail.screen.header.subject.text.style")
                        .withIsOverlay(deviceInspector().getOrientation() == DeviceOrientation.PORTRAIT)
                        .build());
    }

    /**
     * Passes HeaderConfiguration.NO_OP straight to the helper instead of using the builder, so no
     * keys are given for this header.
     */
    public static HeaderManager noHeaderManager() {
        return headerManager(HeaderConfiguration.NO_OP);
    }

    /**
     * Like poiMapHeaderManager, takes the notification flag and the search type from the caller
     * and passes them unchanged to withNotificationButton and withSearchButton. Title and subject
     * texts get no keys, only their styles.
     */
    public static HeaderManager poiListHeaderManager(final boolean showNotificationButton, @NotNull SearchType type) {
        return headerManager(
                uiHeaderConfiguration()
                        .withBackgroundImage("template.mobile2.pois.list.screen.header.background.image")
                        .withBackgroundColor("template.mobile2.pois.list.screen.header.background.color")
                        .withLeftButton("template.mobile2.pois.list.screen.header.button.left.type", "template.mobile2.pois.list.screen.header.button.left.image")
                        .withTitleTextStyle("template.mobile2.pois.list.screen.header.title.text.style")
                        .withSubjectTextStyle("template.mobile2.pois.list.screen.header.subject.text.style")
                        .withNotificationButton(showNotificationButton)
                        .withSearchButton(type)
                        .build());
    }

    /**
     * Bookmark list sets the full keyed set except the logo: background, keyed left button, title,
     * subject and both text styles.
     */
    public static HeaderManager bookmarkListHeaderManager() {
        return headerManager(
                uiHeaderConfiguration()
                        .withBackgroundImage("template.mobile2.bookmark.list.screen.header.background.image")
                        .withBackgroundColor("template.mobile2.bookmark.list.screen.header.background.color")
                        .withLeftButton("template.mobile2.bookmark.list.screen.header.button.left.type", "template.mobile2.bookmark.list.screen.header.button.left.image")
                        .withTitle("template.mobile2.bookmark.list.screen.header.title.text.content")
                        .withTitleTextStyle("template.mobile2.bookmark.list.screen.header.title.text.style")
                        .withSubject("template.mobile2.bookmark.list.screen.header.subject.text.content")
                        .withSubjectTextStyle("template.mobile2.bookmark.list.screen.header.subject.text.style")
                        .build());
    }

    /**
     * POI map header uses the same caller-driven notification and search buttons as the POI list,
     * with keys under maps.header instead of a screen-specific prefix.
     */
    public static HeaderManager poiMapHeaderManager(boolean showNotificationButton, @NotNull SearchType type) {
        return headerManager(
                uiHeaderConfiguration()
                        .withBackgroundColor("template.mobile2.maps.header.background.color")
                        .withLeftButton("template.mobile2.maps.header.button.left.type", "template.mobile2.maps.header.button.left.image")
                        .withBackgroundImage("template.mobile2.maps.header.background.image")
                        .withTitleTextStyle("template.mobile2.maps.header.title.text.style")
                        .withSubjectTextStyle("template.mobile2.maps.header.subject.text")
                        .withNotificationButton(showNotificationButton)
                        .withSearchButton(type)
                        .build());
    }

    /**
     * Bookmark map keys sit under bookmark.maps.screen, apart from the POI map's maps.header keys,
     * and include the title and subject texts that the POI map does not set.
     */
    public static HeaderManager bookmarkMapHeaderManager() {
        return headerManager(
                uiHeaderConfiguration()
                        .withBackgroundColor("template.mobile2.bookmark.maps.screen.header.background.color")
                        .withLeftButton("template.mobile2.bookmark.maps.screen.header.button.left.type", "template.mobile2.bookmark.maps.screen.header.button.left.image")
                        .withBackgroundImage("template.mobile2.bookmark.maps.screen.header.background.image")
                        .withTitle("template.mobile2.bookmark.maps.screen.header.title.text.content")
                        .withTitleTextStyle("template.mobile2.bookmark.maps.screen.header.title.text.style")
                        .withSubject("template.mobile2.bookmark.maps.screen.header.subject.text.content")
                        .withSubjectTextStyle("template.mobile2.bookmark.maps.screen.header.subject.text.style")
                        .build());
    }

    /**
     * Uses the same BACK button and orientation-based overlay as the tour detail header, plus
     * withOverflowMenuButton(true). It is the only factory here that turns on the overflow menu.
     */
    public static HeaderManager poiDetailHeaderManager() {
        return headerManager(
                uiHeaderConfiguration()

                        .withLeftButton(LeftButtonType.BACK, "template.mobile2.pois.detail.screen.header.button.back.image")
                        .withBackgroundImage("template.mobile2.pois.detail.screen.header.background.image")
                        .withBackgroundColor("template.mobile2.pois.detail.screen.header.background.color")

                        .withTitleTextStyle("template.mobile2.pois.detail.screen.header.title.text.style")
                        .withSubjectTextStyle("template.mobile2.pois.detail.screen.header.subject.text.style")
                        .withIsOverlay(deviceInspector().getOrientation() == DeviceOrientation.PORTRAIT)
                        .withOverflowMenuButton(true)
                        .build());
    }

    /**
     * Media header always overlays, whatever the orientation. Its BACK left button reads its image
     * from the close.image key, not a back.image key.
     */
    public static HeaderManager mediaHeaderManager() {
        return headerManager(
                uiHeaderConfiguration()
                        .withBackgroundImage("template.mobile2.medias.screen.header.background.image")
                        .withBackgroundColor("template.mobile2.medias.screen.header.background.color")
                        .withLeftButton(LeftButtonType.BACK, "template.mobile2.medias.screen.header.button.close.image")
                        .withIsOverlay(true)
                        .build());
    }

    /**
     * Notification screen header sets keyed background, left button, title, subject and both text
     * styles, with no extra buttons.
     */
    public static HeaderManager notificationHeaderManager() {
        return headerManager(
                uiHeaderConfiguration()
                        .withBackgroundImage("template.mobile2.notification.screen.header.background.image")
                        .withBackgroundColor("template.mobile2.notification.screen.header.background.color")
                        .withLeftButton("template.mobile2.notification.screen.header.button.left.type", "template.mobile2.notification.screen.header.button.left.image")
                        .withTitle("template.mobile2.notification.screen.header.title.text.content")
                        .withTitleTextStyle("template.mobile2.notification.screen.header.title.text.style")
                        .withSubject("template.mobile2.notification.screen.header.subject.text.content")
                        .withSubjectTextStyle("template.mobile2.notification.screen.header.subject.text.style")
                        .build());
    }

    /**
     * Reader header uses the same three keyed options as the browser header, under the
     * reader.header prefix with no screen segment.
     */
    public static HeaderManager readerHeaderManager() {
        return headerManager(
                uiHeaderConfiguration()
                        .withBackgroundColor("template.mobile2.reader.header.background.color")
                        .withBackgroundImage("template.mobile2.reader.header.background.image")
                        .withLeftButton("template.mobile2.reader.header.button.left.type", "template.mobile2.reader.header.button.left.image")
                        .build());
    }

    /**
     * Language header always overlays, and apart from that it sets only background and left button
     * keys; title and subject get none.
     */
    public static HeaderManager languageHeaderManager() {
        return headerManager(uiHeaderConfiguration()
                .withIsOverlay(true)
                .withBackgroundColor("template.mobile2.language.screen.header.background.color")
                .withBackgroundImage("template.mobile2.language.screen.header.background.image")
                .withLeftButton("template.mobile2.language.screen.header.button.left.type", "template.mobile2.language.screen.header.button.left.image")
                .build());
    }

    /**
     * The three search headers (text, keyboard and QR code) share one layout of keyed options and
     * differ only in the segment after search, here search.text.screen.
     */
    public static HeaderManager poiTextSearchHeaderManager() {
        return headerManager(
                uiHeaderConfiguration()
                        .withBackgroundImage("template.mobile2.search.text.screen.header.background.image")
                        .withBackgroundColor("template.mobile2.search.text.screen.header.background.color")
                        .withLeftButton("template.mobile2.search.text.screen.header.button.left.type", "template.mobile2.search.text.screen.header.button.left.image")
                        .withTitle("template.mobile2.search.text.screen.header.title.text.content")
                        .withTitleTextStyle("template.mobile2.search.text.screen.header.title.text.style")
                        .withSubject("template.mobile2.search.text.screen.header.subject.text.content")
                        .withSubjectTextStyle("template.mobile2.search.text.screen.header.subject.text.style")
                        .build());
    }

    /**
     * Keyboard search keys follow the text search layout under search.keyboard.screen.
     */
    public static HeaderManager poiKeyboardSearchHeaderManager() {
        return headerManager(
                uiHeaderConfiguration()
                        .withBackgroundImage("template.mobile2.search.keyboard.screen.header.background.image")
                        .withBackgroundColor("template.mobile2.search.keyboard.screen.header.background.color")
                        .withLeftButton("template.mobile2.search.keyboard.screen.header.button.left.type", "template.mobile2.search.keyboard.screen.header.button.left.image")
                        .withTitle("template.mobile2.search.keyboard.screen.header.title.text.content")
                        .withTitleTextStyle("template.mobile2.search.keyboard.screen.header.title.text.style")
                        .withSubject("template.mobile2.search.keyboard.screen.header.subject.text.content")
                        .withSubjectTextStyle("template.mobile2.search.keyboard.screen.header.subject.text.style")
                        .build());
    }

    /**
     * QR code search keys use search.qrcode.screen. None of the three search headers configures a
     * search or notification button.
     */
    public static HeaderManager poiQrCodeSearchHeaderManager() {
        return headerManager(
                uiHeaderConfiguration()
                        .withBackgroundImage("template.mobile2.search.qrcode.screen.header.background.image")
                        .withBackgroundColor("template.mobile2.search.qrcode.screen.header.background.color")
                        .withLeftButton("template.mobile2.search.qrcode.screen.header.button.left.type", "template.mobile2.search.qrcode.screen.header.button.left.image")
                        .withTitle("template.mobile2.search.qrcode.screen.header.title.text.content")
                        .withTitleTextStyle("template.mobile2.search.qrcode.screen.header.title.text.style")
                        .withSubject("template.mobile2.search.qrcode.screen.header.subject.text.content")
                        .withSubjectTextStyle("template.mobile2.search.qrcode.screen.header.subject.text.style")
                        .build());
    }

    /**
     * Login header sets the full keyed set without a logo, like the notification and bookmark list
     * headers.
     */
    public static HeaderManager loginHeaderManager() {
        return headerManager(
                uiHeaderConfiguration()
                        .withBackgroundColor("template.mobile2.login.screen.header.background.color")
                        .withBackgroundImage("template.mobile2.login.screen.header.background.image")
                        .withLeftButton("template.mobile2.login.screen.header.button.left.type", "template.mobile2.login.screen.header.button.left.image")
                        .withTitle("template.mobile2.login.screen.header.title.text.content")
                        .withTitleTextStyle("template.mobile2.login.screen.header.title.text.style")
                        .withSubject("template.mobile2.login.screen.header.subject.text.content")
                        .withSubjectTextStyle("template.mobile2.login.screen.header.subject.text.style")
                        .build());
    }

    /**
     * Single place where a configuration becomes a HeaderManager. Every public factory, including
     * noHeaderManager, goes through it, so a change to how managers are built applies to all
     * screens.
     */
    private static HeaderManager headerManager(HeaderConfiguration configuration) {
        return new HeaderManager(configuration);
    }

}
