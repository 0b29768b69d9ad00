package com.bradero.lib;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;

/**
 * Wraps one SoundPool with at most 5 streams. Playing a path that is not loaded yet blocks the
 * caller until its load finishes.
 */
public class GF2Sound {

  private static final String TAG = "GF2Sound";

  // The priority passed to SoundPool.play
  private static final int SOUND_PRIORITY = 1;

  // The general sample-rate conversion quality
  private static final int SOUND_QUALITY = 5;

  // The normal sound playback rate
  private static final float SOUND_RATE = 1.0f;

  // The default maximum number of simultaneous streams
  private static final int MAX_SIMULTANEOUS_STREAMS_DEFAULT = 5;

  // The invalid stream Id
  private static final int INVALID_STREAM_ID = -1;

  // The invalid sound Id
  private static final int INVALID_SOUND_ID = -1;
  
  // The sound pool
  private SoundPool mSoundPool;

  // The map between the resource and its streamId
  private final Map<String, ArrayList<Integer>> mPathStreamIDsMap = new ConcurrentHashMap<String, ArrayList<Integer>>();

  // The map between the resource and its soundId
  private final Map<String, Integer> mPathSoundIDMap = new ConcurrentHashMap<String, Integer>();

  private final Context mContext;

  private float mLeftVolume;
  private float mRightVolume;

  private Semaphore mSemaphore;
  private int mStreamIdSyn;

  // Co-ordinates between async sound load and being able to play sound as soon as its loaded.
  private final List<SoundInfoForLoadedCompleted> mEffectsToPlayWhenLoaded =
    new CopyOnWriteArrayList<SoundInfoForLoadedCompleted>();

  public GF2Sound(Context context) {
    mContext = context;
    initData();
  }

  private static SoundPool buildSoundPool() {
    final AudioAttributes audioAttributes = new AudioAttributes.Builder()
      .setUsage(AudioAttributes.USAGE_GAME)
      .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
      .build();

    return new SoundPool.Builder()
      .setMaxStreams(MAX_SIMULTANEOUS_STREAMS_DEFAULT)
      .setAudioAttributes(audioAttributes)
      .build();
  }

  public class OnLoadCompletedListener implements SoundPool.OnLoadCompleteListener {
    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
      // Waits until the loading task has queued its entry, so an early callback still finds it.
      synchronized (mEffectsToPlayWhenLoaded) {
        for (SoundInfoForLoadedCompleted eff : mEffectsToPlayWhenLoaded) {
          if (eff.soundID == sampleId) {
            // Status 0 is a successful load. On any other status the waiting caller gets -1.
            if (status == 0) {
              // The stream id goes to mStreamIdSyn, which playEffect reads after acquiring the
              // semaphore.
              mStreamIdSyn = doPlayEffect(eff.path, eff.soundID, eff.isLoop);
            } else {
              mStreamIdSyn = INVALID_STREAM_ID;
            }
            if (mEffectsToPlayWhenLoaded.contains(eff)) {
                mEffectsToPlayWhenLoaded.remove(eff);
            }
            // Only the first queued entry with this sampleId is played, and one permit is released
            // for the caller waiting on it. A preload queues no entry, so it releases none.
            mSemaphore.release();
            break;
          }
        }
      }
    }
  }

  private void initData() {
    mSoundPool = buildSoundPool();
    mSoundPool.setOnLoadCompleteListener(new OnLoadCompletedListener());

    mLeftVolume = 0.5f;
    mRightVolume = 0.5f;
    // Starts with zero permits, so acquire blocks until the listener or the failed-load branch
    // releases one.
    mSemaphore = new Semaphore(0, true);
  }
  
  public void preloadEffect(String path) {
    Integer soundId = mPathSoundIDMap.get(path);
    if(null == soundId) {
      // playWhenLoaded is false, so nothing is queued to play and a failed load releases no
      // permit.
      SoundInfoForLoadedCompleted eff = new SoundInfoForLoadedCompleted(path, INVALID_SOUND_ID, false, false, this);
      new CreateSoundIDFromAsset().execute(eff);
    }
  }

  public void unloadEffect(String path) {
    // Remove the stream ids cached in the map with the resource
    ArrayList<Integer> streamIds = mPathStreamIDsMap.get(path);
    if (streamIds != null) {
      for (Integer id : streamIds) {
        mSoundPool.stop(id);
      }
    }
    mPathStreamIDsMap.remove(path);

    // If the resource has been loaded to the sound pool,
    // Unload it and remove the sound id from the map
    Integer soundId = mPathSoundIDMap.get(path);
    if (soundId != null) {
      mSoundPool.unload(soundId);
      mPathSoundIDMap.remove(path);
    }
  }

  public int playEffect(String path, boolean bLoop) {
    // Get the sound id from the map with resource name
    Integer soundId  = mPathSoundIDMap.get(path);
    if (soundId  != null) {
      return doPlayEffect(path, soundId, bLoop);
    }
    else {
      // If the sound is not loaded
      // Need to load the sound from the apk or local file
      SoundInfoForLoadedCompleted eff = new SoundInfoForLoadedCompleted(path, INVALID_SOUND_ID, bLoop, true,
          this);
      // Load sound asynchronous
      new CreateSoundIDFromAsset().execute(eff);
    }
    // Lock current thread until the sound is loaded and started
    synchronized(mSoundPool) {
      try {
        // Holding mSoundPool lets only one caller wait here at a time, so each waiter reads
        // mStreamIdSyn in turn.
        mSemaphore.acquire();

        // Stream id set by the load-complete listener
        return mStreamIdSyn;
      } catch (Exception e) {
        // An interrupted wait returns -1 instead of a stream id.
        return INVALID_STREAM_ID;
      }
    }
  }
  
  public void stopEffect(String path) {
    // Get the stream id from the map
    int streamId = getIDFromMap(path);
    // getIDFromMap returns 0 when the path has no tracked streams.
    if (0 != streamId) {
      mSoundPool.stop(streamId);
      deleteIDFromMap(streamId);
    }
  }

  public void pauseEffect(int streamId) {
    mSoundPool.pause(streamId);
  }

  public void resumeEffect(int streamId) {
    mSoundPool.resume(streamId);
  }

  public void pauseAllEffects() {
    // autoPause pauses every active stream in the pool, including ones not tracked in the map.
    mSoundPool.autoPause();
  }

  public void resumeAllEffects() {
    if (!mPathStreamIDsMap.isEmpty()) {
      for(Map.Entry<String, ArrayList<Integer>> entry: mPathStreamIDsMap.entrySet()) {
        for (int streamId : entry.getValue()) {
          mSoundPool.resume(streamId);
        }
      }
    }
  }

  public void stopAllEffects() {
    if (!mPathStreamIDsMap.isEmpty()) {
      for(Map.Entry<String, ArrayList<Integer>> entry: mPathStreamIDsMap.entrySet()) {
        for (int streamId : entry.getValue()) {
          mSoundPool.stop(streamId);
        }
      }
    }
    
    // Clear all previous stored stream ids
    mPathStreamIDsMap.clear();
  }

  public float getEffectsVolume() {
    // Both channels are always set together, so this returns the last clamped volume, 0.5 by
    // default.
    return (mLeftVolume + mRightVolume) / 2;
  }

  public void setEffectsVolume(float volume) {
    // Clamps to [0, 1], so 1.3 becomes 1.0. The new value only applies to streams started later.
    if (volume < 0.0) {
      volume = 0.0f;
    }

    if (volume > 1.0) {
      volume = 1.0f;
    }

    mRightVolume = mLeftVolume = volume;
  }

  /**
   * Release all resources of sound pool
   * and start over with a fresh one
   */
  public void end() {
    // Release sound pool
    mSoundPool.release();

    // Clear all previous stored stream ids
    mPathStreamIDsMap.clear();

    // Clear all previous stored sound ids
    mPathSoundIDMap.clear();

    mEffectsToPlayWhenLoaded.clear();

    // Reset the volume
    mLeftVolume = 0.5f;
    mRightVolume = 0.5f;

    // The old pool is released, so every stored sound id is stale. This builds a new pool,
    // listener and semaphore.
    initData();
  }

  private int doPlayEffect(String path, int soundId, boolean bLoop) {
    // Loop play requirement
    int repeating = bLoop ? -1 : 0;

    // Play sound
    int streamId = mSoundPool.play(soundId, mLeftVolume, mRightVolume, SOUND_PRIORITY, repeating, SOUND_RATE);

    ArrayList<Integer> streamIDs = mPathStreamIDsMap.get(path);
    // There probably is no stream id array by the resource
    // Create a new one to store it
    if (streamIDs == null) {
      streamIDs = new ArrayList<Integer>();
      // A new list is stored under the derived key, so "resources/main/sfx/Hit.wav" becomes
      // "sfx/hit".
      mPathStreamIDsMap.put(getResourceKey(path), streamIDs);
    }
    streamIDs.add(streamId);
    return streamId;
  }

  public int getIDFromMap(String path) {
    int streamId = 0;
    ArrayList<Integer> streamIDs = mPathStreamIDsMap.get(path);
    // Get last stream id
    if (streamIDs != null) {
      // The last id in the list wins. A missing or empty list gives 0.
      for (int id : streamIDs) {
        streamId = id;
      }
    }
    return streamId;
  }

  public void deleteIDFromMap(int streamId) {
    // Find the resource by the stream id and remove the element
    Iterator<String> it = mPathStreamIDsMap.keySet().iterator();
    while (it.hasNext()) {
      String mapkey = it.next();
      // Only the first occurrence in the first key that holds the id is removed. remove(int)
      // removes by position.
      if (mPathStreamIDsMap.get(mapkey).contains(streamId)) {
        int tempIndex = mPathStreamIDsMap.get(mapkey).indexOf(streamId);
        mPathStreamIDsMap.get(mapkey).remove(tempIndex);
        break;
      }
    }
  }

  public String getResourceKey(String fullPath) {
    String cutPath = fullPath.replace("resources/main/", "");
    // Drops the last 4 characters, as in ".wav". A string shorter than 4 characters throws
    // StringIndexOutOfBoundsException.
    String properPath = cutPath.substring(0, cutPath.length() - 4);
    return  properPath.toLowerCase();
  }

  // Describes a sound being loaded and whether to play it once loaded
  public class SoundInfoForLoadedCompleted {
    public String  path;
    public int     soundID;
    public boolean isLoop;
    public boolean playWhenLoaded;
    public GF2Sound soundManager;

    public SoundInfoForLoadedCompleted(String url, int id, boolean loop, boolean play,
            GF2Sound manager) {
      path = url;
      soundID = id;
      isLoop  = loop;
      playWhenLoaded = play;
      soundManager   = manager;
    }
  }

  public class CreateSoundIDFromAsset extends AsyncTask <SoundInfoForLoadedCompleted, Void, Void> {

    @Override
    protected Void doInBackground(SoundInfoForLoadedCompleted ... params) {
      final SoundInfoForLoadedCompleted eff = params[0];
      final GF2Sound soundManager = eff.soundManager;
      int soundId = INVALID_SOUND_ID;

      // Held until the entry is queued, so the load-complete listener can't run before that.
      synchronized (mEffectsToPlayWhenLoaded) {
        try {
          // A leading "/" is read as a file-system path. Anything else is opened from the app's
          // assets.
          if (eff.path.startsWith("/")) {
            // it's absolute path. means resource are not packed into apk.
            soundId = soundManager.mSoundPool.load(eff.path, 0);
          } else {
            final AssetFileDescriptor assetFd = soundManager.mContext.getAssets().openFd(eff.path);
            soundId = soundManager.mSoundPool.load(assetFd, 0);
            // The pool keeps its own copy of the descriptor.
            assetFd.close();
          }

        } catch (Exception e) {
          // On failure soundId stays -1 and the branch below handles it.
          Log.e(TAG, "error: " + e.getMessage(), e);
        }

        if (soundId != INVALID_SOUND_ID) {
          soundManager.mPathSoundIDMap.put(eff.path, soundId);
          eff.soundID = soundId;

          if(eff.playWhenLoaded){
            // Queued so the listener plays it once the callback's sampleId matches.
            mEffectsToPlayWhenLoaded.add(eff);
          }
        } else if (eff.playWhenLoaded) {
          // No load-complete callback will come, so wake the waiting caller
          mStreamIdSyn = INVALID_STREAM_ID;
          mSemaphore.release();
        }
      }
      return null;
    }
  }
}
