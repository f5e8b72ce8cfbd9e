/*
 * Downloads the show's beacon configuration and passes it on only if the device can use it. The
 * remote name is the show id followed by "_config.beacon.json", so show id 42 fetches
 * "42_config.beacon.json", and the file is stored as config.beacon.json in the base directory. A
 * FileNotFoundException is treated as "this show has no beacon config" and ends the stream empty,
 * without an error. Any other download error is passed through unchanged.
 */
package io.calvaza.app.livetranslate.downloaders;

import android.support.annotation.NonNull;

import io.calvaza.app.livetranslate.FtpBridge;
import io.calvaza.app.livetranslate.exceptions.DisabledBluetoothException;
import io.calvaza.app.livetranslate.exceptions.DisabledLocationException;
import io.calvaza.app.livetranslate.exceptions.UnauthorisedLocationException;
import io.calvaza.app.mvp.bean.LiveTranslateFile;
import io.calvaza.app.mvp.bean.LiveTranslateFileType;
import io.calvaza.app.mvp.inspectors.DeviceInspector;
import io.calvaza.app.mvp.livetranslate.LiveDownloader;
import io.calvaza.app.mvp.repository.livetranslate.LiveShowRepository;

import java.io.File;
import java.io.FileNotFoundException;

import rx.Observable;
import rx.functions.Func1;

public class BeaconConfigLiveDownloader implements LiveDownloader {

    @NonNull
    private final File baseDir;

    @NonNull
    private final LiveShowRepository liveShowRepository;

    @NonNull
    private final FtpBridge ftpBridge;

    @NonNull
    private final DeviceInspector deviceInspector;

    public BeaconConfigLiveDownloader(@NonNull File baseDir,
                                      @NonNull LiveShowRepository liveShowRepository,
                                      @NonNull FtpBridge ftpBridge,
                                      @NonNull DeviceInspector deviceInspector) {
        this.baseDir = baseDir;
        this.liveShowRepository = liveShowRepository;
        this.ftpBridge = ftpBridge;
        this.deviceInspector = deviceInspector;
    }

    @Override
    public Observable<LiveTranslateFile> download() {
        return ftpBridge.downloadFile(
                new File(baseDir, "config.beacon.json"),
                liveShowRepository.getShowId() + "_config.beacon.json")

                .map(new Func1<File, LiveTranslateFile>() {
                    @Override
                    public LiveTranslateFile call(File file) {
                        return LiveTranslateFile.Builder.liveTranslateFile()
                                .withFile(file)
                                .withType(LiveTranslateFileType.TYPE_BEACON_CONFIG)
                                .build();
                    }
                })

                .onErrorResumeNext(new Func1<Throwable, Observable<LiveTranslateFile>>() {
                    @Override
                    public Observable<LiveTranslateFile> call(Throwable throwable) {
                        if (throwable instanceof FileNotFoundException) {
                            return Observable.empty();
                        }
                        return Observable.error(throwable);
                    }
                })

                .flatMap(new Func1<LiveTranslateFile, Observable<LiveTranslateFile>>() {
                    @Override
                    public Observable<LiveTranslateFile> call(LiveTranslateFile file) {
                        if (!deviceInspector.isBluetoothEnabled()) {
                            return Observable.error(new DisabledBluetoothException());
                        }

                        if (!deviceInspector.isLocationEnabled()) {
                            return Observable.error(new DisabledLocationException());
                        }

                        if (!deviceInspector.hasLocationPermission()) {
                            return Observable.error(new UnauthorisedLocationException());
                        }

                        return Observable.just(file);
                    }
                });
    }
}
