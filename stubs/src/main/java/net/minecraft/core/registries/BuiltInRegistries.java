// Stand-in for Minecraft 1.20.1's BuiltInRegistries (not the game's code). The stand-in keeps biomes and structures
// here too, and serves all three through ACCESS, the world's RegistryAccess.
package net.minecraft.core.registries;

import java.util.List;
import java.util.Map;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.structure.Structure;

public final class BuiltInRegistries {

    public static final MappedRegistry<Block> f_256975_ = new MappedRegistry<>();
    public static final MappedRegistry<Biome> BIOME = new MappedRegistry<>();
    public static final MappedRegistry<Structure> STRUCTURE = new MappedRegistry<>();

    private static final Map<ResourceKey<?>, Registry<?>> BY_KEY =
            Map.of(Registries.f_256747_, f_256975_, Registries.f_256952_, BIOME, Registries.f_256944_, STRUCTURE);

    public static final RegistryAccess ACCESS = new RegistryAccess() {
        @Override
        @SuppressWarnings("unchecked")
        public <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
            Registry<?> registry = BY_KEY.get(key);
            if (registry == null) {
                throw new IllegalStateException("Missing registry: " + key);
            }
            return (Registry<E>) registry;
        }
    };

    static {
        // Only these three biome keys resolve here, so getHolderOrThrow throws for any other biome
        // that the game's data would define.
        for (ResourceKey<Biome> biome : List.of(Biomes.PLAINS, Biomes.DESERT, Biomes.FOREST)) {
            BIOME.register(biome, new Biome());
        }
    }

    private BuiltInRegistries() {
    }
}
