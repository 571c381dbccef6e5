/*
 * Static tables built when the class loads: 32 icons all drawn from the icons image at 16 by 16,
 * one icon-table sprite per icon, and a matching frame sprite in UnitUtil.sprites. Each frame
 * sprite points at sprite frame 2000 with the same index. Lookups check bounds and answer a miss
 * with null or a fresh empty object, apart from sheetAt. setSprite grows the sprite table to fit
 * an id, and addAnimation appends by copying the array.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The icon, sprite and animation tables.
 */
public class SpriteTables {
    public static Sprite[] sprites = new Sprite[32];
    public static FrameRect[] frames = new FrameRect[1];
    public static ImageFrame[] sheets = new ImageFrame[1];
    public static FrameImage[] icons = new FrameImage[32];
    public static Animation[] animations = new Animation[0];

    static {
        // Every icon is a 16x16 image from the icons resource. A sprite of the icon table draws
        // through the unit sprite table, which draws the icon's frame.
        Image sheet = ImageLoader.load("icons");
        // UnitUtil.sprites is sized to icons.length, 32, so every icon has a frame sprite at the
        // same index.
        UnitUtil.sprites = new Sprite[icons.length];
        for (int i = 0; i < icons.length; i++) {
            FrameImage icon = icons[i] = new FrameImage();
            icon.image = sheet;
            icon.width = icon.height = 16;
            icon.regionIndex = 0;
            BasicSprite sprite = new BasicSprite();
            sprite.spriteIndex = (short) i;
            sprites[i] = sprite;
            BasicSprite frame = new BasicSprite();
            frame.spriteFrame = 2000;
            frame.spriteIndex = (short) i;
            UnitUtil.sprites[i] = frame;
        }
        // UnitUtil.frames refers to this same array, so a change to an icon here is also seen
        // through UnitUtil.
        UnitUtil.frames = icons;
        frames[0] = new FrameRect();
        // The single FrameRect and sheet describe a 16 by 16 cut of the same icons image.
        frames[0].srcW = frames[0].srcH = 16;
        sheets[0] = new ImageFrame();
        sheets[0].image = sheet;
    }

    public static FrameImage getIcon(short id) {
        // Negative or too-large ids give null. Callers cast to short, so an int id wraps; for
        // example, drawIcon with 65539 looks up icon 3.
        return id >= 0 && id < icons.length ? icons[id] : null;
    }

    public static FrameImage lookup(short id) {
        FrameImage icon = getIcon(id);
        // Never returns null: a miss gives a new empty FrameImage, which is not stored in the
        // table.
        return icon != null ? icon : new FrameImage();
    }

    public static void drawIcon(Graphics g, int id, int x, int y, int anchor) {
        FrameImage icon = getIcon((short) id);
        // A missing icon, or one without an image, draws nothing.
        if (icon != null && icon.image != null) {
            // Anchor 0 draws from the top-left corner; any other value centres the image on (x,
            // y).
            g.drawImage(icon.image, x, y, anchor == 0 ? Graphics.LEFT | Graphics.TOP : Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    /** Puts a sprite in the table under that id. */
    public static void setSprite(int id, Sprite sprite) {
        // The table grows to exactly id + 1. For example, id 40 on the 32-slot table copies 32
        // entries into a 41-slot array, and slots 32 to 39 stay null. A negative id throws.
        if (id >= sprites.length) {
            Sprite[] table = new Sprite[id + 1];
            System.arraycopy(sprites, 0, table, 0, sprites.length);
            sprites = table;
        }
        sprites[id] = sprite;
    }

    public static Sprite getSprite(int id) {
        // A missing or empty slot yields a fresh BasicSprite, so callers never get null. findItem
        // returns null instead.
        return id >= 0 && id < sprites.length && sprites[id] != null ? sprites[id] : new BasicSprite();
    }

    public static Sprite findItem(short id) {
        return id >= 0 && id < sprites.length ? sprites[id] : null;
    }

    public static Sprite findUnit(int id) {
        return getSprite(id);
    }

    /** Adds an animation to the table and returns its id. */
    public static short addAnimation(Animation animation) {
        // The whole table is copied on every add. The returned id is the new last index, so the
        // first animation gets 0.
        Animation[] table = new Animation[animations.length + 1];
        System.arraycopy(animations, 0, table, 0, animations.length);
        table[animations.length] = animation;
        animations = table;
        return (short) (animations.length - 1);
    }

    public static Animation getAnimation(short id) {
        return id >= 0 && id < animations.length ? animations[id] : null;
    }

    public static ImageFrame sheetAt(int index) {
        // There is no bounds check here, and only index 0 exists.
        return sheets[index];
    }

    public static String getName(Sprite sprite) {
        return sprite.spriteName;
    }

    public static String getDescription(Sprite sprite) {
        // UnitType sprites give their own description; any other sprite falls back to its
        // spriteName.
        return sprite instanceof UnitType ? ((UnitType) sprite).description : sprite.spriteName;
    }

    public static boolean isLocked(byte align) {
        // Any non-zero align counts as locked.
        return align != 0;
    }
}
