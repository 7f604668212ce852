/*
 * Mod entry point: registers a data attachment holding a DamageLog, which is saved through
 * DamageLog.CODEC and synced to clients through DamageLog.STREAM_CODEC, and registers the client
 * config that ClientEventHandler reads.
 */
package de.rennorio.deathdetails;

import de.rennorio.deathdetails.client.ClientConfig;
import de.rennorio.deathdetails.damage.DamageLog;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

@Mod(DeathDetails.MODID)
public class DeathDetails {
    public static final String MODID = "deathdetails";

    private static final DeferredRegister<AttachmentType<?>> ATTACHMENTS = DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, MODID);

    /**
     * Each new attachment starts from DamageLog::create; the codec and stream codec decide how the
     * log survives saving and reaches the client.
     */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<DamageLog>> DAMAGE_LOG = ATTACHMENTS.register("damage_log", () ->
            AttachmentType.builder(DamageLog::create)
                    .serialize(DamageLog.CODEC)
                    .sync(DamageLog.STREAM_CODEC).build());

    public DeathDetails(IEventBus modEventBus, ModContainer modContainer) {
        // The deferred register has to join the mod event bus here, or DAMAGE_LOG is never bound
        // to a registered type.
        ATTACHMENTS.register(modEventBus);
        modContainer.registerConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC);
    }
}
