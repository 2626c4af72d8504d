package com.example.dzh.smalltown;

import java.lang.reflect.Method;

/**
 * The stand-in API server (townserver.TownServer) for tests, started once for the whole run on the
 * proxy ports surefire gives the app (http for images, https for the API). Each Robolectric sandbox loads classes anew, so every call
 * goes to the one copy the system class loader holds.
 */
public final class TestServer {

    public static void start() {
        // Ports come from system properties set for the run; an unset one passes null.
        call("start", Integer.getInteger("http.proxyPort"), Integer.getInteger("https.proxyPort"));
    }

    /** Back to the seed data. */
    public static void reset() {
        call("reset");
    }

    /** The last verification code sent to the phone. */
    public static String smsCode(String phone) {
        return (String) call("smsCode", phone);
    }

    /** Marks a trade info paid, as the billing service would. */
    public static void markPaid(int tradeInfoId) {
        call("markPaid", tradeInfoId);
    }

    /** Marks a landlord payout transferred, as the payout service would. */
    public static void markTransferred(int transferId) {
        call("markTransferred", transferId);
    }

    /** Closes an order as the steward's review refusing it would. */
    public static void refuseOrder(int orderId) {
        call("refuseOrder", orderId);
    }

    /** Sets a field of a house (value as JSON) as a landlord's edit would, until the next reset. */
    public static void editHouse(int houseId, String field, String json) {
        call("editHouse", houseId, field, json);
    }

    /** Makes the server report this app version as the newest, until the next reset. */
    public static void serveVersion(String osVersion, String showVersion) {
        call("serveVersion", osVersion, showVersion);
    }

    private static Object call(String name, Object... args) {
        try {
            // The system class loader is used instead of this class's sandbox loader, so every
            // sandbox reaches the same server and its state.
            for (Method m : ClassLoader.getSystemClassLoader().loadClass("townserver.TownServer").getMethods())
                if (m.getName().equals(name)) return m.invoke(null, args);
            throw new NoSuchMethodException(name);
        } catch (ReflectiveOperationException e) {
            // Reflective failures surface as IllegalStateException. These include an exception
            // thrown by the server method itself, wrapped in InvocationTargetException.
            throw new IllegalStateException(e);
        }
    }
}
