// Stands in for part of the app's own backend server (not available): the shop (products,
// cart, orders, order lists in pages of 10). See Backend.java.
package backend;

import static backend.Backend.*;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

final class ShopApi {
    private ShopApi() {}

    static void register(Map<String, Api> m) {
        m.put("ProductList", (in, u) -> {
            JSONArray data = new JSONArray();
            for (JSONObject p : list("products")) {
                JSONObject images = new JSONObject();
                for (int i = 1; i <= 4; i++) images.put("image" + i, image(p, i));
                data.put(pick(p, "ProductId", "ProductName", "ProductCost", "ProductQuantity", "MinQuantity", "BrandName",
                        "Description", "Status").put("imageArray", images));
            }
            return ok("Product list").put("data", data);
        });
        m.put("ProductCart", ShopApi::addToCart);
        m.put("CartDetail", (in, u) -> {
            JSONArray data = new JSONArray();
            for (JSONObject c : cart(u)) {
                JSONObject p = find("products", "ProductId", c.optString("productId"));
                data.put(pick(c, "productId", "productQuantity", "orderDate").put("ProductName", p.optString("ProductName"))
                        .put("orderStatus", "Pending").put("imageArray", new JSONArray().put(obj("image1", image(p, 1)))));
            }
            return ok("Cart detail").put("data", data);
        });
        m.put("ProductOrder", (in, u) -> {
            List<JSONObject> cart = cart(u);
            BigDecimal total = BigDecimal.ZERO;
            for (JSONObject c : cart) total = total.add(cost(product(c.optString("productId")), c.optInt("productQuantity")));
            debit(u, "currentBalance", total);
            for (JSONObject c : cart) order(u, product(c.optString("productId")), c.optInt("productQuantity"));
            list("cart").removeAll(cart);
            return balances(ok("Order placed successfully. Total " + fmt(total)), u);
        });
        m.put("Submitorder", (in, u) -> {
            JSONObject p = product(str(in, "productId"));
            int quantity = p.optInt("MinQuantity", 1);
            debit(u, "currentBalance", cost(p, quantity));
            return balances(ok("Order placed successfully. Order id " + order(u, p, quantity)), u);
        });
        m.put("OrderList", (in, u) -> page(in, where("orders", "UserId", u.optString("userId"))));
        m.put("GetOrderList", (in, u) -> {
            List<JSONObject> orders = new ArrayList<>();
            for (JSONObject o : list("orders")) {
                JSONObject buyer = find("users", "userId", o.optString("UserId"));
                if (buyer != null && buyer.optString("parentId").equals(u.optString("userId"))) orders.add(o);
            }
            return page(in, orders);
        });
    }

    static String image(JSONObject product, int n) { return img("product" + product.optString("ProductId") + "_" + n); }

    static JSONObject product(String id) throws Fail {
        JSONObject p = find("products", "ProductId", id);
        if (p == null || !"Active".equals(p.optString("Status"))) throw new Fail("Product not found");
        return p;
    }

    static BigDecimal cost(JSONObject p, int quantity) { return money(p, "ProductCost").multiply(new BigDecimal(quantity)); }

    static List<JSONObject> cart(JSONObject u) throws Fail {
        List<JSONObject> cart = where("cart", "userId", u.optString("userId"));
        if (cart.isEmpty()) throw new Fail("Cart is empty");
        return cart;
    }

    /** Puts the product in the cart with this quantity (replacing an earlier one), within MinQuantity..ProductQuantity. */
    static Object addToCart(JSONObject in, JSONObject u) throws Exception {
        JSONObject p = product(str(in, "productId"));
        String q = str(in, "productQuantity");
        if (!q.matches("\\d{1,6}")) throw new Fail("Invalid quantity");
        int quantity = Integer.parseInt(q), min = p.optInt("MinQuantity", 1), max = p.optInt("ProductQuantity");
        if (quantity < min) throw new Fail("Minimum quantity is " + min);
        if (quantity > max) throw new Fail("Maximum quantity is " + max);
        for (JSONObject c : where("cart", "userId", u.optString("userId")))
            if (c.optString("productId").equals(p.optString("ProductId"))) list("cart").remove(c);
        list("cart").add(obj("userId", u.optString("userId"), "productId", p.optString("ProductId"),
                "productQuantity", String.valueOf(quantity), "orderDate", now()));
        return ok(p.optString("ProductName") + " added to cart");
    }

    static String order(JSONObject u, JSONObject p, int quantity) {
        String id = id();
        list("orders").add(obj("RecordId", id, "UserId", u.optString("userId"), "ProductId", p.optString("ProductId"),
                "productName", p.optString("ProductName"), "quantity", String.valueOf(quantity),
                "amount", fmt(cost(p, quantity)), "OrderDate", now(), "Status", "Pending"));
        return id;
    }

    /** Page "index" (0-based, 10 a page, newest first) of the orders. */
    static Object page(JSONObject in, List<JSONObject> orders) throws Exception {
        if (!str(in, "index").matches("\\d{1,6}")) throw new Fail("Invalid index");
        int from = Integer.parseInt(str(in, "index")) * 10;
        newestFirst(orders);
        List<JSONObject> page = from >= orders.size() ? new ArrayList<>() : orders.subList(from, Math.min(from + 10, orders.size()));
        return ok(page.size() + " orders").put("data", rows(page, "RecordId", "UserId", "ProductId", "OrderDate", "Status", "productName"));
    }
}
