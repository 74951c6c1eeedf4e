/*
 * Handles a client-to-server packet that edits a player's appearance values stored in
 * Player_Capability.PlayerVariables. The four ints are written and read in one fixed order, and
 * handle queues runAction with the sending player. runAction uses the button ID to pick one edit:
 * it either stores a clamped RGB colour, sets gender, or steps a style index forward or back with
 * wrap-around. Each branch reads and writes the same PlayerVariables object and calls sync right
 * after its write.
 */
package net.lannedor.ninshuorigins.common.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.customization.EyeBrows;
import net.lannedor.ninshuorigins.common.data.customization.EyeLids;
import net.lannedor.ninshuorigins.common.data.customization.Gender;
import net.lannedor.ninshuorigins.common.data.customization.Hair;
import net.lannedor.ninshuorigins.common.data.customization.Mouths;
import net.lannedor.ninshuorigins.common.data.customization.Nose;
import net.lannedor.ninshuorigins.common.data.customization.Skin;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.lannedor.ninshuorigins.common.utils.ColorUtils;

public class CSPacketCustomization {

    /**
     * Selects the edit in runAction; the colour fields below are read only for IDs -1, 1 and 2 and
     * are ignored for every other ID.
     */
    private int buttonID;
    private int red;
    private int green;
    private int blue;

    public CSPacketCustomization(int buttonID, int red, int green, int blue) {
        this.buttonID = buttonID;
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    // -----------------------------
    // Networking
    // -----------------------------
    public static void encode(CSPacketCustomization msg, FriendlyByteBuf buf) {
        // The write order here must match the read order in decode, because the buffer holds four
        // untagged ints.
        buf.writeInt(msg.buttonID);
        buf.writeInt(msg.red);
        buf.writeInt(msg.green);
        buf.writeInt(msg.blue);
    }

    public static CSPacketCustomization decode(FriendlyByteBuf buf) {
        // The arguments are evaluated left to right, so the four reads fill buttonID, red, green
        // and blue in the order encode wrote them.
        return new CSPacketCustomization(
                buf.readInt(),
                buf.readInt(),
                buf.readInt(),
                buf.readInt()
        );
    }

    public static void handle(CSPacketCustomization msg, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();

        // The edit runs as queued work rather than on the packet-handling thread, and the sender
        // is looked up inside the lambda when that work runs.
        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            runAction(sender, msg.buttonID, msg.red, msg.green, msg.blue);
        });

        // The packet is marked handled as soon as the work is queued, before runAction has run.
        context.setPacketHandled(true);
    }

    // -----------------------------
    // Helpers
    // -----------------------------
    public static int getRGBInRange(int value) {
        // Clamps a channel to 1..255, so 0 also becomes 1; for example -20 gives 1, 0 gives 1, 300
        // gives 255 and 128 stays 128.
        if (value < 1) return 1;
        if (value > 255) return 255;
        return value;
    }

    /**
     * @param entity   current player
     * @param keyPressed pressed key (see GUI)
     * @param r red color r
     * @param g green color g
     * @param b blue color b
     */
    public static void runAction(Entity entity, int keyPressed, int r, int g, int b) {

        // -----------------------------
        // Color Change
        // -----------------------------
        if (keyPressed == -1) {
            // Each branch's early return leaves runAction itself, not just the branch, so nothing
            // after it runs; only one branch can match anyway because the ID values do not
            // overlap.
            if (entity.m_9236_().m_5776_()) return;

            // All three channels are clamped before packing, so out-of-range client values are
            // stored as 1 or 255 rather than passed to ColorUtils.colorToInt as sent.
            r = getRGBInRange(r);
            g = getRGBInRange(g);
            b = getRGBInRange(b);

            Player_Capability.PlayerVariables playerVariables = CapabilityUtils.getPlayerVariables(entity);

            int color = ColorUtils.colorToInt(r, g, b);

            playerVariables.setData(
                    "Eye_Color",
                    Integer.class.getName(),
                    color
            );

            playerVariables.sync(entity);
        }

        // -----------------------------
        // Changing Hair_Type_X_Color
        // -----------------------------
        if (keyPressed == 1 || keyPressed == 2) {
            if (entity.m_9236_().m_5776_()) return;

            r = getRGBInRange(r);
            g = getRGBInRange(g);
            b = getRGBInRange(b);

            Player_Capability.PlayerVariables playerVariables = CapabilityUtils.getPlayerVariables(entity);

            // The key is built from the button ID, so button 1 writes "Hair_Type_1_Color" and
            // button 2 writes "Hair_Type_2_Color".
            String key = "Hair_Type_" + keyPressed + "_Color";
            playerVariables.setData(
                    key,
                    Integer.class.getName(),
                    ColorUtils.colorToInt(r, g, b)
            );

            playerVariables.sync(entity);
        }

        // -----------------------------
        // Changing Gender
        // -----------------------------
        if (keyPressed == 3 || keyPressed == 4) {
            if (entity.m_9236_().m_5776_()) return;

            Player_Capability.PlayerVariables playerVariables = CapabilityUtils.getPlayerVariables(entity);

            // Button 3 always stores MALE's ID and button 4 always stores FEMALE's ID; neither
            // reads the current gender.
            if (keyPressed == 3) {
                playerVariables.setData(
                        "Gender",
                        Integer.class.getName(),
                        Gender.Enum.MALE.getID()
                );
            } else {
                playerVariables.setData(
                        "Gender",
                        Integer.class.getName(),
                        Gender.Enum.FEMALE.getID()
                );
            }

            playerVariables.sync(entity);
        }

        // -----------------------------
        // Changing Hair Type 1
        // -----------------------------
        if (keyPressed == 5 || keyPressed == 6) {
            if (entity.m_9236_().m_5776_()) return;

            Player_Capability.PlayerVariables playerVariables =
                    CapabilityUtils.getPlayerVariables(entity);

            // The cast unboxes the stored value, so "Hair_Type_1" must already hold an Integer
            // before this button is used.
            int ID = (int) playerVariables.getData("Hair_Type_1", Integer.class.getName());

            // The lower button of each pair steps down and the higher one steps up; the same
            // pattern is used by every style branch below.
            if (keyPressed == 5) {
                ID -= 1;
            } else {
                ID += 1;
            }

            // Wraps the index within DATA_1's ID to Hair.ID - 1: stepping up from Hair.ID - 1
            // gives Hair.ID, which exceeds the limit and becomes DATA_1's ID; stepping down past
            // DATA_1's ID gives Hair.ID - 1.
            if (ID > Hair.ID - 1) {
                ID = Hair.Enum.DATA_1.getID();
            } else if (ID < Hair.Enum.DATA_1.getID()) {
                ID = Hair.ID - 1;
            }

            playerVariables.setData("Hair_Type_1", Integer.class.getName(), ID);
            playerVariables.sync(entity);
        }

        // -----------------------------
        // Changing Hair Type 2
        // -----------------------------
        if (keyPressed == 7 || keyPressed == 8) {
            if (entity.m_9236_().m_5776_()) return;

            Player_Capability.PlayerVariables playerVariables =
                    CapabilityUtils.getPlayerVariables(entity);

            int ID = (int) playerVariables.getData("Hair_Type_2", Integer.class.getName());

            if (keyPressed == 7) {
                ID -= 1;
            } else {
                ID += 1;
            }

            // Hair type 2 uses the same Hair range and wrap rule as hair type 1 but reads and
            // writes its own key.
            if (ID > Hair.ID - 1) {
                ID = Hair.Enum.DATA_1.getID();
            } else if (ID < Hair.Enum.DATA_1.getID()) {
                ID = Hair.ID - 1;
            }

            playerVariables.setData("Hair_Type_2", Integer.class.getName(), ID);
            playerVariables.sync(entity);
        }

        // -----------------------------
        // Changing Skin Type
        // -----------------------------
        if (keyPressed == 9 || keyPressed == 10) {
            if (entity.m_9236_().m_5776_()) return;

            Player_Capability.PlayerVariables playerVariables =
                    CapabilityUtils.getPlayerVariables(entity);

            int ID = (int) playerVariables.getData("Skin", Integer.class.getName());

            if (keyPressed == 9) {
                ID -= 1;
            } else {
                ID += 1;
            }

            // Unlike the other branches, Skin wraps between the literal 0 and Skin.ID - 1; for
            // example, an ID of 0 with button 9 becomes -1 and wraps to Skin.ID - 1.
            if (ID > Skin.ID - 1) {
                ID = 0;
            } else if (ID < 0) {
                ID = Skin.ID - 1;
            }

            playerVariables.setData("Skin", Integer.class.getName(), ID);
            playerVariables.sync(entity);
        }

        // -----------------------------
        // Changing EyeLids Type
        // -----------------------------
        if (keyPressed == 11 || keyPressed == 12) {
            if (entity.m_9236_().m_5776_()) return;

            Player_Capability.PlayerVariables playerVariables =
                    CapabilityUtils.getPlayerVariables(entity);

            int ID = (int) playerVariables.getData("EyeLids", Integer.class.getName());

            if (keyPressed == 11) {
                ID -= 1;
            } else {
                ID += 1;
            }

            if (ID > EyeLids.ID - 1) {
                ID = EyeLids.Enum.DATA_1.getID();
            } else if (ID < EyeLids.Enum.DATA_1.getID()) {
                ID = EyeLids.ID - 1;
            }

            playerVariables.setData("EyeLids", Integer.class.getName(), ID);
            playerVariables.sync(entity);
        }

        // -----------------------------
        // Changing EyeBrows Type
        // -----------------------------
        if (keyPressed == 15 || keyPressed == 16) {
            // IDs 13 and 14 have no branch here, so they reach the end of runAction without
            // changing anything, as do 0 and any ID above 20.
            if (entity.m_9236_().m_5776_()) return;

            Player_Capability.PlayerVariables playerVariables =
                    CapabilityUtils.getPlayerVariables(entity);

            int ID = (int) playerVariables.getData("EyeBrows", Integer.class.getName());

            if (keyPressed == 15) {
                ID -= 1;
            } else {
                ID += 1;
            }

            // EyeBrows and Nose use EYEBROWS_0 and NOSE_0 as their lower bound where the other
            // style branches use DATA_1, but they follow the same wrap rule.
            if (ID > EyeBrows.ID - 1) {
                ID = EyeBrows.Enum.EYEBROWS_0.getID();
            } else if (ID < EyeBrows.Enum.EYEBROWS_0.getID()) {
                ID = EyeBrows.ID - 1;
            }

            playerVariables.setData("EyeBrows", Integer.class.getName(), ID);
            playerVariables.sync(entity);
        }

        // -----------------------------
        // Changing Nose Type
        // -----------------------------
        if (keyPressed == 17 || keyPressed == 18) {
            if (entity.m_9236_().m_5776_()) return;

            Player_Capability.PlayerVariables playerVariables =
                    CapabilityUtils.getPlayerVariables(entity);

            int ID = (int) playerVariables.getData("Nose", Integer.class.getName());

            if (keyPressed == 17) {
                ID -= 1;
            } else {
                ID += 1;
            }

            if (ID > Nose.ID - 1) {
                ID = Nose.Enum.NOSE_0.getID();
            } else if (ID < Nose.Enum.NOSE_0.getID()) {
                ID = Nose.ID - 1;
            }

            playerVariables.setData("Nose", Integer.class.getName(), ID);
            playerVariables.sync(entity);
        }

        // -----------------------------
        // Changing Mouth Type
        // -----------------------------
        if (keyPressed == 19 || keyPressed == 20) {
            if (entity.m_9236_().m_5776_()) return;

            Player_Capability.PlayerVariables playerVariables =
                    CapabilityUtils.getPlayerVariables(entity);

            int ID = (int) playerVariables.getData("Mouth", Integer.class.getName());

            if (keyPressed == 19) {
                ID -= 1;
            } else {
                ID += 1;
            }

            // The Mouth index wraps between DATA_1's ID and Mouths.ID - 1, in the same way as the
            // hair branches.
            if (ID > Mouths.ID - 1) {
                ID = Mouths.Enum.DATA_1.getID();
            } else if (ID < Mouths.Enum.DATA_1.getID()) {
                ID = Mouths.ID - 1;
            }

            playerVariables.setData("Mouth", Integer.class.getName(), ID);
            playerVariables.sync(entity);
        }
    }
}
