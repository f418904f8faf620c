// Stand-in for the practice's backend: payments, wallet, coins, offers, referrals, orders and SMS settings.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static stubs.backend.StartCommands.string;
import static stubs.backend.StartCommands.user;

/**
 * Payments made in the app ("app_payments"), the wallet (a user's "wallet_balance" and
 * "wallet_history"), coins (a user's "coins"), service offers ("offers"), referrals ("referrals",
 * "refer_logs"), paid orders of payment items ("orders", "payment_items"), SMS bookings and the
 * practice's SMS settings ("app_permissions").
 */
final class PaymentCommands {

    static final int PAGE = 10;
    static final int HISTORY_PAGE = 20;

    private PaymentCommands() {
    }

    static void register(final BackendServer server) {
        final State state = server.state();
        state.config.addProperty("referral_enable", "YES");
        String[][] settings = {{"APPOINTMENT_SMS", "Appointment booking SMS"}, {"REMINDER_SMS", "Appointment reminder SMS"},
                {"PAYMENT_SMS", "Payment receipt SMS"}};
        for (String[] setting : settings) {
            JsonObject row = new JsonObject();
            row.addProperty("key", setting[0]);
            row.addProperty("label", setting[1]);
            row.addProperty("permission", "YES");
            state.insert("app_permissions", row);
        }

        server.on("wallet_get_amount", (request, reply) -> {
            JsonObject user = user(state, request);
            if (user == null) {
                reply.fail("User not found");
                return;
            }
            reply.data(new com.google.gson.JsonPrimitive(amount(balance(user))))
                    .put("referral_enable", string(state.config, "referral_enable"));
        });

        server.on("get_wallet_history", (request, reply) -> {
            JsonObject user = user(state, request);
            String type = string(request, "type");
            JsonArray list = new JsonArray();
            for (JsonObject row : newestFirst(state, "wallet_history")) {
                if (user != null && string(row, "user_id").equals(string(user, "user_id"))
                        && (type.isEmpty() || type.equalsIgnoreCase(string(row, "type")))) {
                    list.add(row);
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            reply.data(data);
        });

        server.on("update_appointment_payment_status", (request, reply) -> {
            JsonObject user = user(state, request);
            JsonObject appointment = state.find("appointments", "id", string(request, "appointment_id"));
            if (user == null || appointment == null) {
                reply.fail("Appointment not found");
                return;
            }
            String status = string(request, "status");
            appointment.addProperty("payment_status", status);
            appointment.addProperty("transaction_id", string(request, "transaction_id"));
            appointment.addProperty("payment_by_activity", string(request, "payment_by_activity"));
            for (String amount : new String[]{"opd", "ipd", "vaccination", "other"}) {
                // the amounts a doctor takes in cash, by what they were for
                if (request.has(amount)) {
                    appointment.addProperty(amount, string(request, amount));
                }
            }
            if ("SUCCESS".equals(status)) {
                float deduct = Float.parseFloat(string(request, "wallet_deduct").isEmpty() ? "0" : string(request, "wallet_deduct"));
                if (deduct > balance(user)) {
                    reply.fail("Wallet balance is too low");
                    return;
                }
                if (deduct > 0) {
                    walletEntry(state, user, "DEDUCTION", -deduct);
                }
                reply.message("Payment successful");
            } else {
                reply.message("Payment failed");
            }
        });

        server.on("add_app_payment_transaction", (request, reply) -> {
            JsonObject user = user(state, request);
            if (user == null) {
                reply.fail("User not found");
                return;
            }
            Date now = new Date();
            JsonObject row = new JsonObject();
            row.addProperty("user_id", string(user, "user_id"));
            row.addProperty("sender_name", string(request, "name").isEmpty() ? string(user, "username") : string(request, "name"));
            row.addProperty("payment_sender", string(user, "mobile"));
            for (String key : new String[]{"total_price", "total_sms", "total_cloud_storage", "recharge_for", "remark", "email",
                    "transaction_status", "transaction_id"}) {
                row.addProperty(key, string(request, key));
            }
            row.addProperty("date", new SimpleDateFormat("d-M-yyyy", Locale.US).format(now));
            row.addProperty("time", new SimpleDateFormat("hh:mm a", Locale.US).format(now));
            row.addProperty("recharge_by", string(user, "username"));
            state.insert("app_payments", row);
            reply.message("SUCCESS".equals(string(request, "transaction_status")) ? "Payment successful" : "Payment failed");
        });

        server.on("get_payment_history", (request, reply) -> {
            JsonObject user = user(state, request);
            if (user == null) {
                reply.fail("User not found");
                return;
            }
            // The practice (role 5, or a hospital's staff) sees every payer's payments.
            String role = string(request, "user_role");
            boolean all = user.get("role_id").getAsInt() == 5 || (!role.isEmpty() && !role.equalsIgnoreCase("USER"));
            String search = string(request, "search").toLowerCase(Locale.US);
            Date from = day(string(request, "from_date"), "d-M-yyyy"), to = day(string(request, "to_date"), "d-M-yyyy");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject row : newestFirst(state, "app_payments")) {
                Date date = day(string(row, "date"), "d-M-yyyy");
                if ("PAY".equals(string(row, "recharge_for"))
                        && (all || string(row, "user_id").equals(string(user, "user_id")))
                        && (search.isEmpty() || (string(row, "sender_name") + " " + string(row, "payment_sender") + " "
                        + string(row, "remark") + " " + string(row, "total_price")).toLowerCase(Locale.US).contains(search))
                        && (from == null || !date.before(from)) && (to == null || !date.after(to))) {
                    found.add(row);
                }
            }
            JsonObject data = new JsonObject();
            // Pages of 20: the screen counts a full page as 20 rows and asks for the next at row 10, 20, ...
            int offset = Integer.parseInt(string(request, "offset").isEmpty() ? "0" : string(request, "offset"));
            data.add("payment_list", page(found, offset, HISTORY_PAGE));
            reply.data(data);
        });

        server.on("get_credits", (request, reply) -> {
            JsonObject user = user(state, request);
            if (user == null) {
                reply.fail("User not found");
                return;
            }
            JsonObject data = new JsonObject();
            data.addProperty("total_coins", coins(user));
            reply.data(data);
        });

        server.on("redeem", (request, reply) -> {
            JsonObject user = user(state, request);
            int coins = Integer.parseInt(string(request, "coins"));
            if (user == null) {
                reply.fail("User not found");
            } else if (coins > coins(user)) {
                reply.fail("You have only " + coins(user) + " coins");
            } else {
                user.addProperty("coins", coins(user) - coins);
                walletEntry(state, user, "REFER", coins);
                reply.message(coins + " coins redeemed to your wallet");
            }
        });

        server.on("transfer_coin", (request, reply) -> {
            JsonObject user = user(state, request);
            String mobile = string(request, "transfer_to_mobile");
            JsonObject to = state.find("users", "mobile", mobile.startsWith("+") ? mobile : "+91" + mobile);
            int coins = Integer.parseInt(string(request, "coins"));
            if (user == null || to == null) {
                reply.fail("No user with mobile " + mobile);
            } else if (coins > coins(user)) {
                reply.fail("You have only " + coins(user) + " coins");
            } else {
                user.addProperty("coins", coins(user) - coins);
                to.addProperty("coins", coins(to) + coins);
                reply.message(coins + " coins sent to " + mobile);
            }
        });

        server.on("get_service_offer_list", (request, reply) -> {
            List<JsonObject> offers = new ArrayList<>(state.table("offers").values());
            JsonObject data = new JsonObject();
            data.add("offer_list", page(offers, Integer.parseInt(string(request, "offset").isEmpty() ? "0" : string(request, "offset"))));
            reply.data(data);
        });

        server.on("get_doctor_refferal_data", (request, reply) -> {
            JsonObject user = user(state, request);
            if (user == null) {
                reply.fail("User not found");
                return;
            }
            int points = 0;
            for (JsonObject row : state.table("referrals").values()) {
                if (string(row, "user_id").equals(string(user, "user_id"))) {
                    points += 10;
                }
            }
            reply.put("referral_points", String.valueOf(points))
                    .put("stats_path", "https://services.example/doctor/referral_stats/" + string(user, "user_id"));
        });

        server.on("doctor_refer_functionality_log", (request, reply) -> {
            JsonObject log = new JsonObject();
            log.addProperty("user_id", string(request, "user_id"));
            log.addProperty("log_type", string(request, "log_type"));
            state.insert("refer_logs", log);
        });

        server.on("add_doctor_refferals", (request, reply) -> {
            JsonObject user = user(state, request);
            JsonArray list = new JsonParser().parse(string(request, "refferal_list")).getAsJsonObject().getAsJsonArray("doctor_refferal");
            if (user == null || list == null || list.size() == 0) {
                reply.fail("Add at least one doctor");
                return;
            }
            for (JsonElement element : list) {
                JsonObject row = element.getAsJsonObject().deepCopy();
                row.addProperty("user_id", string(user, "user_id"));
                state.insert("referrals", row);
            }
            reply.message(list.size() + (list.size() == 1 ? " doctor" : " doctors") + " invited");
        });

        server.on("get_all_order_list", (request, reply) -> {
            String redeem = string(request, "redeem_status"), unique = string(request, "unique_id"),
                    mobile = string(request, "mobile");
            Date on = day(string(request, "redeem_time"), "yyyy-M-d");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject row : newestFirst(state, "orders")) {
                if ((redeem.isEmpty() || redeem.equalsIgnoreCase(string(row, "redeem_status")))
                        && (unique.isEmpty() || unique.equalsIgnoreCase(string(row, "unique_id")))
                        && (mobile.isEmpty() || string(row, "mobile").contains(mobile))
                        && (on == null || on.equals(day(string(row, "created").split(" ")[0], "yyyy-M-d")))) {
                    found.add(row);
                }
            }
            JsonObject data = new JsonObject();
            data.add("order_list", page(found, Integer.parseInt(string(request, "offset").isEmpty() ? "0" : string(request, "offset"))));
            reply.data(data);
        });

        server.on("change_order_redeem_status", (request, reply) -> {
            JsonObject order = state.find("orders", "id", string(request, "app_payment_transaction_id"));
            if (order == null) {
                reply.fail("Order not found");
                return;
            }
            order.addProperty("redeem_status", "YES");
            reply.message("Order redeemed");
        });

        server.on("get_payment_item_list", (request, reply) -> {
            JsonObject data = new JsonObject();
            data.add("list", state.rows("payment_items"));
            reply.data(data);
        });

        server.on("get_payment_item_detail", (request, reply) -> {
            JsonObject item = state.find("payment_items", "id", string(request, "payment_item_id"));
            if (item == null) {
                reply.fail("Payment not found");
                return;
            }
            JsonArray list = new JsonArray();
            list.add(item);
            JsonObject data = new JsonObject();
            data.add("list", list);
            reply.data(data);
        });

        server.on("get_payment_item_order_detail", (request, reply) -> {
            JsonObject order = state.find("orders", "id", string(request, "app_payment_transaction_id"));
            JsonObject item = state.find("payment_items", "id", string(request, "payment_item_id"));
            if (order == null || item == null || !string(order, "payment_item_id").equals(string(item, "id"))) {
                reply.fail("Payment not found");
                return;
            }
            JsonObject transaction = order.deepCopy();
            for (String key : new String[]{"image_path", "title", "discount_value", "discount_type", "discounted_price", "amount", "payment_type"}) {
                transaction.add(key, item.get(key));
            }
            JsonObject data = new JsonObject();
            data.add("transaction", transaction);
            reply.data(data);
        });

        server.on("ivr_response", (request, reply) -> {
            String input = string(request, "input");
            if (!input.toUpperCase(Locale.US).startsWith("BOOK")) {
                reply.fail("Send BOOK to book an appointment");
                return;
            }
            JsonObject booking = new JsonObject();
            booking.addProperty("to", string(request, "to"));
            booking.addProperty("from", string(request, "from"));
            booking.addProperty("input", input);
            state.insert("sms_bookings", booking);
            reply.message("Appointment booked");
        });

        server.on("get_app_permission_list", (request, reply) -> {
            JsonObject data = new JsonObject();
            data.add("list", state.rows("app_permissions"));
            reply.data(data);
        });

        server.on("update_app_permission", (request, reply) -> {
            JsonObject user = user(state, request);
            if (user == null || user.get("role_id").getAsInt() != 5) {
                reply.fail("Only the practice can change its settings");
                return;
            }
            for (JsonElement element : new JsonParser().parse(string(request, "permission_list")).getAsJsonArray()) {
                JsonObject change = element.getAsJsonObject();
                JsonObject row = state.find("app_permissions", "key", string(change, "key"));
                if (row != null) {
                    row.addProperty("permission", "YES".equalsIgnoreCase(string(change, "permission")) ? "YES" : "NO");
                }
            }
            reply.message("Settings saved");
        });
    }

    static float balance(JsonObject user) {
        String value = string(user, "wallet_balance");
        return value.isEmpty() ? 0 : Float.parseFloat(value);
    }

    static int coins(JsonObject user) {
        String value = string(user, "coins");
        return value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    /** "150" for whole amounts, "150.5" otherwise. */
    static String amount(float value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    /** Changes the user's wallet by change and records it in the wallet's history. */
    static void walletEntry(State state, JsonObject user, String type, float change) {
        float balance = balance(user) + change;
        user.addProperty("wallet_balance", amount(balance));
        JsonObject row = new JsonObject();
        row.addProperty("user_id", string(user, "user_id"));
        row.addProperty("type", type);
        row.addProperty("amount", amount(Math.abs(change)));
        row.addProperty("new_wallet_amount", amount(balance));
        row.addProperty("created", new SimpleDateFormat("d-M-yyyy", Locale.US).format(new Date()));
        state.insert("wallet_history", row);
    }

    static List<JsonObject> newestFirst(State state, String table) {
        List<JsonObject> rows = new ArrayList<>(state.table(table).values());
        Collections.reverse(rows);
        return rows;
    }

    static JsonArray page(List<JsonObject> rows, int page) {
        return page(rows, page, PAGE);
    }

    static JsonArray page(List<JsonObject> rows, int page, int size) {
        JsonArray list = new JsonArray();
        for (int i = page * size; i < rows.size() && i < (page + 1) * size; i++) {
            list.add(rows.get(i));
        }
        return list;
    }

    /** The day a date text names in the pattern, or null when empty or unreadable. */
    static Date day(String text, String pattern) {
        if (text.isEmpty()) {
            return null;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setLenient(false);
            return format.parse(text);
        } catch (java.text.ParseException e) {
            return null;
        }
    }
}
