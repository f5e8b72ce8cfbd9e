/*
 * Presents the live translation guideline screen for one POI and starts live translation on
 * request. startPresenting opens two independent streams. Guideline entries go straight to the
 * view, while the POI's live server info is cached in liveServerInfo and reveals the button when
 * present. liveTranslateClicked reads that cached info, writes the show state, the control
 * endpoint and the download settings into LiveShowRepository, and only then tells the view to
 * start. stopPresenting cancels both streams.
 */
package io.calvaza.app.mvp.presenters;

import io.calvaza.app.mvp.bean.LiveServerInfo;
import io.calvaza.app.mvp.repository.LocaleRepository;
import io.calvaza.app.mvp.repository.data.PoiRepository;
import io.calvaza.app.mvp.repository.livetranslate.FtpRepository;
import io.calvaza.app.mvp.repository.livetranslate.LiveShowRepository;
import io.calvaza.app.mvp.repository.livetranslate.LiveTranslateGuidelineRepository;
import io.calvaza.app.mvp.rx.NoOpSubscription;
import io.calvaza.app.mvp.views.LiveTranslateGuidelineView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Subscription;
import rx.functions.Action1;

public final class LiveTranslateGuidelinePresenter {
    @NotNull
    private final LiveTranslateGuidelineView view;
    @NotNull
    private final LiveTranslateGuidelineRepository liveTranslateGuidelineRepository;
    @NotNull
    private final PoiRepository poiRepository;
    @NotNull
    private final LiveShowRepository liveShowRepository;
    @NotNull
    private final FtpRepository ftpRepository;
    @NotNull
    private final LocaleRepository localeRepository;

    @NotNull
    private final String poiId;

    @NotNull
    private Subscription liveTranslateGuidelineSubscription = new NoOpSubscription();
    @NotNull
    private Subscription poiSubscription = new NoOpSubscription();
    /**
     * Written only by the POI stream. It stays null until info arrives, and a null emission clears
     * an earlier value, which disables the click.
     */
    @Nullable
    private LiveServerInfo liveServerInfo;

    public LiveTranslateGuidelinePresenter(@NotNull LiveTranslateGuidelineView view, @NotNull LiveTranslateGuidelineRepository liveTranslateGuidelineRepository, @NotNull PoiRepository poiRepository, @NotNull LiveShowRepository liveShowRepository, @NotNull FtpRepository ftpRepository, @NotNull LocaleRepository localeRepository, @NotNull String poiId) {
        this.view = view;
        this.liveTranslateGuidelineRepository = liveTranslateGuidelineRepository;
        this.poiRepository = poiRepository;
        this.liveShowRepository = liveShowRepository;
        this.ftpRepository = ftpRepository;
        this.localeRepository = localeRepository;
        this.poiId = poiId;
    }

    /**
     * A failing stream is ignored, so the entries or the button are simply
     * not shown.
     */
    public final void startPresenting() {
        liveTranslateGuidelineSubscription = liveTranslateGuidelineRepository.getEntries()
                .subscribe(view::displayLiveTranslateGuidelineEntries, throwable -> { });
        poiSubscription = poiRepository.getLiveTranslateInfo(poiId)
                .subscribe(new Action1<LiveServerInfo>() {
                    @Override
                    public void call(LiveServerInfo liveServerInfo) {
                        // Stored before the null check, so the latest emission, null included, is
                        // what the click handler sees.
                        LiveTranslateGuidelinePresenter.this.liveServerInfo = liveServerInfo;
                        if (liveServerInfo != null) {
                            view.displayLiveTranslateButton();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Without info the button stays hidden.
                    }
                });
    }

    public final void liveTranslateClicked() {
        //Live translation needs a control port and at least one track
        if (liveServerInfo != null && liveServerInfo.getPort() > 0 && liveServerInfo.getTrackCount() > 0) {
            // The language is read from LocaleRepository when the click happens, not when the info
            // arrived.
            liveShowRepository.saveState(liveServerInfo.getShowId(), localeRepository.getLanguage(), liveServerInfo.getTitle(), liveServerInfo.getTrackCount());
            liveShowRepository.setControlData(liveServerInfo.getHost(), liveServerInfo.getPort());
            // The download settings combine the FTP endpoint and credentials from FtpRepository
            // with the track pattern from the server info.
            liveShowRepository.setDownloadData(ftpRepository.getFtpAddress(), ftpRepository.getFtpPort(), ftpRepository.getFtpUsername(), ftpRepository.getFtpPassword(), liveServerInfo.getTrackPattern());
            // Reached only after all three repository writes.
            view.startLiveTranslate();
        }
    }

    public final void stopPresenting() {
        liveTranslateGuidelineSubscription.unsubscribe();
        poiSubscription.unsubscribe();
    }
}
