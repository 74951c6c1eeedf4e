/*
 * Gives each real player a named store of values, saved with the player and copied to clients.
 * default_Data is built once from getDefaultData and is shared by every PlayerVariables; it lists
 * each key's name, type, default value and a sync flag. The store itself is a CompoundTag that
 * fills in missing keys from those defaults when it is built, read, written or queried.
 * PlayerVariablesProvider attaches one store per player and maps it to and from save NBT through
 * writeNBT and readNBT. The Forge event handlers resync the store on login, tracking, respawn,
 * dimension change and clone, and a server tick handler keeps the Jin and Sharingan counters
 * current.
 */
package net.lannedor.ninshuorigins.common.capability;

import java.util.HashMap;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.lannedor.ninshuorigins.ModGameRules;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.entity.player.PlayerTickHandler;
import net.lannedor.ninshuorigins.common.data.Affiliation;
import net.lannedor.ninshuorigins.common.data.Clan;
import net.lannedor.ninshuorigins.common.data.CombatProficiency;
import net.lannedor.ninshuorigins.common.data.Village;
import net.lannedor.ninshuorigins.common.data.customization.EyeBrows;
import net.lannedor.ninshuorigins.common.data.customization.EyeLids;
import net.lannedor.ninshuorigins.common.data.customization.Gender;
import net.lannedor.ninshuorigins.common.data.customization.Hair;
import net.lannedor.ninshuorigins.common.data.customization.Mouths;
import net.lannedor.ninshuorigins.common.data.customization.Nose;
import net.lannedor.ninshuorigins.common.data.customization.Skin;
import net.lannedor.ninshuorigins.common.data.dojutsu.Dojutsu;
import net.lannedor.ninshuorigins.common.data.tailedbeast.TailedBeastTracker;
import net.lannedor.ninshuorigins.common.item.ModItems;
import net.lannedor.ninshuorigins.common.network.SyncPlayerCapabilityPacket;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.lannedor.ninshuorigins.common.utils.DojutsuUtils;
import net.lannedor.ninshuorigins.common.utils.EntityUtils;
import net.lannedor.ninshuorigins.common.utils.ItemUtils;
import net.lannedor.ninshuorigins.common.utils.NBTUtils;

import org.jetbrains.annotations.NotNull;

/**
 * <h1>Player_Capability</h1>
 * Handles the player capability data and syncing.
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class Player_Capability {

    // Default data.
    public static final HashMap<String,HashMap<String,Object>> default_Data = PlayerVariables.getDefaultData();

    /**
     * A capability that has a PlayerVariables instance.
     */
    public static final Capability<PlayerVariables> PLAYER_VARIABLES = CapabilityManager.get(new CapabilityToken<>(){});

    /**
     * Register the capability.
     * @param event The Register Capabilities Event instance.
     */
    @SubscribeEvent
    public static void init(RegisterCapabilitiesEvent event) {

        // Forge fires this on the mod bus, which is why the outer class subscribes to Bus.MOD.
        // Registering the class is what makes the token-based PLAYER_VARIABLES usable once
        // providers start answering for it.
        event.register(PlayerVariables.class);

    }

    /**
     * Handles attaching the capability to the player.
     */
    @Mod.EventBusSubscriber
    private static class PlayerVariablesProvider implements ICapabilitySerializable<Tag> {

        /**
         * An event handler to attach the capability to the player.
         * @param event The Attach Capability Event.
         */
        @SubscribeEvent
        public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {

            // FakePlayer is a Player subclass, so the second test is what keeps simulated players
            // from getting a store. Every other Player, on either side, gets a new provider with
            // its own PlayerVariables under the player_variables key.
            if ((event.getObject() instanceof Player) && !(event.getObject() instanceof FakePlayer))
                event.addCapability(new ResourceLocation("ninshuorigins", "player_variables"), new PlayerVariablesProvider());

        }

        /**
         * One PlayerVariables is created per provider, so each attached player owns exactly one
         * store. The constructor has already filled in every default by the time the capability is
         * queried.
         */
        private final PlayerVariables playerVariables = new PlayerVariables();
        /**
         * The LazyOptional is built once and returned from every matching getCapability call, so
         * callers reach the same playerVariables instance for the provider's whole life.
         */
        private final LazyOptional<PlayerVariables> instance = LazyOptional.of(() -> playerVariables);

        /**
         * Answers only for PLAYER_VARIABLES and ignores the side argument. Any other capability
         * gets an empty LazyOptional, so ifPresent callers simply do nothing.
         */
        @NotNull
        @Override
        public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {

            return cap == PLAYER_VARIABLES ? instance.cast() : LazyOptional.empty();

        }

        /**
         * @return The NBT data of the player variables instance.
         */
        @Override
        public Tag serializeNBT() {

            // Save data comes from writeNBT, so only the keys listed in default_Data are
            // persisted. Keys that were put into the live tag under other names are left out of
            // the saved tag.
            return playerVariables.writeNBT();

        }

        /**
         * Reads the data of the player variables from the incoming NBT.
         * @param nbt The NBT.
         */
        @Override
        public void deserializeNBT(Tag nbt) {

            // Loading hands the tag to readNBT, which replaces the whole data field and then
            // restores defaults and runs the ClanDNA migration. A save missing newer keys
            // therefore still loads with their defaults.
            playerVariables.readNBT(nbt);

        }

    }

    /**
     * Handles the data that will be attached to the PLAYER_VARIABLES capability.
     */
    public static class PlayerVariables {

        /**
         * Live storage for every value. It is public and mutable, and the clone handler writes
         * into it directly through NBTUtils. readNBT and resetToDefaults swap in a new
         * CompoundTag, so holding a reference to the old tag after those calls shows stale values.
         */
        public CompoundTag data = new CompoundTag();

        public PlayerVariables() {
            // Filling defaults here means a new store already has a value for every key in
            // default_Data before anything reads or saves it.
            ensureDefaults();
        }

        /**
         * Sets a value to the data map.
         * @param map The data map.
         * @param name The name.
         * @param type The type.
         * @param defaultValue The default value.
         */
        public static void setData(HashMap<String, HashMap<String, Object>> map, String name, String type, Object defaultValue) {

            // Each definition is a small map with Name, Type, Default_Value and Sync entries. The
            // other methods look those four keys up by string, so all four must be present. Sync
            // is always true in this overload. Because map.put uses the name as its key, calling
            // it again with the same name replaces the earlier definition.
            HashMap<String, Object> data = new HashMap<>();
            data.put("Name", name);
            data.put("Type", type);
            data.put("Default_Value", defaultValue);
            data.put("Sync", true);
            map.put(name, data);

        }

        /**
         * Same as the four-argument form, but the caller chooses Sync. A false value keeps the key
         * out of writeNBTPacket and so out of client syncs, while writeNBT still saves it.
         */
        public static void setData(HashMap<String, HashMap<String, Object>> map, String name, String type, Object defaultValue, boolean sync) {

            HashMap<String, Object> data = new HashMap<>();
            data.put("Name", name);
            data.put("Type", type);
            data.put("Default_Value", defaultValue);
            data.put("Sync", sync);
            map.put(name, data);
        }

        /**
         * Initializes the whole default data map with all the default values.
         * @return The default data map.
         */
        public static HashMap<String,HashMap<String,Object>> getDefaultData() {

            // A new map is built on each call. The shared copy is the static default_Data, which
            // is built once when Player_Capability is initialised. Every entry below goes through
            // the four-argument setData, so every key shown here is marked for sync.
            HashMap<String,HashMap<String,Object>> defaultMap = new HashMap<>();

            // The appearance defaults take the IDs from the first constant of each customization
            // enum. Hair_Type_1 starts from the second Hair constant, while Hair_Type_2 starts
            // from the first.
            setData(defaultMap,"Nose", Integer.class.getName(), Nose.Enum.NOSE_1.getID());
            setData(defaultMap,"EyeLids", Integer.class.getName(), EyeLids.Enum.DATA_1.getID());
            setData(defaultMap,"EyeBrows", Integer.class.getName(), EyeBrows.Enum.EYEBROWS_1.getID());
            setData(defaultMap,"Skin", Integer.class.getName(), Skin.Enum.DATA_1.getID());
            setData(defaultMap,"Gender", Integer.class.getName(), Gender.Enum.MALE.getID());
            setData(defaultMap, "Stance", Integer.class.getName(), 1);
            setData(defaultMap, "Mouth", Integer.class.getName(), Mouths.Enum.DATA_1.getID());
            setData(defaultMap,"Hair_Type_1", Integer.class.getName(), Hair.Enum.DATA_2.getID());
            setData(defaultMap,"Hair_Type_2", Integer.class.getName(), Hair.Enum.DATA_1.getID());
            setData(defaultMap,"Hair_Type_1_Color", Integer.class.getName(), 1);
            setData(defaultMap,"Hair_Type_2_Color", Integer.class.getName(), 1);
            // New stores start with FirstJoin true. The death-reset path in onPlayerCloned sets it
            // back to false after resetting everything else.
            setData(defaultMap,"FirstJoin", Boolean.class.getName(), true);
            setData(defaultMap,"Village", Integer.class.getName(), Village.Enum.NONE.getID());
            setData(defaultMap,"FormerVillage", Integer.class.getName(), Village.Enum.NONE.getID());
            // Compound-typed defaults are single Tag objects held in default_Data. Every path that
            // stores a default passes it through copyNbtValue first, so players do not end up
            // sharing these objects.
            setData(defaultMap,"VillageReputation", CompoundTag.class.getName(), new CompoundTag());
            setData(defaultMap,"BanishedVillages", CompoundTag.class.getName(), new CompoundTag());
            setData(defaultMap,"VillageExileDataVersion", Integer.class.getName(), 0);
            setData(defaultMap,"VillageWorldRelations", CompoundTag.class.getName(), new CompoundTag());
            setData(defaultMap,"Clan", Integer.class.getName(), Clan.Enum.NONE.getID());
            setData(defaultMap,"BirthClan", Integer.class.getName(), Clan.Enum.NONE.getID());
            // ClanDNA is stored as a comma-separated string of clan IDs. migrateClanDNAStorage
            // turns an older compound layout into this string form.
            setData(defaultMap,"ClanDNA", String.class.getName(), "");
            setData(defaultMap,"Affiliation", Integer.class.getName(), Affiliation.Enum.NONE.getID());
            setData(defaultMap, "Nature_Proficiencies", String.class.getName(), "");
            setData(defaultMap, "KG", String.class.getName(), "");
            setData(defaultMap,"Ryo", Integer.class.getName(), 0);
            setData(defaultMap,"Drunkenness", Integer.class.getName(), 0);
            setData(defaultMap,"Endurance", Integer.class.getName(), 0);
            setData(defaultMap,"Unlocked_Wind_Jutsu", String.class.getName(), "");
            setData(defaultMap,"Unlocked_Fire_Jutsu", String.class.getName(), "");
            setData(defaultMap,"Unlocked_Earth_Jutsu", String.class.getName(), "");
            setData(defaultMap,"Unlocked_Water_Jutsu", String.class.getName(), "");
            setData(defaultMap,"Unlocked_Lightning_Jutsu", String.class.getName(), "");
            setData(defaultMap,"Unlocked_Shikotsumyaku_Jutsu", String.class.getName(), "");
            setData(defaultMap,"Unlocked_Explosion_Jutsu", String.class.getName(), "");
            setData(defaultMap,"Unlocked_Swift_Jutsu", String.class.getName(), "");
            setData(defaultMap,"Unlocked_Crystal_Jutsu", String.class.getName(), "");
            setData(defaultMap,"Unlocked_Ice_Jutsu", String.class.getName(), "");
            setData(defaultMap,"Unlocked_Dust_Jutsu", String.class.getName(), "");
            setData(defaultMap,"Unlocked_Wood_Jutsu", String.class.getName(), "");
            setData(defaultMap,"Unlocked_Yome_Jutsu", String.class.getName(), "");
            setData(defaultMap,"Unlocked_Hozuki_Jutsu", String.class.getName(), "");
            setData(defaultMap,"Unlocked_Uchiha_Jutsu", String.class.getName(), "");
            setData(defaultMap,"Unlocked_Hatake_Jutsu", String.class.getName(), "");
            setData(defaultMap,"Unlocked_Aburame_Jutsu", String.class.getName(), "");
            setData(defaultMap,"Unlocked_Magnet_Jutsu", String.class.getName(), "");
            setData(defaultMap,"Unlocked_Ketsuryugan_Jutsu", String.class.getName(), "");

            setData(defaultMap,"Unlocked_Kamizuru_Jutsu", String.class.getName(), "");
            setData(defaultMap,"Unlocked_Rinnegan_Jutsu", String.class.getName(), "");
            setData(defaultMap,"Unlocked_Akimichi_Jutsu", String.class.getName(), "");

            setData(defaultMap,"Unlocked_Ranmaru_Jutsu", String.class.getName(), "");

            setData(defaultMap,"Unlocked_Ryuzetsu_Jutsu", String.class.getName(), "");
            setData(defaultMap,"Unlocked_Rinha_Jutsu", String.class.getName(), "");
            setData(defaultMap,"Unlocked_SakonUkon_Jutsu", String.class.getName(), "");
            setData(defaultMap,"Unlocked_Shion_Jutsu", String.class.getName(), "");

            // Unlock flags default to false, and the numeric unlock and affiliation values default
            // to 0.
            setData(defaultMap,"IburiReleaseUnlocked", Boolean.class.getName(), false);
            setData(defaultMap,"ObitoAffiliation", Integer.class.getName(), 0);
            setData(defaultMap,"Unlocked_ObitoFlame", Integer.class.getName(), 0);
            setData(defaultMap,"ChakraControl", Boolean.class.getName(), false);
            setData(defaultMap,"CanDoubleJump", Boolean.class.getName(), true);
            setData(defaultMap,"Gates", Integer.class.getName(), 0);

            setData(defaultMap,"BanshoTeninDelay", Integer.class.getName(), 0);
            setData(defaultMap,"BanshoTeninPuller", String.class.getName(), "");
            setData(defaultMap,"BanshoTeninTicks", Integer.class.getName(), 0);
            setData(defaultMap,"BanshoTeninMaxTicks", Integer.class.getName(), 0);
            setData(defaultMap,"BanshoTeninStrength", Double.class.getName(), 0d);
            setData(defaultMap,"Karma_Type", Integer.class.getName(), 0);
            setData(defaultMap,"Karma_Active", Boolean.class.getName(), false);
            setData(defaultMap,"Cursemark_Type", Integer.class.getName(), 0);
            setData(defaultMap,"Cursemark_Stage", Integer.class.getName(), 0);
            setData(defaultMap,"Cursemark_Unlocked", Integer.class.getName(), 0);
            setData(defaultMap,"Cursemark_Active", Boolean.class.getName(), false);

            setData(defaultMap,"TransitioningIn", Boolean.class.getName(), false);
            setData(defaultMap,"TransitioningOut", Boolean.class.getName(), false);
            setData(defaultMap,"SageModeTransitionStart", Long.class.getName(), 0L);
            setData(defaultMap,"Hair_Active", Boolean.class.getName(), true);

            setData(defaultMap,"isBlocking", Boolean.class.getName(), false);
            setData(defaultMap,"TaijutsuActive", Boolean.class.getName(), false);
            setData(defaultMap,"TaijutsuSpeedTrainingActive", Boolean.class.getName(), false);
            setData(defaultMap,"TaijutsuSpeedTrainingBlockX", Integer.class.getName(), 0);
            setData(defaultMap,"TaijutsuSpeedTrainingBlockY", Integer.class.getName(), 0);
            setData(defaultMap,"TaijutsuSpeedTrainingBlockZ", Integer.class.getName(), 0);
            setData(defaultMap,"TaijutsuSpeedTrainingPreviousMode", Boolean.class.getName(), false);
            // A prompt value of -1 is the idle state here. The same -1 default is used for
            // Downed_Timer, Sage_Mode_Type, Jin and JinChakraMode_Type, while most other counters
            // start at 0.
            setData(defaultMap,"TaijutsuSpeedTrainingPrompt", Integer.class.getName(), -1);
            setData(defaultMap,"TaijutsuSpeedTrainingPromptStart", Long.class.getName(), 0L);
            setData(defaultMap,"TaijutsuSpeedTrainingPromptDeadline", Long.class.getName(), 0L);
            setData(defaultMap,"TaijutsuSpeedTrainingStreak", Integer.class.getName(), 0);
            setData(defaultMap,"BenchPressTrainingActive", Boolean.class.getName(), false);
            setData(defaultMap,"BenchPressTrainingBlockX", Integer.class.getName(), 0);
            setData(defaultMap,"BenchPressTrainingBlockY", Integer.class.getName(), 0);
            setData(defaultMap,"BenchPressTrainingBlockZ", Integer.class.getName(), 0);
            setData(defaultMap,"BenchPressTrainingPreviousTaijutsu", Boolean.class.getName(), false);
            setData(defaultMap,"BenchPressTrainingPhase", Integer.class.getName(), 0);
            setData(defaultMap,"BenchPressTrainingWeightTier", Integer.class.getName(), 0);
            setData(defaultMap,"BenchPressTrainingRhythmOrigin", Long.class.getName(), 0L);
            setData(defaultMap,"BenchPressTrainingStreak", Integer.class.getName(), 0);
            setData(defaultMap,"BenchPressTrainingFeedback", Integer.class.getName(), 0);
            setData(defaultMap,"BenchPressTrainingFeedbackUntil", Long.class.getName(), 0L);
            setData(defaultMap,"LastTaijutsuUseL", Long.class.getName(), 0L);
            setData(defaultMap,"LastTaijutsuUseR", Long.class.getName(), 0L);
            setData(defaultMap,"GuardBreakCooldown", Integer.class.getName(), 0);
            setData(defaultMap,"BlockTicks", Integer.class.getName(), 0);
            setData(defaultMap,"TaijutsuXp", Integer.class.getName(), 0);
            setData(defaultMap,"KenjutsuXp", Integer.class.getName(), 0);
            setData(defaultMap,"CombatProficiencyVersion", Integer.class.getName(), 0);
            setData(defaultMap,"TaijutsuOverallLevel", Double.class.getName(), 0d);
            setData(defaultMap,"TaijutsuPower", Integer.class.getName(), 0);
            setData(defaultMap,"TaijutsuPowerXp", Integer.class.getName(), 0);
            setData(defaultMap,"TaijutsuForm", Integer.class.getName(), 0);
            setData(defaultMap,"TaijutsuFormXp", Integer.class.getName(), 0);
            setData(defaultMap,"TaijutsuFootwork", Integer.class.getName(), 0);
            setData(defaultMap,"TaijutsuFootworkXp", Integer.class.getName(), 0);
            setData(defaultMap,"TaijutsuConditioning", Integer.class.getName(), 0);
            setData(defaultMap,"TaijutsuConditioningXp", Integer.class.getName(), 0);

            setData(defaultMap,"KenjutsuOverallLevel", Double.class.getName(), 0d);
            setData(defaultMap,"KenjutsuPower", Integer.class.getName(), 0);
            setData(defaultMap,"KenjutsuPowerXp", Integer.class.getName(), 0);
            setData(defaultMap,"KenjutsuForm", Integer.class.getName(), 0);
            setData(defaultMap,"KenjutsuFormXp", Integer.class.getName(), 0);
            setData(defaultMap,"KenjutsuFootwork", Integer.class.getName(), 0);
            setData(defaultMap,"KenjutsuFootworkXp", Integer.class.getName(), 0);
            setData(defaultMap,"KenjutsuConditioning", Integer.class.getName(), 0);
            setData(defaultMap,"KenjutsuConditioningXp", Integer.class.getName(), 0);

            setData(defaultMap,"NinjaXp", Integer.class.getName(), 0);
            setData(defaultMap,"SummoningXp", Integer.class.getName(), 0);
            setData(defaultMap,"Three_Giant_Snakes_Active_UUID", String.class.getName(), "");
            setData(defaultMap,"WitXp", Integer.class.getName(), 0);
            setData(defaultMap,"NinjaLevel", Integer.class.getName(), 0);
            setData(defaultMap,"Charge_Chakra", Boolean.class.getName(), false);
            // MaxChakra starts at 100 and Chakra at 0. When a player dies and keeps their data,
            // the clone handler refills Chakra and Stamina to these maximums.
            setData(defaultMap,"MaxChakra", Integer.class.getName(), 100);
            setData(defaultMap,"Chakra", Integer.class.getName(), 0);

            setData(defaultMap,"AkimichiCalories", Integer.class.getName(), 0);
            setData(defaultMap,"MaxAkimichiCalories", Integer.class.getName(), 10000);
            setData(defaultMap,"AkimichiPartialMultiActive", Boolean.class.getName(), false);
            setData(defaultMap,"AkimichiMultiSizeActive", Boolean.class.getName(), false);
            setData(defaultMap,"AkimichiSuperMultiSizeActive", Boolean.class.getName(), false);
            setData(defaultMap,"AkimichiRollActive", Boolean.class.getName(), false);
            setData(defaultMap,"AkimichiRollSpiked", Boolean.class.getName(), false);
            setData(defaultMap,"AkimichiRollTicks", Integer.class.getName(), 0);
            setData(defaultMap,"AkimichiRollDamage", Integer.class.getName(), 0);
            setData(defaultMap,"AkimichiRollSpeed", Integer.class.getName(), 0);
            setData(defaultMap,"AkimichiSizeTicks", Integer.class.getName(), 0);
            setData(defaultMap,"AkimichiSizeLevel", Integer.class.getName(), 0);
            setData(defaultMap,"AkimichiButterflyModeActive", Boolean.class.getName(), false);
            setData(defaultMap,"AkimichiButterflyClosing", Boolean.class.getName(), false);
            setData(defaultMap,"AkimichiButterflyCloseTicks", Integer.class.getName(), 0);
            setData(defaultMap,"AkimichiButterflyOpenTicks", Integer.class.getName(), 0);
            setData(defaultMap,"AkimichiButterflyWingAnim", String.class.getName(), "idle");

            setData(defaultMap,"SelfGhost_Active", Boolean.class.getName(), false);
            setData(defaultMap,"Charge_NatureChakra", Boolean.class.getName(), false);
            setData(defaultMap,"Sage_Mode", Boolean.class.getName(), false);
            setData(defaultMap,"Sage_Mode_Type", Integer.class.getName(), -1);
            setData(defaultMap,"MaxNatureChakra", Integer.class.getName(), 5);
            setData(defaultMap,"NatureChakra", Integer.class.getName(), 0);
            setData(defaultMap,"MaxStamina", Integer.class.getName(), 100);
            setData(defaultMap,"Stamina", Integer.class.getName(), 0);

            setData(defaultMap,"StaminaRegenDelay", Integer.class.getName(), 0);

            setData(defaultMap,"CanSubstitute", Boolean.class.getName(), true);
            setData(defaultMap,"LastSubTime", Long.class.getName(), 0L);

            setData(defaultMap,"SP", Integer.class.getName(), 0);
            setData(defaultMap,"JP", Integer.class.getName(), 0);
            setData(defaultMap,"MP", Integer.class.getName(), 0);
            setData(defaultMap,"KP", Integer.class.getName(), 0);

            setData(defaultMap,"Proficiency_Chosen", Boolean.class.getName(), false);
            setData(defaultMap,"Proficiency_Mask", Integer.class.getName(), 0);
            setData(defaultMap,"Learners", Integer.class.getName(), 0);

            setData(defaultMap,"Downed", Boolean.class.getName(), false);
            setData(defaultMap,"Downed_Timer", Integer.class.getName(), -1);
            setData(defaultMap,"Deaths", Integer.class.getName(), 0);
            setData(defaultMap,"Kills", Integer.class.getName(), 0);
            setData(defaultMap,"ReviveProgress", Integer.class.getName(), 0);
            setData(defaultMap,"SelfReviveProgress", Integer.class.getName(), 0);
            setData(defaultMap,"JustRevived", Boolean.class.getName(), false);
            setData(defaultMap,"Healing", Boolean.class.getName(), false);

            setData(defaultMap,"StunnedUntil", Long.class.getName(), 0L);
            setData(defaultMap,"HundredSealFormed", Boolean.class.getName(), false);
            setData(defaultMap,"HundredSealVisible", Boolean.class.getName(), false);
            setData(defaultMap,"HundredSealReleased", Boolean.class.getName(), false);
            setData(defaultMap,"HundredSealStoredChakra", Integer.class.getName(), 0);
            
            setData(defaultMap,"Ninjutsu", Integer.class.getName(), 0);
            setData(defaultMap,"Genjutsu", Integer.class.getName(), 0);
            setData(defaultMap,"Shurikenjutsu", Integer.class.getName(), 0);
            setData(defaultMap,"Summoning", Integer.class.getName(), 0);
            setData(defaultMap,"Mitejutsu", Integer.class.getName(), 0);
            setData(defaultMap,"Kinjutsu", Integer.class.getName(), 0);
            setData(defaultMap,"Senjutsu", Integer.class.getName(), 0);
            setData(defaultMap,"Medical", Integer.class.getName(), 0);
            setData(defaultMap,"StaminaStat", Integer.class.getName(), 0);
            setData(defaultMap,"Kenjutsu", Integer.class.getName(), 0);
            setData(defaultMap,"Taijutsu", Integer.class.getName(), 0);

            setData(defaultMap,"SpeedStat", Integer.class.getName(), 0);
            setData(defaultMap,"SpeedProgress", Double.class.getName(), 0d);
            setData(defaultMap,"WeightedBootsProgress", Double.class.getName(), 0d);

            setData(defaultMap,"Intelligence", Integer.class.getName(), 0);
            setData(defaultMap,"Wit", Integer.class.getName(), 0);

            setData(defaultMap,"QuestsCompleted", Integer.class.getName(), 0);
            setData(defaultMap,"ActivityXP", Integer.class.getName(), 0);
            setData(defaultMap,"MaxActivityXP", Integer.class.getName(), 100);
            setData(defaultMap,"RankXP", Integer.class.getName(), 0);
            setData(defaultMap,"MaxRankXP", Integer.class.getName(), 100);
            // This repeats the ActivityXP entry registered four lines above. Because setData puts
            // by name, the second call replaces the first with the same definition, and the map
            // still holds one ActivityXP key.
            setData(defaultMap,"ActivityXP", Integer.class.getName(), 0);
            setData(defaultMap,"WalkLastX", Double.class.getName(), 0d);
            setData(defaultMap,"WalkLastY", Double.class.getName(), 0d);
            setData(defaultMap,"WalkLastZ", Double.class.getName(), 0d);
            setData(defaultMap,"WalkHasLast", Boolean.class.getName(), false);
            setData(defaultMap,"WalkCarryFrac", Double.class.getName(), 0d);
            setData(defaultMap,"RewardsClaimed", String.class.getName(), "");
            setData(defaultMap,"ActiveQuests", String.class.getName(), "");
            setData(defaultMap,"QuestProgress", String.class.getName(), "");
            setData(defaultMap,"CompletedQuests", String.class.getName(), "");

            // The squad projection keys default to the text "[]" rather than the empty string that
            // the other string keys use.
            setData(defaultMap,"SquadActiveQuestProjection", String.class.getName(), "[]");
            setData(defaultMap,"SquadCompletedQuestProjection", String.class.getName(), "[]");
            setData(defaultMap,"SquadSuspendedActiveQuests", String.class.getName(), "[]");
            setData(defaultMap,"SquadSuspendedQuestProgress", String.class.getName(), "[]");
            setData(defaultMap,"SquadSuspendedCompletedQuests", String.class.getName(), "[]");
            setData(defaultMap, "LastActivityReset", String.class.getName(), "");

            setData(defaultMap,"Eye_Color", Integer.class.getName(), 0);
            // Both eye defaults come from getBaseEyeTag with no owner, evaluated once while
            // default_Data is built. emptyEye uses the owner-taking overload instead when it
            // clears an eye.
            setData(defaultMap,"Left_Eye", CompoundTag.class.getName(), DojutsuUtils.getBaseEyeTag());
            setData(defaultMap,"Right_Eye", CompoundTag.class.getName(), DojutsuUtils.getBaseEyeTag());

            setData(defaultMap,"Has_Left_Eye", Boolean.class.getName(), true);
            setData(defaultMap,"Has_Right_Eye", Boolean.class.getName(), true);

            setData(defaultMap,"Dojutsu_Active", Boolean.class.getName(), false);
            setData(defaultMap,"AnimationLocked", Boolean.class.getName(), false);
            // A Jin value of -1 means the player holds no tailed beast. SharinganTimeTracker
            // writes -1 back whenever TailedBeastTracker reports the player is not a Jin.
            setData(defaultMap,"Jin", Integer.class.getName(), -1);
            setData(defaultMap,"JinXP", Integer.class.getName(), 0);
            setData(defaultMap,"JinMastery", Integer.class.getName(), 0);
            setData(defaultMap,"JinBond", Integer.class.getName(), 0);
            setData(defaultMap,"JinActive", Boolean.class.getName(), false);
            setData(defaultMap,"JinChakraMode_Type", Integer.class.getName(), -1);
            setData(defaultMap,"JinChakraMode_Active", Boolean.class.getName(), false);
            setData(defaultMap,"JinRage", Integer.class.getName(), 0);
            setData(defaultMap,"JinRageStage", Integer.class.getName(), 0);
            setData(defaultMap,"JinAuraCD", Integer.class.getName(), 0);
            setData(defaultMap,"JinHealCD", Integer.class.getName(), 0);
            setData(defaultMap,"JinAppliedStage", Integer.class.getName(), 0);
            setData(defaultMap,"JinAbsorbApplied", Float.class.getName(), 0f);
            setData(defaultMap,"JinRageTimeLeft", Integer.class.getName(), 0);
            setData(defaultMap,"JinRageCooldown", Integer.class.getName(), 0);
            setData(defaultMap,"JinRageMomentum", Integer.class.getName(), 0);
            setData(defaultMap,"JinRecentHits", Integer.class.getName(), 0);
            setData(defaultMap,"JinRecentTimer", Integer.class.getName(), 0);
            setData(defaultMap,"JinHurtLatch", Boolean.class.getName(), false);
            setData(defaultMap,"JinManualActive", Boolean.class.getName(), false);
            setData(defaultMap,"GenjutsuAttacker", String.class.getName(), "");
            setData(defaultMap,"GenjutsuType", String.class.getName(), "");
            setData(defaultMap,"GenjutsuTime", Integer.class.getName(), 0);
            setData(defaultMap,"Kamui_Intangible", Boolean.class.getName(), false);
            setData(defaultMap,"Kamui_Intangible_Ticks", Integer.class.getName(), 0);
            setData(defaultMap,"Kamui_Peek", Boolean.class.getName(), false);
            setData(defaultMap,"Kamui_Locked", Boolean.class.getName(), false);
            setData(defaultMap,"Kamui_Cooldown", Integer.class.getName(), 0);
            setData(defaultMap,"Sharingan_Ticks", Integer.class.getName(), 0);
            setData(defaultMap,"Sharingan_Minutes", Integer.class.getName(), 0);
            setData(defaultMap,"Sharingan_Unlocked", Boolean.class.getName(), false);
            setData(defaultMap,"Mangekyo_Unlocked", Boolean.class.getName(), false);
            setData(defaultMap,"Eternal_Unlocked", Boolean.class.getName(), false);
            setData(defaultMap,"Rinnegan_Unlocked", Boolean.class.getName(), false);
            setData(defaultMap,"Senrigan_Unlocked", Boolean.class.getName(), false);
            setData(defaultMap,"Tenseigan_Unlocked", Boolean.class.getName(), false);
            setData(defaultMap,"Shion_Unlocked", Boolean.class.getName(), false);
            setData(defaultMap,"Ranmaru_Unlocked", Boolean.class.getName(), false);
            setData(defaultMap,"Kokugan_Unlocked", Boolean.class.getName(), false);
            setData(defaultMap,"Yome_Unlocked", Boolean.class.getName(), false);
            setData(defaultMap,"Jogan_Unlocked", Boolean.class.getName(), false);
            setData(defaultMap,"EMS_Eligible", Boolean.class.getName(), false);
            setData(defaultMap,"Monogon_Unlocked",Boolean.class.getName(), false);
            setData(defaultMap,"Tomoe_Amount", Integer.class.getName(), 0);
            setData(defaultMap,"Mangekyo_Type", Integer.class.getName(), 0);
            setData(defaultMap,"Eternal_Type", Integer.class.getName(), 0);
            setData(defaultMap,"Rinnegan_Type", Integer.class.getName(), 0);

            setData(defaultMap,"AttackJutsuActive", Boolean.class.getName(), false);
            setData(defaultMap,"RockFistActive", Boolean.class.getName(), false);
            setData(defaultMap,"HoldingEarthMausoleumDump", Boolean.class.getName(), false);
            setData(defaultMap,"SexyNoJutsuActive", Boolean.class.getName(), false);
            setData(defaultMap,"ImperviousArmor", Boolean.class.getName(), false);
            setData(defaultMap,"isWaterReplaced", Boolean.class.getName(), false);
            setData(defaultMap,"isWaterPuddle", Boolean.class.getName(), false);

            setData(defaultMap,"isWaterPuddleEntering", Boolean.class.getName(), false);
            setData(defaultMap,"isWaterPuddleExiting", Boolean.class.getName(), false);

            setData(defaultMap,"waterPuddleTimer", Integer.class.getName(), 0);

            setData(defaultMap,"WaterFormationPillarActive", Boolean.class.getName(), false);
            setData(defaultMap,"WaterFormationPillarTicks", Integer.class.getName(), 0);
            setData(defaultMap,"isWaterPuddleHeld", Boolean.class.getName(), false);
            setData(defaultMap,"waterPuddleCarrierUUID", String.class.getName(), "");
            setData(defaultMap,"WaterBulletActive", Boolean.class.getName(), false);
            setData(defaultMap,"WaterBulletTicks", Integer.class.getName(), 0);
            setData(defaultMap,"WaterBulletLastEnd", Long.class.getName(), 0L);

            setData(defaultMap,"GreatBreakthroughActive", Boolean.class.getName(), false);
            setData(defaultMap,"GreatBreakthroughTicks", Integer.class.getName(), 0);
            setData(defaultMap,"GreatAnnihilationActive", Boolean.class.getName(), false);
            setData(defaultMap,"GreatAnnihilationTicks", Integer.class.getName(), 0);
            setData(defaultMap,"IHW_CastActive", Boolean.class.getName(), false);
            setData(defaultMap,"IHW_CastTicks", Integer.class.getName(), 0);
            setData(defaultMap,"IHW_Spawned", Boolean.class.getName(), false);
            setData(defaultMap,"FireDragonBulletActive", Boolean.class.getName(), false);
            setData(defaultMap,"FireDragonBulletTicks", Integer.class.getName(), 0);
            setData(defaultMap,"BlastWaveWildDanceActive", Boolean.class.getName(), false);
            setData(defaultMap,"BlastWaveWildDanceTicks", Integer.class.getName(), 0);
            setData(defaultMap,"Magnet_Flight_On", Boolean.class.getName(), false);

            setData(defaultMap,"WaterTrackingTime", Integer.class.getName(), 0);

            setData(defaultMap,"JustDodgedYome", Integer.class.getName(), 0);

            setData(defaultMap,"MemoryBlockEndTick", Long.class.getName(), 0L);
            setData(defaultMap,"MemoryEraseArmedEndTick", Long.class.getName(), 0L);

            setData(defaultMap,"Boil_ChakraMode_Active", Boolean.class.getName(), false);
            setData(defaultMap,"isHydrated", Boolean.class.getName(), false);

            setData(defaultMap,"Byakugan_Unlocked", Boolean.class.getName(), false);
            setData(defaultMap,"Byakugan_Type", Integer.class.getName(), 0);
            setData(defaultMap,"GentleFistActive", Boolean.class.getName(), false);

            setData(defaultMap,"GentleFistArmHits", Integer.class.getName(), 0);
            setData(defaultMap,"GentleFistChestHits", Integer.class.getName(), 0);
            setData(defaultMap,"GentleFistLegHits", Integer.class.getName(), 0);
            setData(defaultMap,"GentleFistLastHit", Long.class.getName(), 0L);
            setData(defaultMap,"GentleFistLastPoint", String.class.getName(), "");
            setData(defaultMap,"GentleFistArmBlocked", Boolean.class.getName(), false);
            setData(defaultMap,"GentleFistChestBlocked", Boolean.class.getName(), false);
            setData(defaultMap,"GentleFistLegBlocked", Boolean.class.getName(), false);
            setData(defaultMap,"GentleFist_Arm_Block_EndTick", Long.class.getName(), 0L);
            setData(defaultMap,"GentleFist_Chest_Block_EndTick", Long.class.getName(), 0L);
            setData(defaultMap,"GentleFist_Leg_Block_EndTick", Long.class.getName(), 0L);
            setData(defaultMap,"Chakra_Blocked", Boolean.class.getName(), false);
            setData(defaultMap,"Chakra_Block_EndTick", Long.class.getName(), 0L);

            setData(defaultMap,"Shikotsumyaku_Unlocked", Boolean.class.getName(), false);
            setData(defaultMap,"Iburi_Unlocked", Boolean.class.getName(), false);
            setData(defaultMap,"Ketsuryugan_Unlocked", Boolean.class.getName(), false);
            setData(defaultMap,"Rinnesharingan_Unlocked", Boolean.class.getName(), false);

            setData(defaultMap,"SpindleFormationActive", Boolean.class.getName(), false);
            setData(defaultMap,"SpindleFormationTicks", Integer.class.getName(), 0);
            setData(defaultMap,"SpindleFormationMissTicks", Integer.class.getName(), 0);

            setData(defaultMap,"Bugs", Integer.class.getName(), 0);
            setData(defaultMap,"Max_Bugs", Integer.class.getName(), 0);
            setData(defaultMap,"AburameBug_Kikaichu", Integer.class.getName(), 0);
            setData(defaultMap,"AburameBug_Shokaichu", Integer.class.getName(), 0);
            setData(defaultMap,"AburameBug_Bikochu", Integer.class.getName(), 0);
            setData(defaultMap,"AburameBug_Kidaichu", Integer.class.getName(), 0);
            setData(defaultMap,"AburameBug_Kochu", Integer.class.getName(), 0);
            setData(defaultMap,"AburameBug_Rinkaichu", Integer.class.getName(), 0);
            setData(defaultMap,"BikochuTrackedEntity", String.class.getName(), "");
            setData(defaultMap,"BikochuTrackingTicks", Integer.class.getName(), 0);

            setData(defaultMap,"DynamicEntryActive", Boolean.class.getName(), false);
            setData(defaultMap,"FP_Active", Boolean.class.getName(), true);
            // Hair_Active was already registered earlier with the same type and default, so this
            // call replaces that entry and the map keeps one Hair_Active key.
            setData(defaultMap,"Hair_Active", Boolean.class.getName(), true);



            return defaultMap;

        }

        /**
         * Sets data to the data map.
         * @param name The name.
         * @param type The type.
         * @param value The value.
         */
        public void setData(String name, String type, Object value) {

            // Writes straight into the live tag through NBTUtils, without checking default_Data.
            // Any name is accepted, but only names listed in default_Data are saved by writeNBT or
            // sent by writeNBTPacket.
            NBTUtils.setData(data, name, type, value);

        }

        /**
         * Gets data from the data map.
         * @param name The name.
         * @param type The type.
         * @return The data.
         */
        public Object getData(String name, String type) {

            // A string read of ClanDNA first converts any compound left from older data, so
            // callers always get the joined-ID form. For example, a legacy compound with key
            // clan_3 whose value is "5" becomes "3,5".
            if ("ClanDNA".equals(name) && String.class.getName().equals(type))
                migrateClanDNAStorage();

            // Lazy default fill: a name listed in default_Data that fails the m_128441_ check on
            // the live tag gets its stored default written before the read. Names that are not in
            // default_Data skip this and go straight to NBTUtils.getData.
            if (!data.m_128441_(name) && default_Data.containsKey(name)) {

                HashMap<String, Object> defMap = default_Data.get(name);
                String defType = (String) defMap.get("Type");
                Object defValue = defMap.get("Default_Value");

                // The default is written with the type from its definition, not the type the
                // caller asked for. The read on the next step uses the caller's type, so asking
                // for a key under a different type depends on how NBTUtils converts between them.
                NBTUtils.setData(data, name, defType, copyNbtValue(defValue));

            }

            // Reads with the caller's type. After the fill above, a known key always has a stored
            // entry when this runs.
            return NBTUtils.getData(data, name, type);

        }

        private static Object copyNbtValue(Object value) {

            // A Tag default is stored as the result of m_6426_ rather than as the object held in
            // default_Data. Other values, such as boxed numbers, booleans and strings, are
            // returned unchanged because they cannot be modified.
            return value instanceof net.minecraft.nbt.Tag tag ? tag.m_6426_() : value;

        }

        /**
         * Goes through every definition and writes a default only for names that fail the
         * m_128441_ check. Values already present are never overwritten, so this can safely run
         * after loading partial or older data.
         */
        private void ensureDefaults() {

            for (HashMap<String, Object> definition : default_Data.values()) {

                String name = (String) definition.get("Name");
                String type = (String) definition.get("Type");

                if (!data.m_128441_(name))
                    NBTUtils.setData(data, name, type, copyNbtValue(definition.get("Default_Value")));

            }

        }

        /**
         * Syncs the data from the entity capability to the client's capability.
         * @param entity The entity instance.
         */
        public void sync(Entity entity) {

            // Only a ServerPlayer triggers a packet; for any other entity, including the
            // client-side player, this call does nothing.
            if (entity instanceof ServerPlayer serverPlayer) {

                // The packet is built from the variables CapabilityUtils returns for the player,
                // not necessarily from this instance. That is why onPlayerChangedDim can call sync
                // on a throwaway PlayerVariables and still send the player's real data.
                PlayerVariables data = CapabilityUtils.getPlayerVariables(serverPlayer);
                // TRACKING_ENTITY_AND_SELF sends the packet to the player and to every client
                // tracking them, and the entity ID tells receivers whose store to update.
                NinshuOrigins.PACKET_HANDLER.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> serverPlayer), new SyncPlayerCapabilityPacket(data, serverPlayer.m_19879_()));

            }

        }

        /**
         * Writes the compound tag with the NBT data of the Player Variables.
         * @return The filled compound tag.
         */
        public Tag writeNBT() {

            // Migration runs first so that the ClanDNA string read below never meets the legacy
            // compound form.
            migrateClanDNAStorage();

            CompoundTag tag = new CompoundTag();

            // Only keys in default_Data are written. The loop also fills any missing default into
            // the live data, so saving has the side effect of completing the store.
            for (String key : default_Data.keySet()) {

                HashMap<String, Object> value = default_Data.get(key);
                Object default_Value = value.get("Default_Value");
                String type = (String) value.get("Type");

                if (!data.m_128441_(key))
                    NBTUtils.setData(data, key, type, copyNbtValue(default_Value));

                Object current_Value = NBTUtils.getData(data, key, type);

                // A null read is left out of the output tag rather than written, so the loading
                // side falls back to the default for that key through ensureDefaults.
                if (current_Value != null)
                    NBTUtils.setData(tag, key, type, current_Value);

            }

            return tag;

        }

        /**
         * Writes a compound tag where all sync data will be filled with the NBT data of the Player Variables.
         * @return The filled compound tag.
         */
        public Tag writeNBTPacket() {

            // Same steps as writeNBT, but limited to keys whose definition has Sync set. This is
            // the payload handed to clients in SyncPlayerCapabilityPacket.
            migrateClanDNAStorage();

            CompoundTag tag = new CompoundTag();

            for (String key : default_Data.keySet()) {

                HashMap<String, Object> value = default_Data.get(key);
                Object default_Value = value.get("Default_Value");
                String type = (String) value.get("Type");
                // The cast assumes every definition has a Sync entry; both setData overloads
                // always put one.
                boolean sync = (Boolean) value.get("Sync");

                if (sync) {

                    if (!data.m_128441_(key))
                        NBTUtils.setData(data, key, type, copyNbtValue(default_Value));

                    Object current_Value = NBTUtils.getData(data, key, type);

                    if (current_Value != null)
                        NBTUtils.setData(tag, key, type, current_Value);

                }

            }

            return tag;

        }

        /**
         * Reads the data of the Player Variables from the input NBT.
         * @param nbt The NBT.
         */
        public void readNBT(Tag nbt) {

            // The stored tag is replaced by the m_6426_ result of the incoming compound instead of
            // being merged. Any input that is not a CompoundTag, including null, gives an empty
            // tag, which the next step fills with every default.
            data = nbt instanceof CompoundTag compoundTag ? compoundTag.m_6426_() : new CompoundTag();
            ensureDefaults();
            // ensureDefaults only adds ClanDNA when it is absent, so a legacy compound survives
            // that step and is converted here.
            migrateClanDNAStorage();

        }

        /**
         * Builds a completely new tag from the defaults and then swaps it in. Every value goes
         * back to its default, and keys that are not listed in default_Data are dropped instead of
         * kept.
         */
        public void resetToDefaults() {

            CompoundTag freshData = new CompoundTag();

            for (String key : default_Data.keySet()) {

                HashMap<String, Object> definition = default_Data.get(key);
                String type = (String) definition.get("Type");
                Object defaultValue = definition.get("Default_Value");

                NBTUtils.setData(freshData, key, type, copyNbtValue(defaultValue));

            }

            // The swap happens after the loop, so the old data is never seen half-reset.
            data = freshData;

        }

        /**
         * Acts only when ClanDNA holds a CompoundTag; a string or missing entry is left alone.
         * Each compound key, with any clan_ prefix removed, and each comma-separated part of its
         * value are collected as IDs, then joined with commas.
         */
        private void migrateClanDNAStorage() {

            Tag stored = data.m_128423_("ClanDNA");

            if (stored instanceof CompoundTag legacy) {

                java.util.List<String> clanIds = new java.util.ArrayList<>();

                for (String key : legacy.m_128431_()) {

                    // The key itself counts as an ID. clan_12 gives the candidate 12, and a key
                    // without the prefix is parsed as it is.
                    String candidate = key.startsWith("clan_") ? key.substring("clan_".length()) : key;
                    addClanId(candidate, clanIds);

                    Tag legacyValue = legacy.m_128423_(key);

                    if (legacyValue != null) {

                        // The value's m_7916_ text is split on commas, so a value of "4,7" adds 4
                        // and 7 after the key's own ID.
                        String value = legacyValue.m_7916_();

                        for (String part : value.split(","))
                            addClanId(part, clanIds);

                    }

                }

                // The compound is overwritten with the joined string. If no numeric IDs were
                // found, the result is the empty string.
                data.m_128359_("ClanDNA", String.join(",", clanIds));
                return;

            }

        }

        /**
         * IDs are trimmed, parsed as ints and stored in their normalised form, so " 07 " and "7"
         * both become "7" and count as one ID. Null, blank and non-numeric parts are skipped
         * without any error.
         */
        private static void addClanId(String value, java.util.List<String> clanIds) {

            if (value == null)
                return;

            String trimmed = value.trim();

            if (trimmed.isEmpty())
                return;

            try {

                int clanId = Integer.parseInt(trimmed);
                String normalized = String.valueOf(clanId);

                // The list keeps first-seen order and drops repeats. Keys "clan_3" and "clan_5",
                // where the first has value "5", give "3,5".
                if (!clanIds.contains(normalized))
                    clanIds.add(normalized);

            } catch (NumberFormatException ignored) {
            }

        }

        /**
         * Starts from the owner's base eye tag and zeroes TYPE, TYPE_ID and TOMOES, so the cleared
         * eye keeps everything else that getBaseEyeTag puts in for that owner.
         */
        public static CompoundTag emptyEye(net.minecraft.server.level.ServerPlayer owner) {

            CompoundTag t = DojutsuUtils.getBaseEyeTag(owner);
            t.m_128405_("TYPE",      0);
            t.m_128405_("TYPE_ID",   0);
            t.m_128405_("TOMOES",    0);
            return t;

        }

        public static void clearEye(PlayerVariables vars,
                                    net.minecraft.server.level.ServerPlayer owner,
                                    boolean right) {

            // The eye tag is replaced first, and then the matching Has_ flag is set to false;
            // right selects the Right_ keys and otherwise the Left_ keys. Nothing is synced here,
            // so callers must call sync to update clients.
            vars.setData(right ? "Right_Eye" : "Left_Eye",
                    CompoundTag.class.getName(), emptyEye(owner));

            vars.setData(right ? "Has_Right_Eye" : "Has_Left_Eye",
                    Boolean.class.getName(), false);

        }

        /**
         * Changes only the Has_ flag and leaves the eye tag as it is; like clearEye, it does not
         * sync.
         */
        public static void setHasEye(PlayerVariables vars, boolean right, boolean has) {
            vars.setData(right ? "Has_Right_Eye" : "Has_Left_Eye",
                    Boolean.class.getName(), has);
        }

    }

    /**
     * Handles all the forge bus events if they involve modifying the Player Variable Capability.
     */
    @Mod.EventBusSubscriber
    private static class ForgeBusEvents_PlayerCap {

        /**
         * Runs when a player logging in the world and is synced with the saved data.
         * @param event The Player Logged In Event.
         */
    @SubscribeEvent
    public static void onPlayerLoggingSync(PlayerEvent.PlayerLoggedInEvent event) {

        // Only the server-side player is handled; other entities return at once.
        if (!(event.getEntity() instanceof ServerPlayer player))
            return;

        // The two Susanowo entries are passed to m_128473_ on persistent data, which is outside
        // this capability, before the capability work begins.
        player.getPersistentData().m_128473_("Susanowo_Least");
        player.getPersistentData().m_128473_("Susanowo_Most");

        // The proficiency and main-clan setup run before sync, so the first packet the client
        // receives already holds their results.
        player.getCapability(PLAYER_VARIABLES).ifPresent(vars -> {
            CombatProficiency.ensureInitialized(vars);
            EntityUtils.ensureMainClanInitialized(player, vars);
            vars.sync(player);
        });

    }


        @SubscribeEvent
        public static void onStartTracking(PlayerEvent.StartTracking event) {
            // The tracking player receives the packet, and only when the tracked entity is a
            // player; tracking a non-player entity sends nothing.
            if (!(event.getEntity() instanceof ServerPlayer receiver)) return;
            if (!(event.getTarget() instanceof Player source)) return;

            source.getCapability(Player_Capability.PLAYER_VARIABLES).ifPresent(vars -> {
                // Unlike sync, this sends only to the one receiver and carries the source's entity
                // ID, so a client that starts seeing another player gets that player's values
                // right away.
                NinshuOrigins.PACKET_HANDLER.send(
                        PacketDistributor.PLAYER.with(() -> receiver),
                        new SyncPlayerCapabilityPacket(vars, source.m_19879_())
                );
            });
        }

        /**
         * Runs when the player respawns.
         * Ensures Medical-based max health bonus is always re-applied.
         */
        @SubscribeEvent
        public static void onPlayerRespawnedSync(PlayerEvent.PlayerRespawnEvent event) {
            // This guard must pass before the unchecked ServerPlayer cast on the next line.
            if (event.getEntity().m_9236_().m_5776_()) return;
            ServerPlayer player = (ServerPlayer) event.getEntity();

            player.getCapability(PLAYER_VARIABLES).ifPresent(vars -> {
                vars.sync(player);

                // Medical points become half that many points of extra max health, capped at 1000.
                // For example, 7 points give 3.5, and 2500 points give 1000.
                int medicalPoints = (Integer) vars.getData("Medical", Integer.class.getName());
                double bonusHealth = Math.min(medicalPoints / 2.0, 1000.0);

                // Re-apply the max health modifier if its amount differs
                AttributeInstance attr = player.m_21051_(Attributes.f_22276_);
                // This return leaves only the lambda, so without a max-health attribute the health
                // refill below is skipped, while the sync above has already been sent.
                if (attr == null) return;

                AttributeModifier existing = attr.m_22111_(PlayerTickHandler.MEDICAL_BONUS_UUID);
                double existingAmount = existing != null ? existing.m_22218_() : 0.0;

                // The modifier is replaced only when it differs by more than 0.01. The old one is
                // removed first so that the same UUID is never added twice, and an existing 3.5
                // with a target of 3.5 is left alone.
                if (Math.abs(existingAmount - bonusHealth) > 0.01) {
                    if (existing != null) attr.m_22130_(existing);
                    attr.m_22125_(new AttributeModifier(
                            PlayerTickHandler.MEDICAL_BONUS_UUID,
                            "MedicalBonus",
                            bonusHealth,
                            AttributeModifier.Operation.ADDITION
                    ));
                }

                // Set health to max after modifier is applied
                player.m_21153_(player.m_21233_());
            });
        }

        /**
         * Runs when the player changes the dimension.
         * @param event The Player Changed Dimension Event.
         */
        @SubscribeEvent
        public static void onPlayerChangedDim(PlayerEvent.PlayerChangedDimensionEvent event) {

            // Same side gate as respawn. Only the server side goes on to sync.
            if (event.getEntity().m_9236_().m_5776_())
                return;

            // If the capability is missing, a fresh PlayerVariables stands in. sync ignores its
            // own instance and looks the player's variables up through CapabilityUtils.
            event.getEntity().getCapability(PLAYER_VARIABLES, null).orElse(new PlayerVariables()).sync(event.getEntity());

        }

        /**
         * Runs when the player is cloned. Meaning that the NBT data of the player will transfer to the new cloned entity.
         * @param event The Player Cloned Event
         */
        @SubscribeEvent
        public static void onPlayerCloned(PlayerEvent.Clone event) {

            // Runs only on the server side; the clone's store is filled there and then synced to
            // clients.
            if (event.getEntity().m_9236_().m_5776_())
                return;

            // The original player's capabilities are revived before its store is read, and
            // invalidated again at the end of the handler once the copy is done.
            event.getOriginal().reviveCaps();
            Player newPlayer = event.getEntity();

            newPlayer.getCapability(Player_Capability.PLAYER_VARIABLES).ifPresent(clone -> {

                // The reset path needs both a death and the RESET_CAP_ON_DEATH game rule.
                // Returning from the End, or dying with the rule off, takes the copy path.
                if (event.isWasDeath() && newPlayer.m_9236_().m_46469_().m_46207_(ModGameRules.RESET_CAP_ON_DEATH)) {
                    clone.resetToDefaults();
                    clone.setData("FirstJoin", Boolean.class.getName(), false);
                    clone.setData("Village", Integer.class.getName(), Village.Enum.NONE.getID());
                    clone.setData("Clan", Integer.class.getName(), Clan.Enum.NONE.getID());
                    clone.setData("BirthClan", Integer.class.getName(), Clan.Enum.NONE.getID());
                    // After the reset, these writes set values that differ from the defaults or
                    // are restated for clarity. FirstJoin becomes false, and Hair_Type_1_Color
                    // gets a fixed value in place of the default 1.
                    clone.setData("Hair_Type_1_Color", Integer.class.getName(), -16711423);
                    clone.setData("Affiliation", Integer.class.getName(), Affiliation.Enum.NONE.getID());
                    clone.setData("Nature_Proficiencies", String.class.getName(), "");
                    clone.setData("KG", String.class.getName(), "");
                    clone.setData("Has_Left_Eye", Boolean.class.getName(), true);
                    clone.setData("Has_Right_Eye", Boolean.class.getName(), true);
                    // The starter item and scissors are handed back only if the player does not
                    // already have them, which covers players who kept their inventory.
                    ItemUtils.giveItemIfNotHas(newPlayer, new ItemStack(ModItems.STARTER_ITEM.get()));
                    ItemUtils.giveItemIfNotHas(newPlayer, new ItemStack(ModItems.SCISSORS.get()));
                } else {
                    // The copy goes through writeNBT and readNBT. Only keys in default_Data carry
                    // over, and the clone gets a new tag rather than sharing the original's.
                    event.getOriginal().getCapability(Player_Capability.PLAYER_VARIABLES).ifPresent(original -> clone.readNBT(original.writeNBT()));
                    // On a death that keeps data, the charge and control flags are cleared, double
                    // jump and substitution are re-enabled, and Stamina and Chakra are refilled to
                    // their maximums.
                    if (event.isWasDeath()) {
                        NBTUtils.setData(clone.data, "Charge_Chakra", Boolean.class.getName(), false);
                        NBTUtils.setData(clone.data, "Charge_NatureChakra", Boolean.class.getName(), false);
                        NBTUtils.setData(clone.data, "ChakraControl", Boolean.class.getName(), false);
                        NBTUtils.setData(clone.data, "CanDoubleJump", Boolean.class.getName(), true);
                        NBTUtils.setData(clone.data, "CanSubstitute", Boolean.class.getName(), true);
                        // getData on the clone reads the copied maximum, so a MaxStamina of 140
                        // sets Stamina to 140.
                        NBTUtils.setData(clone.data, "Stamina", Integer.class.getName(), clone.getData("MaxStamina", Integer.class.getName()));
                        NBTUtils.setData(clone.data, "Chakra", Integer.class.getName(), clone.getData("MaxChakra", Integer.class.getName()));
                    }
                }

                // Both paths sync the clone, so the client replaces whatever it held for the old
                // entity.
                clone.sync(newPlayer);

            });

            // Invalidating here matches the reviveCaps call above, so the original's capabilities
            // are usable only while the copy is being made.
            event.getOriginal().invalidateCaps();

        }

        /**
         * Tracks the Jin state and counts the minutes a player has had the Sharingan unlocked.
         */
        @Mod.EventBusSubscriber
        public class SharinganTimeTracker {
            @SubscribeEvent
            public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
                // Only the START phase counts, so each server tick adds exactly one Sharingan tick
                // and lowers the rage cooldown by one.
                if (event.phase != TickEvent.Phase.START) return;
                // Counting runs only on the server; clients get the results through sync.
                if (event.side == LogicalSide.CLIENT) return;

                Player player = event.player;

                PlayerVariables vars = player
                        .getCapability(Player_Capability.PLAYER_VARIABLES, null)
                        .orElse(null);

                // A player without the capability, such as a FakePlayer, is skipped.
                if (vars == null) return;

                // dirty collects every change made during this tick, so at most one sync packet
                // goes out.
                boolean dirty = false;

                // ── Jin tracking ──────────────────────────────────────────────
                boolean isJinNow = TailedBeastTracker.isJin(player);
                // The Jin value compared here is the stored one, so a sync is sent only when the
                // live TailedBeastTracker ID differs. For example, a stored -1 against a live ID
                // of 4 writes 4 and marks the store dirty.
                int curJin = (int) vars.getData("Jin", Integer.class.getName());

                if (isJinNow) {
                    int jinID = TailedBeastTracker.getJinID(player);
                    if (curJin != jinID) {
                        vars.setData("Jin", Integer.class.getName(), jinID);
                        dirty = true;
                    }
                    // Decrement rage cooldown
                    int cd = (int) vars.getData("JinRageCooldown", Integer.class.getName());
                    // The cooldown counts down only while the player is a Jin and stops at 0. A
                    // value of 3 becomes 0 after three ticks, and each step causes a sync.
                    if (cd > 0) {
                        vars.setData("JinRageCooldown", Integer.class.getName(), cd - 1);
                        dirty = true;
                    }
                } else {
                    if (curJin != -1) {
                        vars.setData("Jin", Integer.class.getName(), -1);
                        dirty = true;
                    }
                    // Clear the active and manual active flags once no longer a Jin
                    boolean jinActive = Boolean.TRUE.equals(vars.getData("JinActive", Boolean.class.getName()));
                    // The reset runs only while JinActive is true, so after one pass it does no
                    // more work. Other Jin counters not listed here keep their values.
                    if (jinActive) {
                        vars.setData("JinActive",       Boolean.class.getName(), false);
                        vars.setData("JinManualActive", Boolean.class.getName(), false);
                        // Reset rage state
                        vars.setData("JinAppliedStage",  Integer.class.getName(), 0);
                        vars.setData("JinRage",          Integer.class.getName(), 0);
                        vars.setData("JinRageStage",     Integer.class.getName(), 0);
                        vars.setData("JinAuraCD",        Integer.class.getName(), 0);
                        vars.setData("JinHealCD",        Integer.class.getName(), 0);
                        vars.setData("JinRageTimeLeft",  Integer.class.getName(), 0);
                        dirty = true;
                    }
                }

                // ── Sharingan time tracking ───────────────────────────────────
                boolean hasSharingan = DojutsuUtils.isDojutsuUnlocked(vars, Dojutsu.Enum.SHARINGAN.getID());

                if (hasSharingan) {
                    // Tiempo con Sharingan desbloqueado
                    int ticks = (int) vars.getData("Sharingan_Ticks", Integer.class.getName());
                    if (++ticks >= 1200) { // 60 segundos = 1 minuto
                        ticks = 0;
                        int mins = (int) vars.getData("Sharingan_Minutes", Integer.class.getName());
                        vars.setData("Sharingan_Minutes", Integer.class.getName(), mins + 1);
                        dirty = true;
                    }
                    // The tick count is written every tick but marks the store dirty only when a
                    // minute rolls over. From 1199 the next tick stores 0 and adds one minute, so
                    // clients see Sharingan_Ticks change only through other syncs.
                    vars.setData("Sharingan_Ticks", Integer.class.getName(), ticks);
                }

                // Every change made this tick goes out in a single sync call, and an unchanged
                // tick sends nothing.
                if (dirty) vars.sync(player);
            }
        }

    }

}
