// The stand-in game: does Forge's and Minecraft's part in running a mod and no more. It loads the
// @Mod class named on its command line, joins one operator who carries Cursed Fate's player
// variables, and reads lines from standard input (README.md lists them). Its files are under run/.
package standin;

import com.jaldedor.innatebalancecooldowns.util.CooldownOverride;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import cursedfate.network.CursedfateModVariables;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;

public final class StandInGame {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final ServerPlayer player = new ServerPlayer(4);
    private final CursedfateModVariables.PlayerVariables variables = new CursedfateModVariables.PlayerVariables();
    private final String modId;

    /** Loads the mod as Forge does and joins the player. */
    public StandInGame(Path gameDir, String modClassName) throws ReflectiveOperationException {
        FMLPaths.gameDir = gameDir;
        Class<?> modClass = Class.forName(modClassName);
        Mod mod = modClass.getAnnotation(Mod.class);
        if (mod == null) {
            throw new IllegalArgumentException(modClassName + " has no @Mod annotation");
        }
        modId = mod.value();

        IEventBus modBus = FMLJavaModLoadingContext.begin().getModEventBus();
        modClass.getConstructor().newInstance();
        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        modBus.post(setup);
        setup.runWork();
        // Posted once here, against one dispatcher, while Forge posts it each time a server builds
        // its commands, reloads included.
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));

        player.attach(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, variables);
        // One object serves as both the client's player and the server's player here, while
        // Minecraft keeps a separate client-side player apart from the server's.
        Minecraft.m_91087_().player = player;
        Minecraft.m_91087_().m_91152_(null);
    }

    public static void main(String[] args) throws Exception {
        StandInGame game = new StandInGame(Path.of("run"), args[0]);
        System.out.println("Loaded mod " + game.modId + "; a player with permission level 4 joined");

        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            String output = game.handle(line);
            if (output == null) {
                return;
            }
            System.out.print(output);
        }
    }

    /** Runs one line; returns what the game prints for it, or null when the line quits. */
    public String handle(String line) {
        StringBuilder out = new StringBuilder();
        String[] words = line.trim().split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";

        try {
            if (words[0].startsWith("/")) {
                dispatcher.execute(line.trim().substring(1), new CommandSourceStack(player));
            } else if (words[0].equals("perm")) {
                player.setPermissionLevel(Integer.parseInt(rest.trim()));
            } else if (words[0].equals("cast")) {
                double cooldown = cast(rest.split("\\s+"));
                out.append("cooldown ").append(number(cooldown)).append('\n');
            } else if (words[0].equals("click")) {
                click(rest, out);
            } else if (words[0].equals("type")) {
                type(rest.split(" ", 2), out);
            } else if (words[0].equals("quit")) {
                return null;
            } else if (!words[0].isEmpty()) {
                out.append("Unknown line; use /<command>, perm, cast, click, type or quit\n");
            }
        } catch (CommandSyntaxException | RuntimeException exception) {
            out.append(exception.getMessage()).append('\n');
        }

        Screen screen = Minecraft.m_91087_().f_91080_;
        if (screen != null) {
            GuiGraphics graphics = new GuiGraphics();
            screen.m_88315_(graphics, 0, 0, 0.0F);
            out.append(graphics.text()).append('\n');
        }
        return out.toString();
    }

    /**
     * Cursed Fate putting a cooldown on the player's move: cast menu technique abilityId cooldown
     * [chant] [flow] [max]. In the real game a patch of Cursed Fate asks the mod for the cooldown.
     */
    private double cast(String[] args) {
        if (args.length < 4) {
            throw new IllegalArgumentException("Use: cast <menu> <technique> <abilityId> <cooldown> [chant] [flow] [max]");
        }
        List<String> flags = List.of(args).subList(4, args.length);
        variables.Menu = args[0];
        variables.Technique = args[1];
        variables.AbilityToCast = Double.parseDouble(args[2]);
        variables.Chant = flags.contains("chant");
        variables.Flow = flags.contains("flow");
        variables.MaximumOutputEnabled = flags.contains("max");
        return CooldownOverride.resolve(player, Double.parseDouble(args[3]));
    }

    private static void click(String label, StringBuilder out) {
        for (AbstractWidget widget : openScreen().children()) {
            if (widget instanceof Button button && button.getMessage().getString().equals(label)) {
                button.press();
                return;
            }
        }
        out.append("No button [").append(label).append("]\n");
    }

    /** Types into the n-th box of the open screen, counted from 1 in the order the screen added them. */
    private static void type(String[] args, StringBuilder out) {
        int wanted = Integer.parseInt(args[0]);
        String text = args.length > 1 ? args[1] : "";
        List<EditBox> boxes = openScreen().children().stream()
                .filter(EditBox.class::isInstance).map(EditBox.class::cast).toList();
        if (wanted < 1 || wanted > boxes.size()) {
            out.append("No box ").append(wanted).append('\n');
        } else if (!boxes.get(wanted - 1).type(text)) {
            out.append("Box ").append(wanted).append(" refused \"").append(text).append("\"\n");
        }
    }

    private static Screen openScreen() {
        Screen screen = Minecraft.m_91087_().f_91080_;
        if (screen == null) {
            throw new IllegalStateException("No screen is open");
        }
        return screen;
    }

    private static String number(double value) {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }
}
