/*
 * Builds the hero carousel slides, stopping at the first source with usable entries: config urls,
 * then nonzero bundled Lottie ids, then nonzero bundled image ids, then default image ids. resolve
 * drives that order. For urls, resolveCarouselKind$InAppSdk picks a single MediaKind by file
 * extension, and resolve drops any url whose extension disagrees with it. Resource-id slides take
 * their labels by position through resolveSliderHeroLabel.
 */
package app.iap;

import kotlin.collections.CollectionsKt;
import color.ColorUtils;
import com.calnotec.inapp.sdk.data.model.SliderHeroUrlConfig;
import com.calnotec.inapp.sdk.data.model.VariantConfig;
import app.paywall6.DefaultSdkContent;
import app.paywall6.IapLocalAssets;
import errors.InternalErrorException;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Resolves slider hero slides from the variant config slider urls first,
 * then bundled assets (sliderHeroLottieResIds / sliderHeroImageResIds), then built-in defaults.
 * All slides of one result use the same kind.
 */
public final class SliderHeroResolver {
    public static final int $stable = 0;

    public static final SliderHeroResolver INSTANCE = new SliderHeroResolver();

    /**
     * Classifies urls by a case-insensitive '.json' suffix: all json gives LOTTIE and none gives
     * IMAGE. An empty list has neither kind, so it yields IMAGE without reaching CollectionsKt.first.
     */
    public static MediaKind resolveCarouselKind$InAppSdk(List<String> urls) {

        boolean anyJson = false;
        for (String url : urls) {
            if (StringsKt.endsWith(url, ".json", true)) {
                anyJson = true;
                break;
            }
        }

        boolean anyNonJson = false;
        for (String url : urls) {
            if (!StringsKt.endsWith(url, ".json", true)) {
                anyNonJson = true;
                break;
            }
        }

        // A mixed list takes the kind of its first url
        return (!anyJson || !anyNonJson) ? (anyJson ? MediaKind.LOTTIE : MediaKind.IMAGE) : (StringsKt.endsWith(CollectionsKt.first(urls), ".json", true) ? MediaKind.LOTTIE : MediaKind.IMAGE);
    }

    public static List<SliderHeroSlide> resolve(VariantConfig config, IapLocalAssets assets) {

        // A null config or a null slider list counts as empty, which sends control on to the
        // bundled assets.
        List<SliderHeroUrlConfig> slider = config != null ? config.getSlider() : null;
        List<SliderHeroUrlConfig> sliderUrls = slider == null ? Collections.emptyList() : slider;
        List<SliderHeroUrlConfig> withUrl = new ArrayList();
        // Keeps entries whose url is non-blank after trimming, in config order; labels are not
        // checked here.
        for (SliderHeroUrlConfig u : sliderUrls) {
            String urlTrim = u.getUrl();
            if (urlTrim != null) {
                String trimmed = StringsKt.trim(urlTrim).toString();
                if (trimmed != null && trimmed.length() > 0) {
                    withUrl.add(u);
                }
            }
        }


        if (!withUrl.isEmpty()) {
            List<String> urls = new ArrayList();
            for (SliderHeroUrlConfig u : withUrl) {
                String urlTrim = u.getUrl();

                String url = urlTrim == null ? null : StringsKt.trim(urlTrim).toString();
                String clean = url != null && url.length() > 0 ? url : null;
                if (clean != null) {
                    urls.add(clean);
                }
            }


            // An empty url list returns an empty result rather than falling through to the assets.
            if (urls.isEmpty()) {
                return Collections.emptyList();
            }

            // The kind is chosen once for the whole list, so every slide in the result shares it.
            MediaKind kind = resolveCarouselKind$InAppSdk(urls);

            List<SliderHeroSlide> result = new ArrayList();
            // Second pass over withUrl: a mismatching url is skipped, so [a.json, b.png, c.json]
            // yields two LOTTIE slides for a.json and c.json.
            for (SliderHeroUrlConfig sliderConfig : withUrl) {
                String urlTrim = sliderConfig.getUrl();

                SliderHeroSlide item = null;
                if (urlTrim != null) {

                    String urlClean = StringsKt.trim(urlTrim).toString();
                    String clean = urlClean.length() > 0 ? urlClean : null;

                    if (clean != null) {
                        boolean isLottie = StringsKt.endsWith(clean, ".json", true);
                        boolean ok = switch (kind) {
                            case LOTTIE -> isLottie;
                            case IMAGE -> !isLottie;
                            // Any kind other than LOTTIE or IMAGE throws InternalErrorException.
                            default -> throw new InternalErrorException(13);
                        };
                        if (ok) {
                            String labelTrim = sliderConfig.getLabelText();
                            String label = labelTrim == null ? null : StringsKt.trim(labelTrim).toString();
                            // A blank label becomes null, like a missing one.
                            String labelClean = label != null && label.length() > 0 ? label : null;
                            // The url goes in the second slot and both resource-id slots stay
                            // null.
                            item = new SliderHeroSlide(kind, clean, null, null, labelClean, 12, null);
                        }
                    }
                }
                if (item != null) {
                    result.add(item);
                }
            }
            return result;
        }
        List lottieRes = new ArrayList();
        // Zero ids are dropped; if any Lottie id remains, image ids are never consulted.
        for (Object resId : assets.getSliderHeroLottieResIds()) {
            if (((Number) resId).intValue() != 0) {
                lottieRes.add(resId);
            }
        }

        if (!lottieRes.isEmpty()) {
            List<SliderHeroSlide> result = new ArrayList(CollectionsKt.collectionSizeOrDefault(lottieRes, 10));
            int i = 0;
            for (Object item : lottieRes) {
                // The i < 0 test stops the loop if the index wraps past Integer.MAX_VALUE.
                if (i < 0) {
                    ColorUtils.throwIndexOverflow();
                    throw null;
                }
                int resId = ((Number) item).intValue();
                // The label index counts only kept ids, so with ids [0, 7, 9] the slide for 7
                // takes label 0 and the slide for 9 takes label 1.
                result.add(new SliderHeroSlide(MediaKind.LOTTIE, null, null, resId, resolveSliderHeroLabel(assets, i), 6, null));
                i++;
            }
            return result;
        }
        List imageRes = new ArrayList();
        for (Object resId : assets.getSliderHeroImageResIds()) {
            if (((Number) resId).intValue() != 0) {
                imageRes.add(resId);
            }
        }

        // Image ids are used only when no nonzero Lottie id exists, and get the same positional
        // labels.
        if (!imageRes.isEmpty()) {
            List<SliderHeroSlide> result = new ArrayList(CollectionsKt.collectionSizeOrDefault(imageRes, 10));
            int i = 0;
            for (Object item : imageRes) {
                if (i < 0) {
                    ColorUtils.throwIndexOverflow();
                    throw null;
                }
                int resId = ((Number) item).intValue();
                result.add(new SliderHeroSlide(MediaKind.IMAGE, null, resId, null, resolveSliderHeroLabel(assets, i), 10, null));
                i++;
            }
            return result;
        }
        // Last fallback: the default ids are not filtered for zero, and labels still come from the
        // assets' label texts.
        Iterable defaultImageRes = DefaultSdkContent.defaultSliderHeroImageResIds();

        List<SliderHeroSlide> result = new ArrayList(CollectionsKt.collectionSizeOrDefault(defaultImageRes, 10));
        int i = 0;
        for (Object item : defaultImageRes) {
            if (i < 0) {
                ColorUtils.throwIndexOverflow();
                throw null;
            }
            int resId = ((Number) item).intValue();
            result.add(new SliderHeroSlide(MediaKind.IMAGE, null, resId, null, resolveSliderHeroLabel(assets, i), 10, null));
            i++;
        }


        return result;
    }

    /**
     * Returns the label at index trimmed, or null when there is no text at that index or it is
     * blank.
     */
    public static String resolveSliderHeroLabel(IapLocalAssets assets, int index) {
        String text = CollectionsKt.getOrNull(assets.getSliderHeroLabelTexts(), index);
        if (text == null) {
            return null;
        } else {
            String trimmed = StringsKt.trim(text).toString();
            return trimmed.length() > 0 ? trimmed : null;
        }
    }
}
