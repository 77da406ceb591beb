/*
 * Keeps two files of ad events, one for impressions and one for clicks, and turns them into upload
 * payloads. recordClick and recordImpression get a session JSON object from
 * InstallReporter.buildSessionInfo, append an entry with ad id, position and time to the matching
 * file's JSON array, write the array back, and embed the whole accumulated array under "ev" before
 * passing the JSON string on. reportClick and reportImpression chain that payload into an uploader
 * that posts it and reports true or false. A single shared instance is created lazily.
 */
package app.analytics.report;

import com.fast.tools.nativec.vpntap.APP;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Charsets;

import app.ads.model.AdBase;

import app.net.ResponseWrapper;
import app.net.api.HttpCallback;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

public final class AdRecorder {

    @NotNull
    public static final Companion Companion = new Companion(null);

    /**
     * The synchronized lazy builds the one AdRecorder, through AdRecorderSupplier, on the first
     * getValue and returns it on every later call.
     */
    @NotNull
    public static final Lazy<AdRecorder> instanceLazy = LazyKt.lazy(
            LazyThreadSafetyMode.SYNCHRONIZED, AdRecorderSupplier.INSTANCE
    );

    /**
     * Both files hold either empty text or a JSON array of event entries.
     */
    public File adClkFile;
    public File adImpFile;

    public AdRecorder() {
        try {
            // Opening the files needs the application context, so the first getInstance call must
            // come after APP can provide it.
            adImpFile = new File(APP.Companion.getAppContext().getFilesDir(), "adImp");
            adClkFile = new File(APP.Companion.getAppContext().getFilesDir(), "adClk");

            if (!adImpFile.exists()) {
                adImpFile.createNewFile();
            }

            if (!adClkFile.exists()) {
                adClkFile.createNewFile();
            }
        } catch (IOException e) {
            // The IOException from createNewFile propagates unchanged, although the constructor
            // does not declare it.
            throw sneakyThrow(e);
        }
    }

    /**
     * Does its work only when buildSessionInfo invokes the function it is given, so the callback
     * may run later than this call returns.
     */
    public final void recordClick(AdBase ad, Function1<? super String, Unit> callback) {
       InstallReporter.INSTANCE
                .buildSessionInfo(
                        new Function1<JSONObject, Unit>() {
                            @Override
                            public Unit invoke(JSONObject p1) {
                                handle(p1);
                                return Unit.INSTANCE;
                            }

                            public void handle(@NotNull JSONObject returnJSON) {
                                try {
                                    JSONArray detailArray;
                                    String content = FilesKt.readText(adClkFile, Charsets.UTF_8);
                                    // Empty content, as left by clearClicks or a newly created
                                    // file, starts a new array.
                                    if (content.length() == 0) {
                                        detailArray = new JSONArray();
                                    } else {
                                        // Content that is not a JSON array throws here; the catch
                                        // below skips the rest, so the payload then has no "ev"
                                        // and nothing is written back to the file.
                                        detailArray = new JSONArray(content);
                                    }
                                    JSONObject adImpItem = new JSONObject();
                                    adImpItem.put("aid", ad.getConfig().getId());
                                    adImpItem.put("afr", ad.getPosition());
                                    adImpItem.put("ts", System.currentTimeMillis());

                                    detailArray.put(adImpItem);

                                    // The whole array is written back each time, so the file grows
                                    // by one entry for each recorded click until it is cleared.
                                    FilesKt.writeText(adClkFile, detailArray.toString(), Charsets.UTF_8);

                                    JSONObject evObj = new JSONObject();
                                    evObj.put("ct", "ad_cl");
                                    // The detail holds every click since the last clear, not only
                                    // this one; after two clicks with no clear, the second payload
                                    // carries two entries.
                                    evObj.put("detail", detailArray);

                                    returnJSON.put("ev", evObj);
                                    // cts is taken by a separate clock read, so it can differ
                                    // slightly from the entry's ts.
                                    returnJSON.put("cts", System.currentTimeMillis());
                                } catch (Exception e) {
                                }
                                // Runs even when a step above threw, passing the session object
                                // with whatever fields were added before the failure.
                                callback.invoke(returnJSON.toString());
                            }
                        }
                );
    }

    /**
     * Same flow as recordClick, but it uses the impression file and the event type "ad_sh".
     */
    public final void recordImpression(AdBase ad, Function1<? super String, Unit> callback) {

        InstallReporter.INSTANCE
                .buildSessionInfo(
                        new Function1<JSONObject, Unit>() {
                            @Override
                            public Unit invoke(JSONObject p1) {
                                handle(p1);
                                return Unit.INSTANCE;
                            }

                            public void handle(@NotNull JSONObject returnJSON) {
                                try {
                                    JSONArray detailArray;
                                    String content = FilesKt.readText(adImpFile, Charsets.UTF_8);
                                    if (content.length() == 0) {
                                        detailArray = new JSONArray();
                                    } else {
                                        detailArray = new JSONArray(content);
                                    }
                                    JSONObject adImpItem = new JSONObject();
                                    adImpItem.put("aid", ad.getConfig().getId());
                                    adImpItem.put("afr", ad.getPosition());
                                    adImpItem.put("ts", System.currentTimeMillis());

                                    detailArray.put(adImpItem);

                                    FilesKt.writeText(adImpFile, detailArray.toString(), Charsets.UTF_8);

                                    JSONObject evObj = new JSONObject();
                                    evObj.put("ct", "ad_sh");
                                    evObj.put("detail", detailArray);

                                    returnJSON.put("ev", evObj);
                                    returnJSON.put("cts", System.currentTimeMillis());
                                } catch (Exception e) {
                                }

                                callback.invoke(returnJSON.toString());
                            }
                        }
                );
    }

    /**
     * A failed write is ignored, leaving the old entries in place to be sent again.
     */
    public final void clearClicks() {
        try {
            FilesKt.writeText(adClkFile, "", Charsets.UTF_8);
        } catch (Exception e) {
        }
    }

    /**
     * Emptied content reads back as a new array on the next recordImpression.
     */
    public final void clearImpressions() {
        try {
            FilesKt.writeText(adImpFile, "", Charsets.UTF_8);
        } catch (Exception e) {
        }
    }

    /**
     * The action gets true or false from the upload result; if buildSessionInfo never invokes its
     * function, the action is never called.
     */
    public final void reportClick(@NotNull AdBase ad, @NotNull Function1<? super Boolean, Unit> action) {
        recordClick(
                ad,
                new ClickUploader(action)
        );

    }

    public final void reportImpression(@NotNull AdBase ad, @NotNull Function1<? super Boolean, Unit> action) {
        recordImpression(
                ad,
                new ImpressionUploader(action)
        );

    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // Because of erasure the cast performs no check, and T is inferred as an unchecked type at
        // the call site, so the original checked exception is thrown as it is; the return type
        // only lets callers write throw sneakyThrow(e).
        throw (T) throwable;
    }

    /**
     * The constructor taking DefaultConstructorMarker only forwards to the no-argument one; the
     * static field passes null for it.
     */
    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final AdRecorder getInstance() {
            Lazy lazyAdRecorder = instanceLazy;
            return (AdRecorder) lazyAdRecorder.getValue();
        }
    }

    /**
     * Stateless factory that the lazy calls once to build the shared instance; its single instance
     * is created in the static block.
     */
    public static final class AdRecorderSupplier
            extends Lambda<AdRecorder> implements Function0<AdRecorder> {
        public static final AdRecorderSupplier INSTANCE;

        static {
            INSTANCE = new AdRecorderSupplier();
        }

        public AdRecorderSupplier() {
            super(0);
        }

        @Override
        @NotNull
        public final AdRecorder invoke() {
            return new AdRecorder();
        }
    }

    /**
     * Receives the payload string from recordImpression and posts it, mapping the HTTP outcome
     * onto the caller's Boolean callback.
     */
    public static final class ImpressionUploader
            extends Lambda<Unit> implements Function1<String, Unit> {

        private final Function1<? super Boolean, Unit> callback;

        public ImpressionUploader(Function1<? super Boolean, Unit> callback) {
            super(1);
            this.callback = callback;
        }

        @Override
        public Unit invoke(String p1) {
            upload(p1);
            return Unit.INSTANCE;
        }

        public void upload(@NotNull String content) {
            HttpCallback responseCallback = new HttpCallback() {
                @Override
                public void onSuccess(@NotNull ResponseWrapper result) {
                    // Success and failure each call the callback exactly once per response.
                    callback.invoke(true);
                }

                @Override
                public void onFailure(@NotNull ResponseWrapper error) {
                    callback.invoke(false);
                }
            };
            InstallReporter.INSTANCE.postJson(
                    content,
                    responseCallback
            );
        }
    }

    /**
     * Behaves the same as ImpressionUploader; it differs only in being used by reportClick.
     */
    public static final class ClickUploader
            extends Lambda<Unit> implements Function1<String, Unit> {

        private final Function1<? super Boolean, Unit> callback;

        public ClickUploader(Function1<? super Boolean, Unit> callback) {
            super(1);
            this.callback = callback;
        }

        @Override
        public Unit invoke(String p1) {
            upload(p1);
            return Unit.INSTANCE;
        }

        public void upload(@NotNull String content) {
            HttpCallback responseCallback = new HttpCallback() {
                @Override
                public void onSuccess(@NotNull ResponseWrapper result) {
                    callback.invoke(true);
                }

                @Override
                public void onFailure(@NotNull ResponseWrapper error) {
                    callback.invoke(false);
                }
            };
            // The payload goes to postJson unchanged, and the result reaches the caller only
            // through responseCallback.
            InstallReporter.INSTANCE.postJson(
                    content,
                    responseCallback
            );
        }
    }
}
