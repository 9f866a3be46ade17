/*
 * Wraps the scene2d text button so its label is looked up by translation id through
 * LanguageManager. The id is kept so update() can translate again after a language change. Only
 * the skin-only constructor attaches a listener that plays the button sound on click.
 */
package com.zennofen.quest.engine.lib;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zennofen.quest.engine.managers.AudioManager;
import com.zennofen.quest.engine.managers.LanguageManager;

public class TextButton extends com.badlogic.gdx.scenes.scene2d.ui.TextButton {

    /**
     * Holds the translation id, not the shown text, so update() can look it up again.
     */
    String strButtonText;

    public TextButton(String text, TextButtonStyle style) {
        super(LanguageManager.getInstance().getTranslationById(text), style);
        strButtonText = text;
    }

    public TextButton(String text, Skin skin, String styleName) {
        super(LanguageManager.getInstance().getTranslationById(text), skin, styleName);
        strButtonText = text;
    }

    public TextButton(String text, Skin skin) {
        super(LanguageManager.getInstance().getTranslationById(text), skin);
        strButtonText = text;
        initClickListener();
    }

    public void update() {
        setText(LanguageManager.getInstance().getTranslationById(strButtonText));
    }

    private void initClickListener() {
        this.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The sound plays before the base click handling runs.
                AudioManager.getInstance().playSound("sfx/buttonLift.mp3");
                super.clicked(event, x, y);
            }
        });
    }
}
