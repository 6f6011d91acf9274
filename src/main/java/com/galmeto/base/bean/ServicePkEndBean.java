/*
 * Holds the outcome of a PK as three plain properties with no logic: the winner as text and two
 * integer scores, which read 0 when never set.
 */
package com.galmeto.base.bean;

import java.io.Serializable;

/**
 * The end of a PK: its winner and scores.
 */
public class ServicePkEndBean implements Serializable {
    private String winner;
    private int score;
    private int otherScore;

    public String getWinner() {
        return winner;
    }

    public void setWinner(String winner) {
        this.winner = winner;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getOtherScore() {
        return otherScore;
    }

    public void setOtherScore(int otherScore) {
        this.otherScore = otherScore;
    }
}
