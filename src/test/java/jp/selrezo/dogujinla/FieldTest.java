/*
 * Robolectric tests that play a new game through Host and check the field (state 10): walking and
 * map changes, bumping and examining things, gathering and planting, the clock, message screens
 * and the airship. Each test first calls newGame, which replaces h. After that the tests write the
 * hero's position and game variables directly, press buttons, and poll for results. The game runs
 * on its own thread in real time, so every check is a deadline loop that pumps the main looper.
 * When a check fails, its message includes the state, the map and the hero's tile.
 */
package jp.selrezo.dogujinla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The field (state 10): walking, examining, gathering, planting, time, messages, airship. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FieldTest {

	/**
	 * The Host of the running test. Every helper reads through it, so newGame must run before any
	 * of them.
	 */
	private Host h;

	/** Title, はじめから, a name, the prologue and the speed hint (9, closed by OK): a new game's field. */
	private void newGame() {
		h = new Host();
		h.start();
		assertEquals(1, h.waitState(1, 10000));
		h.tap(Host.OK);
		assertEquals(2, h.waitState(2, 10000));
		h.tap(Host.OK);
		assertEquals(3, h.waitState(3, 10000));
		// The name dialog is posted from the game thread. This loop pumps the looper for up to 50
		// × 50 ms (2.5 s) until editText exists, and only then does h.name type into it.
		for (int i = 0; i < 50 && h.activity.editText == null; i++) {
			h.idle();
			h.sleep(50);
		}
		h.name("タロウ");
		// the prologue (4) page by page, then the speed hint (9)
		for (int i = 0; i < 60 && h.state() != 9; i++) {
			if (h.state() == 4) {
				h.tap(Host.OK);
			}
			h.sleep(300);
		}
		assertEquals(9, h.state());
		h.tap(Host.OK);
		assertEquals(10, h.waitState(10, 10000));
		// the opening: the father (unit 2) steps up and speaks twice (97), then keeps the shop (50)
		long end = System.currentTimeMillis() + 30000;
		// Both conditions must hold: unit 2's attrs[3] has reached 50, and the state is back to
		// 10. OK is tapped only while a line is showing (97), and the loop gives up after 30 s.
		while ((h.view.cells[2].attrs[3] != 50 || h.state() != 10) && System.currentTimeMillis() < end) {
			if (h.state() == 97) {
				h.tap(Host.OK);
			}
			h.sleep(200);
			h.idle();
		}
		assertEquals(10, h.state());
		// no random battles on the world map
		h.view.gameData.vars[75] = 99;
	}

	/**
	 * The live attrs array of cell 0, the hero. Writes through it move the hero at once: index 0
	 * is x, 1 is y and 2 is the direction.
	 */
	private int[] hero() {
		return h.view.cells[0].attrs;
	}

	/**
	 * The current map: 0 is the town, 1 is the world map, and kingdom j is map j, as
	 * enterKingdom's mapIs(j) shows.
	 */
	private int map() {
		return h.view.gameData.vars[25];
	}

	private int items(int id) {
		return h.view.gameData.playerItems[id];
	}

	/**
	 * Directions follow the presses used after each call: 0 up, 1 down, 2 left, 3 right. For
	 * example, a blocked DOWN leaves hero()[2] at 1.
	 */
	private void place(int x, int y, int dir) {
		hero()[0] = x;
		hero()[1] = y;
		hero()[2] = dir;
	}

	/**
	 * The 150 ms sleep and the idle give the game thread time to take the key before the caller
	 * checks anything.
	 */
	private void press(int id) {
		h.tap(id);
		h.sleep(150);
		h.idle();
	}

	/** Waits for the map to be n and for its fade-in to end (keys pressed while it runs are lost). */
	private void mapIs(int n) {
		waitFor(() -> map() == n, "on map " + n);
		h.sleep(1000);
	}

	private void waitFor(BooleanSupplier c, String what) {
		waitFor(c, what, 15000);
	}

	/**
	 * Polls every 20 ms. The final assertTrue evaluates c once more, so a condition met right at
	 * the deadline still passes.
	 */
	private void waitFor(BooleanSupplier c, String what, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!c.getAsBoolean() && System.currentTimeMillis() < end) {
			h.idle();
			h.sleep(20);
		}
		assertTrue(what + " (state " + h.state() + ", map " + map() + ", at " + hero()[0] + "," + hero()[1] + ")", c.getAsBoolean());
	}

	/** Taps OK until c holds (a tap made while a page is still being shown is dropped by the app). */
	private void okUntil(BooleanSupplier c, String what) {
		// Taps are 300 ms apart, which gives each page time to finish showing. The loop gives up
		// after 20 s, and the failure message includes the text on screen.
		long end = System.currentTimeMillis() + 20000;
		while (!c.getAsBoolean() && System.currentTimeMillis() < end) {
			h.tap(Host.OK);
			h.sleep(300);
			h.idle();
		}
		assertTrue(what + " (state " + h.state() + ": " + h.view.textA + ")", c.getAsBoolean());
	}

	/**
	 * Null-safe, because textA may be null outside a message.
	 */
	private boolean says(String s) {
		return h.view.textA != null && h.view.textA.contains(s);
	}

	/** From the town: out by the east edge, then onto the tile of kingdom j from below. */
	private void enterKingdom(int j) {
		// From the town it first leaves by the east edge, at (41,20) facing right, to reach map 1.
		// It then stands one tile below kingdom j's tile, whose x and y are columns 0 and 1 of
		// GameData2.unitBaseStats[j], and steps up.
		if (map() == 0) {
			place(41, 20, 3);
			press(Host.RIGHT);
			mapIs(1);
		}
		place(GameData2.unitBaseStats[j][0], GameData2.unitBaseStats[j][1] + 1, 0);
		press(Host.UP);
		mapIs(j);
	}

	@Test
	public void walkTownWorldKingdomAndHome() {
		newGame();
		assertEquals(0, map());
		// town: a step to the left; the shop wall below refuses
		assertEquals(16, hero()[0]);
		press(Host.LEFT);
		waitFor(() -> hero()[0] < 16, "walked left");
		assertEquals(17, hero()[1]);
		place(16, 17, 2);
		press(Host.DOWN);
		h.sleep(300);
		assertEquals(16, hero()[0]);
		assertEquals(17, hero()[1]);
		// The refused move still turns the hero to face down (1).
		assertEquals(1, hero()[2]);
		// the east edge leads to the world map, onto the town tile
		place(41, 20, 3);
		press(Host.RIGHT);
		mapIs(1);
		// Leaving by the east edge lands on the town's tile, which is at x 39. The airship test
		// later treats (39,39) as that tile.
		assertEquals(39, hero()[0]);
		// the pond north of the town refuses (a bump there offers fishing: back declines)
		place(38, 38, 1);
		press(Host.RIGHT);
		// State 560 is the fishing offer. The hero keeps x 38 and only turns to face right (3).
		assertEquals(560, h.waitState(560, 10000));
		assertEquals(38, hero()[0]);
		assertEquals(3, hero()[2]);
		h.tap(Host.BACK);
		assertEquals(10, h.waitState(10, 10000));
		// the world wraps at its edges
		place(0, 50, 2);
		press(Host.LEFT);
		waitFor(() -> hero()[0] >= 78, "wrapped to the east edge");
		// the dungeon entrance near the town is closed early in the story
		place(35, 42, 0);
		press(Host.UP);
		assertEquals(92, h.waitState(92, 10000));
		assertTrue(says("今は入れません。"));
		okUntil(() -> h.state() == 10, "message closed");
		// kingdom 3, then out by its bottom edge
		place(43, 37, 0);
		press(Host.UP);
		mapIs(3);
		assertEquals("パロデラ王国", h.view.textD);
		// (36,64) is the bottom row of a kingdom. A step down there leads back to map 1.
		place(36, 64, 1);
		press(Host.DOWN);
		mapIs(1);
		// onto the town tile: home
		place(40, 39, 2);
		press(Host.LEFT);
		// Reaching the town tile returns to map 0 at y 17 and shows a state 90 message.
		assertEquals(90, h.waitState(90, 10000));
		assertEquals("街に帰りました。", h.view.textA);
		assertEquals(0, map());
		assertEquals(17, hero()[1]);
		okUntil(() -> h.state() == 10, "message closed");
		// the bed at (11,11)
		place(11, 12, 0);
		press(Host.UP);
		// Stepping up into the bed opens state 620, the same screen the main menu's sleep row
		// opens.
		assertEquals(620, h.waitState(620, 10000));
	}

	@Test
	public void goddessStatueAsksThenFallsShortThenGives() {
		newGame();
		enterKingdom(8);
		place(36, 31, 0);
		h.tap(Host.OK);
		assertEquals(92, h.waitState(92, 10000));
		okUntil(() -> says("3個欲しい"), "second page");
		assertEquals(1, h.view.gameData.vars[111]);
		okUntil(() -> h.state() == 10, "closed");
		// The second talk, with none of item 172 held, gets the shortfall message.
		h.tap(Host.OK);
		waitFor(() -> says("足りない"), "shortfall");
		assertEquals(0, items(62));
		okUntil(() -> h.state() == 10, "closed");
		// Exactly three are given, so the count after the trade must be 0.
		h.view.gameData.playerItems[172] = 3;
		h.tap(Host.OK);
		waitFor(() -> says("を手に入れました。"), "reward");
		assertEquals(1, items(62));
		assertEquals(0, items(172));
		assertEquals(2, h.view.gameData.vars[111]);
	}

	@Test
	public void boulderHintThenBreaksAndNoticeBoard() {
		newGame();
		enterKingdom(4);
		place(20, 57, 0);
		h.tap(Host.OK);
		waitFor(() -> says("力がもっとあれば"), "hint");
		assertEquals(56, h.view.gameData.buildingMap[56][20]);
		okUntil(() -> h.state() == 10, "closed");
		hero()[12] = 100;
		h.tap(Host.OK);
		waitFor(() -> says("岩が割れた！"), "broken");
		assertEquals(1, h.view.gameData.buildingMap[56][20]);
		okUntil(() -> h.state() == 10, "closed");
		// out by the bottom edge, into kingdom 6
		place(36, 64, 1);
		press(Host.DOWN);
		mapIs(1);
		enterKingdom(6);
		place(36, 41, 0);
		h.tap(Host.OK);
		waitFor(() -> says("故障中"), "notice board");
		assertEquals(92, h.state());
	}

	@Test
	public void graveAppraiserAndSwordQuest() {
		newGame();
		// someone buried today a year ago: the grave appears in kingdom 3
		h.view.gameData.histKeys[0] = 1230401;
		h.view.gameData.histNames[0] = "ボブ";
		h.view.gameData.histLevels[0] = 70;
		enterKingdom(3);
		place(55, 11, 0);
		int coins = items(358);
		h.tap(Host.OK);
		waitFor(() -> says("ボブ　享年70"), "grave");
		okUntil(() -> h.state() == 10, "closed");
		// Reading the grave adds some of item 358. Only an increase is checked.
		assertTrue(items(358) > coins);
		// the appraiser (unit 32) at (12,42)
		place(13, 42, 2);
		// vars[34] is 6 and item 72 is held. The appraisal uses up item 72, gives
		// ItemNames.weaponList[6], and resets vars[34] to -1.
		h.view.gameData.vars[34] = 6;
		h.view.gameData.playerItems[72] = 1;
		int sword = ItemNames.weaponList[6];
		h.tap(Host.OK);
		waitFor(() -> says("鑑定して"), "appraisal");
		okUntil(() -> says("を手に入れました。"), "appraised");
		assertEquals(0, items(72));
		assertEquals(1, items(sword));
		assertEquals(-1, h.view.gameData.vars[34]);
		okUntil(() -> h.state() == 10, "closed");
		// the sword quest (story step above 53): the last sword, then the reward
		h.view.gameData.vars[33] = 54;
		// swordCollection is a bit set: 0xFFE lacks only bit 0. Holding item 33 sets that bit,
		// which gives 0xFFF. The next talk hands over item 372 and marks the quest done with -2.
		h.view.gameData.swordCollection = 0xFFE;
		h.view.gameData.playerItems[33] = 1;
		h.tap(Host.OK);
		waitFor(() -> h.view.gameData.swordCollection == 0xFFF, "sword seen");
		okUntil(() -> h.state() == 10, "closed");
		h.tap(Host.OK);
		okUntil(() -> h.view.gameData.swordCollection == -2, "reward");
		assertEquals(1, items(372));
	}

	@Test
	public void bumpingTheOvenTheSpringAndTheWormPond() {
		newGame();
		// mother's oven (13,17)
		place(14, 17, 2);
		press(Host.LEFT);
		// The oven answers with a state 97 message, and the hero stays at x 14 instead of moving
		// onto it.
		assertEquals(97, h.waitState(97, 10000));
		assertTrue(says("パン"));
		assertEquals(14, hero()[0]);
		okUntil(() -> h.state() == 10, "closed");
		// the spring in kingdom 3, just above its entry, without item 35
		enterKingdom(3);
		place(36, 62, 0);
		press(Host.UP);
		assertEquals(92, h.waitState(92, 10000));
		assertTrue(says("水の色"));
		okUntil(() -> h.state() == 10, "closed");
		// worms in kingdom 9's pond (one try in three)
		place(36, 64, 1);
		press(Host.DOWN);
		mapIs(1);
		enterKingdom(9);
		// With a one-in-three chance per try, 30 tries all fail with probability (2/3)^30, about 5
		// in a million.
		for (int i = 0; i < 30 && items(216) == 0; i++) {
			place(22, 19, 1);
			press(Host.DOWN);
			assertEquals(92, h.waitState(92, 10000));
			okUntil(() -> h.state() == 10, "closed");
		}
		assertTrue(items(216) > 0);
	}

	@Test
	public void gatheringFlowersTreesAndCrops() {
		newGame();
		int flowers = items(218);
		int wood = items(158);
		place(22, 14, 0);
		press(Host.UP);
		waitFor(() -> items(218) == flowers + 1, "flower picked");
		// townMap is indexed [y][x]. The hero at (22,14) facing up reaches [13][22], and a picked
		// flower leaves tile 0 behind.
		assertEquals(0, h.view.gameData.townMap[13][22]);
		assertTrue(h.view.textE.contains("摘み取った"));
		place(22, 12, 0);
		press(Host.UP);
		waitFor(() -> items(158) == wood + 1, "wood gathered");
		assertEquals(0, h.view.gameData.townMap[11][22]);
		// with trees and flowers off (s_ki_hana) they stay
		h.view.kiHana = 1;
		place(23, 14, 0);
		press(Host.UP);
		h.sleep(300);
		assertEquals(8, h.view.gameData.townMap[13][23]);
		assertEquals(flowers + 1, items(218));
		// a ripe crop (tomato, 64) gives 1..5 tomatoes
		h.view.gameData.townMap[16][22] = 64;
		place(22, 17, 0);
		press(Host.UP);
		waitFor(() -> items(236) > 0, "harvest");
		assertTrue(items(236) <= 5);
		assertEquals(0, h.view.gameData.townMap[16][22]);
	}

	private void midnight() {
		// vars[5] is the clock in hhmm form, so 2358 is two minutes before midnight. The day
		// report then opens as state 95 and is closed with OK.
		h.view.gameData.vars[5] = 2358;
		assertEquals(95, h.waitState(95, 15000));
		okUntil(() -> h.state() == 10, "report closed");
	}

	@Test
	public void plantingSeedlingsGrowsCrops() {
		newGame();
		// A new game holds one of each seedling, item 313 and item 317.
		assertEquals(1, items(313));
		assertEquals(1, items(317));
		// on the ground outside the shop door: the flower seedling first
		place(15, 19, 1);
		h.tap(Host.PLANT);
		waitFor(() -> items(313) == 0, "planted");
		// Planting acts on the hero's own tile, (15,19), which becomes 18, and it also sets a
		// timer entry.
		assertEquals(18, h.view.gameData.townMap[19][15]);
		assertEquals(71, h.view.gameData.plantTimers[10][6]);
		assertTrue(h.view.textE.contains("植えた"));
		// nothing is planted on the road (17,19)
		place(17, 19, 1);
		h.tap(Host.PLANT);
		h.sleep(300);
		// The road stays tile 1, and the grape seedling (item 317) is not used up.
		assertEquals(1, h.view.gameData.townMap[19][17]);
		assertEquals(1, items(317));
		// then the grape seedling next to the flower
		place(16, 19, 1);
		h.tap(Host.PLANT);
		waitFor(() -> items(317) == 0, "planted");
		assertEquals(18, h.view.gameData.townMap[19][16]);
		int flowers = items(218);
		midnight();
		// grown overnight; the hero stands on the grapes and picks them at once
		waitFor(() -> items(233) > 0, "grapes");
		// The hero is still on (16,19), so the ripe grapes are picked as soon as they grow. That
		// clears the tile and adds item 233. The flower at (15,19) has grown into tile 8, and
		// stepping left onto it picks it.
		assertEquals(0, h.view.gameData.townMap[19][16]);
		assertEquals(8, h.view.gameData.townMap[19][15]);
		press(Host.LEFT);
		waitFor(() -> items(218) == flowers + 1, "flowers");
	}

	@Test
	public void timePassesDaysAndSeasonsTurnPeopleWalkAndGoHome() {
		newGame();
		int t = h.view.gameData.vars[5];
		h.sleep(1000);
		// The clock moves on within a real second.
		assertTrue(h.view.gameData.vars[5] > t);
		// the end of May: the report, then June (summer)
		h.view.gameData.vars[3] = 5;
		h.view.gameData.vars[4] = 31;
		assertEquals(0, GameRules.getEraIndex(h.view));
		h.view.gameData.vars[5] = 2358;
		assertEquals(95, h.waitState(95, 15000));
		assertTrue(says("本日の店の売上は"));
		okUntil(() -> h.state() == 10, "report closed");
		assertEquals(6, h.view.gameData.vars[3]);
		assertEquals(1, h.view.gameData.vars[4]);
		assertEquals(1, GameRules.getEraIndex(h.view));
		// unit 7 leaves home (26,14) at 8:00, walks to (40,20), and comes home after 12:00
		int[] u7 = h.view.cells[7].attrs;
		assertEquals(26, u7[0]);
		assertEquals(14, u7[1]);
		// (no visit to the shop today)
		u7[18] = -1;
		h.view.gameData.vars[5] = 758;
		// Setting the clock to 758 starts unit 7's day. attrs[3] is 91 while it waits at (40,20),
		// 92 while it heads home, and 0 at home.
		waitFor(() -> u7[0] == 40 && u7[1] == 20 && u7[3] == 91, "unit 7 waits at the end of its walk", 20000);
		h.view.gameData.vars[5] = 1158;
		waitFor(() -> u7[3] == 92, "unit 7 going home");
		waitFor(() -> u7[0] == 26 && u7[1] == 14 && u7[3] == 0, "unit 7 at home", 20000);
	}

	@Test
	public void messageStatesCloseOnOk() {
		newGame();
		// Each message state is set directly with textA filled in. One OK must bring each of them
		// back to the field.
		for (int s : new int[] { 90, 92, 94, 97, 101, 102 }) {
			h.view.textA = "テスト";
			h.view.changeState(s);
			h.sleep(200);
			assertEquals(s, h.state());
			h.tap(Host.OK);
			assertEquals("state " + s, 10, h.waitState(10, 10000));
		}
	}

	@Test
	public void airshipBoardsFliesAndLandsOnlyOnPlains() {
		newGame();
		// the airship parked west of the town's tile
		h.view.gameData.vars[49] = 38;
		h.view.gameData.vars[50] = 40;
		place(41, 20, 3);
		press(Host.RIGHT);
		mapIs(1);
		place(38, 41, 0);
		press(Host.UP);
		assertEquals(20, h.waitState(20, 10000));
		// (the take-off runs first)
		h.sleep(1500);
		press(Host.UP);
		waitFor(() -> hero()[1] < 40, "flying");
		// over the town's tile: no landing; OK goes back to flying
		place(39, 39, 1);
		h.tap(Host.OK);
		// Landing on the town tile is refused with a state 90 message, and OK goes back to flying.
		assertEquals(90, h.waitState(90, 10000));
		assertEquals("そこには着陸できません。", h.view.textA);
		h.tap(Host.OK);
		assertEquals(20, h.waitState(20, 10000));
		place(39, 41, 1);
		h.tap(Host.OK);
		assertEquals(10, h.waitState(10, 10000));
		// Landing at (39,41) returns to the field, and the airship's stored tile becomes that
		// landing spot.
		assertEquals(0, h.view.counterB);
		assertEquals(39, h.view.gameData.vars[49]);
		assertEquals(41, h.view.gameData.vars[50]);
	}
}
