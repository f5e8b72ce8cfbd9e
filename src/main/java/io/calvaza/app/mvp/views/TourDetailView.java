/*
 * View contract for a tour detail screen: header, description, media, player, main action and
 * saved state. It also shows a start, purchase or download button, and the preparing, downloading
 * and error states.
 */
package io.calvaza.app.mvp.views;

import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.mvp.bean.PlayerData;
import io.calvaza.app.mvp.bean.billing.Sku;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface TourDetailView {

    void displayHeader(String title, String description);

    void displayDescription(String description);

    void displayMedias(List<AssetUri> medias);

    void displayMainActionButton(@NotNull String text);

    void displaySaveTour(boolean isSaved);

    void displayPlayer(PlayerData playerData);

    void displayStartButton();

    void displayPurchaseButton(@NotNull Sku sku);

    void displayDownloadButton(long fileSize);

    void displayPreparingState();

    /**
     * Takes progress as two longs, the amount downloaded so far and the total.
     */
    void displayDownloadingState(long downloaded, long total);

    void displayDownloadErrorState();
}
