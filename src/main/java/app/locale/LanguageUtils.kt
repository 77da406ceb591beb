/*
 * Picks an app language and applies it to a context's resources. The first locale of the current
 * configuration is matched against the supported list, first as a full language-country tag, then
 * by language prefix, falling back to the list's first entry. The chosen code is turned into a
 * Locale and written into the context's Resources configuration. It is recorded in AppConfigCache
 * only when the configuration actually changed, so repeated calls with the same result return
 * early.
 */
package app.locale

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.text.TextUtils
import app.cache.AppConfigCache
import com.fast.tools.nativec.vpntap.APP
import java.util.Locale

/**
 * 多语言工具类
 */
object LanguageUtils {

    /**
     * 支持的语言列表 - 第一个元素为默认语言
     * 格式：语言代码 或 语言代码-国家代码
     */
    private val supportedLanguages: List<String> = listOf(
        "en",           // English (default)
        "ar",           // العربية - Arabic
        "fa",           // فارسی - Persian (Farsi)
        "ug",           // ئۇيغۇرچە - Uyghur
        "bo"            // བོད་ཀྱི - Tibetan
    )

    /**
     * 应用语言设置
     */
    fun applyLanguage(context: Context) {
        val targetLanguage = resolveLanguage()

        val cache = AppConfigCache.instance
        // Returns early when this code was already applied by an earlier call.
        if (cache.currentLanguage == targetLanguage) {
            return
        }

        // changeLanguage returns false when the current locale already matches, so in that case
        // the cache is left as it was.
        if (changeLanguage(context, targetLanguage)) {
            cache.currentLanguage = targetLanguage
        }
    }

    /**
     * 确定要使用的语言
     */
    private fun resolveLanguage(): String {
        val defaultLanguage = supportedLanguages[0]
        // Reads the locale from APP.appContext, not from the context passed to applyLanguage.
        val currentLocale = getCurrentLocale(APP.appContext)
        val currentCode = currentLocale.language

        // For example, Locale("ar", "EG") gives "ar-EG". That is not in the list, so the prefix
        // search below returns "ar".
        val fullCode = if (currentLocale.country.isNotEmpty()) {
            "$currentCode-${currentLocale.country}"
        } else {
            currentCode
        }

        return when {
            isSupportedLanguage(fullCode) -> fullCode
            else -> {
                // 退而按语言前缀匹配
                val match = supportedLanguages.find { it.startsWith(currentCode) }
                match ?: defaultLanguage
            }
        }
    }

    /**
     * 判断是否为支持的语言
     */
    private fun isSupportedLanguage(languageCode: String): Boolean {
        return supportedLanguages.contains(languageCode)
    }

    /**
     * 获取当前语言
     */
    private fun getCurrentLocale(context: Context): Locale {
        val resources: Resources = context.resources
        val configuration: Configuration = resources.configuration
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On API 24 and above only the first entry of the locale list is used.
            configuration.locales[0]
        } else {
            @Suppress("DEPRECATION")
            configuration.locale
        }
    }

    /**
     * 解析语言标签为 Locale
     */
    private fun parseLocale(languageTag: String): Locale {
        val parts = languageTag.split("-")
        if (parts.isEmpty()) {
            return Locale("", "")
        }

        val language = parts[0]
        // Only two-part tags keep a country, so "ar-eg" becomes Locale("ar", "EG") while a
        // three-part tag gets no country.
        val country = if (parts.size == 2) {
            parts[1].uppercase(Locale.getDefault())
        } else {
            ""
        }
        return Locale(language, country)
    }

    /**
     * 修改语言
     */
    fun changeLanguage(context: Context, languageCode: String): Boolean {
        if (TextUtils.isEmpty(languageCode)) {
            return false
        }

        val newLocale = parseLocale(languageCode)
        return updateLocale(context, newLocale)
    }

    /**
     * 修改Locale
     */
    private fun updateLocale(context: Context, newLocale: Locale): Boolean {
        val resources: Resources = context.resources
        val configuration: Configuration = resources.configuration
        val currentLocale = getCurrentLocale(context)

        // Compares language and country only, so locales that differ only in variant or script
        // count as the same.
        if (equalsLocale(currentLocale, newLocale)) {
            return false
        }

        configuration.setLocale(newLocale)
        // Updates the Resources of the given context in place.
        resources.updateConfiguration(configuration, resources.displayMetrics)

        return true
    }

    /**
     * 比较Locale是否相同
     */
    private fun equalsLocale(locale1: Locale, locale2: Locale): Boolean {
        return locale1.language == locale2.language && locale1.country == locale2.country
    }
}
