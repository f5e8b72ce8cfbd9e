package io.calvaza.app.views.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.R;
import io.calvaza.app.utils.UiUtils;
import io.calvaza.app.views.images.UrlImageView;

/**
 * User row at the top of the menu, drawn like a menu entry from the template's user icon and text;
 * the menu wires its click to the user link.
 */
public class UserView extends FrameLayout {

    public UserView(Context context) {
        super(context);
        // The menu entry layout is inflated into this frame, so the ids below come from it.
        LayoutInflater.from(context).inflate(R.layout.view_calvaza_menu_item, this);

        String image = CalvazaUi.calvazaUiRetriever().getImagePath("template.mobile2.menu.screen.user.image");
        // The cast requires the layout's icon to be a UrlImageView.
        UrlImageView imageView = (UrlImageView) findViewById(R.id.menu_entry_icon);
        // Like the menu entries, an empty image path hides the icon.
        if (StringUtils.isNotEmpty(image)) {
            // The template gives a file path, which is turned into a file URI before loading.
            imageView.load(UriUtils.pathToFileUri(image));
        } else {
            imageView.setVisibility(GONE);
        }

        TextView textView = (TextView) findViewById(R.id.menu_entry_text);
        textView.setText(CalvazaUi.calvazaUiRetriever().getText("template.mobile2.menu.screen.user.text"));
        // The template's text style is applied after the text is set, as for the other menu
        // entries.
        UiUtils.applyTextStyle(textView, CalvazaUi.calvazaUiRetriever().getTextStyle("template.mobile2.menu.screen.user.text.style"));
    }
}
