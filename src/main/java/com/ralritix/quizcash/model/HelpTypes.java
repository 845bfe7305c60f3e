/*
 * Integer codes for the three help kinds, numbered 2 to 4; the values 0 and 1 are not defined
 * here.
 */
package com.ralritix.quizcash.model;

public final class HelpTypes {

    public static  final int MoveTwo = 4;

    public static final int Skip = 3;

    public static final int Heart = 2;

    public static final HelpTypes INSTANCE = new HelpTypes();

    private HelpTypes() {
    }
}
