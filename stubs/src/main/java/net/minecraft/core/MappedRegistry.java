// Stand-in for Minecraft 1.20.1's MappedRegistry (not the game's code): ids to values and back.
package net.minecraft.core;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T> {

    private final Map<ResourceKey<T>, Holder.Reference<T>> byKey = new HashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();

    /**
     * The game's registry refuses writes once it is frozen; this one has no frozen state, and a
     * repeated key replaces the earlier holder.
     */
    public Holder.Reference<T> register(ResourceKey<T> key, T value) {
        Holder.Reference<T> holder = new Holder.Reference<>(key, value);
        byKey.put(key, holder);
        byValue.put(value, holder);
        return holder;
    }

    public Holder.Reference<T> getHolderOrThrow(ResourceKey<T> key) {
        Holder.Reference<T> holder = byKey.get(key);
        if (holder == null) {
            throw new IllegalStateException("Missing key in registry: " + key);
        }
        return holder;
    }

    @Nullable
    @Override
    public ResourceLocation m_7981_(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder == null ? null : holder.key().location();
    }
}
