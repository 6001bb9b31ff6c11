/*
 * Serializable holder for one level's record: identifiers, level number, a done flag stored as an
 * int, and a high score. Each constructor sets only some of the fields, and any field it leaves
 * out keeps the Java default of zero.
 */
package com.melmevex.connections.dtos;

public class LevelDTO extends DTO {
    private long _id;
    private long challengeId;

    private long number;
    /**
     * Kept as an int so either setDone overload can write it, and the boolean overload maps true
     * to 1 and false to 0.
     */
    private int done;
    private int highScore;

    public LevelDTO() {
    }

    public LevelDTO(long number) {
        this.number = number;
    }

    public LevelDTO(long number, int done, int highScore) {
        this.number = number;
        this.done = done;
        this.highScore = highScore;
    }

    /**
     * Sets only the challenge and the number, so _id, done and highScore stay zero.
     */
    public LevelDTO(long challengeId, long number) {
        this.challengeId = challengeId;
        this.number = number;
    }

    public long get_id() {
        return _id;
    }

    public void set_id(long id) {
        this._id = id;
    }

    public long getChallengeId() {
        return challengeId;
    }

    public void setChallengeId(long challengeId) {
        this.challengeId = challengeId;
    }

    public long getNumber() {
        return number;
    }

    public void setNumber(long number) {
        this.number = number;
    }

    public int getDone() {
        return done;
    }

    public void setDone(int done) {
        this.done = done;
    }

    public void setDone(boolean done) {
        if (done) {
            this.done = 1;
        } else {
            this.done = 0;
        }
    }

    public int getHighScore() {
        return highScore;
    }

    public void setHighScore(int highScore) {
        this.highScore = highScore;
    }
}
