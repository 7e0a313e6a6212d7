/*
 * Client screen for editing per-move cooldowns: a paged technique list on the left selects which
 * technique's moves appear on the right, each move with one text box per variant. Every button
 * callback changes page or selection state and then calls rebuild, which clears the box map and
 * lays the widgets out again from that state. Typed values flow into ClientCooldownCache through
 * each box's lambda. Save rereads the tracked boxes and sends the cache's full entry list to the
 * server. refreshCooldownBoxes pulls cache values back into the boxes after a sync.
 */
package com.jaldedor.innatebalancecooldowns.client;

import com.jaldedor.innatebalancecooldowns.config.CooldownConfigStore;
import com.jaldedor.innatebalancecooldowns.config.CooldownVariant;
import com.jaldedor.innatebalancecooldowns.network.ModMessages;
import com.jaldedor.innatebalancecooldowns.network.OpenCooldownEditorS2CPacket;
import com.jaldedor.innatebalancecooldowns.network.UpdateCooldownsC2SPacket;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class CooldownEditorScreen extends Screen {
    /**
     * Page sizes drive both widget layout and paging math; the render method recomputes the move
     * range from MOVES_PER_PAGE, so layout and labels stay aligned only while both use these
     * constants.
     */
    private static final int TECHNIQUES_PER_PAGE = 8;
    private static final int MOVES_PER_PAGE = 5;
    private static final int ROW_HEIGHT = 46;
    private static final int BOX_WIDTH = 48;
    private static final int BOX_HEIGHT = 16;

    private final List<OpenCooldownEditorS2CPacket.TechniqueInfo> techniques;
    /**
     * Only enabled boxes are tracked here, keyed by key(); save and refresh walk this map, so
     * disabled boxes are never read or written.
     */
    private final Map<String, EditBox> boxes = new LinkedHashMap<>();

    private int selectedTechniqueIndex = 0;
    private int techniquePage = 0;
    private int movePage = 0;

    private int leftX;
    private int leftY;
    private int rightX;
    private int topY;

    public CooldownEditorScreen(List<OpenCooldownEditorS2CPacket.TechniqueInfo> techniques) {
        super(Component.m_237113_("Innate Cooldowns"));
        this.techniques = techniques == null ? List.of() : techniques;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        rebuild();
    }

    private void rebuild() {
        boxes.clear();
        m_169413_();

        // Centers a 430-pixel-wide layout, never closer than 12 pixels to the left edge; for
        // example, a width of 854 gives leftX 212 and rightX 362.
        leftX = Math.max(12, (f_96543_ - 430) / 2);
        leftY = 42;
        rightX = leftX + 150;
        topY = 42;

        // Clamps the selection to the list; with an empty list it ends at 0, which
        // selectedTechnique still rejects because the list is empty.
        if (selectedTechniqueIndex >= techniques.size()) {
            selectedTechniqueIndex = Math.max(0, techniques.size() - 1);
        }
        if (selectedTechniqueIndex < 0) {
            selectedTechniqueIndex = 0;
        }

        addTechniqueButtons();
        addMoveRows();

        int bottomY = f_96544_ - 28;
        m_142416_(Button.m_253074_(Component.m_237113_("Save"), button -> saveCooldowns())
                .m_252987_(rightX, bottomY, 70, 20)
                .m_253136_());

        m_142416_(Button.m_253074_(Component.m_237113_("Close"), button -> m_7379_())
                .m_252987_(rightX + 76, bottomY, 70, 20)
                .m_253136_());
    }

    private void addTechniqueButtons() {
        // Ceiling division with a floor of one page: 17 techniques give (17+7)/8 = 3 pages, and 0
        // give 1, so the clamped page index is never negative.
        int pageCount = Math.max(1, (techniques.size() + TECHNIQUES_PER_PAGE - 1) / TECHNIQUES_PER_PAGE);
        techniquePage = Math.max(0, Math.min(techniquePage, pageCount - 1));

        int start = techniquePage * TECHNIQUES_PER_PAGE;
        int end = Math.min(techniques.size(), start + TECHNIQUES_PER_PAGE);

        for (int i = start; i < end; i++) {
            OpenCooldownEditorS2CPacket.TechniqueInfo technique = techniques.get(i);
            int buttonY = leftY + ((i - start) * 22);
            // Copies the loop index into an effectively final local so each click lambda captures
            // its own row's index.
            int index = i;

            String label = technique.name();
            if (index == selectedTechniqueIndex) {
                label = "> " + label;
            }

            m_142416_(Button.m_253074_(Component.m_237113_(label), button -> {
                selectedTechniqueIndex = index;
                // Switching technique resets the move page, since the old page may not exist in
                // the new technique's move list.
                movePage = 0;
                rebuild();
            }).m_252987_(leftX, buttonY, 132, 20).m_253136_());
        }

        // The pager sits below a full page of rows even when fewer rows are shown, so it stays put
        // across pages.
        int pagerY = leftY + (TECHNIQUES_PER_PAGE * 22) + 6;
        m_142416_(Button.m_253074_(Component.m_237113_("<"), button -> {
            techniquePage = Math.max(0, techniquePage - 1);
            rebuild();
        }).m_252987_(leftX, pagerY, 30, 20).m_253136_());

        m_142416_(Button.m_253074_(Component.m_237113_(">"), button -> {
            techniquePage = Math.min(pageCount - 1, techniquePage + 1);
            rebuild();
        }).m_252987_(leftX + 36, pagerY, 30, 20).m_253136_());
    }

    private void addMoveRows() {
        OpenCooldownEditorS2CPacket.TechniqueInfo technique = selectedTechnique();
        if (technique == null) {
            return;
        }

        List<OpenCooldownEditorS2CPacket.MoveInfo> moves = technique.moves() == null ? List.of() : technique.moves();
        // Same ceiling-division paging as the techniques: 12 moves give (12+4)/5 = 3 pages, and
        // the last page holds moves 10 and 11.
        int pageCount = Math.max(1, (moves.size() + MOVES_PER_PAGE - 1) / MOVES_PER_PAGE);
        movePage = Math.max(0, Math.min(movePage, pageCount - 1));

        int start = movePage * MOVES_PER_PAGE;
        int end = Math.min(moves.size(), start + MOVES_PER_PAGE);

        for (int i = start; i < end; i++) {
            OpenCooldownEditorS2CPacket.MoveInfo move = moves.get(i);
            // Each move row is 46 pixels tall, starting 38 below the header; its boxes sit 18
            // pixels below the row's name line.
            int y = topY + 38 + ((i - start) * ROW_HEIGHT);

            // BASE is always editable; the other variants depend on the move's support flags.
            addCooldownBox(technique.name(), move, CooldownVariant.BASE, rightX + 132, y + 18, true);
            addCooldownBox(technique.name(), move, CooldownVariant.CHANT, rightX + 186, y + 18, move.supportsChant());
            addCooldownBox(technique.name(), move, CooldownVariant.FLOW, rightX + 240, y + 18, move.supportsFlow());
            addCooldownBox(technique.name(), move, CooldownVariant.MAX_OUTPUT, rightX + 294, y + 18, move.supportsMaxOutput());
        }

        int pagerY = topY + 38 + (MOVES_PER_PAGE * ROW_HEIGHT) + 4;
        m_142416_(Button.m_253074_(Component.m_237113_("< Moves"), button -> {
            movePage = Math.max(0, movePage - 1);
            rebuild();
        }).m_252987_(rightX, pagerY, 70, 20).m_253136_());

        m_142416_(Button.m_253074_(Component.m_237113_("Moves >"), button -> {
            movePage = Math.min(pageCount - 1, movePage + 1);
            rebuild();
        }).m_252987_(rightX + 76, pagerY, 70, 20).m_253136_());
    }

    private void addCooldownBox(String technique, OpenCooldownEditorS2CPacket.MoveInfo move, CooldownVariant variant, int x, int y, boolean enabled) {
        EditBox box = new EditBox(f_96547_, x, y, BOX_WIDTH, BOX_HEIGHT, Component.m_237113_(variant.id() + " cooldown"));
        box.m_94199_(12);

        // Unsupported variants show a dash and are kept out of boxes, so save and refresh never
        // touch them.
        if (!enabled) {
            box.m_94144_("-");
            box.f_93623_ = false;
            box.m_94186_(false);
        } else {
            box.m_94153_(CooldownEditorScreen::isValidCooldownText);
            box.m_94144_(format(ClientCooldownCache.get(technique, move.abilityId(), variant)));
            // The lambda writes parse(value, -1.0) to the cache, so an empty or "-" value is
            // stored as -1.
            box.m_94151_(value -> ClientCooldownCache.set(technique, move.abilityId(), variant, parse(value, -1.0)));
            boxes.put(key(technique, move.abilityId(), variant), box);
        }

        m_142416_(box);
    }

    private void saveCooldowns() {
        // Copies every tracked box into the cache first, then sends the whole cache, including
        // techniques and pages not currently shown.
        cacheVisibleBoxValues();
        ModMessages.channel().sendToServer(new UpdateCooldownsC2SPacket(ClientCooldownCache.entries()));
    }

    public void refreshCooldownBoxes() {
        for (Map.Entry<String, EditBox> entry : boxes.entrySet()) {
            // Keys are parsed back into technique, id and variant; a key that fails to parse is
            // skipped.
            ParsedKey key = parseKey(entry.getKey());
            if (key == null) {
                continue;
            }

            entry.getValue().m_94144_(format(ClientCooldownCache.get(key.technique(), key.abilityId(), key.variant())));
        }
    }

    private void cacheVisibleBoxValues() {
        for (Map.Entry<String, EditBox> entry : boxes.entrySet()) {
            ParsedKey key = parseKey(entry.getKey());
            if (key == null) {
                continue;
            }

            ClientCooldownCache.set(key.technique(), key.abilityId(), key.variant(), parse(entry.getValue().m_94155_(), -1.0));
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);

        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 14, 0xFFFFFF);
        graphics.m_280056_(f_96547_, "Techniques", leftX, 28, 0xD0D0D0, false);

        // Rendering reuses the layout anchors from the latest rebuild; with no technique, only the
        // notice is drawn and the move table is skipped.
        OpenCooldownEditorS2CPacket.TechniqueInfo technique = selectedTechnique();
        if (technique == null) {
            graphics.m_280056_(f_96547_, "No moves found. Open/use Innate Balance once so it can scan moves.", rightX, topY, 0xFFAAAA, false);
            return;
        }

        graphics.m_280056_(f_96547_, "Cooldown Editor: " + technique.name(), rightX, 28, 0xD0D0D0, false);
        graphics.m_280056_(f_96547_, "Move", rightX, topY, 0xB0B0B0, false);
        graphics.m_280056_(f_96547_, "Base CD", rightX + 132, topY, 0xB0B0B0, false);
        graphics.m_280056_(f_96547_, "Chant CD", rightX + 186, topY, 0xB0B0B0, false);
        graphics.m_280056_(f_96547_, "Flow CD", rightX + 240, topY, 0xB0B0B0, false);
        graphics.m_280056_(f_96547_, "Max CD", rightX + 294, topY, 0xB0B0B0, false);

        List<OpenCooldownEditorS2CPacket.MoveInfo> moves = technique.moves() == null ? List.of() : technique.moves();
        // Uses the page index already clamped by addMoveRows, so name labels line up with the
        // boxes built for the same rows.
        int start = movePage * MOVES_PER_PAGE;
        int end = Math.min(moves.size(), start + MOVES_PER_PAGE);

        for (int i = start; i < end; i++) {
            OpenCooldownEditorS2CPacket.MoveInfo move = moves.get(i);
            int y = topY + 38 + ((i - start) * ROW_HEIGHT);

            graphics.m_280056_(f_96547_, move.name(), rightX, y, 0xFFFFFF, false);
            graphics.m_280056_(f_96547_, "#" + move.abilityId(), rightX, y + 11, 0x808080, false);
        }

        graphics.m_280056_(f_96547_, "-1 = original cooldown, 0 = no cooldown, positive = seconds", rightX, f_96544_ - 44, 0xA0A0A0, false);
    }

    private OpenCooldownEditorS2CPacket.TechniqueInfo selectedTechnique() {
        // Returns null for an empty list or an out-of-range index, which makes addMoveRows add
        // nothing and render show the notice.
        if (techniques.isEmpty() || selectedTechniqueIndex < 0 || selectedTechniqueIndex >= techniques.size()) {
            return null;
        }

        return techniques.get(selectedTechniqueIndex);
    }

    // Box key format: "<technique>:<abilityId>:<variant id>"
    private static String key(String technique, int abilityId, CooldownVariant variant) {
        return CooldownConfigStore.normalizeTechniqueKey(technique) + ":" + abilityId + ":" + (variant == null ? CooldownVariant.BASE : variant).id();
    }

    private static ParsedKey parseKey(String key) {
        // Splits into at most three parts, so a colon inside the variant part stays in it; two
        // parts fall back to BASE, and fewer than two give null.
        String[] parts = key.split(":", 3);
        if (parts.length < 2) {
            return null;
        }

        try {
            return new ParsedKey(
                    parts[0],
                    Integer.parseInt(parts[1]),
                    parts.length >= 3 ? CooldownVariant.byId(parts[2]) : CooldownVariant.BASE
            );
        } catch (NumberFormatException ignored) {
            return null;
        }
    }

    private static boolean isValidCooldownText(String text) {
        // Accepts partial input such as empty, "-" or "." so values like "-1" or ".5" can be typed
        // one character at a time; anything else must parse as a double, so "1e3" passes too.
        if (text == null || text.isEmpty() || text.equals("-") || text.equals(".")) {
            return true;
        }

        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException ignored) {
            return false;
        }
    }

    private static double parse(String value, double fallback) {
        // Blank text and a lone dash map to the fallback; parsed numbers are clamped, so the cache
        // only receives values that clamp allows.
        if (value == null || value.isBlank() || value.equals("-")) {
            return fallback;
        }

        try {
            return CooldownConfigStore.clamp(Double.parseDouble(value.trim()));
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }

    private static String format(double value) {
        double clamped = CooldownConfigStore.clamp(value);
        // A value within 0.00001 of a whole number prints without a decimal part, so 5.0 after
        // clamping shows as "5", while 2.5 shows as "2.5".
        if (Math.abs(clamped - Math.rint(clamped)) < 0.00001D) {
            return Integer.toString((int) Math.rint(clamped));
        }

        return Double.toString(clamped);
    }

    private record ParsedKey(String technique, int abilityId, CooldownVariant variant) {
    }
}
