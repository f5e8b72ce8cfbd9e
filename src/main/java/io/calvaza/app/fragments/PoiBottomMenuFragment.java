/*
 * Shows a bottom-sheet menu for one point of interest, offering share and bookmark actions. show()
 * packs the tour and POI ids into the fragment arguments. onCreateDialog reads back only the POI
 * id, inflates the layout, wires the click handlers and starts a PoiBottomMenuPresenter. The
 * presenter then calls the display and hide methods to switch option views on or off. The view
 * fields are assigned in onCreateDialog, so those callbacks rely on it having run, and onDismiss
 * stops the presenter before the dialog is torn down.
 */
package io.calvaza.app.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;

import io.calvaza.android.rulesengine.engine.factory.events.AppEventFactory;
import io.calvaza.android.rulesengine.engine.managers.events.Event;
import io.calvaza.app.R;
import io.calvaza.app.injectors.deciders.BottomMenuDeciderInjector;
import io.calvaza.app.injectors.factories.JsLinkFactoryInjector;
import io.calvaza.app.injectors.managers.BookmarkManagerInjector;
import io.calvaza.app.mvp.factories.JsLinkFactory;
import io.calvaza.app.mvp.presenters.menus.PoiBottomMenuPresenter;
import io.calvaza.app.mvp.views.menus.PoiBottomMenuView;
import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.android.player.video.utils.ViewUtils;
import io.calvaza.app.views.listeners.SendEventClickListener;

import org.jetbrains.annotations.NotNull;

public class PoiBottomMenuFragment extends BottomSheetDialogFragment implements PoiBottomMenuView {

    /**
     * Built once per fragment instance; it is used only to create the POI share link handed to the
     * share option's event.
     */
    @NotNull private final JsLinkFactory jsLinkFactory = JsLinkFactoryInjector.jsLinkFactory();
    private View progressView;
    private View shareOptionView;
    private View addBookmarkView;
    private View removeBookmarkView;
    private PoiBottomMenuPresenter presenter;


    /**
     * Static entry point that builds the fragment, stores both ids through AndroidDataSerializer
     * and shows it with the class name as the FragmentManager tag. The tour id is written to the
     * arguments, but this class reads back only the POI id.
     */
    public static void show(@NotNull FragmentManager fragmentManager, @NotNull String tourId, @NotNull String poiId){
        PoiBottomMenuFragment fragment = new PoiBottomMenuFragment();
        Bundle bundle = new Bundle();
        AndroidDataSerializer.serializeTourId(bundle, tourId);
        AndroidDataSerializer.serializePoiId(bundle, poiId);

        fragment.setArguments(bundle);
        fragment.show(fragmentManager, PoiBottomMenuFragment.class.getName());
    }

    @Override @SuppressLint("InflateParams") public @NonNull Dialog onCreateDialog(Bundle savedInstanceState) {
        final String poiId = AndroidDataSerializer.poiIdFrom(getArguments());
        // Inflated with a null parent because the dialog does not exist yet; the method-level
        // SuppressLint("InflateParams") silences lint for exactly this call.
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_bottom_menu_poi, null, false);

        progressView = view.findViewById(R.id.progress);
        shareOptionView = view.findViewById(R.id.share_option);
        addBookmarkView = view.findViewById(R.id.add_bookmark_option);
        removeBookmarkView = view.findViewById(R.id.remove_bookmark_option);

        // Add and remove share one listener that only forwards to the presenter.
        // displayBookmarkOption shows at most one of them, so the presenter, not the view, decides
        // whether the click adds or removes.
        ViewUtils.setClickListenerSafely(new OnBookmarkClickListener(), addBookmarkView, removeBookmarkView);

        // The share link and its event are created once here, at dialog creation, so the click
        // later sends this prebuilt event rather than building a new one.
        bindEventOnClick(shareOptionView, AppEventFactory.selectLinkEvent(jsLinkFactory.createPoiShareLink(poiId)));

        // Created only after every view field has been looked up, so any display or hide callback
        // triggered by startPresenting finds non-null views.
        presenter = new PoiBottomMenuPresenter(this, BottomMenuDeciderInjector.poiBottomMenuDecider(poiId), BookmarkManagerInjector.bookmarkManager(), poiId);
        presenter.startPresenting();

        // The superclass builds the bottom-sheet dialog itself; the inflated view becomes its
        // content before it is returned.
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setContentView(view);

        return dialog;
    }

    private void bindEventOnClick(@NotNull View view, final @NotNull Event event){
        view.setOnClickListener(new DismissAndSendEventClickListener(event));
    }

    /**
     * Stops the presenter first, then lets the superclass finish the normal dismiss handling.
     */
    @Override public void onDismiss(final DialogInterface dialog) {
        presenter.stopPresenting();
        super.onDismiss(dialog);
    }

    @Override public void displayProgressView() {
        progressView.setVisibility(View.VISIBLE);
    }

    @Override public void hideProgressView() {
        progressView.setVisibility(View.GONE);
    }

    /**
     * Exactly one bookmark option is visible: isBookmarked true shows remove and hides add, and
     * false does the reverse.
     */
    @Override public void displayBookmarkOption(final boolean isBookmarked) {
        addBookmarkView.setVisibility(isBookmarked ? View.GONE : View.VISIBLE);
        removeBookmarkView.setVisibility(isBookmarked ? View.VISIBLE : View.GONE);
    }

    @Override public void displayShareOption() {
        shareOptionView.setVisibility(View.VISIBLE);
    }

    /**
     * Non-static inner class, so it can reach the enclosing fragment's presenter field at click
     * time.
     */
    class OnBookmarkClickListener implements View.OnClickListener {
        private OnBookmarkClickListener() {}

        @Override public void onClick(final View v) {
            presenter.onBookmarkClick();
        }
    }

    class DismissAndSendEventClickListener extends SendEventClickListener{

        private DismissAndSendEventClickListener(final @NonNull Event event) {
            super(event);
        }

        /**
         * Dismisses the sheet before running the inherited click handling, which receives the
         * event given to the constructor, so the menu is closed by the time that event is handled.
         */
        @Override public void onClick(final View v) {
            dismiss();
            super.onClick(v);
        }
    }

}
