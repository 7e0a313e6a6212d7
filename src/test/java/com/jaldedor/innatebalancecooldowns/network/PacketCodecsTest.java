/*
 * Encodes an editor packet with out-of-range data and decodes it from the same buffer, checking
 * that the limits are applied and that every written byte is read back. 300 techniques come back
 * as 256, a move id of -4 as 0, an entry with a blank technique not at all, a 100-character name
 * as 96 characters, an ability id of 0 as 1, a null variant as BASE, 9999 as 3600 and NaN as -1.
 */
package com.jaldedor.innatebalancecooldowns.network;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jaldedor.innatebalancecooldowns.config.CooldownEntry;
import com.jaldedor.innatebalancecooldowns.config.CooldownVariant;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;

import org.junit.jupiter.api.Test;

class PacketCodecsTest {
    @Test
    void capsClampsAndDroppedEntriesKeepTheBufferAligned() {
        List<OpenCooldownEditorS2CPacket.TechniqueInfo> techniques = new ArrayList<>();
        for (int index = 0; index < 300; index++) {
            techniques.add(new OpenCooldownEditorS2CPacket.TechniqueInfo("T" + index,
                    List.of(new OpenCooldownEditorS2CPacket.MoveInfo(-4, "Ability", true, false, true))));
        }
        List<CooldownEntry> entries = List.of(
                new CooldownEntry(" ", 2, CooldownVariant.FLOW, 5),
                new CooldownEntry("x".repeat(100), 0, null, 9999),
                new CooldownEntry("Shrine", 4, CooldownVariant.MAX_OUTPUT, Double.NaN)
        );
        ByteBuf bytes = Unpooled.buffer();
        FriendlyByteBuf buffer = new FriendlyByteBuf(bytes);

        OpenCooldownEditorS2CPacket.encode(new OpenCooldownEditorS2CPacket(techniques, entries), buffer);
        OpenCooldownEditorS2CPacket decoded = OpenCooldownEditorS2CPacket.decode(buffer);

        // Nothing is left unread, so the entries that were dropped or changed did not shift later
        // fields.
        assertEquals(0, bytes.readableBytes());
        assertEquals(256, decoded.techniques().size());
        assertEquals(new OpenCooldownEditorS2CPacket.MoveInfo(0, "Ability", true, false, true), decoded.techniques().get(255).moves().get(0));
        assertEquals(List.of(
                new CooldownEntry("x".repeat(96), 1, CooldownVariant.BASE, 3600),
                new CooldownEntry("Shrine", 4, CooldownVariant.MAX_OUTPUT, -1)
        ), decoded.cooldowns());
    }
}
