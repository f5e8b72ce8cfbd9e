/*
 * Builds DataHolder values for author-of relations by loading the related item from
 * RelationRepository and formatting its fields as styled text converted from HTML. bind picks one
 * of three loaders based on the item's aspects. Each loader maps the repository's Single into a
 * DataHolder with a title, a subject and the item's image and icon URLs. The two text styles are
 * looked up once at construction and shared by all loaders.
 */
package io.calvaza.app.views.relations.items.generic.binders;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;

import io.calvaza.android.ui.models.TextStyle;
import io.calvaza.app.mvp.bean.Aspect;
import io.calvaza.app.mvp.bean.PoiListItem;
import io.calvaza.app.mvp.bean.aspects.ArtworkItem;
import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;
import io.calvaza.app.mvp.bean.aspects.TextItem;
import io.calvaza.app.mvp.repository.tour.RelationRepository;
import io.calvaza.app.views.relations.items.generic.GenericRelationBinder;
import io.calvaza.app.views.relations.items.generic.GenericRelationView;
import io.calvaza.app.views.textview.IndentationLevel;

import rx.Single;
import rx.functions.Func1;

import static io.calvaza.android.ui.CalvazaUi.calvazaUiRetriever;
import static io.calvaza.android.utils.HtmlUtils.htmlToTrimmedSpanned;
import static io.calvaza.app.utils.HtmlUtils.appendTo;
import static io.calvaza.app.utils.HtmlUtils.spannableStringFor;

public class IsAuthorOfBinder implements GenericRelationBinder {

	@NonNull
	private final RelationRepository relationRepository;

	/**
	 * May be null when no style is found for the key; the value is passed unchanged to the
	 * spannable helpers.
	 */
	@Nullable
	private final TextStyle titleStyle;
	@Nullable
	private final TextStyle subjectStyle;

	public IsAuthorOfBinder(@NonNull RelationRepository relationRepository) {
		this.relationRepository = relationRepository;

		// Resolved once per binder instance, so a style change made after construction is not
		// picked up.
		titleStyle = calvazaUiRetriever().getTextStyle("template.mobile2.pois.detail.screen.relation.authorOf.title.text.style");
		subjectStyle = calvazaUiRetriever().getTextStyle("template.mobile2.pois.detail.screen.relation.authorOf.subject.text.style");
	}

	@Override
	public Single<GenericRelationView.DataHolder> bind(RelatedPoiItem relatedPoiItem) {
		// ARTWORK is tested before TEXT, so an item with aspects {ARTWORK, TEXT} takes the artwork
		// path; an item with neither, such as one with an empty aspect set, falls through to the
		// plain poi item.
		if (relatedPoiItem.getAspects().contains(Aspect.ARTWORK)) {
			return createArtworkDataHolder(relatedPoiItem.getPoiId());
		} else if (relatedPoiItem.getAspects().contains(Aspect.TEXT)) {
			return createTextDataHolder(relatedPoiItem.getPoiId());
		}

		return createDefaultDataHolder(relatedPoiItem.getPoiId());
	}

	/**
	 * Here the subject is the creation date alone, unlike the text path, which combines two
	 * fields.
	 */
	private Single<GenericRelationView.DataHolder> createArtworkDataHolder(String poiId) {
		return relationRepository
				.observeArtworkItem(poiId)
				.map(new Func1<ArtworkItem, GenericRelationView.DataHolder>() {
					@Override
					public GenericRelationView.DataHolder call(ArtworkItem artworkItem) {
						// Title
						SpannableStringBuilder title = spannableStringFor(htmlToTrimmedSpanned(artworkItem.getTitle()), titleStyle, IndentationLevel.TITLE);

						// Subject
						SpannableStringBuilder subject = spannableStringFor(htmlToTrimmedSpanned(artworkItem.getCreationDate()), subjectStyle, IndentationLevel.SUBTITLE);

						// The main image URL goes to the primary icon view and the icon URL to the
						// secondary one.
						return GenericRelationView.DataHolder
								.Builder
								.dataHolder()
								.withTitle(title)
								.withSubject(subject)
								.withPrimaryImageUrl(artworkItem.getImageUrl())
								.withSecondaryImageUrl(artworkItem.getIconUrl())
								.build();
					}
				});
	}

	/**
	 * Builds the subject by appending the publication date and then the collection into one
	 * builder, both with the subject style and SUBTITLE indentation.
	 */
	private Single<GenericRelationView.DataHolder> createTextDataHolder(String poiId) {
		return relationRepository
				.observeTextItem(poiId)
				.map(new Func1<TextItem, GenericRelationView.DataHolder>() {
					@Override
					public GenericRelationView.DataHolder call(TextItem textItem) {
						// Title
						SpannableStringBuilder title = spannableStringFor(htmlToTrimmedSpanned(textItem.getTitle()), titleStyle, IndentationLevel.TITLE);

						// Subject
						SpannableStringBuilder subject = new SpannableStringBuilder();
						// The order of these appends sets the displayed order: date first, then
						// collection.
						appendTo(subject, htmlToTrimmedSpanned(textItem.getPublicationDate()), subjectStyle, IndentationLevel.SUBTITLE);
						appendTo(subject, htmlToTrimmedSpanned(textItem.getCollection()), subjectStyle, IndentationLevel.SUBTITLE);

						return GenericRelationView.DataHolder
								.Builder
								.dataHolder()
								.withTitle(title)
								.withSubject(subject)
								.withPrimaryImageUrl(textItem.getImageUrl())
								.withSecondaryImageUrl(textItem.getIconUrl())
								.build();
					}
				});
	}

	/**
	 * Fallback for items with neither ARTWORK nor TEXT; it uses the generic list item's own title
	 * and subject fields.
	 */
	private Single<GenericRelationView.DataHolder> createDefaultDataHolder(String poiId) {
		return relationRepository
				.observeRelatedPoiItem(poiId)
				.map(new Func1<PoiListItem, GenericRelationView.DataHolder>() {
					@Override
					public GenericRelationView.DataHolder call(PoiListItem poiListItem) {
						// Title
						SpannableStringBuilder title = spannableStringFor(htmlToTrimmedSpanned(poiListItem.getTitle()), titleStyle, IndentationLevel.TITLE);

						// Subject
						SpannableStringBuilder subject = spannableStringFor(htmlToTrimmedSpanned(poiListItem.getSubject()), subjectStyle, IndentationLevel.SUBTITLE);

						return GenericRelationView.DataHolder
								.Builder
								.dataHolder()
								.withTitle(title)
								.withSubject(subject)
								.withPrimaryImageUrl(poiListItem.getImageUrl())
								.withSecondaryImageUrl(poiListItem.getIconUrl())
								.build();
					}
				});
	}
}
