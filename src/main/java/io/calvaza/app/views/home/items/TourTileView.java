/*
 * Shows a tour tile. bind sets the banner text, color and position from a CalvazaTourTile, then
 * loads the image in the background from the tour's related assets. Two repository queries, one
 * per relation, are merged and run on the io scheduler. The first item of the merged list is
 * resolved to a URI and loaded into the image on the main thread. loadedTourId lets bind skip a
 * repeat of the same tour and also feeds the queries, so it must be set before they are built.
 */
package io.calvaza.app.views.home.items;

import android.content.Context;
import android.net.Uri;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.manager.tourdata.CalvazaData;
import io.calvaza.android.manager.tourdata.models.beans.Usage;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.repository.AssetRepository;
import io.calvaza.android.manager.tourdata.resolvers.AssetUriResolver;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.R;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.injectors.repository.LocaleRepositoryInjector;
import io.calvaza.app.models.tiles.CalvazaTile;
import io.calvaza.app.models.tiles.items.CalvazaTourTile;
import io.calvaza.app.mvp.injectors.rx.FuncInjector;
import io.calvaza.app.mvp.repository.LocaleRepository;
import io.calvaza.app.mvp.rx.NoOpSubscription;
import io.calvaza.app.mvp.util.CollectionUtils;
import io.calvaza.app.views.home.CalvazaTileView;
import io.calvaza.app.views.images.UrlImageView;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Tile for a CalvazaTourTile whose image is looked up asynchronously from the tour's related assets.
 */
public class TourTileView extends RelativeLayout implements CalvazaTileView
{
	@NotNull
	private final LocaleRepository localeRepository = LocaleRepositoryInjector.localeRepository();

	@NotNull
	private final AssetRepository assetRepository = CalvazaData.assetRepository();

	@NotNull
	private final AssetUriResolver assetUriResolver = CalvazaData.assetUriResolver();

	@NotNull
	private final UrlImageView imageView;

	@NotNull
	private final TextView bannerView;

	/**
	 * Starts null, and tourTile.getTourId().equals(loadedTourId) returns false for null, so the
	 * first bind always loads.
	 */
	@Nullable
	private String loadedTourId;

	/**
	 * Starts as a no-op so that the first bind can call unsubscribe without a null check.
	 */
	@NotNull
	private Subscription subscription = new NoOpSubscription();

	public TourTileView(final Context context)
	{
		super(context);

		imageView = new UrlImageView(context);
		imageView.useDefaultPlaceholder();
		imageView.setUrlTransformer(ConverterInjector.urlToDefaultUrlConverter());
		imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(imageView);

		bannerView = new TextView(new ContextThemeWrapper(context, R.style.Home_Item_Banner));
		bannerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(bannerView);
	}

	@Override
	public void bind(final CalvazaTile tile)
	{
		if(tile instanceof CalvazaTourTile)
		{
			final CalvazaTourTile tourTile = (CalvazaTourTile) tile;

			// Rebinding the same tour id changes nothing, so the banner and image are not
			// reloaded.
			if(!tourTile.getTourId().equals(loadedTourId))
			{
				loadedTourId = tourTile.getTourId();
				bannerView.setText(tourTile.getTitle());
				bannerView.setBackgroundColor(tourTile.getPanelColor());

				switch(tourTile.getPanelPosition())
				{
					case NONE:
						bannerView.setVisibility(View.GONE);
						break;

					case TOP:
						bannerView.setVisibility(View.VISIBLE);
						((LayoutParams) bannerView.getLayoutParams()).addRule(ALIGN_PARENT_TOP);
						break;

					case BOTTOM:
						bannerView.setVisibility(View.VISIBLE);
						((LayoutParams) bannerView.getLayoutParams()).addRule(ALIGN_PARENT_BOTTOM);
						break;

					default:
				}

				// Dropping the previous lookup first means a result for an earlier tour is not
				// delivered after a newer bind.
				subscription.unsubscribe();
				// Both relation queries read loadedTourId, which was just updated above, so they
				// target the new tour.
				subscription = FuncInjector.mergeList(relatedAssets("image-ref/%"), relatedAssets("image/%"))
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Action1<List<Asset>>()
					{
						@Override
						public void call(final List<Asset> assets)
						{
							// take first available asset
							final Uri assetUri = assetUriResolver.resolveUriFor(Usage.GLOBAL, CollectionUtils.firstItemOrNull(assets));
							// Runs on the main thread because of observeOn, which lets it touch
							// the image view.
							imageView.load(UriUtils.uriToString(assetUri));
						}
					}, new Action1<Throwable>()
					{
						@Override
						public void call(final Throwable throwable)
						{
							// lookup failed; keep the placeholder image
						}
					});
			}

		}

	}

	@NotNull
	private Single<List<Asset>> relatedAssets(String relation)
	{
		// With no tour id, the query is skipped and an empty list is emitted instead.
		if(StringUtils.isEmptyOrNull(loadedTourId))
		{
			return Single.just(Collections.<Asset>emptyList());
		}

		// The locale is read each time a query is built, so each bind uses the current locale.
		return assetRepository.assetByRelation(loadedTourId, relation, localeRepository.getLocale());
	}
}
