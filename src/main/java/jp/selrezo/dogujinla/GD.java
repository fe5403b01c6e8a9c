/*
 * Holds all saved game state in one serializable object: the vars array plus per-item, per-unit,
 * per-plot, map, grave and entity tables. The constructor runs after every field initializer, so
 * the aliases already point at their arrays when it sizes the spawn and chest tables from
 * StageData2 and writes the -1 markers for empty entries. Those markers therefore reach every
 * name. Any code that writes heroName must then call syncHeroName so the other name fields agree.
 */
package jp.selrezo.dogujinla;

import java.io.Serializable;

/**
 * ゲームデータ（セーブ対象）。キー n*1000 に丸ごと保存される。
 *
 * Several files read one array under different names. Each such array is created once, and
 * every other name below it refers to the same array object ("別名"), so a value written under
 * one name is read under the others. Java serialization keeps shared references, so the names
 * still share one array after a load. String names cannot share storage: the names of the hero
 * are copied by syncHeroName() whenever heroName changes.
 */
public class GD implements Serializable {

	/**
	 * Changing this class's fields can break loading of saved key n*1000.
	 */
	private static final long serialVersionUID = 1L;

	/** 主な状態値。[0] 画面状態、[33] 物語の段階。添字は 202 まで使われる。 */
	public int[] vars = new int[203];
	/**
	 * Same object as vars, so eventProgress[33] is the story step as well.
	 */
	public int[] eventProgress = vars;

	// ---- 名前 ----
	public String heroName = "";
	// heroName の読み取り専用の別名（syncHeroName で揃える）
	public String playerName = "";
	public String companionName = "";
	public String speakerName = "";
	public String ownerName = "";
	/** 子供の名前。"" はまだいない。 */
	public String childName = "";
	/** 跡継ぎ（ユニット 223, 224）の名前。 */
	public String heirName = "";
	public String secondHeirName = "";

	// ---- アイテム（アイテム番号 0..376） ----
	/** 主人公（置き場 0）の所持数。 */
	public int[] playerItems = new int[377];
	/**
	 * Nine names share one array, so maxCounts and maxStock read the held count itself, not a
	 * separate limit.
	 */
	public int[] itemCounts = playerItems;
	public int[] itemStock = playerItems;
	public int[] stockCounts = playerItems;
	public int[] stocks = playerItems;
	public int[] owned = playerItems;
	public int[] maxCounts = playerItems;
	public int[] maxStock = playerItems;
	public int[] rentalCounts = playerItems;
	/** 置き場 223 の所持数。 */
	public int[] heirItems = new int[377];
	public int[] storageCounts = heirItems;
	/** 置き場 224 の所持数。 */
	public int[] secondHeirItems = new int[377];
	public int[] vaultCounts = secondHeirItems;
	/** 品目ごとの販売個数。-1 はまだ知らない品目。 */
	public int[] itemAvailable = new int[377];
	/**
	 * The constructor sets every item to -1, so 0 means a known item of which none have been sold
	 * yet.
	 */
	public int[] sales = itemAvailable;
	public int[] itemSoldCounts = itemAvailable;
	public int[] soldCounts = itemAvailable;
	/** 店の売値（新規ゲームで ITEM_PRICES から写す）。 */
	public int[] baseItemValues = new int[377];
	/**
	 * The constructor leaves every price at 0 until a new game fills them.
	 */
	public int[] sellPrices = baseItemValues;
	public int[] specialPrices = baseItemValues;
	/** 並べ替え表示の品目順。-1 で終わり。 */
	public int[] itemOrder = new int[50];
	public int[] selection = itemOrder;
	public int[] sortedItemIds = itemOrder;
	/** パン窯の中身（品目 249+i）。 */
	public int[] pendingItems = new int[7];
	public int[] pendingDrops = pendingItems;
	public int[] stock = pendingItems;

	// ---- 記録 ----
	/** [0] 商人経験値 [2] 歩数 [3] 勝利 [4] 敗北 [5] 逃亡 [6] 購入 [7] 販売 [8] 一日の最高売上 [9] プレゼント
	 *  [10] 野宿 [12] ティッシュ [13] 剣を池に [14] 店の評判 [15] 次の評判報酬 [16] 預金 */
	public int[] amounts = new int[17];
	/**
	 * Indices follow the list above. For example, records[3] and statCounts[3] are the same win
	 * count, which BattleTest reads after a victory.
	 */
	public int[] records = amounts;
	public int[] shopStats = amounts;
	public int[] merchantExp = amounts;
	public int[] playerStats = amounts;
	public int[] statCounts = amounts;
	public int[] counts = amounts;
	public int[] statCounters = amounts;
	/** 業績（成果 0..11 は [4] [5] [7] [9..17] を読む）。[0] 総収入 [1] 総支出 … [21] 墓 [22] 引継ぎ */
	public int[] tallies = new int[23];
	/**
	 * counters[16] is the same cell as tallies[16]; the carpenter test expects it to be 1 after
	 * the fruit of life is won.
	 */
	public int[] counters = tallies;
	public int[] recordCounters = tallies;
	public int[] stats = tallies;
	public int[] statistics = tallies;
	public int[] eventCounters = tallies;
	public int[] actionCounts = tallies;
	/** 成果（GameData2.achievementTitles の順）のトロフィーを受け取った印。0 はまだ。 */
	public int[] trophyUnlocked = new int[20];
	/** 剣集め（12 本のビット）。-1 未開始、-2 完了。 */
	public int swordCollection = -1;

	// ---- 株（26 店） ----
	public int[] stockPrices = new int[26];
	public int[] sharePrices = stockPrices;
	/** 持ち株数。 */
	public int[] stockShares = new int[26];
	public int[] sharesOwned = stockShares;
	/**
	 * affinity and chances share the share-count array, so they hold exactly the same 26 values.
	 */
	public int[] affinity = stockShares;
	public int[] chances = stockShares;

	// ---- 区画（12） ----
	/** 施設の種類（GameData2.facilityNames の番号）。-1 は空き地。 */
	public int[] jobKinds = new int[12];
	/**
	 * The constructor marks all 12 plots as vacant (-1) through this array, and every alias sees
	 * it.
	 */
	public int[] owners = jobKinds;
	public int[] facilityTypes = jobKinds;
	public int[] slotIds = jobKinds;
	public int[] typeOffsets = jobKinds;
	public int[] sceneKinds = jobKinds;
	public int[] jobFlags = jobKinds;
	public int[] unlocks = jobKinds;
	/** 区画を借りているユニット。-1 はなし。 */
	public int[] jobUnits = new int[12];
	public int[] unitSlots = jobUnits;
	public int[] slotOwners = jobUnits;
	public int[] facilityStaff = jobUnits;
	public int[] occupants = jobUnits;
	public int[] unitIndex = jobUnits;
	public int[] jobPay = new int[12];
	/** 建て替え後の日数。 */
	public int[] decay = new int[12];
	public int pendingJob = -1;

	// ---- 枠 ----
	/** 仕事枠のユニット（TextTable.jobItemIds と同じ添字）。-1 は空き。 */
	public int[] slotUnits = new int[12];
	public int[] partyIds = slotUnits;
	/** 区画（attrs[17]-3）ごとの目的地 {x, y}。-1 はなし。 */
	public int[] visitorSlots = new int[12];
	/**
	 * x and y sit in two separate arrays, visitorSlots and visitorTargets, so one plot's
	 * destination is the pair at the same index in both.
	 */
	public int[] targetX = visitorSlots;
	public int[] visitorTargets = new int[12];
	public int[] targetY = visitorTargets;
	/** 来訪者の枠のユニット（TextTable.routeWaypoints と同じ添字）。-1 は空き。 */
	public int[] visitorIds = new int[12];
	public int[] guestSlots = new int[3];
	public int[] guestTargets = new int[3];

	// ---- 墓（15） ----
	public String[] histNames = new String[15];
	public String[] visitorNames = histNames;
	public String[] graveNames = histNames;
	/** 日付 年*10000+月*100+日。-1 は空き。 */
	public int[] histKeys = new int[15];
	public int[] dateCodes = histKeys;
	public int[] graveDates = histKeys;
	/**
	 * The constructor sets this to -1 for all 15 graves, together with an empty name.
	 */
	public int[] histLevels = new int[15];
	public int[] visitorAges = histLevels;
	public int[] graveAges = histLevels;
	/** 今年お参りした印。 */
	public int[] histFlags = new int[15];
	public int[] visitorClaimed = histFlags;

	// ---- ユニットごと（225） ----
	public int[] unitGenerations = new int[225];
	public int[] generations = unitGenerations;
	/** 毎分 1 ずつ増える。 */
	public int[] unitAges = new int[225];
	public int[] idleTicks = unitAges;
	public int[] entryTimers = unitAges;
	public int[] unitRecords = new int[225];
	public int[] taxPaid = new int[225];
	public int[] joined = new int[225];

	// ---- 新規ゲームで 0 にするだけの表 ----
	public int[] dailyTotals = new int[31];
	public int[] monthlyTotals = new int[12];
	public int[] ratings = new int[225];
	public int[] moods = new int[225];

	// ---- 地図 [y][x] ----
	/** 町（マップ 0）。大きさは StageData2 の地図に合わせる。 */
	public int[][] townMap = new int[StageData2.backgroundRows.length][StageData2.backgroundRows[0].length()];
	public int[][] grid = townMap;
	public int[][] mapTiles = townMap;
	public int[][] tileOverrides = townMap;
	public int[][] tileGrid = townMap;
	/** マップ 3..9 の層（GameRules.loadMapLayer で読み込む）。 */
	public int[][] buildingMap = new int[StageData2.foregroundRows.length][StageData2.foregroundRows[0].length()];
	public int[][] revealedTiles = buildingMap;
	/** 迷宮（マップ 2）。(40,40) は地図の外。 */
	public int[][] fieldMap = new int[40][40];
	public int[][] tiles = fieldMap;
	/** 畑。町の (col+9, row+9) にある。 */
	public int[][] plantTimers = new int[16][16];
	/** マップごとの出現点。[k][0][0] が数、[k][1..] が {x, y}。 */
	public int[][][] spawnTable = new int[10][][];
	/** マップごとの宝箱。[k][0][0] が数、[k][1..] が {x, y, 品目}。x が -1 で開封済み。 */
	public int[][][] pathTable = new int[10][][];
	public int[][][] chestTables = pathTable;

	// ---- 動くもの（20） ----
	public int[] entityX = new int[20];
	public int[] monsterX = entityX;
	public int[] enemyX = entityX;
	public int[] actorX = entityX;
	public int[] monsterTimerA = entityX;
	public int[] groupX = entityX;
	public int[] entityY = new int[20];
	public int[] monsterY = entityY;
	public int[] enemyY = entityY;
	public int[] actorY = entityY;
	public int[] monsterTimerB = entityY;
	public int[] groupY = entityY;
	public int[] entityDir = new int[20];
	public int[] monsterType = entityDir;
	public int[] enemyDir = entityDir;
	public int[] actorDir = entityDir;
	public int[] groupDir = entityDir;
	/** 0 以下で行動（歩きの途中は描画のずれ）。 */
	public int[] entityTimer = new int[20];
	public int[] monsterHp = entityTimer;
	public int[] enemyMove = entityTimer;
	public int[] actorFrame = entityTimer;
	public int[] groupFrame = entityTimer;
	/** 敵の種類（32 以下が動く）。 */
	public int[] entityType = new int[20];
	public int[] monsterAction = entityType;
	public int[] enemyType = entityType;
	public int[] actorKind = entityType;
	public int[] groupType = entityType;

	// ---- クローゼット ----
	/** 主人公の家のクローゼットの位置（町）。 */
	public int[] spawnX = { 12 };
	public int[] spawnY = { 11 };
	/** 中身の品目。-1 は空き。 */
	public int[][] closetItems = new int[1][5];
	public int[][] slotTable = closetItems;
	/**
	 * Counts start at 0; only the item ids are set to -1 in the constructor.
	 */
	public int[][] closetCounts = new int[1][5];

	public GD() {
		// Ten maps, matching the size of spawnTable and pathTable, so StageData2.spawnPoints and
		// pathPoints need at least 10 rows each.
		for (int k = 0; k < 10; k++) {
			spawnTable[k] = new int[StageData2.spawnPoints[k].length][2];
			pathTable[k] = new int[StageData2.pathPoints[k].length][3];
		}
		for (int i = 0; i < 12; i++) {
			jobKinds[i] = -1;
			jobUnits[i] = -1;
			slotUnits[i] = -1;
			visitorSlots[i] = -1;
			visitorTargets[i] = -1;
			visitorIds[i] = -1;
		}
		for (int i = 0; i < 15; i++) {
			histNames[i] = "";
			histKeys[i] = -1;
			histLevels[i] = -1;
		}
		for (int i = 0; i < itemOrder.length; i++) {
			itemOrder[i] = -1;
		}
		for (int i = 0; i < 377; i++) {
			itemAvailable[i] = -1;
		}
		for (int i = 0; i < 225; i++) {
			// Every unit starts at generation 1, not 0.
			unitGenerations[i] = 1;
		}
		for (int c = 0; c < closetItems.length; c++) {
			for (int s = 0; s < closetItems[c].length; s++) {
				closetItems[c][s] = -1;
			}
		}
	}

	/** heroName を読み取り専用の別名に写す。heroName を書いたあとに呼ぶ。 */
	public void syncHeroName() {
		// Only the reference is copied; strings cannot change, so a name read before this call
		// keeps the old value.
		playerName = heroName;
		companionName = heroName;
		speakerName = heroName;
		ownerName = heroName;
	}
}
