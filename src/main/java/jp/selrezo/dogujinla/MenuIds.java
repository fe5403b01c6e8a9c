/*
 * Holds one compile-time int constant, main, that callers can use in place of the raw number.
 */
package jp.selrezo.dogujinla;

public final class MenuIds {
    public static final int main=0x7f080000;
}
