package com.google.android.gms.signin.internal;

import java.util.List;

/**
 * Stand-in for the Google sign-in library's CheckServerAuthResult (not served by any reachable
 * registry): the version code, the "new auth code required" flag and the scopes its creator
 * parcels.
 */
public class CheckServerAuthResult {
    public final int a;
    public final boolean b;
    public final List c;

    public CheckServerAuthResult(int versionCode, boolean newAuthCodeRequired, List scopes) {
        this.a = versionCode;
        this.b = newAuthCodeRequired;
        this.c = scopes;
    }
}
