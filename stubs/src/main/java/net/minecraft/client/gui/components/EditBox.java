// Stand-in for Minecraft's EditBox: a text box with a max length, a filter and a responder.
package net.minecraft.client.gui.components;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private boolean editable = true;
    private Predicate<String> filter = Objects::nonNull;
    private Consumer<String> responder;

    /**
     * Font, width and height are dropped in this stub, while Minecraft's EditBox keeps them for
     * drawing and layout.
     */
    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, message);
    }

    public void m_94199_(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            value = value.substring(0, maxLength);
        }
    }

    public void m_94144_(String text) {
        if (!filter.test(text)) {
            return;
        }
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (responder != null) {
            responder.accept(value);
        }
    }

    public String m_94155_() {
        return value;
    }

    public void m_94153_(Predicate<String> filter) {
        this.filter = filter;
    }

    public void m_94151_(Consumer<String> responder) {
        this.responder = responder;
    }

    public void m_94186_(boolean editable) {
        this.editable = editable;
    }

    /** Replaces the text as a player typing it would; false when the box or its filter refuses. */
    public boolean type(String text) {
        if (!f_93623_ || !editable || !filter.test(text)) {
            return false;
        }
        m_94144_(text);
        return true;
    }

    @Override
    public void draw(GuiGraphics graphics) {
        graphics.put(x, y, "{" + value + "}" + (f_93623_ && editable ? "" : "(disabled)"));
    }
}
