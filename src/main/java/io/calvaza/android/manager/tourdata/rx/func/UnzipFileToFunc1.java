/*
 * Extracts a zip file into a fixed destination folder inside a deferred Observable, emitting that
 * folder and completing once every entry is written. The work runs on each subscription, so
 * subscribing twice extracts twice. Any IOException, including one for an entry that resolves
 * outside the folder, goes to onError, and the zip stream is closed in every case.
 */
package io.calvaza.android.manager.tourdata.rx.func;

import android.support.annotation.NonNull;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.FileUtils;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class UnzipFileToFunc1 implements Func1<File,Observable<File>> {

    @NonNull
    private final String destinationFolder;

    public UnzipFileToFunc1(@NonNull String destinationFolder){
        this.destinationFolder=destinationFolder;
    }

    @Override
    public Observable<File> call(final File file) {
        return Observable.create(new Observable.OnSubscribe<File>(){

            @Override
            public void call(Subscriber<? super File> subscriber) {

                ZipInputStream zin=null;
                try {
                    zin = new ZipInputStream(new FileInputStream(file));
                    // Canonical paths resolve ".." segments and symbolic links, so an entry such
                    // as "../x" under folder /d becomes /x and fails the check below.
                    String destinationPath = new File(destinationFolder).getCanonicalPath();
                    ZipEntry ze = null;
                    while ((ze = zin.getNextEntry()) != null) {
                        File unzipped = new File(destinationFolder, ze.getName());
                        // reject entries that would be written outside the destination folder
                        String unzippedPath = unzipped.getCanonicalPath();
                        // The separator suffix stops a sibling such as /data2 from passing as
                        // inside /data, and the equality case admits an entry that names the
                        // folder itself.
                        if (!unzippedPath.equals(destinationPath)
                                && !unzippedPath.startsWith(destinationPath + File.separator)) {
                            throw new IOException("Zip entry outside destination folder: " + ze.getName());
                        }
                        if (ze.isDirectory()) {
                            // forceMkdir creates any missing parent folders and does nothing if
                            // the directory already exists.
                            FileUtils.forceMkdir(unzipped);
                        } else {
                            // Creates the parent folder first, since a file entry may be listed
                            // before its directory or without one.
                            FileUtils.forceMkdir(unzipped.getParentFile());
                            FileOutputStream fout = new FileOutputStream(unzipped);
                            // Entry bytes are copied in 1024-byte chunks until read returns -1,
                            // which marks the end of the current entry, not of the whole archive.
                            byte[] buffer = new byte[1024];
                            int read;
                            while ((read = zin.read(buffer)) != -1) {
                                fout.write(buffer, 0, read);
                            }
                            fout.close();
                            zin.closeEntry();
                        }
                    }
                    // The emitted value is the destination folder, not any single extracted file.
                    subscriber.onNext(new File(destinationFolder));
                    subscriber.onCompleted();
                } catch (IOException e) {
                    subscriber.onError(e);
                } finally{
                    closeSilently(zin);
                }
            }

        });
    }

    private void closeSilently(Closeable closeable){
        try{
            if(closeable!=null){
                closeable.close();
            }
        }
        catch (IOException e){
            //silently
        }
    }


}
