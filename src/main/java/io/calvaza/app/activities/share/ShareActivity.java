package io.calvaza.app.activities.share;

import android.content.Intent;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.app.activities.BaseActivity;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.mvp.bean.share.ShareData;

import java.util.List;

/**
 * Screen without a view of its own that hands its content to the system chooser, offering one
 * entry per supported sharing app, and then closes.
 */
public abstract class ShareActivity extends BaseActivity {

    @NonNull
    private final Converter<ShareData, List<Intent>> shareDataToIntentsConverter = ConverterInjector.shareDataToIntentsConverter();

    protected void share(@NonNull ShareData shareData) {
        // One intent per supported sharing app; the list may be empty.
        List<Intent> intents = shareDataToIntentsConverter.convert(shareData);
        // Without any supported sharing app installed there is nothing to offer, and the screen
        // just closes.
        if (ListUtils.isNotEmpty(intents)) {
            // The chooser takes the first app as its target and lists the others beside it.
            Intent chooser = Intent.createChooser(intents.remove(0), null);
            // After remove(0) only the other apps remain; with a single app this is an empty array
            // and the chooser shows just that one.
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toArray(new Parcelable[intents.size()]));
            startActivity(chooser);
        }
        // Runs in both branches, so this screen closes whether or not a chooser was started.
        finish();
    }
}
