/*
 * Rebuilds a MediaMetadata from a Parcel: a typed list of AudioDelayProcessor entries under id 2,
 * a Bundle under id 3 and an int under id 4. Other ids are skipped, and the end check runs before
 * the three values reach the constructor.
 */
package com.google.android.gms.cast;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import parcelutil.ParcelReader;

import db.AudioDelayProcessor;

import java.util.ArrayList;

public final class zzcc implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        int intField4 = 0;
        Bundle bundle = null;
        ArrayList listField2 = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            char fieldId = (char) readInt;
            if (fieldId == 2) {
                listField2 = ParcelReader.readTypedList(parcel, readInt, AudioDelayProcessor.CREATOR);
            } else if (fieldId == 3) {
                bundle = ParcelReader.readBundle(readInt, parcel);
            } else if (fieldId != 4) {
                ParcelReader.skipField(readInt, parcel);
            } else {
                intField4 = ParcelReader.readInt(readInt, parcel);
            }
        }
        ParcelReader.ensureAtEnd(end, parcel);
        // A missing list or Bundle is passed as null and a missing int as 0.
        return new MediaMetadata(listField2, bundle, intField4);
    }

    @Override
    public final Object[] newArray(int size) {
        return new MediaMetadata[size];
    }
}
