// Stand-in for Forge 1.20.1's mod loading (not Forge's code): constructs a @Mod class whose id a META-INF/mods.toml
// declares, then loads each config it registered from <gameDir>/config/.
package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

public final class ModLoader {

    private ModLoader() {
    }

    public static Object load(Path gameDir, Class<?> modClass) throws Exception {
        String modId = modClass.getAnnotation(Mod.class).value();
        if (!declaredModIds().contains(modId)) {
            throw new IllegalStateException("Mod " + modId + " (" + modClass.getName() + ") is not declared in any META-INF/mods.toml");
        }
        ModLoadingContext context = ModLoadingContext.get();
        context.activeModId = modId;
        context.configs.clear();
        Object mod = modClass.getConstructor().newInstance();
        for (ModConfig config : context.configs) {
            // Every registered config, whatever its type, is read here from the game folder's
            // config directory, whereas Forge reads server configs from each world's serverconfig
            // folder when that world loads.
            config.getSpec().load(gameDir.resolve("config").resolve(config.getFileName()));
        }
        return mod;
    }

    private static Set<String> declaredModIds() throws Exception {
        Set<String> ids = new HashSet<>();
        for (URL url : Collections.list(ModLoader.class.getClassLoader().getResources("META-INF/mods.toml"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                List<Config> mods = new TomlParser().parse(reader).getOrElse("mods", List.of());
                mods.forEach(mod -> ids.add(mod.get("modId")));
            }
        }
        return ids;
    }
}
