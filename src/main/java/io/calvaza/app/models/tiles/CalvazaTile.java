/*
 * Abstract base for grid tiles. Each subclass fixes its CalvazaTileType in its constructor and
 * passes column and row spans, which stay immutable and are read back through getters.
 */
package io.calvaza.app.models.tiles;

import io.calvaza.app.views.home.CalvazaTileType;

public abstract class CalvazaTile {
    protected final int columnSpan;
    protected final int rowSpan;

    protected final CalvazaTileType type;

    protected CalvazaTile(int columnSpan, int rowSpan, CalvazaTileType type){
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
        this.type = type;
    }

    public int getColumnSpan(){
        return columnSpan;
    }

    public int getRowSpan(){
        return rowSpan;
    }

    public CalvazaTileType getViewType(){
        return type;
    }
}
