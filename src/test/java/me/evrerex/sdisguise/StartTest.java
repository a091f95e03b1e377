package me.evrerex.sdisguise;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.yaml.snakeyaml.Yaml;

class StartTest {

    private StandIn server;

    @AfterEach
    void stop() {
        this.server.stop();
    }

    @ParameterizedTest
    @ValueSource(strings = {"v1_7_R4", "v1_8_R3", "v1_12_R1", "v1_16_R3"})
    void startsWithTheVersionsAdapterAndWritesTheDefaultFiles(String version) throws Exception {
        this.server = new StandIn(version);

        assertTrue(this.server.started.contains("[console] [sDisguise] Using the " + version + " disguise implementation."), this.server.started.toString());
        for (String name : new String[]{"settings.yml", "commands.yml", "data.yml", "lang.yml", "messages.yml"}) {
            assertTrue(new File(this.server.root, "plugins/sDisguise/" + name).isFile(), name);
        }
        String messages = this.server.file("messages.yml");
        assertTrue(messages.startsWith("# #######################################\n#\n# This is language file config."), messages);
        long constants = Arrays.stream(Class.forName("me.evrerex.sdisguise.utils.Message", false, getClass().getClassLoader())
                .getDeclaredFields()).filter(Field::isEnumConstant).count();
        assertEquals(constants, leaves(new Yaml().load(messages)));
        assertTrue(messages.contains("ALREADY_UNDISGUISE: '&cYou''re already undisguise.'"), messages);
    }

    private static long leaves(Object node) {
        return node instanceof Map ? ((Map<?, ?>) node).values().stream().mapToLong(StartTest::leaves).sum() : 1;
    }
}
