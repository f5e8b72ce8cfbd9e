/*
 * Assembles an immutable header description from UI settings keys. Each Builder method resolves
 * its key through the CalvazaUi retriever when it is called and keeps the raw value. build()
 * passes the builder to the private constructor, which copies those values, derives the status bar
 * color and merges title and subject into one styled text. Image settings are held as paths and
 * converted to file URIs on every getter call. withHeader reports true for every instance.
 */
package io.calvaza.app.ui.header;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.ui.models.TextStyle;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.constants.SearchType;
import io.calvaza.app.mvp.configurations.views.HeaderConfiguration;
import io.calvaza.app.utils.ColorUtils;
import io.calvaza.app.utils.HtmlUtils;
import io.calvaza.app.views.textview.IndentationLevel;

public class UiHeaderConfiguration implements HeaderConfiguration {

    @Nullable
    private final Integer bgColor;
    /**
     * Computed once in the constructor from the background color rather than taken from the
     * builder, so it always matches bgColor.
     */
    private final int statusBarColor;
    @Nullable
    private final String bgImage;
    @Nullable
    private final String logoImage;
    @Nullable
    private final String leftButtonImage;
    @NonNull
    private final LeftButtonType leftButtonType;
    private final boolean isOverlay;
    @Nullable
    private final CharSequence title;
    @Nullable
    private final String rightButtonImage;
    @NonNull
    private final RightButtonType rightButtonType;
    @Nullable
    private final String searchButtonLink;
    @Nullable
    private final String searchButtonImage;

    /**
     * Runs only through Builder.build(). Builder fields are read once here, so changing the
     * builder afterwards leaves this instance as it was.
     */
    private UiHeaderConfiguration(Builder builder) {
        bgColor = builder.bgColor;
        // opaque black when no background color is set
        statusBarColor = bgColor == null ? 0xFF000000 : ColorUtils.darkerColor(bgColor);
        bgImage = builder.bgImage;
        logoImage = builder.logoImage;
        leftButtonImage = builder.leftButtonImage;
        leftButtonType = builder.leftButtonType;
        isOverlay = builder.isOverlay;

        rightButtonImage = builder.rightButtonImage;
        rightButtonType = builder.rightButtonType;

        searchButtonLink = builder.searchButtonLink;
        searchButtonImage = builder.searchButtonImage;

        // The title goes first at TITLE indentation and the subject after it at SUBTITLE
        // indentation. Swapping these two calls would reverse their order in the header text.
        SpannableStringBuilder titleBuilder = new SpannableStringBuilder();
        HtmlUtils.appendTo(titleBuilder, builder.title, builder.titleTextStyle, IndentationLevel.TITLE);
        HtmlUtils.appendTo(titleBuilder, builder.subject, builder.subjectTextStyle, IndentationLevel.SUBTITLE);
        // The SpannableStringBuilder itself is kept, so title() hands out this same object on each
        // call.
        title = titleBuilder;
    }

    @Override
    public int backgroundColor() {
        // Without a configured color this returns 0, which as an ARGB int is fully transparent,
        // while statusBarColor falls back to opaque black.
        return bgColor == null ? 0 : bgColor;
    }

    @Override
    public int statusBarColor() {
        return statusBarColor;
    }

    @Override
    public String logoUri() {
        // The conversion runs on every call and nothing is cached.
        return UriUtils.pathToFileUri(logoImage);
    }

    @NonNull
    @Override
    public LeftButtonType leftButtonType() {
        return leftButtonType;
    }

    @Override
    public String leftButtonIconUri() {
        return UriUtils.pathToFileUri(leftButtonImage);
    }

    @Override
    public boolean isOverlay() {
        return isOverlay;
    }

    @Override
    public String backgroundUri() {
        return UriUtils.pathToFileUri(bgImage);
    }

    @Override
    public CharSequence title() {
        return title;
    }

    @Override
    public String rightButtonIconUri() {
        return UriUtils.pathToFileUri(rightButtonImage);
    }

    @NonNull
    @Override
    public RightButtonType rightButtonType() {
        return rightButtonType;
    }

    @Override
    @Nullable
    public String searchButtonLink() {
        // Returned as the search type gave it, without the URI conversion the image getters apply.
        return searchButtonLink;
    }

    @Override
    @Nullable
    public String searchButtonIconUri() {
        return UriUtils.pathToFileUri(searchButtonImage);
    }

    @Override
    public boolean withHeader() {
        // Fixed at true for every instance built here.
        return true;
    }

    /**
     * Fluent builder whose setters read settings eagerly, so the settings must be loadable when
     * the setters are called. Calling a setter twice keeps the last value.
     */
    public static class Builder {

        private Integer bgColor;
        private String bgImage;
        private String logoImage;
        private String leftButtonImage;
        private String rightButtonImage;
        /**
         * Both button types start at NONE, so a header built without button calls still returns
         * non-null types.
         */
        private LeftButtonType leftButtonType = LeftButtonType.NONE;
        private RightButtonType rightButtonType = RightButtonType.NONE;
        /**
         * Defaults to false, so a header is not an overlay unless withIsOverlay(true) is called.
         */
        private boolean isOverlay;
        private String title;
        private TextStyle titleTextStyle;
        private String subject;
        private TextStyle subjectTextStyle;
        private String searchButtonLink;
        private String searchButtonImage;

        static public Builder uiHeaderConfiguration() {
            return new Builder();
        }

        public Builder withBackgroundColor(@NonNull String settingsKey) {
            this.bgColor = CalvazaUi.calvazaUiRetriever().getColor(settingsKey);
            return this;
        }

        public Builder withBackgroundImage(@NonNull String settingsKey) {
            this.bgImage = CalvazaUi.calvazaUiRetriever().getImagePath(settingsKey);
            return this;
        }

        /**
         * Reads the button type as text from settings, maps it through LeftButtonType.from, and
         * delegates to the typed overload, which also loads the icon path.
         */
        public Builder withLeftButton(@NonNull String settingsTypeKey, @NonNull String settingsImageKey) {
            LeftButtonType headerButtonType = LeftButtonType.from(CalvazaUi.calvazaUiRetriever().getText(settingsTypeKey));
            return withLeftButton(headerButtonType, settingsImageKey);
        }

        public Builder withLeftButton(@NonNull LeftButtonType headerButtonType, @NonNull String settingsImageKey) {
            this.leftButtonType = headerButtonType;
            this.leftButtonImage = CalvazaUi.calvazaUiRetriever().getImagePath(settingsImageKey);
            return this;
        }

        public Builder withLogoImage(@NonNull String settingsKey) {
            this.logoImage = CalvazaUi.calvazaUiRetriever().getImagePath(settingsKey);
            return this;
        }

        public Builder withIsOverlay(boolean isOverlay) {
            this.isOverlay = isOverlay;
            return this;
        }

        public Builder withTitle(@NonNull String settingsKey) {
            this.title = CalvazaUi.calvazaUiRetriever().getText(settingsKey);
            return this;
        }

        public Builder withTitleTextStyle(@NonNull String settingsKey) {
            this.titleTextStyle = CalvazaUi.calvazaUiRetriever().getTextStyle(settingsKey);
            return this;
        }

        public Builder withSubject(@NonNull String settingsKey) {
            this.subject = CalvazaUi.calvazaUiRetriever().getText(settingsKey);
            return this;
        }

        public Builder withSubjectTextStyle(@NonNull String settingsKey) {
            this.subjectTextStyle = CalvazaUi.calvazaUiRetriever().getTextStyle(settingsKey);
            return this;
        }

        /**
         * This method and withOverflowMenuButton write the same two right-button fields, so the
         * last call wins. For example, withNotificationButton(true).withOverflowMenuButton(false)
         * ends with type NONE and no image.
         */
        public Builder withNotificationButton(boolean isVisible) {
            if (isVisible) {
                this.rightButtonType = RightButtonType.NOTIFICATION;
                this.rightButtonImage = CalvazaUi.calvazaUiRetriever().getImagePath("template.mobile2.notification.button.image");
            } else {
                this.rightButtonType = RightButtonType.NONE;
                this.rightButtonImage = null;
            }
            return this;
        }

        public Builder withOverflowMenuButton(boolean isVisible) {
            if (isVisible) {
                this.rightButtonType = RightButtonType.OVERFLOW_MENU;
                this.rightButtonImage = CalvazaUi.calvazaUiRetriever().getImagePath("template.mobile2.overflow.menu.button.image");
            } else {
                this.rightButtonType = RightButtonType.NONE;
                this.rightButtonImage = null;
            }
            return this;
        }

        /**
         * The link is always replaced. The image path changes only when the type has a settings
         * key, so otherwise an image set by an earlier call stays.
         */
        public Builder withSearchButton(@NonNull SearchType type) {
            this.searchButtonLink = type.link();

            String key = type.settingsKey();
            if (key != null) {
                this.searchButtonImage = CalvazaUi.calvazaUiRetriever().getImagePath(key);
            }
            return this;
        }


        /**
         * Each call creates a new instance from the builder's current state, without validation.
         */
        public UiHeaderConfiguration build() {
            return new UiHeaderConfiguration(this);
        }
    }
}
