/*
 * Exercises the lifesteal mod end to end by feeding console lines to a server, then checking both
 * what it prints and the properties files it writes; each printed line is tagged with its
 * recipient. Before each test both files are deleted and a new server starts with player a joined
 * and raised to operator level 4, so every test begins from default settings and 10 hearts.
 */
package com.altetix;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Runs the mod on the stand-in server through console lines; a is an admin.
class AlteTixTest {
    private static final Path CONFIG = Path.of("target/game/config/solo_lifesteal.properties");
    private static final Path HEARTS = Path.of("target/game/world/solo_lifesteal/hearts.properties");
    private static final String CRAFT = "craft a echo_shard trial_key echo_shard trial_key totem_of_undying trial_key echo_shard trial_key ";
    private static final String SET = "/lifesteal settings ";
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private MinecraftServer server;

    @BeforeEach
    void start() throws Exception {
        // Both files are removed before the server loads, so the mod writes its defaults again and
        // no setting or heart count carries over from an earlier test.
        Files.deleteIfExists(CONFIG);
        Files.deleteIfExists(HEARTS);
        server = new MinecraftServer(Path.of("target/game"), new PrintStream(out, true));
        // op only acts on an online player, so join must come first; whatever these lines print is
        // thrown away by the next run.
        run("/lifesteal", "join a", "op a");
    }

    private String run(String... lines) {
        // Clears earlier output so the returned text holds only what these lines printed.
        out.reset();
        for (String line : lines) {
            server.run(line);
        }
        return out.toString();
    }

    private static void expect(String text, String... parts) {
        for (String part : parts) {
            // The whole output is the failure message, so a missing part can be seen in context.
            assertTrue(text.contains(part), text);
        }
    }

    @Test
    void modLoadsAndShowsItsDefaultSettings() throws Exception {
        // Properties escapes the colon in stored values; index 4 is the grid's centre, matching
        // the totem in the middle of CRAFT.
        expect(Files.readString(CONFIG), "startingHearts=10", "maxHearts=20", "deathPenalty=1", "recipe.4=minecraft\\:totem_of_undying");
        String settings = " Solo LifeSteal settings: starting=10, max=20, deathPenalty=1, banOnZero=true, announce=true";
        // A leading player name runs the command as that player, so the second reply is tagged [a]
        // instead of [console].
        expect(run("/lifesteal", "a " + SET), "[console]" + settings, "[a]" + settings);
    }

    @Test
    void joinSetsHeartsAndWelcomesOnce() {
        // The hearts figure is max health over two: 7 hearts give 14 health points, shown as 7.0.
        expect(run(SET + "startingHearts 7", "join b", "show b"), "[b] [Solo LifeSteal] b joined with 7", "[b] Solo LifeSteal: deaths", "hearts 7.0");
        // A second join sends b nothing.
        assertFalse(run("join b").contains("[b]"));
    }

    @Test
    void deathCostsHeartsAndBansAtZero() throws Exception {
        // The default penalty of 1 takes a from 10 to 9 hearts.
        expect(run("die a", "show a"), "[a] [Solo LifeSteal] a died (9 hearts remaining)", "hearts 9.0");
        // Hearts are keyed by the offline-mode UUID derived from the player name.
        expect(Files.readString(HEARTS), UUID.nameUUIDFromBytes("OfflinePlayer:a".getBytes()) + "=9");
        // From 1 heart a death reaches 0, so a is disconnected, refused on rejoining, and no
        // longer online for show.
        expect(run("/lifesteal set heart a 1", "die a", "join a", "show a"), "a has lost every heart", "[a] Disconnected", "[a] Login refused", "not online");
    }

    @Test
    void settingsAreChangedAndSaved() throws Exception {
        // startingHearts 30 is capped to the maximum of 20 then in force; lowering maxHearts to 5
        // then pulls starting hearts down to 5, as the file shows.
        expect(run(SET + "deathPenalty 3", SET + "startingHearts 30", SET + "maxHearts 5", SET + "banOnZero false", SET + "announce false"), "penalty set to 3", "starting hearts set to 20", "zero hearts is now false");
        expect(Files.readString(CONFIG), "deathPenalty=3", "maxHearts=5", "startingHearts=5", "banOnZero=false", "announce=false");
        // Penalty 3 from 1 heart reaches zero with no ban and no announcement, and one heart item
        // brings a back to 1.
        String quiet = run("/lifesteal set heart a 1", "die a", "give a solo_lifesteal:heart", "use a", "show a");
        assertFalse(quiet.contains("[a] [Solo") || quiet.contains("Disconnected"), quiet);
        expect(quiet, "hearts 1.0");
    }

    @Test
    void heartsAreAddedRemovedAndSetWithinBounds() {
        // Trace: 10+1=11, +5=16, -1=15, -40 stops at 0; at 0 hearts show reads 0.5, which is 1
        // health point; set 40 stops at the maximum of 20.
        expect(run("/lifesteal add heart a", "/lifesteal add heart a 5", "/lifesteal remove heart a", "/lifesteal remove heart a 40", "show a",
                "/lifesteal set heart a 40", "show a"), "has 11 hearts", "has 16 hearts", "has 15 hearts", "has 0 hearts", "hearts 0.5", "has 20 hearts", "hearts 20.0");
    }

    @Test
    void badStoredNumbersFallBack() throws Exception {
        // maxHearts falls back to 20, startingHearts 50 is capped to it, a negative penalty
        // becomes 0, and b's unreadable count is ignored.
        Files.writeString(CONFIG, "maxHearts=many\nstartingHearts=50\ndeathPenalty=-3\n");
        Files.createDirectories(HEARTS.getParent());
        Files.writeString(HEARTS, UUID.nameUUIDFromBytes("OfflinePlayer:b".getBytes()) + "=lots\n");
        expect(run("/lifesteal", "join b"), "starting=20, max=20, deathPenalty=0", "b joined with 20 hearts");
    }

    @Test
    void recipeEditorSavesTheGrid() throws Exception {
        // Editor slots 0-26 form the chest and 27 onward are a's inventory, with menu index 27+i
        // holding inventory slot (i+9)%36, so 54 is hotbar slot 0 and 62 hotbar slot 8.
        expect(run("a /lifesteal recipe", "show a"), "12:minecraft:trial_key x1, 13:minecraft:totem_of_undying");
        // The wool is given into hotbar slot 0, menu slot 54; once the clicks move it into centre
        // slot 13, clicking 26 stores it as recipe.4.
        expect(run("give a red_wool", "click a 13", "click a 54", "click a 13", "click a 26", "a /lifesteal recipe", "show a"), "55:minecraft:red_wool");
        expect(Files.readString(CONFIG), "recipe.4=minecraft\\:red_wool");
    }

    @Test
    void recipeEditorCancelsLocksItsFrameAndShiftClicks() throws Exception {
        String saved = Files.readString(CONFIG);
        // Shift-clicking the totem in 13 sends it to 62, the last hotbar slot, while frame slots 0
        // and 19 stay gray under both kinds of click.
        expect(run("a /lifesteal recipe", "click a 13 shift", "click a 0", "click a 19 shift", "show a"),
                ", 0:minecraft:gray", ", 19:minecraft:gray", "trial_key x1, 14:", "62:minecraft:totem_of_undying");
        // Shift-clicking it again returns it to the centre.
        expect(run("click a 62 shift", "show a"), "13:minecraft:totem_of_undying");
        // Clicking 18 cancels, and the file must be left exactly as it was.
        expect(run("click a 13 shift", "click a 18"), "recipe changes cancelled");
        assertTrue(saved.equals(Files.readString(CONFIG)));
    }

    @Test
    void theConfiguredRecipeAloneCraftsAHeart() {
        // CRAFT holds the first eight grid items in row order; only the matching ninth item gives
        // a heart.
        expect(run(CRAFT + "echo_shard"), "result solo_lifesteal:heart x1");
        expect(run(CRAFT + "air"), "result minecraft:air");
    }

    @Test
    void aHeartRestoresAHeartUnlessAtTheMaximum() {
        // Of two hearts one is used, raising 10 to 11 and leaving x1 in hand; at 20 the use is
        // refused and the stack stays at x1.
        expect(run("give a solo_lifesteal:heart 2", "use a", "show a", "/lifesteal set heart a 20", "use a", "show a"), "a restored a heart and now has 11",
                "hearts 11.0, health 20.0, hand solo_lifesteal:heart x1", "maximum of 20", "hearts 20.0, health 20.0, hand solo_lifesteal:heart x1");
    }

    @Test
    void lifestealNeedsAnAdminAndTheEditorAPlayer() {
        // b is not an admin, so b gets an unknown-command error; the console has no player to open
        // the editor for.
        expect(run("join b", "b /lifesteal", "/lifesteal recipe"), "[b] Error: Unknown or incomplete", "[console] Error: A player is required");
    }
}
