/*
 * Checks that ScoreManager keeps per-level records and that each submission also feeds
 * StatisticsManager, with both surviving a reload through Initialize. Saved data is wiped before
 * each test, so the first submission sets every record.
 */
package com.drabelia.framework;

import com.drabelia.hithitboom.HeadlessTest;
import org.junit.Test;

import static org.junit.Assert.*;

public class ScoreManagerTest extends HeadlessTest {
	@Test
	public void recordsAreReplacedOnlyWhenStrictlyBeatenAndReadBack() {
		ScoreManager scores = ScoreManager.getInstance();
		ScoreManager.StatsEvaluation first = scores.submitStats(1, 10, 100, 3, 2, 1);
		assertTrue(first.newHighScore && first.newMaxStreak1 && first.newMaxStreak2 && first.recordTotalRating);
		// An identical submission only ties every record, and a tie must not count as new.
		ScoreManager.StatsEvaluation tie = scores.submitStats(1, 10, 100, 3, 2, 1);
		assertFalse(tie.newHighScore || tie.newMaxStreak1 || tie.newMaxStreak2 || tie.recordTotalRating);
		// Score 101 and second streak 5 beat the records, first streak 2 does not, and the last
		// argument is unchanged, so only two flags turn on.
		ScoreManager.StatsEvaluation better = scores.submitStats(1, 10, 101, 2, 5, 1);
		assertTrue(better.newHighScore && better.newMaxStreak2);
		assertFalse(better.newMaxStreak1 || better.recordTotalRating);

		// The managers are initialised again before reading, so the expected values must come back
		// through their load and not just from memory.
		ScoreManager.Initialize(1);
		StatisticsManager.Initialize(1);
		assertEquals(101, ScoreManager.getInstance().getHighScore(1));
		assertEquals(3, ScoreManager.getInstance().getMaxStreak1(1));
		assertEquals(5, ScoreManager.getInstance().getMaxStreak2(1));
		assertEquals(3, StatisticsManager.getInstance().getSessions(1));
		// The second argument, 10 on each of three submissions, is expected to total 30000.
		assertEquals(30000, StatisticsManager.getInstance().getTime(1));
		assertEquals(3, StatisticsManager.getInstance().getTotalStars(1));
	}

	@Test
	public void filesWithFewerLevelsThanAskedForArePadded() {
		ScoreManager.getInstance().submitStats(1, 10, 100, 3, 2, 1);
		// Saved data covers one level here; asking for three must pad the missing levels with
		// zeros instead of failing.
		ScoreManager.Initialize(3);
		StatisticsManager.Initialize(3);
		assertEquals(100, ScoreManager.getInstance().getHighScore(1));
		assertEquals(0, ScoreManager.getInstance().getHighScore(3));
		assertEquals(1, StatisticsManager.getInstance().getSessions(1));
		assertEquals(0, StatisticsManager.getInstance().getSessions(3));
		assertEquals(1, StatisticsManager.getInstance().getTotalSessions());
	}
}
