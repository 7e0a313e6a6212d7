// Stand-in for Minecraft's ServerPlayer: a player entity with an operator permission level (0 to 4).
package net.minecraft.server.level;

import net.minecraft.world.entity.Entity;

public class ServerPlayer extends Entity {
    private int permissionLevel;

    public ServerPlayer(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    public boolean m_20310_(int level) {
        return permissionLevel >= level;
    }
}
