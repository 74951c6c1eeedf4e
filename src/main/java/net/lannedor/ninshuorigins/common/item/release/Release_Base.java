/*
 * Item that carries a fixed list of jutsus and keeps the selected index in its stack's tag under
 * "CurrentIndex". On use it reads that index and runs the matching jutsu through executeJutsu with
 * power 50. getJutsu wraps out-of-range indices, and setCurrentJutsuIndexFromStack wraps values
 * before storing them. canUseForMainClan blocks players from using a clan's release item unless
 * that clan is their main clan. Display names are built from each jutsu's class name.
 */
package net.lannedor.ninshuorigins.common.item.release;

import com.google.common.collect.ImmutableList;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.lannedor.ninshuorigins.common.data.Clan;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;
import net.lannedor.ninshuorigins.common.utils.EntityUtils;

import org.jetbrains.annotations.NotNull;

public class Release_Base extends Item {

    private Jutsu.Enum jutsuType;
    private ImmutableList<NinshuJutsu> jutsus;
    /**
     * One slot per jutsu; setJutsus fills every slot with -1.
     */
    private long[] jutsuCooldowns;
    private int[] jutsuMP;
	private int currentJutsuIndex = 0;

    public Release_Base(Properties properties) {
        super(properties);
    }

    public Release_Base(Properties properties, Jutsu.Enum jutsuType) {
        super(properties.m_41487_(1));
        setJutsuType(jutsuType);
    }

    public Release_Base(Properties properties, Jutsu.Enum jutsuType, NinshuJutsu... jutsus) {
        super(properties.m_41487_(1));
        setJutsuType(jutsuType);
        setJutsus(jutsus);
    }

    @Override
    @NotNull
    public InteractionResultHolder<ItemStack> m_7203_(Level world, Player entity, InteractionHand hand) {
		// Run the standard vanilla logic first to get the stack back.
		InteractionResultHolder<ItemStack> result = super.m_7203_(world, entity, hand);
		ItemStack stack = result.m_19095_();
		
		// The index comes from the used stack's tag but is resolved against this item's own list,
		// with getJutsu wrapping it.
		int currentJutsuIndex = ((Release_Base) stack.m_41720_()).getCurrentJutsuIndexFromStack(stack);
		
		if (getJutsu(currentJutsuIndex) != null) {
			// Item use always passes a power of 50; the three-argument overload passes 1.
			executeJutsu(currentJutsuIndex, entity, world, 50.0f);
		}
		
		return result;
	}

    public static void getJutsuDamageSource(LivingEntity user, NinshuJutsu callBack) {

    }
    
    /**
     * Both arrays are resized to the new count, and the jutsus are copied into an ImmutableList,
     * so later edits to the passed array have no effect.
     */
    public void setJutsus(NinshuJutsu... jutsus){
        jutsuCooldowns = new long[jutsus.length];
        jutsuMP = new int[jutsus.length];
        for (int i = 0; i < jutsus.length; i++) {
            jutsuCooldowns[i] = -1;
        }
        this.jutsus = ImmutableList.copyOf(jutsus);
    }

    public List<NinshuJutsu> getJutsus(){
        return jutsus;
    }

    /**
     * For a list of 3, index 3 or higher returns element 0 and -1 returns element 2. Other
     * negative values such as -2 are passed straight to get.
     */
    public NinshuJutsu getJutsu(int index){
		if (jutsus == null || jutsus.isEmpty())
			return null;
		if (index == -1)
			return jutsus.get(jutsus.size() - 1);
		if (index >= jutsus.size())
			return jutsus.get(0);
        return jutsus.get(index);
    }

    public void setJutsuType(Jutsu.Enum jutsuType) {
        this.jutsuType = jutsuType;
    }

    public void executeJutsu(int index, LivingEntity entity, Level world, float power) {
        if (getJutsu(index) != null) {
            if (!canUseForMainClan(entity, world)) {
                return;
            }
            
            // When f_46443_ is set and the entity's m_21205_ stack is this item, it shows a
            // message and skips the jutsu.
            if (world.f_46443_ 
                && entity.m_21205_().m_150930_(this)
            ) {
                entity.m_213846_(Component.m_237113_("Put it in Your Jutsu bar to see information STOP USING IT IN YOUR HAND"));
                return;
            }
            getJutsu(index).execute(entity, world, power);
        }
    }

    /**
     * Same clan check as the overload above, but without the held-item check, and with power 1.
     */
    public void executeJutsu(int index, LivingEntity entity, Level world) {
        if (getJutsu(index) != null) {
            if (!canUseForMainClan(entity, world)) {
                return;
            }
            getJutsu(index).execute(entity, world, 1f);
        }
    }

    /**
     * Any item not listed as a clan's release item is allowed. If one or more clans other than
     * NONE use this item, the player's main clan must be one of them. Non-players are never
     * blocked.
     */
    private boolean canUseForMainClan(LivingEntity entity, Level world) {
        if (!(entity instanceof Player player)) {
            return true;
        }

        boolean clanRelease = false;
        boolean matchesMainClan = false;
        Clan.Enum mainClan = EntityUtils.getMainClan(player);
        for (Clan.Enum clan : Clan.Enum.values()) {
            if (clan == Clan.Enum.NONE) continue;
            ItemStack clanReleaseStack = clan.getReleaseItemStack();
            if (clanReleaseStack.m_41619_() || clanReleaseStack.m_41720_() != this) continue;

            clanRelease = true;
            if (clan == mainClan) {
                matchesMainClan = true;
                break;
            }
        }

        if (clanRelease && !matchesMainClan) {
            // The message is sent only when f_46443_ is unset, but use is refused on both sides.
            if (!world.f_46443_) {
                player.m_5661_(Component.m_237115_("message.ninshuorigins.main_clan.required"), true);
            }
            return false;
        }

        return true;
    }

    /**
     * Returns the stored value without a range check; callers rely on getJutsu to wrap it.
     */
    public int getCurrentJutsuIndexFromStack(ItemStack stack) {
		CompoundTag tag = stack.m_41784_();
		return tag.m_128451_("CurrentIndex");
	}
	
	public void setCurrentJutsuIndexFromStack(ItemStack stack, int currentJutsuIndex) {
		CompoundTag tag = stack.m_41784_();
		if (jutsus == null || jutsus.isEmpty())
		{
			tag.m_128405_("CurrentIndex", 0);
			return;
		}
		// With 3 jutsus, any value above 2 (for example 7) is stored as 0, and any negative value
		// is stored as 2, so stepping past either end cycles around. An empty or unset list always
		// stores 0.
		if(currentJutsuIndex > jutsus.size() - 1)
			currentJutsuIndex = 0;
		else if (currentJutsuIndex < 0)
			currentJutsuIndex = jutsus.size() - 1;
		tag.m_128405_("CurrentIndex", currentJutsuIndex);
	}
	
	public NinshuJutsu getCurrentJutsuFromStack(ItemStack stack) {
        int currentJutsuIndex = getCurrentJutsuIndexFromStack(stack);
        return getJutsu(currentJutsuIndex);
	}

	public String getCurrentJutsuNameFromStack(ItemStack stack) {
        NinshuJutsu jutsu = getCurrentJutsuFromStack(stack);
        return getDisplayNameForJutsu(jutsu);
	}

    public String getJutsuNameAtIndex(int index) {
        return getDisplayNameForJutsu(getJutsu(index));
    }

    /**
     * Strips a trailing "Jutsu" and inserts a space at each lowercase-to-uppercase boundary:
     * FireBallJutsu becomes "Fire Ball". A class named just Jutsu, or one with an empty simple
     * name, gives "Unknown Jutsu".
     */
    protected String getDisplayNameForJutsu(NinshuJutsu jutsu) {
        if (jutsu == null) return "Unknown Jutsu";
        String raw = jutsu.getClass().getSimpleName();
        if (raw.endsWith("Jutsu")) {
            raw = raw.substring(0, raw.length() - "Jutsu".length());
        }
        raw = raw.replaceAll("([a-z])([A-Z])", "$1 $2").trim();
        return raw.isEmpty() ? "Unknown Jutsu" : raw;
    }

    public Jutsu.Enum getJutsuType() {
        return jutsuType;
    }
}
