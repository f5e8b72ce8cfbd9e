package io.calvaza.app.views.action;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import io.calvaza.android.rulesengine.RulesEngine;
import io.calvaza.android.rulesengine.engine.managers.events.Event;
import io.calvaza.android.rulesengine.engine.utils.EventFactoryUtils;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.ui.CalvazaUiRetriever;
import io.calvaza.android.ui.models.Alignment;
import io.calvaza.android.ui.models.TextStyle;
import io.calvaza.android.utils.DimensionUtils;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.R;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.utils.HtmlUtils;
import io.calvaza.app.views.images.UrlImageView;
import io.calvaza.app.views.textview.IndentationLevel;
import io.calvaza.app.views.textview.UiTextView;

import org.apache.commons.lang3.ObjectUtils;
import org.jetbrains.annotations.NotNull;

/**
 * A view that indicates the start of the main action. It is usually located near the
 * bottom of a screen. Clicking it should trigger the related event.
 */
public class UiActionView extends LinearLayout implements View.OnClickListener {

    private static final int TEXT_VIEW_PADDING =
            DimensionUtils.dpToPx(12);
    /**
     * Read once from application resources when the class loads.
     */
    private static final int ICON_SIZE = ApplicationInjector.resources()
            .getDimensionPixelSize(R.dimen.main_action_height);
    @NotNull
    private final RulesEngine rulesEngine;

    @NotNull
    private final CalvazaUiRetriever uiRetriever;
    @NotNull
    private final ActionTarget target;
    @NotNull
    private final UiTextView textView;
    @NotNull
    private final UrlImageView imageView;
    @NotNull
    private String nodeId;

    public UiActionView(@NonNull final Context context,
                        @Nullable final AttributeSet attrs,
                        @AttrRes final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        rulesEngine = RulesEngineInjector.rulesEngine();
        uiRetriever = CalvazaUi.calvazaUiRetriever();
        // Stays empty until bind, so a click before bind sends the event with an empty id.
        nodeId = "";

        // inflate layout
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.view_action_view, this);

        // Get views
        textView = (UiTextView) findViewById(android.R.id.text1);
        imageView = (UrlImageView) findViewById(android.R.id.icon);

        // The child views get the same listener, so a click anywhere on the action sends the same
        // event.
        setOnClickListener(this);
        textView.setOnClickListener(this);
        imageView.setOnClickListener(this);

        // Get some custom attributes
        final TypedArray attributes = context.obtainStyledAttributes(attrs,
                R.styleable.UiActionView,
                defStyleAttr,
                0);
        // The value is an ActionTarget ordinal, and an absent attribute gives 0, TOUR.
        final int targetIndex = attributes.getInt(0, 0);
        target = ActionTarget.actionTargetFrom(targetIndex);
        attributes.recycle();

    }

    public UiActionView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Binds data to the view.
     * @param nodeId  ID of the node this main action is for.
     * @param colorKey Key part used to look up the UI attributes, falling back to the default ones.
     */
    public void bind(@NonNull final String nodeId, @NonNull final String colorKey) {
        this.nodeId = nodeId;
        // Each lookup tries the colorKey-specific key first, then the "default" one. For TOUR with
        // colorKey "blue", that is
        // "template.mobile2.tours.detail.screen.action.blue.background.color", then
        // "...default.background.color".
        @Nullable
        final Integer backgroundColor = ObjectUtils.firstNonNull(
                uiRetriever.getColor(target.uiKey() + colorKey + ".background.color"),
                uiRetriever.getColor(target.uiKey() + "default.background.color")
        );
        @Nullable
        final String text = ObjectUtils.firstNonNull(
                uiRetriever.getText(target.uiKey() + colorKey + ".text.content"),
                uiRetriever.getText(target.uiKey() + "default.text.content")
        );
        @Nullable
        final TextStyle textStyle = ObjectUtils.firstNonNull(
                uiRetriever.getTextStyle(target.uiKey() + colorKey + ".text.style"),
                uiRetriever.getTextStyle(target.uiKey() + "default.text.style")
        );
        @Nullable
        final String imagePath = ObjectUtils.firstNonNull(
                uiRetriever.getImagePath(target.uiKey() + colorKey + ".image"),
                uiRetriever.getImagePath(target.uiKey() + "default.image")
        );

        // apply attributes
        if (backgroundColor != null) {
            // When neither key resolves, the current background is kept.
            this.setBackgroundColor(backgroundColor);
        }

        // In case we need to center text, add padding on the left so that the text is centered on
        // the total view, not just the part on the right side of the view.
        if (textStyle != null && textStyle.getAlignment() == Alignment.CENTER) {
            // No right padding is set here, so the text may run to the right edge.
            textView.setPadding(ICON_SIZE, TEXT_VIEW_PADDING, 0, TEXT_VIEW_PADDING);
        } else {
            textView.setPadding(TEXT_VIEW_PADDING,
                    TEXT_VIEW_PADDING,
                    TEXT_VIEW_PADDING,
                    TEXT_VIEW_PADDING);
        }
        // The text and the style may both be null if neither lookup found a value.
        textView.setText(HtmlUtils.spannableStringFor(text, textStyle, IndentationLevel.TITLE));
        // The image path may be null if neither lookup found a value.
        imageView.load(UriUtils.pathToFileUri(imagePath));
    }

    @Override
    public void onClick(View v) {
        // The event carries the node id from the latest bind, as the pid parameter.
        rulesEngine.send(new Event(target.jsEventName(), EventFactoryUtils.paramWithPid(nodeId)));
    }

}
