// Stands in for part of the app's own backend server (not available): a distributor's members,
// balance transfers and reverts, payment requests to the parent, and the transfer reports.
// See Backend.java.
package backend;

import static backend.Backend.*;

import java.math.BigDecimal;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

final class DistributorApi {
    private DistributorApi() {}

    static void register(Map<String, Api> m) {
        m.put("MemberList", (in, u) -> {
            JSONArray data = new JSONArray();
            for (JSONObject member : where("users", "parentId", u.optString("userId")))
                data.put(pick(member, "companyName", "mobileNumber", "addDate", "currentBalance", "utilityBalance", "status")
                        .put("memberId", member.optString("userId")));
            return ok(data.length() + " members").put("data", data);
        });
        m.put("UpdateMemberStatus", (in, u) -> {
            JSONObject member = member(u, "userId", str(in, "memberId"));
            String status = str(in, "status");
            if (!status.matches("Active|Cancel|Delete")) throw new Fail("Invalid status");
            member.put("status", status);
            return ok("Member status changed to " + status);
        });
        m.put("TransferBalance", (in, u) -> transfer(in, u, "currentBalance"));
        m.put("UtilityBalanceTransfer", (in, u) -> transfer(in, u, "utilityBalance"));
        m.put("RevertBalance", (in, u) -> revert(in, u, "currentBalance"));
        m.put("UtilityBalanceRevert", (in, u) -> revert(in, u, "utilityBalance"));
        m.put("AutoSuggest", (in, u) -> {
            JSONArray result = new JSONArray();
            for (JSONObject member : where("users", "parentId", u.optString("userId")))
                if (member.optString("mobileNumber").startsWith(str(in, "searchKey")))
                    result.put(pick(member, "mobileNumber", "companyName"));
            return ok(result.length() + " members").put("result", result);
        });
        m.put("PaymentRequest", (in, u) -> {
            String id = id();
            list("requests").add(obj("requestId", id, "fromId", u.optString("userId"), "toId", u.optString("parentId"),
                    "amount", fmt(amount(in, "amount")), "paymentMode", str(in, "paymentMode"),
                    "referenceNumber", str(in, "referenceNumber"), "remark", str(in, "remark"), "addDate", now(), "status", "Pending"));
            return ok("Payment request sent. Request id " + id).put("requestId", id);
        });
        m.put("ReceivedPaymentRequest", (in, u) -> {
            JSONArray data = new JSONArray();
            for (JSONObject r : newestFirst(where("requests", "toId", u.optString("userId"))))
                if ("Pending".equals(r.optString("status"))) {
                    JSONObject from = find("users", "userId", r.optString("fromId"));
                    data.put(pick(r, "requestId", "amount", "paymentMode", "referenceNumber", "addDate")
                            .put("userId", r.optString("fromId")).put("companyName", from.optString("companyName"))
                            .put("mobileNumber", from.optString("mobileNumber")));
                }
            return ok(data.length() + " requests").put("data", data);
        });
        m.put("TransferReport", (in, u) -> report(u, "fromId", "toId"));
        m.put("ReceiveReport", (in, u) -> report(u, "toId", "fromId"));
    }

    /** The caller's member whose key has this value, else Fail "Member not found". */
    static JSONObject member(JSONObject u, String key, String value) throws Fail {
        JSONObject member = find("users", key, value);
        if (member == null || !member.optString("parentId").equals(u.optString("userId"))) throw new Fail("Member not found");
        return member;
    }

    /** Moves balance (key) to a member; a requestId other than "0" must be a pending request of that member, which becomes paid. */
    static Object transfer(JSONObject in, JSONObject u, String key) throws Exception {
        JSONObject member = member(u, "mobileNumber", str(in, "transferTo"));
        BigDecimal amount = amount(in, "amount");
        String requestId = str(in, "requestId");
        JSONObject request = null;
        if (!requestId.isEmpty() && !requestId.equals("0")) {
            request = find("requests", "requestId", requestId);
            if (request == null || !"Pending".equals(request.optString("status")) || !request.optString("toId").equals(u.optString("userId"))
                    || !request.optString("fromId").equals(member.optString("userId")))
                throw new Fail("Invalid payment request");
        }
        debit(u, key, amount);
        credit(member, key, amount);
        if (request != null) request.put("status", "Paid");
        String id = record(u, member, amount, key, str(in, "message"));
        return balances(ok("Balance transferred successfully. Txn id " + id), u);
    }

    static Object revert(JSONObject in, JSONObject u, String key) throws Exception {
        JSONObject member = member(u, "mobileNumber", str(in, "mobileNumber"));
        BigDecimal amount = amount(in, "amount");
        debit(member, key, amount);
        credit(u, key, amount);
        String id = record(member, u, amount, key, "Revert");
        return balances(ok("Balance reverted successfully. Txn id " + id), u);
    }

    static String record(JSONObject from, JSONObject to, BigDecimal amount, String key, String message) {
        String id = id();
        list("transfers").add(obj("transferId", id, "fromId", from.optString("userId"), "toId", to.optString("userId"),
                "amount", fmt(amount), "balance", key, "message", message, "addDate", now()));
        return id;
    }

    /** The caller's transfers (side = fromId: made, toId: received), each with the other side's name and number. */
    static Object report(JSONObject u, String side, String other) throws Exception {
        JSONArray data = new JSONArray();
        for (JSONObject t : newestFirst(where("transfers", side, u.optString("userId")))) {
            JSONObject o = find("users", "userId", t.optString(other));
            data.put(obj("companyName", o.optString("companyName"), "mobileNumber", o.optString("mobileNumber"),
                    "transferAmount", t.optString("amount"), "addDate", t.optString("addDate")));
        }
        return ok(data.length() + " transfers").put("data", data);
    }
}
