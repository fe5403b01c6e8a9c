/*
 * Follows marriage, divorce, a birth, birthdays, death of age and inheritance through the game's
 * day step and talk menus. Tests start from PeopleTest.newGame, use PeopleTest's talk, request and
 * key helpers, and set the story stage, friendship, ages or the clock directly in gameData and
 * cells to reach each event at once. midnight pushes the clock to 2355 and waits for the night's
 * first state; close, waitText and funeral then page through the messages the night brings, with
 * pauses because some of them ignore keys for a while after they appear.
 */
package jp.selrezo.dogujinla;

import static jp.selrezo.dogujinla.PeopleTest.talk;
import static jp.selrezo.dogujinla.PeopleTest.key;
import static jp.selrezo.dogujinla.PeopleTest.newGame;
import static jp.selrezo.dogujinla.PeopleTest.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Family and life — marriage, divorce, a child, birthdays, ageing and inheritance. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FamilyTest {

	/** Unit u as the spouse, at home (what the wedding leaves). */
	private static void married(Host h, int u) {
		// vars[29] holds the spouse's unit and attrs[3] = 11 is her status at home; both are read
		// by the divorce, birth and birthday tests.
		h.view.gameData.vars[29] = u;
		h.view.cells[u].attrs[3] = 11;
	}

	/** Sets the clock five minutes before midnight and waits for the day's report. */
	private static void midnight(Host h, int state) {
		h.view.gameData.vars[5] = 2355;
		// The night can run several events before the expected state, so the wait allows 20 s, and
		// textA is the assertion message.
		assertEquals(h.view.textA, state, h.waitState(state, 20000));
	}

	/** OK on a message the day step holds for a second before it takes keys. */
	private static void close(Host h, int state) {
		h.sleep(1500);
		key(h, Host.OK, state);
	}

	/** Waits until the shown text starts with `start`. */
	private static void waitText(Host h, String start) {
		// Also tolerates a null textA while polling, for at most 4 s (200 × 20 ms).
		for (int i = 0; i < 200 && (h.view.textA == null || !h.view.textA.startsWith(start)); i++) {
			h.sleep(20);
		}
		assertTrue(h.view.textA, h.view.textA.startsWith(start));
	}

	/** OK on the funeral's two messages, then the service (695, music 8) until OK ends it. */
	private static void funeral(Host h, String name) {
		assertEquals(92, h.waitState(92, 20000));
		waitText(h, name + "が老衰で急死しました！");
		// Each tap comes after a pause so that the message has started taking keys, as in close.
		h.sleep(1000);
		h.tap(Host.OK);
		waitText(h, "ゴールドとアイテムの相続人は、");
		h.sleep(500);
		h.tap(Host.OK);
		assertEquals(695, h.waitState(695, 5000));
		for (int i = 0; i < 50 && h.view.currentTrack != 8; i++) {
			h.sleep(20);
		}
		assertEquals(8, h.view.currentTrack);
		// OK ends the service once it has run for a while
		for (int i = 0; i < 40 && h.state() == 695; i++) {
			h.sleep(500);
			h.tap(Host.OK);
		}
	}

	@Test
	public void proposalRefusedThenTheWedding() {
		Host h = newGame();
		GD d = h.view.gameData;
		// At the start of the story nobody can be asked.
		request(h, 9, 4, 92);
		assertTrue(h.view.textA, h.view.textA.endsWith("今はまだプロポーズできません。"));
		key(h, Host.OK, 10);
		// Later in the story: not yet friends enough, then at full friendship the wedding.
		d.vars[33] = 37;
		request(h, 9, 4, 97);
		assertEquals("住人9に断られました。\n友好度が足りません。", h.view.textA);
		key(h, Host.OK, 10);
		h.view.cells[9].attrs[19] = 200;
		request(h, 9, 4, 92);
		assertEquals("タロウと住人9は\n結婚しました。", h.view.textA);
		assertEquals(7, h.view.currentTrack);
		key(h, Host.OK, 10);
		// After the wedding unit 9 is the spouse (vars[29]), has joined, has status 11 at home in
		// area 0 at (11, 16) and is reserved, and the music is back to track 0.
		assertEquals(9, d.vars[29]);
		assertEquals(1, d.joined[9]);
		assertEquals(0, d.vars[31]);
		int[] a = h.view.cells[9].attrs;
		assertEquals(11, a[3]);
		assertEquals(0, a[28]);
		assertEquals(11, a[0]);
		assertEquals(16, a[1]);
		assertTrue(GameRules.isReserved(h.view, 9));
		assertEquals(0, h.view.currentTrack);
	}

	@Test
	public void divorceAsksForTheAlimony() {
		Host h = newGame();
		GD d = h.view.gameData;
		married(h, 9);
		d.vars[33] = 37;
		h.view.cells[9].attrs[9] = 300;
		// Away from home she has no time for it.
		h.view.cells[9].attrs[3] = 0;
		request(h, 9, 4, 97);
		assertTrue(h.view.textA, h.view.textA.contains("今は忙しいから待って"));
		key(h, Host.OK, 10);
		// At home: 131 asks for 300 × 20 capped at 5000 G; いいえ keeps the marriage.
		h.view.cells[9].attrs[3] = 11;
		request(h, 9, 4, 131);
		// Worked: attrs[9] = 300 gives 300 × 20 = 6000, capped at 5000; the first OK takes いいえ and
		// keeps the marriage.
		assertEquals(5000, h.view.alimony);
		assertEquals(1, h.view.musicMode);
		key(h, Host.OK, 10);
		assertEquals(9, d.vars[29]);
		request(h, 9, 4, 131);
		key(h, Host.LEFT, 131);
		// After LEFT the OK means はい, but 500 gold is short of 5000, so the answer is message 90
		// and the marriage stays.
		key(h, Host.OK, 90);
		assertEquals("お金が足りません。", h.view.textA);
		key(h, Host.OK, 10);
		assertEquals(9, d.vars[29]);
		// With the money she takes it and leaves.
		h.view.cells[0].counters[0] = 6000;
		request(h, 9, 4, 131);
		key(h, Host.LEFT, 131);
		key(h, Host.OK, 132);
		// With 6000 held, 6000 − 5000 leaves 1000 and her purse reaches 5500; vars[29] goes to -1
		// and both units get attrs[23] = 1, the mark the later refusal reads.
		assertEquals(1000, h.view.cells[0].counters[0]);
		assertEquals(5500, h.view.cells[9].counters[0]);
		assertEquals(-1, d.vars[29]);
		assertEquals(1, h.view.cells[9].attrs[23]);
		assertEquals(1, h.view.cells[0].attrs[23]);
		key(h, Host.OK, 10);
		assertFalse(GameRules.isReserved(h.view, 9));
		// A former partner will not hear of it again.
		h.view.cells[9].attrs[19] = 200;
		request(h, 9, 4, 97);
		assertTrue(h.view.textA, h.view.textA.contains("よりを戻そうとしても無駄よ！"));
	}

	@Test
	public void aChildIsBornNamedAndJoins() {
		Host h = newGame();
		GD d = h.view.gameData;
		married(h, 9);
		d.vars[31] = 2;
		// Talking to the spouse: first 358 (boy or girl), then the birth (126).
		talk(h, 9, 358);
		h.sleep(1500);
		key(h, Host.RIGHT, 358);
		assertEquals(1, h.view.musicMode);
		key(h, Host.OK, 10);
		assertEquals(2, d.vars[43]);
		talk(h, 9, 126);
		assertTrue(h.view.textA, h.view.textA.contains("産まれそう！"));
		close(h, 3);
		// An empty name gives the default ドウヨ, and vars[31] becomes 10000.
		h.name("");
		assertEquals(92, h.waitState(92, 4000));
		assertTrue(h.view.textA, h.view.textA.startsWith("ドウヨと名づけました。"));
		assertEquals("ドウヨ", d.childName);
		assertEquals(10000, d.vars[31]);
		assertFalse(h.view.flagH);
		close(h, 10);
		// Five days later the child stands up and joins (the day step), as unit 29.
		d.vars[31] = 10004;
		midnight(h, 95);
		close(h, 92);
		assertTrue(h.view.textA, h.view.textA.startsWith("ドウヨが立てるようになりました。"));
		assertEquals(29, d.vars[30]);
		assertEquals(1, h.view.cells[29].attrs[25]);
		assertEquals(-1, d.vars[31]);
		close(h, 92);
		close(h, 10);
	}

	@Test
	public void birthdayGiftFromTheSpouse() {
		Host h = newGame();
		GD d = h.view.gameData;
		married(h, 9);
		h.view.cells[9].itemIds[0] = 218;
		h.view.cells[9].itemAmounts[0] = 1;
		// The hero's birthday is tomorrow; he waits at (17,17) in the shop.
		h.view.cells[0].attrs[36] = 402;
		h.view.cells[2].attrs[0] = 20;
		h.view.cells[0].attrs[0] = 17;
		h.view.cells[0].attrs[1] = 17;
		midnight(h, 95);
		assertEquals(21, h.view.cells[0].attrs[21]);
		close(h, 97);
		assertTrue(h.view.textA, h.view.textA.startsWith("住人9「タロウ、\n今日お誕生日でしょ？おめでとう！\n花束をあげるわ！"));
		assertEquals(1, d.playerItems[218]);
		assertEquals(0, GameRules.getItemCount(h.view, 9, 218));
		close(h, 10);
		// the spouse walks back, then the gift is marked as given for this birthday
		h.sleep(1000);
		// vars[131] holds 10 once she has walked back and the gift is marked as given.
		assertEquals(10, d.vars[131]);
	}

	@Test
	public void aFamilyMemberDiesOfAgeAndIsBuried() {
		Host h = newGame();
		GD d = h.view.gameData;
		// Deaths of age come in the story's last season; the adviser (unit 1) is past any limit.
		d.vars[33] = 60;
		h.view.cells[1].attrs[21] = 100;
		// It is the hero's birthday tomorrow, and he waits where the family's gifts come.
		h.view.cells[0].attrs[0] = 17;
		h.view.cells[0].attrs[1] = 17;
		midnight(h, 92);
		funeral(h, "住人1");
		assertEquals(95, h.waitState(95, 10000));
		assertEquals("住人1", d.histNames[0]);
		assertEquals(1, d.tallies[21]);
		assertEquals(-1, d.vars[191]);
		close(h, 10);
		// With no adviser left the birthday passes without a gift, and play goes on.
		h.sleep(500);
		// Moving the hero one tile left and reaching the talk menu (14) shows that play goes on.
		h.view.cells[0].attrs[0] = 16;
		talk(h, 9, 14);
	}

	@Test
	public void theHeroDiesAndTheChildTakesOver() {
		Host h = newGame();
		GD d = h.view.gameData;
		d.vars[33] = 60;
		// vars[30] = 29 and the present child make the hero's death at age 100 ask about the
		// handover (685) instead of ending the game.
		d.vars[30] = 29;
		d.vars[43] = 1;
		d.childName = "ドウタ";
		// the child as the day step lets it join: present at (14,15) in the house
		h.view.cells[29].attrs[25] = 1;
		h.view.cells[29].attrs[0] = 14;
		h.view.cells[29].attrs[1] = 15;
		h.view.cells[0].attrs[21] = 100;
		midnight(h, 685);
		// はい, and はい again on 本当に良いですか？
		h.sleep(500);
		// The first OK keeps 685 and sets confirmInherit for 本当に良いですか？; the second hands over: the
		// child's name becomes heroName, tallies[22] counts it and vars[30] is cleared.
		key(h, Host.OK, 685);
		assertTrue(h.view.confirmInherit);
		key(h, Host.OK, 92);
		assertEquals("家業を子供に引き継ぎました。\nこれからはドウタを操作します。", h.view.textA);
		assertEquals("ドウタ", d.heroName);
		assertEquals(1, d.tallies[22]);
		assertEquals(-1, d.vars[30]);
		assertEquals(1, h.view.cells[223].attrs[25]);
		// The old hero, now 223, is buried the same night; play goes on as the child.
		h.sleep(1000);
		h.tap(Host.OK);
		funeral(h, "タロウ");
		assertEquals(95, h.waitState(95, 10000));
		close(h, 10);
	}

	@Test
	public void theHeroDiesWithoutHandingOver() {
		Host h = newGame();
		GD d = h.view.gameData;
		d.vars[33] = 60;
		d.vars[30] = 29;
		h.view.cells[29].attrs[25] = 1;
		h.view.cells[0].attrs[21] = 100;
		midnight(h, 685);
		h.sleep(500);
		// RIGHT then OK declines; after the 92 message the game goes back to state 1, the title
		// that newGame starts from.
		key(h, Host.RIGHT, 685);
		key(h, Host.OK, 92);
		assertTrue(h.view.textA, h.view.textA.contains("子供に引継ぎをしてないので"));
		h.sleep(500);
		key(h, Host.OK, 1);
	}
}
