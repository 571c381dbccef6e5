/*
 * Static tables of unit types and sprite images, filled once when the class loads. Four UnitType
 * entries and four SpriteInfo entries are built in parallel, all from the pet image. lookup and
 * lookupSprite index the arrays directly, so ids outside 0 to 3 throw
 * ArrayIndexOutOfBoundsException.
 */
package unnamed;

/**
 * The unit types and sprite frames.
 */
public class Resources {
    public static SpriteFrame[] spriteFrames = new SpriteFrame[0];
    public static ImageFrame[] imageFrames = new ImageFrame[0];
    public static Sprite[] types = new Sprite[4];
    public static SpriteInfo[] sprites = new SpriteInfo[4];

    static {
        // The pets' kinds, one for each tier, and their four frames, all from the pet resource.
        for (int i = 0; i < types.length; i++) {
            UnitType type = new UnitType();
            type.spriteId = 2000;
            // Tiers cycle 0, 1, 2, 0 over the four types, so type 3 shares tier 0 with type 0.
            type.tier = i % 3;
            for (int j = 0; j < type.frameIds.length; j++) {
                type.frameIds[j] = (short) j;
            }
            types[i] = type;
            SpriteInfo sprite = sprites[i] = new SpriteInfo();
            // The pet image is loaded once per entry, four loads in all. Each SpriteInfo takes its
            // width and height from its own loaded image.
            sprite.image = ImageLoader.load("pet");
            sprite.imageId = i;
            sprite.width = sprite.image.getWidth();
            sprite.height = sprite.image.getHeight();
        }
    }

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
