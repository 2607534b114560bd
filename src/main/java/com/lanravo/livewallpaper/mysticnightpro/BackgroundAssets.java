/*
 * Loads and holds the wallpaper's textures, fonts, regions and animations. loadTextures builds the
 * item sheet and cuts the fonts, regions and both animations from it. reloadForResolution can then
 * swap the moon, bar and birds for cuts from a larger item2 sheet. loadBackground picks one
 * background image from an option name and loads it. setFiltering applies a filter mode to the
 * item sheets. loadTextures must run before setFiltering or the low branch of reloadForResolution,
 * because both read itemTexture. reloadForResolution and loadBackground dispose the texture they
 * replace before loading a new one.
 */
package com.lanravo.livewallpaper.mysticnightpro;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.lanravo.framework.AnimationFactory;

public class BackgroundAssets {
    /**
     * When true, each texture is built from a PixmapTextureData kept in one of the data fields
     * below. When false, the texture is built straight from its file handle.
     */
    public static boolean useManagedTexture = true;
    public Texture bgTexture;
    public TextureRegion bgRegion;
    public Texture itemTexture;
    public Texture item2Texture;
    public TextureRegion moonRegion;
    public TextureRegion barRegion;
    public Animation<TextureRegion> birdAnimation;
    public TextureRegion panelRegionA;
    public TextureRegion panelRegionB;
    public TextureRegion cloudRegionA;
    public TextureRegion cloudRegionB;
    public TextureRegion cloudRegionC;
    public TextureRegion cloudRegionD;
    public TextureRegion cloudRegionE;
    public Animation<TextureRegion> shineAnimation;
    public BitmapFont tahomaLargeFont;
    public BitmapFont tahomaSmallFont;
    public PixmapTextureData bgData;
    public PixmapTextureData itemData;
    /**
     * Data for the sheets built when useManagedTexture is true. bg2Data holds the item2 sheet, not
     * a background image.
     */
    public PixmapTextureData bg2Data;

    public void loadTextures() {
        if (useManagedTexture) {
            // The pixmap is given to PixmapTextureData with disposePixmap set to true and with no
            // mipmaps.
            itemData = new PixmapTextureData(new Pixmap(Gdx.files.internal("textures/item.png")), Pixmap.Format.RGBA8888, false, true);
            itemTexture = new Texture(itemData);
        } else {
            itemTexture = new Texture(Gdx.files.internal("textures/item.png"), false);
        }
        // Falls back to bg.png when item.png does not have the expected file size
        if (!String.valueOf(Gdx.files.internal("textures/item.png").length()).equals("413228")) {
            // When the length check fails, the fonts, regions and animations below are cut from
            // bg.png at the same rectangles.
            itemTexture = new Texture(Gdx.files.internal("textures/bg.png"), Pixmap.Format.RGBA8888, false);
        }
        // Both font glyph pages come from the item sheet: the large font uses the 502x234 block at
        // the origin, and the small font uses the 254x146 block at y 256.
        tahomaLargeFont = new BitmapFont(Gdx.files.internal("fonts/tahoma56.fnt"), new TextureRegion(itemTexture, 0, 0, 502, 234), false);
        tahomaSmallFont = new BitmapFont(Gdx.files.internal("fonts/tahoma30.fnt"), new TextureRegion(itemTexture, 0, 256, 254, 146), false);
        moonRegion = new TextureRegion(itemTexture, 2, 514, 218, 218);
        barRegion = new TextureRegion(itemTexture, 1, 823, 510, 197);
        // This bird cut is repeated in the low branch of reloadForResolution, so a change here
        // must be made there too.
        birdAnimation = AnimationFactory.create(0.06f, itemTexture, 224, 544, 30, 256, 32, 32);
        panelRegionA = new TextureRegion(itemTexture, 514, 2, 510, 378);
        panelRegionB = new TextureRegion(itemTexture, 514, 386, 510, 351);
        cloudRegionA = new TextureRegion(itemTexture, 517, 759, 138, 148);
        cloudRegionB = new TextureRegion(itemTexture, 684, 775, 172, 123);
        cloudRegionC = new TextureRegion(itemTexture, 869, 772, 154, 75);
        cloudRegionD = new TextureRegion(itemTexture, 517, 912, 128, 98);
        cloudRegionE = new TextureRegion(itemTexture, 637, 904, 215, 116);
        // The shine animation is built only here, so it stays on the item sheet in both
        // resolutions.
        shineAnimation = AnimationFactory.create(0.1f, itemTexture, 256, 672, 30, 256, 32, 32);
    }

    /**
     * Switches the moon, bar and birds between the larger item2 sheet and the item sheet. Any
     * previous item2Texture is disposed first. In the low branch it stays null.
     */
    public void reloadForResolution(boolean hiResolution) {
        // Exceptions from dispose are swallowed. The field is cleared only when dispose returns
        // normally.
        try {
            if (item2Texture != null) {
                item2Texture.dispose();
                item2Texture = null;
            }
        } catch (Exception e) {
        }

        // Hi mode needs both the flag and a longer screen side of at least 800 pixels. For
        // example, 1280x720 and 480x800 qualify, but 480x640 does not.
        if (hiResolution && Math.max(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()) >= 800) {
            if (useManagedTexture) {
                bg2Data = new PixmapTextureData(new Pixmap(Gdx.files.internal("textures/item2.png")), Pixmap.Format.RGBA8888, false, true);
                item2Texture = new Texture(bg2Data);
            } else {
                item2Texture = new Texture(Gdx.files.internal("textures/item2.png"), false);
            }
            // The item2 rectangles are about twice the item ones, e.g. the moon is 440 instead of
            // 218 and bird frames are 64 instead of 32.
            moonRegion = new TextureRegion(item2Texture, 4, 4, 440, 440);
            barRegion = new TextureRegion(item2Texture, 1, 627, 1022, 396);
            birdAnimation = AnimationFactory.create(0.06f, item2Texture, 512, 0, 30, 512, 64, 64);
        } else {
            // Restores the same item-sheet cuts that loadTextures makes, so the sprites can return
            // from hi mode without a full reload.
            moonRegion = new TextureRegion(itemTexture, 2, 514, 218, 218);
            barRegion = new TextureRegion(itemTexture, 1, 823, 510, 197);
            birdAnimation = AnimationFactory.create(0.06f, itemTexture, 224, 544, 30, 256, 32, 32);
        }
    }

    /**
     * Disposes the previous background, settles the effective resolution, maps the option to a
     * file, loads it and cuts bgRegion.
     */
    public void loadBackground(String option, boolean hiResolution) {
        try {
            if (bgTexture != null) {
                bgTexture.dispose();
                bgTexture = null;
            }
        } catch (Exception e) {
        }
        // The flag can only be lowered here, never raised. It drops when the longer screen side is
        // under 800, the same test reloadForResolution uses.
        if (hiResolution) {
            if (Math.max(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()) >= 800) {
                hiResolution = true;
            } else {
                hiResolution = false;
            }
        }

        // For example, Aqua in hi mode gives textures/bg3_hi.jpg, and without hi mode gives
        // textures/bg3.jpg.
        String fileExt = ".jpg";
        if (hiResolution) {
            fileExt = "_hi.jpg";
        }
        FileHandle bgFile;
        // Matching is exact and case-sensitive, and any unlisted name falls through to bg1. A null
        // option throws NullPointerException here.
        if (option.equals("Crimson")) {
            bgFile = Gdx.files.internal("textures/bg2" + fileExt);
        }
        else
            if (option.equals("Aqua")) {
                bgFile = Gdx.files.internal("textures/bg3" + fileExt);
            }
            else
                if (option.equals("Olive")) {
                    bgFile = Gdx.files.internal("textures/bg4" + fileExt);
                }
                else
                    if (option.equals("Custom")) {
                        bgFile = Gdx.files.internal("textures/bg5" + fileExt);
                    }
                    else
                        if (option.equals("Forest")) {
                            bgFile = Gdx.files.internal("textures/bg6" + fileExt);
                        }
                        else
                            if (option.equals("Rose")) {
                                bgFile = Gdx.files.internal("textures/bg7" + fileExt);
                            }
                            else {
                                bgFile = Gdx.files.internal("textures/bg1" + fileExt);
                            } //By default bg1

        if (useManagedTexture) {
            bgData = new PixmapTextureData(new Pixmap(bgFile), Pixmap.Format.RGBA8888, false, true);
            bgTexture = new Texture(bgData);
        } else {
            bgTexture = new Texture(bgFile, false);
        }

        // The region starts at (1,1), skipping a one-pixel border. It is 1022 square for hi images
        // and 510 for low ones, so the images must be at least 1023 or 511 pixels on a side.
        if (hiResolution) {
            bgRegion = new TextureRegion(bgTexture, 1, 1, 1022, 1022);
        } else {
            bgRegion = new TextureRegion(bgTexture, 1, 1, 510, 510);
        }
    }

    /**
     * itemTexture is used without a null check, so loadTextures must have run first. item2Texture
     * is checked because the low branch leaves it null. bgTexture is never filtered here.
     */
    public void setFiltering(boolean filtered) {
        if (filtered) {
            itemTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            if (item2Texture != null) {
                item2Texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            }
        } else {
            itemTexture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
            if (item2Texture != null) {
                item2Texture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
            }
        }
    }
}
