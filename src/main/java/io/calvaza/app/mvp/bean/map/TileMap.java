/*
 * Immutable description of a tile map: its id, display name, MapType and an optional URI, built
 * only via the nested Builder since the constructor is private. The builder defaults to an online
 * map whose id and name are both "online" and whose uri is null; DetailedMap's builder relies on
 * this default when no tile map is given.
 */
package io.calvaza.app.mvp.bean.map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TileMap {

    @NotNull
    private final String mapId;

    @NotNull
    private final String name;

    @NotNull
    private final MapType type;

    @Nullable
    private final String uri;


    private TileMap(Builder builder) {
        mapId = builder.mapId;
        name = builder.name;
        type = builder.type;
        uri = builder.uri;
    }

    @NotNull
    public String getMapId() {
        return mapId;
    }

    @NotNull
    public String getName() {
        return name;
    }

    @NotNull
    public MapType getType() {
        return type;
    }

    @Nullable
    public String getUri() {
        return uri;
    }

    public static class Builder {

        @NotNull
        private String mapId;

        @NotNull
        private String name;

        @NotNull
        private MapType type;

        /**
         * Not annotated and without a default; it stays null until withUri is called, and withUri
         * also accepts null.
         */
        private String uri;

        public Builder() {
            mapId = "online";
            name = "online";
            type = MapType.MAP_ONLINE;
        }

        public static Builder tileMap() {
            return new Builder();
        }

        public Builder withMapId(@NotNull String mapId) {
            this.mapId = mapId;
            return this;
        }

        public Builder withName(@NotNull String name) {
            this.name = name;
            return this;
        }

        public Builder withType(@NotNull MapType type) {
            this.type = type;
            return this;
        }

        public Builder withUri(String uri) {
            this.uri = uri;
            return this;
        }

        public TileMap build() {
            return new TileMap(this);
        }
    }

}
