/*
 * Runs a five-second CountDown through start, pause, continue and stop, checking the whole seconds
 * left and the alarm plays.
 */
package com.drabelia.framework;

import com.drabelia.hithitboom.HeadlessTest;
import org.junit.Test;

import static org.junit.Assert.*;

public class CountDownTest extends HeadlessTest {
	@Test
	public void countsWholeSecondsWhileRunningAndSoundsTheLastOnesOnce() {
		Played alarm = sound("timeralarm");
		int alarms = alarm.plays;
		CountDown countDown = new CountDown(5);
		// Before StartCountDown, an update changes nothing.
		countDown.update(1);
		assertEquals(5, countDown.getTimerValue());
		countDown.StartCountDown();
		// 5 - 1.5 leaves 3.5, shown as 3.
		countDown.update(1.5f);
		assertEquals(3, countDown.getTimerValue());
		assertEquals(alarms, alarm.plays);
		countDown.update(1);
		assertEquals(2, countDown.getTimerValue());
		// At 2.2 seconds left the alarm sounds for the first time; by the end it has sounded three
		// times in all, and updates at 0 change nothing.
		countDown.update(0.3f);
		assertEquals(alarms + 1, alarm.plays);
		countDown.PauseCountDown();
		countDown.update(1);
		assertEquals(2, countDown.getTimerValue());
		countDown.ContinueCountDown();
		countDown.update(1);
		countDown.update(1);
		assertEquals(0, countDown.getTimerValue());
		countDown.update(1);
		assertEquals(0, countDown.getTimerValue());
		assertEquals(alarms + 3, alarm.plays);

		CountDown stopped = new CountDown(5);
		stopped.StartCountDown();
		stopped.update(1);
		stopped.StopCountDown();
		stopped.update(1);
		assertEquals(4, stopped.getTimerValue());
	}
}
