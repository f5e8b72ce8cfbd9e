/*
 * Immutable link tile assembled through its nested Builder. Callers chain with* setters on one
 * Builder, then build copies every field into the tile and tags it with CalvazaTileType.LINK
 * through the base constructor. Spans default to 1 and the panel position to PanelPosition.NONE;
 * image path, link and title stay null unless set.
 */
package io.calvaza.app.models.tiles.items;

import io.calvaza.android.ui.models.PanelPosition;
import io.calvaza.app.models.tiles.CalvazaTile;
import io.calvaza.app.views.home.CalvazaTileType;

public class CalvazaLinkTile extends CalvazaTile{

    private final String imagePath;
    private final String link;
    private final CharSequence title;
    private final PanelPosition panelPosition;
    private final int panelColor;

    /**
     * Reads the builder's fields once, so later setter calls on the builder do not affect this
     * tile. A mutable CharSequence title is shared by reference, not copied.
     */
    public CalvazaLinkTile(Builder builder){
        super(builder.columnSpan, builder.rowSpan, CalvazaTileType.LINK);

        this.imagePath = builder.imagePath;
        this.link = builder.link;
        this.title = builder.title;
        this.panelPosition = builder.panelPosition;
        this.panelColor = builder.panelColor;
    }

    public String getImagePath(){
        return imagePath;
    }

    public String getLink(){
        return link;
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
         * Both spans start at 1, so a tile built without withColumnSpan or withRowSpan spans one
         * column and one row.
         */
        private int columnSpan = 1;
        private int rowSpan = 1;
        private String imagePath;
        private String link;
        private CharSequence title;
        /**
         * Has no explicit default, so an unset panel color stays 0.
         */
        private int panelColor;
        private PanelPosition panelPosition = PanelPosition.NONE;

        /**
         * Static factory equal to new Builder(), for fluent call chains.
         */
        public static Builder linkTile(){
            return new Builder();
        }

        public Builder(){

        }

        public Builder withColumnSpan(int columnSpan){
            this.columnSpan = columnSpan;
            return this;
        }

        public Builder withRowSpan(int rowSpan){
            this.rowSpan = rowSpan;
            return this;
        }

        public Builder withImage(String imagePath){
            this.imagePath = imagePath;
            return this;
        }

        public Builder withLink(String link){
            this.link = link;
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
         * May be called more than once; each call returns a new tile from the builder's current
         * values.
         */
        public CalvazaLinkTile build(){
            return new CalvazaLinkTile(this);
        }
    }
}
