/*
 * Holds one compile-time int constant that other code can refer to by name instead of by its
 * number.
 */
package jp.selrezo.dogujinla;

public final class LayoutIds {
    /**
     * Because it is static final with a literal value, javac copies the number into any class that
     * uses it.
     */
    public static final int activity_dogujinla=0x7f030000;
}
