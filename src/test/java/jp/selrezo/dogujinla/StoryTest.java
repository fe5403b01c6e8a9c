/*
 * Drives the story on the live game thread. Each test builds a new game with field(), then writes
 * GameView fields directly to jump to an event: the hero's x and y in cells[0].attrs, the step in
 * gameData.vars[33], the area in vars[25], the depth in vars[26] and a scene's clock in countA. It
 * then taps keys through Host. The helpers poll in bounded loops because states change on the game
 * thread and not at the tap. GameView.random is a shared static, so a test that puts a FixedRandom
 * there relies on restoreRandom after it.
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

/** The story: its steps, the scripted scenes, the live show, the trophies and the ending. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoryTest {

	/**
	 * Captured when the test instance is built, before any test replaces the static. Without it a
	 * FixedRandom would carry over into later tests in the same JVM.
	 */
	private final Random saved = GameView.random;

	@After
	public void restoreRandom() {
		GameView.random = saved;
	}

	/** A new game, played from the title to the field (state 10), its greeting closed. */
	private static Host field() {
		Host h = new Host();
		h.start();
		h.newGame("タロウ");
		assertEquals(10, h.state());
		return h;
	}

	/** Asserts the story step, giving the game thread a moment to finish the event that sets it. */
	private static void assertStep(Host h, int n) {
		// Polls up to 40 times at 50 ms, about two seconds, because the step is written by the
		// game thread after the event and not by the tap itself.
		for (int i = 0; i < 40 && h.view.gameData.vars[33] != n; i++) {
			h.sleep(50);
		}
		assertEquals(n, h.view.gameData.vars[33]);
	}

	/** Stands the hero beside unit u (below it, facing up) in u's area. */
	private static void face(Host h, int u) {
		GameView v = h.view;
		// Copies the unit's x and puts the hero one row lower, so he stands directly below it. The
		// area (vars[25]) is not touched, so callers first make it match the unit's attrs[28], as
		// the sparring test does by putting unit 54 in area 3.
		v.cells[0].attrs[0] = v.cells[u].attrs[0];
		v.cells[0].attrs[1] = v.cells[u].attrs[1] + 1;
		v.cells[0].attrs[2] = 0;
		// Gives the game thread time to pick up the new position before the next tap.
		h.sleep(100);
	}

	/** Taps OK until the state is s (a scene's lines are each held until OK). */
	private static void okUntil(Host h, int s) {
		// Each round taps OK and waits up to 300 ms for s, for at most 40 taps. textA is the
		// failure message, so a stuck scene reports the line it stopped on.
		for (int i = 0; i < 40 && h.state() != s; i++) {
			h.tap(Host.OK);
			h.waitState(s, 300);
		}
		assertEquals(h.view.textA, s, h.state());
	}

	/** Taps OK while the state is s (the win message may take more than one). */
	private static void okWhile(Host h, int s) {
		// Unlike okUntil this asserts nothing: it stops once the state leaves s or after 20 taps,
		// and leaves the next state to the caller.
		for (int i = 0; i < 20 && h.state() == s; i++) {
			h.tap(Host.OK);
			h.sleep(300);
		}
	}

	/** Waits for scene state s, then moves its clock to `to` so that it ends soon. */
	private static void hurry(Host h, int s, int to) {
		assertEquals(h.view.textA, s, h.waitState(s, 8000));
		// past the scene's own start (it zeroes its clock as it begins)
		h.sleep(400);
		// Callers pass each scene's own target; for example, hurry(h, 429, 2390) skips scene 429's
		// frames before 2390.
		h.view.countA = to;
	}

	/** Wins the fight in progress (81 or 65) with one blow, up to the win message (68). */
	private static void win(Host h) {
		GameView v = h.view;
		// Hero attrs 10 to 13 are raised to 30000 before the fight is reached, so the single blow
		// below decides it.
		v.cells[0].attrs[10] = 30000;
		v.cells[0].attrs[11] = 30000;
		v.cells[0].attrs[12] = 30000;
		v.cells[0].attrs[13] = 30000;
		// The fight may open in state 81. If so, OK is pressed through to 65. If 81 never shows,
		// the wait runs out after eight seconds and the fight is expected to be at 65 already.
		if (h.waitState(81, 8000) == 81) {
			BattleTest.press(h, Host.OK, 65);
		}
		assertEquals(65, h.waitState(65, 8000));
		// Set just before the OK that strikes; only the resulting win message, 68, is checked.
		v.loopCounter = 1;
		h.tap(Host.OK);
		okUntil(h, 68);
	}

	/**
	 * Job 1: from a new game the step rises through its first steps, each at the event the code
	 * holds for it: the father's opening (the やること hint, step 0), the first alchemy order (0),
	 * its product collected (1), leaving town with the father's hint (2), the first material found
	 * outside (3) and coming home (4).
	 */
	@Test
	public void theFirstStepsRiseFromANewGame() {
		Host h = field();
		GameView v = h.view;
		// vars[44] is checked again in the next test, where it reads 5, 6 and 7 at steps 10, 11
		// and 12.
		assertStep(h, 0);
		assertEquals(0, v.gameData.vars[44]);
		assertEquals(50, v.cells[2].attrs[3]);
		// the grass bundles to Rolly (6): 錬金 → 草の束 → all three → 薬草
		face(h, 6);
		BattleTest.press(h, Host.OK, 14);
		BattleTest.press(h, Host.OK, 25);
		// DOWN presses stay in state 25 until scrollOffset reaches 153, the list position this
		// test relies on for the grass bundle; 20 presses cap the loop.
		for (int i = 0; i < 20 && v.scrollOffset != 153; i++) {
			BattleTest.press(h, Host.DOWN, 25);
		}
		BattleTest.press(h, Host.OK, 26);
		BattleTest.press(h, Host.OK, 27);
		BattleTest.press(h, Host.OK, 28);
		assertStep(h, 1);
		BattleTest.press(h, Host.OK, 10);
		// six hours later the product is collected
		v.gameData.vars[9] = 0;
		face(h, 6);
		BattleTest.press(h, Host.OK, 14);
		BattleTest.press(h, Host.OK, 31);
		assertStep(h, 2);
		BattleTest.press(h, Host.OK, 10);
		// out of town: the father's hint about wood and stone, once
		v.cells[0].attrs[0] = 9;
		v.cells[0].attrs[1] = 30;
		BattleTest.press(h, Host.LEFT, 92);
		assertTrue(v.textA, v.textA.contains("木のある\n所には材木"));
		assertStep(h, 3);
		BattleTest.press(h, Host.OK, 10);
		// a forest tile gives wood, and the father sends the hero home
		GameView.random = new BattleTest.FixedRandom(0);
		int fx = -1;
		int fy = -1;
		// Scans the outer map inside a two-tile margin for a tile of code 124 whose right
		// neighbour is not code 95, because the hero stands on that neighbour and steps LEFT onto
		// it. If none is found, fx stays -1 and the hero would be placed at x = 0.
		for (int y = 2; y < 78 && fx < 0; y++) {
			for (int x = 2; x < 78 && fx < 0; x++) {
				if (GameRules.getOuterTileCode(v, x, y) == 124 && GameRules.getOuterTileCode(v, x + 1, y) != 95) {
					fx = x;
					fy = y;
				}
			}
		}
		v.cells[0].attrs[0] = fx + 1;
		v.cells[0].attrs[1] = fy;
		BattleTest.press(h, Host.LEFT, 92);
		assertTrue(v.textA, v.textA.contains("それじゃ家に帰るか！"));
		assertStep(h, 4);
		GameView.random = saved;
		BattleTest.press(h, Host.OK, 10);
		// home again
		v.cells[0].attrs[0] = GameData2.unitBaseStats[0][0] + 1;
		v.cells[0].attrs[1] = GameData2.unitBaseStats[0][1];
		BattleTest.press(h, Host.LEFT, 90);
		assertEquals("街に帰りました。", v.textA);
		assertStep(h, 5);
	}

	/**
	 * Job 1: the steps whose end a caller names, each with its next やること hint: 9 the 冷却水
	 * handed to the priest as 聖水 (the step-8 line), 10 serving at the counter (the 店番 hint) and
	 * 11 a request made to unit 4 (its step-11 line, shown on 会話).
	 */
	@Test
	public void theHolyWaterTheCounterAndTheRequestMoveTheSteps() {
		Host h = field();
		GameView v = h.view;
		// Jumps to step 9 with one item 182, the 冷却水, in hand, and opens the church service as its
		// entry would: unit 30, state 335, cursor 0.
		v.gameData.vars[33] = 9;
		GameRules.addItem(v, 0, 182, 1);
		TownServiceTest.open(h, 30, 335, 0);
		BattleTest.press(h, Host.OK, 10);
		assertStep(h, 10);
		assertEquals(5, v.gameData.vars[44]);
		ShopTest.toCounter(h);
		// The first customer served at the counter is enough to move the step to 11.
		ShopTest.customerArrives(h, 0, 1, -1);
		assertStep(h, 11);
		assertEquals(6, v.gameData.vars[44]);
		okUntil(h, 10);
		GameView.random = saved;
		int[] a = v.cells[4].attrs;
		// The current area is made equal to unit 4's attrs[28]. The hero then stands one tile
		// above the unit, facing down (attrs[2] = 1, the opposite of face()).
		v.gameData.vars[25] = a[28];
		v.cells[0].attrs[0] = a[0];
		v.cells[0].attrs[1] = a[1] - 1;
		v.cells[0].attrs[2] = 1;
		// OK opens the talk menu (14) and its first entry talks (97, the request line). Back in
		// the menu, DOWN selects the second entry, leading to 17, and the last OK makes the
		// request that sets step 12.
		BattleTest.press(h, Host.OK, 14);
		BattleTest.press(h, Host.OK, 97);
		assertTrue(v.textA, v.textA.contains("『依頼』"));
		BattleTest.press(h, Host.OK, 10);
		BattleTest.press(h, Host.OK, 14);
		BattleTest.press(h, Host.DOWN, 14);
		BattleTest.press(h, Host.OK, 17);
		h.tap(Host.OK);
		assertStep(h, 12);
		assertEquals(7, v.gameData.vars[44]);
	}

	/** Puts the hero on the world map at (x, y), as leaving town does (the game thread draws it). */
	private static void onWorldMap(Host h, int x, int y) {
		GameView v = h.view;
		v.cells[0].attrs[0] = x;
		v.cells[0].attrs[1] = y;
		// Area 1 is the world map; the finale test waits for this value.
		v.gameData.vars[25] = 1;
		// Lets the game thread redraw the map before the next tap.
		h.sleep(200);
	}

	/** From the world map, next to dungeon d's entrance at the given depth and story step, walks in. */
	private static void enterDungeon(Host h, int d, int depth, int step) {
		GameView v = h.view;
		v.gameData.vars[33] = step;
		v.gameData.vars[26] = depth;
		// mapRegionBounds[d] is read as the entrance's x and y. The hero stands one tile to its
		// right, so the LEFT tap steps onto it.
		onWorldMap(h, GameData2.mapRegionBounds[d][0] + 1, GameData2.mapRegionBounds[d][1]);
		h.tap(Host.LEFT);
	}

	/**
	 * Job 2: beating the step-18 boss (type 35 on dungeon 0's third floor) plays the six years
	 * later (429), each of its lines held until OK, and leaves the step at 19 with the mother in
	 * the father's place.
	 */
	@Test
	public void theStep18BossIsFollowedBySixYearsLater() {
		Host h = field();
		GameView v = h.view;
		enterDungeon(h, 0, 2, 18);
		// Walking into the dungeon sets the area, vars[25], to 2. This waits up to four seconds
		// for that, then for the field state.
		for (int i = 0; i < 80 && v.gameData.vars[25] != 2; i++) {
			h.sleep(50);
		}
		assertEquals(10, h.waitState(10, 4000));
		// The depth written was 2 and reads 3 after entering, so entering puts the hero one floor
		// below what vars[26] held.
		assertEquals(3, v.gameData.vars[26]);
		// the boss waits at (16,12), five tiles up
		for (int i = 0; i < 8 && h.state() == 10; i++) {
			h.tap(Host.UP);
			h.sleep(150);
		}
		win(h);
		assertEquals(35, v.slotJ);
		okWhile(h, 68);
		// Scene 429's clock is moved to 2390. Its lines are then read in turn: 103 carries the
		// six-years line and 92 the message after it.
		hurry(h, 429, 2390);
		okUntil(h, 103);
		assertEquals("…そして、六年の月日が流れた。", v.textA);
		okUntil(h, 92);
		assertTrue(v.textA, v.textA.startsWith("今後は、"));
		okUntil(h, 10);
		assertStep(h, 19);
		// Afterwards vars[148] is 1 and unit 2's x is -1. The journey test writes the same -1 to
		// unit 26's x before bringing it home.
		assertEquals(1, v.gameData.vars[148]);
		assertEquals(-1, v.cells[2].attrs[0]);
	}

	/**
	 * Job 2: the journey of step 29 (675) ends in a fight with slotJ 34 that cannot be won; losing
	 * it plays the return (676), brings unit 26 home and moves the step on.
	 */
	@Test
	public void theUnwinnableJourneyFightLeadsHome() {
		Host h = field();
		GameView v = h.view;
		// Unit 26 is put in area 2 at x -1, so the test can check that the return restores both
		// values from TextTable.unitSetup[26].
		v.cells[26].attrs[28] = 2;
		v.cells[26].attrs[0] = -1;
		enterDungeon(h, 5, 4, 29);
		hurry(h, 675, 740);
		assertEquals(65, h.waitState(65, 4000));
		assertEquals(34, v.slotJ);
		// With hero attrs[10] at 1 and attrs[13] at 0 the next exchange is lost, leading to 69
		// instead of the win message 68.
		v.cells[0].attrs[10] = 1;
		v.cells[0].attrs[13] = 0;
		h.tap(Host.OK);
		okUntil(h, 69);
		h.tap(Host.OK);
		hurry(h, 676, 2090);
		assertEquals(90, h.waitState(90, 4000));
		assertEquals("街に帰りました…", v.textA);
		assertStep(h, 30);
		assertEquals(TextTable.unitSetup[26][0], v.cells[26].attrs[28]);
		assertEquals(TextTable.unitSetup[26][1], v.cells[26].attrs[0]);
	}

	/**
	 * Job 2: reaching the deep floor of dungeon 4 at step 39 plays the finale (680), which leaves
	 * the hero on the world map beside the entrance with the airship landed next to him, step 40.
	 */
	@Test
	public void theStep39FinaleLandsTheAirship() {
		Host h = field();
		GameView v = h.view;
		enterDungeon(h, 4, 6, 39);
		hurry(h, 680, 2190);
		// Mid-scene the finale moves the hero to the world map (vars[25] = 1); countA 2940 then
		// hurries what remains.
		for (int i = 0; i < 100 && v.gameData.vars[25] != 1; i++) {
			h.sleep(50);
		}
		assertEquals(1, v.gameData.vars[25]);
		v.countA = 2940;
		assertEquals(10, h.waitState(10, 4000));
		h.sleep(300);
		assertStep(h, 40);
		// The hero ends at (6, 69) and vars[49] and vars[50] read (6, 68), so the airship stands
		// one tile above him.
		assertEquals(6, v.cells[0].attrs[0]);
		assertEquals(69, v.cells[0].attrs[1]);
		assertEquals(6, v.gameData.vars[49]);
		assertEquals(68, v.gameData.vars[50]);
	}

	/**
	 * Job 1's rule for the story bosses without a scene: the step-32 boss of dungeon 1 (slotJ 33),
	 * once beaten, moves the step on and play goes on where it was.
	 */
	@Test
	public void aStoryBossBeatenMovesTheStepOn() {
		Host h = field();
		GameView v = h.view;
		enterDungeon(h, 1, 6, 32);
		for (int i = 0; i < 80 && v.gameData.vars[25] != 2; i++) {
			h.sleep(50);
		}
		assertEquals(10, h.waitState(10, 4000));
		for (int i = 0; i < 8 && h.state() == 10; i++) {
			h.tap(Host.UP);
			h.sleep(150);
		}
		win(h);
		assertEquals(33, v.slotJ);
		okWhile(h, 68);
		// The state is 10 straight after the win message and the area is still 2, so no scene
		// played and the hero stays in the dungeon.
		assertEquals(10, h.state());
		assertStep(h, 33);
		assertEquals(2, v.gameData.vars[25]);
	}

	/**
	 * Job 1: at step 25 the tournament talk (unit 54 on the 1st) is the sparring; losing its bout
	 * ends it and moves the step on.
	 */
	@Test
	public void losingTheStep25SparringMovesTheStepOn() {
		Host h = field();
		GameView v = h.view;
		v.gameData.vars[33] = 25;
		// vars[4] = 1 matches the doc's "on the 1st" for the tournament talk.
		v.gameData.vars[4] = 1;
		// Below the point in unitBaseStats[3], an UP tap walks into area 3, which is awaited
		// through vars[25].
		onWorldMap(h, GameData2.unitBaseStats[3][0], GameData2.unitBaseStats[3][1] + 1);
		h.tap(Host.UP);
		for (int i = 0; i < 80 && v.gameData.vars[25] != 3; i++) {
			h.sleep(50);
		}
		v.cells[54].attrs[28] = 3;
		face(h, 54);
		BattleTest.press(h, Host.OK, 97);
		okUntil(h, 10);
		// selectedC is 0 while the sparring is under way and is back at -1 once the bout is over,
		// as checked below.
		assertEquals(0, v.selectedC);
		h.sleep(300);
		// Moving countA on hurries the wait before the bout, which is expected to report hpValue
		// 12 in state 65.
		v.countA = 440;
		assertEquals(65, h.waitState(65, 4000));
		assertEquals(12, v.hpValue);
		v.cells[0].attrs[10] = 1;
		v.cells[0].attrs[13] = 0;
		h.tap(Host.OK);
		okUntil(h, 69);
		h.tap(Host.OK);
		assertEquals(10, h.waitState(10, 4000));
		assertEquals(-1, v.selectedC);
		assertStep(h, 26);
	}

	/**
	 * Job 3: the producer (157) lives at the live venue in area 6; her talk starts the idol unit,
	 * an idol (106) joins when asked, and with all nine the live show (781) plays.
	 */
	@Test
	public void nineIdolsGiveTheLiveShow() {
		Host h = field();
		GameView v = h.view;
		// Unit 157's area is 6 in a new game, so the hero must enter area 6 to face her.
		assertEquals(6, v.cells[157].attrs[28]);
		// into area 6 from its world-map tile
		onWorldMap(h, GameData2.unitBaseStats[6][0] + 1, GameData2.unitBaseStats[6][1]);
		h.tap(Host.LEFT);
		h.sleep(500);
		assertEquals(6, v.gameData.vars[25]);
		face(h, 157);
		BattleTest.press(h, Host.OK, 92);
		okUntil(h, 10);
		// vars[67] works as a bit set. It is 1 after the producer's talk and 3 once idol 106
		// joins. Then 1023, ten bits set (2^10 - 1), stands for the producer's bit plus all nine
		// idols.
		assertEquals(1, v.gameData.vars[67]);
		// an idol asked where she stands
		v.cells[106].attrs[28] = 6;
		v.cells[106].attrs[0] = 50;
		v.cells[106].attrs[1] = 40;
		face(h, 106);
		BattleTest.press(h, Host.OK, 92);
		assertTrue(v.textA, v.textA.contains("アイドル"));
		assertEquals(3, v.gameData.vars[67]);
		okUntil(h, 10);
		// the other eight already in
		v.gameData.vars[67] = 1023;
		face(h, 157);
		BattleTest.press(h, Host.OK, 92);
		okUntil(h, 781);
		hurry(h, 781, 540);
		assertEquals(92, h.waitState(92, 4000));
		assertTrue(v.textA, v.textA.contains("ライブに協力ありがとう！"));
		// The show leaves vars[197] at 1 and vars[192] above zero.
		assertEquals(1, v.gameData.vars[197]);
		assertTrue(v.gameData.vars[192] > 0);
	}

	/**
	 * Job 4: the trophy master (105, across the shop counter) opens the trophies (137); the last
	 * of the twenty goals exchanged plays the credits (443) and play goes on in the field.
	 */
	@Test
	public void theTwentiethTrophyRollsTheCredits() {
		Host h = field();
		GameView v = h.view;
		int[] counter = { 4, 5, 7, 9, 10, 11, 12, 13, 14, 15, 16, 17 };
		// Goals 0 to 11 are met through the listed counters, so goal n reads counters[counter[n]];
		// goal 0 is counters[4], as in the exchange test. Goals 12 to 19 are met through vars[133]
		// to vars[140]. Each value sits exactly at its threshold.
		for (int n = 0; n < 12; n++) {
			v.gameData.counters[counter[n]] = GameData2.achievementThresholds[n];
		}
		for (int n = 12; n < 20; n++) {
			v.gameData.vars[133 + n - 12] = GameData2.achievementThresholds[n];
		}
		// Trophies 0 to 18 are marked as exchanged, which leaves 19 as the last.
		for (int n = 0; n < 19; n++) {
			v.gameData.trophyUnlocked[n] = 1;
		}
		// the master behind a shop counter (tile 7; the plain town map has no trophy shop)
		v.gameData.townMap[31][30] = 7;
		// The master stands at (30, 32) in area 0 and the hero at (30, 30) facing down, with the
		// counter tile townMap[31][30] between them, so the talk reaches across it.
		v.cells[105].attrs[28] = 0;
		v.cells[105].attrs[0] = 30;
		v.cells[105].attrs[1] = 32;
		v.cells[0].attrs[0] = 30;
		v.cells[0].attrs[1] = 30;
		v.cells[0].attrs[2] = 1;
		h.sleep(100);
		// OK gives state 355, and its messages lead to the list, 137. RIGHT then UP moves the
		// cursor, held in musicMode, to entry 9.
		BattleTest.press(h, Host.OK, 355);
		okUntil(h, 137);
		BattleTest.press(h, Host.RIGHT, 137);
		BattleTest.press(h, Host.UP, 137);
		assertEquals(9, v.musicMode);
		// the credits wait half as long at game speed 2
		v.gameSpeed = 2;
		BattleTest.press(h, Host.OK, 97);
		assertTrue(v.textA, v.textA.contains("ついに全て達成じゃ！"));
		assertEquals(1, v.gameData.trophyUnlocked[19]);
		okUntil(h, 443);
		assertTrue(v.textA, v.textA.startsWith("- 道具屋の人生 -"));
		// Polls for up to 40 seconds (400 × 100 ms) for the closing line, since the credits
		// advance on their own clock.
		for (int i = 0; i < 400 && !v.textA.contains("Thank You For Playing!"); i++) {
			h.sleep(100);
		}
		assertTrue(v.textA, v.textA.contains("Thank You For Playing!"));
		okUntil(h, 97);
		okUntil(h, 10);
		// The last exchange gives item 202, as trophy 0 does in the town service test.
		assertEquals(1, v.gameData.playerItems[202]);
	}

	/**
	 * Job 5: winning the last fight of step 56 (slotJ 35, after the scene of 440) plays the ending
	 * (441, then 442 with the ending music), which waits for OK and brings the hero home, step 57.
	 */
	@Test
	public void theLastFightEndsTheStory() {
		Host h = field();
		GameView v = h.view;
		// Entering at depth 9 on step 56 plays scene 440 before the fight.
		enterDungeon(h, 0, 9, 56);
		assertEquals(440, h.waitState(440, 4000));
		win(h);
		assertEquals(35, v.slotJ);
		okWhile(h, 68);
		hurry(h, 441, 990);
		assertEquals(442, h.waitState(442, 4000));
		// currentTrack 5 is the ending music that scene 442 switches to.
		assertEquals(5, v.currentTrack);
		// Even with the clock moved on to 640, the state is still 442 half a second later; the
		// scene waits for the OK tap below.
		v.countA = 640;
		h.sleep(500);
		assertEquals(442, h.state());
		h.tap(Host.OK);
		assertEquals(90, h.waitState(90, 4000));
		assertEquals("自分の街に帰りました。", v.textA);
		assertStep(h, 57);
	}
}
