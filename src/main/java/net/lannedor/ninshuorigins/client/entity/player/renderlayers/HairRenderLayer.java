/*
 * Draws up to two hair items on a player's head, picked and coloured from the player's capability
 * data, then draws the same items again slightly larger in the colour and alpha that TBRenderLayer
 * reports for the entity. mainRender reads the capability and turns hair type ids into cached
 * ItemStacks. It then calls renderHairItem and renderTBHairItem, which place the item on the head
 * part and pass it through renderStatic, render_Copy, renderModelLists and renderQuadList, a copy
 * of the item-rendering path that applies one explicit colour to every quad. The instance flag
 * forceHairDepthWrite is true only around the first pass, and render_Copy reads it to choose each
 * render type.
 */
package net.lannedor.ninshuorigins.client.entity.player.renderlayers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.mojang.math.MatrixUtil;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HalfTransparentBlock;
import net.minecraft.world.level.block.StainedGlassPaneBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.ForgeHooksClient;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.customization.Hair;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.lannedor.ninshuorigins.common.utils.ColorUtils;

import software.bernie.geckolib.core.object.Color;

public class HairRenderLayer extends SaberLayer {

    /**
     * mainRender returns before reading any capability data for an entity whose UUID equals this
     * value, so that entity never gets hair from this layer.
     */
    private static final UUID MATHIOKS_ID = UUID.fromString("3017ecf5-7d40-4cd8-927e-c75c2e23a20f");

    /**
     * Static and keyed by hair type id, so it is shared by every instance; each entry is a copy of
     * the stack from Hair.getHairItemStack, built once on first request and reused on later
     * frames.
     */
    private static final Map<Integer, ItemStack> HAIR_STACK_CACHE = new ConcurrentHashMap<>();
    
    private final TBRenderLayer tbRenderLayer;
    private final ItemRenderer itemRenderer;
    /**
     * Its state between calls doesn't matter, because renderModelLists reseeds it with 42 before
     * every quad lookup.
     */
    private final RandomSource quadRandom = RandomSource.m_216327_();

    /**
     * Caches isProbablyTranslucent results per render type; IdentityHashMap compares keys by
     * reference, so two distinct render type objects get separate entries even if they print the
     * same.
     */
    private final Map<RenderType, Boolean> translucentTypeCache = new IdentityHashMap<>();
    /**
     * True only while renderHairItem is inside renderStatic. The tinted overlay pass and other
     * callers of the public render methods see false and keep the model's own render types.
     */
    private boolean forceHairDepthWrite = false;
    
    public HairRenderLayer(RenderLayerParent renderLayerParent, PlayerModel plrModel, EntityRendererProvider.Context context, TBRenderLayer tbRenderLayer) {
        super(renderLayerParent, plrModel, context);

        this.tbRenderLayer = tbRenderLayer;
        this.itemRenderer = context.m_174025_();
    }

    @Override
    public void mainRender(PoseStack poseStack, MultiBufferSource bufferSource, int lightLevel, Entity entity, float limbSwing, float limbSwingSpeed, float partialTicks, float bob, float netHeadYaw, float headPitch) {
        super.mainRender(poseStack, bufferSource, lightLevel, entity, limbSwing, limbSwingSpeed, partialTicks, bob, netHeadYaw, headPitch);

        if(!(entity instanceof LivingEntity)) {
            return;
        }

        if(entity.m_20148_().equals(MATHIOKS_ID)) {
            return;
        }

        Player_Capability.PlayerVariables capability = CapabilityUtils.getPlayerVariables(entity);
        if(capability == null) {
            return;
        }

        Object hairActiveValue = capability.getData("Hair_Active", Boolean.class.getName());
        // Only an explicit false hides the hair; a missing or non-Boolean value falls through and
        // the hair is drawn.
        if(hairActiveValue instanceof Boolean hairActive && !hairActive) {
            return;
        }

        // Boolean.TRUE.equals treats null or non-Boolean data as inactive, so only a stored true
        // stops the hair.
        boolean snjActive = Boolean.TRUE.equals(capability.getData("SexyNoJutsuActive", Boolean.class.getName()));
        if(snjActive) {
            return;
        }

        // Missing or non-numeric ids become -1, which getCachedHairStack maps to the empty stack,
        // and both render methods return at once for an empty stack.
        int hairType1 = getInt(capability, "Hair_Type_1", -1);
        int hairType2 = getInt(capability, "Hair_Type_2", -1);

        ItemStack hairType1Stack = getCachedHairStack(hairType1);
        ItemStack hairType2Stack = getCachedHairStack(hairType2);

        // A missing colour stays -1, whose bits are all set, so renderQuadList computes red, green
        // and blue of 1.0 each and leaves the texture colours unchanged.
        int hairTypeColor1 = getInt(capability, "Hair_Type_1_Color", -1);
        int hairTypeColor2 = getInt(capability, "Hair_Type_2_Color", -1);

        renderHairItem(hairType1Stack, hairTypeColor1, poseStack, bufferSource, lightLevel, entity);
        renderHairItem(hairType2Stack, hairTypeColor2, poseStack, bufferSource, lightLevel, entity);

        final Color color = tbRenderLayer.getColor(entity);
        final float alpha = tbRenderLayer.getAlpha(entity);

        final float red = color.getRedFloat();
        final float green = color.getGreenFloat();
        final float blue = color.getBlueFloat();

        // The overlay pass is skipped when alpha is 0.01 or less, so a near-invisible overlay
        // issues no draw calls.
        if(alpha > 0.01f) {
            final int colorCode = ColorUtils.colorToInt(alpha, red, green, blue);

            renderTBHairItem(hairType1Stack, colorCode, poseStack, bufferSource, lightLevel, entity);
            renderTBHairItem(hairType2Stack, colorCode, poseStack, bufferSource, lightLevel, entity);
        }
    }

    /**
     * Negative ids yield the empty stack without touching the cache; ids 0 and above are looked
     * up, or created and stored on first use.
     */
    private static ItemStack getCachedHairStack(int hairType) {
        if(hairType < 0) {
            return ItemStack.f_41583_;
        }

        return HAIR_STACK_CACHE.computeIfAbsent(hairType, id -> Hair.getHairItemStack(id).m_41777_());
    }

    /**
     * Any Number stored under key is narrowed with intValue; null or any other type returns
     * defaultValue.
     */
    private static int getInt(Player_Capability.PlayerVariables capability, String key, int defaultValue) {
        Object value = capability.getData(key, Integer.class.getName());
        return value instanceof Number number ? number.intValue() : defaultValue;
    }

    /**
     * Places the hair on the head part, moves it 0.25 down the y axis and turns it 180 degrees
     * about two axes before drawing it with the given colour.
     */
    public void renderHairItem(ItemStack hairItem, int color, PoseStack poseStack, MultiBufferSource bufferSource, int lightLevel, Entity entity) {
        if(hairItem.m_41619_()) {
            return;
        }
     
        poseStack.m_85836_();
        try {
            this.getPlrModel().f_102808_.m_104299_(poseStack);
            poseStack.m_85837_(0.0D, -0.25D, 0.0D);
            poseStack.m_252781_(Axis.f_252529_.m_252977_(180.0F));
            poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F));

            // The flag makes render_Copy swap translucent render types for a cutout sheet type so
            // the hair writes depth; the finally block clears it even if rendering throws, so no
            // later caller inherits the swap.
            this.forceHairDepthWrite = true;
            this.renderStatic(hairItem, color, ItemDisplayContext.HEAD, lightLevel, OverlayTexture.f_118083_, poseStack, bufferSource, entity.m_9236_(), entity.m_19879_());
        } finally {
            this.forceHairDepthWrite = false;
            poseStack.m_85849_();
        }
    }

    /**
     * Draws the overlay shell: the same head transform, but offset 0.225 down and scaled by 1.05
     * so it sits just outside the base hair.
     */
    public void renderTBHairItem(ItemStack hairItem, int color, PoseStack poseStack, MultiBufferSource bufferSource, int lightLevel, Entity entity) {
        if(hairItem.m_41619_()) {
            return;
        }
     
        poseStack.m_85836_();
        try {
            this.getPlrModel().f_102808_.m_104299_(poseStack);
            poseStack.m_85837_(0.0D, -0.225D, 0.0D);
            poseStack.m_85841_(1.05F, 1.05F, 1.05F);
            poseStack.m_252781_(Axis.f_252529_.m_252977_(180.0F));
            poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F));

            // Kept false so the shell uses the model's own render types and its alpha can blend
            // over the base hair.
            this.forceHairDepthWrite = false;
            this.renderStatic(hairItem, color, ItemDisplayContext.HEAD, lightLevel, OverlayTexture.f_118083_, poseStack, bufferSource, entity.m_9236_(), entity.m_19879_());
        } finally {
            this.forceHairDepthWrite = false;
            poseStack.m_85849_();
        }
    }

    /**
     * Judges a render type by its lowercased toString: any text containing "translucent" or "eyes"
     * counts as translucent. Each type is checked once per layer instance and then served from
     * translucentTypeCache.
     */
    private boolean isProbablyTranslucent(RenderType renderType) {
        return this.translucentTypeCache.computeIfAbsent(renderType, type -> {
            String key = String.valueOf(type).toLowerCase();
            return key.contains("translucent") || key.contains("eyes");
        });
    }

    /**
     * Each quad is written with the colour split into channels, so one colour covers the whole
     * model. For example, 0x80FF8000 gives red 1.0, green 128/255 ≈ 0.502 and blue 0.0, and
     * ColorUtils.getAlpha supplies the alpha.
     */
    public void renderQuadList(PoseStack poseStack, int color, VertexConsumer vertexConsumer, List<BakedQuad> quads, ItemStack itemStack, int packedLight, int packedOverlay) {
        boolean hasStack = !itemStack.m_41619_();
        PoseStack.Pose pose = poseStack.m_85850_();
        Iterator quadIterator = quads.iterator();

        while(quadIterator.hasNext()) {
            BakedQuad bakedquad = (BakedQuad)quadIterator.next();
            int tint = -1;
            if (hasStack && bakedquad.m_111304_()) {
                tint = this.itemRenderer.f_115097_.m_92676_(itemStack, bakedquad.m_111305_());
            }

            // The given color always replaces the item tint
            tint = color;
            float alpha = ColorUtils.getAlpha(tint);
            float red = (float)(tint >> 16 & 255) / 255.0F;
            float green = (float)(tint >> 8 & 255) / 255.0F;
            float blue = (float)(tint & 255) / 255.0F;
            vertexConsumer.putBulkData(pose, bakedquad, red, green, blue, alpha, packedLight, packedOverlay, true);
        }
    }

    /**
     * Draws the quads for each of the six faces and then the quads with no face. Reseeding with 42
     * before every lookup makes models that pick quads at random choose the same ones on every
     * frame.
     */
    public void renderModelLists(BakedModel model, ItemStack itemStack, int color, int packedLight, int packedOverlay, PoseStack poseStack, VertexConsumer vertexConsumer) {
        RandomSource randomsource = this.quadRandom;
        Direction[] directions = Direction.values();
        int directionCount = directions.length;

        for(int index = 0; index < directionCount; ++index) {
            Direction direction = directions[index];
            randomsource.m_188584_(42L);
            this.renderQuadList(poseStack, color, vertexConsumer, model.m_213637_((BlockState)null, direction, randomsource), itemStack, packedLight, packedOverlay);
        }

        randomsource.m_188584_(42L);
        this.renderQuadList(poseStack, color, vertexConsumer, model.m_213637_((BlockState)null, (Direction)null, randomsource), itemStack, packedLight, packedOverlay);
    }

    /**
     * Mirrors item rendering with an extra colour argument. It applies the camera transform for
     * displayContext through ForgeHooksClient and moves the model by -0.5 on each axis. It then
     * either draws every render pass and render type through renderModelLists, or hands the stack
     * to the item's custom renderer when model.m_7521_() is true or the stack is Items.f_42713_
     * outside the GUI, ground and fixed contexts.
     */
    public void render_Copy(ItemStack itemStack, int color, ItemDisplayContext displayContext, boolean leftHand, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay, BakedModel model) {
        if (!itemStack.m_41619_()) {
            poseStack.m_85836_();
            boolean flatContext = displayContext == ItemDisplayContext.GUI || displayContext == ItemDisplayContext.GROUND || displayContext == ItemDisplayContext.FIXED;
            model = ForgeHooksClient.handleCameraTransforms(poseStack, model, displayContext, leftHand);
            poseStack.m_252880_(-0.5F, -0.5F, -0.5F);
            if (!model.m_7521_() && (!itemStack.m_150930_(Items.f_42713_) || flatContext)) {
                boolean solidBlock;
                // Only a BlockItem, shown outside the GUI and outside contexts where m_269069_()
                // is true, can be non-solid, and only when its block is a HalfTransparentBlock or
                // StainedGlassPaneBlock. solidBlock picks which ItemRenderer buffer helper
                // supplies the vertex consumer.
                if (displayContext != ItemDisplayContext.GUI && !displayContext.m_269069_() && itemStack.m_41720_() instanceof BlockItem) {
                    Block block = ((BlockItem)itemStack.m_41720_()).m_40614_();
                    solidBlock = !(block instanceof HalfTransparentBlock) && !(block instanceof StainedGlassPaneBlock);
                } else {
                    solidBlock = true;
                }

                Iterator passIterator = model.getRenderPasses(itemStack, solidBlock).iterator();

                while(passIterator.hasNext()) {
                    BakedModel bakedmodel = (BakedModel)passIterator.next();
                    Iterator typeIterator = bakedmodel.getRenderTypes(itemStack, solidBlock).iterator();

                    while(typeIterator.hasNext()) {
                        RenderType rendertype = (RenderType)typeIterator.next();
                        // Hair swaps translucent types for a cutout type so it writes depth
                        RenderType renderType = forceHairDepthWrite && isProbablyTranslucent(rendertype) ? Sheets.m_110790_() : rendertype;
                        VertexConsumer vertexconsumer;
                        // For stacks in ItemTags.f_215866_ for which m_41790_() is true, the
                        // matrix is scaled by 0.5 in the GUI or 0.75 in m_269069_ contexts and
                        // passed to the buffer helper. The extra pose entry is closed right after
                        // the consumer is made, so the scale reaches only that consumer and not
                        // the quads.
                        if (itemStack.m_204117_(ItemTags.f_215866_) && itemStack.m_41790_()) {
                            poseStack.m_85836_();
                            PoseStack.Pose posestack$pose = poseStack.m_85850_();
                            if (displayContext == ItemDisplayContext.GUI) {
                                MatrixUtil.m_253023_(posestack$pose.m_252922_(), 0.5F);
                            } else if (displayContext.m_269069_()) {
                                MatrixUtil.m_253023_(posestack$pose.m_252922_(), 0.75F);
                            }

                            if (solidBlock) {
                                vertexconsumer = ItemRenderer.m_115207_(bufferSource, renderType, posestack$pose);
                            } else {
                                vertexconsumer = ItemRenderer.m_115180_(bufferSource, renderType, posestack$pose);
                            }

                            poseStack.m_85849_();
                        } else if (solidBlock) {
                            vertexconsumer = ItemRenderer.m_115222_(bufferSource, renderType, true, itemStack.m_41790_());
                        } else {
                            vertexconsumer = ItemRenderer.m_115211_(bufferSource, renderType, true, itemStack.m_41790_());
                        }

                        // The colour passed in reaches every quad of every pass here, which is
                        // what lets both hair passes recolour the same item.
                        this.renderModelLists(bakedmodel, itemStack, color, packedLight, packedOverlay, poseStack, vertexconsumer);
                    }
                }
            } else {
                // This path receives neither color nor the depth-write swap, so the hair colour
                // and flag have no effect on custom-rendered items.
                IClientItemExtensions.of(itemStack).getCustomRenderer().m_108829_(itemStack, displayContext, poseStack, bufferSource, packedLight, packedOverlay);
            }

            poseStack.m_85849_();
        }
    }


    /**
     * Draws with no entity and leftHand false; note that packedLight and packedOverlay move to a
     * different position in the longer overload's argument list.
     */
    public void renderStatic(ItemStack itemStack, int color, ItemDisplayContext displayContext, int packedLight, int packedOverlay, PoseStack poseStack, MultiBufferSource bufferSource, @Nullable Level level, int seed) {
        this.renderStatic((LivingEntity)null, itemStack, color, displayContext, false, poseStack, bufferSource, level, packedLight, packedOverlay, seed);
    }

    /**
     * The item renderer resolves the baked model from the stack, level, entity and seed, so
     * overrides that depend on these are applied before render_Copy. An empty stack draws nothing.
     */
    public void renderStatic(@Nullable LivingEntity livingEntity, ItemStack itemStack, int color, ItemDisplayContext displayContext, boolean leftHand, PoseStack poseStack, MultiBufferSource bufferSource, @Nullable Level level, int packedLight, int packedOverlay, int seed) {
        if (!itemStack.m_41619_()) {
            BakedModel bakedmodel = this.itemRenderer.m_174264_(itemStack, level, livingEntity, seed);
            this.render_Copy(itemStack, color, displayContext, leftHand, poseStack, bufferSource, packedLight, packedOverlay, bakedmodel);
        }
    }
    
}
