// Stand-in for what Forge's launcher does for Mixin (not Forge's code): starts Mixin with the mod's config and
// attaches a transformer (through byte-buddy-agent) that runs Mixin on the host's classes as they load. Call attach()
// before any of them is loaded. A Mixin failure is printed and stops the JVM: it never passes silently.
package net.minecraftforge.fml.loading;

import java.lang.instrument.ClassFileTransformer;
import java.security.ProtectionDomain;

import net.bytebuddy.agent.ByteBuddyAgent;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.Mixins;

public final class MixinLaunch {

    private static boolean attached;

    private MixinLaunch() {
    }

    public static synchronized void attach() {
        if (attached) {
            return;
        }
        attached = true;
        MixinBootstrap.init();
        Mixins.addConfiguration("structuregrounding.mixins.json");
        ByteBuddyAgent.install().addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                // Only these two package prefixes go through Mixin; Forge's launcher offers every
                // game and mod class.
                if (name == null || !(name.startsWith("net/minecraft/") || name.startsWith("net/mcreator/"))) {
                    return null;
                }
                try {
                    String className = name.replace('/', '.');
                    return LaunchMixinService.transformer.transformClassBytes(className, className, bytes);
                } catch (Throwable t) {
                    System.err.println("Mixin failed on " + name + ", stopping:");
                    t.printStackTrace();
                    System.err.flush();
                    Runtime.getRuntime().halt(1);
                    return null;
                }
            }
        });
    }
}
