/*
 * Holds three compile-time int constants with consecutive values, for use by name in place of the
 * raw numbers.
 */
package jp.selrezo.dogujinla;

public final class StringIds {
    public static final int app_name=0x7f060000;
    public static final int hello_world=0x7f060001;
    public static final int action_settings=0x7f060002;
}
