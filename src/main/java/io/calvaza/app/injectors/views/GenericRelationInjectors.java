/*
 * Assembles the view factory for RelationType items from two renderer and binder pairs, one for
 * the is-author-of relation and one for the is-related relation. The binders get the relation
 * repository from TourRepositoryInjector, and the renderers take no arguments. Every method
 * returns a new instance on each call.
 */
package io.calvaza.app.injectors.views;

import android.support.annotation.NonNull;

import io.calvaza.app.mvp.bean.RelationType;
import io.calvaza.app.views.ViewFactory;
import io.calvaza.app.views.relations.RelationTypeViewFactory;
import io.calvaza.app.views.relations.items.generic.GenericRelationBinder;
import io.calvaza.app.views.relations.items.generic.GenericRelationRenderer;
import io.calvaza.app.views.relations.items.generic.binders.IsAuthorOfBinder;
import io.calvaza.app.views.relations.items.generic.binders.IsRelatedBinder;
import io.calvaza.app.views.relations.items.generic.renderers.IsAuthorOfRenderer;
import io.calvaza.app.views.relations.items.generic.renderers.IsRelatedRenderer;

import static io.calvaza.app.injectors.repository.TourRepositoryInjector.relationRepository;

public class GenericRelationInjectors {

    public static ViewFactory<RelationType> relationTypeViewFactory() {
        // Arguments go renderer then binder, with the author pair first. Both renderers share the
        // GenericRelationRenderer type and both binders share GenericRelationBinder, so a swapped
        // pair would still compile; keep this order matched to RelationTypeViewFactory's
        // constructor.
        return new RelationTypeViewFactory(
                isAuthorOfRenderer(),
                isAuthorOfBinder(),
                isRelatedRenderer(),
                isRelatedBinder()
        );
    }

    @NonNull
    private static GenericRelationRenderer isAuthorOfRenderer() {
        return new IsAuthorOfRenderer();
    }

    @NonNull
    private static GenericRelationBinder isAuthorOfBinder() {
        return new IsAuthorOfBinder(relationRepository());
    }


    @NonNull
    public static GenericRelationRenderer isRelatedRenderer() {
        return new IsRelatedRenderer();
    }

    @NonNull
    public static GenericRelationBinder isRelatedBinder() {
        return new IsRelatedBinder(relationRepository());
    }

}
