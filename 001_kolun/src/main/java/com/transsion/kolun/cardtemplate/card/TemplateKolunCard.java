/*
 * Wraps one card in one of two forms: a template card built from a Pack, or a plain KolunCard,
 * told apart by whether kolunCard is null. For a template card, apply looks up a layout by content
 * id plus pack id and picks a render engine by pack id. It keeps the returned engine model,
 * registers visibility events on round-corner roots and paints the background from the app's light
 * or dark config. The update methods push new data, layout or the whole pack into that stored
 * model, so they need an earlier apply whose render returned a model. The refresh flag, refreshing
 * flag and try time are only stored for callers.
 */
package com.transsion.kolun.cardtemplate.card;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.transsion.kolun.cardtemplate.R;
import com.transsion.kolun.cardtemplate.bean.base.CardBitmap;
import com.transsion.kolun.cardtemplate.bean.base.CardPopMenu;
import com.transsion.kolun.cardtemplate.bean.pack.TemplateData;
import com.transsion.kolun.cardtemplate.bg.BackgroundRes;
import com.transsion.kolun.cardtemplate.bg.CardBgRes;
import com.transsion.kolun.cardtemplate.bg.ClientModuleRes;
import com.transsion.kolun.cardtemplate.customwidget.RoundCornerLinearLayout;
import com.transsion.kolun.cardtemplate.customwidget.RoundCornerRelativeLayout;
import com.transsion.kolun.cardtemplate.engine.RenderEngine;
import com.transsion.kolun.cardtemplate.engine.RenderEngineManager;
import com.transsion.kolun.cardtemplate.layout.pack.TemplateLyt;
import com.transsion.kolun.cardtemplate.parser.TemplateParser;
import com.transsion.kolun.cardtemplate.state.SpecialState;
import com.transsion.kolun.cardtemplate.transport.pack.Pack;
import com.transsion.kolun.cardtemplate.utils.CommonUtils;
import com.transsion.kolun.cardtemplate.utils.UIUtils;
import com.transsion.kolun.koluncard.KolunCard;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class TemplateKolunCard {

    private static final String TAG = "TemplateKolunCard";

    /**
     * Taken from the pack or KolunCard at construction; reCreate reads it again from the kept
     * pack.
     */
    private long cardId;

    /**
     * Non-null only for plain cards; exactly one of kolunCard and actualPack is set, depending on
     * the constructor.
     */
    private final KolunCard kolunCard;

    private final Pack actualPack;

    private boolean needRefresh = false;

    /**
     * Written by every renderInner call that gets as far as the engine, including with null; the
     * update methods read it without a null check.
     */
    RenderEngine.EngineModel mEngineModel;

    private boolean isRefreshing = false;

    private long tryRefreshTime;

    /**
     * Template-card constructor, reached through create(Pack); the pack must be non-null because
     * its card id is read at once.
     */
    private TemplateKolunCard(Pack mCardPack) {
        this.actualPack = mCardPack;
        cardId = actualPack.getCardId();
        kolunCard = null;
    }

    /**
     * Plain-card constructor; kCard must be non-null because its cardId is read.
     */
    public TemplateKolunCard(KolunCard kCard) {
        kolunCard = kCard;
        cardId = kCard.cardId;
        actualPack = null;
    }

    public static TemplateKolunCard create(Pack cardPack) {
        return new TemplateKolunCard(cardPack);
    }

    @Nullable
    public List<KolunCard.CardPopupMenu> getCardPopMenuList() {
        if (kolunCard != null) {
            return kolunCard.getPopupMenuList();
        }
        return null;
    }

    @Nullable
    public List<CardPopMenu> getTemplateCardPopMenuList() {
        if (actualPack != null) {
            TemplateData data = actualPack.getData();
            if (data != null) {
                return data.getCardPopMenus();
            }
        }
        return null;
    }


    /**
     * Passes the new data with the pack's current special state and view height; a null argument
     * does nothing. actualPack is dereferenced, so this works only on a template card that has
     * been applied.
     */
    public void updateData(TemplateData actualTemplateData, View engineView) {
            if (actualTemplateData != null) {
                mEngineModel.getEngineViewModel().onDataUpdate(actualTemplateData,
                        engineView, actualPack.getSpecialState(), actualPack.getViewHeight());
            }
    }

    /**
     * Same contract as updateData, but for a new layout.
     */
    public void updateLyt(TemplateLyt actualTemplateLyt, View engineView) {
        if (actualTemplateLyt != null) {
            mEngineModel.getEngineViewModel().onLayoutUpdate(actualTemplateLyt,
                    engineView, actualPack.getSpecialState(), actualPack.getViewHeight());
        }
    }

    /**
     * Skipped for a plain card, but on a template card it still needs mEngineModel from an earlier
     * apply.
     */
    public void updatePack(View engineView) {
            if (actualPack != null) {
                mEngineModel.getEngineViewModel().onPackUpdate(actualPack,
                        engineView, actualPack.getSpecialState());
            }
    }

    /**
     * Merges into the existing pack in place. Only non-null data and layout replace the current
     * ones, other fields of newPack are ignored, and nothing is rendered again here. cardId is
     * read from the kept pack, not from newPack.
     */
    public void reCreate(Pack newPack) {
        TemplateData data = newPack.getData();
        if (data != null) {
            actualPack.setData(data);
        }
        TemplateLyt layout = newPack.getLayout();
        if (layout != null) {
            actualPack.setLayout(layout);
        }
        cardId = actualPack.getCardId();
    }

    /**
     * Renders with the title function icon left as the layout has it.
     */
    @Nullable
    public View apply(Context context) {
        return apply(context, true);
    }

    @Nullable
    public View apply(Context context, boolean isPopupMenuShow) {
        View engineView = renderInner(context, actualPack, isPopupMenuShow);
        return engineView;
    }

    @Nullable
    private View renderInner(final Context context, final Pack actualPack, boolean isPopupMenuShow) {
        // 获取卡片模版布局名称
        String templateLytResName = TemplateParser.getTemplateLytResName(actualPack.getContentId() + actualPack.getPackId());
        // An unknown content id plus pack id ends rendering here with null, before any background
        // or engine work.
        if (templateLytResName == null) {
            return null;
        }

        // 提取客户端背景资源
        CardBgRes clientBgConfig = getClientBgResource(context, actualPack);
        // The client's text and button colours are stored in UIUtils before the engine renders;
        // with no client config, the lists stored earlier are left unchanged.
        if (clientBgConfig != null) {
            // 保存字体颜色
            UIUtils.setClientTextColorResList(clientBgConfig.getTextStringColors());
            // 保存按钮文本字体颜色
            UIUtils.setClientButtonTextColorResList(clientBgConfig.getButtonTextColors());
        }
        RenderEngine renderEngine = RenderEngineManager.createRenderEngine(actualPack.getPackId());

        // This changes the pack's layout before the engine null check, so the hidden icon stays on
        // the pack even if rendering then fails; getLayout and getCardTitleLyt must be non-null.
        if (!isPopupMenuShow) {
            actualPack.getLayout().getCardTitleLyt().setFunctionIconInvisible(true);
        }

        if (renderEngine == null) {
            Log.w(TAG, "renderInner: engine is null");
            return null;
        }
        mEngineModel = renderEngine.render(context, templateLytResName, actualPack);
        if (mEngineModel == null) {
            return null;
        }
        // 引擎渲染出的根视图
        View engineCardView = mEngineModel.getEngineView();
        // Only the two round-corner root types get visibility events, registered with the pack and
        // the engine model; any other root view gets only the background.
        if (engineCardView != null) {
            if (engineCardView instanceof RoundCornerLinearLayout) {
                RoundCornerLinearLayout roundLayout = (RoundCornerLinearLayout)engineCardView;
                roundLayout.registerVisibilityEvent(this.actualPack, mEngineModel);
                engineCardView = roundLayout;
            } else if (engineCardView instanceof RoundCornerRelativeLayout) {
                RoundCornerRelativeLayout roundLayout = (RoundCornerRelativeLayout)engineCardView;
                roundLayout.registerVisibilityEvent(this.actualPack, mEngineModel);
                engineCardView = roundLayout;
            }
            setCardBackground(context, actualPack, clientBgConfig, engineCardView);
        }
        return engineCardView;
    }

    /**
     * 设置卡片背景
     */
    private void setCardBackground(Context context, Pack actualPack, CardBgRes clientBgConfig, View engineCardView) {
        // Types 0x01 and 0x02 both try the colour string first, then the bitmap, then the brand
        // default. Any other type, or no client config, goes straight to the default.
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        if (clientBgConfig != null) {
            int bgType = clientBgConfig.getBgType();
            String rootBg = clientBgConfig.getCardBgColor();
            CardBitmap rootBitmap = clientBgConfig.getBgBitmap();
            switch (bgType) {
                case 0x01:
                    if (!TextUtils.isEmpty(rootBg)) {
                        engineCardView.setBackgroundColor(Color.parseColor(rootBg));
                    } else if (rootBitmap != null) {
                        engineCardView.setBackground(getRootBgDrawable(context, rootBitmap));
                    } else {
                        // 未获取到背景色值或图片， 设置卡片默认背景
                        setDefaultRootBg(engineCardView);
                    }
                    break;
                case 0x02:
                    if (!TextUtils.isEmpty(rootBg)) {
                        engineCardView.setBackgroundColor(Color.parseColor(rootBg));
                    } else if (rootBitmap != null) {
                        engineCardView.setBackground(getRootBgDrawable(context, rootBitmap));
                    } else {
                        // 未获取到背景色值或图片， 设置卡片默认背景
                        setDefaultRootBg(engineCardView);
                    }
                    // The gradient goes on an inner container view, in addition to the root
                    // background set just above.
                    String[] gradientBgColor = clientBgConfig.getGradientBgColor();
                    // The gradient is applied only for type 0x02, the image-text content (20000),
                    // and a RoundCornerLinearLayout with that id.
                    if (gradientBgColor != null && gradientBgColor.length > 0 && actualPack.getContentId() == 20000) {
                        // 展示图文混排渐变效果
                        View containerView = engineCardView.findViewById(R.id.sdk_koluncard_imagetext_template_bg_layout);
                        if (containerView instanceof RoundCornerLinearLayout) {
                            // Empty entries keep the default 0, which is fully transparent; for
                            // example {"#FF0000", ""} becomes {0xFFFF0000, 0}.
                            int[] colorInts = new int[gradientBgColor.length];
                            for (int i = 0; i < gradientBgColor.length; i++) {
                                String temColor = gradientBgColor[i];
                                if (!TextUtils.isEmpty(temColor)) {
                                    colorInts[i] = Color.parseColor(temColor);
                                }
                            }
                            ((RoundCornerLinearLayout) containerView).setGradientBackgroundColors(colorInts);
                        }
                    }
                    break;
                default:
                    // 设置卡片默认背景
                    setDefaultRootBg(engineCardView);
                    break;
            }
        } else {
            setDefaultRootBg(engineCardView);
        }
    }

    /**
     * 按系统品牌设置卡片默认背景色
     */
    private void setDefaultRootBg(View view) {
        // The default background colour depends only on the system brand check, not on day or
        // night mode here.
        if (CommonUtils.isBrandXos()) {
            // XOS卡片背景色
            view.setBackgroundColor(view.getContext().getColor(R.color.sdk_koluncard_xos_card_background_color));
        } else {
            // HIOS卡片背景色
            view.setBackgroundColor(view.getContext().getColor(R.color.sdk_koluncard_hios_card_background_color));
        }
    }

    public long getCardId() {
        return cardId;
    }

    /**
     * 获取当前客户端的资源配置信息
     */
    private CardBgRes getClientBgResource(final Context context, final Pack actualPack) {
        // Returns null when the pack has no background resources or no client module matches this
        // app.
        CardBgRes clientBgConfig = null;
        BackgroundRes backgroundRes = actualPack.getBackgroundRes();
        if (backgroundRes != null) {
            // A holder the lambda can write to, because locals captured by a lambda must be
            // effectively final.
            AtomicReference<ClientModuleRes> currentClient = new AtomicReference<>();
            List<ClientModuleRes> clientModuleResList = backgroundRes.getClientModuleResList();
            // The list and each module name must be non-null. Names are compared without case, and
            // if several modules match, the last one wins because each match overwrites the
            // holder.
            clientModuleResList.forEach(client -> {
                if (client.getModuleName().equalsIgnoreCase(context.getPackageName())) {
                    currentClient.set(client);
                }
            });
            ClientModuleRes currentClientBg = currentClient.get();
            if (currentClientBg != null) {
                // Night mode is on when the masked uiMode bits equal UI_MODE_NIGHT_YES.
                boolean currentNightMode = (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
                Log.d(TAG, "getClientBgResource nightMode: " + currentNightMode);
                // 亮色配置
                clientBgConfig = currentClientBg.getLightRes();
                // The light config is the default; the dark config replaces it only in night mode
                // and only when it exists, so a client with no dark config keeps the light one at
                // night.
                if (currentNightMode && currentClientBg.getDarkRes() != null) {
                    // 暗色配置
                    clientBgConfig = currentClientBg.getDarkRes();
                }
            }
        }
        return clientBgConfig;
    }

    /**
     * 解析根布局区域背景图资源
     */
    private Drawable getRootBgDrawable(Context context, CardBitmap bitmap) {
        // The bitmap is resolved through UIUtils against the app's own package name.
        if (bitmap != null) {
            Bitmap rootContainerBg = UIUtils.getBitmap(bitmap, context, context.getPackageName());
            return new BitmapDrawable(context.getResources(), rootContainerBg);
        }
        return null;
    }

    public static TemplateKolunCard create(KolunCard kolunCard) {
        return new TemplateKolunCard(kolunCard);
    }

    /**
     * True for a card built from a Pack, since only the KolunCard constructor sets kolunCard.
     */
    public boolean isTemplateCard() {
        return kolunCard == null;
    }

    public KolunCard getKolunCard() {
        return kolunCard;
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    /**
     * This class never reads the flag itself; callers set and check it.
     */
    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    /**
     * Only for template cards; actualPack is null on a plain card.
     */
    public void setSpecialState(SpecialState specialState) {
        actualPack.setSpecialState(specialState);
    }

    public SpecialState getSpecialState() {
        return actualPack.getSpecialState();
    }

    public boolean isRefreshing() {
        return isRefreshing;
    }

    public void setRefreshing(boolean refreshing) {
        isRefreshing = refreshing;
    }

    public long getTryRefreshTime() {
        return tryRefreshTime;
    }

    /**
     * Only stored here; nothing in this class compares or updates the time.
     */
    public void setTryRefreshTime(long tryRefreshTime) {
        this.tryRefreshTime = tryRefreshTime;
    }
}
