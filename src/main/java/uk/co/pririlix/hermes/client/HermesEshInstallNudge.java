/*
 * Shows a one-time chat hint on login when the hub mod is absent. The static flag limits it to
 * once per client process, however many worlds or servers are joined.
 */
package uk.co.pririlix.hermes.client;

import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;

import uk.co.pririlix.hermes.Hermes;

/**
 * When Hermes is installed without Extra Special Hub, point players at ESH once per client session.
 */
@EventBusSubscriber(modid = Hermes.MODID, value = Dist.CLIENT)
public final class HermesEshInstallNudge {

    private static final String ESH_MOD_ID = "extraspecialhub";
    private static boolean nudged;

    private HermesEshInstallNudge() {
    }

    @SubscribeEvent
    public static void onClientLogin(ClientPlayerNetworkEvent.LoggingIn event) {
        if (nudged || ModList.get().isLoaded(ESH_MOD_ID)) {
            return;
        }
        // Set before the player null check, so a login with no player still uses up the single
        // hint.
        nudged = true;
        if (event.getPlayer() != null) {
            // false sends the message to chat rather than the action bar.
            event.getPlayer().displayClientMessage(
                    Component.literal("Extra Special Hub (ESH) is recommended for F9 utility access. " +
                            "Hermes still works without it (keybind K)."),
                    false);
        }
    }
}
