package com.altelix;

public final class R {
    public static final class dimen {
		public static final int activity_horizontal_margin=0x7f070013;
		public static final int activity_vertical_margin=0x7f070045;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f0200bf;
    }
    public static final class id {
        public static final int action_settings=0x7f0c0103;
    }
    public static final class menu {
		public static final int main=0x7f0d0001;
    }
    public static final class string {
		public static final int action_settings=0x7f060039;
		public static final int app_name=0x7f06003b;
		public static final int hello_world=0x7f060044;
    }
    public static final class style {
		public static final int AppBaseTheme=0x7f080003;
		public static final int AppTheme=0x7f080083;
    }
}
