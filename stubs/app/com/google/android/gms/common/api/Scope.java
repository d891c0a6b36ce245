package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Google sign-in library's Scope (not served by any reachable registry): an
 * OAuth scope name that parcels itself.
 */
public final class Scope implements Parcelable {
    public static final Parcelable.Creator<Scope> CREATOR = new Parcelable.Creator<Scope>() {
        public Scope createFromParcel(Parcel parcel) {
            return new Scope(parcel.readString());
        }

        public Scope[] newArray(int size) {
            return new Scope[size];
        }
    };

    private final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(uri);
    }

    public int describeContents() {
        return 0;
    }

    public boolean equals(Object other) {
        return other instanceof Scope && uri.equals(((Scope) other).uri);
    }

    public int hashCode() {
        return uri.hashCode();
    }
}
