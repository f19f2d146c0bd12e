/*
 * Parcelable creator that rebuilds a VideoInfo from three int fields, ids 2, 3 and 4, each read by
 * g0. It loops to the end offset from w0, passes any other id to q0 and calls D with that offset
 * afterwards.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import app.watchnext.o0_2;

public final class zzds implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = o0_2.w0(parcel);
        int field2 = 0;
        int field3 = 0;
        int field4 = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The field id sits in the low 16 bits of the header.
            char fieldId = (char) header;
            if (fieldId != 2) {
                if (fieldId != 3) {
                    if (fieldId != 4) {
                        o0_2.q0(header, parcel);
                    } else {
                        field4 = o0_2.g0(header, parcel);
                    }
                } else {
                    field3 = o0_2.g0(header, parcel);
                }
            } else {
                field2 = o0_2.g0(header, parcel);
            }
        }
        o0_2.D(end, parcel);
        // Arguments are in field-id order 2, 3, 4, and a field missing from the parcel arrives as
        // 0.
        return new VideoInfo(field2, field3, field4);
    }

    @Override
    public final Object[] newArray(int i) {
        return new VideoInfo[i];
    }
}
