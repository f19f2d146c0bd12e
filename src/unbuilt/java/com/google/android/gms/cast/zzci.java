/*
 * Rebuilds a MediaQueueItem from a Parcel: a nested MediaInfo under id 2, then an int, a boolean,
 * three doubles, a long array and a string under ids 3 to 9. Unknown ids are skipped and the end
 * is checked before the eight values reach the constructor in id order.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import parcelutil.ParcelReader;

public final class zzci implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        // Object fields start null and numeric ones at 0, 0.0 or false; any id the writer left out
        // keeps that default in the result.
        MediaInfo mediaInfo = null;
        long[] longArrayField8 = null;
        String stringField9 = null;
        double doubleField5 = 0.0;
        double doubleField6 = 0.0;
        double doubleField7 = 0.0;
        int intField3 = 0;
        boolean booleanField4 = false;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            switch ((char) readInt) {
                case 2:
                    // The nested MediaInfo is decoded by MediaInfo.CREATOR and cast; with no id 2
                    // the item is built with a null MediaInfo.
                    mediaInfo = (MediaInfo) ParcelReader.readParcelable(parcel, readInt, MediaInfo.CREATOR);
                    break;
                case 3:
                    intField3 = ParcelReader.readInt(readInt, parcel);
                    break;
                case 4:
                    booleanField4 = ParcelReader.readBoolean(readInt, parcel);
                    break;
                // Ids 5, 6 and 7 are all doubles, so their order in the constructor call is the
                // only thing that tells them apart.
                case 5:
                    doubleField5 = ParcelReader.readDouble(readInt, parcel);
                    break;
                case 6:
                    doubleField6 = ParcelReader.readDouble(readInt, parcel);
                    break;
                case 7:
                    doubleField7 = ParcelReader.readDouble(readInt, parcel);
                    break;
                // '\b' is id 8 and '\t' is id 9.
                case '\b':
                    longArrayField8 = ParcelReader.readLongArray(readInt, parcel);
                    break;
                case '\t':
                    stringField9 = ParcelReader.readString(readInt, parcel);
                    break;
                default:
                    ParcelReader.skipField(readInt, parcel);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(end, parcel);
        // Arguments follow id order, mediaInfo first and stringField9 last.
        return new MediaQueueItem(mediaInfo, intField3, booleanField4, doubleField5, doubleField6, doubleField7, longArrayField8, stringField9);
    }

    @Override
    public final Object[] newArray(int size) {
        return new MediaQueueItem[size];
    }
}
