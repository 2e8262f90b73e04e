// Stands in for part of the app's own backend server (not available): retailer payments
// (recharge and bills), plans, offers, margin report, adding money through the payment gateway,
// and outlet registration by OTP. See Backend.java.
package backend;

import static backend.Backend.*;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

final class PaymentApi {
    private PaymentApi() {}

    private static final BigDecimal HUNDRED = new BigDecimal(100);

    static void register(Map<String, Api> m) {
        Api recharge = pay("mobileNumber", "PREPAID", "POSTPAID", "DTH"), water = pay("canNumber", "WATER");
        m.put("OperatorRecharge", (in, u) -> (in.has("canNumber") ? water : recharge).call(in, u));
        m.put("Electricity", pay("uscNumber", "ELECTRICITY"));
        m.put("Emipayment", pay("uscNumber", "EMI"));
        m.put("CardPayment", pay("cardNumber", "CARD-PAYMENT"));
        m.put("Broadband", pay("loanNumber", "BROADBAND"));
        m.put("TrafficChallan", pay("loanNumber", "TRAFFIC"));
        m.put("PlanApi", PaymentApi::plans);
        m.put("RofferApi", PaymentApi::offers);
        m.put("MarginRate", PaymentApi::marginRate);
        m.put("GenerateToken", PaymentApi::generateToken);
        m.put("GatewayResponse", PaymentApi::gatewayResponse);
        m.put("OutletOtp", (in, u) -> {
            u.put("outletOtp", sendOtp(u.optString("mobileNumber")));
            return ok("OTP sent to your registered mobile number");
        });
        m.put("OutletRegister", PaymentApi::outletRegister);
    }

    /** A payment to an operator of one of the services; account names the request's account-number key. */
    static Api pay(String account, String... services) {
        return (in, u) -> {
            JSONObject op = operator(str(in, "operator"), services);
            BigDecimal amount = amount(in, "amount");
            need(in, "mobileNumber");
            String number = need(in, account);
            BigDecimal commission = amount.multiply(money(op, "commission")).divide(HUNDRED, 2, RoundingMode.HALF_UP);
            debit(u, "currentBalance", amount.subtract(commission));
            String id = transaction(u, op, number, amount, commission);
            return balances(ok("Transaction successful. Txn id " + id), u);
        };
    }

    /** Plans of the operator with this instantPayCode in the circle ("-1" = all; plans without a circle fit all). */
    static Object plans(JSONObject in, JSONObject u) throws Exception {
        String code = str(in, "operator"), circle = str(in, "circleCode");
        if (code.isEmpty() || find("operators", "instantPayCode", code) == null)
            return obj("ipay_errorcode", "IOE", "ipay_errordesc", "Invalid operator code");
        JSONArray out = new JSONArray();
        for (JSONObject p : where("plans", "operator", code))
            if (circle.equals("-1") || !p.has("sp_circle") || p.optString("sp_circle").equals(circle))
                out.put(pick(p, "sp_key", "sp_circle", "recharge_value", "recharge_validity", "recharge_talktime",
                        "recharge_short_description", "recharge_description"));
        if (out.length() == 0) throw new Fail("No Record Found");
        return out;
    }

    static Object offers(JSONObject in, JSONObject u) throws Exception {
        JSONObject op = operator(str(in, "operator"));
        if (!str(in, "mobileNumber").matches("\\d{10}")) throw new Fail("Invalid mobile number");
        JSONArray records = rows(where("offers", "operatorId", op.optString("operatorId")), "rs", "desc");
        if (records.length() == 0) throw new Fail("No offers found for " + op.optString("operatorName"));
        return ok(records.length() + " offers for " + str(in, "mobileNumber")).put("records", records);
    }

    /** Per operator: what this user paid through it and the commission earned. */
    static Object marginRate(JSONObject in, JSONObject u) throws Exception {
        JSONArray data = new JSONArray();
        for (JSONObject op : list("operators")) {
            BigDecimal paid = BigDecimal.ZERO, commission = BigDecimal.ZERO;
            for (JSONObject t : where("transactions", "userId", u.optString("userId")))
                if (t.optString("operatorId").equals(op.optString("operatorId"))) {
                    paid = paid.add(money(t, "amount"));
                    commission = commission.add(money(t, "commission"));
                }
            data.put(obj("operatorName", op.optString("operatorName"), "rechargeAmount", fmt(paid), "commissionAmount", fmt(commission)));
        }
        return ok("Margin rate").put("data", data);
    }

    static Object generateToken(JSONObject in, JSONObject u) throws Exception {
        String amount = fmt(amount(in, "amount")), orderId = "ORD" + id(), token = hex(24);
        list("gatewayOrders").add(obj("orderId", orderId, "userId", u.optString("userId"), "amount", amount,
                "CfToken", token, "status", "Open", "addDate", now()));
        return ok("Token generated").put("OrderId", orderId).put("CfToken", token).put("newAmount", amount);
    }

    /** Only "Success" for an open order of this user with its token credits the order's amount. */
    static Object gatewayResponse(JSONObject in, JSONObject u) throws Exception {
        JSONObject o = find("gatewayOrders", "orderId", str(in, "orderId"));
        if (o == null || !o.optString("userId").equals(u.optString("userId")) || !"Open".equals(o.optString("status"))
                || !o.optString("CfToken").equals(str(in, "CfToken")))
            throw new Fail("Invalid order");
        o.put("referenceNumber", str(in, "referenceNumber"));
        if (!"Success".equals(str(in, "paymentStatus"))) {
            o.put("status", "Failed");
            throw new Fail("Payment failed");
        }
        o.put("status", "Paid");
        credit(u, "currentBalance", money(o, "amount"));
        return balances(ok("Payment successful. " + o.optString("amount") + " added to your wallet"), u);
    }

    static Object outletRegister(JSONObject in, JSONObject u) throws Exception {
        String otp = str(in, "otp");
        if (otp.isEmpty() || !otp.equals(u.optString("outletOtp"))) throw new Fail("Invalid OTP");
        u.remove("outletOtp");
        if (u.optString("outletId").isEmpty()) u.put("outletId", "OUT" + id());
        return ok("Outlet registered successfully").put("outletId", u.optString("outletId"));
    }
}
