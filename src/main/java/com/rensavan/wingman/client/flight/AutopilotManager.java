package com.rensavan.wingman.client.flight;

import com.rensavan.wingman.Wingman;
import com.rensavan.wingman.client.config.WingmanConfig;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundPlayerCommandPacket;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Core autopilot controller — singleton, advanced once per client tick via {@link #tick}.
 *
 * <p><b>Navigation philosophy:</b> flies {@link State#ACTIVE} straight toward the target with
 * no lateral deviation logic of any kind.
 *
 * <p><b>Obstacle avoidance:</b> if terrain ahead blocks the direct path:
 * <ul>
 *   <li>If a raised ray above the obstacle is clear → climb over it.</li>
 *   <li>If the raised ray is blocked as well → disengage autopilot
 *       immediately and notify the player with a red warning.</li>
 * </ul>
 *
 * <p>Call {@link #onManualInput} to forward mouse input; a magnitude above
 * {@value #INTERRUPT_DELTA} triggers disengagement.
 */
public class AutopilotManager {

    /**
     * getInstance() creates this lazily, without locking.
     */
    private static AutopilotManager INSTANCE;

    public enum State { INACTIVE, ACTIVE, LANDING }

    private State state = State.INACTIVE;
    private FlightMode activeMode;
    private Vec3 destination = null;
    private Double targetY = null;
    private String destinationName = null;

    private final RocketFlightMode rocketMode = new RocketFlightMode();
    private final GlideFlightMode glideMode = new GlideFlightMode();

    private boolean durabilityWarningIssued = false;
    private boolean altitudeWarningIssued = false;
    private boolean ignoringNextMouse = false;

    /** True while the player is climbing to clear a short obstacle. */
    private boolean climbingObstacle = false;

    /** True while the player is climbing straight up to the target altitude before leveling out. */
    private boolean isClimbingFirst = false;

    /** True while the autopilot is launching the player into flight from a non-gliding state. */
    private boolean isTakingOff = false;
    private int takeoffTicks = 0;

    /** Tick counter for throttling periodic obstacle checks. */
    private int obstacleCheckTicks = 0;

    /** Tick counter for throttling telemetry debug logging. */
    private int debugLogTicks = 0;

    public static AutopilotManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AutopilotManager();
        }
        return INSTANCE;
    }

    /** Whether the autopilot is currently climbing straight up before leveling out. */
    public boolean isClimbingFirst() {
        return isClimbingFirst;
    }

    private AutopilotManager() {
        // Reading the mode here loads the config file on first use.
        this.updateModeFromConfig();
    }

    public void updateModeFromConfig() {
        WingmanConfig config = WingmanConfig.getInstance();
        this.setFlightMode(config.flightMode);
    }

    public void setFlightMode(FlightModeType type) {
        if (this.activeMode != null) {
            // The outgoing mode is reset even when the type does not change.
            this.activeMode.reset();
        }
        if (type == FlightModeType.GLIDE) {
            this.activeMode = this.glideMode;
        } else {
            this.activeMode = this.rocketMode;
        }
    }

    public FlightMode getActiveMode() {
        return this.activeMode;
    }

    public RocketFlightMode getRocketMode() {
        return this.rocketMode;
    }

    public State getState() { return this.state; }
    /**
     * LANDING counts as active, so mouse input can still interrupt a landing.
     */
    public boolean isActive() { return this.state == State.ACTIVE || this.state == State.LANDING; }

    public Vec3 getDestination() { return this.destination; }
    public Double getTargetY() { return this.targetY; }
    public String getDestinationName() { return this.destinationName; }

    public boolean start(Vec3 dest, Double destY, String name) {
        Minecraft client = Minecraft.getInstance();
        LocalPlayer player = client.player;
        if (player == null || client.level == null) {
            sendFeedback(Component.literal("Cannot engage autopilot: not in a world.").withStyle(ChatFormatting.RED));
            return false;
        }

        WingmanConfig config = WingmanConfig.getInstance();

        if (config.autoEquipElytra) {
            this.tryAutoEquipElytra(player);
        }

        ItemStack chestStack = player.getItemBySlot(EquipmentSlot.CHEST);
        if (!chestStack.is(Items.ELYTRA)) {
            sendFeedback(
                Component.literal("Cannot engage autopilot: Elytra is not equipped!")
                    .withStyle(ChatFormatting.RED)
            );
            return false;
        }
        // Refuses at 2% durability or less, e.g. 10 points left on a 500-point item, or at 3
        // points or fewer.
        if (this.isElytraBrokenOrCritical(chestStack, 0.02)) {
            sendFeedback(
                Component.literal("Cannot engage autopilot: Elytra durability is critically low!")
                    .withStyle(ChatFormatting.RED)
            );
            return false;
        }

        if (this.activeMode == null) {
            this.updateModeFromConfig();
        }
        
        // In rocket mode with fallback on, a failed check switches to glide and retests once.
        // Otherwise the start is refused.
        if (!this.activeMode.canActivate(client)) {
            // Check if we should fallback to glide mode automatically
            if (this.activeMode.getType() == FlightModeType.ROCKET && config.autoFallbackToGlideMode) {
                // Fallback to Glide Mode instead of refusing
                sendFeedback(
                    Component.literal("No rockets found. Falling back to Glide mode...")
                        .withStyle(ChatFormatting.YELLOW)
                );
                this.setFlightMode(FlightModeType.GLIDE);
                // Re-check with new mode
                if (!this.activeMode.canActivate(client)) {
                    sendFeedback(
                        Component.literal("Cannot start: " + this.activeMode.getActivationFailureReason())
                            .withStyle(ChatFormatting.RED)
                    );
                    return false;
                }
            } else {
                sendFeedback(
                    Component.literal("Cannot start: " + this.activeMode.getActivationFailureReason())
                        .withStyle(ChatFormatting.RED)
                );
                return false;
            }
        }

        this.destination = dest;
        this.targetY = destY;
        this.destinationName = name;
        this.state = State.ACTIVE;
        this.durabilityWarningIssued = false;
        this.altitudeWarningIssued = false;
        // The first mouse event after engaging is dropped whatever its size; only later ones can
        // disengage.
        this.ignoringNextMouse = true;
        this.climbingObstacle = false;
        this.obstacleCheckTicks = 0;
        this.debugLogTicks = 0;
        
        // Takeoff setup
        this.isTakingOff = !player.isFallFlying() && this.activeMode.getType() == FlightModeType.ROCKET;
        this.takeoffTicks = 0;

        this.activeMode.reset();
        
        // Climb straight up first when enabled, in rocket mode, and well below cruise altitude
        double effectiveCruiseAlt = this.getEffectiveCruiseAltitude(client);
        // Entry needs Y below cruise − 20 and exit comes at cruise − 15, so a climb never ends on
        // the tick it starts. With cruise 220 it starts only under Y 200 and ends at Y 205.
        this.isClimbingFirst = config.climbVerticallyFirst
            && player.getY() < effectiveCruiseAlt - 20.0
            && this.activeMode.getType() == FlightModeType.ROCKET;

        // Unnamed targets are shown by X and Z rounded to whole blocks.
        String targetStr = name != null ? name : String.format("%.0f, %.0f", dest.x, dest.z);
        if (destY != null) {
            targetStr += String.format(" (Y: %.0f)", destY);
        }

        sendFeedback(
            Component.literal("Autopilot engaged to ").withStyle(ChatFormatting.GREEN)
                .append(Component.literal(targetStr).withStyle(ChatFormatting.AQUA))
                .append(Component.literal(" using " + this.activeMode.getDisplayName() + " mode." + (this.isTakingOff ? " (Auto-launching...)" : this.isClimbingFirst ? " (Ascending to altitude first...)" : "")).withStyle(ChatFormatting.GREEN))
        );
        return true;
    }

    public void stop(String reason) {
        // Calling stop() while inactive does nothing and posts no message. Warnings and the mouse
        // flag are reset by start(), not here.
        if (this.state == State.INACTIVE) return;
        this.state = State.INACTIVE;
        this.destination = null;
        this.targetY = null;
        this.destinationName = null;
        this.climbingObstacle = false;
        this.isTakingOff = false;
        this.isClimbingFirst = false;
        this.takeoffTicks = 0;
        if (this.activeMode != null) {
            this.activeMode.reset();
        }

        if (reason != null && !reason.isEmpty()) {
            sendFeedback(
                Component.literal("Autopilot stopped: " + reason).withStyle(ChatFormatting.YELLOW)
            );
        } else {
            sendFeedback(
                Component.literal("Autopilot disengaged.").withStyle(ChatFormatting.YELLOW)
            );
        }
    }

    /**
     * Switches the flight mode while the autopilot is active (or inactive)
     * and saves the choice to the config.
     *
     * @param newType The new flight mode to switch to
     */
    public void switchMode(FlightModeType newType) {
        // Choosing the current mode again neither resets it nor saves the config.
        if (this.activeMode != null && this.activeMode.getType() == newType) {
            sendFeedback(
                Component.literal("Already in " + newType.getDisplayName() + " mode.")
                    .withStyle(ChatFormatting.YELLOW)
            );
            return;
        }

        this.setFlightMode(newType);
        WingmanConfig.getInstance().flightMode = newType;
        WingmanConfig.save();

        sendFeedback(
            Component.literal("Flight mode switched to ").withStyle(ChatFormatting.GOLD)
                .append(Component.literal(newType.getDisplayName()).withStyle(ChatFormatting.AQUA))
        );
    }

    public void tick(Minecraft client) {
        if (this.state == State.INACTIVE) return;

        LocalPlayer player = client.player;
        // A missing destination also ends the flight.
        if (player == null || client.level == null || this.destination == null) {
            stop("World or player unavailable");
            return;
        }

        // AUTOMATIC TAKEOFF
        // Started from a non-gliding state in rocket mode: jump, deploy the elytra and fire rockets.
        if (this.isTakingOff) {
            this.takeoffTicks++;
            // 60 ticks is 3 s at 20 ticks per second. The timeout only fires while the player is
            // still on the ground.
            if (this.takeoffTicks > 60 && player.onGround()) { // 3-second takeoff timeout while still grounded
                this.isTakingOff = false;
                stop("Takeoff timed out — clear overhead space and try again.");
                return;
            }

            WingmanConfig config = WingmanConfig.getInstance();

            // Control direction
            if (config.climbVerticallyFirst) {
                player.setXRot(-90.0f); // Point straight up instantly
                // Setting the previous-tick pitch too stops frame interpolation from drawing a
                // sweep between the old and new pitch.
                player.xRotO = -90.0f;
            } else {
                double dx = this.destination.x - player.getX();
                double dz = this.destination.z - player.getZ();
                // Yaw 0 faces +Z and 90 faces −X, hence atan2(−dx, dz). A target at dx −10, dz 0
                // gives 90°.
                float targetYaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
                this.smoothTurnYaw(player, targetYaw, 0.4);
                this.smoothTurnPitch(player, -40.0f, 0.4);
            }

            if (player.onGround()) {
                player.jumpFromGround();
            }

            // Deploy the elytra and fire a rocket once airborne or after two ticks
            if (!player.onGround() || this.takeoffTicks >= 2) {
                if (player.connection != null) {
                    // The server is told before the local flag is set. Both repeat every tick from
                    // the second tick until takeoff ends.
                    player.connection.send(new ServerboundPlayerCommandPacket(player, ServerboundPlayerCommandPacket.Action.START_FALL_FLYING));
                }
                player.startFallFlying();
                this.rocketMode.forceUseRocket(client, player);
            }

            // Exit takeoff state once gliding or moving fast enough
            double currentSpeed = player.getDeltaMovement().length() * 20.0;
            if (player.isFallFlying() || currentSpeed > 15.0) {
                this.isTakingOff = false;
            }
            return;
        }

        // EMERGENCY REIGNITION (in case takeoff was halted or mode switched to glide mid-air)
        // Only while ACTIVE: a landing that touches down goes on to the arrival check below.
        if (this.state == State.ACTIVE && !player.isFallFlying()) {
            // Runs on every ACTIVE tick the player is not fall flying, so rocket mode keeps
            // relaunching while rockets last.
            if (this.activeMode.getType() == FlightModeType.ROCKET && this.rocketMode.getRocketsAvailable() > 0) {
                if (player.onGround()) {
                    player.jumpFromGround();
                }
                if (player.connection != null) {
                    player.connection.send(new ServerboundPlayerCommandPacket(player, ServerboundPlayerCommandPacket.Action.START_FALL_FLYING));
                }
                player.startFallFlying();
                this.rocketMode.forceUseRocket(client, player);
            } else {
                // Without rockets, a fall with a closed elytra continues until ground or water
                // ends the flight.
                if (player.onGround() || player.isInWater()) {
                    stop("Landed");
                    return;
                }
            }
        }

        WingmanConfig config = WingmanConfig.getInstance();
        ItemStack chest = player.getItemBySlot(EquipmentSlot.CHEST);

        if (!chest.is(Items.ELYTRA)) {
            stop("Elytra unequipped");
            return;
        }

        int maxDamage = chest.getMaxDamage();
        int remaining = maxDamage - chest.getDamageValue();
        // Max 432 with damage 400 leaves 32, about 0.074, which is under the default 0.10 warning.
        double durabilityFraction = (double) remaining / maxDamage;

        // start() refuses at this same 3-point floor.
        if (remaining <= 3) {
            stop("Elytra is about to break!");
            return;
        }
        if (durabilityFraction <= config.durabilityWarningThreshold && !this.durabilityWarningIssued) {
            sendFeedback(
                Component.literal(String.format("Warning: Elytra durability is low (%.0f%% remaining)!", durabilityFraction * 100.0))
                    .withStyle(ChatFormatting.RED)
            );
            this.durabilityWarningIssued = true;
        }

        double dx = this.destination.x - player.getX();
        double dz = this.destination.z - player.getZ();
        double horizontalDistance = Math.hypot(dx, dz);

        // Landing is entered before the obstacle check, so obstacle checks stop once landing
        // begins.
        if (this.state == State.ACTIVE && horizontalDistance <= config.arrivalRadius) {
            this.transitionToLanding();
        }

        // OBSTACLE AVOIDANCE
        if (this.state == State.ACTIVE) {
            this.checkObstacles(client, player, config);
            // checkObstacles may call stop(); nothing below may run on an inactive manager.
            if (this.state == State.INACTIVE) return; // disengaged due to blocked path
        }

        // AIM: smoothly turn the player's heading toward the destination's horizontal azimuth.
        if (!this.isClimbingFirst) { // Heading is left alone during the initial vertical climb
            // Within 1.5 blocks horizontally the azimuth swings wildly, so the heading is held
            // instead.
            if (horizontalDistance > 1.5) {
                float targetYaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
                this.smoothTurnYaw(player, targetYaw, config.turnSmoothingRate);
            }
        }

        if (this.state == State.ACTIVE) {
            // The mode may call back into this class (rocket exhaustion, stall) and switch mode or
            // enter LANDING mid-tick. Its pitch survives only where no branch below overrides it:
            // glide mode outside the descent range.
            this.activeMode.tick(client, this);
            float desiredPitch = this.activeMode.getDesiredPitch();

            double cruiseAlt = this.getEffectiveCruiseAltitude(client);
            if (this.isClimbingFirst) {
                // Check if we have reached target cruising altitude
                if (player.getY() >= cruiseAlt - 15.0) { // 15-block buffer to safely break climb
                    this.isClimbingFirst = false;
                    sendFeedback(
                        Component.literal("Cruising altitude reached — leveling out and heading to destination.")
                            .withStyle(ChatFormatting.AQUA)
                    );
                    desiredPitch = -1.5f; // Level out directly to horizontal path to destination!
                } else {
                    desiredPitch = -90.0f; // Straight up climb pitch
                    player.setXRot(-90.0f);
                    player.xRotO = -90.0f;
                }
            } else {
                // PITCH: invert geometric calculation so smoothTurnPitch descends when dy < 0!
                double finalY = this.targetY != null ? this.targetY : 64.0;
                double altToLose = Math.max(0.0, player.getY() - finalY);
                // Descent starts at 2.2 times the height to lose, never closer than 30 blocks.
                // From Y 200 to target 64, 136 blocks to lose gives 299.2 blocks. The first glide
                // angle, atan2(136, 299.2) ≈ 24.4°, is clamped to 20.
                double descentRange = Math.max(30.0, altToLose * 2.2);

                if (this.climbingObstacle) {
                    desiredPitch = -35.0f; // lift player steeply to clear terrain wall
                } else if (horizontalDistance <= descentRange) {
                    // Geometric descent: aim directly for target Y coordinate
                    double dy = finalY - player.getY(); // negative means need to go down
                    // Positive pitch is nose down. The clamp allows at most 5° of climb, so a
                    // target above the player is approached nearly level.
                    double glideAngle = Math.toDegrees(Math.atan2(-dy, horizontalDistance));
                    desiredPitch = (float) Math.clamp(glideAngle, -5.0, 20.0);
                } else if (this.activeMode.getType() == FlightModeType.ROCKET) {
                    // Cruising Altitude level mode
                    double altDiff = cruiseAlt - player.getY();
                    // Negative pitch is nose up. Beyond 15 below cruise it climbs hard; within
                    // 4–15 below it climbs gently. More than 15 above, it dives 6°; otherwise it
                    // holds nearly level.
                    if (altDiff > 15.0) {
                        desiredPitch = -22.0f;
                    } else if (altDiff > 4.0) {
                        desiredPitch = -8.0f;
                    } else if (altDiff < -15.0) {
                        desiredPitch = 6.0f;
                    } else {
                        desiredPitch = -1.5f;
                    }
                }
            }
            this.smoothTurnPitch(player, desiredPitch, config.turnSmoothingRate);

            // Telemetry debug logging once a second (20 ticks)
            if (config.debugFlightLogging) {
                this.debugLogTicks++;
                // The counter advances only while logging is on and the state is ACTIVE, so the
                // first line appears 20 ticks in.
                if (this.debugLogTicks % 20 == 0) {
                    Wingman.LOGGER.info(String.format(
                        "[Wingman Telemetry] Yaw: %.1f (prev: %.1f) | Pitch: %.1f (prev: %.1f) | DesiredPitch: %.1f | Speed: %.1f m/s | Climbing: %b",
                        player.getYRot(), player.yRotO, player.getXRot(), player.xRotO, desiredPitch, player.getDeltaMovement().length() * 20.0, this.climbingObstacle
                    ));
                }
            }
        } else if (this.state == State.LANDING) {
            this.smoothTurnPitch(player, 12.0f, config.turnSmoothingRate);
            // Also ends while still airborne once speed drops under 2 m/s.
            if (player.onGround() || (player.getDeltaMovement().length() * 20.0) < 2.0) {
                stop("Arrived at destination!");
            }
        }
    }

    /**
     * Checks if a terrain obstacle blocks the forward path to the destination.
     *
     * <p>The check runs every other tick to reduce raycast overhead.
     *
     * <ul>
     *   <li><b>Raised ray (4 blocks up at the start, 8 at the end) is clear:</b> engage climb over it.</li>
     *   <li><b>Raised ray is blocked too:</b> disengage autopilot immediately and warn the player.</li>
     * </ul>
     */
    private void checkObstacles(Minecraft client, LocalPlayer player, WingmanConfig config) {
        if (!config.obstacleAvoidance || client.level == null) {
            this.climbingObstacle = false;
            return;
        }

        this.obstacleCheckTicks++;
        // Advances only on ACTIVE ticks with avoidance on. On skipped ticks climbingObstacle keeps
        // its last value.
        if (this.obstacleCheckTicks % 2 != 0) return; // Check every other tick to reduce raycast workload

        Vec3 eyePos = player.getEyePosition();
        Vec3 velocity = player.getDeltaMovement();
        double speed = velocity.length() * 20.0;

        // Dynamic look-ahead check radius
        double lookAhead = Math.max(config.obstacleLookAheadDistance, speed * 0.8);
        // Below 5 m/s the velocity direction is unreliable, so the view direction is used.
        Vec3 forwardDir = (speed > 5.0) ? velocity.normalize() : player.getViewVector(1.0f);
        Vec3 targetRayEnd = eyePos.add(forwardDir.scale(lookAhead));

        // Forward raycast
        ClipContext forwardContext = new ClipContext(eyePos, targetRayEnd,
            ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player);
        BlockHitResult hit = client.level.clip(forwardContext);

        if (hit.getType() == HitResult.Type.BLOCK) {
            double hitDist = hit.getLocation().distanceTo(eyePos);
            // Ignore terrain that is very close to destination (so landing isn't aborted)
            double distToDest = this.destination != null ? eyePos.distanceTo(this.destination) : Double.MAX_VALUE;
            // Hits within 2 blocks of the straight-line (3D) distance to the destination are
            // ignored. For those, climbingObstacle keeps its previous value.
            if (hitDist < distToDest - 2.0) {
                // Check if there is open space directly above the forward target
                Vec3 upperStart = eyePos.add(0, 4.0, 0);
                Vec3 upperEnd = targetRayEnd.add(0, 8.0, 0);
                ClipContext upperContext = new ClipContext(upperStart, upperEnd, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player);
                BlockHitResult upperHit = client.level.clip(upperContext);

                if (upperHit.getType() == HitResult.Type.MISS) {
                    // Short wall, climb over it
                    this.climbingObstacle = true;
                } else {
                    // Solid block above, too tall. Disengage autopilot immediately!
                    this.climbingObstacle = false;
                    // stop() already posts its own message; the red warning follows as a second
                    // line.
                    this.stop("Obstacle ahead — take manual control!");
                    sendFeedback(
                        Component.literal("Wingman: obstacle ahead, autopilot disengaged — take manual control!")
                            .withStyle(ChatFormatting.RED)
                    );
                }
            }
        } else {
            this.climbingObstacle = false;
        }
    }

    private void transitionToLanding() {
        this.state = State.LANDING;
        sendFeedback(
            Component.literal("Approaching destination — initiating controlled landing.")
                .withStyle(ChatFormatting.GREEN)
        );
    }

    // ----------------------------------------------------------------
    // MANUAL OVERRIDE
    // ----------------------------------------------------------------

    /**
     * Mouse-delta magnitude above which manual input disengages the autopilot;
     * smaller movements are ignored.
     */
    private static final double INTERRUPT_DELTA = 1.5;

    public void onManualInput(double deltaX, double deltaY) {
        if (!this.isActive()) return;
        if (this.ignoringNextMouse) {
            this.ignoringNextMouse = false;
            return;
        }
        double magnitude = Math.hypot(deltaX, deltaY);
        // For example, a delta of (1, 1) has magnitude about 1.41 and is ignored.
        if (magnitude > INTERRUPT_DELTA) {
            stop("Manual mouse input detected");
        }
    }

    // ----------------------------------------------------------------
    // STEERING HELPERS
    // ----------------------------------------------------------------

    private void smoothTurnYaw(LocalPlayer player, float targetYaw, double smoothingRate) {
        float currentYaw = player.getYRot();
        // wrapDegrees takes the short way round: target 170 from −170 gives −20, not 340.
        float deltaYaw = Mth.wrapDegrees(targetYaw - currentYaw);
        float stepYaw = (float) (deltaYaw * Mth.clamp(smoothingRate, 0.01, 1.0));
        // Caps the turn at 8° per tick. At rate 0.15, a 90° error gives 13.5, clamped to 8.
        stepYaw = Mth.clamp(stepYaw, -8.0f, 8.0f);
        float newYaw = currentYaw + stepYaw;
        player.setYRot(newYaw);
        player.yRotO = newYaw;
    }

    private void smoothTurnPitch(LocalPlayer player, float targetPitch, double smoothingRate) {
        float currentPitch = player.getXRot();
        float deltaPitch = targetPitch - currentPitch;
        float stepPitch = (float) (deltaPitch * Mth.clamp(smoothingRate, 0.01, 1.0));
        // Pitch needs no wrapping. Steps cap at 4° per tick, so a 90° change takes at least 23
        // ticks.
        stepPitch = Mth.clamp(stepPitch, -4.0f, 4.0f);
        float newPitch = Mth.clamp(currentPitch + stepPitch, -90.0f, 90.0f);
        player.setXRot(newPitch);
        player.xRotO = newPitch;
    }

    // ----------------------------------------------------------------
    // MODE CALLBACKS
    // ----------------------------------------------------------------

    public void onRocketsExhausted() {
        // Cleared in both branches, so neither glide mode nor landing continues a vertical climb.
        this.isClimbingFirst = false;
        WingmanConfig config = WingmanConfig.getInstance();
        if (config.autoFallbackToGlideMode) {
            sendFeedback(
                Component.literal("Rockets exhausted! Falling back to Glide mode.")
                    .withStyle(ChatFormatting.YELLOW)
            );
            this.setFlightMode(FlightModeType.GLIDE);
            Minecraft client = Minecraft.getInstance();
            if (!this.activeMode.canActivate(client)) {
                sendFeedback(
                    Component.literal("Cannot glide: " + this.activeMode.getActivationFailureReason())
                        .withStyle(ChatFormatting.RED)
                );
                // If gliding cannot start either, the flight lands rather than stopping.
                this.transitionToLanding();
            }
        } else {
            sendFeedback(
                Component.literal("Rockets exhausted! Initiating landing.")
                    .withStyle(ChatFormatting.YELLOW)
            );
            this.transitionToLanding();
        }
    }

    public void onGlideAltitudeWarning(double currentAltitude) {
        if (!this.altitudeWarningIssued) {
            sendFeedback(
                Component.literal(String.format("Warning: Low altitude (%.0f) for glide mode!", currentAltitude))
                    .withStyle(ChatFormatting.RED)
            );
            this.altitudeWarningIssued = true;
        }
    }

    public void onGlideStall(double speed) {
        sendFeedback(
            Component.literal(String.format("Warning: Speed critically low (%.1f m/s)! Initiating landing.", speed))
                .withStyle(ChatFormatting.RED)
        );
        this.transitionToLanding();
    }

    public double getEffectiveCruiseAltitude(Minecraft client) {
        WingmanConfig config = WingmanConfig.getInstance();
        double cruiseAlt = config.cruiseAltitude;
        // In the Nether only a ceiling of 90 applies.
        if (client.level != null && client.level.dimension() == Level.NETHER) {
            cruiseAlt = Math.min(cruiseAlt, 90.0);
        } else if (client.level != null) {
            // Elsewhere the value stays between 50 above the world floor and 20 below its top; a
            // floor of −64 gives at least −14.
            cruiseAlt = Math.clamp(cruiseAlt, client.level.getMinY() + 50.0, client.level.getMaxY() - 20.0);
        }
        return cruiseAlt;
    }

    private boolean isElytraBrokenOrCritical(ItemStack stack, double threshold) {
        int max = stack.getMaxDamage();
        int rem = max - stack.getDamageValue();
        return rem <= 3 || ((double)rem / max) <= threshold;
    }

    private void tryAutoEquipElytra(LocalPlayer player) {
        ItemStack chest = player.getItemBySlot(EquipmentSlot.CHEST);
        // Only fills an empty chest slot; a worn chestplate is never swapped out.
        if (!chest.isEmpty()) return;
        Minecraft client = Minecraft.getInstance();
        if (client.gameMode == null || player.inventoryMenu == null) return;

        for (int i = 0; i < player.getInventory().getNonEquipmentItems().size(); i++) {
            ItemStack stack = player.getInventory().getNonEquipmentItems().get(i);
            if (stack.is(Items.ELYTRA)) {
                // Hotbar slots 0-8 sit at menu slots 36-44 in the player inventory menu
                int screenSlot = i < 9 ? 36 + i : i;
                client.gameMode.handleContainerInput(player.inventoryMenu.containerId, screenSlot, 0, ContainerInput.QUICK_MOVE, player);
                sendFeedback(
                    Component.literal("Auto-equipped Elytra.").withStyle(ChatFormatting.GRAY)
                );
                return;
            }
        }
    }

    /**
     * With no player the message is dropped, not queued.
     */
    public static void sendFeedback(Component text) {
        Minecraft client = Minecraft.getInstance();
        if (client.player != null) {
            Component message = Component.literal("[Wingman] ").withStyle(ChatFormatting.GOLD).append(text);
            client.player.sendSystemMessage(message);
        }
    }
}
