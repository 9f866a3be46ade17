/*
 * Effect node that makes the scene object pulse by endlessly fading its alpha down and back up
 * with libGDX scene2d actions; it always returns true.
 */
package com.zennofen.quest.engine.logic.effects;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.zennofen.quest.engine.logic.Node;
import com.zennofen.quest.engine.screen.entities.SceneObject;

public class Blink extends Node {

    public Blink() {
        super();
    }

    @Override
    public Boolean execute(SceneObject sceneObject) {
        RepeatAction repeatAction = new RepeatAction();
        SequenceAction sequenceAction = new SequenceAction();
        AlphaAction alphaActionOut = new AlphaAction();
        AlphaAction alphaActionIn = new AlphaAction();

        // Each cycle lasts two seconds: one second easing down to 0.3 alpha, then one second back
        // to full opacity.
        alphaActionOut.setInterpolation(Interpolation.elasticOut);
        alphaActionIn.setInterpolation(Interpolation.elastic);

        alphaActionOut.setAlpha(0.3f);
        alphaActionOut.setDuration(1f);

        alphaActionIn.setAlpha(1f);
        alphaActionIn.setDuration(1f);

        sequenceAction.addAction(alphaActionOut);
        sequenceAction.addAction(alphaActionIn);


        repeatAction.setAction(sequenceAction);
        // FOREVER means the pulse never ends on its own, and each execute call adds another such
        // action to the object.
        repeatAction.setCount(RepeatAction.FOREVER);

        sceneObject.addAction(repeatAction);

        return true;
    }
}
