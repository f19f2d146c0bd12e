/*
 * Rebuilds a MediaLoadRequestData from an id-tagged Parcel. Full MediaInfo and MediaQueueData
 * objects are read by their own CREATORs. Beside them come a boxed Boolean, a long, a double, a
 * long array, five strings and a final long. Unknown ids are skipped, the end is checked, and all
 * twelve values go to the constructor in id order 2 through 13.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import parcelutil.ParcelReader;

public final class zzca implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        long longField13 = 0;
        long longField5 = 0;
        String stringField8 = null;
        String stringField9 = null;
        String stringField10 = null;
        long[] longArrayField7 = null;
        String stringField11 = null;
        String stringField12 = null;
        // Id 4 is a boxed Boolean read with readBooleanObject; it starts at null, so a parcel
        // without id 4 passes null rather than false.
        Boolean booleanField4 = null;
        MediaQueueData mediaQueueData = null;
        MediaInfo mediaInfo = null;
        double doubleField6 = 0.0;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            switch ((char) readInt) {
                case 2:
                    // Nested objects are decoded by the named type's CREATOR and cast to that
                    // type; with no id 2 mediaInfo stays null.
                    mediaInfo = (MediaInfo) ParcelReader.readParcelable(parcel, readInt, MediaInfo.CREATOR);
                    break;
                case 3:
                    mediaQueueData = (MediaQueueData) ParcelReader.readParcelable(parcel, readInt, MediaQueueData.CREATOR);
                    break;
                case 4:
                    booleanField4 = ParcelReader.readBooleanObject(readInt, parcel);
                    break;
                case 5:
                    longField5 = ParcelReader.readLong(readInt, parcel);
                    break;
                case 6:
                    doubleField6 = ParcelReader.readDouble(readInt, parcel);
                    break;
                case 7:
                    // Id 7 arrives as a long array; if the writer left it out the constructor
                    // receives null, not an empty array.
                    longArrayField7 = ParcelReader.readLongArray(readInt, parcel);
                    break;
                // '\b' through '\r' stand for ids 8 to 13, the first five of which are strings.
                case '\b':
                    stringField8 = ParcelReader.readString(readInt, parcel);
                    break;
                case '\t':
                    stringField9 = ParcelReader.readString(readInt, parcel);
                    break;
                case '\n':
                    stringField10 = ParcelReader.readString(readInt, parcel);
                    break;
                case 11:
                    stringField11 = ParcelReader.readString(readInt, parcel);
                    break;
                case '\f':
                    stringField12 = ParcelReader.readString(readInt, parcel);
                    break;
                case '\r':
                    longField13 = ParcelReader.readLong(readInt, parcel);
                    break;
                default:
                    // Unknown ids are passed over, so extra fields from a writer do not stop
                    // decoding.
                    ParcelReader.skipField(readInt, parcel);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(end, parcel);
        // mediaInfo and mediaQueueData come first because they hold ids 2 and 3; the rest follow
        // in id order up to longField13.
        return new MediaLoadRequestData(mediaInfo, mediaQueueData, booleanField4, longField5, doubleField6, longArrayField7, stringField8, stringField9, stringField10, stringField11, stringField12, longField13);
    }

    @Override
    public final Object[] newArray(int size) {
        return new MediaLoadRequestData[size];
    }
}
