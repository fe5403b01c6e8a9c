/*
 * Robolectric tests of the functions menu, state 105, reached from the field through the main menu
 * (15) at row 7. openFunctions and choose move the cursor with TitleTest.row and wait for the
 * state each OK leads to. The save tests read the "game_data" preferences directly and load slots
 * with MessageWindow.loadGame. newGameFromTitle differs from Host.newGame in one way: once saves
 * exist, it picks row 0 on the title's second screen (state 2).
 */
package jp.selrezo.dogujinla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The functions menu 機能 (105) and its screens 106/107, and the Lite notice 9995. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FunctionsMenuTest {

	/** From the field: the main menu, then 機能 (its row 7). */
	private void openFunctions(Host h) {
		assertEquals(10, h.waitState(10, 3000));
		h.tap(Host.OK);
		assertEquals(15, h.waitState(15, 3000));
		TitleTest.row(h, 7);
		h.tap(Host.OK);
		assertEquals(105, h.waitState(105, 3000));
	}

	/** A row of 105 chosen with OK; waits for the state it leads to. */
	private void choose(Host h, int row, int state) {
		TitleTest.row(h, row);
		h.tap(Host.OK);
		assertEquals(state, h.waitState(state, 5000));
	}

	/** From the title (state 1) with saves present: はじめから with a name, into the field. */
	private void newGameFromTitle(Host h, String name) {
		assertEquals(1, h.waitState(1, 5000));
		// The title fades in after the state is set.
		h.sleep(500);
		h.tap(Host.OK);
		assertEquals(2, h.waitState(2, 3000));
		TitleTest.row(h, 0);
		h.tap(Host.OK);
		assertEquals(3, h.waitState(3, 3000));
		h.name(name);
		long end = System.currentTimeMillis() + 20000;
		// Counts up to 15 checks in a row in state 10, about 1.5 s, so that late greeting messages
		// are closed too. Any other state resets the count and taps OK. The whole loop is bounded
		// at 20 s.
		for (int calm = 0; System.currentTimeMillis() < end && calm < 15;) {
			if (h.state() == 10) {
				calm++;
				h.sleep(100);
			} else {
				calm = 0;
				h.tap(Host.OK);
				h.sleep(150);
			}
		}
		assertEquals(10, h.state());
	}

	private SharedPreferences prefs(Host h) {
		return h.activity.getSharedPreferences("game_data", 0);
	}

	@Test
	public void savedSlotsListAndLoadBackAndQuitWithoutSavingWritesNothing() {
		Host h = new Host();
		h.start();
		h.newGame("ハナコ");
		h.view.counterB = 0;
		openFunctions(h);
		// セーブして中断する -> slot 1 -> the title
		choose(h, 1, 107);
		h.tap(Host.OK);
		assertEquals(1, h.waitState(1, 5000));
		SharedPreferences p = prefs(h);
		assertTrue(p.getBoolean("data_ari_0", false));
		assertNotNull(MessageWindow.loadGame(h.activity, 0));
		assertNotNull(MessageWindow.loadGame(h.activity, 1));

		newGameFromTitle(h, "タロウ");
		// vars[2] set to 2 is what makes this save list as "2年目" later.
		h.view.gameData.vars[2] = 2;
		openFunctions(h);
		// セーブして続ける -> slot 2 -> the field
		choose(h, 0, 107);
		// Row 1 of 107 is the second slot. Its flag "data_ari_1" and its "hiku_ypos_1" key are
		// written, and play goes back to the field.
		TitleTest.row(h, 1);
		h.tap(Host.OK);
		assertEquals(10, h.waitState(10, 5000));
		assertTrue(p.getBoolean("data_ari_1", false));
		assertTrue(p.contains("hiku_ypos_1"));
		openFunctions(h);
		// セーブせずに中断する
		choose(h, 2, 1);
		assertFalse(p.getBoolean("data_ari_2", false));
		assertNull(MessageWindow.loadGame(h.activity, 2000));

		h.sleep(500);
		h.tap(Host.OK);
		assertEquals(2, h.waitState(2, 3000));
		TitleTest.row(h, 1);
		h.tap(Host.OK);
		// Row 1 on the title's second screen opens the load list, state 108. It lists each slot as
		// " n： name", and OK loads the first slot.
		assertEquals(108, h.waitState(108, 3000));
		assertTrue(h.view.textA, h.view.textA.contains(" 1： ハナコ"));
		assertTrue(h.view.textA, h.view.textA.contains(" 2： タロウ"));
		assertTrue(h.view.textA, h.view.textA.contains("2年目"));
		h.tap(Host.OK);
		assertEquals(10, h.waitState(10, 5000));
		assertEquals("ハナコ", h.view.gameData.heroName);
	}

	@Test
	public void settingsRowsAreStoredAndTakeEffect() {
		Host h = new Host();
		h.start();
		h.newGame("タロウ");
		openFunctions(h);
		// Rows 3 to 10 are settings. Each key changes the value in the view and stores it under
		// its "s_" key at once, and the menu stays open in state 105.
		TitleTest.row(h, 3);
		h.tap(Host.RIGHT);
		h.sleep(200);
		assertEquals(1, h.view.markCount);
		TitleTest.row(h, 4);
		h.tap(Host.LEFT);
		h.sleep(200);
		assertEquals(3, h.view.infoFlag);
		TitleTest.row(h, 5);
		h.tap(Host.OK);
		h.sleep(200);
		assertEquals(1, h.view.kiHana);
		int volume = h.view.bgmVolume;
		TitleTest.row(h, 6);
		h.tap(Host.LEFT);
		h.sleep(200);
		TitleTest.row(h, 9);
		h.tap(Host.OK);
		h.sleep(200);
		assertEquals(0, h.view.batteryLevel);
		int speed = h.view.gameSpeed;
		TitleTest.row(h, 10);
		h.tap(Host.LEFT);
		h.sleep(200);
		SharedPreferences p = prefs(h);
		assertEquals(1, p.getInt("s_mark", -1));
		assertEquals(3, p.getInt("s_jyoho", -1));
		assertEquals(1, p.getInt("s_ki_hana", -1));
		// LEFT on the volume and speed rows lowers each by exactly one from the value read before.
		assertEquals(volume - 1, p.getInt("s_volume", -1));
		assertEquals(volume - 1, h.view.bgmVolume);
		assertEquals(0, p.getInt("s_battery", -1));
		assertEquals(speed - 1, p.getInt("s_speed", -1));
		assertEquals(speed - 1, h.view.gameSpeed);
		assertEquals(105, h.state());

		// 街の中の木や花を狩る OFF: a flower under the hero stays; ON again: it is picked.
		h.tap(Host.BACK);
		assertEquals(10, h.waitState(10, 3000));
		int x = h.view.cells[0].attrs[0], y = h.view.cells[0].attrs[1];
		int before = h.view.gameData.playerItems[218];
		// Putting tile 8 under the hero on map 0 tests picking by standing. With kiHana 1 the
		// count stays the same after 500 ms.
		h.view.gameData.vars[25] = 0;
		h.view.gameData.townMap[y][x] = 8;
		h.sleep(500);
		assertEquals(before, h.view.gameData.playerItems[218]);
		openFunctions(h);
		TitleTest.row(h, 5);
		h.tap(Host.RIGHT);
		h.sleep(200);
		assertEquals(0, h.view.kiHana);
		h.tap(Host.BACK);
		assertEquals(10, h.waitState(10, 3000));
		// After kiHana is switched back to 0, the flower must be picked within 20 × 100 ms.
		for (int i = 0; i < 20 && h.view.gameData.playerItems[218] == before; i++) {
			h.sleep(100);
		}
		assertEquals(before + 1, h.view.gameData.playerItems[218]);
	}

	@Test
	public void renameReusesTheNameDialogAndReturnsTo105() {
		Host h = new Host();
		h.start();
		h.newGame("タロウ");
		openFunctions(h);
		choose(h, 7, 3);
		// The rename row reuses the name dialog, state 3, and then returns to 105 rather than to
		// the field. "ab!cdefg" is stored as "ab c" in both heroName and playerName.
		h.name("ab!cdefg");
		assertEquals(105, h.waitState(105, 3000));
		assertEquals("ab c", h.view.gameData.heroName);
		assertEquals("ab c", h.view.gameData.playerName);
	}

	@Test
	public void rankingRowShowsTheLiteNoticeAndSendsNothing() {
		Host h = new Host();
		h.start();
		h.newGame("ハナコ");
		int bread = h.view.gameData.playerItems[249];
		openFunctions(h);
		// Row 8 opens the notice 9995, and OK returns to 105 with musicMode still 8. OK opens it
		// again, and BACK closes it as well.
		choose(h, 8, 9995);
		h.tap(Host.OK);
		assertEquals(105, h.waitState(105, 3000));
		assertEquals(8, h.view.musicMode);
		h.tap(Host.OK);
		assertEquals(9995, h.waitState(9995, 3000));
		h.tap(Host.BACK);
		assertEquals(105, h.waitState(105, 3000));
		// The notice takes none of item 249, writes no "s_send_rank_cnt", and starts no other
		// activity.
		assertEquals(bread, h.view.gameData.playerItems[249]);
		assertEquals(0, prefs(h).getInt("s_send_rank_cnt", 0));
		h.idle();
		assertNull(h.startedActivity());
	}
}
