package com.melmevex.connections.game;

import android.graphics.Color;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One level. The flows text lists each flow's two end cells as "a,b", flows separated by ";",
 * where a cell is row * size + col: "0,24;1,9" on a 5x5 board joins (0,0)-(4,4) and (1,0)-(4,1).
 */
public class Puzzle implements Serializable {
    /** One colour per flow, in the order the flows are listed. */
    private static final int[] COLORS = {
            Color.RED, Color.rgb(0, 141, 0), Color.rgb(12, 41, 254), Color.rgb(234, 224, 0),
            Color.rgb(251, 137, 0), Color.CYAN, Color.rgb(255, 10, 201), Color.rgb(165, 42, 42),
            Color.rgb(128, 0, 128), Color.rgb(0, 128, 128), Color.rgb(255, 182, 193),
            Color.rgb(154, 205, 50), Color.rgb(160, 82, 45), Color.rgb(176, 160, 255),
            Color.rgb(128, 128, 0), Color.LTGRAY};

    private int id;
    private int size;
    private String flows;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setFlows(String flows) {
        this.flows = flows;
    }

    /**
     * A new list on every call, so each board starts with no pipes drawn.
     */
    public ArrayList<Flow> getFlows() {
        ArrayList<Flow> list = new ArrayList<>();
        String[] pairs = flows.split(";");
        for (int i = 0; i < pairs.length; i++) {
            String[] ends = pairs[i].split(",");
            list.add(new Flow(toCoordinate(Integer.parseInt(ends[0].trim())),
                    toCoordinate(Integer.parseInt(ends[1].trim())), COLORS[i % COLORS.length]));
        }
        return list;
    }

    private Coordinate toCoordinate(int cell) {
        return new Coordinate(cell % size, cell / size);
    }
}
