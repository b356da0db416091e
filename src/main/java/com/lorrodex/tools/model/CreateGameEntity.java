package com.lorrodex.tools.model;

/**
 * Data of a created game: the server's id, kept by the result screens for push and share calls.
 */
public class CreateGameEntity {
    /**
     * An int, so it reads 0 when no id was set.
     */
    private int gameId;

    public int getGameId() {
        return gameId;
    }

    @Override
    public String toString() {
        return "CreateGameEntity{" +
                "gameId=" + gameId +
                '}';
    }
}
