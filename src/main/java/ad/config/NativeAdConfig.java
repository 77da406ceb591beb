/*
 * Immutable value holder for how one native ad is laid out and which of its views react to clicks:
 * where it sits, whether and when it can be skipped, the close button size, and one flag per view.
 * All fields are public finals set once in the constructor, and the get and is methods only return
 * them. equals and hashCode compare the same nine fields in the same order, so two configs built
 * from identical input are interchangeable as map keys or set members. toString prints every field
 * for logs.
 */
package ad.config;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Native ad config.
 *
 * topRatio
 * autoSkip
 * skipTs
 * closeSize
 * iconEnable
 * titleEnable
 * descEnable
 * imgEnable
 * callActionEnable
 *
 */
public final class NativeAdConfig {

    /**
     * Read from image_loc as a double and narrowed to float. Missing or non-numeric input gives
     * NaN. equals uses Float.compare, so NaN equals NaN while 0.0 and -0.0 differ.
     */
    public final float topRatio;

    /**
     * No default or scaling is applied here; the constructor stores whatever the caller passes.
     */
    public final boolean autoSkip;
    /**
     * From skip_time, stored as given with no unit scaling; 0 when the key is absent.
     */
    public final int skipTs;

    /**
     * From close_size; 30 when the key is absent.
     */
    public final int closeSize;

    /**
     * Each flag decides whether that view is registered for clicks in AdViewBinder. The loader
     * defaults them to false, except callActionEnable, which defaults to true.
     */
    public final boolean iconEnable;
    public final boolean titleEnable;
    public final boolean descEnable;

    public final boolean imgEnable;
    public final boolean callActionEnable;

    /**
     * Values are stored exactly as passed, with no range checks, so a negative skipTs or closeSize
     * or a NaN topRatio is kept as is.
     */
    public NativeAdConfig(final float topRatio, final boolean autoSkip, final int skipTs,
                          final int closeSize, final boolean iconEnable,
                          final boolean titleEnable, final boolean descEnable,
                          final boolean imgEnable, final boolean callActionEnable) {
        this.topRatio = topRatio;
        this.autoSkip = autoSkip;
        this.skipTs = skipTs;
        this.closeSize = closeSize;
        this.iconEnable = iconEnable;
        this.titleEnable = titleEnable;
        this.descEnable = descEnable;
        this.imgEnable = imgEnable;
        this.callActionEnable = callActionEnable;
    }


    /**
     * The accessors return the fields unchanged; since the fields are final, every call on one
     * instance yields the same value.
     */
    public final boolean isAutoSkip() {
        return this.autoSkip;
    }

    public final boolean getCallActionEnable() {
        return this.callActionEnable;
    }

    public final int getCloseSize() {
        return this.closeSize;
    }

    public final boolean getDescEnable() {
        return this.descEnable;
    }

    public final boolean getIconEnable() {
        return this.iconEnable;
    }

    public final boolean getImgEnable() {
        return this.imgEnable;
    }

    public final int getSkipTs() {
        return this.skipTs;
    }

    public final boolean getTitleEnable() {
        return this.titleEnable;
    }

    public final float getTopRatio() {
        return this.topRatio;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // The same reference returns true at once; anything that is not a NativeAdConfig,
        // including null, falls through to false.
        if (this != other) {
            if (other instanceof NativeAdConfig) {
                NativeAdConfig that = (NativeAdConfig)other;
                // The field list and order here must stay in step with hashCode.
                if (Float.compare(this.topRatio, that.topRatio) == 0 && this.autoSkip == that.autoSkip && this.skipTs == that.skipTs && this.closeSize == that.closeSize && this.iconEnable == that.iconEnable && this.titleEnable == that.titleEnable && this.descEnable == that.descEnable && this.imgEnable == that.imgEnable && this.callActionEnable == that.callActionEnable) {
                    return true;
                }
            }

            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // floatToIntBits maps every NaN to one bit pattern, so two NaN ratios that equals treats
        // as equal also hash alike.
        int result = Float.floatToIntBits(this.topRatio) * 31;
        // Each step multiplies the running value by 31 and adds the next field, and int overflow
        // wraps silently. Because callActionEnable is added last with no further multiply, two
        // configs that differ only in it hash exactly 1 apart; two that differ only in imgEnable
        // hash 31 apart.
        result = (((result + (this.autoSkip ? 1 : 0)) * 31 + this.skipTs) * 31 + this.closeSize) * 31;
        result = (result + (this.iconEnable ? 1 : 0)) * 31;
        result = (result + (this.titleEnable ? 1 : 0)) * 31;
        result = (result + (this.descEnable ? 1 : 0)) * 31;
        result = (result + (this.imgEnable ? 1 : 0)) * 31;
        return result + (this.callActionEnable ? 1 : 0);
    }

    @Override
    @NotNull
    public String toString() {
        // Floats print through string concatenation, so a NaN topRatio shows as NaN and 0.5f shows
        // as 0.5.
        float topRatioValue = this.topRatio;
        boolean autoSkipValue = this.autoSkip;
        int skipTsValue = this.skipTs;
        int closeSizeValue = this.closeSize;
        boolean iconEnableValue = this.iconEnable;
        boolean titleEnableValue = this.titleEnable;
        boolean descEnableValue = this.descEnable;
        boolean imgEnableValue = this.imgEnable;
        boolean callActionEnableValue = this.callActionEnable;
        return "NativeAdConfig(topRatio=" + topRatioValue + ", autoSkip=" + autoSkipValue + ", skipTs=" + skipTsValue + ", closeSize=" + closeSizeValue + ", iconEnable=" + iconEnableValue + ", titleEnable=" + titleEnableValue + ", descEnable=" + descEnableValue + ", imgEnable=" + imgEnableValue + ", callActionEnable=" + callActionEnableValue + ")";
    }
}
