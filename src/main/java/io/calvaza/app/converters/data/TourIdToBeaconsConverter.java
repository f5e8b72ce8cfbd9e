/*
 * Gathers the beacons of every node in a tour, keyed by node id. It blocks the calling thread on
 * the repository's node query for the tour. It then blocks on a separate beacon query for each
 * node.
 */
package io.calvaza.app.converters.data;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.manager.tourdata.models.beans.NodeData;
import io.calvaza.android.manager.tourdata.repository.NodeRepository;
import io.calvaza.android.rulesengine.engine.model.Beacon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class TourIdToBeaconsConverter implements Converter<String, Map<String, List<Beacon>>> {

   @NotNull
   private final NodeRepository nodeRepository;

   public TourIdToBeaconsConverter(@NotNull NodeRepository nodeRepository) {
      this.nodeRepository = nodeRepository;
   }

   @Override
   public Map<String, List<Beacon>> convert(String entity) {
      final Map<String, List<Beacon>> groupedBeacons = new HashMap<>();
      final List<NodeData> nodes = nodeRepository.nodesByTour(entity).toBlocking().value();

      for (NodeData node : nodes) {

         final String nodeId = node.getId();
         final List<Beacon> beaconList = new ArrayList<>();

         // Each repository beacon entity is copied into a rules-engine beacon that keeps only the
         // identifier and the radius.
         final List<io.calvaza.android.manager.tourdata.models.beans.Beacon> beaconEntities = nodeRepository.beaconsById(nodeId).toBlocking().value();

         for (io.calvaza.android.manager.tourdata.models.beans.Beacon beaconEntity : beaconEntities) {
            final Beacon beacon = Beacon.Builder.nodeBeacon()
               .withIdentifier(beaconEntity.getIdentifier())
               .withRadius(beaconEntity.getRadius())
               .build();

            beaconList.add(beacon);
         }

         // Nodes without beacons get no entry, so callers see a missing key rather than an empty
         // list.
         if (ListUtils.isNotEmpty(beaconList)) {
            groupedBeacons.put(nodeId, beaconList);
         }
      }

      return groupedBeacons;
   }

}
