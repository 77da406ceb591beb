/*
 * Declares a blocking GET that returns a ResponseWrapper and takes an optional header map. It also
 * holds a static helper that fills in the default for an omitted header argument, then calls
 * getSync on the given api.
 */
package app.net.api;

import app.net.ResponseWrapper;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface HttpApi {
    @NotNull
    ResponseWrapper getSync(@NotNull String url, @Nullable HashMap<String, String> header);

    /**
     * getSync 的默认参数实现：mask 第 2 位为 1 时 header 取 null
     */
    final class HttpApiDefaults {
        public static /* synthetic */ ResponseWrapper getSync$default(HttpApi api, String url, HashMap header, int mask, Object superMarker) {
            ResponseWrapper result;
            // A non-null marker stands for a super call, which this helper refuses instead of
            // dispatching.
            if(superMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getSync");
            }
            if((mask & 2) != 0) {
                header = null;
            }
            result = api.getSync(url, header);
            return result;
        }
    }
}
