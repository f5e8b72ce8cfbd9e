/*
 * Maps a relation's name and subject flag to a relation type, returning null for any other
 * combination.
 */
package io.calvaza.app.converters.data;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.beans.Relation;
import io.calvaza.app.mvp.bean.RelationType;

public class RelationToRelationTypeConverter implements Converter<Relation, RelationType> {

   @Override
   public RelationType convert(Relation entity) {
      // authoredBy resolves in both directions. hasRelatedContent and hasNode resolve only when
      // the entity is not the subject, and hasExtract only when it is.
      if ("authoredBy".equals(entity.getName())) {
         if (entity.isSubject()) {
            return RelationType.IS_AUTHOR_OF;

         } else {
            return RelationType.IS_AUTHORED_BY;
         }

      } else if ("hasRelatedContent".equals(entity.getName()) && !entity.isSubject()) {
         return RelationType.IS_RELATED;

      } else if ("hasNode".equals(entity.getName()) && !entity.isSubject()) {
         return RelationType.IS_CHILD;

      } else if ("hasExtract".equals(entity.getName()) && entity.isSubject()) {
         return RelationType.IS_EXTRACT_OF;
      }

      return null;
   }
}
