/*
 * Rebuilds a MediaQueueData from a Parcel of id-tagged fields. The switch collects three strings,
 * three ints, a nested MediaQueueContainerMetadata, a list of MediaQueueItem objects, a long and a
 * boolean. It skips unknown ids, checks the end and passes the ten values to the constructor in id
 * order 2 through 11.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import parcelutil.ParcelReader;

import java.util.ArrayList;

public final class zzcg implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The loop reads the next header straight after each reader returns, so every reader,
        // including the nested ones for ids 6 and 8, must leave the position at the start of the
        // next field.
        int end = ParcelReader.readHeader(parcel);
        // Locals are grouped by type, not id; the number in each name is the id that fills it, and
        // any id absent from the parcel leaves its default.
        boolean booleanField11 = false;
        long longField10 = 0;
        ArrayList queueItems = null;
        String stringField2 = null;
        String stringField3 = null;
        String stringField5 = null;
        MediaQueueContainerMetadata mediaQueueContainerMetadata = null;
        int intField4 = 0;
        int intField7 = 0;
        int intField9 = 0;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            switch ((char) readInt) {
                case 2:
                    stringField2 = ParcelReader.readString(readInt, parcel);
                    break;
                case 3:
                    stringField3 = ParcelReader.readString(readInt, parcel);
                    break;
                case 4:
                    intField4 = ParcelReader.readInt(readInt, parcel);
                    break;
                case 5:
                    stringField5 = ParcelReader.readString(readInt, parcel);
                    break;
                case 6:
                    mediaQueueContainerMetadata = (MediaQueueContainerMetadata) ParcelReader.readParcelable(parcel, readInt, MediaQueueContainerMetadata.CREATOR);
                    break;
                case 7:
                    intField7 = ParcelReader.readInt(readInt, parcel);
                    break;
                // '\b' is id 8, the queue item list, each element built by MediaQueueItem.CREATOR;
                // '\t' is 9 and '\n' is 10.
                case '\b':
                    queueItems = ParcelReader.readTypedList(parcel, readInt, MediaQueueItem.CREATOR);
                    break;
                case '\t':
                    intField9 = ParcelReader.readInt(readInt, parcel);
                    break;
                case '\n':
                    longField10 = ParcelReader.readLong(readInt, parcel);
                    break;
                case 11:
                    booleanField11 = ParcelReader.readBoolean(readInt, parcel);
                    break;
                default:
                    // Ids outside 2 to 11 are skipped.
                    ParcelReader.skipField(readInt, parcel);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(end, parcel);
        // queueItems sits seventh in the argument list because it carries id 8.
        return new MediaQueueData(stringField2, stringField3, intField4, stringField5, mediaQueueContainerMetadata, intField7, queueItems, intField9, longField10, booleanField11);
    }

    @Override
    public final Object[] newArray(int size) {
        return new MediaQueueData[size];
    }
}
