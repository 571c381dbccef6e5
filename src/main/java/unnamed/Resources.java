package unnamed;

/**
 * The unit types and sprite frames.
 */
public class Resources {
    public static SpriteFrame[] spriteFrames = new SpriteFrame[0];
    public static ImageFrame[] imageFrames = new ImageFrame[0];
    public static Sprite[] types = new Sprite[0];
    public static SpriteInfo[] sprites = new SpriteInfo[0];

    public static ImageFrame getImageFrame(int index) {
        return imageFrames[index];
    }

    public static Sprite lookup(int id) {
        return types[id];
    }

    public static SpriteInfo lookupSprite(short id) {
        return sprites[id];
    }
}
