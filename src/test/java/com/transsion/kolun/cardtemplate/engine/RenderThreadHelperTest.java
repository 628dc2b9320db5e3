/*
 * Drives rendered cards through clicks, to-do checks and image loads, and reads back what the
 * assistant's card template service received, using the sample, idle, find and text helpers from
 * TemplateKolunCardTest. Each test starts with the TemplateKolunCardManager and KolunBridge
 * singletons cleared and the service's templates installed but not bound. connectService binds the
 * service through the manager, so clicks before it reach nothing. show creates, applies and binds
 * a card into the activity, and sent turns the service's log into one readable line per event.
 */
package com.transsion.kolun.cardtemplate.engine;

import static com.transsion.kolun.cardtemplate.card.TemplateKolunCardTest.find;
import static com.transsion.kolun.cardtemplate.card.TemplateKolunCardTest.idle;
import static com.transsion.kolun.cardtemplate.card.TemplateKolunCardTest.sample;
import static com.transsion.kolun.cardtemplate.card.TemplateKolunCardTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.transsion.kolun.assistant.cardtemplate.service.CardTemplateService;
import com.transsion.kolun.cardtemplate.KolunBridge;
import com.transsion.kolun.cardtemplate.R;
import com.transsion.kolun.cardtemplate.TemplateKolunCardManager;
import com.transsion.kolun.cardtemplate.bean.base.CardAction;
import com.transsion.kolun.cardtemplate.bean.base.CardBitmap;
import com.transsion.kolun.cardtemplate.bean.base.CardResSource;
import com.transsion.kolun.cardtemplate.bean.base.CardTrackingInfo;
import com.transsion.kolun.cardtemplate.bean.content.basictext.BasicTextContent;
import com.transsion.kolun.cardtemplate.bean.content.selectabletext.SelectableTextContent;
import com.transsion.kolun.cardtemplate.bean.pack.BasicTemplateData;
import com.transsion.kolun.cardtemplate.bean.pack.ListTemplateData;
import com.transsion.kolun.cardtemplate.card.TemplateKolunCard;
import com.transsion.kolun.cardtemplate.state.SpecialState;
import com.transsion.kolun.cardtemplate.transport.pack.Pack;
import com.transsion.kolun.koluncard.CardServiceHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RenderThreadHelperTest {
    private ComponentActivity activity;
    private TemplateKolunCard card;
    /** The assistant's card template service (the stubs/ stand-in), on the phone but not yet bound. */
    private CardTemplateService service;

    @Before
    public void setUp() throws Exception {
        // Singletons are cleared before the activity is built, so no connection from another test
        // carries over.
        forgetService();
        activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        // Installs the templates so packs can be rendered, without binding the service.
        service = CardServiceHost.installTemplates();
    }

    /** The manager and bridge are process singletons that keep a service connection. */
    @After
    public void forgetService() throws Exception {
        // Both classes keep a static sInstance reached by reflection. Setting it to null makes the
        // next getInstance build a new, unconnected object.
        for (Class<?> c : new Class<?>[]{TemplateKolunCardManager.class, KolunBridge.class}) {
            Field instance = c.getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    private void connectService() {
        // Binding only starts here. Idling lets the connection callback run before the caller
        // clicks.
        TemplateKolunCardManager.getInstance(activity).connectService();
        idle();
    }

    /** What the service was sent: clicks with their tracking, tracking events and local actions. */
    private List<String> sent() {
        List<String> sent = new ArrayList<>();
        // Actions are decoded from JSON into their tracking event, position, card id and web URL.
        // Tracking entries show their value and card. Any other kind is written as done, the to-do
        // completion.
        for (CardTemplateService.Received r : service.getReceived()) {
            if (r.kind.equals("action")) {
                CardAction action = JSON.parseObject(r.value, CardAction.class);
                CardTrackingInfo t = action.getTrackingInfo();
                sent.add(t.getCardTrackingEvent() + " " + t.getPosition() + " card " + t.getCardId() + " " + action.getWebUrl());
            } else {
                sent.add(r.kind.equals("tracking") ? r.value + " card " + r.cardId : "done " + r.value + " card " + r.cardId);
            }
        }
        return sent;
    }

    private View show(Pack pack) {
        card = TemplateKolunCard.create(pack);
        // apply builds the view and updatePack binds it, without going through a stub.
        View view = card.apply(activity);
        card.updatePack(view);
        activity.setContentView(view);
        idle();
        return view;
    }

    private void click(View view) {
        // performClick fails if the view has no click listener. Idling then delivers the posted
        // work to the service.
        assertTrue(view.performClick());
        idle();
    }

    @Test
    public void clicksSendTheCardActionWithItsTracking() {
        Pack basic = sample(10000, 1);
        View view = show(basic);
        click(view.findViewById(R.id.sdk_koluncard_content_area));
        // Before connectService, a click sends nothing to the service.
        assertEquals(List.of(), sent());

        connectService();
        click(view.findViewById(R.id.sdk_koluncard_content_area));
        click(view.findViewById(R.id.sdk_koluncard_positive_button));
        click(view.findViewById(R.id.sdk_koluncard_title_menu_more));
        // The more button opens a popup window whose content is the menu list, and its item 1 is
        // clicked.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(null, 1, 1);
        idle();
        // retry is the card's default action, run by the card manager: only the button's event is sent
        card.setSpecialState(SpecialState.SPECIAL_STATE_NO_NETWORK);
        card.updatePack(view);
        click(view.findViewById(R.id.sdk_koluncard_neutral_button));

        // Each later sample sends one click with its own hot-zone event and position.
        RecyclerView list = show(sample(11003, 38)).findViewById(R.id.sdk_koluncard_content_area);
        click(list.getChildAt(1));
        click(find(show(sample(40000, 18)), R.id.sdk_koluncard_image_grid_view_four, R.id.sdk_koluncard_image_grid_three));
        click(show(sample(50000, 21)).findViewById(R.id.sdk_koluncard_icon_grid_two));
        click(show(sample(30000, 27)).findViewById(R.id.sdk_koluncard_image_button_two));

        // The first six entries all belong to card 1. The last four come one each from the list,
        // image grid, icon grid and image button samples.
        assertEquals(List.of(
                "content_area_hot_area_cl null card 1 null",
                "bottom_button_cl 3 card 1 www.baidu.com",
                "more_ribbon_cl card 1",
                "null 1 card 1 www.baidu.com",
                "more_button_cl 2 card 1 null",
                "bottom_button_cl 2 card 1 null",
                "list_card_hot_zone 2 card 38 null",
                "picture_hot_zone 3 card 18 www.baidu.com",
                "Icon_hot_zone 2 card 21 www.baidu.com",
                "content_area_button 2 card 27 www.baidu.com"), sent());
    }

    @Test
    public void checkingAToDoRemovesItAndReportsIt() {
        // Sample 41 has three rows, and checking the second one removes it.
        assertEquals(List.of("todo 1", "todo 3"), checkTheSecondToDo());
        // Content ids are set to 100 plus the row index, so the checked second row reports 101.
        assertEquals(List.of("done 101 card 9000"), sent());
        // beyond the three shown rows, the next one moves up into view
        assertEquals(List.of("todo 1", "todo 3", "todo 4"), checkTheSecondToDo("todo 4", "todo 5"));
    }

    /** Checks the second row of the sample to-do list, with more rows added, and gives the rows left. */
    private List<String> checkTheSecondToDo(String... moreRows) {
        Pack todo = sample(71003, 41);
        List<SelectableTextContent> rows = ((ListTemplateData<SelectableTextContent>) todo.getData()).getCardContent();
        for (String row : moreRows) {
            // Extra rows reuse the first row's click action.
            rows.add(new SelectableTextContent(row, rows.get(0).getClickAction()));
        }
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).setContentId(100 + i);
        }
        // The service is connected before the card is shown, so the completion reaches it.
        connectService();
        RecyclerView list = show(todo).findViewById(R.id.sdk_koluncard_content_area);
        // the count the list is told of, which must stay the adapter's own
        int[] told = {list.getAdapter().getItemCount()};
        // Follows the count the adapter announces through its insert, remove and change notices.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int start, int count) {
                told[0] -= count;
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                told[0] += count;
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                // A changed range that reaches past the announced count would touch rows the list
                // no longer has. The value -1 makes the comparison below fail.
                told[0] = start + count > told[0] ? -1 : told[0];
            }
        });
        View check = list.getChildAt(1).findViewById(R.id.sdk_koluncard_selectable_image_button);
        click(check);
        // The check button is selected at once. The row is removed only after a delay, so the main
        // looper is advanced 200 ms before both loopers are idled.
        assertTrue(check.isSelected());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        idle();
        // Every notice must have kept the announced count in step with the adapter.
        assertEquals(list.getAdapter().getItemCount(), told[0]);

        List<String> left = new ArrayList<>();
        // Collects the text of each row still laid out, in order.
        for (int i = 0; i < list.getChildCount(); i++) {
            left.add(text(list.getChildAt(i), R.id.sdk_koluncard_selectable_text_view));
        }
        return left;
    }

    @Test
    public void imagesComeFromTheResourcesOrTheService() {
        // sample 7 shows the primary info with its image label
        Pack pack = sample(10000, 7);
        // A resource source in this app's package lets the title icon's @drawable reference
        // resolve locally.
        pack.getData().setCardResSource(new CardResSource(1, activity.getPackageName(), "@"));
        pack.getData().getCardTitle().setTitleIcon(new CardBitmap(1, "@drawable/kolun_stub_sunny"));
        // The label gets a remote https image that only the service can supply.
        CardBitmap remote = new CardBitmap(2, "https://example.com/sun.png");
        ((BasicTemplateData<BasicTextContent>) pack.getData()).getCardContent().getPrimaryInfo().setBitmapLabel(remote);
        View view = show(pack);
        ImageView icon = view.findViewById(R.id.sdk_koluncard_title_icon);
        ImageView label = view.findViewById(R.id.sdk_koluncard_primary_info_image_label);
        int width = BitmapFactory.decodeResource(activity.getResources(), R.drawable.kolun_stub_sunny).getWidth();
        // Matching the decoded resource's width shows that the icon came from that resource.
        assertEquals(width, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
        // without the service a remote image stays away
        assertNull(label.getDrawable());

        // The service is given the image for that URI, then bound, and the card is rebound. The
        // label should now show the 5 by 2 bitmap, and the service should have seen one image
        // request, from this package.
        service.putImage(remote.getUri(), Bitmap.createBitmap(5, 2, Bitmap.Config.ARGB_8888));
        connectService();
        card.updatePack(view);
        idle();
        assertEquals(5, ((BitmapDrawable) label.getDrawable()).getBitmap().getWidth());
        assertEquals(List.of(activity.getPackageName()), service.getImageRequests());
    }
}
