/*
 * Swaps the case of each letter, so "aB1" becomes "Ab1". Characters without case pass through
 * unchanged, and null or empty input gives null.
 */
package app.network

object CaseSwapper {

    fun swapCase(view: String?): String? {

        if (view == null || view.isEmpty()) {
            return null
        }

        var sourceChars = view.toCharArray()
        for (index in sourceChars.indices) {
            val source = sourceChars[index]
            if (Character.isUpperCase(source)) {
                sourceChars[index] = Character.toLowerCase(source)
            } else if (Character.isLowerCase(source)) {
                sourceChars[index] = Character.toUpperCase(source)
            }
        }
        return String(sourceChars)
    }
}
