// Stand-in for the Cursed Fate mod's player variables: the capability each player carries and the
// fields of it that this mod reads.
package cursedfate.network;

import net.minecraftforge.common.capabilities.Capability;

public class CursedfateModVariables {
    public static final Capability<PlayerVariables> PLAYER_VARIABLES_CAPABILITY = new Capability<>();

    public static class PlayerVariables {
        public String Menu = "";
        public String Technique = "";
        public double AbilityToCast = 0.0D;
        public boolean Chant = false;
        public boolean Flow = false;
        public boolean MaximumOutputEnabled = false;
    }
}
