/*
 * Drives the mod end to end through StandInGame text commands: casting moves, running
 * /innatecooldown, clicking and typing in the editor, changing permission level and sending
 * packets. Each test then checks the text the game returns, the static CooldownConfigStore state
 * or the config file. Every test gets a new game over its own temporary directory.
 */
package com.jaldedor.innatebalancecooldowns;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaldedor.innatebalancecooldowns.client.ClientCooldownCache;
import com.jaldedor.innatebalancecooldowns.config.CooldownConfigStore;
import com.jaldedor.innatebalancecooldowns.config.CooldownEntry;
import com.jaldedor.innatebalancecooldowns.config.CooldownVariant;
import com.jaldedor.innatebalancecooldowns.network.ModMessages;
import com.jaldedor.innatebalancecooldowns.network.OpenCooldownEditorS2CPacket.MoveInfo;
import com.jaldedor.innatebalancecooldowns.network.OpenCooldownEditorS2CPacket.TechniqueInfo;
import com.jaldedor.innatebalancecooldowns.network.RequestCooldownSyncC2SPacket;
import com.jaldedor.innatebalancecooldowns.network.UpdateCooldownsC2SPacket;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInGame;

/**
 * The mod's jobs, driven through the stand-in game as a player would.
 */
class GameJobsTest {
    /**
     * The editor row for a move seen only with chant: the base and chant boxes are enabled and
     * show -1 (nothing stored), while flow and max output are disabled.
     */
    private static final String MOVE_3 = "{-1}  {-1}  {-}(disabled)  {-}(disabled)";

    @TempDir
    Path gameDir;
    StandInGame game;

    @BeforeEach
    void start() throws Exception {
        game = new StandInGame(gameDir, InnateBalanceCooldowns.class.getName());
    }

    static CooldownEntry limitless3(CooldownVariant variant, double cooldown) {
        return new CooldownEntry("Limitless", 3, variant, cooldown);
    }

    @Test
    void innateMoveGetsItsConfiguredCooldown() {
        // In the cast lines below, the words after "cast" are the menu, the technique, the ability
        // id, the move's own cooldown and the active flags.
        CooldownConfigStore.replaceAll(List.of(limitless3(CooldownVariant.BASE, 12), limitless3(CooldownVariant.CHANT, 20)));

        assertEquals("cooldown 12\n", game.handle("cast Innate Limitless 3 5"));
        // The menu and technique differ only in case and still match, and chant is active, so the
        // chant value 20 wins over base 12.
        assertEquals("cooldown 20\n", game.handle("cast INNATE limitless 3 5 chant"));
        // The same move with its own cooldown of 15 keeps 15 although 12 is configured.
        assertEquals("cooldown 15\n", game.handle("cast Innate Limitless 3 15"));
        // Only the Innate menu is overridden; ability 0 and the unconfigured ability 4 also keep
        // their own 5.
        assertEquals("cooldown 5\n", game.handle("cast Domain Limitless 3 5"));
        assertEquals("cooldown 5\n", game.handle("cast Innate Limitless 0 5"));
        assertEquals("cooldown 5\n", game.handle("cast Innate Limitless 4 5"));
    }

    @Test
    void tableAndSeenMovesSurviveARestart() throws Exception {
        // Casting records the move as seen with chant, and the save below writes that together
        // with the table.
        game.handle("cast Innate Limitless 3 5 chant");
        CooldownConfigStore.replaceAll(List.of(limitless3(CooldownVariant.BASE, 12)));
        CooldownConfigStore.save();

        // A second game over the same directory must read both back from the config file.
        game = new StandInGame(gameDir, InnateBalanceCooldowns.class.getName());

        // The technique keeps the name it was first seen under, and the chant flag survives the
        // restart.
        assertEquals(List.of(new TechniqueInfo("Limitless", List.of(new MoveInfo(3, "Ability 3", true, false, false)))),
                CooldownConfigStore.seenTechniques());
        assertEquals("cooldown 12\n", game.handle("cast Innate Limitless 3 5"));
    }

    @Test
    void operatorOpensTheEditorAndLowerLevelsAreRefused() {
        // With no moves seen yet, the editor shows an empty state.
        assertTrue(game.handle("/innatecooldown").contains("No moves found"));
        game.handle("click Close");
        game.handle("cast Innate Limitless 3 5 chant");
        game.handle("cast Innate Limitless 7 4");

        String screen = game.handle("/innatecooldown");
        assertTrue(screen.contains("[> Limitless]"), screen);
        assertTrue(screen.contains("Ability 3\n#3\n" + MOVE_3 + "\nAbility 7\n#7\n{-1}  {-}(disabled)  {-}(disabled)  {-}(disabled)"), screen);

        game.handle("click Close");
        // Below level 2 the command fails its requirement and is reported as unknown rather than
        // refused.
        game.handle("perm 1");
        assertEquals("Unknown or incomplete command: innatecooldown\n", game.handle("/innatecooldown"));
    }

    @Test
    void browsingPagesTechniquesAndMovesWithinTheirBounds() {
        // Nine techniques, one more than the eight a page shows, so T9 lands alone on a second
        // page.
        for (int technique = 1; technique <= 9; technique++) {
            game.handle("cast Innate T" + technique + " 1 5");
        }
        for (int move = 2; move <= 6; move++) {
            game.handle("cast Innate T9 " + move + " 5");
        }

        String first = game.handle("/innatecooldown");
        assertTrue(first.contains("[> T1]") && first.contains("[T8]") && !first.contains("T9"), first);
        // Going back from the first page, or forward from the last, leaves the screen unchanged.
        assertEquals(first, game.handle("click <"));

        String last = game.handle("click >");
        assertTrue(last.contains("[T9]") && !last.contains("[T8]"), last);
        assertEquals(last, game.handle("click >"));

        String moves = game.handle("click T9");
        // T9 now has moves 1 to 6; five fit on a move page, so Ability 6 is on the next one.
        assertTrue(moves.contains("[> T9]") && moves.contains("Ability 5") && !moves.contains("Ability 6"), moves);
        String secondMovePage = game.handle("click Moves >");
        assertTrue(secondMovePage.contains("Ability 6") && !secondMovePage.contains("Ability 5"), secondMovePage);
        assertEquals(secondMovePage, game.handle("click Moves >"));
    }

    @Test
    void editedValuesAreSavedClampedAndApplied() {
        game.handle("cast Innate Limitless 3 5 chant");
        game.handle("/innatecooldown");

        // Text that is not a number is refused, and so is box 3, the flow box, because this move
        // was never seen with flow.
        assertTrue(game.handle("type 1 abc").startsWith("Box 1 refused"));
        assertTrue(game.handle("type 3 5").startsWith("Box 3 refused"));
        // 9999 is saved as 3600, the one-hour cap.
        game.handle("type 1 9999");
        game.handle("type 2 20");
        assertTrue(game.handle("click Save").contains("{3600}  {20}  {-}(disabled)"));

        // An empty base box saves as -1, so the base entry is dropped and the move falls back to
        // its own cooldown.
        game.handle("type 1 ");
        assertTrue(game.handle("click Save").contains("{-1}  {20}  {-}(disabled)"));
        game.handle("click Close");
        assertEquals("cooldown 20\n", game.handle("cast Innate Limitless 3 5 chant"));
        assertEquals("cooldown 5\n", game.handle("cast Innate Limitless 3 5"));
    }

    @Test
    void requestedSyncReachesTheCacheAndTheOpenEditor() {
        game.handle("cast Innate Limitless 3 5 chant");
        assertTrue(game.handle("/innatecooldown").contains(MOVE_3));
        // The table changes on the server after the editor is open, so neither the client cache
        // nor the screen knows of it yet.
        CooldownConfigStore.replaceAll(List.of(limitless3(CooldownVariant.BASE, 12)));

        ModMessages.channel().sendToServer(new RequestCooldownSyncC2SPacket());

        assertEquals(12.0D, ClientCooldownCache.get("Limitless", 3));
        // An empty input only redraws the open editor, which now shows base 12 and an unset chant
        // box.
        assertTrue(game.handle("").contains("{12}  {-1}"));
    }

    @Test
    void updateFromPlayerBelowLevelTwoChangesNothing() {
        CooldownConfigStore.replaceAll(List.of(limitless3(CooldownVariant.BASE, 12)));
        game.handle("perm 1");

        ModMessages.channel().sendToServer(new UpdateCooldownsC2SPacket(List.of(limitless3(CooldownVariant.BASE, 30))));

        // The table is unchanged, under its normalized key, and no config file was written because
        // nothing was saved.
        assertEquals(List.of(new CooldownEntry("limitless", 3, CooldownVariant.BASE, 12)), CooldownConfigStore.entries());
        assertFalse(Files.exists(gameDir.resolve("config/innatebalancecooldowns.json")));
    }
}
