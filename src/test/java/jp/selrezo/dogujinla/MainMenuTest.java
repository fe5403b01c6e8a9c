/*
 * Robolectric tests of the main menu, state 15, and the screens its rows open, plus the house
 * furniture reached by bumping. key taps a button and asserts the state it should lead to. openRow
 * opens the menu, moves down the given number of rows, and confirms. step places the hero and
 * bumps. Tests seed values straight into hero attrs and gameData, then check counts, fields of the
 * view and message text. In this menu, musicMode follows the cursor row.
 */
package jp.selrezo.dogujinla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The main menu (OK in the field with nobody faced) and its screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainMenuTest {

	/** Title, はじめから, a name, the prologue and the speed hint: the field of a new game. */
	private Host newGame() {
		Host h = new Host();
		h.start();
		h.newGame("タロウ");
		assertEquals(10, h.state());
		return h;
	}

	/** Taps a button and waits for the state it leads to. */
	private void key(Host h, int id, int state) {
		h.tap(id);
		// Without this pause, waitState would return at once whenever the expected state is the
		// same as the current one, before the key has been handled.
		h.sleep(100);
		assertEquals(state, h.waitState(state, 3000));
	}

	private void keys(Host h, int id, int times, int state) {
		for (int i = 0; i < times; i++) {
			key(h, id, state);
		}
	}

	/** From the field: the main menu, then row `row` chosen with down and OK. */
	private void openRow(Host h, int row, int state) {
		key(h, Host.OK, 15);
		keys(h, Host.DOWN, row, 15);
		key(h, Host.OK, state);
	}

	/** Puts the hero at (x,y) in the house and steps once with button id (a step may go on). */
	private void step(Host h, int x, int y, int id, int state) {
		hero(h)[0] = x;
		hero(h)[1] = y;
		key(h, id, state);
	}

	private int[] hero(Host h) {
		return h.view.cells[0].attrs;
	}

	private int count(Host h, int item) {
		return h.view.gameData.playerItems[item];
	}

	@Test
	public void mainMenuRowsMoveOpenAndGoBack() {
		Host h = newGame();
		key(h, Host.OK, 15);
		assertEquals(0, h.view.musicMode);
		// UP from row 0 wraps to the last row, 7.
		key(h, Host.UP, 15);
		assertEquals(7, h.view.musicMode);
		key(h, Host.DOWN, 15);
		assertEquals(0, h.view.musicMode);
		key(h, Host.BACK, 10);
		// 状態 with someone in the party (a new game has unit 2 in slot 148): the list 13.
		openRow(h, 1, 13);
		assertEquals(2, h.view.gameData.vars[148]);
		key(h, Host.BACK, 15);
		key(h, Host.BACK, 10);
		// 機能, the last row, reached by wrapping upwards.
		key(h, Host.OK, 15);
		key(h, Host.UP, 15);
		key(h, Host.OK, 105);
	}

	@Test
	public void itemsUseHerbEquipAndFavouriteOrder() {
		Host h = newGame();
		// attrs[10] is the current HP and attrs[11] the maximum. Setting it 5 short shows the
		// 50-point herb being capped at the maximum.
		hero(h)[10] = hero(h)[11] - 5;
		openRow(h, 0, 16);
		// The first row is 薬草 (item 0): used as in battle, +50 up to the maximum.
		assertEquals(0, h.view.scrollOffset);
		key(h, Host.OK, 90);
		assertEquals(hero(h)[11], hero(h)[10]);
		// A new game holds ten of item 0, so one use leaves 9.
		assertEquals(9, count(h, 0));
		assertTrue(h.view.textA, h.view.textA.contains("回復"));
		key(h, Host.OK, 10);
		// A sword as the only favourite: the 106 button shows that list, OK equips it.
		GameRules.addItem(h.view, 0, 18, 1);
		h.view.gameData.itemOrder[0] = 18;
		// attrs[14] is the equipped weapon. Equipping item 18 moves the old weapon back to the bag
		// and takes 18 out of it.
		int old = hero(h)[14];
		openRow(h, 0, 16);
		key(h, Host.PLANT, 16);
		// PLANT switches the list to favourites only: flagR is set and stageIndex reads 1.
		assertTrue(h.view.flagR);
		assertEquals(1, h.view.stageIndex);
		key(h, Host.OK, 90);
		assertEquals(18, hero(h)[14]);
		assertEquals(0, count(h, 18));
		assertEquals(1, count(h, old));
	}

	@Test
	public void itemsPagesAntidoteAndRefusals() {
		Host h = newGame();
		// Eleven kinds of item make two pages.
		for (int item = 249; item < 252; item++) {
			GameRules.addItem(h.view, 0, item, 1);
		}
		openRow(h, 0, 16);
		// animFrame holds the page count and frameDelay the current page, so RIGHT moves to page
		// 1.
		assertEquals(2, h.view.animFrame);
		key(h, Host.RIGHT, 16);
		assertEquals(1, h.view.frameDelay);
		assertEquals(1, h.view.stageIndex);
		key(h, Host.LEFT, 16);
		// Row 2 is 毒消し草 (item 3): refused while not poisoned.
		keys(h, Host.DOWN, 2, 16);
		// scrollOffset is the item id of the row under the cursor: row 2 holds item 3.
		assertEquals(3, h.view.scrollOffset);
		key(h, Host.OK, 90);
		assertEquals("それは使用できません。", h.view.textA);
		assertEquals(8, count(h, 3));
		key(h, Host.OK, 10);
		// vars[27] is the poison flag. The antidote clears it and uses one, taking the count from
		// 8 to 7.
		h.view.gameData.vars[27] = 1;
		openRow(h, 0, 16);
		keys(h, Host.DOWN, 2, 16);
		key(h, Host.OK, 90);
		assertEquals(0, h.view.gameData.vars[27]);
		assertEquals(7, count(h, 3));
		key(h, Host.OK, 10);
		// Nothing held: the list is refused.
		for (int item = 0; item < 377; item++) {
			h.view.gameData.playerItems[item] = 0;
		}
		openRow(h, 0, 90);
		assertEquals("アイテムを１つも持っていません。", h.view.textA);
	}

	@Test
	public void statusCardOfHeroAndPartyMember() {
		Host h = newGame();
		openRow(h, 1, 13);
		key(h, Host.OK, 12);
		// hpValue holds the unit whose card is shown: 0 for the hero, 2 for the party member.
		// vars[1] counts the hero's pages from 1 to 4, after which OK closes.
		assertEquals(0, h.view.hpValue);
		assertEquals(1, h.view.gameData.vars[1]);
		// OK shows the items, then the magic, then (the hero only) the stocks, then closes.
		key(h, Host.OK, 12);
		assertEquals(2, h.view.gameData.vars[1]);
		key(h, Host.OK, 12);
		key(h, Host.OK, 12);
		assertEquals(4, h.view.gameData.vars[1]);
		key(h, Host.OK, 10);
		openRow(h, 1, 13);
		key(h, Host.DOWN, 13);
		key(h, Host.OK, 12);
		assertEquals(2, h.view.hpValue);
		key(h, Host.BACK, 10);
	}

	@Test
	public void fullHealUsesOneKindOfHerbUntilFull() {
		Host h = newGame();
		hero(h)[10] = 1;
		hero(h)[11] = 120;
		// 薬草 heals 50: three of the ten are used.
		openRow(h, 2, 580);
		key(h, Host.OK, 90);
		assertEquals(120, hero(h)[10]);
		assertEquals(7, count(h, 0));
		key(h, Host.OK, 10);
		// Full HP, and too few 薬草DX (4 held, 100 each, 1000 missing).
		openRow(h, 2, 580);
		key(h, Host.OK, 90);
		assertEquals("HPはすでに最大です。", h.view.textA);
		key(h, Host.OK, 10);
		// A maximum of 1120 leaves 1000 missing, which would take ten 薬草DX. Only four are held, so
		// nothing is used and the HP stays 120.
		hero(h)[11] = 1120;
		openRow(h, 2, 580);
		key(h, Host.DOWN, 580);
		key(h, Host.OK, 90);
		assertTrue(h.view.textA, h.view.textA.startsWith(ItemNames.itemNames[1] + "が足りません。"));
		assertEquals(4, count(h, 1));
		assertEquals(120, hero(h)[10]);
	}

	private int minutes(Host h) {
		int t = h.view.gameData.vars[5];
		// Turns hhmm into minutes since midnight, for example 758 gives 7 × 60 + 58 = 478.
		return t / 100 * 60 + t % 100;
	}

	@Test
	public void sleepUntilRestedAndForHours() {
		Host h = newGame();
		h.view.gameSpeed = 2;
		// attrs[37] is the 眠気 level, set to 3. gameSpeed 2 is chosen before sleeping.
		hero(h)[37] = 3;
		int before = minutes(h);
		// Until rested: 眠気 falls by one every 10 minutes asleep.
		openRow(h, 3, 620);
		key(h, Host.OK, 622);
		assertEquals(10, h.waitState(10, 20000));
		assertEquals(0, hero(h)[37]);
		assertTrue(minutes(h) - before >= 20);
		// Not in a bed: 野宿.
		assertEquals(1, h.view.gameData.records[10]);
		// Row 1 for the hours chosen with left/right: 1 -> 24 -> 1.
		before = minutes(h);
		openRow(h, 3, 620);
		key(h, Host.DOWN, 620);
		// LEFT from 1 wraps to 24, and RIGHT goes back to 1, so a one-hour sleep is chosen.
		key(h, Host.LEFT, 620);
		assertEquals(24, h.view.cursorCol2);
		key(h, Host.RIGHT, 620);
		key(h, Host.OK, 622);
		assertEquals(10, h.waitState(10, 20000));
		assertTrue(minutes(h) - before >= 60);
		// Back refuses to sleep.
		openRow(h, 3, 620);
		key(h, Host.BACK, 10);
	}

	@Test
	public void recordPagesThenFootprints() {
		Host h = newGame();
		openRow(h, 5, 18);
		assertNotNull(ScreenRenderer.fighterNameV);
		assertNotNull(ScreenRenderer.captionD);
		assertEquals(0, h.view.frameDelay);
		// frameDelay is the record page. LEFT from page 0 goes to page 2, and OK moves on to the
		// footprints, state 540.
		key(h, Host.LEFT, 18);
		assertEquals(2, h.view.frameDelay);
		key(h, Host.RIGHT, 18);
		assertEquals(0, h.view.frameDelay);
		key(h, Host.OK, 540);
		key(h, Host.OK, 10);
	}

	@Test
	public void encyclopediaOfItemsAndMarriedPeople() {
		Host h = newGame();
		// Row 0 of 775 opens the item pages, state 500. The flat index is page × 20 + cursorRow2 ×
		// 10 + cursorCol2, so 19 pages hold up to 380 entries for the 377 items.
		openRow(h, 6, 775);
		key(h, Host.OK, 500);
		assertEquals(19, h.view.animFrame);
		assertTrue(h.view.progressPercent > 0);
		// 薬草DX (item 1): details, then よく使うアイテム: registered, then dropped.
		key(h, Host.DOWN, 500);
		key(h, Host.OK, 501);
		assertEquals(1, h.view.chosenIndex);
		key(h, Host.OK, 502);
		key(h, Host.OK, 500);
		assertEquals(1, h.view.gameData.itemOrder[0]);
		key(h, Host.OK, 501);
		key(h, Host.OK, 502);
		assertTrue(h.view.flagB);
		key(h, Host.OK, 500);
		assertEquals(-1, h.view.gameData.itemOrder[0]);
		// Left from the first page goes to the last one, which holds items 360..376.
		key(h, Host.LEFT, 500);
		assertEquals(18, h.view.frameDelay);
		assertTrue(18 * 20 + h.view.cursorRow2 * 10 + h.view.cursorCol2 < 377);
		// An item never held has no details.
		key(h, Host.OK, 500);
		key(h, Host.BACK, 10);
		// The spouse shows in the married-people list.
		int spouse = -1;
		// The spouse is the first unit whose unitLimits entry is not 999. The list in 776 is
		// checked up to countDefinedEntries.
		for (int u = 1; spouse == -1; u++) {
			if (PlayData.unitLimits[u] != 999) {
				spouse = u;
			}
		}
		h.view.gameData.vars[29] = spouse;
		openRow(h, 6, 775);
		key(h, Host.DOWN, 775);
		key(h, Host.OK, 776);
		boolean listed = false;
		for (int k = 0; k < GameRules.countDefinedEntries(h.view); k++) {
			listed |= h.view.marriedPeople[k] == spouse;
		}
		assertTrue(listed);
		key(h, Host.BACK, 10);
	}

	@Test
	public void managementRowOpensItsMenu() {
		Host h = newGame();
		// Row 4 opens the management menu, state 397, with its cursor on row 0.
		openRow(h, 4, 397);
		assertEquals(0, h.view.musicMode);
	}

	@Test
	public void furnitureBathOnceADayAndRefusals() {
		Host h = newGame();
		// The bath (16,11) from below.
		step(h, 16, 12, Host.UP, 759);
		assertEquals(1, h.view.musicMode);
		key(h, Host.LEFT, 759);
		key(h, Host.OK, 10);
		assertEquals(1, h.view.gameData.vars[118]);
		step(h, 16, 12, Host.UP, 97);
		assertTrue(h.view.textA, h.view.textA.endsWith("1日1度しか入れません"));
		key(h, Host.OK, 10);
		// The fireplace (17,13) outside winter, and the piano (15,16) for a male hero.
		step(h, 16, 13, Host.RIGHT, 97);
		assertTrue(h.view.textA, h.view.textA.contains("冬じゃないと"));
		key(h, Host.OK, 10);
		step(h, 16, 16, Host.LEFT, 97);
		assertTrue(h.view.textA, h.view.textA.endsWith("主人公が女性なら弾けます。"));
	}

	@Test
	public void closetTakesItemsInAndGivesThemBack() {
		Host h = newGame();
		// The closet (12,11) from below.
		step(h, 12, 12, Host.UP, 630);
		key(h, Host.OK, 631);
		assertEquals(0, h.view.scrollOffset);
		key(h, Host.OK, 633);
		assertEquals(10, h.view.cursorRow);
		key(h, Host.LEFT, 633);
		key(h, Host.OK, 630);
		assertEquals(0, h.view.gameData.closetItems[0][0]);
		assertEquals(9, h.view.gameData.closetCounts[0][0]);
		assertEquals(1, count(h, 0));
		key(h, Host.RIGHT, 630);
		key(h, Host.OK, 632);
		key(h, Host.OK, 634);
		// The take-out count, state 634, is raised to 1 with UP. Taking out 1 leaves 8 in the
		// closet and 2 in the bag.
		key(h, Host.UP, 634);
		assertEquals(1, h.view.cursorRow);
		key(h, Host.OK, 630);
		assertEquals(8, h.view.gameData.closetCounts[0][0]);
		assertEquals(2, count(h, 0));
		// Taking out the rest empties the slot.
		key(h, Host.OK, 632);
		key(h, Host.OK, 634);
		key(h, Host.OK, 630);
		// Taking out the remaining 8 resets the slot's item to -1, and an empty closet then
		// refuses with a message.
		assertEquals(-1, h.view.gameData.closetItems[0][0]);
		assertEquals(10, count(h, 0));
		key(h, Host.OK, 90);
		assertEquals("出すアイテムがありません。", h.view.textA);
	}
}
