/*
 * Starts the app through Host and checks that state 1 is reached within five seconds and that one
 * OK tap then leads to state 2 within three.
 */
package jp.selrezo.dogujinla;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void startReachesTitleAndOkOpensTitleMenu() {
		Host h = new Host();
		h.start();
		assertEquals(1, h.waitState(1, 5000));
		h.tap(Host.OK);
		assertEquals(2, h.waitState(2, 3000));
	}
}
