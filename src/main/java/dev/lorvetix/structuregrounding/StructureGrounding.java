/*
 * Mod entry point; its constructor registers SGConfig.SPEC as a COMMON config, which also forces
 * SGConfig's static block to build the spec first.
 */
package dev.lorvetix.structuregrounding;

import com.mojang.logging.LogUtils;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

import org.slf4j.Logger;

@Mod(StructureGrounding.MODID)
public class StructureGrounding {

    public static final String MODID = "structuregrounding";
    public static final Logger LOGGER = LogUtils.getLogger();

    public StructureGrounding() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, SGConfig.SPEC);
    }
}
