/*
 * Injects at the start of MouseHandler.turnPlayer, reads the pending mouse deltas through shadowed
 * fields, and passes them to AutopilotManager.onManualInput on every call.
 */
package com.rensavan.wingman.mixin;

import com.rensavan.wingman.client.flight.AutopilotManager;

import net.minecraft.client.MouseHandler;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hands the mouse movement gathered since the last frame to the autopilot, so that looking
 * around during a flight disengages it.
 */
@Mixin(MouseHandler.class)
public class MouseHandlerMixin {
    @Shadow
    private double accumulatedDX;
    @Shadow
    private double accumulatedDY;

    /**
     * HEAD runs before the method uses up the deltas, so the values passed on are the full
     * movement still pending.
     */
    @Inject(method = "turnPlayer", at = @At("HEAD"))
    private void wingman$onTurnPlayer(CallbackInfo ci) {
        AutopilotManager.getInstance().onManualInput(this.accumulatedDX, this.accumulatedDY);
    }
}
