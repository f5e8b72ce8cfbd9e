/*
 * Supplies FTP connection settings: address, username and password as non-null strings, and the
 * port as an int.
 */
package io.calvaza.app.mvp.repository.livetranslate;

import org.jetbrains.annotations.NotNull;

public interface FtpRepository {
    @NotNull String getFtpAddress();
    @NotNull String getFtpUsername();
    @NotNull String getFtpPassword();
    int getFtpPort();
}
