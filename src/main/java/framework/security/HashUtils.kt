/*
 * Hashes the text's UTF-8 bytes with MD5; each of the 16 bytes becomes two hex digits, so the
 * result is always 32 characters.
 */
package framework.security

import java.security.MessageDigest

object HashUtils {
    /** MD5 of the text as hex, upper case when asked. */
    @JvmStatic
    fun hash(text: String, upperCase: Boolean): String {
        val hex = MessageDigest.getInstance("MD5").digest(text.toByteArray())
            .joinToString("") { "%02x".format(it) }
        return if (upperCase) hex.uppercase() else hex
    }
}
