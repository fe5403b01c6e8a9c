/*
 * Declares an empty final class with no fields or methods.
 */
package jp.selrezo.dogujinla;

public final class UtilityHolder {
}
