/*
 * Builds text-only share data from two UI text keys and hands it to ShareActivity.share, which
 * opens the chooser and closes the screen.
 */
package io.calvaza.app.activities.share;

import android.os.Bundle;
import android.support.annotation.Nullable;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.app.mvp.bean.share.ShareData;

/**
 * Shares the app itself, with the subject and message the template sets.
 */
public class ShareAppActivity extends ShareActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No file is set, so the sharing apps get only the subject and the text.
        share(ShareData.Builder.shareData()
                .withSubject(CalvazaUi.calvazaUiRetriever().getText("template.mobile2.share.app.subject.text.content"))
                .withText(CalvazaUi.calvazaUiRetriever().getText("template.mobile2.share.app.message.text.content"))
                .build());
    }
}
