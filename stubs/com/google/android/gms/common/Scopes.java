// Stand-in for Play services' Scopes (GoogleAuthHelper reads the two scopes it asks for by reflection).
package com.google.android.gms.common;

public final class Scopes {
    public static final String PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";
    public static final String PROFILE = "profile";
}
