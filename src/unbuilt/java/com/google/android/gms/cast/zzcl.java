/*
 * Rebuilds a MediaTrack from a Parcel: a long, two ints, four strings, an untyped list and a JSON
 * string under ids 2 to 10. The JSON text is kept as a plain string during the loop. It is
 * converted with CastUtils.jsonStringToJsonObject only when the constructor is called, after the
 * end check.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.cast.internal.CastUtils;

import parcelutil.ParcelReader;

import java.util.ArrayList;

public final class zzcl implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        String stringField4 = null;
        String stringField5 = null;
        String stringField6 = null;
        String stringField7 = null;
        // Id 9 is read with readList rather than readTypedList, so no element CREATOR is named for
        // it.
        ArrayList listField9 = null;
        // Holds raw JSON text; it becomes a JSONObject only at construction, once per decode.
        String jsonField10 = null;
        int intField3 = 0;
        int intField8 = 0;
        long longField2 = 0;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            switch ((char) readInt) {
                case 2:
                    longField2 = ParcelReader.readLong(readInt, parcel);
                    break;
                case 3:
                    intField3 = ParcelReader.readInt(readInt, parcel);
                    break;
                case 4:
                    stringField4 = ParcelReader.readString(readInt, parcel);
                    break;
                case 5:
                    stringField5 = ParcelReader.readString(readInt, parcel);
                    break;
                case 6:
                    stringField6 = ParcelReader.readString(readInt, parcel);
                    break;
                case 7:
                    stringField7 = ParcelReader.readString(readInt, parcel);
                    break;
                case '\b':
                    intField8 = ParcelReader.readInt(readInt, parcel);
                    break;
                case '\t':
                    // Without id 9 listField9 stays null.
                    listField9 = ParcelReader.readList(readInt, parcel);
                    break;
                case '\n':
                    // Only the string is read here; parsing is left until after the loop.
                    jsonField10 = ParcelReader.readString(readInt, parcel);
                    break;
                default:
                    ParcelReader.skipField(readInt, parcel);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(end, parcel);
        // If id 10 never appeared, jsonStringToJsonObject receives null; if it appeared twice,
        // only the last text is converted.
        return new MediaTrack(longField2, intField3, stringField4, stringField5, stringField6, stringField7, intField8, listField9, CastUtils.jsonStringToJsonObject(jsonField10));
    }

    @Override
    public final Object[] newArray(int size) {
        return new MediaTrack[size];
    }
}
