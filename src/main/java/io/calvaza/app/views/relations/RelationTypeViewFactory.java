/*
 * Creates a new row view for each RelationType. IS_CHILD and IS_AUTHORED_BY get their own
 * dedicated views. IS_AUTHOR_OF, IS_RELATED and IS_EXTRACT_OF share GenericRelationView, each with
 * a renderer and binder pair given to the constructor. The adapter calls create once for each
 * holder it builds.
 */
package io.calvaza.app.views.relations;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import io.calvaza.app.mvp.bean.RelationType;
import io.calvaza.app.views.ViewFactory;
import io.calvaza.app.views.relations.items.RelationIsAuthoredByView;
import io.calvaza.app.views.relations.items.RelationIsChildView;
import io.calvaza.app.views.relations.items.generic.GenericRelationBinder;
import io.calvaza.app.views.relations.items.generic.GenericRelationRenderer;
import io.calvaza.app.views.relations.items.generic.GenericRelationView;

public class RelationTypeViewFactory implements ViewFactory<RelationType> {

    /**
     * The author-of renderer and binder pair serves IS_AUTHOR_OF; the related pair below serves
     * both IS_RELATED and IS_EXTRACT_OF.
     */
    @NonNull private final GenericRelationRenderer isAuthorOfRenderer;
    @NonNull private final GenericRelationBinder isAuthorOfBinder;
    @NonNull private final GenericRelationRenderer isRelatedRenderer;
    @NonNull private final GenericRelationBinder isRelatedBinder;

    public RelationTypeViewFactory(@NonNull GenericRelationRenderer isAuthorOfRenderer,
                                   @NonNull GenericRelationBinder isAuthorOfBinder,
                                   @NonNull GenericRelationRenderer isRelatedRenderer,
                                   @NonNull GenericRelationBinder isRelatedBinder) {
        this.isAuthorOfRenderer = isAuthorOfRenderer;
        this.isAuthorOfBinder = isAuthorOfBinder;
        this.isRelatedRenderer = isRelatedRenderer;
        this.isRelatedBinder = isRelatedBinder;
    }

    /**
     * Returns a new view on every call; nothing is cached, and the same renderer and binder
     * instances are shared by every view of a type.
     */
    @Override public View create(Context context, RelationType item) {
        switch (item) {
            case IS_CHILD:
                return new RelationIsChildView(context);
            case IS_AUTHOR_OF:
                return new GenericRelationView(context, isAuthorOfRenderer, isAuthorOfBinder);
            case IS_RELATED:
            // Falls through, so IS_EXTRACT_OF rows are built exactly like IS_RELATED rows.
            case IS_EXTRACT_OF:
                return new GenericRelationView(context, isRelatedRenderer, isRelatedBinder);
            case IS_AUTHORED_BY:
                return new RelationIsAuthoredByView(context);
            // Any other enum constant throws here, and the exception comes out of the adapter's
            // onCreateViewHolder.
            default:
                throw new IllegalArgumentException("unsupported relation type: " + item);
        }

    }
}
