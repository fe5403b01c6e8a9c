/*
 * Builds the starting values of every unit's 44 attributes and its money in a static block. The
 * block reads TextTable.unitSetup for position, facing and area, then overrides a few units by
 * number. GameRules.initNewGame copies these rows, so a change here reaches only new games, never
 * a loaded save.
 */
package jp.selrezo.dogujinla;

/**
 * ユニットごとの初期値。GameRules.initNewGame が新規ゲームで写す。
 *
 * Stand-in data: one shared default row for everyone (level 1, HP 120, power and speed 20, the
 * plainest equipment of each slot, age 20, born on 1 January, present, fed), the hero's family that
 * the story brings in later (29, 223, 224) absent; only the units the code says never forget the
 * shop know it at the start; the hero's birthday is the day after the start.
 */
public class UnitDefaults {

	/** 属性 44 個。位置は PlayData.unitSetup で上書きされる。 */
	public static final int[][] statTable = new int[225][44];
	/** [0] 所持金。 */
	public static final int[][] costTable = new int[225][1];

	static {
		for (int i = 0; i < 225; i++) {
			int[] a = statTable[i];
			// a[0..2] and a[28] come from the home row: x, y, facing and area.
			a[0] = TextTable.unitSetup[i][1];
			a[1] = TextTable.unitSetup[i][2];
			a[2] = TextTable.unitSetup[i][3];
			// 欲しい品目・個数なし
			a[5] = -1;
			a[6] = -1;
			a[7] = -1;
			// レベル, HP, 最大 HP, 力, 素早さ: 最初の敵（GameData2 の 0 段目、HP 50..80・攻撃 30..75）の
			// 弱い方には勝てることがあり、強い方には負ける
			a[9] = 1;
			a[10] = 120;
			a[11] = 120;
			a[12] = 20;
			a[13] = 20;
			// 装備: つまようじ, 布の服, おぼん
			a[14] = 5;
			a[15] = 73;
			a[16] = 118;
			a[19] = 100;
			a[21] = 20;
			// 満腹度: 満腹（屋台の食事が満たす値、GameRules.addHunger の上限）
			a[38] = 100;
			// 誕生日（月 * 100 + 日）: 一つの既定値
			a[36] = 101;
			// 1 = いる
			a[25] = 1;
			a[28] = TextTable.unitSetup[i][0];
			// 出かける時刻の予定なし
			a[41] = -1;
			// Every unit starts with 500 money.
			costTable[i][0] = 500;
		}
		// 店を知っている: 忘れない者（家族と 6, 7, 8: FieldEvent が忘れな草を断る相手）
		int[] knowing = { 1, 2, 6, 7, 8, 29, 223, 224 };
		for (int k = 0; k < knowing.length; k++) {
			statTable[knowing[k]][29] = 1;
		}
		// 2 は店番（50、下向き）: ShopEvents.initNpc / setNpcTargetState が毎回置く状態と同じ。
		// 新しいゲームでは 51 から: ShopEvents.updateNpcState の幕開け（父が歩み寄って二度話し、
		// やること vars[44] = 0 を出す）を演じてから 50 になる
		statTable[2][3] = 51;
		statTable[2][2] = 1;
		// 主人公の誕生日は始まりの翌日（FieldEvent.runBirthdayEvent が遊んで届く日）
		statTable[0][36] = 402;
		// 物語が後で連れてくる家族は居らず、町にも置かない（x, y = -1: transferHouse が 29 を外すときと同じ）
		int[] absent = { 29, 223, 224 };
		for (int k = 0; k < absent.length; k++) {
			// Attribute 25 at 0 with x and y at -1 keeps 29, 223 and 224 off the map, even though
			// TextTable gives them homes in the shop.
			statTable[absent[k]][25] = 0;
			statTable[absent[k]][0] = -1;
			statTable[absent[k]][1] = -1;
		}
	}
}
