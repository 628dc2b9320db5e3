package com.transsion.kolun;

import android.content.Context;

import com.transsion.kolun.cardtemplate.bean.base.TargetUrlUtils;
import com.transsion.kolun.cardtemplate.card.KolunCardParser;
import com.transsion.kolun.cardtemplate.debug.DebugInfo;
import com.transsion.kolun.cardtemplate.parser.TemplateParser;
import com.transsion.kolun.cardtemplate.transport.pack.Pack;
import com.transsion.kolun.koluncard.CardBackgroudHelper;
import com.transsion.kolun.koluncard.KolunCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's example: does the host's part under Robolectric and prints what each call
 * returned. Run with {@code mvn -q test -Dtest=SdkExample}; surefire leaves it out otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

    private static void print(String what, Object result) {
        System.out.println(what + " -> " + result);
    }

    @Test
    public void eventBus() {
        print("todo", null);
    }

    @Test
    public void cardDataModel() {
        Pack pack = KolunCardParser.create(DebugInfo.getDebugInfo(10000, 1));
        print("KolunCardParser.create(sample card 1)", pack.getClass().getSimpleName() + " card " + pack.getCardId()
                + " titled " + pack.getData().getCardTitle().getTitleText());
        print("TemplateParser.getTemplateLytResName(" + (pack.getContentId() + pack.getPackId()) + ")",
                TemplateParser.getTemplateLytResName(pack.getContentId() + pack.getPackId()));
        print("TargetUrlUtils.redirectWebUrL(https://example.com/news/1)",
                TargetUrlUtils.redirectWebUrL("https://example.com/news/1"));
        Context context = RuntimeEnvironment.getApplication();
        CardBackgroudHelper.parseCardBgXml(context);
        int bg = CardBackgroudHelper.getRootBgByCardId(context, context.getPackageName(), KolunCard.WEATHER_CARD);
        print("CardBackgroudHelper.getRootBgByCardId(weather card)", context.getResources().getResourceEntryName(bg));
    }
}
