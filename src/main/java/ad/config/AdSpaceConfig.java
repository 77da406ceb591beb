/*
 * Describes one ad space: its name, four show and click limits and the ordered list of ad sources
 * that can fill it. The constructor stores the given list itself. Later changes to that list,
 * whether made through getSourceList or by the caller, show up in equals, hashCode and toString.
 */
package ad.config;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Ad space configuration
 *
 */
public final class AdSpaceConfig {

    /**
     * Space name, rejected by the constructor when null.
     */
    @NotNull
    public final String space;
    /**
     * allShow/allClick come from the root ad_show_time/ad_click_time, and show/click come from the
     * space object. The loader defaults each to 100.
     */
    public final int allShowTimeLimits;
    public final int allClickTimeLimits;
    public final int showTimeLimits;
    public final int clickTimeLimits;
    /**
     * Kept as passed in, not copied; element order matters to equals and hashCode because
     * ArrayList compares and hashes element by element in order.
     */
    @NotNull
    public final ArrayList<AdSourceConfig> sourceList;

    public AdSpaceConfig(@NotNull final String space, final int allShowTimeLimits,
                         final int allClickTimeLimits, final int showTimeLimits,
                         final int clickTimeLimits,
                         @NotNull final ArrayList<AdSourceConfig> sourceList) {
        // Both checks run before any assignment, so a null name or list fails construction
        // outright.
        Intrinsics.checkNotNullParameter(space, "space");
        Intrinsics.checkNotNullParameter(sourceList, "sourceList");
        this.space = space;
        this.allShowTimeLimits = allShowTimeLimits;
        this.allClickTimeLimits = allClickTimeLimits;
        this.showTimeLimits = showTimeLimits;
        this.clickTimeLimits = clickTimeLimits;
        this.sourceList = sourceList;
    }


    public final int getAllClickTimeLimits() {
        return this.allClickTimeLimits;
    }

    public final int getAllShowTimeLimits() {
        return this.allShowTimeLimits;
    }

    public final int getClickTimeLimits() {
        return this.clickTimeLimits;
    }

    public final int getShowTimeLimits() {
        return this.showTimeLimits;
    }

    @NotNull
    public final ArrayList<AdSourceConfig> getSourceList() {
        return this.sourceList;
    }

    @NotNull
    public final String getSpace() {
        return this.space;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof AdSpaceConfig) {
                AdSpaceConfig that = (AdSpaceConfig)other;
                // Requires a matching name, all four limits and equal source lists, each element
                // compared by AdSourceConfig.equals.
                if (Intrinsics.areEqual(this.space, that.space) && this.allShowTimeLimits == that.allShowTimeLimits && this.allClickTimeLimits == that.allClickTimeLimits && this.showTimeLimits == that.showTimeLimits && this.clickTimeLimits == that.clickTimeLimits && Intrinsics.areEqual(this.sourceList, that.sourceList)) {
                    return true;
                }
            }

            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int listHash;
        int result = this.space != null ? this.space.hashCode() : 0;
        // Same 31-multiplier fold as AdSourceConfig, in the order space, allShow, allClick, show,
        // click, sourceList. Example with space hash h and both overall limits at 100: after this
        // line result is (h*31 + 100)*31 + 100.
        result = (result * 31 + this.allShowTimeLimits) * 31 + this.allClickTimeLimits;
        result = result * 31 + this.showTimeLimits;
        result = result * 31 + this.clickTimeLimits;
        result *= 31;
        if (this.sourceList != null) {
            // The list hash is built from each AdSourceConfig.hashCode, so it changes whenever an
            // element is added, removed or reordered.
            listHash = this.sourceList.hashCode();
        } else {
            listHash = 0;
        }

        result += listHash;
        return result;
    }

    @Override
    @NotNull
    public String toString() {
        String spaceValue = this.space;
        int allShowValue = this.allShowTimeLimits;
        int allClickValue = this.allClickTimeLimits;
        int showValue = this.showTimeLimits;
        int clickValue = this.clickTimeLimits;
        ArrayList sourceListValue = this.sourceList;
        // Includes each source's own toString through the list's toString.
        return "AdSpaceConfig(space=" + spaceValue + ", allShowTimeLimits=" + allShowValue + ", allClickTimeLimits=" + allClickValue + ", showTimeLimits=" + showValue + ", clickTimeLimits=" + clickValue + ", sourceList=" + sourceListValue + ")";
    }
}
