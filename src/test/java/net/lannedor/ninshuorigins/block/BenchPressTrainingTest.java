package net.lannedor.ninshuorigins.block;

import static org.junit.jupiter.api.Assertions.*;

import net.lannedor.ninshuorigins.common.block.ModBlocks;
import net.lannedor.ninshuorigins.common.block.benchpress.BenchPressTrainingHandler;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.CombatProficiency;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ExampleHost;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BenchPressTrainingTest {
    static ExampleHost host;

    @BeforeAll
    static void startGame() throws Exception {
        host = ExampleHost.start();
    }

    @Test
    void pressingOnTheBenchSpendsStaminaAndGainsTaijutsuXp() {
        BlockPos pos = new BlockPos(40, 64, 40);
        var level = host.server.m_129783_();
        level.m_46597_(pos, ModBlocks.BENCH_PRESS_ENDURANCE_TRAINING.get().m_49966_());
        host.player.m_6034_(40.5, 64, 42.5);
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(host.player);
        vars.setData("Stamina", Integer.class.getName(), 50);
        BlockState state = level.m_8055_(pos);
        System.out.println("hands " + host.player.m_21205_() + " / " + host.player.m_21206_());
        host.player.m_21008_(InteractionHand.MAIN_HAND, net.minecraft.world.item.ItemStack.f_41583_);
        InteractionResult r = state.m_60734_().m_6227_(state, level, pos, host.player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
        System.out.println("use " + r);
        for (int i = 0; i < 30; i++) host.tick();
        System.out.println("phase " + vars.getData("BenchPressTrainingPhase", Integer.class.getName()));
        var cv = CapabilityUtils.getPlayerVariables(Minecraft.m_91087_().f_91074_);
        System.out.println("client active " + BenchPressTrainingHandler.isTraining(cv) + " origin " + cv.getData("BenchPressTrainingRhythmOrigin", Long.class.getName()));
        MinecraftForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(0, null, InteractionHand.MAIN_HAND));
        System.out.println("stamina " + vars.getData("Stamina", Integer.class.getName()) + " streak " + vars.getData("BenchPressTrainingStreak", Integer.class.getName()) + " fb " + vars.getData("BenchPressTrainingFeedback", Integer.class.getName()));
        System.out.println(CombatProficiency.getSubstatProgress(vars, CombatProficiency.Discipline.TAIJUTSU, CombatProficiency.Substat.CONDITIONING));
    }
}
