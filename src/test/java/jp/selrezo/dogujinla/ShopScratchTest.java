package jp.selrezo.dogujinla;

import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopScratchTest {
	@Test
	public void scratch() throws Exception {
		Host h = new Host();
		h.start();
		h.waitState(1, 5000);
		h.tap(Host.OK); h.waitState(2, 3000);
		h.tap(Host.OK); h.waitState(3, 3000);
		h.name("タロウ");
		for (int i = 0; i < 10 && h.state() != 10; i++) { h.tap(Host.OK); h.sleep(300); }
		GameView v = h.view;
		System.out.println("state=" + h.state() + " hero=" + v.cells[0].attrs[0] + "," + v.cells[0].attrs[1] + " map=" + v.gameData.vars[25] + " time=" + v.gameData.vars[5]);
		for (int i = 1; i < 225; i++) v.cells[i].attrs[29] = 1;
		int[] ks = {Host.RIGHT, Host.RIGHT, Host.DOWN, Host.UP, Host.LEFT};
		for (int k : ks) { h.tap(k); h.sleep(500); System.out.println("k=" + k + " hero=" + v.cells[0].attrs[0] + "," + v.cells[0].attrs[1] + " dir=" + v.cells[0].attrs[2] + " tile=" + GameRules.getTileCode(v, 17, 17)); }
		System.out.println("hero=" + v.cells[0].attrs[0] + "," + v.cells[0].attrs[1] + " v28=" + v.gameData.vars[28] + " sub=" + v.subMode + " v25=" + v.gameData.vars[25]);
		long end = System.currentTimeMillis() + 15000;
		int n = 0;
		while (System.currentTimeMillis() < end && h.state() != 11) {
			h.sleep(1000);
			StringBuilder sb = new StringBuilder();
			for (int i = 1; i < 225; i++) if (v.cells[i].attrs[0] != -1 && v.cells[i].attrs[3] != 0 && v.cells[i].attrs[3] != 120) sb.append(i + ":" + v.cells[i].attrs[3] + "@" + v.cells[i].attrs[0] + "," + v.cells[i].attrs[1] + " ");
			System.out.println("t=" + v.gameData.vars[5] + " st=" + h.state() + " " + sb);
		}
		h.sleep(500); h.writeFrame(new File("/tmp/shop/s.png"));
		System.out.println("mode=" + v.gameData.vars[1] + " hp=" + v.hpValue + " a5=" + v.cells[v.hpValue].attrs[5] + " a6=" + v.cells[v.hpValue].attrs[6]+ " a7=" + v.cells[v.hpValue].attrs[7]+ " a8=" + v.cells[v.hpValue].attrs[8] + " text=" + v.textA);
	}
}
