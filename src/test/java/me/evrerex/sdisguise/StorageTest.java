package me.evrerex.sdisguise;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class StorageTest {

    private StandIn server;

    @AfterEach
    void stop() {
        this.server.stop();
    }

    @ParameterizedTest
    @ValueSource(strings = {"v1_7_R4", "v1_10_R1", "v1_16_R3"})
    void aDisguiseIsPutBackOnRejoin(String version) throws Exception {
        this.server = new StandIn(version, "data.yml", DisguiseTest.DATA);
        this.server.run("join alice SKIN-A", "op alice");
        String name = DisguiseTest.disguisedAs(this.server.run("alice /disguise", "wait 10"));

        List<String> rejoined = this.server.run("quit alice", "join alice SKIN-A", "wait 10");
        assertTrue(rejoined.contains("[alice] [sDisguise] You have been re-disguise as " + name), rejoined.toString());
        String shown = this.server.run("list").get(0);
        assertTrue(shown.matches("\\[list] alice: name=" + name + " list=" + name + " skin=(wanderer|drifter)-skin"), shown);

        this.server.run("alice /undisguise", "wait 10");
        assertEquals("[list] alice: name=alice list=alice skin=SKIN-A", this.server.run("list").get(0));
    }

    @Test
    void aTakenNameIsReplaced() throws Exception {
        this.server = new StandIn("v1_8_R3", "data.yml", DisguiseTest.DATA);
        this.server.run("join alice SKIN-A", "op alice");
        String name = DisguiseTest.disguisedAs(this.server.run("alice /disguise", "wait 10"));
        String other = name.equals("Wanderer") ? "Drifter" : "Wanderer";

        List<String> rejoined = this.server.run("quit alice", "join " + name, "join alice SKIN-A", "wait 10");
        assertTrue(rejoined.contains("[alice] [sDisguise] Trying to get a new name, yours is already in use."), rejoined.toString());
        assertTrue(rejoined.contains("[alice] [sDisguise] You have been re-disguise as " + other), rejoined.toString());
    }

    @Test
    void anUndisguisedPlayerComesBackAsHimself() throws Exception {
        this.server = new StandIn("v1_12_R1");
        this.server.run("join alice SKIN-A", "op alice", "alice /disguise", "wait 10", "alice /undisguise", "wait 10");

        List<String> rejoined = this.server.run("quit alice", "join alice SKIN-A", "wait 10", "list");
        assertEquals("[list] alice: name=alice list=alice skin=SKIN-A", rejoined.get(rejoined.size() - 1), rejoined.toString());
    }

    @Test
    void aWrongPasswordDisablesThePluginOnly() throws Exception {
        this.server = new StandIn("v1_16_R3", "settings.yml", "DATABASE:\n  HOST: localhost\n  PORT: 3306\n  DATABASE: sdisguise\n"
                + "  TABLE: sdisguise_players\n  USER: sdisguise\n  PASSWORD: wrong\n");

        assertTrue(this.server.started.contains("[console] [Disguise] [MysqlDocumentStore] Disabling rDisguise, check your SQL."), this.server.started.toString());
        assertTrue(this.server.started.contains("[INFO] [sDisguise] Disabling sDisguise v1.0"), this.server.started.toString());
        assertEquals("[alice] Unknown command.", this.server.run("join alice", "alice /disguise").get(1));
    }
}
