/*
 * Wraps MMKV set-up and store lookup. A null cryptKey opens the store unencrypted, and
 * multiProcess picks the mode for a store shared between processes.
 */
package app.storage

import com.bralemex.framework.lib.BaseApp
import com.tencent.mmkv.MMKV

/**
 * The app's one way to MMKV: init() once at start-up, then getMmkv(id) per store.
 */
object MmkvManager {

    fun init() {
        MMKV.initialize(BaseApp.getInstance())
    }

    fun getMmkv(id: String, cryptKey: String? = null, multiProcess: Boolean = false): MMKV =
        MMKV.mmkvWithID(id, if (multiProcess) MMKV.MULTI_PROCESS_MODE else MMKV.SINGLE_PROCESS_MODE, cryptKey)
}
