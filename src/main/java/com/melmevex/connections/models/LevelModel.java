/*
 * Serializable record for a level: pack and number identifiers, grid size, the encoded flows
 * string, a done flag stored as an int, and a high score. It has plain getters and setters with no
 * validation.
 */
package com.melmevex.connections.models;

import com.melmevex.connections.dtos.DTO;

public class LevelModel extends DTO {

    private long id;
    private long flowPackId;
    private long flowNumber;
    private int flowSize;
    private String flows;
    private int done;
    private int highScore;

    public LevelModel(){}

    /**
     * The single number argument goes into id, not flowNumber, so getFlowNumber returns 0 after
     * this constructor.
     */
    public LevelModel(long flowNumber){
        this.id = flowNumber;
    }

    /**
     * As above, the flow number is stored as id, and done and highScore are copied without checks.
     */
    public LevelModel(long flowNumber,int done,int highScore){
        this.id = flowNumber;
        this.done = done;
        this.highScore = highScore;
    }

    public int getDone() {
        return done;
    }

    public void setDone(int done) {
        this.done = done;
    }


    /**
     * Maps true to 1 and false to 0 so the flag can be stored as an int.
     */
    public void setDone(boolean done) {
        if(done){
            this.done = 1;
        }else{
            this.done = 0;
        }
    }

    public int getHighScore() {
        return highScore;
    }

    public void setHighScore(int highScore) {
        this.highScore = highScore;
    }


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getFlowNumber() {
        return flowNumber;
    }

    public void setFlowNumber(long flowNumber) {
        this.flowNumber = flowNumber;
    }

    public long getFlowPackId() {
        return flowPackId;
    }

    public void setFlowPackId(long flowPackId) {
        this.flowPackId = flowPackId;
    }

    public int getFlowSize() {
        return flowSize;
    }

    public void setFlowSize(int flowSize) {
        this.flowSize = flowSize;
    }

    public String getFlows() {
        return flows;
    }

    public void setFlows(String flows) {
        this.flows = flows;
    }
}
