package github.starozytnysky.RankJoinMessages.lib.settings;

import github.starozytnysky.RankJoinMessages.lib.remain.Remain;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * The plugin's messages from localization/messages_en.yml. Each nested class of the subclass
 * reads its messages into static fields in a private static init().
 */
public abstract class SimpleLocalization {

    /**
     * Static, shared by all init() methods; constructing another subclass reloads it and replaces
     * it for all of them.
     */
    private static YamlConfig localization;

    protected SimpleLocalization() {
        localization = new YamlConfig();
        // Copied from the jar's resource of the same path on first start; an existing file is read
        // as is.
        localization.loadConfiguration("localization/messages_en.yml");

        // Order is unspecified, and a path prefix set in one init() stays for the next, so each
        // init() must set its own prefix.
        for (Class<?> group : getClass().getDeclaredClasses())
            try {
                // Only a parameterless init() is found. It must be static, since invoking an
                // instance method with null throws.
                Method init = group.getDeclaredMethod("init");
                init.setAccessible(true);
                init.invoke(null);
            } catch (NoSuchMethodException ignored) {
                // A nested class without init() holds no messages.
            } catch (InvocationTargetException ex) {
                // Unwrapped, so the exception thrown inside init() surfaces directly.
                Remain.sneaky(ex.getCause());
            } catch (ReflectiveOperationException ex) {
                Remain.sneaky(ex);
            }
    }

    /**
     * Version of the messages file format.
     */
    protected abstract int getConfigVersion();

    protected static void setPathPrefix(String pathPrefix) {
        localization.setPathPrefix(pathPrefix);
    }

    protected static String getString(String path) {
        return localization.getString(path);
    }

    protected static List<String> getStringList(String path) {
        return localization.getStringList(path);
    }
}
