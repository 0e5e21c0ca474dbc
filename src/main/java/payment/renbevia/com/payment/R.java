package payment.renbevia.com.payment;

public final class R {

    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 0x7f0f003d;
        public static final int try_again = 0x7f0f0281;
    }
}
