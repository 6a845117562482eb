package cn.com.broadlink.base;

/**
 * The cloud services' hosts and the login id. A host is empty until the app sets it (init's
 * FAMILY_HOST and ACCOUNT_HOST, or setHost).
 */
public final class ServerConfig {
    private static String loginId;

    public static final Host familyHost = new Host();
    public static final Host accountHost = new Host();
    public static final Host userHost = new Host();
    public static final Host profileHost = new Host();

    public static void setLoginId(String id) {
        loginId = id;
    }

    public static final class Host {
        private String host = "";

        public void setHost(String host) {
            this.host = host;
        }

        public String getHost() {
            return host;
        }

        /**
         * The address of path on this host, joined with one slash.
         */
        public String url(String path) {
            String base = host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
            return base + (path.startsWith("/") ? path : "/" + path);
        }
    }
}
