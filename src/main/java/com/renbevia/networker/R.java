package com.renbevia.networker;

/**
 * Auto-generated resource definitions.
 */
public final class R {

    private R() {}

    public static final class string {
        private string() {}

        public static final int app_name = 0x7f0f003d;
    }

    public static final class array {
        private array() {}

        public static final int gender = 0x7f030005;

        // BASALT

        public static final int basalt_exception_indexes = 0x7f030000;
        public static final int basalt_exceptions = 0x7f030001;

        // SWARM

        public static final int swarm_code_info = 0x7f03000c;
        public static final int swarm_codes = 0x7f03000d;
        public static final int swarm_exception_indexes = 0x7f03000e;
        public static final int swarm_exceptions = 0x7f03000f;
    }
}
