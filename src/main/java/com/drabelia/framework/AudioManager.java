package com.drabelia.framework;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Array;
import com.drabelia.hithitboom.MainGame;

/**
 * Singleton over a static playing list. initialize(game) must run first, because getInstance alone
 * builds an instance with a null game, and any asset lookup then throws.
 */
public class AudioManager {
	
	private static AudioManager audioManager = null;
	protected final MainGame game;
	static String soundAssetLocation = "sounds/";
	static String soundExtension = ".wav";
	static String musicExtension = ".mp3";
	
	// State of sound on/off
	static boolean soundsOn = true;
	/**
	 * These flags and the list are static, so they survive a re-initialize.
	 */
	static boolean musicOn = true;
	
	static Array<String> musicPlayingNames = new Array<String>();
	Array<String> tempList;
		

	public static AudioManager getInstance() {
		if (audioManager == null) {
			audioManager = new AudioManager(null);
		}
		return audioManager;
	}
	
	private AudioManager(MainGame game) {
		this.game = game;
	}
	
	public static void initialize(MainGame game) {
		audioManager = new AudioManager(game);
	}
	
	public void soundsEnabled(boolean b) {
		soundsOn = b;
	}
	
	public boolean soundsEnabled() {
		return soundsOn;
	}
	
	public boolean musicEnabled() {
		return musicOn;
	}
	
	/**
	 * Turning music off stops every tracked track; turning it back on does not resume them.
	 */
	public void musicEnabled(boolean b) {
		if (!b)
			stopMusic();
		musicOn = b;
	}
	
	/**
	 * The asset path is "sounds/" + name + ".wav", e.g. "boom" gives "sounds/boom.wav". It must
	 * already be loaded in the game's asset manager.
	 */
	public void playSound(String soundName) {
		if(soundsOn) {
			Sound sound = game.assetManager.get(soundAssetLocation + soundName + soundExtension, Sound.class);
			sound.play(); // Play sound with default volume
		}
	}
	public void playSound(String soundName, float volume) {
		if(soundsOn) {
			Sound sound = game.assetManager.get(soundAssetLocation + soundName + soundExtension, Sound.class);
			sound.play(volume);
		}
	}	
	
	/**
	 * repeat sets looping. forceRestart plays again even if this song is tracked as playing.
	 * parallel keeps the other tracks running.
	 */
	public void playMusic(String musicSoundName, boolean repeat, boolean forceRestart, boolean parallel) {
		
		if(musicOn) {
			
			// Prunes tracks that have ended, so a finished non-looping song does not block
			// replaying it.
			refreshMusicPlayingList();

			// First check that some music is not already playing
			if(musicPlayingNames.size != 0) 
			{		
				Gdx.app.log("Drabelia", "AudioManager playMusic(): music is playing..");
				// If same song is playing already
				if(musicPlaying(musicSoundName) && forceRestart == false) {
					Gdx.app.log("Drabelia", "AudioManager playMusic(): same song already playing, no forced restart");
					return; // do nothing
				}				
				// Stop previous music if => not parallel playing
				if(parallel != true)
				{	
					Gdx.app.log("Drabelia", "AudioManager: old music is playing, trying to stop all");
					this.stopMusic();
				}				
			}					
	
			// Finally:
			try {
				Gdx.app.log("Drabelia", "AudioManager: trying to play: " + musicSoundName);
				// Added before the asset lookup, so the catch block can log this name as the last
				// entry.
				musicPlayingNames.add(musicSoundName); 
				Music newMusic = game.assetManager.get(soundAssetLocation + musicSoundName
						+ musicExtension, Music.class);			
				newMusic.setLooping(repeat);
				newMusic.play();	
		
			} catch(Exception e) {
				Gdx.app.log("Drabelia", "AudioManager: playMusic() exception, " + musicPlayingNames.get(musicPlayingNames.size-1));
				musicPlayingNames.pop(); // not playing after all
			}
			
		}
	}
	
	private boolean musicPlaying(String song) {
		return musicPlayingNames.contains(song, false);
	}
	
	/**
	 * A name whose lookup fails is logged and the others are still stopped; the list is cleared.
	 */
	public void stopMusic() {	
		for(int i = 0; i < musicPlayingNames.size; i++) {
			try {
				Music newMusic = game.assetManager.get(soundAssetLocation + musicPlayingNames.get(i) + musicExtension, Music.class);
				newMusic.stop();
			} catch(Exception e) {
				Gdx.app.log("Drabelia", "AudioManager: stopMusic() exception, " + soundAssetLocation + musicPlayingNames.get(i) + musicExtension);
			}
		}
		musicPlayingNames.clear(); // all stopped
	}	
	
	public boolean musicPlaying() {
		for(int i = 0; i < musicPlayingNames.size; i++) {			
			try {
				Music newMusic = game.assetManager.get(soundAssetLocation + musicPlayingNames.get(i) + musicExtension, Music.class);
				if(newMusic.isPlaying() == true)
					return true;
			} catch(Exception e) {
				Gdx.app.log("Drabelia", "AudioManager: musicPlaying() exception, " + soundAssetLocation + musicPlayingNames.get(i) + musicExtension);
			}
		}
		return false;			//nothing was playing
	}
	
	
	/**
	 * Goes through the list of songs that have been put to "playing" state and removes them from
	 * the list if they are no longer playing.
	 */
	private void refreshMusicPlayingList() {
		// First check which of the currently playing songs are actually playing...
		tempList = new Array<String>();
		for(int i = 0; i < musicPlayingNames.size; i++) {	
			try {
				Music newMusic = game.assetManager.get(soundAssetLocation + musicPlayingNames.get(i) + musicExtension, Music.class);
				if(newMusic.isPlaying()) {
					tempList.add(musicPlayingNames.get(i));	
				}
			} catch(Exception e) {
				Gdx.app.log("Drabelia", "AudioManager: refreshMusicPlayingList() exception, " + e.toString());
			}
		}			
		
		// ...And now update the final list of currently playing songs
		musicPlayingNames = tempList;
	}
		
}
