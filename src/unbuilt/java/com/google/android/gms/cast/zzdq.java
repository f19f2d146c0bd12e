/*
 * Parcelable creator that rebuilds a TextTrackStyle by reading headers until the end offset from
 * w0 and dispatching on each field id, then calling D with that offset. Field 2 is a float, fields
 * 10 and 13 are strings read by q, and ids 3 to 9, 11 and 12 are ints read by g0; any other id
 * goes to q0.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import app.watchnext.o0_2;

public final class zzdq implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = o0_2.w0(parcel);
        String field10 = null;
        String field13 = null;
        // These are the values used when a field is absent from the parcel: 0.0f for the float, 0
        // for each int and null for both strings.
        float field2 = 0.0f;
        int field3 = 0;
        int field4 = 0;
        int field5 = 0;
        int field6 = 0;
        int field7 = 0;
        int field8 = 0;
        int field9 = 0;
        int field11 = 0;
        int field12 = 0;

        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The field id sits in the low 16 bits of the header.
            switch ((char) header) {
                case 2:
                    // x0 receives the expected size 4, the width of a float, before the float is
                    // read straight from the parcel.
                    o0_2.x0(parcel, header, 4);
                    field2 = parcel.readFloat();
                    break;
                case 3:
                    field3 = o0_2.g0(header, parcel);
                    break;
                case 4:
                    field4 = o0_2.g0(header, parcel);
                    break;
                case 5:
                    field5 = o0_2.g0(header, parcel);
                    break;
                case 6:
                    field6 = o0_2.g0(header, parcel);
                    break;
                case 7:
                    field7 = o0_2.g0(header, parcel);
                    break;
                case 8:
                    field8 = o0_2.g0(header, parcel);
                    break;
                case 9:
                    field9 = o0_2.g0(header, parcel);
                    break;
                case 10:
                    field10 = o0_2.q(header, parcel);
                    break;
                case 11:
                    field11 = o0_2.g0(header, parcel);
                    break;
                case 12:
                    field12 = o0_2.g0(header, parcel);
                    break;
                case 13:
                    field13 = o0_2.q(header, parcel);
                    break;
                default:
                    o0_2.q0(header, parcel);
                    break;
            }
        }

        o0_2.D(end, parcel);
        // Arguments follow field ids 2 through 13 in ascending order, so a new field must go where
        // the constructor expects it.
        return new TextTrackStyle(field2, field3, field4, field5, field6, field7, field8, field9, field10, field11, field12, field13);
    }

    @Override
    public final Object[] newArray(int i) {
        return new TextTrackStyle[i];
    }
}
