/*
 * Maps an HTTP response without a body to the value of its X-Checksum-md5 header, or null when
 * that header is absent.
 */
package io.calvaza.android.manager.tourdata.rx.func;

import android.support.annotation.Nullable;

import retrofit2.Response;

import rx.functions.Func1;

public class ExtractMd5FromResponseFunc1 implements Func1<Response<Void>,String> {

    public static final String HEADER_CHECKSUM="X-Checksum-md5";

    @Nullable
    @Override
    public String call(Response<Void> response) {
        return response.headers().get(HEADER_CHECKSUM);
    }
}
