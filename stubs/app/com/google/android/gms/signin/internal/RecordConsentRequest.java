package com.google.android.gms.signin.internal;

import android.accounts.Account;

import com.google.android.gms.common.api.Scope;

/**
 * Stand-in for the Google sign-in library's RecordConsentRequest (not served by any reachable
 * registry): the version code, account, scopes and server client id that its creator parcels.
 */
public class RecordConsentRequest {
    public final int a;
    private final Account account;
    private final Scope[] scopes;
    private final String serverClientId;

    public RecordConsentRequest(int versionCode, Account account, Scope[] scopes, String serverClientId) {
        this.a = versionCode;
        this.account = account;
        this.scopes = scopes;
        this.serverClientId = serverClientId;
    }

    public Account a() {
        return account;
    }

    public Scope[] b() {
        return scopes;
    }

    public String c() {
        return serverClientId;
    }
}
