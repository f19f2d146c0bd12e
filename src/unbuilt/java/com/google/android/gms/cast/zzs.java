/*
 * Parcelable creator that rebuilds a CastDevice from eighteen fields, ids 2 through 19. It reads
 * headers until the end offset from w0, dispatches on each field id, passes unknown ids to q0 and
 * calls D with that offset after the loop. Strings use q and ints use g0; field 8 is a list of
 * db.a_2 items, field 15 a byte array, field 17 a boolean, field 18 a zzaa and field 19 an
 * Integer.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.cast.internal.zzaa;

import app.watchnext.o0_2;

import db.a_2;

import java.util.ArrayList;

public final class zzs implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = o0_2.w0(parcel);
        String field2 = null;
        String field3 = null;
        String field4 = null;
        String field5 = null;
        String field6 = null;
        ArrayList field8 = null;
        String field11 = null;
        String field12 = null;
        String field14 = null;
        byte[] field15 = null;
        String field16 = null;
        zzaa field18 = null;
        Integer field19 = null;
        int field7 = 0;
        int field9 = 0;
        int field13 = 0;
        boolean field17 = false;
        // Field 10 defaults to -1 rather than 0 when absent, while the other ints default to 0,
        // the boolean to false and objects to null.
        int field10 = -1;

        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The field id sits in the low 16 bits of the header.
            switch ((char) header) {
                case 2:
                    field2 = o0_2.q(header, parcel);
                    break;
                case 3:
                    field3 = o0_2.q(header, parcel);
                    break;
                case 4:
                    field4 = o0_2.q(header, parcel);
                    break;
                case 5:
                    field5 = o0_2.q(header, parcel);
                    break;
                case 6:
                    field6 = o0_2.q(header, parcel);
                    break;
                case 7:
                    field7 = o0_2.g0(header, parcel);
                    break;
                case 8:
                    field8 = o0_2.t(parcel, header, a_2.CREATOR);
                    break;
                case 9:
                    field9 = o0_2.g0(header, parcel);
                    break;
                case 10:
                    field10 = o0_2.g0(header, parcel);
                    break;
                case 11:
                    field11 = o0_2.q(header, parcel);
                    break;
                case 12:
                    field12 = o0_2.q(header, parcel);
                    break;
                case 13:
                    field13 = o0_2.g0(header, parcel);
                    break;
                case 14:
                    field14 = o0_2.q(header, parcel);
                    break;
                case 15:
                    // k0 gives the field's declared size, and the position right after it marks
                    // the start of the payload.
                    int size = o0_2.k0(header, parcel);
                    int dataPosition = parcel.dataPosition();
                    // A zero size means the field holds no array, so it stays null and nothing is
                    // read.
                    if (size == 0) {
                        field15 = null;
                    } else {
                        byte[] bytes = parcel.createByteArray();
                        // The position comes from the declared size rather than from where
                        // createByteArray stopped; for example, with size 12 at position 100,
                        // reading continues at 112.
                        parcel.setDataPosition(size + dataPosition);
                        field15 = bytes;
                    }
                    break;
                case 16:
                    field16 = o0_2.q(header, parcel);
                    break;
                case 17:
                    field17 = o0_2.c0(header, parcel);
                    break;
                case 18:
                    field18 = (zzaa) o0_2.p(parcel, header, zzaa.CREATOR);
                    break;
                case 19:
                    // Field 19 is held as an Integer, so when it is absent it stays null rather
                    // than 0.
                    field19 = o0_2.h0(header, parcel);
                    break;
                default:
                    o0_2.q0(header, parcel);
                    break;
            }
        }

        o0_2.D(end, parcel);
        // Arguments follow field ids 2 through 19 in order.
        return new CastDevice(field2, field3, field4, field5, field6, field7, field8, field9, field10, field11, field12, field13, field14, field15, field16, field17, field18, field19);
    }

    @Override
    public final Object[] newArray(int i) {
        return new CastDevice[i];
    }
}
