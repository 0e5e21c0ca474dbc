/*
 * Play-mode flags of a game, read from JSON by Jackson and passed between screens as a Parcelable.
 * Both flags travel as two ints in a fixed order: realMode first, then funMode.
 */
package com.renbevia.slotes.entities.slots;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The play modes a game offers ("types" of a game): 1 when the mode is available, 0 when not.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Types implements Parcelable {

    @JsonProperty("realMode")
    private int realMode;
    @JsonProperty("funMode")
    private int funMode;

    /**
     * No-argument constructor that Jackson uses to create the object before it sets the fields.
     */
    public Types() {
    }

    /**
     * Reads in the order writeToParcel writes; swapping the order on either side swaps the two
     * modes.
     */
    protected Types(Parcel in) {
        realMode = in.readInt();
        funMode = in.readInt();
    }

    /**
     * Creator the platform uses to rebuild Types from a Parcel; newArray returns an array of nulls
     * of the given size.
     */
    public static final Creator<Types> CREATOR = new Creator<Types>() {
        @Override
        public Types createFromParcel(Parcel in) {
            return new Types(in);
        }

        @Override
        public Types[] newArray(int size) {
            return new Types[size];
        }
    };

    public int getRealMode() {
        return realMode;
    }

    public int getFunMode() {
        return funMode;
    }

    @Override
    public String toString() {
        // E.g. realMode 1 and funMode 0 print as "Types [realMode = 1, funMode = 0]".
        return "Types [realMode = " + realMode + ", funMode = " + funMode + "]";
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(realMode);
        dest.writeInt(funMode);
    }
}
