/*
 * A scene: a Group that draws a full-screen background under its children and holds navigation
 * targets, HUD and ads flags and the resources to load. Backgrounds come as a day and night pair.
 * initBackgrounds fixes the scene to one time when only one image exists, while getResources
 * otherwise queues the image matching GameManager's daily time. setBackground picks curTime, then
 * update fetches the matching texture from ResourcesManager and refreshes every SceneObject child,
 * so that texture must already be loaded.
 */
package com.zennofen.quest.engine.screen.entities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.JsonValue;
import com.zennofen.quest.engine.Configuration;
import com.zennofen.quest.engine.Resources;
import com.zennofen.quest.engine.managers.GameManager;
import com.zennofen.quest.engine.managers.ResourcesManager;

public class Scene extends Group {

    Texture bgTexture;
    private Sprite background;
    private Integer id;

    private Resources resources;

    private Integer sceneIdLeft;
    private Integer sceneIdRight;
    private Integer sceneIdBack;
    private Boolean isHUDVisible = true;
    private Boolean isAdsVisible = true;

    /**
     * Set only when the scene has a single background; getResources then never swaps images.
     */
    private GameManager.TIME existsTime = null;
    /**
     * Time picked by setBackground, null until then; update uses the day image only when this is
     * DAY and the night image otherwise.
     */
    private GameManager.TIME curTime = null;
    /**
     * Index 0 holds the day image name and index 1 the night one.
     */
    private String[] arBackgrounds;


    public Scene(final Integer id) {
        this.id = id;

        resources = new Resources();
    }

    public Boolean getAdsVisible() {
        return isAdsVisible;
    }

    public void setAdsVisible(Boolean adsVisible) {
        isAdsVisible = adsVisible;
    }

    public Integer getId() {
        return this.id;
    }

    public Resources getResources() {
        // Two-image scenes only: with curTime null and daily time DAY, the night image is dropped
        // and the day image queued. curTime is not changed here, so each call repeats the swap
        // until setBackground sets it.
        if ((existsTime == null) && (curTime != GameManager.getInstance().getDailyTime())) {
            if (GameManager.getInstance().getDailyTime() == GameManager.TIME.DAY) {
                resources.removeResource(arBackgrounds[1]);
                resources.putResource(arBackgrounds[0], Texture.class);
            } else {
                resources.removeResource(arBackgrounds[0]);
                resources.putResource(arBackgrounds[1], Texture.class);
            }
        }
        return resources;
    }

    public void setResources(Resources resources) {
        this.resources = resources;
    }

    public void setSceneNavigation(JsonValue navigationValue) {
        // A missing key leaves that direction's previous target, null on a new scene.
        if (navigationValue.get("left") != null) setSceneIdLeft(navigationValue.get("left").asInt());
        if (navigationValue.get("right") != null) setSceneIdRight(navigationValue.get("right").asInt());
        if (navigationValue.get("back") != null) setSceneIdBack(navigationValue.get("back").asInt());
    }

    public Integer getSceneIdLeft() {
        return sceneIdLeft;
    }

    public void setSceneIdLeft(Integer sceneIdLeft) {
        this.sceneIdLeft = sceneIdLeft;
    }

    public Integer getSceneIdRight() {
        return sceneIdRight;
    }

    public void setSceneIdRight(Integer sceneIdRight) {
        this.sceneIdRight = sceneIdRight;
    }

    public Integer getSceneIdBack() {
        return sceneIdBack;
    }

    public void setSceneIdBack(Integer sceneIdBack) {
        this.sceneIdBack = sceneIdBack;
    }

    public GameManager.TIME getExistsTime() {
        return existsTime;
    }

    public void setExistsTime(GameManager.TIME existsTime) {
        this.existsTime = existsTime;
    }

    public void initBackgrounds(final String backgroundDay, final String backgroundNight) {
        arBackgrounds = new String[] {backgroundDay, backgroundNight};

        // When both names are null the second check wins and the scene is fixed to DAY. When both
        // exist, existsTime keeps its prior value and nothing is queued here; getResources queues
        // the image later.
        if (backgroundDay == null) existsTime = GameManager.TIME.NIGHT;
        if (backgroundNight == null) existsTime = GameManager.TIME.DAY;

        if (existsTime == GameManager.TIME.DAY) {
            getResources().putResource(backgroundDay, Texture.class);
        } else if (existsTime == GameManager.TIME.NIGHT) {
            getResources().putResource(backgroundNight, Texture.class);
        }
    }

    public void setBackground(final GameManager.TIME time) {
        // A time is accepted only if its image exists; otherwise the error is logged and curTime
        // keeps its prior value.
        if ((time == GameManager.TIME.DAY) && (arBackgrounds[0] != null)) curTime = GameManager.TIME.DAY;
        else if ((time == GameManager.TIME.NIGHT) && (arBackgrounds[1] != null)) curTime = GameManager.TIME.NIGHT;
        else Gdx.app.log("[Scene.setBackground]", "error: else, id: " + this.id);
    }

    public void update() {
        // Rebuilds the sprite on every call, stretched to the configured screen size whatever the
        // texture's own size.
        bgTexture = ResourcesManager.getInstance().get(curTime == GameManager.TIME.DAY ? arBackgrounds[0] : arBackgrounds[1], Texture.class);
        bgTexture.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        background = new Sprite(bgTexture);
        background.setSize(Configuration.SCREEN_WIDTH, Configuration.SCREEN_HEIGHT);

        // Only SceneObject children are refreshed; other actors are left as they are.
        for (Actor a: this.getChildren()) {
            if (a instanceof SceneObject) ((SceneObject)a).update();
        }
    }

    public Boolean getHUDVisible() {
        return isHUDVisible;
    }

    public void setHUDVisible(Boolean HUDVisible) {
        isHUDVisible = HUDVisible;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The sprite takes the group's tint and alpha times parentAlpha, so fades of the scene
        // also fade the background, and it is drawn before the children so they appear on top.
        if (background != null) {
            Color color = getColor();
            background.setColor(color.r, color.g, color.b, color.a * parentAlpha);
            background.draw(batch);
        } else Gdx.app.log("[Scene.draw]", "background == null");
        super.draw(batch, parentAlpha);
    }
}
