/*
 * Holds a dialogue character: a name used as a translation id, a dialog name that defaults to the
 * name, and a list of texture names indexed by a state counter. getCurTexture() returns the
 * texture for the current state, and setState() moves the state within the array.
 */
package com.zennofen.quest.engine.screen.entities.popup;

import com.badlogic.gdx.Gdx;

public class Person {

    private final String name;
    private final String dialogName;
    private final String[] textures;
    private int state;

    public Person(String name, String dialogName, Integer count, String[] textures) {
        this.name = name;
        this.dialogName = dialogName == null ? this.name : dialogName;
        this.state = count != null ? count : 0;
        this.textures = textures;
        this.state = 0; // Инициализация будет идти так.
    }

    public String getName() {
        return name;
    }

    public String getDialogName() {
        return dialogName;
    }

    public String getCurTexture() {
        return textures[this.state];
    }

    public String[] getTextures() {
        return textures;
    }

    /**
     * A state above the last index is logged and ignored. -1 advances one step and stops at the
     * last texture. Any other value is stored as is. For example, with 3 textures and state 1, two
     * calls with -1 give 2, then 2 again.
     */
    public void setState(int state) {
        if (state > textures.length - 1) {
            Gdx.app.log("!ERROR - [Dialog.Person.setState]", String.valueOf(state));
            return;
        }
        if (state == -1) {
            if (this.state < textures.length - 1) {
                this.state++;
            }
        } else {
            this.state = state;
        }

    }

    public int getState() {
        return state;
    }
}
