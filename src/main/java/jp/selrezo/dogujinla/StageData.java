/*
 * Shares the OuterMap.rows array itself rather than a copy.
 */
package jp.selrezo.dogujinla;

/**
 * The outer map's rows under the name the movement code reads (only the length: the map is square).
 */
public class StageData {
	public static final int[][] cellPatterns = OuterMap.rows;
}
