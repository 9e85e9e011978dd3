/*
 * A Parcelable with no state: nothing is written to the parcel and the creator ignores it, so
 * every round trip yields a fresh empty instance.
 */
package com.mivorio.dev745235.app862545;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        public final AudioItem createFromParcel(Parcel parcel) {
            return new AudioItem();
        }

        public final AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    private AudioItem() {
    }

    /**
     * Returns 0 because nothing, file descriptors included, is written.
     */
    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel parcel, int flags) {
    }
}
