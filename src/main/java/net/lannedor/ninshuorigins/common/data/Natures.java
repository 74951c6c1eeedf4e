/*
 * Maps each chakra nature to its DNA entry and release item, numbers the natures through a shared
 * counter, and rolls random natures and nature counts. Enum constants take their ids from
 * Natures.ID as they are built, so NONE is 0, EARTH_RELEASE to WATER_RELEASE are 1 to 5, YIN 6 and
 * YANG 7. getCount forces the constants to load and then reads the final total of 8. The random
 * helpers roll an id and turn it back into a constant by scanning values(), while getRandomBasic
 * draws from a fixed list.
 */
package net.lannedor.ninshuorigins.common.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.lannedor.ninshuorigins.common.entity.ninja.NinjaRank;

public class Natures {

	public enum Enum{
		NONE,
		EARTH_RELEASE(DNA.Enum.EARTH_RELEASE),
		FIRE_RELEASE(DNA.Enum.FIRE_RELEASE),
		WIND_RELEASE(DNA.Enum.WIND_RELEASE),
		LIGHTNING_RELEASE(DNA.Enum.LIGHTNING_RELEASE),
		WATER_RELEASE(DNA.Enum.WATER_RELEASE),
		YIN_RELEASE(DNA.Enum.YIN_RELEASE),
		YANG_RELEASE(DNA.Enum.YANG_RELEASE);
		
		private final DNA.Enum dna;
		private final int id;		

		Enum(){
			this.dna = null;
			// Constructors run in declaration order, so inserting a constant renumbers every one
			// after it and shifts the range the random helpers draw from.
			this.id = incrementDNA();
		}

		Enum(DNA.Enum dna){
			this.dna = dna;
			this.id = incrementDNA();
		}

		private int incrementDNA(){
			return Natures.ID++;
		}

		public int getID(){
			return id;
		}

		public ItemStack getItem(){
			if(getDNA() == null)
				return ItemStack.f_41583_;
			return getDNA().getReleaseItemStack();
		}

		public DNA.Enum getDNA(){
			// Built while DNA.Enum was still initializing (DNA -> Clan -> Natures), dna reads null: the entry of the same name is meant.
			return dna != null || this == NONE ? dna : DNA.Enum.valueOf(name());
		}

		/**
		 * Any id that no constant holds, such as -1 or 8, falls back to NONE rather than null.
		 */
		public static Enum getByID(int id){
			for(Enum e : values()){
				if(e.id == id) return e;
			}

			return NONE;
		}

		/**
		 * Returns the first constant in declaration order whose release stack fails m_41619_ and
		 * whose m_41720_ is the same Item instance; NONE is skipped because its DNA is null.
		 */
		public static Enum fromReleaseItem(Item item){
			if(item == null) return NONE;
			for(Enum n : values()){
				DNA.Enum dna = n.getDNA();
				if(dna == null) continue;
				ItemStack releaseStack = dna.getReleaseItemStack();
				if(!releaseStack.m_41619_() && releaseStack.m_41720_() == item) return n;
			}
			return NONE;
		}

		public static Enum fromReleaseStack(ItemStack stack){
			if(stack == null || stack.m_41619_()) return NONE;
			return fromReleaseItem(stack.m_41720_());
		}
	}

	/**
	 * The enum constructors are its only writers here, leaving it at the number of constants.
	 */
	public static int ID = 0;
	public static int getCount() {
		Enum.values(); // loads the constants so ID holds their final count
		return ID;
	}
	
	private static List<Enum> BASIC_ELEMENTS = null;
	/**
	 * Built on first call and cached as an unmodifiable List.copyOf.
	 */
	private static List<Enum> getBasicElements() {
		if (BASIC_ELEMENTS == null) {
			final List<Enum> list = new ArrayList<>();
			list.add(Enum.EARTH_RELEASE);
			list.add(Enum.FIRE_RELEASE);
			list.add(Enum.WIND_RELEASE);
			list.add(Enum.LIGHTNING_RELEASE);
			list.add(Enum.WATER_RELEASE);
			BASIC_ELEMENTS = List.copyOf(list);
		}
		return BASIC_ELEMENTS;
	}

	/**
	 * With getCount() at 8 the bounds are 1 and 6, and since the upper bound is exclusive the
	 * result is 1 to 5, exactly EARTH_RELEASE through WATER_RELEASE.
	 */
	public static int getRandomInt(){
		Random random = new Random();
		return random.nextInt(1, getCount()-2); // -2 so that we can get rid of NONE, YANG and YIN releases
	}
	public static int getRandomInt(final RandomSource random){
		return random.m_216339_(1, getCount()-2);
	}

	public static Enum getRandom(){
		int ID = getRandomInt();

		for(Enum data : Enum.values())
			if(ID == data.getID()) return data;
		return null;
	}
	public static Enum getRandom(final RandomSource random){
		int ID = getRandomInt(random);

		for(Enum data : Enum.values())
			if(ID == data.getID()) return data;
		return null;
	}
	public static Enum getRandomBasic(final RandomSource random) {
		final List<Enum> basics = getBasicElements();
		return basics.get(random.m_188503_(basics.size()));
	}

	/**
	 * The checks run from rarest upward against cumulative thresholds, so r = 0.02 fails 0.005,
	 * passes 0.025 and yields 4.
	 */
	public static int rollNatureCount(Player player){
		float r = player.m_9236_().f_46441_.m_188501_(); // 0..1

		// weights: 1 nature ~65%, 2 ~25%, 3 ~8%, 4 ~2%, 5 ~0.5%
		if (r < 0.005f) return 5;      // 0.5%
		if (r < 0.025f) return 4;      // +2% -> cumulative 2.5%
		if (r < 0.105f) return 3;      // +8% -> cumulative 10.5%
		if (r < 0.355f) return 2;      // +25% -> cumulative 35.5%
		return 1;                      // remaining ~64.5%
	}

	/**
	 * Without a rank the result is 2 to 5. With a rank, its chain of cumulative thresholds sets
	 * the spread: rank C with r = 0.6 fails 0.20 and 0.55, then passes 0.90, giving 3.
	 */
	public static int rollNatureCount(final NinjaRank rank, final RandomSource random){
		if(rank == null) {
			final float fallback = random.m_188501_();
			if(fallback < 0.35f) return 2;
			else if(fallback < 0.7f) return 3;
			else if(fallback < 0.9f) return 4;
			else return 5;
		}

		final float r = random.m_188501_();
		final int count = switch (rank) {
			case E -> r < 0.80f ? 1 : r < 0.98f ? 2 : 3;        // 1-3
			case D -> r < 0.60f ? 1 : r < 0.90f ? 2 : r < 0.99f ? 3 : 4; // 1-4
			case C -> r < 0.20f ? 1 : r < 0.55f ? 2 : r < 0.90f ? 3 : 4; // 1-4
			case B -> r < 0.10f ? 1 : r < 0.35f ? 2 : r < 0.80f ? 3 : r < 0.97f ? 4 : 5; // 1-5
			case A -> r < 0.05f ? 1 : r < 0.20f ? 2 : r < 0.55f ? 3 : r < 0.90f ? 4 : 5; // 1-5
			case S -> r < 0.02f ? 1 : r < 0.10f ? 2 : r < 0.40f ? 3 : r < 0.80f ? 4 : 5; // 1-5 but diminishes
			case SS, Z -> r < 0.01f ? 1 : r < 0.05f ? 2 : r < 0.30f ? 3 : r < 0.70f ? 4 : 5; // 1-5 even more diminished
			default -> r < 0.35f ? 2 : r < 0.70f ? 3 : r < 0.90f ? 4 : 5; // 2-5
		};

		// A second, independent roll below 0.03 adds one to any count under 5, so that 3 can
		// become 4; the sum then passes through Mth.m_14045_ with bounds 1 and 5.
		final float skilledRoll = random.m_188501_();
		final int adjusted = skilledRoll < 0.03f && count < 5 ? count + 1 : count; // small chance of one extra nature
		return Mth.m_14045_(adjusted, 1, 5);
	}
}
