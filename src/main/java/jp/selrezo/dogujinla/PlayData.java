/*
 * Re-exposes TextTable's unit tables and builds growthRates for all 225 units.
 */
package jp.selrezo.dogujinla;

/**
 * ユニットごとの表（本体は TextTable）と成長率。
 */
public class PlayData {

	public static final int[][] unitSetup = TextTable.unitSetup;
	public static final int[] unitKinds = TextTable.unitKinds;
	public static final String[] unitNames = TextTable.unitNames;
	/** 物語の関門。999 は出てこない。 */
	public static final int[] unitLimits = TextTable.unlockProgress;
	public static final int[][] unitRoutes = TextTable.patrolCells;

	/** レベルアップでの伸び {力, 素早さ}（0..値 の乱数）。 Stand-in: one shared value. */
	public static final int[][] growthRates = new int[225][2];

	static {
		// Both columns are 1 for every unit, so a level-up adds 0 or 1 to power and to speed.
		for (int i = 0; i < 225; i++) {
			growthRates[i][0] = 1;
			growthRates[i][1] = 1;
		}
	}
}
