// Stand-in for Minecraft's FriendlyByteBuf: var-ints, length-prefixed UTF-8 strings, doubles and
// booleans on a netty buffer.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    /** Seven bits a byte, low bits first; the high bit says another byte follows. */
    public void m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            source.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        source.writeByte(value);
    }

    public int m_130242_() {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte next = source.readByte();
            value |= (next & 0x7F) << shift;
            if ((next & 0x80) == 0) {
                return value;
            }
        }
        throw new IllegalStateException("VarInt longer than 5 bytes");
    }

    /** A string longer than maxLength characters, or its bytes than three times that, is refused. */
    public void m_130072_(String text, int maxLength) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        if (text.length() > maxLength || bytes.length > maxLength * 3) {
            throw new IllegalArgumentException("String too long: " + text.length() + " characters, max " + maxLength);
        }
        m_130130_(bytes.length);
        source.writeBytes(bytes);
    }

    public String m_130136_(int maxLength) {
        int byteCount = m_130242_();
        if (byteCount < 0 || byteCount > maxLength * 3) {
            throw new IllegalStateException("String of " + byteCount + " bytes, max " + maxLength * 3);
        }
        String text = source.readCharSequence(byteCount, StandardCharsets.UTF_8).toString();
        if (text.length() > maxLength) {
            throw new IllegalStateException("String too long: " + text.length() + " characters, max " + maxLength);
        }
        return text;
    }

    public void writeDouble(double value) {
        source.writeDouble(value);
    }

    public double readDouble() {
        return source.readDouble();
    }

    public void writeBoolean(boolean value) {
        source.writeBoolean(value);
    }

    public boolean readBoolean() {
        return source.readBoolean();
    }
}
