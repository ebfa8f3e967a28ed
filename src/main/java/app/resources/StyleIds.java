/*
 * Holds integer identifiers for named themes, styles and text appearances, one public static int
 * field per name, read by other code as a plain value. The fields are not final, so they are not
 * compile-time constants: every use reads the field at run time, and an assignment anywhere would
 * change every later lookup through that name. The class is abstract and declares no instance
 * members, so it works only as a namespace for these values.
 */
package app.resources;

public abstract class StyleIds {
    /**
     * Base_Theme_InAppSdk (2132017248) and Theme_InAppSdk (2132017991) are distinct values, so
     * passing one where the other is expected selects a different entry.
     */
    public static int Base_Theme_InAppSdk = 2132017248;

    public static int DiscountFullScreenBannerAnim = 2132017477;

    public static int GridChar = 2132017482;

    public static int MeshGradientCard = 2132017511;

    public static int MeshGradientScreen = 2132017512;

    public static int MyBottomSheetStyle = 2132017525;

    public static int RoundedBottomSheetDialog = 2132017546;

    public static int RoundedImageView = 2132017547;

    /**
     * The TextAppearance_App_* names form one unbroken run, 2132017789 through 2132017796, each
     * one above the previous in declaration order.
     */
    public static int TextAppearance_App_BodyRegular12 = 2132017789;

    public static int TextAppearance_App_BodySemibold12 = 2132017790;

    public static int TextAppearance_App_Heading18 = 2132017791;

    public static int TextAppearance_App_Heading24 = 2132017792;

    public static int TextAppearance_App_LabelMedium10 = 2132017793;

    public static int TextAppearance_App_LabelRegular10 = 2132017794;

    public static int TextAppearance_App_LabelSemibold10 = 2132017795;

    public static int TextAppearance_App_ListHeading14 = 2132017796;

    /**
     * This value (2132017949) sits well outside the TextAppearance_App_* run above it, so it
     * cannot be derived from its neighbours.
     */
    public static int TextAppearance_PropBenefit_Heading24 = 2132017949;

    /**
     * Declaration order follows the names, not the values: Text_DiscountBannerSmall_* (2132017728
     * to 2132017733) is listed before Text_DiscountBanner_* (2132017704 to 2132017727) even though
     * its values are higher, so never infer a value from its position in the list.
     */
    public static int Text_DiscountBannerSmall_Body12 = 2132017728;

    public static int Text_DiscountBannerSmall_Claim12 = 2132017729;

    public static int Text_DiscountBannerSmall_Headline20 = 2132017730;

    public static int Text_DiscountBannerSmall_TimerColon13 = 2132017731;

    public static int Text_DiscountBannerSmall_TimerDigit12 = 2132017732;

    public static int Text_DiscountBannerSmall_TimerLabel10 = 2132017733;

    /**
     * Text_DiscountBannerV2_* continues straight on from the Small group: 2132017734 here, one
     * past Small's last value 2132017733, up to 2132017751 for YearlyBadge10.
     */
    public static int Text_DiscountBannerV2_Cta12 = 2132017734;

    public static int Text_DiscountBannerV2_Cta14Upper = 2132017735;

    public static int Text_DiscountBannerV2_Headline18 = 2132017736;

    public static int Text_DiscountBannerV2_Headline18Accent = 2132017737;

    public static int Text_DiscountBannerV2_Headline20 = 2132017738;

    public static int Text_DiscountBannerV2_Headline20Accent = 2132017739;

    public static int Text_DiscountBannerV2_PriceCurrent12 = 2132017740;

    public static int Text_DiscountBannerV2_PriceOld12 = 2132017741;

    public static int Text_DiscountBannerV2_Subline10Medium = 2132017742;

    public static int Text_DiscountBannerV2_Subline12 = 2132017743;

    public static int Text_DiscountBannerV2_Subline12Medium = 2132017744;

    public static int Text_DiscountBannerV2_TimerColon13 = 2132017745;

    public static int Text_DiscountBannerV2_TimerDigit14 = 2132017746;

    public static int Text_DiscountBannerV2_TimerDigit16 = 2132017747;

    public static int Text_DiscountBannerV2_TimerLabel8 = 2132017748;

    public static int Text_DiscountBannerV2_TimerLabel8White = 2132017749;

    public static int Text_DiscountBannerV2_Title16Bold = 2132017750;

    public static int Text_DiscountBannerV2_YearlyBadge10 = 2132017751;

    /**
     * At 2132017704, Text_DiscountBanner_Base is the lowest value among the Text_* fields, and its
     * group runs without gaps up to 2132017727.
     */
    public static int Text_DiscountBanner_Base = 2132017704;

    public static int Text_DiscountBanner_Body10Medium = 2132017705;

    public static int Text_DiscountBanner_Body10MediumMuted = 2132017706;

    public static int Text_DiscountBanner_Body12Regular = 2132017707;

    public static int Text_DiscountBanner_Cta14 = 2132017708;

    public static int Text_DiscountBanner_CtaPill = 2132017709;

    public static int Text_DiscountBanner_CtaPillWhite14 = 2132017710;

    public static int Text_DiscountBanner_DiscountLabel12Orange = 2132017711;

    public static int Text_DiscountBanner_Headline14Semibold = 2132017712;

    public static int Text_DiscountBanner_Headline14SemiboldDark = 2132017713;

    public static int Text_DiscountBanner_Headline20Accent = 2132017714;

    public static int Text_DiscountBanner_Headline20Semibold = 2132017715;

    public static int Text_DiscountBanner_OriginalPrice12 = 2132017716;

    public static int Text_DiscountBanner_Price = 2132017717;

    public static int Text_DiscountBanner_PriceLine16 = 2132017718;

    public static int Text_DiscountBanner_Subline = 2132017719;

    public static int Text_DiscountBanner_TimerColon13 = 2132017720;

    public static int Text_DiscountBanner_TimerColon13Muted = 2132017721;

    public static int Text_DiscountBanner_TimerDigit12 = 2132017722;

    public static int Text_DiscountBanner_TimerDigit14 = 2132017723;

    public static int Text_DiscountBanner_TimerLabel8 = 2132017724;

    public static int Text_DiscountBanner_Title = 2132017725;

    public static int Text_DiscountBanner_Title18Semibold = 2132017726;

    public static int Text_DiscountBanner_TitleAccent = 2132017727;

    /**
     * Text_Floating_Timer (2132017752) falls between the end of the V2 group (2132017751) and
     * Text_ProCard_Base (2132017753).
     */
    public static int Text_Floating_Timer = 2132017752;

    /**
     * Text_ProCardNative_* is 2132017769 to 2132017771, numerically after the whole Text_ProCard_*
     * group (2132017753 to 2132017768) even though it is declared first.
     */
    public static int Text_ProCardNative_Subtitle12 = 2132017769;

    public static int Text_ProCardNative_TimerDigit12 = 2132017770;

    public static int Text_ProCardNative_Title16 = 2132017771;

    public static int Text_ProCard_Base = 2132017753;

    public static int Text_ProCard_Button16 = 2132017754;

    public static int Text_ProCard_Cta12 = 2132017755;

    public static int Text_ProCard_LargeAnnualTitle18 = 2132017756;

    public static int Text_ProCard_LargeCentered18 = 2132017757;

    public static int Text_ProCard_LargePriceMeta14 = 2132017758;

    public static int Text_ProCard_LargePriceValue20 = 2132017759;

    public static int Text_ProCard_Subtitle12 = 2132017760;

    public static int Text_ProCard_SubtitleDark12 = 2132017761;

    public static int Text_ProCard_TimerColonWhite14 = 2132017762;

    public static int Text_ProCard_TimerDigitPink14 = 2132017763;

    public static int Text_ProCard_Title18 = 2132017764;

    public static int Text_ProCard_TitleAccentWhite12 = 2132017765;

    public static int Text_ProCard_TitleAccentYellow20 = 2132017766;

    public static int Text_ProCard_TitleBold20 = 2132017767;

    public static int Text_ProCard_TitleDark18 = 2132017768;

    /**
     * Text_RemoveAdBanner_* spans 2132017772 to 2132017788 and ends one below
     * TextAppearance_App_BodyRegular12 (2132017789).
     */
    public static int Text_RemoveAdBanner_Base = 2132017772;

    public static int Text_RemoveAdBanner_Cta12 = 2132017773;

    public static int Text_RemoveAdBanner_Cta14 = 2132017774;

    public static int Text_RemoveAdBanner_DiscountLabel12Orange = 2132017775;

    public static int Text_RemoveAdBanner_DiscountLabel14 = 2132017776;

    public static int Text_RemoveAdBanner_GlassCta16 = 2132017777;

    public static int Text_RemoveAdBanner_HeadlineBold18 = 2132017778;

    public static int Text_RemoveAdBanner_HeadlineRegular18 = 2132017779;

    public static int Text_RemoveAdBanner_OriginalPrice12 = 2132017780;

    public static int Text_RemoveAdBanner_OriginalPrice14 = 2132017781;

    public static int Text_RemoveAdBanner_PriceLine16 = 2132017782;

    public static int Text_RemoveAdBanner_Subtitle12 = 2132017783;

    public static int Text_RemoveAdBanner_TimerColon13 = 2132017784;

    public static int Text_RemoveAdBanner_TimerDigit14 = 2132017785;

    public static int Text_RemoveAdBanner_TimerLabel8 = 2132017786;

    public static int Text_RemoveAdBanner_Title18Bold = 2132017787;

    public static int Text_RemoveAdBanner_Title18Semibold = 2132017788;

    /**
     * The four Theme_* values (2132017989, 2132017991, 2132018155, 2132018156) are not contiguous,
     * so each must be looked up by its own name.
     */
    public static int Theme_DiscountFullScreenBanner = 2132017989;

    public static int Theme_InAppSdk = 2132017991;

    public static int Theme_PaywallFullScreenDialog = 2132018155;

    public static int Theme_SelveLin = 2132018156;
}
