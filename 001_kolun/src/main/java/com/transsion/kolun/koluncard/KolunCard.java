/*
 * Models one card as a parcelable record: an id, an order, a name, an optional settings Bundle and
 * a list of Views variants, each pairing a RemoteViews with a type, a size and popup menu entries.
 * A host picks a variant through getSuitableViews, then apply inflates it, adds the caller's
 * package and uid to click fill-intents, paints fallback backgrounds when the assistant package is
 * older than the supported version, converts the size from dp to pixels and wires popup menus
 * whose items send PendingIntents. Hidden RemoteViews fields and a hidden Context method are
 * looked up once by reflection in the static block, and the handles are shared by apply, getIcon
 * and the resource-context helpers. Every method that touches the variant list after construction
 * holds the card's own monitor, and writeToParcel and the Parcel constructor must keep the same
 * field order.
 */
package com.transsion.kolun.koluncard;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.Process;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.InflateException;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupMenu;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.transsion.kolun.cardtemplate.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"AlibabaCollectionInitShouldAssignCapacity", "ForLoopReplaceableByForEach",
        "AlibabaUndefineMagicConstant", "AlibabaAvoidManuallyCreateThread"})
public class KolunCard implements Parcelable {

    private static final String TAG = "KolunCard";

    // Package whose installed version decides, in isKolunAssistantUpgraded, whether apply sets the
    // card backgrounds itself.
    private static final String PACKAGE_KOLUN_ASSISTANT = "com.transsion.kolun.assistant";
    // Minimum assistant version that supports the new UI
    private static final String SUPPORT_NEW_UI_KOLUN_ASSISTANT_VERSION = "1.6.00.211";
    @NonNull
    public final String name;
    // Either a single-card id below FIRST_CARD_SET_ID or an id inside a card set; getMainCardId
    // maps every member of a set to the set's first id.
    public final int cardId;
    // Fallback that getConfigDefPriority returns when the bundle holds no def_priority.
    public final int order;
    // Store for hot priority and config keys. Each setter does nothing when it is null, while
    // getRootId and getGradientId expect it to be non-null.
    @Nullable
    public final Bundle bundle;

    // Collects, by reflection over the public fields, the value of each one annotated with CardId,
    // in the order getFields returns them. The UNDEFINE_CARD ids carry no annotation and are left
    // out. getInt ignores its argument for static fields, so passing the Class object works.
    public static List<Integer> getAllCardId() {
        Class aClass = KolunCard.class;
        Field[] fields = aClass.getFields();
        List<Integer> cardIdList = new ArrayList<>();
        for (Field f : fields) {
            boolean hasCardIdAnnotation = f.isAnnotationPresent(CardId.class);
            if (hasCardIdAnnotation) {
                try {
                    int value = f.getInt(aClass);
                    cardIdList.add(value);
                } catch (IllegalAccessException e) {
                    Log.w(TAG, "getAllCardId error");
                }
            }
        }
        return cardIdList;
    }

    // Size and type variants of this card. getViewsList hands out copies, but getPopupMenuList
    // returns a variant's own menu list.
    private ArrayList<Views> mViewsList = new ArrayList<>();
    private int mPopupMenuRes = -1;
    // Chooses, in addPopMenu, between a platform PopupMenu (POP_MENU) and the list popup from
    // PopMenuHelper (any other value, including the default).
    private int mMenuType = MenuType.POP_WINDOW_DEFAULT;


    // The variant list starts empty; variants are added later with addViews or replaceViews.
    public KolunCard(int cardId,
            int order,
            @NonNull String name,
            @Nullable Bundle bundle) {
        this.cardId = cardId;
        this.name = name;
        this.order = order;
        this.bundle = bundle;
    }

    // Reads the fields in the exact order writeToParcel writes them; each Views is rebuilt through
    // its CREATOR, which is found with this class's loader.
    public KolunCard(Parcel in) {
        cardId = in.readInt();
        order = in.readInt();
        name = in.readString();
        bundle = in.readBundle(getClass().getClassLoader());
        in.readList(mViewsList, getClass().getClassLoader());
    }

    // Ids below FIRST_CARD_SET_ID (0x2000) are returned as they are; other ids are rounded down to
    // the start of their block of MAX_CARD_NUM_IN_SET (0x64 = 100) ids. For example, 0x2000 + 205
    // gives tmp 205 and set index 2, so the result is 0x2000 + 200, which equals LOAN_CARD.
    public int getMainCardId() {
        if (cardId < FIRST_CARD_SET_ID) {
            return cardId;
        }
        int tmp = cardId - FIRST_CARD_SET_ID;
        int cardSetIndex = tmp / MAX_CARD_NUM_IN_SET;
        return FIRST_CARD_SET_ID + cardSetIndex * MAX_CARD_NUM_IN_SET;
    }

    // UNDEFINE_PRIORITY (-1) means the card is not hot. The same value comes back when the key is
    // missing and when there is no bundle.
    public int getHotPriority() {
        if (bundle != null) {
            return bundle.getInt(HOT_PRIORITY, UNDEFINE_PRIORITY);
        }
        return UNDEFINE_PRIORITY;
    }

    public boolean isHot() {
        return getHotPriority() != UNDEFINE_PRIORITY;
    }

    // Writes -1 instead of removing the key, so isHot turns false; does nothing without a bundle.
    public void cancelHot() {
        if (bundle != null) {
            bundle.putInt(HOT_PRIORITY, UNDEFINE_PRIORITY);
        }
    }

    // Any value other than -1 makes isHot return true; passing -1 has the same effect as
    // cancelHot.
    public void setHotPriority(int priority) {
        if (bundle != null) {
            bundle.putInt(HOT_PRIORITY, priority);
        }
    }

    // Appends without checking for an existing variant of the same type and size; findViews then
    // returns whichever of them was added first.
    public void addViews(Views views) {
        synchronized (this) {
            mViewsList.add(views);
        }
    }

    public void clearViews() {
        synchronized (this) {
            mViewsList.clear();
        }
    }

    // Removes only the first match that findViews finds. findViews takes the same monitor again
    // while it is already held, which Java's reentrant locks allow.
    public Views removeViews(int type, int width, int height) {
        synchronized (this) {
            Views existViews = findViews(type, width, height);
            if (existViews != null) {
                mViewsList.remove(existViews);
                return existViews;
            }
        }
        return null;
    }

    // Width and height must match exactly. The type must match too, unless the stored variant has
    // type -1, which then matches any requested type. Returns the first match in insertion order,
    // or null.
    public Views findViews(int type, int width, int height) {
        synchronized (this) {
            for (Views views : mViewsList) {
                if ((views.type == type || views.type == -1)
                        && width == views.width
                        && height == views.height) {
                    return views;
                }
            }
        }
        return null;
    }

    /*
     *  Replace the matching Views of the card
     *  Params：
     *    add: if no matching Views exists in the list, add the new Views
     *  Return：
     *    Always null
     */
    public Views replaceViews(Views views, boolean add) {
        // A null argument is returned as it is, that is null, and the list is left unchanged.
        if (views == null) {
            return views;
        }
        synchronized (this) {
            Views existViews = findViews(views.type, views.width, views.height);
            if (existViews != null) {
                // The replacement goes to the end of the list, so the list order changes.
                // findViews, getIcon and getPopupMenuList all depend on that order.
                mViewsList.remove(existViews);
                mViewsList.add(views);
            } else {
                if (add) {
                    mViewsList.add(views);
                }
            }
        }
        return null;
    }

    // Replaces only; when no variant matches, the argument is dropped.
    public Views replaceViews(Views views) {
        return replaceViews(views, false);
    }

    public void setPopupMenuRes(int resId) {
        mPopupMenuRes = resId;
    }

    /**
     * @param type <br/>
     *                 {@link MenuType#POP_MENU}  <br/>
     *                 {@link MenuType#POP_WINDOW_DEFAULT} <br/>
     */
    public void setMenuType(int type) {
        mMenuType = type;
    }

    // Any size of the given type; with both sizes at -1, the first variant of that type is
    // returned.
    public Views getSuitableViews(int type) {
        return getSuitableViews(type, -1, -1);
    }

    // Any type; the size is matched exactly, or by aspect ratio when no exact match exists.
    public Views getSuitableViews(int expectedWidth, int expectedHeight) {
        return getSuitableViews(-1, expectedWidth, expectedHeight);
    }

    // Walks the variants in order and returns the first one of a matching type (-1 accepts any)
    // whose size fits: an exact width and height, a matching height when expectedWidth is -1, a
    // matching width when expectedHeight is -1, or any size when both are -1. Otherwise it keeps
    // the last variant whose height-to-width ratio has the same whole-number part as the requested
    // ratio and differs from it by less than 1. For a request 400 wide by 200 high (ratio 0.5),
    // with variants 300x100 (0.333) and 200x180 (0.9), both truncate to 0, and 200x180, the later
    // one, is returned.
    public Views getSuitableViews(int type, int expectedWidth, int expectedHeight) {
        Views optionalCard = null;
        float ratioDiff = 1;
        synchronized (this) {
            float exceptRatio;
            float ratio;
            for (Views views : mViewsList) {
                if (type == -1 || type == views.type) {
                    if ((expectedHeight == views.height && expectedWidth == views.width)
                            || (expectedWidth == -1 && expectedHeight == views.height)
                            || (expectedHeight == -1 && expectedWidth == views.width)
                            || (expectedWidth == -1 && expectedHeight == -1)) {
                        return views;
                    } else {
                        // A zero requested width gives ratio 0 instead of dividing by zero, so
                        // such a request falls back to variants whose ratio truncates to 0.
                        exceptRatio =
                                (expectedWidth == 0) ? 0 : (float) (expectedHeight * 1.0 / expectedWidth);
                        ratio = views.getRatio();
                        if ((int) exceptRatio == (int) ratio) {
                            ratioDiff = Math.abs(exceptRatio - ratio);
                            if (ratioDiff < 1) {
                                optionalCard = views;
                            }
                        }
                    }
                }
            }
        }

        return optionalCard;
    }

    // Makes the copy under the lock, so callers can iterate over it while other threads change the
    // card; the Views objects inside it are shared, not copied.
    public ArrayList<Views> getViewsList() {
        ArrayList<Views> list = new ArrayList<>();
        synchronized (this) {
            mViewsList.forEach(card -> {
                list.add(card);
            });
        }
        return list;
    }

    // Any type, with the size given in dp, and popup menus shown.
    public View apply(Context context, ViewGroup viewGroup, int width, int height) {
        return apply(context, viewGroup, -1, width, height, true);
    }

    public View apply(Context context, ViewGroup viewGroup, int width, int height, boolean isShowPopupMenu) {
        return apply(context, viewGroup, -1, width, height, isShowPopupMenu);
    }

    // With type, width and height all -1, getSuitableViews returns the first variant in the list,
    // and the layout params keep their inflated values.
    public View apply(Context context, ViewGroup viewGroup) {
        return apply(context, viewGroup, -1);
    }

    public View apply(Context context, ViewGroup viewGroup, int type) {
        return apply(context, viewGroup, type, true);
    }

    public View apply(Context context, ViewGroup viewGroup, int type, boolean isShowPopupMenu) {
        return apply(context, viewGroup, type, -1, -1, isShowPopupMenu);
    }

    // Resolves to the overload that takes a width and height, with both set to -1, so the type is
    // -1 as well.
    public View apply(Context context, ViewGroup viewGroup, boolean isShowPopupMenu) {
        return apply(context, viewGroup, -1, -1, isShowPopupMenu);
    }

    // Last view returned with popup menus attached. It is held weakly so it does not keep an
    // inflated view alive, and apply returns it when the assistant service is unavailable.
    private WeakReference<View> mViewCache = null;

    @Nullable
    public View apply(Context context, ViewGroup viewGroup, int type, int width, int height, boolean isShowPopupMenu) {
        if (context == null || viewGroup == null) {
            return null;
        }
        Views views = getSuitableViews(type, width, height);
        if (views == null) {
            return null;
        }
        if (views.remoteViews == null) {
            Log.w(TAG, "cardId: " + cardId + " remoteview is null");
            return null;
        }
        View tmpView = null;
        try {
            // The fill-intents inside the RemoteViews are updated before apply inflates them.
            cookRemoteViews(context, views.remoteViews);
            tmpView = views.remoteViews.apply(context, viewGroup);
        } catch (Resources.NotFoundException | InflateException e) {
            // The assistant may be disabled or not installed
            Log.d(TAG, "warning in apply maybe assistant is disabled or not exist" + e);
        }

        if (tmpView == null) {
            return null;
        }
        // No assistant available: fall back to the last applied view
        if (!KolunCardManager.isServiceAvailable(context)) {
            Log.d(TAG, "assistant package not found");
            // The newly inflated view is discarded here; the result is null if no view was cached
            // or the cached view has been garbage-collected.
            if (mViewCache != null) {
                return mViewCache.get();
            }
            return null;
        }
        View view = tmpView;
        // Context over the package that built the RemoteViews, used to resolve that package's view
        // ids by name; it may be null.
        Context resourceContext = getResourceContext(context, views.remoteViews);
        // When the assistant is missing or older than the supported version, the host sets the
        // card and panel backgrounds itself.
        if (!isKolunAssistantUpgraded(context)) {
            view = setCardViewBackground(context, tmpView, resourceContext);
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Sizes are requested in dp. For example, 160 dp at density 2.75 gives (int)(440 + 0.5) =
        // 440 px; adding 0.5 rounds to the nearest pixel.
        if (width != -1) {
            params.width = (int) (width * dm.density + 0.5);
        }
        if (height != -1) {
            params.height = (int) (height * dm.density + 0.5);
        }
        view.setLayoutParams(params);
        // Without popup menu entries the view is returned here, and mViewCache is not updated.
        if (views.cardPopupMenuList.isEmpty()) {
            return view;
        }
        addPopMenu(context, views, view, isShowPopupMenu);
        mViewCache = new WeakReference<>(view);
        return view;
    }


    // Sets the root background chosen by CardBackgroudHelper for the main card id. When the card's
    // layout has a view named card_root_panel in the resource package, it also sets that view's
    // panel background, where a panel id of 0 means none. A missing resource is logged, and the
    // view is returned with whatever backgrounds were already set.
    @SuppressLint("UseCompatLoadingForDrawables")
    @NonNull
    private View setCardViewBackground(Context context, @NonNull View cardView,
                                       Context resourceContext) {
        try {
            cardView.setBackground(context.getResources()
                    .getDrawable(CardBackgroudHelper.getRootBgByCardId(context,
                            context.getPackageName(), getMainCardId()), null));
            if (resourceContext != null) {
                int panelViewId = resourceContext.getResources()
                        .getIdentifier("card_root_panel", "id",
                                resourceContext.getPackageName());
                View panelView = cardView.findViewById(panelViewId);
                int panelBgId = CardBackgroudHelper.getPanelBgByCardId(context,
                        context.getPackageName(), getMainCardId());
                if (panelView != null) {
                    if (panelBgId != 0) {
                        panelView.setBackground(
                                context.getResources().getDrawable(panelBgId, null));
                    }
                }
            }

        } catch (Resources.NotFoundException e) {
            Log.d(TAG, "setCardViewBackground : " + e);
        }
        return cardView;
    }


    /**
     * judge if the version of kolun assistant supports new UI
     */
    public static boolean isKolunAssistantUpgraded(Context context) {
        PackageInfo packageInfo = KolunCardUtils.getPackageInfo(context, PACKAGE_KOLUN_ASSISTANT);
        if (packageInfo != null) {
            String versionName = packageInfo.versionName;
            Log.d(TAG, "AI Assistant version: " + versionName);
            // Any result other than -1 from compareVersion counts as supported. A missing package
            // counts as not upgraded, so apply then paints the backgrounds.
            return KolunCardUtils.compareVersion(versionName, SUPPORT_NEW_UI_KOLUN_ASSISTANT_VERSION) != -1;
        }
        return false;
    }

    // Groups the variant's menu entries by their target view in the inflated card, so each target
    // gets one click listener that shows all of its entries in list order. Entries whose target id
    // is not in the layout are logged and skipped. When isShowPopupMenu is false, the targets are
    // made invisible and no listener is set.
    private void addPopMenu(Context context, Views views, View view, boolean isShowPopupMenu) {
        Map<View, ArrayList<CardPopupMenu>> menuMap = new HashMap<>();
        views.cardPopupMenuList.forEach(CardPopupMenu -> {
            View popMenuTarget = view.findViewById(CardPopupMenu.targetViewId);
            if (popMenuTarget == null) {
                Log.w(TAG, "can't find view id=" + CardPopupMenu.targetViewId);
                return;
            }
            if (!isShowPopupMenu) {
                popMenuTarget.setVisibility(View.INVISIBLE);
            }

            ArrayList<CardPopupMenu> cardPopupMenus = menuMap.get(popMenuTarget);
            if (cardPopupMenus == null) {
                cardPopupMenus = new ArrayList<>();
                menuMap.put(popMenuTarget, cardPopupMenus);
            }
            cardPopupMenus.add(CardPopupMenu);
        });
        if (menuMap.isEmpty()) {
            return;
        }
        if (!isShowPopupMenu) {
            return;
        }
        if (mMenuType == MenuType.POP_MENU) {
            // The style is looked up by name in the calling app's resources. getIdentifier returns
            // 0 when there is none, and the menu then uses the plain context's theme.
            int osStyle = context.getResources()
                    .getIdentifier("OsPopupMenuStyle", "style", context.getPackageName());
            menuMap.forEach((popMenuTarget, cardPopupMenuList) -> {
                popMenuTarget.setOnClickListener(v -> {
                    PopupMenu tmpMenu = null;
                    if (osStyle > 0) {
                        Context wrapperContext = new ContextThemeWrapper(context, osStyle);
                        tmpMenu = new PopupMenu(wrapperContext, popMenuTarget);
                    } else {
                        tmpMenu = new PopupMenu(context, popMenuTarget);
                    }
                    final PopupMenu menu = tmpMenu;
                    for (CardPopupMenu cardPopupMenu : cardPopupMenuList) {
                        // Items are added in list order without ids; each item's listener sends
                        // its own PendingIntent from the clicked view's context.
                        MenuItem item = menu.getMenu().add(cardPopupMenu.label);
                        item.setOnMenuItemClickListener(menuItem -> {
                            startIntentSenderUnchecked(v.getContext(),
                                    cardPopupMenu.pendingIntent);
                            return true;
                        });
                    }
                    menu.show();
                });
            });
        } else {
            // Prefers the host app's own style of this name and falls back to the style of the
            // same name bundled with this library.
            int styleId = context.getResources()
                    .getIdentifier("OsListPopupWindowStyle", "style", context.getPackageName());
            Log.d(TAG, "inflate listPopupMenuStyleId: " + styleId);
            if (styleId <= 0) {
                styleId = R.style.OsListPopupWindowStyle;
                Log.d(TAG, "sdk listPopupMenuStyleId: " + styleId);
            }
            int listPopupMenuStyleId = styleId;
            menuMap.forEach((popMenuTarget, cardPopupMenuList) -> {
                popMenuTarget.setOnClickListener(v -> {
                    // The clicked position is used directly as an index into cardPopupMenuList.
                    AdapterView.OnItemClickListener l = (parent, iv, position, id) -> {
                        startIntentSenderUnchecked(iv.getContext(),
                                cardPopupMenuList.get(position).pendingIntent);
                        // After the intent is sent, every popup opened through PopMenuHelper is
                        // closed.
                        PopMenuHelper.closeAllPopMenu();
                    };
                    PopMenuHelper.CardPopupMenu popMenu = PopMenuHelper.create(context, popMenuTarget,
                            cardPopupMenuList, l, listPopupMenuStyleId);
                    popMenu.show();
                });
            });
        }
    }

    // Sends the PendingIntent with a fill-in Intent that carries the caller's uid and package
    // under PARAM_UID and PARAM_PACKAGE, the same extras that cookRemoteViews adds to click
    // responses. The flags mask, flag values and extra flags are all 0. Exceptions are logged, not
    // thrown, so a menu click does not throw into the host.
    private void startIntentSenderUnchecked(Context context, PendingIntent pendingIntent) {
        try {
            Intent intent = new Intent();
            intent.putExtra(PARAM_UID, Process.myUid());
            intent.putExtra(PARAM_PACKAGE, context.getPackageName());
            context.startIntentSender(pendingIntent.getIntentSender(), intent, 0, 0, 0, null);
        } catch (IntentSender.SendIntentException e) {
            Log.e(TAG, "Cannot send pending intent: ", e);
        } catch (Exception e) {
            Log.e(TAG, "Cannot send pending intent due to unknown exception: ", e);
        }
    }

    // Reports only the first variant's entries and returns that variant's own list, not a copy;
    // returns null when there is no variant.
    public List<CardPopupMenu> getPopupMenuList() {
        synchronized (this) {
            if (mViewsList.isEmpty()) {
                return null;
            }
            Views views = mViewsList.get(0);
            if (views == null) {
                return null;
            }
            return views.cardPopupMenuList;
        }
    }

    // Finds the icon by writing each action of the first variant's RemoteViews into a Parcel and
    // looking for a setImageResource call on the view named card_icon in the resource package.
    // Returns null when the actions field could not be reflected, there is no variant or
    // RemoteViews, the resource context cannot be built, or no action matches.
    public Drawable getIcon(Context context) {
        if (sFieldActions == null) {
            return null;
        }
        Views views;
        synchronized (this) {
            if (mViewsList.isEmpty()) {
                return null;
            }
            views = mViewsList.get(0);
        }
        if (views == null) {
            return null;
        }
        RemoteViews remoteViews = views.remoteViews;
        if (remoteViews == null) {
            return null;
        }
        Context resourceContext = getResourceContext(context, remoteViews);
        if (resourceContext == null) {
            return null;
        }
        int viewId = resourceContext.getResources()
                .getIdentifier("card_icon", "id", resourceContext.getPackageName());
        if (viewId < 0) {
            Log.e(TAG, "Can't find icon view id");
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            ArrayList<Object> remoteViewActions =
                    (ArrayList<Object>) sFieldActions.get(remoteViews);
            if (remoteViewActions == null || remoteViewActions.isEmpty()) {
                return null;
            }
            // Each action is written into the same Parcel from offset 0, so one Parcel serves
            // every action and is recycled once in the finally block. Actions are no Parcelable
            // on newer platforms, so their writeToParcel is called by reflection.
            for (Object action : remoteViewActions) {
                parcel.setDataPosition(0);
                Method writeToParcel = action.getClass().getMethod("writeToParcel", Parcel.class, int.class);
                writeToParcel.setAccessible(true);
                writeToParcel.invoke(action, parcel, 0);
                parcel.setDataPosition(0);
                try {
                    // When an action's layout differs from the one expected, the reads below
                    // throw, and the inner catch moves on to the next action.
                    int id = parcel.readInt();
                    if (id == viewId) {
                        // The method name is written with writeString8, and the value's type
                        // int comes before the resource id; the first setImageResource found for
                        // the icon view wins. This relies on the platform's private parcel layout
                        // for RemoteViews actions and may not hold on other OS builds.
                        String method = parcel.readString8();
                        if ("setImageResource".equals(method)) {
                            parcel.readInt();
                            int resId = parcel.readInt();
                            // The drawable is loaded through the resource context, because resId
                            // belongs to the package that built the RemoteViews and not to the
                            // host.
                            return resourceContext.getResources().getDrawable(resId);
                        }
                    }
                } catch (Exception | NoSuchMethodError e) {
                    Log.e(TAG, "This action is not the target " + e);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Can't get icon " + e);
        } finally {
            parcel.recycle();
        }
        return null;
    }


    // Bundle keys read by getRootId and getGradientId; both methods return -1 when their key is
    // absent.
    public static final String KEY_ROOT_ID = "key_root_id";
    public static final String KEY_GRADIENT_CONTAINER_ID = "key_gradient_container_id";
    
    /**
     * Get the config ID of the card view stored in the bundle.
     *
     * @param def the default value
     * @return the stored config ID, or def if none is set
     */
    public int getConfigId(int def) {
        return bundle != null ? bundle.getInt("config_id", def) : def;
    }

    // Without a stored config_id, the card's own id is used.
    public int getConfigId() {
        return bundle != null ? bundle.getInt("config_id", cardId) : cardId;
    }

    // Falls back to order when def_priority is not stored.
    public int getConfigDefPriority() {
        return bundle != null ? bundle.getInt("def_priority", order) : order;
    }

    // Falls back to the hot priority, which is itself -1 when unset.
    public int getConfigMajorPriority() {
        return bundle != null ? bundle.getInt("major_priority", getHotPriority()) : getHotPriority();
    }


    // Slot string used when no slot is stored or there is no bundle.
    public String getConfigSlot() {
        return bundle != null ? bundle.getString("config_slot", "T_0M_0M") : "T_0M_0M";
    }

    // Like the other config setters, this keeps nothing on a card built without a bundle, so later
    // reads return their fallbacks.
    public void setConfigId(int configId) {
        if (bundle != null) {
            bundle.putInt("config_id", configId);
        }
    }

    public void setConfigDefPriority(int defPriority) {
        if (bundle != null) {
            bundle.putInt("def_priority", defPriority);
        }
    }

    public void setConfigMajorPriority(int majorPriority) {
        if (bundle != null) {
            bundle.putInt("major_priority", majorPriority);
        }
    }


    public void setConfigSlot(String slot) {
        if (bundle != null) {
            bundle.putString("config_slot",  slot);
        }
    }

    // Package-private; expects a non-null bundle.
    int getRootId() {
        return bundle.getInt(KEY_ROOT_ID, -1);
    }

    int getGradientId() {
        return bundle.getInt(KEY_GRADIENT_CONTAINER_ID, -1);
    }

    // Reads the ApplicationInfo that RemoteViews keeps for its source package and builds a context
    // over it, so resource names from that package can be resolved. Returns null for a null
    // context or when the field read is refused.
    private Context getResourceContext(Context context, RemoteViews remoteViews) {
        if (context != null) {
            try {
                ApplicationInfo applicationInfo =
                        (ApplicationInfo) sFieldAApplication.get(remoteViews);
                return getContextForResources(context, applicationInfo);
            } catch (IllegalAccessException e) {
                Log.e(TAG, "Failed to create resource context " + e);
            }
        }
        return null;
    }

    // Calls the hidden Context.createApplicationContext with the CONTEXT_RESTRICTED flag. Any
    // failure, including a null method handle, is logged and gives null.
    private Context getContextForResources(Context context, ApplicationInfo applicationInfo) {
        if (applicationInfo != null) {
            try {
                return (Context) sMethodCreateApplicationContext
                        .invoke(context, applicationInfo, Context.CONTEXT_RESTRICTED);
            } catch (Exception e) {
                Log.e(TAG, "Failed to create resource context " + e);
            }
        } else {
            Log.w(TAG, "Failed to create resource context applicationInfo is null");
        }
        return null;
    }

    // For each click-response action in the RemoteViews, makes sure its fill-in Intent exists and
    // carries the calling package and uid, then writes the Intent back by reflection. Null
    // responses are skipped. When it reaches a response whose fill-in Intent already has
    // PARAM_PACKAGE, it returns at once and leaves any later actions as they are, so running apply
    // again on the same RemoteViews does not add the extras twice to actions it has already
    // handled.
    private void cookRemoteViews(Context context, RemoteViews remoteViews) {
        if (context == null || remoteViews == null ||
                sFieldFillIntent == null ||
                sFieldResponse == null ||
                sFieldActions == null) {
            return;
        }
        try {
            List<Object> actions = (List<Object>) sFieldActions.get(remoteViews);
            if (actions != null) {
                for (Object obj : actions) {
                    if (sClickResponseClass.isInstance(obj)) {
                        Object response = sFieldResponse.get(obj);
                        if (response == null) {
                            continue;
                        }
                        Intent fillIntent = (Intent) sFieldFillIntent.get(response);
                        if (fillIntent == null) {
                            fillIntent = new Intent();
                        }
                        if (!fillIntent.hasExtra(PARAM_PACKAGE)) {
                            fillIntent.putExtra(PARAM_PACKAGE, context.getPackageName());
                            fillIntent.putExtra(PARAM_UID, Process.myUid());
                            sFieldFillIntent.set(response, fillIntent);
                        } else {
                            return;
                        }

                    }
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "Failed to cook remoteView " + e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // The field order must match the Parcel constructor, and the lock keeps the variant list from
    // changing during the write. mViewCache, mPopupMenuRes and mMenuType are not written, so a
    // card rebuilt from a parcel starts with their defaults.
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        synchronized (this) {
            parcel.writeInt(cardId);
            parcel.writeInt(order);
            parcel.writeString(name);
            parcel.writeBundle(bundle);
            parcel.writeList(mViewsList);
        }
    }

    @Override
    @NonNull
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("KolunCard { ")
                .append(cardId)
                .append(" ")
                .append(name)
                .append(" ");
        synchronized (this) {
            if (!mViewsList.isEmpty()) {
                sb.append("Views:");
                mViewsList.forEach(views -> {
                    sb.append(views);
                    sb.append(" ");
                });
            }
        }
        sb.append(" }");
        return sb.toString();
    }

    // One popup entry: the id of the view inside the card that opens the menu, the item label, and
    // the PendingIntent sent when the item is chosen. It is written as an int, a string and then a
    // possibly null PendingIntent, and read back in the same order.
    public static class CardPopupMenu implements Parcelable {
        public final int targetViewId;
        public final String label;
        public final PendingIntent pendingIntent;

        protected CardPopupMenu(int targetViewId,
                             String label,
                             PendingIntent pendingIntent) {
            this.targetViewId = targetViewId;
            this.label = label;
            this.pendingIntent = pendingIntent;
        }

        protected CardPopupMenu(Parcel in) {
            targetViewId = in.readInt();
            label = in.readString();
            pendingIntent =  PendingIntent.readPendingIntentOrNullFromParcel(in);
        }

        @Override
        @NonNull
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("{ ")
                    .append(String.format("0x%x", targetViewId))
                    .append(" ")
                    .append(label)
                    .append(" }");
            return sb.toString();
        }

        public static final Creator<CardPopupMenu> CREATOR = new Creator<CardPopupMenu>() {
            @Override
            public CardPopupMenu createFromParcel(Parcel in) {
                return new CardPopupMenu(in);
            }

            @Override
            public CardPopupMenu[] newArray(int size) {
                return new CardPopupMenu[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(targetViewId);
            dest.writeString(label);
            PendingIntent.writePendingIntentOrNullToParcel(pendingIntent, dest);
        }
    }

    // One rendering of the card for a type and a size in dp, where -1 means unspecified, holding
    // its RemoteViews and its popup menu entries.
    public static class Views implements Parcelable {

        public final int type;
        public final int width;
        public final int height;
        @Nullable
        public final Bundle bundle;
        @Nullable
        public final RemoteViews remoteViews;

        protected final ArrayList<CardPopupMenu> cardPopupMenuList = new ArrayList<>();

        public Views(int type,
                     int width,
                     int height,
                     @Nullable Bundle bundle,
                     @Nullable RemoteViews remoteViews) {
            this.type = type;
            this.width = width;
            this.height = height;
            this.bundle = bundle;
            this.remoteViews = remoteViews;
        }

        /**
         * Adds a popup menu item for the given view. If the first existing item for the same
         * view id has the same label, it is replaced; otherwise the new item is appended.
         *
         * @param viewId     the id of the view which popup menu is operated on
         * @param label      the label of the item in pop up menu
         * @param pendingIntent    the action bound with the pop up menu item
         */
        public void addPopupMenu(int viewId, String label, PendingIntent pendingIntent) {
            CardPopupMenu cardPopupMenu = new CardPopupMenu(viewId, label, pendingIntent);
            CardPopupMenu existCardPopupMenu = null;
            for (CardPopupMenu menu : cardPopupMenuList) {
                if (menu.targetViewId == viewId) {
                    existCardPopupMenu = menu;
                    break;
                }
            }
            if (existCardPopupMenu != null && TextUtils.equals(existCardPopupMenu.label, label)) {
                cardPopupMenuList.remove(existCardPopupMenu);
            }
            cardPopupMenuList.add(cardPopupMenu);
        }


        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        /**
         * Height over width, or 0 when the width is 0 or either side is -1. For example, 200 wide
         * by 300 high gives 1.5.
         */
        public float getRatio() {
            if (width == 0 || width == -1 || height == -1) {
                return 0;
            }
            return (float) (height * 1.0 / width);
        }


        /**
         * Same order as writeToParcel. The RemoteViews is read with the platform's class loader,
         * and the menu entries through the CardPopupMenu CREATOR.
         */
        protected Views(Parcel in) {
            type = in.readInt();
            width = in.readInt();
            height = in.readInt();
            bundle = in.readBundle(getClass().getClassLoader());
            remoteViews = in.readParcelable(RemoteViews.class.getClassLoader());
            in.readList(cardPopupMenuList, getClass().getClassLoader());
        }

        @Override
        @NonNull
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("{ ")
                    .append(type)
                    .append(" [")
                    .append(width)
                    .append(", ")
                    .append(height)
                    .append(" ")
                    .append(bundle)
                    .append(" ")
                    .append(remoteViews)
                    .append(" ");
            if (!cardPopupMenuList.isEmpty()) {
                sb.append("PopupMenu: ");
                cardPopupMenuList.forEach(cardPopupMenu -> {
                    sb.append(cardPopupMenu.toString());
                    sb.append(" ");
                });
            }
            sb.append("}");
            return sb.toString();
        }

        public static final Creator<Views> CREATOR = new Creator<Views>() {
            @Override
            public Views createFromParcel(Parcel in) {
                return new Views(in);
            }

            @Override
            public Views[] newArray(int size) {
                return new Views[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(type);
            dest.writeInt(width);
            dest.writeInt(height);
            dest.writeBundle(bundle);
            dest.writeParcelable(remoteViews, flags);
            dest.writeList(cardPopupMenuList);
        }
    }

    public static final String ACTION_UPDATE_CARD = "com.transsion.kolun.card.UPDATE_CARD";
    // Extra keys that carry the caller's uid and package in click fill-intents and in popup menu
    // sends.
    public static final String PARAM_UID = "calling_uid";
    public static final String PARAM_PACKAGE = "calling_package";

    // Bundle key and sentinel value for the hot priority; -1 means not hot.
    private static final String HOT_PRIORITY = "hot_priority";
    private static final int UNDEFINE_PRIORITY = -1;

    // Single-card ids; getAllCardId returns every constant marked CardId.
    public final static @CardId
    int NONE_CARD = 0x0;
    public final static @CardId
    int NEWS_CARD = 0x1;
    public final static @CardId
    int SCHEDULE_CARD = 0x2;
    public final static @CardId
    int HEALTH_CARD = 0x3;
    public final static @CardId
    int ALARM_CARD = 0x4;
    public final static @CardId
    int WEATHER_CARD = 0x5;
    public final static @CardId
    int USAGE_STATS_CARD = 0x6;
    public final static @CardId
    int MUSIC_CARD = 0x7;
    public final static @CardId
    int MORNING_CARD = 0x8;
    public final static @CardId
    int MISS_MESSAGE_CARD = 0x9;
    public final static @CardId
    int CALLS_AND_DATA_USAGE_CARD = 0xa;
    public final static @CardId
    int SHORTCUT_CARD = 0xb;
    public final static @CardId
    int TIME_REMINDER_CARD = 0xc;
    public final static @CardId
    int VIDEO_CARD = 0xd;
    public final static @CardId int LATE_NIGHT_CARD = 0xe;
    public final static @CardId int TRAVEL_WEATHER_CARD = 0xf;
    public final static @CardId int MOVER_CARD = 0x10;
    public final static @CardId int EXCHANGE_CARD = 0x11;
    public final static @CardId int SKILL_CARD = 0x12;

    // Not marked CardId, so getAllCardId leaves these out.
    public final static int UNDEFINE_CARD_1 = 0x1001;
    public final static int UNDEFINE_CARD_2 = 0x1002;
    public final static int UNDEFINE_CARD_3 = 0x1003;
    public final static int UNDEFINE_CARD_4 = 0x1004;
    public final static int UNDEFINE_CARD_5 = 0x1005;
    public final static int UNDEFINE_CARD_6 = 0x1006;
    public final static int UNDEFINE_CARD_7 = 0x1007;
    public final static int UNDEFINE_CARD_8 = 0x1008;
    public final static int UNDEFINE_CARD_9 = 0x1009;

    // Card-set ids start here. Each set spans MAX_CARD_NUM_IN_SET (100) ids, and each CardId
    // constant below is the first id of its set.
    public final static int FIRST_CARD_SET_ID = 0x2000;
    public final static int MAX_CARD_NUM_IN_SET = 0x64;
    public final static @CardId int FLIGHT_CARD = FIRST_CARD_SET_ID;
    public final static @CardId int BIRTHDAY_CARD = FIRST_CARD_SET_ID + 100;
    public final static @CardId int LOAN_CARD = FIRST_CARD_SET_ID + 200;
    public final static @CardId int MEMORY_GALLERY_CARD = FIRST_CARD_SET_ID + 300;
    public final static @CardId int TRAVEL_ALARM_CARD = FIRST_CARD_SET_ID + 400;
    public final static @CardId int LOGISTICS_CARD = FIRST_CARD_SET_ID + 500;
    public final static @CardId int WALLET_CARD = FIRST_CARD_SET_ID + 600;
    public final static @CardId int BROWSER_CARD = FIRST_CARD_SET_ID + 700;

    public interface ShapeType {
        int UNDEFINE = -1;
        int LANDSCAPE = 0;
        int LANDSCAPE_LIMIT_HEIGHT = 1;
        int WRAP_CONTENT = 2;
        int MATCH_PARENT = 3;
    }

    // Values for setMenuType; addPopMenu treats any value other than POP_MENU as the list popup.
    public interface MenuType {
        int POP_MENU = 0;
        int POP_WINDOW_DEFAULT = 1;
    }


    // Reflective handles into RemoteViews and Context internals, shared by every card and filled
    // once when the class loads.
    private static Field sFieldResponse;
    private static Field sFieldFillIntent;
    private static Class<?> sClickResponseClass;
    private static Field sFieldActions;
    private static Field sFieldAApplication;
    private static Method sMethodCreateApplicationContext;
    static {
        try {
            sFieldActions = RemoteViews.class.getDeclaredField("mActions");
            sFieldAApplication = RemoteViews.class.getDeclaredField("mApplication");

            sMethodCreateApplicationContext = Context.class
                    .getDeclaredMethod("createApplicationContext", ApplicationInfo.class, int.class);

            sFieldActions.setAccessible(true);
            sFieldAApplication.setAccessible(true);
            sMethodCreateApplicationContext.setAccessible(true);

            sClickResponseClass = Class.forName("android.widget.RemoteViews$SetOnClickResponse");
            sFieldResponse = sClickResponseClass.getDeclaredField("mResponse");
            sFieldFillIntent = Class.forName("android.widget.RemoteViews$RemoteResponse")
                    .getDeclaredField("mFillIntent");
            sFieldResponse.setAccessible(true);
            sFieldFillIntent.setAccessible(true);
        } catch (NoSuchFieldException | NoSuchMethodException | ClassNotFoundException e) {
            Log.w(TAG, "Failed to reflect remoteView " + e);
        }
    }

    // Rebuilds a card through the Parcel constructor.
    public static final Creator<KolunCard> CREATOR = new Creator<KolunCard>() {
        @Override
        public KolunCard createFromParcel(Parcel parcel) {
            return new KolunCard(parcel);
        }

        @Override
        public KolunCard[] newArray(int size) {
            return new KolunCard[size];
        }
    };
}
