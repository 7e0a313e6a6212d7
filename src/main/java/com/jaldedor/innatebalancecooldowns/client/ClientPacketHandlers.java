/*
 * Applies server packets on the client: both handlers first replace the whole cooldown cache with
 * the received entries. A sync then refreshes an open editor's boxes from that cache. An open
 * request builds a new editor screen over the given technique list.
 */
package com.jaldedor.innatebalancecooldowns.client;

import com.jaldedor.innatebalancecooldowns.config.CooldownEntry;
import com.jaldedor.innatebalancecooldowns.network.OpenCooldownEditorS2CPacket;

import java.util.List;

import net.minecraft.client.Minecraft;

public final class ClientPacketHandlers {
    private ClientPacketHandlers() {
    }

    public static void handleSync(List<CooldownEntry> entries) {
        ClientCooldownCache.replaceAll(entries);

        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91080_ instanceof CooldownEditorScreen screen) {
            screen.refreshCooldownBoxes();
        }
    }

    public static void handleOpenEditor(
            List<OpenCooldownEditorS2CPacket.TechniqueInfo> techniques,
            List<CooldownEntry> entries
    ) {
        ClientCooldownCache.replaceAll(entries);
        Minecraft.m_91087_().m_91152_(new CooldownEditorScreen(techniques));
    }
}
