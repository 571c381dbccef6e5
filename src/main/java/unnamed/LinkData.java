package unnamed;

/**
 * Where a map link leads: a server request, a web address or another application.
 */
public class LinkData {
    public String label;
    /**
     * Stays -1 only until Map.read fills it from a short.
     */
    public int serverId = -1;
    public String url;
    public String appId;
    public String appParam;
}
