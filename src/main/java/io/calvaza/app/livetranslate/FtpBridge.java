/*
 * Runs one Apache Commons Net FTP session per download inside an RxJava Observable. Each
 * subscription connects, checks the greeting reply, logs in, switches to passive binary mode,
 * streams the remote file into dest and logs out. A failing step throws, and the subscriber gets
 * it as onError. The connection is closed on every path, and a failed transfer deletes the partial
 * local file.
 */
package io.calvaza.app.livetranslate;

import android.support.annotation.NonNull;

import io.calvaza.app.mvp.repository.livetranslate.LiveShowRepository;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Downloads single files from the live show's FTP server, with the server and credentials read from
 * the repository at subscription time.
 */
public class FtpBridge {

    /**
     * Read at each subscription, not at construction, so settings changed through setDownloadData
     * apply to the next download.
     */
    @NonNull
    private final LiveShowRepository liveShowRepository;

    public FtpBridge(@NonNull LiveShowRepository liveShowRepository) {
        this.liveShowRepository = liveShowRepository;
    }

    /**
     * Emits dest once the remote file is fully copied into it, on the io scheduler. A remote file
     * that does not exist fails with a FileNotFoundException and leaves no local file.
     */
    public Observable<File> downloadFile(@NonNull final File dest, @NonNull final String remotePath) {
        return Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws Exception {
                // A new client per call means concurrent downloads share no connection state.
                final FTPClient ftpClient = new FTPClient();
                try {
                    ftpClient.connect(liveShowRepository.getDownloadIp(), liveShowRepository.getDownloadPort());
                    // connect does not throw when the server answers with a refusal, so the reply
                    // code after connecting has to be checked.
                    if (!FTPReply.isPositiveCompletion(ftpClient.getReplyCode())) {
                        throw new IOException("FTP server refused connection: " + ftpClient.getReplyString());
                    }
                    if (!ftpClient.login(liveShowRepository.getDownloadUsername(), liveShowRepository.getDownloadPassword())) {
                        throw new IOException("FTP login failed: " + ftpClient.getReplyString());
                    }
                    // Passive mode has the client open the data connection. Binary type keeps the
                    // bytes unchanged, where ASCII mode could rewrite line endings.
                    ftpClient.enterLocalPassiveMode();
                    ftpClient.setFileType(FTP.BINARY_FILE_TYPE);

                    // Creates any missing parent folders of dest, so a path into a new folder
                    // works.
                    FileUtils.forceMkdirParent(dest);
                    final OutputStream outputStream = new FileOutputStream(dest);
                    final boolean retrieved;
                    try {
                        retrieved = ftpClient.retrieveFile(remotePath, outputStream);
                    } finally {
                        IOUtils.closeQuietly(outputStream);
                    }

                    if (!retrieved) {
                        FileUtils.deleteQuietly(dest);
                        // A 550 reply becomes a FileNotFoundException. Any other failed transfer
                        // becomes a plain IOException that carries the server's reply.
                        if (ftpClient.getReplyCode() == FTPReply.FILE_UNAVAILABLE) {
                            throw new FileNotFoundException(remotePath);
                        }
                        throw new IOException("FTP download of " + remotePath + " failed: " + ftpClient.getReplyString());
                    }
                    ftpClient.logout();
                    return dest;
                } finally {
                    // Runs after success and after every failure, failed login included. The
                    // isConnected guard covers the case where connect itself threw.
                    if (ftpClient.isConnected()) {
                        ftpClient.disconnect();
                    }
                }
            }
        }).subscribeOn(Schedulers.io());
    }
}
