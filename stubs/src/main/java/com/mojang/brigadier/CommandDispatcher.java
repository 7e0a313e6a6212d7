// Stand-in for Brigadier's CommandDispatcher: the registered one-word commands and running them.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final Map<String, LiteralArgumentBuilder<S>> commands = new HashMap<>();

    public void register(LiteralArgumentBuilder<S> command) {
        commands.put(command.getLiteral(), command);
    }

    /** A command the source may not use counts as unknown, as do words after the command. */
    public int execute(String input, S source) throws CommandSyntaxException {
        String[] words = input.trim().split("\\s+");
        LiteralArgumentBuilder<S> command = commands.get(words[0]);
        if (command == null || words.length > 1 || !command.getRequirement().test(source) || command.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return command.getCommand().run(new CommandContext<>(source));
    }
}
