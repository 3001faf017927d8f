// Stand-in for the RongCloud IM SDK: Parcel helpers used by message types.
package io.rong.common;

import android.os.Parcel;

public class ParcelUtils {

    public static void writeToParcel(Parcel out, int value) {
        out.writeInt(value);
    }

    /**
     * A null string is written as null and reads back as null.
     */
    public static void writeToParcel(Parcel out, String value) {
        out.writeString(value);
    }

    public static int readIntFromParcel(Parcel in) {
        return in.readInt();
    }

    public static String readFromParcel(Parcel in) {
        return in.readString();
    }
}
