/*
 * Rebuilds a MediaQueueContainerMetadata from a Parcel. It reads an int, a string, a list of
 * MediaMetadata objects, a list of AudioDelayProcessor entries and a double under ids 2 to 6, then
 * checks the end and builds the object.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import parcelutil.ParcelReader;

import db.AudioDelayProcessor;

import java.util.ArrayList;

public final class zzce implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        double doubleField6 = 0.0d;
        String stringField3 = null;
        ArrayList metadataList = null;
        ArrayList listField5 = null;
        int intField2 = 0;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            char fieldId = (char) readInt;
            if (fieldId == 2) {
                intField2 = ParcelReader.readInt(readInt, parcel);
            } else if (fieldId == 3) {
                stringField3 = ParcelReader.readString(readInt, parcel);
            } else if (fieldId == 4) {
                // Each list element is decoded by MediaMetadata.CREATOR; without id 4 the list
                // stays null rather than empty.
                metadataList = ParcelReader.readTypedList(parcel, readInt, MediaMetadata.CREATOR);
            } else if (fieldId == 5) {
                listField5 = ParcelReader.readTypedList(parcel, readInt, AudioDelayProcessor.CREATOR);
            } else if (fieldId != 6) {
                ParcelReader.skipField(readInt, parcel);
            } else {
                doubleField6 = ParcelReader.readDouble(readInt, parcel);
            }
        }
        ParcelReader.ensureAtEnd(end, parcel);
        // Values go to the constructor in id order 2 to 6, with absent numbers as 0 and absent
        // strings or lists as null.
        return new MediaQueueContainerMetadata(intField2, stringField3, metadataList, listField5, doubleField6);
    }

    @Override
    public final Object[] newArray(int size) {
        return new MediaQueueContainerMetadata[size];
    }
}
