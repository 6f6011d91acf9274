package com.pince.game;

/**
 * Plain stand-in for the maker's game library (com.pince.game): the message channel of its in-room
 * games, which this build does not have.
 */
public class GameImManager {

    public static void start() {
    }

    public static void stop() {
    }
}
