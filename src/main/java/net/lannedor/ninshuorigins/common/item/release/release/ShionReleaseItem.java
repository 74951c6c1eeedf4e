/*
 * Declares the Shion release item and four jutsus that fill PlannedJutsu with a shared capability
 * key, an id, a name, JP and chakra costs and an id-based icon. ShionJutsu adds the unlock
 * requirement: the Shion_Unlocked and Dojutsu_Active flags must both be true, and at least one eye
 * slot must hold a Shion-type dojutsu. The item overrides display naming so these jutsus show
 * their stored names.
 */
package net.lannedor.ninshuorigins.common.item.release.release;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.data.dojutsu.Dojutsu;
import net.lannedor.ninshuorigins.common.item.release.PlannedJutsu;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;

public class ShionReleaseItem extends Release_Base {

    public ShionReleaseItem() {
        super(
                new Item.Properties(),
                Jutsu.Enum.NINJUTSU,

                new BellBarrier(),
                new ProtectiveSphereOfLight(),
                new ShrineSeal(),
                new MysticSafetyBellSealRelease()
        );
    }

    @Override
    protected String getDisplayNameForJutsu(NinshuJutsu jutsu) {
        // Shion jutsus report the name given to PlannedJutsu; other jutsus keep the base naming.
        if (jutsu instanceof ShionJutsu shionJutsu) {
            return shionJutsu.getJutsuName();
        }

        return super.getDisplayNameForJutsu(jutsu);
    }

    public abstract static class ShionJutsu extends PlannedJutsu {

        /**
         * Handed to PlannedJutsu as the key for unlocked Shion jutsu ids.
         */
        protected static final String CAP_FIELD =
                "Unlocked_Shion_Jutsu";

        protected ShionJutsu(
                int id,
                String jutsuName,
                int jpUnlockCost,
                int chakraCost
        ) {
            // The icon path is built from the id, so Shrine Seal (id 3) uses
            // textures/release/shion/shionjutsu3.png.
            super(
                    CAP_FIELD,
                    id,
                    jutsuName,
                    jpUnlockCost,
                    chakraCost,
                    new ResourceLocation(
                            "ninshuorigins",
                            "textures/release/shion/shionjutsu"
                                    + id
                                    + ".png"
                    )
            );
        }

        @Override
        protected boolean meetsUnlockRequirement(
                Player player,
                Player_Capability.PlayerVariables vars
        ) {
            // Boolean.TRUE.equals turns a missing or non-Boolean value into false, so a player
            // whose data never set these flags fails the requirement instead of throwing.
            boolean shionUnlocked =
                    Boolean.TRUE.equals(
                            vars.getData(
                                    "Shion_Unlocked",
                                    Boolean.class.getName()
                            )
                    );

            boolean dojutsuActive =
                    Boolean.TRUE.equals(
                            vars.getData(
                                    "Dojutsu_Active",
                                    Boolean.class.getName()
                            )
                    );

            // All three must hold. With Shion unlocked and the dojutsu active but neither eye of
            // Shion type, the result is false.
            return shionUnlocked
                    && dojutsuActive
                    && hasShionEyeEquipped(vars);
        }

        /**
         * Its text lists the same three conditions that meetsUnlockRequirement checks.
         */
        @Override
        protected Component missingRequirementMessage() {
            return Component.m_237113_(
                    "§cShion's Eye must be unlocked, equipped, and active."
            );
        }

        /**
         * For each side, the Has_ flag must be true, the eye entry must be a CompoundTag and its
         * TYPE must equal Dojutsu.Enum.SHION.getID(). Either side passing is enough.
         */
        private static boolean hasShionEyeEquipped(
                Player_Capability.PlayerVariables vars
        ) {
            boolean hasLeftEye =
                    Boolean.TRUE.equals(
                            vars.getData(
                                    "Has_Left_Eye",
                                    Boolean.class.getName()
                            )
                    );

            boolean hasRightEye =
                    Boolean.TRUE.equals(
                            vars.getData(
                                    "Has_Right_Eye",
                                    Boolean.class.getName()
                            )
                    );

            Object rawLeft =
                    vars.getData("Left_Eye", CompoundTag.class.getName());

            Object rawRight =
                    vars.getData("Right_Eye", CompoundTag.class.getName());

            // The pattern match yields null for a missing entry or any non-CompoundTag value,
            // which the checks below reject before reading TYPE.
            CompoundTag leftEye =
                    rawLeft instanceof CompoundTag tag
                            ? tag
                            : null;

            CompoundTag rightEye =
                    rawRight instanceof CompoundTag tag
                            ? tag
                            : null;

            // Only the flag, the tag's presence and the TYPE number are compared; other fields in
            // the eye tag do not affect the result.
            boolean leftIsShion =
                    hasLeftEye
                            && leftEye != null
                            && leftEye.m_128451_("TYPE")
                            == Dojutsu.Enum.SHION.getID();

            boolean rightIsShion =
                    hasRightEye
                            && rightEye != null
                            && rightEye.m_128451_("TYPE")
                            == Dojutsu.Enum.SHION.getID();

            return leftIsShion || rightIsShion;
        }
    }

    /**
     * The four subclasses pass id, name, JP unlock cost and chakra cost in that order; ids 1 to 4
     * feed both the unlock record and the icon number.
     */
    public static final class BellBarrier extends ShionJutsu {

        public BellBarrier() {
            super(
                    1,
                    "Bell Barrier",
                    20,
                    15
            );
        }

    }

    public static final class ProtectiveSphereOfLight extends ShionJutsu {

        public ProtectiveSphereOfLight() {
            super(
                    2,
                    "Protective Sphere of Light",
                    35,
                    25
            );
        }

    }

    public static final class ShrineSeal extends ShionJutsu {

        public ShrineSeal() {
            super(
                    3,
                    "Shrine Seal",
                    50,
                    40
            );
        }

    }

    public static final class MysticSafetyBellSealRelease extends ShionJutsu {

        public MysticSafetyBellSealRelease() {
            super(
                    4,
                    "Mystic Safety Bell Seal: Release",
                    75,
                    60
            );
        }

    }
}
