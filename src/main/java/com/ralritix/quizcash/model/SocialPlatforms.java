/*
 * Integer codes for social platforms: FACEBOOK is 0, GOOGLE 2 and NORMAL 4, skipping 1 and 3.
 */
package com.ralritix.quizcash.model;

public final class SocialPlatforms {

    public static final int FACEBOOK = 0;

    public static final int GOOGLE = 2;

    public static final int NORMAL = 4;

    public static final SocialPlatforms INSTANCE = new SocialPlatforms();

    private SocialPlatforms() {
    }
}
