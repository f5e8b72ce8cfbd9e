/*
 * Builds a horizontal footer of image buttons from the template's footer entries and hides the
 * whole footer when there are none. Each entry's link is stored in entryLinks at the same index
 * that is set as the tag on its clickable wrapper. onClick reads that tag back, looks up the link
 * and passes it to the listener. The listener starts as a no-op, so clicks before
 * setOnMenuEntrySelected is called do nothing.
 */
package io.calvaza.app.views.menu;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.ui.models.MenuSimpleEntry;
import io.calvaza.android.utils.AnimUtils;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.R;
import io.calvaza.app.views.images.UrlImageView;
import io.calvaza.app.views.layout.UiLinearLayout;
import io.calvaza.app.views.listeners.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class CalvazaMenuFooterView extends UiLinearLayout implements View.OnClickListener {

    @NonNull
    private final List<String> entryLinks = new ArrayList<>();
    @NonNull
    private OnItemSelectedListener<String> onMenuEntrySelected = new OnItemSelectedListener.NoOp<>();

    public CalvazaMenuFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);

        List<MenuSimpleEntry> menuSimpleEntries = CalvazaUi.calvazaUiRetriever().getMenuSimpleEntries("template.mobile2.menu.screen.footer.entries");

        // An empty entry list leaves the view GONE, so it takes no space in the parent layout.
        setVisibility(ListUtils.isEmpty(menuSimpleEntries) ? GONE : VISIBLE);

        // The counter runs alongside the loop, so the first entry gets tag 0, the second tag 1,
        // and so on, matching the order in which links are added.
        int i = 0;
        for (MenuSimpleEntry menuEntry : menuSimpleEntries) {
            entryLinks.add(menuEntry.getLink());
            addEntry(menuEntry, i);
            i++;
        }
    }

    public void setOnMenuEntrySelected(@NonNull OnItemSelectedListener<String> listener) {
        onMenuEntrySelected = listener;
    }

    private void addEntry(MenuSimpleEntry entry, int position) {
        // The same dimension is used for width and height, so every entry is a square of
        // menu_item_height pixels.
        int size = getResources().getDimensionPixelSize(R.dimen.menu_item_height);
        UrlImageView imageView = new UrlImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        imageView.load(UriUtils.pathToFileUri(entry.getImageUri()));

        // The tag and the click listener go on the wrapper, not the image, so the whole wrapped
        // area with its foreground drawable handles the click.
        FrameLayout wrap = AnimUtils.wrapWithForeground(imageView, R.drawable.bg_button_transparent);
        wrap.setTag(position);
        wrap.setOnClickListener(this);

        addView(wrap);
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Views without an Integer tag are ignored; only entry wrappers carry one.
        if (tag instanceof Integer) {
            int position = (Integer) tag;
            onMenuEntrySelected.onItemSelected(v, entryLinks.get(position), position);
        }
    }
}
