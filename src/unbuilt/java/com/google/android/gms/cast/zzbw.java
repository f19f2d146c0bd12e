/*
 * Rebuilds a MediaInfo from a Parcel whose content is a run of fields, each tagged with an id.
 * createFromParcel reads the header to learn where this object's data ends. It then reads one
 * field header at a time and dispatches on its id to the matching ParcelReader call. Nested
 * MediaMetadata, TextTrackStyle and VastAdsRequest objects and the track and ad-break lists are
 * decoded through their own CREATOR instances. After the loop the end is checked and the seventeen
 * collected values go to the MediaInfo constructor.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import parcelutil.ParcelReader;

import java.util.ArrayList;

public final class zzbw implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // end is the parcel position just past this object's fields; the loop stops once
        // dataPosition reaches it, so fields belonging to whatever follows in the parcel are left
        // unread.
        int end = ParcelReader.readHeader(parcel);
        // Each local starts at its type's default, 0 or null; an id missing from the parcel leaves
        // that default in the built MediaInfo, and an id that appears twice keeps only its last
        // value.
        long longField6 = 0;
        MediaMetadata mediaMetadata = null;
        TextTrackStyle textTrackStyle = null;
        ArrayList tracks = null;
        String stringField9 = null;
        ArrayList adBreaks = null;
        ArrayList adBreakClips = null;
        String stringField12 = null;
        String stringField15 = null;
        VastAdsRequest vastAdsRequest = null;
        String stringField16 = null;
        String stringField17 = null;
        String stringField18 = null;
        String stringField4 = null;
        long longField14 = 0;
        int intField3 = 0;
        String stringField2 = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // Casting to char keeps only the low 16 bits of the header int as the field id, while
            // the full header value is still handed to each reader call.
            switch ((char) readInt) {
                case 2:
                    stringField2 = ParcelReader.readString(readInt, parcel);
                    break;
                case 3:
                    intField3 = ParcelReader.readInt(readInt, parcel);
                    break;
                case 4:
                    stringField4 = ParcelReader.readString(readInt, parcel);
                    break;
                case 5:
                    mediaMetadata = (MediaMetadata) ParcelReader.readParcelable(parcel, readInt, MediaMetadata.CREATOR);
                    break;
                case 6:
                    longField6 = ParcelReader.readLong(readInt, parcel);
                    break;
                case 7:
                    tracks = ParcelReader.readTypedList(parcel, readInt, MediaTrack.CREATOR);
                    break;
                // The char literals are plain ids: '\b' is 8, '\t' is 9, '\n' is 10, '\f' is 12
                // and '\r' is 13, so the cases run in numeric order from 2 to 18.
                case '\b':
                    textTrackStyle = (TextTrackStyle) ParcelReader.readParcelable(parcel, readInt, TextTrackStyle.CREATOR);
                    break;
                case '\t':
                    stringField9 = ParcelReader.readString(readInt, parcel);
                    break;
                case '\n':
                    adBreaks = ParcelReader.readTypedList(parcel, readInt, AdBreakInfo.CREATOR);
                    break;
                case 11:
                    adBreakClips = ParcelReader.readTypedList(parcel, readInt, AdBreakClipInfo.CREATOR);
                    break;
                case '\f':
                    stringField12 = ParcelReader.readString(readInt, parcel);
                    break;
                case '\r':
                    vastAdsRequest = (VastAdsRequest) ParcelReader.readParcelable(parcel, readInt, VastAdsRequest.CREATOR);
                    break;
                case 14:
                    longField14 = ParcelReader.readLong(readInt, parcel);
                    break;
                case 15:
                    stringField15 = ParcelReader.readString(readInt, parcel);
                    break;
                case 16:
                    stringField16 = ParcelReader.readString(readInt, parcel);
                    break;
                case 17:
                    stringField17 = ParcelReader.readString(readInt, parcel);
                    break;
                case 18:
                    stringField18 = ParcelReader.readString(readInt, parcel);
                    break;
                default:
                    // Ids not listed here, such as 1 or anything above 18, are skipped instead of
                    // rejected, so a parcel carrying extra fields still decodes.
                    ParcelReader.skipField(readInt, parcel);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(end, parcel);
        // Arguments follow field id order, 2 first and 18 last; two values of the same type
        // swapped here would still compile but land in the wrong field.
        return new MediaInfo(stringField2, intField3, stringField4, mediaMetadata, longField6, tracks, textTrackStyle, stringField9, adBreaks, adBreakClips, stringField12, vastAdsRequest, longField14, stringField15, stringField16, stringField17, stringField18);
    }

    @Override
    public final Object[] newArray(int size) {
        return new MediaInfo[size];
    }
}
