// Stand-in for Minecraft's Font: the stand-in draws text as text, so it needs nothing of a font.
package net.minecraft.client.gui;

public class Font {
}
