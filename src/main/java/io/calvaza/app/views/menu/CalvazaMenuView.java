/*
 * Builds the vertical main menu once, in the constructor, from template settings. When the user
 * activation flag is 1, a clickable user view comes first, followed by one inflated row per menu
 * entry, each optionally followed by a separator. Clicks follow the same pattern as the footer:
 * each row's wrapper is tagged with its entry position, and onClick maps that position to the link
 * in entryLinks for the listener. The separator and default row colours are read once and reused
 * for every row.
 */
package io.calvaza.app.views.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.ui.models.MenuEntry;
import io.calvaza.android.utils.AnimUtils;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.R;
import io.calvaza.app.utils.UiUtils;
import io.calvaza.app.views.images.UrlImageView;
import io.calvaza.app.views.listeners.OnItemSelectedListener;
import io.calvaza.app.views.user.UserView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CalvazaMenuView extends LinearLayout implements View.OnClickListener {

    /**
     * Null unless the template enabled the user view, which is why setUserViewClickListener checks
     * it.
     */
    @Nullable
    private FrameLayout userViewWrapper;
    @NotNull
    private final List<String> entryLinks = new ArrayList<>();
    @NotNull
    private OnItemSelectedListener<String> onMenuEntrySelected = new OnItemSelectedListener.NoOp<>();
    /**
     * Boxed so that null can mean the template has no such colour; each null is checked before
     * use.
     */
    private final Integer separatorColor, entryBackgroundColor;

    @SuppressWarnings("unused")
    public CalvazaMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        separatorColor = CalvazaUi.calvazaUiRetriever().getColor("template.mobile2.menu.screen.separator.color");
        entryBackgroundColor = CalvazaUi.calvazaUiRetriever().getColor("template.mobile2.menu.screen.entry.default.background.color");

        // If the key is missing the default is 0, so the user view appears only when the key is
        // set to exactly 1.
        int userActivation = CalvazaUi.calvazaUiRetriever().getInt("template.mobile2.menu.screen.user.activation", 0);
        if (userActivation == 1) {
            addUserView();
        }

        // The position counts only menu entries, not the user view or separators, so it indexes
        // entryLinks correctly even though child view indices differ. For example, with the user
        // view on, entry 0 is child 1.
        int i = 0;
        for (MenuEntry menuEntry : CalvazaUi.calvazaUiRetriever().getMenuEntries("template.mobile2.menu.screen.entries")) {
            entryLinks.add(menuEntry.getLink());
            addEntry(menuEntry, i);
            i++;
        }
    }

    public void setOnMenuEntrySelected(@NotNull OnItemSelectedListener<String> listener) {
        onMenuEntrySelected = listener;
    }

    /**
     * Has an effect only when a user view exists; otherwise the call is silently ignored.
     */
    public void setUserViewClickListener(@Nullable OnClickListener listener) {
        if (userViewWrapper != null) {
            userViewWrapper.setOnClickListener(listener);
        }
    }

    private void addUserView() {
        UserView userView = new UserView(getContext());

        userViewWrapper = AnimUtils.wrapWithForeground(userView, R.drawable.bg_button_transparent);

        addView(userViewWrapper);
    }

    private void addEntry(MenuEntry entry, int position) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_calvaza_menu_item, this, false);

        // Background color
        if (entry.getBackgroundColor() != null) {
            view.setBackgroundColor(entry.getBackgroundColor());
        } else if (entryBackgroundColor != null) {
            view.setBackgroundColor(entryBackgroundColor);
        }

        // Icon image
        String image = entry.getImageUri();
        UrlImageView imageView = (UrlImageView) view.findViewById(R.id.menu_entry_icon);
        // A missing or empty image hides the icon, so the row takes no space for it.
        if (StringUtils.isNotEmpty(image)) {
            imageView.load(UriUtils.pathToFileUri(image));
        } else {
            imageView.setVisibility(GONE);
        }

        // Text
        TextView textView = (TextView) view.findViewById(R.id.menu_entry_text);
        textView.setText(entry.getText());
        UiUtils.applyTextStyle(textView, entry.getTextStyle());

        // Clicks and the position tag go on the foreground wrapper, which covers the whole row.
        FrameLayout wrap = AnimUtils.wrapWithForeground(view, R.drawable.bg_button_transparent);
        wrap.setTag(position);
        wrap.setOnClickListener(this);

        addView(wrap);

        // A separator is added right after its row, so it appears below that entry.
        if (entry.hasSeparator()) {
            addSeparator();
        }
    }

    private void addSeparator() {
        // Without a configured separator colour no separator is added, even for entries that ask
        // for one.
        if (separatorColor != null) {
            View separator = new View(getContext());
            separator.setBackgroundColor(separatorColor);
            // A full-width line one pixel high; this is a raw pixel value, not dp.
            separator.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            addView(separator);
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Only entry wrappers carry an Integer tag; the user view wrapper has its own listener and
        // no tag.
        if (tag instanceof Integer) {
            int position = (Integer) tag;
            onMenuEntrySelected.onItemSelected(v, entryLinks.get(position), position);
        }
    }
}
