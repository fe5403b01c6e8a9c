/*
 * Covers the title menu, whose cursor is view.musicMode and whose rows are reached with row(). OK
 * on a row opens a new game (states 3, 4, 9, 10), the options (7), a link, exit, or the slot list
 * (108). Options and saves go to the game_data preferences and to files that MessageWindow reads
 * back. Several tests call restart() so that the activity's startup reads them again. The battery
 * test reads the level the activity keeps in limit.
 */
package jp.selrezo.dogujinla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The title menu (state 2) and what it leads to, autosave and the battery display. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TitleTest {

	/** The app at its title menu (state 2). */
	private Host titleMenu() {
		Host h = new Host();
		h.start();
		assertEquals(1, h.waitState(1, 8000));
		h.tap(Host.OK);
		assertEquals(2, h.waitState(2, 3000));
		return h;
	}

	/** Moves the cursor (musicMode) to row with up/down taps, one at a time. */
	static void row(Host h, int row) {
		// Moves one tap at a time with a 100 ms pause, so each move is read before the next; at
		// most 30 taps.
		for (int i = 0; i < 30 && h.view.musicMode != row; i++) {
			h.tap(h.view.musicMode < row ? Host.DOWN : Host.UP);
			h.sleep(100);
		}
		assertEquals(row, h.view.musicMode);
	}

	private SharedPreferences prefs(Host h) {
		// Mode 0 is Context.MODE_PRIVATE; the option and autosave checks read this store.
		return h.activity.getSharedPreferences("game_data", 0);
	}

	@Test
	public void newGameWithEmptyNameEntersTheFieldAsDoumaru() {
		Host h = titleMenu();
		h.tap(Host.OK);
		assertEquals(3, h.waitState(3, 3000));
		// An empty name is replaced with ドウマル by state 4.
		h.name("");
		assertEquals(4, h.waitState(4, 3000));
		assertEquals("ドウマル", h.view.gameData.heroName);
		// The prologue runs until OK after frame 460; then the speed hint, closed by OK.
		for (int i = 0; i < 40 && h.state() != 9; i++) {
			h.tap(Host.OK);
			h.sleep(200);
		}
		assertEquals(9, h.waitState(9, 3000));
		h.tap(Host.OK);
		assertEquals(10, h.waitState(10, 3000));
		// A new game starts in area 0, with 500 in cells[0].counters[0] (the gold that
		// TownServiceTest reads) and 10 of item 0.
		assertEquals(0, h.view.gameData.vars[25]);
		assertEquals(500, h.view.cells[0].counters[0]);
		assertEquals(10, h.view.gameData.playerItems[0]);
	}

	@Test
	public void sanitizeCutsToFourAndBlanksPunctuation() {
		// sanitize keeps the first four characters, so "タロウジロウ" becomes "タロウジ", and it turns '!'
		// and a line break into spaces, so "a!b\n" becomes "a b ".
		assertEquals("タロウジ", MessageWindow.sanitize("タロウジロウ"));
		assertEquals("a b ", MessageWindow.sanitize("a!b\n"));
		assertEquals("", MessageWindow.sanitize(""));
	}

	@Test
	public void optionsAreStoredAndLandscapeTakesEffectAfterRestart() {
		Host h = titleMenu();
		assertNotNull(h.activity.portraitRows[0]);
		row(h, 2);
		h.tap(Host.OK);
		assertEquals(7, h.waitState(7, 3000));
		int speed = h.view.gameSpeed;
		// In order: row 0 RIGHT raises the speed, row 1 LEFT sets the volume to 5, row 2 RIGHT
		// sets s_gamendir to 0, row 3 LEFT sets the font size to 0, and row 4 LEFT sets the pad
		// type to 2, matching the keys checked below.
		h.tap(Host.RIGHT);
		row(h, 1);
		h.tap(Host.LEFT);
		row(h, 2);
		h.tap(Host.RIGHT);
		row(h, 3);
		h.tap(Host.LEFT);
		row(h, 4);
		h.tap(Host.LEFT);
		h.sleep(200);
		h.tap(Host.OK);
		assertEquals(2, h.waitState(2, 3000));
		SharedPreferences p = prefs(h);
		assertEquals(speed + 1, p.getInt("s_speed", -1));
		assertEquals(5, p.getInt("s_volume", -1));
		assertEquals(0, p.getInt("s_gamendir", -1));
		assertEquals(0, p.getInt("s_fontsize", -1));
		assertEquals(2, p.getInt("s_pad_type", -1));
		// Font size 0 shows at once as ScreenRenderer2.fontSize 10. s_gamendir 0 shows after the
		// restart, when leftPanel exists and portraitRows[0] is gone.
		assertEquals(10, ScreenRenderer2.fontSize);
		h.restart();
		assertEquals(1, h.waitState(1, 8000));
		assertNotNull(h.activity.leftPanel);
		assertNull(h.activity.portraitRows[0]);
		assertEquals(speed + 1, h.view.gameSpeed);
		assertEquals(2, h.activity.padType);
	}

	@Test
	public void portraitPadTypeTwoAddsTheSpacerAfterRestart() {
		Host h = titleMenu();
		row(h, 2);
		h.tap(Host.OK);
		assertEquals(7, h.waitState(7, 3000));
		row(h, 4);
		h.tap(Host.LEFT);
		h.sleep(200);
		h.tap(Host.OK);
		assertEquals(2, h.waitState(2, 3000));
		// View id 1, a TextView spacer, is absent until a restart with pad type 2 in portrait.
		assertNull(h.activity.findViewById(1));
		h.restart();
		assertEquals(1, h.waitState(1, 8000));
		assertNotNull(h.activity.portraitRows[0]);
		assertTrue(h.activity.findViewById(1) instanceof TextView);
	}

	@Test
	public void exitEndsTheLoopAndFinishes() {
		Host h = titleMenu();
		row(h, 5);
		h.tap(Host.OK);
		// Finishing is asynchronous, so up to five seconds are allowed; by then gameThread must be
		// null.
		for (int i = 0; i < 100 && !h.activity.isFinishing(); i++) {
			h.sleep(50);
		}
		assertTrue(h.activity.isFinishing());
		assertNull(h.view.gameThread);
	}

	@Test
	public void theTwoLinksStartViewIntents() {
		Host h = titleMenu();
		row(h, 3);
		h.tap(Host.OK);
		h.sleep(300);
		// Lets queued main-thread work run before startedActivity reads the last intent started.
		h.idle();
		Intent howTo = h.startedActivity();
		assertEquals(Intent.ACTION_VIEW, howTo.getAction());
		assertEquals("http://portal.example/android/app/index.php", howTo.getDataString());
		row(h, 4);
		h.tap(Host.OK);
		h.sleep(300);
		h.idle();
		Intent full = h.startedActivity();
		assertEquals(Intent.ACTION_VIEW, full.getAction());
		assertEquals("market://details?id=com.example.app", full.getDataString());
	}

	@Test
	public void pauseInTheFieldAutosavesAndSlotFourLoadsIt() {
		Host h = new Host();
		h.start();
		h.newGame("ジロウ");
		assertEquals(10, h.state());
		// counterB, vars[2] and the music are marked so the reloaded slot can be told apart from a
		// new game.
		h.view.counterB = 7;
		h.view.gameData.vars[2] = 3;
		int bgm = h.view.currentBgm;
		// Pausing in the field writes slot index 3: data_ari_3, hiku_ypos_3 = counterB, and files
		// 3000 and 3001, which loadGame reads. s_autosave flags it for the next start.
		h.pause();
		SharedPreferences p = prefs(h);
		assertTrue(p.getBoolean("data_ari_3", false));
		assertTrue(p.getBoolean("s_autosave", false));
		assertEquals(7, p.getInt("hiku_ypos_3", -1));
		assertNotNull(MessageWindow.loadGame(h.activity, 3000));
		assertNotNull(MessageWindow.loadGame(h.activity, 3001));
		// Resume plays the saved music again and waits 32 frames.
		assertNull(h.view.players[0]);
		h.resume();
		assertTrue(h.view.waitFrames > 0);
		assertFalse(h.view.paused);
		assertEquals(bgm, h.view.currentBgm);
		assertNotNull(h.view.players[0]);

		h.restart();
		h.idle();
		// On restart the オートセーブ notice shows and s_autosave is cleared, so the next start does not
		// show it again.
		AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(notice.isShowing());
		assertEquals("オートセーブ", shadowTitle(notice));
		assertFalse(prefs(h).getBoolean("s_autosave", true));
		assertEquals(1, h.waitState(1, 8000));
		h.tap(Host.OK);
		assertEquals(2, h.waitState(2, 3000));
		// With a slot present, the cursor starts on row 1 instead of 0.
		assertEquals(1, h.view.musicMode);
		h.tap(Host.OK);
		assertEquals(108, h.waitState(108, 3000));
		assertTrue(h.view.textA.contains("4： 一時データあり"));
		// An empty slot does nothing.
		h.tap(Host.OK);
		h.sleep(300);
		assertEquals(108, h.state());
		// Row 3 is slot index 3, listed as 4： 一時データあり.
		row(h, 3);
		h.tap(Host.OK);
		assertEquals(10, h.waitState(10, 5000));
		assertEquals("ジロウ", h.view.gameData.heroName);
		assertEquals(3, h.view.gameData.vars[2]);
		assertEquals(7, h.view.counterB);
	}

	private static String shadowTitle(AlertDialog d) {
		return org.robolectric.Shadows.shadowOf(d).getTitle().toString();
	}

	@Test
	public void continueSkipsWhileNoSlotAndABrokenSlotShowsLoadFailure() throws Exception {
		Host h = titleMenu();
		// No slot: down from はじめから skips つづきから, up from オプション too.
		assertEquals(0, h.view.musicMode);
		h.tap(Host.DOWN);
		h.sleep(200);
		assertEquals(2, h.view.musicMode);
		h.tap(Host.UP);
		h.sleep(200);
		assertEquals(0, h.view.musicMode);
		// Slot 2 lists (its game data reads) but its units are broken: ロード失敗 and back to the
		// title menu.
		prefs(h).edit().putBoolean("data_ari_1", true).commit();
		MessageWindow.saveGame(h.activity, new GD(), 1000);
		try (FileOutputStream out = h.activity.openFileOutput("game_data_1001", 0)) {
			out.write(new byte[] { 1, 2, 3 });
		}
		h.restart();
		assertEquals(1, h.waitState(1, 8000));
		h.tap(Host.OK);
		assertEquals(2, h.waitState(2, 3000));
		assertEquals(1, h.view.musicMode);
		h.tap(Host.OK);
		assertEquals(108, h.waitState(108, 3000));
		// The flag and file 1000 are enough for slot 2 to be listed as having data.
		assertFalse(h.view.textA.contains(" 2： データがありません。"));
		row(h, 1);
		h.tap(Host.OK);
		assertEquals(2, h.waitState(2, 5000));
		AlertDialog failed = null;
		// The failure dialog appears on the main thread, so the looper is run and the latest
		// dialog checked up to 50 times.
		for (int i = 0; i < 50; i++) {
			h.idle();
			failed = (AlertDialog) ShadowDialog.getLatestDialog();
			if (failed != null && "ロード失敗".equals(shadowTitle(failed))) break;
			h.sleep(50);
		}
		assertEquals("ロード失敗", shadowTitle(failed));
		assertTrue(failed.isShowing());
	}

	@Test
	public void batteryLevelsShowAsPercent() {
		Host h = titleMenu();
		// batteryLevel starts at 1. Each reported level then shows in the activity's limit as the
		// same percentage, here 15 and then 87.
		assertEquals(1, h.view.batteryLevel);
		h.battery(15);
		assertEquals(15, h.activity.limit);
		h.battery(87);
		assertEquals(87, h.activity.limit);
	}
}
