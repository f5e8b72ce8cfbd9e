/*
 * Turns asset definitions from the asset inspector into Rx streams of asset lists. For inventory,
 * definitions targeted at INVENTORY that also pass the injected predicate are each converted into
 * a list of assets. For a tour, the tour's locale is first looked up in a node repository taken
 * from the provider. The definitions matching the tour id and that locale are then converted the
 * same way.
 */
package io.calvaza.app.updaters;

import android.support.annotation.NonNull;

import io.calvaza.android.common.Predicate;
import io.calvaza.android.common.Provider;
import io.calvaza.android.manager.tourdata.RelativeAssetsResolver;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.repository.NodeRepository;
import io.calvaza.android.manifest.CalvazaAssetInspector;
import io.calvaza.android.manifest.models.AssetDefinition;
import io.calvaza.android.manifest.models.TargetType;
import io.calvaza.app.converters.data.AssetDefinitionToAssetConverter;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class FilteringRelativeAssetsResolver implements RelativeAssetsResolver {

	@NonNull
	private final CalvazaAssetInspector assetInspector;

	@NonNull
	private final Provider<NodeRepository> nodeRepositoryProvider;

	@NonNull
	private Predicate<AssetDefinition> inventoryAssetsPredicate;

	@NonNull
	private Predicate<AssetDefinition> tourAssetsPredicate;

	public FilteringRelativeAssetsResolver(@NonNull CalvazaAssetInspector assetInspector,
										   @NonNull Provider<NodeRepository> nodeRepositoryProvider,
										   @NonNull Predicate<AssetDefinition> inventoryAssetsPredicate,
										   @NonNull Predicate<AssetDefinition> tourAssetsPredicate) {
		this.assetInspector = assetInspector;
		this.nodeRepositoryProvider = nodeRepositoryProvider;
		this.inventoryAssetsPredicate = inventoryAssetsPredicate;
		this.tourAssetsPredicate = tourAssetsPredicate;
	}

	@NonNull
	@Override
	public Observable<List<Asset>> inventoryAssets() {
		// The stream emits one list per matching definition, not one combined list. The target
		// type check runs first, so the predicate only sees inventory definitions.
		return assetInspector.getAssets()
				.filter(new Func1<AssetDefinition, Boolean>() {
					@Override
					public Boolean call(AssetDefinition assetDefinition) {
						return assetDefinition.getTargetType() == TargetType.INVENTORY;
					}
				})
				.filter(new Func1<AssetDefinition, Boolean>() {
					@Override
					public Boolean call(AssetDefinition assetDefinition) {
						return inventoryAssetsPredicate.apply(assetDefinition);
					}
				})
				.map(new Func1<AssetDefinition, List<Asset>>() {
					@Override
					public List<Asset> call(AssetDefinition assetDefinition) {
						// A new converter is created for every definition.
						return new AssetDefinitionToAssetConverter().convert(assetDefinition);
					}
				});
	}

	@NonNull
	@Override
	public Observable<List<Asset>> tourAssetsFor(@NonNull final String tourId) {
		// The repository is fetched from the provider on each call. The locale it yields for the
		// tour id selects which language's definitions are queried.
		return nodeRepositoryProvider.get().localeForNode(tourId)
				.flatMapObservable(new Func1<String, Observable<List<Asset>>>() {
					@Override
					public Observable<List<Asset>> call(String lang) {
						return assetInspector.getAssetsByIdAndLang(tourId, lang)
								.map(new Func1<AssetDefinition, List<Asset>>() {
									@Override
									public List<Asset> call(AssetDefinition assetDefinition) {
										System.out.println(assetDefinition.getAssetId());
										return new AssetDefinitionToAssetConverter().convert(assetDefinition);
									}
								});
					}
				})
				.switchIfEmpty(Observable.<List<Asset>>empty());
	}
}
