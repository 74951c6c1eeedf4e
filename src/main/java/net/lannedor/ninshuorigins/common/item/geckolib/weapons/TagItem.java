/*
 * Places a tag entity against a clicked surface and gives the item a looping idle model animation.
 * Using it on a block creates a motionless, stuck TagEntity just off the hit face, owned by the
 * player and carrying this item's variant, then shrinks the stack unless m_7500_ is true. One
 * GeckoLib controller and a lazily built ExplosiveTagRenderer serve every variant.
 */
package net.lannedor.ninshuorigins.common.item.geckolib.weapons;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.lannedor.ninshuorigins.client.item.geo.weapon.explosivetag.ExplosiveTagRenderer;
import net.lannedor.ninshuorigins.common.entity.ModEntities;
import net.lannedor.ninshuorigins.common.entity.TagEntity;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animatable.instance.SingletonAnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

public class TagItem extends Item implements GeoItem {

    /**
     * One animation cache for the item object, so all stacks of this item share its animation
     * state.
     */
    private final AnimatableInstanceCache cache =
            new SingletonAnimatableInstanceCache(this);

    private final TagVariant variant;

    public TagItem(Properties properties, TagVariant variant) {
        super(properties);
        this.variant = variant;
    }

    public TagVariant getVariant() {
        return variant;
    }

    /**
     * Sets the same looping idle clip on every call and always continues, so the controller never
     * stops or switches clips.
     */
    private PlayState predicate(AnimationState<TagItem> state) {
        state.getController().setAnimation(
                RawAnimation.begin().then("idle", Animation.LoopType.LOOP)
        );
        return PlayState.CONTINUE;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private ExplosiveTagRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // Built on the first request and reused after that, so each TagItem keeps a single
                // renderer whatever its variant.
                if (renderer == null) renderer = new ExplosiveTagRenderer();
                return renderer;
            }
        });
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        if (!level.f_46443_) {
            Player player = context.m_43723_();
            // Without a player there is no owner to record, so placement fails and nothing is
            // spawned.
            if (player == null) return InteractionResult.FAIL;

            // The offset is 0.01 along the face's normal: a hit at y = 64.0 on an upward face
            // gives a spawn y of 64.01, on a downward face 63.99.
            Direction face = context.m_43719_();
            // Nudge the spawn point slightly off the clicked surface
            Vec3 spawnPos = context.m_43720_()
                    .m_82549_(Vec3.m_82528_(face.m_122436_()).m_82490_(0.01));

            // Every variant uses the same EXPLOSIVE_TAG entity type; only the variant set below
            // tells them apart.
            TagEntity tag = new TagEntity((EntityType) ModEntities.EXPLOSIVE_TAG.get(), level);
            tag.setOwner(player);
            tag.setVariant(variant);
            tag.m_7678_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, 0f, 0f);
            tag.m_20256_(Vec3.f_82478_);
            tag.f_19794_ = true;
            tag.setStuck(true);
            tag.setAttachedFace(face);

            level.m_7967_(tag);

            if (!player.m_7500_()) {
                context.m_43722_().m_41774_(1);
            }
        }
        // Reached on both sides, including after a successful placement; the result depends only
        // on the level's m_5776_ value.
        return InteractionResult.m_19078_(context.m_43725_().m_5776_());
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar data) {
        data.add(new AnimationController<>(this, "controller", 0, this::predicate));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
