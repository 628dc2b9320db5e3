/*
 * Renders sample packs from DebugInfo through KolunCardStub, as a host does, and checks the
 * resulting views under Robolectric. The static helpers sample, idle, find and text are shared
 * with RenderThreadHelperTest: sample parses a debug pack, idle drains both the main looper and
 * the render work looper, and find follows a chain of view ids. Each test shows a card, then
 * drives updates such as updateData, updateLyt, reCreate with updatePack, or setSpecialState. It
 * idles so that work passed between the two loopers finishes before it asserts. tearDown clears
 * the UIUtils colour lists that a client background sets statically.
 */
package com.transsion.kolun.cardtemplate.card;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.kolun.cardtemplate.KolunCardStub;
import com.transsion.kolun.cardtemplate.R;
import com.transsion.kolun.cardtemplate.bean.base.CardResSource;
import com.transsion.kolun.cardtemplate.bean.base.CardTitle;
import com.transsion.kolun.cardtemplate.bean.content.basictext.BasicTextContent;
import com.transsion.kolun.cardtemplate.bean.content.textgrid.CardContentTypeTextGrid;
import com.transsion.kolun.cardtemplate.bean.content.textgrid.TextGrid;
import com.transsion.kolun.cardtemplate.bean.pack.BasicTemplateData;
import com.transsion.kolun.cardtemplate.bean.pack.ListTemplateData;
import com.transsion.kolun.cardtemplate.bg.BackgroundRes;
import com.transsion.kolun.cardtemplate.bg.CardBgRes;
import com.transsion.kolun.cardtemplate.bg.ClientModuleRes;
import com.transsion.kolun.cardtemplate.customwidget.RoundCornerLinearLayout;
import com.transsion.kolun.cardtemplate.debug.DebugInfo;
import com.transsion.kolun.cardtemplate.debug.PackInfoHelper;
import com.transsion.kolun.cardtemplate.engine.RenderThreadHelper;
import com.transsion.kolun.cardtemplate.layout.content.basictext.BasicTextContentLyt;
import com.transsion.kolun.cardtemplate.layout.content.selectabletext.SelectableTextLyt;
import com.transsion.kolun.cardtemplate.layout.content.textgrid.CardTextGridLyt;
import com.transsion.kolun.cardtemplate.layout.content.textgrid.TextGridLyt;
import com.transsion.kolun.cardtemplate.layout.pack.BasicTemplateLyt;
import com.transsion.kolun.cardtemplate.layout.pack.ListTemplateLyt;
import com.transsion.kolun.cardtemplate.state.SpecialState;
import com.transsion.kolun.cardtemplate.transport.pack.Pack;
import com.transsion.kolun.cardtemplate.utils.UIUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class TemplateKolunCardTest {
    /**
     * These are the main and secondary texts the sample packs take from PackInfoHelper. Most
     * assertions compare the shown text against them.
     */
    private static final String PRIMARY = PackInfoHelper.getPrimaryInfo().getContent();
    private static final String SECONDARY = PackInfoHelper.getSecondaryInfo().getContent();

    /**
     * A new activity is built for each test. It is passed for all three stub arguments.
     */
    private ComponentActivity activity;

    @Before
    public void setUp() {
        // setup() brings the activity to resumed, so content views get measured and laid out when
        // the loopers are idled.
        activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // clientBackgroundColoursTheCard fills these static lists. Left set, they would recolour
        // text in any test that runs after it.
        UIUtils.sClientTextColorResList = null;
        UIUtils.sClientButtonTextColorResList = null;
    }

    /**
     * Parses the JSON that DebugInfo gives for a template id and sample card id into a typed pack.
     */
    public static Pack sample(int templateId, int cardId) {
        return KolunCardParser.create(DebugInfo.getDebugInfo(templateId, cardId));
    }

    /** Adds the card the way a host does: the stub renders and binds it, the host shows it. */
    private View show(TemplateKolunCard card, boolean popupMenu) {
        // Each call makes a new host the activity's content, so an earlier card's views are
        // dropped.
        FrameLayout host = new FrameLayout(activity);
        activity.setContentView(host);
        // addView renders and binds the card. The popupMenu flag decides whether the title's more
        // button is shown, as clientBackgroundColoursTheCard checks. The returned view is not
        // attached yet, so the host adds it next.
        View view = new KolunCardStub(activity, activity, activity).addView(card, host, 0, popupMenu);
        host.addView(view);
        // Idling lets the render and bind work posted on both loopers finish before the caller
        // inspects the views.
        idle();
        return view;
    }

    public static void idle() {
        // Two rounds let work that goes from the main looper to the render looper and back happen
        // twice over. The final main-looper idle delivers whatever the last render round posted.
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(RenderThreadHelper.getWorkHandler().getLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view found by following the ids, each inside the one before. */
    public static View find(View root, int... ids) {
        // Each lookup searches only inside the view found for the previous id, so the same cell id
        // in different rows can be told apart. A missing id yields null, and the next lookup
        // throws.
        for (int id : ids) {
            root = root.findViewById(id);
        }
        return root;
    }

    public static String text(View root, int... ids) {
        // The last id in the chain must name a TextView, or the cast fails.
        return ((TextView) find(root, ids)).getText().toString();
    }

    static boolean shown(View root, int... ids) {
        // Only VISIBLE counts as shown; INVISIBLE and GONE both read as not shown.
        return find(root, ids).getVisibility() == View.VISIBLE;
    }

    /**
     * Checks the text in the second child of the card's RecyclerView. At least two rows must
     * already be laid out.
     */
    private static Consumer<View> row(String text, int... ids) {
        return v -> {
            RecyclerView list = v.findViewById(R.id.sdk_koluncard_content_area);
            assertTrue(list.getChildCount() > 1);
            assertEquals(text, text(list.getChildAt(1), ids));
        };
    }

    @Test
    public void everyTemplateShowsItsPack() {
        // Image grid cells share this text id, so it is always reached through a cell id.
        int ig = R.id.sdk_koluncard_image_grid_text_view;
        // Each row holds a template id, a sample card id and the checks particular to that card.
        // The title and brand checks that every card shares run in the loop below.
        Object[][] cards = {
                {10000, 2, (Consumer<View>) v -> {
                    // the digital main info with its unit, not the text form
                    assertTrue(shown(v, R.id.sdk_koluncard_main_info_layout));
                    // When the number form of the main info is shown, its text form is hidden.
                    assertEquals(View.GONE, find(v, R.id.sdk_koluncard_text_main_info_view).getVisibility());
                    assertEquals(PackInfoHelper.getMainInfoNumber().getUnit(), text(v, R.id.sdk_koluncard_main_info_unit_view));
                    // With no client background set, the secondary text keeps the library's
                    // default colour 3.
                    assertEquals(activity.getColor(R.color.sdk_koluncard_hios_default_text_color_3),
                            ((TextView) v.findViewById(R.id.sdk_koluncard_secondary_info_text_view)).getCurrentTextColor());
                }},
                {20000, 13, (Consumer<View>) v -> {
                    // This sample shows its circular image and no label image.
                    assertTrue(shown(v, R.id.sdk_koluncard_circle_image_view));
                    assertEquals(View.GONE, find(v, R.id.label_image_rl).getVisibility());
                    assertEquals(PRIMARY, text(v, R.id.sdk_koluncard_content_area, R.id.sdk_koluncard_primary_info_text_view));
                }},
                {30000, 27, (Consumer<View>) v -> {
                    // Both image buttons are shown while the content switch is hidden.
                    assertTrue(shown(v, R.id.sdk_koluncard_image_button_one) && shown(v, R.id.sdk_koluncard_image_button_two));
                    assertEquals(View.GONE, find(v, R.id.sdk_koluncard_content_switch).getVisibility());
                    assertEquals(SECONDARY, text(v, R.id.sdk_koluncard_secondary_info_text_view));
                }},
                {40000, 18, (Consumer<View>) v -> {
                    // The four-image row is used instead of the three-image one, and the text is
                    // read from its fourth cell.
                    assertTrue(shown(v, R.id.sdk_koluncard_image_grid_view_four));
                    assertEquals(View.GONE, find(v, R.id.sdk_koluncard_image_grid_view_three).getVisibility());
                    assertEquals(SECONDARY, text(v, R.id.sdk_koluncard_image_grid_view_four, R.id.sdk_koluncard_image_grid_four, ig));
                }},
                {50000, 21, (Consumer<View>) v -> {
                    // Icon three is the last one shown: the space after icon two is visible and
                    // icon four is gone.
                    assertEquals(SECONDARY, text(v, R.id.sdk_koluncard_icon_grid_three, R.id.sdk_koluncard_icon_grid_secondary_info_d));
                    assertTrue(shown(v, R.id.sdk_koluncard_icon_grid_space_two));
                    assertEquals(View.GONE, find(v, R.id.sdk_koluncard_icon_grid_four).getVisibility());
                }},
                {60000, 31, (Consumer<View>) v -> {
                    // Text grid three holds content, while the fourth cell's primary info is
                    // hidden.
                    assertEquals(PRIMARY, text(v, R.id.sdk_koluncard_text_grid_three, R.id.sdk_koluncard_text_grid_primary_info));
                    assertEquals(View.GONE, find(v, R.id.sdk_koluncard_text_grid_four, R.id.sdk_koluncard_text_grid_primary_info).getVisibility());
                }},
                {1001, 34, (Consumer<View>) v -> {
                    // Group pack 1001 shows both an image grid and an icon grid, each carrying the
                    // secondary text.
                    assertEquals(SECONDARY, text(v, R.id.image_grid_view_in_group, ig));
                    assertEquals(SECONDARY, text(v, R.id.sdk_koluncard_icon_grid_one, R.id.sdk_koluncard_icon_grid_secondary_info_d));
                }},
                {1002, 39, (Consumer<View>) v -> {
                    // Group pack 1002 puts image-text above a three-image grid.
                    assertEquals(PRIMARY, text(v, R.id.sdk_koluncard_image_text_rl, R.id.sdk_koluncard_primary_info_text_view));
                    assertTrue(shown(v, R.id.sdk_koluncard_image_grid_view_three));
                }},
                {11003, 38, row(SECONDARY, R.id.sdk_koluncard_secondary_info_text_view)},
                {21003, 35, row(PRIMARY, R.id.sdk_koluncard_primary_info_text_view)},
                {31003, 37, row(PRIMARY, R.id.sdk_koluncard_primary_info_text_view)},
                {71003, 41, row("todo 2", R.id.sdk_koluncard_selectable_text_view)},
        };
        // Each card is shown in a new host, with the popup menu offered.
        for (Object[] c : cards) {
            Pack pack = sample((int) c[0], (int) c[1]);
            View view = show(TemplateKolunCard.create(pack), true);
            // Every template's root view is a RoundCornerLinearLayout.
            assertTrue(view instanceof RoundCornerLinearLayout);
            TextView title = view.findViewById(R.id.sdk_koluncard_title_text);
            CardTitle cardTitle = pack.getData().getCardTitle();
            // A pack without a card title must show an empty title text.
            assertEquals(cardTitle == null ? "" : cardTitle.getTitleText(), title.getText().toString());
            // Title visibility follows the layout's invisible flag exactly, and the brand text
            // below follows its own flag.
            assertEquals(pack.getLayout().getCardTitleLyt().isTitleInvisible(), !shown(title));
            // Default title colour 1 applies because no client colours are set.
            assertEquals(activity.getColor(R.color.sdk_koluncard_hios_default_text_color_1), title.getCurrentTextColor());
            assertEquals(pack.getLayout().getCardBrandLyt().isInvisible(), !shown(view, R.id.sdk_koluncard_brand_text));
            ((Consumer<View>) c[2]).accept(view);
        }
    }

    @Test
    public void updatesChangeTheShownCard() {
        // Sample 1 of template 10000 shows both primary and secondary info.
        Pack pack = sample(10000, 1);
        TemplateKolunCard card = TemplateKolunCard.create(pack);
        View view = show(card, true);
        assertTrue(shown(view, R.id.sdk_koluncard_secondary_info_text_view));

        BasicTemplateData<BasicTextContent> data = (BasicTemplateData<BasicTextContent>) pack.getData();
        // Changes the parsed data in place, then rebinds only the data onto the view returned by
        // show.
        data.getCardContent().getPrimaryInfo().setContent("Rain at five");
        card.updateData(data, view);
        assertEquals("Rain at five", text(view, R.id.sdk_koluncard_primary_info_text_view));

        BasicTemplateLyt<BasicTextContentLyt> lyt = (BasicTemplateLyt<BasicTextContentLyt>) pack.getLayout();
        // This is a layout-only update: hiding the secondary info in the layout and calling
        // updateLyt takes it off screen without new data.
        lyt.getCardContentLyt().getSecondaryInfoLyt().setInvisible(true);
        card.updateLyt(lyt, view);
        assertEquals(View.GONE, find(view, R.id.sdk_koluncard_secondary_info_text_view).getVisibility());

        // sample 8 shows only the secondary info
        card.reCreate(sample(10000, 8));
        // reCreate swaps in another pack, and updatePack rebinds the whole view from it.
        card.updatePack(view);
        assertEquals(View.GONE, find(view, R.id.sdk_koluncard_primary_info_text_layout).getVisibility());
        assertTrue(shown(view, R.id.sdk_koluncard_secondary_info_text_view));
        // The hidden primary layout still carries the bound primary text.
        assertEquals(PRIMARY, text(view, R.id.sdk_koluncard_primary_info_text_view));
    }

    @Test
    public void specialStatesReplaceTheContent() {
        Pack pack = sample(20000, 9);
        TemplateKolunCard card = TemplateKolunCard.create(pack);
        View view = show(card, true);
        // The pack's view height, known once the card is shown, is the reference for the
        // special-state minimum heights.
        int height = pack.getViewHeight();
        assertTrue(height > 0);
        // Each row gives a state, the text it shows and the dimension subtracted from the pack
        // height.
        Object[][] states = {
                {SpecialState.SPECIAL_STATE_DATA_LOADING, R.string.sdk_koluncard_loading_data_state, R.dimen.dp_43},
                {SpecialState.SPECIAL_STATE_NO_NETWORK, R.string.sdk_koluncard_no_network_state, R.dimen.dp_94},
                {SpecialState.SPECIAL_STATE_LOADING_FAIL, R.string.sdk_koluncard_loading_fail_state, R.dimen.dp_94},
        };
        for (Object[] s : states) {
            card.setSpecialState((SpecialState) s[0]);
            card.updatePack(view);
            View special = view.findViewById(R.id.sdk_koluncard_special_state_layout);
            assertTrue(special.getVisibility() == View.VISIBLE && !shown(view, R.id.sdk_koluncard_content_area));
            assertEquals(activity.getString((int) s[1]), text(view, R.id.sdk_koluncard_special_state_text_view));
            // For example, the loading state expects height minus dp_43, and both error states
            // expect height minus dp_94.
            assertEquals(height - activity.getResources().getDimensionPixelSize((int) s[2]), special.getMinimumHeight());
            // Only the loading state shows the progress bar. Only the error states show the button
            // container.
            boolean loading = s[0] == SpecialState.SPECIAL_STATE_DATA_LOADING;
            assertEquals(loading, shown(view, R.id.sdk_koluncard_loading_progress_bar));
            assertEquals(!loading, shown(view, R.id.sdk_koluncard_button_container));
            // The brand text is hidden in every special state.
            assertEquals(View.GONE, find(view, R.id.sdk_koluncard_brand_text).getVisibility());
        }
        // the error states offer only the retry button
        assertEquals(activity.getString(R.string.sdk_koluncard_retry_button), text(view, R.id.sdk_koluncard_neutral_button));
        assertTrue(shown(view, R.id.sdk_koluncard_neutral_button));
        assertEquals(View.GONE, find(view, R.id.sdk_koluncard_positive_button).getVisibility());

        // Back in NONE, the special layout is hidden, and the content, the brand and the normal
        // positive button return.
        card.setSpecialState(SpecialState.SPECIAL_STATE_NONE);
        card.updatePack(view);
        assertEquals(View.GONE, find(view, R.id.sdk_koluncard_special_state_layout).getVisibility());
        assertTrue(shown(view, R.id.sdk_koluncard_content_area) && shown(view, R.id.sdk_koluncard_brand_text));
        assertTrue(shown(view, R.id.sdk_koluncard_positive_button));
    }

    @Test
    public void rebindingShowsAgainWhatAnEarlierBindHid() {
        // an icon grid grows from 2 to 5 icons
        TemplateKolunCard icons = TemplateKolunCard.create(sample(50000, 20));
        // Sample 20 has two icons, so icon five starts hidden. After reCreate with sample 23's
        // five icons, the same view must show icon five and the space before it again.
        View view = show(icons, true);
        assertEquals(View.GONE, find(view, R.id.sdk_koluncard_icon_grid_five).getVisibility());
        icons.reCreate(sample(50000, 23));
        icons.updatePack(view);
        assertTrue(shown(view, R.id.sdk_koluncard_icon_grid_five) && shown(view, R.id.sdk_koluncard_icon_grid_space_four));

        // a to-do list with nothing to do, then with rows again
        Pack todo = sample(71003, 41);
        ((ListTemplateLyt<SelectableTextLyt>) todo.getLayout()).getCardContentLyt().setEmptyStateViewInvisible(false);
        // The first bind shows the empty-state text from the data and hides the list.
        TemplateKolunCard card = TemplateKolunCard.create(todo);
        view = show(card, true);
        assertEquals(((ListTemplateData<?>) todo.getData()).getEmptyCardContent(),
                text(view, R.id.sdk_koluncard_selectable_empty_text_view));
        assertEquals(View.GONE, find(view, R.id.sdk_koluncard_content_area).getVisibility());
        // Rebinding a fresh copy of the sample brings the list back and hides the empty text. The
        // extra idle lets the RecyclerView lay out its three rows.
        card.reCreate(sample(71003, 41));
        card.updatePack(view);
        idle();
        assertTrue(shown(view, R.id.sdk_koluncard_content_area));
        assertEquals(View.GONE, find(view, R.id.sdk_koluncard_selectable_empty_text_view).getVisibility());
        assertEquals(3, ((RecyclerView) view.findViewById(R.id.sdk_koluncard_content_area)).getChildCount());
    }

    @Test
    public void moreTextGridsThanCellsFillTheFiveCells() {
        Pack pack = sample(60000, 31);
        List<TextGrid> grids = ((BasicTemplateData<CardContentTypeTextGrid>) pack.getData()).getCardContent().getTextGrids();
        List<TextGridLyt> lyts = ((BasicTemplateLyt<CardTextGridLyt>) pack.getLayout()).getCardContentLyt().getTextGridLyts();
        // Pads data and layouts in step to six entries by repeating the first. The card has five
        // cells, so the fifth must still be filled without the sixth causing a failure.
        while (grids.size() < 6) {
            grids.add(grids.get(0));
            lyts.add(lyts.get(0));
        }
        View view = show(TemplateKolunCard.create(pack), true);
        assertEquals(PRIMARY, text(view, R.id.sdk_koluncard_text_grid_five, R.id.sdk_koluncard_text_grid_primary_info));
    }

    @Test
    public void imageGridBindsTheLayoutOfEachShownImage() {
        // sample 17: three images, four image layouts, and the secondary texts hidden
        View view = show(TemplateKolunCard.create(sample(40000, 17)), true);
        // Cell three binds the third image's own layout, which hides its text, although the text
        // is still bound.
        View cell = find(view, R.id.sdk_koluncard_image_grid_view_three, R.id.sdk_koluncard_image_grid_three);
        assertEquals(SECONDARY, text(cell, R.id.sdk_koluncard_image_grid_text_view));
        assertEquals(View.GONE, find(cell, R.id.sdk_koluncard_image_grid_text_view).getVisibility());
    }

    @Test
    public void backgroundPictureNotLoadedYetDrawsNothing() {
        // the group samples show their picture behind the text; with no image service it never comes
        View view = show(TemplateKolunCard.create(sample(1002, 39)), true);
        View background = view.findViewById(R.id.sdk_koluncard_imagetext_template_bg_layout);
        // The background must have been laid out. Drawing it into a bitmap must then finish
        // without the picture ever arriving, which is all this test checks.
        assertTrue(background.getWidth() > 0);
        background.draw(new Canvas(Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void clientBackgroundColoursTheCard() {
        // bgType 2 with a solid colour, a three-colour gradient, four text colours and three
        // button text colours.
        CardBgRes light = new CardBgRes();
        light.setBgType(2);
        light.setCardBgColor("#FF102030");
        light.setGradientBgColor(new String[]{"#FF0000FF", "#FF00FF00", "#FFFF0000"});
        light.setTextStringColors(new String[]{"#FF111111", "#FF222222", "#FF333333", "#FF444444"});
        light.setButtonTextColors(new String[]{"#FF555555", "#FF666666", "#FF777777"});
        ClientModuleRes client = new ClientModuleRes();
        // The module name is this app's package, the one the card is shown in.
        client.setModuleName(activity.getPackageName());
        client.setLightRes(light);
        BackgroundRes res = new BackgroundRes();
        res.setClientModuleResList(List.of(client));
        Pack pack = sample(20000, 10);
        pack.setBackgroundRes(res);

        // Passing false leaves out the title's popup menu button.
        View view = show(TemplateKolunCard.create(pack), false);
        // The title takes the first text colour and the negative button the second button colour.
        // The card background takes the solid colour, and the image-text background layout takes
        // the gradient.
        assertEquals(0xFF111111, ((TextView) view.findViewById(R.id.sdk_koluncard_title_text)).getCurrentTextColor());
        assertEquals(0xFF666666, ((TextView) view.findViewById(R.id.sdk_koluncard_negative_button)).getCurrentTextColor());
        assertEquals(0xFF102030, ((GradientDrawable) view.getBackground()).getColor().getDefaultColor());
        GradientDrawable gradient = (GradientDrawable) find(view, R.id.sdk_koluncard_imagetext_template_bg_layout).getBackground();
        assertArrayEquals(new int[]{0xFF0000FF, 0xFF00FF00, 0xFFFF0000}, gradient.getColors());
        // shown without its popup menu
        assertEquals(View.GONE, find(view, R.id.sdk_koluncard_title_menu_more).getVisibility());
    }

    @Test
    public void noViewWithoutTemplateOrSourcePackage() {
        // A content id of 80000 matches no template, and a resource source naming an absent
        // package cannot be loaded. In both cases apply returns null.
        Pack unknown = sample(10000, 1);
        unknown.setContentId(80000);
        assertNull(TemplateKolunCard.create(unknown).apply(activity));
        Pack elsewhere = sample(10000, 1);
        elsewhere.setTemplateSourceInApk(new CardResSource(1, "com.example.absent", "@"));
        assertNull(TemplateKolunCard.create(elsewhere).apply(activity));
    }
}
