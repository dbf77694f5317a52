// Stand-in for Minecraft 1.20.1's Structure (not the game's code): known by its id in the structure registry.
package net.minecraft.world.level.levelgen.structure;

/**
 * Empty here; the game's Structure is abstract.
 */
public class Structure {
}
