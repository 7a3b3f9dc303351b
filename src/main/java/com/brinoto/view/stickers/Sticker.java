/*
 * Models one sticker layer that Gson fills from JSON and that Android passes between components as
 * a Parcelable. Its blend mode and strength come from the entries in configList. getBlendType
 * reads the entry at selectedIndex once, shuffleBlendType moves to the next entry and wraps
 * around, and reinitialize makes the next getBlendType read again. The Parcel constructor and
 * writeToParcel must handle fields in the same order. config, previewThumbUrl, primaryCategoryId,
 * productId and videoThumbUrl are not written, so an unparcelled copy lacks them.
 */
package com.brinoto.view.stickers;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.brinoto.ILayer;
import com.brinoto.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.FormatFlagsConversionMismatchException;

public class Sticker implements Serializable, ILayer, Parcelable {
    /**
     * Android needs this to rebuild instances; createFromParcel passes straight to the protected
     * Parcel constructor.
     */
    public static final Creator<Sticker> CREATOR = new Creator<Sticker>() {
        @Override
        public Sticker createFromParcel(Parcel in) {
            return new Sticker(in);
        }

        @Override
        public Sticker[] newArray(int size) {
            return new Sticker[size];
        }
    };
    private static final long serialVersionUID = 1L;
    @SerializedName("configList")
    private ArrayList<Config> config;
    /**
     * Position in config of the entry that sets blendMode and strength; shuffleBlendType keeps it
     * between 0 and size - 1.
     */
    private int selectedIndex = 0;
    @SerializedName("productImageId")
    private String productImageId;
    @SerializedName("name")
    private String name;
    @SerializedName("thumbUrl")
    private String thumbUrl;
    @SerializedName("imgUrl")
    private String imgUrl;
    @SerializedName("displayName")
    private String displayName;
    @SerializedName("repeat")
    private int repeat;
    @SerializedName("scale")
    private String scale;
    private int drawableId;
    /**
     * Stays -1 until setThumbId is called.
     */
    private int thumbId = -1;
    @SerializedName("previewThumbUrl")
    private String previewThumbUrl;
    @SerializedName("primaryCategoryId")
    private int primaryCategoryId;
    /**
     * Default strength, the same .33f that getBlendType and shuffleBlendType use when config is
     * empty.
     */
    private float strength = .33f;
    /**
     * Stays -1 until getBlendType or shuffleBlendType sets it.
     */
    private int blendMode = -1;
    /**
     * When false, the next getBlendType loads blendMode and strength from config.
     */
    private boolean isInitialized;
    private String path;
    @SerializedName("contentUrl")
    private String contentUrl;
    @SerializedName("pro")
    private int premium;
    @SerializedName("productId")
    private String productId;
    @SerializedName("videoThumbUrl")
    private String videoThumbUrl;

    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding or moving a field
     * means changing both.
     */
    protected Sticker(Parcel in) {
        productImageId = in.readString();
        name = in.readString();
        thumbUrl = in.readString();
        imgUrl = in.readString();
        displayName = in.readString();
        repeat = in.readInt();
        scale = in.readString();
        selectedIndex = in.readInt();
        drawableId = in.readInt();
        thumbId = in.readInt();
        strength = in.readFloat();
        this.blendMode = in.readInt();
        // The boolean travels as a byte, 1 for true and 0 for false.
        this.isInitialized = in.readByte() != 0;
        this.path = in.readString();
        this.contentUrl = in.readString();
        this.premium = in.readInt();
    }

    public String getPreviewThumbUrl() {
        return previewThumbUrl;
    }

    @Override
    public int getBlendType() {
        // Only the first call after construction or reinitialize loads values; later calls return
        // the stored blendMode.
        if (!isInitialized) {
            isInitialized = true;
            if (config != null && config.size() > 0) {
                blendMode = config.get(selectedIndex).getBlendType();
                // The opacity string is parsed, so an opacity of "0.5" gives strength 0.5f.
                strength = Float.parseFloat(config.get(selectedIndex).getStrength());
            } else {
                // A null or empty config gives blend 0 and strength .33f.
                blendMode = 0;
                strength = .33f;
            }
        }

        return blendMode;
    }

    public void createDummyConfig() {

    }

    public boolean isPremium() {
        // Only a "pro" value of 1 counts as premium; 0, 2 or any other value returns false.
        return premium == 1;
    }

    public String getVideoUrl(boolean force) {
        // Falls back to imgUrl when force is true or contentUrl is null or empty, for example
        // contentUrl "" gives imgUrl.
        if (force || TextUtils.isEmpty(contentUrl)) {
            return imgUrl;
        }
        return contentUrl;
    }

    @Override
    public int shuffleBlendType() {

        // With 3 configs and selectedIndex 2, the index goes to 3 and wraps to 0, so repeated
        // calls cycle through every entry.
        if (config != null && config.size() > 0) {
            selectedIndex++;
            if (selectedIndex >= config.size()) {
                selectedIndex = 0;
            }

            blendMode = getConfig().get(selectedIndex).getBlendType();
            strength = Float.parseFloat(getConfig().get(selectedIndex).getStrength());
        } else {
            blendMode = 0;
            strength = .33f;

        }
        return blendMode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productImageId);
        dest.writeString(name);
        dest.writeString(thumbUrl);
        dest.writeString(imgUrl);
        dest.writeString(displayName);
        dest.writeInt(repeat);
        dest.writeString(scale);
        dest.writeInt(selectedIndex);
        dest.writeInt(drawableId);
        dest.writeInt(thumbId);
        // Writes the current values, so a parcelled copy keeps the blend and strength already
        // chosen.
        dest.writeFloat(strength);
        dest.writeInt(blendMode);
        dest.writeByte((byte) (isInitialized ? 1 : 0));
        dest.writeString(path);
        dest.writeString(contentUrl);
        dest.writeInt(premium);
    }

    public int getDrawableId() {
        // Zero or a negative id falls back to the default_overlay_thumb resource.
        if (drawableId > 0)
            return drawableId;
        else
            return R.drawable.default_overlay_thumb;
    }


    public String getId() {
        return productImageId;
    }


    public String getImgUrl() {
        return imgUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public int getRepeat() {
        return repeat;
    }

    public float getScale() {
        // 1.0f is the fallback, so "1.5" gives 1.5f while null or "abc" gives 1.0f.
        float f = 1.0f;
        try {
            f = Float.parseFloat(scale);
        } catch (FormatFlagsConversionMismatchException | NumberFormatException | NullPointerException ignored) {
        }
        return f;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public float getStrength(float strength) {
        return this.strength;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public void setId(int id) {
        // The int id is stored as its decimal string, which getId then returns.
        this.productImageId = String.valueOf(id);
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public void setImgUrl(String s) {
        this.imgUrl = s;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String name) {
        displayName = name;
    }

    public void reinitialize() {
        // Leaves selectedIndex as it is, so the next getBlendType reloads the same config entry.
        isInitialized = false;
    }

    public int getThumbId() {
        return thumbId;
    }

    public void setThumbId(int thumbId) {
        this.thumbId = thumbId;
    }

    /**
     * @return the primaryCategoryId
     */
    public int getPrimaryCategoryId() {
        return primaryCategoryId;
    }

    @Override
    public void setStrength(float strength) {
        this.strength = strength;
    }

    public String getProductId() {
        return productId;
    }

    public ArrayList<Config> getConfig() {
        return config;
    }

    public String getVideoThumbUrl() {
        return videoThumbUrl;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    /**
     * One blend option from configList, with opacity kept as a string until Sticker parses it.
     */
    public static class Config implements Serializable {
        private static final long serialVersionUID = 1L;
        @SerializedName("blendType")
        private int blendType;
        @SerializedName("opacity")
        private String opacity;

        public int getBlendType() {
            return blendType;
        }

        public String getStrength() {
            return opacity;
        }
    }
}
