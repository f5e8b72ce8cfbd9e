package io.calvaza.app.views.home.models;

/**
 * A tile's cell rectangle on the grid, in cells: its size is fixed, its left and top are set once
 * the tile is placed.
 */
public class GeometryHolder {
    private final int width;
    private final int height;
    /**
     * left and top read 0 until the tile is placed.
     */
    private int left;
    private int top;

    public GeometryHolder(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    /**
     * Right and bottom are exclusive: a tile 2 wide at left 3 covers cells 3 and 4, and its right
     * is 5.
     */
    public int getRight() {
        return left + width;
    }

    public int getBottom() {
        return top + height;
    }
}
