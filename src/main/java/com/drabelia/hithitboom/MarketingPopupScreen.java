/*
 * Shows a promotional popup whose text, picture and Yes action are picked by an integer type, then
 * returns to the screen it came from. The constructor picks a picture for the type and sets up a
 * scrolling background, Yes and Maybe Later buttons, and info panels. Each frame, render feeds the
 * kept panel a rotating line, draws the type's text lines and picture, ends the batch and runs the
 * fade. Yes calls the platform hook for the type. Yes, Later and the Back key each fade back to
 * the source, and dispose releases the picture.
 */
package com.drabelia.hithitboom;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.drabelia.framework.AudioManager;
import com.drabelia.framework.BaseScreen;
import com.drabelia.framework.BgrDrawer;
import com.drabelia.framework.BitmapText;
import com.drabelia.framework.Button;
import com.drabelia.framework.EventLog;
import com.drabelia.framework.InfoPanel;
import com.drabelia.framework.UIActionListener;

/**
 * The screen is the listener for its own buttons, so their clicks arrive in handleAction.
 */
public class MarketingPopupScreen extends BaseScreen implements UIActionListener {
	
	/**
	 * Each component is scaled from 0..255 into the 0..1 range Color uses: 255/255 = 1 for red and
	 * green, 224/255 ≈ 0.878 for blue, with full alpha. All text on this screen uses this colour,
	 * and render passes copies of it to the panel.
	 */
	Color lightYellow = new Color(255.0f/255.0f, 255.0f/255.0f, 224.0f/255.0f, 1);
	/**
	 * Cycled in order by render, one entry each time the panel has room; after the last entry it
	 * wraps back to the first.
	 */
	String[] panelTexts = new String[] { "Thanks for playing!", "We need your help", "Spread the word",
			"Follow @ExampleStudio on Twitter", "Rate/review in Google play", "Send comments @ExampleStudio", "Send ideas @ExampleStudio" };
	/**
	 * Counts the lines handed to the panel so far; only its remainder by panelTexts.length selects
	 * the text, so it can keep growing.
	 */
	int panelTextNum;
	
	InfoPanel infoPanel;
	/**
	 * Loaded straight from a file rather than through the asset manager, so this screen owns it
	 * and frees it in dispose; it stays null for types without a picture.
	 */
	Texture infoTexture;
	
	/**
	 * Expected range is 0..6. Only 0..5 have a picture; 6 has text only, and its Yes shares as 2
	 * does.
	 */
	int popupType;
	
	Button yesButton;
	Button laterButton;
	
	/**
	 * popupType is stored first because the event log and the picture switch below read it; no
	 * range check is made, so a value outside 0..6 gets no picture, no text lines and no Yes
	 * action.
	 */
	public MarketingPopupScreen(MainGame game, int popupType) {
		super(game, false);
		
		this.popupType = popupType;
		
		addGameComponent( new BgrDrawer(this, game.assetManager.get("textures/menuscrollbgr.png", Texture.class), 
				new Vector2(0, 80), new Vector2(0, -40)), 0);
		
		// Yes sits at x = 240 - 106 = 134 and Later at x = 240 + 10 = 250, both at y = 92 + 12 =
		// 104.
		yesButton = new Button(this, game.assetManager.get("textures/buttonyes.png", Texture.class), new Vector2(240 - 106, 92 + 12), this);
		addGameComponent(yesButton);
		
		laterButton = new Button(this, game.assetManager.get("textures/buttonmaybelater.png", Texture.class), new Vector2(240 + 10, 92 + 12), this);
		addGameComponent(laterButton);
		
		addGameComponent(MainGame.createInfoPanel(this), 10000);
		
		EventLog log = EventLog.getInstance();
		// Records that the popup was shown, with the type as a decimal string, for example "3".
		log.putAppEvent("system", "screen.marketingpopupmenu", Integer.toString(popupType));
		
		//choose the texture for this popup type
		switch (popupType) {
		// Only these six values assign infoTexture; any other value matches no case and leaves it
		// null, which render and dispose both check before use.
		case 0:
			infoTexture = new Texture(Gdx.files.internal("textures/marketing/popupfirst4stars.png"));
			break;
		case 1:
			infoTexture = new Texture(Gdx.files.internal("textures/marketing/popupfirst5stars.png"));
			break;
		case 2:
			infoTexture = new Texture(Gdx.files.internal("textures/marketing/popup10games.png"));
			break;
		case 3:
			infoTexture = new Texture(Gdx.files.internal("textures/marketing/popup20games.png"));
			break;
		case 4:
			infoTexture = new Texture(Gdx.files.internal("textures/marketing/popup30games.png"));
			break;
		case 5:
			infoTexture = new Texture(Gdx.files.internal("textures/marketing/popup50games.png"));
			break;
		}
		
		// Starts the panel rotation at the first entry of panelTexts.
		panelTextNum = 0;
		// This panel is kept in a field, unlike the one added a few lines above, because render
		// polls its freeSpace and feeds it text.
		infoPanel = MainGame.createInfoPanel(this);
		addGameComponent(infoPanel, 10000);
	}
	
	@Override
	public void handleAction(Object source) {
		
		// The click sound plays before the source is checked, so a source that matches neither
		// button still makes a sound but changes nothing else.
		AudioManager.getInstance().playSound("wheelclick");
		
		if (source == yesButton) {
			// Logged before the platform call, so the choice is recorded even if that call throws.
			EventLog.getInstance().putAppEvent("user", "action.marketingpopupmenu.yes", Integer.toString(popupType));
			// Without a platform API, each case writes a debug log line instead, and the screen
			// still fades out.
			switch (popupType) {
			// Each case maps one popup type to one platform action: 0 rates in the store, 1 sends
			// a message, 2 and 6 share the same text, 3 and 4 open a web page, and 5 shares an
			// achievement text.
			case 0:
				if (game.platAPI != null) {
					game.platAPI.rateInStore();
				} else {
					Gdx.app.debug("ExampleStudio", "Not implemented on this platform: Rate In Store");
				}
				break;
			case 1:
				if (game.platAPI != null) {
					game.platAPI.sendMmsMessage("Chainliens for Android, recommended! http://play.google.com/store/apps/details?id=com.examplestudio.chainliens",null);
				} else {
					Gdx.app.debug("ExampleStudio", "Not implemented on this platform: SMS: Chainliens for Windows Phone, recommended! http://play.google.com/store/apps/details?id=com.examplestudio.chainliens");
				}
				break;
			case 2:
			// Type 6 has no message of its own and falls into type 2's share.
			case 6:
				if (game.platAPI != null) {
					game.platAPI.shareSocialText("Chainliens for Android", "Chainliens is cool - get it now for your Android! http://play.google.com/store/apps/details?id=com.examplestudio.chainliens");
				} else {
					Gdx.app.debug("ExampleStudio", "Not implemented on this platform: Social Share: - Chainliens is cool - get it now for your Android!");
				}
				break;
			case 3:
				if (game.platAPI != null) {
					game.platAPI.openWebPage("http://www.youtube.com/watch?v=EXAMPLEVIDEO");
				} else {
					Gdx.app.debug("ExampleStudio", "Not implemented on this platform: Web: http://www.youtube.com/watch?v=EXAMPLEVIDEO");
				}
				break;
			case 4:
				if (game.platAPI != null) {
					game.platAPI.openWebPage("http://twitter.com/ExampleStudio");
				} else {
					Gdx.app.debug("ExampleStudio", "Not implemented on this platform: Web: http://twitter.com/ExampleStudio");
				}
				break;
			case 5:
				if (game.platAPI != null) {
					game.platAPI.shareSocialText("50 games in Chainliens!", "Chainliens for Android - how long does it take for you to reach 50 games? http://play.google.com/store/apps/details?id=com.examplestudio.chainliens");
				} else {
					Gdx.app.debug("ExampleStudio", "Not implemented on this platform: Social Share: 50 games in Chainliens!");
				}
				break;
			}
			// Reached after every case, and also for a type that matched none, so Yes leaves the
			// screen whether or not a platform action ran.
			fadeIntoSource();
		} else if (source == laterButton) {
			EventLog.getInstance().putAppEvent("user", "action.marketingpopupmenu.later", Integer.toString(popupType));
			// Later only records the choice and leaves; no platform call is made.
			fadeIntoSource();
		}
	}

	@Override
	public void render(float delta) {
		
		// Everything below is drawn after the base render, so it lands on top of whatever that
		// draws into the same batch.
		super.render(delta);
		
		// freeSpace is polled every frame, and a line is added only when it reports room, so lines
		// arrive at the panel's own pace. For example, the tenth addition has panelTextNum 9, and
		// 9 % 7 = 2 picks "Spread the word".
		if (infoPanel.freeSpace()) {
			// MathUtils.random(3) returns 0..3 inclusive. A new copy of lightYellow is made on each
			// call.
			infoPanel.addText( panelTexts[ panelTextNum % panelTexts.length ], MathUtils.random(3), new Color(lightYellow), false);
			// Incremented only after a line is added, so a frame without room keeps the same next
			// entry.
			panelTextNum++;
		}
		
		// Each case draws its own lines at x = 240, stepping y down by 50 per line and by 90
		// between groups, for example 580, 530, then 440. Types outside 0..6 draw no text.
		switch(popupType) {
		case 0:
			BitmapText.draw(batch, "Congratulations for your".toUpperCase(), 
					new Vector2(240, 580), 0, game.assetManager.get("textures/fontwhite24x40.png", Texture.class), 24, 40, 0.7f, lightYellow);
			BitmapText.draw(batch, "first 4 star game!".toUpperCase(), 
					new Vector2(240, 530), 0, game.assetManager.get("textures/fontwhite24x40.png", Texture.class), 24, 40, 0.7f, lightYellow);
			
			BitmapText.draw(batch, "You seem to".toUpperCase(), 
					new Vector2(240, 440), 0, game.assetManager.get("textures/fontwhite24x40.png", Texture.class), 24, 40, 0.7f, lightYellow);
			BitmapText.draw(batch, "like Chainliens.".toUpperCase(), 
					new Vector2(240, 390), 0, game.assetManager.get("textures/fontwhite24x40.png", Texture.class), 24, 40, 0.7f, lightYellow);
			
			BitmapText.draw(batch, "Would you please".toUpperCase(), 
					new Vector2(240, 340), 0, game.assetManager.get("textures/fontwhite24x40.png", Texture.class), 24, 40, 0.7f, lightYellow);
			BitmapText.draw(batch, "rate/review it in Store?".toUpperCase(), 
					new Vector2(240, 290), 0, game.assetManager.get("textures/fontwhite24x40.png", Texture.class), 24, 40, 0.7f, lightYellow);
			break;
		// The longest blocks, here and in types 2, 3 and 6, reach down to y = 240.
		case 1:
			BitmapText.draw(batch, "Congratulations for your".toUpperCase(), 
					new Vector2(240, 580), 0, game.assetManager.get("textures/fontwhite24x40.png", Texture.class), 24, 40, 0.7f, lightYellow);
			BitmapText.draw(batch, "first 5 star game!".toUpperCase(), 
					new Vector2(240, 530), 0, game.assetManager.get("textures/fontwhite24x40.png", Texture.class), 24, 40, 0.7f, lightYellow);
			
			BitmapText.draw(batch, "You seem to be".toUpperCase(), 
					new Vector2(240, 440), 0, game.assetManager.get("textures/fontwhite24x40.png", Texture.class), 24, 40, 0.7f, lightYellow);
			BitmapText.draw(batch, "a real Chainliens pro!".toUpperCase(), 
					new Vector2(240, 390), 0, game.assetManager.get("textures/fontwhite24x40.png", Texture.class), 24, 40, 0.7f, lightYellow);
			
			BitmapText.draw(batch, "How about sending".toUpperCase(), 
					new Vector2(240, 340), 0, game.assetManager.get("textures/fontwhite24x40.png", Texture.class), 24, 40, 0.7f, lightYellow);
			BitmapText.draw(batch, "the Chainliens link to".toUpperCase(), 
					new Vector2(240, 290), 0, game.assetManager.get("textures/fontwhite24x40.png", Texture.class), 24, 40, 0.7f, lightYellow);
			BitmapText.draw(batch, "your friend too?".toUpperCase(), 
					new Vector2(240, 240), 0, game.assetManager.get("textures/fontwhite24x40.png", Texture.class), 24, 40, 0.7f, lightYellow);
			break;
		case 2:
			BitmapText.draw(batch, "A humble request:".toUpperCase(), 
					new Vector2(240, 580), 0, game.assetManager.get("textures/fontwhite24x40.png", Texture.class), 24, 40, 0.7f, lightYellow);
			BitmapText.draw(batch, "would you help us spread".toUpperCase(), 
					new Vector2(240, 530), 0, game.assetManager.get("textures/fontwhite24x40.png", Texture.class), 24, 40, 0.7f, lightYellow);
			BitmapText.draw(batch, "Chainliens to the world?".toUpperCase(), 
					new Vector2(240, 480), 0, game.assetManager.get("textures/fontwhite24x40.png", Texture.class), 24, 40, 0.7f, lightYellow);
			
			BitmapText.draw(batch, "A single social media".toUpperCase(), 
					new Vector2(240, 390), 0, game.assetManager.get("textures/fontwhite24x40.png", Texture.class), 24, 40, 0.7f, lightYellow);
			BitmapText.draw(batch, "share from you really".toUpperCase(), 
					new Vector2(240, 340), 0, game.assetManager.get("textures/fontwhite24x40.png", Texture.class), 24, 40, 0.7f, lightYellow);
			BitmapText.draw(batch, "makes a difference".toUpperCase(), 
					new Vector2(240, 290), 0, game.assetManager.get("textures/fontwhite24x40.png", Texture.class), 24, 40, 0.7f, lightYellow);
			BitmapText.draw(batch, "- is that OK?".toUpperCase(), 
					new Vector2(240, 240), 0, game.assetManager.get("textures/fontwhite24x40.png", Texture.class), 24, 40, 0.7f, lightYellow);
			break;
		case 3:
			BitmapText.draw(batch, "Thank You".toUpperCase(), 
					new Vector2(240, 580), 0, game.assetManager.get("textures/fontwhite24x40.png", Texture.class), 24, 40, 0.7f, lightYellow);
			BitmapText.draw(batch, "for playing!".toUpperCase(), 
					new Vector2(240, 530), 0, game.assetManager.get("textures/fontwhite24x40.png", Texture.class), 24, 40, 0.7f, lightYellow);
			
			BitmapText.draw(batch, "Chainliens game music".toUpperCase(), 
					new Vector2(240, 440), 0, game.assetManager.get("textures/fontwhite24x40.png", Texture.class), 24, 40, 0.7f, lightYellow);
			BitmapText.draw(batch, "is now available also".toUpperCase(), 
					new Vector2(240, 390), 0, game.assetManager.get("textures/fontwhite24x40.png", Texture.class), 24, 40, 0.7f, lightYellow);
			BitmapText.draw(batch, "as a music video!".toUpperCase(), 
					new Vector2(240, 340), 0, game.assetManager.get("textures/fontwhite24x40.png", Texture.class), 24, 40, 0.7f, lightYellow);
			
			BitmapText.draw(batch, "Would you like to".toUpperCase(), 
					new Vector2(240, 290), 0, game.assetManager.get("textures/fontwhite24x40.png", Texture.class), 24, 40, 0.7f, lightYellow);
			BitmapText.draw(batch, "see it in Youtube?".toUpperCase(), 
					new Vector2(240, 240), 0, game.assetManager.get("textures/fontwhite24x40.png", Texture.class), 24, 40, 0.7f, lightYellow);
			
			break;
		case 4:
			BitmapText.draw(batch, "30 games already..".toUpperCase(), 
					new Vector2(240, 580), 0, game.assetManager.get("textures/fontwhite24x40.png", Texture.class), 24, 40, 0.7f, lightYellow);
			BitmapText.draw(batch, "that's a lot!".toUpperCase(), 
					new Vector2(240, 530), 0, game.assetManager.get("textures/fontwhite24x40.png", Texture.class), 24, 40, 0.7f, lightYellow);
			
			BitmapText.draw(batch, "We would love to".toUpperCase(), 
					new Vector2(240, 440), 0, game.assetManager.get("textures/fontwhite24x40.png", Texture.class), 24, 40, 0.7f, lightYellow);
			BitmapText.draw(batch, "hear from you:".toUpperCase(), 
					new Vector2(240, 390), 0, game.assetManager.get("textures/fontwhite24x40.png", Texture.class), 24, 40, 0.7f, lightYellow);
			BitmapText.draw(batch, "want to check us out".toUpperCase(), 
					new Vector2(240, 340), 0, game.assetManager.get("textures/fontwhite24x40.png", Texture.class), 24, 40, 0.7f, lightYellow);
			BitmapText.draw(batch, "@ExampleStudio on Twitter?".toUpperCase(), 
					new Vector2(240, 290), 0, game.assetManager.get("textures/fontwhite24x40.png", Texture.class), 24, 40, 0.7f, lightYellow);
			break;
		case 5:
			BitmapText.draw(batch, "50 games!!".toUpperCase(), 
					new Vector2(240, 580), 0, game.assetManager.get("textures/fontwhite24x40.png", Texture.class), 24, 40, 0.7f, lightYellow);
			BitmapText.draw(batch, "That's huge!".toUpperCase(), 
					new Vector2(240, 530), 0, game.assetManager.get("textures/fontwhite24x40.png", Texture.class), 24, 40, 0.7f, lightYellow);
		
			BitmapText.draw(batch, "Would you like to".toUpperCase(), 
					new Vector2(240, 440), 0, game.assetManager.get("textures/fontwhite24x40.png", Texture.class), 24, 40, 0.7f, lightYellow);
			BitmapText.draw(batch, "share your achievement".toUpperCase(), 
					new Vector2(240, 390), 0, game.assetManager.get("textures/fontwhite24x40.png", Texture.class), 24, 40, 0.7f, lightYellow);
			BitmapText.draw(batch, "in social media?".toUpperCase(), 
					new Vector2(240, 340), 0, game.assetManager.get("textures/fontwhite24x40.png", Texture.class), 24, 40, 0.7f, lightYellow);
			break;
		case 6:
			BitmapText.draw(batch, "Thank you so much:".toUpperCase(), 
					new Vector2(240, 580), 0, game.assetManager.get("textures/fontwhite24x40.png", Texture.class), 24, 40, 0.7f, lightYellow);
			BitmapText.draw(batch, "You were one of the first".toUpperCase(), 
					new Vector2(240, 530), 0, game.assetManager.get("textures/fontwhite24x40.png", Texture.class), 24, 40, 0.7f, lightYellow);		
			BitmapText.draw(batch, "Chainliens players in".toUpperCase(), 
					new Vector2(240, 480), 0, game.assetManager.get("textures/fontwhite24x40.png", Texture.class), 24, 40, 0.7f, lightYellow);		
			BitmapText.draw(batch, "the whole world!".toUpperCase(), 
					new Vector2(240, 430), 0, game.assetManager.get("textures/fontwhite24x40.png", Texture.class), 24, 40, 0.7f, lightYellow);		
			
			BitmapText.draw(batch, "Would you help us and".toUpperCase(), 
					new Vector2(240, 340), 0, game.assetManager.get("textures/fontwhite24x40.png", Texture.class), 24, 40, 0.7f, lightYellow);
			BitmapText.draw(batch, "share this in your".toUpperCase(), 
					new Vector2(240, 290), 0, game.assetManager.get("textures/fontwhite24x40.png", Texture.class), 24, 40, 0.7f, lightYellow);	
			BitmapText.draw(batch, "favorite social media?".toUpperCase(), 
					new Vector2(240, 240), 0, game.assetManager.get("textures/fontwhite24x40.png", Texture.class), 24, 40, 0.7f, lightYellow);		
			break;
		}
		
		//popup types without a picture have no texture
		if (infoTexture != null) {
			// Drawn after the text, so wherever the two overlap, the picture covers the text.
			batch.draw(infoTexture, 0, 80);
		}
		
		// SpriteBatch requires the batch to be open for the draws above, so it is open on entry;
		// this method ends it before handleFade runs.
		batch.end();
		super.handleFade();
	}
	
	@Override
	public boolean keyDown(int keycode) {
		// Back leaves the same way as Later, but logs no user event.
		if (keycode == Keys.BACK) {
			fadeIntoSource();
		}
		
		// The key still goes to the base class, and its result is returned even after Back has
		// started the fade.
		return super.keyDown(keycode);
	}

	/**
	 * The popup is disposed when it fades back to its source, and the picture with it.
	 */
	@Override
	public void dispose() {
		// The base class is disposed first, then the picture; the null check covers types that
		// loaded none. Textures taken from the asset manager are not disposed here.
		super.dispose();
		if (infoTexture != null)
			infoTexture.dispose();
	}
}
