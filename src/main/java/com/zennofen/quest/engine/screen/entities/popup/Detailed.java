/*
 * Builds an information popup from JSON arguments. It takes one of two layouts. If "zoom" is
 * present, a full texture is shown that closes the popup when clicked, with the translated
 * description over it. Otherwise a fixed-size panel with a background is shown, with a
 * description, an optional 128x128 preview image and a close button. The constructor only records
 * names and builds the label. update() must run before the images appear, because it looks up the
 * textures and adds them. It also refreshes the label text from the stored translation id, so a
 * language change takes effect.
 */
package com.zennofen.quest.engine.screen.entities.popup;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.JsonValue;
import com.zennofen.quest.engine.managers.EventsManager;
import com.zennofen.quest.engine.managers.LanguageManager;
import com.zennofen.quest.engine.managers.ResourcesManager;
import com.zennofen.quest.engine.screen.entities.PopUpObject;

public class Detailed extends PopUpObject {

    private Image imgClose;
    private Image preview;
    private Button close;
    /**
     * Inset in pixels on the left, right and bottom of the description label. The label width is
     * the panel width minus twice this value, and its height is the panel height minus it once.
     */
    private int iLabelPadding = 40;

    /**
     * Translation id of the description, kept so update() can translate it again.
     */
    private String alias;
    private String textureName;
    private String textureSkinName;
    private String textureZoom;
    private Label description;

    public Detailed(JsonValue args) {
        super(args);

        // The zoom layout keeps the size the superclass gave this popup. The label is built here
        // but not added; update() adds it after the zoom image so that it draws on top.
        if (args.get("zoom")!=null){
            textureZoom = args.getString("zoom");

            if (args.get("description") != null) {
                alias=args.getString("description");
                description = new Label(LanguageManager.getInstance().getTranslationById(args.getString("description")), ResourcesManager.getInstance().getUISkin());
                description.setBounds(iLabelPadding, iLabelPadding, getWidth() - iLabelPadding * 2, getHeight() - iLabelPadding);
                description.setWrap(true);
                // These are the libGDX Align flags: bottom (4) for the label block and left (8)
                // for its lines, so wrapped text grows upward from the bottom padding.
                description.setAlignment(4, 8);
                description.setZIndex(100);
            }

        }else {
            this.setBackground(ResourcesManager.getInstance().getUISkin().getDrawable("detailed"));
            // The panel is fixed at 702x392 and centred on the point (512, 307), which puts its
            // lower-left corner at (161, 111).
            this.setSize(702, 392);
            this.setPosition(512 - this.getWidth() / 2, 307 - this.getHeight() / 2);

            if (args.get("description") != null) {
                alias=args.getString("description");
                description = new Label(LanguageManager.getInstance().getTranslationById(args.getString("description")), ResourcesManager.getInstance().getUISkin());
                description.setBounds(iLabelPadding, iLabelPadding, getWidth() - iLabelPadding * 2, getHeight() - iLabelPadding);
                description.setWrap(true);
                description.setAlignment(4, 8);
                addActor(description);
            }

            if (args.get("texture") != null) {
                textureName = args.getString("texture");
            }

            if (args.get("textureSkin") != null) {
                textureSkinName = args.getString("textureSkin");
            }

            close = new Button(ResourcesManager.getInstance().getUISkin(),"close");
            close.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    EventsManager.getInstance().notify(EventsManager.EventType.POPUP_HIDE);
                }
            });
            // The button is placed so that 80% of its width and height sit inside the panel. The
            // other 20% overhangs the top-right corner.
            close.setPosition(this.getWidth() - close.getWidth() / 1.25f, this.getHeight() - close.getHeight() / 1.25f);
            addActor(close);
        }

    }


    /**
     * Call after construction and whenever the text should be refreshed. It assumes a description
     * was supplied, because it dereferences the label unconditionally. Null checks on imgClose and
     * preview mean repeated calls add each image only once.
     */
    public void update() {
        description.setText(LanguageManager.getInstance().getTranslationById(alias));

        if (textureZoom != null && imgClose == null) {
            // The zoom texture is fetched by name from the resource manager, so it must already be
            // loaded there. Clicking it sends the same POPUP_HIDE event as the close button.
            imgClose = new Image(ResourcesManager.getInstance().get(textureZoom, Texture.class));

            imgClose.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    EventsManager.getInstance().notify(EventsManager.EventType.POPUP_HIDE);
                }
            });

            imgClose.setPosition(0, 0);
            addActor(imgClose);
            // The label is added here, after the image, so it renders above the zoom texture. In
            // this layout the constructor never added it.
            addActor(description);
        } else if (!(textureName == null && textureSkinName==null) && preview == null) {
            if (textureName != null) {
                preview = new Image(ResourcesManager.getInstance().get(textureName, Texture.class));
            }
            if (textureSkinName != null) {
                // When both a texture file and a skin region are named, the skin region wins,
                // because it is assigned second.
                preview = new Image(ResourcesManager.getInstance().getUISkin().getRegion(textureSkinName));
            }
            preview.setSize(128, 128);
            // The preview is centred, then raised by half the label's preferred text height. For
            // example, with 60 px of text it sits 30 px above the panel centre.
            preview.setPosition(this.getWidth() / 2 - preview.getWidth() / 2, this.getHeight() / 2 - preview.getHeight() / 2 + description.getPrefHeight() / 2);
            addActor(preview);

        }
    }
}
