package org.ellalor.account.core.model;

/**
 * The signed-in user's public profile: picture URL and gender (0 not told, 1 male, 2 female).
 */
public class User {
    public String mPictureUrl;
    public int mGender;
}
