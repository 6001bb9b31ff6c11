/*
 * Ordered list of grid coordinates forming a path. Appending a coordinate that is already on the
 * path cuts the path back to that point instead of adding a duplicate.
 */
package com.melmevex.connections.game;

import java.util.ArrayList;
import java.util.List;

public class CellPath {
    private ArrayList<Coordinate> path = new ArrayList<>();


    /**
     * Example: with path A,B,C, append(B) finds index 1, raises it to 2 and clears C, leaving A,B.
     * With the same path, append(C) changes nothing.
     */
    public void append(Coordinate coor) {
        int idx = path.indexOf(coor);
        if (idx >= 0) {
            if (path.size() > ++idx) {
                path.subList(idx, path.size()).clear();
            }
        } else {
            path.add(coor);
        }
    }

    public void removeFrom(Coordinate coor) {
        int idx = path.indexOf(coor);
        if (idx >= 0 && path.size() > idx) {
            path.subList(idx, path.size()).clear();
        }
    }

    public boolean contains(Coordinate coor) {
        return !(path.indexOf(coor) < 0);
    }

    public List<Coordinate> getCoordinates() {
        return path;
    }

    public void reset() {
        if (path != null) {
            path.clear();
        }
    }

    public int size() {
        return path.size();
    }

    public boolean isEmpty() {
        return path.isEmpty();
    }
}
