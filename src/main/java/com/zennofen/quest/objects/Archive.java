/*
 * Lists, as numbered and translated lines, every game object that has an archive description and
 * whose "<name>.status" preference differs from STATUS_SCENE. On each show, updateData rebuilds
 * the text and wraps the label in a fresh scroll pane, so the list follows the current
 * preferences.
 */
package com.zennofen.quest.objects;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.JsonValue;
import com.zennofen.quest.engine.Configuration;
import com.zennofen.quest.engine.Resources;
import com.zennofen.quest.engine.managers.GameManager;
import com.zennofen.quest.engine.managers.LanguageManager;
import com.zennofen.quest.engine.managers.ResourcesManager;
import com.zennofen.quest.engine.screen.entities.GameObject;
import com.zennofen.quest.engine.screen.entities.SceneObject;

public class Archive extends SceneObject {
    final float paddingLeft = 100;
    final float minScrollPaneHeight = 380;

    Label resultMessage;
    ScrollPane scrollPane;

    public Archive(JsonValue args, Resources resources) {

        resultMessage = new Label("", ResourcesManager.getInstance().getUISkin(),"labelDiary");
        // Wrapping needs a width, so the label is fixed at 800 pixels and long entries break onto
        // further lines.
        resultMessage.setBounds(0, 0,800,10);
        resultMessage.setWrap(true);
        resultMessage.layout();


        scrollPane = new ScrollPane(resultMessage);
        addActor(scrollPane);
    }

    @Override
    public void update() {
    }

    @Override
    public void show(Boolean isPermanently) {
        updateData();

        super.show(isPermanently);
    }

    public void updateData(){
        int iCurrentNumber=1;
        resultMessage.setText("");
        for (final GameObject gameObject : GameManager.getInstance().getGameObjects()) {
            String status = gameObject.getName().concat(".status");
            // A missing status reads as STATUS_SCENE, so objects with no saved status are left
            // out; each listed object adds a line such as "1) text".
            if (gameObject.getArchiveDescription()!=null && GameManager.getInstance().getPreferences().getInteger(status, Configuration.STATUS_SCENE)!=Configuration.STATUS_SCENE) {


                resultMessage.setText(resultMessage.getText()+ Integer.toString(iCurrentNumber) +") "+
                        LanguageManager.getInstance().getTranslationById(gameObject.getArchiveDescription()) + "\n");
                iCurrentNumber++;

            }
        }
        resultMessage.setText(resultMessage.getText()+"\n\n");
        resultMessage.layout();


        // The old pane is removed before the new one is added, so only one pane stays on the
        // object.
        removeActor(scrollPane);
        scrollPane = new ScrollPane(resultMessage);

        // The pane is 800 by 380 pixels, with its bottom-left corner at (100, 100).
        scrollPane.setBounds(0, 0,800, minScrollPaneHeight);
        scrollPane.setPosition(paddingLeft, 100);
        scrollPane.setTouchable(Touchable.enabled);
        addActor(scrollPane);



    }
}
