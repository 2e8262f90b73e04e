// Stands in for part of the app's own backend server (not available): money transfer
// (remitters, beneficiaries, transfers, account validation). Where the real system sends an SMS
// it prints the OTP (Backend.sendOtp). See Backend.java.
package backend;

import static backend.Backend.*;

import java.math.BigDecimal;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

final class MoneyApi {
    private MoneyApi() {}

    private static final String[] RECIPIENT_KEYS = {"recipient_name", "bank_name", "bank_code", "bank_account_number",
            "ifsc", "recipient_id", "recipient_status", "is_verified", "verified_name"};

    static void register(Map<String, Api> m) {
        m.put("RemitterDetails", (in, u) -> {
            transferOperator(in);
            JSONObject r = remitter(str(in, "remitterMobile"));
            return ok("Remitter found").put("sender_mobile_number", r.optString("mobile")).put("remitterName", r.optString("name"));
        });
        m.put("RemitterRegister", MoneyApi::registerRemitter);
        m.put("RemitterOtpVerify", MoneyApi::verify);
        m.put("BeneficiaryList", (in, u) -> {
            transferOperator(in);
            String mobile = remitter(str(in, "remitterMobile")).optString("mobile");
            JSONArray list = rows(where("beneficiaries", "remitterMobile", mobile), RECIPIENT_KEYS);
            return ok("Beneficiary list").put("sender_mobile_number", mobile)
                    .put("recipient_list", list.length() == 0 ? "null" : list);
        });
        m.put("BeneficiaryRegistration", MoneyApi::addBeneficiary);
        m.put("BeneficiaryAmountTransfer", MoneyApi::transfer);
        m.put("BeneficiaryAccountValidation", MoneyApi::validate);
        m.put("DeleteBeneficiary", (in, u) -> {
            transferOperator(in);
            list("beneficiaries").remove(beneficiary(str(in, "beneficiaryId"), str(in, "remitterId")));
            return ok("Beneficiary deleted successfully");
        });
    }

    static JSONObject transferOperator(JSONObject in) throws Fail { return operator(str(in, "operator"), "MONEY TRANSFER"); }

    /** The verified remitter with this mobile, else Fail "Remitter not registered" (response_code -1005). */
    static JSONObject remitter(String mobile) throws Fail {
        JSONObject r = find("remitters", "mobile", mobile);
        if (r == null || !r.optBoolean("verified")) throw new Fail("Remitter not registered", "response_code", "-1005");
        return r;
    }

    static JSONObject beneficiary(String id, String remitterMobile) throws Fail {
        JSONObject b = find("beneficiaries", "recipient_id", id);
        if (b == null || !b.optString("remitterMobile").equals(remitterMobile)) throw new Fail("Beneficiary not found");
        return b;
    }

    static Object registerRemitter(JSONObject in, JSONObject u) throws Exception {
        transferOperator(in);
        String mobile = str(in, "remitterMobile"), name = need(in, "remitterName");
        if (!mobile.matches("\\d{10}")) throw new Fail("Invalid mobile number");
        if (!str(in, "pincode").matches("\\d{6}")) throw new Fail("Invalid pincode");
        JSONObject r = find("remitters", "mobile", mobile);
        if (r != null && r.optBoolean("verified")) throw new Fail("Remitter already registered");
        if (r == null) list("remitters").add(r = new JSONObject());
        r.put("mobile", mobile).put("name", name).put("pincode", str(in, "pincode")).put("verified", false)
                .put("otp", sendOtp(mobile));
        return ok("OTP sent to " + mobile).put("sender_mobile_number", mobile);
    }

    static Object verify(JSONObject in, JSONObject u) throws Exception {
        transferOperator(in);
        JSONObject r = find("remitters", "mobile", str(in, "remitterMobile"));
        if (r == null) throw new Fail("Remitter not registered", "response_code", "-1005");
        if (!r.optBoolean("verified")) {
            if (str(in, "otp").isEmpty() || !str(in, "otp").equals(r.optString("otp"))) throw new Fail("Invalid OTP");
            r.put("verified", true).remove("otp");
        }
        return ok("Remitter verified successfully").put("sender_mobile_number", r.optString("mobile"));
    }

    /** The bank comes from the IFSC's first four letters. */
    static Object addBeneficiary(JSONObject in, JSONObject u) throws Exception {
        transferOperator(in);
        String mobile = remitter(str(in, "remitterId")).optString("mobile"), name = need(in, "beneficiaryName");
        String account = str(in, "accountNumber"), ifsc = str(in, "ifsc").toUpperCase();
        if (!account.matches("\\d{9,18}")) throw new Fail("Invalid account number");
        JSONObject bank = ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}") ? find("banks", "code", ifsc.substring(0, 4)) : null;
        if (bank == null) throw new Fail("Invalid IFSC code");
        for (JSONObject b : where("beneficiaries", "remitterMobile", mobile))
            if (b.optString("bank_account_number").equals(account) && b.optString("ifsc").equals(ifsc))
                throw new Fail("Beneficiary already added");
        String id = id();
        list("beneficiaries").add(obj("recipient_id", id, "remitterMobile", mobile, "recipient_name", name,
                "mobileNumber", str(in, "mobileNumber"), "bank_name", bank.optString("name"), "bank_code", bank.optString("code"),
                "bank_account_number", account, "ifsc", ifsc, "recipient_status", "Active", "is_verified", "0", "verified_name", ""));
        return ok("Beneficiary added successfully").put("recipient_id", id);
    }

    /** Debits the amount plus the money-transfer operator's fee. */
    static Object transfer(JSONObject in, JSONObject u) throws Exception {
        JSONObject op = transferOperator(in);
        JSONObject b = beneficiary(str(in, "beneficiaryId"), remitter(str(in, "remitterMobile")).optString("mobile"));
        BigDecimal amount = amount(in, "amount");
        debit(u, "currentBalance", amount.add(money(op, "fee")));
        String id = transaction(u, op, b.optString("bank_account_number"), amount, BigDecimal.ZERO);
        return balances(ok("Transaction successful. Txn id " + id + ". " + fmt(amount) + " sent to "
                + b.optString("recipient_name")), u);
    }

    /** Verifies a beneficiary's account for the account-validation operator's fee. */
    static Object validate(JSONObject in, JSONObject u) throws Exception {
        JSONObject op = operator(str(in, "operator"), "ACCOUNT VALIDATION");
        JSONObject found = null;
        for (JSONObject b : where("beneficiaries", "remitterMobile", remitter(str(in, "remitterMobile")).optString("mobile")))
            if (b.optString("bank_account_number").equals(str(in, "accountNumber")) && b.optString("ifsc").equalsIgnoreCase(str(in, "ifscCode")))
                found = b;
        if (found == null) throw new Fail("Account not found");
        BigDecimal fee = money(op, "fee");
        debit(u, "currentBalance", fee);
        transaction(u, op, str(in, "accountNumber"), fee, BigDecimal.ZERO);
        String name = found.optString("recipient_name").toUpperCase();
        found.put("is_verified", "1").put("verified_name", name);
        return balances(ok("Account verified. Name: " + name).put("verified_name", name), u);
    }
}
