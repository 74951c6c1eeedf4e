/*
 * Turns the skin data kept in a player's capability variables into tints and texture locations.
 * Skin tones are numbered by the nested enum, whose constructor takes each ID from the shared
 * static counter ID, so the constants get 1 to 10 and the counter ends one past them; getCount,
 * get, getRandomInt and getRandom all work from that numbering. getPlayerSkin reads the variables
 * through getBool and getInt, which fall back to defaults, and picks a texture in priority order:
 * Jin cloak, stage-two cursemark, steel armour, the player's own skin, then a numbered skin under
 * the gender folder.
 */
package net.lannedor.ninshuorigins.common.data.customization;

import java.util.Random;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Cursemarks;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

import org.joml.Vector3f;

public class Skin {

    /**
     * Shared counter each enum constant advances in its constructor; starting at 1 leaves 0 free
     * for "no chosen skin", which getSkinColor maps to white and getPlayerSkin maps to the
     * player's own skin.
     */
    public static int ID = 1;
    /**
     * Common prefix of every texture path built here, inside the ninshuorigins namespace.
     */
    public static String defaultLoc = "textures/entity/player/skins/";

    /**
     * One past the highest enum ID rather than the number of entries: 11 for the ten values.
     */
    public static int getCount(){
        Enum.values(); // loads the constants so ID holds their final count
        return ID;
    }

    /**
     * Gives an RGB tint with components between 0 and 1; from ID 1 to 10 every channel gets
     * smaller, so higher IDs are darker, and 0 or any ID outside 1 to 10, such as 11 or -1, gets
     * plain white.
     */
    public static Vector3f getSkinColor(int ID){

        Vector3f color;


        switch (ID){

            case 1:
                color = new Vector3f(0.99607843f, 0.70980394f, 0.5647059f);
                break;

            case 2:
                color = new Vector3f(0.9843137f, 0.6745098f, 0.52156866f);
                break;

            case 3:
                color = new Vector3f(0.96862745f, 0.6392157f, 0.47843137f);
                break;

            case 4:
                color = new Vector3f(0.8784314f, 0.5803922f, 0.43529412f);
                break;

            case 5:
                color = new Vector3f(0.81960785f, 0.53333336f, 0.39215687f);
                break;

            case 6:
                color = new Vector3f(0.80784315f, 0.52156866f, 0.38431373f);
                break;

            case 7:
                color = new Vector3f(0.58431375f, 0.37254903f, 0.27058825f);
                break;

            case 8:
                color = new Vector3f(0.4862745f, 0.30980393f, 0.22352941f);
                break;

            case 9:
                color = new Vector3f(0.42745098f, 0.26666668f, 0.1882353f);
                break;

            case 10:
                color = new Vector3f(0.3529412f, 0.21960784f, 0.15686275f);
                break;

            // Case 0 shares the default branch; being last, it needs no break.
            case 0:
            default:
                color = new Vector3f(1.0f, 1.0f, 1.0f);

        }

        return color;

    }

    /**
     * Searches by the ID set in the constructor, not the ordinal, so get(1) returns DATA_1; 0 or
     * any number above 10 finds nothing and returns null.
     */
    public static Skin.Enum get(int ID){

        for (Skin.Enum data : Skin.Enum.values()) {
            if (ID == data.getID()) {
                return data;
            }
        }

        return null;

    }

    public enum Enum{

        DATA_1,
        DATA_2,
        DATA_3,
        DATA_4,
        DATA_5,
        DATA_6,
        DATA_7,
        DATA_8,
        DATA_9,
        DATA_10,

        ;


        /**
         * Set once from the outer counter, so declaration order fixes each constant's ID and
         * inserting a constant shifts every one after it.
         */
        private int ID = 0;

        Enum(){
            this.ID = incrementID();
        }

        public int incrementID(){
            // Post-increment hands out the current value and leaves the counter one higher for the
            // next constant.
            return Skin.ID++;
        }

        public int getID(){
            return this.ID;
        }

    }

    /**
     * The upper bound of nextInt is exclusive, so this yields 1 to getCount() - 1, for example 1
     * to 10.
     */
    public static int getRandomInt(){
        Random rand = new Random();
        return rand.nextInt(1,getCount());
    }

    /**
     * Looks up a random ID the same way as get; because that ID lies between 1 and getCount() - 1,
     * it matches an existing constant.
     */
    public static Skin.Enum getRandom(){

        int ID = getRandomInt();

        for (Skin.Enum data : Skin.Enum.values()) {
            if (ID == data.getID()) {
                return data;
            }
        }

        return null;

    }

    /**
     * Each check returns as soon as it matches, so earlier ones win: chakra mode beats a
     * cursemark, which beats armour and the chosen skin. Missing variables or values of the wrong
     * type read as their fallbacks, so a player with no data takes the male branch with skin 0.
     */
    public static ResourceLocation getPlayerSkin(Player player) {
        Player_Capability.PlayerVariables variables = CapabilityUtils.getPlayerVariables(player);


        final boolean chakraMode = getBool(variables, "JinChakraMode_Active", false);
        final boolean cursemarkActive = getBool(variables, "Cursemark_Active", false);

        final int jinID      = getInt(variables, "Jin", -1);
        final int cursemarkType = getInt(variables, "Cursemark_Type", 0);
        final int cursemarkStage = getInt(variables, "Cursemark_Stage", 0);
        final int cursemarkUnlocked = getInt(variables, "Cursemark_Unlocked", 0);

        // Skins Jin
        if (chakraMode) {
            // Only Jin IDs 1 to 9 have a cloak; any other value, including the fallback -1, falls
            // through to the checks below even with chakra mode on.
            switch (jinID) {
                case 1: return new ResourceLocation("ninshuorigins", defaultLoc + "cloaks/shcmtexture.png");
                case 2: return new ResourceLocation("ninshuorigins", defaultLoc + "cloaks/mcmtexture.png");
                case 3: return new ResourceLocation("ninshuorigins", defaultLoc + "cloaks/icmtexture.png");
                case 4: return new ResourceLocation("ninshuorigins", defaultLoc + "cloaks/sgcmtexture.png");
                case 5: return new ResourceLocation("ninshuorigins", defaultLoc + "cloaks/kocmtexture.png");
                case 6: return new ResourceLocation("ninshuorigins", defaultLoc + "cloaks/sacmtexture.png");
                case 7: return new ResourceLocation("ninshuorigins", defaultLoc + "cloaks/ccmtexture.png");
                case 8: return new ResourceLocation("ninshuorigins", defaultLoc + "cloaks/gcmtexture.png");
                case 9: return new ResourceLocation("ninshuorigins", defaultLoc + "cloaks/tbcmtexture.png");
            }
        }

        // Skins Cursemark (Stage 2)
        if (cursemarkActive && cursemarkStage == 2 && cursemarkUnlocked >= 2) {
            // A cursemark type without a stage-two texture yields null here, and the lookup
            // continues with the standard checks.
            ResourceLocation cmSkin = getCursemarkStageTwoSkin(cursemarkType, getInt(variables, "Gender", Gender.Enum.MALE.getID()));
            if (cmSkin != null) return cmSkin;
        }

        // Standard Check (fallback se nessuna skin speciale sopra è valida/attivata)
        int gender = getInt(variables, "Gender", Gender.Enum.MALE.getID());
        int skinID = getInt(variables, "Skin", 0);
        boolean hasArmor = getBool(variables, "ImperviousArmor", false);

        // Any gender value other than the female ID, unknown ones included, uses the male folder.
        String genderString = (gender == Gender.Enum.FEMALE.getID()) ? "female" : "male";

        if(hasArmor) { return new ResourceLocation("ninshuorigins", defaultLoc + genderString + "/steel.png"); }

        // Skin 0 means the player's own look: a client-side player gets its profile skin, any
        // other player the default skin for its UUID.
        if(skinID == 0) {
            if (player instanceof AbstractClientPlayer abstractClientPlayer)
                return getBasePlayerSkin(abstractClientPlayer);
            else return DefaultPlayerSkin.m_118627_(player.m_20148_());
        }

        // Example: a female player with skin 3 gets textures/entity/player/skins/female/3.png.
        return new ResourceLocation("ninshuorigins", defaultLoc + genderString + "/" + skinID + ".png");
    }

    // Helper per gestire il Cursemark Stage 2 ed evitare duplicati
    private static ResourceLocation getCursemarkStageTwoSkin(int cursemarkType, int gender) {

        // Six cursemark types have stage-two textures, with a separate file per gender; any other
        // type returns null so the caller falls back to the standard skin.
        boolean isFemale = (gender == Gender.Enum.FEMALE.getID());
        String path;

        if (isFemale) {
            if (cursemarkType == Cursemarks.Enum.SASUKE.getID()) path = "sasukecmsttwofemale.png";
            else if (cursemarkType == Cursemarks.Enum.KIMIMARO.getID()) path = "kimimarocmsttwofemale.png";
            else if (cursemarkType == Cursemarks.Enum.JIROBU.getID()) path = "jirobocmst2fem.png";
            else if (cursemarkType == Cursemarks.Enum.SAKUKO.getID()) path = "sakonukonfemfull.png";
            else if (cursemarkType == Cursemarks.Enum.TAYUYA.getID()) path = "tayuyafemale.png";
            else if (cursemarkType == Cursemarks.Enum.KIDO.getID()) path = "kidocmst2female.png";
            else return null;
        } else {
            if (cursemarkType == Cursemarks.Enum.SASUKE.getID()) path = "sasukecmsttwomale.png";
            else if (cursemarkType == Cursemarks.Enum.KIMIMARO.getID()) path = "kimimarocmsttwomale.png";
            else if (cursemarkType == Cursemarks.Enum.JIROBU.getID()) path = "jirobocmst2male.png";
            else if (cursemarkType == Cursemarks.Enum.SAKUKO.getID()) path = "sakonukonmalefull.png";
            else if (cursemarkType == Cursemarks.Enum.TAYUYA.getID()) path = "tayuyamale.png";
            else if (cursemarkType == Cursemarks.Enum.KIDO.getID()) path = "kidocmst2male.png";
            else return null;
        }

        return new ResourceLocation("ninshuorigins", defaultLoc + "cursemark/" + path);
    }

    /**
     * When the client holds no player info for this UUID, the default skin for that UUID is
     * returned instead of the profile skin.
     */
    public static ResourceLocation getBasePlayerSkin(AbstractClientPlayer abstractclientplayer) {
        net.minecraft.client.multiplayer.PlayerInfo playerinfo = getPlayerInfo(abstractclientplayer.m_20148_());
        return playerinfo == null ? DefaultPlayerSkin.m_118627_(abstractclientplayer.m_20148_()): playerinfo.m_105337_();
    }


    /**
     * Queries the running client's connection by UUID; getBasePlayerSkin treats a null result as a
     * missing entry.
     */
    public static net.minecraft.client.multiplayer.PlayerInfo getPlayerInfo(java.util.UUID uuid) {
        return net.minecraft.client.Minecraft.m_91087_().m_91403_().m_104949_(uuid);
    }

    private static boolean getBool(Player_Capability.PlayerVariables variables,
                                   String key,
                                   boolean fallback) {
        // A missing variables object, or a stored value that is not a Boolean, null included,
        // yields the fallback.
        if (variables == null) return fallback;
        var value = variables.getData(key, Boolean.class.getName());
        return (value instanceof Boolean b) ? b : fallback;
    }

    private static int getInt(Player_Capability.PlayerVariables variables,
                              String key,
                              int fallback) {
        // Same rule as getBool: anything that is not an Integer yields the fallback.
        if (variables == null) return fallback;
        var value = variables.getData(key, Integer.class.getName());
        return (value instanceof Integer i) ? i : fallback;
    }

}
