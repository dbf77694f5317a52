// The start (not part of the mod): does the game's and Forge's part of generating a few chunks. It attaches Mixin
// first, loads the mod (config/structuregrounding-common.toml), then runs ExampleWorld, which names the host classes
// and so is loaded only once Mixin is attached.
package example;

import dev.lorvetix.structuregrounding.StructureGrounding;

import java.nio.file.Path;

import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.loading.MixinLaunch;

public final class StructureGroundingExample {

    private StructureGroundingExample() {
    }

    public static void main(String[] args) throws Exception {
        MixinLaunch.attach();
        ModLoader.load(Path.of("."), StructureGrounding.class);
        ExampleWorld.run();
    }
}
