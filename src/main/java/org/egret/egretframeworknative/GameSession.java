/*
 * Process-wide holder for one session string. It is created lazily on the first getInstance call,
 * and setValue replaces the whole string each time.
 */
package org.egret.egretframeworknative;

/**
 * The session value shared with the game; cleared before each game starts.
 */
public class GameSession {
    private static GameSession instance = null;
    private String value;

    public static GameSession getInstance() {
        if (instance == null) {
            instance = new GameSession();
        }
        return instance;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
