/*
 * Column and row pair for a grid cell, compared by value so that lists of coordinates can find
 * equal cells.
 */
package com.melmevex.connections.game;

import java.io.Serializable;

public class Coordinate implements Serializable {
    private int m_col;
    private int m_row;

    public Coordinate(int column, int row) {
        this.m_col = column;
        this.m_row = row;
    }

    public int getCol() {
        return m_col;
    }

    public int getRow() {
        return m_row;
    }

    /**
     * Two coordinates are equal only when both column and row match, and the indexOf lookups in
     * CellPath depend on this.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Coordinate)) { // Test for null as well.
            return false;
        }
        Coordinate coordinate = (Coordinate) object;
        return (coordinate.getCol() == this.getCol()) && (coordinate.getRow() == this.getRow());
    }
}
