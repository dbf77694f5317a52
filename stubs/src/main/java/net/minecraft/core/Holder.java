// Stand-in for Minecraft 1.20.1's Holder (not the game's code): a registered value with its key; tags come from TagKey's files.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {

    boolean m_203656_(TagKey<T> tag);

    boolean m_203565_(ResourceKey<T> key);

    T value();

    record Reference<T>(ResourceKey<T> key, T value) implements Holder<T> {

        @Override
        public boolean m_203656_(TagKey<T> tag) {
            return tag.contains(key.location());
        }

        @Override
        public boolean m_203565_(ResourceKey<T> other) {
            return key.equals(other);
        }
    }
}
