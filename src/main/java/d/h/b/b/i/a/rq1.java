package d.h.b.b.i.a;

public final class rq1 {
    public static boolean b(CharSequence left, CharSequence right) {
        int length = left.length();

        if (left == right) {
            return true;
        }

        if (length != right.length()) {
            return false;
        }

        for (int i = 0; i < length; i++) {
            char leftChar = left.charAt(i);
            char rightChar = right.charAt(i);
            if (leftChar != rightChar) {
                int leftIndex = a(leftChar);
                if ((leftIndex >= 26) || (leftIndex != a(rightChar))) {
                    return false;
                }
            }
        }
        return true;
    }

    // Position of an ASCII letter in the alphabet regardless of case; 26 or more for anything else.
    public static int a(char c) {
        return (char) ((c | 0x20) - 'a');
    }
}
