/*
 * Looks up the billing Sku for a node id, emitted once through an RxJava Single.
 */
package io.calvaza.app.mvp.repository;

import io.calvaza.app.mvp.bean.billing.Sku;

import org.jetbrains.annotations.NotNull;

import rx.Single;

public interface InAppNodeRepository {

    Single<Sku> skuForNode(@NotNull String nodeId);
}
