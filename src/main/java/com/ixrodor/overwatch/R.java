package com.ixrodor.overwatch;

public final class R {

    private R() {
    }

    public static final class attr {
        public static final int hive_animDuration = 0x7f0301c6;
        public static final int hive_color = 0x7f0301c7;
        public static final int hive_cornerRadius = 0x7f0301c8;
        public static final int hive_maxAlpha = 0x7f0301c9;
        public static final int hive_rainbow = 0x7f0301ca;
        public static final int hive_shrink = 0x7f0301cb;

        private attr() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f110022;

        private string() {
        }
    }

    public static final class styleable {
        /**
         * Attributes of HiveProgressView, indexed by:
         * <br>
         *
         * @see #HiveProgressView_hive_animDuration
         * @see #HiveProgressView_hive_color
         * @see #HiveProgressView_hive_cornerRadius
         * @see #HiveProgressView_hive_maxAlpha
         * @see #HiveProgressView_hive_rainbow
         * @see #HiveProgressView_hive_shrink
         */
        public static final int[] HiveProgressView = {
                0x7f0301c6, 0x7f0301c7, 0x7f0301c8,
                0x7f0301c9, 0x7f0301ca, 0x7f0301cb
        };
        public static final int HiveProgressView_hive_animDuration = 0;
        public static final int HiveProgressView_hive_color = 1;
        public static final int HiveProgressView_hive_cornerRadius = 2;
        public static final int HiveProgressView_hive_maxAlpha = 3;
        public static final int HiveProgressView_hive_rainbow = 4;
        public static final int HiveProgressView_hive_shrink = 5;

        private styleable() {
        }
    }
}
