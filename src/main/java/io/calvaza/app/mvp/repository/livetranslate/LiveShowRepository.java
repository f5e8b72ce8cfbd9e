/*
 * Holds live-show data: a control endpoint, a download endpoint with credentials and path format,
 * and the show id, language, title and file count.
 */
package io.calvaza.app.mvp.repository.livetranslate;

import org.jetbrains.annotations.NotNull;

public interface LiveShowRepository {

    String getControlIp();

    int getControlPort();

    String getDownloadIp();

    int getDownloadPort();

    String getDownloadUsername();

    String getDownloadPassword();

    String getDownloadPathFormat();

    String getShowId();

    String getLang();

    String getTitle();

    int getFileCount();

    /**
     * Each setter writes a whole group of these values at once, matching the getters above.
     */
    void setControlData(String ip, int port);

    void setDownloadData(String ip, int port, String username, String password, String format);

    void saveState(@NotNull String showId, @NotNull String lang, @NotNull String title, int fileCount);

}
