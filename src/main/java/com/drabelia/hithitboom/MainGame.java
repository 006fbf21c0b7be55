/*
 * Starts the libGDX game: it sets the log level, the default locale and a scaled default font,
 * loads the two splash textures at once, then queues every other texture, sound and music file on
 * one shared AssetManager and shows the splash screen. While the splash is up, each frame's render
 * advances the queued loading. When update reports that everything is loaded, render calls the
 * splash screen's openMainMenu once, before the current screen draws. Other screens read loaded
 * assets through the public assetManager field, as createInfoPanel does through screen.game. Level
 * and score are static state shared by the whole process, and setGameStartValues resets them to
 * level 1 and score 0.
 */
package com.drabelia.hithitboom;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.drabelia.framework.AudioManager;
import com.drabelia.framework.BaseScreen;
import com.drabelia.framework.EventLog;
import com.drabelia.framework.InfoPanel;
import com.drabelia.framework.PlatformAPI;
import com.drabelia.framework.ScoreManager;
import com.drabelia.framework.StatisticsManager;

import java.util.Locale;

//=============================================================================
public class MainGame extends Game
{           
    /**
     * Static so any screen can read or change it without a MainGame reference; it holds Java's
     * default 0 until setGameStartValues or setLevel runs.
     */
    static int level;
    /**
     * changeScore clamps this at 0, but setScore stores whatever value it is given, negatives
     * included.
     */
    static int score;
    //---
    static boolean testMode= false;
    /**
     * Read only once, in create, to pick the log level, so changing it after create does not alter
     * logging.
     */
    static boolean debugMode= false;
    //---
    public static String versionNumber= "1.2.2";
    //---
    public PlatformAPI platAPI;
    /**
     * Shared registry for every asset; get calls elsewhere must use exactly the path strings
     * queued in create, or the lookup fails because the asset was never loaded.
     */
    public AssetManager assetManager;
    /**
     * True from the end of create until render finds every queued asset loaded; it makes the
     * switch to the main menu happen once, and it stops render from calling update afterwards
     * because of short-circuit evaluation.
     */
    boolean splashVisible;
    /**
     * libGDX's built-in default font, scaled 3x and coloured green in create; released in dispose.
     */
    BitmapFont font;   
    /**
     * Kept so render can reach this same instance when loading finishes.
     */
    SplashScreen splashScreen;
    Texture splashTexture;
    /**
     * One parameter object is shared by every texture load, including loadImage, so all textures
     * get linear filtering; sounds and music are queued without parameters.
     */
    TextureLoader.TextureParameter textParam;
    
    //=========================================================================
    public MainGame(PlatformAPI platformAPIimpl) 
    {
        // The launcher supplies the platform-specific implementation, and it is stored in a public
        // field for other code to use.
        platAPI= platformAPIimpl;
    } 
        
    //=========================================================================
    @Override 
    public void create() 
    {
        // The level is set before the first log call, so with debugMode false the startup message
        // on the next lines is suppressed along with all later Gdx.app.log output.
        if (debugMode) 
            Gdx.app.setLogLevel(Application.LOG_DEBUG);
        else
            Gdx.app.setLogLevel(Application.LOG_NONE);
            
        Gdx.app.log("Drabelia", "Hit Hit Boom starting");
                         
        // Changes the default locale for the whole JVM, so locale-sensitive formatting such as
        // String.format of decimals uses US conventions whatever the device's language is.
        Locale.setDefault(Locale.US);
                
        //--- Use the default font.
        font= new BitmapFont();
        //--- Scale up the default font.
        font.getData().setScale(3.0f);
        //--- Set the default text color.
        font.setColor(0, 1.0f, 0, 1);
        
        // Created here, before any load call; dispose releases it along with everything it holds.
        assetManager= new AssetManager();        
        textParam= new TextureLoader.TextureParameter();
        // Linear min and mag filtering smooths textures when they are drawn scaled up or down,
        // instead of showing blocky nearest-neighbour pixels.
        textParam.minFilter= Texture.TextureFilter.Linear;
        textParam.magFilter= Texture.TextureFilter.Linear;
        
        // Initialize runs before the first getInstance call; the three registrations all use the
        // category "system" and one event name per screen.
        EventLog.Initialize();
        EventLog.getInstance().putAppEvent("system", "screen.game");
        EventLog.getInstance().putAppEvent("system", "screen.mainmenu");
        EventLog.getInstance().putAppEvent("system", "screen.pause");
                
        //--- Load the splash screen assets right away.
        assetManager.load("textures/splash.png", Texture.class, textParam);
        // Only these two textures are queued before the blocking call, so the splash screen can
        // draw them from its first frame.
        assetManager.load("textures/progress.png", Texture.class, textParam);
        // Blocks until the queue is empty; loading everything after this is left to the per-frame
        // update calls in render.
        assetManager.finishLoading();
        
        //--- Queue the remaining assets.
        assetManager.load("textures/fontwhite24x40.png", Texture.class, textParam);
        // From here on, load only adds entries to the queue; nothing is read from disk until
        // assetManager.update runs in render.
        assetManager.load("textures/fontwhite10x17.png", Texture.class, textParam);
        assetManager.load("textures/fontwhiteblackbgr10x17.png", Texture.class, textParam);
        assetManager.load("textures/numbers.png", Texture.class, textParam);
        assetManager.load("textures/bonusparticle.png", Texture.class, textParam);
        assetManager.load("textures/buttonplay.png", Texture.class, textParam);
        assetManager.load("textures/buttonsfxon.png", Texture.class, textParam);
        assetManager.load("textures/buttonsfxoff.png", Texture.class, textParam);
        assetManager.load("textures/buttonmusicon.png", Texture.class, textParam);
        assetManager.load("textures/buttonmusicoff.png", Texture.class, textParam);
        assetManager.load("textures/buttonrate.png", Texture.class, textParam);
        assetManager.load("textures/buttonshare.png", Texture.class, textParam);
        assetManager.load("textures/buttonexit.png", Texture.class, textParam);
        assetManager.load("textures/buttonresume.png", Texture.class, textParam);
        assetManager.load("textures/pausedtext.png", Texture.class, textParam);
        assetManager.load("textures/textfailed.png", Texture.class, textParam);
        assetManager.load("textures/texthighscore.png", Texture.class, textParam);
        assetManager.load("textures/textwelcome.png", Texture.class, textParam);
        assetManager.load("textures/blank.png", Texture.class, textParam);
        assetManager.load("textures/buttonhit.png", Texture.class, textParam);
        assetManager.load("textures/buttonplayagain.png", Texture.class, textParam);
        assetManager.load("textures/buttontryagain.png", Texture.class, textParam);
        assetManager.load("textures/buttonmenu.png", Texture.class, textParam);
        assetManager.load("textures/items/suorez.png", Texture.class, textParam);
        assetManager.load("textures/items/obame.png", Texture.class, textParam);
        assetManager.load("textures/items/crumpo.png", Texture.class, textParam);
        assetManager.load("textures/items/dogu.png", Texture.class, textParam);
        assetManager.load("textures/items/trull.png", Texture.class, textParam);
        assetManager.load("textures/items/sussexkid.png", Texture.class, textParam);
        assetManager.load("textures/items/sleth.png", Texture.class, textParam);
        assetManager.load("textures/items/santaboy.png", Texture.class, textParam);
        assetManager.load("textures/items/skullsanta.png", Texture.class, textParam);        
        assetManager.load("textures/logo.png", Texture.class, textParam);
        assetManager.load("textures/infopanelbgr.png", Texture.class, textParam);
        assetManager.load("textures/infopaneloverlay.png", Texture.class, textParam);
        assetManager.load("textures/shapes/round.png", Texture.class, textParam);
        assetManager.load("textures/shapes/star.png", Texture.class, textParam);
        assetManager.load("textures/shapes/gear.png", Texture.class, textParam);
        assetManager.load("textures/shapes/donut.png", Texture.class, textParam);
        assetManager.load("textures/shapes/rectangle.png", Texture.class, textParam);
        assetManager.load("textures/shapes/diamond.png", Texture.class, textParam);
        assetManager.load("textures/shapes/honeycomb.png", Texture.class, textParam);
        assetManager.load("textures/shapes/complex1.png", Texture.class, textParam);
        assetManager.load("textures/shapes/torusknot.png", Texture.class, textParam);
        assetManager.load("textures/shapes/spikeball.png", Texture.class, textParam);
        
        // Sound assets are decoded fully into memory, which suits these short effects.
        assetManager.load("sounds/applause.wav", Sound.class);
        assetManager.load("sounds/boathorn.wav", Sound.class);        
        assetManager.load("sounds/cannon.wav", Sound.class);       
        assetManager.load("sounds/explosion.wav", Sound.class);
        assetManager.load("sounds/magicwand.wav", Sound.class);               
        assetManager.load("sounds/reload.wav", Sound.class);               
        assetManager.load("sounds/spherebreak.wav", Sound.class);                       
        assetManager.load("sounds/splash.wav", Sound.class);    
        assetManager.load("sounds/timeralarm.wav", Sound.class);    
        assetManager.load("sounds/blob.wav", Sound.class);         
        assetManager.load("sounds/blobechoed.wav", Sound.class);         
        assetManager.load("sounds/blobechoed2.wav", Sound.class);         
        assetManager.load("sounds/blobechoed3.wav", Sound.class);         
        assetManager.load("sounds/blobechoed4.wav", Sound.class);         
        assetManager.load("sounds/blobechoed5.wav", Sound.class);         
        assetManager.load("sounds/fail.wav", Sound.class);       
        assetManager.load("sounds/trackclick.wav", Sound.class);       
        assetManager.load("sounds/trackclickmetal.wav", Sound.class);       
        assetManager.load("sounds/trackclickstone.wav", Sound.class);       
        assetManager.load("sounds/scream.wav", Sound.class);       
        assetManager.load("sounds/wheelclick.wav", Sound.class);       
        assetManager.load("sounds/zoom.wav", Sound.class);                   
        
        // The .mp3 tracks are loaded as Music, which libGDX streams during playback rather than
        // holding fully decoded.
        assetManager.load("sounds/gameovermusic.mp3", Music.class);         
        assetManager.load("sounds/demosong1.mp3", Music.class);         
        assetManager.load("sounds/demosong2.mp3", Music.class);         
        assetManager.load("sounds/demosong3.mp3", Music.class);         
        assetManager.load("sounds/demosong4.mp3", Music.class);         
        assetManager.load("sounds/demosong5.mp3", Music.class);         
        assetManager.load("sounds/demosong6.mp3", Music.class);         
        
        // Further textures queued after the audio; queue order decides only which finishes first,
        // since render waits for all of them.
        assetManager.load("textures/bonus2.png", Texture.class, textParam);
        assetManager.load("textures/bonus4.png", Texture.class, textParam);
        assetManager.load("textures/bonus6.png", Texture.class, textParam);
        assetManager.load("textures/bonus8.png", Texture.class, textParam);
        assetManager.load("textures/bonus10.png", Texture.class, textParam);
        assetManager.load("textures/bonusshield.png", Texture.class, textParam);
        assetManager.load("textures/shields1.png", Texture.class, textParam);
        assetManager.load("textures/shields2.png", Texture.class, textParam);
        assetManager.load("textures/shields3.png", Texture.class, textParam);
        
        // Left and right variants come in numbered pairs from 1 to 9, for both the eye and arm
        // decals.
        assetManager.load("textures/decals/eye1right.png", Texture.class, textParam);
        assetManager.load("textures/decals/eye1left.png", Texture.class, textParam);
        assetManager.load("textures/decals/eye2right.png", Texture.class, textParam);
        assetManager.load("textures/decals/eye2left.png", Texture.class, textParam);   
        assetManager.load("textures/decals/eye3right.png", Texture.class, textParam);
        assetManager.load("textures/decals/eye3left.png", Texture.class, textParam);      
        assetManager.load("textures/decals/eye4right.png", Texture.class, textParam);
        assetManager.load("textures/decals/eye4left.png", Texture.class, textParam);         
        assetManager.load("textures/decals/eye5right.png", Texture.class, textParam);
        assetManager.load("textures/decals/eye5left.png", Texture.class, textParam);      
        assetManager.load("textures/decals/eye6right.png", Texture.class, textParam);
        assetManager.load("textures/decals/eye6left.png", Texture.class, textParam);            
        assetManager.load("textures/decals/eye7right.png", Texture.class, textParam);
        assetManager.load("textures/decals/eye7left.png", Texture.class, textParam);      
        assetManager.load("textures/decals/eye8right.png", Texture.class, textParam);
        assetManager.load("textures/decals/eye8left.png", Texture.class, textParam);            
        assetManager.load("textures/decals/eye9right.png", Texture.class, textParam);
        assetManager.load("textures/decals/eye9left.png", Texture.class, textParam);               
        assetManager.load("textures/decals/arm1right.png", Texture.class, textParam);        
        assetManager.load("textures/decals/arm1left.png", Texture.class, textParam);        
        assetManager.load("textures/decals/arm2right.png", Texture.class, textParam);        
        assetManager.load("textures/decals/arm2left.png", Texture.class, textParam);           
        assetManager.load("textures/decals/arm3right.png", Texture.class, textParam);        
        assetManager.load("textures/decals/arm3left.png", Texture.class, textParam);             
        assetManager.load("textures/decals/arm4right.png", Texture.class, textParam);        
        assetManager.load("textures/decals/arm4left.png", Texture.class, textParam);             
        assetManager.load("textures/decals/arm5right.png", Texture.class, textParam);        
        assetManager.load("textures/decals/arm5left.png", Texture.class, textParam);              
        assetManager.load("textures/decals/arm6right.png", Texture.class, textParam);        
        assetManager.load("textures/decals/arm6left.png", Texture.class, textParam);             
        assetManager.load("textures/decals/arm7right.png", Texture.class, textParam);        
        assetManager.load("textures/decals/arm7left.png", Texture.class, textParam);                  
        assetManager.load("textures/decals/arm8right.png", Texture.class, textParam);        
        assetManager.load("textures/decals/arm8left.png", Texture.class, textParam);            
        assetManager.load("textures/decals/arm9right.png", Texture.class, textParam);        
        assetManager.load("textures/decals/arm9left.png", Texture.class, textParam);            
        
        // More textures queued after the decals, still before the manager initialisations below.
        assetManager.load("textures/menuscrollbgr.png", Texture.class, textParam);
        assetManager.load("textures/buttonyes.png", Texture.class, textParam);
        assetManager.load("textures/buttonmaybelater.png", Texture.class, textParam);
        assetManager.load("textures/dragcircle.png", Texture.class, textParam);

        // Last two textures in the queue; their file names suggest on-screen prompts.
        assetManager.load("textures/taptocollect.png", Texture.class, textParam);        
        assetManager.load("textures/taptoboom.png", Texture.class, textParam);        
        
        // Runs while the audio files above are queued but not yet loaded, so this initialisation
        // happens before any sound or music asset is available from the manager.
        AudioManager.initialize(this);
        
        // Both managers are initialised with the same argument, 1, right after AudioManager.
        StatisticsManager.Initialize(1);
        ScoreManager.Initialize(1);
        
        // Makes libGDX catch the Android back key instead of letting the system close the app, so
        // screens must handle back themselves.
        Gdx.input.setCatchBackKey(true);
                
        // Set before the splash screen is shown, so the very first render call already starts
        // polling the loader.
        splashVisible= true;
        
        // The splash screen gets this game instance, which gives it access to assetManager and to
        // the two splash textures loaded synchronously above.
        splashScreen= new SplashScreen(this);
        setScreen(splashScreen);
    }
    
    //=========================================================================
    @Override
    public void render()
    {           
        //--- If the splash screen is showing, check for assets loaded.
        if(splashVisible && assetManager.update())
        {
            //--- All assets have been loaded.
            splashVisible= false;                    
            // The flag is cleared on the line above first, so this call runs exactly once even if
            // loading takes many frames.
            splashScreen.openMainMenu();            
        }
        // Called after the loading check, so the screen that is current after any switch made by
        // openMainMenu is the one rendered this frame.
        super.render();
    }
    
    //=========================================================================
    @Override
    public void dispose() 
    {
        // Releases the font created in create; nothing else in this class disposes it.
        font.dispose(); 
        // Disposing the manager frees every texture, sound and music it loaded, so any reference
        // obtained from it is invalid afterwards.
        assetManager.dispose();
    }
    
    //=========================================================================
    // Load an image through assetManager and wait until it is ready.
    //=========================================================================
    public Texture loadImage(String imageName)
    {
        // Uses the same linear-filter parameters as the startup textures; loading a path that is
        // already loaded adds a reference count in AssetManager instead of reading the file again.
        assetManager.load(imageName, Texture.class, textParam);
        // Blocks until the whole queue is empty, not only this image; if called while the splash
        // is still loading, it waits for all remaining startup assets too.
        assetManager.finishLoading();
        // Safe to fetch right away because finishLoading returned only after the load completed.
        return assetManager.get(imageName, Texture.class);
    }

    //=========================================================================
    public static void setGameStartValues()
    {
        // Score is reset before level, but both are plain writes and the order has no effect.
        setScore(0);
        // Levels count from 1 here, not 0.
        setLevel(1);
    }

    //=========================================================================
    public static int getLevel()
    {
        return level;
    }

    //=========================================================================
    public static void setLevel(int lev)
    {
        level= lev;
    }

    //=========================================================================
    public static void incLevel()
    {
        // No upper bound and no overflow check; the level only ever increases through this method.
        level++;
    }

    //=========================================================================
    public static int getScore()
    {
        return score;
    }

    //=========================================================================
    public static void setScore(int value)
    {
        score= value;
    }

    //=========================================================================
    public static void changeScore(int diff)
    {
        // The sum is not checked for int overflow; only the lower bound is enforced.
        score+= diff;
        // Example: a score of 5 with diff -8 gives -3, which is clamped to 0; a score of 5 with
        // diff 10 gives 15.
        if(score< 0) score= 0;
    }

    /**
     * Needs the font and panel textures already loaded, meaning after the splash finishes or after
     * a loadImage call, otherwise get fails; each call builds a new panel at position (0, 0).
     */
    public static InfoPanel createInfoPanel(BaseScreen screen)
    {
        InfoPanel infoPanel;
        // Arguments passed in order: the owning screen, the position, the font texture with 24 and
        // 40 and 0.7f, then the background texture, then the overlay texture.
        infoPanel= new InfoPanel(
                screen,
                new Vector2(0, 0), 
                screen.game.assetManager.get("textures/fontwhite24x40.png", Texture.class), 24, 40, 0.7f,
                screen.game.assetManager.get("textures/infopanelbgr.png", Texture.class),
                screen.game.assetManager.get("textures/infopaneloverlay.png", Texture.class));

        // The caller owns the returned panel; no reference is kept here.
        return infoPanel;
    }
}
