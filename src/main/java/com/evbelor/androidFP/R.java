package com.evbelor.androidFP;

public final class R {
    public static final class array {
        public static final int tg_arr=0x7f09001d;
    }
    public static final class color {
        public static final int myColor=0x7f0e0087;
        public static final int myColor2=0x7f0e0088;
    }
    public static final class drawable {
        public static final int app_icon=0x7f020062;
    }
    public static final class id {
        public static final int FU=0x7f0f04ac;
        public static final int FUInfo=0x7f0f04ad;
        public static final int FULoadArticles=0x7f0f04ae;
        public static final int LinearLayout01=0x7f0f01b6;
        public static final int but4=0x7f0f0267;
        public static final int but7=0x7f0f0266;
        public static final int button3=0x7f0f0268;
        public static final int button4=0x7f0f0269;
        public static final int button5=0x7f0f026a;
        public static final int button_scan=0x7f0f0121;
        public static final int clearLog=0x7f0f04af;
        public static final int lvItems=0x7f0f01f2;
        public static final int new_devices=0x7f0f0120;
        public static final int paired_devices=0x7f0f011e;
        public static final int scan=0x7f0f011c;
        public static final int title_left_text=0x7f0f0109;
        public static final int title_new_devices=0x7f0f011f;
        public static final int title_paired_devices=0x7f0f011d;
        public static final int title_right_text=0x7f0f010a;
        public static final int linearLayout1=0x7f0f0088;
        public static final int linearLayout2=0x7f0f00ab;
        public static final int linearLayout3=0x7f0f0094;
    }
    public static final class layout {
        public static final int custom_title=0x7f04002e;
        public static final int device_list=0x7f04003d;
        public static final int device_name=0x7f04003f;
        public static final int kbd=0x7f04009f;
        public static final int main=0x7f0400b6;
        public static final int message=0x7f0400b8;
        public static final int shape=0x7f040131;
    }
    public static final class menu {
        public static final int option_menu=0x7f10000a;
    }
    public static final class string {
        public static final int FD=0x7f08042d;
        public static final int app_name=0x7f080389;
        public static final int art_not_programmed=0x7f08043e;
        public static final int art_num_not_valid=0x7f08043f;
        public static final int article=0x7f080440;
        public static final int bt_not_av=0x7f080445;
        public static final int bt_not_enabled_leaving=0x7f080446;
        public static final int button_scan=0x7f080449;
        public static final int calc_interm_sum=0x7f08044a;
        public static final int cancel=0x7f08044c;
        public static final int cancell_curr_sale=0x7f08044d;
        public static final int charset=0x7f080451;
        public static final int choice=0x7f080453;
        public static final int choose_tax_gr=0x7f080454;
        public static final int clear_log=0x7f080455;
        public static final int close_rec=0x7f080456;
        public static final int compeeting_receip=0x7f080457;
        public static final int conf_open_rec_completion=0x7f080458;
        public static final int confirm_pls=0x7f080459;
        public static final int confirmation=0x7f08045a;
        public static final int conn_fp_info=0x7f08045b;
        public static final int connect=0x7f08045c;
        public static final int connected_to=0x7f08045d;
        public static final int dep=0x7f080460;
        public static final int dep_num_not_valid=0x7f080461;
        public static final int dev_conn_lost=0x7f080462;
        public static final int discoverable=0x7f080463;
        public static final int enter_art_name=0x7f080464;
        public static final int err=0x7f080466;
        public static final int fisc_dev=0x7f080468;
        public static final int free_sale=0x7f080469;
        public static final int from_dep_num_=0x7f08046a;
        public static final int input=0x7f080470;
        public static final int load_articles=0x7f080499;
        public static final int no_open_rec=0x7f0804d2;
        public static final int none_found=0x7f0804d3;
        public static final int none_paired=0x7f0804d4;
        public static final int not_connected=0x7f0804d5;
        public static final int num_fisc_mem=0x7f0804d6;
        public static final int num_ser=0x7f0804d7;
        public static final int num_tax=0x7f0804d8;
        public static final int opening_rec=0x7f0804dd;
        public static final int pass_open_rec=0x7f0804e0;
        public static final int payment=0x7f0804e6;
        public static final int price=0x7f0804e7;
        public static final int price_not_valid=0x7f0804e8;
        public static final int qty_already_entered=0x7f0804ea;
        public static final int qty_not_entered=0x7f0804eb;
        public static final int qty_not_valid=0x7f0804ec;
        public static final int reading_articles=0x7f080558;
        public static final int reading_fd_info=0x7f080559;
        public static final int receipt=0x7f08055a;
        public static final int scanning=0x7f08055b;
        public static final int select_device=0x7f08055d;
        public static final int send=0x7f08055e;
        public static final int sum=0x7f080560;
        public static final int title_connected_to=0x7f080566;
        public static final int title_connecting=0x7f080567;
        public static final int title_not_connected=0x7f08056c;
        public static final int title_other_devices=0x7f08056e;
        public static final int title_paired_devices=0x7f08056f;
        public static final int total=0x7f080580;
        public static final int unable_to_connect=0x7f080581;
        public static final int unable_to_load_art=0x7f080582;
        public static final int waiting_dep_num=0x7f080584;
        public static final int waiting_for_price_or_artnum=0x7f080585;
    }
}
