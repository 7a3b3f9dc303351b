/*
 * Carries a named group of Filters and its BaseFilter.FilterType across Android Parcels.
 * writeToParcel writes the type, then the name, then the list, and the Parcel constructor reads
 * them back in that same order, so changing the order in one requires the same change in the
 * other. The type travels as its enum ordinal, so reordering FilterType constants changes how
 * previously written parcels decode.
 */
package com.brinoto.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinoto.features.BaseFilter;

import java.util.ArrayList;

public class MultiFilters implements Parcelable {

    private String name;
    private BaseFilter.FilterType type;
    private ArrayList<Filters> mArrayListFilters;


    public MultiFilters() {
    }

    protected MultiFilters(Parcel in) {
        int tmpType = in.readInt();
        // -1 is the marker written for a null type; any other value indexes FilterType.values(),
        // so an ordinal outside the current enum range throws ArrayIndexOutOfBoundsException.
        this.type = tmpType == -1 ? null : BaseFilter.FilterType.values()[tmpType];
        this.name = in.readString();
        // Rebuilds each element through Filters.CREATOR, which is why Filters must itself be
        // Parcelable.
        this.mArrayListFilters = in.createTypedArrayList(Filters.CREATOR);
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are among the written contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null type becomes -1 so that it can be told apart from ordinal 0.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeString(this.name);
        dest.writeTypedList(this.mArrayListFilters);
    }

    public static final Creator<MultiFilters> CREATOR = new Creator<MultiFilters>() {
        @Override
        public MultiFilters createFromParcel(Parcel source) {
            return new MultiFilters(source);
        }

        @Override
        public MultiFilters[] newArray(int size) {
            return new MultiFilters[size];
        }
    };

    public ArrayList<Filters> getArrayListFilters() {
        return mArrayListFilters;
    }

    public String getName() {
        return name;
    }

    public BaseFilter.FilterType getType() {
        return type;
    }

    public void setArrayListFilters(ArrayList<Filters> arrayListFilters) {
        mArrayListFilters = arrayListFilters;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(BaseFilter.FilterType type) {
        this.type = type;
    }
}
