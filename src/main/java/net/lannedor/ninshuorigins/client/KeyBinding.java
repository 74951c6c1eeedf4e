/*
 * Turns raw key state into network packets for the mod's abilities, and drives the timed hold
 * gestures from the client tick. Each KeyMapping is an anonymous subclass whose m_7249_ override
 * receives the new down state. It compares that state with a remembered previous one to detect
 * presses and releases, then sends a packet through NinshuOrigins.PACKET_HANDLER, and for some
 * keys also runs the same pressAction locally. The eye-pluck, give-up and transform-wheel keys
 * only record state in static fields. onTickEvent reads those fields once per tick to count hold
 * durations, so the mappings must be registered through onKeyRegister and the tick handler must be
 * subscribed for the holds to work.
 */
package net.lannedor.ninshuorigins.client;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.entity.player.ClientGrappleInput;
import net.lannedor.ninshuorigins.client.gui.overlays.WheelState;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.network.C2SEyePluckStartPacket;
import net.lannedor.ninshuorigins.common.network.C2SGiveUpPacket;
import net.lannedor.ninshuorigins.common.network.CSBlockPacket;
import net.lannedor.ninshuorigins.common.network.CSChakraModePacket;
import net.lannedor.ninshuorigins.common.network.CSPacketChakraControlPressed;
import net.lannedor.ninshuorigins.common.network.CSPacketChargeChakraPressed;
import net.lannedor.ninshuorigins.common.network.CSPacketChargeNatureChakraPressed;
import net.lannedor.ninshuorigins.common.network.CSPacketDojutsuPressed;
import net.lannedor.ninshuorigins.common.network.CSPacketJutsuPressed;
import net.lannedor.ninshuorigins.common.network.CSPacketOpenMainMenu;
import net.lannedor.ninshuorigins.common.network.CSPacketSageModePressed;
import net.lannedor.ninshuorigins.common.network.CSPacketSubJutsuPressed;
import net.lannedor.ninshuorigins.common.network.CSPacketSwitchJutsuPressed;
import net.lannedor.ninshuorigins.common.network.CSPacketSwitchReleasePressed;
import net.lannedor.ninshuorigins.common.network.CSTaijutsuPacket;
import net.lannedor.ninshuorigins.common.network.CSToggleHairPacket;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

public class KeyBinding {

    /**
     * Category id shared by every mapping below. The KEY_* strings that follow are the per-mapping
     * name ids passed to each KeyMapping constructor.
     */
    public static final String KEY_CATEGORY_NINSHU = "key.category.ninshuorigins";

    public static final String KEY_DOJUTSU = "key.ninshuorigins.dojutsu";

    public static final String KEY_CHARGE_CHAKRA = "key.ninshuorigins.charge_chakra";
    public static final String KEY_CHARGE_NATURECHAKRA = "key.ninshuorigins.charge_naturechakra";
    public static final String KEY_CHAKRA_CONTROL = "key.ninshuorigins.chakra_control";
    public static final String KEY_SAGEMODE = "key.ninshuorigins.sagemode";

    public static final String KEY_MENU = "key.ninshuorigins.mainmenu";

    public static final String KEY_RELEASE_NEXT = "key.ninshuorigins.next_release";
    public static final String KEY_RELEASE_PREV = "key.ninshuorigins.prev_release";

    public static final String KEY_JUTSU_NEXT = "key.ninshuorigins.next_jutsu";
    public static final String KEY_JUTSU_PREV = "key.ninshuorigins.prev_jutsu";

    public static final String KEY_JUTSU_USE = "key.ninshuorigins.use_jutsu";
    public static final String KEY_SUB_USE = "key.ninshuorigins.subuse_jutsu";

    public static final String KEY_CHAKRAMODE = "key.ninshuorigins.activate_chakramode";

    public static final String KEY_BLOCK = "key.ninshuorigins.taijutsu_block";

    public static final String KEY_TOGGLE_TAI = "key.ninshu.toggle_taijutsu";

    public static final String KEY_TRANFORMATION_WHEEL = "key.ninshuorigins.transformationwheel";

    public static final String KEY_GIVEUP = "key.ninshuorigins.giveup";

    public static final String KEY_EYEGRAB_NAME = "key.ninshuorigins.pluckeye";

    public static final String KEY_TOGGLE_HAIR = "key.ninshuorigins.toggle_hair";

    /**
     * The give-up packet fires on the tick where the hold counter reaches exactly this value.
     */
    private static final int GIVEUP_HOLD_TICKS = 40; // ~2.0s

    /**
     * Written by the GIVEUP mapping on presses and resets, and incremented by onTickEvent.
     * giveupWasDown mirrors that mapping's down state so the tick handler can read it.
     */
    private static int giveupHoldTicks = 0;
    private static boolean giveupWasDown = false;

    /**
     * Press timestamps in wall-clock milliseconds. Each is written when its charge key goes down
     * and read on release to compute the hold duration.
     */
    public static long CHARGE_CHAKRA_LASTPRESS = 0;

    public static long CHARGE_NATURECHAKRA_LASTPRESS = 0;

    // ===== Hold-to-pluck config =====
    private static final int EYEPLUCK_HOLD_TICKS = 12;   // 0.6s @ 20 TPS
    /**
     * Eye-pluck hold state shared between KEY_EYEGRAB and onTickEvent. eyePluckSentThisHold keeps
     * the start packet to one per continuous hold.
     */
    private static int eyePluckHoldTicks = 0;
    private static boolean eyePluckWasDown = false;
    private static boolean eyePluckSentThisHold = false;

    /**
     * Registers all nineteen mappings declared in this class. A mapping left out here would never
     * receive m_7249_ calls, so its packets and hold state would stop working.
     */
    public static void onKeyRegister(RegisterKeyMappingsEvent event) {
        event.register(DOJUTSU_KEY);
        event.register(CHAKRA_CONTROL);
        event.register(CHARGE_CHAKRA);
        event.register(CHARGE_NATURE_CHAKRA);
        event.register(SAGE_MODE);
        event.register(MAIN_MENU);
        event.register(NEXT_RELEASE);
        event.register(PREV_RELEASE);
        event.register(NEXT_JUTSU);
        event.register(PREV_JUTSU);
        event.register(USE_JUTSU);
        event.register(SUB_JUTSU);
        event.register(CHAKRAMODE_KEY);
        event.register(BLOCK_KEY);
        event.register(TOGGLE_TAI_KEY);
        event.register(TRANSFORM_WHEEL);
        event.register(GIVEUP);
        event.register(KEY_EYEGRAB);
        event.register(TOGGLE_HAIR_KEY);
    }

    public static void onKeyInput(InputEvent.Key event) {
        // Nothing needed
    }

    /**
     * Runs per client tick. It updates the wheel and advances the eye-pluck and give-up hold
     * counters that the key overrides arm.
     */
    public static void onTickEvent(TickEvent.ClientTickEvent event) {
        // Only the END phase is handled, so each counter advances once per tick rather than twice.
        if (event.phase != TickEvent.Phase.END) return;

        final Minecraft mc = Minecraft.m_91087_();

        // Only while mc.f_91080_ is null, m_90859_ is called on each edge-driven mapping and its
        // result discarded. GIVEUP and KEY_EYEGRAB are left out because their state is read by the
        // counters below.
        if (mc.f_91080_ == null) {
            // Standard consumeClick updates
            DOJUTSU_KEY.m_90859_();
            CHAKRA_CONTROL.m_90859_();
            SAGE_MODE.m_90859_();
            CHARGE_CHAKRA.m_90859_();
            CHARGE_NATURE_CHAKRA.m_90859_();
            MAIN_MENU.m_90859_();
            NEXT_RELEASE.m_90859_();
            PREV_RELEASE.m_90859_();
            NEXT_JUTSU.m_90859_();
            PREV_JUTSU.m_90859_();
            USE_JUTSU.m_90859_();
            SUB_JUTSU.m_90859_();
            CHAKRAMODE_KEY.m_90859_();
            BLOCK_KEY.m_90859_();
            TOGGLE_TAI_KEY.m_90859_();
            TRANSFORM_WHEEL.m_90859_();
            TOGGLE_HAIR_KEY.m_90859_();
        }

        // keep wheel state in sync
        WheelState.tick();

        // If open, also update hover from the current look
        if (WheelState.isOpen()) {
            WheelState.updateHoverFromLook();
        }

        // Both hold counters need a player. With mc.f_91074_ null, neither counter is touched this
        // tick.
        if (mc.f_91074_ != null) {
            // A non-null mc.f_91080_ cancels any eye-pluck hold in progress, so the full hold must
            // restart once it is null again.
            if (mc.f_91080_ != null) {
                eyePluckHoldTicks = 0;
                eyePluckSentThisHold = false;
            } else if (eyePluckWasDown) {
                // if grapple is active, don't allow eye-pluck
                if (!ClientGrappleInput.isActive()) {
                    // While a grapple is active the counter is frozen, not reset, and resumes
                    // counting once the grapple ends if the key is still held.
                    eyePluckHoldTicks++;
                    // Example: the key goes down, so the counter is 0. Ticks 1 through 12 raise it
                    // to 12, and on the twelfth tick the packet is sent. Later ticks keep counting
                    // but the sent flag blocks any resend until the key goes down again.
                    if (!eyePluckSentThisHold && eyePluckHoldTicks >= EYEPLUCK_HOLD_TICKS) {
                        eyePluckSentThisHold = true;
                        Player player = mc.f_91074_;
                        if (player != null) {
                            // The boolean from m_6144_ on the player is sent as the leftEye flag
                            // of the start packet.
                            boolean leftEye = player.m_6144_();
                            NinshuOrigins.PACKET_HANDLER.sendToServer(new C2SEyePluckStartPacket(leftEye));
                        }
                    }
                }
            } else {
                eyePluckHoldTicks = 0;
                eyePluckSentThisHold = false;
            }

            Player player = mc.f_91074_;
            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);

            // Only a stored Boolean TRUE counts as downed. A missing or non-Boolean value reads as
            // not downed and resets the counter.
            boolean downed = Boolean.TRUE.equals(vars.getData("Downed", Boolean.class.getName()));
            if (downed && mc.f_91080_ == null) {
                // giveupWasDown is set by the GIVEUP mapping, so the counter only grows while that
                // key is reported down.
                if (giveupWasDown) {
                    giveupHoldTicks++;

                    // The equality test sends the give-up packet once per hold. Example: held for
                    // 40 ticks, the counter hits 40 and the packet is sent.
                    if (giveupHoldTicks == GIVEUP_HOLD_TICKS) {
                        NinshuOrigins.PACKET_HANDLER.sendToServer(new C2SGiveUpPacket());
                    }

                    // Clamping keeps the counter from growing without bound. On tick 41 it becomes
                    // 41, is pulled back to 40, and never equals 40 after an increment again, so
                    // there is no resend.
                    if (giveupHoldTicks > GIVEUP_HOLD_TICKS) {
                        giveupHoldTicks = GIVEUP_HOLD_TICKS;
                    }
                } else {
                    // Released, so the next hold starts counting from zero.
                    giveupHoldTicks = 0;
                }
            } else {
                // Not downed, or mc.f_91080_ is non-null, so no hold is counted.
                giveupHoldTicks = 0;
            }
        }
    }



    /**
     * Sends the dojutsu packet once on each rising edge. Holding the key does not resend, because
     * isDownOld is already true.
     */
    public static final KeyMapping DOJUTSU_KEY = new KeyMapping(KEY_DOJUTSU, 86, KEY_CATEGORY_NINSHU) {
        private boolean isDownOld = false;

        @Override
        public void m_7249_(boolean isDown) {
            super.m_7249_(isDown);
            if (isDownOld != isDown && isDown) {
                NinshuOrigins.PACKET_HANDLER.sendToServer(new CSPacketDojutsuPressed(0,0));
            }
            isDownOld = isDown;
        }
    };

    /**
     * Only tracks the key. The pluck packet itself is sent from onTickEvent after the hold
     * threshold.
     */
    public static final KeyMapping KEY_EYEGRAB = new KeyMapping(KEY_EYEGRAB_NAME, 80, KEY_CATEGORY_NINSHU) {
        // Hold duration is counted in onTickEvent.
        @Override
        public void m_7249_(boolean isDown) {
            super.m_7249_(isDown);
            // On a fresh press both counters are cleared so that a new hold can send again.
            // eyePluckWasDown then mirrors the current state for the tick handler.
            if (isDown && !eyePluckWasDown) {
                // edge: key just went down
                eyePluckHoldTicks = 0;
                eyePluckSentThisHold = false;
            }
            // Also set on release, which makes onTickEvent fall into its reset branch on the next
            // tick.
            eyePluckWasDown = isDown;
        }
    };

    /**
     * WheelState.held mirrors the key on every call. slotClicked is cleared at the start of each
     * hold, so a release confirms the hovered selection unless a slot was clicked during that same
     * hold.
     */
    public static final KeyMapping TRANSFORM_WHEEL = new KeyMapping(KEY_TRANFORMATION_WHEEL, 342, KEY_CATEGORY_NINSHU) {
        private boolean wasDown = false;

        @Override
        public void m_7249_(boolean isDown) {
            super.m_7249_(isDown);

            // Keep the wheel open state in sync
            WheelState.held = isDown;
            if (isDown && !wasDown) WheelState.slotClicked = false;

            // If the key was released after being down and no slot was clicked in this hold, confirm the current selection
            if (!isDown && wasDown && !WheelState.slotClicked) {
                // Runs only on the falling edge, at most once per hold.
                WheelState.confirmSelection();
            }

            wasDown = isDown;
        }
    };

    /**
     * Sends the block state on both edges, so the server sees a press and a matching release.
     */
    public static final KeyMapping BLOCK_KEY = new KeyMapping(KEY_BLOCK, 66, KEY_CATEGORY_NINSHU) {
        private boolean wasDown = false;

        @Override
        public void m_7249_(boolean isDown) {
            super.m_7249_(isDown);

            Minecraft mc = Minecraft.m_91087_();
            // With no player, wasDown is left unchanged. A change that happens meanwhile is still
            // sent on the first call that has a player.
            if (mc.f_91074_ == null) return;

            // Only send when state changes
            if (isDown != wasDown) {
                // Updating wasDown before sending means repeated calls with the same state send
                // nothing.
                wasDown = isDown;
                NinshuOrigins.PACKET_HANDLER.sendToServer(new CSBlockPacket(isDown));
            }
        }
    };

    /**
     * On a rising edge, sends the chakra-mode packet only if the stored Jin and JinAffection
     * values are non-negative and JinMastery is at least 500.
     */
    public static final KeyMapping CHAKRAMODE_KEY = new KeyMapping(KEY_CHAKRAMODE, 73, KEY_CATEGORY_NINSHU) {
        private boolean isDownOld = false;

        @Override
        public void m_7249_(boolean isDown) {
            super.m_7249_(isDown);
            if (isDown && !isDownOld) {
                Minecraft mc = Minecraft.m_91087_();
                if (mc.f_91074_ != null) {
                    Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(mc.f_91074_);

                    // The casts unbox directly, so each of these three keys must hold an Integer
                    // for the check to run.
                    int jin = (Integer) vars.getData("Jin", Integer.class.getName());
                    int jinLevel = (Integer) vars.getData("JinMastery", Integer.class.getName());
                    int jinAffection = (Integer) vars.getData("JinAffection", Integer.class.getName());

                    // Example: Jin 0, JinAffection 3 and JinMastery 499 sends nothing, while the
                    // same values with JinMastery 500 send the packet.
                    if (jin >= 0 && jinAffection >= 0 && jinLevel >= 500) {
                        NinshuOrigins.PACKET_HANDLER.sendToServer(new CSChakraModePacket());
                    }
                }
            }
            isDownOld = isDown;
        }
    };

    /**
     * Does not send anything itself. It maintains giveupWasDown and resets giveupHoldTicks so that
     * onTickEvent can count the hold.
     */
    public static final KeyMapping GIVEUP = new KeyMapping(KEY_GIVEUP, 259, KEY_CATEGORY_NINSHU) {
        private boolean wasDown = false;

        @Override
        public void m_7249_(boolean isDown) {
            super.m_7249_(isDown);

            Minecraft mc = Minecraft.m_91087_();
            Player player = mc.f_91074_;
            if (player == null) {
                // reset on disconnect/no player
                giveupHoldTicks = 0;
                // Both the local and the shared state still track the key, so a press made before
                // the player exists is not mistaken for a later fresh press.
                wasDown = isDown;
                // sync global tick state too
                giveupWasDown = isDown;
                return;
            }

            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            boolean downed = Boolean.TRUE.equals(vars.getData("Downed", Boolean.class.getName()));

            // The same Downed and mc.f_91080_ test as onTickEvent, so both sides agree on when
            // counting is allowed.
            if (downed && mc.f_91080_ == null) {
                // On fresh press, reset counter
                if (isDown && !wasDown) {
                    // Resets only on a rising edge. Repeated down calls during one hold keep the
                    // running count.
                    giveupHoldTicks = 0;
                }

                // Shared state the tick counter reads:
                giveupWasDown = isDown;
                wasDown = isDown;
            } else {
                // not downed or screen open -> reset counter and local state
                giveupHoldTicks = 0;
                // Any call outside the downed state also clears the counter, so a hold that began
                // before being downed starts from zero.
                wasDown = isDown;
                // reset global mirror too
                giveupWasDown = isDown;
            }
        }
    };

    /**
     * Sends a press packet (first argument 0) on key down and a release packet (first argument 1)
     * carrying the hold time in milliseconds on key up. Each is mirrored by a local pressAction
     * call.
     */
    public static final KeyMapping CHARGE_CHAKRA = new KeyMapping(KEY_CHARGE_CHAKRA, 67, KEY_CATEGORY_NINSHU) {
        private boolean isDownOld = false;

        @Override
        public void m_7249_(boolean isDown) {
            super.m_7249_(isDown);

            // Without a player the edge is recorded but nothing is sent.
            if (Minecraft.m_91087_().f_91074_ == null) {
                isDownOld = isDown;
                return;
            }

            if (isDownOld != isDown && isDown) {
                // Check if moving
                boolean movingHoriz = Minecraft.m_91087_().f_91074_.m_20184_().m_165925_() > 0.0009;
                // The early return skips the isDownOld update, which stays false. Releasing that
                // same hold then looks like no change, so no release packet is sent.
                if (movingHoriz) return;

                // Send press event to server
                NinshuOrigins.PACKET_HANDLER.sendToServer(new CSPacketChargeChakraPressed(0,0));

                // Do the same locally
                CSPacketChargeChakraPressed.pressAction(Minecraft.m_91087_().f_91074_, 0,0);

                // Stamped on the press for the release branch. Example: a press at 1000 ms and a
                // release at 3500 ms gives dt = 2500.
                CHARGE_CHAKRA_LASTPRESS = System.currentTimeMillis();
            } else if (isDownOld != isDown && !isDown) {
                // calculate hold duration in ms
                int dt = (int)(System.currentTimeMillis() - CHARGE_CHAKRA_LASTPRESS);

                // Send release + duration to server
                NinshuOrigins.PACKET_HANDLER.sendToServer(new CSPacketChargeChakraPressed(1, dt));

                // Do the same locally
                CSPacketChargeChakraPressed.pressAction(Minecraft.m_91087_().f_91074_, 1, dt);
            }

            // Reached on release and on unchanged calls, but not after the moving-player return
            // above.
            isDownOld = isDown;
        }
    };

    /**
     * Sends the taijutsu toggle packet once per press, only when a player exists.
     */
    public static final KeyMapping TOGGLE_TAI_KEY = new KeyMapping(KEY_TOGGLE_TAI, 71, KEY_CATEGORY_NINSHU) {
        private boolean isDownOld = false;

        @Override
        public void m_7249_(boolean isDown) {
            super.m_7249_(isDown);
            if (isDown && !isDownOld) {
                Minecraft mc = Minecraft.m_91087_();
                if (mc.f_91074_ != null) {
                    NinshuOrigins.PACKET_HANDLER.sendToServer(new CSTaijutsuPacket());
                }
            }
            isDownOld = isDown;
        }
    };

    /**
     * Toggles hair once per press. The packet is also skipped when mc.f_91080_ is non-null.
     */
    public static final KeyMapping TOGGLE_HAIR_KEY = new KeyMapping(KEY_TOGGLE_HAIR, 75, KEY_CATEGORY_NINSHU) {
        private boolean wasDown = false;

        @Override
        public void m_7249_(boolean isDown) {
            super.m_7249_(isDown);

            // Send only on press (rising edge)
            if (isDown && !wasDown) {
                Minecraft mc = Minecraft.m_91087_();
                // A press blocked here is not retried while held, because wasDown is still set to
                // true below.
                if (mc.f_91074_ != null && mc.f_91080_ == null) {
                    NinshuOrigins.PACKET_HANDLER.sendToServer(new CSToggleHairPacket());
                }
            }

            wasDown = isDown;
        }
    };

    /**
     * Works like CHARGE_CHAKRA, with its own timestamp field and packet. The difference is that
     * every edge is ignored, and isDownOld left unchanged, while there is no player.
     */
    public static final KeyMapping CHARGE_NATURE_CHAKRA = new KeyMapping(KEY_CHARGE_NATURECHAKRA, 78, KEY_CATEGORY_NINSHU) {
        private boolean isDownOld = false;

        @Override
        public void m_7249_(boolean isDown) {
            super.m_7249_(isDown);

            Player player = Minecraft.m_91087_().f_91074_;
            if (player != null) {
                if (isDownOld != isDown && isDown) {
                    // Check if moving
                    boolean movingHoriz = player.m_20184_().m_165925_() > 0.0009;
                    // As with CHARGE_CHAKRA, returning here leaves isDownOld false, so that hold
                    // sends no release packet.
                    if (movingHoriz) return;

                    // Send press event to server
                    NinshuOrigins.PACKET_HANDLER.sendToServer(new CSPacketChargeNatureChakraPressed(0,0));

                    // Do the same locally
                    CSPacketChargeNatureChakraPressed.pressAction(player, 0,0);

                    CHARGE_NATURECHAKRA_LASTPRESS = System.currentTimeMillis();
                } else if (isDownOld != isDown && !isDown) {
                    // calculate hold duration in ms
                    int dt = (int)(System.currentTimeMillis() - CHARGE_NATURECHAKRA_LASTPRESS);

                    // Send release + duration to server
                    NinshuOrigins.PACKET_HANDLER.sendToServer(new CSPacketChargeNatureChakraPressed(1, dt));

                    // Do the same locally
                    CSPacketChargeNatureChakraPressed.pressAction(Minecraft.m_91087_().f_91074_, 1, dt);
                }

                // Updated only when a player exists, so a transition seen without a player is
                // handled on the next call that has one.
                isDownOld = isDown;
            }
        }
    };

    /**
     * On each rising edge, sends the press to the server and runs the same pressAction locally
     * with arguments 0 and 0.
     */
    public static final KeyMapping CHAKRA_CONTROL = new KeyMapping(KEY_CHAKRA_CONTROL, 72, KEY_CATEGORY_NINSHU) {
        private boolean isDownOld = false;

        @Override
        public void m_7249_(boolean isDown) {
            super.m_7249_(isDown);

            if (isDownOld != isDown && isDown) {
                // Send press event to server
                NinshuOrigins.PACKET_HANDLER.sendToServer(new CSPacketChakraControlPressed(0,0));

                // Do the same locally
                CSPacketChakraControlPressed.pressAction(Minecraft.m_91087_().f_91074_,0,0);
            }

            isDownOld = isDown;
        }
    };

    /**
     * On each rising edge, sends the sage-mode press and applies it locally through pressAction.
     */
    public static final KeyMapping SAGE_MODE = new KeyMapping(KEY_SAGEMODE, 88, KEY_CATEGORY_NINSHU) {
        private boolean isDownOld = false;

        @Override
        public void m_7249_(boolean isDown) {
            super.m_7249_(isDown);

            if (isDownOld != isDown && isDown) {
                // Send press event to server
                NinshuOrigins.PACKET_HANDLER.sendToServer(new CSPacketSageModePressed(0,0));

                // Do the same locally
                CSPacketSageModePressed.pressAction(Minecraft.m_91087_().f_91074_,0,0);
            }

            isDownOld = isDown;
        }
    };

    /**
     * Asks the server to open the main menu once per press, without checking for a player.
     */
    public static final KeyMapping MAIN_MENU = new KeyMapping(KEY_MENU, 77, KEY_CATEGORY_NINSHU) {
        private boolean isDownOld = false;

        @Override
        public void m_7249_(boolean isDown) {
            super.m_7249_(isDown);

            if (isDownOld != isDown && isDown) {
                // Send press event to server
                NinshuOrigins.PACKET_HANDLER.sendToServer(new CSPacketOpenMainMenu());
            }

            isDownOld = isDown;
        }
    };

    /**
     * Sends the sub-jutsu press once per rising edge, and only when a player exists.
     */
    public static final KeyMapping SUB_JUTSU = new KeyMapping(KEY_SUB_USE, 90, KEY_CATEGORY_NINSHU) {
        private boolean isDownOld = false;

        @Override
        public void m_7249_(boolean isDown) {
            super.m_7249_(isDown);

            if (isDownOld != isDown && isDown) {
                Player player = Minecraft.m_91087_().f_91074_;
                if (player != null) {
                    // Send press event to server
                   NinshuOrigins.PACKET_HANDLER.sendToServer(new CSPacketSubJutsuPressed(0, 0));
                }
            }

            isDownOld = isDown;
        }
    };

    /**
     * Unlike the other mappings, this one sends the press packet (first argument 0) on every call
     * with the key down, not only on the rising edge.
     */
    public static final KeyMapping USE_JUTSU = new KeyMapping(KEY_JUTSU_USE, 82, KEY_CATEGORY_NINSHU) {
        private boolean isDownOld = false;

        @Override
        public void m_7249_(boolean isDown) {
            super.m_7249_(isDown);

            // Repeated down calls during one hold each send another press packet.
            if (isDown) {
                // Send press event to server
                NinshuOrigins.PACKET_HANDLER.sendToServer(new CSPacketJutsuPressed(0, 0));
            } else if (isDownOld) {
                // The release packet (first argument 1) is sent only when the previous call saw
                // the key down, so it goes once per hold.
                NinshuOrigins.PACKET_HANDLER.sendToServer(new CSPacketJutsuPressed(1, 0));

            }

            isDownOld = isDown;
        }
    };

    /**
     * The first packet argument selects the direction: 0 here steps forward, and PREV_RELEASE
     * sends 1 with the same packet type.
     */
    public static final KeyMapping NEXT_RELEASE = new KeyMapping(KEY_RELEASE_NEXT, 262, KEY_CATEGORY_NINSHU) {
        private boolean isDownOld = false;

        @Override
        public void m_7249_(boolean isDown) {
            super.m_7249_(isDown);

            if (isDownOld != isDown && isDown) {
                // Send press event to server
                NinshuOrigins.PACKET_HANDLER.sendToServer(new CSPacketSwitchReleasePressed(0, 0));
            }

            isDownOld = isDown;
        }
    };

    /**
     * Rising-edge counterpart of NEXT_RELEASE, sending 1 as the direction argument.
     */
    public static final KeyMapping PREV_RELEASE = new KeyMapping(KEY_RELEASE_PREV, 263, KEY_CATEGORY_NINSHU) {
        private boolean isDownOld = false;

        @Override
        public void m_7249_(boolean isDown) {
            super.m_7249_(isDown);

            if (isDownOld != isDown && isDown) {
                NinshuOrigins.PACKET_HANDLER.sendToServer(new CSPacketSwitchReleasePressed(1, 0));
            }

            isDownOld = isDown;
        }
    };

    /**
     * Sends the jutsu switch packet with 0 as the direction argument, once per press.
     */
    public static final KeyMapping NEXT_JUTSU = new KeyMapping(KEY_JUTSU_NEXT, 265, KEY_CATEGORY_NINSHU) {
        private boolean isDownOld = false;

        @Override
        public void m_7249_(boolean isDown) {
            super.m_7249_(isDown);

            if (isDownOld != isDown && isDown) {
                NinshuOrigins.PACKET_HANDLER.sendToServer(new CSPacketSwitchJutsuPressed(0, 0));
            }

            isDownOld = isDown;
        }
    };

    /**
     * Mirror of NEXT_JUTSU, using 1 as the direction argument, sent once per press.
     */
    public static final KeyMapping PREV_JUTSU = new KeyMapping(KEY_JUTSU_PREV, 264, KEY_CATEGORY_NINSHU) {
        private boolean isDownOld = false;

        @Override
        public void m_7249_(boolean isDown) {
            super.m_7249_(isDown);

            if (isDownOld != isDown && isDown) {
                NinshuOrigins.PACKET_HANDLER.sendToServer(new CSPacketSwitchJutsuPressed(1, 0));
            }

            isDownOld = isDown;
        }
    };
}
