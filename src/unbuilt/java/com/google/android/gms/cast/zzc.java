/*
 * Rebuilds an AdBreakStatus from a Parcel: longs under ids 2, 3 and 6, strings under ids 4 and 5,
 * with unknown ids skipped and the end position checked before the five values reach the
 * constructor.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import parcelutil.ParcelReader;

public final class zzc implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        long longField2 = 0;
        long longField3 = 0;
        long longField6 = 0;
        String stringField4 = null;
        String stringField5 = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            char fieldId = (char) readInt;
            if (fieldId == 2) {
                longField2 = ParcelReader.readLong(readInt, parcel);
            } else if (fieldId == 3) {
                longField3 = ParcelReader.readLong(readInt, parcel);
            } else if (fieldId == 4) {
                stringField4 = ParcelReader.readString(readInt, parcel);
            } else if (fieldId == 5) {
                stringField5 = ParcelReader.readString(readInt, parcel);
            } else if (fieldId != 6) {
                ParcelReader.skipField(readInt, parcel);
            } else {
                longField6 = ParcelReader.readLong(readInt, parcel);
            }
        }
        ParcelReader.ensureAtEnd(end, parcel);
        // Strings never sent arrive here as null and longs as 0; longField6 is passed last even
        // though it was read under the highest id.
        return new AdBreakStatus(longField2, longField3, stringField4, stringField5, longField6);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AdBreakStatus[size];
    }
}
