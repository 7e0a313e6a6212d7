// Stand-in for Minecraft's Screen: a title, a size and the widgets it adds, drawn in that order.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component f_96539_;
    public int f_96543_;
    public int f_96544_;
    protected Font f_96547_ = new Font();
    private final List<AbstractWidget> children = new ArrayList<>();

    protected Screen(Component title) {
        f_96539_ = title;
    }

    /** Sizes the screen and lays it out anew, as opening it does. */
    public void init(int width, int height) {
        f_96543_ = width;
        f_96544_ = height;
        m_169413_();
        m_7856_();
    }

    protected void m_7856_() {
    }

    protected void m_169413_() {
        children.clear();
    }

    protected <T extends AbstractWidget> T m_142416_(T widget) {
        children.add(widget);
        return widget;
    }

    public void m_7379_() {
        Minecraft.m_91087_().m_91152_(null);
    }

    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget widget : children) {
            widget.draw(graphics);
        }
    }

    public void m_280273_(GuiGraphics graphics) {
    }

    /** The widgets in the order they were added. */
    public List<AbstractWidget> children() {
        return List.copyOf(children);
    }
}
