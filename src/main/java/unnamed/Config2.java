package unnamed;

public final class Config2 {
    public static boolean autoModeEnabled;
}
