/*
 * Rebuilds a MediaStatus, the largest record in this package, from a Parcel of id-tagged fields 2
 * through 22. The switch fills twenty-one locals: ints, longs, doubles, booleans, a long array, a
 * string and a list of MediaQueueItem objects. It also reads five nested objects, MediaInfo,
 * AdBreakStatus, VideoInfo, MediaLiveSeekableRange and MediaQueueData, each decoded by its own
 * CREATOR. Unknown ids are skipped, the end position is checked, and the values go to the
 * constructor in id order.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import parcelutil.ParcelReader;

import java.util.ArrayList;

public final class zzck implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // end marks where this MediaStatus's fields stop; nested objects are read inside this
        // loop, so each nested reader must return with the position on this object's next field
        // header.
        int end = ParcelReader.readHeader(parcel);
        MediaInfo mediaInfo = null;
        long[] longArrayField12 = null;
        String stringField15 = null;
        ArrayList queueItems = null;
        AdBreakStatus adBreakStatus = null;
        VideoInfo videoInfo = null;
        MediaLiveSeekableRange mediaLiveSeekableRange = null;
        MediaQueueData mediaQueueData = null;
        // Locals are grouped by type, not by id; each name's number is the id that sets it, for
        // example intField13 is filled by case '\r', which is 13.
        int intField4 = 0;
        int intField6 = 0;
        int intField7 = 0;
        int intField13 = 0;
        int intField14 = 0;
        int intField16 = 0;
        boolean booleanField11 = false;
        boolean booleanField18 = false;
        double doubleField5 = 0.0;
        double doubleField10 = 0.0;
        long longField3 = 0;
        long longField8 = 0;
        long longField9 = 0;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The char cast keeps the low 16 bits of the header as the id; the whole header is
            // still passed on to the reader.
            switch ((char) readInt) {
                case 2:
                    mediaInfo = (MediaInfo) ParcelReader.readParcelable(parcel, readInt, MediaInfo.CREATOR);
                    break;
                case 3:
                    longField3 = ParcelReader.readLong(readInt, parcel);
                    break;
                case 4:
                    intField4 = ParcelReader.readInt(readInt, parcel);
                    break;
                case 5:
                    doubleField5 = ParcelReader.readDouble(readInt, parcel);
                    break;
                case 6:
                    intField6 = ParcelReader.readInt(readInt, parcel);
                    break;
                case 7:
                    intField7 = ParcelReader.readInt(readInt, parcel);
                    break;
                // '\b', '\t', '\n', '\f' and '\r' are ids 8, 9, 10, 12 and 13; the cases from 14
                // on are written as plain integers.
                case '\b':
                    longField8 = ParcelReader.readLong(readInt, parcel);
                    break;
                case '\t':
                    longField9 = ParcelReader.readLong(readInt, parcel);
                    break;
                case '\n':
                    doubleField10 = ParcelReader.readDouble(readInt, parcel);
                    break;
                case 11:
                    booleanField11 = ParcelReader.readBoolean(readInt, parcel);
                    break;
                case '\f':
                    longArrayField12 = ParcelReader.readLongArray(readInt, parcel);
                    break;
                case '\r':
                    intField13 = ParcelReader.readInt(readInt, parcel);
                    break;
                case 14:
                    intField14 = ParcelReader.readInt(readInt, parcel);
                    break;
                case 15:
                    stringField15 = ParcelReader.readString(readInt, parcel);
                    break;
                case 16:
                    intField16 = ParcelReader.readInt(readInt, parcel);
                    break;
                case 17:
                    // The queue items list uses id 17; without it queueItems stays null, not
                    // empty.
                    queueItems = ParcelReader.readTypedList(parcel, readInt, MediaQueueItem.CREATOR);
                    break;
                case 18:
                    booleanField18 = ParcelReader.readBoolean(readInt, parcel);
                    break;
                case 19:
                    adBreakStatus = (AdBreakStatus) ParcelReader.readParcelable(parcel, readInt, AdBreakStatus.CREATOR);
                    break;
                case 20:
                    videoInfo = (VideoInfo) ParcelReader.readParcelable(parcel, readInt, VideoInfo.CREATOR);
                    break;
                case 21:
                    mediaLiveSeekableRange = (MediaLiveSeekableRange) ParcelReader.readParcelable(parcel, readInt, MediaLiveSeekableRange.CREATOR);
                    break;
                case 22:
                    mediaQueueData = (MediaQueueData) ParcelReader.readParcelable(parcel, readInt, MediaQueueData.CREATOR);
                    break;
                default:
                    // Ids outside 2 to 22 are skipped, so a writer's extra fields do not break
                    // decoding.
                    ParcelReader.skipField(readInt, parcel);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(end, parcel);
        // mediaInfo comes first, then ids 3 to 22 in sequence; six ints, three longs and two
        // doubles share types, so swapping two of them here would compile yet fill the wrong
        // fields.
        return new MediaStatus(mediaInfo, longField3, intField4, doubleField5, intField6, intField7, longField8, longField9, doubleField10, booleanField11, longArrayField12, intField13, intField14, stringField15, intField16, queueItems, booleanField18, adBreakStatus, videoInfo, mediaLiveSeekableRange, mediaQueueData);
    }

    @Override
    public final Object[] newArray(int size) {
        return new MediaStatus[size];
    }
}
