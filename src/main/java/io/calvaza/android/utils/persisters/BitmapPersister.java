/*
 * Saves a Bitmap as a JPEG in the media destination directory and registers the file with the
 * media scanner, wrapped in an RxJava Single. Nothing is written until the Single is subscribed.
 * An IOException becomes an error emission.
 */
package io.calvaza.android.utils.persisters;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;

import io.calvaza.android.utils.CalvazaUtils;
import io.calvaza.android.utils.injectors.ApplicationInjector;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

import rx.Single;
import rx.functions.Func0;

public class BitmapPersister implements Persister<Bitmap> {

    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());

    @Override
    @NotNull
    public Single<File> persists(final Bitmap bitmap) {
        // Because of defer, the body runs again for each subscriber, which reads the directory and
        // timestamp at that moment and writes a separate file.
        return Single.defer(new Func0<Single<File>>() {
            @Override
            public Single<File> call() {
                FileOutputStream fos = null;
                ByteArrayOutputStream ostream = null;
                try {
                    ostream = new ByteArrayOutputStream();
                    // Quality 100 is the highest JPEG setting. The whole compressed image is held
                    // in memory before any file is opened.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
                    File storageDir = CalvazaUtils.mediaDestinationProvider().get();
                    // Names look like IMG_yyyyMMdd_HHmmss.jpg and are only precise to the second.
                    // Two saves within the same second get the same name, and FileOutputStream
                    // then overwrites the earlier file.
                    String fileName = "IMG_" + DATE_FORMAT.format(new Date()) + ".jpg";
                    File file = new File(storageDir, fileName);
                    fos = new FileOutputStream(file);
                    fos.write(ostream.toByteArray());
                    MediaScannerConnection.scanFile(ApplicationInjector.applicationContext(), new String[]{file.getAbsolutePath()}, null, null);
                    return Single.just(file);
                } catch (final IOException e) {
                    return Single.error(e);
                } finally {
                    if (fos != null) {
                        closeQuietly(fos);
                    }
                    if (ostream != null) {
                        closeQuietly(ostream);
                    }
                }
            }
        });
    }

    private void closeQuietly(final Closeable closeable) {
        if(closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) { }
        }
    }
}
