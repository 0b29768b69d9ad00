/*
 * Drives music and sound effects through GF2BaseActivity's statics, with shadow MediaPlayers
 * recorded in creation order and the SoundPool reached by reflection. Effect loads are answered by
 * hand: playWhenLoaded plays from a second thread, waits until it blocks, then reports the load,
 * so tests can check that an effect never plays before its sound has loaded.
 */
package com.bradero.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;

import com.bradero.fabulous.Game;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Background music and sound effects through the statics the engine calls. */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {

    /**
     * Every MediaPlayer created, in order; index 0 is the first track played in a test.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void launch() {
        // Every data source reports a 60000 ms duration, so prepare succeeds for any path that can
        // be opened.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Sound loads run at once on the caller's thread, so a waiting playEffect has queued its sound.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Game.launch();
    }

    @Test
    public void backgroundMusicPlaysFilesAndAssets() {
        GF2BaseActivity.playBackgroundMusic("/sdcard/theme.ogg", true);
        MediaPlayer file = players.get(0);
        assertTrue(GF2BaseActivity.isBackgroundMusicPlaying());
        assertTrue(file.isLooping());
        // An absolute path is set on the player as a file, not opened as an asset.
        assertEquals(DataSource.toDataSource("/sdcard/theme.ogg"), shadowOf(file).getDataSource());

        GF2BaseActivity.playBackgroundMusic("tone.ogg", false);
        MediaPlayer asset = players.get(1);
        // Loading a new path releases the old player, which the shadow reports as END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(file).getState());
        assertTrue(asset.isPlaying());
        assertFalse(asset.isLooping());

        GF2BaseActivity.pauseBackgroundMusic();
        assertFalse(GF2BaseActivity.isBackgroundMusicPlaying());
        GF2BaseActivity.resumeBackgroundMusic();
        assertTrue(GF2BaseActivity.isBackgroundMusicPlaying());
        // The shadow is moved to 5000 ms, so the rewind has a position to undo.
        shadowOf(asset).setCurrentPosition(5000);
        GF2BaseActivity.rewindBackgroundMusic();
        Game.idle();
        assertEquals(0, asset.getCurrentPosition());
        assertTrue(GF2BaseActivity.isBackgroundMusicPlaying());
        GF2BaseActivity.stopBackgroundMusic();
        assertFalse(GF2BaseActivity.isBackgroundMusicPlaying());

        GF2BaseActivity.playBackgroundMusic("missing.ogg", true);
        // A path that cannot be opened leaves no player, so nothing reports playing.
        assertFalse(GF2BaseActivity.isBackgroundMusicPlaying());
    }

    @Test
    public void backgroundVolumeClampsAndEndResetsIt() {
        assertEquals(0.5f, GF2BaseActivity.getBackgroundVolume(), 0f);
        GF2BaseActivity.playBackgroundMusic("tone.ogg", true);
        GF2BaseActivity.setBackgroundVolume(1.7f);
        assertEquals(1f, GF2BaseActivity.getBackgroundVolume(), 0f);
        // 1.7 is clamped to 1, and the playing track takes it at once.
        assertEquals(1f, shadowOf(players.get(0)).getLeftVolume(), 0f);
        GF2BaseActivity.setBackgroundVolume(-0.2f);
        assertEquals(0f, GF2BaseActivity.getBackgroundVolume(), 0f);

        GF2BaseActivity.end();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        assertEquals(0.5f, GF2BaseActivity.getBackgroundVolume(), 0f);
    }

    private static GF2Sound sound() {
        // Reads private fields by name, so renaming soundPlayer or mSoundPool breaks these
        // helpers.
        return ReflectionHelpers.getStaticField(GF2BaseActivity.class, "soundPlayer");
    }

    private static ShadowSoundPool pool() {
        return shadowOf((SoundPool) ReflectionHelpers.getField(sound(), "mSoundPool"));
    }

    /** Plays an effect that is not loaded yet, from the engine's thread as the engine would, and answers its load. */
    private static int playWhenLoaded(String path, boolean loaded) throws Exception {
        int[] streamId = new int[1];
        Thread engine = new Thread(() -> streamId[0] = GF2BaseActivity.playEffect(path, true));
        engine.start();
        // WAITING means playEffect is blocked on the load; if the thread ends first, it played
        // without waiting and the test fails.
        while (engine.getState() != Thread.State.WAITING) {
            assertTrue("played without waiting for a load", engine.isAlive());
            Thread.sleep(10);
        }
        // The load's outcome decides the returned stream: success plays, failure gives -1.
        pool().notifyPathLoaded(path, loaded);
        engine.join();
        return streamId[0];
    }

    @Test
    public void effectsWaitForTheirLoadAndPlayOnThePool() throws Exception {
        assertEquals(1, playWhenLoaded("/sfx/Hit.wav", true));
        // Playback fields are sound id, left and right volume, priority, loop and rate: looping
        // gives -1, at the default effects volume of 0.5.
        assertEquals(new ShadowSoundPool.Playback(1, 0.5f, 0.5f, 1, -1, 1f), pool().getPathPlaybacks("/sfx/Hit.wav").get(0));
        GF2BaseActivity.setEffectsVolume(1.3f);
        assertEquals(1f, GF2BaseActivity.getEffectsVolume(), 0f);
        // Already loaded, it plays at once from the test thread, with the clamped volume 1 and
        // loop 0.
        assertEquals(1, GF2BaseActivity.playEffect("/sfx/Hit.wav", false));
        assertEquals(new ShadowSoundPool.Playback(1, 1f, 1f, 1, 0, 1f), pool().getPathPlaybacks("/sfx/Hit.wav").get(1));
        assertEquals(-1, playWhenLoaded("/sfx/Broken.wav", false));
        assertEquals(-1, GF2BaseActivity.playEffect("missing.wav", false));

        // The streams are kept under the name the engine stops them by.
        assertEquals(1, sound().getIDFromMap("/sfx/hit"));
        // Stopping by that key, /sfx/Hit.wav without its extension and lower-cased, leaves 0
        // stored, and stopAllEffects clears it the same way.
        GF2BaseActivity.stopEffect("/sfx/hit");
        assertEquals(0, sound().getIDFromMap("/sfx/hit"));
        GF2BaseActivity.playEffect("/sfx/Hit.wav", false);
        GF2BaseActivity.stopAllEffects();
        assertEquals(0, sound().getIDFromMap("/sfx/hit"));

        // Unloaded, it waits for a new load; the shadow pool also answers for the old sound, so the result is not read.
        GF2BaseActivity.unloadEffect("/sfx/Hit.wav");
        playWhenLoaded("/sfx/Hit.wav", true);

        ShadowSoundPool before = pool();
        GF2BaseActivity.end();
        // end replaces the pool and resets the effects volume to 0.5.
        assertTrue(before != pool());
        assertEquals(0.5f, GF2BaseActivity.getEffectsVolume(), 0f);
        GF2BaseActivity.preloadEffect("/sfx/Jump.wav");
        pool().notifyPathLoaded("/sfx/Jump.wav", true);
        assertEquals(1, GF2BaseActivity.playEffect("/sfx/Jump.wav", false));
        // The preload woke nobody, so the next unloaded effect still waits for its own load.
        assertEquals(1, playWhenLoaded("/sfx/Hit.wav", true));
    }
}
