/*
 * Keeps at most one MediaPlayer for the background track, tied to the path it was made from.
 * preload builds a player only when the path changes, and play preloads, then sets looping and
 * restarts from zero. pause and resume keep their own flag, so resume only restarts what pause
 * stopped. The volume is kept apart from the player, applied to each new player and reset by end.
 */
package com.bradero.lib;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * Plays the background music on one MediaPlayer. A path starting with "/" is a file, anything else
 * an asset, as in GF2Sound.
 */
public class GF2Music {

  private static final String TAG = "GF2Music";

  // The volume at start and after end
  private static final float DEFAULT_VOLUME = 0.5f;

  private final Context mContext;

  private MediaPlayer mBackgroundMediaPlayer;
  private String mCurrentPath;
  private boolean mIsPaused;
  private float mVolume = DEFAULT_VOLUME;

  public GF2Music(Context context) {
    mContext = context;
  }

  public void preloadBackgroundMusic(String path) {
    // The same path keeps the current player untouched, so preloading twice neither reloads nor
    // restarts it.
    if (!path.equals(mCurrentPath)) {
      stopBackgroundMusic();
      mBackgroundMediaPlayer = createMediaPlayer(path);
      // A failed load leaves the path null, so a later call with the same path tries again.
      mCurrentPath = mBackgroundMediaPlayer != null ? path : null;
    }
  }

  public void playBackgroundMusic(String path, boolean isLoop) {
    preloadBackgroundMusic(path);
    if (mBackgroundMediaPlayer == null) {
      return;
    }
    mBackgroundMediaPlayer.setLooping(isLoop);
    // Rewinding also starts playback, so playing the path already loaded starts it over from 0 ms.
    rewindBackgroundMusic();
  }

  public void stopBackgroundMusic() {
    if (mBackgroundMediaPlayer != null) {
      mBackgroundMediaPlayer.release();
      mBackgroundMediaPlayer = null;
    }
    mCurrentPath = null;
    mIsPaused = false;
  }

  public void pauseBackgroundMusic() {
    if (isBackgroundMusicPlaying()) {
      mBackgroundMediaPlayer.pause();
      mIsPaused = true;
    }
  }

  public void resumeBackgroundMusic() {
    // Only a pause made by pauseBackgroundMusic is undone here; stop clears the flag, so resume
    // does nothing afterwards.
    if (mBackgroundMediaPlayer != null && mIsPaused) {
      mBackgroundMediaPlayer.start();
      mIsPaused = false;
    }
  }

  public void rewindBackgroundMusic() {
    if (mBackgroundMediaPlayer != null) {
      mBackgroundMediaPlayer.seekTo(0);
      mBackgroundMediaPlayer.start();
      mIsPaused = false;
    }
  }

  public boolean isBackgroundMusicPlaying() {
    return mBackgroundMediaPlayer != null && mBackgroundMediaPlayer.isPlaying();
  }

  public float getBackgroundVolume() {
    return mVolume;
  }

  public void setBackgroundVolume(float volume) {
    // Clamps to [0, 1], as GF2Sound does; the music playing takes the new volume at once.
    mVolume = Math.max(0.0f, Math.min(1.0f, volume));
    if (mBackgroundMediaPlayer != null) {
      mBackgroundMediaPlayer.setVolume(mVolume, mVolume);
    }
  }

  /**
   * Releases the player and resets the volume
   */
  public void end() {
    stopBackgroundMusic();
    mVolume = DEFAULT_VOLUME;
  }

  private MediaPlayer createMediaPlayer(String path) {
    MediaPlayer player = new MediaPlayer();
    try {
      if (path.startsWith("/")) {
        player.setDataSource(path);
      } else {
        AssetFileDescriptor assetFd = mContext.getAssets().openFd(path);
        player.setDataSource(assetFd.getFileDescriptor(), assetFd.getStartOffset(), assetFd.getLength());
        // The descriptor can be closed once setDataSource has returned.
        assetFd.close();
      }
      player.prepare();
      player.setVolume(mVolume, mVolume);
      return player;
    } catch (Exception e) {
      // Any failure is logged and the half-set-up player released, and callers see null.
      Log.e(TAG, "error: " + e.getMessage(), e);
      player.release();
      return null;
    }
  }
}
