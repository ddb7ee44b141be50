package github.starozytnysky.RankJoinMessages.lib.debug;

import github.starozytnysky.RankJoinMessages.lib.Common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Measures how long a named section takes.
 */
public final class LagCatcher {

    /**
     * Concurrent, so sections can be timed from async tasks. One timer per name: starting again
     * replaces the earlier start.
     */
    private static final Map<String, Long> startTimes = new ConcurrentHashMap<>();

    private LagCatcher() {
    }

    public static void start(String section) {
        startTimes.put(section, System.currentTimeMillis());
    }

    /**
     * Logs the message, {time} being the milliseconds since start, when the section took longer than the threshold.
     */
    public static void end(String section, int thresholdMs, String message) {
        // Removed, so each start is ended once. An end without a start measures 0 and logs nothing
        // for a non-negative threshold.
        Long started = startTimes.remove(section);
        long took = started == null ? 0 : System.currentTimeMillis() - started;
        // Strictly greater, so with a threshold of 50, a section taking exactly 50 ms is not
        // logged.
        if (took > thresholdMs)
            Common.log(message.replace("{time}", String.valueOf(took)));
    }
}
