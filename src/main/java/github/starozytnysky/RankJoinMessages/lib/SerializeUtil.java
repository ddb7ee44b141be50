package github.starozytnysky.RankJoinMessages.lib;

import org.bukkit.command.CommandSender;

public final class SerializeUtil {

    private SerializeUtil() {
    }

    /**
     * A command sender gives its name, an enum its toString; other objects stay as they are.
     */
    public static Object serialize(Mode mode, Object object) {
        // An enum gives toString, not name(), so an enum that overrides toString yields that text.
        if (object instanceof CommandSender sender)
            return sender.getName();
        if (object instanceof Enum)
            return object.toString();
        return object;
    }

    public enum Mode {
        YAML
    }
}
