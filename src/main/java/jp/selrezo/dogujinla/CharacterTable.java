/*
 * Gives TextTable's unit names, kinds and setup arrays second names; each field refers to the very
 * same array object.
 */
package jp.selrezo.dogujinla;

/**
 * ユニットごとの表（本体は TextTable）。
 */
public class CharacterTable {

	public static final String[] characterNames = TextTable.unitNames;
	public static final int[] iconIds = TextTable.unitKinds;
	public static final int[][] startValues = TextTable.unitSetup;

}
