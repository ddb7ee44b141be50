/*
 * Reads the Settings block of config.yml into public fields of one eagerly created instance, which
 * both the static field and getInstance() return. The constructor loads the file, and onLoad
 * copies each Settings key into its field. The rank definitions under Settings.Ranks in the same
 * file are parsed separately by Section.
 */
package github.starozytnysky.rankjoin.files;

import github.starozytnysky.RankJoinMessages.lib.settings.YamlConfig;

public class ConfigFile extends YamlConfig {
    public static final ConfigFile instance = new ConfigFile();
    public Boolean VANISH;
    public Boolean HIDE_JOIN_MESSAGE;
    public Boolean HIDE_QUIT_MESSAGE;
    public int BOSSBAR_TIME;
    public boolean DISABLE_JOIN_SECTION;
    public boolean DISABLE_QUIT_SECTION;
    public Boolean CHECK_UPDATE;

    @Override
    protected boolean saveComments() {
        return true;
    }

    public ConfigFile() {
        loadConfiguration(getSettingsFileName());
    }

    protected String getSettingsFileName() {
        return "config.yml";
    }

    /**
     * Each field is filled from a key under Settings. For example, VANISH comes from
     * Settings.Support_Vanish, and the event handlers read it to skip vanished players.
     */
    @Override
    protected void onLoad() {
        VANISH = getBoolean("Settings.Support_Vanish");
        HIDE_JOIN_MESSAGE = getBoolean("Settings.Hide_Join_Message");
        HIDE_QUIT_MESSAGE = getBoolean("Settings.Hide_Quit_Message");
        BOSSBAR_TIME = getInteger("Settings.BossBar_Time");
        DISABLE_JOIN_SECTION = getBoolean("Settings.Disable_Join_Section");
        DISABLE_QUIT_SECTION = getBoolean("Settings.Disable_Quit_Section");
        CHECK_UPDATE = getBoolean("Settings.Check_updates");
    }

    public static ConfigFile getInstance() {
        return instance;
    }
}
