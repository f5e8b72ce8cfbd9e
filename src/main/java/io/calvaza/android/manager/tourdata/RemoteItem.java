/*
 * Keeps one item's local copy in step with the server through RxJava observables. upToDateItem()
 * is the shared source: it fetches the item from its remote path once, writes it to the "updated"
 * local path, parses it to E and caches it in a field that later calls reuse. The public methods
 * build on it to report what is missing, or to download the package, the metadata or the assets.
 * Each download method opens an ItemUpdater transaction as soon as it is called, commits it on
 * completion and cancels it on error. On commit, the metadata and asset paths first copy the
 * updated file over the current local file.
 */
package io.calvaza.android.manager.tourdata;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.Predicate;
import io.calvaza.android.manager.tourdata.injectors.rx.FiltersInjector;
import io.calvaza.android.manager.tourdata.models.MissingData;
import io.calvaza.android.manager.tourdata.models.server.Asset;
import io.calvaza.android.manager.tourdata.models.server.AssetDecorated;
import io.calvaza.android.manager.tourdata.persistence.ItemUpdater;
import io.calvaza.android.manager.tourdata.providers.ItemInfoProvider;
import io.calvaza.android.manager.tourdata.providers.ItemRequestProvider;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;

import org.apache.commons.io.FileUtils;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;

import static io.calvaza.android.manager.tourdata.injectors.rx.FiltersInjector.ifAssetDifferent;
import static io.calvaza.android.manager.tourdata.injectors.rx.FiltersInjector.ifDifferent;
import static io.calvaza.android.manager.tourdata.injectors.rx.FuncInjector.assetDecoratedToAssets;
import static io.calvaza.android.manager.tourdata.injectors.rx.FuncInjector.extractMd5;
import static io.calvaza.android.manager.tourdata.injectors.rx.FuncInjector.fromConverter;
import static io.calvaza.android.manager.tourdata.injectors.rx.FuncInjector.parse;
import static io.calvaza.android.manager.tourdata.injectors.rx.FuncInjector.unzipTo;
import static io.calvaza.android.manager.tourdata.injectors.rx.FuncInjector.writeAssetBodyTo;
import static io.calvaza.android.manager.tourdata.injectors.rx.FuncInjector.writeBodyTo;
import static io.calvaza.android.manager.tourdata.injectors.rx.FuncInjector.writeBodyToTempZip;
import static rx.Observable.defer;

public class RemoteItem<E extends AssetDecorated> {

  @NonNull
  private final Class<? extends E> type;
  @NonNull
  private final String itemId;
  @NonNull
  private final Predicate<String> hasLocalDataPredicate;

  @NonNull
  private final ItemRequestProvider<E> requestProvider;
  @NonNull
  private final ItemInfoProvider itemInfoProvider;

  @NonNull
  private final Func1<E, Observable<E>> extraAssetParser;

  @NonNull
  private final ItemUpdater<E> itemUpdater;
  @NonNull
  private final Converter<E, MissingData> toMissingDataConverter;
  @NonNull
  private final Converter<String, E> stringToItemConverter;
  /**
   * Null until a fetch in upToDateItem() emits an item; after that every upToDateItem() call
   * reuses it, and no code here resets it.
   */
  @Nullable
  private E upToDateItem;

  public RemoteItem(@NonNull Class<? extends E> type, @NonNull String itemId, @NonNull Predicate<String> hasLocalDataPredicate,
                    @NonNull ItemInfoProvider itemInfoProvider, @NonNull ItemRequestProvider<E> requestProvider, @NonNull ItemUpdater<E> itemUpdater,
                    @NonNull Converter<E, MissingData> toMissingDataConverter, @NonNull Converter<String, E> stringToItemConverter,
                    @NonNull Func1<E, Observable<E>> extraAssetParser) {

    this.type = type;
    this.itemId = itemId;
    this.hasLocalDataPredicate = hasLocalDataPredicate;
    this.itemUpdater = itemUpdater;
    this.itemInfoProvider = itemInfoProvider;
    this.toMissingDataConverter = toMissingDataConverter;
    this.requestProvider = requestProvider;
    this.stringToItemConverter = stringToItemConverter;
    this.extraAssetParser = extraAssetParser;
  }

  public boolean hasLocalData() {
    return hasLocalDataPredicate.apply(itemId);
  }

  @NonNull
  public Observable<MissingData> checkForUpdates() {

    // Read when checkForUpdates() is called, not when it is subscribed, so the md5 compared below
    // is the local one at call time.
    final String contentUrl = itemInfoProvider.remotePath(itemId);
    final String md5 = itemInfoProvider.localMd5(itemId);

    // First branch: the fetched item's MissingData passes only if more than metadata is missing.
    // When it is filtered out, the deferred branch asks the server for the md5 instead. Example:
    // local md5 "a", remote "b" gives metadata-only MissingData; equal md5s give an empty result.
    return upToDateItem()
        .map(fromConverter(toMissingDataConverter))
        .filter(new Func1<MissingData, Boolean>() {
          @Override
          public Boolean call(MissingData missing) {
            return !missing.isOnlyMetadata();
          }
        })
        .switchIfEmpty(defer(new Func0<Observable<MissingData>>() {
          @Override
          public Observable<MissingData> call() {
            return requestProvider.check(contentUrl)
                .map(extractMd5())
                .filter(ifDifferent(md5))
                .flatMap(new Func1<String, Observable<E>>() {
                  @Override
                  public Observable<E> call(String newMd5) {
                    // When the first branch emitted an item, its doOnNext has already set the
                    // field, so this reuses it rather than fetching again.
                    return upToDateItem();
                  }
                })
                .map(fromConverter(toMissingDataConverter));
          }
        }));
  }

  @Deprecated
  @NonNull
  public Observable<E> downloadPackage() {

    // The transaction opens at call time, before subscription. The zip is written to a temp file,
    // unzipped into the item's local folder, and the unzipped file at localPath is parsed as type.
    itemUpdater.beginTransaction();
    return requestProvider.zip(itemInfoProvider.remoteZipPath(itemId))
        .flatMap(writeBodyToTempZip())
        .flatMap(unzipTo(itemInfoProvider.localFolderPath(itemId)))
        .<E>map(parse(itemInfoProvider.localPath(itemId), type))
        .doOnNext(new Action1<E>() {
          @Override
          public void call(E decorated) {
            itemUpdater.updateDataFor(decorated);
          }
        })
        .doOnError(new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            itemUpdater.cancelTransaction();
          }
        })
        .doOnCompleted(new Action0() {
          @Override
          public void call() {
            itemUpdater.commitTransaction();
          }
        });
  }

  @NonNull
  public Observable<E> downloadMetadata() {

    // Only the item fetch happens here; nothing is stored through updateDataFor, and the file swap
    // below is what persists the new metadata.
    itemUpdater.beginTransaction();
    return upToDateItem()
        .doOnError(new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            itemUpdater.cancelTransaction();
          }
        })
        .doOnCompleted(new Action0() {
          @Override
          public void call() {
            // The updated file replaces the current one before the commit, so the commit follows
            // the new file being in place.
            replaceLocalItemFile();
            itemUpdater.commitTransaction();
          }
        });
  }

  @NonNull
  public Observable<Asset> downloadAssets() {

    // Data is stored via updateDataFor before any asset is fetched. Commit and file swap wait for
    // the inner asset stream to complete, so they run only after every asset write finished.
    itemUpdater.beginTransaction();
    return upToDateItem()
        .flatMap(new Func1<E, Observable<Asset>>() {
          @Override
          public Observable<Asset> call(E decorated) {

            itemUpdater.updateDataFor(decorated);
            return assetAndRawData()
                .flatMap(writeAssetBodyTo(itemInfoProvider, itemId))
                .doOnCompleted(new Action0() {
                  @Override
                  public void call() {
                    replaceLocalItemFile();
                    itemUpdater.commitTransaction();
                  }
                });
          }
        })
        .doOnError(new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            itemUpdater.cancelTransaction();
          }
        });
  }

  /**
   * Swaps the updated metadata file into the current path, keeping a backup in the default temp
   * directory so the old file can be restored if the swap fails.
   */
  private void replaceLocalItemFile() {

    File updatedMetadata = new File(itemInfoProvider.updatedLocalPath(itemId));
    File currentMetadata = new File(itemInfoProvider.localPath(itemId));

    File copy = null;
    try {

      // createTempFile leaves an empty file, so the backup exists even when there was no current
      // file to copy.
      copy = File.createTempFile("tmp.", ".backup");
      if (currentMetadata.exists())
        FileUtils.copyFile(currentMetadata, copy);

      // The current file is deleted before copying, so a failed copy leaves it missing, which is
      // the condition the catch block checks before restoring the backup.
      FileUtils.deleteQuietly(currentMetadata);
      FileUtils.copyFile(updatedMetadata, currentMetadata);

    } catch (IOException e) {
      try {

        // restore the backup when the current file has been lost
        if (copy != null && copy.exists() && !currentMetadata.exists())
          FileUtils.moveFile(copy, currentMetadata);

        FileUtils.deleteQuietly(copy);

      } catch (IOException ignored) {}

      // Wrapped as unchecked because the callers are Rx Action0 callbacks, which cannot throw
      // checked exceptions.
      throw new RuntimeException("Can not replace local item file.", e);
    }
  }

  /**
   * Pairs each asset with its downloaded body. flatMap merges the requests, so pairs may arrive in
   * a different order from the assets.
   */
  private Observable<Pair<Asset, ResponseBody>> assetAndRawData() {
    return assetsToDownload()
        .flatMap(new Func1<Asset, Observable<Pair<Asset, ResponseBody>>>() {
          @Override
          public Observable<Pair<Asset, ResponseBody>> call(final Asset asset) {
            return requestProvider.asset(asset.getSource().getUri())
                .map(new Func1<ResponseBody, Pair<Asset, ResponseBody>>() {
                  @Override
                  public Pair<Asset, ResponseBody> call(final ResponseBody body) {
                    return new Pair<>(asset, body);
                  }
                });
          }
        });
  }

  /**
   * Emits the item's own assets first, then (concatWith) those from the item produced by
   * extraAssetParser. Assets without a source, and those ifAssetDifferent rejects against local
   * data, are dropped. Reached from downloadAssets after the item was emitted, so both
   * upToDateItem() calls reuse the cached field.
   */
  private Observable<Asset> assetsToDownload() {
    return upToDateItem()
        .flatMap(assetDecoratedToAssets())
        .concatWith(upToDateItem()
            .flatMap(extraAssetParser)
            .flatMap(assetDecoratedToAssets()))
        .filter(new Func1<Asset, Boolean>() {
          @Override
          public Boolean call(Asset asset) {
            return asset.hasSource();
          }
        })
        .filter(ifAssetDifferent(itemInfoProvider, itemId));
  }

  /**
   * The downloaded body is written to updatedLocalPath and converted to E by writeBodyTo. That
   * file is the one replaceLocalItemFile later copies over the current file.
   */
  private Observable<E> upToDateItem() {
    final String contentUrl = itemInfoProvider.remotePath(itemId);
    final String localFileUpdatedPath = itemInfoProvider.updatedLocalPath(itemId);

    // The field is read when this method runs; a later subscription still uses the value captured
    // here.
    return FiltersInjector.emptyIfNull(upToDateItem)
        .switchIfEmpty(requestProvider.get(contentUrl)
            .flatMap(writeBodyTo(localFileUpdatedPath, stringToItemConverter))
            .doOnNext(new Action1<E>() {
              @Override
              public void call(E decorated) {
                upToDateItem = decorated;
              }
            }));
  }
}
