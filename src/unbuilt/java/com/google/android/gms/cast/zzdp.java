/*
 * Parcelable creator that rebuilds a SessionState by reading headers until the end offset from w0.
 * It takes field 2 as a MediaLoadRequestData through its CREATOR and field 3 as a string, passes
 * any other id to q0, and then calls D with the end offset.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.cast.internal.CastUtils;

import app.watchnext.o0_2;

public final class zzdp implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = o0_2.w0(parcel);
        MediaLoadRequestData mediaLoadRequestData = null;
        String customDataJson = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The field id sits in the low 16 bits of the header.
            char fieldId = (char) header;
            if (fieldId != 2) {
                if (fieldId != 3) {
                    o0_2.q0(header, parcel);
                } else {
                    customDataJson = o0_2.q(header, parcel);
                }
            } else {
                mediaLoadRequestData = (MediaLoadRequestData) o0_2.p(parcel, header, MediaLoadRequestData.CREATOR);
            }
        }
        o0_2.D(end, parcel);
        // Absent fields stay null, and the field 3 string is turned into a JSONObject before the
        // SessionState is built.
        return new SessionState(mediaLoadRequestData, CastUtils.jsonStringToJsonObject(customDataJson));
    }

    @Override
    public final Object[] newArray(int i) {
        return new SessionState[i];
    }
}
