/*
 * NetFilter that turns a RequestLog into a multi-line text summary of URL, method and cost,
 * followed by either the error's stack trace or the request and response bodies. The response body
 * is first passed through CaseSwapper.swapCase and Base64-decoded as UTF-8; if that throws, the
 * raw body is used. filter returns false for a null log or a null URL, otherwise true.
 */
package app.net.log.interceptor;

import android.util.Base64;

import app.filter.NetFilter;
import app.net.model.RequestLog;
import app.network.CaseSwapper;

import kotlin.text.Charsets;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StatisticNetFilter implements NetFilter
{
    public boolean enabled = true;

    @NotNull
    public String getName(){
        return "StatisticNetFilter";
    }

    public final String formatTag(String url){
        return url;
    }

    @Override
    public boolean filter(@Nullable RequestLog data) {
        if (data == null) {
            return false;
        }

        String url = data.getHttpUrl();
        String tag = formatTag(url);

        if (url != null) {
            String responseBody;
            try {
                // Any exception from swapping or decoding, such as malformed Base64, falls back to
                // the raw body text.
                byte[] body = Base64.decode(CaseSwapper.INSTANCE.swapCase(data.getRespBody()), Base64.NO_WRAP);
                responseBody = new String(body, Charsets.UTF_8);
            } catch (Exception ex) {
                responseBody = data.getRespBody();
            }


            StringBuilder builder = new StringBuilder();
            // Any log with an error takes this branch, so its bodies are not shown.
            if (data.getError() != null) {
                builder.append(" \n");
                builder.append("-- ").append(url).append("\n");
                builder.append("-- Method: ").append(data.getMethod()).append(" [Cost: ").append(data.getTookMs()).append("ms] \n");
                // intValue needs a non-null code; every error log built in these clients passes
                // -1.
                builder.append("-- REQUEST: [").append(data.getHttpCode().intValue()).append("] ").append(getErrorInfo(data.getError())).append("\n");
            } else {

                builder.append(" \n");
                builder.append("-- ").append(url).append("\n");
                builder.append("-- Method: ").append(data.getMethod()).append(" [Cost: ").append(data.getTookMs()).append("ms] \n");
                builder.append("-- REQUEST: ").append(data.getReqBody()).append("\n");
                // Appending the boxed code prints "null" when the code is missing.
                builder.append("-- RESPONSE: [").append(data.getHttpCode()).append("] ").append(responseBody).append("\n");
            }
            String logInfo = builder.toString();



            if (enabled) {
                getName();
            }



            return true;
        } else {
            return false;
        }
    }

    /**
     * Renders the full stack trace framed by CRLF; if printing fails, the fixed placeholder is
     * returned instead.
     */
    public final String getErrorInfo(Exception exception) {
        String errorInfo = "bad getErrorInfoFromException";
        try {
            StringWriter writer = new StringWriter();
            PrintWriter pw = new PrintWriter(writer);
            exception.printStackTrace(pw);
            errorInfo = "\r\n" + writer.toString() + "\r\n";
        } catch (Exception e) {
        }
        return errorInfo;
    }


    public static String logTag;

    static {
        new SimpleDateFormat("yyyy_MM_dd", Locale.US);
        logTag = "";
    }
}
