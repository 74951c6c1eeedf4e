/*
 * Checks the mod's mixin setup in two ways. The classes under the mixin source folder must match,
 * name for name, the ones listed in ninshuorigins.mixins.json. Two food tests, each on a host of
 * its own from ExampleHost.start, show the stamina stat raising the hunger ceiling and the food
 * needed to heal, and losing stamina cutting hunger back.
 */
package net.lannedor.ninshuorigins.events;

import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStreamReader;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.world.food.FoodData;
import net.minecraftforge.fml.ExampleHost;
import org.junit.jupiter.api.Test;

/** The mod's mixins: the config names each one, and the host applies them to the game. */
class MixinJobsTest {

    @Test
    void mixinConfigListsEveryMixinClassOfTheMod() throws Exception {
        Path dir = Paths.get("src/main/java/net/lannedor/ninshuorigins/mixin");
        Set<String> classes = new TreeSet<>();
        // Each .java file becomes its path relative to the mixin folder, with the extension
        // dropped and slashes turned into dots.
        try (Stream<Path> files = Files.walk(dir)) {
            files.filter(f -> f.toString().endsWith(".java"))
                 .forEach(f -> classes.add(dir.relativize(f).toString().replace(".java", "").replace('/', '.')));
        }
        JsonObject config = JsonParser.parseReader(new InputStreamReader(
                MixinJobsTest.class.getClassLoader().getResourceAsStream("ninshuorigins.mixins.json"))).getAsJsonObject();
        assertEquals("net.lannedor.ninshuorigins.mixin", config.get("package").getAsString());
        Set<String> listed = new TreeSet<>();
        // Names from the mixins, client and server arrays go into one set, and a name listed twice
        // fails at once. The set must equal the one from the source files, so missing and extra
        // entries both fail.
        for (String side : List.of("mixins", "client", "server"))
            if (config.has(side)) config.getAsJsonArray(side).forEach(e -> assertTrue(listed.add(e.getAsString()), "twice: " + e));
        assertEquals(classes, listed);
    }

    @Test
    void staminaRaisesHowFullAPlayerCanEatAndLosingItCutsHungerBack() throws Exception {
        ExampleHost host = ExampleHost.start();
        FoodData food = host.player.m_36324_();
        EventHandlerJobsTest.set("StaminaStat", 50); // 20 + 50 / 5 = 30 hunger points
        try {
            host.tick(); // the food tick learns its player
            food.m_38705_(20);
            // 20 + 6 = 26 is under the 30-point ceiling, so all 6 points are kept.
            food.m_38707_(6, 0.1F);
            assertEquals(26, food.m_38702_());
        } finally {
            EventHandlerJobsTest.set("StaminaStat", 0);
        }
        host.tick();
        // One tick after stamina returns to 0, food is cut back to 20.
        assertEquals(20, food.m_38702_());
    }

    @Test
    void staminaRaisesTheFoodAPlayerNeedsToHealNaturally() throws Exception {
        ExampleHost host = ExampleHost.start();
        FoodData food = host.player.m_36324_();
        EventHandlerJobsTest.set("StaminaStat", 20); // 24 hunger points: healing from 22, fast at 24
        try {
            host.player.m_21153_(10.0F);
            food.m_38705_(20);
            // After 80 ticks at food 20, health must still be 10.
            for (int i = 0; i < 80; i++) host.tick();
            assertEquals(10.0F, host.player.m_21223_()); // food 20 is not enough here
            food.m_38707_(6, 1.0F);
            // 20 + 6 = 26 is capped at the 24-point ceiling.
            assertEquals(24, food.m_38702_());
            for (int i = 0; i < 10; i++) host.tick();
            assertTrue(host.player.m_21223_() > 10.0F);
        } finally {
            EventHandlerJobsTest.set("StaminaStat", 0);
        }
    }
}
