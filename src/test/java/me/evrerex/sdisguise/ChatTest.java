/*
 * Sends chat through a test server started for each test and checks the formatted line. With the
 * chat format on, the disguise name fills both the player placeholder and %disguise_name%, and a
 * percent sign in the message stays literal. Colour codes in a message are translated only for
 * holders of sDisguise.chatcolor. With the format off, the server's own <name> line shows the
 * disguise, and NametagEdit tags are reloaded after each disguise and undisguise.
 */
package me.evrerex.sdisguise;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ChatTest {

    /**
     * Set by each test and stopped after it, so every test starts on a fresh server.
     */
    private StandIn server;

    @AfterEach
    void stop() {
        this.server.stop();
    }

    @Test
    void theFormatShowsTheDisguiseNameAndKeepsPercentSigns() throws Exception {
        // After the version, the arguments pair a file name with the contents written for it.
        this.server = new StandIn("v1_16_R3", "data.yml", DisguiseTest.DATA,
                "settings.yml", "CHAT:\n  CHAT-FORMAT-ENABLED: true\n  CHAT-FORMAT: '<disguise_player> (%disguise_name%): <disguise_chat_message>'\n");
        this.server.run("join alice", "op alice");
        String name = DisguiseTest.disguisedAs(this.server.run("alice /disguise", "wait 10"));

        // The first output line is the chat line; the trailing 100% checks that a percent sign is
        // not read as a format code.
        assertEquals(name + " (" + name + "): hello 100%", this.server.run("chat alice hello 100%").get(0));
        this.server.run("alice /undisguise", "wait 10");
        // After /undisguise both placeholders go back to the account name.
        assertEquals("alice (alice): hello 100%", this.server.run("chat alice hello 100%").get(0));
    }

    @Test
    void messageColoursAreForChatcolorHoldersOnly() throws Exception {
        this.server = new StandIn("v1_12_R1", "settings.yml", "CHAT:\n  CHAT-FORMAT-ENABLED: true\n  CHAT-FORMAT: '&c<disguise_player>: <disguise_chat_message>'\n");
        this.server.run("join alice", "perm alice sDisguise.chatcolor", "join bob");

        // Captured lines lose their colours, so alice's translated &a vanishes, while bob's
        // untranslated &a stays as text.
        assertEquals("alice: hi", this.server.run("chat alice &ahi").get(0));
        assertEquals("bob: &ahi", this.server.run("chat bob &ahi").get(0));
    }

    @Test
    void withoutTheFormatTheServersLineShowsTheDisguise() throws Exception {
        this.server = new StandIn("v1_8_R3", "data.yml", DisguiseTest.DATA, "settings.yml", "CHAT:\n  CHAT-FORMAT-ENABLED: false\n");
        this.server.run("join alice", "op alice");
        String name = DisguiseTest.disguisedAs(this.server.run("alice /disguise", "wait 10"));

        assertEquals("<" + name + "> hi", this.server.run("chat alice hi").get(0));
    }

    @Test
    void nametagEditTagsFollowTheDisguise() throws Exception {
        this.server = new StandIn("v1_16_R3", "data.yml", DisguiseTest.DATA);
        this.server.run("join alice", "op alice");

        // Waits first so the NametagEdit hook is registered before the disguise happens.
        List<String> hooked = this.server.run("wait 20");
        assertTrue(hooked.contains("[console] [NametagEdit] Service provider registered."), hooked.toString());
        String name = DisguiseTest.disguisedAs(this.server.run("alice /disguise"));
        assertTrue(this.server.run("wait 10").contains("[INFO] [NametagEdit] Reloaded nametag of alice: " + name));
        this.server.run("alice /undisguise");
        assertTrue(this.server.run("wait 10").contains("[INFO] [NametagEdit] Reloaded nametag of alice: alice"));
    }
}
