/*
 * Builds DataHolder values for is-related relations. It uses the same aspect-based dispatch as
 * IsAuthorOfBinder but its own style keys, and its subjects lead with the author. Each loader
 * fetches one item from RelationRepository by poi id and maps it into a DataHolder with a styled
 * title, a styled subject and the image and icon URLs. Styles are resolved once in the constructor
 * and reused by every mapping.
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

public class IsRelatedBinder implements GenericRelationBinder {

	@NonNull
	private final RelationRepository relationRepository;

	/**
	 * May be null when no style is found for the key; the value is handed unchanged to
	 * spannableStringFor and appendTo.
	 */
	@Nullable
	private final TextStyle titleStyle;
	@Nullable
	private final TextStyle subjectStyle;

	public IsRelatedBinder(@NonNull RelationRepository relationRepository) {
		this.relationRepository = relationRepository;

		// Looked up once here, so every row bound through this instance shares the same styles.
		titleStyle = calvazaUiRetriever().getTextStyle("template.mobile2.pois.detail.screen.relation.isRelated.title.text.style");
		subjectStyle = calvazaUiRetriever().getTextStyle("template.mobile2.pois.detail.screen.relation.isRelated.subject.text.style");
	}

	@Override
	public Single<GenericRelationView.DataHolder> bind(RelatedPoiItem relatedPoiItem) {
		// ARTWORK wins over TEXT when both are present; an item with neither uses the generic poi
		// item loader.
		if (relatedPoiItem.getAspects().contains(Aspect.ARTWORK)) {
			return createArtworkDataHolder(relatedPoiItem.getPoiId());
		} else if (relatedPoiItem.getAspects().contains(Aspect.TEXT)) {
			return createTextDataHolder(relatedPoiItem.getPoiId());
		}

		return createDefaultDataHolder(relatedPoiItem.getPoiId());
	}

	/**
	 * The subject is the author followed by the creation date, appended in that order into one
	 * SpannableStringBuilder.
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
						SpannableStringBuilder subject = new SpannableStringBuilder();
						// Each part is converted from HTML and trimmed before it is appended with
						// the subject style at SUBTITLE indentation.
						appendTo(subject, htmlToTrimmedSpanned(artworkItem.getAuthor()), subjectStyle, IndentationLevel.SUBTITLE);
						appendTo(subject, htmlToTrimmedSpanned(artworkItem.getCreationDate()), subjectStyle, IndentationLevel.SUBTITLE);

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
	 * The subject joins three fields in a fixed order: author, publication date, collection.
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
						// Reordering these three calls changes the order in which the fields
						// appear in the subject.
						appendTo(subject, htmlToTrimmedSpanned(textItem.getAuthor()), subjectStyle, IndentationLevel.SUBTITLE);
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
	 * Fallback for items with neither ARTWORK nor TEXT; the title and subject come directly from
	 * the list item.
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

						// The image URL fills the primary icon and the icon URL the secondary one,
						// as in the other two loaders.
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
