/*
 * Builds every per-unit table in one static initializer. First each of the 225 units gets a
 * default: a numbered name, sprite kind 84, a home on a grid in area 3, no outing, and an exit
 * route that is just its home cell. Then units are overridden by number for sprite kinds, homes
 * and two town walks. setHome rewrites the area, x and y and rebuilds the exit route, so a later
 * call wins over the grid default. UnitDefaults reads unitSetup in its own static block, so that
 * block always sees these homes, not zeros.
 */
package jp.selrezo.dogujinla;

/**
 * ユニット（0..224）ごとの表。PlayData, CharacterTable, GameData, UnitDefaults は同じ表を
 * ここから参照する（表の本体はここに一つだけ）。
 *
 * Stand-in data: the unit tables are missing from the source, so every value here is the
 * plainest one the callers accept: a plain label for names, one shared sprite kind, homes laid
 * out on a grid, no patrol routes (but one walk each for 6 and 7 in the town) and no story
 * gate. Only what the code pins by unit number is set apart (the hero's family in the shop, 6, 7
 * and the carpenter 8 in the town, the kinds getItemIcon names); the other crafters (48, 80, 115,
 * 116, 212, 221), two residents (9, 10) and the magic teachers (20, 30) also live in the town,
 * beside the shop, and the shopkeepers who serve across a counter live in a row in area 3,
 * behind their counters (with 85 and 112 at the row's end: their grid spots lie past area 3's
 * west exit); the rice farmer 114 lives in his paddy, and the innkeeper 209 beside the inn's
 * beds in area 8, behind his counter.
 */
public class TextTable {

	/** 表示名。0 / 29 / 223 / 224 は GameRules.getUnitName が GD の名前に置き換える。 */
	public static final String[] unitNames = new String[225];
	public static final String[] characterNames = unitNames;
	public static final String[] names = unitNames;
	public static final String[] texts = unitNames;
	public static final String[] npcNames = unitNames;
	public static final String[] speakerNames = unitNames;
	public static final String[] dialogueTexts = unitNames;
	public static final String[] personNames = unitNames;
	public static final String[] masterNames = unitNames;

	/** 人物カードの肩書き。 */
	public static final String[] titles = new String[225];

	/** 仲間が敵に出会ったときの一言。null はなし。 */
	public static final String[] textMessages = new String[225];

	/** 絵の種類（GameRules.getItemIcon / resolveItemVariant に渡す画像番号）。 */
	public static final int[] unitKinds = new int[225];
	public static final int[] characterCodes = unitKinds;
	public static final int[] kinds = unitKinds;
	public static final int[] kindIds = unitKinds;
	public static final int[] jobs = unitKinds;
	public static final int[] unitTypes = unitKinds;
	public static final int[] effectCodes = unitKinds;
	public static final int[] speakerIds = unitKinds;
	public static final int[] unitGraphics = unitKinds;
	public static final int[] itemIcons = unitKinds;
	public static final int[] portraits = unitKinds;
	public static final int[] faceNames = unitKinds;

	/** 家 {地域, x, y, 向き}。地域は GameData2.unitBaseStats の行。 */
	public static final int[][] unitSetup = new int[225][4];
	public static final int[][] homeSpecs = unitSetup;
	public static final int[][] characterTypes = unitSetup;
	public static final int[][] characterDefaults = unitSetup;
	public static final int[][] startPositions = unitSetup;
	public static final int[][] unitDefaults = unitSetup;

	/** 物語の段階 vars[33] がこれを超えると解禁。999 は解禁なし。 */
	public static final int[] unlockProgress = new int[225];

	/** {出かける時刻, 帰る時刻, 道, -, x, y, …, -1}。時刻 -1 は出かけない。 */
	public static final int[][] patrolCells = new int[225][];
	public static final int[][] spawnData = patrolCells;

	/** 家から地域の出口までの {x, y, …, -1}。 */
	public static final int[][] routeTable = new int[225][];

	/** 家族（配偶者, 29, 223/224 の二通り）の道。 */
	public static final int[][] routeTablesA = new int[6][];

	/** 来訪者の枠ごとの道 {x, y, …, -1} と着いたときの向き。[12] は枠に無い者の分。 */
	public static final int[][] routeWaypoints = new int[13][];
	public static final int[] routeDirs = new int[13];

	/** 仕事枠ごとの仕事の品目。-1 はなし。 */
	public static final int[] jobItemIds = new int[12];

	static {
		for (int i = 0; i < 225; i++) {
			// Names are 住人 followed by the unit number; unit 12, for example, is 住人12.
			unitNames[i] = "住人" + i;
			titles[i] = "";
			unitKinds[i] = 84;
			// 地域 3 に 2 マスおきに並べる
			unitSetup[i][0] = 3;
			// Units are placed 28 to a row, two cells apart. Unit 30 lands at x = 4 + 2*2 = 8 and
			// y = 40 + 1*2 = 42. Unit 224 lands at x = 4 and y = 40 + 8*2 = 56.
			unitSetup[i][1] = 4 + (i % 28) * 2;
			unitSetup[i][2] = 40 + (i / 28) * 2;
			unitSetup[i][3] = 1;
			// An outing time of -1 in the first slot means the unit never leaves home.
			patrolCells[i] = new int[] { -1, -1, -1, -1, -1 };
			// The exit route is the home cell followed by the -1 terminator.
			routeTable[i] = new int[] { unitSetup[i][1], unitSetup[i][2], -1 };
		}
		// getItemIcon が番号で見分ける者
		unitKinds[0] = 77;
		unitKinds[29] = 77;
		unitKinds[223] = 77;
		unitKinds[224] = 77;
		unitKinds[7] = 79;
		unitKinds[8] = 79;
		unitKinds[19] = 79;
		unitKinds[178] = 80;
		unitKinds[179] = 80;
		unitKinds[181] = 80;
		unitKinds[80] = 158;
		// 主人公の店（町）にいる者。位置は ShopEvents.initNpc と同じ
		setHome(0, 0, 16, 17);
		setHome(1, 0, 14, 12);
		setHome(2, 0, 17, 17);
		setHome(29, 0, 14, 15);
		setHome(223, 0, 17, 15);
		setHome(224, 0, 15, 11);
		// 6, 7, 8 は町に住む（MonsterAi: 店へは (20,20) へ歩く）。大工 8 は (37,16) に戻る
		setHome(6, 0, 24, 14);
		setHome(7, 0, 26, 14);
		setHome(8, 0, 37, 16);
		// 職人 48, 80, 115, 116, 212, 221 と住人 9, 10 も町に住む: 店の扉 (15,18) を出て左、店の西壁
		// 沿い (9,10..19) から左を向いて話せる (8,10..19) に一人ずつ。魔法を教える 20 と 30
		// (FieldEvent: 部屋を借りると 662) も、部屋を借りられる町 (vars[25] == 0) に住む
		int[] townsfolk = { 48, 80, 115, 116, 212, 221, 9, 10, 20, 30 };
		for (int k = 0; k < townsfolk.length; k++) {
			// k from 0 to 9 gives y from 19 down to 10, one unit per cell: 48 at (8,19) and 30 at
			// (8,10).
			setHome(townsfolk[k], 0, 8, 19 - k);
		}
		// カウンター越しに話す店 (515..529, 137, 737) の店主は地域 3 の行 32 に並び、カウンター (x,33)
		// を挟んで (x,34) から話せる
		int[] shopkeepers = { 41, 104, 105, 113, 118, 127, 135, 141, 142, 143, 144, 155, 156 };
		for (int k = 0; k < shopkeepers.length; k++) {
			// For the 13 keepers, x runs 14, 16, … up to 38, which is why 85 and 112 take 40 and
			// 42 just past them.
			setHome(shopkeepers[k], 3, 14 + k * 2, 32);
		}
		// アイドルのプロデューサーは地域 6 のライブ会場に（FieldEvent.runEnding は終演後に主人公を
		// (54,38) で上向きに置く: その正面）
		setHome(157, 6, 54, 37);
		// 地域 3 の西端 x <= 8 は出口 (GameData2.unitBaseStats[3][6]) で、格子の x 4, 6 には立てない: 85 (783)
		// と 112 (788) は行 32 の店主の並びの右に住み、(x,33) から上を向いて話せる
		setHome(85, 3, 40, 32);
		setHome(112, 3, 42, 32);
		// 114 の米作り (MonsterAi 状態 120) は田 (GameData2.regionStats[4]: x 8..15) を行 45 まで下って終わる:
		// 格子の (8,48) ではその行より下から探し始めて終わらないので、田の中の (8,43) に住む
		setHome(114, 3, 8, 43);
		// 宿屋の主人 209 (528) はベッド (40,48) (42,48) のある地域 8 に住み、カウンター (44,47) を挟んで
		// (44,48) から話せる
		setHome(209, 8, 44, 46);
		// 6 と 7 は 8 時に家を出て道を歩き、12 時に同じ道を戻って家に帰る
		patrolCells[6] = new int[] { 800, 1200, 24, 20, 10, 20, -1 };
		patrolCells[7] = new int[] { 800, 1200, 26, 20, 40, 20, -1 };
		// Every family route and every visitor waypoint list starts with -1, so none of them leads
		// anywhere.
		for (int k = 0; k < routeTablesA.length; k++) {
			routeTablesA[k] = new int[] { -1, -1, -1, -1, -1 };
		}
		for (int k = 0; k < routeWaypoints.length; k++) {
			routeWaypoints[k] = new int[] { -1, -1, -1 };
		}
		// All 12 job slots get -1, so no job has an item.
		for (int k = 0; k < jobItemIds.length; k++) {
			jobItemIds[k] = -1;
		}
	}

	/**
	 * Only area, x and y are written; the facing in [3] keeps the grid default of 1.
	 */
	private static void setHome(int unit, int area, int x, int y) {
		unitSetup[unit][0] = area;
		unitSetup[unit][1] = x;
		unitSetup[unit][2] = y;
		routeTable[unit] = new int[] { x, y, -1 };
	}
}
