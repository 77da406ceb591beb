/*
 * Holds one ad source entry of an ad space: its id, network source, ad type, priority, enabled
 * flag, two timing values and an optional native layout config. Every field is final and set once
 * by the constructor, which rejects null for the three strings. equals, hashCode and toString each
 * cover all eight fields.
 */
package ad.config;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Ad source config
 *
 * id
 * adType
 * priority
 * enable
 *
 */
public final class AdSourceConfig {

    /**
     * Stored from the constructor's id parameter and read back through getId; toString labels it
     * id.
     */
    @NotNull
    public final String adId;
    @NotNull
    public final String source;
    @NotNull
    public final String adType;
    public final int priority;
    public final boolean enable;
    public final long expiredTms;
    public final long timeoutTms;
    /**
     * May be null; equals treats two nulls as equal and hashCode counts null as 0.
     */
    @Nullable
    public final NativeAdConfig nativeConfig;

    public AdSourceConfig(@NotNull final String id, @NotNull String source, @NotNull final String adType, final int priority,
                          boolean enable, long expiredTms, final long timeoutTms,
                          @Nullable final NativeAdConfig nativeConfig) {
        // The checks run before any field is set, so a null string fails construction outright.
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(adType, "adType");
        this.adId = id;
        this.source = source;
        this.adType = adType;
        this.priority = priority;
        this.enable = enable;
        this.expiredTms = expiredTms;
        this.timeoutTms = timeoutTms;
        this.nativeConfig = nativeConfig;
    }

    @NotNull
    public final String getAdType() {
        return this.adType;
    }

    public final boolean isEnable() {
        return this.enable;
    }

    public final long getExpiredTms() {
        return this.expiredTms;
    }

    @NotNull
    public final String getId() {
        return this.adId;
    }

    @Nullable
    public final NativeAdConfig getNativeConfig() {
        return this.nativeConfig;
    }

    public final int getPriority() {
        return this.priority;
    }

    @NotNull
    public final String getSource() {
        return this.source;
    }

    public final long getTimeoutTms() {
        return this.timeoutTms;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // The same reference returns true at once. Otherwise every field must match, with
        // nativeConfig compared null-safely through its own equals, so two configs that differ
        // only in priority are unequal.
        if (this != other) {
            if (other instanceof AdSourceConfig) {
                AdSourceConfig that = (AdSourceConfig)other;
                if (Intrinsics.areEqual(this.adId, that.adId) && Intrinsics.areEqual(this.source, that.source) && Intrinsics.areEqual(this.adType, that.adType) && this.priority == that.priority && this.enable == that.enable && this.expiredTms == that.expiredTms && this.timeoutTms == that.timeoutTms && Intrinsics.areEqual(this.nativeConfig, that.nativeConfig)) {
                    return true;
                }
            }

            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int fieldHash;
        // Fields are folded in declaration order as result times 31 plus the field hash, so
        // reordering these steps changes every hash.
        int result = this.adId != null ? this.adId.hashCode() : 0;
        result *= 31;
        if (this.source != null) {
            fieldHash = this.source.hashCode();
        } else {
            fieldHash = 0;
        }

        result = (result + fieldHash) * 31;
        if (this.adType != null) {
            fieldHash = this.adType.hashCode();
        } else {
            fieldHash = 0;
        }

        result = (result + fieldHash) * 31 + this.priority;
        result *= 31;
        // A boolean counts as 1 when true and 0 when false.
        result = (result + (this.enable ? 1 : 0)) * 31;

        long longValue = this.expiredTms;
        // A long is folded by XOR of its high and low 32 bits; for 4294967297 (2^32 + 1) that is
        // (int)(4294967297 ^ 1), which is 0.
        result = (result + (int)(longValue ^ longValue >>> 32)) * 31;
        longValue = this.timeoutTms;
        result = (result + (int)(longValue ^ longValue >>> 32)) * 31;
        result += this.nativeConfig != null ? this.nativeConfig.hashCode() : 0;
        return result;
    }

    @Override
    @NotNull
    public String toString() {
        String idValue = this.adId;
        String sourceValue = this.source;
        String adTypeValue = this.adType;
        int priorityValue = this.priority;
        boolean enableValue = this.enable;
        long expiredTmsValue = this.expiredTms;
        long timeoutTmsValue = this.timeoutTms;
        return "AdSourceConfig(id=" + idValue + ", source=" + sourceValue + ", adType=" + adTypeValue + ", priority=" + priorityValue + ", enable=" + enableValue + ", expiredTms=" + expiredTmsValue + ", timeoutTms=" + timeoutTmsValue + ", nativeConfig=" + this.nativeConfig + ")";
    }
}
