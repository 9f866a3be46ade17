/*
 * Singleton that owns background music and one-shot sound effects, taking both from the
 * ResourcesManager and keeping both volumes in the game preferences. The volumes are loaded when
 * the instance is first created, and each setter call writes them back. updateBackgroundMusic
 * picks an ambience track from the daily time and the current scene. It then hands that track to
 * playBackground, which skips restarting a track that is already playing.
 */
package com.zennofen.quest.engine.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.zennofen.quest.engine.Quest;
import com.zennofen.quest.engine.screen.GameScreen;

public class AudioManager {
    private static AudioManager instance;
    private Music backgroundMusic;
    /**
     * These initialisers read preferences from the Quest singleton, so getInstance must not be
     * called before Quest and its game preferences exist.
     */
    private Float soundVolume = Quest.getInstance().getGamePreferences().getFloat("soundVolume");
    private Float musicVolume = Quest.getInstance().getGamePreferences().getFloat("musicVolume");
    private String currentBackgroundMusicName = "";

    public static AudioManager getInstance() {
        if (instance == null) {
            instance = new AudioManager();
        }

        return instance;
    }

    private AudioManager() {}

    public void playBackground(String fileName) {
        if (backgroundMusic != null) {
            if (backgroundMusic.isPlaying()) {
                // Asking for the track that is already playing does nothing, so repeated updates
                // do not restart it. A different track stops the old one first.
                if (currentBackgroundMusicName.equals(fileName)) {
                    return;
                } else {
                    backgroundMusic.stop();
                }
            }
        }

        currentBackgroundMusicName = fileName;
        backgroundMusic = ResourcesManager.getInstance().get(fileName, Music.class);
        backgroundMusic.setLooping(true);
        backgroundMusic.setVolume(musicVolume);
        backgroundMusic.play();
    }

    public void updateBackgroundMusic() {
        if (GameManager.getInstance().getDailyTime() == GameManager.TIME.DAY) {

            if (Quest.getInstance().getScreen() instanceof GameScreen) {
                int sceneId = ((GameScreen) Quest.getInstance().getScreen()).getGameLayer().getScene().getId();

                // Scenes 30 to 41 inclusive get the park ambience, so scene 35 plays it and scene
                // 42 gets the traffic track. During the day nothing changes unless the screen is a
                // GameScreen.
                if (sceneId >= 30 && sceneId <= 41) {
                    playBackground("sfx/smallCityParkAthmosphere2.mp3");
                } else {
                    playBackground("sfx/dayAmbienceTrafficBirdsMuttedLaughterPlane.mp3");
                }
            }
        } else {
            playBackground("sfx/nightInTheForest.mp3");
        }
    }

    public void stopBackground() {
        if (backgroundMusic != null) {
            backgroundMusic.pause();
        }
    }

    public void playSound(String fileName) {
        try {
            Sound sound = ResourcesManager.getInstance().get(fileName, Sound.class);
            sound.play(soundVolume);
        } catch (Exception ex) {
            // If the resources manager cannot supply the sound, it is loaded straight from the
            // internal file, played and disposed at once.
            Sound sound = Gdx.audio.newSound(Gdx.files.internal(fileName));
            sound.play(soundVolume);
            sound.dispose();
        }
    }

    public void setSoundVolume(Float volume) {
        soundVolume = volume;
        Quest.getInstance().getGamePreferences().putFloat("soundVolume", volume);
        Quest.getInstance().getGamePreferences().flush();
    }

    public void setMusicVolume(Float volume) {
        musicVolume = volume;

        if (backgroundMusic != null) {
            backgroundMusic.setVolume(volume);
        }

        Quest.getInstance().getGamePreferences().putFloat("musicVolume", volume);
        Quest.getInstance().getGamePreferences().flush();
    }

    public Float getSoundVolume() {
        return soundVolume;
    }

    public Float getMusicVolume() {
        return musicVolume;
    }

    public Music getMusic(String fileName) {
        return ResourcesManager.getInstance().get(fileName, Music.class);
    }
}
