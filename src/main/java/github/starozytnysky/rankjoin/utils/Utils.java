/*
 * Asks the SpigotMC legacy update endpoint for this resource's latest version and compares it with
 * the running plugin's version, logging one of two banners. The network call runs on the calling
 * thread. Failures are caught and logged rather than thrown: unknown hosts and HTTP error codes
 * get short notices, and other errors are logged with their stack traces.
 */
package github.starozytnysky.rankjoin.utils;

import github.starozytnysky.RankJoinMessages.lib.Common;
import github.starozytnysky.RankJoinMessages.lib.model.SpigotUpdater;
import github.starozytnysky.RankJoinMessages.lib.plugin.SimplePlugin;
import github.starozytnysky.rankjoin.RankJoinMessages;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;

public class Utils {


    public static void updateChecker() {

     // The updater object is used here just to supply the resource id for the request URL.
     SpigotUpdater updater = new SpigotUpdater(103451);

     String updateVersion = "";
     final String url = "https://api.spigotmc.org/legacy/update.php?resource=" + updater.getResourceId();

     try  {

        final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();

        try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
            // Only the first line of the response body is read, and it is taken to be the bare
            // version string.
            updateVersion = reader.readLine();
        }

        // This is an exact string match, so any difference counts as a new version: "1.2" against
        // "1.2.0" would still show the update banner, even if the running version is the newer
        // one.
        if (!RankJoinMessages.getInstance().getDescription().getVersion().equals(updateVersion)) {
            Common.log("&7============================================");
            Common.log("               &3Rank&bJoin&3Message");
            Common.log("");
            Common.log("&cAvailable is new version. You can download it here:");
            Common.log("&chttps://www.spigotmc.org/resources/103451/");
            Common.log("&cCurrent version: &e" + RankJoinMessages.getInstance().getDescription().getVersion());
            Common.log("&cNewest version: &e" + updateVersion);
            Common.log("");
            Common.log("&7============================================");
        } else {
            Common.log("&7============================================");
            Common.log("               &3Rank&bJoin&3Message");
            Common.log("");
            Common.log("&eCurrent version: &2" + RankJoinMessages.getInstance().getDescription().getVersion());
            Common.log("&aYou have latest version of this plugin!");
            Common.log("");
            Common.log("&7============================================");
        }
    } catch(final UnknownHostException ex){
        // The message of this exception is normally the host name that could not be resolved, such
        // as api.spigotmc.org.
        Common.log("Could not check for update from " + ex.getMessage() + ".");
    } catch (final IOException ex) {
         // A 403 response is dropped without logging, while other HTTP error codes get a short
         // notice instead of a stack trace.
         // A missing message is taken as the text "null", so it is logged with its stack trace.
         if (!String.valueOf(ex.getMessage()).startsWith("Server returned HTTP response code: 403")) {
             if (String.valueOf(ex.getMessage()).startsWith("Server returned HTTP response code:")) {
                 Common.log("Could not check for update, SpigotMC site appears to be down (or unaccessible): " + ex.getMessage());
             } else {
                 Common.error(ex, "IOException performing update from SpigotMC.org check for " + SimplePlugin.getNamed());
             }
         }
    } catch (final Exception ex) {
       // Catches any remaining failure, for example a runtime exception while opening the
       // connection or reading the plugin version, and logs it with the plugin's name.
       Common.error(ex, "Unknown error performing update from SpigotMC.org check for " + SimplePlugin.getNamed());
    }

    }



}
