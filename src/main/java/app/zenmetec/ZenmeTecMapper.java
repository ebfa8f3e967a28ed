/*
 * Builds trial-card content from the remote variant config and falls back to the local paywall
 * content from the factory, which may be null. A remote slide is kept only when trimmedOrNull
 * keeps its image URL. Each kept slide takes fallback resources from the local slide at the same
 * position among the kept slides. If no remote slide is kept, the local slides are used on their
 * own. Plan name, description, colours and background image each prefer the remote value, then the
 * local one, then null.
 */
package app.zenmetec;

import com.calnotec.inapp.sdk.data.model.ZenmeTecRcConfig;
import com.calnotec.inapp.sdk.data.model.ZenmeTecSlideRcConfig;
import com.calnotec.inapp.sdk.data.model.VariantConfig;

import app.remoteconfig.ServiceFactory;

import app.iap.HexColorParser;

import app.paywall6.IapZenmeTecPaywallContent;
import app.paywall6.IapZenmeTecSlide;

import app.premium.BackgroundImage;
import app.premium.LocalImage;
import app.premium.LocalTextRes;
import app.premium.LocalizedText;
import app.premium.RemoteImage;
import app.premium.RemoteText;
import app.premium.ZenmeTecContent;
import app.premium.ZenmeTecSlide;

import app.variant.VariantLoader;

import kotlin.text.StringsKt;

import kotlin.Pair;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class ZenmeTecMapper implements VariantLoader {
    public final ServiceFactory provider;

    public ZenmeTecMapper(ServiceFactory serviceFactory) {
        this.provider = serviceFactory;
    }

    /**
     * Gives null for a null str or when the string form of trim(str) is empty, and otherwise
     * gives that string.
     */
    public static String trimmedOrNull(String str) {
        String obj;
        return (str == null || (obj = StringsKt.trim(str).toString()) == null || obj.length() == 0) ? null : obj;
    }

    @Override
    public final ZenmeTecContent load(VariantConfig variantConfig) {
        String str;
        Integer num;
        int i;
        ArrayList arrayList;
        LocalizedText remoteText;
        RemoteText remoteText2;
        Integer num2;
        Integer num3;
        Integer num4;
        BackgroundImage localImage;
        // This can be null, so every later use of the local content is guarded.
        IapZenmeTecPaywallContent iapZenmeTecPaywallContent = (IapZenmeTecPaywallContent) this.provider.invoke();
        ZenmeTecRcConfig zenmeTec = variantConfig != null ? variantConfig.getZenmeTec() : null;
        Iterable slideRcList = zenmeTec != null ? zenmeTec.getSlides() : null;
        // A missing config or slide list becomes an empty list, so the loop never iterates over null.
        if (slideRcList == null) {
            slideRcList = Collections.emptyList();
        }
        // Slides whose URL gives null from trimmedOrNull are dropped here, which shifts the
        // positions of every later slide.
        Collection arrayList2 = new ArrayList();
        Iterator it = slideRcList.iterator();
        while (it.hasNext()) {
            ZenmeTecSlideRcConfig zenmeTecSlideRcConfig = (ZenmeTecSlideRcConfig) it.next();
            String str2 = trimmedOrNull(zenmeTecSlideRcConfig.getImageUrl());
            Pair pair = str2 != null ? new Pair(str2, zenmeTecSlideRcConfig) : null;
            if (pair != null) {
                arrayList2.add(pair);
            }
        }
        Iterable<Pair> iterable = (List) arrayList2;
        ArrayList arrayList3 = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        // i2 counts only kept slides. The position passed to getOrNull with the local slides is
        // therefore within the filtered list, not the original remote list.
        int i2 = 0;
        for (Pair pair2 : iterable) {
            String str3 = (String) pair2.getFirst();
            ZenmeTecSlideRcConfig zenmeTecSlideRcConfig2 = (ZenmeTecSlideRcConfig) pair2.getSecond();
            List<IapZenmeTecSlide> slides;
            IapZenmeTecSlide iapZenmeTecSlide = iapZenmeTecPaywallContent != null && (slides = iapZenmeTecPaywallContent.getSlides()) != null ? CollectionsKt.getOrNull(slides, i2) : null;
            if (iapZenmeTecSlide != null) {
                str = str3;
                num = Integer.valueOf(iapZenmeTecSlide.getImageRes());
            } else {
                str = str3;
                num = null;
            }
            // The remote URL is always used, and a local image resource goes with it only when a
            // local slide was found.
            RemoteImage remoteImage = new RemoteImage(str, num);
            String title = zenmeTecSlideRcConfig2.getTitle();
            Integer titleRes = iapZenmeTecSlide != null ? iapZenmeTecSlide.getTitleRes() : null;
            // A title that is null, or one for which isBlank holds, counts as absent.
            if (title == null || StringsKt.isBlank(title)) {
                i = i2;
                arrayList = arrayList3;
                remoteText = null;
            } else {
                i = i2;
                arrayList = arrayList3;
                remoteText = new RemoteText(title);
            }
            // The title is taken from the remote title first, then the local title resource, then
            // RemoteText(""), so a slide always gets a title.
            if (remoteText == null) {
                remoteText = titleRes != null ? new LocalTextRes(titleRes.intValue()) : new RemoteText("");
            }
            String subtitle = zenmeTecSlideRcConfig2.getSubtitle();
            Integer subtitleRes = iapZenmeTecSlide != null ? iapZenmeTecSlide.getSubtitleRes() : null;
            if (subtitle == null || StringsKt.isBlank(subtitle)) {
                remoteText2 = null;
            } else {
                remoteText2 = new RemoteText(subtitle);
            }
            LocalizedText remoteText3 = remoteText2;
            // The subtitle uses the same fallback order as the title.
            if (remoteText3 == null) {
                remoteText3 = subtitleRes != null ? new LocalTextRes(subtitleRes.intValue()) : new RemoteText("");
            }
            arrayList.add(new ZenmeTecSlide(remoteImage, remoteText, remoteText3));
            arrayList3 = arrayList;
            i2 = i + 1;
        }
        ArrayList arrayList4 = arrayList3;
        // The local slides are converted from resources alone, and this happens even when the
        // remote slides win.
        Iterable<IapZenmeTecSlide> iterable2 = iapZenmeTecPaywallContent != null ? (List) iapZenmeTecPaywallContent.getSlides() : null;
        if (iterable2 == null) {
            iterable2 = Collections.emptyList();
        }
        ArrayList arrayList5 = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable2, 10));
        for (IapZenmeTecSlide iapZenmeTecSlide2 : iterable2) {
            LocalImage localImage2 = new LocalImage(iapZenmeTecSlide2.getImageRes());
            LocalTextRes localTextRes = new LocalTextRes(iapZenmeTecSlide2.getTitleRes());
            arrayList5.add(new ZenmeTecSlide(localImage2, localTextRes, new LocalTextRes(iapZenmeTecSlide2.getSubtitleRes())));
        }
        // The remote slides replace the local ones as a whole whenever at least one was kept. One
        // remote slide with three local slides yields one slide.
        List arrayList6 = arrayList4.isEmpty() ? arrayList5 : arrayList4;
        String planName = zenmeTec != null ? zenmeTec.getPlanName() : null;
        String str4 = trimmedOrNull(planName);
        // The remote plan name is used if trimmedOrNull keeps it, otherwise the local resource,
        // otherwise null when there is no local content. The description below follows the same
        // rule.
        LocalizedText localTextRes2 = str4 != null ? new RemoteText(str4) : iapZenmeTecPaywallContent != null ? new LocalTextRes(iapZenmeTecPaywallContent.getPlanNameRes()) : null;
        String planDescription = zenmeTec != null ? zenmeTec.getPlanDescription() : null;
        String str5 = trimmedOrNull(planDescription);
        LocalizedText remoteText4 = str5 != null ? new RemoteText(str5) : iapZenmeTecPaywallContent != null ? new LocalTextRes(iapZenmeTecPaywallContent.getPlanDescriptionRes()) : null;
        HexColorParser hexColorParser = HexColorParser.INSTANCE;
        // When parseOrNull returns null for the remote accent colour, the local accent colour is
        // used, and it may itself be null. The background colour works the same way.
        Integer parsedOrNull = hexColorParser.parseOrNull(zenmeTec != null ? zenmeTec.getAccentColor() : null);
        if (parsedOrNull == null) {
            num2 = iapZenmeTecPaywallContent != null ? iapZenmeTecPaywallContent.getAccentColor() : null;
        } else {
            num2 = parsedOrNull;
        }
        Integer parsedOrNull2 = hexColorParser.parseOrNull(zenmeTec != null ? zenmeTec.getBackgroundColor() : null);
        if (parsedOrNull2 == null) {
            num3 = iapZenmeTecPaywallContent != null ? iapZenmeTecPaywallContent.getBackgroundColor() : null;
        } else {
            num3 = parsedOrNull2;
        }
        // A remote background URL carries no fallback resource, unlike slide images. Without a
        // URL, the local resource is used if present, otherwise null.
        String backgroundImage = zenmeTec != null ? zenmeTec.getBackgroundImageUrl() : null;
        String str6 = trimmedOrNull(backgroundImage);
        if (str6 != null) {
            localImage = new RemoteImage(str6, null);
        } else {
            localImage = null;
            if (iapZenmeTecPaywallContent != null) {
                Integer backgroundImageRes = iapZenmeTecPaywallContent.getBackgroundImageRes();
                if (backgroundImageRes != null) {
                    localImage = new LocalImage(backgroundImageRes.intValue());
                }
            }
        }
        num4 = num2;
        return new ZenmeTecContent(arrayList6, localTextRes2, remoteText4, num4, num3, localImage);
    }
}
