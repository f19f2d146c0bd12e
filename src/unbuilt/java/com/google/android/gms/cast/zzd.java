/*
 * Rebuilds an ApplicationMetadata from id-tagged Parcel fields 2 to 11. They hold strings, a typed
 * list of AudioDelayProcessor entries, an untyped list, a Uri and two boxed Booleans. Each known
 * id fills one local and unknown ids are skipped. After the end check the ten values go to the
 * constructor in id order.
 */
package com.google.android.gms.cast;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import parcelutil.ParcelReader;

import db.AudioDelayProcessor;

import java.util.ArrayList;

public final class zzd implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        String stringField2 = null;
        String stringField3 = null;
        ArrayList listField4 = null;
        ArrayList listField5 = null;
        String stringField6 = null;
        Uri uri = null;
        String stringField8 = null;
        String stringField9 = null;
        // Ids 10 and 11 are boxed Booleans that start at null, so a parcel without them yields
        // null, not false.
        Boolean booleanField10 = null;
        Boolean booleanField11 = null;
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
                    // Id 4 names AudioDelayProcessor.CREATOR for each element, unlike id 5 below.
                    listField4 = ParcelReader.readTypedList(parcel, readInt, AudioDelayProcessor.CREATOR);
                    break;
                case 5:
                    // Id 5 is read with readList, with no element CREATOR given.
                    listField5 = ParcelReader.readList(readInt, parcel);
                    break;
                case 6:
                    stringField6 = ParcelReader.readString(readInt, parcel);
                    break;
                case 7:
                    // The Uri is decoded by android.net.Uri.CREATOR and cast.
                    uri = (Uri) ParcelReader.readParcelable(parcel, readInt, Uri.CREATOR);
                    break;
                case '\b':
                    stringField8 = ParcelReader.readString(readInt, parcel);
                    break;
                case '\t':
                    stringField9 = ParcelReader.readString(readInt, parcel);
                    break;
                case '\n':
                    booleanField10 = ParcelReader.readBooleanObject(readInt, parcel);
                    break;
                case 11:
                    booleanField11 = ParcelReader.readBooleanObject(readInt, parcel);
                    break;
                default:
                    // Ids outside 2 to 11 are skipped.
                    ParcelReader.skipField(readInt, parcel);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(end, parcel);
        // Arguments follow id order 2 to 11; missing strings, lists, the Uri and the Booleans are
        // passed as null.
        return new ApplicationMetadata(stringField2, stringField3, listField4, listField5, stringField6, uri, stringField8, stringField9, booleanField10, booleanField11);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ApplicationMetadata[size];
    }
}
