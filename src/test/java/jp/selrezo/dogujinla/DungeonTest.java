/*
 * Exercises dungeon entry and floors, chests, ore, flowers, buried coins, fishing and the slot
 * machine through key presses on a Robolectric host. Tests begin from BattleTest.field(), run game
 * calls such as enterDungeonFloor or moveToTown inside BattleTest.paused, and pass
 * BattleTest.press a key with the state it should reach. Several tests swap the static
 * GameView.random for a FixedRandom to pin the rolls; saved keeps the generator found when the
 * test instance is built, and restoreRandom puts it back after each test so later tests get the
 * normal one. The positioning helpers write the hero's x and y into attrs[0] and attrs[1] and
 * return the arrow key that steps onto a chosen tile.
 */
package jp.selrezo.dogujinla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Dungeons, chests, ore and flowers, fishing and the slot machine. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DungeonTest {

	/**
	 * Read when the instance is created, before a test body can replace the static generator.
	 */
	private final Random saved = GameView.random;

	@After
	public void restoreRandom() {
		GameView.random = saved;
	}

	/**
	 * Indexed by direction 0 to 3 (up, down, left, right), in the same order as KEYS, so KEYS[d]
	 * moves by (DX[d], DY[d]).
	 */
	static final int[] DX = { 0, 0, -1, 1 }, DY = { -1, 1, 0, 0 };
	static final int[] KEYS = { Host.UP, Host.DOWN, Host.LEFT, Host.RIGHT };

	/** Puts the hero on a free tile next to (x, y) in the current dungeon and returns the key that steps onto it. */
	static int besideDungeonTile(GameView v, int x, int y) {
		// For direction d the hero stands one step behind the target, at (x − DX[d], y − DY[d]),
		// so KEYS[d] walks onto it; the first free tile (code 0) in the order up, down, left,
		// right wins, and no bounds are checked.
		for (int d = 0; d < 4; d++) {
			int hx = x - DX[d], hy = y - DY[d];
			if (v.gameData.tiles[hy][hx] == 0) {
				v.cells[0].attrs[0] = hx;
				v.cells[0].attrs[1] = hy;
				return KEYS[d];
			}
		}
		throw new AssertionError("no free tile beside " + x + "," + y);
	}

	/** Enters dungeon 0 as the story allows it, with its monsters kept away. */
	static void intoTheDungeon(Host h) {
		GameView v = h.view;
		// Story stage 18 is the value the entrance test needs to get in; the arrival message is
		// closed with OK so the test is back on the field (10).
		v.gameData.vars[33] = 18;
		v.gameData.vars[65] = 0;
		BattleTest.paused(h, () -> DungeonEvents.enterDungeonFloor(v));
		v.gameData.vars[132] = 0;
		BattleTest.press(h, Host.OK, 10);
	}

	@Test
	public void theDungeonOpensWithTheStoryAndItsHoleLeadsDown() {
		Host h = BattleTest.field();
		GameView v = h.view;
		GameView.random = new BattleTest.FixedRandom(-1);
		// on the world map, east of dungeon 0's entrance
		BattleTest.paused(h, () -> GameRules.moveToTown(v, -1));
		int ex = GameData2.mapRegionBounds[0][0], ey = GameData2.mapRegionBounds[0][1];
		assertEquals(95, GameRules.getOuterTileCode(v, ex, ey));
		v.cells[0].attrs[0] = ex + 1;
		v.cells[0].attrs[1] = ey;
		BattleTest.press(h, Host.LEFT, 92);
		// With the story stage a new game starts at, entry is refused; after stage 18 and the
		// normal generator the hero is in area 2 (vars[25]) on floor 1 (vars[26]).
		assertTrue(v.textA, v.textA.endsWith("今は入れません。"));
		BattleTest.press(h, Host.OK, 10);
		GameView.random = saved;
		v.gameData.vars[33] = 18;
		v.cells[0].attrs[0] = ex + 1;
		BattleTest.press(h, Host.LEFT, 92);
		assertEquals(2, v.gameData.vars[25]);
		assertEquals(1, v.gameData.vars[26]);
		assertTrue(v.textA, v.textA.startsWith("穴から地下迷宮に入りました。"));
		v.gameData.vars[132] = 0;
		BattleTest.press(h, Host.OK, 10);
		// the hole (tile 5) asks; 降りないで stays, 降りる goes a floor down
		int hx = -1, hy = -1;
		for (int y = 0; y < v.gameData.tiles.length; y++) {
			for (int x = 0; x < v.gameData.tiles[y].length; x++) {
				if (v.gameData.tiles[y][x] == 5) {
					hx = x;
					hy = y;
				}
			}
		}
		BattleTest.press(h, besideDungeonTile(v, hx, hy), 134);
		// RIGHT moves to 降りないで, so OK returns to the field and the floor stays 1.
		BattleTest.press(h, Host.RIGHT, 134);
		BattleTest.press(h, Host.OK, 10);
		assertEquals(1, v.gameData.vars[26]);
		// The prompt 134 is set directly, and musicMode is cleared before OK, which then takes 降りる
		// and makes floor 1 into floor 2.
		BattleTest.paused(h, () -> v.changeState(134));
		v.musicMode = 0;
		BattleTest.press(h, Host.OK, 92);
		assertEquals(2, v.gameData.vars[26]);
		assertEquals("地下2階に降りました。", v.textA);
	}

	@Test
	public void theDepth99ChestGivesTheTreasureAndSendsHome() {
		Host h = BattleTest.field();
		GameView v = h.view;
		// Entering adds one floor, so 98 becomes 99; that floor's chest (tile 6) lies at (16, 13),
		// and the hero is put just below it so UP opens it.
		v.gameData.vars[65] = 8;
		v.gameData.vars[26] = 98;
		v.gameData.vars[132] = 0;
		BattleTest.paused(h, () -> DungeonEvents.enterDungeonFloor(v));
		assertEquals(99, v.gameData.vars[26]);
		assertEquals(6, v.gameData.tiles[13][16]);
		v.cells[0].attrs[0] = 16;
		v.cells[0].attrs[1] = 14;
		BattleTest.press(h, Host.UP, 92);
		assertTrue(v.textA, v.textA.contains(ItemNames.itemNames[375]));
		assertEquals(1, GameRules.getItemCount(v, 0, 375));
		// After the treasure message, OK after a 300 ms pause ends in 90 with the hero back in
		// town.
		h.sleep(300);
		h.tap(Host.OK);
		assertEquals(90, h.waitState(90, 4000));
		assertEquals("街に帰りました。", v.textA);
	}

	@Test
	public void theReturnStoneTakesTheHeroHomeFromTheDungeon() {
		Host h = BattleTest.field();
		GameView v = h.view;
		intoTheDungeon(h);
		GameRules.addItem(v, 0, 298, 1);
		// Putting 298 first in itemOrder makes it the first row of the item menu, which OK opens
		// through 15 and 16; the presses end at 90 with floor 0 (town) and the stone spent.
		v.gameData.itemOrder[0] = 298;
		BattleTest.press(h, Host.OK, 15);
		BattleTest.press(h, Host.OK, 16);
		BattleTest.press(h, Host.PLANT, 16);
		BattleTest.press(h, Host.OK, 90);
		assertEquals("街に帰りました。", v.textA);
		assertEquals(0, v.gameData.vars[26]);
		assertEquals(0, GameRules.getItemCount(v, 0, 298));
	}

	@Test
	public void chestsPlainLockedAndSuspicious() {
		Host h = BattleTest.field();
		GameView v = h.view;
		intoTheDungeon(h);
		// a plain chest gives an item and clears its tile
		GameView.random = new BattleTest.FixedRandom(-1);
		// vars[80] at 0 makes the floor's chests plain; the free tile beside the hero becomes a
		// chest, and opening it clears the tile to 0.
		v.gameData.vars[80] = 0;
		int x = v.cells[0].attrs[0], y = v.cells[0].attrs[1];
		int key = besideFreeTile(v, x, y);
		int cx = v.cells[0].attrs[0] + dx(key), cy = v.cells[0].attrs[1] + dy(key);
		v.gameData.tiles[cy][cx] = 6;
		BattleTest.press(h, key, 92);
		assertTrue(v.textA, v.textA.startsWith("宝箱を開けた！"));
		assertEquals(0, v.gameData.tiles[cy][cx]);
		BattleTest.press(h, Host.OK, 10);
		// a locked floor: without key 357 it stays shut, with one the key is spent
		v.gameData.vars[80] = 1;
		v.gameData.tiles[cy][cx] = 6;
		v.cells[0].attrs[0] = cx - dx(key);
		v.cells[0].attrs[1] = cy - dy(key);
		BattleTest.press(h, key, 90);
		assertEquals("宝箱には鍵がかかっています…。", v.textA);
		BattleTest.press(h, Host.OK, 10);
		GameRules.addItem(v, 0, 357, 1);
		v.cells[0].attrs[0] = cx - dx(key);
		v.cells[0].attrs[1] = cy - dy(key);
		BattleTest.press(h, key, 135);
		// With key 357 held, the press asks at 135; LEFT then OK opens the chest and spends the
		// key.
		BattleTest.press(h, Host.LEFT, 135);
		BattleTest.press(h, Host.OK, 92);
		assertEquals(0, GameRules.getItemCount(v, 0, 357));
		assertTrue(v.textA, v.textA.startsWith("宝箱を開けた！"));
		BattleTest.press(h, Host.OK, 10);
		// the suspicious chest, when the roll springs its trap: the box person
		v.gameData.vars[80] = 0;
		v.gameData.tiles[cy][cx] = 6;
		v.cells[0].attrs[0] = cx - dx(key);
		v.cells[0].attrs[1] = cy - dy(key);
		// With vars[80] back at 0 and every roll fixed at 0, the chest asks at 136, and LEFT then
		// OK leads to the fight state 81.
		GameView.random = new BattleTest.FixedRandom(0);
		BattleTest.press(h, key, 136);
		BattleTest.press(h, Host.LEFT, 136);
		BattleTest.press(h, Host.OK, 81);
		assertEquals(32, v.slotJ);
	}

	/**
	 * Turns an arrow key into its x step; every other key gives 0, as in dy below.
	 */
	static int dx(int key) {
		return key == Host.LEFT ? -1 : key == Host.RIGHT ? 1 : 0;
	}

	static int dy(int key) {
		return key == Host.UP ? -1 : key == Host.DOWN ? 1 : 0;
	}

	/** Returns the key of a free dungeon tile next to the hero (a step there and back is possible). */
	static int besideFreeTile(GameView v, int x, int y) {
		// Looks at the four neighbours of (x, y) itself, in KEYS order, without bounds checks, so
		// the hero must not stand on the map's edge.
		for (int d = 0; d < 4; d++) {
			if (v.gameData.tiles[y + DY[d]][x + DX[d]] == 0) {
				return KEYS[d];
			}
		}
		throw new AssertionError("the hero is walled in");
	}

	@Test
	public void oreFlowersAndBuriedCoins() {
		Host h = BattleTest.field();
		GameView v = h.view;
		intoTheDungeon(h);
		GameView.random = new BattleTest.FixedRandom(-1);
		int key = besideFreeTile(v, v.cells[0].attrs[0], v.cells[0].attrs[1]);
		int tx = v.cells[0].attrs[0] + dx(key), ty = v.cells[0].attrs[1] + dy(key);
		int sx = v.cells[0].attrs[0], sy = v.cells[0].attrs[1];
		// buried coin
		int coins = GameRules.getItemCount(v, 0, 358);
		// vars[36] and vars[37] hold the buried coin's x and y; stepping onto them gives one more
		// item 358 without a state change to wait for, so a fixed 500 ms pause is used.
		v.gameData.vars[36] = tx;
		v.gameData.vars[37] = ty;
		h.tap(key);
		h.sleep(500);
		assertEquals(coins + 1, GameRules.getItemCount(v, 0, 358));
		// ore vein
		v.cells[0].attrs[0] = sx;
		v.cells[0].attrs[1] = sy;
		v.gameData.tiles[ty][tx] = 65;
		BattleTest.press(h, key, 92);
		assertTrue(v.textA, v.textA.startsWith("鉱脈を調べた。"));
		assertEquals(1, GameRules.getItemCount(v, 0, 160));
		assertEquals(0, v.gameData.tiles[ty][tx]);
		BattleTest.press(h, Host.OK, 10);
		// flower: picked, then home
		v.cells[0].attrs[0] = sx;
		v.cells[0].attrs[1] = sy;
		// A flower (8) gives item 157, and OK after its message sends the hero home (90).
		v.gameData.tiles[ty][tx] = 8;
		BattleTest.press(h, key, 92);
		assertTrue(v.textA, v.textA.startsWith("花が咲いている。"));
		h.sleep(300);
		h.tap(Host.OK);
		assertEquals(90, h.waitState(90, 4000));
		assertEquals("街に帰りました。", v.textA);
		assertEquals(1, GameRules.getItemCount(v, 0, 157));
	}

	@Test
	public void fishingTakesAnHourAndCatchesAFish() {
		Host h = BattleTest.field();
		GameView v = h.view;
		GameView.random = new BattleTest.FixedRandom(-1);
		BattleTest.paused(h, () -> GameRules.moveToTown(v, -1));
		// a world-map tile next to water
		int key = -1;
		// Rows and columns start at 1, so the neighbour lookups never go below 0; the first
		// passable tile beside water (code 25) is taken, and key faces the water.
		search: for (int y = 1; y < 60; y++) {
			for (int x = 1; x < 60; x++) {
				if (!GameRules.isNotBlocked(v, GameRules.getOuterTileCode(v, x, y))) {
					continue;
				}
				for (int d = 0; d < 4; d++) {
					if (GameRules.getOuterTileCode(v, x + DX[d], y + DY[d]) == 25) {
						v.cells[0].attrs[0] = x;
						v.cells[0].attrs[1] = y;
						key = KEYS[d];
						break search;
					}
				}
			}
		}
		// The first press opens 560 and OK goes back to the field; with facing set to 0 the same
		// key opens 560 again, and LEFT then OK casts.
		BattleTest.press(h, key, 560);
		BattleTest.press(h, Host.OK, 10);
		v.cells[0].attrs[2] = 0;
		BattleTest.press(h, key, 560);
		int time = v.gameData.vars[5];
		BattleTest.press(h, Host.LEFT, 560);
		BattleTest.press(h, Host.OK, 92);
		assertEquals("クロマグロが釣れた！", v.textA);
		assertEquals(1, GameRules.getItemCount(v, 0, 244));
		assertEquals(1, v.gameData.recordCounters[19]);
		// vars[5] counts the clock as hours and minutes (2355 is five minutes before midnight in
		// FamilyTest), so a rise of at least 100 is one hour; recordCounters[19] counts the catch.
		assertTrue(v.gameData.vars[5] - time >= 100);
	}

	@Test
	public void theSlotMachinePaysForThreeMatchingPicturesAndRefusesWithoutMoney() {
		Host h = BattleTest.field();
		GameView v = h.view;
		GameView.random = new BattleTest.FixedRandom(0);
		// the slot tile (52) of area 7, faced
		BattleTest.paused(h, () -> GameRules.loadMapLayer(v, 7));
		v.gameData.vars[25] = 7;
		int key = -1;
		search: for (int y = 1; y < 70; y++) {
			for (int x = 1; x < 70; x++) {
				if (GameRules.getTileCode(v, x, y) != 52) {
					continue;
				}
				for (int d = 0; d < 4; d++) {
					if (GameRules.isUsableTile(v, GameRules.getTileCode(v, x - DX[d], y - DY[d]))) {
						v.cells[0].attrs[0] = x - DX[d];
						v.cells[0].attrs[1] = y - DY[d];
						v.cells[0].attrs[2] = d;
						key = d;
						break search;
					}
				}
			}
		}
		assertTrue(key != -1);
		// OK on the slot opens 425; LEFT then OK spins (426) for 150 gold, and the result text
		// appears in textB, polled for up to 5 s, here three coins of item 358.
		BattleTest.press(h, Host.OK, 425);
		assertEquals(3, v.musicMode);
		BattleTest.press(h, Host.LEFT, 425);
		int gold = v.cells[0].counters[0];
		BattleTest.press(h, Host.OK, 426);
		assertEquals(gold - 150, v.cells[0].counters[0]);
		for (int i = 0; i < 50 && v.textB.isEmpty(); i++) {
			h.sleep(100);
		}
		assertEquals("小さな硬貨を3個手に入れた！", v.textB);
		assertEquals(3, GameRules.getItemCount(v, 0, 358));
		BattleTest.press(h, Host.OK, 425);
		// With 100 gold, less than the 150 just paid, OK ends in message 90 and the purse stays at
		// 100.
		v.cells[0].counters[0] = 100;
		BattleTest.press(h, Host.OK, 90);
		assertEquals("お金が足りません。", v.textA);
		assertEquals(100, v.cells[0].counters[0]);
	}
}
