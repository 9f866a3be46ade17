/*
 * Builds a werewolf, a muzzle flash and a pistol hidden below the bottom edge, and shoots the
 * werewolf when it is clicked while the selected item is named "pistol". Each update removes the
 * old images and rebuilds them together with the fire sequence, which the click listener reads at
 * click time. Firing raises the pistol and shows the flash, then fades the werewolf out. It stores
 * the outcome in preferences ("isPistolFire", "bad_man.state" = 4, "doorToWoolBadIsOpened"),
 * notifies scene objects and lowers the pistol again.
 */
package com.zennofen.quest.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.JsonValue;
import com.zennofen.quest.engine.Resources;
import com.zennofen.quest.engine.managers.AudioManager;
import com.zennofen.quest.engine.managers.EventsManager;
import com.zennofen.quest.engine.managers.GameManager;
import com.zennofen.quest.engine.managers.ResourcesManager;
import com.zennofen.quest.engine.screen.entities.SceneObject;

/**
 * Пистолет, стреляющий в оборотня, если выбран предмет "pistol"
 */

public class Pistol extends SceneObject {
    Image imgPistol;
    Image imgFire;
    Image imgWerwolf;


    SequenceAction actionFire;
    SequenceAction actionWerwolfHide;



    String strTextureGun;
    String strTextureFire;
    String strTextureWerwolf;

    public Pistol(JsonValue args, Resources resources) {


        strTextureGun = args.getString("texturePistol");
        // Only the pistol texture comes from the arguments; the flash and werewolf images use
        // fixed asset paths.
        strTextureFire = "gfx/mission/gun/fire.png";
        strTextureWerwolf = "gfx/mission/scenes/15n_alpha_4.png";

    }

    @Override
    public void update() {

        Texture textureFire = ResourcesManager.getInstance().get(strTextureFire, Texture.class);
        // Removing the previous image first keeps repeated updates from stacking copies on the
        // object.
        if(imgFire!=null)imgFire.remove();
        imgFire = new Image(textureFire);
        imgFire.setVisible(false);
        imgFire.setPosition(473,240);

        Texture texturePistol = ResourcesManager.getInstance().get(strTextureGun, Texture.class);
        if(imgPistol!=null)imgPistol.remove();
        imgPistol = new Image(texturePistol);
        // A y of minus the height puts the top edge at y = 0, so the pistol starts just out of
        // view.
        imgPistol.setPosition(464,-imgPistol.getHeight());
        imgFire.setVisible(false);

        Texture textureWerwolf = ResourcesManager.getInstance().get(strTextureWerwolf, Texture.class);
        if(imgWerwolf!=null)imgWerwolf.remove();
        imgWerwolf = new Image(textureWerwolf);
        imgWerwolf.setPosition(150,0);
        imgWerwolf.setOriginX(imgWerwolf.getImageWidth());
        imgWerwolf.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.getInstance().playSound("sfx/growl.mp3");
                if(GameManager.getInstance().getSelectedItem()!=null) {
                    // An empty action list means no shot is in progress, so clicks during the
                    // animation do not restart it.
                    if(imgPistol !=null && imgPistol.getActions().size==0 &&
                            GameManager.getInstance().getSelectedItem().getName().equals("pistol")) {
                                imgPistol.getActions().clear();
                                imgPistol.addAction(actionFire);
                        Gdx.app.log("[Pistol.fire] ", "");
                            }
                }



                super.clicked(event, x, y);
            }
        });
        // The order in which actors are added sets the drawing order: the flash is drawn over the
        // werewolf, and the pistol over both.
        addActor(imgWerwolf);
        addActor(imgFire);
        addActor(imgPistol);


        // getInteger returns 0 when the key is absent; at state 3 the werewolf is shown fully
        // opaque.
        if(GameManager.getInstance().getPreferences().getInteger("bad_man.state")==3) {
            imgFire.setVisible(false);
            imgWerwolf.setVisible(true);
            imgWerwolf.getColor().a = 1;
        }
        actionWerwolfHide = Actions.sequence(
                Actions.alpha(0, 0.1f),
                Actions.visible(false));
        // For a pistol 300 pixels high, the sequence moves it from y = -300 to -200 in 1 s and
        // shows the flash with a sound. It then waits 0.1 s, records the shot and slides the
        // pistol back to -300 in 1 s, while x stays at the 464 read here.
        actionFire = Actions.sequence(
                Actions.moveTo(imgPistol.getX(), -200, 1),

                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        imgFire.setVisible(true);
                        AudioManager.getInstance().playSound("sfx/break.mp3");
                    }
                }
                )
                ,
                Actions.delay(0.1f, Actions.visible(true)),
                Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    imgFire.setVisible(false);
                                    imgWerwolf.addAction(actionWerwolfHide);
                                    GameManager.getInstance().getPreferences().putBoolean("isPistolFire",true);
                                    // State 4 is stored here, so the state-3 branch no longer
                                    // applies on later updates.
                                    GameManager.getInstance().getPreferences().putInteger("bad_man.state",4);
                                    GameManager.getInstance().getPreferences().putBoolean("doorToWoolBadIsOpened",true);
                                    GameManager.getInstance().getPreferences().flush();

                                    EventsManager.getInstance().notify(EventsManager.EventType.SCENE_UPDATE_OBJECTS_VISIBILITY, false);
                                }
                            }
                )
                ,
                Actions.parallel(

                Actions.moveTo(imgPistol.getX(), -imgPistol.getHeight(),
                        1)

        ));
    }

    @Override
    public void show(Boolean isPermanently) {
        super.show(isPermanently);
    }


}
