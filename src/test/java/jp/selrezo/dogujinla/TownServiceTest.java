/*
 * Tests the town's shops and services by opening each screen directly with open(). That helper
 * writes the person talked to into hpValue, the cursor into musicMode and the screen's state into
 * vars[0]. It then raises dirty so the game thread takes the new state up. Gold is kept in
 * cells[0].counters[0]. Each test taps through a purchase, then compares gold, playerItems and the
 * service's vars with prices from ItemNames and GameData2. A refused purchase is expected to show
 * a message in state 90 and change nothing.
 */
package jp.selrezo.dogujinla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The town's shops and services. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TownServiceTest {

	/** Opens a service screen as its entry does: the person talked to, the cursor, the state. */
	static void open(Host h, int unit, int state, int cursor) {
		GameView v = h.view;
		v.hpValue = unit;
		v.musicMode = cursor;
		v.gameData.vars[0] = state;
		// Raising dirty and waiting 100 ms lets the game thread show the screen before the
		// caller's first tap.
		v.dirty = true;
		h.sleep(100);
	}

	static int gold(Host h) {
		return h.view.cells[0].counters[0];
	}

	static void setGold(Host h, int g) {
		h.view.cells[0].counters[0] = g;
	}

	@Test
	public void itemShopSellsOneAtItsPriceAndRefusesWithoutMoney() {
		Host h = ShopTest.newGame();
		GameView v = h.view;
		// The bakery (unit 118): the second bread of its list.
		open(h, 118, 516, 0);
		// Cursor 0 plus one DOWN picks shopStock516[1]. Gold set to its price + 5 leaves exactly 5
		// after the sale.
		int item = ItemNames.shopStock516[1];
		int price = ItemNames.itemValues[item];
		setGold(h, price + 5);
		h.tap(Host.DOWN);
		h.tap(Host.OK);
		h.sleep(200);
		assertEquals(516, h.state());
		assertEquals(5, gold(h));
		assertEquals(1, v.gameData.playerItems[item]);
		// Again, with 5 G left: refused, nothing changes.
		h.tap(Host.OK);
		assertEquals(90, h.waitState(90, 3000));
		assertEquals("お金が足りません。", v.textA);
		assertEquals(5, gold(h));
		assertEquals(1, v.gameData.playerItems[item]);
	}

	@Test
	public void beefBowlOneAtATime() {
		Host h = ShopTest.newGame();
		GameView v = h.view;
		// The shop's stock is one bowl held by unit 219; holder 0 is the hero elsewhere.
		GameRules.addItem(v, 219, 282, 1);
		// The price is the item's value less a quarter, rounded down: a value of 100 gives 100 -
		// 25 = 75. It is written to cursorRow2, as the ramen (180) and clinic (50) tests also do.
		int price = ItemNames.itemValues[282] - ItemNames.itemValues[282] / 4;
		v.cursorRow2 = price;
		open(h, 219, 517, 1);
		int g = gold(h);
		h.tap(Host.UP);
		h.tap(Host.OK);
		// The last bowl sold, the shop closes.
		assertEquals(10, h.waitState(10, 3000));
		assertEquals(g - price, gold(h));
		assertEquals(1, v.gameData.playerItems[282]);
		assertEquals(0, GameRules.getItemCount(v, 219, 282));
	}

	@Test
	public void theInnkeeperSellsANightInTheBedsBesideHim() {
		Host h = ShopTest.newGame();
		GameView v = h.view;
		// Area 8, facing the innkeeper (209) across his counter (44,47).
		BattleTest.paused(h, () -> GameRules.loadMapLayer(v, 8));
		v.gameData.vars[25] = 8;
		v.cells[0].attrs[0] = 44;
		v.cells[0].attrs[1] = 48;
		v.cells[0].attrs[2] = 0;
		int g = gold(h);
		// いいえ (the default) keeps the money.
		BattleTest.press(h, Host.OK, 97);
		BattleTest.press(h, Host.OK, 528);
		BattleTest.press(h, Host.OK, 10);
		assertEquals(g, gold(h));
		assertEquals(0, v.gameData.vars[109]);
		BattleTest.press(h, Host.OK, 97);
		BattleTest.press(h, Host.OK, 528);
		h.tap(Host.LEFT);
		BattleTest.press(h, Host.OK, 97);
		assertEquals(g - 200, gold(h));
		assertEquals(1, v.gameData.vars[109]);
		BattleTest.press(h, Host.OK, 10);
		// Two steps left: the bed (42,48) offers the night, and はい sleeps.
		h.tap(Host.LEFT);
		h.sleep(300);
		BattleTest.press(h, Host.LEFT, 625);
		// LEFT moves the choice to はい, as at the innkeeper.
		h.tap(Host.LEFT);
		BattleTest.press(h, Host.OK, 622);
	}

	@Test
	public void ramenFillsTheHeroAndTheClinicHeals() {
		Host h = ShopTest.newGame();
		GameView v = h.view;
		// Hero attrs[38] starts at 10. The ramen at 180 raises it to 100 and sets vars[175] to at
		// least 23.
		v.cells[0].attrs[38] = 10;
		v.cursorRow2 = 180;
		open(h, 113, 737, 0);
		int g = gold(h);
		h.tap(Host.DOWN);
		h.tap(Host.OK);
		assertEquals(10, h.waitState(10, 3000));
		assertEquals(g - 180, gold(h));
		assertEquals(100, v.cells[0].attrs[38]);
		assertTrue(v.gameData.vars[175] >= 23);

		// At the clinic, attrs[10] is lowered to 3 and restored to attrs[11]. Gold drops by 50
		// more, 230 in all.
		v.cells[0].attrs[10] = 3;
		v.cursorRow2 = 50;
		open(h, 112, 788, 1);
		h.tap(Host.UP);
		h.tap(Host.OK);
		assertEquals(10, h.waitState(10, 3000));
		assertEquals(g - 230, gold(h));
		assertEquals(v.cells[0].attrs[11], v.cells[0].attrs[10]);
	}

	@Test
	public void magicLessonOpensMagicAndHolyWaterIsOrdered() {
		Host h = ShopTest.newGame();
		GameView v = h.view;
		open(h, 145, 660, 1);
		int g = gold(h);
		// LEFT from cursor 1 picks the first lesson for 100, and hero attrs[32] becomes
		// magicItemPrices[0].
		h.tap(Host.LEFT);
		h.tap(Host.OK);
		assertEquals(10, h.waitState(10, 3000));
		assertEquals(g - 100, gold(h));
		assertEquals(GameData2.magicItemPrices[0], v.cells[0].attrs[32]);

		// 冷却水 (item 182): 5 G each, kept by the church for six hours.
		GameRules.addItem(v, 0, 182, 4);
		// Four items at 5 cost 20 more, 120 from the start. The church records the count in
		// vars[41] and sets vars[42] above 300.
		open(h, 30, 335, 0);
		h.tap(Host.OK);
		assertEquals(10, h.waitState(10, 3000));
		assertEquals(g - 120, gold(h));
		assertEquals(0, v.gameData.playerItems[182]);
		assertEquals(4, v.gameData.vars[41]);
		assertTrue(v.gameData.vars[42] > 300);
	}

	@Test
	public void bankAndSharesMoveMoney() {
		Host h = ShopTest.newGame();
		GameView v = h.view;
		setGold(h, 2500);
		open(h, 160, 784, 0);
		// Each deposit moves 1000: two OKs take 2500 down to 500 and records[16] up to 2000. The
		// third needs 1000 and gets the state-90 message instead.
		h.tap(Host.OK);
		h.tap(Host.OK);
		h.sleep(200);
		assertEquals(500, gold(h));
		assertEquals(2000, v.gameData.records[16]);
		// A third deposit wants 1000 G.
		h.tap(Host.OK);
		assertEquals(90, h.waitState(90, 3000));
		assertEquals(2000, v.gameData.records[16]);
		// Cursor 1 withdraws 1000: gold goes to 1500 and records[16] back to 1000.
		open(h, 160, 784, 1);
		h.tap(Host.OK);
		h.sleep(200);
		assertEquals(1500, gold(h));
		assertEquals(1000, v.gameData.records[16]);

		// Shares: buy 3 of stock 1 at its price.
		int price = v.gameData.sharePrices[1];
		open(h, 126, 705, 0);
		h.tap(Host.OK);
		assertEquals(706, h.waitState(706, 3000));
		h.tap(Host.DOWN);
		h.tap(Host.OK);
		assertEquals(708, h.waitState(708, 3000));
		h.tap(Host.RIGHT);
		h.tap(Host.RIGHT);
		h.tap(Host.RIGHT);
		h.tap(Host.OK);
		assertEquals(10, h.waitState(10, 3000));
		assertEquals(3, v.gameData.sharesOwned[1]);
		assertEquals(1500 - 3 * price, gold(h));
	}

	@Test
	public void pafupafuThroughTheTalkMenuAndTheNinjaMission() {
		Host h = ShopTest.newGame();
		GameView v = h.view;
		// Unit 177 stands below the hero, who faces her.
		int x = v.cells[0].attrs[0];
		int y = v.cells[0].attrs[1];
		// Unit 177 is put in area 0 with attrs[3] and attrs[25] zeroed. She then stands one tile
		// below the hero, who faces down (attrs[2] = 1).
		v.cells[177].attrs[28] = 0;
		v.cells[177].attrs[3] = 0;
		v.cells[177].attrs[25] = 0;
		v.cells[177].attrs[0] = x;
		v.cells[177].attrs[1] = y + 1;
		v.cells[0].attrs[2] = 1;
		int g = gold(h);
		int friendship = v.cells[177].attrs[19];
		// The talk menu (14), the talk (97) and then the choice (138); UP then OK pays 500 and
		// raises her attrs[19] by one.
		h.tap(Host.OK);
		assertEquals(14, h.waitState(14, 3000));
		assertEquals(177, v.hpValue);
		h.tap(Host.OK);
		assertEquals(97, h.waitState(97, 3000));
		h.tap(Host.OK);
		assertEquals(138, h.waitState(138, 3000));
		h.tap(Host.UP);
		h.tap(Host.OK);
		assertEquals(10, h.waitState(10, 3000));
		assertEquals(g - 500, gold(h));
		assertEquals(friendship + 1, v.cells[177].attrs[19]);
		assertTrue(v.gameData.vars[168] >= 23);

		// The ninja: steal (mission 0) by value, for getMaxPrice.
		int fee = GameRules.getMaxPrice(v);
		setGold(h, 1000);
		open(h, 38, 170, 0);
		h.tap(Host.OK);
		assertEquals(171, h.waitState(171, 3000));
		h.tap(Host.OK);
		assertEquals(10, h.waitState(10, 3000));
		assertEquals(1000 - fee, gold(h));
		// Mission 0 leaves vars[126] and vars[127] at 0 and sets vars[128] above zero.
		assertEquals(0, v.gameData.vars[126]);
		assertEquals(0, v.gameData.vars[127]);
		assertTrue(v.gameData.vars[128] > 0);
	}

	@Test
	public void coinsAndTrophiesAreExchanged() {
		Host h = ShopTest.newGame();
		GameView v = h.view;
		GameRules.addItem(v, 0, 358, 7);
		// Seven of item 358 buy one of reward[0] at a cost of reward[1]. The second OK is refused
		// with the state-90 message and the reward count stays as it was.
		int[] reward = GameData2.rewardTable[0];
		int had = v.gameData.playerItems[reward[0]];
		open(h, 19, 133, 0);
		h.tap(Host.OK);
		h.sleep(200);
		assertEquals(7 - reward[1], v.gameData.playerItems[358]);
		assertEquals(had + 1, v.gameData.playerItems[reward[0]]);
		h.tap(Host.OK);
		assertEquals(90, h.waitState(90, 3000));
		assertEquals(had + 1, v.gameData.playerItems[reward[0]]);

		// Trophy 0 (its counter at the goal) is exchanged once for item 202.
		v.gameData.counters[4] = GameData2.achievementThresholds[0];
		open(h, 105, 137, 0);
		v.frameDelay = 0;
		h.tap(Host.OK);
		h.sleep(200);
		assertEquals(1, v.gameData.trophyUnlocked[0]);
		assertEquals(1, v.gameData.playerItems[202]);
		// A second OK leaves item 202 at 1: the trophy is exchanged once.
		h.tap(Host.OK);
		h.sleep(200);
		assertEquals(1, v.gameData.playerItems[202]);
	}

	@Test
	public void theSpringGivesBackTheAxesToTheHonest() {
		Host h = ShopTest.newGame();
		GameView v = h.view;
		GameRules.addItem(v, 0, 35, 1);
		// The hero's single item 35 goes into the spring on 771. The second choice then returns it
		// together with one each of items 22 and 21.
		open(h, 0, 770, 1);
		h.tap(Host.UP);
		h.tap(Host.OK);
		assertEquals(771, h.waitState(771, 3000));
		assertEquals(0, v.gameData.playerItems[35]);
		h.tap(Host.UP);
		h.tap(Host.OK);
		assertEquals(92, h.waitState(92, 3000));
		assertEquals(1, v.gameData.playerItems[35]);
		assertEquals(1, v.gameData.playerItems[22]);
		assertEquals(1, v.gameData.playerItems[21]);
	}
}
