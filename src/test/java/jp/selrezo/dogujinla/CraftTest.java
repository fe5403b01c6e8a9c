/*
 * Drives the game on a Robolectric host through real button presses to place and collect each
 * crafter's order, then checks the gold, stock counts, order variables and the crafter's own
 * counters. Every test starts with newGame, which takes the title, naming and the first-day walk
 * through to the field (state 10) and fills the shared fields h, v and stock, so it must run
 * before any other helper. From there talk puts the hero beside a crafter and opens the first row
 * of its menu, pick moves the item cursor, key presses a button and waits for the state it leads
 * to, and finish runs a work timer down so the order can be collected.
 */
package jp.selrezo.dogujinla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The crafters' orders (alchemy, 調合, 製作, furniture, the smith, armour, accessories,
 * construction), each placed through the talk menu's first row and collected by talking again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CraftTest {

	private Host h;
	private GameView v;
	/**
	 * Set by newGame to the live stockCounts array, so a write such as stock[161] = 3 changes the
	 * hero's holdings directly, and reads always show the current counts.
	 */
	private int[] stock;

	/** Title, はじめから, a name, the prologue and the speed hint: the field of a new game. */
	private void newGame() {
		h = new Host();
		h.start();
		// The title is state 1; two OKs go through state 2 into the name entry (state 3), whose
		// editText is polled for up to 2.5 s before the name is typed.
		assertEquals(1, h.waitState(1, 8000));
		key(Host.OK, 2);
		key(Host.OK, 3);
		for (int i = 0; i < 50 && h.activity.editText == null; i++) {
			h.idle();
			h.sleep(50);
		}
		h.name("タロウ");
		// Taps OK every 200 ms, at most 20 times, to page through the prologue and the speed hint
		// until the field state 10 is reached.
		for (int i = 0; i < 20 && h.state() != 10; i++) {
			h.tap(Host.OK);
			h.sleep(200);
		}
		assertEquals(10, h.waitState(10, 3000));
		v = h.view;
		stock = v.gameData.stockCounts;
		// The father's first-day walk (unit 2, status 51) and its two messages play out first.
		for (int i = 0; i < 400 && v.cells[2].attrs[3] == 51; i++) {
			if (h.state() == 97) {
				h.hold(Host.OK, 200);
			}
			h.sleep(50);
		}
		assertEquals(10, h.waitState(10, 3000));
	}

	/**
	 * Presses a button (200 ms: long enough for a busy game thread to see it, short of the
	 * 15-tick repeat), lets the game take it and waits for the state it leads to.
	 */
	private void key(int id, int state) {
		// After the hold it waits up to 2 s for pendingState to clear, so the state change the
		// press started has been applied, then 100 ms more; textA is the assertion message, so a
		// wrong state reports the text on screen.
		h.hold(id, 200);
		for (int i = 0; i < 100 && h.view.pendingState != 0; i++) {
			h.sleep(20);
		}
		h.sleep(100);
		assertEquals(h.view.textA, state, h.waitState(state, 3000));
	}

	/** Stands the hero above unit u (in its area), facing it, and picks the talk menu's first row. */
	private void talk(int u, int state) {
		assertEquals(10, h.waitState(10, 3000));
		int[] a = v.cells[u].attrs;
		// Copies the unit's area from attrs[28] into vars[25] and sets the hero's x and y to one
		// tile above the unit, with facing 1, the downward index of DungeonTest's direction
		// tables; the first OK opens the talk menu (14) and the second takes its first row.
		v.gameData.vars[25] = a[28];
		v.cells[0].attrs[0] = a[0];
		v.cells[0].attrs[1] = a[1] - 1;
		v.cells[0].attrs[2] = 1;
		key(Host.OK, 14);
		key(Host.OK, state);
	}

	/** Moves the item list's cursor (rows, then pages) onto item. */
	private void pick(int item, int state) {
		h.sleep(150);
		// The item under the cursor is read from scrollOffset; each page gets up to ten DOWN
		// presses and then a RIGHT to turn it, and after six pages the final assertion fails.
		for (int page = 0; page < 6 && v.scrollOffset != item; page++) {
			for (int row = 0; row < 10 && v.scrollOffset != item; row++) {
				key(Host.DOWN, state);
			}
			if (v.scrollOffset != item) {
				key(Host.RIGHT, state);
			}
		}
		assertEquals(item, v.scrollOffset);
	}

	/** Lets the game clock run a work timer (vars[i], minutes) down from 1 to 0. */
	private void finish(int i) {
		// Setting the timer to 1 instead of waiting out the real time means a single game-minute
		// tick ends the work; the loop allows 4 s (200 × 20 ms).
		v.gameData.vars[i] = 1;
		for (int k = 0; k < 200 && v.gameData.vars[i] > 0; k++) {
			h.sleep(20);
		}
		assertEquals(0, v.gameData.vars[i]);
	}

	private int gold() {
		// The hero's gold is unit 0's counters[0], the purse that every fee is checked against.
		return v.cells[0].counters[0];
	}

	@Test
	public void alchemyOrderIsPaidAndCollectedAfterSixHours() {
		newGame();
		int gold = gold();
		int herbs = stock[0];
		// 草の束 ×3 (value 2: fee 1 each), made into 薬草 (row 0 of state 27)
		talk(6, 25);
		pick(153, 25);
		// The quantity row starts at the count held: stock[153] is 3, so cursorRow is 3, and at 1
		// gold each the order in 27 costs 3 gold, which unit 6 receives (503).
		key(Host.OK, 26);
		assertEquals(3, v.cursorRow);
		key(Host.OK, 27);
		key(Host.OK, 28);
		assertEquals(gold - 3, gold());
		assertEquals(503, v.cells[6].counters[0]);
		assertEquals(0, stock[153]);
		// vars[6] holds the material, vars[7] the quantity and vars[9] the timer in minutes; 360
		// minutes are the six hours in the test name.
		assertEquals(153, v.gameData.vars[6]);
		assertEquals(3, v.gameData.vars[7]);
		assertTrue(v.gameData.vars[9] >= 360);
		key(Host.OK, 10);
		// Not done yet: state 30 tells the hours left.
		talk(6, 30);
		key(Host.OK, 10);
		finish(9);
		talk(6, 31);
		assertEquals(0, v.scrollOffset);
		// Three bundles give 12 to 14 of item 0, a range because the yield is rolled; collecting
		// resets vars[6] to -1, so the crafter takes a new order.
		assertTrue(stock[0] >= herbs + 12 && stock[0] <= herbs + 14);
		assertEquals(-1, v.gameData.vars[6]);
		key(Host.OK, 10);
	}

	@Test
	public void alchemyRefusesAndFails() {
		newGame();
		// The fee for the whole quantity is more than the hero holds: 29, nothing taken.
		v.cells[0].counters[0] = 2;
		talk(6, 25);
		pick(153, 25);
		key(Host.OK, 26);
		key(Host.OK, 29);
		assertEquals(2, gold());
		assertEquals(3, stock[153]);
		key(Host.OK, 10);
		v.cells[0].counters[0] = 500;
		// Items from 366 up cannot be used.
		stock[370] = 1;
		talk(6, 25);
		pick(370, 25);
		// An item from 366 up goes straight to message 90 and never reaches the quantity state 26.
		key(Host.OK, 90);
		assertEquals("それは錬金はできません", v.textA);
		key(Host.OK, 10);
		// 薬草 has no product: the order ends in the failure (32) with pies (260).
		talk(6, 25);
		pick(0, 25);
		key(Host.OK, 26);
		key(Host.OK, 320);
		key(Host.OK, 28);
		key(Host.OK, 10);
		finish(9);
		talk(6, 32);
		assertEquals(260, v.scrollOffset);
		assertTrue(stock[260] >= 1);
		key(Host.OK, 10);
		// Unit 80 keeps its own order (112..115, a day's wait) and hands it over herself.
		stock[154] = 2;
		talk(80, 25);
		pick(154, 25);
		key(Host.OK, 26);
		key(Host.OK, 320);
		key(Host.OK, 28);
		assertEquals(154, v.gameData.vars[112]);
		assertTrue(v.gameData.vars[115] >= 1440);
		key(Host.OK, 10);
		finish(115);
		talk(80, 97);
		assertTrue(v.textA.contains("出来たわよ"));
		assertEquals(-1, v.gameData.vars[112]);
		assertTrue(stock[v.scrollOffset] >= 4);
		key(Host.OK, 10);
	}

	@Test
	public void blendAndConfectionOrders() {
		newGame();
		int gold = gold();
		// 調合 (212): nothing of the first material held.
		talk(212, 97);
		// State 710 lists the materials; OK on the first row with none held goes to message 90.
		key(Host.OK, 710);
		key(Host.OK, 90);
		assertEquals("１つも持っていません。", v.textA);
		key(Host.OK, 10);
		// チンゲン菜 ×2 at its full value (10 each) → 漢方薬 (303).
		stock[184] = 2;
		talk(212, 97);
		key(Host.OK, 710);
		// DOWN moves to the second row; the quantity then starts at the 2 held, so the fee is 2 ×
		// 10 = 20.
		key(Host.DOWN, 710);
		key(Host.OK, 711);
		assertEquals(2, v.cursorRow);
		key(Host.OK, 712);
		key(Host.OK, 97);
		assertEquals(gold - 20, gold());
		assertEquals(0, stock[184]);
		// vars[151] holds the material and vars[154] the timer; the two チンゲン菜 come back as two of
		// item 303.
		assertEquals(184, v.gameData.vars[151]);
		key(Host.OK, 10);
		finish(154);
		talk(212, 97);
		assertEquals(2, stock[303]);
		key(Host.OK, 10);
		// 製作 (115): 小麦の束 ×3 costs 9, more than the hero holds.
		v.cells[0].counters[0] = 5;
		talk(115, 97);
		key(Host.OK, 720);
		key(Host.DOWN, 720);
		key(Host.DOWN, 720);
		key(Host.OK, 721);
		key(Host.OK, 90);
		assertEquals("お金が足りません。", v.textA);
		key(Host.OK, 10);
		v.cells[0].counters[0] = 500;
		talk(115, 97);
		key(Host.OK, 720);
		key(Host.DOWN, 720);
		key(Host.DOWN, 720);
		key(Host.OK, 721);
		// LEFT lowers the quantity from 3 to 2, so the fee is 2 × 3 = 6 and 500 − 6 leaves 494;
		// this order's timer is vars[160], and its rolled yield is 6 or 7 of item 275.
		key(Host.LEFT, 721);
		assertEquals(2, v.cursorRow);
		key(Host.OK, 722);
		key(Host.OK, 97);
		assertEquals(494, gold());
		assertEquals(1, stock[238]);
		key(Host.OK, 10);
		finish(160);
		talk(115, 97);
		assertTrue(stock[275] == 6 || stock[275] == 7);
		key(Host.OK, 10);
	}

	@Test
	public void furnitureTakesStoneWoodAndFee() {
		newGame();
		int gold = gold();
		talk(116, 97);
		// With no stone held, OK on the first row of 715 is refused at 90.
		key(Host.OK, 715);
		key(Host.OK, 90);
		assertEquals("石材が足りません。", v.textA);
		key(Host.OK, 10);
		// 椅子 (187): stone 1, wood 3, fee 50 / 5.
		stock[159] = 1;
		stock[158] = 3;
		talk(116, 97);
		key(Host.OK, 715);
		key(Host.DOWN, 715);
		key(Host.OK, 97);
		assertEquals(0, stock[159]);
		assertEquals(0, stock[158]);
		assertEquals(gold - 10, gold());
		assertEquals(510, v.cells[116].counters[0]);
		assertEquals(187, v.gameData.vars[155]);
		key(Host.OK, 10);
		talk(116, 97);
		assertTrue(v.textA.contains("製作は"));
		key(Host.OK, 10);
		finish(156);
		talk(116, 97);
		assertEquals(1, stock[187]);
		assertEquals(-1, v.gameData.vars[155]);
		key(Host.OK, 10);
	}

	@Test
	public void smithForgesAtTwiceTheValue() {
		newGame();
		int gold = gold();
		// 鉄のかたまり (value 40) ×2 → 鉄の斧 (row 1 of state 34).
		stock[161] = 3;
		talk(7, 33);
		pick(161, 33);
		key(Host.OK, 330);
		key(Host.LEFT, 330);
		assertEquals(2, v.cursorRow);
		key(Host.OK, 34);
		key(Host.DOWN, 34);
		key(Host.OK, 35);
		assertEquals(gold - 160, gold());
		assertEquals(660, v.cells[7].counters[0]);
		assertEquals(1, stock[161]);
		// vars[12] records the product, item 20, chosen by the DOWN in 34; vars[13] is the timer,
		// and collecting gives two of item 20 and resets vars[10] to -1.
		assertEquals(20, v.gameData.vars[12]);
		key(Host.OK, 10);
		talk(7, 38);
		key(Host.OK, 10);
		finish(13);
		talk(7, 39);
		assertEquals(2, stock[20]);
		assertEquals(-1, v.gameData.vars[10]);
		key(Host.OK, 10);
	}

	@Test
	public void smithRefusalsAndCrystalInfusion() {
		newGame();
		// Not a material: 37. A material dearer than the purse: 36.
		talk(7, 33);
		// Item 3 is no material, so the order is refused at 37 straight from the list.
		pick(3, 33);
		key(Host.OK, 37);
		key(Host.OK, 10);
		stock[161] = 1;
		// One lump at twice its value 40 costs 80, more than the 50 held, so the order ends at 36.
		v.cells[0].counters[0] = 50;
		talk(7, 33);
		pick(161, 33);
		key(Host.OK, 36);
		key(Host.OK, 10);
		v.cells[0].counters[0] = 500;
		// Item 372 takes crystals, 1 G each, and comes back stronger.
		stock[372] = 1;
		stock[203] = 3;
		talk(7, 33);
		pick(372, 33);
		// 730 offers the crystal kinds and 731 their count; after RIGHT two crystals are used at 1
		// G each, so 500 becomes 498, one of three crystals stays, and vars[177] reads 2 once the
		// item comes back.
		key(Host.OK, 730);
		key(Host.OK, 731);
		key(Host.RIGHT, 731);
		key(Host.OK, 35);
		assertEquals(498, gold());
		assertEquals(1, stock[203]);
		assertEquals(0, stock[372]);
		key(Host.OK, 10);
		finish(13);
		talk(7, 39);
		assertEquals(1, stock[372]);
		assertEquals(2, v.gameData.vars[177]);
		key(Host.OK, 10);
		// No 氷の結晶 held; then the 炎 total at its cap.
		talk(7, 33);
		pick(372, 33);
		key(Host.OK, 730);
		// DOWN moves to the second crystal row, of which none are held.
		key(Host.DOWN, 730);
		key(Host.OK, 90);
		assertEquals("１つもありません。", v.textA);
		key(Host.OK, 10);
		// A 炎 total of 10000 is treated as full, and the refusal comes before any count is asked.
		v.gameData.vars[177] = 10000;
		talk(7, 33);
		pick(372, 33);
		key(Host.OK, 730);
		key(Host.OK, 90);
		assertEquals("これ以上無理です。", v.textA);
		key(Host.OK, 10);
	}

	@Test
	public void armourAndAccessoryOrders() {
		newGame();
		// Armour (48): ミスリル銀 (value 100) ×1 → 銀の防弾盾 (151); quantity 0 cancels.
		stock[163] = 2;
		// 765 lists the materials and 766 asks the quantity; UP then OK gives quantity 0, which
		// returns to the field and keeps both ミスリル銀.
		talk(48, 765);
		pick(163, 765);
		key(Host.OK, 766);
		key(Host.UP, 766);
		key(Host.OK, 10);
		assertEquals(2, stock[163]);
		talk(48, 765);
		pick(163, 765);
		key(Host.OK, 766);
		// After LEFT one piece is ordered; 500 − 300 = 200 is twice its value of 100, which unit
		// 48 receives (700); DOWN in 767 picks item 151, and the timer is vars[190].
		key(Host.LEFT, 766);
		key(Host.OK, 767);
		key(Host.DOWN, 767);
		key(Host.OK, 97);
		assertEquals(300, gold());
		assertEquals(700, v.cells[48].counters[0]);
		assertEquals(1, stock[163]);
		key(Host.OK, 10);
		finish(190);
		talk(48, 97);
		assertEquals(1, stock[151]);
		key(Host.OK, 10);
		talk(48, 765);
		// Item 0 is no material for armour, so the list refuses it at 90.
		pick(0, 765);
		key(Host.OK, 90);
		assertEquals("それで作ることはできません。", v.textA);
		key(Host.OK, 10);
		// Accessories (221): 竜のウロコ (value 120) ×1 → row 2 (133); too dear with 200 G.
		stock[164] = 1;
		// One scale costs 2 × 120 = 240 gold, more than 200; with 300 the order leaves 60, unit
		// 221 reaches 740, and vars[108] is its timer.
		v.cells[0].counters[0] = 200;
		talk(221, 550);
		pick(164, 550);
		key(Host.OK, 90);
		assertEquals("ゴールドが足りません。", v.textA);
		key(Host.OK, 10);
		v.cells[0].counters[0] = 300;
		talk(221, 550);
		pick(164, 550);
		key(Host.OK, 551);
		key(Host.OK, 552);
		key(Host.DOWN, 552);
		key(Host.DOWN, 552);
		key(Host.OK, 97);
		assertEquals(60, gold());
		assertEquals(740, v.cells[221].counters[0]);
		assertEquals(0, stock[164]);
		key(Host.OK, 10);
		finish(108);
		int experience = v.cells[221].counters[1];
		talk(221, 97);
		assertEquals(1, stock[133]);
		// The crafter gains from the work, as the others do.
		assertEquals(experience + 1, v.cells[221].counters[1]);
		key(Host.OK, 10);
	}

	@Test
	public void constructionBuildsOnAPlot() {
		newGame();
		talk(8, 40);
		// LEFT then OK in 40 opens the building list (41); its first row needs stone, and none is
		// held.
		key(Host.LEFT, 40);
		key(Host.OK, 41);
		key(Host.OK, 90);
		assertEquals("石材が足りません。", v.textA);
		key(Host.OK, 10);
		// 宿屋: stone 10, wood 12 and 50 G, on plot 4 (second row).
		stock[159] = 10;
		stock[158] = 12;
		int[] plot = StageData2.gridOffsets[4];
		talk(8, 40);
		key(Host.LEFT, 40);
		key(Host.OK, 41);
		key(Host.DOWN, 41);
		// In 42 RIGHT moves the plot choice to plot 4, as vars[39] shows; the 50 G go to unit 8
		// (550) and the work timer vars[14] starts above 2800.
		key(Host.OK, 42);
		key(Host.RIGHT, 42);
		key(Host.OK, 44);
		assertEquals(0, stock[159]);
		assertEquals(0, stock[158]);
		assertEquals(450, gold());
		assertEquals(550, v.cells[8].counters[0]);
		assertEquals(4, v.gameData.vars[39]);
		key(Host.OK, 10);
		assertTrue(v.gameData.vars[14] > 2800);
		talk(8, 97);
		assertTrue(v.textA.contains("もうちょい待ってろ"));
		key(Host.OK, 10);
		// Completion needs no talk: once the timer hits 0 the game moves to 92 by itself, marks
		// jobKinds[4] and counts one building in vars[16].
		v.gameData.vars[14] = 1;
		assertEquals(92, h.waitState(92, 5000));
		// completeConstruction draws the message, then waits for the key.
		h.sleep(300);
		assertTrue(v.textA.contains("宿屋が完成"));
		assertEquals(1, v.gameData.jobKinds[4]);
		assertEquals(1, v.gameData.vars[16]);
		// The inn's stamp stands on the plot.
		for (int row = 0; row < StageData2.innRows.length; row++) {
			for (int col = 0; col < StageData2.innRows[row].length(); col++) {
				assertEquals(GameRules.charToCode(v, StageData2.innRows[row].substring(col, col + 1)),
						v.gameData.townMap[plot[1] + row][plot[0] + col]);
			}
		}
		key(Host.OK, 10);
		// A second inn is refused.
		stock[159] = 10;
		stock[158] = 12;
		talk(8, 40);
		key(Host.LEFT, 40);
		key(Host.OK, 41);
		key(Host.DOWN, 41);
		key(Host.OK, 97);
		assertTrue(v.textA.contains("また宿屋"));
		key(Host.OK, 10);
		assertEquals(10, stock[159]);
	}

	@Test
	public void constructionPlotRefusalsAndTheCarpentersFight() {
		newGame();
		stock[159] = 8;
		stock[158] = 8;
		// An occupied plot, then a plot that already holds a house.
		v.gameData.occupants[0] = 5;
		talk(8, 40);
		key(Host.LEFT, 40);
		key(Host.OK, 41);
		key(Host.OK, 42);
		key(Host.OK, 97);
		assertTrue(v.textA.contains("人が住んでる"));
		key(Host.OK, 10);
		v.gameData.occupants[0] = -1;
		v.gameData.owners[0] = 0;
		talk(8, 40);
		key(Host.LEFT, 40);
		key(Host.OK, 41);
		key(Host.OK, 42);
		key(Host.OK, 97);
		assertTrue(v.textA.contains("もともと"));
		key(Host.OK, 10);
		assertEquals(8, stock[159]);
		assertEquals(500, gold());
		// Declining with plots left: 46. With every plot built: the fight (47 → 64).
		talk(8, 40);
		// OK on the first row of 40 declines; while plots are left this ends at 46, but with
		// vars[16] equal to the number of plots the talk goes to 47, and LEFT then OK starts the
		// fight (64).
		key(Host.OK, 46);
		key(Host.OK, 10);
		v.gameData.vars[16] = StageData2.gridOffsets.length;
		talk(8, 40);
		key(Host.OK, 47);
		key(Host.LEFT, 47);
		key(Host.OK, 64);
		assertEquals(8, v.hpValue);
		assertEquals(-1, v.slotJ);
		// With unit 8's attrs[10] set to 1, OK taps every 300 ms, for up to 9 s, carry the fight
		// through to the field, after which at least one of item 290 is held.
		v.cells[8].attrs[10] = 1;
		for (int i = 0; i < 30 && h.state() != 10; i++) {
			h.tap(Host.OK);
			h.sleep(300);
		}
		assertEquals(10, h.waitState(10, 3000));
		assertTrue(stock[290] >= 1);
	}
}
