/*
 * Checks the sound and music switches and the start rules of playMusic, through the play counts
 * and playing flags that sound and music return.
 */
package com.drabelia.framework;

import com.drabelia.hithitboom.HeadlessTest;
import org.junit.Test;

import static org.junit.Assert.*;

public class AudioManagerTest extends HeadlessTest {
	@Test
	public void soundsAndMusicFollowTheirSwitchesAndTheStartRules() {
		AudioManager audio = AudioManager.getInstance();
		Played blob = sound("blob");
		int blobs = blob.plays;
		audio.soundsEnabled(false);
		audio.playSound("blob");
		audio.soundsEnabled(true);
		audio.playSound("blob", 0.5f);
		assertEquals(blobs + 1, blob.plays);

		audio.musicEnabled(false);
		audio.musicEnabled(true);
		Played one = music("demosong1"), two = music("demosong2"), three = music("demosong3");
		int starts = one.plays;
		// A second call for the song already playing starts nothing; a third argument of true
		// restarts it, and a fourth of true keeps the old song playing beside the new one.
		audio.playMusic("demosong1", true, false, false);
		audio.playMusic("demosong1", true, false, false);
		assertEquals(starts + 1, one.plays);
		audio.playMusic("demosong1", true, true, false);
		assertEquals(starts + 2, one.plays);
		audio.playMusic("demosong2", true, false, true);
		assertTrue(one.playing && two.playing);
		audio.playMusic("demosong3", true, false, false);
		assertFalse(one.playing || two.playing);
		assertTrue(three.playing);
		// Turning music off stops the song, and a later play call starts nothing.
		audio.musicEnabled(false);
		assertFalse(three.playing);
		audio.playMusic("demosong1", true, true, false);
		assertFalse(one.playing);
	}
}
