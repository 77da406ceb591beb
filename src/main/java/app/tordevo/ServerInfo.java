/*
 * Holds one chosen server as a smart flag, a version flag, country code and name, server name and
 * uuid, and turns it to and from a small JSON string. toString writes six keys, and
 * Companion.parse, also reached through fromString, reads the same keys back. Parsing never throws
 * on bad input; it returns a fresh object instead. isPremium and getVersionFlag both report the
 * same v value.
 */
package app.tordevo;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

final public class ServerInfo {

    /**
     * Static holder, so parsing is reached as ServerInfo.Companion.parse(...) or ServerInfo.fromString(...).
     */
    static public final Companion Companion=new Companion();

    static public final class Companion {


        @NotNull
        public final ServerInfo parse(@NotNull final String jsonInfo) {
            JSONObject json;

            try {
                // Any exception while parsing, not only malformed JSON, leads to the fresh default
                // object below.
                json=new JSONObject(jsonInfo);
            }catch (Exception e){
                json=null;
            }

            if (json==null){
                return new ServerInfo();
            }else {
                final ServerInfo cc=new ServerInfo();

                // These keys must match the ones toString writes, so its output parses back to the
                // same values.
                final String key_smart="smart";
                final String key_version="v";
                final String key_country_code="cc";
                final String key_country_name="cn";
                final String key_server_name="sn";
                final String key_device_uuid="uuid";

                // A missing key reads as true for smart and v, unlike a fresh object where both
                // are false: "{}" gives smart true, while unparsable text gives smart false.
                cc.setSmart(json.optBoolean(key_smart,true));
                cc.setVersionFlag(json.optBoolean(key_version,true));
                cc.setCountryCode(json.optString(key_country_code,""));
                cc.setCountryName(json.optString(key_country_name,""));
                cc.setServerName(json.optString(key_server_name,""));
                cc.setDeviceUuid(json.optString(key_device_uuid,""));

                return cc;
            }
        }

    }

    @NotNull
    public static ServerInfo fromString(@NotNull final String stored) {
        return Companion.parse(stored);
    }

    public boolean versionFlag;

    public boolean isPremium(){
        return versionFlag;
    }

    public boolean getVersionFlag(){
        return versionFlag;
    }

    @NotNull
    public String countryName="";

    @NotNull
    public String getCountryName(){
        return countryName;
    }

    public void setCountryName(final @NotNull String p){
        countryName=p;
    }

    @NotNull
    public String countryCode="";

    @NotNull
    public String getCountryCode(){
        return countryCode;
    }

    public void setCountryCode(final @NotNull String p){
        countryCode=p;
    }

    @NotNull
    public String serverName="";

    @NotNull
    public String getServerName(){
        return serverName;
    }

    public void setServerName(final @NotNull String p){
        serverName=p;
    }

    public boolean smart;

    public boolean getSmart(){
        return smart;
    }

    public void setSmart(final boolean p){
        smart=p;
    }

    public void setVersionFlag(final boolean p){
        versionFlag=p;
    }

    @NotNull
    public String deviceUuid="";

    @NotNull
    public String getDeviceUuid(){
        return deviceUuid;
    }

    public void setDeviceUuid(final @NotNull String p){
        deviceUuid=p;
    }

    /** City uuid and city name, as the server list names them */
    @NotNull
    public String getHost(){
        // getHost returns the uuid and getName the country name, the same fields their plain
        // getters read.
        return deviceUuid;
    }

    @NotNull
    public String getName(){
        return countryName;
    }

    /**
     * smart 为真，或 uuid、国家代码为空时返回真
     */
    public boolean isInComplete(){
        // Both "{}" and unparsable text count as incomplete: the first through smart being true,
        // the second through its empty uuid.
        return smart || deviceUuid.length()==0 || countryCode.length()==0;
    }

    @NotNull
    @Override
    public String toString() {
        try {
            final JSONObject json=new JSONObject();
            final String key_smart="smart";
            final String key_version="v";
            final String key_country_code="cc";
            final String key_country_name="cn";
            final String key_device_uuid="uuid";
            final String key_service_name="sn";

            // The output carries exactly these six keys; a fresh object gives smart and v false
            // and the four strings empty.
            json.put(key_smart, smart);
            json.put(key_version, versionFlag);
            json.put(key_country_code,countryCode);
            json.put(key_country_name,countryName);
            json.put(key_device_uuid,deviceUuid);
            json.put(key_service_name,serverName);

            return json.toString();
        }catch (JSONException e){
            // Rethrows the checked JSONException without wrapping it. The leading throw only ends
            // the branch, because sneakyThrow never returns.
            throw sneakyThrow(e);
        }

    }

    /**
     * 不包装地重新抛出异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast to T is erased, so any Throwable propagates unchanged without callers having to
        // declare it.
        throw (T) thrown;
    }
}
