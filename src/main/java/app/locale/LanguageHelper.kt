/*
 * Picks one of the supported language codes from the device locale and applies it to a Context's
 * resources. The applied code is remembered in MainConfigStore so the same choice is not
 * reapplied. resolveLanguage chooses the code, parseLocale turns it into a Locale, and
 * updateLocale writes it into the resources configuration.
 */
package app.locale

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.text.TextUtils
import app.storage.config.MainConfigStore
import com.fast.tools.nativec.vpntap.APP
import java.util.Locale

object LanguageHelper {
    /**
     * Order matters: the first entry is the fallback, and prefix matching returns the earliest
     * hit.
     */
    private val SUPPORTED_LANGUAGES = listOf("en", "ar", "fa" , "ug")
    fun applyLanguage(context: Context) {
        val resolved = resolveLanguage()
        // The stored code changes only when the locale was actually updated, so a false return
        // leaves it untouched and the next call tries again.
        if (MainConfigStore.getLazyInstance().currentLanguage != resolved) {// 保存不一样再更新
            if (applyLanguageCode(context, resolved)) {
                MainConfigStore.getLazyInstance().currentLanguage = resolved
            }
        }
    }

    private fun resolveLanguage(): String {
        var resolvedLanguage = SUPPORTED_LANGUAGES[0]
        var exactMatched = false
        val config = SUPPORTED_LANGUAGES.size
        val locale = getLocale(APP.context)
        val language = locale.language
        val country = locale.country
        // For example, a locale of fa_IR gives "fa-IR", and one without a country gives just "fa".
        val extended = if (country.isNotEmpty()) language + "-" + country else language
        for (i in 0 until config) {
            if (SUPPORTED_LANGUAGES[i] == extended) {
                exactMatched = true
                resolvedLanguage = SUPPORTED_LANGUAGES[i]
                break
            }
        }
        if (!exactMatched) {
            // 没有精确匹配，则模糊匹配
            for (i in 0 until config) {
                // The fallback takes any entry that starts with the bare language: "fa-IR"
                // resolves to "fa", while "de-DE" matches nothing and ends on "en".
                if (SUPPORTED_LANGUAGES[i].startsWith(language)) {
                    return SUPPORTED_LANGUAGES[i]
                }
            }
        }
        return resolvedLanguage
    }

    private fun getLocale(context: Context): Locale {
        val config = context.resources.configuration
        // From API 24 the configuration holds a locale list whose first entry is used; older
        // versions expose a single locale.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.locales[0]
        } else config.locale
    }
    private fun parseLocale(languageCode: String): Locale {
        val values = languageCode.split("-").toTypedArray()
        val language = if (values.isNotEmpty()) values[0] else ""
        // "zh-tw" becomes Locale(zh, TW); a code with more than one dash keeps only the language.
        val country = if (values.size == 2) values[1].uppercase(Locale.getDefault()) else ""
        return Locale(language, country)
    }

    fun applyLanguageCode(context: Context, languageCode: String): Boolean {
        if (TextUtils.isEmpty(languageCode)) {
            return false
        }
        return updateLocale(context, parseLocale(languageCode))
    }

    private fun updateLocale(context: Context, locale: Locale): Boolean {
        val resources = context.resources
        val config = resources.configuration
        val oldLocale = getLocale(context)
        // Returns false when language and country already match; an old fa_IR against a new fa
        // with no country still counts as a change.
        if (oldLocale.language != locale.language || oldLocale.country != locale.country) {
            // Sets the new locale on the configuration and applies it with the current display
            // metrics.
            config.setLocale(locale)
            resources.updateConfiguration(config, resources.displayMetrics)
            return true
        }
        return false
    }
}
