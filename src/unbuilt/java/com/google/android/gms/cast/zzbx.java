/*
 * Rebuilds a MediaLiveSeekableRange from id-tagged Parcel fields: two longs under ids 2 and 3 and
 * two booleans under ids 4 and 5. Any other id is skipped, and values missing from the parcel stay
 * 0 or false.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import parcelutil.ParcelReader;

public final class zzbx implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        boolean booleanField4 = false;
        boolean booleanField5 = false;
        long longField2 = 0;
        long longField3 = 0;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            char fieldId = (char) readInt;
            if (fieldId == 2) {
                longField2 = ParcelReader.readLong(readInt, parcel);
            } else if (fieldId == 3) {
                longField3 = ParcelReader.readLong(readInt, parcel);
            } else if (fieldId == 4) {
                booleanField4 = ParcelReader.readBoolean(readInt, parcel);
            } else if (fieldId != 5) {
                ParcelReader.skipField(readInt, parcel);
            } else {
                booleanField5 = ParcelReader.readBoolean(readInt, parcel);
            }
        }
        ParcelReader.ensureAtEnd(end, parcel);
        // Arguments follow id order 2 to 5.
        return new MediaLiveSeekableRange(longField2, longField3, booleanField4, booleanField5);
    }

    @Override
    public final Object[] newArray(int size) {
        return new MediaLiveSeekableRange[size];
    }
}
