/*
 * Checks the shop side of the game: customers at the counter buying or selling, the bonus every
 * 100 sales, the management menu (prices, reset, discount, bundles, shutter, party, destinations),
 * the midnight accounts and a robber. toCounter swaps GameView.random for HighRolls so random
 * results are fixed, and customerArrives writes a customer's wish straight into unit 9 and waits
 * for the counter state 11. Steps are checked through screen states from waitState and through the
 * shop mode in vars[1] with waitMode. Because GameView.random is static, the fixed rolls hold for
 * the rest of a test once toCounter has run.
 */
package jp.selrezo.dogujinla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Serving customers at the counter, the management menu, the day's accounts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopTest {

	static final int CUSTOMER = 9;

	/** Every roll gives its highest value: no robber, claim, boom or haggle, no tip. */
	static class HighRolls extends Random {
		@Override
		public int nextInt(int n) {
			// Returns n − 1, the top of nextInt's 0 to n − 1 range; other Random methods are not
			// overridden.
			return n - 1;
		}
	}

	/** A new game played to the field (state 10). */
	static Host newGame() {
		Host h = new Host();
		h.start();
		h.newGame("タロウ");
		assertEquals(10, h.waitState(10, 3000));
		return h;
	}

	/** The hero at the counter (17,17), fed, with the clerk (unit 2) away. */
	static void toCounter(Host h) {
		GameView v = h.view;
		// A static field, so every roll after this point in the test uses HighRolls.
		GameView.random = new HighRolls();
		v.cells[2].attrs[25] = 0;
		v.cells[2].attrs[0] = -1;
		v.cells[2].attrs[1] = -1;
		v.cells[0].attrs[38] = 100;
		v.cells[0].attrs[0] = 17;
		v.cells[0].attrs[1] = 17;
	}

	/** A customer arriving at (17,19) wanting qty of item (or, with item -1, selling qty of sell). */
	static void customerArrives(Host h, int item, int qty, int sell) {
		GameView v = h.view;
		int[] a = v.cells[CUSTOMER].attrs;
		// 10000 gold means she can always pay; the tests check her gold as 10000 minus what she
		// spent.
		v.cells[CUSTOMER].counters[0] = 10000;
		a[5] = item;
		// The side not used (buying or selling) gets -1 for both its item and quantity.
		a[6] = item == -1 ? -1 : qty;
		a[7] = sell;
		a[8] = sell == -1 ? -1 : qty;
		if (sell != -1) {
			// Goods she sells have to be in her stock first.
			GameRules.addItem(v, CUSTOMER, sell, qty);
		}
		a[0] = 17;
		a[1] = 19;
		a[2] = 0;
		a[3] = 3;
		assertEquals(11, h.waitState(11, 5000));
		// hpValue holds the unit being served at the counter.
		assertEquals(CUSTOMER, v.hpValue);
	}

	/**
	 * Polls vars[1] every 20 ms until it equals mode or the time is up, and returns the last value
	 * read, so callers assert on the result.
	 */
	static int waitMode(Host h, int mode, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (h.view.gameData.vars[1] != mode && System.currentTimeMillis() < end) {
			h.sleep(20);
		}
		return h.view.gameData.vars[1];
	}

	@Test
	public void customerBuysAtTheSetPriceAndGoesHome() {
		Host h = newGame();
		GameView v = h.view;
		toCounter(h);
		int price = v.gameData.baseItemValues[0];
		int gold = v.cells[0].counters[0];
		int stock = v.gameData.playerItems[0];
		customerArrives(h, 0, 3, -1);
		assertEquals(11, v.gameData.vars[1]);
		h.tap(Host.OK);
		assertEquals(12, waitMode(h, 12, 3000));
		// Hero gains 3 × the base price, stock drops by 3 and the sale count for item 0 becomes 3.
		assertEquals(gold + 3 * price, v.cells[0].counters[0]);
		assertEquals(stock - 3, v.gameData.playerItems[0]);
		assertEquals(3, v.gameData.sales[0]);
		assertEquals(10000 - 3 * price, v.cells[CUSTOMER].counters[0]);
		assertEquals(17, v.cells[CUSTOMER].attrs[0]);
		h.tap(Host.OK);
		assertEquals(10, h.waitState(10, 3000));
		// She stays at x 17 after paying; after the second OK her attrs[3] leaves the value 3 it
		// was given on arrival.
		assertNotEquals(3, v.cells[CUSTOMER].attrs[3]);
	}

	@Test
	public void customerSellingItemsIsBoughtOrRefused() {
		Host h = newGame();
		GameView v = h.view;
		toCounter(h);
		int gold = v.cells[0].counters[0];
		int held = v.gameData.playerItems[1];
		customerArrives(h, -1, 2, 1);
		// The quote: a third of the value, times the highest 179%.
		int quote = Math.max(1, ItemNames.itemValues[1] / 3 * 179 / 100);
		assertEquals(quote, v.unitPrice);
		h.tap(Host.OK);
		assertEquals(12, waitMode(h, 12, 3000));
		assertEquals(gold - 2 * quote, v.cells[0].counters[0]);
		assertEquals(held + 2, v.gameData.playerItems[1]);
		assertEquals(0, GameRules.getItemCount(v, CUSTOMER, 1));
		h.tap(Host.OK);
		assertEquals(10, h.waitState(10, 3000));

		// The next one is refused: 断る (the third answer) leads to 48, and OK sends him home.
		customerArrives(h, -1, 2, 1);
		// Two DOWNs reach the third answer, which musicMode 2 confirms.
		h.tap(Host.DOWN);
		h.tap(Host.DOWN);
		h.sleep(100);
		assertEquals(2, v.musicMode);
		h.tap(Host.OK);
		assertEquals(48, h.waitState(48, 3000));
		assertEquals(held + 2, v.gameData.playerItems[1]);
		h.tap(Host.OK);
		assertEquals(10, h.waitState(10, 3000));
		assertNotEquals(3, v.cells[CUSTOMER].attrs[3]);
	}

	@Test
	public void everyHundredSalesOfAnItemGiveTenFree() {
		Host h = newGame();
		GameView v = h.view;
		toCounter(h);
		// 98 + 3 = 101 crosses 100, so 10 free items are added: stock − 3 + 10.
		v.gameData.sales[0] = 98;
		int stock = v.gameData.playerItems[0];
		customerArrives(h, 0, 3, -1);
		h.tap(Host.OK);
		// addSales shows the notice and waits for OK.
		h.sleep(1500);
		h.tap(Host.OK);
		assertEquals(12, waitMode(h, 12, 3000));
		assertEquals(101, v.gameData.sales[0]);
		assertEquals(stock - 3 + 10, v.gameData.playerItems[0]);
	}

	/** From the field: the main menu, 経営 (row 4), then row `row` of the management menu. */
	static void management(Host h, int row) {
		// OK opens the main menu (15); four DOWNs reach 経営, and OK opens the management menu
		// (397), where the row is checked through musicMode before OK.
		h.tap(Host.OK);
		assertEquals(15, h.waitState(15, 3000));
		for (int i = 0; i < 4; i++) {
			h.tap(Host.DOWN);
		}
		h.tap(Host.OK);
		assertEquals(397, h.waitState(397, 3000));
		for (int i = 0; i < row; i++) {
			h.tap(Host.DOWN);
		}
		h.sleep(100);
		assertEquals(row, h.view.musicMode);
		h.tap(Host.OK);
	}

	@Test
	public void priceAndDiscountSetInManagementAreSeenInTheNextSale() {
		Host h = newGame();
		GameView v = h.view;
		v.cells[0].attrs[0] = 16;
		v.cells[0].attrs[1] = 16;
		// 売値を変更: the first item of the list (item 0), price +2 with the 1 step, then +10 with the
		// 106 button's 10 step.
		management(h, 0);
		assertEquals(400, h.waitState(400, 3000));
		h.tap(Host.OK);
		assertEquals(401, h.waitState(401, 3000));
		assertEquals(0, v.scrollOffset);
		int price = v.gameData.baseItemValues[0];
		assertEquals(price, v.cursorCol);
		// Two RIGHTs add 2, PLANT sets the step to 10 and one RIGHT adds 10, for price + 12.
		h.tap(Host.RIGHT);
		h.tap(Host.RIGHT);
		h.tap(Host.PLANT);
		h.tap(Host.RIGHT);
		h.tap(Host.OK);
		assertEquals(10, h.waitState(10, 3000));
		assertEquals(price + 12, v.gameData.sellPrices[0]);
		// 割引セール: 10 % (left from 0 wraps to 99, so right ten times).
		management(h, 2);
		assertEquals(406, h.waitState(406, 3000));
		for (int i = 0; i < 10; i++) {
			h.tap(Host.RIGHT);
		}
		h.tap(Host.OK);
		assertEquals(10, h.waitState(10, 3000));
		assertEquals(10, v.gameData.vars[60]);
		// The discount is rounded down: a price of 25 gives 25 − 250 / 100 = 25 − 2 = 23.
		int each = (price + 12) - (price + 12) * 10 / 100;
		assertEquals(each, GameRules.getAdjustedPrice(v, 0));

		toCounter(h);
		int gold = v.cells[0].counters[0];
		customerArrives(h, 0, 2, -1);
		h.tap(Host.OK);
		assertEquals(12, waitMode(h, 12, 3000));
		assertEquals(gold + 2 * each, v.cells[0].counters[0]);
	}

	@Test
	public void resetBundleAndShutterChangeWhatCustomersGet() {
		Host h = newGame();
		GameView v = h.view;
		v.gameData.sellPrices[0] = 999;
		// 売値を全てリセット: いいえ (the default, right of はい) keeps the prices, はい resets them.
		management(h, 1);
		assertEquals(405, h.waitState(405, 3000));
		// LEFT then RIGHT leaves the cursor on いいえ, so the 999 price stays.
		h.tap(Host.LEFT);
		h.tap(Host.RIGHT);
		h.tap(Host.OK);
		assertEquals(10, h.waitState(10, 3000));
		assertEquals(999, v.gameData.sellPrices[0]);
		management(h, 1);
		assertEquals(405, h.waitState(405, 3000));
		h.tap(Host.LEFT);
		h.tap(Host.OK);
		assertEquals(10, h.waitState(10, 3000));
		assertEquals(ItemNames.ITEM_PRICES[0], v.gameData.sellPrices[0]);

		// 詰め合わせセット: three items (the first of the list each time), then the set price.
		management(h, 3);
		assertEquals(411, h.waitState(411, 3000));
		// Each OK takes the first item of the list, so the set is three of item 0 and its starting
		// price is 3 × its adjusted price.
		h.tap(Host.OK);
		h.tap(Host.OK);
		h.tap(Host.OK);
		assertEquals(412, h.waitState(412, 3000));
		int sum = 3 * GameRules.getAdjustedPrice(v, 0);
		assertEquals(sum, v.cursorCol);
		// LEFT lowers the set price by 1; vars[122] and vars[124] are checked to hold item 0 and
		// vars[125] the price.
		h.tap(Host.LEFT);
		h.tap(Host.OK);
		assertEquals(10, h.waitState(10, 3000));
		assertEquals(0, v.gameData.vars[122]);
		assertEquals(0, v.gameData.vars[124]);
		assertEquals(sum - 1, v.gameData.vars[125]);
		// With a set on sale, 410 offers 止める: the set is cleared.
		management(h, 3);
		assertEquals(410, h.waitState(410, 3000));
		h.tap(Host.OK);
		assertEquals(10, h.waitState(10, 3000));
		assertEquals(-1, v.gameData.vars[122]);

		// The shutter (faced at 17,18 from 17,17): はい closes the shop, and a waiting customer is
		// sent home without a shop turn.
		toCounter(h);
		// Facing 1 from (17,17) makes OK reach the shutter at (17,18), which opens 202; LEFT picks
		// はい.
		v.cells[0].attrs[2] = 1;
		h.tap(Host.OK);
		assertEquals(202, h.waitState(202, 3000));
		h.tap(Host.LEFT);
		h.tap(Host.OK);
		assertEquals(10, h.waitState(10, 3000));
		assertEquals(1, v.gameData.vars[28]);
		int[] a = v.cells[CUSTOMER].attrs;
		// The customer is placed without customerArrives, since the closed shop never reaches 11;
		// a second later the field is still shown and her attrs[3] is 4.
		a[5] = 0;
		a[6] = 1;
		a[0] = 17;
		a[1] = 19;
		a[3] = 3;
		h.sleep(1000);
		assertEquals(10, h.state());
		assertEquals(4, a[3]);
	}

	@Test
	public void partyChangeAndDestinationsPickFamilyMembers() {
		Host h = newGame();
		GameView v = h.view;
		// A spouse (unit 40) and a child (unit 29) make two candidates.
		v.gameData.vars[29] = 40;
		v.gameData.vars[30] = 29;
		management(h, 4);
		assertEquals(700, h.waitState(700, 3000));
		assertEquals(40, v.candidateUnits[0]);
		assertEquals(29, v.candidateUnits[1]);
		// DOWN picks the child, and each selection advances cursorRow2 by one, so the picks are
		// stored in order: child, spouse, then the mother.
		h.tap(Host.DOWN);
		h.tap(Host.OK);
		h.tap(Host.OK);
		h.sleep(100);
		assertEquals(1, v.cursorRow2);
		h.tap(Host.UP);
		h.tap(Host.OK);
		h.sleep(100);
		assertEquals(2, v.cursorRow2);
		// The mother (unit 1, vars[146]) is the third candidate: the party is full with her.
		assertEquals(1, v.candidateUnits[2]);
		h.tap(Host.UP);
		h.tap(Host.OK);
		h.tap(Host.OK);
		assertEquals(10, h.waitState(10, 3000));
		assertEquals(29, v.gameData.vars[148]);
		assertEquals(40, v.gameData.vars[149]);
		assertEquals(1, v.gameData.vars[150]);

		// 行かせる場所 (the mother is not listed): right sets the first facility job (寿司屋, 2)
		// for the spouse.
		management(h, 5);
		assertEquals(701, h.waitState(701, 3000));
		assertEquals(2, v.cursorCol2);
		h.tap(Host.RIGHT);
		h.tap(Host.OK);
		assertEquals(10, h.waitState(10, 3000));
		assertEquals(2, v.cells[40].attrs[43]);
	}

	@Test
	public void midnightReportShowsTheDaysAccountsAndOkStartsTheNextDay() {
		Host h = newGame();
		GameView v = h.view;
		int day = v.gameData.vars[4];
		// vars[35] holds the day's takings and vars[74] the day's spending, both shown in the
		// report; 2358 puts the clock just before midnight.
		v.gameData.vars[35] = 123;
		v.gameData.vars[74] = 45;
		v.gameData.vars[5] = 2358;
		assertEquals(95, h.waitState(95, 8000));
		assertTrue(v.textA, v.textA.startsWith("本日の店の売上は123Gでした。\n"));
		assertTrue(v.textA, v.textA.contains("本日の支出は45Gでした。"));
		// After 1.2 s the report is still up: only OK ends the day.
		h.sleep(1200);
		assertEquals(95, h.state());
		h.tap(Host.OK);
		assertEquals(10, h.waitState(10, 3000));
		assertEquals(day + 1, v.gameData.vars[4]);
		// The next day starts with the takings cleared and the clock wrapped back below 100.
		assertEquals(0, v.gameData.vars[35]);
		assertTrue(v.gameData.vars[5] < 100);
	}

	@Test
	public void robberIsPaidAndLeaves() {
		Host h = newGame();
		GameView v = h.view;
		toCounter(h);
		// Past 33 shop turns since the last one, a customer may turn robber.
		v.gameData.vars[23] = 40;
		int gold = v.cells[0].counters[0];
		customerArrives(h, 0, 1, -1);
		assertEquals(16, v.gameData.vars[1]);
		// With vars[2] at 3 the demand is 49 + 10 + 6 = 65 G; slotB holds it.
		int demand = 49 + 10 + v.gameData.vars[2] * 2;
		assertEquals(demand, v.slotB);
		// Keys are dropped while the demand shows (messageDelay); then はい (the cursor starts
		// there) pays.
		h.sleep(800);
		h.tap(Host.OK);
		assertEquals(59, h.waitState(59, 3000));
		assertEquals(gold - demand, v.cells[0].counters[0]);
		// The robber's gold rises by exactly what the hero pays.
		assertEquals(10000 + demand, v.cells[CUSTOMER].counters[0]);
		h.tap(Host.OK);
		assertEquals(10, h.waitState(10, 3000));
		assertNotEquals(3, v.cells[CUSTOMER].attrs[3]);
	}
}
