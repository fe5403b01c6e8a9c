/*
 * Holds two compile-time int constants, AppBaseTheme and AppTheme, whose values are adjacent.
 */
package jp.selrezo.dogujinla;

public final class StyleIds {
    public static final int AppBaseTheme=0x7f070000;
    public static final int AppTheme=0x7f070001;
}
