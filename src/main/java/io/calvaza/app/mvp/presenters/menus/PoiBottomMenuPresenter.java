/*
 * Drives the bottom menu for one point of interest. startPresenting asks the decider which options
 * exist and, when bookmarking is allowed, shows the bookmark option with the point's current state
 * before the share option. A bookmark click reads the state again, flips it through the
 * BookmarkManager and redraws the option with the new value. Both lookups share one subscription
 * field, which stopPresenting cancels.
 */
package io.calvaza.app.mvp.presenters.menus;

import io.calvaza.app.mvp.deciders.BottomMenuDecider;
import io.calvaza.app.mvp.managers.BookmarkManager;
import io.calvaza.app.mvp.rx.NoOpSubscription;
import io.calvaza.app.mvp.views.menus.PoiBottomMenuView;

import org.jetbrains.annotations.NotNull;

import rx.Completable;
import rx.Single;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class PoiBottomMenuPresenter {
    @NotNull private final PoiBottomMenuView view;
    @NotNull private final BottomMenuDecider menuDecider;
    @NotNull private final BookmarkManager bookmarkManager;
    @NotNull private final String poiId;

    /**
     * Starts as a no-op so stopPresenting and onBookmarkClick can call unsubscribe even before any
     * lookup has been made.
     */
    @NotNull private Subscription bookmarkSubscription = new NoOpSubscription();

    public PoiBottomMenuPresenter(@NotNull PoiBottomMenuView view, @NotNull BottomMenuDecider menuDecider,
                                  @NotNull BookmarkManager bookmarkManager, @NotNull String poiId) {
        this.view = view;
        this.menuDecider = menuDecider;
        this.bookmarkManager = bookmarkManager;
        this.poiId = poiId;
    }

    public void startPresenting(){
        view.displayProgressView();
        if (menuDecider.hasBookmarkOption()) {
            bookmarkSubscription = bookmarkManager.isBookmarked(poiId)
                           .subscribe(new Action1<Boolean>() {
                               @Override
                               public void call(Boolean bookmarked) {
                                   view.displayBookmarkOption(bookmarked);
                                   // Share is handled inside the callback, so it is shown only
                                   // after the bookmark state arrives and always after the
                                   // bookmark option.
                                   processShareOption();
                               }
                           });
        } else {
            processShareOption();
        }
        view.hideProgressView();
    }
    public void onBookmarkClick() {
        // Cancels a lookup or toggle still in flight, so its late result cannot overwrite the
        // state this click produces.
        bookmarkSubscription.unsubscribe();
        bookmarkSubscription =  bookmarkManager.isBookmarked(poiId)
                .flatMap(new Func1<Boolean, Single<Boolean>>() { // invert bookmark
                    @Override
                    public Single<Boolean> call(Boolean isBookmarked) {
                        // Example: if the point is already bookmarked, removeBookmark runs and the
                        // chain then emits false; otherwise addBookmark runs and it emits true,
                        // each only after the operation completes.
                        Completable operation = isBookmarked ? bookmarkManager.removeBookmark(poiId) : bookmarkManager.addBookmark(poiId);
                        return operation.andThen(Single.just(!isBookmarked));
                    }
                })
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isBookmarked) {
                        view.displayBookmarkOption(isBookmarked);
                    }
                });
    }
    public void stopPresenting(){
        bookmarkSubscription.unsubscribe();
    }

    private void processShareOption() {
        if (menuDecider.hasShareOption())
            view.displayShareOption();
    }
}
