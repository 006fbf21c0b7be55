/*
 * Taps a CodePad in the four screen quarters, each of which enters one digit, and checks that the
 * code match fires once.
 */
package com.drabelia.framework;

import com.drabelia.hithitboom.HeadlessTest;
import org.junit.Test;

import static org.junit.Assert.*;

public class CodePadTest extends HeadlessTest {
	int matches;

	@Test
	public void tapsInTheQuartersBuildTheCodeAndAMatchFires() {
		CodePad pad = new CodePad(Probe.screen(game), "0312");
		pad.addUIActionListener(source -> matches++);
		float[][] quarters = { { 10, 10 }, { 300, 10 }, { 10, 500 }, { 300, 500 } };
		// The five 0 taps leave the input at "0", so 3 and then 1 make "031"; the tap at x 600
		// lies outside and is refused.
		for (int quarter : new int[] { 0, 0, 0, 0, 0, 3, 1 })
			assertTrue(pad.handleTap(quarters[quarter][0], quarters[quarter][1]));
		assertEquals("031", pad.codeInput);
		assertFalse(pad.handleTap(600, 10));
		assertEquals(0, matches);
		pad.handleTap(10, 500);
		assertEquals(1, matches);
	}
}
