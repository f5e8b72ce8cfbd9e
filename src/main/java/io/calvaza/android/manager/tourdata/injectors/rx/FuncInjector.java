/*
 * Static factories that adapt project Converters and Predicates and several rx.func classes into
 * RxJava Func1 and Func2 instances. These cover download-style pipelines: extracting a hash from a
 * response, writing response bodies to disk, splitting lists into streams, pairing values,
 * unzipping and parsing XML with Simple XML's Persister. Each call returns a new function object.
 * The anonymous functions hold only their captured arguments, so nothing is shared between calls.
 */
package io.calvaza.android.manager.tourdata.injectors.rx;

import android.support.annotation.NonNull;
import android.support.v4.util.Pair;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.Predicate;
import io.calvaza.android.manager.tourdata.models.server.Asset;
import io.calvaza.android.manager.tourdata.models.server.AssetDecorated;
import io.calvaza.android.manager.tourdata.providers.ItemInfoProvider;
import io.calvaza.android.manager.tourdata.rx.func.ExtractMd5FromResponseFunc1;
import io.calvaza.android.manager.tourdata.rx.func.UnzipFileToFunc1;
import io.calvaza.android.manager.tourdata.rx.func.WriteAssetBodyToLocalPathFunc1;
import io.calvaza.android.manager.tourdata.rx.func.WriteBodyToLocalPathFunc1;
import io.calvaza.android.manager.tourdata.rx.func.WriteBodyToTempFileFunc1;

import java.io.File;
import java.util.List;

import okhttp3.ResponseBody;

import org.simpleframework.xml.core.Persister;

import retrofit2.Response;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class FuncInjector {

    @NonNull
    public static Func1<Response<Void>, String> extractMd5() {
        return new ExtractMd5FromResponseFunc1();
    }

    @NonNull
    public static <E> Func1<ResponseBody, Observable<E>> writeBodyTo(@NonNull String localFilePath,
                                                                     @NonNull Converter<String, E> bodyToType) {
        return new WriteBodyToLocalPathFunc1<>(localFilePath, bodyToType);
    }

    @NonNull
    public static <I, O> Func1<I, O> fromConverter(@NonNull final Converter<I, O> converter) {
        return new Func1<I, O>() {
            @Override
            public final O call(I i) {
                return converter.convert(i);
            }
        };
    }

    @NonNull
    public static <I> Func1<I, Boolean> fromPredicate(@NonNull final Predicate<I> predicate) {
        return new Func1<I, Boolean>() {
            @Override
            public final Boolean call(I i) {
                return predicate.apply(i);
            }
        };
    }

    @NonNull
    public static Func1<Pair<Asset, ResponseBody>, Observable<Asset>> writeAssetBodyTo(@NonNull ItemInfoProvider
                                                                                               infoProvider,
                                                                                       @NonNull String itemId) {
        return new WriteAssetBodyToLocalPathFunc1(infoProvider, itemId);
    }

    @NonNull
    public static Func1<AssetDecorated, Observable<Asset>> assetDecoratedToAssets() {
        return new Func1<AssetDecorated, Observable<Asset>>() {
            @Override
            public final Observable<Asset> call(AssetDecorated assetDecorated) {
                // Emits each asset from getAssets in list order, and completes without items if
                // the list is empty.
                return Observable.from(assetDecorated.getAssets());
            }
        };
    }

    @NonNull
    public static <E, F> Func2<E, F, Pair<E, F>> joinInPair() {
        return new Func2<E, F, Pair<E, F>>() {
            @Override
            public final Pair<E, F> call(E objA, F objB) {
                return new Pair<>(objA, objB);
            }
        };
    }

    @NonNull
    public static Func1<ResponseBody, Observable<File>> writeBodyToTempZip() {
        // Passes the literal "zip" to WriteBodyToTempFileFunc1 and returns the resulting function.
        return new WriteBodyToTempFileFunc1("zip");
    }

    /**
     * Turns each incoming list into a stream of its elements, so flatMap flattens lists into
     * single items. An empty list contributes nothing.
     */
    public static <E> Func1<List<E>, Observable<E>> split() {
        return new Func1<List<E>, Observable<E>>() {
            @Override
            public final Observable<E> call(List<E> items) {
                return Observable.from(items);
            }
        };
    }

    @NonNull
    public static Func1<File, Observable<File>> unzipTo(@NonNull String folder) {
        return new UnzipFileToFunc1(folder);
    }

    @NonNull
    public static <E> Func1<File, E> parse(final Class<? extends E> clazz) {
        return new Func1<File, E>() {
            @Override
            public final E call(File file) {
                try {
                    return new Persister().read(clazz, file);
                } catch (Exception e) {
                    throw new RuntimeException("Cannot parse file.", e);
                }
            }
        };
    }

    @NonNull
    public static <T, E> Func1<T, E> parse(final String path, final Class<? extends E> clazz) {
        return new Func1<T, E>() {
            @Override
            public final E call(T zipPath) {
                try {
                    return new Persister().read(clazz, new File(path));
                } catch (Exception e) {
                    throw new RuntimeException("Cannot parse file.", e);
                }
            }
        };
    }

    /**
     * The wildcard return type lets flatMap accept this function for E or a subtype. A null input
     * completes empty, and anything else is emitted once.
     */
    public static <E> Func1<? super E, Observable<E>> emptyIfNull() {
        return new Func1<E, Observable<E>>() {
            @Override
            public final Observable<E> call(E obj) {
                if (obj == null) {
                    return Observable.empty();
                } else {
                    return Observable.just(obj);
                }
            }
        };
    }

}
