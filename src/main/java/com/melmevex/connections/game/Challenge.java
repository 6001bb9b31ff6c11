/*
 * Holds one pack's puzzles in a list that starts empty, so addPuzzle can append with no setup,
 * together with the challenge's name and the Pack it came from, each set on its own.
 */
package com.melmevex.connections.game;

import com.melmevex.connections.dtos.DTO;
import com.melmevex.connections.packs.Pack;

import java.util.ArrayList;

/**
 * The puzzles of one pack, in file order. Its name is the pack's name, which LevelDAO joins on.
 */
public class Challenge extends DTO {
    private int id;
    private String name;
    private Pack pack;
    private ArrayList<Puzzle> puzzles = new ArrayList<>();

    public Challenge() {
    }

    public Challenge(String name) {
        this.name = name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Pack getPack() {
        return pack;
    }

    public void setPack(Pack pack) {
        this.pack = pack;
    }

    /**
     * Returns the list itself, not a copy, so a set on it replaces that puzzle for every holder of
     * this challenge.
     */
    public ArrayList<Puzzle> getPuzzles() {
        return puzzles;
    }

    public void setPuzzles(ArrayList<Puzzle> puzzles) {
        this.puzzles = puzzles;
    }

    public void addPuzzle(Puzzle puzzle) {
        puzzles.add(puzzle);
    }
}
