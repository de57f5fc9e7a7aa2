/*
 * Holds app-wide static tables and settings that other code reads by position or by name: font
 * paths, color ints, shape image names, gradient and pattern drawable ids, text tool icons, the
 * storage permission names and a shared text-details list. Nothing here computes anything. The
 * arrays are built once at class initialization, and their order is the contract: inserting or
 * removing an entry shifts every later index a caller may hold. The list and the permissions array
 * are mutable static state, shared by all code in the process for as long as it lives.
 */
package alribex.musicphotovideomaker.Music_view;

import android.Manifest;

import java.util.ArrayList;

import alribex.musicphotovideomaker.R;
import alribex.musicphotovideomaker.Util.TextDetails;

/**
 * Every member is static, so no instance is needed. The class is initialized, and its arrays
 * built, on the first access to a non-constant member. Reading a compile-time constant such as
 * LAUNCH_UNTIL_PROMPT does not trigger that initialization, because the value is inlined into the
 * caller.
 */
public class Constant
{
    /**
     * A compile-time constant, so javac copies the value 2 into every class that reads it.
     * Changing it here takes effect only in callers that are recompiled.
     */
    public static final int LAUNCH_UNTIL_PROMPT = 2 ;

    /**
     * Starts empty and keeps whatever is added until code removes it, across screens and activity
     * recreation, but not across process death. ArrayList is not synchronized, so any code that
     * touches the list from more than one thread needs its own locking.
     */
    public static ArrayList<TextDetails> mTextDetailArray = new ArrayList<TextDetails>();


    /**
     * Holds the two storage permission names from android.Manifest as a String[], the shape that
     * permission-request APIs take. The field is not final and array elements are writable, so
     * callers see whatever the array holds at the moment they read it.
     */
    public static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Nested static class used only as a namespace for build-time switches; it has no state of its
     * own.
     */
    public static class Config
    {
        /**
         * Being a static final boolean constant, code guarded by if (DEVELOPER_MODE) in other
         * classes is left out of their compiled output while this is false. Flipping it requires
         * recompiling those classes.
         */
        public static final boolean DEVELOPER_MODE = false;
    }


    /**
     * Holds 44 relative font paths with valid indices 0 to 43. The trailing numbers are 1-based
     * positions, not indices: "// 3" beside Peterbuilt marks index 2, and KR_Wedding_Bells is
     * index 43. The trailing comma adds no element. Extensions differ in case and type (.ttf,
     * .TTF, .otf), so each string must be used exactly as written.
     */
    public static final String[] font_name =
            {
                    "font/actionj.ttf",
                    "font/KR_Valentine.ttf",
                    "font/Peterbuilt.ttf", // 3
                    "font/Agatha_Needs_Flesh.ttf",
                    "font/ALGER.TTF", // 5
                    "font/ARIALN.TTF",
                    "font/asiab.ttf",
                    "font/beachman.ttf",
                    "font/bulletho.ttf",
                    "font/Cantate_Beveled.ttf",
                    "font/casscond.ttf", // 11
                    "font/CHLORINR.TTF", // 12

                    "font/Chocolate_Bar_Demo.otf", // 13
                    "font/DJB_Tagged_Again.ttf",
                    "font/filxgirl.TTF", // 15
                    "font/frozencrystalexpand.ttf",
                    "font/frozencrystalstraight.ttf",
                    "font/gill.TTF", // 18
                    "font/Gueules_de_Loup.ttf",
                    "font/GuldScript_PersonalUseOnly.ttf",// 20
                    "font/Helvetica.ttf",
                    "font/HelveticaCdBd.ttf",
                    "font/HelveticaNeueLTStdLt.otf", // 23
                    "font/LaPetitenget.otf",
                    "font/NEWBOROU.TTF", // 25
                    "font/NikolaidisHand.ttf",
                    "font/OpenSans_Light.ttf",
                    "font/OpenSans_Regular.ttf", // 28
                    "font/RemachineScript_Personal_Use.ttf", //29
                    "font/Roboto_Regular.ttf",
                    "font/Roboto_Thin.ttf", // 31
                    "font/skirmisher3d.ttf", // 32
                    "font/skirmishergradital.ttf",
                    "font/STOWE.TTF", // 34
                    "font/TheLateGatsby.ttf",
                    "font/ThirstyScriptBold.otf", // 36
                    "font/Typo_Oxin_free_promo.ttf",
                    "font/Uglygoodbaddark.ttf", // 38
                    "font/octin_stencil_rg.ttf",
                    "font/brotherDeluxe.ttf", // 40
                    "font/Birthdaze.ttf",
                    "font/KR_Birthday.ttf",//42
                    "font/KR_Wedding.ttf",
                    "font/KR_Wedding_Bells.ttf",

            };

    /**
     * Holds 112 packed ARGB color ints with indices 0 to 111, each with alpha byte 0xff, so every
     * entry is fully opaque. The hex literals fill all 32 bits, so each value is negative as a
     * Java int: 0xffffffff equals -1. A sign test or an ordering comparison therefore says nothing
     * about the color. The trailing comma adds no element.
     */
    public static final int[] color =
            {
                    0xffffffff,
                    0xffefdecd,
                    0xffcd4a4a,
                    0xffcc6666,
                    0xffbc5d58,
                    0xffff5349,
                    0xfffd5e53,
                    0xfffd7c6e,
                    0xfffdbcb4,
                    0xffff6e4a,
                    0xffffa089,
                    0xffea7e5d,
                    0xffb4674d,
                    0xffa5694f,
                    0xffff7538,
                    0xffff7f49,
                    0xffdd9475,
                    0xffff8243,
                    0xffffa474,
                    0xff9f8170,
                    0xffcd9575,
                    0xffefcdb8,
                    0xffd68a59,
                    0xffdeaa88,
                    0xfffaa76c,
                    0xffffcfab,
                    0xffffbd88,
                    0xfffdd9b5,
                    0xffffa343,
                    0xffefdbc5,
                    0xffffb653,
                    0xffe7c697,
                    0xff8a795d,
                    0xfffae7b5,
                    0xffffcf48,
                    0xfffcd975,
                    0xfffddb6d,
                    0xfffce883,
                    0xfff0e891,
                    0xffeceabe,
                    0xffbab86c,
                    0xfffdfc74,
                    0xffffff99,
                    0xffc5e384,
                    0xffb2ec5d,
                    0xff87a96b,
                    0xffa8e4a0,
                    0xff25e61d,
                    0xff76ff7a,
                    0xff71bc78,
                    0xff6dae81,
                    0xff9fe2bf,
                    0xff1cac78,
                    0xff30ba8f,
                    0xff45cea2,
                    0xff3bb08f,
                    0xff1cd3a2,
                    0xff17806d,
                    0xff158078,
                    0xff1fcecb,
                    0xff78dbe2,
                    0xff77dde7,
                    0xff414a4c,
                    0xff199ebd,
                    0xff1ca9c9,
                    0xff9aceeb,
                    0xff1a4876,
                    0xff1974d2,
                    0xff2b6cc4,
                    0xff1f75fe,
                    0xffc5d0e6,
                    0xffb0b7c6,
                    0xff5d76cb,
                    0xffa2add0,
                    0xff979aaa,
                    0xffadadd6,
                    0xff7366bd,
                    0xff7442c8,
                    0xff7851a9,
                    0xff9d81ba,
                    0xff926eae,
                    0xffcda4de,
                    0xff8f509d,
                    0xffc364c5,
                    0xfffb7efd,
                    0xfffc74fd,
                    0xff8e4585,
                    0xffff1dce,
                    0xffff48d0,
                    0xffe6a8d7,
                    0xffc0448f,
                    0xff6e5160,
                    0xffdd4492,
                    0xffff43a4,
                    0xfff664af,
                    0xfffcb4d5,
                    0xfff75394,
                    0xffffaacc,
                    0xffe3256b,
                    0xffee204d,
                    0xffff496c,
                    0xffef98aa,
                    0xfffc6c85,
                    0xfffc2847,
                    0xffff9baa,
                    0xffcb4154,
                    0xffededed,
                    0xffdbd7d2,
                    0xffcdc5c2,
                    0xff95918c,
                    0xff232323,
                    0xff000000,


            };



    /**
     * Holds 30 entries naming 15 distinct images, each listed twice in a row. Index i maps to
     * shape_(i/2+1).png, so index 5 gives shape_3.png and index 29 gives shape_15.png. Removing a
     * duplicate would change the image for every later index.
     */
    public static final String[] shape =
            {
                    "shape_1.png",
                    "shape_1.png",
                    "shape_2.png",
                    "shape_2.png",
                    "shape_3.png",
                    "shape_3.png",
                    "shape_4.png",
                    "shape_4.png",
                    "shape_5.png",
                    "shape_5.png",
                    "shape_6.png",
                    "shape_6.png",
                    "shape_7.png",
                    "shape_7.png",
                    "shape_8.png",
                    "shape_8.png",
                    "shape_9.png",
                    "shape_9.png",
                    "shape_10.png",
                    "shape_10.png",
                    "shape_11.png",
                    "shape_11.png",
                    "shape_12.png",
                    "shape_12.png",
                    "shape_13.png",
                    "shape_13.png",
                    "shape_14.png",
                    "shape_14.png",
                    "shape_15.png",
                    "shape_15.png",
            };


    /**
     * Holds 46 generated drawable resource ids with indices 0 to 45, in the order written here.
     * The ids are ints assigned by the resource build, so code should store a position in this
     * array, not a raw id value, if it must survive a rebuild.
     */
    public static final int[] gradient =
            {
                    R.drawable.txt_gradient_1,
                    R.drawable.txt_gradient_2,
                    R.drawable.txt_gradient_3,
                    R.drawable.txt_gradient_4,
                    R.drawable.txt_gradient_5,
                    R.drawable.txt_gradient_6,
                    R.drawable.txt_gradient_7,
                    R.drawable.txt_gradient_8,
                    R.drawable.txt_gradient_9,
                    R.drawable.txt_gradient_10,
                    R.drawable.txt_gradient_11,
                    R.drawable.txt_gradient_12,
                    R.drawable.txt_gradient_13,
                    R.drawable.txt_gradient_14,
                    R.drawable.txt_gradient_15,
                    R.drawable.txt_gradient_16,
                    R.drawable.txt_gradient_17,
                    R.drawable.txt_gradient_18,
                    R.drawable.txt_gradient_19,
                    R.drawable.txt_gradient_20,
                    R.drawable.txt_gradient_21,
                    R.drawable.txt_gradient_22,
                    R.drawable.txt_gradient_23,
                    R.drawable.txt_gradient_24,
                    R.drawable.txt_gradient_25,
                    R.drawable.txt_gradient_26,
                    R.drawable.txt_gradient_27,
                    R.drawable.txt_gradient_28,
                    R.drawable.txt_gradient_29,
                    R.drawable.txt_gradient_30,
                    R.drawable.txt_gradient_31,
                    R.drawable.txt_gradient_32,
                    R.drawable.txt_gradient_33,
                    R.drawable.txt_gradient_34,
                    R.drawable.txt_gradient_35,
                    R.drawable.txt_gradient_36,
                    R.drawable.txt_gradient_37,
                    R.drawable.txt_gradient_38,
                    R.drawable.txt_gradient_39,
                    R.drawable.txt_gradient_40,
                    R.drawable.txt_gradient_41,
                    R.drawable.txt_gradient_42,
                    R.drawable.txt_gradient_43,
                    R.drawable.txt_gradient_44,
                    R.drawable.txt_gradient_45,
                    R.drawable.txt_gradient_46,

            };
    //***********Text lib tools resources***************
    public static final int[] txt_tools_icons =
            {
                    R.drawable.btn_text_add_selector,
                    R.drawable.icon_text_style_selector,
                    R.drawable.btn_text_size_selector,
                    R.drawable.btn_text_color_selector,
                    R.drawable.icon_text_gradient_selector,
                    R.drawable.icon_text_pattern_selector,
                    R.drawable.btn_text_shadow_selector,
            };

    /**
     * Holds 41 drawable ids with indices 0 to 40. Because gradient has 46 entries, an index that
     * is valid there (41 to 45) can be out of range here, so each array's own length bounds its
     * indices.
     */
    public static final int[] txt_pattern =
            {
                    R.drawable.effct_txt_pattern_1,
                    R.drawable.effct_txt_pattern_2,
                    R.drawable.effct_txt_pattern_3,
                    R.drawable.effct_txt_pattern_4,
                    R.drawable.effct_txt_pattern_5,
                    R.drawable.effct_txt_pattern_6,
                    R.drawable.effct_txt_pattern_7,
                    R.drawable.effct_txt_pattern_8,
                    R.drawable.effct_txt_pattern_9,
                    R.drawable.effct_txt_pattern_10,
                    R.drawable.effct_txt_pattern_11,
                    R.drawable.effct_txt_pattern_12,
                    R.drawable.effct_txt_pattern_13,
                    R.drawable.effct_txt_pattern_14,
                    R.drawable.effct_txt_pattern_15,
                    R.drawable.effct_txt_pattern_16,
                    R.drawable.effct_txt_pattern_17,
                    R.drawable.effct_txt_pattern_18,
                    R.drawable.effct_txt_pattern_19,
                    R.drawable.effct_txt_pattern_20,
                    R.drawable.effct_txt_pattern_21,
                    R.drawable.effct_txt_pattern_22,
                    R.drawable.effct_txt_pattern_23,
                    R.drawable.effct_txt_pattern_24,
                    R.drawable.effct_txt_pattern_25,
                    R.drawable.effct_txt_pattern_26,
                    R.drawable.effct_txt_pattern_27,
                    R.drawable.effct_txt_pattern_28,
                    R.drawable.effct_txt_pattern_29,
                    R.drawable.effct_txt_pattern_30,
                    R.drawable.effct_txt_pattern_31,
                    R.drawable.effct_txt_pattern_32,
                    R.drawable.effct_txt_pattern_33,
                    R.drawable.effct_txt_pattern_34,
                    R.drawable.effct_txt_pattern_35,
                    R.drawable.effct_txt_pattern_36,
                    R.drawable.effct_txt_pattern_37,
                    R.drawable.effct_txt_pattern_38,
                    R.drawable.effct_txt_pattern_39,
                    R.drawable.effct_txt_pattern_40,
                    R.drawable.effct_txt_pattern_41,

            };
}
