// Stand-in for the company server's API (http://server.example:8080/api/...): the data of data.txt and a
// store of what the app sends, answering each call of ApiRequester.send (one case of answer() a call) from the
// request and that data, with the keys the app's screens read.
package com.melvetec.howskinbiz.server;

import com.melvetec.howskinbiz.server.StandInServer.Request;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import javax.crypto.Cipher;

final class ServerApi {
    private static final String OIL_MOISTURE = "0059010202", PH = "0059010102";
    private static final List<String> COMMON = Arrays.asList("device_id", "lang_code", "app_type_code", "app_version");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy.MM.dd HH:mm"),
            DAY = DateTimeFormatter.ofPattern("yyyy.M.d");

    private final Map<String, List<Map<String, Object>>> data = new HashMap<>();
    /** What the app stored, by device_id + " " + kind (customer, inquiry, agreement, measure). */
    private final Map<String, List<Map<String, Object>>> store = new HashMap<>();
    private final Map<String, Integer> serials = new HashMap<>();
    private final KeyPair keys;

    ServerApi(InputStream in) throws Exception {
        Map<String, String[]> heads = new HashMap<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] f = line.split("\\|", -1);
                if (f[0].startsWith("@")) { heads.put(f[0].substring(1), f); continue; }
                String[] h = heads.get(f[0]);
                Map<String, Object> row = new LinkedHashMap<>();
                for (int i = 1; i < h.length; i++)
                    row.put(h[i], h[i].endsWith("_sn") ? Integer.valueOf(f[i]) : f[i].replace("\\n", "\n"));
                table(f[0]).add(row);
            }
        }
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(2048);
        keys = g.generateKeyPair();
    }

    /** The answer to one API call; null when there is no such call. */
    synchronized Map<String, Object> answer(String call, Request r) throws Exception {
        List<Map<String, Object>> customers = rows(r, "customer"), inquiries = rows(r, "inquiry"), measures = rows(r, "measure");
        switch (call) {
            case "getPublicKey": {
                RSAPublicKey k = (RSAPublicKey) keys.getPublic();
                return map("result", map("modulus", k.getModulus().toString(16), "exponent", k.getPublicExponent().toString(16)));
            }
            case "selectCompany": {
                Map<String, Object> company = null;
                try {
                    Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                    c.init(Cipher.DECRYPT_MODE, keys.getPrivate());
                    byte[] number = c.doFinal(Base64.getMimeDecoder().decode(r.get("authentication_number")));
                    company = find(table("company"), "number", new String(number, StandardCharsets.UTF_8));
                } catch (Exception e) {
                    // not a number of ours: answered as unknown
                }
                return map("result", company == null ? map("success", "N") : company(company));
            }
            case "selectInitValue": {
                Map<String, Object> company = find(table("company"), "company_sn", r.get("company_sn"));
                return map("result", company == null ? null : company(company));
            }
            case "selectAgreement":
                return map("result", map("agreement", rows(r, "agreement").isEmpty() ? "N" : "Y"));
            case "insertAgreement":
                rows(r, "agreement").add(map("agreed_datetime", now()));
                return map("result", map("success", "Y"));
            case "selectTermsOfMembership":
            case "selectPrivacyPolicy": {
                Map<String, Object> text = find(table("text"), "key", call.equals("selectPrivacyPolicy") ? "privacy" : "terms");
                return map("result", map("ctt_desc", text.get("ctt_desc")));
            }
            case "selectNoticeList":
                return map("data", pick(page(table("notice"), r), "board_sn", "title", "created_datetime"));
            case "selectFaqList":
                return map("data", pick(page(table("faq"), r), "board_sn", "title"));
            case "selectNoticeDetail":
            case "selectFaqDetail": {
                Map<String, Object> board = find(table(call.equals("selectFaqDetail") ? "faq" : "notice"), "board_sn", r.get("board_sn"));
                return map("data", board == null ? null : map("contents", board.get("contents")));
            }
            case "insertInquiry":
                inquiries.add(0, map("inquiry_sn", serial("inquiry"), "contents", r.get("contents"), "created_datetime", now(),
                        "answer_yn", "N", "answer_datetime", "", "answer", ""));
                return map("result", map("count", 1));
            case "selectInquiryList":
                return map("data", pick(inquiries, "inquiry_sn", "contents", "created_datetime"));
            case "selectInquiryDetail":
                return map("result", find(inquiries, "inquiry_sn", r.get("inquiry_sn")));
            case "insertCustomer":
                customers.add(customer(r, map("account_sn", serial("customer"), "created_datetime", now())));
                return map("result", map("success", "Y"));
            case "updateCustomer": {
                Map<String, Object> c = find(customers, "account_sn", r.get("account_sn"));
                if (c != null) customer(r, c);
                return map("result", map("success", c == null ? "N" : "Y"));
            }
            case "deleteCustomer":
                return map("result", map("success", customers.remove(find(customers, "account_sn", r.get("account_sn"))) ? "Y" : "N"));
            case "selectCustomerList":
                return map("data", customers);
            case "selectCustomerDetail": {
                Map<String, Object> c = find(customers, "account_sn", r.get("account_sn"));
                return map("data", c == null ? null : map("customer_account_sn", c.get("account_sn"), "name", c.get("name"),
                        "birth_year", c.get("birth_year"), "sex_code", c.get("sex_code"), "memo", c.get("memo")));
            }
            case "insertFaceOilMoistureMeasureValue": {
                int[] t = mean(r.array("tzone_measure_packet"), OIL_MOISTURE, 2), u = mean(r.array("uzone_measure_packet"), OIL_MOISTURE, 2);
                Map<String, Object> rec = t == null || u == null ? null : record(r, "O");
                if (rec == null || !zone(rec, "tzone_", "tzone_", t) || !zone(rec, "uzone_", "uzone_", u))
                    return map("data", map("success", "N"));
                skinType(rec, level("M", (t[0] + u[0] + 1) / 2), level("O", (t[1] + u[1] + 1) / 2));
                for (String v : new String[] {"tzone_mois", "tzone_oil", "uzone_mois", "uzone_oil"}) average(rec, v + "_meas_val", v + "_avg_val");
                return store(measures, rec);
            }
            case "insertBodyOilMoistureMeasureValue": {
                int[] b = mean(r.array("body_measure_packet"), OIL_MOISTURE, 2);
                Map<String, Object> rec = b == null ? null : record(r, "O");
                if (rec == null || !zone(rec, "body_", "", b)) return map("data", map("success", "N"));
                skinType(rec, level("M", b[0]), level("O", b[1]));
                average(rec, "body_mois_meas_val", "body_mois_avg_val");
                average(rec, "body_oil_meas_val", "body_oil_avg_val");
                return store(measures, rec);
            }
            case "insertAcidMeasureValue": {
                int[] a = mean(r.array("acid_measure_packet"), PH, 1);
                Map<String, Object> lv = a == null ? null : level("A", a[0]);
                if (lv == null) return map("data", map("success", "N", "error_code", a == null ? "01" : "02"));
                Map<String, Object> rec = record(r, "A");
                rec.put("acid_meas_val", a[0]);
                rec.put("skin_type_code", lv.get("code"));
                rec.put("skin_type_name", lv.get("name"));
                average(rec, "acid_meas_val", "acid_average_val");
                return store(measures, rec);
            }
            case "selectMeasureResult":
                return map("data", find(measures, "hist_sn", r.get("hist_sn")));
            case "selectMeasureResultList": {
                String name = r.get("user_name"), type = r.get("customer_type_code");
                return map("data", page(filter(measures, m -> ((String) m.get("user_name")).contains(name) && inDays(m, r)
                        && (type.isEmpty() || type.equals("G") == m.get("customer_account_sn").equals(-1))), r));
            }
            case "selectCustomerMeasureListHistory":
                return map("data", page(filter(measures, m -> String.valueOf(m.get("customer_account_sn")).equals(r.get("customer_account_sn"))
                        && matches(m, r, "meas_region_code") && matches(m, r, "meas_item_code") && inDays(m, r)), r));
            case "selectFaceOilMoistureCareMethod":
                return care(r, "tzone_mois_lv_code", "uzone_mois_lv_code", "tzone_oil_lv_code", "uzone_oil_lv_code");
            case "selectBodyOilMoistureCareMethod":
                return care(r, "mois_lv_code", "oil_lv_code");
            case "selectAcidCareMethod":
                return care(r, "skin_type_code");
            case "selectCategoryList":
                return map("data", pick(table("category"), "product_category", "category_code"));
            case "selectProductList": {
                String skin = r.get("skin_type_code"), region = r.get("meas_region_code"), name = r.get("product_name").toLowerCase();
                List<Map<String, Object>> found = filter(table("product"), p -> matches(p, r, "company_sn") && matches(p, r, "category_code")
                        && ((String) p.get("product_name")).toLowerCase().contains(name)
                        && (skin.isEmpty() || p.get("types").equals("") || Arrays.asList(((String) p.get("types")).split(" ")).contains(skin))
                        && (region.isEmpty() || p.get("region").equals("") || p.get("region").equals(region)));
                return map("data", product(page(found, r), "product_sn", "product_name", "capacity", "price", "product_img_file_url"));
            }
            case "selectProductDetail": {
                Map<String, Object> p = find(table("product"), "product_sn", r.get("product_sn"));
                return map("data", p == null ? null : product(Arrays.asList(p), "product_sn", "product_name", "capacity", "price",
                        "product_img_file_url", "product_url", "product_desc", "ingredient").get(0));
            }
            case "selectCalibrationReference": {
                int[] a = mean(r.array("calibration_packet"), PH, 1);
                // the offset in pH x 10 that brings the buffer's reading to 7.0, as one signed byte
                return map("result", a == null ? map("success", "N")
                        : map("success", "Y", "referenceValue", String.format("%02X", (70 - a[0]) & 0xFF), "acid_meas_val", a[0]));
            }
            case "getCalibrationResult": {
                int[] a = mean(r.array("acid_measure_packet"), PH, 1);
                return map("result", a == null ? map("success", "N") : map("success", "Y", "acid_meas_val", a[0], "offset", 70 - a[0]));
            }
            default:
                return null;
        }
    }

    synchronized void answerInquiry(String contents, String answer) {
        for (Map.Entry<String, List<Map<String, Object>>> e : store.entrySet())
            if (e.getKey().endsWith(" inquiry"))
                for (Map<String, Object> q : e.getValue())
                    if (q.get("contents").equals(contents)) {
                        q.put("answer_yn", "Y");
                        q.put("answer_datetime", now());
                        q.put("answer", answer);
                    }
    }

    List<Map<String, Object>> table(String kind) {
        return data.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    private List<Map<String, Object>> rows(Request r, String kind) {
        return store.computeIfAbsent(r.get("device_id") + " " + kind, k -> new ArrayList<>());
    }

    private int serial(String kind) {
        return serials.merge(kind, 1, Integer::sum);
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> find(List<Map<String, Object>> rows, String key, String value) {
        for (Map<String, Object> row : rows) if (String.valueOf(row.get(key)).equals(value)) return row;
        return null;
    }

    private static List<Map<String, Object>> filter(List<Map<String, Object>> rows, Predicate<Map<String, Object>> test) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : rows) if (test.test(row)) out.add(row);
        return out;
    }

    /** True when the request leaves the field empty or gives the row's value. */
    private static boolean matches(Map<String, Object> row, Request r, String key) {
        return r.get(key).isEmpty() || String.valueOf(row.get(key)).equals(r.get(key));
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, Request r) {
        int from = Math.min(rows.size(), r.getInt("START", 0) * 20);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + 20)));
    }

    private static List<Map<String, Object>> pick(List<Map<String, Object>> rows, String... keys) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : keys) m.put(k, row.get(k));
            out.add(m);
        }
        return out;
    }

    private List<Map<String, Object>> product(List<Map<String, Object>> rows, String... keys) {
        List<Map<String, Object>> out = pick(rows, keys);
        for (int i = 0; i < out.size(); i++)
            out.get(i).put("product_category", find(table("category"), "category_code", (String) rows.get(i).get("category_code")).get("product_category"));
        return out;
    }

    private static Map<String, Object> company(Map<String, Object> row) {
        Map<String, Object> m = new LinkedHashMap<>(row);
        m.remove("number");
        m.put("success", "Y");
        return m;
    }

    private static Map<String, Object> customer(Request r, Map<String, Object> c) {
        for (String k : new String[] {"name", "birth_year", "sex_code", "memo"}) c.put(k, r.get(k));
        return c;
    }

    /** The level row of the item whose band holds the value; null when none does. */
    private Map<String, Object> level(String item, int value) {
        for (Map<String, Object> lv : table("level"))
            if (lv.get("item").equals(item) && value >= Integer.parseInt((String) lv.get("min")) && value <= Integer.parseInt((String) lv.get("max")))
                return lv;
        return null;
    }

    /** Values and levels of one zone: values[0] moisture, values[1] oil; false when a value is in no band. */
    private boolean zone(Map<String, Object> rec, String valuePrefix, String levelPrefix, int[] values) {
        String[] items = {"mois", "oil"};
        for (int i = 0; i < 2; i++) {
            Map<String, Object> lv = level(i == 0 ? "M" : "O", values[i]);
            if (lv == null) return false;
            rec.put(valuePrefix + items[i] + "_meas_val", values[i]);
            rec.put(levelPrefix + items[i] + "_lv_code", lv.get("code"));
            rec.put(levelPrefix + items[i] + "_lv_name", lv.get("name"));
        }
        return true;
    }

    private void skinType(Map<String, Object> rec, Map<String, Object> mois, Map<String, Object> oil) {
        for (Map<String, Object> s : table("skin"))
            if (Arrays.asList(((String) s.get("mois")).split(" ")).contains(mois.get("code"))
                    && Arrays.asList(((String) s.get("oil")).split(" ")).contains(oil.get("code"))) {
                rec.put("skin_type_code", s.get("code"));
                rec.put("skin_type_name", s.get("name"));
                rec.put("skin_type_desc", s.get("desc"));
                return;
            }
    }

    /** A new measurement record: the fields the app sent, its number and time. */
    private Map<String, Object> record(Request r, String item) {
        Map<String, Object> rec = new LinkedHashMap<>();
        rec.put("success", "Y");
        for (String[] p : r.pairs) if (!p[0].contains("[") && !COMMON.contains(p[0])) rec.put(p[0], p[1]);
        rec.put("hist_sn", serial("measure"));
        rec.put("customer_account_sn", r.getInt("customer_account_sn", -1));
        rec.put("user_name", r.get("user_name"));
        rec.put("name", r.get("user_name"));
        rec.put("age_code", r.get("age_code"));
        rec.put("sex_code", r.get("sex_code"));
        rec.put("meas_region_code", r.get("meas_region_code"));
        rec.put("meas_item_code", item);
        rec.put("meas_datetime", now());
        return rec;
    }

    private Map<String, Object> store(List<Map<String, Object>> measures, Map<String, Object> rec) {
        measures.add(0, rec);
        return map("data", rec);
    }

    /** The mean of the value over all stored records and this one of the same age and sex. */
    private void average(Map<String, Object> rec, String valueKey, String averageKey) {
        int sum = (Integer) rec.get(valueKey), n = 1;
        for (Map.Entry<String, List<Map<String, Object>>> e : store.entrySet())
            if (e.getKey().endsWith(" measure"))
                for (Map<String, Object> m : e.getValue())
                    if (m.containsKey(valueKey) && m.get("age_code").equals(rec.get("age_code")) && m.get("sex_code").equals(rec.get("sex_code"))) {
                        sum += (Integer) m.get(valueKey);
                        n++;
                    }
        rec.put(averageKey, Math.round(sum / (float) n));
    }

    private static boolean inDays(Map<String, Object> m, Request r) {
        LocalDate day = LocalDateTime.parse((String) m.get("meas_datetime"), TIME).toLocalDate();
        String from = r.get("start_date"), to = r.get("end_date");
        return (from.isEmpty() || !day.isBefore(LocalDate.parse(from, DAY))) && (to.isEmpty() || !day.isAfter(LocalDate.parse(to, DAY)));
    }

    private Map<String, Object> care(Request r, String... levelKeys) {
        List<String> texts = new ArrayList<>();
        for (String k : levelKeys) {
            Map<String, Object> c = find(table("care"), "code", r.get(k));
            if (c != null && !texts.contains(c.get("desc"))) texts.add((String) c.get("desc"));
        }
        return map("data", texts.isEmpty() ? null : map("care_method_desc", String.join("\n\n", texts)));
    }

    /** Column means of the device packets that start with head and carry n value bytes; null without one. */
    private static int[] mean(List<String> packets, String head, int n) {
        int[] sum = new int[n];
        int count = 0;
        for (String p : packets) {
            String hex = p.trim().toUpperCase().replaceFirst("^0X", "");
            if (!hex.startsWith(head) || hex.length() != head.length() + 2 * n) continue;
            for (int i = 0; i < n; i++) sum[i] += Integer.parseInt(hex.substring(head.length() + 2 * i, head.length() + 2 * i + 2), 16);
            count++;
        }
        if (count == 0) return null;
        for (int i = 0; i < n; i++) sum[i] = Math.round(sum[i] / (float) count);
        return sum;
    }
}
