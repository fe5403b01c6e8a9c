package jp.selrezo.dogujinla;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Scratch exploration for the battle helper (not a test; removed at the end). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BattleScratch {

	void info(Host h, String tag) {
		GameView v = h.view;
		System.out.println(tag + " state=" + h.state() + " area=" + v.gameData.vars[25] + " pos=" + v.cells[0].attrs[0] + "," + v.cells[0].attrs[1]
				+ " dir=" + v.cells[0].attrs[2] + " hp=" + v.cells[0].attrs[10] + "/" + v.cells[0].attrs[11] + " step=" + v.gameData.vars[33]
				+ " day=" + v.gameData.vars[3] + "/" + v.gameData.vars[4] + " gold=" + v.cells[0].counters[0] + " text=" + String.valueOf(v.textA).replace("\n", "|"));
	}

	String path(GameView v, int sx, int sy) {
		int W = 70, H = 70;
		int[][] prev = new int[W][H];
		for (int[] r : prev) java.util.Arrays.fill(r, -1);
		java.util.ArrayDeque<int[]> q = new java.util.ArrayDeque<>();
		q.add(new int[] { sx, sy });
		prev[sx][sy] = 99;
		int[] dx = { 0, 0, -1, 1 }, dy = { -1, 1, 0, 0 };
		String[] nm = { "up", "down", "left", "right" };
		while (!q.isEmpty()) {
			int[] c = q.poll();
			if (c[0] <= 8 || c[0] >= 42 || c[1] <= 8 || c[1] >= 54) {
				StringBuilder sb = new StringBuilder();
				int x = c[0], y = c[1];
				while (prev[x][y] != 99) {
					int d = prev[x][y];
					sb.insert(0, nm[d] + " ");
					x -= dx[d]; y -= dy[d];
				}
				return c[0] + "," + c[1] + ": " + sb;
			}
			for (int d = 0; d < 4; d++) {
				int nx = c[0] + dx[d], ny = c[1] + dy[d];
				if (nx < 0 || ny < 0 || nx >= W || ny >= H || prev[nx][ny] != -1) continue;
				if (!GameRules.isUsableTile(v, GameRules.getTileCode(v, nx, ny))) continue;
				prev[nx][ny] = d;
				q.add(new int[] { nx, ny });
			}
		}
		return "none";
	}

	@Test
	public void explore() throws Exception {
		Host h = new Host();
		h.start();
		h.waitState(1, 5000);
		h.tap(Host.OK);
		h.waitState(2, 3000);
		h.tap(Host.OK);
		h.waitState(3, 3000);
		h.name("タロウ");
		for (int i = 0; i < 12 && h.state() != 10; i++) {
			h.tap(Host.OK);
			h.sleep(300);
		}
		info(h, "field");
		System.out.println("path " + path(h.view, 16, 17));
		h.writeFrame(new File("/tmp/build-battle/scratch/1.png"));
	}
}
