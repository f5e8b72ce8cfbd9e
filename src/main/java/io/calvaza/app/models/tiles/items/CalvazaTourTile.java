/*
 * Immutable tile for one tour, tagged CalvazaTileType.TOUR. The tour id is fixed when the Builder
 * is created; the optional title, panel position and color are chained on; build copies them all
 * into the tile. Spans default to 1 and the panel position to PanelPosition.NONE.
 */
package io.calvaza.app.models.tiles.items;

import io.calvaza.android.ui.models.PanelPosition;
import io.calvaza.app.models.tiles.CalvazaTile;
import io.calvaza.app.views.home.CalvazaTileType;

import org.jetbrains.annotations.NotNull;

public class CalvazaTourTile extends CalvazaTile{

    @NotNull
    private final String tourId;
    private final CharSequence title;
    private final PanelPosition panelPosition;
    private final int panelColor;

    public CalvazaTourTile(Builder builder){
        super(builder.columnSpan, builder.rowSpan, CalvazaTileType.TOUR);

        this.tourId = builder.tourId;
        this.title = builder.title;
        this.panelPosition = builder.panelPosition;
        this.panelColor = builder.panelColor;
    }

    @NotNull
    public String getTourId(){
        return tourId;
    }

    public CharSequence getTitle(){
        return title;
    }

    public int getPanelColor(){
        return panelColor;
    }

    public PanelPosition getPanelPosition() { return panelPosition; }

    public static class Builder{
        /**
         * Required up front through the constructor and final, so every tile from this builder
         * carries the id given at creation. The annotation documents the contract; nothing in this
         * code checks for null.
         */
        @NotNull
        private final String tourId;

        private int columnSpan = 1;
        private int rowSpan = 1;
        private CharSequence title;
        /**
         * Has no explicit default, so an unset panel color stays 0.
         */
        private int panelColor;
        private PanelPosition panelPosition = PanelPosition.NONE;

        /**
         * Same as new Builder(tourId).
         */
        public static Builder tourGridItem(@NotNull String tourId){
            return new Builder(tourId);
        }

        public Builder(@NotNull String tourId){
            this.tourId = tourId;
        }

        public Builder withColumnSpan(int columnSpan){
            this.columnSpan = columnSpan;
            return this;
        }

        public Builder withRowSpan(int rowSpan){
            this.rowSpan = rowSpan;
            return this;
        }

        public Builder withTitle(CharSequence title){
            this.title = title;
            return this;
        }

        public Builder withPanelPosition(PanelPosition panelPosition){
            this.panelPosition = panelPosition;
            return this;
        }

        public Builder withPanelColor(int panelColor){
            this.panelColor = panelColor;
            return this;
        }

        /**
         * Each call yields a new tile from the current values, so one builder can produce several
         * tiles that share the same tour id.
         */
        public CalvazaTourTile build(){
            return new CalvazaTourTile(this);
        }
    }
}
