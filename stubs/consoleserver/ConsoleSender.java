// Stand-in for a Bukkit server (stubs/, never in the plugin jar): the console as a command sender.
package consoleserver;

import java.util.function.Consumer;

import org.bukkit.command.ConsoleCommandSender;

/**
 * Named CONSOLE, has every permission and prints what it is sent, without colour codes.
 */
public final class ConsoleSender implements ConsoleCommandSender {

    private final Consumer<String> output;

    public ConsoleSender(Consumer<String> output) {
        this.output = output;
    }

    @Override
    public void sendMessage(String message) {
        output.accept(ConsoleServer.stripColors(message));
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public boolean hasPermission(String name) {
        // This gives true even for a permission whose default is false, unlike Bukkit.
        return true;
    }
}
