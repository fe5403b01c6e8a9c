/*
 * Replays a key script against the app and records each step: tokens in -Dkeys are separated by
 * whitespace, each is turned into a Host call, then the state is printed and a frame written.
 * Tokens split on ':' into at most three parts, and the key names in hold and until are looked up
 * as Host constants by reflection, so hold:ok:500 holds Host.OK for 500 ms. With a saves folder,
 * its contents are copied into the app's data dir before Host starts, and only files and
 * shared_prefs are copied back after the last token.
 */
package jp.selrezo.dogujinla;

import android.content.Intent;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The player: runs the key script in -Dkeys (see README) against the app and prints one line per
 * token with the screen state; each frame goes to target/play/NNN.png. With -Dplay.saves=DIR the
 * app's files and settings (save slots, options) are read from DIR at the start and written back
 * at the end, so the next run can continue a saved game.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {

	@Test
	public void play() throws Exception {
		File dir = new File(System.getProperty("play.dir", "target/play"));
		String saves = System.getProperty("play.saves");
		// The saves are copied in before the Host starts so the app finds them when it first reads
		// its files.
		File data = RuntimeEnvironment.getApplication().getDataDir();
		if (saves != null) {
			copy(new File(saves), data);
		}
		Host h = new Host();
		h.start();
		h.sleep(1500);
		h.idle();
		System.out.println("000 start state=" + h.state());
		h.writeFrame(new File(dir, "000.png"));
		String keys = System.getProperty("keys", "");
		int n = 0;
		// An empty script splits into one empty token, skipped below, so only frame 000 is
		// written.
		for (String token : keys.trim().split("\\s+")) {
			if (token.isEmpty()) continue;
			n++;
			String[] p = token.split(":", 3);
			switch (p[0]) {
			case "up": h.tap(Host.UP); break;
			case "down": h.tap(Host.DOWN); break;
			case "left": h.tap(Host.LEFT); break;
			case "right": h.tap(Host.RIGHT); break;
			case "back": h.tap(Host.BACK); break;
			case "ok": h.tap(Host.OK); break;
			case "plant": h.tap(Host.PLANT); break;
			// getField throws for an unknown key name, and that ends the whole run.
			case "hold": h.hold(Host.class.getField(p[1].toUpperCase()).getInt(null), Long.parseLong(p[2])); break;
			case "until": // until:S:key taps key (held 200 ms) until the state is S, at most 30 times
				for (int k = Host.class.getField(p[2].toUpperCase()).getInt(null), i = 0; h.state() != Integer.parseInt(p[1]) && i < 30; i++) {
					h.hold(k, 200);
					h.sleep(300);
					h.idle();
				}
				break;
			case "wait": h.sleep(Long.parseLong(p[1])); break;
			case "name": h.name(p.length > 1 ? p[1] : ""); break;
			case "pause": h.pause(); break;
			case "resume": h.resume(); break;
			case "restart": h.restart(); break;
			case "battery": h.battery(Integer.parseInt(p[1])); break;
			// continue skips the pause, the log line and the frame, while n has already counted
			// the token, so that frame number stays unused.
			default: System.out.println("unknown token " + token); continue;
			}
			h.sleep(400);
			h.idle();
			System.out.printf("%03d %s state=%d%n", n, token, h.state());
			h.writeFrame(new File(dir, String.format("%03d.png", n)));
			// Prints every activity start that Host has recorded since the last token, until none
			// is left.
			for (Intent i; (i = h.startedActivity()) != null;) {
				System.out.println("    started: " + i);
			}
		}
		if (saves != null) {
			copy(new File(data, "files"), new File(saves, "files"));
			copy(new File(data, "shared_prefs"), new File(saves, "shared_prefs"));
		}
	}

	/**
	 * Copies folders recursively; a missing source copies nothing, existing target files are
	 * overwritten and target files absent from the source are kept.
	 */
	private static void copy(File from, File to) throws IOException {
		if (from.isDirectory()) {
			to.mkdirs();
			for (File f : from.listFiles()) {
				copy(f, new File(to, f.getName()));
			}
		} else if (from.exists()) {
			Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}
}
