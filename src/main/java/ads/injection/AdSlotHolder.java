/*
 * Holds a request URL and two AdPayload values, with static accessors that each read one field
 * from a given holder.
 */
package ads.injection;

public final class AdSlotHolder {
    public String requestUrl;
    public AdPayload primaryPayload;
    public AdPayload secondaryPayload;

    /**
     * A null holder makes this and the other static readers throw NullPointerException.
     */
    public static String getRequestUrl(AdSlotHolder holder) {
        return holder.requestUrl;
    }

    public AdSlotHolder(String requestUrl, AdPayload primaryPayload, AdPayload secondaryPayload) {
        this.requestUrl = requestUrl;
        this.primaryPayload = primaryPayload;
        this.secondaryPayload = secondaryPayload;
    }

    public static AdPayload getPrimaryPayload(AdSlotHolder holder) {
        return holder.primaryPayload;
    }

    public static AdPayload getSecondaryPayload(AdSlotHolder holder) {
        return holder.secondaryPayload;
    }
}
