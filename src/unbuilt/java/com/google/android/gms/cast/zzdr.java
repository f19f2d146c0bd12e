/*
 * Parcelable creator that rebuilds a VastAdsRequest by reading headers up to the end offset from
 * w0. It keeps fields 2 and 3 as strings read by q, sends any other id to q0, and calls D with the
 * end offset.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import app.watchnext.o0_2;

public final class zzdr implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = o0_2.w0(parcel);
        String field2 = null;
        String field3 = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The field id sits in the low 16 bits of the header.
            char fieldId = (char) header;
            if (fieldId != 2) {
                if (fieldId != 3) {
                    o0_2.q0(header, parcel);
                } else {
                    field3 = o0_2.q(header, parcel);
                }
            } else {
                field2 = o0_2.q(header, parcel);
            }
        }
        o0_2.D(end, parcel);
        // Either string stays null if its field is absent.
        return new VastAdsRequest(field2, field3);
    }

    @Override
    public final Object[] newArray(int i) {
        return new VastAdsRequest[i];
    }
}
