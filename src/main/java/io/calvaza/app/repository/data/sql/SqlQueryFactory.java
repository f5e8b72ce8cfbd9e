/*
 * Builds SQLite commands by copying a fixed base SELECT into a StringBuilder and appending AND
 * clauses, while a parallel argument list collects bound values in the same order as the ?
 * placeholders they fill. Filtered queries add tag and aspect LIKE groups, then the relation
 * clause tying rows to the given id; id-list queries add a single IN clause. Aspects become key
 * strings through a converter built once in the constructor.
 */
package io.calvaza.app.repository.data.sql;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.database.DatabaseCommand;
import io.calvaza.android.manager.tourdata.utils.SqlUtils;
import io.calvaza.app.mvp.bean.Aspect;
import io.calvaza.app.mvp.filters.NodeFilter;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SqlQueryFactory implements QueryFactory {

    /**
     * Title and subject take the rte_ value unless it is null or empty, else the dc_ value.
     * RELATION has no join condition here, so andIsPartOf must append the clause that restricts
     * it; the trailing WHERE lets each later clause start with AND.
     */
    static final String QUERY_FIND_POI = "" +
            "SELECT pid, "+
            " (CASE WHEN rte_title IS NULL OR rte_title = ''" +
            "    THEN dc_title " +
            "   ELSE rte_title END) AS title, "+
            " (CASE WHEN rte_subject IS NULL OR rte_subject = '' " +
            "    THEN dc_subject " +
            "    ELSE rte_subject END) AS subject "+
            " FROM RELATION, NODE "+
            " WHERE type = 'WzNode'";

    /**
     * Reads NODE alone, since rows are picked by an IN list rather than through a relation.
     */
    static final String QUERY_FIND_POI_IN = "" +
            "SELECT pid, "+
            " (CASE WHEN rte_title IS NULL OR rte_title = ''" +
            "    THEN dc_title " +
            "   ELSE rte_title END) AS title, "+
            " (CASE WHEN rte_subject IS NULL OR rte_subject = '' " +
            "    THEN dc_subject " +
            "    ELSE rte_subject END) AS subject "+
            " FROM NODE "+
            " WHERE type = 'WzNode'";

    /**
     * Returns the VIEW_TRANSFORMED_ASSET rows whose pid is named as a map by either geodata view.
     */
    static final String QUERY_MAPS = "SELECT * FROM VIEW_TRANSFORMED_ASSET WHERE pid in "+
            "(SELECT map FROM VIEW_GEODATA UNION SELECT map FROM VIEW_TRANSFORMED_GEODATA)";

    /**
     * Joins points to coordinates from the union of both geodata views, keeping isMain = 1 rows;
     * node.pid is qualified because geo also has a pid column. A point with several distinct geo
     * rows yields one result row per geo row.
     */
    static final String QUERY_MAP_ITEMS = "" +
            "SELECT " +
            " node.pid AS pid, " +
            " geo.map AS map, " +
            " geo.latitude AS latitude, " +
            " geo.longitude AS longitude, " +
            " (CASE WHEN rte_title IS NULL OR rte_title = ''" +
            "    THEN dc_title " +
            "   ELSE rte_title END) AS title, " +
            " (CASE WHEN rte_subject IS NULL OR rte_subject = '' " +
            "    THEN dc_subject " +
            "    ELSE rte_subject END) AS subject "+
            " FROM RELATION,  " +
            " (SELECT * FROM VIEW_GEODATA UNION SELECT * FROM VIEW_TRANSFORMED_GEODATA) as geo, " +
            " NODE AS node WHERE type = 'WzNode' " +
            " AND isMain = 1 " +
            " AND node.pid = geo.pid ";

    /**
     * Rows are chosen later by andColumnIsIn on node.pid, so RELATION is not read.
     */
    static final String QUERY_MAP_ITEMS_IN = "" +
            "SELECT " +
            " node.pid AS pid, " +
            " geo.map AS map, " +
            " geo.latitude AS latitude, " +
            " geo.longitude AS longitude, " +
            " (CASE WHEN rte_title IS NULL OR rte_title = ''" +
            "    THEN dc_title " +
            "   ELSE rte_title END) AS title, " +
            " (CASE WHEN rte_subject IS NULL OR rte_subject = '' " +
            "    THEN dc_subject " +
            "    ELSE rte_subject END) AS subject "+
            " FROM (SELECT * FROM VIEW_GEODATA UNION SELECT * FROM VIEW_TRANSFORMED_GEODATA) as geo, " +
            " NODE AS node WHERE type = 'WzNode' " +
            " AND isMain = 1 " +
            " AND node.pid = geo.pid ";

    @NotNull
    private final Converter<Aspect, String> aspectToKeyConverter;

    public SqlQueryFactory() {
        aspectToKeyConverter = new AspectToKeyConverter();
    }

    @Override
    @NotNull
    public DatabaseCommand findPoiQuery(@NotNull String pid, @NotNull NodeFilter filter) {
        StringBuilder builder = new StringBuilder(QUERY_FIND_POI);
        ArrayList<String> args = new ArrayList<>();

        // Clause order fixes argument order: tag patterns, then aspect keys, then the id bound by
        // andIsPartOf. Example: tags [a], no aspects, root false gives args [%a%, pid].
        andColumnContains(builder, args, "tags", filter.getTags());
        andColumnContains(builder, args, "aspects", ListUtils.convertList(filter.getAspects(), aspectToKeyConverter));
        andIsPartOf(builder, args, pid, "pid", filter.isRoot());

        return SqlUtils.query(builder.toString(), array(args));
    }

    @Override
    @NotNull
    public DatabaseCommand findPoiInQuery(@NotNull List<String> pids) {
        StringBuilder builder = new StringBuilder(QUERY_FIND_POI_IN);
        ArrayList<String> args = new ArrayList<>();

        // An empty pids list appends AND 0, so the command matches no rows.
        andColumnIsIn(builder, args, "pid", pids);

        return SqlUtils.query(builder.toString(), array(args));
    }

    @Override
    @NotNull
    public DatabaseCommand findMaps() {
        return SqlUtils.query(QUERY_MAPS, SqlUtils.noArgs());
    }

    @Override
    @NotNull
    public DatabaseCommand findMapItemsQuery(@NotNull String pid, @NotNull NodeFilter filter) {
        StringBuilder builder = new StringBuilder(QUERY_MAP_ITEMS);
        ArrayList<String> args = new ArrayList<>();

        andColumnContains(builder, args, "tags", filter.getTags());
        andColumnContains(builder, args, "aspects", ListUtils.convertList(filter.getAspects(), aspectToKeyConverter));
        // Same filter steps as findPoiQuery, with the relation clause aimed at node.pid.
        andIsPartOf(builder, args, pid, "node.pid", filter.isRoot());

        return SqlUtils.query(builder.toString(), array(args));
    }

    @Override
    @NotNull
    public DatabaseCommand findMapItemsInQuery(@NotNull List<String> pids) {
        StringBuilder builder = new StringBuilder(QUERY_MAP_ITEMS_IN);
        ArrayList<String> args = new ArrayList<>();

        andColumnIsIn(builder, args, "node.pid", pids);

        return SqlUtils.query(builder.toString(), array(args));
    }

    /**
     * Example: tags [a, b] appends AND (tags LIKE ? OR tags LIKE ?) with args %a%, %b%. An empty
     * list appends nothing, so that column does not filter. A % or _ inside a value acts as a LIKE
     * wildcard.
     */
    private void andColumnContains(@NotNull StringBuilder builder, @NotNull List<String> args, @NotNull String column, @NotNull List<String> values) {
        if (!ListUtils.isNotEmpty(values)) {
            return;
        }

        builder.append(" AND (");
        boolean isFirst = true;
        for (String value : values) {
            args.add('%' + value + '%');
            builder.append(isFirst ? "" : " OR ");
            builder.append(column);
            builder.append(" LIKE ?");
            isFirst = false;
        }
        builder.append(")");
    }

    /**
     * Adds one placeholder and argument per value, duplicates included. An empty list appends AND
     * 0, which SQLite reads as false, so the query returns nothing.
     */
    private void andColumnIsIn(@NotNull StringBuilder builder, @NotNull List<String> args, @NotNull String column, @NotNull List<String> values) {
        if (!ListUtils.isNotEmpty(values)) {
            builder.append(" AND 0");
            return;
        }

        builder.append(" AND ");
        builder.append(column);
        builder.append(" IN (");

        boolean isFirst = true;
        for (String value : values) {
            args.add(value);
            builder.append(isFirst ? "?" : ", ?");
            isFirst = false;
        }

        builder.append(")");
    }

    /**
     * Always binds exactly one argument. With root true it appends relation_name = 'hasNode' AND
     * pid_src = ? AND pid_dest = column, making the id the source; with root false it uses
     * 'isPartOf' with pid_src = column AND pid_dest = ?, making the id the destination.
     */
    private void andIsPartOf(@NotNull StringBuilder builder, @NotNull List<String> args, @NotNull String pid, @NotNull String column, boolean root) {
        builder.append(" AND relation_name = ");
        builder.append(root ? "'hasNode'" : "'isPartOf'");
        builder.append(" AND pid_src = ");
        builder.append(root ? "?" : column);
        builder.append(" AND pid_dest = ");
        builder.append(!root ? "?" : column);
        args.add(pid);
    }

    @NotNull
    private String[] array(@NotNull List<String> list) {
        return list.toArray(new String[list.size()]);
    }

    /**
     * Maps an Aspect to its key() string for the aspects LIKE filter.
     */
    static class AspectToKeyConverter implements Converter<Aspect, String> {

        private AspectToKeyConverter() {
        }

        @Override
        public String convert(Aspect aspect) {
            return aspect.key();
        }
    }
}
