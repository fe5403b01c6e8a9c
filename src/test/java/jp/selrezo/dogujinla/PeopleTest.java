/*
 * Drives a running game through Host, tapping buttons and waiting on numbered screen states, to
 * check how the hero deals with a town resident: talking, selling and buying back, gifts and
 * refusals, renting out a house and collecting rent, handing over tickets, and raiding. Each test
 * starts from newGame, which leaves the game in the field (state 10). Most steps go through key,
 * so a test fails at the first tap that ends in a state other than the one expected. face and talk
 * move units by writing their attribute arrays directly instead of walking them into place, and
 * request builds on talk to reach one row of the request menu. Before a step, tests write to
 * gameData and the cell arrays to force the case under test.
 */
package jp.selrezo.dogujinla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** People — talking, the request menu, trading, renting out, tickets and raids. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PeopleTest {

	/** A new game in the field, its greeting messages closed (Host.newGame). */
	static Host newGame() {
		Host h = new Host();
		h.start();
		h.newGame("タロウ");
		// waitState returns the state actually reached, so this fails the test when the field is
		// not shown within 3 seconds.
		assertEquals(10, h.waitState(10, 3000));
		return h;
	}

	/** Taps a button and waits for the state it leads to. */
	static void key(Host h, int id, int state) {
		h.tap(id);
		// Without the pause, a tap whose target state is the one already shown (a cursor move
		// inside a menu) could let waitState return before the tap is handled.
		h.sleep(100);
		assertEquals(state, h.waitState(state, 4000));
	}

	/**
	 * Taps the same button `times` times, each one checked to end in `state`; with zero times it
	 * taps nothing.
	 */
	static void keys(Host h, int id, int times, int state) {
		for (int i = 0; i < times; i++) {
			key(h, id, state);
		}
	}

	/** Brings unit u in front of the hero (the tile below him, facing down) in the town. */
	static void face(Host h, int u) {
		// These are the live attribute arrays, so every write below moves the units inside the
		// running game.
		int[] hero = h.view.cells[0].attrs;
		int[] a = h.view.cells[u].attrs;
		hero[2] = 1;
		// Any other unit already on the target tile is pushed three rows down so it is not the one
		// OK reaches; the scan covers units 1 to 224, unit 0 being the hero.
		for (int i = 1; i < 225; i++) {
			int[] b = h.view.cells[i].attrs;
			if (i != u && b[0] == hero[0] && b[1] == hero[1] + 1) {
				b[1] += 3;
			}
		}
		a[28] = h.view.gameData.vars[25];
		a[0] = hero[0];
		a[1] = hero[1] + 1;
		a[4] = 0;
	}

	/**
	 * Faces unit u and presses OK until the talk leaves the field for `state` (on a busy machine
	 * an OK can go to a town event that holds the field for a moment).
	 */
	static void talk(Host h, int u, int state) {
		// Tries at most three times while the game is still in the field, placing the unit again
		// before each OK; the assert fails if every try stayed in the field or the talk led to
		// another state.
		for (int i = 0; i < 3 && h.state() == 10; i++) {
			face(h, u);
			h.tap(Host.OK);
			h.waitState(state, 3000);
		}
		assertEquals(state, h.state());
	}

	/** From the field: OK on unit u, the talk menu, 依頼, then request row `row`. */
	static void request(Host h, int u, int row, int state) {
		talk(h, u, 14);
		// The adviser and 6, 7, 8 have a service row first.
		keys(h, Host.DOWN, u == h.view.gameData.vars[191] || u == 6 || u == 7 || u == 8 ? 2 : 1, 14);
		// State 17 is the request menu; `row` DOWNs then pick the row counted from 0, so row 3 is
		// the fourth entry.
		key(h, Host.OK, 17);
		keys(h, Host.DOWN, row, 17);
		key(h, Host.OK, state);
	}

	static int money(Host h) {
		// The hero's gold is unit 0's counters[0]; a resident's gold is in that resident's own
		// counters[0], as the trade tests check for unit 9.
		return h.view.cells[0].counters[0];
	}

	@Test
	public void talkShowsThePersonsLineUntilOk() {
		Host h = newGame();
		// The mother (unit 2): 会話, her line in 355 until OK.
		talk(h, 2, 14);
		key(h, Host.OK, 355);
		assertTrue(h.view.textA, h.view.textA.startsWith("住人2「住人2です」\n家族"));
		assertTrue(h.view.textA, h.view.textA.contains("友好度 100"));
		key(h, Host.OK, 10);
		// Another person, and the adviser (vars[191], unit 1), whose first row is 助言 (780).
		h.view.cells[9].attrs[19] = 150;
		talk(h, 9, 14);
		key(h, Host.OK, 355);
		assertTrue(h.view.textA, h.view.textA.startsWith("住人9「住人9です」\n友好度 150"));
		key(h, Host.OK, 10);
		talk(h, 1, 14);
		key(h, Host.OK, 780);
		assertTrue(h.view.textA, h.view.textA.contains("住人1の助言"));
		key(h, Host.BACK, 10);
	}

	@Test
	public void requestMenuMovesConfirmsAndGoesBack() {
		Host h = newGame();
		talk(h, 9, 14);
		// For a person with no service row, one DOWN from 会話 reaches 依頼.
		key(h, Host.DOWN, 14);
		key(h, Host.OK, 17);
		// Five rows: up from the first wraps to the last (結婚), down from it back to the first.
		key(h, Host.UP, 17);
		// musicMode holds the menu cursor row here: 4 after wrapping up from row 0.
		assertEquals(4, h.view.musicMode);
		key(h, Host.DOWN, 17);
		assertEquals(0, h.view.musicMode);
		key(h, Host.BACK, 10);
		// 家賃払え with someone who owes nothing.
		request(h, 9, 3, 90);
		assertEquals("その人は家賃滞納していません。", h.view.textA);
		key(h, Host.OK, 10);
	}

	@Test
	public void sellToAPersonAndBuyBack() {
		Host h = newGame();
		// 10 herbs (8 G each): the whole stack for 81 G is too dear, for 80 G she buys.
		request(h, 9, 0, 55);
		key(h, Host.OK, 56);
		// The quantity starts at the whole stack (10) and the price at 10 × 8 G = 80.
		assertEquals(10, h.view.cursorRow);
		assertEquals(80, h.view.cursorCol);
		// DOWN moves to the price and RIGHT adds 1, making 81 G, which she turns down in 97.
		key(h, Host.DOWN, 56);
		key(h, Host.RIGHT, 56);
		key(h, Host.OK, 97);
		assertTrue(h.view.textA, h.view.textA.endsWith("住人9「高いわ。\nもっとまけてくれない？」"));
		key(h, Host.OK, 10);
		request(h, 9, 0, 55);
		key(h, Host.OK, 56);
		key(h, Host.OK, 97);
		// Worked through: hero 500 + 80 = 580 G, she 500 − 80 = 420 G, and all 10 herbs move from
		// playerItems[0] into her stock.
		assertEquals(580, money(h));
		assertEquals(0, h.view.gameData.playerItems[0]);
		assertEquals(10, GameRules.getItemCount(h.view, 9, 0));
		assertEquals(420, h.view.cells[9].counters[0]);
		key(h, Host.OK, 10);
		// Buying them back: 80 G is too little (安すぎ); with the 106 step at 10, 100 G buys them.
		request(h, 9, 1, 57);
		key(h, Host.OK, 58);
		assertEquals(80, h.view.cursorCol);
		key(h, Host.OK, 97);
		assertTrue(h.view.textA, h.view.textA.contains("「安すぎ！"));
		key(h, Host.OK, 10);
		request(h, 9, 1, 57);
		key(h, Host.OK, 58);
		// DOWN to the price, PLANT sets the step to 10 (multiplier), then two RIGHTs take 80 to
		// 100.
		key(h, Host.DOWN, 58);
		key(h, Host.PLANT, 58);
		assertEquals(10, h.view.multiplier);
		keys(h, Host.RIGHT, 2, 58);
		assertEquals(100, h.view.cursorCol);
		key(h, Host.OK, 97);
		// Hero 580 − 100 = 480 G, she 420 + 100 = 520 G, and the 10 herbs come back.
		assertEquals(480, money(h));
		assertEquals(10, h.view.gameData.playerItems[0]);
		assertEquals(520, h.view.cells[9].counters[0]);
		key(h, Host.OK, 10);
	}

	@Test
	public void tradeRefusalsGiftsAndAFight() {
		Host h = newGame();
		// A gift (price 0) raises friendship.
		request(h, 9, 0, 55);
		key(h, Host.OK, 56);
		// UP takes the price to 0, which turns the sale into a gift.
		key(h, Host.UP, 56);
		assertEquals(0, h.view.cursorCol);
		key(h, Host.OK, 97);
		assertTrue(h.view.textA, h.view.textA.contains("友好度2アップ"));
		// Friendship goes from the starting 100 to 102.
		assertEquals(102, h.view.cells[9].attrs[19]);
		key(h, Host.OK, 10);
		// Kept items are not for sale; price 0 asks for a fight (390), いいえ returns to the price.
		GameRules.addItem(h.view, 9, 218, 1);
		request(h, 9, 1, 57);
		// Item 218 sits in her second row; choosing it gets the refusal in 97.
		key(h, Host.DOWN, 57);
		key(h, Host.OK, 97);
		assertTrue(h.view.textA, h.view.textA.contains("これは気にいっているのよ。"));
		key(h, Host.OK, 10);
		request(h, 9, 1, 57);
		key(h, Host.OK, 58);
		// UP, DOWN and LEFT leave the price at 0; asking for an item at 0 leads to the fight
		// question (390).
		key(h, Host.UP, 58);
		key(h, Host.DOWN, 58);
		key(h, Host.LEFT, 58);
		assertEquals(0, h.view.cursorCol);
		key(h, Host.OK, 390);
		key(h, Host.OK, 58);
		key(h, Host.BACK, 10);
		// Family: nothing is taken from them by force.
		GameRules.addItem(h.view, 2, 0, 1);
		request(h, 2, 1, 57);
		key(h, Host.OK, 58);
		key(h, Host.UP, 58);
		key(h, Host.DOWN, 58);
		key(h, Host.LEFT, 58);
		key(h, Host.OK, 90);
		assertEquals("家族からは奪えません。", h.view.textA);
	}

	@Test
	public void rentOutCollectRentAndEvict() {
		Host h = newGame();
		GD d = h.view.gameData;
		// Key roles and the story gate refuse first.
		request(h, 6, 2, 92);
		assertEquals("その人はこの街の住人のため、\n部屋は貸せません。", h.view.textA);
		key(h, Host.OK, 10);
		request(h, 9, 2, 97);
		assertTrue(h.view.textA, h.view.textA.contains("今は引越しする暇ないわ。"));
		key(h, Host.OK, 10);
		// A house on plot 0 and the story past the person's gate: 19, the plots, OK on plot 0.
		d.owners[0] = 0;
		d.vars[33] = 1;
		request(h, 9, 2, 19);
		// DOWN picks the second plot, which has no building, so the rental ends in message 90.
		key(h, Host.DOWN, 19);
		key(h, Host.OK, 90);
		assertEquals("そこには建物がありません。", h.view.textA);
		key(h, Host.OK, 10);
		request(h, 9, 2, 19);
		key(h, Host.OK, 90);
		assertEquals("住人9に住宅を貸しました。", h.view.textA);
		// The tenant is recorded both ways: occupants[0] holds unit 9 and her attrs[22] becomes 3.
		assertEquals(9, d.occupants[0]);
		assertEquals(3, h.view.cells[9].attrs[22]);
		key(h, Host.OK, 10);
		// The rent (5 G) comes in at midnight; with 3 G she falls behind, and the report says so.
		h.view.cells[9].counters[0] = 3;
		// The clock is set just short of midnight so the day ends within the 20 s wait.
		d.vars[5] = 2355;
		assertEquals(95, h.waitState(95, 20000));
		assertTrue(h.view.textA, h.view.textA.contains("家賃を滞納している人がいます。"));
		// attrs[24] holds what she owes: the whole 5 G rent, since she could not pay.
		assertEquals(5, h.view.cells[9].attrs[24]);
		// the day step holds the report for a second before it takes keys
		h.sleep(2000);
		key(h, Host.OK, 10);
		// 家賃払え: she pays what she has, then has nothing; then she is evicted.
		int before = money(h);
		request(h, 9, 3, 97);
		assertTrue(h.view.textA, h.view.textA.startsWith("住人9「3Gで勘弁を。"));
		assertEquals(before + 3, money(h));
		// She paid her 3 G, leaving 5 − 3 = 2 owed.
		assertEquals(2, h.view.cells[9].attrs[24]);
		key(h, Host.OK, 10);
		request(h, 9, 3, 97);
		assertTrue(h.view.textA, h.view.textA.contains("お金無いです"));
		key(h, Host.OK, 10);
		// Renting row 2 on a tenant behind with rent evicts her: the plot's occupant becomes -1
		// and her attrs[22] and attrs[24] go back to 0.
		request(h, 9, 2, 92);
		assertTrue(h.view.textA, h.view.textA.contains("家賃払わないなら"));
		key(h, Host.OK, 10);
		assertEquals(-1, d.occupants[0]);
		assertEquals(0, h.view.cells[9].attrs[22]);
		assertEquals(0, h.view.cells[9].attrs[24]);
	}

	@Test
	public void serviceTicketsAreHandedOut() {
		Host h = newGame();
		GD d = h.view.gameData;
		// The print shop (unit 41, across a counter) sells them once the story has reached it.
		d.vars[33] = 16;
		int[] hero = h.view.cells[0].attrs;
		int saved = d.townMap[hero[1] + 1][hero[0]];
		// The tile below the hero becomes 7 and the printer stands two rows down, so OK reaches
		// him across it; the old tile is saved and put back after the purchase.
		d.townMap[hero[1] + 1][hero[0]] = 7;
		int[] printer = h.view.cells[41].attrs;
		printer[28] = 0;
		printer[0] = hero[0];
		printer[1] = hero[1] + 2;
		hero[2] = 1;
		// OK on the printer shows 97 first, and the next OK opens the shop (515).
		key(h, Host.OK, 97);
		h.sleep(500);
		key(h, Host.OK, 515);
		key(h, Host.DOWN, 515);
		key(h, Host.OK, 515);
		key(h, Host.OK, 515);
		// The purchase can land after the last state check, so the item count is polled, up to 50
		// × 20 ms.
		for (int i = 0; i < 50 && d.playerItems[352] < 2; i++) {
			h.sleep(20);
		}
		assertEquals(2, d.playerItems[352]);
		// Starting gold 500 minus two tickets of item 352 at their listed value.
		assertEquals(500 - 2 * ItemNames.itemValues[352], money(h));
		key(h, Host.BACK, 10);
		d.townMap[hero[1] + 1][hero[0]] = saved;
		// x = -1 takes the printer off the map so he is not in the way of later talks.
		printer[0] = -1;
		// Someone who does not know the shop, while the hero holds tickets: 640 before the menu.
		talk(h, 9, 640);
		// At 640 the cursor starts on row 1; OK there goes on to the talk menu.
		assertEquals(1, h.view.musicMode);
		key(h, Host.OK, 14);
		key(h, Host.BACK, 10);
		talk(h, 9, 640);
		key(h, Host.LEFT, 640);
		// LEFT then OK opens the ticket choice (641); its first row is the herb ticket, which the
		// hero does not hold.
		key(h, Host.OK, 641);
		key(h, Host.OK, 90);
		assertEquals("薬草無料券を持っていません。", h.view.textA);
		key(h, Host.OK, 10);
		talk(h, 9, 640);
		key(h, Host.LEFT, 640);
		key(h, Host.OK, 641);
		key(h, Host.DOWN, 641);
		key(h, Host.OK, 90);
		assertEquals("住人9に食パン無料券を渡しました。", h.view.textA);
		assertEquals(1, d.playerItems[352]);
		assertEquals(1, GameRules.getItemCount(h.view, 9, 352));
		// attrs[29] set to 1 marks that she knows the shop, which is what removes the 640 step
		// from her next talk.
		assertEquals(1, h.view.cells[9].attrs[29]);
		key(h, Host.OK, 10);
		// Now she knows the shop: the talk menu opens at once.
		talk(h, 9, 14);
	}

	@Test
	public void raidADyingPerson() {
		Host h = newGame();
		// A dying person's menu (21): 会話 / 襲撃 / 状態. 襲撃 on family is refused.
		h.view.cells[2].attrs[3] = 91;
		talk(h, 2, 21);
		key(h, Host.DOWN, 21);
		key(h, Host.OK, 90);
		assertEquals("家族を襲うのはやめましょう。", h.view.textA);
		key(h, Host.OK, 10);
		// Another: her gold is taken and she fights back (64).
		h.view.cells[9].attrs[3] = 91;
		talk(h, 9, 21);
		key(h, Host.DOWN, 21);
		// 650 is the raid choice: OK on the first column takes her gold, then OK starts the fight
		// (64).
		key(h, Host.OK, 650);
		key(h, Host.OK, 64);
		assertEquals("住人9から500Gを奪った！", h.view.textA);
		// Hero 500 + her 500 = 1000 G; duelState 1 follows a gold raid.
		assertEquals(1000, money(h));
		assertEquals(0, h.view.cells[9].counters[0]);
		assertEquals(1, h.view.duelState);
	}

	@Test
	public void raidTakesAChosenItem() {
		Host h = newGame();
		GameRules.addItem(h.view, 9, 3, 4);
		// attrs[3] at 20 also leads to menu 21, so the menu does not need the 91 used above.
		h.view.cells[9].attrs[3] = 20;
		talk(h, 9, 21);
		key(h, Host.DOWN, 21);
		key(h, Host.OK, 650);
		// RIGHT moves to the item column, OK opens the list (651), and OK takes the first item:
		// all 4 antidote herbs.
		key(h, Host.RIGHT, 650);
		key(h, Host.OK, 651);
		key(h, Host.OK, 64);
		assertEquals("住人9から毒消し草を4個奪った！", h.view.textA);
		// The hero ends with 12 (4 of them taken), her count drops to 0, and duelState is 2 after
		// an item raid.
		assertEquals(12, h.view.gameData.playerItems[3]);
		assertEquals(0, GameRules.getItemCount(h.view, 9, 3));
		assertEquals(2, h.view.duelState);
	}
}
