// Stand-in for a Bukkit server (stubs/, never in the plugin jar): the plugin's own class loader, so that each start gets fresh classes of the plugin.
package consoleserver;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Reads the class-path root (folder or jar) that holds plugin.yml. Classes of the plugin's package prefix (the first
 * two segments of the main class, e.g. "github.starozytnysky.") and resources are looked for here first; everything
 * else, the org.bukkit stand-in included, comes from the parent and is shared.
 */
final class PluginClassLoader extends URLClassLoader {

    private final String prefix;

    PluginClassLoader(URL pluginYml, String mainClass, ClassLoader parent) throws MalformedURLException {
        super(new URL[] {rootOf(pluginYml)}, parent);
        String[] segments = mainClass.split("\\.");
        this.prefix = segments.length > 1 ? segments[0] + "." + segments[1] + "." : mainClass;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (!name.startsWith(prefix))
            return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null) {
                try {
                    loaded = findClass(name);
                } catch (ClassNotFoundException ex) {
                    return super.loadClass(name, resolve);
                }
            }
            if (resolve)
                resolveClass(loaded);
            return loaded;
        }
    }

    /**
     * The plugin's own resources (config.yml and such) come first, as they do from a plugin's jar.
     */
    @Override
    public URL getResource(String name) {
        URL url = findResource(name);
        return url != null ? url : super.getResource(name);
    }

    private static URL rootOf(URL pluginYml) throws MalformedURLException {
        String url = pluginYml.toString();
        if (url.startsWith("jar:"))
            return new URL(url.substring("jar:".length(), url.lastIndexOf("!/")));
        return new URL(url.substring(0, url.length() - "plugin.yml".length()));
    }
}
