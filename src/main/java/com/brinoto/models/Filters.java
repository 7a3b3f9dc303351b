/*
 * Holds a named group of filters of one FilterType and the Filter entries in it, and lets both
 * cross Android component boundaries as Parcelables. Each class writes its fields to a Parcel in a
 * fixed order, and its Parcel constructor reads them back in that same order. A null type is
 * encoded as -1 and any other type as its enum ordinal. Only part of each object crosses the
 * parcel: the group keeps its list, name and type, and each entry keeps only its type and name.
 */
package com.brinoto.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinoto.features.BaseFilter.FilterType;

import java.util.ArrayList;

public class Filters implements Parcelable {
    /**
     * Android uses this to rebuild groups from a Parcel and to size typed arrays of them.
     */
    public static final Creator<Filters> CREATOR = new Creator<Filters>() {
        @Override
        public Filters createFromParcel(Parcel in) {
            return new Filters(in);
        }

        @Override
        public Filters[] newArray(int size) {
            return new Filters[size];
        }
    };
    private FilterType type;
    private String name;
    private String gaName;
    private ArrayList<Filter> mFilterList;

    public Filters(FilterType type, String name, String gaName) {
        this.type = type;
        this.name = name;
        this.gaName = gaName;
    }

    /**
     * Reads list, name and type in exactly the order writeToParcel writes them; gaName is not in
     * the parcel, so it comes back null.
     */
    protected Filters(Parcel in) {
        mFilterList = in.createTypedArrayList(Filter.CREATOR);
        name = in.readString();
        int tmpType = in.readInt();
        // -1 restores a null type; any other value indexes FilterType.values(), so an ordinal of 2
        // becomes the third constant. Reordering the enum changes what stored parcels decode to.
        type = tmpType == -1 ? null : FilterType.values()[tmpType];
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public FilterType getType() {
        return this.type;
    }

    public void setType(FilterType type) {
        this.type = type;
    }

    public String getGaName() {
        return this.gaName;
    }

    public ArrayList<Filter> getFilterList() {
        return this.mFilterList;
    }

    public void setFilterList(ArrayList<Filter> filterList) {
        this.mFilterList = filterList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mFilterList);
        dest.writeString(name);
        // The ordinal is stored rather than the name, which keeps the parcel small but ties it to
        // the enum's declaration order.
        dest.writeInt(type == null ? -1 : type.ordinal());
    }

    public static class Filter implements Parcelable {
        public static final Creator<Filter> CREATOR = new Creator<Filter>() {
            @Override
            public Filter createFromParcel(Parcel in) {
                return new Filter(in);
            }

            @Override
            public Filter[] newArray(int size) {
                return new Filter[size];
            }
        };
        /**
         * -1 marks an entry with no drawable or no colour; the Parcel constructor leaves these
         * defaults in place.
         */
        private int drawable = -1;
        private int color = -1;
        private FilterType type;
        private String name;
        private String gaName;
        private boolean isPremium = false;

        public Filter(FilterType type, String name, String gaName) {
            // Delegates with drawable -1, and the next constructor then passes isPremium false.
            this(type, name, -1, gaName);
        }

        public Filter(FilterType type, String name, int drawable, String gaName) {
            this(type, name, drawable, gaName, false);
        }

        public Filter(FilterType type, String name, int drawable, String gaName, boolean isPremium) {
            this.type = type;
            this.name = name;
            this.drawable = drawable;
            this.gaName = gaName;
            this.isPremium = isPremium;
        }

        /**
         * This is the only constructor that sets color; isPremium keeps its false default here.
         */
        public Filter(FilterType type, String name, int drawable, int color, String gaName) {
            this.type = type;
            this.name = name;
            this.drawable = drawable;
            this.color = color;
            this.gaName = gaName;
        }

        /**
         * Restores only type and name, so drawable and color come back as -1, gaName as null and
         * isPremium as false.
         */
        protected Filter(Parcel in) {
            int tmpType = in.readInt();
            type = tmpType == -1 ? null : FilterType.values()[tmpType];
            name = in.readString();
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getDrawable() {
            return drawable;
        }

        public void setDrawable(int drawable) {
            this.drawable = drawable;
        }

        public int getColor() {
            return color;
        }

        public String getGaName() {
            return gaName;
        }

        public FilterType getType() {
            return this.type;
        }

        public void setType(FilterType type) {
            this.type = type;
        }

        public boolean isPremium() {
            return isPremium;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Type is written before name, which is the order the Parcel constructor reads them.
            dest.writeInt(type == null ? -1 : type.ordinal());
            dest.writeString(name);
        }
    }
}
