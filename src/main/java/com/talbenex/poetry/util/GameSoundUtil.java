/*
 * Plays the game's short sound effects through a SoundPool and its looping background music
 * through a MediaPlayer, both gated by a speaker flag in the default SharedPreferences that reads
 * true when unset. getInstance keeps one shared instance, loads every effect on first use and
 * stores the passed context on each call. Each stream id returned by play is collected so that
 * pauseAllSound can stop them all. setSpeakerStatus saves the flag, then either stops everything
 * or restarts the music. release frees both players and drops the instance, so the next
 * getInstance builds one and loads the sounds again.
 */
package com.talbenex.poetry.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.talbenex.poetry.R;
import com.talbenex.poetry.config.DefaultSharedPreferenceConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏中的音效管理工具类
 */
public class GameSoundUtil {
    private static GameSoundUtil gameSoundUtil;
    /**
     * Overwritten by every getInstance call; the constructor and playGameBG use whichever context
     * was stored last.
     */
    private static Context context;
    private SoundPool soundPool;
    /**
     * The sample ids playSound accepts; bgSound is loaded but never added here, so
     * playSound(bgSound) plays nothing.
     */
    private List<Integer> soundIdList = new ArrayList<>();
    /**
     * Grows by one entry per successful play until pauseAllSound clears it.
     */
    private List<Integer> streamIdList = new ArrayList<>();
    private SharedPreferences defaultSharedPreferences;
    private SharedPreferences.Editor editor;
    public MediaPlayer gameBGPlayer;

    //不循环播放
    public static int playLoopNever = 0;
    //永远循环播放
    public static int playLoopEver = -1;

    /**
     * 所有可播放的音效索引
     */
    public static class SoundIndex {
        /**
         * Stays -1 until initSound stores the sample id that SoundPool.load returns; the fields
         * are static, so every instance shares them.
         */
        public static int bgSound = -1;//背景音效
        public static int buttonSound = -1;//按钮音效
        public static int answerRightSound = -1;//回答正确音效
        public static int answerWrongSound = -1;//回答错误音效
        public static int showScoreSound = -1;//加分音效
    }


    //构造方法
    private GameSoundUtil() {
        // The static context has to be set before construction, which getInstance does as its
        // first step.
        defaultSharedPreferences = DefaultSharedPreferenceConfig.getDefaultSharedPreferences(context);
        editor = defaultSharedPreferences.edit();
        initSound();
    }

    //获取一个线程安全的实例
    public static synchronized GameSoundUtil getInstance(Context context) {
        GameSoundUtil.context = context;
        if (null == gameSoundUtil) {
            gameSoundUtil = new GameSoundUtil();
        }
        return gameSoundUtil;
    }

    public void playSound(int soundIndex) {
        playSound(soundIndex, playLoopNever);
    }

    public void playSound(int soundIndex, int loop) {
        try {
            // soundIndex must be a SoundPool sample id taken from SoundIndex, not a list position;
            // an id not in soundIdList is ignored without an error.
            if (isSpeakerOn() && soundIdList.contains(soundIndex)) {
                // Plays at full volume on both channels with priority 0 and normal rate; loop 0
                // plays once and -1 repeats until the stream is stopped.
                streamIdList.add(soundPool.play(soundIndex, 1, 1, 0, loop, 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 加载所有声音
     */
    private void initSound() {
        // At most 20 effect streams can play at the same time.
        soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
        SoundIndex.bgSound = soundPool.load(context, R.raw.btn, 0);//暂时没有
        SoundIndex.buttonSound = soundPool.load(context, R.raw.btn, 0);
        SoundIndex.answerRightSound = soundPool.load(context, R.raw.right, 0);
        SoundIndex.answerWrongSound = soundPool.load(context, R.raw.wrong, 0);
        SoundIndex.showScoreSound = soundPool.load(context, R.raw.gameover, 0);
        soundIdList.add(SoundIndex.buttonSound);
        soundIdList.add(SoundIndex.answerRightSound);
        soundIdList.add(SoundIndex.answerWrongSound);
        soundIdList.add(SoundIndex.showScoreSound);
    }

    /**
     * 获取当前的声音是否打开
     */
    public boolean isSpeakerOn() {
        return defaultSharedPreferences.getBoolean(DefaultSharedPreferenceConfig.CAISHICI_GAME_SPEAKER_STATUS_KEY, true);
    }

    /**
     * 设置声音状态
     */
    public void setSpeakerStatus(boolean b) {
        editor.putBoolean(DefaultSharedPreferenceConfig.CAISHICI_GAME_SPEAKER_STATUS_KEY, b);
        // commit writes the flag synchronously, so isSpeakerOn already sees the new value when
        // playGameBG checks it.
        editor.commit();
        if (!b) {
            pauseAllSound();
        } else {
            playGameBG();
        }
    }

    /**
     * 播放诗词接龙游戏的背景音
     */
    public void playGameBG(){
        if(isSpeakerOn()){
            if(null==gameBGPlayer){
                // The player is created once, on first use, and set to loop; later calls only
                // start it again.
                gameBGPlayer=MediaPlayer.create(context,R.raw.game_bg);
                gameBGPlayer.setLooping(true);
            }
            gameBGPlayer.start();
        }
    }

    /**
     * 暂停诗词接龙游戏的背景音
     */
    public void pauseGameBG(){
        if(null!=gameBGPlayer){
            gameBGPlayer.pause();
            // Rewinding after the pause makes the next start play the music from the beginning.
            gameBGPlayer.seekTo(0);
        }
    }

    /**
     * 暂停当前所有音效
     */
    public void pauseAllSound() {
        pauseGameBG();
        // Stops every stream started since the last clear, then forgets the ids.
        for(int id:streamIdList){
            soundPool.stop(id);
        }
        streamIdList.clear();
    }

    /***
     * 回收所有的音效资源
     */
    public void release() {
        if (null != soundPool) {
            pauseAllSound();
            soundPool.release();
            soundPool = null;
        }
        if(null!=gameBGPlayer){
            gameBGPlayer.stop();
            gameBGPlayer.release();
            gameBGPlayer = null;
        }
        // Clearing the singleton makes the next getInstance build a fresh instance and reload
        // every sound.
        gameSoundUtil = null;
    }
}
