// Stands in for part of the app's own backend server (not available): login, balance and the
// side-menu forms (change password, profile, feedback, complaints). See Backend.java.
package backend;

import static backend.Backend.*;

import java.util.Map;
import org.json.JSONObject;

final class AccountApi {
    private AccountApi() {}

    static void register(Map<String, Api> m) {
        m.put("Login", AccountApi::login);
        m.put("GetBalance", (in, u) -> balances(ok("Balance fetched"), u));
        m.put("ChangePassword", AccountApi::changePassword);
        m.put("UpdateProfile", AccountApi::updateProfile);
        m.put("Feedback", (in, u) -> {
            list("feedback").add(obj("feedbackId", id(), "userId", u.optString("userId"), "message", need(in, "message"), "addDate", now()));
            return ok("Thank you for your feedback");
        });
        m.put("AddComplain", (in, u) -> {
            String id = id();
            list("complaints").add(obj("complainId", id, "userId", u.optString("userId"), "message", need(in, "message"),
                    "status", "Pending", "addDate", now()));
            return ok("Complaint registered. Complaint id " + id).put("complainId", id);
        });
        m.put("ComplainList", (in, u) -> ok("Complaint list").put("data",
                rows(newestFirst(where("complaints", "userId", u.optString("userId"))), "complainId", "message", "status", "addDate")));
    }

    static Object login(JSONObject in, JSONObject none) throws Exception {
        JSONObject u = find("users", "mobileNumber", str(in, "mobileNumber"));
        if (u == null || !u.optString("password").equals(in.optString("password")))
            throw new Fail("Invalid mobile number or password");
        if (!"Active".equals(u.optString("status"))) throw new Fail("Your account is not active");
        String[] s = newSession(u.optString("userId"));
        return balances(ok("Login successful"), u)
                .put("userId", u.optString("userId"))
                .put("companyName", u.optString("companyName"))
                .put("userType", u.optString("userType"))
                .put("parentId", u.optString("parentId"))
                .put("emailId", u.optString("emailId"))
                .put("address", u.optString("address"))
                .put("tokenNumber", s[0])
                .put("authoKey", s[1])
                .put("operatorList", rows(list("operators"), "operatorId", "operatorName", "serviceName", "imgUrl", "instantPayCode"));
    }

    static Object changePassword(JSONObject in, JSONObject u) throws Exception {
        if (!u.optString("password").equals(in.optString("oldPassword"))) throw new Fail("Old password is incorrect");
        u.put("password", need(in, "newPassword"));
        return ok("Password changed successfully");
    }

    static Object updateProfile(JSONObject in, JSONObject u) throws Exception {
        u.put("companyName", need(in, "companyName"));
        u.put("emailId", str(in, "emailId"));
        u.put("address", str(in, "address"));
        return ok("Profile updated successfully").put("companyName", u.optString("companyName"))
                .put("emailId", u.optString("emailId")).put("address", u.optString("address"));
    }
}
