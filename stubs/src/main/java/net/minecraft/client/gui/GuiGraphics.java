// Stand-in for Minecraft's GuiGraphics: draws text where it is placed, as lines of text to print.
package net.minecraft.client.gui;

import java.util.TreeMap;
import java.util.stream.Collectors;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    /** Height, then left edge, then the text drawn there. */
    private final TreeMap<Integer, TreeMap<Integer, String>> rows = new TreeMap<>();

    public void m_280653_(Font font, Component text, int centerX, int y, int colour) {
        put(centerX, y, text.getString());
    }

    /** Returns where the text ends, at six pixels a character. */
    public int m_280056_(Font font, String text, int x, int y, int colour, boolean dropShadow) {
        put(x, y, text);
        return x + text.length() * 6;
    }

    public void put(int x, int y, String text) {
        rows.computeIfAbsent(y, ignored -> new TreeMap<>()).merge(x, text, (first, second) -> first + " " + second);
    }

    /** A line per height from the top, each with what was drawn on it from left to right. */
    public String text() {
        return rows.values().stream().map(row -> String.join("  ", row.values())).collect(Collectors.joining("\n"));
    }
}
