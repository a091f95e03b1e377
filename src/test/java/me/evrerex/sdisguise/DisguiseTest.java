/*
 * Checks disguise and undisguise end to end on a fresh test server for each test, across the
 * listed server versions, with DATA as data.yml. disguisedAs takes the disguise name from the
 * player's confirmation line. The list command's line is then compared so that the name, the
 * tab-list name and the skin all show the disguise, then the player's own again after /undisguise.
 * Further tests cover the RANDOM-SKIN setting, the cooldown, a pool where every name is in use,
 * and refusals for a missing permission, a console sender and a player with no disguise.
 */
package me.evrerex.sdisguise;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class DisguiseTest {

    /**
     * Each skin key matches a name, so with RANDOM-SKIN false the skin follows the name: Drifter
     * gives drifter-skin.
     */
    static final String DATA = "NAMES: [Wanderer, Drifter]\nSKINS:\n  Wanderer: {VALUE: wanderer-skin, SIGNATURE: w}\n  Drifter: {VALUE: drifter-skin, SIGNATURE: d}\n";
    /**
     * Group 1 is the recipient and group 2 the disguise name: "[alice] [sDisguise] You has been
     * disguise as Drifter." gives Drifter.
     */
    private static final Pattern DISGUISED = Pattern.compile("\\[(\\w+)] \\[sDisguise] You has been disguise as (\\w+)\\.");

    private StandIn server;

    @AfterEach
    void stop() {
        this.server.stop();
    }

    /**
     * The name the player was told, checked against what the server shows.
     */
    static String disguisedAs(List<String> output) {
        // The first matching line wins; when none matches, the AssertionError carries the whole
        // output.
        Matcher matcher = output.stream().map(DISGUISED::matcher).filter(Matcher::matches).findFirst()
                .orElseThrow(() -> new AssertionError(output.toString()));
        return matcher.group(2);
    }

    @ParameterizedTest
    @ValueSource(strings = {"v1_7_R4", "v1_8_R3", "v1_9_R1", "v1_10_R1", "v1_11_R1", "v1_12_R1", "v1_13_R1",
            "v1_13_R2", "v1_14_R1", "v1_15_R1", "v1_16_R1", "v1_16_R2", "v1_16_R3"})
    void disguisesAndGivesTheOwnNameAndSkinBack(String version) throws Exception {
        this.server = new StandIn(version, "data.yml", DATA);
        // SKIN-A is alice's own skin value, which the list line must show again after the
        // undisguise.
        this.server.run("join alice SKIN-A", "op alice");

        String name = disguisedAs(this.server.run("alice /disguise", "wait 10"));
        assertTrue(name.equals("Wanderer") || name.equals("Drifter"), name);
        String shown = this.server.run("list").get(0);
        // With random skins, either configured skin may be worn, whatever name was drawn.
        assertTrue(shown.matches("\\[list] alice: name=" + name + " list=" + name + " skin=(wanderer|drifter)-skin"), shown);

        assertEquals("[alice] [sDisguise] You has been undisguise.", this.server.run("alice /undisguise", "wait 10").get(0));
        assertEquals("[list] alice: name=alice list=alice skin=SKIN-A", this.server.run("list").get(0));
    }

    @Test
    void withoutRandomSkinsTheNamesSkinIsWorn() throws Exception {
        this.server = new StandIn("v1_12_R1", "data.yml", DATA, "settings.yml", "DISGUISE:\n  RANDOM-SKIN: false\n");
        this.server.run("join alice SKIN-A", "op alice");

        String name = disguisedAs(this.server.run("alice /disguise", "wait 10"));
        assertEquals("[list] alice: name=" + name + " list=" + name + " skin=" + name.toLowerCase() + "-skin", this.server.run("list").get(0));
    }

    @Test
    void theCooldownHoldsASecondDisguiseUnlessBypassed() throws Exception {
        // Three names leave free ones for each of the later disguises.
        this.server = new StandIn("v1_16_R3", "data.yml", "NAMES: [Wanderer, Drifter, Nomad]\n");
        this.server.run("join alice", "op alice", "join bob", "perm bob sDisguise.disguise");

        disguisedAs(this.server.run("bob /disguise"));
        // bob's second /disguise comes inside the cooldown, and the reply gives 30 seconds.
        assertEquals("[bob] [sDisguise] You have to wait 30 seconds to disguise again.", this.server.run("bob /disguise").get(0));

        // alice is an op, so both of her disguises in a row succeed with no cooldown reply.
        disguisedAs(this.server.run("alice /disguise"));
        disguisedAs(this.server.run("alice /disguise"));
    }

    @Test
    void noNameIsGivenWhenEveryNameIsShown() throws Exception {
        this.server = new StandIn("v1_8_R3", "data.yml", "NAMES: [Wanderer]\n");
        // A player named Wanderer is online, so the only configured name is taken and no name is
        // left to give.
        this.server.run("join Wanderer", "join alice", "op alice");

        assertEquals("[alice] [sDisguise] A user with that name already exists.", this.server.run("alice /disguise").get(0));
    }

    @Test
    void refusesWhoMayNotAndWhoIsNotDisguised() throws Exception {
        this.server = new StandIn("v1_16_R3");
        this.server.run("join bob", "join alice", "op alice");

        // /d and /nick reach the disguise command, and /unnick reaches the undisguise command.
        assertEquals("[bob] [sDisguise] You don't have permission to execute this command.", this.server.run("bob /d").get(0));
        // The console passes the permission check and is then refused for not being a player.
        assertEquals("[console] [sDisguise] Only players can execute this command.", this.server.run("/nick").get(0));
        assertEquals("[alice] [sDisguise] You're already undisguise.", this.server.run("alice /unnick").get(0));
    }
}
