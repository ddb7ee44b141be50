package github.starozytnysky.RankJoinMessages.lib;

import github.starozytnysky.RankJoinMessages.lib.plugin.SimplePlugin;
import github.starozytnysky.RankJoinMessages.lib.remain.Remain;

import java.io.File;
import java.io.IOException;

public final class FileUtil {

    private FileUtil() {
    }

    /**
     * Returns the file at the path inside the plugin's data folder, creating it and its folders if absent.
     */
    public static File getOrMakeFile(String path) {
        File file = new File(SimplePlugin.getData(), path);
        try {
            // Existing folders or files make these calls return false, which is ignored, so an
            // existing file is returned untouched.
            file.getParentFile().mkdirs();
            file.createNewFile();
        } catch (IOException ex) {
            // An IOException propagates unchecked, so the method does not return.
            Remain.sneaky(ex);
        }
        return file;
    }
}
