package com.weltelix.travel;

public final class R {
    public static final class anim {
        public static final int slide_in_right=0x7f040000;
        public static final int slide_out_left=0x7f040001;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int black=0x7f060000;
        public static final int white=0x7f060001;
        public static final int brown=0x7f060002;
        public static final int lightbrown=0x7f060003;
        public static final int lightyellow=0x7f060004;
        public static final int green=0x7f060005;
        public static final int red=0x7f060006;
        public static final int gray=0x7f060007;
        public static final int half_transparent=0x7f060008;
    }
    public static final class dimen {
        public static final int myview_width=0x7f070000;
        public static final int myview_height=0x7f070001;
        public static final int tab_text_width=0x7f070002;
        public static final int tab_text_height=0x7f070003;
        public static final int handle_width=0x7f070004;
    }
    public static final class drawable {
        public static final int about=0x7f020000;
        public static final int about_bg=0x7f020001;
        public static final int center_plate=0x7f020002;
        public static final int clean=0x7f020003;
        public static final int clean1=0x7f020004;
        public static final int collect=0x7f020005;
        public static final int color_select=0x7f020006;
        public static final int handwrite=0x7f020007;
        public static final int help=0x7f020008;
        public static final int icon=0x7f020009;
        public static final int left_bar=0x7f02000a;
        public static final int line=0x7f02000b;
        public static final int main_bg=0x7f02000c;
        public static final int main_menu_bg=0x7f02000d;
        public static final int menu1=0x7f02000e;
        public static final int menu2=0x7f02000f;
        public static final int menu3=0x7f020010;
        public static final int menu4=0x7f020011;
        public static final int menu5=0x7f020012;
        public static final int menu6=0x7f020013;
        public static final int menu7=0x7f020014;
        public static final int menu8=0x7f020015;
        public static final int mutiple=0x7f020016;
        public static final int nodata_bg=0x7f020017;
        public static final int point=0x7f020018;
        public static final int right_bar=0x7f020019;
        public static final int tab_control_bg=0x7f02001a;
        public static final int textedit_bg=0x7f02001b;
        public static final int title_bg=0x7f02001c;
        public static final int title_name=0x7f02001d;
        public static final int tocollect=0x7f02001e;
        public static final int topbar_select=0x7f02001f;
        public static final int write_bg=0x7f020020;
    }
    public static final class id {
        public static final int chLayout=0x7f0a0000;
        public static final int jpLayout=0x7f0a0001;
        public static final int chNameLab=0x7f0a0002;
        public static final int chName=0x7f0a0003;
        public static final int jpName=0x7f0a0004;
        public static final int selectBtn=0x7f0a0005;
        public static final int buttonId=0x7f0a0006;
        public static final int menuId=0x7f0a0007;
        public static final int gallery=0x7f0a0008;
        public static final int menuIcon=0x7f0a0009;
        public static final int menuName=0x7f0a000a;
        public static final int container=0x7f0a000b;
        public static final int titleBar=0x7f0a000c;
        public static final int title=0x7f0a000d;
        public static final int multipleList=0x7f0a000e;
        public static final int ad=0x7f0a000f;
        public static final int collectMenuList=0x7f0a0010;
        public static final int collect=0x7f0a0011;
        public static final int pageControl=0x7f0a0012;
        public static final int scroll=0x7f0a0013;
        public static final int text1=0x7f0a0014;
        public static final int menu=0x7f0a0015;
        public static final int topMenu=0x7f0a0016;
        public static final int buttomMenu=0x7f0a0017;
        public static final int rightMenu=0x7f0a0018;
        public static final int centerPlate=0x7f0a0019;
        public static final int buttomBar=0x7f0a001a;
        public static final int help=0x7f0a001b;
        public static final int showCollect=0x7f0a001c;
        public static final int intro=0x7f0a001d;
        public static final int menuList=0x7f0a001e;
        public static final int handwriting=0x7f0a001f;
        public static final int write=0x7f0a0020;
        public static final int writeContent=0x7f0a0021;
        public static final int editText1=0x7f0a0022;
        public static final int clearText=0x7f0a0023;
        public static final int myView=0x7f0a0024;
        public static final int changeColor=0x7f0a0025;
        public static final int clear=0x7f0a0026;
    }
    public static final class layout {
        public static final int content_cell=0x7f030000;
        public static final int data=0x7f030001;
        public static final int main_enter_sub_menu_cell=0x7f030002;
        public static final int menu=0x7f030003;
        public static final int menu_cell=0x7f030004;
        public static final int mutiple_sentece=0x7f030005;
        public static final int travel_collect=0x7f030006;
        public static final int travel_content=0x7f030007;
        public static final int travel_enter_menu=0x7f030008;
        public static final int travel_enter_sub_menu=0x7f030009;
        public static final int travel_handwriting=0x7f03000a;
        public static final int travel_help=0x7f03000b;
        public static final int travel_intro=0x7f03000c;
    }
    public static final class raw {
        public static final int annu10_new=0x7f050000;
        public static final int menu=0x7f050001;
    }
    public static final class string {
        public static final int app_name=0x7f080000;
        public static final int collect_success=0x7f080001;
        public static final int collect_tip=0x7f080002;
        public static final int collect_delete_tip=0x7f080003;
        public static final int sure=0x7f080004;
        public static final int cancel=0x7f080005;
        public static final int common=0x7f080006;
        public static final int dialog=0x7f080007;
        public static final int menu1=0x7f080008;
        public static final int menu2=0x7f080009;
        public static final int menu3=0x7f08000a;
        public static final int menu4=0x7f08000b;
        public static final int menu5=0x7f08000c;
        public static final int menu6=0x7f08000d;
        public static final int menu7=0x7f08000e;
        public static final int menu8=0x7f08000f;
        public static final int about=0x7f080010;
        public static final int help=0x7f080011;
        public static final int collect=0x7f080012;
        public static final int handwriting=0x7f080013;
        public static final int notice=0x7f080014;
        public static final int quit_tip=0x7f080015;
    }
    public static final class style {
        public static final int dialog=0x7f090000;
        public static final int Transparent=0x7f090001;
        public static final int Theme_CustomDialog=0x7f090002;
    }
}
