/*
 * Builds the main menu as buttons over a background image, each labelled by a translation id,
 * placed by addButton and kept in one array so update() can relabel them all after a language
 * change. Continue and new game both start the level through GameManager and differ only in the
 * flag they pass; the music and sound buttons toggle their volume; the five language buttons are
 * generated from LANGUAGES. Showing the screen loads and plays the menu music and shows or hides
 * the ad controls from Quest's adsFree flag.
 */
package com.zennofen.quest.engine.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.zennofen.quest.engine.Configuration;
import com.zennofen.quest.engine.Quest;
import com.zennofen.quest.engine.lib.TextButton;
import com.zennofen.quest.engine.managers.AudioManager;
import com.zennofen.quest.engine.managers.GameManager;
import com.zennofen.quest.engine.managers.LanguageManager;
import com.zennofen.quest.engine.managers.ResourcesManager;

/**
 * Main menu: continue or restart the loaded level, the levels list, languages, music and sound
 * switches and the purchase that removes ads. Labels are translation ids, relabelled by update().
 */
public class MainMenuScreen extends BaseScreen {
    private static final String MENU_MUSIC = "sfx/menuBackground.mp3";
    private static final String[] LANGUAGES = {Configuration.EN, Configuration.DE, Configuration.ES, Configuration.FR, Configuration.RU};
    private Array<TextButton> buttons = new Array<TextButton>();
    private TextButton removeAds;

    public MainMenuScreen() {
        addActor(new Image(ResourcesManager.getInstance().getUISkin().getRegion("missions/background")));

        // Full-width buttons start at x 362 with width 300, so they span to 662; rows step down 80
        // from y 480 to 160 and, being 60 high, leave 20-pixel gaps. MUSIC and SOUND split the 240
        // row into two 145-wide halves with a 10-pixel gap.
        addButton("CONTINUE", 362, 480, 300, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameManager.getInstance().startLevel(false);
            }
        });
        addButton("NEW_GAME", 362, 400, 300, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameManager.getInstance().startLevel(true);
            }
        });
        addButton("LEVELS", 362, 320, 300, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Quest.getInstance().setScreen(new LevelsScreen());
            }
        });
        addButton("MUSIC", 362, 240, 145, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Any volume above zero turns it off and zero turns it back to full, so a volume
                // of 0.5 goes to 0 and then to 1.
                AudioManager.getInstance().setMusicVolume(AudioManager.getInstance().getMusicVolume() > 0 ? 0f : 1f);
            }
        });
        addButton("SOUND", 517, 240, 145, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.getInstance().setSoundVolume(AudioManager.getInstance().getSoundVolume() > 0 ? 0f : 1f);
            }
        });
        removeAds = addButton("REMOVE_ADS", 362, 160, 300, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Quest.getInstance().getActivity().purchase();
            }
        });
        for (int i = 0; i < LANGUAGES.length; i++) {
            final String language = LANGUAGES[i];
            // The label id is the part between the last slash and the last dot, uppercased; unless
            // a dot follows the last slash, substring throws.
            String code = language.substring(language.lastIndexOf('/') + 1, language.lastIndexOf('.')).toUpperCase();
            // Buttons sit 95 apart and are 85 wide: i = 0 spans x 287 to 372 and the last, i = 4,
            // spans 667 to 752.
            addButton(code, 287 + i * 95, 60, 85, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    LanguageManager.getInstance().changeLanguage(language);
                    // Relabels every button so the new language shows at once.
                    update();
                }
            });
        }
    }

    private TextButton addButton(String id, float x, float y, float width, ClickListener listener) {
        TextButton button = new TextButton(id, ResourcesManager.getInstance().getUISkin());
        // Every button gets the same fixed height of 60.
        button.setBounds(x, y, width, 60);
        button.addListener(listener);
        buttons.add(button);
        addActor(button);
        return button;
    }

    public void update() {
        for (TextButton button : buttons) {
            button.update();
        }
    }

    @Override
    public void show() {
        ResourcesManager.getInstance().loadMainMenuResources();
        // The skin and music were only queued, so this blocks until the music itself is loaded
        // before it is played.
        ResourcesManager.getInstance().finishLoadingAsset(MENU_MUSIC);
        AudioManager.getInstance().playBackground(MENU_MUSIC);
        super.show();
        // Hidden rather than removed, and set again on every show.
        removeAds.setVisible(!Quest.getInstance().adsFree);
        Quest.getInstance().getActivity().showAds(!Quest.getInstance().adsFree);
    }
}
