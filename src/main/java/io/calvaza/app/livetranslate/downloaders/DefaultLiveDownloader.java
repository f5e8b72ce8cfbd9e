/*
 * Downloads the show's audio files one after another and emits each as an audio-playback file.
 * There is one index per file in the repository's file count, and each index is turned into a
 * remote path by the repository's path format. The stream completes empty when the count is zero.
 */
package io.calvaza.app.livetranslate.downloaders;

import android.support.annotation.NonNull;

import io.calvaza.app.livetranslate.FtpBridge;
import io.calvaza.app.mvp.bean.LiveTranslateFile;
import io.calvaza.app.mvp.bean.LiveTranslateFileType;
import io.calvaza.app.mvp.livetranslate.LiveDownloader;
import io.calvaza.app.mvp.repository.livetranslate.LiveShowRepository;

import java.io.File;
import java.util.UUID;

import rx.Observable;
import rx.functions.Func1;

public class DefaultLiveDownloader implements LiveDownloader {

    @NonNull
    private final LiveShowRepository liveShowRepository;

    @NonNull
    private final FtpBridge ftpBridge;

    @NonNull
    private final File baseDir;

    public DefaultLiveDownloader(@NonNull LiveShowRepository liveShowRepository,
                                 @NonNull FtpBridge ftpBridge,
                                 @NonNull File baseDir) {
        this.liveShowRepository = liveShowRepository;
        this.ftpBridge = ftpBridge;
        this.baseDir = baseDir;
    }

    @Override
    public Observable<LiveTranslateFile> download() {
        // Emits indexes 0 through fileCount minus 1; a count of 3 gives 0, 1 and 2.
        return Observable.range(0, liveShowRepository.getFileCount())
                .map(new Func1<Integer, String>() {
                    @Override
                    public String call(Integer integer) {
                        // The language is the first format argument and the index is the second.
                        // With a format such as "%s/%d.mp3", language en and index 2, the path is
                        // en/2.mp3.
                        return String.format(
                                liveShowRepository.getDownloadPathFormat(),
                                liveShowRepository.getLang(),
                                integer);
                    }
                })

                .concatMap(new Func1<String, Observable<File>>() {
                    @Override
                    public Observable<File> call(String path) {
                        return ftpBridge.downloadFile(destinationFile(path), path);
                    }
                })

                .map(new Func1<File, LiveTranslateFile>() {
                    @Override
                    public LiveTranslateFile call(File file) {
                        return LiveTranslateFile.Builder.liveTranslateFile()
                                .withFile(file)
                                .withType(LiveTranslateFileType.TYPE_AUDIO_PLAYBACK)
                                .build();
                    }
                });
    }

    /**
     * Ignores the remote path and names each file with a random UUID under the base directory, so
     * repeated or differing paths never share a local file.
     */
    @NonNull
    private File destinationFile(String s) {
        return new File(baseDir, UUID.randomUUID().toString());
    }

}
