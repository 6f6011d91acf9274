package com.pince.game;

/**
 * Stand-in for the maker's in-room games library (com.pince.game, not served): no game is
 * offered; it keeps whether the room shows the games' entrance.
 */
public final class GameManager {
    public static final GameManager INSTANCE = new GameManager();
    private boolean entranceVisible;

    public void setEntranceVisible(boolean visible) {
        entranceVisible = visible;
    }

    public boolean isEntranceVisible() {
        return entranceVisible;
    }
}
