// Stand-in for the bStats metrics service, which cannot be reached here: it keeps the plugin id and sends nothing.
package github.starozytnysky.RankJoinMessages.lib.metrics;

public class Metrics {

    private final int pluginId;

    public Metrics(int pluginId) {
        this.pluginId = pluginId;
    }
}
