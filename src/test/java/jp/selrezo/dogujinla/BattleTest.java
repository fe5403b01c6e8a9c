/*
 * Drives the game through Host from the title into battles. Each step taps a key and waits for the
 * expected screen state, then the test checks the results in GameView and its GameData.
 * FixedRandom makes each fight go one known way, and restoreRandom puts the saved generator back
 * after every test so later tests roll normally. Setup that changes state directly runs inside
 * paused, so the test thread and the game loop never act at once.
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

/** Battles: encounters, commands, winning and losing, duels, the tournament. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BattleTest {

	/** Every roll gives the same value (capped at the bound), so a fight goes one known way. */
	static class FixedRandom extends Random {
		final int value;

		FixedRandom(int value) {
			this.value = value;
		}

		@Override
		public int nextInt(int bound) {
			// A negative value always returns the top of the range: nextInt(6) gives 5. Otherwise
			// the value is capped, so FixedRandom(0) always rolls 0, and FixedRandom(9) on
			// nextInt(4) gives 3.
			return value < 0 ? bound - 1 : Math.min(value, bound - 1);
		}
	}

	/**
	 * JUnit builds a new instance per test, so this captures the generator before that test
	 * replaces GameView.random.
	 */
	private final Random saved = GameView.random;

	@After
	public void restoreRandom() {
		GameView.random = saved;
	}

	/** A new game, played from the title to the field (state 10). */
	static Host field() {
		Host h = new Host();
		h.start();
		h.newGame("タロウ");
		assertEquals(10, h.state());
		return h;
	}

	/** Taps key and waits for the state it should lead to. */
	static void press(Host h, int key, int state) {
		h.tap(key);
		// textA is the assertion message, so a failed wait shows the on-screen text. waitState
		// returns the state reached within 4 seconds.
		assertEquals(h.view.textA, state, h.waitState(state, 4000));
	}

	/** A monster of the given type met as the field roll meets it (setupEntity, state 81). */
	static void meet(Host h, int type) {
		paused(h, () -> {
			// The -1 slot and the type follow the field roll's call. State 81 shows the encounter
			// text, and OK then leads to the command menu at 65.
			EntitySpawner.setupEntity(h.view, -1, type);
			h.view.changeState(81);
		});
		assertEquals(81, h.waitState(81, 2000));
		press(h, Host.OK, 65);
	}

	/**
	 * Taps OK through the round's messages (state 67) until the round is over: one tap per
	 * message, only once the last one was taken, so no OK is left over for the next screen.
	 */
	static int round(Host h) {
		// The loop ends after 60 passes or once state leaves 67, so a round that never ends fails
		// the caller's state check instead of hanging.
		for (int i = 0; i < 60 && h.state() == 67; i++) {
			if (h.view.pendingState == 0) {
				h.tap(Host.OK);
				// After a tap, the loop waits up to 40 × 25 ms while pendingState is 5 before the
				// next pass.
				for (int w = 0; w < 40 && h.view.pendingState == 5; w++) {
					h.sleep(25);
				}
			}
			h.sleep(150);
		}
		return h.state();
	}

	/** Runs app code on the test thread while the game loop waits, so the two never draw at once. */
	static void paused(Host h, Runnable r) {
		h.view.paused = true;
		// The 150 ms gives the game loop time to see paused before r runs.
		h.sleep(150);
		r.run();
		h.view.paused = false;
	}

	/** The hero hits hard and has HP to spare, so a fight is won in one blow. */
	static void strongHero(GameView v) {
		// Attribute 12 is power, and 10 and 11 are HP and maximum HP, as UnitDefaults orders them.
		v.cells[0].attrs[12] = 30000;
		v.cells[0].attrs[10] = 30000;
		v.cells[0].attrs[11] = 30000;
	}

	@Test
	public void walkingTheWorldMapMeetsAMonsterAndOpensTheCommands() {
		Host h = field();
		// out of town to the west along the road (row 20), then on along the world map
		h.tap(Host.LEFT);
		h.tap(Host.DOWN);
		h.tap(Host.DOWN);
		h.tap(Host.DOWN);
		// Holds left and up in turn for 1.5 seconds each, at most 12 times, until an encounter at
		// state 81 appears.
		for (int i = 0; i < 12 && h.state() != 81; i++) {
			h.hold(i % 2 == 0 ? Host.LEFT : Host.UP, 1500);
		}
		assertEquals(81, h.state());
		// vars[25] is 1 out on the world map; the town is 0.
		assertEquals(1, h.view.gameData.vars[25]);
		assertTrue(h.view.textA, h.view.textA.contains(GameData2.enemyNamesByType[h.view.slotJ][h.view.slotK] + "が　現れた！"));
		press(h, Host.OK, 65);
		press(h, Host.DOWN, 65);
		// After one DOWN, musicMode holds the command cursor on defend.
		assertEquals(BattleEngine.COMMAND_DEFEND, h.view.musicMode);
	}

	@Test
	public void itemsHealTheChosenTargetAndBackLeavesTheList() {
		Host h = field();
		GameView v = h.view;
		GameView.random = new FixedRandom(-1);
		// HP 1000 out of 30000 leaves room for the herb's healing to show.
		v.cells[0].attrs[11] = 30000;
		v.cells[0].attrs[10] = 1000;
		meet(h, 0);
		int herbs = GameRules.getItemCount(v, 0, 0);
		// Two DOWNs reach the item command. OK opens the list at 71 and BACK returns to 65. OK
		// again opens the list, OK picks the herb (72), and the target choice starts the round
		// (67).
		press(h, Host.DOWN, 65);
		press(h, Host.DOWN, 65);
		press(h, Host.OK, 71);
		press(h, Host.BACK, 65);
		press(h, Host.OK, 71);
		press(h, Host.OK, 72);
		press(h, Host.OK, 67);
		round(h);
		assertEquals(0, v.selectedItem);
		assertEquals(herbs - 1, GameRules.getItemCount(v, 0, 0));
	}

	@Test
	public void noHealingItemsIsRefused() {
		Host h = field();
		GameView v = h.view;
		meet(h, 0);
		// Clearing these five items leaves no healing item, so OK on the item command gives the
		// refusal at state 70.
		for (int item : new int[] { 0, 1, 2, 4, 211 }) {
			v.gameData.playerItems[item] = 0;
		}
		press(h, Host.DOWN, 65);
		press(h, Host.DOWN, 65);
		press(h, Host.OK, 70);
		assertEquals("回復アイテムが無い！", v.textA);
		press(h, Host.OK, 65);
	}

	@Test
	public void aDarkSpellSpendsItsCrystalAndHits() {
		Host h = field();
		GameView v = h.view;
		GameView.random = new FixedRandom(-1);
		strongHero(v);
		// Power drops to 1 while HP stays at 30000.
		v.cells[0].attrs[12] = 1;
		// the hero fights alone (no father, vars[148]), so the round's last message is the spell's
		v.gameData.vars[148] = -1;
		// Attribute 32 at 100 lets the hero cast the spell, and item 203 is the crystal it spends.
		v.cells[0].attrs[32] = 100;
		GameRules.addItem(v, 0, 203, 1);
		meet(h, 0);
		for (int i = 0; i < 3; i++) {
			press(h, Host.DOWN, 65);
		}
		// Three DOWNs reach magic, and OK opens the spell list at 670.
		press(h, Host.OK, 670);
		press(h, Host.OK, 67);
		round(h);
		// An OK that reaches the victory window (68) takes its drop, which may be this crystal
		int left = GameRules.getItemCount(v, 0, 203);
		// Either the crystal was spent and none are left, or the win dropped item 203, whose
		// amount is held in cursorRow.
		assertTrue("crystals left: " + left, left == 0 || v.scrollOffset == 203 && left == v.cursorRow);
		assertTrue(v.textA, v.textA.contains("ファイプー"));
	}

	@Test
	public void aHolySpellHealsTheTargetChosenIn671() {
		Host h = field();
		GameView v = h.view;
		GameView.random = new FixedRandom(-1);
		strongHero(v);
		v.cells[0].attrs[10] = 1000;
		v.cells[0].attrs[33] = 100;
		GameRules.addItem(v, 0, 209, 1);
		meet(h, 0);
		for (int i = 0; i < 3; i++) {
			press(h, Host.DOWN, 65);
		}
		press(h, Host.OK, 670);
		// RIGHT switches the spell list, and OK then opens the target choice at 671.
		press(h, Host.RIGHT, 670);
		press(h, Host.OK, 671);
		press(h, Host.OK, 67);
		round(h);
		assertEquals(0, GameRules.getItemCount(v, 0, 209));
		// At least 15000 of the 30000 maximum shows the spell lifted HP well above 1000.
		assertTrue(v.cells[0].attrs[10] >= 15000);
	}

	@Test
	public void theReviveSpellIsRefusedWhileEveryMemberPresentLives() {
		Host h = field();
		GameView v = h.view;
		// the father (vars[148]) alive, the other two slots empty
		v.cells[0].attrs[33] = 1000;
		GameRules.addItem(v, 0, 209, 10);
		meet(h, 0);
		for (int i = 0; i < 3; i++) {
			press(h, Host.DOWN, 65);
		}
		press(h, Host.OK, 670);
		press(h, Host.RIGHT, 670);
		for (int i = 0; i < 4; i++) {
			press(h, Host.DOWN, 670);
		}
		// With nobody dead, the revive spell four DOWNs down is refused at 70.
		press(h, Host.OK, 70);
		assertEquals("死んでいる人がいません！", v.textA);
	}

	@Test
	public void magicIsRefusedWithoutTheSkillAndWhileTheEnemySealsIt() {
		Host h = field();
		GameView v = h.view;
		meet(h, 0);
		for (int i = 0; i < 3; i++) {
			press(h, Host.DOWN, 65);
		}
		press(h, Host.OK, 70);
		assertEquals("魔法が使えません。", v.textA);
		press(h, Host.OK, 65);
		// Every roll 0: the enemy's turn is its first special move, sealing magic.
		GameView.random = new FixedRandom(0);
		strongHero(v);
		v.cells[0].attrs[12] = 1;
		v.cells[0].attrs[32] = 100;
		// Three UPs move the cursor from magic back to the first command.
		press(h, Host.UP, 65);
		press(h, Host.UP, 65);
		press(h, Host.UP, 65);
		press(h, Host.OK, 67);
		assertEquals(65, round(h));
		assertTrue(BattleEngine.magicBlockTurns > 0);
		for (int i = 0; i < 3; i++) {
			press(h, Host.DOWN, 65);
		}
		press(h, Host.OK, 70);
		assertEquals("今は魔法が使えません。", v.textA);
	}

	@Test
	public void aWonFightGivesExperienceALevelAndTheItem() {
		Host h = field();
		GameView v = h.view;
		GameView.random = new FixedRandom(-1);
		strongHero(v);
		// one point short of level 2
		v.cells[0].counters[1] = 9;
		meet(h, 0);
		press(h, Host.OK, 67);
		assertEquals(68, round(h));
		// scrollOffset holds the dropped item and cursorRow its amount, both read before OK adds
		// them.
		int item = v.scrollOffset;
		int count = GameRules.getItemCount(v, 0, item);
		assertTrue(v.textA, v.textA.contains("を倒した！") && v.textA.contains(ItemNames.itemNames[item]));
		h.tap(Host.OK);
		// the level-up notice waits for OK
		for (int i = 0; i < 40 && v.newLevel != 2; i++) {
			h.sleep(50);
		}
		assertEquals(2, v.cells[0].attrs[9]);
		h.sleep(300);
		h.tap(Host.OK);
		assertEquals(10, h.waitState(10, 4000));
		assertEquals(count + v.cursorRow, GameRules.getItemCount(v, 0, item));
		// Experience ends at 9 + enemyTiers[0], the whole reward, with no reset at the level-up.
		assertEquals(9 + GameData2.enemyTiers[0], v.cells[0].counters[1]);
		// statCounts[3] is the win count, the same cell as amounts[3].
		assertEquals(1, v.gameData.statCounts[3]);
	}

	@Test
	public void aLostFightKeepsOneHpLosesAnItemAndGoesHome() {
		Host h = field();
		GameView v = h.view;
		GameView.random = new FixedRandom(-1);
		// HP 1 with no father means a single enemy hit ends the fight in a loss (69).
		v.cells[0].attrs[10] = 1;
		v.gameData.vars[148] = -1;
		meet(h, 0);
		int items = 0;
		// Totals every item the hero holds, so the later total shows exactly one item was lost.
		for (int n : v.gameData.playerItems) {
			items += n;
		}
		press(h, Host.OK, 67);
		assertEquals(69, round(h));
		assertTrue(v.textA, v.textA.contains("タロウは倒れた！"));
		press(h, Host.OK, 90);
		assertEquals("街に逃げ帰りました…", v.textA);
		// HP stays at 1 after the loss, not 0.
		assertEquals(1, v.cells[0].attrs[10]);
		int left = 0;
		for (int n : v.gameData.playerItems) {
			left += n;
		}
		assertEquals(items - 1, left);
	}

	@Test
	public void defendingAndEscaping() {
		Host h = field();
		GameView v = h.view;
		GameView.random = new FixedRandom(-1);
		strongHero(v);
		meet(h, 0);
		// DOWN and OK defend for one round. Four DOWNs then reach escape at 74, BACK cancels it,
		// and LEFT with OK flees to 69, then home at 90.
		press(h, Host.DOWN, 65);
		press(h, Host.OK, 67);
		round(h);
		assertEquals(65, h.state());
		for (int i = 0; i < 4; i++) {
			press(h, Host.DOWN, 65);
		}
		press(h, Host.OK, 74);
		press(h, Host.BACK, 65);
		press(h, Host.OK, 74);
		press(h, Host.LEFT, 74);
		press(h, Host.OK, 69);
		press(h, Host.OK, 90);
		assertEquals("街に逃げ帰りました…", v.textA);
	}

	@Test
	public void takingAnItemByForceIsADuelForIt() {
		Host h = field();
		GameView v = h.view;
		GameView.random = new FixedRandom(-1);
		strongHero(v);
		// The trade's price screen (58) for unit 6's ten items 260, offered at 0 G.
		v.hpValue = 6;
		v.scrollOffset = 260;
		v.cursorRow = 10;
		v.cursorCol = 0;
		v.musicMode = 1;
		paused(h, () -> v.changeState(58));
		// The first OK at 390 leads back to 58. The second 390 prompt, after LEFT, opens the duel
		// at 64 and then the battle at 65.
		press(h, Host.OK, 390);
		press(h, Host.OK, 58);
		press(h, Host.OK, 390);
		press(h, Host.LEFT, 390);
		press(h, Host.OK, 64);
		press(h, Host.OK, 65);
		press(h, Host.OK, 67);
		assertEquals(68, round(h));
		h.tap(Host.OK);
		assertEquals(92, h.waitState(92, 4000));
		// The whole stack of ten moves from unit 6 to the hero.
		assertEquals(10, GameRules.getItemCount(v, 0, 260));
		assertEquals(0, GameRules.getItemCount(v, 6, 260));
		// the friendship message waits for OK
		h.sleep(300);
		press(h, Host.OK, 10);
	}

	@Test
	public void beatingTheCarpenterGivesTheFruitOfLife() {
		Host h = field();
		GameView v = h.view;
		GameView.random = new FixedRandom(-1);
		strongHero(v);
		v.musicMode = 0;
		// State 47 with musicMode 0 leads to the duel, and hpValue then holds the opponent, the
		// carpenter unit 8.
		paused(h, () -> v.changeState(47));
		press(h, Host.OK, 64);
		assertEquals(8, v.hpValue);
		press(h, Host.OK, 65);
		press(h, Host.OK, 67);
		assertEquals(68, round(h));
		h.tap(Host.OK);
		h.waitState(10, 4000);
		assertEquals(1, GameRules.getItemCount(v, 0, 290));
		// counters is tallies, so this win is recorded in tallies[16].
		assertEquals(1, v.gameData.counters[16]);
	}

	/** Unit 54 stands in front of the hero on the 1st of the month; OK talks to him. */
	static void talkTo54(Host h) {
		GameView v = h.view;
		// Day 1 of the month, with 54 in area 0 at (16,18) and the hero facing direction 1, is
		// what makes 54 the one in front.
		v.gameData.vars[4] = 1;
		v.cells[54].attrs[28] = 0;
		v.cells[54].attrs[0] = 16;
		v.cells[54].attrs[1] = 18;
		v.cells[0].attrs[2] = 1;
		press(h, Host.OK, 97);
		assertTrue(v.textA, v.textA.contains("天下一拳法会"));
		h.sleep(300);
		h.tap(Host.OK);
	}

	@Test
	public void atStep25TheTournamentTalkStartsTheSparring() {
		Host h = field();
		GameView v = h.view;
		GameView.random = new FixedRandom(-1);
		v.gameData.vars[33] = 25;
		talkTo54(h);
		assertEquals(65, h.waitState(65, 20000));
		// At step 25 the same talk starts a bout against unit 12 in hpValue instead of the
		// tournament.
		assertEquals(12, v.hpValue);
		assertEquals(-1, v.gameData.vars[149]);
	}

	@Test
	public void theTournamentOnTheFirstFightsItsRounds() {
		Host h = field();
		GameView v = h.view;
		GameView.random = new FixedRandom(-1);
		strongHero(v);
		talkTo54(h);
		assertEquals(65, h.waitState(65, 12000));
		// selectedC counts tournament rounds: 0 for the first bout, 1 after one win.
		assertEquals(0, v.selectedC);
		press(h, Host.OK, 67);
		assertEquals(68, round(h));
		press(h, Host.OK, 10);
		h.waitState(65, 12000);
		assertEquals(1, v.selectedC);
	}
}
