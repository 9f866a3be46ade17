/*
 * Builds a skinned button for one level entry, showing the object name upper-cased above the
 * title. It keeps the level id, the brief text and an X/Y map position for callers to read back,
 * and dims both labels when the button is disabled.
 */
package com.zennofen.quest.engine.lib;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * Button carrying two labels (name and title) plus level id, brief text and a map position parsed
 * from the coordinates string.
 */
public class LevelButton extends Button {
    private Label name;
    private Label title;
    private String level;
    private String brief;
    private float posX;
    private float posY;
    private String[] coordinatesString = new String[2];

    public LevelButton(String _objName, String _title, String _level, String _brief, String _coordinates, Skin skin, String style) {
        super(skin, style);
        setName(_objName);
        name = new Label(_objName.toUpperCase(), skin);
        name.setPosition(10, 45);
        this.addActor(name);
        title = new Label(_title, skin);
        title.setPosition(10, 15);
        this.addActor(title);
        level = _level;
        brief = _brief;

        // The coordinates must contain a comma. With no comma the array has one element and
        // reading index 1 throws. Float.valueOf tolerates surrounding spaces, so "120, 340" gives
        // posX 120 and posY 340.
        coordinatesString = _coordinates.split(",", 2);
        posX = Float.valueOf(coordinatesString[0]);
        posY = Float.valueOf(coordinatesString[1]);
    }

    public Label getTitle() {
        return title;
    }

    public String getLevel() {
        return level;
    }

    public String getBrief() {
        return brief;
    }

    public Float getPosX() {
        return posX;
    }

    public Float getPosY() {
        return posY;
    }

    @Override
    public void setDisabled(boolean isDisabled) {
        super.setDisabled(isDisabled);
        // Only disabling changes label colour: both labels stay white at 0.4 alpha.
        if (isDisabled) {
            name.setColor(1, 1, 1, 0.4f);
            title.setColor(1, 1, 1, 0.4f);
        }
    }

}
