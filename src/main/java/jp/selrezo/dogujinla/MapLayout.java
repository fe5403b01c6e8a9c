/*
 * Both names point at the one gridOffsets array, so a change made through either shows in both.
 */
package jp.selrezo.dogujinla;

/**
 * The plot origins under the names the field and monster code read; one table, StageData2.gridOffsets.
 */
public class MapLayout {
	public static final int[][] grid = StageData2.gridOffsets;
	public static final int[][] gridOffsets = StageData2.gridOffsets;
}
