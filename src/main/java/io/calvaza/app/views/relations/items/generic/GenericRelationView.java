/*
 * Renders one related item as a row with up to two icons, a title and a subject. The constructor
 * inflates the renderer's layout into itself and finds child views by four framework ids. bind
 * then lets the renderer set up the icons, blanks the row, and subscribes to the binder's Single,
 * filling the views from the resulting DataHolder on the main thread. The current subscription and
 * the last bound poi id are the only mutable state, and both are replaced on each new bind.
 */
package io.calvaza.app.views.relations.items.generic;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.widget.TextView;

import io.calvaza.android.utils.ViewUtils;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.injectors.views.GenericRelationInjectors;
import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;
import io.calvaza.app.mvp.rx.NoOpAction;
import io.calvaza.app.mvp.rx.NoOpSubscription;
import io.calvaza.app.views.images.UrlImageView;
import io.calvaza.app.views.layout.UiRelativeLayout;
import io.calvaza.app.views.relations.RelatedPoiRecyclerConfiguration;
import io.calvaza.app.views.relations.RelatedPoiView;

import org.jetbrains.annotations.NotNull;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class GenericRelationView extends UiRelativeLayout implements RelatedPoiView {

	/**
	 * Starts as a no-op so the first bind can unsubscribe without a null check; afterwards it
	 * holds the pending load for the current item.
	 */
	@NonNull
	private Subscription subscription = new NoOpSubscription();
	/**
	 * Id of the item most recently passed to bind; it is set before that item's load completes, so
	 * a repeat bind for the same id is skipped even while the load is still running.
	 */
	@Nullable
	private String loadedPoiId;

	@NotNull
	private final GenericRelationRenderer renderer;
	@NotNull
	private final GenericRelationBinder binder;
	/**
	 * Each of the four child views is null when the renderer's layout has no view with the
	 * matching id.
	 */
	@Nullable
	private final UrlImageView primaryIconView;
	@Nullable
	private final UrlImageView secondaryIconView;
	@Nullable
	private final TextView titleView;
	@Nullable
	private final TextView subjectView;

	/**
	 * Uses the renderer and binder supplied by GenericRelationInjectors.
	 */
	public GenericRelationView(Context context) {
		this(context,
				GenericRelationInjectors.isRelatedRenderer(),
				GenericRelationInjectors.isRelatedBinder());
	}

	public GenericRelationView(@NonNull Context context, @NotNull GenericRelationRenderer renderer, @NotNull GenericRelationBinder binder) {
		super(context);
		final LayoutInflater layoutInflater = LayoutInflater.from(context);
		// With a non-null root, inflate attaches the layout's views as children of this view,
		// which the findViewById calls below rely on.
		layoutInflater.inflate(renderer.layoutId(), this);
		// Called once, right after inflation, so the renderer sees the finished layout.
		renderer.configureView(this);

		this.renderer = renderer;
		this.binder = binder;

		// These casts throw ClassCastException if a view with one of these ids has another type;
		// an id missing from the layout gives null instead.
		primaryIconView = (UrlImageView) findViewById(android.R.id.icon1);
		secondaryIconView = (UrlImageView) findViewById(android.R.id.icon2);
		titleView = (TextView) findViewById(android.R.id.text1);
		subjectView = (TextView) findViewById(android.R.id.text2);

		// Only the primary icon gets the default URL converter here; the secondary icon's
		// transformer is left as it is.
		if (primaryIconView != null) {
			primaryIconView.setUrlTransformer(ConverterInjector.urlToDefaultUrlConverter());
		}
	}

	@Override
	public void applyConfiguration(@NonNull RelatedPoiRecyclerConfiguration configuration) {}

	@Override
	public void bind(@NonNull RelatedPoiItem item) {
		if (item.getPoiId().equals(loadedPoiId)) {
			return;
		}

		loadedPoiId = item.getPoiId();

		// The renderer receives the icon views even when they are null, so implementations must
		// handle a null view.
		renderer.configurePrimaryIconFor(primaryIconView, item);
		renderer.configureSecondaryIconFor(secondaryIconView, item);
		// Text and images are cleared before the asynchronous load so a reused view does not keep
		// showing the previous item while the new one loads.
		ViewUtils.setTextAndVisibility(titleView, null);
		ViewUtils.setTextAndVisibility(subjectView, null);
		if (primaryIconView != null) {
			primaryIconView.setImageDrawable(null);
		}
		if (secondaryIconView != null) {
			secondaryIconView.setImageDrawable(null);
		}

		// Cancels the previous item's load so its late result cannot overwrite this item's
		// content.
		subscription.unsubscribe();
		// The binder's work is subscribed on the io scheduler and results are delivered on the
		// main thread, where views may be touched; errors go to NoOpAction rather than RxJava's
		// default, which throws when no error action is given.
		subscription = binder
				.bind(item)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<DataHolder>() {
					@Override
					public void call(DataHolder dataHolder) {
						if (primaryIconView != null) {
							primaryIconView.loadAndFit(dataHolder.primaryImageUrl);
						}
						if (secondaryIconView != null) {
							secondaryIconView.loadAndFit(dataHolder.secondaryImageUrl);
						}
						ViewUtils.setTextAndVisibility(titleView, dataHolder.title);
						ViewUtils.setTextAndVisibility(subjectView, dataHolder.subject);
					}
				}, new NoOpAction());
	}

	/**
	 * Immutable snapshot of what a row shows; any field the Builder was not given stays null. The
	 * private constructor means holders are only made through Builder.
	 */
	public static class DataHolder {

		@Nullable
		private final String primaryImageUrl;
		@Nullable
		private final String secondaryImageUrl;
		@Nullable
		private final CharSequence title;
		@Nullable
		private final CharSequence subject;

		private DataHolder(Builder builder) {
			primaryImageUrl = builder.primaryImageUrl;
			secondaryImageUrl = builder.secondaryImageUrl;
			title = builder.title;
			subject = builder.subject;
		}

		public static class Builder {

			@Nullable
			private String primaryImageUrl;
			@Nullable
			private String secondaryImageUrl;
			@Nullable
			private CharSequence title;
			@Nullable
			private CharSequence subject;

			/**
			 * Returns a fresh, empty builder; each with method overwrites one field and returns
			 * the same builder for chaining.
			 */
			public static Builder dataHolder() {
				return new Builder();
			}

			public Builder withPrimaryImageUrl(@Nullable String primaryImageUrl) {
				this.primaryImageUrl = primaryImageUrl;
				return this;
			}

			public Builder withSecondaryImageUrl(@Nullable String secondaryImageUrl) {
				this.secondaryImageUrl = secondaryImageUrl;
				return this;
			}

			public Builder withTitle(@Nullable CharSequence title) {
				this.title = title;
				return this;
			}

			public Builder withSubject(@Nullable CharSequence subject) {
				this.subject = subject;
				return this;
			}

			/**
			 * Copies the builder's current values, so later changes to the builder do not affect a
			 * holder already built.
			 */
			public DataHolder build() {
				return new DataHolder(this);
			}
		}
	}
}
