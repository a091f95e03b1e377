/*
 * Checks the plugin's commands on a fresh test server for each test. It covers what /sdisguise
 * shows ordinary players and admins, and how commands.yml decides which commands are registered
 * and listed in help. It also checks that /sdisguise reload brings edited messages.yml and
 * settings.yml into force, and how /forcedisguise handles missing, unpermitted and already
 * disguised targets. Each output line starts with its recipient in brackets, such as [bob] or
 * [console], and each run call returns the lines it produced.
 */
package me.evrerex.sdisguise;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CommandsTest {

    /**
     * The exact six lines an ordinary player gets from /sdisguise; the blank line counts as a line
     * of its own.
     */
    private static final List<String> VERSION_BLOCK = Arrays.asList("[bob] -------------------------",
            "[bob] SkillDisguise (sDisguise)", "[bob] Version: 1.0 (Lite)", "[bob] ", "[bob] Made by @Kestrel", "[bob] -------------------------");

    private StandIn server;

    @AfterEach
    void stop() {
        this.server.stop();
    }

    @Test
    void sdisguiseGivesTheVersionUnlessAnAdminAsksForMore() throws Exception {
        this.server = new StandIn("v1_16_R3");
        this.server.run("join bob", "join alice", "op alice");

        // bob holds no permissions, so plain /sdisguise and /sdisguise help both give only the
        // version block.
        assertEquals(VERSION_BLOCK, this.server.run("bob /sdisguise"));
        assertEquals(VERSION_BLOCK, this.server.run("bob /sdisguise help"));
        // An op gets the subcommand's own output; the second line is checked, where the plugin
        // name appears.
        assertEquals("[alice] SkillDisguise (sDisguise)", this.server.run("alice /sdisguise version").get(1));
        // The status is enabled here because the default commands.yml turns the commands on.
        assertEquals("[alice] Commands status: enabled", this.server.run("alice /sdisguise info").get(2));
    }

    @Test
    void helpListsWhatTheSettingsAndPermissionsAllow() throws Exception {
        // ENABLED true with DISGUISE-CMD false registers /undisguise but not /disguise.
        this.server = new StandIn("v1_8_R3", "commands.yml", "COMMANDS:\n  ENABLED: true\n  DISGUISE-CMD: false\n");
        this.server.run("join bob", "perm bob sDisguise.admin");

        List<String> help = this.server.run("bob /sdisguise help");
        assertTrue(help.contains("[bob] * /undisguise | Remove your actual disguise."), help.toString());
        assertTrue(help.contains("[bob] * /forcedisguise | Force player to disguise."), help.toString());
        assertTrue(help.stream().noneMatch(line -> line.contains("/disguise ") || line.contains("/checkdisguise")), help.toString());
        // With /disguise never registered, the server's own unknown-command reply comes back.
        assertEquals("[bob] Unknown command.", this.server.run("bob /disguise").get(0));
    }

    @Test
    void withCommandsOffOnlyTheAdminCommandsAreThere() throws Exception {
        // With ENABLED false, neither player command is registered, whatever DISGUISE-CMD says.
        this.server = new StandIn("v1_16_R3", "commands.yml", "COMMANDS:\n  ENABLED: false\n");
        this.server.run("join alice", "op alice");

        assertEquals("[alice] Commands status: disabled", this.server.run("alice /sdisguise info").get(2));
        assertEquals("[alice] Unknown command.", this.server.run("alice /undisguise").get(0));
        List<String> help = this.server.run("alice /sdisguise help");
        // The fifth help line is checked by position, so the order of help entries matters here.
        assertEquals("[alice] * /sdisguise info | Show plugin information.", help.get(4), help.toString());
    }

    @Test
    void reloadPutsWhatChangedOnDiskInForce() throws Exception {
        this.server = new StandIn("v1_16_R3");
        this.server.run("join alice", "op alice");
        File folder = new File(this.server.root, "plugins/sDisguise");
        // Each edited file is the startup copy with one string replaced, so every other key keeps
        // its value.
        String messages = this.server.file("messages.yml").replace("You''re already undisguise.", "Nothing to drop.");
        // Written straight into the data folder, so only a reload can bring the change into force.
        Files.write(new File(folder, "messages.yml").toPath(), messages.getBytes(StandardCharsets.UTF_8));
        String settings = this.server.file("settings.yml").replace("'&7<disguise_player>&f: <disguise_chat_message>'", "'<disguise_player> says <disguise_chat_message>'");
        Files.write(new File(folder, "settings.yml").toPath(), settings.getBytes(StandardCharsets.UTF_8));

        // The console gets only the opening lines at once; the per-file lines arrive later and are
        // collected by the wait.
        assertEquals(Arrays.asList("[console] -------------------------", "[console] Reloading plugin config files..."), this.server.run("/sdisguise reload"));
        List<String> reloaded = this.server.run("wait 20");
        // One reload line for each of the five config files.
        assertEquals(5, reloaded.stream().filter(line -> line.startsWith("[console] * File has been reloaded.")).count(), reloaded.toString());
        assertEquals("[console] All files config has been reloaded.", reloaded.get(reloaded.size() - 2));

        // Both edits show without a restart: the new undisguise reply and the new chat format.
        assertEquals("[alice] [sDisguise] Nothing to drop.", this.server.run("alice /undisguise").get(0));
        assertEquals("alice says hi", this.server.run("chat alice hi").get(0));
    }

    @Test
    void forcedisguiseChecksItsTarget() throws Exception {
        this.server = new StandIn("v1_12_R1", "data.yml", DisguiseTest.DATA);
        this.server.run("join bob", "join alice", "op alice");

        // /forced with no target gives the usage line, which also shows that /forced reaches
        // /forcedisguise.
        assertEquals("[alice] /forcedisguise <player>", this.server.run("alice /forced").get(0));
        assertEquals("[alice] [sDisguise] Player zed not found.", this.server.run("alice /forcedisguise zed").get(0));
        // bob is not an op, so he is refused before his target is even looked up.
        assertEquals("[bob] [sDisguise] You don't have permission to execute this command.", this.server.run("bob /forcedisguise alice").get(0));

        List<String> forced = this.server.run("alice /forcedisguise bob");
        // The target is told first, then the sender.
        assertEquals(Arrays.asList("[bob] [sDisguise] alice's forced your to use disguise", "[alice] [sDisguise] You forced bob to use disguise"), forced.subList(0, 2));
        String name = DisguiseTest.disguisedAs(forced);
        // The list line shows bob under the disguise name that was drawn.
        assertTrue(this.server.run("wait 10", "list").get(0).startsWith("[list] bob: name=" + name + " "));
        // Targeting the disguise name finds the disguised bob and reports him under that name.
        assertEquals("[alice] [sDisguise] " + name + " is already disguise.", this.server.run("alice /forced " + name).get(0));
    }
}
