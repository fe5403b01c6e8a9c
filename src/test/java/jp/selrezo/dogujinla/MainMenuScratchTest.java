package jp.selrezo.dogujinla;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainMenuScratchTest {
	@Test
	public void dump() {
		Host h = new Host();
		h.start();
		h.waitState(1, 5000);
		h.tap(Host.OK); h.waitState(2, 3000);
		h.tap(Host.OK); h.waitState(3, 3000);
		h.name("タロウ");
		for (int i = 0; i < 12 && h.state() != 10; i++) { h.tap(Host.OK); h.sleep(300); }
		System.out.println("STATE " + h.state() + " pos " + h.view.cells[0].attrs[0] + "," + h.view.cells[0].attrs[1] + " speed " + h.view.gameSpeed);
		StringBuilder sb = new StringBuilder();
		for (int y = 0; y < 25; y++) {
			for (int x = 0; x < 30; x++) {
				sb.append(String.format("%3d", GameRules.getTileCode(h.view, x, y)));
			}
			sb.append("\n");
		}
		System.out.println(sb);
	}
}
