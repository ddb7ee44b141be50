// Stand-in for the bStats metrics service, which cannot be reached here: it sends nothing.
package github.starozytnysky.RankJoinMessages.lib.metrics;

public class Metrics {

    /**
     * Keeps no state and starts nothing.
     */
    public Metrics(int pluginId) {
    }
}
