/*
 * Holds two int constants; action_settings here has a different value from
 * StringIds.action_settings despite sharing its name.
 */
package jp.selrezo.dogujinla;

public final class ViewIds {
    public static final int waku=0x7f090000;
    public static final int action_settings=0x7f090001;
}
