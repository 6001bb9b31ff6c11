package com.melmevex.connections.game;

/**
 * A pair of end cells of one colour and the pipe the player has drawn for them.
 */
public class Flow {
    private final Coordinate start;
    private final Coordinate end;
    private final int color;
    private CellPath cellPath;

    public Flow(Coordinate start, Coordinate end, int color) {
        this.start = start;
        this.end = end;
        this.color = color;
    }

    public Coordinate getStart() {
        return start;
    }

    public Coordinate getEnd() {
        return end;
    }

    public int getColor() {
        return color;
    }

    public CellPath getCellPath() {
        return cellPath;
    }

    public void setCellPath(CellPath cellPath) {
        this.cellPath = cellPath;
    }

    /**
     * True when the pipe runs from one end cell to the other, in either direction.
     */
    public boolean finished() {
        if (cellPath == null || cellPath.size() < 2) {
            return false;
        }
        Coordinate first = cellPath.getCoordinates().get(0);
        Coordinate last = cellPath.getCoordinates().get(cellPath.size() - 1);
        return (first.equals(start) && last.equals(end)) || (first.equals(end) && last.equals(start));
    }
}
