/*
 * Emits no files and only guards a download chain: it completes empty when enough free storage is
 * available and fails with NotEnoughSpaceException otherwise.
 */
package io.calvaza.app.livetranslate.downloaders;

import android.os.Build;
import android.os.StatFs;
import android.support.annotation.NonNull;

import io.calvaza.app.livetranslate.exceptions.NotEnoughSpaceException;
import io.calvaza.app.mvp.bean.LiveTranslateFile;
import io.calvaza.app.mvp.livetranslate.LiveDownloader;

import java.io.File;

import rx.Observable;
import rx.functions.Func0;

public class CheckingAvailableFreeSpaceLiveDownloader implements LiveDownloader {

    @NonNull
    private final File baseDir;

    private final int minimumAvailableSpaceNeeded;

    public CheckingAvailableFreeSpaceLiveDownloader(@NonNull File baseDir,
                                                    int minimumAvailableSpaceNeeded) {
        this.baseDir = baseDir;
        this.minimumAvailableSpaceNeeded = minimumAvailableSpaceNeeded;
    }

    @Override
    public Observable<LiveTranslateFile> download() {
        // Deferring moves the space check to subscription time, so it reflects storage when the
        // chain actually runs rather than when download() was called.
        return Observable.defer(new Func0<Observable<LiveTranslateFile>>() {
            @Override
            public Observable<LiveTranslateFile> call() {
                if (megaBytesAvailable() >= minimumAvailableSpaceNeeded) {
                    return Observable.empty();
                }
                return Observable.error(new NotEnoughSpaceException());
            }
        });
    }

    private float megaBytesAvailable() {
        // Measures the filesystem holding the base directory's parent, not the base directory
        // itself.
        final StatFs stat = new StatFs(baseDir.getParent());

        // The older int getters are cast to long before multiplying so large volumes do not
        // overflow int.
        final long bytesAvailable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                ? stat.getBlockSizeLong() * stat.getAvailableBlocksLong()
                : (long) stat.getBlockSize() * stat.getAvailableBlocks();

        // For example, 4096-byte blocks times 262144 free blocks gives 1073741824 bytes, which is
        // 1024 MB.
        return bytesAvailable / (1024.f * 1024.f);
    }
}
