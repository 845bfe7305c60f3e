/*
 * Integer codes for play states: 0 is idle, training states use 10 to 12 and game states 20 to 22,
 * with 29 for a spectator and 30 while the winner is undecided.
 */
package com.ralritix.quizcash.model;

public final class PlayModes {

    public static final int Idle = 0;

    public static final int TrainingJoining = 10;

    public static final int TrainingCountdown = 11;

    public static final int TrainingStarted = 12;

    public static final int GameJoining = 20;

    public static final int GameCountdown = 21;

    public static final int GameStarted = 22;
    public static final int GameSpectator = 29;
    public static final int GameWinnerUndecided = 30;

    public static final PlayModes INSTANCE = new PlayModes();

    private PlayModes() {
    }
}
