/*
 * Declares the Retrofit HTTP endpoints for visitor collections, their items and media
 * contributions, plus the token refresh call. Fetches and creates return an RxJava Single carrying
 * the decoded reply, while deletes return a Completable that only signals success or failure. The
 * sync code blocks on both kinds, so each call runs to completion on the calling thread.
 */
package io.calvaza.android.continuum.network;

import io.calvaza.android.continuum.models.server.input.NewCalvazaCollection;
import io.calvaza.android.continuum.models.server.input.NewCalvazaCollectionItem;
import io.calvaza.android.continuum.models.server.input.RefreshToken;
import io.calvaza.android.continuum.models.server.output.RefreshedToken;
import io.calvaza.android.continuum.models.server.output.CalvazaCollection;
import io.calvaza.android.continuum.models.server.output.CalvazaContribution;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;

import rx.Completable;
import rx.Single;

public interface ApiService {

    @GET("visitor/collection")
    Single<List<CalvazaCollection>> getCollections();

    @PUT("visitor/collection")
    Single<CalvazaCollection> createCollection(@Body NewCalvazaCollection newCalvazaCollection);

    /**
     * Uses the same PUT path and reply type as createCollection; only the body type differs.
     */
    @PUT("visitor/collection")
    Single<CalvazaCollection> addToCollection(@Body NewCalvazaCollectionItem newCalvazaCollectionItem);

    @DELETE("visitor/collection/{collectionId}")
    Completable deleteCollection(@Path("collectionId") String collectionId);

    /**
     * The remote collection id fills the first placeholder and the remote item id fills the
     * second, in the order DeletingRemoteItemsSynchronizer passes them.
     */
    @DELETE("visitor/collection/{cId}/wzobject/{oId}")
    Completable removeFromCollection(@Path("cId") String collectionId, @Path("oId") String objectId);

    @DELETE("visitor/collection/{cId}/contribution/{contribId}")
    Completable removeContribution(@Path("cId") String collectionId, @Path("contribId") String contributionId);

    @Multipart
    @POST("visitor/collection/{cId}/contribution/media")
    Single<CalvazaContribution> addContribution(@Path("cId") String collectionId,
                                              @Part("creationDate") Long creationDate,
                                              @Part("mimeType") String mimeType,
                                              @Part MultipartBody.Part media);

    /**
     * RefreshingTokenInterceptor calls this after a 401 to trade the stored refresh token for a
     * new token pair.
     */
    @PUT("token/refresh")
    Single<RefreshedToken> refreshToken(@Body RefreshToken refreshToken);
}
