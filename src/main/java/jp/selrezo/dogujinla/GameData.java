/*
 * Gives TextTable's unit-name and sprite-kind arrays two more names each; both pairs share one
 * array.
 */
package jp.selrezo.dogujinla;

/**
 * ユニットごとの表（本体は TextTable）。
 */
public class GameData {

	public static final String[] speakerNames = TextTable.unitNames;
	public static final String[] characterNames = TextTable.unitNames;
	public static final int[] npcIds = TextTable.unitKinds;
	public static final int[] speakerTalks = TextTable.unitKinds;

}
