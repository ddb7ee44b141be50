package github.starozytnysky.RankJoinMessages.lib.settings;

import github.starozytnysky.RankJoinMessages.lib.FileUtil;
import github.starozytnysky.RankJoinMessages.lib.collection.SerializedMap;
import github.starozytnysky.RankJoinMessages.lib.plugin.SimplePlugin;
import github.starozytnysky.RankJoinMessages.lib.remain.Remain;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Objects;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * A YAML file in the plugin's data folder. Subclasses read their values in onLoad().
 */
public class YamlConfig {

    /**
     * Passed as the default to start from an empty file instead of a copy of the jar's resource.
     */
    public static final String NO_DEFAULT = null;

    private final YamlConfiguration config = new YamlConfiguration();
    private File file;
    private String from;
    private String to;
    private String pathPrefix;
    private String header;

    protected YamlConfig() {
    }

    protected final void loadConfiguration(String file) {
        loadConfiguration(file, file);
    }

    /**
     * Loads "to" from the data folder. When it is absent it is first copied from the jar's resource
     * "from", or created empty for NO_DEFAULT. Then onLoad() runs with no path prefix.
     */
    protected final void loadConfiguration(String from, String to) {
        this.from = from;
        this.to = to;
        // Resolved against the data folder, so the plugin instance must already be set.
        this.file = new File(SimplePlugin.getData(), to);
        try {
            // Copies only when the file is absent, so edits in the data folder are never
            // overwritten.
            if (!file.exists() && from != null)
                try (InputStream resource = SimplePlugin.getInstance().getResource(from)) {
                    // Files.copy needs the parent folders to exist.
                    file.getParentFile().mkdirs();
                    // A missing jar resource throws with its name instead of copying nothing.
                    Files.copy(Objects.requireNonNull(resource, "Missing resource " + from), file.toPath());
                }
            // With no default, this creates an empty file; an existing file is only opened.
            config.load(FileUtil.getOrMakeFile(to));
        } catch (Exception ex) {
            // I/O and YAML syntax errors propagate unchecked, and onLoad() is then skipped.
            Remain.sneaky(ex);
        }
        // Cleared so a prefix left from an earlier load or reload does not shift the paths in
        // onLoad().
        pathPrefix = null;
        onLoad();
    }

    protected void onLoad() {
    }

    protected void onSave() {
    }

    /**
     * Whether comments of the file are to be kept. The default files are copied with their
     * comments, and save() writes only the header and the values.
     */
    protected boolean saveComments() {
        return false;
    }

    protected void setPathPrefix(String pathPrefix) {
        this.pathPrefix = pathPrefix;
    }

    protected void setHeader(String header) {
        this.header = header;
    }

    private String path(String path) {
        // Prefix "Join" with path "Message" gives "Join.Message"; a null or empty prefix leaves
        // the path unchanged.
        return pathPrefix == null || pathPrefix.isEmpty() ? path : pathPrefix + "." + path;
    }

    protected String getString(String path) {
        return config.getString(path(path));
    }

    protected Boolean getBoolean(String path) {
        Object value = config.get(path(path));
        // Only "true", in any case, gives true; any other text gives false. A missing key gives
        // null.
        return value == null ? null : Boolean.valueOf(value.toString());
    }

    protected Integer getInteger(String path) {
        Object value = config.get(path(path));
        // Text such as "5.5" throws NumberFormatException. A missing key gives null, which throws
        // when unboxed to int.
        return value == null ? null : Integer.valueOf(value.toString());
    }

    protected List<String> getStringList(String path) {
        return config.getStringList(path(path));
    }

    /**
     * The values of the section at the path; "" is the whole file.
     */
    protected SerializedMap getMap(String path) {
        // "" bypasses the prefix. Only top-level keys are read, and nested sections appear as
        // section objects.
        ConfigurationSection section = path.isEmpty() ? config : config.getConfigurationSection(path(path));
        return section == null ? new SerializedMap() : SerializedMap.of(section.getValues(false));
    }

    /**
     * The values this file holds.
     */
    public SerializedMap saveToMap() {
        return getMap("");
    }

    /**
     * Writes the header and the values the file holds back to it, then runs onSave().
     */
    public void save() {
        StringBuilder contents = new StringBuilder();
        // Header "A\nB" is written as "# A" and "# B" lines before the values.
        if (header != null)
            for (String line : header.split("\n"))
                contents.append("# ").append(line).append("\n");
        try {
            // Rewrites the whole file, so comments other than the header are lost.
            Files.writeString(file.toPath(), contents.append(config.saveToString()).toString(), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            Remain.sneaky(ex);
        }
        onSave();
    }

    public void reload() {
        // Reads the same source and target again, and onLoad() runs again.
        loadConfiguration(from, to);
    }

    /**
     * Parses the file, throwing on a syntax error.
     */
    public static YamlConfig fromFile(File file) {
        YamlConfig yamlConfig = new YamlConfig();
        // No source or target is set and onLoad() does not run for a config made this way.
        yamlConfig.file = file;
        try {
            yamlConfig.config.load(file);
        } catch (Exception ex) {
            Remain.sneaky(ex);
        }
        return yamlConfig;
    }
}
