/*
 * Binds the shared parts of a card template (title bar, overflow popup menu, reminder text, brand
 * text, up to three bottom buttons and a loading, no-network or failure placeholder) onto an
 * inflated card view, while subclasses implement render for a template name and Pack. The
 * onBindCommon overloads are the entry points: each binds the title, then the special-state
 * placeholder, and only in SPECIAL_STATE_NONE goes on to reminder, brand and buttons, so normal
 * content never overrides a placeholder. Binders find fixed view ids under the given root, and
 * most use the result without a null check, so the inflated layout must contain those ids. State
 * texts come from the assistant package's resources when found there, otherwise from this
 * library's own strings. EngineModel carries the produced view and view model back to the caller.
 */
package com.transsion.kolun.cardtemplate.engine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.ListPopupWindow;

import com.transsion.kolun.cardtemplate.R;
import com.transsion.kolun.cardtemplate.bean.base.CardAction;
import com.transsion.kolun.cardtemplate.bean.base.CardBrand;
import com.transsion.kolun.cardtemplate.bean.base.CardOperation;
import com.transsion.kolun.cardtemplate.bean.base.CardPopMenu;
import com.transsion.kolun.cardtemplate.bean.base.CardReminder;
import com.transsion.kolun.cardtemplate.bean.base.CardTitle;
import com.transsion.kolun.cardtemplate.bean.base.CardTrackingInfo;
import com.transsion.kolun.cardtemplate.bean.pack.TemplateData;
import com.transsion.kolun.cardtemplate.customwidget.BasicTextView;
import com.transsion.kolun.cardtemplate.engine.resource.ResourceManager;
import com.transsion.kolun.cardtemplate.engine.template.viewmodel.CommonViewModel;
import com.transsion.kolun.cardtemplate.layout.base.CardBrandLyt;
import com.transsion.kolun.cardtemplate.layout.base.CardOperationLyt;
import com.transsion.kolun.cardtemplate.layout.base.CardReminderLyt;
import com.transsion.kolun.cardtemplate.layout.base.CardTitleLyt;
import com.transsion.kolun.cardtemplate.layout.pack.TemplateLyt;
import com.transsion.kolun.cardtemplate.state.SpecialState;
import com.transsion.kolun.cardtemplate.transport.pack.Pack;
import com.transsion.kolun.cardtemplate.utils.CommonUtils;
import com.transsion.kolun.cardtemplate.utils.TrackingEventUtils;
import com.transsion.kolun.cardtemplate.utils.UIUtils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;

public abstract class RenderEngine {

    /**
     * Resource-name strings resolved at runtime through ResourceManager against the assistant
     * package's context, not compile-time ids, so that package can supply its own wording; each
     * has an R.string fallback of the same name in this library.
     */
    private static final String TEXT_LOADING_STATE =
            "@string/sdk_koluncard_loading_data_state";
    private static final String TEXT_NO_NETWORK =
            "@string/sdk_koluncard_no_network_state";
    private static final String TEXT_LOADING_FAIL =
            "@string/sdk_koluncard_loading_fail_state";
    /**
     * Package whose resources are preferred for state and retry texts;
     * ResourceManager.getContextForResources is asked for a context over it.
     */
    private static final String PACKAGE_NAME_ASSISTANT = "com.transsion.kolun.assistant";
    public static final String TEXT_RETRY = "@string/sdk_koluncard_retry_button";

    /**
     * Positions in a CardOperation's parallel title and action lists; index 0 feeds the negative
     * button, 1 the neutral, 2 the positive.
     */
    public static final int NEGATIVE_BUTTON_INDEX = 0;
    public static final int NEUTRAL_BUTTON_INDEX = 1;
    public static final int POSITIVE_BUTTON_INDEX = 2;

    protected RenderEngine() {
    }

    /**
     * Implemented per engine to inflate and bind the card for the named template from the
     * transported pack, returning the view and its view model together.
     */
    public abstract EngineModel render(@NonNull final Context context,
                                       @NonNull final String templateName,
                                       @NonNull final Pack pack);

    /**
     * Pairs one rendered view with its view model; the view sits in a one-slot queue so it can be
     * handed out only once.
     */
    public static class EngineModel<T extends CommonViewModel> {
        Queue<View> engineView;
        T engineViewModel;

        EngineModel() {
            // An empty queue here means getEngineView returns null until a view is added.
            engineView = new ArrayDeque<>(1);
        }

        EngineModel(@NonNull T engineViewMode, @NonNull View view) {
            engineView = new ArrayDeque<>(1);
            this.engineViewModel = engineViewMode;
            engineView.add(view);
        }

        public View getEngineView() {
            // poll removes the view, so the first call returns it and every later call returns
            // null; callers must keep the reference they get.
            return engineView.poll();
        }

        public T getEngineViewModel() {
            return engineViewModel;
        }

        public void setEngineViewModel(T engineViewModel) {
            this.engineViewModel = engineViewModel;
        }
    }

    protected int getCardLayoutId(@NonNull final Context context,
                                  final String layoutName) {
        // Looks the layout up by its resource name at runtime rather than through R, letting
        // template names arrive as strings.
        return ResourceManager.getLayoutIdByName(context, layoutName);
    }

    /**
     * Full title binding: visibility flags come from the layout bean and icon and text from the
     * content bean; either may be null, in which case that half is skipped and the views keep
     * their previous state.
     */
    protected void onBindTitleViews(View root, CardTitle content, CardTitleLyt layout) {
        ImageView iconIv = root.findViewById(R.id.sdk_koluncard_title_icon);
        BasicTextView titleTv = root.findViewById(R.id.sdk_koluncard_title_text);
        ImageView menuIv = root.findViewById(R.id.sdk_koluncard_title_menu_more);
        setTitleMenuButton(menuIv);
        // Color index 0 is reapplied on each bind so the title follows the current text-color
        // scheme of BasicTextView.
        titleTv.setBasicTextColor(0);
        if (layout != null) {
            // Each invisible flag maps to GONE rather than INVISIBLE, so hidden parts free their
            // space in the title row.
            titleTv.setVisibility(layout.isTitleInvisible() ? View.GONE : View.VISIBLE);
            iconIv.setVisibility(layout.isTitleIconInvisible() ? View.GONE : View.VISIBLE);
            menuIv.setVisibility(layout.isFunctionIconInvisible() ? View.GONE : View.VISIBLE);
        }
        if (content != null) {
            // The icon is fetched through RenderThreadHelper instead of being set directly, since
            // it is a remote image reference.
            RenderThreadHelper.setRemoteImage(content.getTitleIcon(), iconIv);
            titleTv.setText(content.getTitleText());
        }
    }

    /**
     * Content-only variant: leaves visibility and text color untouched and only sets the menu
     * drawable, icon and text.
     */
    protected void onBindTitleViews(@NonNull View view, CardTitle content) {
        ImageView iconImageView = view.findViewById(R.id.sdk_koluncard_title_icon);
        TextView titleTextView = view.findViewById(R.id.sdk_koluncard_title_text);
        ImageView menuMoreImageView = view.findViewById(R.id.sdk_koluncard_title_menu_more);
        setTitleMenuButton(menuMoreImageView);
        if (content != null) {
            RenderThreadHelper.setRemoteImage(content.getTitleIcon(), iconImageView);
            titleTextView.setText(content.getTitleText());
        }
    }

    /**
     * Layout-only variant: applies color and visibility without touching icon or title text.
     */
    protected void onBindTitleViews(@NonNull View view, CardTitleLyt layout) {
        ImageView iconImageView = view.findViewById(R.id.sdk_koluncard_title_icon);
        BasicTextView titleTextView = view.findViewById(R.id.sdk_koluncard_title_text);
        ImageView menuMoreImageView = view.findViewById(R.id.sdk_koluncard_title_menu_more);
        setTitleMenuButton(menuMoreImageView);
        titleTextView.setBasicTextColor(0);

        if (layout != null) {
            titleTextView.setVisibility(layout.isTitleInvisible() ? View.GONE : View.VISIBLE);
            iconImageView.setVisibility(layout.isTitleIconInvisible() ? View.GONE : View.VISIBLE);
            menuMoreImageView.setVisibility(layout.isFunctionIconInvisible() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Picks one of two selector drawables for the overflow icon depending on
     * CommonUtils.isBrandXos(); every title binder calls this so the icon always matches that
     * check.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private void setTitleMenuButton(@NonNull ImageView imageView) {
        if (CommonUtils.isBrandXos()) {
            imageView.setImageResource(R.drawable.sdk_koluncard_selector_xos_title_menu);
        } else {
            imageView.setImageResource(R.drawable.sdk_koluncard_selector_hios_title_menu);
        }
    }

    /**
     * Builds a modal ListPopupWindow anchored on the title's overflow icon and wires the icon to
     * open it; nothing is attached when the data or its menu list is null.
     */
    protected void addPopupMenus(View root, TemplateData data) {
        if (data == null) {
            return;
        }
        List<CardPopMenu> cardPopMenus = data.getCardPopMenus();
        if (cardPopMenus == null) {
            return;
        }
        final Context context = root.getContext();
        final ImageView menuIv = root.findViewById(R.id.sdk_koluncard_title_menu_more);
        // The same style resource is passed as both default attribute style and style, so the
        // popup takes its look from it either way.
        final ListPopupWindow popupWindow = new ListPopupWindow(
                context, null, R.style.SdkKolunCardPopupWindowStyle,
                R.style.SdkKolunCardPopupWindowStyle);
        popupWindow.setAnchorView(menuIv);
        if (CommonUtils.isBrandXos()) {
            popupWindow.setBackgroundDrawable(AppCompatResources.getDrawable(
                    context, R.drawable.sdk_koluncard_xos_popup_menu_background));
        } else {
            popupWindow.setBackgroundDrawable(AppCompatResources.getDrawable(
                    context, R.drawable.sdk_koluncard_hios_popup_menu_background));
        }
        // Height wraps the item list, while width is set explicitly below from the measured items.
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setModal(true);
        List<String> menuItems = new ArrayList<>();

        int itemMax = 0;
        // Bounds for the popup width in pixels, read from dimension resources so they scale with
        // density.
        int maxWidhth = (int) context.getResources().getDimension(R.dimen.dp_296);
        int minWidth = (int) context.getResources().getDimension(R.dimen.dp_80);

        // measure every item to size the popup to its widest entry
        for (CardPopMenu menuPopMenu : cardPopMenus) {
            // A null entry ends setup at once, before the adapter and listeners are set.
            if (menuPopMenu == null) {
                return;
            }
            menuItems.add(menuPopMenu.getPopMenu());
            // Each label is inflated into the real item layout and measured unconstrained, so the
            // width reflects the same text size and padding the adapter will later use.
            final TextView textView = (TextView) View.inflate(
                    context, R.layout.sdk_koluncard_menu_item_layout, null);
            textView.setText(menuPopMenu.getPopMenu());
            textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            itemMax = Math.max(itemMax, textView.getMeasuredWidth());
            Log.d("Menu", "itemMaxWidth: " + itemMax);
        }
        MenuAdapter adapter = new MenuAdapter(
                context, R.layout.sdk_koluncard_menu_item_layout, menuItems);
        popupWindow.setAdapter(adapter);
        // Clamps the widest item into [minWidth, maxWidhth]; e.g. with bounds resolving to 200 and
        // 700 px, a widest item of 150 gives 200, 900 gives 700 and 450 stays 450.
        itemMax = itemMax < minWidth ? minWidth : itemMax > maxWidhth ? maxWidhth : itemMax;
        popupWindow.setContentWidth(itemMax);
        int verticalOffset = (int) context.getResources().getDimension(R.dimen.dp_8);
        popupWindow.setVerticalOffset(verticalOffset);
        // A negative horizontal offset equal to the content width shifts the popup left of the
        // anchor's start by its own width.
        popupWindow.setHorizontalOffset(-itemMax);
        popupWindow.setOnItemClickListener((parent, view, position, id) -> {
            // Dismissed first so the popup closes even when the tapped entry turns out to be null.
            popupWindow.dismiss();
            Log.d("Menu", "Item " + position + " clicked");
            if (cardPopMenus.size() == 0 || cardPopMenus.get(position) == null) {
                return;
            }
            CardPopMenu menu = cardPopMenus.get(position);
            if (menu != null) {
                CardAction action = menu.getAction();
                // Two sends per tap: the entry's own action tagged with its position, then an
                // empty CardAction carrying the fixed event "more_button_cl" and the same
                // position.
                RenderThreadHelper.sendActionAndTracking(menuIv, action, position);
                RenderThreadHelper.sendActionAndTracking(menuIv, new CardAction(), "more_button_cl", position);
            }
        });
        menuIv.setOnClickListener(v -> {
            // Opening the menu also reports "more_ribbon_cl" through RenderThreadHelper, anchored
            // on the icon view.
            popupWindow.show();
            RenderThreadHelper.sendTracking(menuIv, "more_ribbon_cl");
        });
    }


    /**
     * Shows or hides the reminder from the layout bean and fills text from the content bean; a
     * null bean skips its half.
     */
    protected void onBindReminderViews(@NonNull View root,
                                       CardReminder content,
                                       CardReminderLyt layout) {
        BasicTextView reminderTv = root.findViewById(R.id.sdk_koluncard_reminder_text);
        if (layout != null) {
            reminderTv.setVisibility(layout.isInvisible() ? View.GONE : View.VISIBLE);
        }
        if (content != null) {
            reminderTv.setBasicTextColor(0);
            if (content.getHighlightText() != null) {
                // With highlight text present, UIUtils.getColoredString builds the text from
                // highlight and reminder strings, using color index 0 as base color and the
                // content's highlight color for the highlighted part.
                reminderTv.setText(UIUtils.getColoredString(content.getHighlightText(), content.getReminderText(),
                        UIUtils.getTextColorByIndex(root.getContext(), 0), content.getHighlightColor()));
            } else {
                reminderTv.setText(content.getReminderText());
            }
        }
    }

    /**
     * Content-only reminder binding; visibility is left as it was.
     */
    protected void onBindReminderViews(@NonNull View root, CardReminder content) {
        BasicTextView reminderTv = root.findViewById(R.id.sdk_koluncard_reminder_text);
        if (content != null) {
            reminderTv.setBasicTextColor(0);
            if (content.getHighlightText() != null) {
                reminderTv.setText(UIUtils.getColoredString(content.getHighlightText(), content.getReminderText(),
                        UIUtils.getTextColorByIndex(root.getContext(), 0), content.getHighlightColor()));
            } else {
                reminderTv.setText(content.getReminderText());
            }
        }
    }

    /**
     * Layout-only reminder binding; text is left as it was.
     */
    protected void onBindReminderViews(@NonNull View root, CardReminderLyt layout) {
        BasicTextView reminderTv = root.findViewById(R.id.sdk_koluncard_reminder_text);
        if (layout != null) {
            reminderTv.setVisibility(layout.isInvisible() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Brand text uses color index 3, unlike title and reminder which use 0; the color is set only
     * when content is present.
     */
    protected void onBindBrandViews(@NonNull View root,
                                    CardBrand content,
                                    CardBrandLyt layout) {
        BasicTextView brandTextView = root.findViewById(R.id.sdk_koluncard_brand_text);
        if (layout != null) {
            brandTextView.setVisibility(layout.isInvisible() ? View.GONE : View.VISIBLE);
        }
        if (content != null) {
            brandTextView.setText(content.getBrandText());
            brandTextView.setBasicTextColor(3);
        }
    }

    protected void onBindBrandViews(@NonNull View root, CardBrand content) {
        BasicTextView brandTextView = root.findViewById(R.id.sdk_koluncard_brand_text);
        if (content != null) {
            brandTextView.setText(content.getBrandText());
            brandTextView.setBasicTextColor(3);
        }
    }

    /**
     * Visibility only; a plain TextView is enough here because no BasicTextView color call is
     * made.
     */
    protected void onBindBrandViews(@NonNull View root, CardBrandLyt layout) {
        TextView brandTextView = root.findViewById(R.id.sdk_koluncard_brand_text);
        if (layout != null) {
            brandTextView.setVisibility(layout.isInvisible() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Content first, then layout, so button text and listeners are in place before visibility and
     * colors are applied.
     */
    protected void onBindOperationViews(@NonNull View root,
                                        CardOperation content,
                                        CardOperationLyt layout) {
        onBindOperationViews(root, content);
        onBindOperationViews(root, layout);
    }

    /**
     * Binds at most three buttons from the content's parallel title and action lists; a button is
     * bound only when both lists reach its index, and buttons not reached keep any earlier text
     * and listener.
     */
    protected void onBindOperationViews(@NonNull View root, CardOperation content) {
        TextView negativeBtn = root.findViewById(R.id.sdk_koluncard_negative_button);
        TextView neutralBtn = root.findViewById(R.id.sdk_koluncard_neutral_button);
        TextView positiveBtn = root.findViewById(R.id.sdk_koluncard_positive_button);

        final List<String> titles;
        final List<CardAction> actions;

        // Both lists are assigned inside the condition, so a null list skips all buttons.
        if (content != null
                && (titles = content.getButtonTitles()) != null
                && (actions = content.getActions()) != null) {
            int titleSize = titles.size();
            int actionSize = actions.size();

            if (titleSize >= 1 && actionSize >= 1) {
                configureButton(negativeBtn, content, NEGATIVE_BUTTON_INDEX);
            }

            if (titleSize >= 2 && actionSize >= 2) {
                configureButton(neutralBtn, content, NEUTRAL_BUTTON_INDEX);
            }

            // The positive button is bound when both lists have at least three entries. Entries
            // beyond the third are ignored.
            if (titleSize >= 3 && actionSize >= 3) {
                configureButton(positiveBtn, content, POSITIVE_BUTTON_INDEX);
            }
        }
    }

    /**
     * The action is read once at bind time and captured by the listener; callers guarantee both
     * lists are longer than index.
     */
    private void configureButton(TextView button, CardOperation content, int index) {
        CardAction action = content.getActions().get(index);
        button.setText(content.getButtonTitles().get(index));
        button.setOnClickListener(v -> {
            // Null actions, as in the retry row's unused slots, make the button do nothing on
            // click.
            if (action == null) {
                return;
            }
            CardTrackingInfo trackingInfo = action.getTrackingInfo();
            final CardAction noTrackingAction;
            // An action whose tracking event is in TrackingEventUtils.DEFAULT_ACTION_EVENT_LIST is
            // sent as is, then an empty CardAction carries the button event; any other action is
            // rebuilt from only its web URL and deeplink, and that copy carries the event instead.
            if (trackingInfo != null && Arrays.asList(TrackingEventUtils.DEFAULT_ACTION_EVENT_LIST)
                    .contains(trackingInfo.getCardTrackingEvent())) {
                RenderThreadHelper.sendActionAndTracking(button, action);
                noTrackingAction = new CardAction();
            } else {
                noTrackingAction = new CardAction(action.getWebUrl(), action.getDeeplink());
            }
            // Every click ends with the fixed "bottom_button_cl" event and the button index, so
            // e.g. the neutral button reports index 1.
            RenderThreadHelper.sendActionAndTracking(button, noTrackingAction, "bottom_button_cl", index);
        });
    }

    /**
     * Text colors are applied even without a layout bean, so buttons always get UIUtils' color
     * state list.
     */
    protected void onBindOperationViews(@NonNull View root, CardOperationLyt layout) {
        View buttonDivide = root.findViewById(R.id.sdk_koluncard_button_area_separator);
        LinearLayout buttonArea = root.findViewById(R.id.sdk_koluncard_button_container);
        TextView negative = root.findViewById(R.id.sdk_koluncard_negative_button);
        TextView neutral = root.findViewById(R.id.sdk_koluncard_neutral_button);
        TextView positive = root.findViewById(R.id.sdk_koluncard_positive_button);
        View spacingView = root.findViewById(R.id.sdk_koluncard_spacing_view);
        setButtonTextColor(negative);
        setButtonTextColor(neutral);
        setButtonTextColor(positive);

        if (layout != null) {
            // Divider and container follow the section-level flag, while the spacing view takes
            // the opposite state to hold the bottom gap when the button row is gone.
            buttonDivide.setVisibility(layout.isInvisible() ? View.GONE : View.VISIBLE);
            buttonArea.setVisibility(layout.isInvisible() ? View.GONE : View.VISIBLE);
            negative.setVisibility(layout.isNegativeInvisible() ? View.GONE : View.VISIBLE);
            neutral.setVisibility(layout.isNeutralInvisible() ? View.GONE : View.VISIBLE);
            positive.setVisibility(layout.isPositiveInvisible() ? View.GONE : View.VISIBLE);
            spacingView.setVisibility(layout.isInvisible() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Unlike a hidden layout bean, this also hides the spacing view, dropping the whole bottom
     * area; used for the loading state.
     */
    protected void hideOperationViews(@NonNull View root) {
        View buttonDivide = root.findViewById(R.id.sdk_koluncard_button_area_separator);
        LinearLayout buttonArea = root.findViewById(R.id.sdk_koluncard_button_container);
        View spacingView = root.findViewById(R.id.sdk_koluncard_spacing_view);
        buttonDivide.setVisibility(View.GONE);
        buttonArea.setVisibility(View.GONE);
        spacingView.setVisibility(View.GONE);
    }

    protected void onBindRefreshOperationViews(@NonNull View root) {
        // The retry label is taken from the assistant package when it defines the string,
        // otherwise from this library.
        Context context = ResourceManager.getContextForResources(root.getContext(), PACKAGE_NAME_ASSISTANT);
        int retryId = ResourceManager.getStringIdByName(context, TEXT_RETRY);
        String retryText = "";
        // A zero id is treated as "not found" and triggers the fallback.
        if (retryId != 0) {
            retryText = context.getResources()
                    .getString(ResourceManager.getStringIdByName(context, TEXT_RETRY));
        } else {
            retryText = root.getContext().getString(R.string.sdk_koluncard_retry_button);
        }
        // Three slots matching the button indices; only the neutral slot (1) gets the retry label
        // and an action, tagged "retry_refresh_cl", while the outer slots get empty titles and
        // null actions.
        List<String> refreshTitle = new ArrayList<>(Arrays.asList("", retryText, ""));
        CardAction refreshAction = new CardAction();
        refreshAction.setTrackingInfo(new CardTrackingInfo("retry_refresh_cl"));
        List<CardAction> refreshActions = Arrays.asList(null, refreshAction,
                null);
        CardOperation cardOperation = new CardOperation(refreshTitle, refreshActions);
        // Goes through the full operation binder, so the retry row gets the same listener and
        // color handling as data-driven buttons, with a fixed layout bean.
        onBindOperationViews(root, cardOperation,
                new CardOperationLyt(false, true, false, true));
    }

    /**
     * Chooses placeholder text, progress visibility, minimum height and bottom area for the given
     * state; SPECIAL_STATE_NONE leaves the flag false and height 0, which hides the placeholder
     * and shows the content area.
     */
    protected void onBindSpecialStateViews(@NonNull View root, SpecialState state, int cardViewHeight) {
        boolean specialState = false;
        int specialStateViewHeight = 0;

        if (state != SpecialState.SPECIAL_STATE_NONE) {
            specialState = true;
            BasicTextView specialTextView = root.findViewById(R.id.sdk_koluncard_special_state_text_view);
            specialTextView.setBasicTextColor(0);
            String specialStateText = "";
            int textId = 0;
            String defaultStateText = "";
            Context context = ResourceManager.getContextForResources(root.getContext(), PACKAGE_NAME_ASSISTANT);
            switch (state) {
                case SPECIAL_STATE_DATA_LOADING:
                    // Loading subtracts a smaller dimension than the other states and hides the
                    // whole button area; e.g. a 600 px card minus a 100 px dimension gives a 500
                    // px minimum height.
                    specialStateViewHeight = cardViewHeight
                            - root.getContext().getResources().getDimensionPixelSize(R.dimen.dp_43);
                    root.findViewById(R.id.sdk_koluncard_loading_progress_bar).setVisibility(View.VISIBLE);
                    textId = ResourceManager.getStringIdByName(context, TEXT_LOADING_STATE);
                    defaultStateText = root.getContext().getString(R.string.sdk_koluncard_loading_data_state);
                    hideOperationViews(root);
                    break;
                case SPECIAL_STATE_NO_NETWORK:
                    // No-network and failure subtract a larger dimension, leaving room for the
                    // retry row bound below.
                    specialStateViewHeight = cardViewHeight
                            - root.getContext().getResources().getDimensionPixelSize(R.dimen.dp_94);
                    root.findViewById(R.id.sdk_koluncard_loading_progress_bar).setVisibility(View.GONE);
                    textId = ResourceManager.getStringIdByName(context, TEXT_NO_NETWORK);
                    defaultStateText = root.getContext().getString(R.string.sdk_koluncard_no_network_state);
                    onBindRefreshOperationViews(root);
                    break;
                case SPECIAL_STATE_LOADING_FAIL:
                    specialStateViewHeight = cardViewHeight
                            - root.getContext().getResources().getDimensionPixelSize(R.dimen.dp_94);
                    root.findViewById(R.id.sdk_koluncard_loading_progress_bar).setVisibility(View.GONE);
                    textId = ResourceManager.getStringIdByName(context, TEXT_LOADING_FAIL);
                    defaultStateText = root.getContext().getString(R.string.sdk_koluncard_loading_fail_state);
                    onBindRefreshOperationViews(root);
                    break;
                case SPECIAL_STATE_NONE:
                default:
                    break;
            }

            // Text from the assistant package wins when found; otherwise the local default chosen
            // in the switch is shown.
            if (textId != 0) {
                specialStateText = context.getResources().getString(textId);
            } else {
                specialStateText = defaultStateText;
            }
            specialTextView.setText(specialStateText);
        }

        setSpecialStateViewsVisibility(root, specialState, specialStateViewHeight);
    }

    /**
     * Toggles content and placeholder in opposite directions; reminder and brand are only hidden
     * here, never reshown, since onBindCommon rebinds them from their layout beans in the normal
     * state.
     */
    protected void setSpecialStateViewsVisibility(
            @NonNull View root,
            boolean specialState,
            int specialStateViewHeight) {
        View specialStateView = root.findViewById(R.id.sdk_koluncard_special_state_layout);
        View reminderView = root.findViewById(R.id.sdk_koluncard_reminder_text);
        View contentView = root.findViewById(R.id.sdk_koluncard_content_area);
        View brandView = root.findViewById(R.id.sdk_koluncard_brand_text);
        // Null checks let layouts that lack any of these views still use this method.
        if (reminderView != null && specialState) {
            reminderView.setVisibility(View.GONE);
        }

        if (contentView != null) {
            contentView.setVisibility(specialState ? View.GONE : View.VISIBLE);
        }

        if (brandView != null && specialState) {
            brandView.setVisibility(View.GONE);
        }

        if (specialStateView != null) {
            // Minimum height keeps the placeholder filling the card's body even with little text.
            specialStateView.setMinimumHeight(specialStateViewHeight);
            specialStateView.setVisibility(specialState ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Fullest entry point; returns without binding anything when root, data or layout is null.
     */
    protected void onBindCommon(View root,
                                TemplateData data,
                                TemplateLyt layout,
                                SpecialState state,
                                int cardViewHeight) {
        if (root == null || data == null || layout == null) {
            return;
        }

        // Popup and title are bound in every state because the title bar stays visible over a
        // placeholder.
        addPopupMenus(root, data);
        onBindTitleViews(root, data.getCardTitle(), layout.getCardTitleLyt());
        // Placeholder is bound before the rest so the following calls run only in the normal state
        // and cannot reshow views it hid.
        onBindSpecialStateViews(root, state, cardViewHeight);
        if (state == SpecialState.SPECIAL_STATE_NONE) {
            onBindReminderViews(root, data.getCardReminder(), layout.getCardReminderLyt());
            onBindBrandViews(root, data.getCardBrand(), layout.getCardBrandLyt());
            onBindOperationViews(root, data.getCardOperation(), layout.getCardOperationLyt());
        }
    }

    /**
     * Data-only variant; visibility stays as the inflated layout defines it.
     */
    protected void onBindCommon(View root,
                                TemplateData data,
                                SpecialState state,
                                int cardViewHeight) {
        if (root == null || data == null) {
            return;
        }
        addPopupMenus(root, data);
        onBindTitleViews(root, data.getCardTitle());
        onBindSpecialStateViews(root, state, cardViewHeight);
        if (state == SpecialState.SPECIAL_STATE_NONE) {
            onBindReminderViews(root, data.getCardReminder());
            onBindBrandViews(root, data.getCardBrand());
            onBindOperationViews(root, data.getCardOperation());
        }
    }

    /**
     * Layout-only variant; no popup menu is attached because there is no data to fill it.
     */
    protected void onBindCommon(View root,
                                TemplateLyt layout,
                                SpecialState state,
                                int cardViewHeight) {
        if (root == null || layout == null) {
            return;
        }
        onBindTitleViews(root, layout.getCardTitleLyt());
        onBindSpecialStateViews(root, state, cardViewHeight);
        if (state == SpecialState.SPECIAL_STATE_NONE) {
            onBindReminderViews(root, layout.getCardReminderLyt());
            onBindBrandViews(root, layout.getCardBrandLyt());
            onBindOperationViews(root, layout.getCardOperationLyt());
        }
    }

    /**
     * Tolerates a null button, although the operation binders call it on views found by id.
     */
    private void setButtonTextColor(TextView button) {
        if (button == null) {
            return;
        }
        button.setTextColor(UIUtils.getButtonTextColorStateList(button.getContext()));
    }

    // Serves resources, theme and package name from a separate context
    protected static class RenderContextWrapper extends ContextWrapper {

        /**
         * Source of resources, theme and package name; every other Context call still goes to the
         * wrapped base context.
         */
        private final Context mContextForResources;

        public RenderContextWrapper(Context context, Context contextForResources) {
            super(context);
            mContextForResources = contextForResources;
        }

        public Resources getResources() {
            return mContextForResources.getResources();
        }

        public Resources.Theme getTheme() {
            return mContextForResources.getTheme();
        }

        public String getPackageName() {
            return mContextForResources.getPackageName();
        }
    }

    /**
     * Recolors each row per isBrandXos() and leaves text binding to ArrayAdapter.
     */
    private static class MenuAdapter extends ArrayAdapter {
        private final Context mContext;

        public MenuAdapter(@NonNull Context context, int resource,
                           @NonNull List<String> objects) {
            super(context, resource, objects);
            this.mContext = context;
        }

        @Override
        public @NonNull
        View getView(int position, @Nullable View convertView,
                     @NonNull ViewGroup parent) {
            if (convertView == null) {
                // Inflated here when there is no recycled row so the color can be set before
                // ArrayAdapter binds it.
                convertView = LayoutInflater.from(mContext).
                        inflate(R.layout.sdk_koluncard_menu_item_layout, parent, false);
            }
            BasicTextView textView = convertView.findViewById(R.id.menu_item);
            if (CommonUtils.isBrandXos()) {
                textView.setTextColor(getContext().getColor(R.color.sdk_koluncard_xos_menu_text_color));
            } else {
                textView.setTextColor(getContext().getColor(R.color.sdk_koluncard_hios_menu_text_color));
            }
            // ArrayAdapter reuses the passed row and, built with only a layout id, treats the
            // whole row as the TextView, so the item layout's root must be the text view.
            return super.getView(position, convertView, parent);
        }
    }
}
