package github.starozytnysky.RankJoinMessages.lib.model;

/**
 * The plugin's resource on the update site; the check itself is done by the caller.
 */
public class SpigotUpdater {

    /**
     * Only held here; no request is made with it.
     */
    private final int resourceId;

    public SpigotUpdater(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
